/*
 * Every public method builds a fresh JSONObject and hands it to post, which sends it with
 * HttpPostUtil.doOaPost and maps the text onto the response class. Checked exceptions from
 * building the body, such as getBytes or JSONObject.put, reach the caller. Calculation and
 * capacity share the input encoding through inputs(), and capacity adds baseValue. The class keeps
 * no state, so any background task can call it.
 */
package com.pellalix.refcomp.manager;

import com.pellalix.refcomp.constants.App;
import com.pellalix.refcomp.constants.HttpGetConstast;
import com.pellalix.refcomp.response.BaseResponse;
import com.pellalix.refcomp.response.CalculationResponse;
import com.pellalix.refcomp.response.CapacityResponse;
import com.pellalix.refcomp.response.CheckVersionResponse;
import com.pellalix.refcomp.response.DepartListResponse;
import com.pellalix.refcomp.response.GetRefrigerantResponse;
import com.pellalix.refcomp.response.HomeResponse;
import com.pellalix.refcomp.response.LoginResponse;
import com.pellalix.refcomp.response.ProductDetailsResponse;
import com.pellalix.refcomp.response.ProductListResponse;
import com.pellalix.refcomp.response.RegistResponse;
import com.pellalix.refcomp.response.TypeResponse;
import com.pellalix.refcomp.utils.HttpPostUtil;
import com.pellalix.refcomp.utils.MD5EncodeUtils;

import org.json.JSONObject;

/**
 * One call per server interface. Each posts its parameters, under their own names, to
 * BASE_ADDRESS/api/NAME and parses the answer with App.gson; no answer gives null. Passwords are sent
 * as their MD5 hash.
 */
public class BaseServise {

	/**
	 * 登录
	 */
	public static LoginResponse login(String loginName, String password) throws Exception {
		JSONObject json = new JSONObject();
		json.put("loginName", loginName);
		// The password is hashed from its UTF-8 bytes; a null password throws NullPointerException
		// before any request is made.
		json.put("password", MD5EncodeUtils.encode(password.getBytes("UTF-8")));
		return post("login", json, LoginResponse.class);
	}

	/**
	 * 申请延期
	 */
	public static LoginResponse applyto(String loginName, String password) throws Exception {
		JSONObject json = new JSONObject();
		json.put("loginName", loginName);
		// Sends the same body as login to a different interface, and the answer is read as a
		// LoginResponse.
		json.put("password", MD5EncodeUtils.encode(password.getBytes("UTF-8")));
		return post("applyto", json, LoginResponse.class);
	}

	/**
	 * 检查版本
	 */
	public static CheckVersionResponse checkVersion() throws Exception {
		// An empty object still goes out, as the body {}.
		JSONObject json = new JSONObject();
		return post("checkVersion", json, CheckVersionResponse.class);
	}

	/**
	 * 关于我们
	 */
	public static HomeResponse home() throws Exception {
		JSONObject json = new JSONObject();
		return post("home", json, HomeResponse.class);
	}

	/**
	 * 产品类型
	 */
	public static TypeResponse getTypes() throws Exception {
		JSONObject json = new JSONObject();
		return post("getTypes", json, TypeResponse.class);
	}

	/**
	 * 产品子类型
	 */
	public static TypeResponse getSubTypes(int id) throws Exception {
		JSONObject json = new JSONObject();
		json.put("id", id);
		return post("getSubTypes", json, TypeResponse.class);
	}

	/**
	 * 产品列表
	 */
	public static ProductListResponse getProductList(String ptype, int pageNo) throws Exception {
		JSONObject json = new JSONObject();
		json.put("ptype", ptype);
		// pageNo goes out as a JSON number, not a string.
		json.put("pageNo", pageNo);
		return post("getProductList", json, ProductListResponse.class);
	}

	/**
	 * 部门列表
	 */
	public static DepartListResponse departList() throws Exception {
		JSONObject json = new JSONObject();
		return post("departList", json, DepartListResponse.class);
	}

	/**
	 * 获取验证码
	 */
	public static BaseResponse getcode(String phone, String email, int type, String company) throws Exception {
		JSONObject json = new JSONObject();
		json.put("phone", phone);
		json.put("email", email);
		json.put("type", type);
		json.put("company", company);
		return post("getcode", json, BaseResponse.class);
	}

	/**
	 * 注册
	 */
	public static RegistResponse regist(String username, String password, String name, String company, int department, String email, String phone, String code) throws Exception {
		JSONObject json = new JSONObject();
		json.put("username", username);
		// Only the password is hashed; username, phone and code are sent as given.
		json.put("password", MD5EncodeUtils.encode(password.getBytes("UTF-8")));
		json.put("name", name);
		json.put("company", company);
		json.put("department", department);
		json.put("email", email);
		json.put("phone", phone);
		json.put("code", code);
		return post("regist", json, RegistResponse.class);
	}

