/*
 * Shows a dialog that slides up from the bottom and lists the given strings for a single choice.
 * init resolves the defaults for title and color, fills a ListView through the inner adapter, and
 * caps its height at four rows when there are more items. Tapping a row reports its index to the
 * listener and closes the dialog; the cancel text only closes it. The outside-touch behavior and a
 * dim of 0.3 are set on the window.
 */
package cn.com.pellaro.basestylelibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.pellaro.basestylelibrary.R;

/**
 * 
 * @FileName : DialogSelectView.java
 * @Description : 底部弹出选择对话框
 */
public class DialogSelectView extends Dialog
{
    private Context context;
    private static int style_2 = R.style.dialog_style;
    /**
     * The constructor overwrites this. A null title would throw a NullPointerException in init,
     * because length() is called on it.
     */
    private String titleString = "";
    /**
     * Must not be null; the adapter and the height cap both read its length, and the list shows
     * the items in array order.
     */
    private String[] selectItem;
    private OnSelectListener onSelectListener = null;
    /**
     * A value of 0 means unset and is replaced with blue_bg in init.
     */
    private int themecolor = 0;
    private float alpha = 0.3f;
    private boolean iscancleable = false;

    public DialogSelectView(Context context, String titleString,
            String[] selectItem, int themecolor, boolean iscancleable,
            OnSelectListener onSelectListener)
    {
        super(context, style_2);
        this.context = context;
        this.titleString = titleString;
        this.selectItem = selectItem;
        this.onSelectListener = onSelectListener;
        this.themecolor = themecolor;
        this.iscancleable = iscancleable;
        init();
    }

    public DialogSelectView(Context context, String titleString,
            String[] selectItem, boolean iscancleable,
            OnSelectListener onSelectListener)
    {
        super(context, style_2);
        this.context = context;
        this.titleString = titleString;
        this.selectItem = selectItem;
        this.onSelectListener = onSelectListener;
        this.iscancleable = iscancleable;
        init();
    }

    private void init()
    {
        View dialogView = LayoutInflater.from(context).inflate(
                R.layout.dl_select, null);
        themecolor = themecolor == 0 ? context.getResources().getColor(
                R.color.blue_bg) : themecolor;
        // An empty title shows the default prompt "请选择".
        titleString = titleString.length() == 0 ? "请选择" : titleString;
        View v_line = dialogView.findViewById(R.id.v_line);
        TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
        tv_title.setText(titleString);
        v_line.setBackgroundColor(themecolor);
        tv_title.setTextColor(themecolor);
        ListView lv_select = (ListView) dialogView.findViewById(R.id.lv_select);
        // The adapter reads selectItem on every call, so it must be attached before the height is
        // measured below.
        lv_select.setAdapter(new adapter());
        // The cap applies only with five or more items. For example, with 6 items the height
        // becomes the sum of the first four row heights, and rows 5 and 6 are reached by
        // scrolling.
        if (selectItem.length > 4)
        {
            getTotalHeightofListView(lv_select);
        }
        TextView tv_cancle = (TextView) dialogView.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closes the dialog without calling the listener, so a cancel is not reported.
                dismiss();
            }
        });
        lv_select.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                if (onSelectListener != null)
                {
                    // position is the index into selectItem, such as 0 for the first string.
                    onSelectListener.onselect(position);
                }
                dismiss();
            }
        });
        setContentView(dialogView);
        setCanceledOnTouchOutside(iscancleable);
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = alpha;
        window.setAttributes(params);
    }

    /**
     * Only getCount and getView carry data; getItem returns null and getItemId returns 0. Each
     * getView call inflates a new row instead of reusing convertView.
     */
    class adapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return selectItem.length;
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            TextView tv_select = (TextView) LayoutInflater.from(context).inflate(
                    R.layout.dl_select_item, null);
            tv_select.setText(selectItem[position]);
            return tv_select;
        }
    }

    // Limits the list height to the first four items
    public static void getTotalHeightofListView(ListView listView)
    {
        // The adapter must have at least four rows, because rows 0 to 3 are requested without
        // checking the count. Each row is measured with no size limit, and their heights are added
        // up; divider heights and list padding are not counted.
        ListAdapter mAdapter = listView.getAdapter();
        if (mAdapter != null)
        {
            int totalHeight = 0;
            for (int i = 0; i < 4; i++)
            {
                View mView = mAdapter.getView(i, null, listView);
                mView.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED));
                totalHeight += mView.getMeasuredHeight();
            }
            // Uses the layout params the list already has from its inflated layout, and changes
            // only their height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight;
            listView.setLayoutParams(params);
            listView.requestLayout();
        }
    }

    public interface OnSelectListener
    {
        /**
         * Receives the tapped row's index.
         */
        public abstract void onselect(int postion);
    }
}
