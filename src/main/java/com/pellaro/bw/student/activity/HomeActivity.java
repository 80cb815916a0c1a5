/*
 * Main home screen of the student app, built around a left sliding menu. initControl finds the
 * views, builds the menu and sends two requests: one for home data and one for study statistics.
 * successCallBack picks a branch by the method name it receives: it fills the daily word counts,
 * the downloaded-book list and the menu's step list, the exam countdown, or the book list. The
 * menu's home row and step rows share the cur* selection fields, so exactly one entry is
 * highlighted at a time. The index of the last step row tapped is stored and later used by the
 * study popup.
 */
package com.pellaro.bw.student.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.zxing.client.android.CaptureActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.pellaro.afterschoolpractice.view.NoScrollListView;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.manager.BaseActivityManager;
import com.pellaro.base.util.AlertUtil;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.model.HomeData;
import com.pellaro.bw.model.Step;
import com.pellaro.bw.newui.CataLogAcitivty;
import com.pellaro.bw.newui.MyWordsActivity;
import com.pellaro.bw.person.activity.PersonCenterActivity;
import com.pellaro.bw.newui.RankingActivity;
import com.pellaro.bw.person.activity.SearchBookActivity;
import com.pellaro.bw.register.activity.ApplyClassActivity;
import com.pellaro.bw.student.Adapter.DownloadBookAdapter;
import com.pellaro.bw.student.Adapter.PopupWindowAdapter;
import com.pellaro.bw.student.Adapter.StepAdapter;
import com.pellaro.bw.student.Model.TeachMatrielStudyModel;
import com.pellaro.bw.student.Model.UserStudyStatData;
import com.pellaro.bw.update.CommonUtil;
import com.pellaro.bw.utils.Tools;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 首页
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Filled by showBWG from the dayWhiteCount, dayGreyCount and dayBlackCount entries of the home
     * data's ct map.
     */
    private TextView tv_white; // 白点
    private TextView tv_grey; // 灰点
    private TextView tv_black; // 黑点

    /**
     * Last successfully parsed home response. onItemClick and the study popup both index its step
     * list by menu row position; a failed parse leaves the previous value in place.
     */
    private HomeData homeData;
    private MyApp myApp;

    private View menuView; // 自定义SlidingMenu
    /**
     * Lives inside the inflated menu layout, so it is looked up on menuView in slidingMenu rather
     * than on the activity; showSetp fills it with the steps.
     */
    private NoScrollListView lv_menu;
    /**
     * Shown only when applyJoinClass is 1; otherwise the hint panel takes its place.
     */
    private NoScrollListView lv_books_mydown;
    /**
     * Holds the book list returned by the fallback branch of successCallBack; onItemClick returns
     * at once for taps on this list.
     */
    private ListView lv_books; // 书籍列表
    private LinearLayout ll_parent;
    private SlidingMenu menu;

    private TextView tv_title; // 标题
    private LinearLayout ll_menu_paihangbang; // 菜单排行榜
    private LinearLayout ll_menu_bookssearch; // 菜单书籍查询
    private LinearLayout ll_menu_booksscan; // 菜单扫描书籍
    private LinearLayout ll_menu_personcenter; // 菜单个人中心


    private LinearLayout ll_index; // 首页按钮
    private LinearLayout ll_submit; // 菜单按钮
    private RelativeLayout rl_exam_time; // 考试时间

    private TextView tv_home_num_days; // 考试时间
    private TextView tv_home_num_points; // 分数预估

    private ImageView iv_title_left_arrow; // 标题栏左侧菜单按钮
    /**
     * Holds whichever popup was built last; both item listeners dismiss through this field, so a
     * new popup replaces the reference to the old one.
     */
    private PopupWindow pop;
    private LinearLayout ll_num_bai;// 白色
    private LinearLayout ll_num_hui;// 灰色
    private LinearLayout ll_num_hei;// 黑色
    private LinearLayout ll_home_right;
    private RelativeLayout lay_home_null;


    /**
     * Static so it can be set without a reference to this activity; onResume reloads home data
     * only while it is true and then clears it, so each request causes one reload.
     */
    public static boolean refresh = false;
    private UserStudyStatData userstatData;
    /**
     * Index of the step row last tapped in the menu; the study popup reads the step at this index,
     * not the index of the popup row.
     */
    private int position; // 点击哪一个等级的位置
    private Button btn_home_class;

    /**
     * Taken from the launching intent (default 0) and written to preferences; 1 shows the
     * downloaded-book list, any other value shows the hint panel.
     */
    private int applyJoinClass;

    /**
     * Set true when the chosen step's type id is "2367" or "2368". While it is true, tapping the
     * home row keeps the current title and exam panel.
     */
    private boolean IsCET = false; // 是否是四级考试或者六级考试
    private String cetDays; // 有多少天进入考试
    private String cetPoints; // 预测分值
    private String cetType; // 2367 是四级考试 2368是六级考试

    private ScrollView sv;


    /**
     * Two-slot history of back-key times: slot 0 holds the previous press and slot 1 the latest
     * press.
     */
    private long[] mHits = new long[2];


    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home);
        super.onCreate(savedInstanceState);
        // Set true here and cleared in onDestroy, so the flag is true only while this screen
        // exists.
        MyApp.isOpen = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (refresh) {
            // Uses the id from getUserId_2, while the first load in initControl uses the stored
            // "userId" preference.
            CallService.getHomeData(this, myApp.getUserId_2(), baseHanlder, true);
            refresh = false;
        }
    }

    // 保存申请加入班级的状态
    public void setApplyJoinClass() {
        // Any exception is swallowed, so a failed write leaves the earlier stored value in place
        // without telling the user.
        try {
            PreferencesUtil.setPreferenceIntData(this, "applyJoinClass",
                    applyJoinClass);
        } catch (Exception e) {

        }
    }

    /**
     * 初始化
     */
    @Override
    public void initControl() {
        // Sets up the screen in a fixed order: update check, log upload, main views, sliding menu,
        // home-row highlight, then the two network requests.
        myApp = (MyApp) getApplication();
        String choiceAddress = PreferencesUtil.getPreferenceData(HomeActivity.this, "choice_adress", null); // 获取选择地址

        // The update URL joins the http resource, the stored address (default null), the fixed
        // "/files/mobile/" path and the updateVersion resource.
        String url = getResources().getString(R.string.http) + choiceAddress + "/files/mobile/" + getResources().getString(R.string.updateVersion);
        CommonUtil.Update(HomeActivity.this, url, false);

        // Runs before any view lookup; it only sends a request when a stored error text exists.
        uploadLog();
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        ll_parent.setOnClickListener(this);
        // 书籍列表
        lv_books = (ListView) findViewById(R.id.lv_books);
        lv_books.setOnItemClickListener(this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_index = (LinearLayout) findViewById(R.id.ll_index);
        ll_submit = (LinearLayout) findViewById(R.id.ll_submit);
        lay_home_null = (RelativeLayout) findViewById(R.id.lay_home_null);
        // Stays hidden until a book-list response comes back empty.
        lay_home_null.setVisibility(View.GONE);
        ll_submit.setOnClickListener(this);

        ll_num_bai = (LinearLayout) findViewById(R.id.ll_num_bai);
        ll_num_bai.setOnClickListener(this);
        ll_num_hui = (LinearLayout) findViewById(R.id.ll_num_hui);
        ll_num_hui.setOnClickListener(this);
        ll_num_hei = (LinearLayout) findViewById(R.id.ll_num_hei);
        ll_num_hei.setOnClickListener(this);

        ll_home_right = (LinearLayout) findViewById(R.id.ll_home_right);
        ll_home_right.setOnClickListener(this);
        rl_exam_time = (RelativeLayout) findViewById(R.id.rl_exam_time); //考试时间
        tv_home_num_days = (TextView) findViewById(R.id.tv_home_num_days);
        tv_home_num_points = (TextView) findViewById(R.id.tv_home_num_points);
        sv = (ScrollView) findViewById(R.id.sv);
        sv.smoothScrollTo(0, 0);
        // The intent value is read and saved before initMainView, because initMainView uses it to
        // decide which panel to show.
        applyJoinClass = getIntent().getIntExtra("applyJoinClass", 0);
        setApplyJoinClass();
        initMainView();

        //设置侧滑的布局
        iv_title_left_arrow = (ImageView) findViewById(R.id.iv_title_left_arrow);
        iv_title_left_arrow.setOnClickListener(this);
        // slidingMenu calls inmenu, which sets rl_title, and isSelect needs rl_title; so this
        // order must be kept, and the home row starts highlighted.
        slidingMenu();
        isSelect();

        String userId = PreferencesUtil.getPreferenceData(this, "userId", "");
        CallService.getHomeData(this, userId, baseHanlder, true);

        // The ranking popup is shown only after this response has been parsed into userstatData;
        // until then tapping it gives a toast.
        CallService.GetUserStudyStatData(this, baseHanlder, userId, false);

    }

    /**
     * 网络请求成功后执行
     */
    public void successCallBack(String method, int id, String data) {
        // Picks the branch by the request's method name; any name not listed falls through to the
        // book-list branch.
        if (method.equals("newHomeData")) {
            // Comparing against the "[]" literal first keeps the check from throwing when data is
            // null.
            if ("[]".equals(data) || data == null) {
                Tools.showToast(HomeActivity.this, "获取数据为空，请稍后重试！");
                Log.e("HomeActivity", "获取数据为空，data：" + data);
                return;
            }
            try {
                homeData = JSON.parseObject(data, HomeData.class);
            } catch (Exception e) {
                e.printStackTrace();
                Tools.showToast(HomeActivity.this, "数据解析异常，请稍后重试！");
                Log.e("HomeActivity", "数据解析异常，data：" + data);
                return;
            }
            if (homeData != null) {
                // Counts come first, then the downloaded books, then the menu steps; lv_menu must
                // already exist from slidingMenu.
                showBWG(homeData);
                showDownloadBook(homeData.getBooks());
                showSetp(homeData.getStep());
            } else {
                Tools.showToast(HomeActivity.this, "数据解析异常，请稍后重试！");
                Log.e("HomeActivity", "homeData is null");
            }
        } else if (method.equals("userStudyStatData")) {
            if ("[]".equals(data) || data == null) {
                Tools.showToast(HomeActivity.this, "获取数据为空，请稍后重试！");
                Log.e("HomeActivity", "获取数据为空，data：" + data);
                return;

            }
            try {
                // If parsing fails, the old userstatData stays as it was (null on the first load),
                // so the stats popup stays blocked and its rows stay blank.
                userstatData = JSON.parseObject(data, UserStudyStatData.class);
            } catch (Exception e) {
                e.printStackTrace();
                Tools.showToast(HomeActivity.this, "数据解析异常，请稍后重试！");
                Log.e("HomeActivity", "数据解析异常，data：" + data);
            }

        } else if (method.equals("upLoadLog")) {
            try {
                // Clearing the stored "err" text after a successful upload stops uploadLog from
                // sending the same text again.
                PreferencesUtil.setPreferenceData(HomeActivity.this, "err", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (method.equals("getCETdata")) {
            // 解析data，将天数显示出来
            if ("[]".equals(data) || data == null) {
                Tools.showToast(HomeActivity.this, "获取数据为空，请稍后重试！");
                return;

            }
            try {
                // All three keys are required; a missing key throws a JSONException, and the catch
                // shows a toast and leaves the labels unchanged. For example
                // {"day":"30","score":"500","cetType":"2367"} gives "距离四级考试30天" and "预测分值 500分".
                JSONObject obj = new JSONObject(data);
                cetDays = obj.getString("day");
                cetPoints = obj.getString("score");
                cetType = obj.getString("cetType");

                if ("2367".equals(cetType)) {
                    tv_home_num_days.setText("距离四级考试" + cetDays + "天");
                } else {
                    tv_home_num_days.setText("距离六级考试" + cetDays + "天");

                }
                tv_home_num_points.setText("预测分值 " + cetPoints + "分");
            } catch (JSONException e) {
                e.printStackTrace();
                Tools.showToast(HomeActivity.this, "数据解析异常，请稍后重试！");
            }
        } else {
            // Every other method name is treated as a JSON array of TeachMatrielStudyModel. An
            // empty or null result swaps the list for the empty panel and closes the menu.
            if ("[]".equals(data) || data == null) {
                lay_home_null.setVisibility(View.VISIBLE);
                lv_books.setVisibility(View.GONE);
                menu.showContent();
                return;

            }
            lay_home_null.setVisibility(View.GONE);
            lv_books.setVisibility(View.VISIBLE);
            List<TeachMatrielStudyModel> books = JSON.parseArray(data,
                    TeachMatrielStudyModel.class);
            DownloadBookAdapter adapter = new DownloadBookAdapter(this, books);
            lv_books.setAdapter(adapter);
            // Closing the menu brings the newly filled list into view after a step was picked from
            // it.
            menu.showContent();
        }
    }

    /**
     * 显示相关等级
     */
    private void showSetp(List<Step> step) {
        StepAdapter adapter = new StepAdapter(this, step);
        lv_menu.setAdapter(adapter);
        // Step rows and lv_books share this activity as item listener; onItemClick tells them
        // apart by comparing parent.
        lv_menu.setOnItemClickListener(this);
    }

    /**
     * 显示有哪些书籍已下载
     */
    private void showDownloadBook(List<TeachMatrielStudyModel> books) {
        // A new adapter is built on each home-data response, so the list always matches the latest
        // books.
        DownloadBookAdapter adapter = new DownloadBookAdapter(this, books);
        lv_books_mydown.setAdapter(adapter);
    }

    /**
     * Selection state shared by isSelect and onItemClick: curPos is -1 before anything is chosen,
     * -2 when the home row is current, and otherwise the index of the chosen step row.
     */
    private RelativeLayout rl_title;
    private View curView;
    private ImageView curImage;
    private TextView curName;
    private int curPos = -1;

    /**
     * Highlights the home row and restores the look of the previously highlighted entry; it does
     * nothing when the home row is already current.
     */
    public void isSelect() {
        if (rl_title != curView) {
            rl_title.setBackgroundColor(getResources().getColor(
                    R.color.home_bg_biaoti)); //设置home_bg_biaoti的背景色
            ImageView image = (ImageView) rl_title.findViewById(R.id.iv_home_1);
            TextView name = (TextView) rl_title.findViewById(R.id.tv_index);
            image.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.home_1));
            name.setTextColor(getResources().getColor(R.color.text_color_white));
            if (curView != null) {
                curView.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.bg_color_home_grey_1_selector));// 设置灰色背景
                // A step row gets the home_2 icon back and the home row gets home_1_list, matching
                // how each kind of entry was drawn before it was selected.
                if (curPos != -2) {
                    curImage.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.home_2));
                } else {
                    curImage.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.home_1_list));
                }
                curName.setTextColor(getResources().getColor(R.color.text_dc));
            }
            // Record the home row as current so that the next selection knows what to restore.
            curPos = -2;
            curView = rl_title;
            curImage = image;
            curName = name;
        }

    }

    private void showBWG(HomeData homeData) {
        Map<String, String> map = homeData.getCt();
        // A key missing from the map yields null, which is passed on to the matching TextView.
        String white = map.get("dayWhiteCount");
        String black = map.get("dayBlackCount");
        String grey = map.get("dayGreyCount");
        tv_white.setText(white);
        tv_grey.setText(grey);
        tv_black.setText(black);
    }

    @Override
    public void failCallBack(String method, String error) {
        // Every failed request, whatever its method, ends in the same toast showing the error
        // text.
        AlertUtil.showToast(HomeActivity.this, error);
    }

    /**
     * 初始化mainView
     */
    private void initMainView() {
        tv_white = (TextView) findViewById(R.id.tv_white);
        tv_grey = (TextView) findViewById(R.id.tv_grey);
        tv_black = (TextView) findViewById(R.id.tv_black);
        btn_home_class = (Button) findViewById(R.id.btn_home_class);
        btn_home_class.setOnClickListener(this);

        lv_books_mydown = (NoScrollListView) findViewById(R.id.lv_books_mydown);
        // Looked up locally because only the visibility choice below uses it.
        RelativeLayout rl_home_tishi = (RelativeLayout) findViewById(R.id.rl_home_tishi);

        if (1 == applyJoinClass) {
            rl_home_tishi.setVisibility(View.GONE);
            lv_books_mydown.setVisibility(View.VISIBLE);
        } else {
            rl_home_tishi.setVisibility(View.VISIBLE);
            lv_books_mydown.setVisibility(View.GONE);
        }
    }

    /**
     * 设置SlidingMenu
     */
    private void slidingMenu() {
        menu = new SlidingMenu(this);
        menu.setMode(SlidingMenu.LEFT);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        // Full-screen swiping on the content opens the menu; touches behind the menu do not drag
        // it.
        menu.setTouchModeBehind(SlidingMenu.TOUCHMODE_NONE);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The menu is three quarters of the screen width, for example 810 px on a 1080 px wide
        // screen.
        int width = (int) (dm.widthPixels * 0.75);
        menu.setBehindWidth(width);
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        //获取自定义的布局
        menuView = LayoutInflater.from(this).inflate(
                R.layout.activity_home_menu, null);
        menu.setMenu(menuView);
        // inmenu must run after setMenu so that its lookups on menuView find the menu rows,
        // including rl_title.
        inmenu();
        lv_menu = (NoScrollListView) menuView.findViewById(R.id.lv_menu_mydown);
        // Keeps the nested list from taking focus away from the menu's other rows.
        lv_menu.setFocusable(false);
    }

    private void inmenu() {
        ll_menu_paihangbang = (LinearLayout) menuView
                .findViewById(R.id.ll_menu_paihangbang);
        ll_menu_paihangbang.setOnClickListener(this);
        ll_menu_bookssearch = (LinearLayout) menuView
                .findViewById(R.id.ll_menu_bookssearch);
        ll_menu_bookssearch.setOnClickListener(this);
        ll_menu_booksscan = (LinearLayout) menuView
                .findViewById(R.id.ll_menu_booksscan);
        ll_menu_booksscan.setOnClickListener(this);
        ll_menu_personcenter = (LinearLayout) menuView
                .findViewById(R.id.ll_menu_personcenter);
        ll_menu_personcenter.setOnClickListener(this);
        rl_title = (RelativeLayout) menuView.findViewById(R.id.rl_title);
        rl_title.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Handles taps on the main views and menu rows. Each case either switches the visible
        // panels, shows a popup, or opens another screen with fixed extras.
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_title: //设置首页
                isSelect();
                // When a CET step is active, its title and countdown stay visible even on the home
                // view.
                if (!IsCET) {
                    tv_title.setText("首页");
                    rl_exam_time.setVisibility(View.INVISIBLE);
                }
                // Restores the home layout: the study button and book list are hidden, and the
                // right-side stats button and index panel are shown.
                ll_submit.setVisibility(View.GONE);
                ll_home_right.setVisibility(View.VISIBLE);
                ll_index.setVisibility(View.VISIBLE);
                lv_books.setVisibility(View.GONE);
                lay_home_null.setVisibility(View.GONE);
                menu.showContent();
                lv_books_mydown.setFocusable(false);
                sv.smoothScrollTo(0, 0);
                break;

            case R.id.ll_submit:
                // The label order must match the cases of the study popup's listener: 0 words, 1
                // exam, 2 reading, 3 listening.
                showpopupwindow(new String[] { "背单词", "考试", "阅读", "听力", },
                        ll_submit);
                break;
            case R.id.iv_title_left_arrow: //切换侧滑菜单
                if (menu != null) {
                    menu.toggle();
                }
                break;
            case R.id.ll_home_right:
                // Opens the stats popup, which only appears once userstatData has been loaded.
                showpopupwindow(v);
                break;
            // The white, grey and black count rows open the same screen, with wordType 1, 2 and 3
            // respectively.
            case R.id.ll_num_bai:
                Intent bai = new Intent(getBaseContext(),
                        MyTodayWordsActivity.class);
                Bundle baiBundle = new Bundle();
                baiBundle.putInt("wordType", 1);
                bai.putExtras(baiBundle);
                startActivity(bai);
                break;
            case R.id.ll_num_hui:
                Intent hui = new Intent(getBaseContext(),
                        MyTodayWordsActivity.class);
                Bundle huiBundle = new Bundle();
                huiBundle.putInt("wordType", 2);
                hui.putExtras(huiBundle);
                startActivity(hui);
                break;
            case R.id.ll_num_hei:
                Intent hei = new Intent(getBaseContext(),
                        MyTodayWordsActivity.class);
                Bundle heiBundle = new Bundle();
                heiBundle.putInt("wordType", 3);
                hei.putExtras(heiBundle);
                startActivity(hei);
                break;
            case R.id.btn_home_class:// 立即匹配班级
                intent = new Intent(getBaseContext(), ApplyClassActivity.class);
                intent.putExtra("select_class", "cont");
                startActivity(intent);
                break;
            case R.id.ll_menu_paihangbang:// 菜单 排行榜
                intent = new Intent(this, RankingActivity.class);
                intent.putExtra("rankType", "questions");
                startActivity(intent);
                break;
            case R.id.ll_menu_bookssearch:// 菜单 书库搜索
                intent = new Intent(this, SearchBookActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_menu_booksscan: //菜单 扫描书籍
                intent = new Intent(this, CaptureActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_menu_personcenter: //菜单 个人中心
                intent = new Intent(this, PersonCenterActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Taps on the book list are ignored here; only rows of the menu's step list go further.
        if (parent == lv_books) {
            return;
        }
        // Highlights the tapped step row and restores the previous entry, in the same way as
        // isSelect does for the home row.
        if (position != curPos) {
            view.setBackgroundColor(getResources().getColor(
                    R.color.home_bg_biaoti));
            ImageView image = (ImageView) view.findViewById(R.id.iv_menu_list);
            TextView name = (TextView) view.findViewById(R.id.tv_step_name);
            image.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.home_2_list));
            name.setTextColor(getResources().getColor(R.color.text_color_white));
            if (curView != null) {
                curView.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.bg_color_home_grey_1_selector));
                if (curPos != -2) {
                    curImage.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.home_2));
                } else {
                    curImage.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.home_1_list));
                }
                curName.setTextColor(getResources().getColor(R.color.text_dc));
            }
            // Record this row as current; curPos now holds a step index of 0 or more.
            curPos = position;
            curView = view;
            curImage = image;
            curName = name;
        }

        // Switches the main area to the step view: the study button and book list appear, and the
        // stats button and index panel are hidden.
        ll_home_right.setVisibility(View.GONE);
        ll_submit.setVisibility(View.VISIBLE);
        ll_index.setVisibility(View.GONE);
        lv_books.setVisibility(View.VISIBLE);
        this.position = position;

        // The two exam type ids turn on the countdown panel and request its data. Any other step
        // clears the countdown labels and hides the panel while keeping its space.
        if ("2367".equals(homeData.getStep().get(position).getLevelTypeId())) {
            IsCET = true;
            CallService.getCETdata(this, baseHanlder, "2367", myApp
                    .getUserId_2());
            rl_exam_time.setVisibility(View.VISIBLE);
        } else if ("2368".equals(homeData.getStep().get(position)
                .getLevelTypeId())) {
            IsCET = true;
            CallService.getCETdata(this, baseHanlder, "2368", myApp
                    .getUserId_2());
            rl_exam_time.setVisibility(View.VISIBLE);
        } else {
            IsCET = false;
            tv_home_num_days.setText("");
            tv_home_num_points.setText("");
            rl_exam_time.setVisibility(View.INVISIBLE);
        }
        // The title shows the step name; with a CET step, a later tap on the home row will not
        // replace it.
        tv_title.setText(homeData.getStep().get(position).getLevelTypeName());
        // Asks for the books of the chosen step's type id; the reply is handled by the fallback
        // branch of successCallBack.
        CallService.searchBookByType(this, myApp.getUserId_2(), homeData
                .getStep().get(position).getLevelTypeId(), null, null, "1",
                baseHanlder, true);
    }

    // 弹出pop
    private void showpopupwindow(String[] string, View v) {
        View view = getLayoutInflater().inflate(R.layout.popupwindow, null);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The popup is 30% of the screen width, for example 324 px on a 1080 px screen.
        int width = (int) (dm.widthPixels * 0.3);
        pop = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);

        pop.setFocusable(true); //设置焦点
        ListView pop_list = (ListView) view.findViewById(R.id.pop_list); // 弹出窗口列表
        pop_list.setAdapter(new PopupWindowAdapter(getBaseContext(), string));// 设置弹出数据的方式
        pop.setBackgroundDrawable(new BitmapDrawable()); //指定空白处点击可消失
        pop.setOutsideTouchable(true);// 点击外部区域可消失
        pop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // HomeActivity.this.position is the stored menu step index; the listener's own
                // position parameter is the popup row.
                String stageId = homeData.getStep().get(HomeActivity.this.position)
                        .getLevelTypeId();
                Intent intent = new Intent(HomeActivity.this, ReciteActivity.class);
                // A row index outside 0 to 3 adds no booktype, so only stageId is passed.
                switch (position) {
                    case 0:// 背单词
                        intent.putExtra("booktype", "5262");
                        break;
                    case 1:// 考试
                        intent.putExtra("booktype", "5263");
                        intent.putExtra("booktype2", "5272");
                        break;

                    case 2:// 阅读
                        intent.putExtra("booktype", "5263");
                        intent.putExtra("booktype2", "5276");
                        break;
                    case 3:// 听力
                        intent.putExtra("booktype", "5263");
                        intent.putExtra("booktype2", "5277");
                        break;

                }
                intent.putExtra("stageId", stageId);
                startActivity(intent);
                pop.dismiss();
            }
        });
        pop.showAsDropDown(v, 0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Shifts the previous press into slot 0 and stores the current time in slot 1. Example:
        // presses at 10000 ms and 11500 ms give 10000 >= 11500 - 2000, so the app exits. Presses
        // at 10000 ms and 13000 ms give only the toast. The first press compares against 0.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
            // 把从第二位至最后一位之间的数字复制到第一位至倒数第一位
            mHits[mHits.length - 1] = SystemClock.uptimeMillis();
            // 给数组最后一个数组赋值为当前时间
            if (mHits[0] >= SystemClock.uptimeMillis() - 2000) { // 两秒内连按两次则退出
                BaseActivityManager.exit(this);
            } else {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show(); //提示
            }
            // The back key is always consumed here; every other key returns false without calling
            // the superclass.
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        MyApp.isOpen = false;
        super.onDestroy();
    }


    // 弹出pop
    private void showpopupwindow(View v) {

        View view = getLayoutInflater().inflate(R.layout.popupwindow, null);

        Display in = getWindowManager().getDefaultDisplay();
        // This popup is 35% of the display width, for example 378 px on a 1080 px display.
        int das = (int) (in.getWidth() * 0.35);
        pop = new PopupWindow(view, das, ViewGroup.LayoutParams.WRAP_CONTENT);

        pop.setFocusable(true); //设置焦点
        ListView pop_list = (ListView) view.findViewById(R.id.pop_list); // 弹出窗口列表
        // The adapter fills its four rows from userstatData.
        pop_list.setAdapter(new home_Adt());// 设置弹出数据的方式
        pop.setBackgroundDrawable(new BitmapDrawable()); //指定空白处点击可消失
        pop.setOutsideTouchable(true);// 点击外部区域可消失
        pop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Row order matches home_Adt: 0 question ranking, 1 word ranking, 2 black word
                // list, 3 catalogue.
                if (position == 0) {
                    startActivity(new Intent(HomeActivity.this,
                            RankingActivity.class).putExtra("rankType",
                            "questions"));
                }
                if (position == 1) {
                    startActivity(new Intent(HomeActivity.this,
                            RankingActivity.class).putExtra("rankType",
                            "words"));
                }
                if (position == 2) {
                    startActivity(new Intent(HomeActivity.this,
                            MyWordsActivity.class).putExtra("color", "black"));
                }
                if (position == 3) {
                    // The user id is added to putData before goToPage opens the catalogue screen.
                    putData.putString("userID", myApp.getUserId_2());
                    goToPage(CataLogAcitivty.class, putData, false);
                }

                pop.dismiss();
            }
        });
        // The popup is built either way, but it is only shown once the stats have loaded;
        // otherwise the user gets a toast.
        if (userstatData != null) {
            pop.showAsDropDown(v, 0, 0);

        } else {
            Tools.showToast(HomeActivity.this, "获取数据异常");
        }
    }

    /**
     * Sends any error text stored under "err". The text is cleared only in the upLoadLog branch of
     * successCallBack, so it is sent again on each launch until that branch runs.
     */
    private void uploadLog() {
        String err = PreferencesUtil.getPreferenceData(HomeActivity.this,
                "err", "");
        if (!"".equals(err)) {
            CallService.upLoadLog(this, baseHanlder, err);
        }
    }

    /**
     * Adapter with a fixed four rows for the stats popup; each row pairs a label with a value from
     * userstatData.
     */
    class home_Adt extends BaseAdapter {
        private TextView tv_home_pop_1;
        private TextView tv_home_pop_2;

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public Object getItem(int arg0) {
            // The item click listener only uses the position, so getItem and getItemId return
            // placeholders.
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            // Each call inflates a new row and updates the shared tv_home_pop fields to point at
            // that row's text views.
            LinearLayout homeitemLayout = (LinearLayout) getLayoutInflater()
                    .inflate(R.layout.pop_item_home, null);

            tv_home_pop_1 = (TextView) homeitemLayout
                    .findViewById(R.id.tv_home_pop_1);
            tv_home_pop_2 = (TextView) homeitemLayout
                    .findViewById(R.id.tv_home_pop_2);

            // Without stats, every row keeps the layout's default text. Example: a test rank of 12
            // shows "第12名".
            if (userstatData != null) {
                if (arg0 == 0) {
                    tv_home_pop_1.setText("试题排名");
                    tv_home_pop_2.setText("第" + userstatData.getTestRank() + "名");
                }
                if (arg0 == 1) {
                    tv_home_pop_1.setText("词汇排名");
                    tv_home_pop_2.setText("第" + userstatData.getWordRank() + "名");
                }
                if (arg0 == 2) {
                    tv_home_pop_1.setText("我的词库");
                    tv_home_pop_2.setText("黑" + userstatData.getBlackWordNum()
                            + "白" + userstatData.getWhiteWordNum());
                }
                if (arg0 == 3) {
                    tv_home_pop_1.setText("我的题库");
                    tv_home_pop_2.setText("黑" + userstatData.getBlackTestNum()
                            + "白 " + userstatData.getWhiteTestNum());
                }
            }
            return homeitemLayout;
        }
    }
}
