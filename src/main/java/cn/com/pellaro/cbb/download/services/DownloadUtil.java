/*
 * Runs file downloads for the whole process from one shared instance, persisting each task as a
 * DownLoadFileInfo row in FinalDb and fetching it with FinalHttp into a temp file that is renamed
 * to the real path once its length matches the stored total. Live tasks sit in the downloading
 * table keyed by id, each holding its notification and HttpHandler; pause, cancel and restart look
 * there first and fall back to the database. Every state or progress change becomes an EventInfo
 * queued on an EventPublisher, whose background thread hands it to registered callbacks: simple
 * ones directly, trusteeship ones on the main thread, where their adapter lists are also updated.
 * getSimpleInstance must be called before anything else, because it supplies the context,
 * notification manager and database the other methods use.
 */
package cn.com.pellaro.cbb.download.services;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import cn.com.pellaro.cbb.download.activity.DownCenterMainActivity;
import cn.com.pellaro.cbb.download.db.DownLoadDbHelp;
import cn.com.pellaro.cbb.download.define.DownLoadState;
import cn.com.pellaro.cbb.download.define.Event;
import cn.com.pellaro.cbb.download.entity.DownLoadFileInfo;
import cn.com.pellaro.cbb.download.entity.EventInfo;
import cn.com.pellaro.cbb.download.entity.NotificationInfo;
import cn.com.pellaro.cbb.download.exception.NoThisDownloadException;
import cn.com.pellaro.cbb.download.inter.EventCallBack;
import cn.com.pellaro.cbb.download.inter.SimpleEventCallBack;
import cn.com.pellaro.cbb.download.inter.TrusteeshipEventCallBack;
import cn.com.pellaro.cbb.download.util.EnvironmentUtil;
import cn.com.pellaro.cbb.download.util.HttpUtil;
import cn.com.pellaro.cbb.download.util.NetUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

/**
 * 应用业务Service
 */
@SuppressLint({"HandlerLeak","UseSparseArrays"})
public class DownloadUtil {
	// Log tag used only by the failure handler; the other log calls pass a fixed tag of their own.
	private final String TAG = "DownloadService";
	// Created by the first getSimpleInstance call and never reset in this class, so task tables,
	// callbacks and the publisher outlive any single activity.
	private static DownloadUtil service;
	// Replaced on every getSimpleInstance call, so toasts, network checks and notification intents
	// use the most recently passed context.
	private Context context;
	//正在下载的任务列表
	private Hashtable<Integer, NotificationInfo> downloading = new Hashtable<Integer, NotificationInfo>();
	//任务通知管理器
	private NotificationManager nm;
	//事件回调列表
	private Hashtable<EventCallBack,Long> globalCallBacks = new Hashtable<EventCallBack,Long>();
	//FinalDb 用于业务数据处理
	private FinalDb db;
	//当前下载数量
	private int currentDownLoadCount = 0; 
	
	//失败时是否隐藏通知
	private boolean failHidenNotie = false;
	
	//存储空间判断缓存值
	private final long downLoadBuffer = 1024 * 1024;
	
	// Time of the latest pause request per task id; onLoading drops progress reports that arrive
	// within 1000 ms of it. Entries are only cleared by getSimpleInstance.
	private Map<Integer, Long> pauseMap = new HashMap<Integer, Long>(); 
	
	// Bound to the main looper; doPublish posts trusteeship deliveries through it so adapter lists
	// are changed on the UI thread.
	private Handler uiHandler = new Handler(Looper.getMainLooper());
	
	// Instances come only from getSimpleInstance.
	private DownloadUtil(){
	}
	
