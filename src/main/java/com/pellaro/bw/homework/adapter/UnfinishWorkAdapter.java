/*
 * Fills a list of homework rows, either unfinished (worktype "0") or finished (any other value),
 * and drives each row's download button from two stores: the BookInfoDbHelper backup table and the
 * download table read through Tools.getDownLoadFile. Clicking the button pauses, resumes, restarts
 * or starts a book download. If the book is already unpacked, the click sends time.txt's timestamp
 * to CallService.judgeBookUpdate, whose reply comes back on baseHanlder and is handled by
 * successCallBack. That reply either opens the exercise screen or, after the user confirms an
 * update, cancels and deletes the old copy, and message 4 on zipHandlertemp then downloads it
 * again. getView also starts unzipping finished downloads on a worker thread, which reports back
 * with message 100. recordeItem, saveBookPath, bookId, testId and dbUtils are set by the latest
 * click and read by the later callbacks, so every callback acts on the row clicked most recently.
 */
package com.pellaro.bw.homework.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pellaro.cbb.download.db.DownLoadDbHelp;
import cn.com.pellaro.cbb.download.define.DownLoadState;
import cn.com.pellaro.cbb.download.entity.DownLoadFileInfo;
import cn.com.pellaro.cbb.download.exception.NoThisDownloadException;
import cn.com.pellaro.cbb.download.services.DownloadUtil;

import com.pellaro.afterschoolpractice.Activity.ExerciseActivity;
import com.pellaro.afterschoolpractice.ExerciseApplication;
import com.pellaro.afterschoolpractice.KhlxInterface;
import com.pellaro.afterschoolpractice.entity.BookInformation;
import com.pellaro.afterschoolpractice.utils.StringUtils;
import com.pellaro.base.util.AlertUtil;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.db.BookInfoDbHelper;
import com.pellaro.bw.db.DBUtils;
import com.pellaro.bw.define.Define;
import com.pellaro.bw.homework.activity.PracticeActivity;
import com.pellaro.bw.homework.entity.UnfinishWorkItem;
import com.pellaro.bw.model.ArticlePaper;
import com.pellaro.bw.mytestlibrary.QuestionBankActivity;
import com.pellaro.bw.newui.MyDownloadActivity;
import com.pellaro.bw.utils.Tools;
import com.pellaro.base.util.ZipUtil;

import java.io.File;
import java.io.FileReader;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 未完成作业分页公用adapter
 * 
 */
public class UnfinishWorkAdapter extends BaseAdapter
{
    private Context context;
    private LayoutInflater inflater;
    private List<UnfinishWorkItem> listData;
    private BookInfoDbHelper dh = null;
    /**
     * Book folder of the last clicked row, taken from the download table when it has an entry and
     * otherwise from the backup table. successCallBack puts it in the intent and passes it to
     * openDBUtils, and goToTest captures it for its getTest callback.
     */
    private String saveBookPath;
    /**
     * The item whose button was clicked last. successCallBack, showDialog, goToTest and message 4
     * of zipHandlertemp all read it after the click's asynchronous steps finish.
     */
    private UnfinishWorkItem recordeItem;
    /**
     * Read once from the "only_wifi" preference, defaulting to -1. A value of 0 picks the "_2.zip"
     * file suffix for downloads; any other value, -1 included, picks "_1.zip".
     */
    private int setType = 0;
    /**
     * Opened lazily by openDBUtils, and closed and set back to null at the end of goToTest and
     * inside the getTest callback. A later call therefore always reopens it.
     */
    private DBUtils dbUtils;
    /**
     * Reset and refilled by goToTest. successCallBack checks it right after goToTest and skips
     * starting the activity for work type 3 when it is empty.
     */
    private String testId = "";// 课后练习Id
    /**
     * Book id of the clicked row, cut at the first "_": "12_7" gives "12" and "12" stays "12".
     * This is the id sent to judgeBookUpdate.
     */
    private String bookId = "";

    /**
     * "0" selects the unfinished list ("去做题" button, "下发时间", answer progress, goToTest(0)). Any
     * other value selects the finished list (score, "完成时间", goToTest(1)).
     */
    private String worktype;
    /**
     * Read once from the "userId" preference with "" as default, and later copied into
     * BookInformation in goToTest.
     */
    private String userId;

    MyApp ss = new MyApp();

    /**
     * @param context
     * @param listData 需要包含booktype 和booktype2字段
     * @param worktype
     */
    public UnfinishWorkAdapter(Context context, List<UnfinishWorkItem> listData,
            String worktype)
    {
        // getCount and getView call listData directly, so a null list throws as soon as the list
        // view asks for its size.
        this.listData = listData;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dh = BookInfoDbHelper.getInstance(context);
        // The preference is read only here, so a change to it after construction takes effect only
        // in a newly built adapter.
        this.setType = PreferencesUtil.getPreferenceIntData(context,
                "only_wifi", -1);
        userId = PreferencesUtil.getPreferenceData(context, "userId", "");
        this.worktype = worktype;
    }

