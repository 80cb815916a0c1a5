/*
 * Shows a student's homework list. The list is the undone set when the launching intent's "type"
 * extra is "0", and the done set for any other value. For a done item, it checks the book
 * downloaded for that item and opens its practice. initControl binds the views and registers for
 * download events, onResume requests the list through CallService, and successCallBack handles
 * each reply by its method name. A list reply fills the adapter or picks an empty-state panel, a
 * judgeBookUpdate reply either offers to replace the book or starts the practice, and the
 * dictation-test reply opens HomeworkActivity. Book files go through deletion, download and unzip
 * steps that post results to zipHandler or mHandler. They share the fields item, saveBookPath,
 * isExits, filepath and dbUtils, so a click must set item and saveBookPath before a reply that
 * reads them arrives.
 */
package com.pellaro.bw.homework.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pellaro.bw_style.view.NoInternetView;
import cn.com.pellaro.cbb.download.db.DownLoadDbHelp;
import cn.com.pellaro.cbb.download.define.Event;
import cn.com.pellaro.cbb.download.entity.DownLoadFileInfo;
import cn.com.pellaro.cbb.download.inter.TrusteeshipEventCallBack;
import cn.com.pellaro.cbb.download.services.DownloadUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pellaro.afterschoolpractice.Activity.ExerciseActivity;
import com.pellaro.afterschoolpractice.Activity.HomeworkActivity;
import com.pellaro.afterschoolpractice.ExerciseApplication;
import com.pellaro.afterschoolpractice.KhlxInterface;
import com.pellaro.afterschoolpractice.entity.BookInformation;
import com.pellaro.afterschoolpractice.entity.HomeworkInfo;
import com.pellaro.afterschoolpractice.utils.CommonUtils;
import com.pellaro.afterschoolpractice.utils.StringUtils;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.util.AlertUtil;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.db.BookInfoDbHelper;
import com.pellaro.bw.db.DBUtils;
import com.pellaro.bw.define.Define;
import com.pellaro.bw.homework.adapter.UnfinishWorkAdapter;
import com.pellaro.bw.homework.entity.UnfinishWorkEntity;
import com.pellaro.bw.homework.entity.UnfinishWorkItem;
import com.pellaro.bw.model.ArticlePaper;
import com.pellaro.bw.mytestlibrary.QuestionBankActivity;
import com.pellaro.bw.newui.MyDownloadActivity;
import com.pellaro.bw.utils.NetUtils;
import com.pellaro.bw.utils.Tools;
import com.pellaro.base.util.ZipUtil;

