/*
 * Lets swiping be turned off on a ViewPager: with scrollble false the pager neither intercepts nor
 * handles touches, while setCurrentItem still changes pages.
 */
package com.pellaro.afterschoolpractice.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止左右滑动的ViewPager，setScrollble(false)时不响应滑动手势（setCurrentItem仍可翻页）
 */
public class MyViewPager extends ViewPager
{
	private boolean scrollble = true;

	public MyViewPager(Context context)
	{
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * 是否允许滑动翻页
	 * 
	 * @param scrollble
	 */
	public void setScrollble(boolean scrollble)
	{
		this.scrollble = scrollble;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if (!scrollble)
		{
			// Returning false leaves touches to the child views, so the page content stays usable.
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (!scrollble)
		{
			// Not consuming the event means a drag never moves the pager.
			return false;
		}
		return super.onTouchEvent(ev);
	}
}