	/**
	 * 获取实例
	 * @param context 上下文
	 * @return
	 */
	public static DownloadUtil getSimpleInstance(Context context){
		// Created lazily on the first call.
		if(service == null){
			service = new DownloadUtil();
		}
		// The notification manager and database are taken from the first context that reaches
		// these checks and kept afterwards.
		if(service.nm == null){
			service.nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		if(service.db == null){
			service.db = DownLoadDbHelp.getSingleDb(context);
		}
		// Unlike nm and db, the context, the pause times and the stale-state check are refreshed
		// on every call, so each call scans the whole task table.
		service.context = context;
		service.pauseMap.clear();
		service.checkData();
		return service;
	}
	
	// A row still marked downloading but absent from the in-memory downloading table has no
	// running transfer behind it, so it is saved as paused; rows whose id is live are left alone.
	private void checkData(){
		List<DownLoadFileInfo> list = db.findAll(DownLoadFileInfo.class);
		if(list != null && list.size() > 0){
			for(DownLoadFileInfo df : list){
					if(!downloading.containsKey(df.getId()) && df.getDownloadState() == DownLoadState.downLoading.getValue()){
						df.setDownloadState(DownLoadState.pause.getValue());
						db.update(df);
					}
			}
		}
	}
	
	/**
	 * 断点续传
	 * @param downLoadId
	 * @throws NoThisDownloadException 
	 */
	public void resumeDown(int downLoadId) throws NoThisDownloadException{
		// The network check comes before any database or file work; without a network the method
		// shows a toast and returns without throwing.
		if(!NetUtil.getSingleInstance(context).isAvailable()){
			Toast.makeText(context, "网络状态不可用", Toast.LENGTH_LONG).show();
			return;
		}
		try {
			// The exception thrown for an unknown id is caught by the catch below and only
			// printed, so it does not reach the caller.
			DownLoadFileInfo downLoadFile = db.findById(downLoadId, DownLoadFileInfo.class);
			if(downLoadFile == null){
				throw new NoThisDownloadException(downLoadId);
			}else{//判断目标文件是否存在
				// Only the real file is deleted; the temp file is kept so the transfer can
				// continue from it, and the later rename gets an empty target.
				File targetFile = new File(downLoadFile.getRealFilePath());
				if(targetFile.exists()){
					targetFile.delete();//存在就先删除
				}
			}
			//检查下载路径下是否存在临时文件
			if(checkDowonLoad(downLoadFile)){
				Class<?> cls = getCalss(downLoadFile);
				if(downLoadFile.isShowNotification())
					doNoteReStart(downLoadFile);
				// isResume is true, so FinalHttp is asked to continue into the existing temp file.
				downFile(downLoadFile,cls,true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 切换到可用状态
	 * @param downLoadFile
	 */
	private void doNoteReStart(DownLoadFileInfo downLoadFile){
		// Needs a live downloading entry that already has a notification; without one the lookup
		// throws, the exception is printed and nothing is shown.
		try {
			NotificationInfo notificationInfo = downloading.get(downLoadFile.getId());
			Notification notification = notificationInfo.getNotification();
			notification.icon = android.R.drawable.stat_sys_download;
			nm.notify(downLoadFile.getId(), notification);
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 重新下载
	 * @param downLoadId
	 * @throws NoThisDownloadException 
	 */
	public void reDown(int downLoadId) throws NoThisDownloadException{
		// Unlike resumeDown, both files are deleted first; checkDowonLoad then finds no temp file
		// and resets the stored length to 0, so progress restarts from zero.
		if(!NetUtil.getSingleInstance(context).isAvailable()){
			Toast.makeText(context, "网络状态不可用", Toast.LENGTH_LONG).show();
			return;
		}
		try {
			DownLoadFileInfo downLoadFile = db.findById(downLoadId, DownLoadFileInfo.class);
			if(downLoadFile == null){
				throw new NoThisDownloadException(downLoadId);
			}else{
				//临时文件存在就删除
				File tempFile = new  File(downLoadFile.getTempFilePath());  
				if(tempFile.exists()) tempFile.delete();
				//判断目标文件是否存在
				File targetFile = new File(downLoadFile.getRealFilePath());
				if(targetFile.exists()) targetFile.delete();
			}
			if(checkDowonLoad(downLoadFile)){
				Class<?> cls = getCalss(downLoadFile);
				downFile(downLoadFile,cls,true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 检查下载状态
	 * @return
	 */
	private boolean checkDowonLoad(DownLoadFileInfo downLoadFile){
		boolean result = false;
		// Both branches below apply identical rules to the temp file; the outer test only changes
		// what is logged. A stored total of 0 always lands in the second branch.
		if(downLoadFile.getFileLegth() != 0 && downLoadFile.getFileLegth() == downLoadFile.getCurrentLength()){
			Log.d("gych", "当前下载长度 等于 目标文件长度:" + downLoadFile.getFileLegth());
			File tempFile = new File(downLoadFile.getTempFilePath());
			if(tempFile.exists()){
				Log.d("gych", "存在临时文件：" + downLoadFile.getTempFilePath());
				long tempFileLength = tempFile.length();
				long tartgetFileLength = downLoadFile.getFileLegth();
				// Example: total 1000 and temp 1200 bytes, so the temp file is deleted, the stored
				// length set to 0, and the start depends only on the storage check.
				if( tempFileLength > tartgetFileLength){
					Log.d("gych", "临时文件长度(" + tempFileLength + ") 大于 目标文件长度(" + tartgetFileLength + ")");
					tempFile.delete();
					downLoadFile.setCurrentLength(0);
					db.update(downLoadFile);
					result = checktMemoryAvable(downLoadFile);
				}else if( tempFileLength  == tartgetFileLength){
					Log.d("gych", "临时文件长度(" + tempFileLength + ") 等于 目标文件长度(" + tartgetFileLength + ")");
					// A successful rename finishes the task and leaves result false, so the caller
					// starts no download; only a failed rename deletes the temp file and restarts
					// from zero.
					boolean flag = tryReName(tempFile,downLoadFile);
					if(flag){
						Log.d("gych", "重命名失败");
					}else{
						Log.d("gych", "重命名失败后删除临时文件重新下载");
						tempFile.delete();
						downLoadFile.setCurrentLength(0);
						db.update(downLoadFile);
						result = checktMemoryAvable(downLoadFile);
					}
				}else{
					Log.d("gych", "临时文件长度(" + tempFileLength + ") 小于 目标文件长度(" + tartgetFileLength + ")");
					// A shorter temp file is kept as partial data; whether the transfer continues
					// depends on the storage check.
					result = checktMemoryAvable(downLoadFile);
				}
			}else{
				// With no temp file there is nothing to continue from, so the stored length is
				// reset to 0 before the storage check.
				Log.d("gych", "不存在临时文件：" + downLoadFile.getTempFilePath() + "重新下载...");
				downLoadFile.setCurrentLength(0);
				db.update(downLoadFile);
				result = checktMemoryAvable(downLoadFile);
			}
		}else{
			Log.d("gych", "当前下载长度(" + downLoadFile.getCurrentLength() + ") 不等于 目标文件长度(" + downLoadFile.getFileLegth() + ")");
			File tempFile = new File(downLoadFile.getTempFilePath());
			if(tempFile.exists()){
				Log.d("gych", "存在临时文件：" + downLoadFile.getTempFilePath());
				long tempFileLength = tempFile.length();
				long tartgetFileLength = downLoadFile.getFileLegth();
				// With a stored total of 0 (unknown), any non-empty temp file counts as longer and
				// is deleted; e.g. a 500-byte temp file against total 0 is removed and the length
				// reset.
				if( tempFileLength > tartgetFileLength){
					Log.d("gych", "临时文件长度(" + tempFileLength + ") 大于 目标文件长度(" + tartgetFileLength + ")");
					tempFile.delete();
					downLoadFile.setCurrentLength(0);
					db.update(downLoadFile);
					result = checktMemoryAvable(downLoadFile);
				}else if( tempFileLength  == tartgetFileLength){
					Log.d("gych", "临时文件长度(" + tempFileLength + ") 等于 目标文件长度(" + tartgetFileLength + ")");
					boolean flag = tryReName(tempFile,downLoadFile);
					if(flag){
						Log.d("gych", "重命名失败");
					}else{
						Log.d("gych", "重命名失败后删除临时文件重新下载");
						tempFile.delete();
						downLoadFile.setCurrentLength(0);
						db.update(downLoadFile);
						result = checktMemoryAvable(downLoadFile);
					}
				}else{
					Log.d("gych", "临时文件长度(" + tempFileLength + ") 小于 目标文件长度(" + tartgetFileLength + ")");
					result = checktMemoryAvable(downLoadFile);
				}
			}else{
				Log.d("gych", "不存在临时文件：" + downLoadFile.getTempFilePath() + "重新下载...");
				downLoadFile.setCurrentLength(0);
				db.update(downLoadFile);
				result = checktMemoryAvable(downLoadFile);
			}
		}
		return result;
	}
	
	// A rename that returns false counts as failure; a rename that throws is tried once more. On
	// success the task is marked complete, onSuccess is sent, and the task is dropped from downloading.
	private boolean tryReName(File tempFile,DownLoadFileInfo downLoadFile){
		File realFile = new  File(downLoadFile.getRealFilePath());
		boolean isSuccess = true;
		try {
			isSuccess = tempFile.renameTo(realFile);
		} catch (Exception e) {
			// isSuccess is reset before the retry, so after it the value comes from the second
			// renameTo, or is false if that also throws.
			isSuccess = true;
			e.printStackTrace();
			try {
				isSuccess = tempFile.renameTo(realFile);
			} catch (Exception e1) {
				isSuccess = false;
			}
		}
		if(isSuccess){
			downLoadFile.setDownloadState(DownLoadState.successed.getValue());
			downLoadFile.setCurrentLength(downLoadFile.getFileLegth());
			downLoadFile.setSpeed(0);
			db.update(downLoadFile);
			publishEvent(Event.onSuccess,downLoadFile,null );
			// doSuccessNotify reads the task's notification from downloading, so it must run
			// before the entry is removed on the next line.
			if(downLoadFile.isShowNotification()) doSuccessNotify(downLoadFile);
			downloading.remove(downLoadFile.getId());
			return true;
		}else{
			// After this toast checkDowonLoad deletes the temp file and restarts the task from
			// zero.
			Toast.makeText(context, "多次重试后失败，建议删除后重新下载！", Toast.LENGTH_LONG).show();
		}
		return false;
	}
	
	private boolean checktMemoryAvable(DownLoadFileInfo downLoadFile){
		Log.i("gych", "检查存储空间....");
		long curentFileLength = 0;
		// Bytes already on disk are subtracted only when the stored length is 0 or less, using the
		// temp file's size; otherwise the whole remote size is requested.
		if(downLoadFile.getCurrentLength() <= 0){
			File f = new File(downLoadFile.getTempFilePath());
			if(f != null && f.exists()){
				curentFileLength = f.length();
			}
		}
		// Size reported for the url by HttpUtil.getFileLength; a result of 0 or less makes
		// requestSize non-positive, and the method then returns true without checking storage.
		long fileLength = HttpUtil.getFileLength(downLoadFile.getUrl());
		/* 要请求的大小 */
		long requestSize = (fileLength - curentFileLength);
		if(requestSize > 0){
			int type = EnvironmentUtil.getMemoryType(downLoadFile.getSavePath());
			long availableSize = 0;
			// Type 0 reads internal and type 1 external free space; any other type leaves
			// availableSize at 0, which fails the check below.
			if(type == 0){//getInternalMemorySize
				availableSize = EnvironmentUtil.getAvailableInternalMemorySize();
			}else if(1 == type){
				availableSize = EnvironmentUtil.getAvailableExternalMemorySize();
			}
			// Requires free space of at least requestSize plus a 1 MiB margin: requestSize
			// 40,000,000 needs more than 41,048,576 bytes, so 41,000,000 available fails.
			if(availableSize <= 0 || requestSize + downLoadBuffer > availableSize){
				Toast.makeText(context, "请检查存数卡确保足够存储空间后再下载。。。", Toast.LENGTH_LONG).show();
				Log.i("gych", "存储空间不足");
				return false;
			}
		}
		Log.i("gych", "存储空间充足");
		return true;
	}
	
	/**
	 * 
	 * @param downLoadFile 下载任务信息
	 * @param clickGoPage 用户点击通知是否跳转
	 * @param goToPageActivity 用户点击下载进度跳转的页面
	 * @return int
	 * 	-1失败
	 * 	其它为下载任务标识
	 */
	public int downNewFile(DownLoadFileInfo downLoadFile,boolean clickGoPage,Class goToPageActivity){
		// Returns -1 without network or enough storage; otherwise the task id from downFile.
		// isResume is false here, so a new transfer is requested rather than continuing a temp
		// file.
		int i = -1;
		if(!NetUtil.getSingleInstance(context).isAvailable()){
			Toast.makeText(context, "网络状态不可用", Toast.LENGTH_LONG).show();
			return i;
		}
		if(checktMemoryAvable(downLoadFile)){
			//判断用户点击通知是否跳转至指定界面
			if(clickGoPage){
				if(goToPageActivity == null){
					goToPageActivity = DownCenterMainActivity.class;
				}
			}else{
				goToPageActivity = null;
			}
			i = downFile(downLoadFile,goToPageActivity,false);
		}
		return i;
	}
	
	/**
	 * 注册事件回调
	 * @param callBack 回调接口实现
	 */
	public void registEventCallBack(EventCallBack callBack){
		// Pruning runs first so a re-created activity of the same class replaces its earlier
		// instance before being added.
		clearUnActivityObject(callBack);
		if(callBack instanceof TrusteeshipEventCallBack){
			//在注册进来的时候判断当前是否有正在进行的下载，如果有，则添加并向UI层添加进度条
			TrusteeshipEventCallBack trusteeshipEventCallBack = (TrusteeshipEventCallBack)callBack;
			List<DownLoadFileInfo> downLoadFiles = trusteeshipEventCallBack.getAdapterList();
			if(downLoadFiles == null){
				downLoadFiles = new ArrayList<DownLoadFileInfo>();
				trusteeshipEventCallBack.setAdapterList(downLoadFiles);
			}
			// Tasks already running are put at the front of the callback's list unless an equal
			// entry is there, so a screen opened mid-download shows them at once.
			if(downloading.size() > 0){
				Iterator<Integer> it = downloading.keySet().iterator();
				while(it.hasNext()){
					int downloadId = it.next();
					NotificationInfo ni = downloading.get(downloadId);
					if(ni.getDownLoadFile() != null && (!downLoadFiles.contains(ni.getDownLoadFile())))
						downLoadFiles.add(0, ni.getDownLoadFile());
				}
			}
		}else if(callBack instanceof SimpleEventCallBack){//如果注册的是简单模型的回调，则直接添加
			
		}
		// The stored time doubles as the last onLoading delivery time; a progress event within
		// 1000 ms of registering therefore updates the list but does not call onChange.
		globalCallBacks.put(callBack,System.currentTimeMillis());
	}
	
	@SuppressLint("NewApi")
	private void clearUnActivityObject(EventCallBack callBack){
		// Only callbacks that are activities can be pruned here; other callbacks stay until
		// unregistered.
		if(globalCallBacks != null){
			List<EventCallBack> list = new ArrayList<EventCallBack>();
			Iterator<EventCallBack> it = globalCallBacks.keySet().iterator();
			while(it.hasNext()){
				EventCallBack eventCallBack = it.next();
				// Callbacks that are activities are pruned when destroyed or finishing, or when
				// the new callback has the same class.
				if(eventCallBack instanceof Activity){
					Activity activity = (Activity)eventCallBack;
					if(activity.isDestroyed() || activity.isFinishing())list.add(eventCallBack);
					else{
						if(eventCallBack.getClass().toString().equals(callBack.getClass().toString())){
							list.add(eventCallBack);
						}
					}
				}
			}
			// Removal happens after the scan so the key-set iterator is not used once the table
			// has changed.
			if(list.size() > 0){
				for(EventCallBack ec : list){
					globalCallBacks.remove(ec);
				}
			}
		}
	}
	
	/**
	 * 反注册事件回调
	 * @param callBack 回调接口实现
	 */
	public void unRegistEventCallBack(EventCallBack callBack){
		// Trusteeship deliveries already posted check containsKey when they run, so they do
		// nothing after this removal.
		if(globalCallBacks != null && globalCallBacks.containsKey(callBack))globalCallBacks.remove(callBack);
	}
	
	/**
	 * 当前下载状态和进度发生变化时候，通过已注册的回调事件将信息发送给UI层
	 */
	private void publishEvent(Event event,DownLoadFileInfo downLoadFile,String msg){
		// Returns right after queuing; delivery happens later on the publisher's thread, so
		// callers continue before any callback runs.
		Log.i("gych", "publishEvent:" + event);
		EventInfo eventInfo = new EventInfo();
		eventInfo.setEvent(event);
		eventInfo.setDownLoadFile(downLoadFile);
		eventInfo.setMsg(msg);
		publisher.publishEvent(eventInfo);
	}
	
	/**
	 * 发布事件
	 * @param eventInfo
	 */
	@SuppressLint("NewApi")
	private void doPublish(final EventInfo eventInfo) {
		// Keys are copied into an array first, so callbacks registered or removed during delivery
		// do not disturb the loop. An exception from a simple callback ends delivery of this event
		// to the remaining callbacks.
		try {
			if(globalCallBacks != null && globalCallBacks.size() > 0){
				Object[] objects = globalCallBacks.keySet().toArray();
				EventCallBack[] arrays = null;
				if(objects != null){
					arrays = new EventCallBack[objects.length];
					for(int i = 0 ;i < objects.length; i++){
						arrays[i] = (EventCallBack)objects[i];
					}
				}
				if(arrays != null){
					for (EventCallBack callBack : arrays) {
						if(callBack != null){
							// Finishing or destroyed activities are skipped but stay registered
							// until the next registration prunes them.
							if(callBack instanceof Activity){
								Activity activity = (Activity)callBack;
								if(activity.isDestroyed() || activity.isFinishing())continue;
							}
							if(callBack instanceof TrusteeshipEventCallBack){
								// The adapter's list is changed on the UI thread, whose list view reads
								// it, and only while the callback is still registered.
								final EventCallBack trusteeship = callBack;
								uiHandler.post(new Runnable() {
									public void run() {
										try {
											if(globalCallBacks.containsKey(trusteeship))doTrusteeshipEventCallBack(trusteeship, eventInfo.getEvent(), eventInfo.getDownLoadFile(), eventInfo.getMsg());
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
							}else if(callBack instanceof SimpleEventCallBack){
								// Simple callbacks run on the publisher's background thread, not
								// the UI thread.
								doSimpleEventCallBack(callBack, eventInfo.getEvent(), eventInfo.getDownLoadFile(), eventInfo.getMsg());
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 简单事件回调处理方法
	 * @param callBack
	 * @param event
	 * @param downLoadFile
	 * @param msg
	 */
	private void doSimpleEventCallBack(EventCallBack callBack,Event event,DownLoadFileInfo downLoadFile,String msg){
		// Passes the event through unchanged; simple callbacks get no list handling.
		SimpleEventCallBack trusteeshipCallBack = (SimpleEventCallBack)callBack;
		trusteeshipCallBack.onChange(event, downLoadFile, msg);
	}
	
	/**
	 * 托管事件回调处理方法
	 * @param callBack
	 * @param event
	 * @param downLoadFile
	 * @param msg
	 */
	private void doTrusteeshipEventCallBack(EventCallBack callBack,Event event,DownLoadFileInfo downLoadFile,String msg){
		// Entries are matched by indexOf, i.e. by DownLoadFileInfo.equals, and each event sets the
		// matching entry's state before onChange, so the list is current when the callback reads
		// it.
		TrusteeshipEventCallBack trusteeshipCallBack = (TrusteeshipEventCallBack)callBack;
		List<DownLoadFileInfo> adapterList = trusteeshipCallBack.getAdapterList();
		if(adapterList == null){
			adapterList = new ArrayList<DownLoadFileInfo>();
			trusteeshipCallBack.setAdapterList(adapterList);
		}
		if(Event.onPause.equals(event)){
			int index = adapterList.indexOf(downLoadFile);
			if(index >= 0){
				adapterList.get(index).setDownloadState(DownLoadState.pause.getValue());
			}
			trusteeshipCallBack.onChange(event, downLoadFile, msg);
		}else if(Event.onCancle.equals(event)){
			// A null file comes only from cancleAll when no row was cancelled, and empties the
			// whole list.
			if(downLoadFile == null){
				adapterList.clear();
			}else{
				int index = adapterList.indexOf(downLoadFile);
				if(index >= 0){
					adapterList.remove(index);
				}
			}
			trusteeshipCallBack.onChange(event, downLoadFile, msg);
		}else if(Event.onStart.equals(event)){
			// Added at the front only if absent, so repeated starts do not duplicate a row.
			if(adapterList.indexOf(downLoadFile) == -1){
					downLoadFile.setDownloadState(DownLoadState.downLoading.getValue());
					adapterList.add(0, downLoadFile);
			}
			trusteeshipCallBack.onChange(event, downLoadFile, msg);
		}else if(Event.onFail.equals(event)){
			int index = adapterList.indexOf(downLoadFile);
			if(index >= 0){
				adapterList.get(index).setDownloadState(DownLoadState.failed.getValue());
			}
			trusteeshipCallBack.onChange(event, downLoadFile, msg);
		}else if(Event.onLoading.equals(event)){
			refreshProgressData(callBack, downLoadFile);
			// Example: last delivery at 10,000 ms; an event at 10,600 only updates the list, one
			// at 11,000 calls onChange and stores 11,000 as the new time.
			if(System.currentTimeMillis() - globalCallBacks.get(callBack) >= 1000){
				trusteeshipCallBack.onChange(event, downLoadFile, msg);
				globalCallBacks.put(trusteeshipCallBack,System.currentTimeMillis());
			}
		}else if(Event.onSuccess.equals(event)){
			int index = adapterList.indexOf(downLoadFile);
			if(index >= 0){
				adapterList.get(index).setDownloadState(DownLoadState.successed.getValue());
			}
			trusteeshipCallBack.onChange(event, downLoadFile, msg);
		}
	}
	/**
	 * 获取DownLoadFileInfo数据列表
	 * @param callBack
	 * @return
	 */
	private List<DownLoadFileInfo> getDownLoadFileList(EventCallBack callBack){
		// Returns null for simple callbacks, so refreshProgressData leaves them untouched.
		List<DownLoadFileInfo> adapterList = null;
		if(callBack instanceof TrusteeshipEventCallBack){
			TrusteeshipEventCallBack trusteeshipCallBack = (TrusteeshipEventCallBack)callBack;
			 adapterList = trusteeshipCallBack.getAdapterList();
		}else if(callBack instanceof SimpleEventCallBack){
		}
		return adapterList;
	}
	/**
	 * 刷新思路
	 * @param callBack
	 * @param downLoadFile
	 */
	private void refreshProgressData(EventCallBack callBack,DownLoadFileInfo downLoadFile){
		List<DownLoadFileInfo> adapterList = getDownLoadFileList(callBack);//直接从call里取得DownLoadFile的列表实际是和Adapter的List都指向了内存里的同一个列表
		if(adapterList != null){
			// Progress fields are copied into the list's element, which may be a different object
			// from the event's file that only equals it.
			int index = adapterList.indexOf(downLoadFile);
			if(index >= 0){
				adapterList.get(index).setDownloadState(DownLoadState.downLoading.getValue());
				adapterList.get(index).setCurrentLength(downLoadFile.getCurrentLength());
				adapterList.get(index).setFileLegth(downLoadFile.getFileLegth());
				adapterList.get(index).setSpeed(downLoadFile.getSpeed());
			}
		}
	}
	
	/**
	 * 暂停下载任务
	 * @param downLoadId 下载任务唯一标识
	 * true -成功 false失败
	 */
	public boolean pauseDownLoad(int downLoadId){
		// The pause time is recorded first, so progress reports arriving while the handler stops
		// are filtered out by onLoading.
		boolean result = false;
		try {
			pauseMap.put(downLoadId, System.currentTimeMillis());
			if(downloading.containsKey(downLoadId)){
				NotificationInfo ni = downloading.get(downLoadId);
				if(ni != null){
					if(ni.getHandler()!= null){
						ni.getHandler().stop();
					}
					DownLoadFileInfo downLoadFile = ni.getDownLoadFile();
					if(downLoadFile != null){
						if(downLoadFile.isShowNotification()){
							doNotePause(downLoadFile);
						}
						downLoadFile.setDownloadState(DownLoadState.pause.getValue());
						// stopType is set to 1 on pause, 0 on failure and -1 when a download is
						// added.
						downLoadFile.setStopType(1);
						db.update(downLoadFile);
						publishEvent(Event.onPause,downLoadFile,null);
					}
				}
			}else{
				// For a task not running in memory only the stored row is changed; an unknown id
				// returns false, while every other path returns true unless an exception occurs.
				DownLoadFileInfo downLoadFile = db.findById(downLoadId, DownLoadFileInfo.class);
				if(downLoadFile == null)return result;
				if(downLoadFile.isShowNotification()){
					doNotePause(downLoadFile);
				}
				downLoadFile.setDownloadState(DownLoadState.pause.getValue());
				downLoadFile.setStopType(1);
				db.update(downLoadFile);
				publishEvent(Event.onPause,downLoadFile,null);
			}
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 取消下载任务
	 * @param downLoadId
	 * true -成功 false失败
	 */
	public boolean cancleDownLoad(int downLoadId){
		try {
			if(downloading.containsKey(downLoadId)){
				NotificationInfo ni = downloading.get(downLoadId);
				if(ni != null){
					// Stopping the transfer and removing the notification are wrapped separately
					// so a failure there does not block deleting files and the row.
					try {
						ni.getHandler().stop();
						nm.cancel(downLoadId);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				// These files are deleted now. An entry with a null
				// value reaches this line only as a NullPointerException, which is caught and
				// returns false.
				File tempFile = new  File(ni.getDownLoadFile().getTempFilePath());  
				tempFile.delete();
				File realFile = new  File(ni.getDownLoadFile().getRealFilePath());  
				realFile.delete();
				// The row is deleted before onCancle is published, so listeners reacting to the
				// event no longer find it in the database.
				db.deleteById(DownLoadFileInfo.class, downLoadId);
				if(ni.getDownLoadFile() == null){
					DownLoadFileInfo downLoadFile = new DownLoadFileInfo();
					downLoadFile.setId(downLoadId);
					publishEvent(Event.onCancle, downLoadFile,null );
				}else{
					publishEvent(Event.onCancle, ni.getDownLoadFile(),null );
				}
				downloading.remove(downLoadId);
			}else{
				DownLoadFileInfo downLoadFile = db.findById(downLoadId, DownLoadFileInfo.class);
				if(downLoadFile != null){
					try {
						nm.cancel(downLoadId);
					} catch (Exception e) {
						e.printStackTrace();
					}
					File tempFile = new  File(downLoadFile.getTempFilePath());  
					if(tempFile.exists()){
						tempFile.delete();
					}
					File realFile = new  File(downLoadFile.getRealFilePath());  
					if(realFile.exists()){
						realFile.delete();
					}
					db.deleteById(DownLoadFileInfo.class, downLoadId);
					publishEvent(Event.onCancle, downLoadFile,null );
				}else{
					// Even an unknown id publishes onCancle with a bare record carrying only the
					// id, so UI lists can drop a matching row.
					DownLoadFileInfo df = new DownLoadFileInfo();
					df.setId(downLoadId);
					publishEvent(Event.onCancle, df,null );
				}
			}
			return true;
		} catch (Exception e) {
			try {
				e.printStackTrace();
				return false;
			} catch (Exception e1) {
				e1.printStackTrace();
				return false;
			}
		}
	}
	
	/**
	 * 取消所有下载
	 */
	public void cancleAll(){
		try {
			boolean isCancled = false;
			FinalDb finalDb = DownLoadDbHelp.getSingleDb(context);
			// Only rows with showInCenter = 1 are cancelled; each goes through cancleDownLoad,
			// which publishes its own onCancle.
			List<DownLoadFileInfo> list = finalDb.findAllByWhere(DownLoadFileInfo.class, "showInCenter = 1");
			if(list != null && list.size() > 0){
				for(DownLoadFileInfo df : list){
					isCancled = true;
					cancleDownLoad(df.getId());
				}
			}
			
			// Clears every notification this app has posted, not only those of cancelled tasks.
			nm.cancelAll();
			// When nothing was cancelled a single onCancle with a null file is sent, which makes
			// trusteeship callbacks empty their lists.
			if(!isCancled)
				publishEvent(Event.onCancle, null,null );   
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 暂停所有下载任务
	 */
	public void pauseAll(){
		try {
			if(downloading != null && downloading.size() > 0){
				// Ids are copied first so the loop does not run over the live key set while
				// callbacks on other threads change the table.
				Iterator<Integer> it = downloading.keySet().iterator();
				List<Integer> list = new ArrayList<Integer>();
				while(it.hasNext()){
					int downLoadId = it.next();
					list.add(downLoadId);
				}
				for(int i = 0 ;i < list.size(); i++){
					pauseDownLoad(list.get(i));
				}
				System.gc();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 开始所有下载任务
	 */
	public void statAll(){
		if(!NetUtil.getSingleInstance(context).isAvailable()){
			Toast.makeText(context, "网络状态不可用", Toast.LENGTH_LONG).show();
			return;
		}
		try {
			if(downloading != null && downloading.size() > 0){
				Iterator<Integer> it = downloading.keySet().iterator();
				List<Integer> list = new ArrayList<Integer>();
				while(it.hasNext()){
					list.add(it.next());
				}
				for(int i = 0 ;i < list.size(); i++){
					int downLoadId = list.get(i);
					// Each task is restarted from its stored row with isResume true; unlike
					// resumeDown, no file, length or storage check runs first.
					DownLoadFileInfo downLoadFile = db.findById(downLoadId, DownLoadFileInfo.class);
					if(downLoadFile != null){
						Class<?> cls = getCalss(downLoadFile);
						downFile(downLoadFile,cls,true);
					}
				}
				System.gc();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 是否正在下载
	 * @return
	 */
	public boolean isDownLoading(){
		// The count rises in onStart and falls in onFailure and doSuccess, never below 0.
		return currentDownLoadCount > 0;
	}
	
	/**
	 * 下载方法
	 * @param downLoadFile 下载任务信息
	 * @param cls 用户点击通知栏后跳转的页面
	 * @param isResume 是否断点续传
	 * @return 下载任务标识
	 */
	private int downFile(DownLoadFileInfo downLoadFile,Class<?> cls,boolean isResume){
		// addDownLoad saves the row and registers a fresh downloading entry before fh.download is
		// called, so callbacks find the entry; the handler is attached only after download
		// returns. The id is returned even if an exception occurs.
		try{
			FinalHttp fh = new FinalHttp();
			if(cls != null){
				downLoadFile.setGoToClass(cls.getName());
			}
			addDownLoad(downLoadFile,cls);
			HttpHandler<File> handler = fh.download(downLoadFile.getUrl(),downLoadFile.getTempFilePath(), isResume,new AjaxCallBack() {
				// The last reported totals are kept so onFailure can save how far the transfer
				// got.
				long count;
				long current;
				
				@Override
				public void onLoading(long count, long current) {
					 this.count = count;
					 this.current = current;
					 synchronized (Long.valueOf(current)) {
						int downLoadId = downLoadFile.getId();
						//如果暂停再继续会回调一次刚暂停时的数据，不信数值
						if(pauseMap.containsKey(downLoadId)){
							long thisTime = System.currentTimeMillis();
							long times = pauseMap.get(downLoadId);
							// Example: paused at 5,000 ms, a report at 5,400 is dropped and one at
							// 6,100 is used.
							if(thisTime - times < 1000){
								Log.e("gych", "执行了过滤");
								return;
							}
						}
						// Bytes gained since the stored length, divided by getRate(); it runs
						// before setCountAndCurrent, so the stored length is still the previous
						// report. A negative or NaN result becomes 0, because both fail speed > 0.
						float speed = ((current - downLoadFile.getCurrentLength()) / (float)(getRate()));//速度
						if(!(speed > 0)){
							speed = 0;
						}
						downLoadFile.setCountAndCurrent(count, current);
						downLoadFile.setSpeed(speed);
						doLoading(downLoadFile);
					} 
				}
				
				@Override
				public void onSuccess(Object result) {
					// doSuccess reads result.toString() as the temp file path, checks its length
					// and renames it.
					doSuccess(downLoadFile, result);
					super.onSuccess(result);
				}
				
				@Override
				public void onStart() {
					// The save directory is created before the start is counted and published.
					File f = new File(downLoadFile.getSavePath());
					if(!f.exists()){
						f.mkdirs();
					}
					currentDownLoadCount++;
					doStart(downLoadFile);
					super.onStart();
				}

				@Override
				public void onFailure(Throwable throwable, int errorNo,String strMsg) {
					Log.e(TAG, "下载失败：" + strMsg);
					if(currentDownLoadCount > 0){
						currentDownLoadCount--;
					}
					// Progress is saved only when a total was reported, so a failure before any
					// report keeps the stored values.
					if(count > 0){
						downLoadFile.setCurrentLength(current);
						downLoadFile.setFileLegth(count);
					}
					// A failure with the message "user stop download thread" is not reported
					// through doFail; the state stays as pause or cancel left it.
					if(!("user stop download thread".equals(strMsg))){
						doFail(downLoadFile,errorNo + ":" + strMsg);
					}
					super.onFailure(throwable, errorNo, strMsg);
				}
			});
			addHandler(downLoadFile.getId(), handler);
		}catch(Exception e){
			e.printStackTrace();
		}
		return downLoadFile.getId();
	}
	
	// The notification is created only here, so until onStart the downloading entry has no
	// notification and notification updates on it throw and are caught.
	private void doStart(DownLoadFileInfo downLoadFile){
		try {
			if(downLoadFile.isShowNotification()){
				Notification notification = showNotification(downLoadFile);
				addNotificationAndHandler(downLoadFile.getId(),notification);
			}
			publishEvent(Event.onStart, downLoadFile,null );
			downLoadFile.setDownloadState(DownLoadState.downLoading.getValue());
			db.update(downLoadFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// The event is published before the failed state is saved; the notification is removed only
	// when failHidenNotie is set.
	private void doFail(DownLoadFileInfo downLoadFile,String strMsg){
		publishEvent(Event.onFail, downLoadFile,strMsg );
		if (downLoadFile.isShowNotification()) {
			if (failHidenNotie) {
				nm.cancel(downLoadFile.getId());
			}
		}
		downLoadFile.setStopType(0);
		downLoadFile.setDownloadState(DownLoadState.failed.getValue());
		db.update(downLoadFile);
	}
	
	/**
	 * 暂停通知提示
	 */
	private void doNotePause(DownLoadFileInfo downLoadFile){
		try {
			Intent goToIntent = getGoToIntent(context, downLoadFile);
			// The task id is the request code, keeping each task's PendingIntent apart from the
			// others.
			PendingIntent contentIntent = PendingIntent.getActivity(context,downLoadFile.getId(), goToIntent, 0);
			
			NotificationInfo notificationInfo = downloading.get(downLoadFile.getId());
			Notification notification = notificationInfo.getNotification();
			notification.icon = android.R.drawable.stat_sys_download_done;
			
			// Example: 3,000,000 of 12,000,000 bytes gives 25%; with both at 0 the double division
			// is NaN, which the int cast turns into 0.
			int precent = (int) ((downLoadFile.getCurrentLength() / (double)downLoadFile.getFileLegth()) * 100);
			notification.setLatestEventInfo(context, downLoadFile.getFileName() + "暂停中", precent + "%", contentIntent);
			
			nm.notify(downLoadFile.getId(), notification);
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void doLoading(DownLoadFileInfo downLoadFile){
		try {
			// Reports for tasks no longer in downloading, such as cancelled or finished ones, are
			// dropped here.
			if(downloading.containsKey(downLoadFile.getId())){
				publishEvent(Event.onLoading, downLoadFile,null );
				if (downLoadFile.isShowNotification()) { //系统通知栏显示
					Intent goToIntent = getGoToIntent(context, downLoadFile);
					PendingIntent contentIntent = PendingIntent.getActivity(context, downLoadFile.getId(),goToIntent, 0);
					int precent = (int) ((downLoadFile.getCurrentLength() / (double)downLoadFile.getFileLegth()) * 100);
					
					Notification notification = downloading.get(downLoadFile.getId()).getNotification();
					notification.icon = android.R.drawable.stat_sys_download;
					notification.setLatestEventInfo(context, downLoadFile.getFileName() + "正在下载",precent + "%", contentIntent);
					nm.notify(downLoadFile.getId(), notification);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Synchronized so completions of different tasks rename and update state one at a time.
	private synchronized void doSuccess(DownLoadFileInfo downLoadFile, Object result){
		Log.i("gych", "doSuccess-->start-->" + downLoadFile.getId());
		if (currentDownLoadCount > 0) {
			currentDownLoadCount--;
		}
		File tempFile = new  File(result.toString());
		File realFile = new  File(downLoadFile.getRealFilePath());
		// An empty temp file or one whose length differs from the stored total is a failure; e.g.
		// 999,000 bytes against a total of 1,000,000 publishes onFail.
		if(tempFile.length() == 0 || tempFile.length() != downLoadFile.getFileLegth()){
			Log.i("gych", "doSuccess-->return-->" + downLoadFile.getId());
			downLoadFile.setDownloadState(DownLoadState.failed.getValue());
			doFail(downLoadFile, "文件解析错误，请重新下载");
			return;
		}
		boolean isSuccess = true;
		try {
			Log.i("gych", "下载完成开始重命名临时文件");
			// isSuccess holds the result of renameTo; a rename that throws is tried once more.
			isSuccess = tempFile.renameTo(realFile);
			Log.i("gych", "临时文件重命名成功");
		} catch (Exception e) {
			Log.i("gych", "第一次重命名失败！");
			isSuccess = true;
			try {
				// A short pause before the second rename attempt.
				Thread.sleep(100);
				Log.e("gych", "尝试第二次重命名！");
				isSuccess = tempFile.renameTo(realFile);
				Log.i("gych", "临时文件重命名成功");
			} catch (Exception e1) {
				isSuccess = false;
			}
		}
		if(isSuccess){
			downLoadFile.setDownloadState(DownLoadState.successed.getValue());
			downLoadFile.setCurrentLength(downLoadFile.getFileLegth());
			downLoadFile.setSpeed(0);
			db.update(downLoadFile);
			publishEvent(Event.onSuccess,downLoadFile,null );
			if(downLoadFile.isShowNotification()) doSuccessNotify(downLoadFile);
			// Removed after doSuccessNotify, which reads the entry's notification.
			downloading.remove(downLoadFile.getId());
			Log.i("gych", "doSuccess-->end-->" + downLoadFile.getId());
		}else{
			// When the rename fails, the current length is set to the total so the record shows
			// the bytes were fetched; the task stays in downloading and no onSuccess event is
			// sent.
			downLoadFile.setCurrentLength(downLoadFile.getFileLegth());
			downLoadFile.setDownloadState(DownLoadState.failed.getValue());
			downLoadFile.setSpeed(0);
			db.update(downLoadFile);
			Toast.makeText(context, "下载完成，但是重命名失败，请到下载中心点击重试按钮继续！", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * 通知栏提示--成功
	 * @param downLoadFile
	 */
	private void doSuccessNotify(DownLoadFileInfo downLoadFile){
		// The notification is updated to 100% and then cancelled at once, so it ends up removed.
		try {
			NotificationInfo ni = downloading.get(downLoadFile.getId());
			Intent goToIntent = getGoToIntent(context, downLoadFile);
			PendingIntent contentIntent = PendingIntent.getActivity(context, downLoadFile.getId(),goToIntent, 0);
			Notification notification = ni.getNotification();
			notification.setLatestEventInfo(context, downLoadFile.getFileName() + "下载完成", "100%", contentIntent);
			nm.notify(downLoadFile.getId(), notification);    
			nm.cancel(downLoadFile.getId());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 处理通知栏提示
	 * @param downLoadFile
	 */
	private Notification showNotification(DownLoadFileInfo downLoadFile){
		// Posted immediately at 0%; the same Notification object is stored in the task's entry and
		// changed in place by later progress, pause and success updates.
		Notification notification = null;
		try {
			notification = new Notification();
			notification.icon = android.R.drawable.stat_sys_download;
			notification.tickerText = downLoadFile.getFileName() + "开始下载";
			notification.when = System.currentTimeMillis();
			notification.defaults = Notification.DEFAULT_LIGHTS;
			// Together these flags keep the notification from being swiped away while the download
			// runs.
			notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
			Intent goToIntent = getGoToIntent(context, downLoadFile);
			PendingIntent contentIntent = PendingIntent.getActivity(context, downLoadFile.getId(),goToIntent, 0);
			notification.setLatestEventInfo(context, downLoadFile.getFileName(), "0%", contentIntent);
			nm.notify(downLoadFile.getId(), notification);    
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return notification;
	}

	/**
	 * 添加下载任务
	 * @param downLoadFile
	 * @param cls
	 */
	private void addDownLoad(DownLoadFileInfo downLoadFile,Class<?> cls){
		// The row is inserted when no row has this id and updated otherwise, so restarts reuse the
		// existing row.
		try {
			downLoadFile.setStopType(-1);
			downLoadFile.setDownloadState(DownLoadState.downLoading.getValue());
			if(db.findById(downLoadFile.getId(), DownLoadFileInfo.class) == null){
				db.saveBindId(downLoadFile);
			}else{
				db.update(downLoadFile);
			}
			// An older entry for the same id is replaced and its handler stopped, so
			// only the newest request is tracked.
			if(downloading.containsKey(downLoadFile.getId())){
				NotificationInfo old = downloading.remove(downLoadFile.getId());
				if(old != null && old.getHandler() != null) old.getHandler().stop();
			}
			// The new entry gets its handler from addHandler and its notification from doStart
			// later.
			NotificationInfo ni = new NotificationInfo();
			ni.setDownLoadId(downLoadFile.getId());
			ni.setDownLoadFile(downLoadFile);
			if(cls != null){
				ni.setCls(cls);
			}
			downloading.put(downLoadFile.getId(), ni);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 向已添加的下载任务实例里添加notification引用。因做多任务，所以通知栏上显示的是多条通知，每个下载任务对应一个
	 * @param id
	 * @param notification
	 */
	private void addNotificationAndHandler(int id,Notification notification){
		// If the entry was removed in the meantime, the notification is simply not attached.
		try {
			if(downloading.get(id) != null)downloading.get(id).setNotification(notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	// True while the entry exists, which includes paused tasks and finished tasks whose rename
	// failed, since neither removes it.
	public boolean isDownLoading(int id){
		return downloading != null && downloading.containsKey(id);
	}
	
	/**
	 * 向已添加的下载任务实例里添加handler引用。因做多任务，所以通知栏上显示的是多条通知，每个下载任务对应一个
	 * @param id
	 * @param handler
	 */
	private void addHandler(int id,HttpHandler handler){
		try {
			// If the entry was removed in the meantime, the handler is not attached.
			if(downloading.get(id) != null)downloading.get(id).setHandler(handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 获取下载结束跳转对应的Class
	 * @param downLoadFile
	 * @return
	 */
	private Class<?> getCalss(DownLoadFileInfo downLoadFile){
		// Returns null when no target class is stored or it cannot be loaded; callers then pass
		// null to downFile.
		Class<?> cls = null;
		if(downLoadFile.getGoToClass() != null && !"".equals(downLoadFile.getGoToClass())){
			try {
				cls = Class.forName(downLoadFile.getGoToClass());
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return cls;
	}
	
	// Falls back to an empty Intent when no target class is stored or it cannot be loaded;
	// otherwise the intent carries the extra fromWhere = downLoadNotifi.
	private Intent getGoToIntent(Context context, DownLoadFileInfo downLoadFile){
		Intent intent = new Intent();
		if(downLoadFile.getGoToClass() != null && !"".equals(downLoadFile.getGoToClass())){
			try {
				Class<?> cls = Class.forName(downLoadFile.getGoToClass());
				intent = new Intent(context, cls);
				intent.putExtra("fromWhere", "downLoadNotifi");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return intent;
	}
	
	
	// Only notifications are removed; the entries stay in downloading and their transfers keep
	// running.
	public void clearNotifition(){
		try {
			Set<Map.Entry<Integer, NotificationInfo>> set = downloading.entrySet();
			for (Map.Entry<Integer, NotificationInfo> entry : set) {
				nm.cancel(entry.getKey());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 定义事件发布者
	 *
	 */
	class EventPublisher implements Runnable {
		/**
		 * Guarded by the publisher's monitor: publishEvent and next are the only places that touch
		 * it, and both are synchronized.
		 */
		private Queue<EventInfo> queue = new LinkedList<EventInfo>();
		/**
		 * Set when a drain thread is started; cleared when the drain finds the queue empty.
		 */
		private boolean publisherIsRunning = false;
		
		/**
		 * Runs under the same lock as next, so a drain that has just found the queue empty and
		 * cleared the flag is followed by a new thread for this event.
		 */
		public synchronized void publishEvent(EventInfo eventInfo){
			queue.offer(eventInfo);
			// A new thread is started only when no drain is running; the flag is set here, before
			// the thread starts, so events offered close together are drained by one thread.
			if(!publisherIsRunning){
				publisherIsRunning = true;
				new Thread(this).start();
			}
		}
		
		/**
		 * Drains the queue on one background thread, so simple callbacks run off the caller's thread
		 * and must post UI work themselves. An event is peeked, delivered, then polled, so it stays
		 * queued while it is being delivered and leaves the queue only after doPublish returns.
		 */
		public void run() {
			try {
				// The first call only peeks, since nothing has been delivered yet.
				EventInfo eventInfo = next(false);
				while(eventInfo != null){
					doPublish(eventInfo);
					eventInfo = next(true);
				}
			} catch (Exception e) {
				// On an exception the flag is cleared so the next publishEvent starts a new drain;
				// the peeked event was never polled and is delivered first.
				e.printStackTrace();
				synchronized (this) {
					publisherIsRunning = false;
				}
			}
		}

		/** The event to deliver next, once a delivered one is polled; the drain ends when none is left. */
		private synchronized EventInfo next(boolean delivered){
			if(delivered) queue.poll();
			EventInfo eventInfo = queue.peek();
			if(eventInfo == null) publisherIsRunning = false;
			return eventInfo;
		}
	}
	
	// Created with the instance; its thread calls doPublish and reads the outer instance's
	// callback table.
	private EventPublisher publisher = new EventPublisher();
}
