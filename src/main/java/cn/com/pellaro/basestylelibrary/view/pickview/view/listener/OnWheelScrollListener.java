package cn.com.pellaro.basestylelibrary.view.pickview.view.listener;

import cn.com.pellaro.basestylelibrary.view.pickview.view.WheelView;

/**
 * 滚动条滚动监听器. Wheel scrolled listener interface.
 */
public interface OnWheelScrollListener {
	/**
	 * 滚动条滚动时调用. Callback method to be invoked when scrolling started.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 当滚动停止时调用. Callback method to be invoked when scrolling ended.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);
}
