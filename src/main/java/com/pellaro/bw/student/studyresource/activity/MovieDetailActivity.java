/*
 * Shows one study video, parsed from the JSON "selectItem" intent extra, and manages its download
 * into the BwRes folder on external storage. It plays the local copy once that file exists, and it
 * deletes the copy on request. A static map from resource id to download task id outlives each
 * screen, so reopening a resource that is still downloading resumes its task. DownFileId names the
 * task this screen follows. onChange drops events for other tasks and turns the rest into message
 * codes 0–4 for mHandler, which updates the views. doInit must run before any click handling,
 * because it sets rescource and fileName.
 */
package com.pellaro.bw.student.studyresource.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pellaro.cbb.download.db.DownLoadDbHelp;
import cn.com.pellaro.cbb.download.define.DownLoadState;
import cn.com.pellaro.cbb.download.define.Event;
import cn.com.pellaro.cbb.download.entity.DownLoadFileInfo;
import cn.com.pellaro.cbb.download.exception.NoThisDownloadException;
import cn.com.pellaro.cbb.download.inter.SimpleEventCallBack;
import cn.com.pellaro.cbb.download.services.DownloadUtil;

import com.alibaba.fastjson.JSON;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.bw.R;
import com.pellaro.bw.student.Model.StudyResource;
import com.pellaro.bw.utils.Tools;
import com.pellaro.bw.utils.custom.MediaPlayer;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * 视频详情
 */
public class MovieDetailActivity extends BaseActivity implements View.OnClickListener, SimpleEventCallBack {

    private TextView tv_book_name;
    private TextView tv_book_content;
    private TextView tv_time;

    /**
     * Filled by doInit from the JSON extra and replaced on each new intent.
     */
    private StudyResource rescource;
    /**
     * Keeps its previous value when the create time fails to parse, so a reused screen can show
     * the last resource's date.
     */
    private String _CreatTime = "";
    private TextView start_downlaod, total_length, current_length;
    private String Download_url;
    private ProgressBar down_progressBar;
    private ImageView video_image;
    private FinalBitmap fb;

    /**
     * 下載文件ID
     */
    private int DownFileId;

    private View line;
    private TextView tv_delete;
    private LinearLayout ll_back;

    private ImageView img_downcancle;

    private LinearLayout ll_down_text;
    private RelativeLayout ll_down_progress;

    private DownLoadFileInfo downLoadFile;
    // 资源ID -> 下载任务ID
    private static Map<Integer, Integer> sourceId_downLoadId = new HashMap<Integer, Integer>();

    /**
     * Static, so it grows by one timestamp on every doInit across all instances; only its size is
     * logged.
     */
    private static List<String> listdata = new ArrayList<String>();

    //fileName文件名称  video_Path视频播放的路径
    private String fileName = null, video_Path;
    private ImageView start_play_movie;

