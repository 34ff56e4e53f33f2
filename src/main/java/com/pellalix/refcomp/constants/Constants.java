package com.pellalix.refcomp.constants;

/**
 * Web page addresses and preference keys.
 */
public class Constants {

	// 联系方式
	public static final String URL_LXFS = HttpGetConstast.BASE_ADDRESS + "/p/contact";
	// 免责声明
	public static final String URL_MZSM = HttpGetConstast.BASE_ADDRESS + "/p/statement";
	// 申请审核
	public static final String URL_SQSH = HttpGetConstast.BASE_ADDRESS + "/p/review";

	// 产品列表最后一次加载的时间
	public static final String USER_MSG_TIEM = "user_msg_time_key";
}
