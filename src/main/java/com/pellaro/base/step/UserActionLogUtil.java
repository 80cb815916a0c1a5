/*
 * Records how the user moves between app pages as step records, stores them in a local database
 * through UserActionDBHelper, and starts UserActionServices to upload them once enough rows pile
 * up. All state is static. The enabled flag and identity fields are set by init, saved as JSON in
 * preferences, and reloaded by isOpen at most once a minute. The from/current pair tracks the last
 * two pages and is advanced by onResume, onPause and doAppExit. init also posts device info and
 * the previous session's login and exit times on background threads that run their own Looper. A
 * failed upload pauses further uploads for ten minutes, using an error time and count kept in
 * preferences.
 */
package com.pellaro.base.step;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.pellaro.base.http.HttpRequest;
import com.pellaro.base.step.db.UserActionDBHelper;
import com.pellaro.base.step.entity.InitInfo;
import com.pellaro.base.step.entity.OnLineInfo;
import com.pellaro.base.step.entity.SystemInfo;
import com.pellaro.base.step.entity.UserActionInfo;
import com.pellaro.base.step.services.UserActionServices;
import com.pellaro.base.step.util.NetUtil;
import com.pellaro.base.step.util.SystemUtil;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.MyApp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 获取用户使用app的记录操作类
 * 
 */
public class UserActionLogUtil {	
	private final static String tag = "UserActionLogUtil";	

	/**
	 * In-memory estimate of the rows in the local step table. It is read back from the database
	 * only when it is zero or a multiple of pageCount, is otherwise incremented once per save, and
	 * is lowered by deleteSuccessed.
	 */
	private static int currentCount = 0;
	
	/**
	 * Master switch. Every public entry reads it through isOpen(Context), which may overwrite it
	 * from preferences.
	 */
	private static boolean isOpen = false;
	private static String userId;
	private static String companyId;
	private static String appId;
	private static String appVersion;
	/**
	 * When null, getUpLoadUrl builds the default address instead.
	 */
	private static String upLoadUrl;
	
	/**
	 * Time in ms of the last preference reload in isOpen. Zero means nothing has been loaded yet
	 * in this process.
	 */
	private static long lastCheckTime = 0;
	
	/**
	 * from is the page shown before current, and current is the page now shown with its start time
	 * and, after onPause, its end time. Both become null after doAppExit.
	 */
	private static UserActionInfo from;
	private static UserActionInfo current;
	
	private final static String  initInfoKey = "init-info-key";
	
	private final static String  systemInfoKey = "UserAction-systemInfo";
	private final static String  loginTimekey = "UserAction-loginTime";
	private final static String  exitTimeKey = "UserAction-exitTime";
	/**
	 * Placeholder page names. systemStart is the from page of the first saved step, and systemExit
	 * is the to page of the exit step.
	 */
	private final static String systemStart = "system-start";
	private final static String systemExit = "system-exit";
    private final static String timeFormate = "yyyy-MM-dd HH:mm:ss.sss";
    /**
     * Preference keys holding the last upload failure time in ms and the count of consecutive
     * failures. Both are cleared by doSuccessCallBack.
     */
    public final static String errorTimeKey = "http-error-time-key";
    public final static String errorCountKey = "http-error-count-key";
    
    //每页上传数量
	public final static int pageCount = 50;
	
	//发生异常后，停止上传的最大间隔时间
	public final static long maxTimes = 10 * 60 * 1000;
    /**
     * 本地数据库中最大数量
     */
    public static final int maxCount = 2000;
	
	/**
	 * 每更新到系统一次的间隔
	 */
	public final static long systemInfoUpMaxNextTurn = 24 * 60 * 60 * 1000;
	
