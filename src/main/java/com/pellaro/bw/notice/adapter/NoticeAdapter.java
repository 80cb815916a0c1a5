/*
 * Reuses PayMainViewPagerAdapter unchanged for the notice pages. Each View in the list is one
 * page, added to the pager when it is instantiated and removed when it is destroyed.
 */
package com.pellaro.bw.notice.adapter;

import android.view.View;

import com.pellaro.bw.person.adapter.PayMainViewPagerAdapter;

import java.util.ArrayList;

/*******************************************************************************
 * <p>
 * 类名称 : NoticeAdapter
 * <p>
 * 内容摘要 : 通知列表翻页适配器（系统通知、我发送的通知），每页一个 View
 **********************************************************************************
 */
public class NoticeAdapter extends PayMainViewPagerAdapter {

    public NoticeAdapter(ArrayList<View> viewList) {
        super(viewList);
    }
}
