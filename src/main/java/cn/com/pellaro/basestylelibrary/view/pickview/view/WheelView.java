/*
 * Draws a vertical picker that shows visibleItems rows of adapter text around a highlighted
 * current row. Drags feed doScroll, which accumulates a pixel offset and moves currentItem one row
 * for each full itemHeight crossed, notifying change listeners. A fling or a snap runs the
 * Scroller through scrollRunnable, which feeds the same doScroll every frame. When a fling ends,
 * or the finger lifts without one, justify animates the leftover offset to zero or to the
 * neighbouring row. Non-cyclic positions stop at the first and last item, while cyclic ones wrap
 * modulo the item count.
 */
package cn.com.pellaro.basestylelibrary.view.pickview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import cn.com.pellaro.basestylelibrary.view.pickview.adapter.WheelAdapter;
import cn.com.pellaro.basestylelibrary.view.pickview.view.listener.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器. Numeric wheel view: 显示适配器中可见的几项，中间一项为当前项，
 * 手指拖动或快速滑动切换当前项，松开后对齐到最近的一项.
 */
public class WheelView extends View {
	/** 默认可见项数 */
	private static final int DEF_VISIBLE_ITEMS = 5;
	/** 对齐滚动时间 */
	private static final int SCROLLING_DURATION = 400;
	/** 动画刷新间隔 */
	private static final int FRAME_DELAY = 16;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private int visibleItems = DEF_VISIBLE_ITEMS;
	private boolean isCyclic = false;
	private String label;

	private Paint itemsPaint, valuePaint, linePaint;
	private int itemHeight;
	private int padding;

	// 当前项相对中间位置的偏移
	private int scrollingOffset;
	/**
	 * Set while the scroller runs a fling, so justify follows when it ends; justify clears it for
	 * its own animation.
	 */
	private boolean isFling;
	/**
	 * Scroller Y from the previous frame; scrollRunnable passes only the difference to doScroll.
	 */
	private int lastScrollY;
	private GestureDetector gestureDetector;
	private Scroller scroller;

	/**
	 * setCurrentItem iterates over a copy, so a listener may register further listeners while
	 * being notified.
	 */
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		super(context);
		initData(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
	}

