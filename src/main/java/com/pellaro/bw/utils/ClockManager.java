/*
 * Plays a looping alarm sound and a repeating vibration. Both are held in static fields, so a stop
 * call from anywhere can end what a start call began. Because a start always stops any earlier run
 * first, at most one player and one vibration are active.
 */
package com.pellaro.bw.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

/**
 * 提醒时的铃声和震动
 */
public class ClockManager {

	private static MediaPlayer mediaPlayer;
	private static Vibrator vibrator;

	/**
	 * 开始播放闹钟铃声并震动
	 */
	public static void openSoundAndVibrate(Context context) {
		closeSoundAndVibrate();
		try {
			Uri uri = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_ALARM);
			// Falls back to the default notification sound when no default alarm sound is set; if
			// both are missing, only the vibration runs.
			if (uri == null) {
				uri = RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			}
			if (uri != null) {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(context, uri);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
				mediaPlayer.setLooping(true);
				mediaPlayer.prepare();
				mediaPlayer.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A player that failed partway through setup is released, so no half-prepared player
			// stays in the static field.
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
		// This runs even when the sound failed, so vibration does not depend on the player.
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// With repeat index 0, the pattern loops from its first entry until closeSoundAndVibrate
		// cancels it.
		if (vibrator != null) {
			// 震动1秒，停1秒，重复
			vibrator.vibrate(new long[] { 1000, 1000 }, 0);
		}
	}

	/**
	 * 停止铃声和震动
	 */
	public static void closeSoundAndVibrate() {
		if (mediaPlayer != null) {
			// stop can throw if the player never started; it is caught so that release and the
			// null reset still run.
			try {
				mediaPlayer.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (vibrator != null) {
			vibrator.cancel();
			vibrator = null;
		}
	}
}
