/*
 * Paged list of class notices, loaded through CallService with the saved userId and classid and
 * answered in successCallBack or failCallBack. Paging is driven by page and pageSize (10): a
 * resume or a pull down clears the list and restarts at page 0, a pull up requests the current
 * page, and page advances only after a full page arrives. Pull mode BOTH allows loading more, and
 * PULL_FROM_START marks the end of data until a reset restores BOTH. showView and failCallBack
 * decide which of the list, the no-data view and the no-internet view is visible.
 */
package com.pellaro.bw.newui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.pellaro.bw_style.view.NoDataViewBW;
import cn.com.pellaro.bw_style.view.NoInternetView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.notice.NoticeDetailActivity;
import com.pellaro.bw.notice.adapter.StudentNoticeListAdapter;
import com.pellaro.bw.notice.entity.NoticeInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 学生通知列表
 * @className com.pellaro.bw.newui.StudentNoticeListActivity
 */
public class StudentNoticeListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Index of the next page to request; it grows by one only when lvBind receives a full page.
     */
    private int page = 0;
    /**
     * Page length sent to the server and the threshold lvBind uses to detect the last page.
     */
    private int pageSize = 10;
    private LinearLayout ll_back;
    private NoInternetView noInternet;
    private NoDataViewBW no_data;
    private ListView lv_notice;
    private PullToRefreshListView mPullRefreshListView;
    private List<NoticeInfo> noticeInfolist;
    private Context context;
    private String classid;
    private String userId;
    private Gson gson = new Gson();
    private LinearLayout ll_reset;
    private StudentNoticeListAdapter Noticeadapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_notice_list);
        super.onCreate(savedInstanceState);

    }

    /***
     * 控制提示信息的显示
     * @Description:
     * @param type 1:无任何数据的提示 2:显示列表
     */
    private void showView(int type) {
        // No case shows the no-internet view; only failCallBack does that, and any type other than
        // 1 or 2 changes nothing.
        switch (type) {
            case 1:
                mPullRefreshListView.setVisibility(View.GONE);
                no_data.setVisibility(View.VISIBLE);
                noInternet.setVisibility(View.GONE);
                break;
            case 2:
                mPullRefreshListView.setVisibility(View.VISIBLE);
                no_data.setVisibility(View.GONE);
                noInternet.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void initControl() {
        userId = PreferencesUtil.getPreferenceData(this, "userId", "");
        noticeInfolist = new ArrayList<NoticeInfo>();
        context = this;
        classid = PreferencesUtil.getPreferenceData(this, "classid", null);
        ll_back = (LinearLayout) this.findViewById(R.id.ll_title_left_arrow);
        ll_back.setOnClickListener(this);
        mPullRefreshListView = (PullToRefreshListView) this.findViewById(R.id.lv_notice);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The adapter is notified after clearing so no stale rows remain while page 0 is
                // fetched again.
                noticeInfolist.clear();
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                Noticeadapter.notifyDataSetChanged();
                page = 0;
                doGetDate();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests the current page and appends it. Once the end is reached, mode
                // PULL_FROM_START prevents this callback until a reset.
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                doGetDate();
            }
        });
        no_data = (NoDataViewBW) this.findViewById(R.id.no_data);
        lv_notice = mPullRefreshListView.getRefreshableView();
        Noticeadapter = new StudentNoticeListAdapter(this, noticeInfolist);
        lv_notice.setAdapter(Noticeadapter);
        lv_notice.setOnItemClickListener(this);
        noInternet = (NoInternetView) findViewById(R.id.no_intent);
        // Retrying from the no-internet view requests the current page without clearing, so rows
        // already loaded stay.
        noInternet.setRefresh(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doGetDate();
            }
        });
    }

    @Override
    public void onResume() {
        // Each resume, including the first, discards loaded rows and fetches page 0, so returning
        // from a notice's detail screen reloads the list.
        page = 0;
        super.onResume();
        if (noticeInfolist != null) {
            noticeInfolist.clear();
            Noticeadapter.notifyDataSetChanged();
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        doGetDate();
    }

    protected void doGetDate() {
        CallService.GetaNoticeByClassId(context, baseHanlder, userId, page, pageSize, classid);
    }

    @Override
    public void successCallBack(String method, int status, String data) {
        // Status 100 carries list data, while 101 and 102 both show the empty view and end paging;
        // other statuses are not handled here.
        if (method.equals("GetaNoticeByClassId")) {
            if (status == 100) {
                lvBind(data);
                mPullRefreshListView.onRefreshComplete();
            } else if (status == 101) {
                showView(1);

                mPullRefreshListView.onRefreshComplete();
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else if (status == 102) {
                showView(1);

                mPullRefreshListView.onRefreshComplete();
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    }

    /***
     * 列表绑定
     * @Description:
     * @param data
     */
    public void lvBind(String data) {
        // TypeToken keeps the generic List<NoticeInfo> type so Gson can build a typed list from
        // the JSON array.
        Type meetingype = new TypeToken<List<NoticeInfo>>() {
        }.getType();
        if ("".equals(data)) {
            showView(1);
            mPullRefreshListView.onRefreshComplete();
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else if (data.equals("[]")) {
            showView(noticeInfolist.isEmpty() ? 1 : 2);
            mPullRefreshListView.onRefreshComplete();
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            showView(2);
            mPullRefreshListView.onRefreshComplete();
            List<NoticeInfo> meetList = gson.fromJson(data, meetingype);
            // Example: with pageSize 10, a reply of 10 items moves page from 0 to 1 and keeps pull
            // up enabled, while a reply of 7 leaves page unchanged and disables pull up.
            if (meetList.size() < pageSize) {
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                page++;
            }
            // New items are appended, so a pull up adds the next page below the rows already
            // shown.
            noticeInfolist.addAll(meetList);
            Noticeadapter.setDataList(noticeInfolist);
            Noticeadapter.notifyDataSetChanged();
        }
    }

    @Override
    public void failCallBack(String method, String error) {
        mPullRefreshListView.onRefreshComplete();
        // Any failed call hides both the list and the no-data view and shows the no-internet view,
        // whose refresh action retries the request.
        noInternet.setVisibility(View.VISIBLE);
        no_data.setVisibility(View.GONE);
        mPullRefreshListView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ll_title_left_arrow:
                // 返回按钮
                finish();
                break;
            default:
                break;
        }
    }

    /*
     * (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // The clicked row's view carries its NoticeInfo as a tag under R.string.data_key, so the
        // item is read from the view rather than by position.
        NoticeInfo Info = (NoticeInfo) arg1.getTag(R.string.data_key);
        Intent intent = new Intent(this, NoticeDetailActivity.class);
        // The detail screen receives the notice as a JSON string in the "selectItem" extra.
        intent.putExtra("selectItem", gson.toJson(Info));
        startActivity(intent);
    }

}
