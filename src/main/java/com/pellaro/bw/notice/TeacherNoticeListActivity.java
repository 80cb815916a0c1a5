/*
 * An activity with a ViewPager holding two pull-to-refresh notice lists: page 0 shows system
 * notices and page 1 shows notices the user sent. The shared `type` field records the visible tab;
 * the pull handlers and the setRefresh helpers act only on that tab. onResume clears both tabs and
 * reloads them from page 0. Replies pass through successCallBack to lvBind, which briefly sets
 * `type` to the tab named by the reply's method so the helpers act on that tab, then restores it.
 * A long press on a sent notice offers deletion, after which the sent tab reloads. The radio group
 * and the pager keep each other in step, and a line under the tabs follows the swipe.
 */
package com.pellaro.bw.notice;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.util.AlertUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.notice.adapter.NoticeAdapter;
import com.pellaro.bw.notice.adapter.StudentNoticeListAdapter;
import com.pellaro.bw.notice.entity.NoticeInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Teacher screen with two pages, system notices and notices the user sent; each has its own list,
 * adapter, pull-to-refresh view and page counter.
 */
public class TeacherNoticeListActivity extends BaseActivity implements
        View.OnClickListener, ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private Context context;
    /**
     * Set by onCheckedChanged. lvBind overrides it only while it handles a reply.
     */
    private int type = 1;//1表示系统通知，2表示我发送的通知
    private ViewPager paper;
    private RadioGroup select_rg;
    private ListView lv_myself_notice, lv_system_notice;
    private PullToRefreshListView SysRefreshListView;
    private PullToRefreshListView MyselfRefreshListView;
    /**
     * Passed to NoticeAdapter in order, so index 0 is the system page and index 1 is the sent
     * page, matching onPageSelected.
     */
    private ArrayList<View> arraylist;
    private StudentNoticeListAdapter myselfNoticeAdapter, sysNoticeAdapter;
    private LinearLayout back;
    /**
     * Next page to request for the system notice tab.
     */
    private int page = 0;
    /**
     * Next page to request for the sent notice tab.
     */
    private int myselfPage = 0;
    private int pageSize = 10;
    private RelativeLayout.LayoutParams params;
    private int width;
    private LinearLayout ll_reset;
    private View v_line;
    /**
     * These lists are handed to the adapters and are always cleared in place, never replaced.
     */
    private List<NoticeInfo> SysInfolist = new ArrayList<NoticeInfo>();
    private List<NoticeInfo> MyselfInfolist = new ArrayList<NoticeInfo>();
    private String userId;
    private MyApp app;
    Gson gson = new Gson();

    @Override
    public void onCreate(Bundle arg0) {
        setContentView(R.layout.activity_notice_teacher_list);
        super.onCreate(arg0);
    }

    @Override
    public void initControl() {
        context = this;
        app = (MyApp) getApplication();
        arraylist = new ArrayList<View>();
        back = (LinearLayout) findViewById(R.id.ll_title_left_arrow);
        back.setOnClickListener(this);
        paper = (ViewPager) findViewById(R.id.viewpager);
        // Both pages inflate the same layout. Each list is therefore looked up inside its own page
        // view, because both share the id lv_notice_list.
        View SysView = getLayoutInflater().inflate(R.layout.item_notice_list,
                null);
        View MyselfView = getLayoutInflater().inflate(R.layout.item_notice_list,
                null);
        SysRefreshListView = (PullToRefreshListView) SysView
                .findViewById(R.id.lv_notice_list);
        lv_system_notice = SysRefreshListView.getRefreshableView();
        sysNoticeAdapter = new StudentNoticeListAdapter(this, SysInfolist);
        MyselfRefreshListView = (PullToRefreshListView) MyselfView
                .findViewById(R.id.lv_notice_list);
        lv_myself_notice = MyselfRefreshListView.getRefreshableView();
        myselfNoticeAdapter = new StudentNoticeListAdapter(this, MyselfInfolist);
        // Both lists share this activity as refresh listener; `type` decides which list a pull
        // acts on.
        MyselfRefreshListView.setOnRefreshListener(this);
        SysRefreshListView.setOnRefreshListener(this);
        lv_system_notice.setAdapter(sysNoticeAdapter);
        lv_myself_notice.setAdapter(myselfNoticeAdapter);
        lv_system_notice.setOnItemClickListener(this);
        lv_myself_notice.setOnItemClickListener(this);
        // Only the sent list offers long-press deletion.
        lv_myself_notice.setOnItemLongClickListener(this);

        arraylist.add(SysView);
        arraylist.add(MyselfView);

        paper.setAdapter(new NoticeAdapter(arraylist));
        paper.setOnPageChangeListener(this);
        paper.setCurrentItem(0);
        ll_reset = (LinearLayout) findViewById(R.id.ll_reset);
        ll_reset.setOnClickListener(this);

        v_line = (View) findViewById(R.id.v_line);
        final float scale = getResources().getDisplayMetrics().density;
        // Converts 4 dp to pixels with rounding. Example: at density 2.0, 4*2+0.5 = 8.5, which
        // truncates to 8 px.
        int lineHeight = (int) (4 * scale + 0.5f);

        Display display = getWindowManager().getDefaultDisplay();
        // Half the display width is one tab. It is both the indicator's width and the distance it
        // slides per page.
        width = display.getWidth() / 2;

        params = new RelativeLayout.LayoutParams(width, lineHeight);
        v_line.setLayoutParams(params);
        select_rg = (RadioGroup) findViewById(R.id.rg_selsect);
        select_rg.setOnCheckedChangeListener(this);

        paper.setCurrentItem(0);

    }


    @Override
    public void successCallBack(String method, int status, String data) {
        // Both list methods go to lvBind. Statuses 101 and 102 show the returned data text as a
        // toast.
        if (method.equals("GetSysNoticeList")
                || method.equals("GetMyselfNoticeList")) {
            if (status == 100) { // 加载数据
                lvBind(data, method);
            } else if (status == 101) {
                AlertUtil.showToast(this, data);
            } else if (status == 102) {
                AlertUtil.showToast(this, data);
            }
        } else if (method.equals("DeleteNotice")) {
            if (status == 100) {
                // After a successful delete, only the sent tab is cleared and reloaded from page
                // 0; the system tab is untouched.
                myselfPage = 0;
                MyselfInfolist.clear();
                myselfNoticeAdapter.notifyDataSetChanged();
                CallService.GetMyselfNoticeList(context, baseHanlder, myselfPage,
                        pageSize, app.getUserId_2());
                AlertUtil.showToast(this, "删除成功");
            } else if (status == 101) {
                AlertUtil.showToast(this, data);
            } else if (status == 102) {
                AlertUtil.showToast(this, data);
            }

        }
    }

    /**
     * Results, refresh state and mode changes are routed by method name to the tab that
     * requested them.
     */
    private void lvBind(String data, String method) {
        int shown = type;
        // The tab is taken from the reply's method, not from the visible tab. This lets
        // setRefreshComplete and the mode helpers act on the list that made the request, even
        // while the other tab is shown. `shown` is restored on both return paths.
        type = method.equals("GetSysNoticeList") ? 1 : 2;
        Type meetingype = new TypeToken<List<NoticeInfo>>() {
        }.getType();
        // An empty reply disables pull-up on that tab and stops its spinner, keeping the items
        // already loaded.
        if ("".equals(data) || "[]".equals(data)) {
            setRefreshStartMode();
            setRefreshComplete();
            type = shown;
            return;
        }
        setRefreshComplete();
        List<NoticeInfo> meetList = gson.fromJson(data, meetingype);
        // Fewer than pageSize items marks the last page; a full page advances that tab's page and
        // re-enables pull-up.
        if (meetList.size() < pageSize) {
            // Example: page 0 returns 10 items, so the tab's page becomes 1 and the mode is BOTH.
            // The next reply has 3 items, so the mode becomes PULL_FROM_START and the list holds
            // 13.
            setRefreshStartMode();
        } else {
            if (type == 1) {
                page++;
            } else {
                myselfPage++;
            }
            setRefreshBothMode();
        }
        type = shown;
        // The target list is chosen by method name, matching the page counter updated above.
        if (method.equals("GetSysNoticeList")) {
            SysInfolist.addAll(meetList);
            sysNoticeAdapter.notifyDataSetChanged();
        } else if (method.equals("GetMyselfNoticeList")) {
            MyselfInfolist.addAll(meetList);
            myselfNoticeAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void failCallBack(String method, String error) {
        // Only the spinner of the tab in `type` is stopped; no message or error view is shown.
        setRefreshComplete();
    }

    /**
     * Both lists are requested with their own page values.
     */
    private void doGetDate() {

        // Each list's reply is routed to its own tab by method name in lvBind.
        CallService.GetSysNoticeList(context, baseHanlder, page, pageSize);
        CallService.GetMyselfNoticeList(context, baseHanlder, myselfPage, pageSize,
                app.getUserId_2());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // On every resume, such as a return from the new-notice or detail screen, both tabs
        // restart at page 0 with empty lists before reloading.
        page = 0;
        myselfPage = 0;
        super.onResume();
        if (SysInfolist != null || MyselfInfolist != null) {
            SysInfolist.clear();
            MyselfInfolist.clear();
            sysNoticeAdapter.notifyDataSetChanged();
            myselfNoticeAdapter.notifyDataSetChanged();
        }
        doGetDate();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ll_reset:
                // The new notice shows up on return, through the reload in onResume.
                Intent intent = new Intent(getBaseContext(),
                        NewNoticeAcitivity.class);
                startActivity(intent);
                break;
            case R.id.ll_title_left_arrow:
                this.finish();

                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Selecting a radio button moves the pager and sets `type`. Swipes reach this method too,
        // because onPageSelected checks the matching button.
        if (checkedId == R.id.rb_notice_jieshou) {
            paper.setCurrentItem(0);
            type = 1;
        } else if (checkedId == R.id.rb_notice_send) {
            paper.setCurrentItem(1);
            type = 2;
        }
    }

    @Override
    public void onPageScrollStateChanged(int index) {
        // 滑动状态变生变化 0 1 2
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // 滑动事件
        int leftMargin = (int) (width * (arg0 + arg1));
        params.setMargins(leftMargin, 0, 0, 0);
        v_line.setLayoutParams(params);

    }

    @Override
    public void onPageSelected(int arg0) {
        // 滑动完成
        int checkid = 0;
        // checkid stays 0 for positions other than 0 and 1; the pager holds only two pages.
        switch (arg0) {
            case 0:
                checkid = R.id.rb_notice_jieshou;
                break;
            case 1:
                checkid = R.id.rb_notice_send;
                break;
        }
        select_rg.check(checkid);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resets the page of the pulled tab only.
        switch (type) {
            case 1:
                // Clearing the list and resetting that tab's page makes the reply replace its
                // items.
                page = 0;
                SysInfolist.clear();
                sysNoticeAdapter.notifyDataSetChanged();
                CallService.GetSysNoticeList(context, baseHanlder, page,
                        pageSize);
                break;
            case 2:
                myselfPage = 0;
                MyselfInfolist.clear();
                myselfNoticeAdapter.notifyDataSetChanged();
                CallService.GetMyselfNoticeList(context, baseHanlder, myselfPage,
                        pageSize, app.getUserId_2());
                break;
        }

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up requests the tab's current page, which is the next unloaded one, without
        // clearing; lvBind appends the result.
        switch (type) {
            case 1:
                CallService.GetSysNoticeList(context, baseHanlder, page,
                        pageSize);
                break;
            case 2:
                CallService.GetMyselfNoticeList(context, baseHanlder, myselfPage,
                        pageSize, app.getUserId_2());
                break;
        }

    }

    /**
     * 刷新状态关闭
     */
    private void setRefreshComplete() {
        // Each helper acts on the list selected by `type`; some also redraw its adapter.
        switch (type) {
            case 1:
                sysNoticeAdapter.notifyDataSetChanged();
                SysRefreshListView.onRefreshComplete();
                break;
            case 2:
                myselfNoticeAdapter.notifyDataSetChanged();
                MyselfRefreshListView.onRefreshComplete();
                break;
        }
    }

    /**
     * 下拉刷新
     */
    private void setRefreshStartMode() {
        switch (type) {
            case 1:
                SysRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                break;
            case 2:
                MyselfRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                break;
        }
    }

    /**
     * 上下都可以刷新
     */
    private void setRefreshBothMode() {
        switch (type) {
            case 1:
                sysNoticeAdapter.notifyDataSetChanged();
                SysRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                break;
            case 2:
                myselfNoticeAdapter.notifyDataSetChanged();
                MyselfRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View convertView,
                            int position, long id) {
        NoticeInfo Info = (NoticeInfo) convertView
                .getTag(R.string.data_key);
        Intent intent = new Intent(getBaseContext(),
                NoticeDetailActivity.class);
        intent.putExtra("selectItem", gson.toJson(Info));
        startActivity(intent);

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View convertView,
                                   int position, long id) {
        // Made final so the delete click handler below can read its id.
        final NoticeInfo Info = (NoticeInfo) convertView
                .getTag(R.string.data_key);
        LinearLayout lin = (LinearLayout) getLayoutInflater().inflate(
                R.layout.pop_book_scan_submit, null);
        final Dialog dlg = new Dialog(this, R.style.dialog_style);

        TextView tv_msg = (TextView) lin.findViewById(R.id.tv_msg);
        // The dialog's message text serves as the delete action.
        tv_msg.setText("删除");
        tv_msg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The id is sent as a string. successCallBack handles the reply under DeleteNotice
                // and reloads the sent tab.
                CallService.DeleteNotice(context, baseHanlder,  Info.getId() + "");
                dlg.dismiss();
            }
        });
        Button btn_ok = (Button) lin.findViewById(R.id.button_ok);

        // The OK button only closes the dialog, without deleting.
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        dlg.setContentView(lin);
        // A touch outside the dialog also closes it without deleting.
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
        // Returning true consumes the long press, so the list does not also handle it as an
        // ordinary click.
        return true;
    }
}
