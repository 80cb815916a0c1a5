/*
 * An audio player control that inflates play/pause, 5-second rewind and forward, volume and
 * seek-bar widgets into itself, then drives a MediaPlayer reached through MediaPlayerUtil. The
 * two-argument constructor builds and wires the widgets. initMediaPlayer supplies the
 * MediaPlayerUtil that the transport buttons, the seek bar and the polling loop read, so it is
 * called before those are used. Player events come back through the MediaPlayerCallBack methods:
 * they resync the seek bar, swap the play and pause buttons, and auto-start playback when autoPaly
 * is true and resource is non-null. A Handler polls the position once a second; attaching to the
 * window restarts that loop and detaching cancels it.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.afterschoolpractice.R;

/**
 * 音频播放器
 */
@SuppressWarnings("deprecation")
public class SoundPlayerView extends LinearLayout implements MediaPlayerUtil.MediaPlayerCallBack{
    /**
     * 调整系统当前音量的
     */

    public AudioManager audiomanage;
    /**
     * 当前音量
     */
    private int currentVolume;
    /**
     * 最大音量
     */
    private int maxVolume;
    /**
     * Used to reach the system services and to build the error dialog.
     */
    private Context context;
    /**
     * 布局加载器
     */
    private LayoutInflater inflater;
    private ImageButton play;

    private ImageButton stop;

    private ImageButton rewind;

    private ImageButton forward;

    private View playerView;

    private ImageButton img_sound_up;

    private ImageButton img_sound_down;

    private ProgressBar soundVolume;

    /**
     * Null until initMediaPlayer runs; play() and pause() return without effect while it is null.
     */
    private MediaPlayerUtil mediaPlayerUtil;
    
    /**
     * Only tested for null, as a guard before the automatic play() in onPrepared and
     * onSeekComplete.
     */
    private Object resource;
    /**
     * Last position in ms accepted by seekTo. While it is 0, onPrepared may start playback;
     * otherwise the start is left to onSeekComplete.
     */
    private int skipTimes;

