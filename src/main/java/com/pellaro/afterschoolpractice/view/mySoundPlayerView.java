/*
 * A compound LinearLayout that inflates a player layout with play and pause image buttons, a seek
 * bar and two time labels, and drives the shared player obtained from MediaPlayerUtil. It
 * registers itself as that utility's callback, so prepare, seek, buffering, completion and play
 * events come back here to toggle the buttons and move the seek bar. The updatesb Runnable polls
 * position and duration once per second on mPercentHandler; playback, attach and onPlayerPlay
 * start it, and detach removes it. Only the two-argument constructor inflates the children, and
 * initMediaPlayer must run before the playback methods, because mediaPlayerUtil stays null until
 * then.
 */
package com.pellaro.afterschoolpractice.view;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.afterschoolpractice.R;

public class mySoundPlayerView extends LinearLayout implements MediaPlayerUtil.MediaPlayerCallBack {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Created on the thread that builds the view, so every updatesb run touches the widgets on
	 * that thread.
	 */
	Handler mPercentHandler = new Handler();
	private ImageView play, stop;
	private View playerView;

	private SeekBar mySeekBar = null;
	private TextView curProgressText = null;
	private TextView curtimeAndTotaltime = null;
	/**
	 * When true, onPrepared and onSeekComplete start playback by themselves, provided resource is
	 * non-null.
	 */
	private boolean autoPaly;
	private Object resource;
	private boolean isPrepared = false;
	private MediaPlayerUtil mediaPlayerUtil;
	/**
	 * Last position accepted by seekTo; any nonzero value stops onPrepared from auto-playing over
	 * that seek.
	 */
	private int skipTimes;
	public AudioManager audiomanage;
	

	public mySoundPlayerView(Context context) {
		super(context);
		this.context = context;
	}

