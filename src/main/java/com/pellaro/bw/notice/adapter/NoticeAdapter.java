package com.pellaro.bw.notice.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/*******************************************************************************
 * <p>
 * 类名称 : NoticeAdapter
 * <p>
 * 内容摘要 : 通知列表翻页适配器（系统通知、我发送的通知）
 **********************************************************************************
 */
public class NoticeAdapter extends PagerAdapter {

    private ArrayList<View> viewList;//页面集合

    public NoticeAdapter(ArrayList<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
