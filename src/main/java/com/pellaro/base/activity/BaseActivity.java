/*
 * Base activity that records each page-to-page jump in a process-wide list so that back navigation
 * can return to, or rebuild, the page that opened the current one. goToPage starts the target,
 * puts a trackId in its extras and pushes a jump record. The new activity's onCreate matches that
 * trackId and stores itself in the record, so later unwinding can finish both ends. doBack reads
 * the head record to reveal, recreate or leave the previous page, and Close finishes every
 * recorded activity. Two handlers route messages to overridable callbacks, and onPause and
 * onResume are forwarded to UserActionLogUtil and MobclickAgent.
 */
package com.pellaro.base.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.pellaro.base.manager.BaseActivityManager;
import com.pellaro.base.step.UserActionLogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public abstract class BaseActivity extends Activity 
{
	/**
	 * Shared by every BaseActivity in the process; index 0 is the most recent jump. Entries hold
	 * references to activity instances, which Close and goToPage finish when unwinding.
	 */
	private static List<JumpTrackAndData> jumpTrack = new ArrayList<JumpTrackAndData>();
	/**
	 * Set in onCreate and onNewIntent and cleared in onDestroy; isDestroyed reports on it.
	 */
	public BaseActivity self;

	/**
	 * 第一次按下退出键时间，默认初始化为0
	 **/
	protected long touchTime = 0;

	/** 两次退出要求的时间间隔，在此设置为2秒 **/
	protected long waitTime = 2000;
	
	protected Bundle putData = new Bundle();
	/**
	 * Collects extras from the launching intent and from each later onNewIntent; a newer intent
	 * overwrites the keys it shares with older ones and leaves the rest in place.
	 */
	protected Bundle getData = new Bundle();

	/** 默认的跳转页面 */
	private final String defaultPage = "";
	private final String welcomePage = "";
	/**
	 * Class names for which a back press with an empty track ends the process in doBack.
	 */
	private final List<String> tab_activitys = new ArrayList<String>();

	/**
	 * 初始化控件
	 */
	public void initControl() 
	{

	}

	/**
	 * 初始化数据
	 */
	public void initBaseData() 
	{

	}

	/**
	 * 初始化视图等
	 */
	public void initBaseView() 
	{

	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		Bundle data = this.getIntent().getExtras(); // 获得从其它界面传来的参数
		if (data != null)
		{
			getData.putAll(data);

			if (data.containsKey("trackId")) 
			{
				// goToPage put this id in the extras; linking this instance to its jump record
				// lets later unwinding finish it.
				doSetToActivity(data.getLong("trackId"),this);
			}
		}
		
		// Subclass hooks run in this order, after self is set and before the activity is
		// registered with BaseActivityManager.
		self = this;
		initControl();
		initBaseView();
		initBaseData();
		BaseActivityManager.addActivity(this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) 
	{
		
		Bundle data = intent.getExtras(); // 获得从其它界面传来的参数
		if (data != null)
		{
			getData.putAll(data);
		}
		self = this;
		super.onNewIntent(intent);
	}
	
	@Override
	public void onBackPressed() 
	{
		// Replaces the default back handling; super.onBackPressed runs only on doBack's paths that
		// have no default page.
		doBack(true);
	}

	@Override
	protected void onPause() 
	{

		super.onPause();
		UserActionLogUtil.onPause(this);
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		UserActionLogUtil.onResume(this);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() 
	{
		self = null;
		super.onDestroy();
	}
	
	/**
	 * True once onDestroy has cleared self.
	 */
	@Override
	public boolean isDestroyed() 
	{
		return self == null ? true : false;
	};

	public void Close() 
	{
		// Finishes both ends of every recorded jump, then empties the shared track.
		for (JumpTrackAndData jump : jumpTrack) 
		{
			if (jump.getFromActivity() != null)
				jump.getFromActivity().finish();
			if (jump.getToActivity() != null)
				jump.getToActivity().finish();
		}
		jumpTrack.clear();
		this.finish();

	}
	
	/**
	 * 在UI上更新 handleMessage
	 * @param msg
	 */
	protected void onUIHandleMessage(Message msg)
	{
		
	}
	
	/**
	 * Handler() with no looper binds to the looper of the thread that constructs the activity.
	 */
	protected Handler uiHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			onUIHandleMessage(msg);
		}
		
	};

	/**
	 * 处理非回调类的其它消息
	 * @param msg
	 */
	protected void onHandleMessage(Message msg)
	{
		
	}
	
	/**
	 * Messages carry a Bundle with the keys status, data, error and method; an absent key reads as
	 * 0 or null.
	 */
	protected Handler baseHanlder = new Handler() 
	{
		public void handleMessage(Message message) 
		{
				Bundle b = message.getData();
				int status = b.getInt("status");
				String data = b.getString("data");
				String error = b.getString("error");
				String method = b.getString("method");
				// -2147483648 is Integer.MIN_VALUE and marks failure; 2147483647 is
				// Integer.MAX_VALUE and marks success; any other what goes to onHandleMessage.
				if(message.what==-2147483648)
				{
					// 失败回调
					failCallBack(method,error);
				}
				else if(message.what == 2147483647)
				{
					//成功回调
					successCallBack(method, status, data);
				}
				else
				{
					onHandleMessage(message);
				}
		}
	};
	
	/**
	 * 成功回调
	 * @param method
	 * @param status
	 * @param data
	 */
	public void successCallBack(String method , int status, String data)
	{
		// The default only shows a toast asking for an override; subclasses that post results to
		// baseHanlder replace it.
		Toast.makeText(BaseActivity.this, "请重写successCallBack函数", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 失败回调
	 * @param method
	 * @param error
	 */
	public void failCallBack(String method , String error)
	{
		Toast.makeText(BaseActivity.this, "请重写failCallBack函数", Toast.LENGTH_SHORT).show();
	}
	
	public void goToPage(Class<?> targetPage, Bundle data,boolean finishThis)
	{
		// A null data becomes an empty Bundle, so the trackId can always be added.
		Intent intent = new Intent();
		if (data == null)
			data = new Bundle();
		
		// 获得当前 Activity 的类名
		String from = this.getClass().getName().toString();
		 
		// 获得目标 Activity 的类名
		String to = targetPage.getName().toString();
		
		// 如果是同一个Activity，重新启动后结束当前页
		if (from.equals(to))
		{
			intent.putExtras(data);
			intent.setClass(this, targetPage);
			startActivity(intent);
			
			finish();
			
		}
		else
		{
			// Millisecond time serves as the id; two jumps in the same millisecond share one, and
			// doSetToActivity then links only the first match.
			long trackId = System.currentTimeMillis();
			
			data.putLong("trackId", trackId);
			
			JumpTrackAndData jta = new JumpTrackAndData(trackId,from, this,to,data,finishThis);
			// If the target already opened a recorded page, this jump goes back along the track,
			// so records are popped instead of a new one being pushed.
			if (jumpTrack.size() != 0) 
			{
				boolean addOrDelete = true;
				for (JumpTrackAndData j : jumpTrack) 
				{
					if (to.equals(j.getFrom())) 
					{
						addOrDelete = false;
						break;
					}
				}
				if (addOrDelete) 
				{
					jumpTrack.add(0, jta);
				} 
				else 
				{
					if(jumpTrack.size()>0){
						JumpTrackAndData tempJta = jumpTrack.get(0);
						// Example: with track [B->C, A->B] and goToPage(B) called from C, B->C is
						// popped and both B and C are finished. A->B is now the head, and its to
						// equals B, so the loop stops and the old B is finished below.
						while (jumpTrack.size() > 0
								&& tempJta.getTo().equals(to) == false) 
						{
							try 
							{
								if(tempJta.getFromActivity()!=null)
									tempJta.getFromActivity().finish();
							} catch (Exception e) 
							{
								e.printStackTrace();
							}
							try 
							{
								if(tempJta.getToActivity()!=null)
									tempJta.getToActivity().finish();
							} catch (Exception e) 
							{
								e.printStackTrace();
							}
							jumpTrack.remove(0);
							if(jumpTrack.size()>0)
								tempJta = jumpTrack.get(0);
						}
						
						// Finishes the target instance that the remaining record points to, since
						// a new one is started below.
						if(tempJta!=null&&tempJta.getToActivity()!=null&&tempJta.getToActivity().isFinishing()==false)
						{
							try 
							{
								tempJta.getToActivity().finish();
							} catch (Exception e) 
							{
								e.printStackTrace();
							}
						}
					}
				}
			} 
			else 
			{
				if (!"".equals(to)) 
				{
					jumpTrack.add(0, jta);
				}
			}
			// In the popping case the new activity still receives the trackId; no record holds it,
			// so doSetToActivity links nothing.
			intent.putExtras(data);
			intent.setClass(this, targetPage);
			startActivity(intent);
			
			if (finishThis)
				finish();
		}
	}

	/**
	 * 跳转回去
	 * 
	 * @param finishThis
	 *            :是否结束当前Activity
	 */
	public void doBack(boolean finishThis) 
	{
		String fromClass = null;
		try 
		{
			// No jump is recorded: a tab page ends the process, and any other page goes to
			// defaultPage or falls back to the platform back behaviour.
			if (jumpTrack.size() == 0) 
			{
				if(tab_activitys.contains(this.getClass().getName().toString()))
				{
					//清空跳转记录
					jumpTrack.clear();
					//结束进程
					System.exit(0);
				}
				else
				{
					if(defaultPage != null && !"".equals(defaultPage))
					{
						goToPage(Class.forName(defaultPage), null, true);
					}
					else
					{
						Log.i("gych", "没有设置默认跳转页面，调用系统super.onBackPressed()方法");
						super.onBackPressed();
					}
					if (finishThis)
						finish();
				}
			}
			else 
			{
				fromClass = jumpTrack.get(0).getFrom();
				String toClass = jumpTrack.get(0).getTo();
				boolean isFinished = jumpTrack.get(0).isFinished();
				Bundle data = null;
				if (jumpTrack.size() > 1) 
				{
					// Copies the extras that opened the page being returned to, so a rebuilt page
					// gets them again and the stored Bundle is not changed when goToPage adds a
					// trackId.
					data = new Bundle(jumpTrack.get(1).getData());
				}
				if ("".equals(fromClass)) 
				{
					jumpTrack.clear();
					if(defaultPage != null && !"".equals(defaultPage))
					{
						goToPage(Class.forName(defaultPage), data, true);
					}
					else
					{
						Log.i("gych", "没有设置默认跳转页面，也调用系统super.onBackPressed()方法");
						super.onBackPressed();
					}
				} 
				else 
				{
					// The source was finished at jump time, so it is rebuilt; goToPage finds
					// fromClass as the head's from and pops the head.
					if (isFinished) {
						goToPage(Class.forName(fromClass), data, true);
					}
					else if(jumpTrack.get(0).getFromActivity()!=null&&jumpTrack.get(0).getFromActivity().isFinishing()==false)
					{
						jumpTrack.remove(0);
						finish();
					}
					else 
					{
						// The source is gone for some other reason, so it is rebuilt as in the
						// finished case.
						goToPage(Class.forName(fromClass), data, true);
					}
				}
				if (finishThis)
					finish();
			}
		} 
		catch (Exception e) 
		{
			// This catch also takes a ClassNotFoundException from Class.forName; the trace is only
			// printed.
			e.printStackTrace();
		}
	}

	/**
	 * 延时跳转回去
	 * 
	 * @param finishThis
	 * @param sleepTimes
	 */
	public void doBack(final boolean finishThis, long sleepTimes) 
	{
		// The back runs sleepTimes ms later on the UI thread, which is not blocked meanwhile. A
		// negative value skips the delay.
		if (sleepTimes >= 0) 
		{
			uiHandler.postDelayed(new Runnable() 
			{
				public void run() 
				{
					doBack(finishThis);
				}
			}, sleepTimes);
			return;
		}
		doBack(finishThis);
	}

	/**
	 * One jump: the source and target class names, the source instance, the target instance
	 * (filled in later by doSetToActivity), the extras used, and goToPage's finishThis flag.
	 */
	class JumpTrackAndData 
	{
		private long trackId;
		private String from;
		private BaseActivity fromActivity;
		private BaseActivity toActivity;
		private String to;
		private Bundle data;
		private boolean isFinished;

		public JumpTrackAndData(long trackId,String from, BaseActivity fromActivity,String to, Bundle data,boolean isFinished) 
		{
			this.trackId = trackId;
			this.from = from;
			this.fromActivity = fromActivity;
			this.to = to;
			this.data = data;
			this.isFinished = isFinished;
		}

		
		
		public long getTrackId() {
			return trackId;
		}



		public void setTrackId(long trackId) {
			this.trackId = trackId;
		}



		public String getFrom() 
		{
			return from;
		}

		public void setFrom(String from) 
		{
			this.from = from;
		}

		public BaseActivity getFromActivity() 
		{
			return fromActivity;
		}

		public void setFromActivity(BaseActivity fromActivity) 
		{
			this.fromActivity = fromActivity;
		}

		public String getTo() 
		{
			return to;
		}

		public void setTo(String to) 
		{
			this.to = to;
		}

		public Bundle getData() 
		{
			return data;
		}

		public void setData(Bundle data) 
		{
			this.data = data;
		}

		public boolean isFinished() 
		{
			return isFinished;
		}

		public void setFinished(boolean isFinished) 
		{
			this.isFinished = isFinished;
		}



		public BaseActivity getToActivity() {
			return toActivity;
		}



		public void setToActivity(BaseActivity toActivity) {
			this.toActivity = toActivity;
		}

	}

	/**
	 * Links the first record with this id; if none matches, the track is left unchanged.
	 */
	private void doSetToActivity(long trackId, BaseActivity toActivity)
	{
		for(JumpTrackAndData jta : jumpTrack)
		{
			if(jta.getTrackId()==trackId)
			{
				jta.setToActivity(toActivity);
				break;
			}
		}
	}

	/**
	 * Builds rowNum rows, each a map keyed by its own index, so the list shows rowNum copies of
	 * itemId; the empty from and to arrays bind no data into them.
	 */
	protected void showList(int rowNum, int itemId, int lvId) 
	{
		ListView view = (ListView) findViewById(lvId);
		String[] strs = {};
		int[] is = {};
		ArrayList<Map<String, String>> data = new ArrayList<Map<String, String>>();

		for (int i = 0; i < rowNum; i++) 
		{
			Map<String, String> map = new HashMap<String, String>();
			map.put(String.valueOf(i), String.valueOf(i));
			data.add(map);
		}
		SimpleAdapter adpater = new SimpleAdapter(this, data, itemId, strs, is);
		view.setAdapter(adpater);
	}
	
	/**
	 * Looks up the list in rootView when it is not null, otherwise in this activity's content.
	 */
	protected void showList(int rowNum, int itemId, int lvId,View rootView) 
	{
		ListView view = null;
		if(rootView == null)
		{
			view = (ListView) findViewById(lvId);
		}
		else
		{
			view = (ListView) rootView.findViewById(lvId);
		}
		
		String[] strs = {};
		int[] is = {};
		ArrayList<Map<String, String>> data = new ArrayList<Map<String, String>>();

		for (int i = 0; i < rowNum; i++) 
		{
			Map<String, String> map = new HashMap<String, String>();
			map.put(String.valueOf(i), String.valueOf(i));
			data.add(map);
		}
		SimpleAdapter adpater = new SimpleAdapter(this, data, itemId, strs, is);
		view.setAdapter(adpater);
	}
	
	public void showToast(int resourseId)
	{
		showToast(getResources().getString(resourseId));
	}
	
	private Toast mToast;
	
	public void showToast(CharSequence message)
	{
		// One Toast is reused, so quick calls replace its text instead of queueing; it is created
		// with LENGTH_LONG on first use.
		if (null == mToast)
		{
			mToast = Toast.makeText(this, message, Toast.LENGTH_LONG);
		} else
		{
			mToast.setText(message);
		}
		
		mToast.show();
	}
	
}
