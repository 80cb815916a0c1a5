/*
 * Downloads an APK in the background while a status-bar notification shows its progress, then
 * opens the package installer on the finished file. onStartCommand builds the notification, the
 * message handler and the control receiver in prepareView before configWinUI reads the server
 * address and file names from preferences and starts the download, because the download callbacks
 * post to that handler and redraw those views. Progress goes from the download callback to
 * MyHandler, which redraws the notification, and out as a broadcast carrying download_precent.
 * Pause, resume and cancel come back through ServiceReceiver, which shares the flag field with the
 * callback.
 */
package com.pellaro.bw.update;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

public class UpdateService extends Service {

	protected FinalHttp fh;
	private RemoteViews views;
	private File file;
	private Intent myintent;
	/**
	 * Created in downApk and reused for every progress broadcast; its action is the same one
	 * ServiceReceiver is registered for.
	 */
	private Intent Broadcastintent;
	/**
	 * Editor for the "download" preferences, where the last reported percent and the flag are
	 * saved after each step and each control action.
	 */
	private SharedPreferences.Editor sharedata;
	private ServiceReceiver serviceReceiver;
	private String saveUrl;
	private MyHandler myHandler;
	private String url;
	/**
	 * precent is the raw latest percent, while download_precent is the last value actually shown,
	 * so updates fire only when the shown value would rise.
	 */
	private int precent;
	private NotificationManager downNotificationManager;
	private Notification notification;
	private int download_precent = 0;
	/**
	 * One fixed id, so every notify replaces the same notification and cancel removes it.
	 */
	private int notificationId = 123456789;
	private HttpHandler handler;

	private static File sdCardDir = Environment.getExternalStorageDirectory();
	private static final String filePath = sdCardDir.getAbsolutePath() + "/";
	/**
	 * True while the transfer should run; pause, cancel and success clear it, and onLoading stops
	 * the transfer once it reads false.
	 */
	private Boolean flag = true;

	@Override
	public IBinder onBind(Intent intent) {
		// Started with startService only; binding is not offered.
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Must come before configWinUI: downApk sends to myHandler and the callbacks update views,
		// both created here.
		this.prepareView();
		this.configWinUI();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		downNotificationManager.cancel(notificationId);
		unregisterReceiver(serviceReceiver);
		// handler is null if the download was never started.
		if (handler != null) {
			handler.stop();
		}
		super.onDestroy();
	}

	private void configWinUI() {
		SharedPreferences settings = getSharedPreferences("download", 0);
		sharedata = settings.edit();

		fh = new FinalHttp();

		SharedPreferences sp = getSharedPreferences("version", 0);
		String choiceAddress = PreferencesUtil.getPreferenceData(
				UpdateService.this, "choice_adress", null);
		// With choice_adress h and apkname a.apk, the URL is the R.string.http text followed by
		// h/files/mobile/a.apk.
		url = getResources().getString(R.string.http) + choiceAddress
				+ "/files/mobile/" + sp.getString("apkname", "");
		saveUrl = filePath + sp.getString("appname", "") + ".apk";

		file = new File(saveUrl);
		// 启动下载应用
		downApk();
	}

	private void prepareView() {
		// 视图应用程序
		downNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		notification = new Notification();
		notification.icon = android.R.drawable.stat_sys_download;
		notification.tickerText = getString(R.string.app_name) + "更新";
		notification.when = System.currentTimeMillis();
		// FLAG_NO_CLEAR stops the user from swiping it away, so it goes only through cancel in
		// onDestroy or message 4.
		notification.flags = Notification.FLAG_NO_CLEAR;
		notification.defaults = Notification.DEFAULT_LIGHTS;

		views = new RemoteViews(getPackageName(), R.layout.update);
		notification.contentView = views;

		// setLatestEventInfo needs a PendingIntent; this one wraps an empty Intent.
		myintent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				myintent, PendingIntent.FLAG_UPDATE_CURRENT);
		// 设置内容的意图
		notification.setLatestEventInfo(this, "", "", contentIntent);
		downNotificationManager.notify(notificationId, notification);
		// onStartCommand runs on the main thread, so this handler runs there and the download
		// callbacks reach the notification through it.
		myHandler = new MyHandler(Looper.myLooper(), this);