	public mySoundPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initView();
		setup();
	}

	private void initView() {
		audiomanage = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		playerView = inflater.inflate(R.layout.view_video_player_new, this, true);
		play = (ImageView) playerView.findViewById(R.id.img_play);
		stop = (ImageView) playerView.findViewById(R.id.img_pause);
		initSeekBar();
		initListener();
	}
	/**
	 * With replay true, the buttons are first matched to the player's current state. If the player
	 * is already playing, play is called again; otherwise only polling restarts, so a paused
	 * position still shows on the seek bar and labels.
	 */
	public void initMediaPlayer(boolean replay){
		mediaPlayerUtil = MediaPlayerUtil.getSingleMediaPlayer(context, mySoundPlayerView.this);
		if(mediaPlayerUtil.getMediaPlayer()!=null){
			if(replay){
				isReplay();
				if (mediaPlayerUtil.getMediaPlayer().isPlaying()) {
					mediaPlayerUtil.play();
				}else {
					startSeekBarUpdate();
				}
			}
		}
	}

	private void initListener() {
		

		play.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				play();

			}
		});
		stop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pause();
			}
		});
	}

	/**
	 * Initial state shows play and hides pause; every method below switches the two buttons as a
	 * pair.
	 */
	private void setup() {
		play.setEnabled(true);
		play.setVisibility(View.VISIBLE);
		stop.setEnabled(false);
		stop.setVisibility(View.GONE);
	}

	/**
	 * After starting, isReplay reads isPlaying to choose the button pair, and polling begins so
	 * the seek bar follows playback.
	 */
	public void play() {
		if (null != mediaPlayerUtil && null != mediaPlayerUtil.getMediaPlayer()) {
			
			mediaPlayerUtil.play();
					
			startSeekBarUpdate();
			isReplay();
		}
	}

	/**
	 * Despite the name, the argument is a millisecond position passed straight to seekTo, with no
	 * range check; any exception is only printed.
	 */
	public void play(int Resource) {
		
		try {
			if (mediaPlayerUtil.getMediaPlayer() != null) {
				mediaPlayerUtil.getMediaPlayer().seekTo(Resource);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	public void stop(){
		if (null != mediaPlayerUtil.getMediaPlayer() && mediaPlayerUtil.getMediaPlayer().isPlaying()) {
			mediaPlayerUtil.getMediaPlayer().stop();
		}
		stop.setEnabled(false);
		stop.setVisibility(View.GONE);
		try {
			play.setEnabled(true);
			play.setVisibility(View.VISIBLE);
		} catch (Throwable t) {
			error(t);
		}
	}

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

	public int getCurrentTimes() {
		try {
			if (mediaPlayerUtil.getMediaPlayer() != null) {
				return mediaPlayerUtil.getMediaPlayer().getCurrentPosition();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Only positions strictly inside the track are accepted: with a 60000 ms duration, both 0 and
	 * 60000 are ignored and skipTimes keeps its old value.
	 */
	public void seekTo(int progress) {
		if (mediaPlayerUtil.getMediaPlayer() != null
				&& (progress > 0 && progress < mediaPlayerUtil.getMediaPlayer().getDuration())) {
			skipTimes = progress;
			mediaPlayerUtil.getMediaPlayer().seekTo(progress);
		}
	}


	/**
	 * The buttons switch to the play state whenever a player exists, even if it was not playing.
	 */
	public void pause() {
		if (null != mediaPlayerUtil && null != mediaPlayerUtil.getMediaPlayer()) {
			play.setEnabled(true);
			play.setVisibility(View.VISIBLE);
			stop.setEnabled(false);
			stop.setVisibility(View.GONE);
			if (null != mediaPlayerUtil.getMediaPlayer() && mediaPlayerUtil.getMediaPlayer().isPlaying()) {
				mediaPlayerUtil.getMediaPlayer().pause();
			}
		}

	}

	/**
	 * Reads mediaPlayerUtil's player without a null check, so callers must run initMediaPlayer
	 * first.
	 */
	public void isReplay() {
		if (mediaPlayerUtil.getMediaPlayer().isPlaying()) {
			play.setEnabled(false);
			play.setVisibility(View.GONE);
			stop.setEnabled(true);
			stop.setVisibility(View.VISIBLE);
		} else {
			play.setEnabled(true);
			play.setVisibility(View.VISIBLE);
			stop.setEnabled(false);
			stop.setVisibility(View.GONE);
		}
	}

	private void error(Throwable t) {

		new AlertDialog.Builder(context).setTitle("提示").setMessage("播放错误?").setPositiveButton("确定", null).show();
	}

	private void initSeekBar() {
		mySeekBar = (SeekBar) playerView.findViewById(R.id.progressBar2);
		curProgressText = (TextView) playerView.findViewById(R.id.currentProgress);
		curtimeAndTotaltime = (TextView) playerView.findViewById(R.id.curtimeandtotaltime);
		mySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (mediaPlayerUtil.getMediaPlayer() != null) {
					int dest = mySeekBar.getProgress();
					int mMax = mediaPlayerUtil.getMediaPlayer().getDuration();
					int sMax = mySeekBar.getMax();
					Log.e("gych", "onStopTrackingTouch" + System.currentTimeMillis());
					// Maps bar units to milliseconds: a 200000 ms track with bar max 100 and
					// progress 25 seeks to 200000*25/100 = 50000.
					mediaPlayerUtil.getMediaPlayer().seekTo(mMax * dest / sMax);
				}

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
		});
	}

	public void startSeekBarUpdate() {
		mPercentHandler.post(updatesb);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mediaPlayerUtil != null && mediaPlayerUtil.getMediaPlayer() != null) {
			// Removing first keeps repeated attaches from running two polling loops at once.
			mPercentHandler.removeCallbacks(updatesb);
			startSeekBarUpdate();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		mPercentHandler.removeCallbacks(updatesb);
		super.onDetachedFromWindow();
	}

	// Refreshes the seek bar and time labels once per second while the view is attached and a
	// player exists
	Runnable updatesb = new Runnable() {
		public void run() {
			try {
				if (mediaPlayerUtil.getMediaPlayer() != null) {
					int position = mediaPlayerUtil.getMediaPlayer().getCurrentPosition();
					int mMax = mediaPlayerUtil.getMediaPlayer().getDuration();
					int sMax = mySeekBar.getMax();
					// Scales milliseconds to bar units: 30000 of 120000 ms with max 100 gives 25.
					// A zero duration throws here, the catch skips the repost, and polling stops.
					mySeekBar.setProgress(position * sMax / mMax);
					curProgressText.setText(setTimes(position / 1000));
					curtimeAndTotaltime.setText(setTimes(mMax / 1000));
					// The loop continues only by this repost, so a missing player or any exception
					// above ends it.
					mPercentHandler.postDelayed(updatesb, 1000);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Turns whole seconds into text: 75 gives "01:15", 5 gives "00:05", and 3725 takes the hour
	 * branch as "1:2:5" with no padding. Whole days are dropped by the modulo.
	 */
	private String setTimes(int time) {
		String t = null;
		int h = time % 86400 / 3600;
		int m = time % 3600 / 60;
		int s = time % 60;
		if (h > 0) {
			t = h + ":" + m + ":" + s;
		} else {
			if (m > 0) {
				if (m >= 10) {
					if (s >= 10) {
						t = m + ":" + s;
					} else {
						t = m + ":0" + s;
					}
				} else {
					if (s >= 10) {
						t = "0" + m + ":" + s;
					} else {
						t = "0" + m + ":0" + s;
					}
				}
			} else {
				if (s >= 10) {
					t = "00:" + s;
				} else {
					t = "00:0" + s;
				}
			}
		}
		return t;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		Log.e("gych", "onSeekComplete:" + System.currentTimeMillis());

		int position = mp.getCurrentPosition();
		int mMax = mp.getDuration();
		int sMax = mySeekBar.getMax();
		// Moves the bar to where the seek landed, using the same scaling as updatesb, before
		// optionally resuming a paused player.
		mySeekBar.setProgress(position * sMax / mMax);
		if (mp.isPlaying() == false) {

			if (autoPaly) {
				if (resource != null) {
					play();
				} else {
					Log.e("SoundPlayer", "no source load...");
				}
			}
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.e("gych", "onPrepared:" + System.currentTimeMillis());
		isPrepared = true;
		// A zero skipTimes means no seek happened yet, so auto-play may start from the beginning.
		if (autoPaly && skipTimes == 0) {
			if (resource != null) {
				play();
			} else {
				Log.e("SoundPlayer", "no source load...");
			}
		}
	}
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
			// The percent is used as-is, so it lines up with the thumb only when the seek bar's
			// max is 100.
			mySeekBar.setSecondaryProgress(percent);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Resets the buttons so the next tap on play starts again.
		initReplay();

	}
	@Override
	public void onPlayerPlay(Object uri) {
		try {
			// Restarts polling when the utility reports that playback began, so the bar also moves
			// when play is started from outside this view.
			startSeekBarUpdate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
