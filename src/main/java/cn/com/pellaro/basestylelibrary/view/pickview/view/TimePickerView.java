/*
 * Shows hour and minute wheels side by side, starting at the time taken when the view was built,
 * and reports the pair through OnTimeChangeListrner. Both adapters start at 0, so each wheel's
 * item index equals its value. This lets the shared listener copy indexes straight into mHours and
 * mMinutes.
 */
package cn.com.pellaro.basestylelibrary.view.pickview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.com.pellaro.basestylelibrary.view.pickview.adapter.NumericWheelAdapter;
import cn.com.pellaro.basestylelibrary.view.pickview.view.listener.OnWheelChangedListener;

import java.util.Calendar;

public class TimePickerView extends LinearLayout {
    private WheelView hours,minutes;
    private Calendar calendar;
    /**
     * Values read from calendar at init. After that, mHours and mMinutes follow the wheels.
     */
    private int curHours,curMinutes;
    private int mHours,mMinutes;
    private OnTimeChangeListrner mOnTimeChangeListrner;
	private Context context;
	/**
	 * Rows shown on each wheel. setCount changes it.
	 */
	private int count=3;
    public TimePickerView(Context context) {
		super(context);
		this.context=context;
		initView();
	}

	public TimePickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initView();
	}
    

    private void initView(){
        setOrientation(HORIZONTAL);
        LayoutParams params=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);

        calendar= Calendar.getInstance();

        hours=new WheelView(context);
        hours.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,1));
        addView(hours);

        minutes=new WheelView(context);
        minutes.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,1));
        addView(minutes);

        initHours();
        initMinutes();
    }

    void initHours(){
    	curHours   = calendar.get(Calendar.HOUR_OF_DAY);
        // 24 items, 0 to 23, formatted as two digits, so hour 7 shows as 07.
        hours.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
        hours.setCurrentItem(curHours);
        
        mHours = curHours;

        hours.addChangingListener(listener);

        hours.setCyclic(true);
        hours.setLabel("时");
        hours.setVisibleItems(count);
    }

    void initMinutes(){
    	curMinutes= calendar.get(Calendar.MINUTE);
        minutes.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        minutes.setCurrentItem(curMinutes);
        
        mMinutes = curMinutes;
        
        minutes.addChangingListener(listener);
        minutes.setCyclic(true);
        minutes.setLabel("分");
        minutes.setVisibleItems(count);
    }
    
    /**
     * Refills both wheels with the new row count. calendar is not refreshed, so the wheels return
     * to the time captured in initView rather than the present.
     */
    public void setCount(int count){
    	this.count=count;
    	initHours();
        initMinutes();
    }
    
    OnWheelChangedListener listener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
        	 // Both wheels are read whichever one changed, so the reported pair always has hours
        	 // and minutes.
        	 mHours = hours.getCurrentItem();
             mMinutes = minutes.getCurrentItem();
             if(mOnTimeChangeListrner!=null){
             	mOnTimeChangeListrner.onTimeChange(getCurTime());
             }
        }
    };
    
    public void setOnTimeChangeListrner(OnTimeChangeListrner l){
    	mOnTimeChangeListrner=l;
    }
    
    /**
     * A new two-element array, hours then minutes.
     */
    public int[] getCurTime(){
    	return new int[] { mHours, mMinutes };
    }
    
    public interface OnTimeChangeListrner{
    	public void onTimeChange(int[] time);
    }
}
