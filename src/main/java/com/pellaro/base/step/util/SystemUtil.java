/*
 * Returns a device identifier, preferring the telephony device id and falling back to the system
 * ANDROID_ID.
 */
package com.pellaro.base.step.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备信息工具类
 */
public class SystemUtil {

	/**
	 * 获取设备IMEI，无权限或取不到时返回ANDROID_ID
	 * @param context
	 * @return
	 */
	public static String getEMEI(Context context) {
		String emei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// If this throws, emei stays null and the fallback below is used.
			emei = tm.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null or empty device id switches to ANDROID_ID, which can itself be null, so callers
		// must handle a null result.
		if (emei == null || "".equals(emei)) {
			emei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return emei;
	}
}