    /**
     * Only swaps the list reference and does not call notifyDataSetChanged, so the rows redraw
     * once the caller does that.
     */
    public void setData(List<UnfinishWorkItem> listData)
    {
        this.listData = listData;
    }

    @Override
    public int getCount()
    {
        return listData.size();
    }

    @Override
    public Object getItem(int position)
    {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Uses the position as the id, so ids are not stable if the list is replaced or reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        // Inflates the row and looks up its views only for a new row. A recycled row gets its
        // ViewHolder back from the plain tag, and every field below is then set again for the new
        // position.
        if (convertView == null)
        {
            convertView = inflater.inflate(
                    R.layout.item_homework_unfinish_list_new, null);
            holder = new ViewHolder();
            holder.tv_worktitle = (TextView) convertView
                    .findViewById(R.id.tv_worktitle);
            holder.tv_workteacher = (TextView) convertView
                    .findViewById(R.id.tv_workteacher);
            holder.tv_worktime = (TextView) convertView
                    .findViewById(R.id.tv_worktime);
            holder.tv_workclasses = (TextView) convertView
                    .findViewById(R.id.tv_workclasses);
            holder.iv_workclasses = (ImageView) convertView
                    .findViewById(R.id.iv_workclasses);
            holder.tv_workSource = (TextView) convertView
                    .findViewById(R.id.tv_workSource);
            holder.books_progressBar = (ProgressBar) convertView
                    .findViewById(R.id.books_progressBar);
            holder.tv_downState = (TextView) convertView
                    .findViewById(R.id.tv_downState);
            holder.tv_workType = (TextView) convertView
                    .findViewById(R.id.tv_workType);
            holder.tv_score = (TextView) convertView
                    .findViewById(R.id.tv_score);
            holder.rl_operation = (RelativeLayout) convertView
                    .findViewById(R.id.rl_operation);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        UnfinishWorkItem item = listData.get(position);

        // Looks up the backup table by the item's book id and makeup id, and only the first match
        // is used. Its downloadState picks the row's branch: 500 unpacked, 0 unpacking, 2
        // downloading, 1 paused, -1 failed, as the click handler's comments label them.
        List<UnfinishWorkItem> entityList = BookInfoDbHelper.getInstance(
                context).getBywhere(item.getBookId(), item.getMakeupId());
        if (entityList != null && entityList.size() > 0)
        {// 备份表中存在
            UnfinishWorkItem temp = entityList.get(0);

            // 获取下载表中的状态
            DownLoadFileInfo tempFile = Tools.getDownLoadFile(context,
                    item.getBookId(), item.getMakeupId());
            // When the download table reports success, a backup row in any state other than 500 or
            // 0 is rewritten to 0 with the downloaded folder path. For example, a backup state of
            // 2 with a finished download becomes 0 here, so the check below then starts the unzip.
            if (tempFile != null
                    && tempFile.getDownloadState() == DownLoadState.successed
                            .getValue())
            {
                if (temp.getDownloadState() != 500 && temp.getDownloadState() != 0)
                {
                    temp.setDownloadState(0);
                    temp.setSaveBookPath(tempFile.getSaveBookPath());
                    BookInfoDbHelper.getInstance(context).updateByWhere(temp,
                            temp.getBookId(), temp.getMakeupId());
                }
                // Several homework rows can share one book and makeup pair, but the backup row
                // belongs to one homework id and work type. Only the matching row triggers the
                // unzip, and only that row shows unzip, pause or progress status; the others show
                // "下载".
                if (temp.getDownloadState() == 0
                        && temp.getHomeworkId().equals(item.getHomeworkId())
                        && temp.getWorkType() == item.getWorkType())
                {
                    oldMethodStudy(temp, tempFile);
                }
            }
            // Unpacked: the unfinished list shows "去做题". The finished list hides the operation
            // area and shows the score, except for work type 1.
            if (temp.getDownloadState() == 500)
            {
                // 已解压
                if ("0".equals(worktype))
                {
                    holder.rl_operation.setVisibility(View.VISIBLE);
                    holder.tv_score.setVisibility(View.GONE);
                    holder.books_progressBar.setProgress(0);
                    holder.tv_downState.setText("去做题");
                    holder.tv_downState.setTextColor(context.getResources()
                            .getColor(R.color.blue_light));
                }
                else
                {
                    holder.rl_operation.setVisibility(View.GONE);
                    if (item.getWorkType() == 1)
                    {// 课文练习不显示分数
                        holder.tv_score.setVisibility(View.GONE);
                    }
                    else
                    {
                        // 显示分数
                        holder.tv_score.setVisibility(View.VISIBLE);
                        // A score of 85 is shown as "85分".
                        holder.tv_score.setText(new StringBuilder(String
                                .valueOf(item.getScore())).append("分")
                                .toString());
                    }
                }
            }
            else if (temp.getDownloadState() == DownLoadState.successed
                    .getValue())
            { // 下载成功 待解压
                if (temp.getHomeworkId().equals(item.getHomeworkId())
                        && temp.getWorkType() == item.getWorkType())
                {
                    holder.books_progressBar.setProgress(0);
                    holder.tv_downState.setText("解压中");
                    holder.tv_downState.setTextColor(context.getResources()
                            .getColor(R.color.text_color_black));
                }
                else
                {
                    holder.books_progressBar.setProgress(0);
                    holder.tv_downState.setText("下载");
                    holder.tv_downState.setTextColor(context.getResources()
                            .getColor(R.color.blue_light));
                }
            }
            else if (temp.getDownloadState() == DownLoadState.pause.getValue()
                    || (tempFile != null && tempFile.getDownloadState() == DownLoadState.pause
                            .getValue()))
            { // 下载暂停
                if (temp.getHomeworkId().equals(item.getHomeworkId())
                        && temp.getWorkType() == item.getWorkType())
                {
                    // The download table's progress wins when it is non-zero. Otherwise the backup
                    // row's progress string is used: a download-table value of 0 with a backup
                    // value of "37" sets the bar to 37, and an empty string gives 0.
                    if (tempFile != null && tempFile.getProgressInt() != 0)
                    {
                        holder.books_progressBar.setProgress(Integer
                                .valueOf(tempFile.getProgressInt()));
                    }
                    else
                    {
                        holder.books_progressBar.setProgress(StringUtils
                                .isNullOrEmpty(temp.getProgress()) ? 0 : Integer
                                .valueOf(temp.getProgress()));
                    }

                    holder.tv_downState.setText("继续");
                    holder.tv_downState.setTextColor(context.getResources()
                            .getColor(R.color.text_color_black));
                }
                else
                {
                    holder.books_progressBar.setProgress(0);
                    holder.tv_downState.setText("下载");
                    holder.tv_downState.setTextColor(context.getResources()
                            .getColor(R.color.blue_light));
                }
            }
            else if (temp.getDownloadState() == -2)
            {
                holder.books_progressBar.setProgress(0);
                holder.tv_downState.setText("下载");
                holder.tv_downState.setTextColor(context.getResources()
                        .getColor(R.color.blue_light));
            }
            else
            { // 下载中
                if (temp.getHomeworkId().equals(item.getHomeworkId())
                        && temp.getWorkType() == item.getWorkType())
                {
                    int tempPro = 0;
                    if (temp.getProgress() != null
                            && !"".equals(temp.getProgress()))
                    {
                        tempPro = Integer.valueOf(temp.getProgress());

                    }
                    holder.books_progressBar.setProgress(tempPro);
                    holder.tv_downState.setText(new StringBuilder(String
                            .valueOf(tempPro)).append("%").toString());
                    holder.tv_downState.setTextColor(context.getResources()
                            .getColor(R.color.text_color_black));
                }
                else
                {
                    holder.books_progressBar.setProgress(0);
                    holder.tv_downState.setText("下载");
                    holder.tv_downState.setTextColor(context.getResources()
                            .getColor(R.color.blue_light));
                }
            }
        }
        else
        { // 备份表中不存在
            // 获取下载表中的状态
            DownLoadFileInfo tempFile = Tools.getDownLoadFile(context,
                    item.getBookId(), item.getMakeupId());
            if (tempFile != null)
            {
                if (tempFile.getDownloadState() == DownLoadState.successed
                        .getValue())
                {
                    File file = new File(tempFile.getSaveBookPath());
                    if (file.exists())
                    {
                        if ("0".equals(worktype))
                        {
                            holder.rl_operation.setVisibility(View.VISIBLE);
                            holder.tv_score.setVisibility(View.GONE);
                            holder.books_progressBar.setProgress(0);
                            holder.tv_downState.setText("去做题");
                            holder.tv_downState.setTextColor(context
                                    .getResources().getColor(R.color.blue_light));
                        }
                        else
                        {
                            holder.rl_operation.setVisibility(View.GONE);
                            if (item.getWorkType() == 1)
                            {// 课文练习不显示分数
                                holder.tv_score.setVisibility(View.GONE);
                            }
                            else
                            {
                                // 显示分数
                                holder.tv_score.setVisibility(View.VISIBLE);
                                holder.tv_score.setText(new StringBuilder(String
                                        .valueOf(item.getScore())).append("分")
                                        .toString());
                            }
                        }
                    }
                    else
                    {
                        holder.books_progressBar.setProgress(0);
                        holder.tv_downState.setText("下载");
                        holder.tv_downState.setTextColor(context.getResources()
                                .getColor(R.color.blue_light));
                    }
                }
                else
                {
                    holder.books_progressBar.setProgress(0);
                    holder.tv_downState.setText("下载");
                    holder.tv_downState.setTextColor(context.getResources()
                            .getColor(R.color.blue_light));
                }
            }
            else
            { // 下载表中也不存在
                holder.rl_operation.setVisibility(View.VISIBLE);
                holder.books_progressBar.setProgress(0);
                holder.tv_downState.setText("下载");
                holder.tv_downState.setTextColor(context.getResources()
                        .getColor(R.color.blue_light));
            }
        }

        // Work type 1 is shown as "课文练习", and every other type takes the "课后练习" branch.
        // successCallBack, though, builds an intent only for types 1 and 3.
        if (item.getWorkType() == 1)
        {
            holder.tv_workType.setBackgroundResource(R.drawable.blue_btn_selector);
            holder.tv_workType.setText("课文练习");
            holder.iv_workclasses.setVisibility(View.GONE);
            holder.tv_workclasses.setVisibility(View.GONE);
            holder.tv_workSource.setText("练习来源："
                    + item.getWorkSource());
            if ("0".equals(worktype))
            {
                holder.tv_worktime.setText("下发时间："
                        + item.getCreateTime());
            }
            else
            {
                holder.tv_worktime.setText("完成时间："
                        + item.getCreateTime());
            }
            // Stored under a resource-id key so it does not replace the ViewHolder stored by
            // setTag(holder).
            convertView.setTag(R.string.app_name, "课文练习");
        }
        else
        { // 课后练习
            holder.tv_workType.setBackgroundResource(R.drawable.green_btn_selector);
            holder.tv_workType.setText("课后练习");
            if ("0".equals(worktype))
            {// 未完成作业显示答题进度
                holder.iv_workclasses.setVisibility(View.VISIBLE);
                holder.tv_workclasses.setVisibility(View.VISIBLE);
                holder.tv_worktime.setText("下发时间："
                        + item.getCreateTime());
            }
            else
            {
                holder.iv_workclasses.setVisibility(View.GONE);
                holder.tv_workclasses.setVisibility(View.GONE);
                // 已完成作业显示完成时间
                holder.tv_worktime.setText("完成时间："
                        + item.getCreateTime());
            }
            holder.tv_workSource.setText("作业来源："
                    + item.getWorkSource());
            convertView.setTag(R.string.app_name, "课后练习");
        }

        holder.tv_worktitle.setText(item.getCourseName());
        holder.tv_workteacher.setText("任课老师：" + item.getTeacher());
        // Shows answered over total questions, for example "3/10", with the answered count in
        // colour.
        holder.tv_workclasses.setText(Html.fromHtml("<font color='#66cccc'>"
                + item.getAnswerNum() + "</font>/" + item.getQuestionNum()));
        // The row's item is stored on the button and read back at click time. A recycled button
        // therefore acts on the row it currently shows, not on the row it was first built for.
        holder.tv_downState.setTag(R.string.word_power_num, item);
        holder.tv_downState.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Click flow: record the item, work out bookId, then act on the backup row's
                // state, or on the download table when there is no backup row.
                UnfinishWorkItem it = (UnfinishWorkItem) v
                        .getTag(R.string.word_power_num);
                if (recordeItem == null)
                {
                    recordeItem = new UnfinishWorkItem();
                }
                recordeItem = it;
                if (recordeItem.getBookId().contains("_"))
                {
                    String temp[] = recordeItem.getBookId().split("_");
                    bookId = temp[0];
                }
                else
                {
                    bookId = recordeItem.getBookId();
                }

                // Reads the backup table again at click time, since its state may have changed
                // since the row was drawn.
                List<UnfinishWorkItem> tempList = BookInfoDbHelper.getInstance(
                        context).getBywhere(it.getBookId(), it.getMakeupId());
                if (tempList != null && tempList.size() > 0)
                {
                    UnfinishWorkItem temp = tempList.get(0);
                    if (temp != null)
                    {
                        DownLoadFileInfo opItem = Tools.getDownLoadFile(
                                context, temp.getBookId(), temp.getMakeupId());
                        // Prefers the download table's folder path and falls back to the one
                        // stored in the backup row.
                        saveBookPath = opItem != null ? opItem.getSaveBookPath()
                                : temp.getSaveBookPath();
                        // The backup row belongs to the clicked homework, so the click controls
                        // its download directly.
                        if (it.getHomeworkId().equals(temp.getHomeworkId())
                                && it.getWorkType() == temp.getWorkType())
                        {
                            // Downloading becomes paused. The backup row is set to 1 so that the
                            // next click resumes it.
                            if (opItem != null && temp.getDownloadState() == 2)
                            {// 下载中  -->  暂停
                                DownloadUtil.getSimpleInstance(context)
                                        .pauseDownLoad(opItem.getId());
                                temp.setDownloadState(1);
                                BookInfoDbHelper.getInstance(context)
                                        .updateByWhere(temp, temp.getBookId(),
                                                temp.getMakeupId());
                            }
                            else if (opItem != null && temp.getDownloadState() == 1)
                            {// 暂停中  -->  下载中
                                try
                                {
                                    DownloadUtil.getSimpleInstance(context)
                                            .resumeDown(opItem.getId());
                                    temp.setDownloadState(2);
                                    BookInfoDbHelper.getInstance(context)
                                            .updateByWhere(temp,
                                                    temp.getBookId(),
                                                    temp.getMakeupId());
                                }
                                catch (NoThisDownloadException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            else if (temp.getDownloadState() == 0)
                            { // 正在解压中
                                AlertUtil.showToast(context, "正在解压中");
                            }
                            else if (temp.getDownloadState() == 500)
                            {
                                String time = getTxtContent(saveBookPath);
                                CallService.judgeBookUpdate(context, bookId
                                        + "", temp.getMakeupId(), baseHanlder,
                                        time);
                            }
                            else if (opItem != null && temp.getDownloadState() == -1)
                            { // 失败
                                try
                                {
                                    AlertUtil.showToast(context, "下载失败，重新下载中");
                                    DownloadUtil.getSimpleInstance(context)
                                            .reDown(opItem.getId());
                                    temp.setDownloadState(2);
                                    BookInfoDbHelper.getInstance(context)
                                            .updateByWhere(temp,
                                                    temp.getBookId(),
                                                    temp.getMakeupId());
                                }
                                catch (NoThisDownloadException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                        else
                        {
                            if (temp.getDownloadState() == 500)
                            { // 已解压
                                String time = getTxtContent(saveBookPath);
                                CallService.judgeBookUpdate(context, bookId
                                        + "", temp.getMakeupId(), baseHanlder,
                                        time);

                            }
                            else if (temp.getDownloadState() == 0)
                            { // 正在解压中
                                AlertUtil.showToast(context, "正在解压中");
                            }
                            else
                            {
                                AlertUtil.showToast(context, "资源正在下载中");
                            }
                        }
                    }
                }
                else
                {
                    DownLoadFileInfo clicktemp = Tools.getDownLoadFile(
                            context, it.getBookId(), it.getMakeupId());
                    if (clicktemp != null)
                    {
                        saveBookPath = clicktemp.getSaveBookPath();
                        if (clicktemp.getDownloadState() == DownLoadState.successed
                                .getValue())
                        {
                            // The presence of the book folder counts as unpacked. A succeeded
                            // download without the folder is reported as still unpacking.
                            File file = new File(saveBookPath);
                            if (file.exists())
                            {
                                String time = getTxtContent(saveBookPath);
                                CallService.judgeBookUpdate(context, bookId
                                        + "", it.getMakeupId(), baseHanlder,
                                        time);
                            }
                            else
                            {
                                AlertUtil.showToast(context, "正在解压中");
                            }
                        }
                        else
                        {
                            Toast.makeText(context,
                                    "该书尚未下载成功！请到“我的下载”中继续下载", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                    else
                    {
                        // Nothing is known about the book, so a new download starts with the
                        // suffix chosen by setType. The clicked item is then saved to the backup
                        // table with state 2, which is what later redraws and clicks read.
                        if (setType == 0)
                        {
                            DownInfo(it, "_2.zip");
                        }
                        else
                        {
                            DownInfo(it, "_1.zip");
                        }
                        it.setDownloadState(2);
                        BookInfoDbHelper.getInstance(context).savehomeworkInfo(
                                it, it.getMakeupId());
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * 下载图书
     * 
     * @param item
     * @param name
     */
    private void DownInfo(UnfinishWorkItem item, String name)
    {
        // A missing "choice_adress" preference comes back as null, and Java string concatenation
        // then puts the text "null" into the URLs below.
        String choiceAddress = PreferencesUtil.getPreferenceData(context,
                "choice_adress", null);
        // The download is keyed by "<bookId>_<makeupId>". For book "12", makeup "7" and suffix
        // "_2.zip", the file name is "12_7_2.zip" and the URL ends in
        // "/files/book_download/12_7_2.zip".
        String bookAndMakeupId = item.getBookId() + "_" + item.getMakeupId();
        // The unpack folder is Define.getSaveBookPath for the combined id with the result of
        // Tools.getRandom(10000) appended, so each new download gets its own folder name.
        String saveBookPath = Define.getSaveBookPath(bookAndMakeupId)
                + Tools.getRandom(10000);
        DownLoadFileInfo downLoadFile = new DownLoadFileInfo();
        downLoadFile.setSavePath(Environment.getExternalStorageDirectory()
                .toString());
        downLoadFile.setFileName(bookAndMakeupId + name);
        downLoadFile.setBookName(item.getBookName());
        downLoadFile.setMakeupId(item.getMakeupId());
        downLoadFile.setBookId(bookAndMakeupId + "");
        downLoadFile.setSaveBookPath(saveBookPath);
        downLoadFile.setBookType(item.getBookType());
        downLoadFile.setBookType2(item.getBookType2());
        downLoadFile.setFileType(1);
        // The cover URL is set only when the item has a non-empty picture path, and uses the same
        // host prefix as the file URL.
        if (item.getPicture() != null && !"".equals(item.getPicture()))
        {// 封面
            String url = context.getResources().getString(R.string.http)
                    + choiceAddress + item.getPicture();
            downLoadFile.setPicture(url);
        }
        downLoadFile.setUrl(context.getResources().getString(R.string.http)
                + choiceAddress + "/files/book_download/" + bookAndMakeupId
                + name);
        DownloadUtil.getSimpleInstance(context).downNewFile(downLoadFile, true,
                MyDownloadActivity.class);
    }

    // 下载完成但尚未解压时解压文件
    private void oldMethodStudy(UnfinishWorkItem temp, DownLoadFileInfo down)
    {
        // Runs from getView, so it does nothing once the unpack folder exists. Before that, each
        // redraw checks the zip path and may repeat the same error toast.
        File file = new File(down.getSaveBookPath());
        if (!file.exists())
        {
            String filepath = down.getRealFilePath();
            if (filepath == null || "".equals(filepath))
            {
                Toast.makeText(context, "文件不存在!", Toast.LENGTH_SHORT).show();
            }
            else
            {
                File zipFile = new File(filepath);
                if (!zipFile.exists())
                {
                    Toast.makeText(context, "文件不存在!", Toast.LENGTH_SHORT).show();
                }
                else if (zipFile.length() <= 0)
                {
                    Toast.makeText(context, "文件大小错误!", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // Each check fails with its own toast: an empty path, a missing file, a
                    // zero-length file and a name without ".zip" are all rejected before
                    // unzipping.
                    if (!zipFile.getName().endsWith(".zip"))
                    {
                        Toast.makeText(context, "文件格式错误!", Toast.LENGTH_SHORT)
                                .show();
                    }
                    else
                    {
                        unzipAsync(filepath, temp, down);
                    }
                }
            }
        }
    }

    private void unzipAsync(final String filepath, final UnfinishWorkItem item,
            final DownLoadFileInfo down)
    {
        // Unzips off the main thread and always posts message 100 to zipHandlertemp, which runs
        // back on the handler's thread.
        new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                try
                {
                    Boolean state = false;
                    ZipUtil zip = new ZipUtil(context);
                    state = zip.unZip(zipHandlertemp, filepath,
                            down.getSaveBookPath());
                    bundle.putBoolean("state", state);
                    // Only a successful unzip marks the backup row as unpacked (500) with the
                    // folder path, and the next redraw then shows "去做题" or the score.
                    if (state)
                    {
                        item.setDownloadState(500);
                        item.setSaveBookPath(down.getSaveBookPath());
                        BookInfoDbHelper.getInstance(context).updateByWhere(
                                item, item.getBookId(), item.getMakeupId());
                    }
                }

                catch (Exception e)
                {

                }
                msg.setData(bundle);
                msg.what = 100;
                zipHandlertemp.sendMessage(msg);

            }
        }).start();

    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * creates the adapter. Message 100 carries the unzip result; message 4 follows a successful
     * delete of an old book.
     */
    Handler zipHandlertemp = new Handler()
    {

        public void handleMessage(android.os.Message msg)
        {
            Bundle data = msg.getData();
            switch (msg.what)
            {
            case 100:
                Boolean state = data.getBoolean("state");
                if (state)
                {
                    // Redrawing makes getView read the backup row again, now at state 500.
                    notifyDataSetChanged();
                }
                else
                {
                    Toast.makeText(context, "解压文件失败，请稍后重试!", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case 4:
                // 旧文件删除完成，重新下载
                if (setType == 0)
                {
                    DownInfo(recordeItem, "_2.zip");
                }
                else
                {
                    DownInfo(recordeItem, "_1.zip");
                }
                recordeItem.setDownloadState(2);
                BookInfoDbHelper db = BookInfoDbHelper.getInstance(context);
                db.savehomeworkInfo(recordeItem, recordeItem.getMakeupId());
                break;
            }
        };

    };

    /**
     * Splits replies by what: Integer.MIN_VALUE goes to failCallBack, Integer.MAX_VALUE goes to
     * successCallBack with status and data from the bundle, and any other value goes to
     * onHandleMessage.
     */
    protected Handler baseHanlder = new Handler()
    {

        @Override
        public void handleMessage(Message message)
        {
            Bundle b = message.getData();
            int status = b.getInt("status");
            String data = b.getString("data");
            String error = b.getString("error");
            String method = b.getString("method");
            if (message.what == Integer.MIN_VALUE)
            {
                failCallBack(method, error);
            }
            else if (message.what == Integer.MAX_VALUE)
            {
                successCallBack(method, status, data);
            }
            else
            {
                onHandleMessage(message);
            }
        }
    };

    // 读书文件
    public String getTxtContent(String temp)
    {// 查看文件是否存在
        try
        {
            String path = temp + "/basedate";

            File baseDir = new File(path);
            if (!baseDir.exists())
            {
                Log.e("im", "文件不存在");
                return "";
            }
            String tempName = "";
            boolean flag = false;
            if (baseDir.isDirectory())
            {
                // Scans the folder listing for the exact name "time.txt". A null listing throws
                // and is caught below, giving "".
                String[] files = baseDir.list();
                for (int i = 0; i < files.length; i++)
                {
                    File file = new File(path + "/" + files[i]);
                    tempName = file.getName();
                    if (tempName.equals("time.txt"))
                    {
                        flag = true;
                    }
                }
                if (flag)
                {
                    path = path + "/time.txt";
                    return readTxt(path);

                }
                else
                {
                    Log.e("im", "没有找到time.txt文件");
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";

    }

    // 查看TXt文件内容
    public String readTxt(String filePath) throws Exception
    {// 查看文件是否存在
        FileReader isr = null;
        File file = null;
        try
        {
            file = new File(filePath);
            if (!file.exists())
            {
                Log.e("im", "time.txt 文件不存在");
                return "";
            }
            isr = new FileReader(file);
            int len = (int) file.length();
            if (len != 0)
            {
                char[] byteArray = new char[len];
                isr.read(byteArray);
                String timeStamp = String.valueOf(byteArray).trim();
                return timeStamp;
            }
            else
            {
                return "";
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (isr != null)
            {
                isr.close();
            }
        }
        return "";
    }

    /**
     * Handles only "judgeBookUpdate". Status 100 parses data as JSON, where "state" 1 asks to
     * update and "state" 0 opens the book; status 101 shows a parameter-error toast, and any other
     * status is ignored.
     */
    public void successCallBack(String method, int status, String data)
    {
        if (method.equals("judgeBookUpdate"))
        {// 判断图书更新

            if (status == 100)
            {
                try
                {
                    JSONObject jObject = new JSONObject(data);
                    int state = jObject.getInt("state");
                    if (state == 1)
                    {// 需要更新
                        showDialog("图书更新，将清空学习记录，是否更新？");

                    }
                    else if (state == 0)
                    {
                        // 直接进入做题界面
                        int paperId = recordeItem.getPaperId();
                        String makeupId = recordeItem.getMakeupId();
                        Intent intent = null;
                        switch (recordeItem.getWorkType())
                        {
                        case 1:// 课文练习
                            intent = new Intent();
                            intent.setClass(context, PracticeActivity.class);
                            intent.putExtra("courseName",
                                    recordeItem.getCourseName());
                            break;

                        case 3:// 课后练习
                            // goToTest needs dbUtils open to find the test id, and it closes the
                            // connection again before returning.
                            openDBUtils(saveBookPath);
                            intent = new Intent(context, ExerciseActivity.class);
                            intent.putExtra("courseName",
                                    recordeItem.getCourseName());

                            if ("0".equals(worktype))
                            {
                                goToTest(0);
                            }
                            else
                            {
                                goToTest(1);
                            }
                            break;
                        }

                        // Starts the activity unless the item is type 3 and goToTest found no test
                        // id, in which case goToTest has already shown "没有课后练习".
                        if (!((recordeItem.getWorkType() == 3) && StringUtils
                                .isNullOrEmpty(testId)))
                        {
                            intent.putExtra("state", 0);
                            intent.putExtra("paperId", paperId);
                            intent.putExtra("booksavepath", saveBookPath);
                            intent.putExtra("makeupId", makeupId);
                            intent.putExtra("homeworkId",
                                    recordeItem.getHomeworkId());
                            // The activity always receives the combined id: "12" with makeup "7"
                            // becomes "12_7", and "12_7" is passed as it is.
                            String tempbooId = "";
                            if (recordeItem.getBookId().contains("_"))
                            {
                                tempbooId = recordeItem.getBookId();
                            }
                            else
                            {
                                tempbooId = recordeItem.getBookId() + "_"
                                        + makeupId;
                            }
                            intent.putExtra("bookId", tempbooId);
                            context.startActivity(intent);
                        }
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            else if (status == 101)
            {// 传入参数错误
                Tools.showToast(context, "传入参数错误");
            }
        }
    }

    /**
     * Failure replies are received here and nothing is done with them.
     */
    public void failCallBack(String method, String error)
    {

    }

    /**
     * Receives every baseHanlder message whose what is neither Integer.MIN_VALUE nor
     * Integer.MAX_VALUE, and does nothing with it.
     */
    protected void onHandleMessage(Message msg)
    {

    }

    /**
     * Asks the user to confirm an update that clears study records. Cancel does nothing, and
     * confirm starts the removal that ends with a new download.
     */
    private void showDialog(String msg)
    {
        Tools.showZXDialog(context, "提示", msg, "确定",
                new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1)
                    {
                        // 更新
                        List<DownLoadFileInfo> tempList = DownLoadDbHelp
                                .getSingleDb(context).findAllByWhere(
                                        DownLoadFileInfo.class,
                                        "bookId='"
                                                + (recordeItem.getBookId().contains("_")
                                                        ? recordeItem.getBookId()
                                                        : recordeItem.getBookId() + "_"
                                                                + recordeItem.getMakeupId())
                                                        + "'");
                        DownLoadFileInfo downLoadFile = tempList.get(0);
                        // The order matters: cancel the download, drop the backup row, then delete
                        // the folder. Only a successful delete sends message 4, which downloads
                        // the book again.
                        DownloadUtil.getSimpleInstance(context).cancleDownLoad(
                                downLoadFile.getId());
                        BookInfoDbHelper.getInstance(context).deleteByWhere(
                                downLoadFile.getBookId());
                        File file = new File(downLoadFile.getSaveBookPath());
                        doleteFile(file);

                    }
                }, "取消", null);

    }

    /**
     * Deletes on a worker thread behind a non-cancelable progress dialog. The dialog is always
     * dismissed, and message 4 is sent only when deleteFoder returns true.
     */
    private void doleteFile(final File file)
    {
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle("提示:");
        dialog.setMessage("准备中,请稍后...");
        dialog.setCancelable(false);
        dialog.show();
        new Thread(new Runnable()
        {
            public void run()
            {
                boolean isSuccess = deleteFoder(file);
                dialog.dismiss();
                if (isSuccess)
                {
                    // 成功

                    zipHandlertemp.sendEmptyMessage(4);
                }

            }
        }).start();

    }

    /**
     * Deletes recursively and returns true when the path does not exist. Failures on children are
     * not returned directly, but a folder that still holds files fails its own delete, so the call
     * returns false.
     */
    public static boolean deleteFoder(File file)
    {
        if (file.exists())
        { // 判断文件是否存在
            if (file.isFile())
            { // 判断是否是文件
                file.delete(); // 删除文件
            }
            else if (file.isDirectory())
            { // 否则如果它是一个目录
                File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
                if (files != null)
                {
                    for (int i = 0; i < files.length; i++)
                    { // 遍历目录下所有的文件
                        deleteFoder(files[i]); // 把每个文件用这个方法进行迭代
                    }
                }
            }
            boolean isSuccess = file.delete();
            if (!isSuccess)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens "beiwen.db3" from <bookPath>/basedate/ when none is open and retries one time on
     * failure. An existing dbUtils is reused regardless of the path passed in.
     */
    private void openDBUtils(String tmepPath)
    {
        // The database lives in the book's "basedate" folder next to time.txt, so "<path>" becomes
        // "<path>/basedate/".
        String dataPath = tmepPath + "/basedate/";
        Log.i("WordArticleActivity", dataPath);
        if (dbUtils == null)
        {
            try
            {
                dbUtils = new DBUtils("beiwen.db3", context, dataPath);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                try
                {
                    dbUtils = new DBUtils("beiwen.db3", context, dataPath);
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * 功能描述：课后练习跳转
     * 
     * @param state
     *            0:做题 1:看答案
     * @return void 返回类型
     * @see UnfinishWorkAdapter#goToTest
     */
    private void goToTest(int state)
    {
        int paperID = recordeItem.getPaperId();
        // Captured as a final local, so a later click that changes saveBookPath does not change
        // the folder getTest reopens. recordeItem and testId are still read from the fields when
        // the callbacks run.
        final String bookPath = saveBookPath;
        testId = "";
        // Requires dbUtils to be open already; successCallBack calls openDBUtils first.
        ArticlePaper articlePapers = dbUtils.readArticle(String.valueOf(paperID));
        if (articlePapers != null)
        {
            testId = articlePapers.getTestID();
        }
      
        if (StringUtils.isNullOrEmpty(testId))
        {
            Tools.showToast(context, "没有课后练习");
        }
        else
        {
            ExerciseApplication testExerciseApplication =  ExerciseApplication.getTestExerciseApplication();
            testExerciseApplication.setStart(1);
            testExerciseApplication.setState(state);
            testExerciseApplication.initApplation(new KhlxInterface()
            {
                @Override
                public BookInformation getBookInformation()
                {
                	// Built fresh on each call from the current userId, recordeItem and testId
                	// fields, with bookType2 fixed at "0".
                	BookInformation mBookInformation = new BookInformation();
                	mBookInformation.setUserId(""+userId);
                	mBookInformation.setBookId(""+recordeItem.getBookId());
                	mBookInformation.setBookType2("0");
                	mBookInformation.setMakeupId(""+recordeItem.getMakeupId());
                	mBookInformation.setPaperId(recordeItem.getPaperId());
                	mBookInformation.setTestId(""+testId);
                    return  mBookInformation;
                }

                @Override
                public String getTest()
                {
                    // dbUtils is closed when goToTest returns, so each call reopens the database,
                    // reads the test JSON and closes it again.
                    openDBUtils(bookPath);
                    String test = dbUtils.getTestJson(testId);
                    dbUtils.closeDB();
                    dbUtils = null;
                    return test;
                }

                @Override
                public Class<?> getQuestionBankActivity()
                {
                    // Returns the QuestionBankActivity class to ExerciseApplication through
                    // KhlxInterface.
                    return QuestionBankActivity.class;
                }
            });

           
        }
        // Closes the database whether or not a test was found, so the next openDBUtils call opens
        // a fresh connection.
        dbUtils.closeDB();
        dbUtils = null;
    }

    /**
     * Holds the row's views so a recycled row skips findViewById. getView stores one in each new
     * row's plain tag.
     */
    private class ViewHolder
    {
        private TextView tv_worktitle;
        private TextView tv_workteacher;
        private TextView tv_worktime;
        private TextView tv_workclasses;
        private ImageView iv_workclasses;
        private TextView tv_workSource;
        private ProgressBar books_progressBar;
        private TextView tv_downState;
        private TextView tv_workType;
        private TextView tv_score;
        private RelativeLayout rl_operation;
    }
}
