/*
 * Gives tab-host activities built on TabActivity tracked navigation and message dispatch. It
 * copies intent extras into getData and keeps its own static jumpTrack path of JumpTrackAndData
 * records, with the newest at index 0. goToPage records every jump, including one to the same
 * class, and unwinds the path when the target was the source of a recorded jump. doBack reads the
 * head record. A page counts as alive until onDestroy clears self and removes the page from the
 * records' fromActivity fields.
 */
package com.pellaro.base.activity;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.pellaro.base.manager.BaseActivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 封装页面基本操作类
 * 
 */
@SuppressLint("HandlerLeak")
public abstract class BaseTabActivity extends TabActivity
{

    /**
     * 点击返回按钮的触发时间
     */
    protected long touchTime = 0;

    /**
     * 再点击一次退出程序的时间设置
     */
    protected long waitTime = 2000;

    /**
     * 缓存数据
     */
    protected Bundle putData = new Bundle();

    /**
     * 传递数据
     */
    protected Bundle getData = new Bundle();

    /**
     * 程序默认启动页,子程序请按自已的程序类进行设置
     */
    private final String defaultPage = "";

    /**
     * 程序默认启动欢迎页,子程序请按程序的欢迎页进行设置
     */
    private final String welcomePage = "";

    /**
     * Class names whose back press with an empty path ends the process through System.exit.
     */
    private final List<String> tab_activitys = new ArrayList<String>();

    /**
     * 页面跳转路径中间保留类
     * 
     * KEY:跟踪ID,TO:目标Activity,Data:缓存数据，flag:是否已经终结
     */

    private static List<JumpTrackAndData> jumpTrack = new ArrayList<JumpTrackAndData>();

    /**
     * Integer.MIN_VALUE goes to failCallBack, Integer.MAX_VALUE goes to successCallBack, and other
     * codes go to onHandleMessage. status, data, error and method are taken from the message's
     * data bundle, which is empty rather than null when unset.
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

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Extras are merged into getData. The trackId extra is not used here to attach this page
        // to a record, and only initControl runs before registration with BaseActivityManager.
        Bundle data = this.getIntent().getExtras();
        if (data != null)
        {
            this.getData.putAll(data);
        }
        self = this;
        initControl();// 初始化控件信息
        BaseActivityManager.addActivity(this);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // Extras come from the newly delivered intent.
        Bundle data = intent.getExtras();
        if (data != null)
        {
            this.getData.putAll(data);
        }
        self = this;
        super.onNewIntent(intent);
    }

    /**
     * 初始化控件
     */
    public void initControl()
    {
        // The default only shows a reminder toast. onCreate calls this on every creation, so
        // subclasses override it.
        Toast.makeText(this, "请重写initControl函数", Toast.LENGTH_SHORT).show();
    }

    /**
     * 统一处理返回事件
     */
    @Override
    public void onBackPressed()
    {
        // doBack runs first, and then the platform's default back handling also runs. The activity
        // can therefore be finished by super even in the doBack cases that keep it.
        doBack(true);
        super.onBackPressed();
    }

    /**
     * 成功处理
     * 
     * @param method
     * @param status
     * @param data
     */
    public void successCallBack(String method, int status, String data)
    {
        Toast.makeText(this, "请重写successCallBack函数", Toast.LENGTH_SHORT).show();
    }

    /**
     * 失败处理
     * 
     * @param method
     * @param error
     */
    public void failCallBack(String method, String error)
    {
        Toast.makeText(this, "请重写failCallBack函数", Toast.LENGTH_SHORT).show();
    }

