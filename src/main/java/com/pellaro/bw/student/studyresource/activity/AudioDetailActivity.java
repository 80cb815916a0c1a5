/*
 * Shows one study-resource audio item, passed as JSON in the intent, and either plays it from
 * local storage or downloads it first. doInit parses the resource, binds the views and picks one
 * of three states: the file is already in the BwRes folder (load it into the player), a download
 * is tracked in the static source_downLoadId map (re-register and resume), or neither (show the
 * download button). The download service reports events to onChange, which turns them into
 * Messages for mHandler on the UI thread. mHandler switches between the download text, the
 * progress bar and the delete button. The event callback is registered before every start or
 * resume, so progress and completion reach this screen.
 */
package com.pellaro.bw.student.studyresource.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pellaro.cbb.download.db.DownLoadDbHelp;
import cn.com.pellaro.cbb.download.define.DownLoadState;
import cn.com.pellaro.cbb.download.define.Event;
import cn.com.pellaro.cbb.download.entity.DownLoadFileInfo;
import cn.com.pellaro.cbb.download.exception.NoThisDownloadException;
import cn.com.pellaro.cbb.download.inter.SimpleEventCallBack;
import cn.com.pellaro.cbb.download.services.DownloadUtil;

import com.alibaba.fastjson.JSON;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.bw.R;
import com.pellaro.bw.student.Model.StudyResource;
import com.pellaro.bw.utils.Tools;
import com.pellaro.bw.utils.custom.SoundPlayer;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 类作用描述
 *音频试听
 */
