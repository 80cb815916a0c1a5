/*
 * Shows a dropdown menu popup below an anchor view, listing the given strings. Picking a row
 * passes its index to the listener and dismisses the popup. Outside touches close it, and it uses
 * a custom animation style. Call show() to display it at the anchor.
 */
package cn.com.pellaro.basestylelibrary.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.pellaro.basestylelibrary.R;

/**
 * 
 * @FileName : PopupWindowMenuView.java
 * @Description : 顶部菜单弹窗
 */
public class PopupWindowMenuView extends PopupWindow
{

    private String[] menuitem;
    /**
     * Passed to the superclass constructor; the content actually shown is the view that init sets.
     */
    private static View popView;
    /**
     * The anchor view; show() places the popup below it.
     */
    private View loacalView;
    private Context context;
    private OnSelectMenuListener onSelectMenuListener;
    public PopupWindowMenuView(Context context, String[] menuitem,
            View localview, OnSelectMenuListener onSelectMenuListener)
    {
        // Both dimensions wrap their content, and the final true makes the popup focusable.
        super(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        this.context = context;
        this.menuitem = menuitem;
        this.loacalView = localview;
        this.onSelectMenuListener = onSelectMenuListener;
        init();
    }

    private void init()
    {
        View popview = LayoutInflater.from(context).inflate(R.layout.pop_menu,
                null);
        ListView lv_poplist = (ListView) popview.findViewById(R.id.lv_poplist);
        lv_poplist.setAdapter(new adapter());
        lv_poplist.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                // No null check: the listener passed to the constructor must not be null.
                onSelectMenuListener.onselectmenu(position);
                dismiss();
            }
        });
        setContentView(popview);
        // An empty drawable gives the popup a background, which it uses to handle touches outside
        // its bounds and dismiss on them.
        setBackgroundDrawable(new BitmapDrawable());
        // 设置外部可以点击
        setOutsideTouchable(true);
        // 设置动画
        setAnimationStyle(R.style.popupWindowAnim);
    }

    public void show()
    {
        // Places the popup below the anchor, 3 pixels to the right and with no vertical offset.
        showAsDropDown(loacalView, 3, 0);
    }

    /**
     * Uses the same row layout as the select dialog. getItem returns null and getItemId returns 0,
     * so only the position carries meaning.
     */
    class adapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return menuitem.length;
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
            tv_select.setText(menuitem[position]);
            return tv_select;
        }
    }

    public interface OnSelectMenuListener
    {
        /**
         * Receives the index into menuitem of the chosen row.
         */
        public abstract void onselectmenu(int postion);
    }
}
