/*
 * Shows the user's account: a balance and two paged record lists, order records and charge
 * records. The lists are pages of a ViewPager switched by a RadioGroup, with a line under the tabs
 * that tracks the swipe. initControl builds both pages and loads the first order page, and
 * onResume reloads the balance and the first charge page. Each list keeps its own 1-based page
 * counter and replace flag, which the pull-to-refresh and load-more listeners set before calling
 * doGetDate; successCallBack reads them to decide between replacing and appending. Replies are
 * told apart by comparing the method name with string resources.
 */
package com.pellaro.bw.person.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pellaro.basestylelibrary.view.XListView;

import com.alibaba.fastjson.JSONObject;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.util.AlertUtil;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.person.adapter.OrderInfoListAdapter;
import com.pellaro.bw.person.adapter.PayInfoListAdapter;
import com.pellaro.bw.person.adapter.PayMainViewPagerAdapter;
import com.pellaro.bw.person.entity.CountLDataEntity;
import com.pellaro.bw.person.entity.MyCountEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 类说明：我的账户
 *
 */
public class MyCountCenterActivity extends BaseActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    private TextView tv_balance;
    private LinearLayout ll_addbooks;
    private TextView tv_add;
    private ViewPager vp_paypager;
    private View v_line;
    private RadioButton rb_order;
    private RadioButton rb_recharge;
    private RadioGroup rg_selecter;
    // 订单信息列表
    private XListView lv_orderInfo;
    // 充值记录
    private XListView lv_payInfo;
    private OrderInfoListAdapter orderAdapter;
    private PayInfoListAdapter payAdapter;
    // 订单无数据提示
    private LinearLayout include_data_null_read_0;
    // 充值无数据提示
    private LinearLayout include_data_null_read_1;

    // 标题返回键
    private LinearLayout ll_title_left_arrow;
    // 订单信息
    private List<CountLDataEntity> orderInfolist = new ArrayList<CountLDataEntity>();
    // 充值信息
    private List<CountLDataEntity> payInfoInfolist = new ArrayList<CountLDataEntity>();
    /**
     * Each list has its own 1-based page number; refresh resets it to 1 and load-more adds one.
     */
    private int orderInfostart = 1;
    private int payInfostart = 1;
    private List<View> views;
    private LayoutInflater inflater;
    /**
     * Half the screen width in pixels, which is the width of one tab; the indicator line is
     * positioned in multiples of it.
     */
    private int width;
    private android.widget.RelativeLayout.LayoutParams params;
    /**
     * Rows requested per call. A reply with fewer rows is taken as the last page and turns
     * load-more off.
     */
    private int pageSize = 10;
    /**
     * When true, the next order reply replaces orderInfolist (first load or refresh); when false
     * it is appended (load-more). secondFlag plays the same role for the charge list.
     */
    private boolean firstFlag = true;
    private boolean secondFlag = true;

    private String userId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ac_my_account);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initControl() {
        // Falls back to an empty id when none is stored, and that id is sent unchanged with every
        // request.
        userId = PreferencesUtil.getPreferenceData(this, "userId", "");
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        ll_addbooks = (LinearLayout) findViewById(R.id.ll_addbooks);
        ll_addbooks.setOnClickListener(this);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        inflater = LayoutInflater.from(this);
        views = new ArrayList<View>();
        vp_paypager = (ViewPager) findViewById(R.id.vp_paypager);
        rg_selecter = (RadioGroup) findViewById(R.id.rg_selecter);
        rb_order = (RadioButton) findViewById(R.id.rb_order);
        rb_recharge = (RadioButton) findViewById(R.id.rb_recharge);
        rg_selecter.setOnCheckedChangeListener(this);
        ll_title_left_arrow = (LinearLayout) findViewById(R.id.ll_title_left_arrow);
        ll_title_left_arrow.setOnClickListener(this);

        // initLine must run first so that width and params exist before onPageScrolled moves the
        // line. Orders are inflated before charges, which makes them pages 0 and 1 of views;
        // onPageSelected and onCheckedChanged rely on those indices.
        initLine();
        inflateOrderInfo();
        inflatePayInfo();

        vp_paypager.setAdapter(new PayMainViewPagerAdapter(views));
        vp_paypager.setOnPageChangeListener(this);
        vp_paypager.setCurrentItem(0);
        // 加载第一个页面
        doGetDate(orderInfostart, true, 1);
    }

    private void initLine() {
        v_line = findViewById(R.id.v_line);
        // 指示线宽度为屏幕一半，高度固定为2.5dp
        final int mBarWidth = (int) (2.5 * getResources().getDisplayMetrics().density + 0.5);
        Display display = getWindowManager().getDefaultDisplay();
        // On a 1080 px wide display, width is 540. The line's height, mBarWidth, at density 2.0 is
        // (int)(2.5 * 2.0 + 0.5) = 5 px, where the 0.5 rounds to the nearest pixel.
        width = display.getWidth() / 2;
        // onPageScrolled reuses this same params object and only changes its left margin.
        params = new RelativeLayout.LayoutParams(width, mBarWidth);

        v_line.setLayoutParams(params);
    }

    private void inflateOrderInfo() {
        // Both pages inflate the same layout; each inflation gives separate views with their own
        // lv_content and ll_no_data.
        View orderInfo = inflater.inflate(R.layout.activity_pay_main_list, null);
        lv_orderInfo = (XListView) orderInfo.findViewById(R.id.lv_content);
        include_data_null_read_0 = (LinearLayout) orderInfo.findViewById(R.id.ll_no_data);
        lv_orderInfo.setPullLoadEnable(true);
        lv_orderInfo.setPullRefreshEnable(true);
        orderAdapter = new OrderInfoListAdapter(this, orderInfolist);
        lv_orderInfo.setAdapter(orderAdapter);
        views.add(orderInfo);
        lv_orderInfo.setXListViewListener(new XListView.IXListViewListener() {
            // 刷新
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and sets firstFlag, so the reply clears the old rows
                // instead of appending to them.
                orderInfostart = 1;
                firstFlag = true;
                doGetDate(orderInfostart, false, 1);
            }

            // 加载更多
            @Override
            public void onLoadMore() {
                // Load-more advances the counter before the request and clears firstFlag, so the
                // reply is appended to the rows already loaded.
                orderInfostart = orderInfostart + 1;
                firstFlag = false;
                doGetDate(orderInfostart, false, 1);
            }
        });

    }

    private void inflatePayInfo() {
        View payInfo = inflater.inflate(R.layout.activity_pay_main_list, null);
        lv_payInfo = (XListView) payInfo.findViewById(R.id.lv_content);
        include_data_null_read_1 = (LinearLayout)payInfo.findViewById(R.id.ll_no_data);
        lv_payInfo.setPullLoadEnable(true);
        lv_payInfo.setPullRefreshEnable(true);
        payAdapter = new PayInfoListAdapter(this, payInfoInfolist);
        lv_payInfo.setAdapter(payAdapter);
        views.add(payInfo);
        lv_payInfo.setXListViewListener(new XListView.IXListViewListener() {
            // 刷新
            @Override
            public void onRefresh() {
                // Follows the same refresh and load-more pattern as the order list, driven by
                // payInfostart and secondFlag with type 2.
                payInfostart = 1;
                secondFlag = true;
                doGetDate(payInfostart, false, 2);
            }

            // 加载更多
            @Override
            public void onLoadMore() {
                payInfostart = payInfostart + 1;
                secondFlag = false;
                doGetDate(payInfostart, false, 2);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns, reloading the charge list from its first page
        // and the balance.
        payInfostart = 1;
        // secondFlag is set so the reply replaces the list; rows loaded before leaving are not
        // repeated, and every return to this screen shows a freshly fetched first page.
        secondFlag = true;
        doGetDate(payInfostart, false, 2);
        // The balance reply is handled by the getUserAccount branch of successCallBack.
        CallService.getUserAccount(this, baseHanlder, userId, false);
    }

    private void doGetDate(int page, boolean isAlert, int type) {
        // Converts a page number into a 1-based start row: page 1 starts at row 1, and page 3
        // starts at (3 - 1) * 10 + 1 = 21, each asking for pageSize rows. Type 1 requests order
        // records; any other type requests charge records. Both numbers are sent as strings.
        if (type == 1) {
            CallService.consumerRecordList(this, baseHanlder, userId,
                    ((page - 1) * pageSize + 1) + "", pageSize + "", false);
        } else {
            CallService.chargeRecordList(this, baseHanlder, userId,
                    ((page - 1) * pageSize + 1) + "", pageSize + "", false);
        }
    }

    @Override
    public void successCallBack(String method, int status, String data) {

        // Each reply is routed by matching method against the string resource named for the call
        // that produced it.
        if (method.equals(getResources().getString(R.string.getUserAccount))) {
            if (status == 100) {
                MyCountEntity entity = JSONObject.parseObject(data, MyCountEntity.class);
                String readCount = entity.getReadPoint();
                tv_balance.setText(readCount);
            } else {
                // Any status other than 100 puts placeholder text where the balance would be.
                tv_balance.setText("客观别急");
            }
        } else if (method.equals(getResources().getString(R.string.consumerRecordList))) {
            if (status == 100) {
                // An empty body and an empty JSON array both count as no data.
                if (!"".equals(data) && !"[]".equals(data)) {
                    include_data_null_read_0.setVisibility(View.GONE);
                    lv_orderInfo.setVisibility(View.VISIBLE);
                    List<CountLDataEntity> orderListData = JSONObject.parseArray(data,
                            CountLDataEntity.class);

                    // A page shorter than pageSize means there is nothing more to load.
                    if (orderListData.size() < pageSize) {
                        lv_orderInfo.setPullLoadEnable(false);
                    }

                    // 停止刷新
                    lv_orderInfo.stopRefresh();
                    // 停止加载更多
                    lv_orderInfo.stopLoadMore();
                    // 更新刷新时间
                    lv_orderInfo.setRefreshTime(new Date().toLocaleString());

                    // On a refresh the old rows are dropped before the new page is added, so the
                    // list then holds exactly this page.
                    if (firstFlag) {
                        orderInfolist.clear();
                        // A refresh turns load-more back on, unless this first page is already short.
                        lv_orderInfo.setPullLoadEnable(orderListData.size() >= pageSize);
                    }
                    orderInfolist.addAll(orderListData);
                    orderAdapter.notifyDataSetChanged();
                } else {// 无数据
                    // The empty-state view only replaces the list when the very first page is
                    // empty. An empty later page leaves the rows already shown in place, and the
                    // refresh and load-more spinners are stopped either way.
                    if (orderInfostart == 1) {
                        include_data_null_read_0.setVisibility(View.VISIBLE);
                        lv_orderInfo.setVisibility(View.GONE);
                    }

                    // 停止刷新
                    lv_orderInfo.stopRefresh();
                    // 停止加载更多
                    lv_orderInfo.stopLoadMore();
                    // 更新刷新时间
                    lv_orderInfo.setRefreshTime(new Date().toLocaleString());
                }
            } else {
                // 不成功时给ui提示
                AlertUtil.showToast(this, data);
            }
        } else if (method.equals(getResources().getString(R.string.chargeRecordList))) {
            // Mirrors the order branch, using payInfostart, secondFlag and the charge-list views.
            if (status == 100) {
                if (!"".equals(data) && !"[]".equals(data)) {
                    include_data_null_read_1.setVisibility(View.GONE);
                    lv_payInfo.setVisibility(View.VISIBLE);
                    List<CountLDataEntity> payListData = JSONObject.parseArray(data,
                            CountLDataEntity.class);

                    if (payListData.size() < pageSize) {
                        lv_payInfo.setPullLoadEnable(false);
                    }

                    // 停止刷新
                    lv_payInfo.stopRefresh();
                    // 停止加载更多
                    lv_payInfo.stopLoadMore();
                    // 更新刷新时间
                    lv_payInfo.setRefreshTime(new Date().toLocaleString());

                    if (secondFlag) {
                        payInfoInfolist.clear();
                        lv_payInfo.setPullLoadEnable(payListData.size() >= pageSize);
                    }
                    payInfoInfolist.addAll(payListData);
                    payAdapter.notifyDataSetChanged();
                } else {// 无数据
                    if (payInfostart == 1) {
                        include_data_null_read_1.setVisibility(View.VISIBLE);
                        lv_payInfo.setVisibility(View.GONE);
                    }

                    // 停止刷新
                    lv_payInfo.stopRefresh();
                    // 停止加载更多
                    lv_payInfo.stopLoadMore();
                    // 更新刷新时间
                    lv_payInfo.setRefreshTime(new Date().toLocaleString());
                }
            } else {
                // 不成功时给ui提示
                AlertUtil.showToast(this, data);
            }
        }
    }

    @Override
    public void failCallBack(String method, String error) {
        AlertUtil.showToast(this, error);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /*
     * position : 当前页面，及你点击滑动的页面 offset:当前页面偏移的百分比 offsetPixels:当前页面偏移的像素位置
     */
    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        // The line's left margin follows the swipe. With width 540, halfway from page 0 to page 1
        // (position 0, offset 0.5) gives 270 px, and page 1 at rest gives 540.
        int leftPx = (int) (width * (position + offset));
        params.setMargins(leftPx, 0, 0, 0);
        v_line.setLayoutParams(params);
    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
        case 0:
            // A page's list is only fetched on selection while it is still empty, so swiping back
            // and forth does not refetch it. Checking the radio button keeps the tabs in step with
            // swipes.
            if (orderInfolist == null || orderInfolist.size() <= 0) {
                doGetDate(orderInfostart, true, 1);
            }
            rb_order.setChecked(true);
            break;
        case 1:
            if (payInfoInfolist == null || payInfoInfolist.size() <= 0) {
                doGetDate(payInfostart, true, 2);
            }
            rb_recharge.setChecked(true);
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_addbooks:
            // Returning from PayManageActivity or MyRechargeActivity runs onResume, which reloads
            // the balance and the charge list.
            Intent intent = new Intent(this, PayManageActivity.class);
            startActivity(intent);
            break;

        case R.id.ll_title_left_arrow:
            this.finish();
            break;
        case R.id.tv_add:
            Intent _intent = new Intent(this, MyRechargeActivity.class);
            startActivity(_intent);
            break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup rg, int checkid) {
        // A tab tap moves the pager; the pager then reports back through onPageSelected when the
        // item changes.
        if (checkid == R.id.rb_order) {
        	vp_paypager.setCurrentItem(0);
        } else if (checkid == R.id.rb_recharge) {
        	vp_paypager.setCurrentItem(1);
        }
    }

}
