/*
 * Builds one static table when the class loads, mapping each key to a pair of Chinese and English
 * text. getWord reads "lang_key" from the preferences on every call, so changing the stored
 * language affects every later lookup without a restart. Text that was already shown stays until
 * it is set again.
 */
package com.pellalix.refcomp.constants;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's UI words in Chinese and English, looked up by key. The language is the stored
 * "lang_key": "CN" (the default) gives Chinese, any other value gives English. An unknown key
 * returns the key itself.
 */
public class LanguageConstants {
	/**
	 * Filled only in the static block, because put is private and called nowhere else, so it never
	 * changes after class init.
	 */
	private static final Map<String, String[]> WORDS = new HashMap<String, String[]>();

	static {
		// 通用
		put("ts", "提示", "Tip");
		// "qd" and "sys_set_btn" hold the same pair under different keys.
		put("qd", "确定", "OK");
		put("qx", "取消", "Cancel");
		put("gb", "关闭", "Close");
		put("bc", "保存", "Save");
		// The tasks toast this when the server gives no answer.
		put("wlljcw", "网络连接错误", "Network connection error");
		put("zzjz", "正在加载...", "Loading...");
		put("zzdl", "正在登录...", "Logging in...");
		put("zzcc", "正在注册...", "Registering...");
		put("zzhq", "正在获取验证码...", "Requesting verification code...");
		put("zzcz", "正在重置密码...", "Resetting password...");
		put("zzxg", "正在修改...", "Saving changes...");
		put("zzjc", "正在检查更新...", "Checking for updates...");
		// The calculation and capacity tasks show this while they run.
		put("zzjs", "正在计算...", "Calculating...");
		// 版本与下载
		put("jcdygx", "检测到有新版本，是否立即更新？", "A new version is available. Update now?");
		put("zxbb", "已是最新版本", "You are using the latest version.");
		put("jcgx", "检查更新", "Check for updates");
		put("bbxx", "版本信息", "Version");
		put("fjxrgfyxgs", "佩拉利克斯股份有限公司", "Pellalix Co., Ltd.");
		put("zssrm", "压缩机选型软件", "Compressor Selection");
		// The English text ends in a colon and a space, ready for a value to follow.
		put("xzz", "下载中：", "Downloading: ");
		put("xzwc", "下载完成", "Download complete");
		// This ends in a space and "mlz" is a lone period in English, so the two read as one
		// sentence when a path goes between them.
		put("wjxzbcz", "文件已下载并保存在", "The file has been downloaded and saved to ");
		put("mlz", "目录中", ".");
		// 登录
		put("xtdl", "系统登录", "Sign in");
		put("sjdl", "手机号登录", "Sign in with your mobile number");
		put("dl", "登录", "Log in");
		put("zcxzh", "注册新账号", "Create an account");
		put("wjmm", "忘记密码", "Forgot password?");
		// "lxfs" and "lxfst" share the Chinese text but differ in English.
		put("lxfs", "联系方式", "Contact us");
		put("lxfst", "联系方式", "Contact information");
		put("sqyq", "申请延期", "Apply for extension");
		put("zhgq", "您的账号已过期", "Your account has expired.");
		// 注册、密码与个人信息
		put("yhzc", "用户注册", "User registration");
		put("mfzc", "免费注册", "Free registration");
		put("zcxx", "注册信息", "Registration details");
		put("ljzc", "立即注册", "Register now");
		put("zccg", "注册成功", "Registration successful.");
		put("zcts", "注册提示", "Registration notice");
		// In English this ends on "the", so it reads as a sentence only when followed by another
		// word such as "mzsm".
		put("tip", "注册即表示您同意", "By registering, you agree to the");
		put("mzsm", "免责声明", "Disclaimer");
		put("sjhm", "手机号码", "Mobile number");
		put("szmm", "设置密码", "Password");
		put("qrmm", "确认密码", "Confirm password");
		put("jmi", "旧密码", "Current password");
		put("xmm", "新密码", "New password");
		put("xm", "姓名", "Name");
		put("bm", "部门", "Department");
		put("gs", "公司", "Company");
		put("yx", "邮箱", "Email");
		// "sjyz" and "yzm" give the same English text.
		put("sjyz", "手机验证", "Verification code");
		put("yzm", "验证码", "Verification code");
		put("hqyzm", "获取验证码", "Get code");
		put("czmm", "重置密码", "Reset password");
		put("mmts", "密码提示", "Password help");
		put("qsrsjhm", "请输入手机号码", "Please enter your mobile number");
		put("qsrdrmm", "请输入登入密码", "Please enter your password");
		put("qzcsrdlmm", "请再次输入登录密码", "Please enter the password again");
		put("qzcsr", "两次输入的密码不一致，请再次输入", "The passwords do not match. Please enter them again.");
		put("qsrdqddmm", "请输入当前的登录密码", "Please enter your current password");
		put("qsrxddlmm", "请输入新的登录密码", "Please enter your new password");
		put("qsrxm", "请输入姓名", "Please enter your name");
		put("qsrgsmc", "请输入公司名称", "Please enter your company name");
		put("qsryx", "请输入邮箱", "Please enter your email");
		put("qsryzm", "请输入验证码", "Please enter the verification code");
		put("qxzbm", "请选择部门", "Please select a department");
		// Ends in a space in both languages, ready for a number to follow.
		put("qrbd", "确认拨打 ", "Call ");
		// 主页与设置
		put("gy", "关于", "About");
		put("cpxx", "产品信息", "Products");
		put("sz", "设置", "Settings");
		put("grxx", "个人信息", "Personal info");
		put("yyxz", "语言选择", "Language");
		put("qhyy", "切换语言", "Switch language");
		put("xgmm", "修改密码", "Change password");
		put("sqsh", "申请审核", "Review applications");
		put("zx", "注销", "Log out");
		put("qrzxdl", "确认注销登录？", "Are you sure you want to log out?");
		put("sys_set_title", "系统设置", "System settings");
		put("sys_set_btn", "确定", "OK");
		put("sys_set_unit", "单位制", "Unit system");
		put("sys_set_unit_1", "公制（SI）", "Metric (SI)");
		put("sys_set_unit_2", "英制", "Imperial");
		put("sys_set_ten", "小数位换算", "Decimal conversion");
		put("sys_set_ten_2", "换算", "Convert");
		put("sys_set_ten_1", "不换算", "Do not convert");
		put("sys_set_ok", "设置已保存", "Settings saved.");
		// 产品与选型
		put("cplx", "产品类型", "Product type");
		put("xzcplx", "选择产品类型", "Select product type");
		put("znxx", "智能选型", "Smart selection");
		put("cssr", "参数输入", "Input parameters");
		put("zllxx", "制冷量选型", "Select by capacity");
		put("zllxxxx", "制冷量选型信息", "Capacity selection details");
		put("tjcp", "推荐产品", "Recommended product");
		put("gjsczb", "关键输出指标", "Key results");
		put("js", "计算", "Calculate");
		put("xzzlj", "选择制冷剂", "Select refrigerant");
		put("qxzcs", "请选择参数", "Please select");
		put("yxms", "运行模式", "Operating mode");
		put("xzzlq", "选装中冷器", "With intercooler");
		put("sczb", "输出指标", "Performance output");
		put("ghfw", "供货范围", "Scope of supply");
		put("jscs", "技术参数", "Technical data");
		put("ccyjk", "尺寸与接口", "Dimensions and connections");
		put("cklct", "查看流程图", "View process diagram");
		put("lct", "流程图", "Process diagram");
	}

	/**
	 * A repeated key would replace the earlier pair, because HashMap.put overwrites.
	 */
	private static void put(String key, String cn, String en) {
		WORDS.put(key, new String[] { cn, en });
	}

	/**
	 * Returns the word for key in the stored language, or key itself when it is unknown. The
	 * context is not used; it is kept for the callers' signature.
	 */
	public static String getWord(Context context, String key) {
		// No null values are stored, so null here always means the key is unknown.
		String[] word = WORDS.get(key);
		if (word == null) {
			return key;
		}
		// The test is exact and case-sensitive. A missing setting gives "CN" and Chinese (index
		// 0); "EN" or "cn" gives English (index 1).
		return App.sp.readString("lang_key", "CN").equals("CN") ? word[0] : word[1];
	}
}