    /**
     * Handler() binds to the Looper of the thread that constructs the view, and updatesb then runs
     * on that thread.
     */
    Handler mPercentHandler = new Handler();
    /**
     * Polls once a second while the view is attached and the player exists. It maps the position
     * in ms onto the seek bar's scale, e.g. 30000 ms of 120000 ms on a max of 100 gives 25. Any
     * exception, such as a zero duration, ends the loop because the repost is skipped.
     */
    Runnable updatesb = new Runnable() {
        @Override
        public void run() {
            try {
                if (mediaPlayerUtil.getMediaPlayer() != null) {
                    int position = mediaPlayerUtil.getMediaPlayer()
                            .getCurrentPosition();
                    int mMax = mediaPlayerUtil.getMediaPlayer()
                            .getDuration();
                    int sMax = mySeekBar.getMax();
                    mySeekBar.setProgress(position * sMax / mMax);
                    curProgressText.setText(setTimes(position / 1000));
                    curtimeAndTotaltime.setText(setTimes(mMax / 1000));
                    mPercentHandler.postDelayed(updatesb, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 进度条
     */
    private SeekBar mySeekBar = null;
    private TextView curProgressText = null;
    private TextView curtimeAndTotaltime = null;

    private boolean isPrepared = false;
    /**
     * When true, onPrepared and onSeekComplete call play() on their own.
     */
    private boolean autoPaly;

    /**
     * Only stores the context: no layout is inflated, so every widget field stays null.
     */
    public SoundPlayerView(Context context) {
        super(context);
        this.context = context;

    }

    /**
     * The XML constructor gets the inflater first because initView needs it, then setup puts the
     * buttons in their idle state with play shown and pause hidden.
     */
    public SoundPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        initView();

        setup();
    }

    private void initView() {
        audiomanage = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audiomanage
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        Log.i("SoundVolume", "最大的声音====" + maxVolume);

        currentVolume = audiomanage
                .getStreamVolume(AudioManager.STREAM_MUSIC);

        // attachToRoot is true, so the inflated children become this view's own, and the lookups
        // below search this view.
        playerView = inflater.inflate(R.layout.khlx_player, this, true);
        play = (ImageButton) playerView.findViewById(R.id.play);
        stop = (ImageButton) playerView.findViewById(R.id.stop);
        rewind = (ImageButton) playerView.findViewById(R.id.rewind_play);
        forward = (ImageButton) playerView.findViewById(R.id.forward_play);
        img_sound_up = (ImageButton) playerView.findViewById(R.id.img_sound_up);
        img_sound_down = (ImageButton) playerView.findViewById(R.id.img_sound_down);
        soundVolume = (ProgressBar) playerView.findViewById(R.id.voiceBar);
        // The bar's max equals the stream's max, so progress maps step for step onto volume index:
        // with a max of 15 and a volume of 7, the bar shows 7/15.
        soundVolume.setMax(maxVolume);

        // The seek-bar widgets must be found before updatesb or the callbacks touch them, and
        // setVoiceBar needs soundVolume's max already set.
        initSeekBar();
        initListener();
        setVoiceBar();
    }

    public void initMediaPlayer(boolean replay) {

        // This view is passed in as the callback that receives the player events below.
        mediaPlayerUtil = MediaPlayerUtil.getSingleMediaPlayer(context, this);
        // With replay false, or with no player yet, only the field is set and the UI is left
        // alone.
        if (mediaPlayerUtil.getMediaPlayer() != null && replay) {
            isReplay();
            // A playing player is handed back to mediaPlayerUtil.play(). A paused one still starts
            // the polling, so the bar and labels show where it stopped.
            if (mediaPlayerUtil.getMediaPlayer().isPlaying()) {
                mediaPlayerUtil.play();

            } else {
                startSeekBarUpdate();
            }
        }
    }

    private void initListener() {
        play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                play();
            }

        });

        stop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                pause();
            }

        });

        // Steps back 5000 ms from the current position, so 12000 becomes 7000. Nothing happens
        // while no player exists.
        rewind.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayerUtil.getMediaPlayer() != null) {
                    int pos = mediaPlayerUtil.getMediaPlayer()
                            .getCurrentPosition();
                    pos -= 5000;// milliseconds
                    mediaPlayerUtil.getMediaPlayer().seekTo(pos);
                }
            }
        });

        // Steps forward 5000 ms, so 12000 becomes 17000.
        forward.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayerUtil.getMediaPlayer() != null) {
                    int pos = mediaPlayerUtil.getMediaPlayer()
                            .getCurrentPosition();
                    pos += 5000;// milliseconds
                    mediaPlayerUtil.getMediaPlayer().seekTo(pos);
                }
            }
        });

        // 增加音量
        img_sound_up.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int values = audiomanage
                        .getStreamVolume(AudioManager.STREAM_MUSIC);// 获取音量的值
                audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, values + 1, 0);
                setVoiceBar();
            }
        });

        // 减少音量
        img_sound_down.setOnClickListener(new OnClickListener() {
            // Same as the up button, one step lower.
            @Override
            public void onClick(View v) {
                int values = audiomanage
                        .getStreamVolume(AudioManager.STREAM_MUSIC);// 获取音量的值
                audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, values - 1, 0);
                setVoiceBar();
            }
        });
    }

    /**
     * The play and stop buttons swap places: each visible/enabled change here is mirrored in
     * pause, isReplay and initReplay, so exactly one of them shows.
     */
    private void setup() {
        play.setEnabled(true);
        play.setVisibility(View.VISIBLE);
        stop.setEnabled(false);
        stop.setVisibility(View.GONE);
    }

    /**
     * 开始播放
     */

    public void play() {
        // Returns silently until a player exists. After starting, it begins polling and lets
        // isReplay set the buttons from the player's real isPlaying state.
        if (mediaPlayerUtil == null
                || mediaPlayerUtil.getMediaPlayer() == null) {
            return;
        }
        mediaPlayerUtil.play();
        startSeekBarUpdate();
        isReplay();
    }

    /**
     * 跳转到指定位置
     */

    public void play(int skipTime) {
    	 
         // Jumps to skipTime in ms without seekTo's range check and without recording skipTimes.
         // Exceptions are only logged.
         try {
        	 if(mediaPlayerUtil.getMediaPlayer() != null) {
        		 mediaPlayerUtil.getMediaPlayer().seekTo(skipTime);
        	 }
		} catch (Exception e) {
			e.printStackTrace();
		}
    	 
        
    }
    
    /**
     * 停止播放
     */
    public void stop() {
        // The player is stopped only if it is playing, but the buttons are reset either way. A
        // failure while restoring the play button shows the error dialog.
        if (mediaPlayerUtil.getMediaPlayer() != null
                && mediaPlayerUtil.getMediaPlayer().isPlaying()) {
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

    /**
     * Called on completion to show the play button again. Exceptions are only logged.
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

    /**
     * 返回当前播放时间
     */
    public int getCurrentTimes() {
        // Position in ms, or 0 when no player exists or the query throws.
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
     * 跳转到指定的时间来播放
     * 
     * @param time
     */
    public void seekTo(int time) {
        // Accepts only times strictly inside (0, duration). With a 60000 ms track, 0 and 60000 are
        // ignored and 30000 is sought and stored in skipTimes.
        if (mediaPlayerUtil.getMediaPlayer() != null && time > 0 && time < mediaPlayerUtil.getMediaPlayer().getDuration()) {
        	skipTimes=time;
            mediaPlayerUtil.getMediaPlayer().seekTo(time);
        }

    }

    /**
     * 暂停播放
     */
    public void pause() {
        // The play button is restored before the player is touched. pause() is called only while
        // playing, so a paused player is left as it is.
        if (mediaPlayerUtil != null
                && mediaPlayerUtil.getMediaPlayer() != null) {
            play.setEnabled(true);
            play.setVisibility(View.VISIBLE);
            stop.setEnabled(false);
            stop.setVisibility(View.GONE);

            if (mediaPlayerUtil.getMediaPlayer() != null
                    && mediaPlayerUtil.getMediaPlayer().isPlaying()) {
                mediaPlayerUtil.getMediaPlayer().pause();
            }
        }
    }

    /**
     * 再次进入该activity时，判断是否要显示正在播放状态
     */
    public void isReplay() {
        // Expects mediaPlayerUtil and its player to be non-null; both shown callers check the
        // player first.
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

    /**
     * The Throwable is not shown: the dialog is a fixed prompt whose single button, having a null
     * listener, just dismisses it.
     */
    private void error(Throwable t) {
        new AlertDialog.Builder(context).setTitle("提示").setMessage("播放错误?")
                .setPositiveButton("确定", null).show();
    }

    /**
     * 初始化进度条
     */
    private void initSeekBar() {

        mySeekBar = (SeekBar) playerView.findViewById(R.id.sb_bar);
        curProgressText = (TextView) playerView.findViewById(R.id.currentProgress);
        curtimeAndTotaltime = (TextView) playerView.findViewById(R.id.curtimeandtotaltime);
        mySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) {
            }

            // Seeking happens only on release, not while dragging. Progress maps back to ms as
            // duration × progress / max, so 25 of 100 on a 120000 ms track seeks to 30000.
            public void onStopTrackingTouch(SeekBar seekBar) {

                if (mediaPlayerUtil.getMediaPlayer() != null) {
                    int dest = mySeekBar.getProgress();
                    int mMax = mediaPlayerUtil.getMediaPlayer()
                            .getDuration();
                    int sMax = mySeekBar.getMax();
                    Log.e("SoundSeek", "onStopTrackingTouch"+System.currentTimeMillis());
                    mediaPlayerUtil.getMediaPlayer()
                            .seekTo(mMax * dest / sMax);
                }
            }
        });

    }

    public void startSeekBarUpdate() {
        // Runs updatesb as soon as the handler's looper gets to it. updatesb keeps reposting
        // itself while the player exists.
        mPercentHandler.post(updatesb);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mediaPlayerUtil != null && mediaPlayerUtil.getMediaPlayer() != null) {
            // Pending runs are removed before reposting so a reattach leaves one polling chain.
            mPercentHandler.removeCallbacks(updatesb);
            startSeekBarUpdate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled before the view leaves the window, so a detached view does no polling.
        mPercentHandler.removeCallbacks(updatesb);
        super.onDetachedFromWindow();
    }

    /**
     * 显示音量条
     */
    public void setVoiceBar() {
        // Re-reads the stream rather than trusting currentVolume, so changes made elsewhere appear
        // whenever this is called.
        currentVolume = audiomanage
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        Log.i("SoundVolume", "当前的音量===" + currentVolume);
        soundVolume.setProgress(currentVolume);
    }

    private String setTimes(int videoLength) {
        // Converts seconds to text, and hours wrap at one day. 3725 gives hour 1, minute 2, second
        // 5, so "1:2:5". 125 gives "02:05", 45 gives "00:45" and 600 gives "10:00".
        int hour = (int) (videoLength % (60 * 60 * 24) / (60 * 60));
        int minute = (int) (videoLength % (60 * 60) / 60);
        int second = (int) (videoLength % 60);
        String time;
        if (hour > 0) {
            time = hour + ":" + minute + ":" + second;
        } else {
            if (minute > 0) {
                if (minute >= 10) {
                    if (second >= 10) {
                        time = minute + ":" + second;
                    } else {
                        time = minute + ":" + "0" + second;
                    }
                } else {
                    if (second >= 10) {
                        time = "0" + minute + ":" + second;
                    } else {
                        time = "0" + minute + ":" + "0" + second;
                    }
                }

            } else {
                if (second >= 10) {
                    time = "00:" + second;
                } else {
                    time = "00:" + "0" + second;
                }

            }
        }
        return time;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Log.e("SoundSeek", "onSeekComplete:"+System.currentTimeMillis());
        // Moves the seek bar to where the seek landed, on the same scale as updatesb.
        int position = mp.getCurrentPosition();
        int mMax = mp.getDuration();
        int sMax = mySeekBar.getMax();
        mySeekBar.setProgress(position * sMax / mMax);
        // A seek on a paused player resumes it only under auto-play with a loaded resource.
        if (!mp.isPlaying() && autoPaly) {
            if (this.resource != null) {
                play();
            } else {
                Log.e("SoundPlayer", "no source load...");
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.e("SoundSeek", "onPrepared:"+System.currentTimeMillis());
        isPrepared = true;
        // Auto-play starts here only when no seek was recorded. With a recorded seek,
        // onSeekComplete starts it after the jump.
        if(autoPaly && skipTimes == 0){
            if (this.resource != null) {
                play();
            } else {
                Log.e("SoundPlayer", "no source load...");
            }
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // percent is used directly, so it lines up with the primary progress only when the seek
        // bar's max is 100.
        mySeekBar.setSecondaryProgress(percent);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // At the end of the track only the buttons are reset; the polling loop keeps running while
        // the player exists.
        initReplay();
    }

    @Override
    public void onPlayerPlay(Object resource) {
        try {
            // Starts the polling loop when MediaPlayerUtil reports playback; exceptions are only
            // logged.
            startSeekBarUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
