/*
 * Shows toasts through one static Toast that is reused. The first call creates and shows it with
 * the given context; later calls only replace its text and duration and show it again, so a new
 * message takes over the visible toast instead of queuing. The String and resource-id overloads
 * share that instance, later calls ignore their context argument, and the short and long helpers
 * only choose the duration.
 */
package com.pellalix.refcomp.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastTool {
	protected static Toast toast = null;
	private static long oneTime = 0;
	private static long twoTime = 0;
	private static String oldMsg;
	private static int oldintMsg;

	/**
	 * @param context
	 * @param s
	 * @param length toast 显示时间
	 */
	public static void showToast(Context context, String s, int length) {
		if (toast == null) {
			toast = Toast.makeText(context, s, length);
			toast.show();
			oneTime = System.currentTimeMillis();
		} else {
			twoTime = System.currentTimeMillis();
			oldMsg = s;
			toast.setDuration(length);
			toast.setText(oldMsg);
			toast.show();
		}
		oneTime = twoTime;
	}
	
	public static void showToast(Context context, int rId, int length) {
		if (toast == null) {
			toast = Toast.makeText(context, rId, length);
			toast.show();
			oneTime = System.currentTimeMillis();
		} else {
			twoTime = System.currentTimeMillis();
			oldintMsg = rId;
			toast.setDuration(length);
			// setText(int) looks up the resource through the context the toast was first created
			// with.
			toast.setText(oldintMsg);
			toast.show();
		}
		oneTime = twoTime;
	}

	public static void showToastShort(Context context, String s) {
		showToast(context, s, Toast.LENGTH_SHORT);
	}
	public static void showToastShort(Context context, int s) {
		showToast(context, s, Toast.LENGTH_SHORT);
	}

	public static void showToastLong(Context context, String s) {
		showToast(context, s, Toast.LENGTH_LONG);
	}
	public static void showToastLong(Context context, int s) {
		showToast(context, s, Toast.LENGTH_LONG);
	}

}