		serviceReceiver = new ServiceReceiver();
		IntentFilter fil = new IntentFilter();
		fil.addAction("wangcp.download.control");
		registerReceiver(serviceReceiver, fil);
	}

	private void downApk() {
		if (file.exists()) {
			file.delete();
		} else {
			try {
				file.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		precent = 0;
		download_precent = 0;
		// Message 3 redraws the bar; it reads the field download_precent, just reset to 0, not the
		// message's object.
		Message message = myHandler.obtainMessage(3, 0);
		myHandler.sendMessage(message);

		Broadcastintent = new Intent("wangcp.download.control");

		// false starts from the beginning; ServiceReceiver's resume passes true to continue the
		// partial file.
		start(false);
	}

	private void Instanll(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is required because the context passed in is the service, not an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	private void start(Boolean isContinue) {
		handler = fh.download(url, saveUrl, isContinue,
				new AjaxCallBack<File>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onLoading(long count, long current) {
						// For count 2000000 and current 530000, pre is 0.265 and precent becomes
						// 26.
						double pre = (double) current / (double) count;
						precent = (int) (100 * pre);
						if (flag) {
							// Reports only when the percent rises by at least one point: with 26
							// shown, another 26 is ignored and 27 redraws, broadcasts and saves,
							// so there are at most about a hundred updates.
							int precentTemp = precent - download_precent;
							if (precentTemp >= 1) {
								download_precent = precent;
								Message message = myHandler.obtainMessage(3,
										precent);
								myHandler.sendMessage(message);
								Broadcastintent.putExtra("download_precent",
										precent);
								sendBroadcast(Broadcastintent);
								sharedata.putInt("download_precent", precent);
								sharedata.putBoolean("download_flag", flag);
								sharedata.commit();
							}
						} else {
							// Once pause, cancel or success has cleared flag, the next progress
							// callback halts the transfer.
							stop();
						}
					}

					@Override
					public void onSuccess(File t) {
						// Clearing flag makes any late onLoading stop the handler; message 2 then
						// installs and stops the service.
						flag = false;
						Broadcastintent.putExtra("download_precent", 100);
						sendBroadcast(Broadcastintent);
						myHandler.sendEmptyMessage(2);
					}
				});
	}

	private void stop() {
		handler.stop();
	}

	@SuppressLint("HandlerLeak")
	@SuppressWarnings("deprecation")
	class MyHandler extends Handler {
		private Context context;

		public MyHandler(Looper looper, Context c) {
			super(looper);
			context = c;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg != null) {
				switch (msg.what) {
				case 0:
					Toast.makeText(context, msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
					break;
				case 2:
					download_precent = 0;
					Instanll(context);
					// stopSelf leads to onDestroy, which cancels the notification and unregisters
					// the receiver.
					stopSelf();
					break;
				case 3:
					views.setTextViewText(R.id.tvProcess, "已下载"
							+ String.valueOf(download_precent) + "%");
					/**
					 * setProgressBar .参数1：ProgressBar的id .参数2：总进度
					 * .参数3：当前进度 .参数4：是否确定进度
					 */
					views.setProgressBar(R.id.pbDownload, 100,
							download_precent, false);
					// RemoteViews changes appear only after the notification is posted again.
					notification.contentView = views;
					downNotificationManager.notify(notificationId,
							notification);
					break;
				case 4:
					downNotificationManager.cancel(notificationId);
					break;
				}
			}
		}
	}

	/**
	 * Reads the int extra ACTION: 1 pauses, 2 resumes from the partial file, 3 cancels and stops
	 * the service.
	 */
	public class ServiceReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// This service's own progress broadcasts use the same action without an ACTION extra,
			// so they read -1 and match no case.
			int action = intent.getIntExtra("ACTION", -1);
			switch (action) {
			case 1:
				flag = false;
				stop();
				views.setTextViewText(R.id.pro, "下载中断");
				views.setImageViewResource(R.id.Logo,
						R.drawable.quick_downloading_icon_1);
				notification.contentView = views;
				downNotificationManager.notify(notificationId, notification);
				sharedata.putInt("download_precent", download_precent);
				sharedata.putBoolean("download_flag", flag);
				sharedata.commit();
				break;
			case 2:
				flag = true;
				// flag is set first so that onLoading reports progress again for the resumed
				// transfer.
				start(true);
				views.setTextViewText(R.id.pro, "正在下载中");
				views.setImageViewResource(R.id.Logo,
						R.drawable.quick_download_icon);
				notification.contentView = views;
				downNotificationManager.notify(notificationId, notification);
				sharedata.putInt("download_precent", download_precent);
				sharedata.putBoolean("download_flag", flag);
				sharedata.commit();
				break;
			case 3:
				flag = false;
				download_precent = 0;
				stop();
				sharedata.putInt("download_precent", download_precent);
				sharedata.putBoolean("download_flag", flag);
				sharedata.commit();
				stopSelf();
				break;
			}
		}

	}
}