    /**
     * 页面跳转，并关闭当前页面
     * 
     * @param targetPage
     *            跳转到的Activity页
     * @param createdData
     *            数据信息
     * @param finishThis
     *            是否关闭当前页
     */
    public void goToPage(Class<?> targetPage, Bundle createdData, boolean finishThis)
    {
        Intent intent = new Intent();
        // A null bundle becomes a new one. A caller's bundle gets the trackId put into it
        // directly.
        if (createdData == null)
        {
            createdData = new Bundle();
        }
        // 构建当前Activity 到 目标Activity 路径
        String form = this.getClass().getName().toString();
        String to = targetPage.getName().toString();

        // Every jump is recorded, even one to this page's own class, with the current time in
        // milliseconds as its id.
        long trackId = System.currentTimeMillis();
        createdData.putLong("trackId", trackId);
        JumpTrackAndData jta = new JumpTrackAndData(trackId, form, this, to, createdData, finishThis);

        if (jumpTrack.size() != 0)
        { // 现在有记录
            boolean addOrDelete = true;// true 是添加 false是删除 以最近的为准
            // If the target was the source of any recorded jump, the user is going back along the
            // path. The list is then unwound rather than extended, and the new record is not
            // added.
            for (JumpTrackAndData j : jumpTrack)
            {
                if (to.equals(j.getFrom()))
                {
                    addOrDelete = false;
                    break;
                }
            }

            if (addOrDelete)
            {// 如果是true的是添加记录
                jumpTrack.add(0, jta);
            }
            else
            {// false 是删除现有记录
                if (jumpTrack.size() > 0)
                {
                    JumpTrackAndData tempJta = jumpTrack.get(0);
                    // Pops head records, finishing their activities, until the head is a jump that
                    // started from the target. That record is then removed too, after its
                    // toActivity is finished. Example: with C->D (head), B->C and A->B, going from
                    // D to B finishes C and D and removes C->D. It then stops at B->C, finishes
                    // its toActivity and removes it, leaving A->B.
                    while (jumpTrack.size() > 0 && !tempJta.getFrom().equals(to))
                    {
                        try
                        {
                            if (tempJta.getFromActivity() != null)
                            {
                                tempJta.getFromActivity().finish();
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        try
                        {
                            if (tempJta.getToActivity() != null)
                            {
                                tempJta.getToActivity().finish();
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        jumpTrack.remove(0);
                        if (jumpTrack.size() > 0)
                        {
                            tempJta = jumpTrack.get(0);
                        }
                    }
                    if (jumpTrack.size() > 0)
                    {
                        tempJta = jumpTrack.get(0);
                        try
                        {
                            if (tempJta.getToActivity() != null)
                            {
                                tempJta.getToActivity().finish();
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        jumpTrack.remove(0);
                    }
                }
            }
        }
        else
        { // 没有记录
            // With an empty path, the jump becomes its first record.
            if (!"".equals(to))
            {
                jumpTrack.add(0, jta);
            }
        }
        // The trackId rides in the extras. finishThis decides whether this page closes and is also
        // kept in the record as isFinished.
        intent.putExtras(createdData);
        intent.setClass(this, targetPage);
        startActivity(intent);
        if (finishThis)
        {
            this.finish();
        }

    }

    /**
     * 页面返回操作
     * 
     * @param finishThis
     *            是否关闭当前页,当保留跳转路径时不触发
     */
    @SuppressLint("NewApi")
    public void doBack(boolean finishThis)
    {

        // Exceptions, such as ClassNotFoundException from Class.forName on defaultPage or on a
        // recorded class name, are printed and swallowed.
        try
        {
            if (jumpTrack.size() == 0)
            {
                // 默认跳转到首页，并关闭当前页
                String mainActivity = getClass().getName().toString();
                // Empty path: a listed tab page ends the process, and any other page goes to
                // defaultPage's class and is finished.
                if (tab_activitys.contains(mainActivity))
                {
                    System.exit(0);
                }
                else
                {
                    goToPage(Class.forName(defaultPage), null, true);
                    if (finishThis)
                    {
                        this.finish();
                    }
                }

            }
            else
            {
                // Only the head record is used. The return data is a copy of the next-older
                // record's bundle, so goToPage adding a trackId leaves the stored bundle
                // untouched. With one record the data stays null.
                String fromClass = jumpTrack.get(0).getFrom();
                boolean isFinished = jumpTrack.get(0).isFinished();
                Bundle data = null;
                if (jumpTrack.size() > 1)
                {
                    data = new Bundle(jumpTrack.get(1).getData());
                }
                // An empty source class name drops the whole path before going to defaultPage.
                if ("".equals(fromClass))
                {
                    jumpTrack.clear();
                    goToPage(Class.forName(defaultPage), data, true);
                }
                else
                {
                    // 如果当前Activity没有关闭,就直接关闭,并移除记录 ,否则就向原来的Activity跳转
                    if (isFinished)
                    {
                        // The source was closed by the jump, so it is recreated. goToPage then
                        // finds that class as the head's source and unwinds instead of adding a
                        // record.
                        goToPage(Class.forName(fromClass), data, true);
                    }
                    else if (jumpTrack.get(0).getFromActivity() != null
                            && !jumpTrack.get(0).getFromActivity().isDestroyed())
                    {
                        // The source is still referenced and its onDestroy has not run, so
                        // isDestroyed is false. The head record is dropped and this page finishes
                        // to uncover the source.
                        jumpTrack.remove(0);
                        BaseTabActivity.this.finish();
                    }
                    else
                    {
                        // The source reference was cleared, as onDestroy does, or the source is
                        // destroyed, so a new instance is started.
                        goToPage(Class.forName(fromClass), data, true);
                    }
                }

                // Applies in each case of this branch, after any finish done above.
                if (finishThis)
                {
                    this.finish();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 页面返回操作
     * 
     * @param finishThis
     *            是否关闭当前页,当保留跳转路径时不触发
     */
    public void doBack(final boolean finishThis, long sleepTimes)
    {
        if (sleepTimes >= 0)
        {
            // The back runs sleepTimes ms later on the UI thread, which is not blocked meanwhile;
            // negative values skip the wait.
            baseHanlder.postDelayed(new Runnable()
            {
                // A posted Runnable is run directly by the handler, so it skips handleMessage and
                // its status dispatch.
                public void run()
                {
                    doBack(finishThis);
                }
            }, sleepTimes);
            return;
        }
        doBack(finishThis);
    }

    /**
     * 统一处理消息
     * 
     * @param msg
     */
    protected void onHandleMessage(Message msg)
    {

    }

    /**
     * onDestroy 之后 self 被置空，即视为已销毁
     */
    @Override
    public boolean isDestroyed()
    {
        return self == null;
    }

    public BaseTabActivity self;

    @Override
    protected void onDestroy()
    {
        // Clears self first so isDestroyed reports true. It then drops this instance from every
        // record's fromActivity, so doBack treats it as gone and goToPage no longer finishes it
        // while unwinding.
        self = null;
        for (JumpTrackAndData j : jumpTrack)
        {
            if (j.getFromActivity() == this)
            {
                j.setFromActivity(null);
            }
        }
        super.onDestroy();
    }

    /**
     * 跳转路径和传递数据绑定
     * 
     */
    class JumpTrackAndData
    {
        // 跳转日志 id
        private long trackId;

        // form Activity id
        private String from;

        // form Activity class
        private BaseTabActivity fromActivity;

        // to Activity id
        private String to;

        // to Activity class
        private BaseActivity toActivity;

        // 传递的数据
        private Bundle data;

        // 跳转页面是否需要关闭
        private boolean isFinished;

        /**
         * Record of one jump. As a non-static inner class, it also refers to the activity that
         * created it. isFinished holds goToPage's finishThis flag. toActivity is typed
         * BaseActivity and is not filled by this class's onCreate, so goToPage finishes it only
         * after something has called setToActivity.
         */
        public JumpTrackAndData(long trackId, String from, BaseTabActivity fromActivity, String to, Bundle data,
                boolean isFinished)
        {
            this.trackId = trackId;
            this.from = from;
            this.fromActivity = fromActivity;
            this.to = to;
            this.data = data;
            this.isFinished = isFinished;
        }

        public long getTrackId()
        {
            return trackId;
        }

        public void setTrackId(long trackId)
        {
            this.trackId = trackId;
        }

        public BaseActivity getToActivity()
        {
            return toActivity;
        }

        public void setToActivity(BaseActivity toActivity)
        {
            this.toActivity = toActivity;
        }

        public String getFrom()
        {
            return from;
        }

        public void setFrom(String from)
        {
            this.from = from;
        }

        public BaseTabActivity getFromActivity()
        {
            return fromActivity;
        }

        public void setFromActivity(BaseTabActivity fromActivity)
        {
            this.fromActivity = fromActivity;
        }

        public String getTo()
        {
            return to;
        }

        public void setTo(String to)
        {
            this.to = to;
        }

        public Bundle getData()
        {
            return data;
        }

        public void setData(Bundle data)
        {
            this.data = data;
        }

        public boolean isFinished()
        {
            return isFinished;
        }

        public void setFinished(boolean isFinished)
        {
            this.isFinished = isFinished;
        }
    }

    /**
     * Fills the ListView with rowNum placeholder rows. With empty from and to arrays,
     * SimpleAdapter binds nothing, so each row is layoutRes as inflated; for example, rowNum 2
     * gives two identical rows. The id must name a ListView in the content view, because the
     * lookup result is used unchecked.
     */
    protected void showList(int rowNum, int layoutRes, int listViewId)
    {
        ListView lv;
        lv = (ListView) findViewById(listViewId);
        String[] from = {};
        int[] to = {};
        ArrayList<Map<String, String>> data = new ArrayList<Map<String, String>>();

        for (int i = 0; i < rowNum; i++)
        {
            Map<String, String> map = new HashMap<String, String>();
            map.put(String.valueOf(i), String.valueOf(i));
            data.add(map);
        }
        SimpleAdapter adpater = new SimpleAdapter(this, data, layoutRes, from, to);
        lv.setAdapter(adpater);
    }
}
