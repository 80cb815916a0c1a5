/*
 * Supplies text rows for a popup list, by default three fixed level names or a caller-supplied
 * array. Each row view carries its string as a tag, so a click handler can read the chosen text
 * from the view.
 */
package com.pellaro.afterschoolpractice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.afterschoolpractice.R;

public class PopupWindowAdapter extends BaseAdapter {

    /**
     * Used only when the one-argument constructor is called; the two-argument constructor replaces
     * it.
     */
    String[] itemstr = { "英语六级", "英语四级", "专业八级" };
    Context con;

    public PopupWindowAdapter(Context con) {
        super();
        this.con = con;
    }

    public PopupWindowAdapter(Context con, String[] itemstr) {
        super();
        this.con = con;
        this.itemstr = itemstr;
    }

    @Override
    public int getCount() {
        return itemstr.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // 得到layoutinfalter
        LayoutInflater inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new view is inflated on every call and convertView is not reused.
        View view = inflater.inflate(R.layout.item_register_popwindow, null, true);
        
        TextView tv=(TextView)view.findViewById(R.id.text);
        
        tv.setText(itemstr[position]);
        
        // The tag holds the displayed text for click handlers.
        view.setTag(itemstr[position]);

        return view;

    }

}
