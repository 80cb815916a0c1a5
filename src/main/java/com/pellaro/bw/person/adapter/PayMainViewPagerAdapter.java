/*
 * Pages a ViewPager with one ready-made View per position. instantiateItem adds the view at that
 * index to the container and returns it as the page key. isViewFromObject matches by identity, and
 * destroyItem removes the same view. NoticeAdapter reuses it unchanged.
 */
package com.pellaro.bw.person.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 每页一个 View 的 ViewPager 适配器（我的账户：订单记录与充值记录两页）
 */
public class PayMainViewPagerAdapter extends PagerAdapter {
    /**
     * The caller's list, used by reference. Its size is the page count.
     */
    private List<View> views;

    public PayMainViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity, which works because instantiateItem returns the View
        // itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // The same View instance is added each time, so it must have no parent. ViewGroup.addView
        // throws if the child already has one.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached, so it stays in the list and can be added again later.
        container.removeView((View) object);
    }
}
