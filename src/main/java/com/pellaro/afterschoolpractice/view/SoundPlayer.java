/*
 * Builds an audio player view from an inflated layout and drives an Android MediaPlayer with it;
 * the view has play/pause, 5-second skip, volume buttons and a seek bar. Each loadClip variant
 * records the source, the auto-play flag and a start offset. On a worker thread it then posts the
 * old player's release to the main handler, builds a new player, prepares it synchronously and
 * seeks to the offset. This view's own listener callbacks take over from there: onPrepared marks
 * the clip ready and may start it, and onSeekComplete may start it after an offset seek. Starting
 * playback begins a handler loop that refreshes the seek bar and time labels once a second.
 */
package com.pellaro.afterschoolpractice.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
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
import android.widget.TextView;
import android.widget.Toast;

import com.example.afterschoolpractice.R;

import java.io.File;

public class SoundPlayer extends LinearLayout implements
		MediaPlayer.OnCompletionListener,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnSeekCompleteListener {
	private MediaPlayer mp;
	private ImageButton play;
	private ImageButton stop;
	private ImageButton rewind;
	private ImageButton forward;
	private ImageButton img_sound_up;
	private ImageButton img_sound_down;
	private ProgressBar soundVolume;
	private int maxVolume;// 最大音量值
	private Context context;
	private LayoutInflater inflater;
	public AudioManager audiomanage;// 音频管理器
	private int currentVolume;// 当前音量
	private View playerView;
	/**
	 * The last requested source (a File, Integer raw id or String URL), handed unchanged to
	 * SoundPlayerInterface.onPlayerPlay; play() is only attempted when it is non-null.
	 */
	private Object resource;
	/**
	 * When true, playback starts by itself from onPrepared or onSeekComplete; stop() clears it.
	 */
	private boolean autoPaly;
	private SoundPlayerInterface soundPlayerInterface;
	/**
	 * Start offset in milliseconds; onPrepared auto-plays only when it is 0, leaving nonzero
	 * offsets to onSeekComplete.
	 */
	private int skipTimes;

	/**
	 * The XML path: initView must run before setup, because setup touches the play and stop
	 * buttons that initView looks up.
	 */
	public SoundPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initView();
		setup();
	}

	/**
	 * Only stores the context; no layout is inflated, so the control fields stay null with this
	 * constructor.
	 */
	public SoundPlayer(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Set true only in onPrepared and cleared at each load and in stop(); play() refuses to start
	 * while it is false.
	 */
	private boolean isPrepared = false;

	/**
	 * Returns at once. The new player is built and prepared on a separate thread while the old
	 * one's release runs later on the handler's thread.
	 */
	public void loadClip(final File f, boolean autoPaly, final int skipTime) {
		resource = f;
		this.autoPaly = autoPaly;
		this.skipTimes = skipTime;
		new Thread() {

			@Override
			public void run() {
				try {

					isPrepared = false;
					// Passes the current reference, so the posted release still targets the old
					// player after mp is reassigned below.
					releaseAndSetup(mp);
					Uri uri = Uri.fromFile(f);
					mp = new MediaPlayer();
					mp.setDataSource(context, uri);
					mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mp.setOnCompletionListener(SoundPlayer.this);
					mp.setOnPreparedListener(SoundPlayer.this);
					mp.setOnBufferingUpdateListener(SoundPlayer.this);
					mp.setOnSeekCompleteListener(SoundPlayer.this);
					// prepare() blocks this worker thread; a failure is only printed, leaving
					// isPrepared false so play() shows the buffering toast.
					mp.prepare();
					// With a nonzero offset, auto-play is started from onSeekComplete rather than
					// onPrepared.
					mp.seekTo(skipTime);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public void loadClip(final int rawid, boolean autoPaly, final int skipTime) {
		resource = new Integer(rawid);
		this.autoPaly = autoPaly;
		this.skipTimes = skipTime;
		new Thread() {

			@Override
			public void run() {
				try {

					isPrepared = false;
					releaseAndSetup(mp);
					mp = new MediaPlayer();
					AssetFileDescriptor afd = context.getResources().openRawResourceFd(rawid);
					mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
					// setDataSource lets the caller close the descriptor once the call returns.
					afd.close();
					mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mp.setOnCompletionListener(SoundPlayer.this);
					mp.setOnPreparedListener(SoundPlayer.this);
					mp.setOnBufferingUpdateListener(SoundPlayer.this);
					mp.setOnSeekCompleteListener(SoundPlayer.this);
					mp.prepare();
					mp.seekTo(skipTime);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	// 播放网络资源
	public void loadClip(final String url, boolean autoPaly, final int skipTime) {
		resource = new String(url);
		this.autoPaly = autoPaly;
		this.skipTimes = skipTime;
		new Thread() {
			@Override
			public void run() {
				isPrepared = false;
				releaseAndSetup(mp);
				mp = new MediaPlayer();
				mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mp.setOnCompletionListener(SoundPlayer.this);
				mp.setOnPreparedListener(SoundPlayer.this);
				mp.setOnBufferingUpdateListener(SoundPlayer.this);
				mp.setOnSeekCompleteListener(SoundPlayer.this);

				try {
					mp.reset();
					// The URL goes straight to the player; prepare() blocks while the stream is
					// fetched, and load progress arrives through onBufferingUpdate.
					mp.setDataSource(url);
					mp.prepare();
					mp.seekTo(skipTime);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public void setSoundPlayerInterface(SoundPlayerInterface soundPlayerInterface) {
		this.soundPlayerInterface = soundPlayerInterface;
	}

	/**
	 * Reads the music stream's max and current volume and sets the volume bar's max to match. It
	 * then inflates the layout into this view before the seek bar and listeners, which look up
	 * views inside it.
	 */
	private void initView() {
		audiomanage = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 获取最大音量
		Log.i("sampledev", "最大的声音====" + maxVolume);
		currentVolume = audiomanage
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		playerView = inflater.inflate(R.layout.khlx_player, this, true);
		play = (ImageButton) playerView.findViewById(R.id.play);
		stop = (ImageButton) playerView.findViewById(R.id.stop);
		rewind = (ImageButton) playerView.findViewById(R.id.rewind_play);
		forward = (ImageButton) playerView.findViewById(R.id.forward_play);
		img_sound_up = (ImageButton) playerView.findViewById(R.id.img_sound_up);
		img_sound_down = (ImageButton) playerView
				.findViewById(R.id.img_sound_down);
		soundVolume = (ProgressBar) playerView
				.findViewById(R.id.voiceBar);
		soundVolume.setMax(maxVolume);
		initSeekBar();
		initListener();
		setVoiceBar();
	}

	private void initListener() {
		play.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// The callback below still runs without a source, receiving null.
				if(resource != null){
				play();
				}else{
					Log.e("SoundPlayer", "no source load...");
				}
				if(soundPlayerInterface !=null){
					soundPlayerInterface.onPlayerPlay(resource);
				}
			}
		});
		stop.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				pause();
			}
		});
		rewind.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (mp == null) {
					return;
				}
				int pos = mp.getCurrentPosition();
				pos = pos - 5000;
				// Moves 5000 ms back, e.g. from 12000 ms to 7000 ms.
				mp.seekTo(pos);
			}
		});
		forward.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (mp == null) {
					return;
				}
				int pos = mp.getCurrentPosition();
				pos = pos + 5000;
				mp.seekTo(pos);
			}
		});
		img_sound_up.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				int values = audiomanage
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				// Volume is an index from 0 to maxVolume; flags 0 shows no system volume UI.
				audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC,
						values + 1, 0);
				// Re-reads the stream volume rather than using values + 1, so the bar shows what
				// the system applied.
				setVoiceBar();
			}
		});
		img_sound_down.setOnClickListener(new OnClickListener() {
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
	 * Idle state: play shown and enabled, the pause button hidden and disabled.
	 */
	private void setup() {
		play.setEnabled(true);
		play.setVisibility(VISIBLE);
		stop.setEnabled(false);
		stop.setVisibility(GONE);
	}

	/**
	 * Runs on the handler's thread so that the release and the button reset happen there rather
	 * than on the loader thread.
	 */
	private void releaseAndSetup(final MediaPlayer old) {
		mPercentHandler.post(new Runnable() {
			@Override
			public void run() {
				if (old != null) {
					old.release();
				}
				setup();
			}
		});
	}

	/**
	 * description 播放
	 */
	public void play() {
		if (isPrepared) {
			mp.start();
			try {
				startSeekBarUpdate();
				play.setEnabled(false);
				play.setVisibility(GONE);
				stop.setEnabled(true);
				stop.setVisibility(VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// The request is not queued; the user must press play again once preparation finishes.
			Toast.makeText(context, "缓冲中,请稍后...", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * description 从中间开始播
	 */
	public void play(int skipTime) {
		// Only seeks and does not start playback, though onSeekComplete may start it when autoPaly
		// is set.
		try {
			if (mp != null) {
				mp.seekTo(skipTime);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * description 停止播放
	 */
	public void stop() {
		if (null != mp && mp.isPlaying()) {
			mp.stop();
			isPrepared = false;
			autoPaly = false;
			// A stopped player needs preparing again before start(); prepareAsync leads back to
			// onPrepared, and clearing autoPaly first keeps that callback from restarting
			// playback.
			mp.prepareAsync();
		}
		stop.setEnabled(false);
		stop.setVisibility(GONE);
		try {
			play.setEnabled(true);
			play.setVisibility(VISIBLE);
		} catch (Throwable t) {
			error(t);
		}
	}

	private void initReplay() {
		try {
			play.setEnabled(true);
			play.setVisibility(VISIBLE);
			stop.setEnabled(false);
			stop.setVisibility(GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 得到当前时间
	 */
	public int getCurrentTimes(){
		try {
			if (mp !=null) {
				// Reports 0 while paused, not the paused position.
				if (mp.isPlaying()) {
					return mp.getCurrentPosition();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 设置跳转时间
	 * 
	 * @param skipTimes
	 */
	public void seekTo(int skipTimes) {
		// With a 60000 ms clip, 60000 and 0 are ignored while 59999 seeks.
		if (skipTimes <= 0 || skipTimes >= mp.getDuration()) {
			return;
		}
		this.skipTimes = skipTimes;
		mp.seekTo(skipTimes);
	}

	public void pause() {
		if (null != mp && mp.isPlaying())
			mp.pause();
		play.setEnabled(true);
		play.setVisibility(VISIBLE);
		stop.setEnabled(true);
		stop.setVisibility(GONE);
	}

	private void error(Throwable t) {
		// The throwable is not shown; the dialog has a fixed message.
		new AlertDialog.Builder(context).setTitle("提示")
				.setMessage("播放错误?").setPositiveButton("确定", null).show();
	}

	Handler mPercentHandler = new Handler();
	private SeekBar mySeekBar = null;

	private TextView curProgressText = null;
	private TextView curtimeAndTotaltime = null;
	Runnable start = new Runnable() {
		@Override
		public void run() {
			mPercentHandler.post(updatesb);
		}
	};
	/**
	 * Refreshes the seek bar and time labels, then reschedules itself every 1000 ms while a clip
	 * is prepared. The media position is scaled to seek bar units: a position of 30000 ms in a
	 * 120000 ms clip, with a bar max of 100, gives progress 25.
	 */
	Runnable updatesb = new Runnable() {
		@Override
		public void run() {
			if (mp == null || !isPrepared) {
				return;
			}
			int position = mp.getCurrentPosition();
			int mMax = mp.getDuration();
			int sMax = mySeekBar.getMax();

			// Multiplying before dividing keeps the integer result from truncating to 0.
			mySeekBar.setProgress(position * sMax / mMax);
			// Labels get whole seconds: 125400 ms becomes 125, shown as 02:05.
			curProgressText.setText(setTimes(position / 1000));
			curtimeAndTotaltime.setText(setTimes(mMax / 1000));
			
			mPercentHandler.postDelayed(updatesb, 1000);
		}
	};

	private void initSeekBar() {
		mySeekBar = (SeekBar) playerView.findViewById(R.id.sb_bar);
		curProgressText = (TextView) playerView
				.findViewById(R.id.currentProgress);
		curtimeAndTotaltime = (TextView) playerView
				.findViewById(R.id.curtimeandtotaltime);
		mySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
				int dest = mySeekBar.getProgress();
				int mMax = mp.getDuration();
				int sMax = mySeekBar.getMax();
				Log.e("demo", "onStopTrackingTouch" + System.currentTimeMillis());
				// Maps the bar back to milliseconds: progress 40 of max 100 in a 90000 ms clip
				// seeks to 36000.
				mp.seekTo(mMax * dest / sMax);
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

	public void startSeekBarUpdate() {
		mPercentHandler.post(start);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Only resets the buttons to the idle state; the player itself is left as it finished.
		initReplay();
	}

	public void setVoiceBar() {

		currentVolume = audiomanage
				.getStreamVolume(AudioManager.STREAM_MUSIC);// 获取当前音量
		Log.i("sampledev", "当前的音量===" + currentVolume);
		soundVolume.setProgress(currentVolume);
	}

	/**
	 * Splits whole seconds into hours, minutes and seconds, dropping whole days. Below an hour
	 * both fields are zero-padded (65 gives 01:05); from an hour up the raw numbers are joined, so
	 * 3665 gives 1:1:5.
	 */
	private String setTimes(int videoLength) {
		String timeString;
		int hour = videoLength % 86400 / 3600;
		int minutes = videoLength % 3600 / 60;
		int seconds = videoLength % 60;

		if (hour > 0) {
			timeString = hour + ":" + minutes + ":" + seconds;
		} else {
			if (minutes > 0) {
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
		}
		return timeString;
	}

	public interface SoundPlayerInterface {
		void onPlayerPlay(Object source);
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		Log.e("demo", "onSeekComplete:" + System.currentTimeMillis());
		int position = mp.getCurrentPosition();
		int mMax = mp.getDuration();
		int sMax = mySeekBar.getMax();
		mySeekBar.setProgress(position* sMax / mMax);
		// This covers the initial nonzero offset. autoPaly stays true afterwards, so a later seek
		// while paused also starts playback until stop() clears it.
		if (!mp.isPlaying() && autoPaly) {
			if (resource != null) {
				play();
			} else {
				Log.e("SoundPlayer", "no source load...");
			}
			if (soundPlayerInterface != null) {
				soundPlayerInterface.onPlayerPlay(resource);
			}
		}

	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.e("demo", "onPrepared:" + System.currentTimeMillis());
		isPrepared = true;
		// A nonzero offset defers the start to onSeekComplete, so playback begins at the offset
		// and not at 0.
		if (autoPaly && skipTimes == 0) {
			if (resource != null) {
				play();
			} else {
				Log.e("SoundPlayer", "no source load...");
			}
			if (soundPlayerInterface != null) {
				soundPlayerInterface.onPlayerPlay(resource);
			}
		}

	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// The percentage is written as is, without the sMax scaling applied to the primary
		// progress.
		mySeekBar.setSecondaryProgress(percent); 
		Log.i("sampledev", "缓冲进度" + percent);
		
	}
}
