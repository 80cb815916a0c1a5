// Stand-in for the SlidingMenu library, written from this app's calls: a FrameLayout put around the
// activity's content, with the menu view sliding in over it from the left (toggle, a swipe to the
// right, or a tap beside the open menu to close it).
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;
	public static final int SLIDING_CONTENT = 1;

	private View menu;
	private int behindWidth = LayoutParams.MATCH_PARENT;
	private int touchModeAbove = TOUCHMODE_NONE;
	private float downX, downY;
	private final int slop;

	public SlidingMenu(Context context) {
		super(context);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Only LEFT is used. */
	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	/** The open menu is never dragged, so only TOUCHMODE_NONE is served. */
	public void setTouchModeBehind(int mode) {
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
		if (menu != null) {
			menu.getLayoutParams().width = width;
			menu.requestLayout();
		}
	}

	/** Moves the activity's content views into this layout and puts it in their place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored and only the content view is ever wrapped, as the library does for
		// SLIDING_CONTENT; for SLIDING_WINDOW the library wraps the window's decor instead.
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		for (int i = 0; content.getChildCount() > 0; i++) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			addView(child, i, child.getLayoutParams());
		}
		content.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		if (menu != null) removeView(menu);
		menu = view;
		if (view.getBackground() == null) view.setBackgroundColor(Color.WHITE);
		view.setClickable(true); // touches on the menu do not fall through to the content
		view.setVisibility(GONE);
		addView(view, new LayoutParams(behindWidth, LayoutParams.MATCH_PARENT, Gravity.LEFT));
	}

	public void toggle() {
		if (isOpen()) showContent();
		else open();
	}

	public void showContent() {
		if (menu == null) return;
		// Closing is instant here, while the library's showContent() animates the slide back.
		menu.animate().cancel();
		menu.setTranslationX(0);
		menu.setVisibility(GONE);
	}

	private void open() {
		if (menu == null || isOpen()) return;
		menu.bringToFront();
		menu.setVisibility(VISIBLE);
		int w = menu.getWidth() > 0 ? menu.getWidth() : Math.max(behindWidth, 0);
		menu.setTranslationX(-w);
		menu.animate().translationX(0).setDuration(200);
	}

	private boolean isOpen() {
		return menu != null && menu.getVisibility() == VISIBLE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return track(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		track(ev);
		return true;
	}

	private boolean track(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			if (isOpen() && downX > menu.getRight()) {
				showContent();
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (!isOpen() && menu != null && touchModeAbove == TOUCHMODE_FULLSCREEN && dx > slop
					&& dx > 2 * Math.abs(ev.getY() - downY)) {
				open();
				return true;
			}
			break;
		}
		return false;
	}
}
