/*
 * A single cyclic wheel of strings that reports the selected index to an OnViewChangeListrner. The
 * constructors run initView before any adapter exists. setStringAdapter stores the adapter and
 * label and runs initView again to apply them and reset the selection to item 0.
 */
package cn.com.pellaro.basestylelibrary.view.pickview.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.pellaro.basestylelibrary.view.pickview.adapter.ArrayWheelAdapter;
import cn.com.pellaro.basestylelibrary.view.pickview.view.listener.OnWheelChangedListener;

/**
 * 字符串数组view
 */
public class PickerView extends WheelView implements OnWheelChangedListener {

	private ArrayWheelAdapter<String> StringAdapter;
	private OnViewChangeListrner mOnViewChangeListrner;
	private String lab;
	private int curItem;
	private int count;

	public PickerView(Context context) {
		super(context);
		initView();
	}


	public PickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public void setStringAdapter(ArrayWheelAdapter<String> adapter,String lab){
		StringAdapter = adapter;
		this.lab=lab;
		initView();

	}

	private void initView() {
		
		setAdapter(StringAdapter);
		setCurrentItem(0);
		setCyclic(true);
		// The label is set only after one has been passed in through setStringAdapter.
		if(null!=lab){
			setLabel(lab);
		}
		
		setVisibleItems(count);
		addChangingListener(this);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Reads the selection from the wheel itself rather than from newValue, then forwards it.
		curItem=getCurrentItem();
		
		if(mOnViewChangeListrner!=null){
			mOnViewChangeListrner.onViewChange(curItem);
		}
	}
	
	public void setOnViewChangeListrner(OnViewChangeListrner l){
		this.mOnViewChangeListrner=l;
	}
	
	public interface  OnViewChangeListrner{
		public void onViewChange(int item);
	}

}