	/**
	 * 注册后，进入新页面时调用
	 * @param context
	 */
	public static void onResume(final Context context){
		
		if(!isOpen(context)){
			return;
		}
		
		if(context== null){
			return;
		}
		
		// The work runs on a new thread so the lifecycle caller does not wait on the database.
		new Thread(){
			@Override
			public void run() {
				try{
					SimpleDateFormat sdf = new SimpleDateFormat(timeFormate);
					// A page is identified by its class name, so two instances of the same
					// activity count as the same page.
					String curPage = context.getClass().getName().toString();								
					Log.i(tag, "当前进入页面："+curPage);
					// This is the first page since start or since doAppExit, so current is only
					// opened and nothing is saved.
					if(current == null){
						UserActionInfo	stepInfo = new UserActionInfo();
						stepInfo.setCurrentPage(curPage);	
						stepInfo.setStartTime(sdf.format(new Date()));
						current = stepInfo;
					}else if(from == null){
						String nowTimesStr	= sdf.format(new Date());
						UserActionInfo	stepInfo = new UserActionInfo();
						stepInfo.setFromPage(systemStart);
						stepInfo.setCurrentPage(current.getCurrentPage());
						stepInfo.setToPage(curPage);
						stepInfo.setStartTime(current.getStartTime());
						// If onPause did not stamp an end time, the moment the next page resumed
						// is used instead.
						if(current.getEndTime() == null || "".equals(current.getEndTime())){
							current.setEndTime(nowTimesStr);
						}
						stepInfo.setEndTime(current.getEndTime());
						
						//保存上一页面的步骤信息
						doCheckSaveStepInfo(context, stepInfo);
						
						// Shift the window: current becomes from, and the new current starts now
						// with no end time so the next onPause can set it.
						from = current;
						current = new UserActionInfo();
						current.setCurrentPage(curPage);
						current.setFromPage(from.getCurrentPage());
						current.setStartTime(nowTimesStr);
						current.setEndTime(null);
						
					}else{
						String nowTimesStr	= sdf.format(new Date());
						UserActionInfo	stepInfo = new UserActionInfo();
						stepInfo.setFromPage(from.getCurrentPage());
						stepInfo.setCurrentPage(current.getCurrentPage());
						stepInfo.setToPage(curPage);
						stepInfo.setStartTime(current.getStartTime());
						if(current.getEndTime() == null || "".equals(current.getEndTime())){
							current.setEndTime(nowTimesStr);
						}
						stepInfo.setEndTime(current.getEndTime());
						doCheckSaveStepInfo(context, stepInfo);
						from = current;
						current = new UserActionInfo();
						current.setCurrentPage(curPage);
						current.setFromPage(from.getCurrentPage());
						current.setStartTime(nowTimesStr);
						current.setEndTime(null);
					}
					
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}
			
		}.start();
	}
	
	
	/**
	 * 从页面出来时调用
	 * @param context
	 */
	public static void onPause(final Context context){
		if(!isOpen(context)){
			return;
		}
		
		if(context== null){
			return;
		}
		// Logged on the caller's thread; the page name is computed again inside the thread.
		String curPage = context.getClass().getName().toString();								
		Log.i(tag, "即将离开页面："+curPage);
		new Thread(){
			@Override
			public void run() {
				String curPage = context.getClass().getName().toString();
				// The end time is set only when the paused context is the page current tracks. A
				// pause from any other page leaves current untouched.
				if(current != null && current.getCurrentPage().equals(curPage)){
					SimpleDateFormat sdf = new SimpleDateFormat(timeFormate);
					current.setEndTime(sdf.format(new Date()));
				}
			}
			
		}.start();
	}
	
	
	/**
	 * 保存用户操作步骤信息
	 * @param context 上下文
	 * @param stepInfo 保存的步骤信息
	 */
	private static void doSaveStepInfo(Context context ,UserActionInfo stepInfo){
		// Saves without the count check or upload trigger; only doAppExit uses this path.
		doSetAndLog(stepInfo);
		UserActionDBHelper.getInstance(context).saveStepInfo(stepInfo);
	}
	
	/**
	 * 保存用户操作步骤信息
	 * @param context 上下文
	 * @param stepInfo 保存的步骤信息
	 */
	private static void doCheckSaveStepInfo(Context context ,UserActionInfo stepInfo){
		doSetAndLog(stepInfo);
		doCheckAndSave(context, stepInfo);
	}
	
	private static void doSetAndLog(UserActionInfo stepInfo){
		try{
			StringBuffer sb = new StringBuffer();
			sb.append(stepInfo.getStartTime()+"从：" + stepInfo.getFromPage());
			sb.append("进入:" + stepInfo.getCurrentPage() + "页面，");
			sb.append(stepInfo.getEndTime() + "离开并进入：" + stepInfo.getToPage() +"页面");
			Log.i(tag,sb.toString());
			// Stamps the identity fields from static state, and the key is the current page name.
			// Any exception is caught so a logging failure does not stop the save that follows.
			stepInfo.setUserId(getUserId()); 
			stepInfo.setCompanyId(getCompanyId());
			stepInfo.setAppId(getAppId());
			stepInfo.setAppVersion(getAppVersion());
			
			stepInfo.setKey(stepInfo.getCurrentPage());
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 保存用户操作步骤信息
	 * @param context 上下文
	 * @param stepInfo 保存的步骤信息
	 */
	private static void doCheckAndSave(Context context ,UserActionInfo stepInfo){
		
		// Past 2000 rows, old rows are trimmed with pageCount (50) before saving, and the estimate
		// drops by 50, floored at zero.
		if(currentCount > maxCount){
			UserActionDBHelper.getInstance(context).deleteOld(pageCount);
			currentCount -= pageCount;
			if(currentCount < 0){
				currentCount = 0;
			}
		}
		
		UserActionDBHelper.getInstance(context).saveStepInfo(stepInfo);	
		// Example: at a count of 0 the database is queried; from 1 to 49 the count is just
		// incremented; at 50, 100 and so on it is queried again. This corrects drift caused by
		// rows deleted elsewhere.
		if(currentCount == 0 || (currentCount >= pageCount && currentCount % pageCount == 0)){
			currentCount = UserActionDBHelper.getInstance(context).getStepInfoCount();
		}else{
			currentCount++;
		}
			
		// Fewer than 50 rows never trigger an upload.
		if(currentCount < pageCount){
			return;
		}
		
		// The service is started only when there is a network and no error back-off is active.
		if(NetUtil.isNetAbable(context) && isSendUpLoad(context)){
			 Intent service =new Intent(context, UserActionServices.class);     
	         context.startService(service);
		}
		
	}
	
	/**
	 * 本地数据删除成功后，去掉本来记录数上的计数
	 * @param deleteCount
	 */
	public static void deleteSuccessed(int deleteCount){
		// Called after rows are removed elsewhere. The count is clamped at zero so it cannot go
		// negative.
		currentCount -= deleteCount;
		if(currentCount < 0){
			currentCount = 0;
		}
	}
	
	/**
	 * app退出
	 * @param context
	 */
	public static void doAppExit(Context context){
		if(!isOpen(context)){
			return;
		}
		try {
            SimpleDateFormat sdf = new SimpleDateFormat(timeFormate);
            // The exit time is stored first so that checkUpdateOnlineInfo, on the next init, can
            // pair it with the stored login time.
            PreferencesUtil.setPreferenceData(context, exitTimeKey, sdf.format(new Date()));
			if(context!= null){
				UserActionInfo	stepInfo;
				Log.i(tag, systemExit);
				// from is null when only one page was seen since start, so the step uses
				// systemStart as its from page.
				if(from == null){
					stepInfo = new UserActionInfo();	
					if(stepInfo.getFromPage() == null || "".equals(stepInfo.getFromPage())){
						stepInfo.setFromPage(systemStart);
					}
					
					stepInfo.setToPage(systemExit);
					if(current.getEndTime() == null || "".equals(current.getEndTime())){
						current.setEndTime(sdf.format(new Date()));
					}
					stepInfo.setEndTime(current.getEndTime());
					doSaveStepInfo(context, stepInfo);
				}else{
					stepInfo = new UserActionInfo();
					stepInfo.setFromPage(from.getCurrentPage());
					stepInfo.setStartTime(current.getStartTime());
					stepInfo.setCurrentPage(current.getCurrentPage());
					stepInfo.setToPage(systemExit);
					if(current.getEndTime() == null || "".equals(current.getEndTime())){
						current.setEndTime(sdf.format(new Date()));
					}
					stepInfo.setEndTime(current.getEndTime());
					doSaveStepInfo(context, stepInfo);
				}
			}
			// Reset so the next onResume starts a new chain.
			from = null;
			current = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 初始化用户行为记录
	 * @param context
	 * @param isOpen true-开启，false-关闭
	 * @param upLoadUrl 信息上传地址
	 * @param companyId 企业ID
	 * @param userId 用户ID
	 * @param appId  程序ID
	 */
	public static void init(Context context,boolean isOpen,String upLoadUrl,String companyId,String userId,String appId){
		try{
			Log.i(tag, "开始初始化...");
			Log.i(tag, "isOpen:"+isOpen);
			Log.i(tag, "upLoadUrl:"+(upLoadUrl== null? "default": upLoadUrl));
			Log.i(tag, "companyId:"+companyId);
			Log.i(tag, "userId:"+userId);
			Log.i(tag, "appId:"+appId);
			// The flag is stored even when false, so disabling is also persisted.
			UserActionLogUtil.isOpen = isOpen;
			if(isOpen){
				// An empty address leaves the current static upLoadUrl as it is.
				if(upLoadUrl == null ||"".equals(upLoadUrl)){
					Log.i(tag, "上传地址为空，将使用默认上传地址！");
				}else{
					UserActionLogUtil.upLoadUrl = upLoadUrl;
				}
				UserActionLogUtil.userId = userId;
				UserActionLogUtil.companyId = companyId;
				UserActionLogUtil.appId = appId;
				initPackageInfo(context);
			}
		
		   // The raw arguments are persisted so isOpen can restore them in a later process.
		   doSaveInitInfo(context, isOpen, upLoadUrl, companyId, userId, appId);
		}catch(Exception e){
			Log.i(tag, "初始化异常！");
		}
		// Outside the try, so the background checks still run if logging or saving threw.
		if(isOpen){
			checkUpdateUserAcionInfo(context);
			checkUpdateSystemInfo(context);
			checkUpdateOnlineInfo(context);
		}
	}
	
	
	/**
	 * 保存初始化信息
	 * @param context
	 * @param isOpen
	 * @param upLoadUrl
	 * @param companyId
	 * @param userId
	 * @param appId
	 */
	private static void doSaveInitInfo(Context context,boolean isOpen,String upLoadUrl,String companyId,String userId,String appId){
		try {
			InitInfo initInfo = new InitInfo();
			initInfo.setOpen(isOpen);
			initInfo.setUpLoadUrl(upLoadUrl);
			initInfo.setCompanyId(companyId);
			initInfo.setUserId(userId);
			initInfo.setAppId(appId);
			PreferencesUtil.setPreferenceData(context, initInfoKey, new Gson().toJson(initInfo));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * 从本地配置恢复初始化信息
	 * @param context
	 */
	private static void doInitFromPreferences(Context context){
		try {
			// When nothing is stored, the static values are kept. appVersion is not part of the
			// stored info; only initPackageInfo sets it.
			String initInfoStr = PreferencesUtil.getPreferenceData(context, initInfoKey, null);
			if(initInfoStr == null  || "".equals(initInfoStr)){
				return;
			}
		   	Gson gson = new Gson();
		   	InitInfo initInfo =gson.fromJson(initInfoStr, InitInfo.class);
		   	if(initInfo !=null){
		   		UserActionLogUtil.isOpen = initInfo.isOpen();
				UserActionLogUtil.upLoadUrl = initInfo.getUpLoadUrl();
				UserActionLogUtil.userId = initInfo.getUserId();
				UserActionLogUtil.companyId = initInfo.getCompanyId();
				UserActionLogUtil.appId = initInfo.getAppId();
		   	}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	   
	/**
	 * 初始化包信息
	 * @param context
	 */
	private static void initPackageInfo(Context context) {
		PackageInfo info = null;
		try {
			PackageManager manager = context.getPackageManager();
			info = manager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (info != null) {
			// versionCode is kept as a string. If the lookup fails, the previous value stays.
			appVersion = info.versionCode+"";
		}
	}	
	
	
	/**
	 * 上传上次登录到退出的在线信息，并记录本次登录时间
	 * @param context
	 */
	private static void checkUpdateOnlineInfo(final Context context){
		
		try{
			   
		   new Thread(){
			   
			   @Override
				public void run() {				
				   SimpleDateFormat sdf = new SimpleDateFormat(timeFormate);
				   String oldLoginTimeStr = PreferencesUtil.getPreferenceData(context, loginTimekey, null);
				   String oldExitTimeStr = PreferencesUtil.getPreferenceData(context, exitTimeKey, null);
				   String nowTimeStr = sdf.format(new Date());
				   // A session is reported only when both the previous login and exit times exist.
				   // A session that ended without doAppExit has no exit time and is dropped when
				   // the login time is overwritten below.
				   if(oldLoginTimeStr != null && !"".equals(oldLoginTimeStr)){
					   OnLineInfo	onlineInfo = new OnLineInfo();
					   onlineInfo.setCompanyId(companyId);
					   onlineInfo.setUserId(userId);
					   onlineInfo.setAppId(appId);
					   onlineInfo.setAppVersion(appVersion);
					   // Both key and emei come from SystemUtil.getEMEI.
					   onlineInfo.setKey(SystemUtil.getEMEI(context));
					   
					   onlineInfo.setStartTime(oldLoginTimeStr);
					   onlineInfo.setEmei(SystemUtil.getEMEI(context));
					   onlineInfo.setMobile(android.os.Build.MODEL);
					   onlineInfo.setRelease(android.os.Build.VERSION.RELEASE);
					   onlineInfo.setSdk(android.os.Build.VERSION.SDK);
					   if(oldExitTimeStr != null && !"".equals(oldExitTimeStr)){
						   onlineInfo.setEndTime(oldExitTimeStr);
						   doUpdateLoadOnlingInfo(context, onlineInfo);
					   }
				   }
				   
				// The new login time is recorded and the exit time cleared whatever the upload
				// outcome.
				try{
					   PreferencesUtil.setPreferenceData(context, loginTimekey, nowTimeStr);
				 } catch (Exception e) {
					
				 }
					    
				 try{
					   PreferencesUtil.setPreferenceData(context, exitTimeKey, null);
				 } catch (Exception e) {
					
				 }
			}
			   
		   }.start();
		   
	     } catch (Exception e) {
			e.printStackTrace();
		}
				
	}
	
	/**
	 * 上传在线信息到服务端
	 * @param context
	 * @param onLineInfo
	 */
	private static void doUpdateLoadOnlingInfo(final Context context,final OnLineInfo onLineInfo){
	    new Thread(){
		    public void run(){
		    	// The thread gets its own Looper so the Handler can receive HttpRequest's result.
		    	// Integer.MIN_VALUE means failure and Integer.MAX_VALUE means success, and either
		    	// one quits the loop, ending the thread.
		    	Looper.prepare();
				try {
					Handler handler = new Handler(){
						@Override
						public void handleMessage(Message msg) {
							
							if(msg.what == Integer.MIN_VALUE){
								doErrorCallBack(context);
								getLooper().quit();
							}else if(msg.what == Integer.MAX_VALUE){
								doSuccessCallBack(context);								
								getLooper().quit();
								try {
									Gson gson = new Gson();
									PreferencesUtil.setPreferenceData(context, systemInfoKey, gson.toJson(onLineInfo));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}			
						}
					};
					if(NetUtil.isNetAbable(context) && isSendUpLoad(context) ){
						
		
						Gson gson = new Gson();
						String url = getUpLoadUrl();
						
						RequestParams params = new RequestParams();
						List<OnLineInfo> list = new ArrayList<OnLineInfo>();
						list.add(onLineInfo);
						params.addQueryStringParameter("data", gson.toJson(list));
						HttpRequest.post(context, null, handler, params, url, false, 60 * 1000);
						// Blocks until the handler quits the Looper. When no request is sent, the
						// loop is never entered and the thread ends at once.
						Looper.loop();
					} 
				} catch (Exception e) {
					e.printStackTrace();
				}
		    }
	    }.start();
		   
	}
	
	
	/**
	 * 判断是否有内容需要上传
	 * @param context
	 */
	public static void checkUpdateUserAcionInfo(final Context context){

		new Thread(){
		    public void run(){
		    	// Starts the service unconditionally; nothing here checks the row count or
		    	// network.
		    	Intent service =new Intent(context, UserActionServices.class);     
		        context.startService(service);	    	
		    }
		 }.start();
		   
	}
	
	/**
	 * 
	 * @param context
	 * @return true 可以继续上传
	 */
	public static boolean  isSendUpLoad(Context context){
		try{
			long lastErrorTime = PreferencesUtil.getPreferenceLongData(context, errorTimeKey, 0);
			// Zero means there has been no recent failure.
			if(lastErrorTime == 0){
			}else{
				// Example: after a failure at T, a check at T+5 min returns false. After T+10 min
				// the error time is reset to 0 and the check returns true.
				if(System.currentTimeMillis() - lastErrorTime > maxTimes){
					PreferencesUtil.setPreferenceLongData(context, errorTimeKey, 0);
				}else{
					return false;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}	
		// Errors reading preferences fall through to allowing the upload.
		return true;
	}
	
	public static void  doErrorCallBack(Context context){
		Log.w("gych", "用户行为信息上传失败");
		try{
			
			PreferencesUtil.setPreferenceLongData(context, errorTimeKey, System.currentTimeMillis());
			// The count goes from 0 to 1 on the first failure. On the second consecutive failure,
			// with the count at 1, all local step rows are cleared and the count is reset to 0.
			// Each failure also restarts the ten-minute pause.
			int errorCount = PreferencesUtil.getPreferenceIntData(context, errorCountKey, 0);
			if(errorCount >= 1 ){
				UserActionDBHelper.getInstance(context).clearAllStepInfo();
				PreferencesUtil.setPreferenceIntData(context, errorCountKey, 0);
			}else{
				errorCount = errorCount + 1;
				PreferencesUtil.setPreferenceIntData(context, errorCountKey, errorCount);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static void  doSuccessCallBack(Context context){
		try{
			// Clearing both keys means only consecutive failures lead to the wipe in
			// doErrorCallBack.
			PreferencesUtil.setPreferenceLongData(context, errorTimeKey, 0);
			PreferencesUtil.setPreferenceIntData(context, errorCountKey, 0);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 判断设备一些信息是否已经上传，未上传则去上传
	 * @param context
	 */
	private static void checkUpdateSystemInfo(final Context context){
		
		try{
			   
		     new Thread(){
		    	 
				@Override
				public void run() {
					
					Gson gson = new Gson();
					String oldSystemInfoStr = PreferencesUtil.getPreferenceData(context, systemInfoKey, null);
					Log.i(tag, oldSystemInfoStr+"");
					// When no device info has been stored, it is uploaded right away.
					if(oldSystemInfoStr == null || "".equals(oldSystemInfoStr)){
						updateSystemInfo(context);
					}else{
						SystemInfo oldSystemInfo = gson.fromJson(oldSystemInfoStr, SystemInfo.class);
						
						SystemInfo nowSystemInfo = getSystemInfo(context);
						SimpleDateFormat sdf = new SimpleDateFormat(timeFormate);
						long nowSecond = System.currentTimeMillis();
						long oldStartTime = 0;
						try{
							// If parsing fails, oldStartTime stays 0, so the age test below forces
							// an upload.
							oldStartTime = sdf.parse(oldSystemInfo.getStartTime()).getTime();
						}catch(Exception e){
							
						}
						Log.i(tag,nowSystemInfo.toString());
						// Upload when the stored text differs from the fresh info's toString, or
						// when the stored start time is at least 24 hours old.
						if(!oldSystemInfoStr.equals(nowSystemInfo.toString()) || nowSecond - oldStartTime >= systemInfoUpMaxNextTurn){
							updateSystemInfo(context);							
						}
					}
				}
				  
		      }.start();
		   
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * 更新设备信息到服务端
	 * @param context
	 */
	public static void updateSystemInfo(final Context context){
		
		try {
			Gson gson = new Gson();
			final SystemInfo systemInfo =  getSystemInfo(context);
			final String systemInfoStr = gson.toJson(systemInfo);
			// A Looper is created and later quit only if this thread lacks one, so a caller's
			// existing loop is never quit here.
			final boolean ownLooper = Looper.myLooper() == null;
			if(ownLooper){
				Looper.prepare();
			}
			try {
				Handler handler = new Handler(){
	
					@Override
					public void handleMessage(Message msg) {
						
						if(msg.what == Integer.MIN_VALUE){
							doErrorCallBack(context);
							if(ownLooper){
								getLooper().quit();
							}
						}else if(msg.what == Integer.MAX_VALUE){
							doSuccessCallBack(context);					
							try {
								// The info is stored only on success, so a failed upload is
								// retried at the next init.
								PreferencesUtil.setPreferenceData(context, systemInfoKey, systemInfoStr);
							} catch (Exception e) {
	
							}
							// A successful upload schedules the next one a day later.
							createNextUpload(context);
							if(ownLooper){
								getLooper().quit();
							}
						}				
					}
				};
				if(NetUtil.isNetAbable(context) && isSendUpLoad(context) ){
					List<SystemInfo> list = new ArrayList<SystemInfo>();
					list.add(systemInfo);
					String url = getUpLoadUrl();
					RequestParams params = new RequestParams();
					params.addQueryStringParameter("data", gson.toJson(list));
					HttpRequest.post(context, null, handler, params, url, false, 60 * 1000);
					if(ownLooper){
						// Only a Looper owned by this method is run, and it blocks until the
						// handler quits it.
						Looper.loop();
					}
				} 
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * 创建下次上传记录
	 * @param context
	 */
	private static void createNextUpload(Context context){
		try{
			AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent("com.pellaro.base.step.upload.SystemInfo");
			// Request code 0 and flags 0 mean the same PendingIntent is reused for this action.
			// AlarmManager.set then replaces any earlier alarm instead of adding one.
			PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
			long nextTime = SystemClock.elapsedRealtime() + systemInfoUpMaxNextTurn;
			// ELAPSED_REALTIME fires once, 86,400,000 ms later, without waking the device.
			alarmManager.set(AlarmManager.ELAPSED_REALTIME, nextTime, pi);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 获取当前设备信息
	 * @param context
	 * @return
	 */
	private static SystemInfo getSystemInfo(Context context){
		SimpleDateFormat sdf = new SimpleDateFormat(timeFormate);
		SystemInfo systemInfo = new SystemInfo();
		systemInfo.setCompanyId(companyId);
		systemInfo.setUserId(userId);
		systemInfo.setAppId(appId);
		systemInfo.setAppVersion(appVersion);
		// The start time is always now, so every call yields a different value in this field.
		systemInfo.setStartTime(sdf.format(new Date()));
		systemInfo.setEmei(SystemUtil.getEMEI(context));
		systemInfo.setMobile(Build.MODEL);
		systemInfo.setRelease(android.os.Build.VERSION.RELEASE);
		systemInfo.setSdk(android.os.Build.VERSION.SDK);
		systemInfo.setKey(android.os.Build.MODEL);
		return systemInfo;
	}
	
	
	/**
	 * 返回是否上传数据
	 * @return true -上传，false-不上传
	 */
	public static boolean isOpen(Context context){	
		
		// Preferences are reloaded on the first call and then at most once per 60,000 ms, and the
		// cached flag is returned in between. A reload overwrites the fields that init set with
		// the persisted values.
		if(lastCheckTime==0){
			lastCheckTime = System.currentTimeMillis(); 
			doInitFromPreferences(context);
		}else if(System.currentTimeMillis() - lastCheckTime > (1 * 60 * 1000)){
			lastCheckTime = System.currentTimeMillis();
			doInitFromPreferences(context);
		}
			
		return isOpen;
	}
	
	
	/**
	 * 返回用户ID
	 * @return 
	 */	
	public static String getUserId() {
		return userId;
	}

	/**
	 * 返回企业ID
	 * @return 
	 */
	public static String getCompanyId() {
		return companyId;
	}
	
	/**
	 * 返回应用ID
	 * @return
	 */
	public static String getAppId() {
		return appId;
	}

	public static String getAppVersion() {
		return appVersion;
	}

	public static String getUpLoadUrl() {
		// The default address is the string resource http, followed by the stored "choice_adress"
		// preference, followed by the userActionLog resource.
		return upLoadUrl != null ? upLoadUrl : MyApp.getMyApp().getString(R.string.http) + PreferencesUtil.getPreferenceData(MyApp.getMyApp(), "choice_adress", null) + MyApp.getMyApp().getString(R.string.userActionLog);
	}

	
	
}
