/*
 * Supplies device and app facts through one static application Context, which the constructor sets
 * and every instance shares. An instance must therefore be built before getAppVersion runs.
 * Otherwise packageInfo in AppFileUtils hits a null context and throws IllegalStateException.
 * getDeviceId prefers the system ANDROID_ID and otherwise keeps one random UUID in private
 * preferences, so later calls return the same value.
 */
package com.TorviTix;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.book.flipview.AppFileUtils;

import java.util.UUID;

/**
 * Trợ giúp kết nối server: mạng, thông tin thiết bị và phiên bản ứng dụng.
 */
public class ClientHelper {

	private static Context context;

	public ClientHelper(Context context) {
		// Keeping the application context rather than the one passed in stops the static field
		// from holding an Activity. Each new instance replaces it for all callers.
		ClientHelper.context = context.getApplicationContext();
	}

	/** Chuỗi ẩn của ứng dụng: trả về đúng chuỗi nhận vào. */
	public static String getValue(String value) {
		return value;
	}

	/** Tên phiên bản của ứng dụng. */
	public static String getAppVersion() {
		return AppFileUtils.getVersionName(context);
	}

	public boolean isNetworkAvailable() {
		return AppFileUtils.isNetworkConnected(context);
	}

	/** Mã thiết bị: ANDROID_ID, nếu không có thì một mã sinh một lần và lưu lại. */
	public String getDeviceId() {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id != null && id.length() > 0)
			return id;
		SharedPreferences prefs = context.getSharedPreferences("com.book.garlatro", Context.MODE_PRIVATE);
		id = prefs.getString("DeviceId", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			// commit writes synchronously, so the id is stored before it is returned and the next
			// call reads the same one.
			prefs.edit().putString("DeviceId", id).commit();
		}
		return id;
	}

	public String getDeviceModel() {
		return Build.MODEL;
	}

	/** Số seri SIM; rỗng khi máy không cho đọc. */
	public String getSimSerial() {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String serial = tm.getSimSerialNumber();
			return serial == null ? "" : serial;
		} catch (SecurityException e) {
			return "";
		}
	}
}
