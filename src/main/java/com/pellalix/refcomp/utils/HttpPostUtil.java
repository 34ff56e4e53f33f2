/*
 * Sends HTTP POST requests. doOaPost adds shared fields to a caller's JSON object: the platform,
 * the app version, and the language, unit and decimal settings read from App.sp with defaults. It
 * then hands the object to doPost, which sends it as a UTF-8 JSON body through Apache HttpClient
 * and returns the reply text or null. channelchange2 posts a GBK-encoded XML string through
 * HttpURLConnection, and getIMEI reads the device id only when READ_PHONE_STATE is granted.
 */
package com.pellalix.refcomp.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.pellalix.refcomp.constants.App;
import com.pellalix.refcomp.constants.HttpGetConstast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpPostUtil {
	/**
	 * Changes the caller's varJSON in place and overwrites these five keys if they are already
	 * present. A failure here and a failed request both give null, so callers cannot tell them
	 * apart.
	 */
	public static String doOaPost(String uri, JSONObject varJSON) {
		String result = null;
		try {
			varJSON.put("portal", "1"); // 平台，android写1
			varJSON.put("version", PhoneUtil.getAppVersionName(App.mContext));
			varJSON.put("lang", App.sp.readString("lang_key", "CN")); // 语言，EN：英语，CN：中文
			varJSON.put("unit", App.sp.readString("unit_key", "SI")); // 单位，USA:英制，SI：公制
			varJSON.put("ten", App.sp.readString("ten_key", "0")); // 是否换算小数位，0：换算，1：不换算
			
			// Connect and read timeouts come from HttpGetConstast rather than being fixed per
			// call.
			result = doPost(uri, varJSON, HttpGetConstast.CONNECT_TIMEOUT, HttpGetConstast.SOCKET_TIMEOUT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 得到手机IMEI号
	 * 
	 * @param context
	 * @return
	 */
	public static String getIMEI(Context context) {
		TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Asks the PackageManager whether this package holds the permission, so no device id is
		// read without it.
		boolean flag = (context.getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
		String imei= "";
		if (flag){
			// getDeviceId is called once to test and once to read; without the permission or an
			// id, the empty string is returned.
			if (TelephonyMgr.getDeviceId() != null) {
				imei = TelephonyMgr.getDeviceId();
			}
		}
		return imei;
	}

	// 以JSON提交POST请求，返回响应内容，失败返回null
	public static String doPost(String uri, JSONObject varJSON, int connectTimeout,
			int socketTimeout) {

		String result = null;
		HttpPost httpPost = new HttpPost(uri);
		// A new client is created for every call and shut down once the call is over.
		HttpClient httpClient = new DefaultHttpClient();
		try {
			System.out.println(uri + "请求参数---->" + varJSON.toString());
			// StringEntity encodes the JSON text as UTF-8; the separate "charset" header is its
			// own header, not a parameter of Content-Type.
			StringEntity se = new StringEntity(varJSON.toString(), HTTP.UTF_8);
			httpPost.setEntity(se);
			httpPost.addHeader("Content-Type", "application/json");
			httpPost.addHeader("charset", HTTP.UTF_8);
			// Connect and read timeouts, both in milliseconds.
			httpPost.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, connectTimeout);
			httpPost.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, socketTimeout);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity entity = httpResponse.getEntity();
			// Any status is accepted and its body returned. The text is decoded with the charset
			// in the reply's Content-Type, or ISO-8859-1 if none is named. A reply without an
			// entity throws inside toString and ends as null.
			result = EntityUtils.toString(entity);
			System.out.println("返回-->" + result);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success and failure alike, so the one-off client's connections are always
			// released.
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	/**
	 * Unlike doPost, this method lets IOExceptions from connecting, writing or reading reach the
	 * caller; a malformed URL gives MalformedURLException, itself an IOException.
	 */
	public static String channelchange2(String xmlData, String URL) throws IOException {
		// The body is encoded in GBK, the charset its Content-Type header declares.
		byte[] xmlbyte = xmlData.getBytes("GBK");
		URL url;
		url = new URL(URL);
		HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
		urlConnection.setRequestMethod("POST");
		urlConnection.setConnectTimeout(5000);
		// Fixed limits: 5 seconds to connect, 20 seconds to wait for data.
		urlConnection.setReadTimeout(20000);
		urlConnection.setDoOutput(true);
		urlConnection.setRequestProperty("Content-Type", "text/xml;charset=GBK");
		// Uses the byte count, not the character count: three Chinese characters and two ASCII
		// letters are 5 chars but 3*2 + 2 = 8 GBK bytes.
		urlConnection.setRequestProperty("Content-Length", String.valueOf(xmlbyte.length));
		OutputStream outStream = urlConnection.getOutputStream();
		outStream.write(xmlbyte);
		outStream.flush();
		outStream.close();
		String result = "";
		// Any status other than HTTP_OK returns an empty string. Only the first line of the body is
		// returned, decoded as UTF-8.
		if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
			InputStreamReader is = new InputStreamReader(urlConnection.getInputStream(), "UTF-8");
			BufferedReader reader = new BufferedReader(is);
			// readLine returns null for an empty body, so the method can return null as well as
			// "".
			result = reader.readLine();
			reader.close();
		}
		urlConnection.disconnect();
		return result;
	}

}
