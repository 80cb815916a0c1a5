/*
 * A ListView that picks its press selector drawable when a touch begins, based on the touched row:
 * bottom-rounded for the last row or a single row, plain for every other row. It also measures
 * itself tall enough for all of its rows, so it does not scroll on its own.
 */
package cn.com.pellaro.basestylelibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.pellaro.basestylelibrary.R;

/**
 * 
 * @FileName : NewsCornerListView.java
 * @Description : 圆角listview：
 */
public class NewsCornerListView extends ListView
{

    public NewsCornerListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public NewsCornerListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @SuppressWarnings("deprecation")
    public NewsCornerListView(Context context)
    {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                // Maps the touch point to an adapter position; a point between or below the rows
                // returns INVALID_POSITION.
                int itemnum = pointToPosition(x, y);
                if (itemnum == AdapterView.INVALID_POSITION)
                {
                    break;
                }
                else
                {

                    // True when the adapter has exactly one row.
                    if (getAdapter().getCount() - 1 == 0)
                    {
                        setSelector(R.drawable.approval_corner_bto);
                    }
                    else
                    {
                        // For example, with 5 rows, touching row 4 gets the bottom-rounded
                        // selector, while rows 0 to 3 get the center one.
                        if (itemnum == getAdapter().getCount() - 1)
                        {
                            setSelector(R.drawable.approval_corner_bto);
                            break;
                        }
                        else
                        {
                            setSelector(R.drawable.approval_corner_center);
                        }
                    }

                }
                break;
        }
        // The selector is only swapped here; whether the touch is intercepted is still decided by
        // ListView.
        return super.onInterceptTouchEvent(ev);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's 30-bit size
        // field. With AT_MOST, the list takes the full height of its content.
        int mExpandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, mExpandSpec);
    }
}