	/**
	 * 重置密码
	 */
	public static BaseResponse resetpwd(String password, String username, String email, String phone, String code, int type) throws Exception {
		JSONObject json = new JSONObject();
		// Only the new password is hashed; the verification code is sent as typed.
		json.put("password", MD5EncodeUtils.encode(password.getBytes("UTF-8")));
		json.put("username", username);
		json.put("email", email);
		json.put("phone", phone);
		json.put("code", code);
		json.put("type", type);
		return post("resetpwd", json, BaseResponse.class);
	}

	/**
	 * 修改密码
	 */
	public static BaseResponse modifyPwd(String oldPassword, String password, Long userId) throws Exception {
		JSONObject json = new JSONObject();
		// The old and new passwords are hashed separately, by the same UTF-8 then MD5 steps.
		json.put("oldPassword", MD5EncodeUtils.encode(oldPassword.getBytes("UTF-8")));
		json.put("password", MD5EncodeUtils.encode(password.getBytes("UTF-8")));
		// A null userId leaves the key out, because org.json's put removes a name given null.
		json.put("userId", userId);
		return post("modifyPwd", json, BaseResponse.class);
	}

	/**
	 * 修改个人信息
	 */
	public static BaseResponse userInfo(Long userId, String name, String company, int department, String email, String code) throws Exception {
		JSONObject json = new JSONObject();
		json.put("userId", userId);
		json.put("name", name);
		json.put("company", company);
		json.put("department", department);
		json.put("email", email);
		json.put("code", code);
		return post("userInfo", json, BaseResponse.class);
	}

	/**
	 * 产品输入参数
	 */
	public static ProductDetailsResponse inputparams(String ptype, String product) throws Exception {
		JSONObject json = new JSONObject();
		json.put("ptype", ptype);
		json.put("product", product);
		return post("inputparams", json, ProductDetailsResponse.class);
	}

	/**
	 * 制冷剂
	 */
	public static GetRefrigerantResponse getRefrigerant(String ptype) throws Exception {
		JSONObject json = new JSONObject();
		json.put("ptype", ptype);
		return post("getRefrigerant", json, GetRefrigerantResponse.class);
	}

	/**
	 * 计算
	 */
	public static CalculationResponse calculation(String handleId, String ptype, String s1, String s2,
			String s3, String s4, String s5, String s6, String s7, String s8, String s9, String s10, String s11,
			String s12, String s13, String s14, String s15, String s16, String s17, String s18, String s19,
			String s20, String s31, String s33, String s44) throws Exception {
		// The array order must match INPUT_KEYS, so the product comes first and is sent as s1.
		JSONObject json = inputs(handleId, ptype, new String[] { s1, s2, s3, s4, s5, s6, s7, s8, s9, s10, s11, s12, s13, s14, s15, s16, s17, s18, s19, s20, s31, s33, s44 });
		return post("calculation", json, CalculationResponse.class);
	}

	/**
	 * 推荐产品
	 */
	public static CapacityResponse capacity(String handleId, String baseValue, String ptype, String s1,
			String s2, String s3, String s4, String s5, String s6, String s7, String s8, String s9, String s10,
			String s11, String s12, String s13, String s14, String s15, String s16, String s17, String s18,
			String s19, String s20, String s31, String s33, String s44) throws Exception {
		JSONObject json = inputs(handleId, ptype, new String[] { s1, s2, s3, s4, s5, s6, s7, s8, s9, s10, s11, s12, s13, s14, s15, s16, s17, s18, s19, s20, s31, s33, s44 });
		// Added after the shared inputs, so the capacity body is the calculation body plus
		// baseValue.
		json.put("baseValue", baseValue);
		return post("capacity", json, CapacityResponse.class);
	}

	/**
	 * 23 keys: s1 to s20, then s31, s33 and s44. Both callers build arrays of the same 23 values.
	 */
	private static final String[] INPUT_KEYS = { "s1", "s2", "s3", "s4", "s5", "s6", "s7", "s8", "s9", "s10", "s11", "s12", "s13", "s14", "s15", "s16", "s17", "s18", "s19", "s20", "s31", "s33", "s44" };

	/**
	 * The calculation and capacity inputs under their keys s1 (the product) ... s44, the keys the report pages take too.
	 */
	private static JSONObject inputs(String handleId, String ptype, String[] values) throws Exception {
		JSONObject json = new JSONObject();
		json.put("handleId", handleId);
		json.put("ptype", ptype);
		// Values are paired by index: values[0] goes to "s1" and values[20] to "s31". A shorter
		// array would throw ArrayIndexOutOfBoundsException.
		for (int i = 0; i < INPUT_KEYS.length; i++) {
			// A null value removes the key from the body instead of sending JSON null.
			json.put(INPUT_KEYS[i], values[i]);
		}
		return json;
	}

	private static <T> T post(String name, JSONObject json, Class<T> type) {
		// The interface name picks the path, so "login" is posted to BASE_ADDRESS + "/api/login".
		String s = HttpPostUtil.doOaPost(HttpGetConstast.BASE_ADDRESS + "/api/" + name, json);
		// No answer text gives null. Otherwise only fields marked with Expose are filled, and
		// malformed JSON throws Gson's unchecked JsonSyntaxException to the caller.
		return s == null ? null : App.gson.fromJson(s, type);
	}
}
