/*
 * Gets the system AlarmManager and schedules a single wake-up broadcast with action Ebbinghaus to
 * AlarmReceiver twenty minutes ahead.
 */
package com.pellaro.bw.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.pellaro.bw.person.remind.receiver.AlarmReceiver;

public class AlarmManagerUtil {

	public static AlarmManager getAlarmManager(Context context) {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	public static void sendUpdateBroadcastRepeat(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.setAction("Ebbinghaus");
		// Request code 0 and flags 0 give a matching PendingIntent on each call, so set replaces
		// any earlier pending alarm instead of adding one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

		// 20分钟之后触发一次
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 20 * 60 * 1000, pendingIntent);
	}

}
