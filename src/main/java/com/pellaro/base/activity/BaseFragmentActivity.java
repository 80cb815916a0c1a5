/*
 * Gives fragment activities tracked page navigation, message dispatch and small UI helpers. Each
 * goToPage call between different classes can write a JumpTrackAndData record into the static
 * jumpTrack list, with the newest record at index 0. That list is shared by every instance in the
 * process. The target's onCreate reads the trackId extra to attach itself to its record. doBack
 * later reads the head record to decide whether to finish this page, recreate the source page or
 * fall back to a default. Jumping to a class already recorded as a source unwinds the list
 * instead, finishing the activities held by the removed records.
 */
package com.pellaro.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.pellaro.base.manager.BaseActivityManager;
import com.pellaro.base.step.UserActionLogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 封装页面基本操作类
 * 
 */
public class BaseFragmentActivity extends FragmentActivity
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
     * Class names for which a back press with an empty jump path ends the whole process through
     * System.exit in doBack.
     */
    private final List<String> tab_activitys = new ArrayList<String>();

    /**
     * 页面跳转路径中间保留类
     * 
     * KEY:跟踪ID,TO:目标Activity,Data:缓存数据，flag:是否已经终结
     */

    private static List<JumpTrackAndData> jumpTrack = new ArrayList<JumpTrackAndData>();

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the activity, and its dispatch runs on that thread.
     */
    protected Handler baseHanlder = new Handler()
    {

        @Override
        public void handleMessage(Message message)
        {
            // All four keys are read before the code is checked. Message.getData returns an empty
            // bundle when none was set, so a bare message gives status 0 and null strings rather
            // than failing.
            Bundle b = message.getData();
            int status = b.getInt("status");
            String data = b.getString("data");
            String error = b.getString("error");
            String method = b.getString("method");

            // Integer.MIN_VALUE and Integer.MAX_VALUE are reserved as the failure and success
            // codes. Any other what value, such as 1, is passed to onHandleMessage unchanged.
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
        // Extras are merged into getData. A trackId extra, which goToPage adds to every tracked
        // jump, links this new instance to its record as that record's toActivity.
        Bundle data = this.getIntent().getExtras();
        if (data != null)
        {
            this.getData.putAll(data);
            if (data.containsKey("trackId"))
            {
                doSetToActivity(data.getLong("trackId"), this);
            }
        }
        // self is cleared in onDestroy and isDestroyed reads it, so it must be set before the
        // activity is used, by the init hooks too.
        self = this;
        // The three init hooks run in this order, after self is set and before registration with
        // BaseActivityManager. The base versions do nothing, so subclasses override the ones they
        // need.
        initControl();// 初始化控件信息
        initBaseView();// 初始化界面
        initBaseData();// 初始化数据
        BaseActivityManager.addActivity(this);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // Extras come from the newly delivered intent.
        Bundle data = intent.getExtras();
        // putAll merges, so keys from an earlier intent stay unless the new extras overwrite them.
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

    }

    /**
     * 初始化界面
     */
    public void initBaseView()
    {
    }

    /**
     * 初始化数据
     */
    public void initBaseData()
    {
    }

    /**
     * 统一处理返回事件
     */
    @Override
    public void onBackPressed()
    {
        // Replaces the platform's default back handling. super.onBackPressed runs only from the
        // doBack branches that fall back to it.
        doBack(true);
    }

    /**
     * 实现友盟统计 暂停
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        // Both loggers get paired pause and resume calls with this same activity instance.
        UserActionLogUtil.onPause(this);
        // 注意，这里的类名需要与在onResume方法处传入的参数类名一致。
        MobclickAgent.onPause(this);
    }

    /**
     * 实现友盟统计 重新开始
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        UserActionLogUtil.onResume(this);
        // 注意，这里的类名需要与在onPause方法处传入的参数类名一致。
        MobclickAgent.onResume(this);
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
        // The default only shows a reminder toast. Subclasses override it to consume the results
        // that baseHanlder routes here.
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
        // Reached from baseHanlder for Integer.MIN_VALUE messages, with the error string taken
        // from the message data.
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
        // A null bundle is replaced by a new one. A bundle passed in by the caller is changed in
        // place, because the trackId is put into it.
        if (createdData == null)
        {
            createdData = new Bundle();
        }
        // 构建当前Activity 到 目标Activity 路径
        String form = this.getClass().getName().toString();
        String to = targetPage.getName().toString();
        // Jumping to this page's own class restarts it. The new instance is started, this one is
        // finished whatever finishThis says, and no record or trackId is added.
        if (form.equals(to))
        {// 如果路径一样就不做任务处理
            intent.putExtras(createdData);
            intent.setClass(this, targetPage);
            startActivity(intent);
            BaseFragmentActivity.this.finish();
        }
        else
        {

            // The jump id is the current time in milliseconds. doSetToActivity in the target
            // matches the first record in list order that has this id.
            long trackId = System.currentTimeMillis();
            createdData.putLong("trackId", trackId);
            // The record keeps this instance as fromActivity and finishThis as isFinished. doBack
            // later reads both to choose between finishing the current page and recreating the
            // source.
            JumpTrackAndData jta = new JumpTrackAndData(trackId, form, this, to, createdData, finishThis);

            if (jumpTrack.size() != 0)
            { // 现在有记录
                boolean addOrDelete = true;// true 是添加 false是删除 以最近的为准
                // Scans every record. If the target was the source of any earlier jump, the user
                // is returning along the path, so the list is unwound instead of extended.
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
                    // The newest record goes first, which is where doBack looks.
                    jumpTrack.add(0, jta);
                }
                else
                {// false 是删除现有记录
                    if (jumpTrack.size() > 0)
                    {
                        JumpTrackAndData tempJta = jumpTrack.get(0);
                        // Pops records from the head, finishing both of their activities, until
                        // the head is the record that opened the target. Example: with records
                        // B->C (head) and A->B, going from C to B finishes B and C, removes B->C
                        // and stops at A->B. If no record has the target as its to, the list
                        // empties and tempJta keeps the last removed record.
                        while (jumpTrack.size() > 0 && !tempJta.getTo().equals(to))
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
                        // Finishes the instance that the surviving record opened, such as the old
                        // B above, because startActivity below creates a fresh one. The new record
                        // jta is not added in this branch.
                        if (tempJta != null && tempJta.getToActivity() != null
                                && !tempJta.getToActivity().isFinishing())
                        {
                            try
                            {
                                tempJta.getToActivity().finish();
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            else
            { // 没有记录
                // When the path is empty, the jump becomes its first record.
                if (!"".equals(to))
                { // 如果目标路径为空就不添加记录
                    jumpTrack.add(0, jta);
                }
            }
            // The trackId travels in the extras so the target's onCreate can attach itself to the
            // record.
            intent.putExtras(createdData);
            intent.setClass(this, targetPage);
            startActivity(intent);
            if (finishThis)
            {
                this.finish();
            }
        }

    }

    /**
     * 页面返回操作
     * 
     * @param finishThis
     *            是否关闭当前页,当保留跳转路径时不触发
     */
    public void doBack(boolean finishThis)
    {

        // Any exception, such as ClassNotFoundException from Class.forName, is printed and
        // swallowed. Steps already carried out before it stay done.
        try
        {

            // No recorded path: pages listed in tab_activitys end the process. Other pages go to
            // defaultPage when it names a class, and otherwise to the platform's default back
            // handling.
            if (jumpTrack.size() == 0)
            {
                // 默认跳转到首页，并关闭当前页
                String mainActivity = getClass().getName().toString();
                if (tab_activitys.contains(mainActivity))
                {
                    jumpTrack.clear();
                    System.exit(0);
                }
                else
                {
                    if (defaultPage != null && !defaultPage.equals(""))
                    {
                        goToPage(Class.forName(defaultPage), null, true);
                    }
                    else
                    {
                        Log.i("PageNav", "没有设置默认跳转页面，调用系统super.onBackPressed()方法");
                        super.onBackPressed();
                    }
                    if (finishThis)
                    {
                        this.finish();
                    }
                }

            }
            else
            {
                // Only the head record, the most recent jump, is consulted.
                String fromClass = jumpTrack.get(0).getFrom();
                String toClass = jumpTrack.get(0).getTo();
                boolean isFinished = jumpTrack.get(0).isFinished();
                Bundle data = null;
                // The data sent back is a copy of the next-older record's bundle, so goToPage
                // putting a trackId into it does not change the stored one. With a single record
                // it stays null, and goToPage then supplies an empty bundle.
                if (jumpTrack.size() > 1)
                {
                    data = new Bundle(jumpTrack.get(1).getData());
                }
                // A source recorded with an empty class name discards the whole path and goes to
                // the default page.
                if ("".equals(fromClass))
                {
                    jumpTrack.clear();

                    if (defaultPage != null && !defaultPage.equals(""))
                    {
                        goToPage(Class.forName(defaultPage), data, true);
                    }
                    else
                    {
                        Log.i("PageNav", "没有设置默认跳转页面，也调用系统super.onBackPressed()方法");
                        super.onBackPressed();
                    }
                }
                else
                {
                    // 如果当前Activity没有关闭,就直接关闭,并移除记录 ,否则就向原来的Activity跳转
                    if (isFinished)
                    {
                        // The source page was finished when the jump was made, so it is recreated.
                        // When its class differs from this page's class, goToPage finds it as the
                        // head's from and unwinds records instead of adding one.
                        goToPage(Class.forName(fromClass), data, true);
                    }
                    else if (jumpTrack.get(0).getFromActivity() != null
                            && !jumpTrack.get(0).getFromActivity().isFinishing())
                    {
                        // The source is still alive, so the head record is dropped and this page
                        // finishes, uncovering the source below it.
                        jumpTrack.remove(0);
                        BaseFragmentActivity.this.finish();
                    }
                    else
                    {
                        // The source reference is missing or already finishing, so it is recreated
                        // as in the finished case.
                        goToPage(Class.forName(fromClass), data, true);
                    }
                }

                // finishThis finishes this page in every outcome of this branch, in addition to
                // any finish done above.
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
        // The back runs sleepTimes ms later on the UI thread, which is not blocked meanwhile. A
        // negative value skips the wait.
        if (sleepTimes >= 0)
        {
            // uiHandler runs the posted Runnable itself, so the delayed back does not pass through
            // onUIHandleMessage.
            uiHandler.postDelayed(new Runnable()
            {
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

    public BaseFragmentActivity self;

    @Override
    protected void onDestroy()
    {
        self = null;
        super.onDestroy();
    }

    /**
     * 
     * 设置目标Activity的引用
     * 
     * @param trackId
     * @param fromActivity
     */
    private void doSetToActivity(long trackId, BaseFragmentActivity fromActivity)
    {

        // Stores the new activity as toActivity of the first record with this id. When no record
        // matches, nothing changes.
        for (JumpTrackAndData jta : jumpTrack)
        {
            if (jta.getTrackId() == trackId)
            {
                jta.setToActivity(fromActivity);
                break;
            }
        }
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
        private BaseFragmentActivity fromActivity;

        // to Activity id
        private String to;

        // to Activity class
        private BaseFragmentActivity toActivity;

        // 传递的数据
        private Bundle data;

        // 跳转页面是否需要关闭
        private boolean isFinished;

        /**
         * One jump in the path. As a non-static inner class, each record also refers to the
         * activity that created it. toActivity starts null and is filled in by doSetToActivity
         * when the target's onCreate runs.
         */
        public JumpTrackAndData(long trackId, String from, BaseFragmentActivity fromActivity, String to, Bundle data,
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

        public String getFrom()
        {
            return from;
        }

        public void setFrom(String from)
        {
            this.from = from;
        }

        public BaseFragmentActivity getFromActivity()
        {
            return fromActivity;
        }

        public void setFromActivity(BaseFragmentActivity fromActivity)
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

        public BaseFragmentActivity getToActivity()
        {
            return toActivity;
        }

        public void setToActivity(BaseFragmentActivity toActivity)
        {
            this.toActivity = toActivity;
        }
    }

    /**
     * A second handler that forwards every message to onUIHandleMessage. The delayed doBack posts
     * its Runnable here.
     */
    protected Handler uiHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            onUIHandleMessage(msg);
        }
        
    };

    protected void onUIHandleMessage(Message msg)
    {

    }

    /**
     * Finishes every activity referenced by any record, clears the shared path and then finishes
     * this page, even when this page is not in the path.
     */
    public void Close()
    {

        for (JumpTrackAndData j : jumpTrack)
        {
            if (j.getFromActivity() != null)
            {
                j.getFromActivity().finish();
            }
            if (j.getToActivity() != null)
            {
                j.getToActivity().finish();
            }
        }
        jumpTrack.clear();
        finish();
    }

    /**
     * Builds an adapter with rowNum placeholder rows. The from and to arrays are empty, so
     * SimpleAdapter binds no data and each row is just an inflated layoutRes. For example, rowNum
     * 3 shows three copies of the layout, and zero or less shows an empty list.
     */
    protected void showList(int rowNum, int layoutRes, int listViewId)
    {
        ListView lv;
        // listViewId must name a ListView in the content view, because the lookup result is used
        // without a null check.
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

    /**
     * Fragment专用的动态刷新
     * 
     * @param view
     */
    protected void showList(int rowNum, int layoutRes, int listViewId, View view)
    {
        // With a view, such as a fragment's root, the ListView is looked up inside that view;
        // otherwise it is looked up in the activity's content view. Rows are built as in the
        // three-argument version.
        ListView lv;
        if (view == null)
        {
            lv = (ListView) findViewById(listViewId);
        }
        else
        {
            lv = (ListView) view.findViewById(listViewId);
        }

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

    /**
     * 显示Toast提示信息
     * 
     * @param message
     */
    public void showToast(CharSequence message)
    {
        // One Toast is created lazily and reused, so a new message replaces the text of the one
        // showing instead of queuing another. It always uses LENGTH_LONG.
        if (mToast == null)
        {
            mToast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        }
        else
        {
            mToast.setText(message);
        }
        mToast.show();
    }

    public void showToast(int resourseId)
    {
        // Resolves the string resource and shows it through the shared toast.
        String str = getResources().getString(resourseId);
        showToast(str);
    }

    private Toast mToast;
}
