/*
 * Binds notices to item_notice_info rows in a ListView, showing title, time and content. Rows are
 * recycled through a ViewHolder in the plain tag, while the bound NoticeInfo goes in a second tag
 * under R.string.data_key, so a click handler can read it from the row. setDataList swaps the
 * backing list, and the caller must refresh the list itself.
 */
package com.pellaro.bw.notice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellaro.bw.R;
import com.pellaro.bw.notice.entity.NoticeInfo;

import java.util.List;

/*******************************************************************************
 * <p>
 * 类名称 : StudentNoticeListAdapter
 * <p>
 * 内容摘要 : 通知列表适配器
 **********************************************************************************
 */
public class StudentNoticeListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<NoticeInfo> dataList;//通知集合

    /**
     * @param c        上下文
     * @param dataList 通知集合
     */
    public StudentNoticeListAdapter(Context c, List<NoticeInfo> dataList) {
        this.context = c;
        layoutInflater = LayoutInflater.from(this.context);
        // The list is kept by reference, so later changes the caller makes to it show up after a
        // refresh. A null list makes getCount throw.
        this.dataList = dataList;
    }

    /**
     * 设置通知集合
     *
     * @param dataList 通知集合
     */
    public void setDataList(List<NoticeInfo> dataList) {
        // Only the reference changes. Call notifyDataSetChanged afterwards to redraw.
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The view is inflated without a parent, and the three text views are looked up once
            // for each new row.
            convertView = layoutInflater.inflate(R.layout.item_notice_info, null);
            viewHolder.tv_notice_title = (TextView) convertView
                    .findViewById(R.id.tv_notice_title);
            viewHolder.tv_notice_time = (TextView) convertView
                    .findViewById(R.id.tv_notice_time);
            viewHolder.tv_notice_content = (TextView) convertView
                    .findViewById(R.id.tv_notice_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The keyed tag is reset on every bind, so a recycled row always carries its current
        // notice, and the plain tag still holds the ViewHolder.
        NoticeInfo info = dataList.get(position);
        //点击时取出通知
        convertView.setTag(R.string.data_key, info);
        viewHolder.tv_notice_title.setText(info.getTitle());
        viewHolder.tv_notice_time.setText(info.getTime());
        viewHolder.tv_notice_content.setText(info.getContent());
        return convertView;
    }

    private class ViewHolder {
        TextView tv_notice_title;
        TextView tv_notice_time;
        TextView tv_notice_content;
    }

}
