/*
 * Shows one study video for a book item and lets the user download, play or delete its local copy.
 * doInit reads the item from the intent, loads the chapter and title from the book's local
 * database, and picks the starting view: file on disk, download in progress, or neither.
 * DownloadUtil reports events to onChange, which filters them by DownFileId and passes them as
 * codes 0 to 4 to mHandler; that handler makes every view change those events cause. The static
 * sourceVideo_downLoadId map is shared by all instances and records which paperId has an
 * unfinished download, so a reopened screen can follow it again.
 */
package com.pellaro.bw.student.activity;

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
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pellaro.cbb.download.activity.BaseActivity;
import cn.com.pellaro.cbb.download.db.DownLoadDbHelp;
import cn.com.pellaro.cbb.download.define.DownLoadState;
import cn.com.pellaro.cbb.download.define.Event;
import cn.com.pellaro.cbb.download.entity.DownLoadFileInfo;
import cn.com.pellaro.cbb.download.exception.NoThisDownloadException;
import cn.com.pellaro.cbb.download.inter.SimpleEventCallBack;
import cn.com.pellaro.cbb.download.services.DownloadUtil;

import com.pellaro.bw.R;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.db.DBUtils;
import com.pellaro.bw.utils.Tools;
import com.pellaro.bw.utils.custom.MediaPlayer;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoStudyActivity extends BaseActivity implements View.OnClickListener, SimpleEventCallBack
{
    private TextView tv_book_name, start_downlaod, totle_length, current_length, tv_delete;
    private ProgressBar down_progressBar;
    private ImageView start_play_movie, img_downcancle;
    private RelativeLayout rel_down;
    private LinearLayout ll_down_text;
    private LinearLayout ll_title_left_arrow;
    private String wordId, bookId = "", bookType, title, video_Path;
    private RelativeLayout rl_movie_resouce;
    private Context context;
    private Dialog dlg_del;
    private View line;
    private String paperId, makeupId, file_video_url, userId;
    private MyApp app;
    private DownLoadFileInfo downLoadFile;
    private RelativeLayout rl_down_progress;
    /**
     * Maps a paperId string to its download id for the life of the process. Entries are added when
     * a download starts or resumes, and removed on success, failure or a user cancel.
     */
    private static Map<String, Integer> sourceVideo_downLoadId = new HashMap<String, Integer>();
    /**
     * Id of the download this screen follows; onChange drops events for any other id. It is 0
     * until doInit, the download button or doNewDownLoad sets it.
     */
    private int DownFileId;
    private DBUtils dbUtils;
    /**
     * Last path segment of file_video_url. Both the existence check and the local play path are
     * built from it.
     */
    private String fileName = null;
    public String isExits = "000000";

    /**
     * The handler is created on the main thread as the activity is built, so with the no-argument
     * constructor its messages run on the main looper, where views may be changed. Codes: 0 done,
     * 1 failed, 2 progress, 3 cancelled, 4 local file deleted.
     */
    Handler mHandler = new Handler()
    {
        @Override
        public void dispatchMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:// 下载完成
                    // Stops listening first. If the screen is still open, it then clicks play,
                    // which now finds the file on disk and starts playback.
                    DownloadUtil.getSimpleInstance(VideoStudyActivity.this).unRegistEventCallBack(VideoStudyActivity.this);
                    if (!VideoStudyActivity.this.isFinishing())
                    {
                        Tools.showToast(context, "下载成功");
                        start_play_movie.performClick();
                    }
                    ll_down_text.setVisibility(View.GONE);
                    rl_down_progress.setVisibility(View.GONE);
                    tv_delete.setVisibility(View.VISIBLE);
                    break;
                case 1://下载失败
                    // The failed download is cancelled and the download view shown again, so the
                    // user can retry.
                    DownloadUtil.getSimpleInstance(context).cancleDownLoad(DownFileId);
                    Tools.showToast(context, "下载失败");
                    ll_down_text.setVisibility(View.VISIBLE);
                    rl_down_progress.setVisibility(View.GONE);
                    tv_delete.setVisibility(View.GONE);
                    break;
                case 2:// 下载中
                    try
                    {
                        // Progress and the two size strings come from the Bundle built in
                        // onChange; getInt gives 0 if the key is missing.
                        Integer progress = Integer.valueOf(msg.getData().getInt("progress"));
                        String totleString = msg.getData().getString("totle_length");
                        String currentString = msg.getData().getString("current_length");
                        down_progressBar.setProgress(progress);
                        totle_length.setText(totleString);
                        current_length.setText(currentString);
                    }
                    catch (Exception e)
                    {

                    }
                    break;
                case 3:// 取消下载
                    DownloadUtil.getSimpleInstance(VideoStudyActivity.this).unRegistEventCallBack(VideoStudyActivity.this);
                    DownloadUtil.getSimpleInstance(context).cancleDownLoad(DownFileId);
                    ll_down_text.setVisibility(View.VISIBLE);
                    rl_down_progress.setVisibility(View.GONE);
                    break;
                case 4:// 删除完成
                    // Resets the progress views so a later download starts from an empty bar.
                    down_progressBar.setProgress(0);
                    totle_length.setText("");
                    current_length.setText("");
                    tv_delete.setVisibility(View.GONE);
                    ll_down_text.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        this.setContentView(R.layout.activity_video_study);
        super.onCreate(savedInstanceState);
        // The download module's BaseActivity has no initControl step, so the screen starts its own.
        initControl();
    }

    public void initControl()
    {
        Intent intent = getIntent();
        doInit(intent);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // onNewIntent means this instance is being reused for another intent, so all state is
        // rebuilt from the new extras.
        doInit(intent);
    }

    public void doInit(Intent intent)
    {
        context = VideoStudyActivity.this;
        // A missing int extra becomes the string "-1", which then keys the database lookups and
        // the static download map.
        paperId = String.valueOf(intent.getIntExtra("paperId", -1));
        makeupId = String.valueOf(intent.getIntExtra("makeupId", -1));
        bookId = intent.getStringExtra("bookId");
        bookType = intent.getStringExtra("bookType");
        file_video_url = intent.getStringExtra("file_video_url");

        app = (MyApp) getApplication();
        userId = app.getUserId_2();
        DownLoadFileInfo downInfo = Tools.getDownLoadFile(this, bookId, makeupId);
        // The chapter and title are read from the book's local database, in the folder its download
        // record names.
        dbUtils = new DBUtils("beiwen.db3", VideoStudyActivity.this, downInfo.getSaveBookPath() + "/basedate/");
        // makeupId selects the chapter line; paperId selects the article whose title fills
        // tv_book_name.
        String chapter = dbUtils.getChapter(makeupId);
        title = dbUtils.readArticle(String.valueOf(paperId)).getTitle();

        // Example: chapter "Unit 1>Part 2>Lesson 3" gives clas "Unit 1>" and cpt "Lesson 3". The
        // middle part is dropped and the last part is shown in grey. With no '>' at all, clas is
        // empty and cpt is the whole string.
        String cpt = chapter.substring(chapter.lastIndexOf(">") + 1);
        String clas = chapter.substring(0, chapter.indexOf(">") + 1);
        TextView tv_chapter = (TextView) findViewById(R.id.tv_chapter);
        tv_chapter.setText(Html.fromHtml(clas + "<font color='#888888'>" + cpt + "</font>"));
        tv_book_name = (TextView) findViewById(R.id.tv_book_name);

        ll_down_text = (LinearLayout) findViewById(R.id.ll_down_text);
        line = findViewById(R.id.line);
        down_progressBar = (ProgressBar) findViewById(R.id.down_progressBar);
        totle_length = (TextView) findViewById(R.id.totle_length);
        current_length = (TextView) findViewById(R.id.current_length);
        start_downlaod = (TextView) findViewById(R.id.start_downlaod);
        start_downlaod.setOnClickListener(this);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(this);

        ll_title_left_arrow = (LinearLayout) findViewById(R.id.ll_title_left_arrow);
        ll_title_left_arrow.setOnClickListener(this);
        rl_down_progress = (RelativeLayout) findViewById(R.id.rl_down_progress);
        ll_down_text.setOnClickListener(this);
        img_downcancle = (ImageView) findViewById(R.id.img_downcancle);
        img_downcancle.setOnClickListener(this);

        start_play_movie = (ImageView) findViewById(R.id.start_play_movie);
        start_play_movie.setOnClickListener(this);
        rel_down = (RelativeLayout) findViewById(R.id.rel_down);

        tv_book_name.setText(title);
        File file = new File(file_video_url);
        if (file != null)
        {
            // For a URL ending in /v/a.mp4, getName gives a.mp4.
            fileName = file.getName();
        }
        // A file already on disk takes priority. Otherwise, an entry in the static map means a
        // download started earlier for this paperId, so the screen registers for events again and
        // resumes it under the stored id. With neither, the layout's default views stay as they
        // are.
        if (CheckFileExists(fileName))
        {
            ll_down_text.setVisibility(View.GONE);
            tv_delete.setVisibility(View.VISIBLE);
        }
        else if (sourceVideo_downLoadId.containsKey(paperId))
        {
            ll_down_text.setVisibility(View.GONE);
            tv_delete.setVisibility(View.GONE);
            rl_down_progress.setVisibility(View.VISIBLE);
            DownFileId = sourceVideo_downLoadId.get(paperId);
            DownloadUtil.getSimpleInstance(this).registEventCallBack(this);
            try
            {
                DownloadUtil.getSimpleInstance(this).resumeDown(DownFileId);
            }
            catch (NoThisDownloadException e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ll_title_left_arrow:
                finish();
                break;
            case R.id.img_downcancle:
                // Cancels the tracked download and forgets it, so reopening the screen will not
                // try to resume it.
                DownloadUtil.getSimpleInstance(VideoStudyActivity.this).cancleDownLoad(DownFileId);
                sourceVideo_downLoadId.remove(paperId);
                ll_down_text.setVisibility(View.VISIBLE);
                rl_down_progress.setVisibility(View.GONE);
                break;
            case R.id.tv_delete:
                // 删除文件
                showDialog();
                break;
            case R.id.start_play_movie:
                // Plays from disk when the file exists. Otherwise it starts the download at once
                // on WiFi and asks first on any other network; both paths work by clicking the
                // download button.
                if (CheckFileExists(fileName))
                {
                    video_Path = getFilePath(fileName);
                    try
                    {
                        MediaPlayer.playLocal(context, video_Path);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    if (isWifiAvailable())
                    {
                        start_downlaod.performClick();
                    }
                    else
                    {
                        try
                        {
                            Tools.showDialog(context, "提示", ("当前网络环境不是WIFI，是否继续下载?"), "确定", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    start_downlaod.performClick();
                                }
                            }, "取消", null);
                        }
                        catch (Exception e)
                        {

                        }
                    }
                }

                break;
            case R.id.start_downlaod:
                // A record with the same URL means this video was downloaded or started before, so
                // its id is reused instead of creating a new download.
                DownLoadFileInfo dfi = checkDownLoadFile();
                if (dfi == null)
                {
                    doNewDownLoad();
                }
                else
                // 存在下载信息
                {
                    // DownFileId is set before doCheckReDown resumes the download, so onChange
                    // accepts that download's events.
                    DownFileId = dfi.getId();
                    doCheckReDown(dfi);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 验证wifi是否已连接或正在连接
     */
    private boolean isWifiAvailable()
    {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager manager = connManager;
        // Connecting counts as available, so a WiFi link that is still being set up does not
        // trigger the mobile-data prompt.
        NetworkInfo.State wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING)
        {
            return true;
        }
        return false;
    }

    public boolean CheckFileExists(String fileName)
    {
        File file = new File(getFilePath(fileName));
        return file.exists();
    }

    private String getFilePath(String fileName)
    {
        // This is the same folder doNewDownLoad passes as its save path, which is the folder
        // CheckFileExists and play look in.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "BwVideoRes/" + fileName;
    }

    private void doCheckReDown(DownLoadFileInfo dfi)
    {
        DownLoadState downLoadState = DownLoadState.successed;
        // A record already in the successed state only needs the delete view. Any other state is
        // recorded in the static map and resumed.
        if (dfi.getDownloadState() == downLoadState.getValue())
        {
            ll_down_text.setVisibility(View.GONE);
            rl_down_progress.setVisibility(View.GONE);
            tv_delete.setVisibility(View.VISIBLE);
        }
        else
        {
            ll_down_text.setVisibility(View.GONE);
            rl_down_progress.setVisibility(View.VISIBLE);
            sourceVideo_downLoadId.put(paperId, dfi.getId());
            DownloadUtil.getSimpleInstance(this).registEventCallBack(this);
            try
            {
                DownloadUtil.getSimpleInstance(this).resumeDown(dfi.getId());
            }
            catch (NoThisDownloadException e)
            {

                e.printStackTrace();
            }
        }
    }

    private void doNewDownLoad()
    {
        ll_down_text.setVisibility(View.GONE);
        rl_down_progress.setVisibility(View.VISIBLE);
        // The callback is registered before the download is created, so early progress events
        // reach onChange.
        DownloadUtil.getSimpleInstance(this).registEventCallBack(this);
        downLoadFile = new DownLoadFileInfo();
        String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "BwVideoRes";
        downLoadFile.setSavePath(savePath);
        downLoadFile.setUrl(file_video_url);
        downLoadFile.setFileName(fileName);
        // downNewFile returns the new download's id. It becomes the tracked id and is stored under
        // paperId.
        DownFileId = DownloadUtil.getSimpleInstance(this).downNewFile(downLoadFile, false, null);
        sourceVideo_downLoadId.put(paperId, DownFileId);
    }

    private DownLoadFileInfo checkDownLoadFile()
    {
        DownLoadFileInfo down = null;
        // 转义单引号，避免拼接进查询条件时出错
        String url = file_video_url == null ? null : file_video_url.replace("'", "''");
        // Only the first matching record is used. Null is returned when the query gives null or no
        // rows.
        List<DownLoadFileInfo> list = DownLoadDbHelp.getSingleDb(this).findAllByWhere(DownLoadFileInfo.class, "url='" + url + "'");
        if (list != null && list.size() > 0)
        {
            down = list.get(0);
        }
        return down;
    }

    @Override
    public void onChange(Event event, DownLoadFileInfo downLoadFileInfo, String msg)
    {
        // Events for other downloads, including ones started from other screens, are ignored.
        if (DownFileId == downLoadFileInfo.getId())
        {
            if (Event.onSuccess == event)
            {
                downLoadFileInfo.getRealFilePath();

                mHandler.sendEmptyMessage(0);
                // Success and failure both drop the paperId entry, so the next open does not try
                // to resume a finished or failed download.
                if (sourceVideo_downLoadId.containsKey(paperId))
                {
                    sourceVideo_downLoadId.remove(paperId);
                }
            }
            else if (Event.onFail == event)
            {
                Message message = new Message();
                message.what = 1;
                message.obj = msg;
                if (sourceVideo_downLoadId.containsKey(paperId))
                {
                    sourceVideo_downLoadId.remove(paperId);
                }
                mHandler.sendMessage(message);

            }
            else if (Event.onLoading == event)
            {
                // Progress is packed into a Bundle under the keys that case 2 of mHandler reads.
                Message message = new Message();
                message.what = 2;
                Bundle b = new Bundle();
                b.putInt("progress", downLoadFileInfo.getProgressInt());
                b.putString("totle_length", downLoadFileInfo.getFileLengthMb());
                b.putString("current_length", downLoadFileInfo.getCurrentFileLengthMb());
                message.setData(b);
                mHandler.sendMessage(message);
            }
            else if (Event.onCancle == event)
            {
                Message message = new Message();
                message.what = 3;
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

    }

    @SuppressWarnings("deprecation")
    private void showDialog()
    {
        // The confirm button cancels any download under DownFileId before deleting, then removes
        // the file off the main thread.
        LinearLayout lin1 = (LinearLayout) getLayoutInflater().inflate(R.layout.pop_submit, null);
        dlg_del = new Dialog(VideoStudyActivity.this, R.style.dialog_style);
        TextView tv_msg = (TextView) lin1.findViewById(R.id.tv_msg);
        tv_msg.setText("确定要删除该视频吗");
        Button btn_ok = (Button) lin1.findViewById(R.id.button_ok);
        Button button_cancle = (Button) lin1.findViewById(R.id.button_cancle);
        dlg_del.setContentView(lin1);
        dlg_del.show();
        btn_ok.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                DownloadUtil.getSimpleInstance(context).cancleDownLoad(DownFileId);
                File file = new File(getFilePath(fileName));
                doleteFile(file);
                dlg_del.dismiss();
            }
        });
        button_cancle.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dlg_del.dismiss();
            }
        });
    }

    private void doleteFile(final File file)
    {
        // The non-cancelable progress dialog blocks the screen while a worker thread deletes the
        // file. A true result posts code 4, so the views are reset on the main thread.
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle("提示:");
        dialog.setMessage("正在删除,请稍后...");
        dialog.setCancelable(false);
        dialog.show();
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    boolean b = deleteFoder(file);
                    if (b)
                    {
                        dialog.dismiss();
                        Message message = new Message();
                        message.what = 4;
                        mHandler.sendMessage(message);
                    }
                    else
                    {
                        Tools.showToast(context, "删除文件失败请重试！");
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }
        }).start();
    }

    /**
     * 删除文件；文件不存在时也视为成功，文件夹不删除
     *
     * @param file 要删除的文件
     * @return 是文件夹时返回false，否则返回true
     */
    public static boolean deleteFoder(File file)
    {
        boolean b = true;
        if (file.exists())
        {
            if (file.isFile())
            {
                file.delete();
            }
            else
            {
                b = false;
            }
        }
        return b;
    }
}
