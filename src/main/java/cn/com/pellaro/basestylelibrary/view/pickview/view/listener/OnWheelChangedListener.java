package cn.com.pellaro.basestylelibrary.view.pickview.view.listener;

import cn.com.pellaro.basestylelibrary.view.pickview.view.WheelView;

/**
 * 滚动条改变监听器. Wheel changed listener interface.
 */
public interface OnWheelChangedListener {
	/**
	 * 完成改变监听器.Callback method to be invoked when current item changed
	 * @param wheel the wheel view whose state has changed
	 * @param oldValue the old value of current item
	 * @param newValue the new value of current item
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