public class AudioDetailActivity extends BaseActivity implements View.OnClickListener,
        SimpleEventCallBack ,SoundPlayer.SoundPlayerInterface{

	private LinearLayout ll_back;
	private TextView tv_delete;//删除资源
	/**
	 * Id of the download task this screen follows. onChange drops events for other ids, and cancel
	 * and pause act on this id. It stays 0 until a download is started or found.
	 */
	private int DownFileId;
	private View line;
	private TextView start_downlaod,totle_length,current_length;
	private RelativeLayout rel_down;
	private ProgressBar down_progressBar;
	private LinearLayout ll_down_text;
	private RelativeLayout ll_down_progress;
	private ImageView img_downcancle;
	private String Download_url;
	private DownLoadFileInfo downLoadFile;
	private SoundPlayer soundPlayer;
	private String audio_Path;
	private Dialog dlg_del;
	private TextView tv_book_name,tv_time,tv_book_content;
	private StudyResource rescource;
	private Context context;
	/**
	 * Stays empty when createTime fails to parse; on a reused instance it keeps the previous
	 * resource's date.
	 */
	private String _CreatTime="";
	/**
	 * Last segment of the resource URL, used as the local name under BwRes for both the existence
	 * check and the download target, so the two always point at the same file.
	 */
	private String fileName = null;
	/**
	 * Maps resource id to download task id across activity instances, so reopening a resource
	 * whose download is running shows progress instead of the download button. Entries are dropped
	 * on success, failure and cancel, but not on pause.
	 */
	private static Map<Integer,Integer> source_downLoadId=new HashMap<Integer,Integer>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_study_resource_audio);
        super.onCreate(savedInstanceState);
    }
    @Override
    public void initControl() {
        Intent intent=getIntent();
        doInit(intent);
              
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance re-runs doInit so it rebinds the views and state to the new resource.
        doInit(intent);
    }
    
    public void doInit(Intent intent){
    	context=this;
        int fromType = intent.getIntExtra("fromType", 0);
        String wordRescource=intent.getExtras().getString("selectItem");
      rescource=JSON.parseObject(wordRescource, StudyResource.class);
      ll_down_text = (LinearLayout) findViewById(R.id.ll_down_text);
      ll_down_progress = (RelativeLayout) findViewById(R.id.ll_down_progress);
      ll_back=(LinearLayout)findViewById(R.id.ll_title_left_arrow);
      // fromType 1 hides the back arrow; INVISIBLE keeps its layout space.
      if(fromType==1){
    	  ll_back.setVisibility(View.INVISIBLE);	  
      }else{
        ll_back.setVisibility(View.VISIBLE);
      }        
        soundPlayer=(SoundPlayer)findViewById(R.id.audio_player);
        soundPlayer.setSoundPlayerInterface(this);
        img_downcancle=(ImageView)findViewById(R.id.img_downcancle);
        img_downcancle.setOnClickListener(this);
        ll_down_text.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        tv_delete=(TextView)findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(this);
        tv_delete.setText("删除音频");
        rel_down = (RelativeLayout) findViewById(R.id.rel_down);
        line = findViewById(R.id.line);
        start_downlaod=(TextView)findViewById(R.id.audio_start_downlaod);
        start_downlaod.setOnClickListener(this);
        tv_book_name=(TextView) findViewById(R.id.tv_book_name);
        tv_time=(TextView)findViewById(R.id.tv_time);
        tv_book_content=(TextView)findViewById(R.id.tv_book_content);
        tv_book_name.setText(rescource.getTitle());
        totle_length = (TextView) findViewById(R.id.audio_totle_length);
        current_length = (TextView) findViewById(R.id.audio_current_length);
        down_progressBar = (ProgressBar) findViewById(R.id.audio_down_progressBar);
        // Reduces "yyyy-MM-dd HH:mm:ss" to its date part, so a timestamp with 10:30:00 shows only
        // the yyyy-MM-dd prefix.
        SimpleDateFormat f_in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat f_out = new SimpleDateFormat("yyyy-MM-dd");
		try {
			_CreatTime= f_out.format(f_in.parse(rescource.getCreateTime()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
        tv_time.setText(_CreatTime);
        tv_book_content.setText(rescource.getContent());
        
        Download_url=rescource.getResourcePath();
        audio_Path=rescource.getResourcePath();
        // The File is used only to split off the name after the last separator; a URL ending in
        // "/res/lesson1.mp3" gives "lesson1.mp3".
        File f = new File(audio_Path);
		if (f != null) {
			fileName = f.getName();
		}
        // A local copy wins over any tracked download; only when there is none is the static map
        // consulted.
        if(CheckFileExists(fileName)){
        	ll_down_text.setVisibility(View.GONE);
        	tv_delete.setVisibility(View.VISIBLE);
        	audio_Path=getFilePath(fileName);
        	File file=new File(audio_Path);
        	soundPlayer.loadClip(file, false,0);
        }else{
        	 if(source_downLoadId.containsKey(rescource.getId())){
        		 ll_down_text.setVisibility(View.GONE);
        		 tv_delete.setVisibility(View.GONE);
        		 ll_down_progress.setVisibility(View.VISIBLE); 
        		DownFileId=source_downLoadId.get(rescource.getId());
        		// The callback must be registered before resuming, or progress and success events
        		// would not reach onChange.
        		DownloadUtil.getSimpleInstance(this).registEventCallBack(this);
        		try {
        		    DownloadUtil.getSimpleInstance(this).resumeDown(DownFileId);
        		} catch (NoThisDownloadException e) {
        		    e.printStackTrace();
        		}
        	 }
        }
    }

    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
    	switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			soundPlayer.setVoiceBar();
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			soundPlayer.setVoiceBar();
			return true;
		case KeyEvent.KEYCODE_HOME:
			soundPlayer.stop();
		    finish();
			break;
		case KeyEvent.KEYCODE_BACK:
			soundPlayer.stop();
		    finish();
		    break;
		}
    	return super.onKeyUp(keyCode, event);
	}
    
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.img_downcancle:
			// Cancelling also drops the map entry, so the next visit shows the download button
			// instead of resuming.
			DownloadUtil.getSimpleInstance(context).cancleDownLoad(DownFileId);
			source_downLoadId.remove(rescource.getId());
			ll_down_text.setVisibility(View.VISIBLE);
			ll_down_progress.setVisibility(View.GONE);
			break;
		case R.id.ll_title_left_arrow:
			soundPlayer.stop();
			// The back arrow pauses rather than cancels and leaves the map entry in place, so a
			// later visit resumes this task.
			DownloadUtil.getSimpleInstance(this).pauseDownLoad(DownFileId);
			finish();
			break;
		case R.id.audio_start_downlaod:
			// On Wi-Fi the download starts at once; otherwise a confirm dialog runs the same
			// lookup-then-start logic in its OK handler.
			if(isWifiAvailable()){
				Log.e("gych", rescource.getResourcePath());
				// A record already stored for this URL is reused instead of creating a second
				// task.
				DownLoadFileInfo dfi = checkDownLoadFile();
				if(dfi==null){
					doNewDownLoad();
				}else{
					DownFileId=dfi.getId();
					ll_down_text.setVisibility(View.GONE);
					ll_down_progress.setVisibility(View.VISIBLE);
					doCheckReDown(dfi);
				}
			}else{
				try {
					Tools.showDialog(context, "提示", "当前网络环境不是WIFI，是否继续下载?", "确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							ll_down_text.setVisibility(View.GONE);
							DownLoadFileInfo dfi = checkDownLoadFile();
							if (dfi == null) {
								doNewDownLoad();
							} else {
								DownFileId=dfi.getId();
								doCheckReDown(dfi);
							}
							ll_down_progress.setVisibility(View.VISIBLE);
						}
					}, "取消", null);
				} catch (Exception e) {
				}
				
			}
			break;
		case R.id.tv_delete:
			//删除资源
			showDialog();
			break;
		default:
			break;
		}
	}
	private void doCheckReDown(DownLoadFileInfo dfi) {
		// A completed record only switches the UI to the delete state; no clip is loaded here.
		if (dfi.getDownloadState() == DownLoadState.successed.getValue()) {
			ll_down_text.setVisibility(View.GONE);
			ll_down_progress.setVisibility(View.GONE);
			tv_delete.setVisibility(View.VISIBLE);
		} else {
			//继续下载
			source_downLoadId.put(rescource.getId(), dfi.getId());
		    DownloadUtil.getSimpleInstance(this).registEventCallBack(this);
		    try {
		        DownloadUtil.getSimpleInstance(this).resumeDown(dfi.getId());
		    } catch (NoThisDownloadException e) {
		        e.printStackTrace();
		    }
		}
	}
	private void doNewDownLoad() {
		ll_down_text.setVisibility(View.GONE);
		ll_down_progress.setVisibility(View.VISIBLE); 
		DownloadUtil.getSimpleInstance(this).registEventCallBack(this);
		downLoadFile = new DownLoadFileInfo();
		// Must match getFilePath's folder, or CheckFileExists would never see the finished file.
		downLoadFile.setSavePath(Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"BwRes");
		downLoadFile.setUrl(rescource.getResourcePath());
		downLoadFile.setFileName(fileName);
		// The callback was registered just above, before the task starts, so early events are not
		// missed.
		DownFileId=DownloadUtil.getSimpleInstance(this).downNewFile(downLoadFile,false,null);
		source_downLoadId.put(rescource.getId(), DownFileId);
	}
	public boolean CheckFileExists(String filename) {
		File f1 = new File(getFilePath(filename));
		if (f1.exists()) {
			return true;
		} else
			return false;
	}
	private String getFilePath(String filename) {
		// Builds external storage root + "/BwRes/" + filename, the same folder used as the
		// download save path.
		return Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"BwRes/"+filename;
	}
	private DownLoadFileInfo checkDownLoadFile(){
		String url =rescource.getResourcePath();
		// 转义单引号，避免拼接查询条件出错
		String safeUrl = url == null ? null : url.replace("'", "''");
		// For example, a URL containing it's becomes it''s inside the quoted literal.
		List<DownLoadFileInfo> list=DownLoadDbHelp.getSingleDb(this).findAllByWhere(DownLoadFileInfo.class, "url='"+safeUrl+"'");
		if(list!=null&&list.size()>0){
			// Only the first matching record is used.
			return list.get(0);
		}
		return null;
	}
	private boolean isWifiAvailable() {
		ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// CONNECTING also counts as Wi-Fi, so a link still being set up skips the confirm dialog.
		NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		return wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING;
	}
	public String isExits = "000000";
	/**
	 * Created as a field on the UI thread, so dispatchMessage runs there. Codes: 0 success, 1
	 * failure, 2 progress, 4 local file deleted.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The task is finished, so this screen stops listening.
				DownloadUtil.getSimpleInstance(AudioDetailActivity.this).unRegistEventCallBack(AudioDetailActivity.this);
				// Playback is loaded only if the activity is not closing; the view state below is
				// updated either way.
				if(!isFinishing()){
				    Tools.showToast(context,"下载成功");
					audio_Path=getFilePath(fileName);
		        	File file=new File(audio_Path);
		        	soundPlayer.loadClip(file, true,0);
				}
				ll_down_progress.setVisibility(View.GONE);
				ll_down_text.setVisibility(View.GONE);
				tv_delete.setVisibility(View.VISIBLE);
				break;
			case 1:
				// Failure cancels the task and returns the UI to the download button.
				DownloadUtil.getSimpleInstance(AudioDetailActivity.this).cancleDownLoad(DownFileId);
				Tools.showToast(context, "下载失败");
				ll_down_text.setVisibility(View.VISIBLE);
				tv_delete.setVisibility(View.GONE);
				ll_down_progress.setVisibility(View.GONE);
				break;
			case 2:
				try {
					// Keys must match those written in onChange's onLoading branch.
					Integer progress = Integer.valueOf(msg.getData()
							.getInt("progress"));
					String totleString = msg.getData().getString("totle_length");
					String currentString = msg.getData().getString("current_length");
					down_progressBar.setProgress(progress);
					totle_length.setText(totleString);
					current_length.setText(currentString);
				} catch (Exception e) {
				}
				break;
			case 4:
				//数据删除
				down_progressBar.setProgress(0);
				totle_length.setText("");
				current_length.setText("");
				tv_delete.setVisibility(View.GONE);
				ll_down_progress.setVisibility(View.GONE);
				ll_down_text.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onChange(Event event, DownLoadFileInfo downLoadFileInfo,String msg) {
		// Several screens may share the download service; only events for this screen's task are
		// handled.
		if(DownFileId==downLoadFileInfo.getId()){
			if (Event.onSuccess == event) {
				String realPath = downLoadFileInfo.getRealFilePath();
				// Success posts code 0 and removes the map entry so later visits use the local
				// file instead.
				mHandler.sendEmptyMessage(0);
				if(source_downLoadId.containsKey(rescource.getId())){
					source_downLoadId.remove(rescource.getId());
				}
			} else if (Event.onFail == event) {
				Message message = new Message();
				message.what = 1;
				message.obj = msg;
				if(source_downLoadId.containsKey(rescource.getId())){
					source_downLoadId.remove(rescource.getId());
				}
				// The entry is removed before posting so a reopened screen does not try to resume
				// a failed task.
				mHandler.sendMessage(message);
			} else if (Event.onLoading == event){
				Message message = new Message();
				message.what = 2;
				Bundle bundleData = new Bundle();
				/* 百分比 */
				bundleData.putInt("progress",downLoadFileInfo.getProgressInt());
				/* 文件总长度 */
				bundleData.putString("totle_length",downLoadFileInfo.getFileLengthMb());
				/* 下载的长度 */
				bundleData.putString("current_length",downLoadFileInfo.getCurrentFileLengthMb());
				message.setData(bundleData);
				mHandler.sendMessage(message);
			} else if (Event.onCancle == event) {
				Message message = new Message();
				message.what = 3;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops the service from calling back into a destroyed activity.
		DownloadUtil.getSimpleInstance(this).unRegistEventCallBack(this);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Pauses rather than cancels, keeping the map entry so the download can be resumed later.
		DownloadUtil.getSimpleInstance(this).pauseDownLoad(DownFileId);
		finish();
	}
	@Override
	public void onPlayerPlay(Object id) {
		// A null id is taken to mean no clip is loaded, so pressing play starts the download
		// through the download button. performClick re-runs onClick, including its own Wi-Fi
		// check.
		if(id==null){
			//未下载，加载mp3
	    	if(isWifiAvailable()){
				start_downlaod.performClick();
			}else{
				try {
					Tools.showDialog(context, "提示", "当前网络环境不是WIFI，是否继续下载?", "确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							start_downlaod.performClick();
						}
					}, "取消", null);
				} catch (Exception e) {}
				
			}
		}
	}
		/**
		 * Builds the delete confirmation from the pop_submit layout; OK cancels the task, stops
		 * playback and deletes the local file, and Cancel only closes the dialog.
		 */
		private void showDialog(){			
		    LinearLayout lin1 = (LinearLayout) getLayoutInflater().inflate(R.layout.pop_submit,null);
			dlg_del = new Dialog(this, R.style.dialog_style);
			TextView tv_msg = (TextView) lin1.findViewById(R.id.tv_msg);
			tv_msg.setText("确定要删除该音频吗");
			Button btn_ok = (Button) lin1.findViewById(R.id.button_ok);
			Button button_cancle = (Button) lin1.findViewById(R.id.button_cancle);
			dlg_del.setContentView(lin1);
			dlg_del.show();
			btn_ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancel, stop and delete run in this order, so the file is removed only after
					// downloading and playback on it have stopped.
					DownloadUtil.getSimpleInstance(AudioDetailActivity.this).cancleDownLoad(DownFileId);
					soundPlayer.stop();
					File file=new File(getFilePath(fileName));
					doleteFile(file);
					dlg_del.dismiss();
				}
			});
			button_cancle.setOnClickListener(new OnClickListener() {// 点击事件
				@Override
				public void onClick(View v) {
					dlg_del.dismiss();
				}
			});
		}
		private void doleteFile(final File file){
			final ProgressDialog dialog=new ProgressDialog(context);
			dialog.setTitle("提示:");
			dialog.setMessage("正在删除,请稍后...");
			dialog.setCancelable(false);
			dialog.show();
			// Deletion runs off the UI thread; success is reported through mHandler code 4, which
			// resets progress and shows the download button again.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						if(deleteFoder(file)){
							dialog.dismiss();
							Message message = new Message();
							message.what=4;
							mHandler.sendMessage(message);
						}else{
							Tools.showToast(context, "删除文件失败请重试！");
						}
					} catch (Exception e) {
						e.printStackTrace();
						dialog.dismiss();
					}
				}
			}).start();
		}
	    /**
	     * Returns true for a missing path or a regular file (after calling delete), and false for
	     * a directory, which is left in place.
	     */
	    public static boolean deleteFoder(File file) {
	        boolean tof=true;
	        if (file.exists()) {// 判断文件是否存在
	            if (file.isFile()) {// 判断是否是文件
	                file.delete();// 删除文件
	            } else {
	                tof=false;
	            }
	        }
	        return tof;
	    }
}