	private void initData(Context context) {
		// Uses scaledDensity, so text size, padding and row height all follow the user's font
		// scale.
		float density = context.getResources().getDisplayMetrics().scaledDensity;
		padding = (int) (10 * density);
		itemsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemsPaint.setTextSize(18 * density);
		itemsPaint.setTextAlign(Paint.Align.CENTER);
		itemsPaint.setColor(Color.GRAY);
		valuePaint = new Paint(itemsPaint);
		valuePaint.setColor(Color.BLACK);
		valuePaint.setFakeBoldText(true);
		linePaint = new Paint();
		linePaint.setColor(Color.LTGRAY);
		linePaint.setStrokeWidth(density);
		// Row height is text size plus padding above and below: at scaledDensity 2.0 that is 36 +
		// 20 + 20 = 76 px.
		itemHeight = (int) (18 * density) + padding * 2;
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops any running fling or snap so the finger takes over
				// immediately.
				stopScrolling();
				if (getParent() != null) {
					// Keeps a scrolling parent from taking over the vertical drag.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceY is the previous position minus the current one, so it is negated:
				// dragging down gives a positive delta, which reveals earlier items.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// 向下滑动显示前面的项
				int maxY = isCyclic ? 0x7FFFFFF : currentItem * itemHeight;
				// In cyclic mode the fling range is ±0x7FFFFFF. Otherwise it runs exactly from the
				// current row to item 0 (maxY) or to the last item (minY): with 10 items, current
				// 3 and itemHeight 76, Y may range over -456..228. adapter is non-null here
				// because onTouchEvent returns before the detector when the adapter is missing or
				// empty.
				int minY = isCyclic ? -maxY : -(adapter.getItemsCount() - 1 - currentItem) * itemHeight;
				isFling = true;
				// startScroll cancels the previous animation and schedules the first frame
				// FRAME_DELAY later, by which time the fling below has been configured.
				startScroll();
				// The fling starts at Y 0, so getCurrY is the cumulative distance that the frame
				// loop turns into doScroll deltas.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, minY, maxY);
				return true;
			}
		});
	}

	/**
	 * 设置适配器
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Drops any partial offset but keeps currentItem. Remeasuring is needed because the width
		// depends on the adapter's maximum length.
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	/**
	 * 设置当前项
	 */
	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * 设置当前项，超出范围时循环模式下取模，否则忽略。animated为true时也立即切换
	 */
	public void setCurrentItem(int index, boolean animated) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// The double modulo also wraps negatives: index -1 with 5 items becomes 4.
			index = (index % count + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			// Changing the item always zeroes the partial offset; doScroll restores the leftover
			// offset right after calling this.
			scrollingOffset = 0;
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置是否循环滚动
	 */
	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	/**
	 * 设置当前项后面显示的文字（如"年"）
	 */
	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	/**
	 * 设置可见项数，小于1时使用默认值
	 */
	public void setVisibleItems(int count) {
		visibleItems = count > 0 ? count : DEF_VISIBLE_ITEMS;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private String getItemText(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return null;
		}
		if (isCyclic) {
			// Same wrap as in setCurrentItem, so drawing rows above item 0 in cyclic mode shows
			// the last items.
			index = (index % count + count) % count;
		} else if (index < 0 || index >= count) {
			return null;
		}
		return adapter.getItem(index);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width fits maxLength digit-wide characters plus padding on both sides, and then the
		// label plus one more padding. Without an adapter the width is just the padding.
		int maxLength = adapter == null ? 0 : Math.max(adapter.getMaximumLength(), 1);
		float width = valuePaint.measureText("0") * maxLength + padding * 2;
		if (label != null) {
			width += valuePaint.measureText(label) + padding;
		}
		// Height is visibleItems rows, for example 5 × 76 = 380 px, unless the parent's spec
		// forces another size.
		setMeasuredDimension(resolveSize((int) width, widthMeasureSpec),
				resolveSize(itemHeight * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		// Two lines frame the centre row.
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		// One extra row is drawn beyond each half so rows sliding in from an edge appear while
		// scrolling: 5 visible items give i from -3 to 3.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			String text = getItemText(currentItem + i);
			if (text == null) {
				continue;
			}
			Paint paint = i == 0 ? valuePaint : itemsPaint;
			// Row i sits i row heights from the centre, shifted by the scroll offset. Subtracting
			// half of descent plus ascent centres the text vertically on that point.
			float y = centerY + i * itemHeight + scrollingOffset - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(text, centerX, y, paint);
		}
		String value = getItemText(currentItem);
		if (label != null && value != null) {
			// The label starts half a padding to the right of the centred current value.
			float x = centerX + valuePaint.measureText(value) / 2 + padding / 2f;
			float y = centerY - (valuePaint.descent() + valuePaint.ascent()) / 2;
			// The shared paint is switched to left alignment only for the label and then restored,
			// because every row is drawn centred.
			valuePaint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(label, x, y, valuePaint);
			valuePaint.setTextAlign(Paint.Align.CENTER);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are still consumed, so an empty wheel never passes them on.
		if (adapter == null || adapter.getItemsCount() == 0) {
			return true;
		}
		// If the detector did not handle the up, no fling started, so the wheel snaps now; after a
		// fling the frame loop calls justify when it ends.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	/**
	 * 滚动delta像素（正数向下，显示前面的项）
	 */
	private void doScroll(int delta) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		scrollingOffset += delta;
		// Counts the rows crossed by the accumulated offset. Integer division truncates toward
		// zero, so 170 px with itemHeight 76 gives 2 rows with 18 px left over.
		int count = scrollingOffset / itemHeight;
		// A positive offset moves toward earlier items, so the row count is subtracted.
		int pos = currentItem - count;
		int itemsCount = adapter.getItemsCount();
		if (isCyclic) {
			pos = (pos % itemsCount + itemsCount) % itemsCount;
		} else if (pos < 0) {
			// At an end, only as many rows as exist are consumed; the excess stays in the offset
			// and is clamped below.
			count = currentItem;
			pos = 0;
		} else if (pos >= itemsCount) {
			count = currentItem - itemsCount + 1;
			pos = itemsCount - 1;
		}
		// Offset left after moving count rows, captured now because setCurrentItem zeroes
		// scrollingOffset when the item changes.
		int offset = scrollingOffset - count * itemHeight;
		setCurrentItem(pos, false);
		// 到两端时最多多拖出一项，松开后回弹
		scrollingOffset = Math.max(-itemHeight, Math.min(itemHeight, offset));
		invalidate();
	}

	/**
	 * 对齐到最近的一项
	 */
	private void justify() {
		int offset = scrollingOffset;
		int delta = -offset;
		// Past half a row, and with that neighbour existing, the wheel snaps to the neighbour;
		// otherwise it snaps back. For example, offset 50 with itemHeight 76 gives delta 76 - 50 =
		// 26, which doScroll then turns into the previous item with zero offset.
		if (Math.abs(offset) > itemHeight / 2) {
			int next = offset > 0 ? currentItem - 1 : currentItem + 1;
			if (isCyclic || (next >= 0 && next < adapter.getItemsCount())) {
				delta = (offset > 0 ? itemHeight : -itemHeight) - offset;
			}
		}
		// Nothing to animate when already aligned.
		if (delta == 0) {
			return;
		}
		// Clears the fling flag so the end of this snap does not call justify again.
		isFling = false;
		startScroll();
		scroller.startScroll(0, 0, 0, delta, SCROLLING_DURATION);
	}

	private void startScroll() {
		stopScrolling();
		// Each animation starts counting from Y 0, matching the 0 start of both fling and
		// startScroll.
		lastScrollY = 0;
		postDelayed(scrollRunnable, FRAME_DELAY);
	}

	private void stopScrolling() {
		removeCallbacks(scrollRunnable);
		// Removing the pending frame and finishing the scroller together halt the animation;
		// isFling is left as it was.
		scroller.forceFinished(true);
	}

	private final Runnable scrollRunnable = new Runnable() {
		@Override
		public void run() {
			// Runs every 16 ms on the UI thread while the scroller is active. The final position
			// is applied before the finished check, so no distance is lost.
			if (scroller.computeScrollOffset()) {
				int y = scroller.getCurrY();
				doScroll(y - lastScrollY);
				lastScrollY = y;
			}
			if (!scroller.isFinished()) {
				postDelayed(this, FRAME_DELAY);
			} else if (isFling) {
				isFling = false;
				// After a fling ends, the remaining sub-row offset is snapped to a row.
				justify();
			}
		}
	};
}
