/*
 * Lays out year, month and day wheels side by side with equal weight and keeps mYear, mMonth and
 * mDay in step with them. Each constructor ends in initView, which creates the wheels and then
 * fills them in year, month, day order. The day wheel must be filled last because it reads the
 * other two. One shared listener on all three wheels recalculates the day range on any change and
 * then passes getCurDate to the registered OnDateChangeListrner.
 */
package cn.com.pellaro.basestylelibrary.view.pickview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import cn.com.pellaro.basestylelibrary.view.pickview.adapter.NumericWheelAdapter;
import cn.com.pellaro.basestylelibrary.view.pickview.view.listener.OnWheelChangedListener;

import java.util.Calendar;

/**
 * 日期选择View
 */
public class DatePickerView extends LinearLayout {
	private WheelView year, month, day;
	private Calendar calendar;
	/**
	 * Cached selection. After updateDays runs, mMonth is 1-based.
	 */
	private int mYear = 0, mMonth = 0, mDay = 0;
	/**
	 * If both stay zero, no range was given and initYear uses 1900 to 2100.
	 */
	private int minYear = 0, maxYear = 0;
	private OnDateChangeListrner mOnDateChangeListrner;
    private Context context;
    /**
     * Number of rows each wheel shows.
     */
    private int count=5;
    public DatePickerView(Context context) {
		super(context);
		this.context=context;
		initView();
	}
    
	public DatePickerView(Context context,int minYear,int maxYear) {
		super(context);
		this.minYear=minYear;
		this.maxYear=maxYear;
		this.context=context;
		initView();
	}

	public DatePickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initView();
	}
	
	/**
	 * Rebuilds all three wheels with the new range and row count. The wheels reset to the date
	 * captured when the view was built.
	 */
	public void setYearAndCount(int minYear,int maxYear,int count){
		this.minYear=minYear;
		this.maxYear=maxYear;
		this.count=count;
		Log.i("hdd", minYear+"."+maxYear);
		initYear();
		initMonth();
		initDay();
	}

	private void initView() {
		setOrientation(HORIZONTAL);
		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);
		calendar = Calendar.getInstance();

		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH) + 1;
		mDay = calendar.get(Calendar.DATE);
		year = new WheelView(context);
		year.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));
		addView(year);

		month = new WheelView(context);
		month.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));
		addView(month);

		day = new WheelView(context);
		day.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));
		addView(day);

		initYear();
		initMonth();
		initDay();

	}

	void initYear() {
		int curYear = calendar.get(Calendar.YEAR);
		if (minYear == 0 && maxYear == 0) {
			minYear=1900;maxYear=2100;
		}
		year.setAdapter(new NumericWheelAdapter(minYear, maxYear));
		// The item index is the offset from minYear, so a year 24 past minYear is item 24.
		year.setCurrentItem(curYear-minYear);
		mYear = curYear;
		year.addChangingListener(listener);
		year.setCyclic(true);
		year.setLabel("年");
		year.setVisibleItems(count);

	}

	void initMonth() {
		int curMonth = calendar.get(Calendar.MONTH);
		// Items run from 1 to 12, so a zero-based Calendar.MONTH value is already the right index.
		month.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		month.setCurrentItem(curMonth);
		mMonth = curMonth;
		month.addChangingListener(listener);

		month.setCyclic(true);
		month.setLabel("月");
		month.setVisibleItems(count);

	}

	void initDay() {
		day.setCyclic(true);
		
		int curD = calendar.get(Calendar.DAY_OF_MONTH) - 1;
		Log.i("hdd", "curD:::"+curD);
		day.addChangingListener(listener);
		day.setLabel("日");

		// Fills the day adapter for the chosen year and month before a day is selected, so the
		// index fits that month's length.
		updateDays(year, month, day);
		
		day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
		
		day.setVisibleItems(count);

	}
	

	void updateDays(WheelView year, WheelView month, WheelView day) {
		Calendar calendar = Calendar.getInstance();
		// Setting day 1 first stops the later year and month changes from rolling over, as day 31
		// would when moved into a 30-day month.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, minYear + year.getCurrentItem());
		calendar.set(Calendar.MONTH, month.getCurrentItem());
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		day.setAdapter(new NumericWheelAdapter(1, maxDays, "%02d"));
		// Clamps the selected day to the new month's length. For example, on day 31 (item 30),
		// moving to a 29-day February gives min(29, 31) = 29, which is item 28.
		int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
		day.setCurrentItem(curDay - 1, true);
		mYear = minYear + year.getCurrentItem();
		mMonth = month.getCurrentItem() + 1;
		mDay = curDay;
		
	}

	OnWheelChangedListener listener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			updateDays(year, month, day);
			if (mOnDateChangeListrner != null) {
				mOnDateChangeListrner.onDateChange(getCurDate());
			}
		}
	};

	/**
	 * Returns a new array of year, 1-based month and day.
	 */
	public int[] getCurDate() {
		int[] returnDate = new int[] { mYear, mMonth, mDay };
		return returnDate;
	}

	public interface OnDateChangeListrner {
		public void onDateChange(int[] date);
	}

	public void setOnDateChangeListrner(OnDateChangeListrner l) {
		mOnDateChangeListrner = l;
	}

}
