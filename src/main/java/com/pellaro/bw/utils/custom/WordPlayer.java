/*
 * Plays a short sound from a file path through one shared SoundPool on the system stream, keeping
 * only the latest sample loaded. Playback starts when loading completes, not when playWord
 * returns.
 */
package com.pellaro.bw.utils.custom;

import android.media.AudioManager;
import android.media.SoundPool;

/**
 * 单词发音
 */
public class WordPlayer {
	private static int soundID=-1;

	private static SoundPool soundPool;

	public static void playWord(String path) {
		if(soundPool==null){
		soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 1);
		}
		if(soundID!=-1){
			soundPool.unload(soundID);
		}
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				// Plays the stored soundID at full volume, once, at normal rate.
				soundPool.play(soundID, 1  , 1  , 0  , 0  , 1  );  
				
			}
		});
		soundID = soundPool.load(path, 1);
		
		
	}

}
