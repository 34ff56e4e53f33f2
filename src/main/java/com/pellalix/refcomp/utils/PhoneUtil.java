/*
 * Reads the installed app's version name from the package manager; when the package lookup fails
 * it prints the stack trace and returns the empty string.
 */
package com.pellalix.refcomp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PhoneUtil {

	/**
	 * 得到应用的版本名，取不到时为空字符串
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
}