    public String isExits = "000000";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so that the views already exist if the base
        // class runs initControl during its own onCreate.
        setContentView(R.layout.activity_study_resource_movie);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initControl() {

        Intent intent = getIntent();
        doInit(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance reruns doInit, which re-finds the views, re-binds the listeners and
        // re-reads the download state for the new resource.
        doInit(intent);
    }

    private void doInit(Intent intent) {

        // Each call appends the current time in milliseconds, so the logged size counts doInit
        // calls since the process started.
        listdata.add(String.valueOf(System.currentTimeMillis()));
        Log.i("time", listdata.size() + "//");
        // The intent must carry extras holding the "selectItem" string; without extras getExtras()
        // returns null and this line throws.
        String wordRescource = intent.getExtras().getString("selectItem");
        rescource = JSON.parseObject(wordRescource, StudyResource.class);
        fb = FinalBitmap.create(this);

        line = findViewById(R.id.line);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(this);

        ll_down_text = (LinearLayout) findViewById(R.id.ll_down_text);
        ll_down_progress = (RelativeLayout) findViewById(R.id.ll_down_progress);

        img_downcancle = (ImageView) findViewById(R.id.img_downcancle);
        start_play_movie = (ImageView) findViewById(R.id.start_play_movie);
        video_image = (ImageView) findViewById(R.id.video_image);

        ll_down_text.setOnClickListener(this);
        img_downcancle.setOnClickListener(this);
        start_play_movie.setOnClickListener(this);


        ll_back = (LinearLayout) findViewById(R.id.ll_title_left_arrow);
        ll_back.setOnClickListener(this);


        // A fromType of 1 hides the back arrow but keeps its space, since INVISIBLE still takes
        // part in layout.
        if (intent.getIntExtra("fromType", 0) == 1) {
            ll_back.setVisibility(View.INVISIBLE);
        } else {
            ll_back.setVisibility(View.VISIBLE);
        }

        start_downlaod = (TextView) findViewById(R.id.start_downlaod);
        start_downlaod.setOnClickListener(this);
        total_length = (TextView) findViewById(R.id.totle_length);
        current_length = (TextView) findViewById(R.id.current_length);
        down_progressBar = (ProgressBar) findViewById(R.id.down_progressBar);


        tv_book_name = (TextView) findViewById(R.id.tv_book_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_book_content = (TextView) findViewById(R.id.tv_book_content);

        tv_book_name.setText(rescource.getTitle());

        SimpleDateFormat f_in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat f_out = new SimpleDateFormat("yyyy-MM-dd");

        try {
            // The input must match "yyyy-MM-dd HH:mm:ss"; the output keeps only the date part.
            _CreatTime = f_out.format(f_in.parse(rescource.getCreateTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        tv_time.setText(_CreatTime);
        tv_book_content.setText(rescource.getContent());
        // 视频缩略图
        if (!"".equals(rescource.getMinResourcePath()) && rescource.getMinResourcePath() != null) {
            fb.display(video_image, rescource.getMinResourcePath());
        } else {
            // This only sets the image FinalBitmap uses for later failed loads; nothing is drawn
            // into video_image here.
            fb.configLoadfailImage(R.drawable.book_logo);
        }
        Download_url = rescource.getResourcePath();
        video_Path = rescource.getResourcePath();
        //     获取文件名
        File f = new File(video_Path);
        if (f != null) {
            fileName = f.getName();
        }
        // There are three states. A file on disk means it is downloaded. A map entry for this
        // resource means a download is in progress. Otherwise the layout's default views stay as
        // they are.
        if (CheckFileExists(fileName)) {
            // 已下载
            ll_down_text.setVisibility(View.GONE);
            tv_delete.setVisibility(View.VISIBLE);
        } else if (sourceId_downLoadId.containsKey(rescource.getId())) {
            // 正在下载
            ll_down_text.setVisibility(View.GONE);
            tv_delete.setVisibility(View.GONE);
            ll_down_progress.setVisibility(View.VISIBLE);
            DownFileId = sourceId_downLoadId.get(rescource.getId());
            // 断点续传
            DownloadUtil.getSimpleInstance(this).registEventCallBack(this);
            try {
                DownloadUtil.getSimpleInstance(this).resumeDown(DownFileId);
            } catch (NoThisDownloadException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.ll_title_left_arrow:
                // Pauses rather than cancels, so the map entry stays and a later visit resumes the
                // task; DownFileId is still 0 if this instance never started or resumed one.
                DownloadUtil.getSimpleInstance(this).pauseDownLoad(DownFileId);
                finish();
                break;
            case R.id.img_downcancle:
                DownloadUtil.getSimpleInstance(this).cancleDownLoad(DownFileId);
                // Removing the entry keeps doInit from treating this resource as in progress next
                // time.
                sourceId_downLoadId.remove(rescource.getId());
                ll_down_text.setVisibility(View.VISIBLE);
                ll_down_progress.setVisibility(View.GONE);
                break;
            case R.id.tv_delete:
                showDialog();
                break;
            case R.id.start_play_movie:

                // 已下载 ok
                if (CheckFileExists(fileName)) {
                    video_Path = getFilePath(fileName);
                    try {
                        MediaPlayer.playLocal(this, video_Path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // 没有下载过此资源，判断当前是否在WIFI情况下
                    if (isWifiAvailable()) {
                        // The click goes through the start_downlaod case, so playing and
                        // downloading share one path.
                        start_downlaod.performClick();
                    } else {
                        try {
                            // Any exception while showing the dialog is swallowed, and no download
                            // starts.
                            Tools.showDialog(this, "提示", "当前网络环境不是WIFI，是否继续下载?", "确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    start_downlaod.performClick();
                                }
                            }, "取消", null);
                        } catch (Exception e) {
                        }
                    }

                }
                break;
            case R.id.start_downlaod:

                //下载
                Log.e("gych", rescource.getResourcePath());

                // The download database is looked up by URL to decide between a new task and
                // reusing an existing one.
                DownLoadFileInfo dfi = checkDownLoadFile();
                if (dfi == null) {  // 从没下载过，开始新的下载
                    doNewDownLoad();
                } else {  // 已经下载过
                    DownFileId = dfi.getId();
                    doCheckReDown(dfi);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 查看文件是否还在下载队列中未完成
     */
    private void doCheckReDown(DownLoadFileInfo dfi) {

        // 文件已下载
        if (dfi.getDownloadState() == DownLoadState.successed.getValue()) {
            // A finished task only switches the screen to the delete option; it does not start
            // playback.
            ll_down_text.setVisibility(View.GONE);
            ll_down_progress.setVisibility(View.GONE);
            tv_delete.setVisibility(View.VISIBLE);
        } else {
            ll_down_text.setVisibility(View.GONE);
            ll_down_progress.setVisibility(View.VISIBLE);
            // The resumed task is recorded again so that leaving and returning keeps it shown as
            // in progress.
            sourceId_downLoadId.put(rescource.getId(), dfi.getId());
            // 断点续传
            DownloadUtil.getSimpleInstance(this).registEventCallBack(this);
            try {
                DownloadUtil.getSimpleInstance(this).resumeDown(dfi.getId());
            } catch (NoThisDownloadException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 开始下载，封装下载逻辑
     */
    private void doNewDownLoad() {

        // The progress area is shown before the task exists, so the bar appears at once.
        ll_down_text.setVisibility(View.GONE);
        ll_down_progress.setVisibility(View.VISIBLE);
        DownloadUtil.getSimpleInstance(this).registEventCallBack(this);
        downLoadFile = new DownLoadFileInfo();
        // The save folder matches the folder in getFilePath, which lets CheckFileExists find the
        // finished file under the same name.
        downLoadFile.setSavePath(Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "BwRes");
        downLoadFile.setUrl(rescource.getResourcePath());
        downLoadFile.setFileName(fileName);
        // The returned id becomes the task this screen follows and is stored per resource id for
        // later visits.
        DownFileId = DownloadUtil.getSimpleInstance(MovieDetailActivity.this).downNewFile(downLoadFile, false, null);
        sourceId_downLoadId.put(rescource.getId(), DownFileId);
    }

    /**
     * 判断当前网络环境是不是WIFI
     */
    private boolean isWifiAvailable() {

        ConnectivityManager manager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

        // A network that is still connecting counts as WiFi, so no prompt is shown while it comes
        // up.
        if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
            return true;
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events reaching a destroyed screen; the map entry is kept, so a new
        // instance can resume the task.
        DownloadUtil.getSimpleInstance(MovieDetailActivity.this).unRegistEventCallBack(this);
    }

    /**
     * 判断文件是否存在
     *
     * @param filename
     */
    public boolean CheckFileExists(String filename) {
        // For a fileName of "lesson1.mp4", this checks <external storage>/BwRes/lesson1.mp4.
        final String ResourceCachePath = getFilePath(filename);

        File file = new File(ResourceCachePath);
        return file.exists();
    }

    /**
     * 作用：传入文件名返回存储地址
     */
    private String getFilePath(String filename) {
        // Builds the path from the external storage root, so the result follows the device's
        // storage location.
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "BwRes/" + filename;
    }

    @Override
    public void onChange(Event event, DownLoadFileInfo downLoadFileInfo, String msg) {

        // The callback can receive events for any task, so only the one matching DownFileId is
        // handled.
        if (DownFileId != downLoadFileInfo.getId()) {
            return;
        }

        // 下载完成
        if (Event.onSuccess == event) {

            downLoadFileInfo.getRealFilePath();
            // UI work goes through mHandler, which was created with the activity and so runs its
            // messages on that thread.
            mHandler.sendEmptyMessage(0);

            // Once the task finishes its map entry is dropped, and later visits see the file on
            // disk instead.
            if (sourceId_downLoadId.containsKey(rescource.getId())) {
                sourceId_downLoadId.remove(rescource.getId());
            }
        }

        // 下载失败
        else if (Event.onFail == event) {

            // Code 1 carries the error text in obj, and the map entry is cleared before the UI is
            // told.
            Message message = new Message();
            message.what = 1;
            message.obj = msg;

            if (sourceId_downLoadId.containsKey(rescource.getId())) {
                sourceId_downLoadId.remove(rescource.getId());
            }


            mHandler.sendMessage(message);

        }

        //正在下载
        else if (Event.onLoading == event) {

            Message message = new Message();
            message.what = 2;
            Bundle bundleData = new Bundle();
            // These bundle keys must match the ones read in case 2 of mHandler.
            bundleData.putInt("progress", downLoadFileInfo.getProgressInt());
            bundleData.putString("totle_length", downLoadFileInfo.getFileLengthMb());
            bundleData.putString("current_length", downLoadFileInfo.getCurrentFileLengthMb());
            message.setData(bundleData);
            mHandler.sendMessage(message);

        }
        //取消下载
        else if (Event.onCancle == event) {
            Message message = new Message();
            message.what = 3;
        }
    }

    /**
     * Codes are 0 for success, 1 for failure, 2 for progress, 3 for cancel and 4 for delete done.
     * dispatchMessage is overridden, so any callback posted to this handler is not run.
     */
    Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 下载完成
                    DownloadUtil.getSimpleInstance(MovieDetailActivity.this).unRegistEventCallBack(MovieDetailActivity.this);

                    // The toast and auto-play happen only while the screen is still open; the play
                    // click now finds the file and plays it.
                    if (!MovieDetailActivity.this.isFinishing()) {
                        Tools.showToast(MovieDetailActivity.this, "下载成功");
                        start_play_movie.performClick();
                    }

                    ll_down_text.setVisibility(View.GONE);
                    ll_down_progress.setVisibility(View.GONE);
                    tv_delete.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    // 下载失败
                    Tools.showToast(MovieDetailActivity.this, "下载失败");
                    // A failed task is cancelled, and the screen goes back to the download button
                    // so the user can retry.
                    DownloadUtil.getSimpleInstance(MovieDetailActivity.this).cancleDownLoad(DownFileId);
                    ll_down_text.setVisibility(View.VISIBLE);
                    ll_down_progress.setVisibility(View.GONE);
                    tv_delete.setVisibility(View.GONE);
                    break;
                case 2:
                    // 进度变化
                    try {
                        // Any error while updating the progress views is swallowed, so one bad
                        // update does not stop later ones.
                        int progress = Integer.valueOf(msg.getData().getInt("progress"));
                        String totle = msg.getData().getString("totle_length");
                        String current = msg.getData().getString("current_length");
                        down_progressBar.setProgress(progress);
                        total_length.setText(totle);
                        current_length.setText(current);
                    } catch (Exception e) {
                    }
                    break;
                case 3:
                    //取消下载
                    DownloadUtil.getSimpleInstance(MovieDetailActivity.this).unRegistEventCallBack(MovieDetailActivity.this);
                    DownloadUtil.getSimpleInstance(MovieDetailActivity.this).cancleDownLoad(DownFileId);
                    ll_down_text.setVisibility(View.VISIBLE);
                    ll_down_progress.setVisibility(View.GONE);
                    break;
                case 4: // 删除成功后
                    // After a delete the progress views are reset so that a new download starts
                    // from an empty bar.
                    down_progressBar.setProgress(0);
                    total_length.setText("");
                    current_length.setText("");
                    tv_delete.setVisibility(View.GONE);
                    ll_down_text.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back behaves like the title arrow: it pauses the task and keeps the map entry for
        // resuming later.
        DownloadUtil.getSimpleInstance(this).pauseDownLoad(DownFileId);
        super.onBackPressed();
        finish();
    }

    /**
     * 判断是否已经下载过，或者说是在下载队列中
     *
     * @return
     */
    private DownLoadFileInfo checkDownLoadFile() {
        // Single quotes are doubled so the URL fits inside the SQL string literal; "it's.mp4"
        // becomes "it''s.mp4". A null URL makes the condition url='null'. When several rows match,
        // the first is returned.
        String url = rescource.getResourcePath();
        // 转义单引号，避免拼接到查询条件中出错
        String safeUrl = url == null ? null : url.replace("'", "''");
        List<DownLoadFileInfo> list = DownLoadDbHelp.getSingleDb(this).findAllByWhere(DownLoadFileInfo.class, "url='" + safeUrl + "'");
        //数据库已经存在改资源信息信息
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    private Dialog dlg_del;

    private void showDialog() {
        // On confirm, the task for DownFileId is cancelled and the local file for fileName is
        // deleted on a background thread.
        LinearLayout lin1 = (LinearLayout) getLayoutInflater()
                .inflate(R.layout.pop_submit, null);

        dlg_del = new Dialog(MovieDetailActivity.this,
                R.style.dialog_style);
        TextView text = (TextView) lin1.findViewById(R.id.tv_msg);
        text.setText("确定要删除该视频吗");
        Button btn_ok = (Button) lin1.findViewById(R.id.button_ok);
        Button button_cancle = (Button) lin1.findViewById(R.id.button_cancle);
        dlg_del.setContentView(lin1);
        dlg_del.show();

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //1.cancelDownLoad
                DownloadUtil.getSimpleInstance(MovieDetailActivity.this).cancleDownLoad(DownFileId);
                //2、删除文件
                File file = new File(getFilePath(fileName));
                doleteFile(file);
                dlg_del.dismiss();
            }
        });
        button_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg_del.dismiss();
            }
        });
    }

    /**
     * 删除文件
     */
    private void doleteFile(final File file) {
        // 执行删除
        final ProgressDialog dialog = new ProgressDialog(this);
        // The progress dialog cannot be cancelled, so the screen stays blocked until the worker
        // thread dismisses it.
        dialog.setTitle("提示:");
        dialog.setMessage("正在删除,请稍后...");
        dialog.setCancelable(false);
        dialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // On success the worker thread sends code 4 so that the view reset runs on the
                    // handler's thread.
                    if (deleteFoder(file)) {
                        dialog.dismiss();
                        Message message = new Message();
                        message.what = 4;
                        mHandler.sendMessage(message);
                    } else {
                        Tools.showToast(MovieDetailActivity.this, "删除文件失败请重试！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }
        }).start();
    }

    public static boolean deleteFoder(File file) {

        // Returns false only when the path exists and is not a file, such as a folder; a missing
        // path and an existing file both give true.
        boolean fg = true;
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else {
                fg = false;
            }
        }
        return fg;
    }
}
