/*
 * A compound view that plays one audio clip at a time, from a file, a raw resource or a URL, with
 * play/pause, five-second skip, volume and seek controls. Each loadClip builds a new MediaPlayer
 * on a worker thread, registers this view for its callbacks and seeks to the requested offset.
 * Button resets and the old player's release are posted to mPercentHandler. isPrepared gates
 * play(), and autoPaly lets onPrepared or onSeekComplete start playback without a tap. Once play()
 * runs, updatesb refreshes the seek bar and time labels every second.
 */
package com.pellaro.bw.utils.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.pellaro.bw.R;

import java.io.File;

public class SoundPlayer extends LinearLayout implements
		OnCompletionListener, OnBufferingUpdateListener, OnPreparedListener,
		OnSeekCompleteListener {
	private ImageButton img_sound_up;
	private ImageButton img_sound_down;
	public AudioManager audiomanage;// 声音管理器
	private int maxVolume, currentVolume;// 当前声音，最大音量
	private ImageButton play;
	private ImageButton stop;

	private ImageButton forward;
	private ImageButton rewind;
	private Context context;
	/**
	 * Replaced by each loadClip and read by the buttons, the seek bar and the refresh loop, so all
	 * of them act on the newest clip.
	 */
	private MediaPlayer mp;
	private ProgressBar soundVolume;
	private LayoutInflater inflater;
	private View playerView;
	/**
	 * Set by loadClip and cleared by stop(). onPrepared and onSeekComplete read it to decide
	 * whether to start playback on their own.
	 */
	private boolean autoPaly;//自动播放标志
	/**
	 * Start offset in milliseconds, taken from the last loadClip or an accepted seekTo. A nonzero
	 * value moves auto-play from onPrepared to onSeekComplete.
	 */
	private int skipTimes;
	/**
	 * The File, Integer raw id or String URL last loaded. It is only checked for null and passed
	 * to the listener.
	 */
	private Object resource;
	private SoundPlayerInterface soundPlayerInterface;
   /**
    * Called after a play attempt, from the play button or from auto-play, with the loaded
    * resource, which may be null.
    */
   public interface SoundPlayerInterface{
	   public void onPlayerPlay(Object resource);
   }
	/**
	 * Only stores the context: no layout is inflated and no control is looked up, so methods that
	 * touch buttons rely on the two-argument constructor.
	 */
	public SoundPlayer(Context context) {
		super(context);
		this.context = context;
	}

	public SoundPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initView();
		setup();
	}

	/**
	 * Returns at once. The swap runs on a new thread, and playback starts only through autoPaly or
	 * a later play().
	 */
	public void loadClip(final File f,final boolean autoPaly,final int skipTime) {
		resource =f;
		this.autoPaly=autoPaly;
		this.skipTimes=skipTime;
		new Thread() {
			public void run() {
				try {
					if (mp != null && mp.isPlaying()) {
						mp.stop();
					}
					// Cleared before the swap, so a play tap during loading only shows the
					// buffering toast.
					isPrepared=false;
					// Posted because view calls must run on the thread that owns the views, not on
					// this worker thread.
					mPercentHandler.post(resetButtons);
					Uri uri = Uri.fromFile(f);
					MediaPlayer old = mp;
					mp = MediaPlayer.create(context, uri);
					releaseLater(old);
					mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mp.setOnCompletionListener(SoundPlayer.this);
					mp.setOnPreparedListener(SoundPlayer.this);
					mp.setOnBufferingUpdateListener(SoundPlayer.this);
					mp.setOnSeekCompleteListener(SoundPlayer.this);
					// MediaPlayer.create already returns a prepared player, so onPrepared never
					// fires; mark it prepared here and let onSeekComplete start auto-play.
					isPrepared = true;
					// This seek, even to 0, is what triggers onSeekComplete and so auto-play for
					// file and raw clips.
					mp.seekTo(skipTime);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Same sequence as the File overload, with the clip read from a raw resource id.
	 */
	public void loadClip(final int rawid,final boolean autoPaly,final int skipTime) {
		resource =new Integer(rawid);
		this.autoPaly=autoPaly;
		this.skipTimes=skipTime;
		new Thread() {
			public void run() {
				try {
					if (mp != null && mp.isPlaying()) {
						mp.stop();
					}
					isPrepared=false;
					mPercentHandler.post(resetButtons);
					MediaPlayer old = mp;
					mp = MediaPlayer.create(context, rawid);
					releaseLater(old);
					mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mp.setOnCompletionListener(SoundPlayer.this);
					mp.setOnPreparedListener(SoundPlayer.this);
					mp.setOnBufferingUpdateListener(SoundPlayer.this);
					mp.setOnSeekCompleteListener(SoundPlayer.this);
					isPrepared = true;
					mp.seekTo(skipTime);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public void loadClip(final String url,final boolean autoPaly,final int skipTime) {
		resource =new String(url);
		this.autoPaly=autoPaly;
		this.skipTimes=skipTime;
		new Thread() {
			public void run() {
				if (mp != null && mp.isPlaying()) {
					mp.stop();
				}
				isPrepared=false;
				mPercentHandler.post(resetButtons);
				MediaPlayer old = mp;
				mp = new MediaPlayer();
				releaseLater(old);
				mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mp.setOnCompletionListener(SoundPlayer.this);
				mp.setOnPreparedListener(SoundPlayer.this);
				mp.setOnBufferingUpdateListener(SoundPlayer.this);
				mp.setOnSeekCompleteListener(SoundPlayer.this);
				try {
					mp.reset();
					mp.setDataSource(url);
					// prepare() blocks this worker thread until the stream is ready or fails.
					// Failures are only logged, and isPrepared is left to onPrepared.
					mp.prepare();
					mp.seekTo(skipTime);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	public void setSoundPlayerInterface(
			SoundPlayerInterface soundPlayerInterface) {
		this.soundPlayerInterface = soundPlayerInterface;
	}

	/**
	 * Reads the music stream's maximum to scale the volume bar and inflates the layout into this
	 * view. It must run before setup(), which uses the buttons found here.
	 */
	private void initView() {
		// 做音量的控制
		audiomanage = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 获取最大音频流音量
		currentVolume = audiomanage
				.getStreamVolume(AudioManager.STREAM_MUSIC); // 获取当前音频流音量

		playerView = inflater.inflate(R.layout.khlx_player, this, true);
		play = (ImageButton) playerView.findViewById(R.id.play);
		stop = (ImageButton) playerView.findViewById(R.id.stop);
		rewind = (ImageButton) playerView.findViewById(R.id.rewind_play);
		forward = (ImageButton) playerView.findViewById(R.id.forward_play);
		img_sound_up = (ImageButton) playerView.findViewById(R.id.img_sound_up);
		img_sound_down = (ImageButton) playerView
				.findViewById(R.id.img_sound_down);
		soundVolume = (ProgressBar) playerView.findViewById(R.id.voiceBar);
		soundVolume.setMax(maxVolume);
		initSeekBar();
		initListener();
		setVoiceBar();
	}

	private void initListener() {
		// The listener is told even when nothing is loaded, and then receives null.
		play.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if(resource!=null){
				SoundPlayer.this.play();
				}else{
					Log.e("SoundPlayer", "no source load...");
				}
				if(soundPlayerInterface!=null){
					soundPlayerInterface.onPlayerPlay(resource);
				}
			}
		});
		// Bound to pause(), not stop(), so the next play() resumes from the same position.
		stop.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				pause();
			}
		});
		rewind.setOnClickListener(new OnClickListener() {
			// Each skip ends in onSeekComplete, which also restarts a paused clip while autoPaly
			// is still set.
			public void onClick(View v) {
				// rewind and forward do nothing until loadClip has set mp.
				if (mp == null) return;
				int pos = mp.getCurrentPosition();
				pos -= 5000;// milliseconds
				mp.seekTo(pos);
			}
		});
		forward.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (mp == null) return;
				int pos = mp.getCurrentPosition();
				pos += 5000;// milliseconds
				mp.seekTo(pos);
			}
		});

		// Changes the music stream by one step with flags 0, so no system volume panel appears,
		// then rereads the level into the bar.
		img_sound_up.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				int values = audiomanage
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC,
						values + 1, 0);
				setVoiceBar();
			}
		});
		img_sound_down.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int values = audiomanage
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC,
						values - 1, 0);
				setVoiceBar();
			}
		});
	}

	/**
	 * Kept as a field so the loadClip threads can post the same button reset to the view's thread.
	 */
	private final Runnable resetButtons = new Runnable() {
		public void run() {
			setup();
		}
	};

	/**
	 * Release runs on mPercentHandler's thread, queued after resetButtons. By then mp already
	 * points at the new player, so only the replaced one is released.
	 */
	private void releaseLater(final MediaPlayer old) {
		if (old != null) {
			mPercentHandler.post(new Runnable() {
				public void run() {
					old.release();
				}
			});
		}
	}

	/**
	 * Idle button state: play shown and enabled, pause hidden and disabled.
	 */
	private void setup() {
		play.setEnabled(true);
		play.setVisibility(View.VISIBLE);
		stop.setEnabled(false);
		stop.setVisibility(View.GONE);
	}

	/**
	 * Before onPrepared or loadClip has set isPrepared, this only shows a "buffering" toast.
	 */
	public void play() {
		if (isPrepared) {
			mp.start();
			try {
				startSeekBarUpdate();// 开始更新滚动条
				// Swaps the button pair so the pause button shows while playing.
				play.setEnabled(false);
				play.setVisibility(View.GONE);
				stop.setEnabled(true);
				stop.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this.context, "缓冲中,请稍后...", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Only seeks. Playback then starts from onSeekComplete if autoPaly is still set; otherwise a
	 * paused clip stays paused.
	 */
	public void play(int skipTime) {
		try {
			if (mp != null) {
				mp.seekTo(skipTime);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void stop() {
		// 停止播放
		if (mp != null && mp.isPlaying()) {
			mp.stop();
			isPrepared = false;
			autoPaly = false;
			// A stopped player cannot start again until it is prepared. prepareAsync lets
			// onPrepared set isPrepared later, and with autoPaly now false it does not auto-play.
			mp.prepareAsync();
		}
		stop.setEnabled(false);
		stop.setVisibility(View.GONE);
		// 将播放按钮设为可用
		try {
			play.setEnabled(true);
			play.setVisibility(View.VISIBLE);
		} catch (Throwable t) {
			error(t);
		}
	}
/**
 * 重置播放界面
 */
	private void initReplay() {
		try {
			play.setEnabled(true);
			play.setVisibility(View.VISIBLE);
			stop.setEnabled(false);
			stop.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/** 获取当前播放时间
	 * @return
	 */
	public int getCurrentTimes(){
		try {
			if (mp != null && mp.isPlaying()) {
				return mp.getCurrentPosition();
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * 设置跳过多少转赴播放
	 * @param skipTimes
	 */
	public void seekTo(int skipTimes){
		if (skipTimes > 0 && skipTimes < mp.getDuration()) {
			this.skipTimes=skipTimes;
			mp.seekTo(skipTimes);
		}
	}

	public void pause() {
		// 暂停播放
		if (mp != null && mp.isPlaying()) {
			// isPrepared stays true, so play() resumes through start().
			mp.pause();
		}
		// 将播放按钮设为可用
		play.setEnabled(true);
		play.setVisibility(View.VISIBLE);
		stop.setEnabled(true);
		stop.setVisibility(View.GONE);
	}

	/**
	 * Shows a fixed alert whose single button just dismisses it.
	 */
	private void error(Throwable t) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage("播放错误?")
				.setPositiveButton("确定", null).show();
	}

	private SeekBar mySeekBar = null;
	/**
	 * Bound to the looper of the thread that builds the view. All button resets, old-player
	 * releases and bar refreshes go through it.
	 */
	Handler mPercentHandler = new Handler();// 主方法的handler
	private TextView curProgressText = null;
	private TextView curtimeAndTotaltime= null;//当前时间与总时长显示
	private boolean isPrepared = false;// 播放器是否准备好

	private void initSeekBar() {
		mySeekBar = (SeekBar) playerView.findViewById(R.id.sb_bar);
		curProgressText = (TextView) playerView
				.findViewById(R.id.currentProgress);
		curtimeAndTotaltime = (TextView) playerView
				.findViewById(R.id.curtimeandtotaltime);
		// 设置滚动条拖拽监听
			mySeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
				// Maps bar progress to milliseconds: for a 200000 ms clip with a bar max of 100,
				// progress 25 seeks to 200000 * 25 / 100 = 50000. The product is int math, so
				// duration times bar max must stay within Integer.MAX_VALUE.
				int dest = mySeekBar.getProgress();// 滚动条的当前位置
				int mMax = mp.getDuration();// 音频的总时长
				int sMax = mySeekBar.getMax();// 滚动条的最大长度
				Log.e("trace","onStopTrackingTouch"+System.currentTimeMillis());
				mp.seekTo(mMax * dest / sMax);// 确定音频的播放位置
			}
			@Override
			public void onStartTrackingTouch(SeekBar arg0) {

			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}
		});
	}

	Runnable start = new Runnable() {
		public void run() {
			mPercentHandler.post(updatesb);
		}
	};

	Runnable updatesb = new Runnable() {
		public void run() {
			// Refreshes the bar and time labels once a second for as long as the view exists. The
			// bar only moves when the duration is known.
			int position = mp.getCurrentPosition();// 当前位置（毫秒）
			int mMax = mp.getDuration();// 总时长（毫秒）
			int sMax = mySeekBar.getMax();// 获取进度条的最大值
			// 每秒刷新一次进度与时间显示
			if (mMax > 0) mySeekBar.setProgress(position * sMax / mMax);
			curProgressText.setText(setTimes((position / 1000)));
			curtimeAndTotaltime.setText(setTimes(mMax / 1000));
			mPercentHandler.postDelayed(updatesb, 1000);
		}
	};

	/**
	 * Posts start, which posts updatesb, so the first refresh runs as a later message on the
	 * handler's thread.
	 */
	public void startSeekBarUpdate() {
		mPercentHandler.post(start);

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// 调用重置方法
		initReplay();// 播放到终点时会响应这个方法
	}

	/**
	 * 改变声音大小
	 */
	public void setVoiceBar() {
		currentVolume = audiomanage
				.getStreamVolume(AudioManager.STREAM_MUSIC); // 获取当前音频流音量
		soundVolume.setProgress(currentVolume);
	}

	/**
	 * Formats whole seconds. Under an hour it pads to mm:ss, so 65 gives 01:05 and 5 gives 00:05.
	 * From an hour up the parts are unpadded, so 3725 gives 1:2:5. Hours wrap every 24, so 90000
	 * gives 1:0:0.
	 */
	private String setTimes(int videoLength) {
		int hours = (videoLength % (24 * 3600)) / 3600;
		int minutes = (videoLength % 3600) / 60;
		int seconds = videoLength % 60;
		String timeString;
		if (hours > 0) {
			timeString = hours + ":" + minutes + ":" + seconds;
		} else if (minutes > 0) {
			if (minutes >= 10) {
				if (seconds >= 10) {
					timeString = minutes + ":" + seconds;
				} else {
					timeString = minutes + ":0" + seconds;
				}
			} else {
				if (seconds >= 10) {
					timeString = "0" + minutes + ":" + seconds;
				} else {
					timeString = "0" + minutes + ":0" + seconds;
				}
			}
		} else {
			if (seconds >= 10) {
				timeString = "00:" + seconds;

			} else {
				timeString = "00:0" + seconds;
			}
		}
		return timeString;
	}

	/**
	 * Every finished seek starts auto-play if the clip is paused, so a file or raw clip, and a URL
	 * clip with a nonzero skipTime, starts playback here instead of in onPrepared.
	 */
	@Override
	public void onSeekComplete(MediaPlayer mp) {
		Log.e("trace", "onSeekComplete:" + System.currentTimeMillis());
		int position = mp.getCurrentPosition();// 当前位置（毫秒）
		int mMax = mp.getDuration();// 总时长（毫秒）
		int sMax = mySeekBar.getMax();// 获取进度条的最大值
		// Moves the bar right away, so a seek shows before the next once-a-second refresh. A
		// duration of 0 or less leaves the bar alone.
		if (mMax > 0) mySeekBar.setProgress(position * sMax / mMax);
		// 未在播放且设置了自动播放时开始播放
		if (!mp.isPlaying()) {
			if (autoPaly) {
				if(resource!=null){
					play();
					}else{
						Log.e("SoundPlayer", "no source load...");
					}
					if(soundPlayerInterface!=null){
						soundPlayerInterface.onPlayerPlay(resource);
					}
			}
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.e("trace", "onPrepared:" + System.currentTimeMillis());
		isPrepared = true;
		// With a nonzero offset, auto-play is left to onSeekComplete after the seek to skipTimes,
		// so the clip does not start from 0 first.
		if (autoPaly &&skipTimes == 0 ) {
			if(resource!=null){
			play();
			}else{
				Log.e("SoundPlayer", "no source load...");
			}
			if(soundPlayerInterface!=null){
				soundPlayerInterface.onPlayerPlay(resource);
			}
		}

	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// 网络资源缓冲时调用
		// percent：下载进度
		mySeekBar.setSecondaryProgress(percent);
	}

	/**
	 * Reports the flag that play() checks. It is false while a clip loads and after stop() until
	 * the re-prepare finishes.
	 */
	public boolean isPrepared() {
		return isPrepared;
	}
}
