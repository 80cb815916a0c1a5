/*
 * Plays an audio file at full volume: each call builds a new MediaPlayer, points it at the file's
 * absolute path, prepares it synchronously on the calling thread and starts it, and the String
 * overload wraps its path in a File and delegates.
 */
package com.pellaro.bw.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.File;

public class SoundUtils
{
	
	public static void playSound(Context context,File f) throws Exception
	{ 
        // Whether the file exists is only printed; playback is attempted either way.
        if(f.exists()) {
           
        	System.out.println("soundFile 存在");  
        } else {
      
        	System.out.println("soundFile bu存在");
        }
        MediaPlayer mp=new MediaPlayer();
        Log.e("filepath",f.getAbsolutePath());
        mp.setDataSource(f.getAbsolutePath());
        //设定音量(此时声音为最大音量,声音范围在0~1)  
        mp.setVolume(1.0f, 1.0f);  
        mp.prepare();
        mp.start();
        // The listener stops and releases the player it receives, so each call's player is freed
        // once its sound ends.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			
			@Override
			public void onCompletion(MediaPlayer mp)
			{
				if(mp!=null)
				{
					mp.stop();
					mp.release();
				}
				
			}
		});
    }
	
	
	public static void playSound(Context context,String path) throws Exception
	{ 
		File f=new File(path);
		playSound(context, f);
		}
	 
}
