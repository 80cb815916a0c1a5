/*
 * Lists daily reminder times and lets the user add, edit, switch on or off, and delete them. For
 * each reminder that is switched on, it schedules a repeating alarm broadcast to AlarmReceiver,
 * and it cancels that alarm when the reminder is switched off or deleted. The adapter holds the
 * same noticeList object, and every change rewrites the whole list as a JSON array under the
 * "noticeData" preference, from which getData rebuilds it on the next start. Each item's request
 * code identifies its PendingIntent, so set and escSet must receive the same code to replace or
 * cancel one item's alarm.
 */
package com.pellaro.bw.person.activity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSONObject;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.person.entity.NoticeItem;
import com.pellaro.bw.person.remind.receiver.AlarmReceiver;
import com.pellaro.bw.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 通知提醒Activity
 * 
 *
 */
public class RemindListActivity extends BaseActivity implements OnClickListener{

	private ListView lv_remind;//ListView
	private LinearLayout ll_back;//返回键
	private LinearLayout ll_noremind;//无提醒是控件
	noticeAdapter adapter;
	private ImageView iv_notice_add;//添加图片控件

	/**
	 * Hour and minute filled by initCurrentTime and used as the picker's start time for a new
	 * reminder; both stay -1 until then.
	 */
	private int hour = -1;
	private int mMinute = -1;
	private List<NoticeItem> noticeList;//保存时间的数组
	private SimpleDateFormat format;//时间格式转换器
	/**
	 * One day in milliseconds, 86,400,000, used as the repeat interval of every alarm.
	 */
	private final long DAY=24*60*60*1000;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_remind_list);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Binds the views, loads the stored reminders, and shows either the list or the empty-state
	 * layout depending on whether any reminder exists.
	 */
	@Override
	public void initControl() {
		noticeList = new ArrayList<NoticeItem>();
		lv_remind = (ListView)findViewById(R.id.lv_remind);
		ll_back = (LinearLayout)findViewById(R.id.ll_back);
		ll_noremind = (LinearLayout)findViewById(R.id.ll_noremind);
		iv_notice_add = (ImageView)findViewById(R.id.iv_notice_add);

		iv_notice_add.setOnClickListener(this);
		ll_back.setOnClickListener(this);

		// format must exist before any time-picker callback tries to format a chosen time.
		initTime();

		// getData replaces the list created above, and the adapter receives this same object, so
		// later changes to noticeList appear after notifyDataSetChanged.
		noticeList = getData();
		adapter = new noticeAdapter(this, noticeList);
		lv_remind.setAdapter(adapter);
		if(noticeList.size()>0){
			ll_noremind.setVisibility(View.GONE);
			lv_remind.setVisibility(View.VISIBLE);
		}else{
			ll_noremind.setVisibility(View.VISIBLE);
			lv_remind.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 读取保存在偏好设置中的提醒列表
	 * @return 返回list
	 */
	private List<NoticeItem> getData(){
		List<NoticeItem> tempList = new ArrayList<NoticeItem>();
		String status = PreferencesUtil.getPreferenceData(this,
				"noticeData", "");
		// A missing or empty preference leaves the empty list in place instead of being parsed.
		if(status!=null&&!"".equals(status)){
			tempList = JSONObject.parseArray(status, NoticeItem.class);
		}
		return tempList;
		
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.iv_notice_add://点击添加按钮
			// Cleared so that the callback of the next picker runs its body once.
			ctDialog = false;
			initCurrentTime();//获取当前时间
			// A new reminder uses the current list size as its position. setTime gives it a request
			// code that no existing item holds.
			showdialog(hour, mMinute, noticeList.size(),noticeList.size(), 0,0);//显示一个时间选择对话框
			break;

		default:
			break;
		}
	}
	
	/**
	 * 方法：获取当前系统时间
	 */
	public void initCurrentTime() {
		Calendar calendar = Calendar.getInstance();
		// The hour and minute are read in GMT+8, the same zone that set uses when scheduling.
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		mMinute = calendar.get(Calendar.MINUTE);
	}
	
	
	/**
	 * 初始化时间转换器
	 */
	public void initTime(){
		// The HH:mm pattern gives zero-padded 24-hour text such as 07:05, which the row listeners
		// split on the colon to get the hour and minute back.
		format = new SimpleDateFormat("HH:mm");
	}
	
	/**
	 * 弹出一个时间设置对话框
	 * @param hour 初始时间的小时
	 * @param minute 初始时间的分钟
	 * @param requestCode 请求码，用于区别每个时间设置器
	 * @param position  listView中的索引值
	 * @param type  0：新添置的提醒；1：修改
	 * @param status  当前的状态
	 */
	private void showdialog(int hour, int minute, final int requestCode,final int position,final int type,final int status) {
		new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
			public void onTimeSet(TimePicker view, int h, int m) {//点击事件添加
				// ctDialog lets this body run only once per shown picker: it is set true after the
				// first pass and cleared before the next picker opens.
				if(!ctDialog){
					// Only the hour and minute of this Date matter, because format prints HH:mm;
					// for example, h=7 and m=5 become "07:05".
					Date date = new Date(0,0,0,h,m);
					String timetemp = format.format(date);
					setTime(timetemp, position,type);//设置时间
					adapter.notifyDataSetChanged();//刷新ListView
					if(noticeList.size()>0){//当存在设置时间时
						ll_noremind.setVisibility(View.GONE);
						lv_remind.setVisibility(View.VISIBLE);
					}else{//时间设置为空时
						ll_noremind.setVisibility(View.VISIBLE);
						lv_remind.setVisibility(View.GONE);
					}
					ctDialog = true;
					if(status==1){//开启状态时候才重新设置时间
						set(h, m, requestCode);
					}
				}
			}
		}, hour, minute, true).show();
	}
	
	
	
	/**
	 * Renders each NoticeItem as its time text and an on/off icon. A click on the row opens the
	 * picker to edit that item, a long click asks whether to delete it, and a click on the icon
	 * toggles its alarm.
	 */
	class noticeAdapter extends BaseAdapter{

		private LayoutInflater inflate;
		private List<NoticeItem> data;
		private Context c;
		
		public noticeAdapter(Context c,List<NoticeItem> listData){
			this.c = c;
			this.data = listData;
			inflate = LayoutInflater.from(c);
		}
		
		public void setData(List<NoticeItem> temp){
			this.data = temp;
		}
		
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			HolderView holder;
			if(convertView == null){
				convertView = inflate.inflate(R.layout.item_set_notice, null);
				holder = new HolderView();
				holder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
				holder.img_switch = (ImageView)convertView.findViewById(R.id.img_switch);
				holder.rl_time = (RelativeLayout)convertView.findViewById(R.id.rel_time);
				convertView.setTag(holder);
			}else{
				holder = (HolderView)convertView.getTag();
			}
			
			// The listeners below are attached again on every bind, so a recycled row acts on the
			// position and item it currently shows.
			final NoticeItem item = data.get(position);
			Log.i("position", position+"//"+item.getTime());
			holder.tv_time.setText(item.getTime());
			if(item.getStatue() == 0)
				holder.img_switch.setImageResource(R.drawable.icon_off);
			else
				holder.img_switch.setImageResource(R.drawable.icon_on);
			
			holder.rl_time.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ctDialog = false;
					Log.i("position*", position+"//"+item.getTime());
					// Recovers the hour and minute from the stored HH:mm text; for example,
					// "21:30" gives 21 and 30.
					int hour = Integer.parseInt(item.getTime().split(":")[0]);
					int minu = Integer.parseInt(item.getTime().split(":")[1]);
					// Type 1 edits the item in place and keeps its request code, so rescheduling
					// replaces that item's existing alarm.
					showdialog(hour, minu,item.getRequestCode(),position, 1,item.getStatue());
				}
			});
			
			holder.rl_time.setOnLongClickListener(new OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					cfDialog = createCFDialog(item.getRequestCode(),position);
					cfDialog.show();
					return true;
				}
			});
			
			holder.img_switch.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int hour = Integer.parseInt(item.getTime().split(":")[0]);
					int minu = Integer.parseInt(item.getTime().split(":")[1]);
					if(item.getStatue()==0){//当点击开关时，判断开关状态，0表示关闭，改为1开启；否则改为0，表示关闭
						setStatus(1,position);
						set(hour,minu,item.getRequestCode());//启动时，重新设置时间
					}else{
						setStatus(0,position);
						escSet(item.getRequestCode());//取消时，取消设置时间
					}
					// Redraws the row so the switch icon matches the new status.
					notifyDataSetChanged();
				}
			});
			
			return convertView;
		}
		
	}
	
	Dialog cfDialog;
	/**
	 * 删除对话框
	 * @param requestCode
	 * @param po
	 * @return
	 */
	private Dialog createCFDialog(final int requestCode, final int po) {
		// The dialog cannot be dismissed by touching outside it, so one of its two buttons must
		// close it.
		cfDialog = new Dialog(this, R.style.dialog_style);
		View view = getLayoutInflater().inflate(R.layout.dl_confirm, null);
		cfDialog.setContentView(view);
		cfDialog.setCanceledOnTouchOutside(false);
		TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
		tv_msg.setText("确定要删除该提醒吗？");
		TextView tv_no = (TextView) view.findViewById(R.id.tv_no);
		TextView tv_yes = (TextView) view.findViewById(R.id.tv_yes);

		tv_no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cfDialog.isShowing()) {
					cfDialog.dismiss();
				}
			}
		});
		tv_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cfDialog.isShowing()) {
					cfDialog.dismiss();
				}
				// The alarm is cancelled and the item removed first, and then the list and the
				// empty-state layout are refreshed from the new size.
				deleteNotice(requestCode,po);
				adapter.notifyDataSetChanged();
				if(noticeList.size()>0){
					ll_noremind.setVisibility(View.GONE);
					lv_remind.setVisibility(View.VISIBLE);
				}else{
					ll_noremind.setVisibility(View.VISIBLE);
					lv_remind.setVisibility(View.GONE);
				}
			}
		});

		return cfDialog;
	}
	
	class HolderView{
		private TextView tv_time;
		private ImageView img_switch;
		private RelativeLayout rl_time;
	}
	
	/**
	 * Type 1 overwrites the time of item p in place, and any other type appends a new item that
	 * starts switched off. Both paths then persist the whole list.
	 */
	private void setTime(String temp,int p,int type){
		if(type == 1){
			noticeList.get(p).setTime(temp);
		}else{
			NoticeItem item = new NoticeItem();
			item.setTime(temp);
			item.setStatue(0);//默认关闭
			// The request code is above every code still held, so it is never shared with an
			// existing item, even after deletes have shifted the indices.
			int code = p;
			for (NoticeItem n : noticeList) {
				if (n.getRequestCode() >= code) {
					code = n.getRequestCode() + 1;
				}
			}
			item.setRequestCode(code);//设置对应的请求码
			noticeList.add(item);
		}
		// The whole list is serialized on every change; if the write throws, the exception is only
		// printed and the in-memory list keeps the change.
		String newData = JSONObject.toJSONString(noticeList);
		try {
			PreferencesUtil.setPreferenceData(this,
					"noticeData", newData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Stores status s (0 off, 1 on) on item p and persists the list; the caller schedules or
	 * cancels the alarm itself.
	 */
	private void setStatus(int s,int p){
		noticeList.get(p).setStatue(s);
		String newData = JSONObject.toJSONString(noticeList);
		try {//设置状态
			PreferencesUtil.setPreferenceData(this,
					"noticeData", newData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 删除对应的时间
	 * @param requestCode
	 * @param po
	 */
	private void deleteNotice(int requestCode,int po){
		// The alarm is cancelled by request code before removal. Removing by position shifts later
		// items down, which is why request codes are not tied to positions.
		escSet(requestCode);
		noticeList.remove(po);
		String newData = JSONObject.toJSONString(noticeList);
		try {
			PreferencesUtil.setPreferenceData(this,
					"noticeData", newData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// noticeList is the object the adapter already holds, so the adapter keeps pointing at the
		// current list.
		adapter.setData(noticeList);
	}
	
	
	/**
	 * 设置一个定时闹钟
	 * @param ho
	 * @param mi
	 * @param po
	 */
	public void set(int ho,int mi, int po) { 
		Intent intent = new Intent(this, AlarmReceiver.class);
		// FLAG_CANCEL_CURRENT drops any PendingIntent already made for this request code, so
		// calling set again for an item replaces its alarm instead of adding a second one.
		PendingIntent sender = PendingIntent.getBroadcast(this,po, intent, PendingIntent.FLAG_CANCEL_CURRENT);  
		long firstTime = SystemClock.elapsedRealtime();// 开机之后到现在的运行时间(包括睡眠时间)  
		Calendar calendar =Calendar.getInstance(Locale.getDefault());
		calendar.setTimeInMillis(System.currentTimeMillis());
		// The target hour and minute are applied in GMT+8.
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		calendar.set(Calendar.MINUTE, mi);
		calendar.set(Calendar.HOUR_OF_DAY, ho);
		Log.e("bw", ho+":"+mi);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// A time already past today moves to tomorrow; for example, at 22:00 a 07:30 reminder gets
		// a delay of 9 h 30 min, which is 34,200,000 ms.
		if(System.currentTimeMillis()>calendar.getTimeInMillis()){
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		long diffTime = calendar.getTimeInMillis()-System.currentTimeMillis();
		// 首次在设定时刻触发，之后每天重复一次
		firstTime +=diffTime;
		AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);  
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, DAY, sender);  
		Tools.showToast(this, "设置成功");
		
	}  
	
	boolean ctDialog = false;//用于避免时间设置回调重复执行
	
	/**
	 * 取消对应的定时器
	 * 
	 * @param po 请求码
	 */
	public void escSet(int po) { 
		Intent intent = new Intent(this, AlarmReceiver.class);
		// An Intent for the same receiver with the same request code matches the PendingIntent
		// that set created, so cancel stops that item's alarm.
		PendingIntent sender = PendingIntent.getBroadcast(this, po, intent, 0); 
		AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
		am.cancel(sender); 
		Tools.showToast(this, "取消成功");
	} 
	
	View item=null;

}
