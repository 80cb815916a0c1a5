/*
 * Extends ListView with pull-to-refresh and load-more. A header's height follows a downward drag
 * at the top of the list, and a footer loads more when tapped or when an upward swipe ends at the
 * last row. onTouchEvent resizes the header during the drag and decides on release whether to
 * refresh. startRefresh and startLoadMore set the refreshing and loading flags and call the
 * registered IXListViewListener. The caller must call stopRefresh or stopLoadMore when its work
 * ends, because until then further refreshes or loads are refused.
 */
package cn.com.pellaro.basestylelibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 
 * @FileName : XListView.java
 * @Description : 下拉刷新、上拉（或点击底部）加载更多的listview
 */
public class XListView extends ListView
{
    // 下拉距离的阻尼
    private static final float OFFSET_RADIO = 1.8f;
    // 触发刷新、加载更多的距离(dp)
    private static final int PULL_DELTA_DP = 50;

    /**
     * Inner container whose layout height is the visible header height; the outer wrapper around
     * it is what the list actually holds.
     */
    private LinearLayout headerContent;
    private TextView headerHint, headerTime;
    private TextView footerView;
    private IXListViewListener mListViewListener;
    private boolean enablePullRefresh = true, enablePullLoad = true;
    private boolean refreshing = false, loading = false;
    /**
     * Raw screen Y of the previous move and of the initial touch; -1 means no gesture is being
     * tracked.
     */
    private float lastY = -1, downY = -1;
    /**
     * Drag distance in pixels past which a release refreshes or an upward swipe loads more; also
     * the height of the open header while refreshing.
     */
    private int pullDelta;

    public XListView(Context context)
    {
        super(context);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context)
    {
        // Converts 50 dp to pixels; at density 2.0 this gives 100 px.
        pullDelta = (int) (PULL_DELTA_DP * context.getResources().getDisplayMetrics().density);
        // 头部：高度随下拉变化
        LinearLayout header = new LinearLayout(context);
        headerContent = new LinearLayout(context);
        headerContent.setOrientation(LinearLayout.VERTICAL);
        headerContent.setGravity(Gravity.CENTER);
        headerHint = new TextView(context);
        headerHint.setText("下拉刷新");
        headerTime = new TextView(context);
        headerTime.setVisibility(View.GONE);
        headerContent.addView(headerHint);
        headerContent.addView(headerTime);
        // The content starts at height 0, so the header is invisible until a pull enlarges it.
        header.addView(headerContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Non-selectable header at adapter position 0, so getFirstVisiblePosition() == 0 means the
        // header row is on screen.
        addHeaderView(header, null, false);
        // 底部：点击加载更多
        LinearLayout footer = new LinearLayout(context);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        // Vertical padding is a quarter of pullDelta, 25 px at density 2.0.
        footerView.setPadding(0, pullDelta / 4, 0, pullDelta / 4);
        footerView.setText("查看更多");
        footerView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startLoadMore();
            }
        });
        footer.addView(footerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        // The footer is the last row, at position getCount() - 1, which the release check compares
        // against to see whether the end was reached.
        addFooterView(footer, null, false);
    }

    public void setPullRefreshEnable(boolean enable)
    {
        enablePullRefresh = enable;
        // Collapses any partly pulled header when pulling is switched off.
        if (!enable)
        {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable)
    {
        enablePullLoad = enable;
        // Besides hiding the footer, disabling makes startLoadMore return without doing anything,
        // for taps and swipes alike.
        footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setXListViewListener(IXListViewListener l)
    {
        mListViewListener = l;
    }

    /**
     * 刷新完成
     */
    public void stopRefresh()
    {
        refreshing = false;
        headerHint.setText("下拉刷新");
        // The hint is reset along with the collapse, so the next pull starts from the idle text.
        setHeaderHeight(0);
    }

    /**
     * 加载更多完成
     */
    public void stopLoadMore()
    {
        loading = false;
        footerView.setText("查看更多");
    }

    public void setRefreshTime(String time)
    {
        headerTime.setText("上次更新时间：" + time);
        // The time line stays hidden until a time is first set.
        headerTime.setVisibility(View.VISIBLE);
    }

    private int getHeaderHeight()
    {
        return headerContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height)
    {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
        // Clamped at 0, so an upward drag can shrink the header but never give it a negative
        // height.
        lp.height = Math.max(0, height);
        headerContent.setLayoutParams(lp);
    }

    private void startRefresh()
    {
        refreshing = true;
        headerHint.setText("正在加载...");
        // Holds the header open at exactly pullDelta while the refresh runs.
        setHeaderHeight(pullDelta);
        if (mListViewListener != null)
        {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore()
    {
        // Ignores repeat triggers while a load is running, whether they come from a tap or a
        // swipe.
        if (!enablePullLoad || loading)
        {
            return;
        }
        loading = true;
        footerView.setText("正在加载...");
        if (mListViewListener != null)
        {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                lastY = downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Starts tracking on a move when no down was recorded, so the first delta is 0
                // rather than a jump.
                if (lastY == -1)
                {
                    lastY = downY = ev.getRawY();
                }
                // Delta is measured from the previous event, not from the down point, so each move
                // adds only its own step.
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Pulling applies only while the header row is visible. Once the header is open,
                // moves in either direction resize it, so dragging back up closes it.
                if (enablePullRefresh && !refreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0))
                {
                    // Finger movement is divided by 1.8 for drag resistance: a 90 px move grows
                    // the header by 50 px.
                    setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
                    headerHint.setText(getHeaderHeight() > pullDelta ? "松开刷新数据" : "下拉刷新");
                    // Pins the list to the top while the header grows; returning true consumes the
                    // move so ListView does not also scroll.
                    setSelection(0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Total travel since the down; a negative value means the finger moved up.
                float pull = downY == -1 ? 0 : ev.getRawY() - downY;
                // Tracking is cleared before the decisions below so the next gesture starts
                // afresh.
                lastY = downY = -1;
                if (enablePullRefresh && !refreshing && getHeaderHeight() > 0)
                {
                    // Released past the threshold, the list refreshes and keeps the header open;
                    // otherwise the header springs shut.
                    if (getHeaderHeight() > pullDelta)
                    {
                        startRefresh();
                    }
                    else
                    {
                        setHeaderHeight(0);
                    }
                }
                else if (pull < -pullDelta && getLastVisiblePosition() == getCount() - 1)
                {
                    startLoadMore();
                }
                break;
        }
        // Up and cancel events, and moves not used by the header, still reach ListView for normal
        // scrolling and clicks.
        return super.onTouchEvent(ev);
    }

    /**
     * 刷新、加载更多的回调
     */
    public interface IXListViewListener
    {
        public void onRefresh();

        public void onLoadMore();
    }
}