import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UnFinishFragment extends BaseActivity implements AdapterView.OnItemClickListener,
        TrusteeshipEventCallBack, View.OnClickListener {

    private LinearLayout ll_title_left_arrow;
    private TextView tv_title;
    private Button btn_mybook;
    private Button btn_dohomework;
    private TextView tv_hasDone;
    private ImageView iv_nuImage;
    private TextView tv_ShowNullData;
    private TextView tv_undoName;
    private TextView tv_undoWork;
    private ListView lv_homework_list;
    private LinearLayout ll_nodata;
    private LinearLayout ll_finish;
    private LinearLayout ll_firstGetIn;
    private LinearLayout ll_undoworkTitle;
    private TextView tv_firstNotice;
    private TextView tv_finishWord;

    private Gson gs = new Gson();
    /**
     * Stays -1 until a list reply arrives. When the undone list comes back empty, a status of -1
     * shows the welcome panel and any other status shows the all-done panel.
     */
    private int homeWordStatus = -1;
    private String name;
    /**
     * "0" selects undone homework and any other value means done. The title, the list request and
     * every empty-state branch read it, and the do-homework button sets it back to "0".
     */
    private String worktype = "";
    private int type = 0;
    /**
     * Test id of the current paper, set by goToTest. An empty value means the paper has no
     * after-class practice, and it also blocks the ExerciseActivity launch.
     */
    private String testId = "";
    private NoInternetView noInternet;
    private UnfinishWorkAdapter adapter;
    /**
     * Each list reply replaces this list and hands it to the adapter, so the positions in
     * onItemClick index the same items the list shows.
     */
    private List<UnfinishWorkItem> listData;
    /**
     * A single progress dialog that unzipAsync reuses. zipHandler message 101 rewrites its percent
     * text.
     */
    private ProgressDialog dialog;
    private UnfinishWorkEntity entity;
    private Bundle bundle;
    private Dialog cfDialog, downDialog;
    private ProgressBar books_progressBar;
    private TextView down_now, down_sum;
    private String bookId;
    /**
     * Id that DownloadUtil returns for the last download started here. The pause button in the
     * progress dialog acts on this id.
     */
    private int downId;
    private MyApp app;
    private DBUtils dbUtils;

    /**
     * Handles every CallService reply. A result of 100 counts as success, and the method name then
     * picks the branch. Any other result shows strData as a toast and, for the list request, swaps
     * in the matching empty-state panel.
     */
    @Override
    public void successCallBack(String strMethodName, int nResult, String strData) {
        if (nResult == 100) {
            if (strMethodName.equals(getResources().getString(R.string.homeworkList))) {
                // An empty body leaves the current views unchanged.
                if(!"".equals(strData)){
                    entity = gs.fromJson(strData,
                            UnfinishWorkEntity.class);
                    // A zero undone count hides the count header; otherwise the number is shown as
                    // text.
                    if (entity.getNoDoHomeWorkCount() == 0) {
                        ll_undoworkTitle.setVisibility(View.GONE);
                    } else {
                        tv_undoWork.setText(entity.getNoDoHomeWorkCount() + "");
                    }
                    homeWordStatus = entity.getHomeWordStatus();
                    listData = entity.getaData();
                    // The count header is shown only for the undone type, even when items exist.
                    if (listData.size() > 0) {
                        lv_homework_list.setVisibility(View.VISIBLE);
                        noInternet.setVisibility(View.GONE);
                        if("0".equals(worktype)){
                            ll_undoworkTitle.setVisibility(View.VISIBLE);
                        }else{
                            ll_undoworkTitle.setVisibility(View.GONE);
                        }
                        // The adapter receives the same list object that onItemClick indexes.
                        adapter.setData(listData);
                        adapter.notifyDataSetChanged();
                    } else {
                        ll_undoworkTitle.setVisibility(View.GONE);
                        lv_homework_list.setVisibility(View.GONE);
                        if("0".equals(worktype)){//未做作业
                            ll_finish.setVisibility(View.GONE);
                            // With no undone items, a status of -1 greets the student by the
                            // stored user name as a first visit. Any other status shows the
                            // all-done image and message.
                            if (homeWordStatus == -1) {
                                ll_nodata.setVisibility(View.GONE);
                                ll_firstGetIn.setVisibility(View.VISIBLE);
                                tv_firstNotice.setText(Html.fromHtml("欢迎你" + name + "同学，你的老师还没有下发作业，点击左上角图标，可以在“在线学习”中下载感兴趣的图书哦！"));
                            } else {
                                ll_nodata.setVisibility(View.VISIBLE);
                                ll_firstGetIn.setVisibility(View.GONE);
                                iv_nuImage.setImageResource(R.drawable.iv_hw_hasdone);
                                tv_ShowNullData.setText(Html.fromHtml("做学霸真寂寞，作业都被刷完了，在“在线学习”找几本书吧！"));
                            }
                        }else{
                            // An empty done list shows the finish panel, which points to the
                            // do-homework button.
                            ll_firstGetIn.setVisibility(View.GONE);
                            ll_nodata.setVisibility(View.GONE);
                            ll_finish.setVisibility(View.VISIBLE);
                            tv_finishWord.setText(Html.fromHtml("暂无已做作业，你可以点击“做作业”查看未完成的作业"));
                        }
                        noInternet.setVisibility(View.GONE);
                    }
                }
            } else if (strMethodName.equals("judgeBookUpdate")) {
                if (nResult == 100) {
                    try {
                        JSONObject js = new JSONObject(strData);
                        // state 1 means the server has a newer book: the user is asked to replace
                        // it, which clears the local copy. state 0 opens the practice from the
                        // copy on disk, and any other value does nothing.
                        int state = js.getInt("state");
                        if (state == 1) {// 在线更新
                            showDialog("图书更新，将清空学习记录，是否更新？");
                        } else if (state == 0) {// 在线阅读
                            int paperId = item.getPaperId();
                            String makeupId = item.getMakeupId();
                            Intent intent = null;
                            // Only work types 1 and 3 build an intent. Any other type leaves it
                            // null, and nothing starts.
                            switch (item.getWorkType()) {
                                case 1://听后选择的跳转
                                    intent = new Intent();
                                    intent.setClass(this, FinishPracActivity.class);
                                    intent.putExtra("courseName",item.getCourseName());
                                    intent.putExtra("detailName", detailName);
                                    break;
                                case 3://课后练习的跳转
                                    // saveBookPath was set by onItemClick before the request. The
                                    // book database has to be opened here because goToTest reads
                                    // the paper from it.
                                    openDBUtils(saveBookPath);
                                    intent = new Intent(this, ExerciseActivity.class);
                                    intent.putExtra("courseName",item.getCourseName());
                                    // The practice state passed on is 0 for undone homework and 1
                                    // for done.
                                    if("0".equals(worktype)){
                                    	goToTest(0);
                                    }else{
                                    	goToTest(1);
                                    }
                                    break;
                            }
                            // A type 3 item launches only if goToTest found a test id. A paper
                            // without after-class practice gets only goToTest's toast.
                            if(intent != null && (item.getWorkType()!=3||(!StringUtils.isNullOrEmpty(testId)))){
	                            intent.putExtra("state", 0);
	                            intent.putExtra("paperId", paperId);
	                            intent.putExtra("makeupId", makeupId);
	                            intent.putExtra("homeworkId",item.getHomeworkId());
	                            intent.putExtra("bookId", item.getBookId()+"");
	                            startActivity(intent);
	                        }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (nResult == 101) {// 参数错误
                    com.pellaro.bw.utils.Tools.showToast(this, "传入参数错误");
                }
            }else if (strMethodName.equals(getResources().getString(R.string.khlx_getDictationTest))) {
                if(100 == nResult){
                    // The parsed list goes into the book database and the exercise app before
                    // HomeworkActivity opens.
                    jsonToTopicSets(strData);
                }
            }
        } else {
            // A failed list request shows the same empty panels as an empty list, except that the
            // undone case always uses the no-data panel and never the welcome panel.
            if (strMethodName.equals(getResources().getString(R.string.homeworkList))) {
                ll_undoworkTitle.setVisibility(View.GONE);
                lv_homework_list.setVisibility(View.GONE);
                if("0".equals(worktype)){//未做作业
                    ll_nodata.setVisibility(View.VISIBLE);
                    ll_firstGetIn.setVisibility(View.GONE);
                    ll_finish.setVisibility(View.GONE);
                    tv_ShowNullData.setText(Html.fromHtml("你的老师还没有下发作业哦，在<font color='red'>在线学习</font>找几本书看看吧。"));
                }else{//已做作业
                    ll_nodata.setVisibility(View.GONE);
                    ll_firstGetIn.setVisibility(View.GONE);
                    ll_finish.setVisibility(View.VISIBLE);
                    tv_finishWord.setText(Html.fromHtml("暂无已做作业，你可以点击“做作业”查看未完成的作业"));
                }
                noInternet.setVisibility(View.GONE);
                tv_ShowNullData.setText(Html.fromHtml("你的老师还没有下发作业哦，在<font color='red'>在线学习</font>找几本书看看吧"));
            }
            // Every failed request, whatever its method, also shows the server's message as a
            // toast.
            AlertUtil.showToast(this, strData);
        }
    }

    /**
     * Asks the user to confirm a book update. On confirm, it takes the first download record for
     * the current item's book, cancels that download and deletes the book folder. The delete then
     * leads, through zipHandler message 4, to the download prompt.
     */
    private void showDialog(String msg) {
        Tools.showZXDialog(this, "提示", msg, "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // The book must have a download record, since the first one is taken without a
                // size check. The id is escaped with DatabaseUtils.sqlEscapeString before it is
                // placed in the where clause.
                DownLoadFileInfo downLoadFile = DownLoadDbHelp.getSingleDb(UnFinishFragment.this)
                        .findAllByWhere(DownLoadFileInfo.class,
                                "bookId=" + DatabaseUtils.sqlEscapeString(item.getBookId() + ""))
                        .get(0);
                DownloadUtil.getSimpleInstance(UnFinishFragment.this).cancleDownLoad(
                        downLoadFile.getId());
                File file = new File(downLoadFile.getSaveBookPath());
                doleteFile(file);
            }
        }, "取消", null);
    }

    /**
     * The progress dialog is always dismissed; message 4 is sent only when deletion succeeds. The
     * delete runs off the main thread, so the result comes back through zipHandler.
     */
    private void doleteFile(File file) {
        final ProgressDialog dialog = new ProgressDialog(UnFinishFragment.this);
        dialog.setTitle("提示:");
        dialog.setMessage("准备中,请稍后...");
        dialog.setCancelable(false);
        dialog.show();

        new Thread(new Runnable() {

            @Override
            public void run() {
                boolean deleted = deleteFoder(file);
                dialog.dismiss();
                // If the delete fails, no message is sent and the screen stays as it is with no
                // prompt.
                if (deleted) {
                    zipHandler.sendEmptyMessage(4);
                }
            }
        }).start();
    }

    // 删除指定文件或文件夹及其下所有文件
    public static boolean deleteFoder(File file) {
        // Works depth first, so each directory's children are removed before the directory itself
        // is deleted. The children's results are not checked, but a directory that still holds a
        // child fails its own final delete, and the method then returns false. A path that does
        // not exist returns true.
        if (file.exists()) {// 判断文件是否存在
            if (file.isFile()) {// 判断是否是文件
                file.delete();// 删除文件
            } else if (file.isDirectory()) {// 否则如果它是一个目录
                File[] files = file.listFiles();// 声明目录下所有的文件 files[];
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        deleteFoder(files[i]);// 把每个文件用这个方法进行迭代
                    }
                }
            }
            boolean isSuccess = file.delete();
            if (!isSuccess) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs when any request fails to reach the network. It shows the retry view and hides the
     * list, no-data and welcome panels.
     */
    @Override
    public void failCallBack(String strMethodName, String strData) {
        noInternet.setVisibility(View.VISIBLE);
        ll_nodata.setVisibility(View.GONE);
        ll_firstGetIn.setVisibility(View.GONE);
        lv_homework_list.setVisibility(View.GONE);
    }

    /**
     * Read from preferences in initControl and sent with every list request.
     */
    String userId;
    public NetUtils netUtils;

    /**
     * Binds the views and listeners, reads the homework type from the intent's "type" extra, and
     * registers for DownloadUtil events, which onDestroy unregisters. The reply handlers and item
     * clicks depend on the views, adapter and dialogs built here.
     */
    @Override
    public void initControl() {
        if (netUtils == null) {
            netUtils = new NetUtils();
        }
        userId = PreferencesUtil.getPreferenceData(this, "userId", "");
        bundle = getIntent().getExtras();
        worktype = bundle.getString("type");
        DownloadUtil.getSimpleInstance(this).registEventCallBack(this);
        // only_wifi reads -1 when it is unset. Only the value 0, together with Wi-Fi, picks the
        // "_2.zip" archive in the download prompt.
        setType = PreferencesUtil.getPreferenceIntData(this, "only_wifi", -1);
        dialog = new ProgressDialog(this);
        app = (MyApp) getApplication();
        //标题
        tv_title = (TextView) findViewById(R.id.tv_title);
        if ("0".equals(worktype))
        {
            tv_title.setText("未做作业");
        } else {
            tv_title.setText("已做作业");
        }
        //返回
        ll_title_left_arrow = (LinearLayout) findViewById(R.id.ll_title_left_arrow);
        ll_title_left_arrow.setOnClickListener(this);
        //noInternet
        noInternet = (NoInternetView) findViewById(R.id.no_intent);
        // Retry re-requests the list for whichever type is current.
        noInternet.setRefresh(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CallService.homeworkList(UnFinishFragment.this, baseHanlder,
                        userId, worktype, true);
            }
        });
       //我的图书
        btn_mybook = (Button) findViewById(R.id.btn_mybook);
        btn_mybook.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tools.isLogin decides whether MyBookFragment or AllBookActivity opens.
                if (Tools.isLogin(UnFinishFragment.this)) {
                    Intent intent = new Intent(UnFinishFragment.this, com.pellaro.bw.newui.MyBookFragment.class);
                    startActivity(intent);
                } else {
                    Intent intent_allbooks = new Intent(UnFinishFragment.this, AllBookActivity.class);
                    startActivity(intent_allbooks);
                }
            }
        });
        //做作业
        btn_dohomework = (Button) findViewById(R.id.btn_dohomework);
        btn_dohomework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches this screen to the undone list in place by changing the type, the title
                // and the request, without starting a new activity.
                worktype = "0";
                tv_title.setText("未做作业");
                CallService
                        .homeworkList(UnFinishFragment.this, baseHanlder, userId, worktype, true);
            }
        });
        //已做作业
        tv_hasDone = (TextView) findViewById(R.id.tv_hasDone);
        tv_hasDone.setOnClickListener(this);
        //显示没有数据的界面
        iv_nuImage = (ImageView) findViewById(R.id.iv_nuImage);
        tv_ShowNullData = (TextView) findViewById(R.id.tv_ShowNullData);
        //未完成作业的数量
        tv_undoWork = (TextView) findViewById(R.id.tv_undoWork);
        //列表
        lv_homework_list = (ListView) findViewById(R.id.lv_homework_list);
        //名字
        tv_undoName = (TextView) findViewById(R.id.tv_undoName);
        name = PreferencesUtil.getPreferenceData(this, "userName", "");
        tv_undoName.setText(name);
        //无数据布局
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        ll_finish = (LinearLayout) findViewById(R.id.ll_finish);
        ll_firstGetIn = (LinearLayout) findViewById(R.id.ll_firstGetIn);
        ll_firstGetIn.setOnClickListener(this);
        tv_firstNotice = (TextView) findViewById(R.id.tv_firstNotice);
        tv_finishWord = (TextView) findViewById(R.id.tv_finishWord);
        //未做作业数量提示
        ll_undoworkTitle = (LinearLayout) findViewById(R.id.ll_undoworkTitle);
        //listview数据结构
        listData = new ArrayList<UnfinishWorkItem>();
        // The adapter starts with an empty list, and each list reply replaces it through setData.
        adapter = new UnfinishWorkAdapter(this, listData, worktype);
        //布置listview布置
        lv_homework_list.setAdapter(adapter);
        lv_homework_list.setOnItemClickListener(this);
        // Both dialogs are built once and reused. createPDialog also binds the progress bar and
        // size labels that mHandler message 2 updates.
        createCFDialog();
        createPDialog();
    }


    /**
     * Requests the list on every resume, so the list is refreshed each time the screen returns.
     * bundle stays null until initControl has stored the intent extras, and no request is sent
     * while it is null.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (bundle != null) {
            // The count header applies only to undone homework.
            if (!"0".equals(worktype)) {
                ll_undoworkTitle.setVisibility(View.GONE);
            }
            CallService.homeworkList(UnFinishFragment.this, baseHanlder, userId, worktype, true);
        }
    }

    /**
     * The layout is set before super.onCreate, so it is already in place for any view lookups made
     * during the base class's creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ac_homework_unfinishwork);
        super.onCreate(savedInstanceState);
    }

    // 从图书目录里面读取time.txt文件进行校验
    public String getTxtContent(String savepath) {
        // Returns the trimmed text of <savepath>/basedate/time.txt, which judgeBookUpdate sends as
        // the local book's time value. A missing folder, a basedate that is a plain file, a
        // missing time.txt or any exception gives an empty string.
        try {
            String path = savepath + "/basedate";
            File f = new File(path);
            if (!f.exists()) {
                Log.e("im", "文件不存在");
                return "";
            }
            boolean flag = false;
            if (f.isDirectory()) { // 如果是文件夹
                String[] files = f.list();
                // A match in the folder listing decides whether the file is read. readTxt checks
                // that the file exists again.
                for (int i = 0; i < files.length; i++) {// 循环文件夹下的文件
                    File file = new File(path + "/" + files[i]);
                    if (file.getName().equals("time.txt")) {
                        flag = true;
                    }
                }
                if (flag) {
                    return readTxt(path + "/time.txt");
                }else{
                	  Log.e("im", "没有找到time.txt文件");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads the file in a single read into a char array sized by the file's byte length, then
     * trims the result. The byte length is at least the character count, so unused trailing slots
     * stay '\0', and trim removes them. Missing or empty files and read errors give an empty
     * string, so only a failing close can throw.
     */
    public String readTxt(String filePath) throws Exception {
        FileReader reader = null;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                Log.e("im", "time.txt 文件不存在");
                return "";
            }
            reader = new FileReader(file);
            int len = (int) file.length();
            if (len != 0) {
                char[] chars = new char[len];
                reader.read(chars);
                return String.valueOf(chars).trim();
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        return "";
    }

    /**
     * Receives the book-file results on the main thread. 4 arrives after a deletion, 100 when an
     * unzip ends, and 101 carries unzip progress as index and length.
     */
    Handler zipHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Bundle data = msg.getData();
            switch (msg.what) {
                case 4: {
                    // Marks the book as absent, so oldMethodStudy goes straight to the download
                    // prompt.
                    isExits = "0";
                    oldMethodStudy(item);
                    break;
                }
                case 100: {
                    // "state" is missing when unZip threw, and getBoolean then returns false,
                    // which shows the failure toast.
                    Boolean state = data.getBoolean("state");
                    if (state) {
                        type = 1;
                        // Once the book is unpacked, the version check runs the same way as for a
                        // book already on disk, using the time value found under saveBookPath.
                        String time = getTxtContent(saveBookPath);
                        CallService.judgeBookUpdate(UnFinishFragment.this, item.getBookId() + "",
                                item.getMakeupId(), baseHanlder, time);
                    } else {
                        Toast.makeText(UnFinishFragment.this, "解压文件失败，请稍后重试!", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                break;
                case 101: {
                    int index = data.getInt("index");
                    int length = data.getInt("length");
                    // For example, index 30 and length 120 give 3000 / 120 = 25, shown as 25%.
                    // Multiplying first keeps the integer division from turning every fraction
                    // into 0. length must be nonzero.
                    int bfb = ((index * 100) / length);
                    dialog.setMessage("正在解压,请稍后..." + bfb + "%");
                }
                break;

                default:
                    break;
            }
        }
    };
    /**
     * Download status of the selected book as set by clickInitControl: "1" means finished, "2"
     * means a record exists but the download is not finished, and "0" means no record. The
     * starting value matches neither "1" nor "2", so oldMethodStudy shows the download prompt for
     * it.
     */
    public String isExits = "000000";

    /**
     * Routes the item by its download status. A finished download is unpacked when its book folder
     * is missing, or otherwise goes straight to the version check. An unfinished one gets a toast
     * pointing to the downloads screen, and every other status opens the download prompt.
     */
    public void oldMethodStudy(UnfinishWorkItem temp) {
        if (isExits.equals("1")) {
            // 判断文件是否存在
            File file = new File(temp.getSaveBookPath());
            if (!file.exists()) {
                // filepath is reused once set, so the record lookup and the archive checks run
                // only while it is empty. An already set filepath goes to unzip without these
                // checks.
                if (filepath == null || "".equals(filepath)) {
                    List<DownLoadFileInfo> dfList = DownLoadDbHelp.getSingleDb(this)
                            .findAllByWhere(DownLoadFileInfo.class,
                                    "bookId=" + DatabaseUtils.sqlEscapeString(temp.getBookId() + ""));
                    if (dfList != null && dfList.size() > 0) {
                        DownLoadFileInfo df = dfList.get(0);
                        // The first matching record's real file path is the downloaded archive.
                        filepath = df.getRealFilePath();
                    }
                    Log.i("gych", "文件路径：" + (filepath == null ? "" : filepath));
                    if (filepath == null || "".equals(filepath)) {
                        Toast.makeText(UnFinishFragment.this, "文件不存在!",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    File zipFile = new File(filepath);
                    if (!zipFile.exists()) {
                        Toast.makeText(UnFinishFragment.this, "文件不存在!",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The checks run in order: the path is known, the file exists, it is not empty
                    // and its name ends in ".zip". The first check that fails shows its toast and
                    // stops.
                    if (zipFile.length() <= 0) {
                        Toast.makeText(UnFinishFragment.this, "文件大小错误!",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!zipFile.getName().endsWith(".zip")) {
                        Toast.makeText(UnFinishFragment.this, "文件格式错误!",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The unzip result comes back to zipHandler as message 100.
                unzipAsync(filepath, temp.getBookId() + "");
            } else {
                List<DownLoadFileInfo> dfList = DownLoadDbHelp.getSingleDb(UnFinishFragment.this)
                        .findAllByWhere(DownLoadFileInfo.class,
                                "bookId=" + DatabaseUtils.sqlEscapeString(temp.getBookId() + ""));
                // A finished book has at least one record here, so the first record is read
                // without a size check.
                DownLoadFileInfo df = dfList.get(0);
                // 读取文件里面的内容
                String time = getTxtContent(df.getSaveBookPath());
                CallService.judgeBookUpdate(UnFinishFragment.this, temp.getBookId() + "",
                        temp.getMakeupId(), baseHanlder, time);
            }
        } else if (isExits.equals("2")) {
            Toast.makeText(this, "该书尚未下载成功！请到“我的下载”中继续下载", Toast.LENGTH_SHORT).show();
        } else {
            cfDialog.show();
        }
    }

    /**
     * Starts a download for the current item. Book id 12 with makeup 3 gives the record id "12_3".
     * With name "_1.zip", the file name becomes "12_3_1.zip" and the URL ends in
     * "/files/book_download/12_1.zip". The book name, types, picture and URL come from the item
     * field, while the ids come from itemtemp; the confirm dialog passes item, so the two agree.
     */
    private void DownInfo(UnfinishWorkItem itemtemp, String name) {
        String choiceAddress = PreferencesUtil.getPreferenceData(this, "choice_adress", null);
        String bookAndMakeupId = itemtemp.getBookId() + "_" + itemtemp.getMakeupId();
        // The save folder is the book path followed by the value of Tools.getRandom(10000).
        String saveBookPath = Define.getSaveBookPath(bookAndMakeupId) + Tools.getRandom(10000);
        // --------下载动作-----
        // 生成  DownLoadFileInfo
        DownLoadFileInfo downLoadFile = new DownLoadFileInfo();
        downLoadFile.setSavePath(app.getmPath()); //设置保存的基础路径
        downLoadFile.setFileName(bookAndMakeupId + name);   //设置下载的文件名
        downLoadFile.setBookName(item.getBookName());  //设置保存的书名
        downLoadFile.setSaveBookPath(saveBookPath);   //设置保存的路径
        downLoadFile.setBookId(bookAndMakeupId);
        downLoadFile.setBookType(item.getBookType());
        downLoadFile.setBookType2(item.getBookType2());
        downLoadFile.setFileType(1);
        // A cover URL is set only when the item has a picture path.
        if (item.getPicture() != null && !"".equals(item.getPicture())) {
            String url = getResources().getString(R.string.http) + choiceAddress
                    + item.getPicture();
            downLoadFile.setPicture(url);
        }
        downLoadFile.setUrl(getResources().getString(R.string.http) + choiceAddress
                + "/files/book_download/" + item.getBookId() + name);
        // downId is kept so that the progress dialog's pause button can act on this download.
        downId = DownloadUtil.getSimpleInstance(this).downNewFile(downLoadFile, true, MyDownloadActivity.class);
    }

    /**
     * Unpacks the archive at filepath on a worker thread into Define.getSavePath of the current
     * item's book, with the shared dialog shown meanwhile. zipHandler receives the outcome as
     * message 100 with a "state" flag. The dialog is dismissed in finally, so it also closes when
     * unZip throws.
     */
    private void unzipAsync(final String filepath, String bookId) {
        dialog.setCancelable(false);
        dialog.setTitle("提示：");
        dialog.setMessage("正在解压,请稍后...");
        dialog.setIndeterminate(false);
        dialog.show();
        new Thread(new Runnable() {

            @Override
            public void run() {
                android.os.Message msg = new android.os.Message();
                Bundle bundle = new Bundle();
                try {
                    Boolean result = false;
                    ZipUtil zip = new ZipUtil(UnFinishFragment.this);
                    result = zip.unZip(zipHandler, filepath, Define.getSavePath(item.getBookId()
                            + ""));
                    bundle.putBoolean("state", result);
                } catch (Exception e) {
                } finally {
                    dialog.dismiss();
                }
                msg.setData(bundle);
                msg.what = 100;
                zipHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Sets the current item and derives isExits from the download table. The first record whose
     * book id equals the item's book id decides: "1" if its downloadState is 0, "2" for any other
     * state. With no match, isExits stays "0". For example, a single matching record with state 2
     * gives "2".
     */
    private void clickInitControl(UnfinishWorkItem temp) {
        bookId = temp.getBookId();
        item = temp;
        // 每次进去时都查询数据库，然后判断book是否已经下载
        List<DownLoadFileInfo> list = DownLoadDbHelp.getSingleDb(this).findAll(
                DownLoadFileInfo.class);
        isExits = "0";
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                DownLoadFileInfo downLoadFileInfo = list.get(i);
                String value = downLoadFileInfo.getDownloadState() + "";
                if (downLoadFileInfo.getBookId() != null
                        && downLoadFileInfo.getBookId().equals(temp.getBookId() + "")
                        && "0".equals(value)) {
                    isExits = "1";
                    break;
                } else if (downLoadFileInfo.getBookId() != null
                        && downLoadFileInfo.getBookId().equals(temp.getBookId() + "")) {
                    isExits = "2";
                    break;
                }
            }
        }
    }

    /**
     * Cached only_wifi preference; createCFDialog compares it with 0.
     */
    public int setType;
    /**
     * List handed out through getAdapterList and replaced through setAdapterList. Nothing else in
     * this class reads it.
     */
    private List<DownLoadFileInfo> downLoadFiles = new ArrayList<DownLoadFileInfo>();

    /**
     * Copies the record's ids, progress and state into a bundle and posts message 500, so the
     * table update and the list refresh run in mHandler instead of inside this callback.
     */
    @Override
    public void onChange(Event event, DownLoadFileInfo downLoadFileInfo, String error) {
        android.os.Message ms = new android.os.Message();
        Bundle bd = new Bundle();
        bd.putString("bookId", downLoadFileInfo.getBookId());
        bd.putString("makeupId", downLoadFileInfo.getMakeupId());
        bd.putString("progress", downLoadFileInfo.getProgressInt() + "");
        bd.putInt("downloadState", downLoadFileInfo.getDownloadState());
        ms.setData(bd);
        ms.what = 500;
        mHandler.sendMessage(ms);
    }

    /**
     * Overrides dispatchMessage, so every message reaches this switch directly. Message 0 stops
     * listening for events, closes the progress dialog and unzips filepath. Message 2 updates the
     * progress dialog, and message 500 saves a download change into BookInfoDbHelper.
     */
    Handler mHandler = new Handler() {
        public void dispatchMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0: {
                    DownloadUtil.getSimpleInstance(UnFinishFragment.this).unRegistEventCallBack(
                            UnFinishFragment.this);
                    if (downDialog.isShowing()) {
                        downDialog.dismiss();
                    }
                    unzipAsync(filepath, item.getBookId() + "");
                }
                break;
                case 2: {
                    try {
                        // The size string loses its last character before it is parsed, and the
                        // label appends "M". For example, progress 40 of "25.0M" gives "10.0M" and
                        // "/25.0M". Progress 2 of "20.0M" gives 0.4, which the ".0" pattern
                        // formats as ".4", so "0" is prefixed to show "0.4M". Parsing errors are
                        // swallowed, leaving the dialog unchanged.
                        int progress = Integer.valueOf(msg.getData().getInt("progress"));
                        String totleString = msg.getData().getString("totle_length");
                        float temp = 0;
                        if (!"".equals(totleString) && totleString != null) {
                            temp = Float.valueOf(totleString.substring(0, totleString.length() - 1));
                        }
                        DecimalFormat decimalFormat = new DecimalFormat(".0");//保留1位小数

                        String p = decimalFormat.format(progress * temp / 100);//format 返回的是字符串
                        String t = decimalFormat.format(temp);
                        if (((int) (progress * temp / 100)) < 1) {
                            p = "0" + p;
                        }
                        if (((int) temp) < 1) {
                            t = "0" + t;
                        }
                        books_progressBar.setProgress(progress);
                        down_sum.setText("/" + t + "M");
                        down_now.setText(p + "M");
                    } catch (Exception e) {

                    }
                }
                break;
                case 500: {
                    //修改书籍的列表中下载状态
                    Bundle bd = msg.getData();
                    // Looks up rows by book id only. The first row found is updated, matched by
                    // its own book and makeup ids.
                    List<UnfinishWorkItem> entityList = BookInfoDbHelper.getInstance(UnFinishFragment.this).getBywhere(bd.getString("bookId"), "");
                    if (entityList != null && entityList.size() > 0) {
                        UnfinishWorkItem temp = entityList.get(0);
                        temp.setProgress(bd.getString("progress"));
                        temp.setDownloadState(bd.getInt("downloadState"));
                        BookInfoDbHelper.getInstance(UnFinishFragment.this).updateByWhere(temp, temp.getBookId(), temp.getMakeupId());
                    }
                }
                // The refresh belongs to case 500 only; cases 0 and 2 break before reaching it.
                adapter.notifyDataSetChanged();
                break;

                default:
                    break;
            }
        }
    };

    // 下载进度对话框
    private Dialog createPDialog() {
        // The cancel button only hides the dialog and leaves the download running. The confirm
        // button pauses download downId and does not close the dialog.
        downDialog = new Dialog(this, R.style.dialog_style);
        View view = getLayoutInflater().inflate(R.layout.dl_down, null);
        downDialog.setContentView(view);
        downDialog.setCanceledOnTouchOutside(false);
        TextView tv_no = (TextView) view.findViewById(R.id.tv_no);
        TextView tv_yes = (TextView) view.findViewById(R.id.tv_yes);
        books_progressBar = (ProgressBar) view.findViewById(R.id.books_progressBar);
        down_now = (TextView) view.findViewById(R.id.down_now);
        down_sum = (TextView) view.findViewById(R.id.down_sum);
        tv_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (downDialog.isShowing()) {
                    downDialog.dismiss();
                }
            }
        });
        tv_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DownloadUtil.getSimpleInstance(UnFinishFragment.this).pauseDownLoad(downId);
            }
        });
        return downDialog;
    }

    // 下载确认对话框
    private Dialog createCFDialog() {
        // On confirm, the archive suffix is chosen. With no record ("0"), Wi-Fi plus an only_wifi
        // value of 0 picks "_2.zip". Every other case, including a book with an unfinished record,
        // picks "_1.zip". For example, an unset only_wifi reads -1, so even on Wi-Fi the download
        // is "_1.zip".
        cfDialog = new Dialog(this, R.style.dialog_style);
        View view = getLayoutInflater().inflate(R.layout.dl_confirm, null);
        cfDialog.setContentView(view);
        cfDialog.setCanceledOnTouchOutside(false);
        TextView tv_no = (TextView) view.findViewById(R.id.tv_no);
        TextView tv_yes = (TextView) view.findViewById(R.id.tv_yes);
        tv_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cfDialog.isShowing()) {
                    cfDialog.dismiss();
                }
            }
        });
        tv_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cfDialog.isShowing()) {
                    cfDialog.dismiss();
                }

                if (isExits.equals("0")) {
                    if (NetUtils.isWifi(UnFinishFragment.this)) {
                        if (setType == 0) {
                            DownInfo(item, "_2.zip");
                        } else {
                            DownInfo(item, "_1.zip");
                        }
                    } else {
                        DownInfo(item, "_1.zip");
                    }
                } else {
                    DownInfo(item, "_1.zip");
                }
            }
        });
        return cfDialog;
    }

    /**
     * Path of the downloaded archive. oldMethodStudy fills it from the download table, and
     * unzipAsync and mHandler message 0 read it.
     */
    String filepath;

    /**
     * Taken from the clicked row's tag under key R.string.app_name and passed to
     * FinishPracActivity.
     */
    String detailName = "";
    /**
     * Ignores rapid repeat taps via CommonUtils.isFastDoubleClick. For done homework, it finds the
     * local download for the item's book and makeup and stores its folder in saveBookPath. When
     * that folder exists, it sends judgeBookUpdate with the folder's time.txt value, and
     * successCallBack continues from the reply. Undone items only set item and detailName.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //防止暴力点击
        if (CommonUtils.isFastDoubleClick()) {
            return;
        } else {
            detailName = (String) view.getTag(R.string.app_name);
            UnfinishWorkItem temp = listData.get(position);
            item = temp;
            if (!"0".equals(worktype)) { // 获取本地是否有数据库的数据
                DownLoadFileInfo tempFile = Tools.getDownLoadFile(this, temp.getBookId(), temp.getMakeupId());

                if (tempFile != null) {
                    // saveBookPath is set even when the path is empty or missing. The type 3
                    // branch of the judgeBookUpdate reply opens the book database from it.
                    saveBookPath = tempFile.getSaveBookPath();
                    if (tempFile.getSaveBookPath() != null && !"".equals(tempFile.getSaveBookPath())) {
                        File file = new File(tempFile.getSaveBookPath());
                        if (file.exists()) {
                            String time = getTxtContent(tempFile.getSaveBookPath());
                            String tempBookId = "";
                            // Only the part before the first "_" is sent, so "12_3" becomes "12".
                            if (temp.getBookId().contains("_")) {
                                String[] str = temp.getBookId().split("_");
                                tempBookId = str[0];
                            } else {
                                tempBookId = temp.getBookId();
                            }
                            CallService.judgeBookUpdate(
                                    this, tempBookId + "", temp.getMakeupId(),
                                    baseHanlder, time);
                        }
                    }
                }
            }

        }
    }

    /**
     * Removes the event registration made in initControl.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        DownloadUtil.getSimpleInstance(this).unRegistEventCallBack(this);
    }

    /**
     * openDBUtils: (打开图书数据库). <br/>
     *
     * @param tempPath
     */
    private void openDBUtils(String tempPath) {
        // goToTest and jsonToTopicSets both read dbUtils, so this must run before either of them.
        String dataPath = tempPath + "/basedate/";
        Log.i("WordArticleActivity", dataPath);
        dbUtils = new DBUtils("beiwen.db3", this, dataPath);
    }

    /**
     * jsonToTopicSets: (解析json). <br/>
     *
     * @param json
     */
    private void jsonToTopicSets(String json) {
        // Parses the reply through a TypeToken, because a generic List type cannot be given as a
        // plain class. dbUtils must already be open, since getHomework is called on it before the
        // list goes into the ExerciseApplication singleton and HomeworkActivity opens for the
        // current paper.
        java.lang.reflect.Type meetingype = new TypeToken<List<HomeworkInfo>>() {
        }.getType();
        List<HomeworkInfo> meetLists = gs.fromJson(json, meetingype);

        dbUtils.getHomework(meetLists);
        ExerciseApplication testExerciseApplication = ExerciseApplication.getTestExerciseApplication();
        testExerciseApplication.setHomework(meetLists);

        Intent intent = new Intent(this, HomeworkActivity.class);
        intent.putExtra("paperId", item.getPaperId());
        intent.putExtra("userId", app.getUserId_2());
        startActivity(intent);
    }

    /**
     * Reads the current paper from the book database to get its test id. With no test id, it shows
     * a toast and leaves the exercise app unchanged. Otherwise it sets the ExerciseApplication
     * singleton's start to 1, stores the given state, and installs a KhlxInterface.
     */
    private void goToTest(int state) {
        ArticlePaper articlePapers = dbUtils.readArticle(String.valueOf(item.getPaperId()));
        if (articlePapers != null) {
            testId = articlePapers.getTestID();
        } else {
            testId = "";
        }
        if (StringUtils.isNullOrEmpty(testId)) {// 没有课后练习
        	Tools.showToast(this, "没有课后练习");
        } else {
        	 ExerciseApplication testExerciseApplication = ExerciseApplication.getTestExerciseApplication();
             testExerciseApplication.setStart(1);
             testExerciseApplication.setState(state);
            // These methods read item, testId and dbUtils when they are called, not when the
            // interface is created, so later changes to those fields change what they return. Book
            // 12 with makeup 3 is reported as book id "12_3".
            testExerciseApplication.initApplation(new KhlxInterface() {
                @Override
                public BookInformation getBookInformation() {
                    BookInformation bookInformation = new BookInformation();
                    bookInformation.setUserId(app.getUserId_2() + "");
                    bookInformation.setBookId(item.getBookId() + "_" + item.getMakeupId());
                    bookInformation.setBookType2("0");
                    bookInformation.setMakeupId(item.getMakeupId() + "");
                    bookInformation.setPaperId(item.getPaperId());
                    bookInformation.setTestId(testId + "");
                    return bookInformation;
                }

                @Override
                public String getTest() {
                    return dbUtils.getTestJson(testId);
                }

                @Override
                public Class<?> getQuestionBankActivity() {
                    return QuestionBankActivity.class;
                }
            });
        }
    }

    /**
     * Currently selected item, set by onItemClick and clickInitControl. The dialogs, the handlers
     * and the reply branches all read it.
     */
    private UnfinishWorkItem item;
    /**
     * Book folder of the selected done item, set by onItemClick. The practice branch and
     * zipHandler message 100 read it.
     */
    private String saveBookPath;

    /**
     * Accessors for downLoadFiles, required by TrusteeshipEventCallBack.
     */
    @Override
    public List<DownLoadFileInfo> getAdapterList() {
        return downLoadFiles;
    }

    @Override
    public void setAdapterList(List<DownLoadFileInfo> downLoadFiles) {
        this.downLoadFiles = downLoadFiles;
    }

    /**
     * The back arrow finishes the screen, and the done link opens DoneFinishFragment with type
     * "1". Any other view, such as the welcome panel registered in initControl, falls through to
     * the default and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_left_arrow: {
                finish();
            }
            break;
            case R.id.tv_hasDone: {
                Intent intent = new Intent(this, DoneFinishFragment.class);
                Bundle bd = new Bundle();
                bd.putString("type", "1");
                intent.putExtras(bd);
                startActivity(intent);
            }
            break;
            default:
                break;
        }
    }

}
