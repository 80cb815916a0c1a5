/*
 * A fragment that shows a paged, pull-to-refresh list of notices for the user id and class id
 * stored in preferences. The pull handlers, the no-network retry and onResume all call doGetDate,
 * which requests page `page` of `pageSize` items and also calls the host activity's GetNotice
 * callback. Replies reach successCallBack, which hands data to lvBind; lvBind appends the parsed
 * NoticeInfo items to noticeInfolist, the same list object the adapter reads. showView and
 * failCallBack choose between the list, no-data and no-network views. onAttach requires the host
 * activity to implement GetNotice, and doGetDate depends on it.
 */
package com.pellaro.bw.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.pellaro.bw_style.view.NoDataViewBW;
import cn.com.pellaro.bw_style.view.NoInternetView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pellaro.base.activity.BaseFragment;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.notice.adapter.StudentNoticeListAdapter;
import com.pellaro.bw.notice.entity.NoticeInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class StudentNoticeListActivity extends BaseFragment   implements View.OnClickListener,
        AdapterView.OnItemClickListener{
    private Context context;
    private StudentNoticeListAdapter Noticeadapter;
    /**
     * Index of the next page to request; reset to 0 on resume and on pull-down, and advanced in
     * lvBind only after a full page arrives.
     */
    private int page=0;
    /**
     * A reply with fewer than this many items is treated as the last page.
     */
    private int pageSize=10;
    private String classid,userId;
    private Gson gson=new Gson();
    private ListView lv_notice;
    private NoInternetView noInternet;
    private PullToRefreshListView mPullRefreshListView;
    private NoDataViewBW no_data;
    private LinearLayout ll_reset,ll_back;
    /**
     * Passed to the adapter at construction, so clearing it and notifying the adapter empties the
     * visible list.
     */
    private List<NoticeInfo> noticeInfolist;
    /**
     * The host activity, cast in onAttach; it is called on every load.
     */
    private GetNotice notice;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view=null;
        view = inflater.inflate(R.layout.activity_notice_list, container, false);
        return view;
    }
    /**
     * 无数据页面显示
     *
     * @param type 1表示加载无数据页面，2表示隐藏无数据页面
     */
    private void showView(int type) {
        // Type 1 shows the no-data view and hides the list; type 2 shows the list and hides the
        // no-data view. Both hide the no-network view, and any other value changes nothing.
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
        }
    }

    @Override
    public void initControl() {
        // Both ids are read once here and passed unchanged to every request; classid falls back to
        // null when it is not stored.
        userId=PreferencesUtil.getPreferenceData(getActivity(),"userId","");
        noticeInfolist = new ArrayList<NoticeInfo>();
        context = getActivity();
        classid= PreferencesUtil.getPreferenceData(getActivity(),"classid",null);
        ll_back = (LinearLayout) getView().findViewById(R.id.ll_title_left_arrow);
        ll_back.setOnClickListener(this);
        mPullRefreshListView = (PullToRefreshListView) getView().findViewById(R.id.lv_notice);
        // BOTH allows pull-down and pull-up. Reaching the last page switches to PULL_FROM_START,
        // so each refresh handler sets BOTH again before loading.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Clearing the list and resetting page to 0 before the request makes the reply
                // replace the old items rather than append to them.
                noticeInfolist.clear();
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                Noticeadapter.notifyDataSetChanged();
                page = 0;
                doGetDate();
            }
            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // page is left as it is, so the request fetches the next page and lvBind appends
                // it.
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

                doGetDate();
            }
        });
        no_data = (NoDataViewBW) getView().findViewById(R.id.no_data);
        lv_notice = mPullRefreshListView.getRefreshableView();
        Noticeadapter = new StudentNoticeListAdapter(getActivity(),noticeInfolist);
        lv_notice.setAdapter(Noticeadapter);
        lv_notice.setOnItemClickListener(this);

        //点击重新加载
        noInternet = (NoInternetView) getView().findViewById(R.id.no_intent);
        // The retry repeats the request with the current page value.
        noInternet.setRefresh(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doGetDate();
            }
        });

    }
    @Override
    public void onResume() {
        // Each time the fragment resumes, for example on return from the detail screen, loading
        // starts over from page 0 with an empty list.
        page=0;
        super.onResume();
        // The list is created in initControl; if it is still null the clearing is skipped, but the
        // request below is still sent.
        if(noticeInfolist != null) {
            noticeInfolist.clear();
            Noticeadapter.notifyDataSetChanged();
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        doGetDate();


    }

    protected void doGetDate() {
        // successCallBack handles the reply under the method name GetaNoticeByClassId.
        CallService.GetaNoticeByClassId(context, baseHanlder,userId,page,pageSize,classid);
        // The host is notified on every load, including pull-up and retry.
        notice.getnotice();
    }

    @Override
    public void successCallBack(String method, int status, String data) {
        // Replies for any other method are ignored.
        if(method.equals("GetaNoticeByClassId"))
        {
            // Status 100 carries a page of data. Statuses 101 and 102 are handled identically: the
            // no-data view is shown and only pull-down stays enabled.
            if(status==100){//加载数据
                lvBind(data);
                mPullRefreshListView.onRefreshComplete();
            }
            else if(status==101){
                showView(1);
                mPullRefreshListView.onRefreshComplete();
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            else if(status==102){
                showView(1);
                mPullRefreshListView.onRefreshComplete();
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    }



    /**
     * An empty string or "[]" ends paging. The no-data view appears only if nothing has loaded
     * yet, so an empty later page keeps earlier items visible. Example: page 0 returns 10 items,
     * so page becomes 1 and the mode stays BOTH. Page 1 then returns 4 items, so page stays 1, the
     * mode becomes PULL_FROM_START, and the list holds 14.
     */
    public void lvBind(String data){
        Type meetingype = new TypeToken<List<NoticeInfo>>(){}.getType();
        if("".equals(data)||"[]".equals(data)){
            showView(noticeInfolist.isEmpty()?1:2);
            mPullRefreshListView.onRefreshComplete();
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            return;
        }
        showView(2);
        mPullRefreshListView.onRefreshComplete();
        List<NoticeInfo> meetList= gson.fromJson(data, meetingype);
        if(meetList.size()<pageSize){
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }else{
            page++;
        }
        noticeInfolist.addAll(meetList);
        // The adapter is given the same list object it already holds, then redrawn.
        Noticeadapter.setDataList(noticeInfolist);
        Noticeadapter.notifyDataSetChanged();
    }
    @Override
    public void failCallBack(String method, String error) {
        // Any failure stops the spinner and replaces both the list and the no-data view with the
        // no-network view, whose retry calls doGetDate.
        mPullRefreshListView.onRefreshComplete();
        noInternet.setVisibility(View.VISIBLE);
        no_data.setVisibility(View.GONE);
        mPullRefreshListView.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
        // The notice comes from the row view's tag under data_key rather than from position. It is
        // sent to NoticeDetailActivity as JSON in the "selectItem" extra.
        NoticeInfo Info=(NoticeInfo) convertView.getTag(R.string.data_key);
        Intent intent = new Intent(getActivity(), NoticeDetailActivity.class);
        intent.putExtra("selectItem", gson.toJson(Info));
        startActivity(intent);

    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        }
    }
    /**
     * Callback the host activity must implement; doGetDate calls it after each request.
     */
    public interface GetNotice{
        void getnotice();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
       try {
           // A host that does not implement GetNotice fails here with a ClassCastException that
           // names the activity.
           notice = (GetNotice) activity;

       } catch (Exception e) {
           throw new ClassCastException(activity.toString()
                   + " must implement GetNotice");
       }
    }
}
