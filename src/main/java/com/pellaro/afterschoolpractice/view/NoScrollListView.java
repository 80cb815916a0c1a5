/*
 * Subclasses cn.com.pellaro.basestylelibrary.view.NoScrollListView and adds only the three
 * standard View constructors, each passing straight through to the library class.
 */
package com.pellaro.afterschoolpractice.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 不滚动的ListView，高度为全部内容的高度（用于ScrollView中）
 * 与 cn.com.pellaro.basestylelibrary.view.NoScrollListView 同一实现
 */
public class NoScrollListView extends cn.com.pellaro.basestylelibrary.view.NoScrollListView
{
	public NoScrollListView(Context context)
	{
		super(context);
	}

	public NoScrollListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public NoScrollListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
}
