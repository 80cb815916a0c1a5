/*
 * Holds one shared audio player: loadClip builds a new MediaPlayer on a background thread,
 * prepares it there and seeks to the requested offset, and the player reports back to this object
 * through its four listeners. onPrepared and onSeekComplete each pass the event to the registered
 * MediaPlayerCallBack and may then call play when autoPaly is set. Playback therefore starts right
 * after preparing for offset zero, and after the seek for any other offset. The isPrepared flag
 * gates play: until the new player is prepared, play only shows a short buffering toast.
 */
package com.pellaro.afterschoolpractice.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.widget.Toast;

/**
 * 播放音频类
 * 
 */
public class MediaPlayerUtil implements MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener
{
	/**
	 * Single shared instance, created lazily by getSingleMediaPlayer and never cleared here.
	 */
	private static MediaPlayerUtil mputil = null;
	private MediaPlayer mp;
	private Context context;
	/**
	 * Set by loadClip to a copy of the url; play hands it to onPlayerPlay, and the auto-play paths
	 * only call play when it is non-null.
	 */
	private Object resource;
	private MediaPlayerCallBack callBack;
	private boolean autoPaly;
	private boolean isPrepared = false;
	/**
	 * Start offset from loadClip; zero lets onPrepared start playback, any other value leaves that
	 * to onSeekComplete.
	 */
	private int skipTimes;
	private Toast toast = null;

	private MediaPlayerUtil()
	{

	}

	/**
	 * 单例模式
	 * 
	 * @param context
	 * @param callBack
	 * @return
	 */
	public static MediaPlayerUtil getSingleMediaPlayer(Context context,
			MediaPlayerCallBack callBack)
	{
		if (mputil == null)
		{
			mputil = new MediaPlayerUtil();
		}
		// Overwritten on every call, so the latest caller's context and callback receive all later
		// events, including events from a clip an earlier caller loaded.
		mputil.context = context;
		mputil.callBack = callBack;

		return mputil;
	}

	public MediaPlayer getMediaPlayer()
	{
		return mp;
	}

	/**
	 * 
	 * 加载数据
	 * 
	 * @param url
	 *            播放资源
	 * @param autoPaly
	 *            是否自动播放
	 * @param skipTime
	 *            开始播放的位置
	 */
	public void loadClip(final String url, final boolean autoPaly, final int skipTime)
	{
		this.resource = new String(url);
		this.autoPaly = autoPaly;
		this.skipTimes = skipTime;
		new Thread()
		{
			public void run()
			{
				// Cleared first so that play refuses to call start until the new player reports
				// prepared.
				isPrepared = false;
				try
				{
					if (null != mp)
					{
						// The previous player is reset and released before a new one is
						// created below.
						mp.reset();
						mp.release();
					}
				}
				catch (Exception e1)
				{
					e1.printStackTrace();
				}

				mp = new MediaPlayer();
				mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// These four listeners are the only route by which preparation, seek, buffering
				// and completion events reach the callback.
				mp.setOnCompletionListener(MediaPlayerUtil.this);
				mp.setOnPreparedListener(MediaPlayerUtil.this);
				mp.setOnBufferingUpdateListener(MediaPlayerUtil.this);
				mp.setOnSeekCompleteListener(MediaPlayerUtil.this);
				try
				{
					mp.reset();
					mp.setDataSource(url);
					// prepare blocks this background thread until the source is ready, which fires
					// onPrepared; seekTo then leads to onSeekComplete. Any failure is only
					// printed, so isPrepared stays false and play keeps showing the buffering
					// toast.
					mp.prepare();
					mp.seekTo(skipTime);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			};
		}.start();

	}

	@Override
	public void onSeekComplete(MediaPlayer mp)
	{
		if (null != callBack)
		{
			callBack.onSeekComplete(mp);
		}
		// The isPlaying check stops a second start: with offset 0, onPrepared has already started
		// playback before seekTo(0) completes.
		if (!mp.isPlaying() && autoPaly)
		{
			if (null != resource)
			{
				play();
			}
			else
			{
				Log.e("SoundPlayer", "no source load...");
			}
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp)
	{
		if (null != callBack)
		{
			callBack.onPrepared(mp);
		}
		isPrepared = true;

		// For example, loadClip(url, true, 0) starts here, while loadClip(url, true, 5000) waits
		// until the seek to 5000 ms completes and starts in onSeekComplete.
		if (autoPaly && skipTimes == 0)
		{
			if (null != resource)
			{
				play();
			}
			else
			{
				Log.e("SoundPlayer", "no source load...");
			}
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent)
	{
		if (null != callBack)
		{
			callBack.onBufferingUpdate(mp, percent);
		}
	}

	public void play()
	{
		if (isPrepared)
		{
			mp.start();

			if (null != callBack)
			{
				callBack.onPlayerPlay(resource);
			}
		}
		else
		{
			showToast("缓冲中,请稍后...", Toast.LENGTH_SHORT);
		}

	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		if (null != callBack)
		{
			callBack.onCompletion(mp);
		}
	}

	/**
	 * 
	 * 播放回调
	 * 
	 */
	public interface MediaPlayerCallBack
	{
		public void onBufferingUpdate(MediaPlayer mp, int percent); // 缓冲进度更新

		public void onCompletion(MediaPlayer mp); // 完成播放

		public void onSeekComplete(MediaPlayer mp);

		public void onPrepared(MediaPlayer mp);

		public void onPlayerPlay(Object source);
	}

	/**
	 * Reuses one Toast and only swaps its text, so repeated calls update a single message; it
	 * keeps the context that was current when it was first created.
	 */
	protected void showToast(String msg, int length)
	{

		if (toast == null)
		{
			toast = Toast.makeText(context, msg, length);
		}
		else
		{
			toast.setText(msg);
		}
		toast.show();
	}

}
