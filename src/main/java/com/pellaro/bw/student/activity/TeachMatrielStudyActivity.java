/*
 * Shows the signed-in user's textbook study items in a pull-to-refresh list and opens a detail
 * screen for a tapped item. initControl wires up the list and sends the first request through
 * CallService. The reply comes back in successCallBack or failCallBack, which fill or empty the
 * one list that the adapter also holds. A pull in either direction clears that list and fetches
 * the whole set again. A failed request makes onResume fetch once more when the screen comes back.
 */
package com.pellaro.bw.student.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.manager.BaseActivityManager;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.student.Adapter.TeachMatrielStudyAdapter;
import com.pellaro.bw.student.Model.TeachMatrielStudyModel;
import com.pellaro.bw.utils.SavePreferences;
import com.pellaro.bw.utils.Tools;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 教材学习
 */
public class TeachMatrielStudyActivity extends BaseActivity {

    private TextView tv_top;
    private PullToRefreshListView mPullRefreshListView;
    private TeachMatrielStudyAdapter matrielStudyAdapter;
    private ListView lv_workflow_waitme__wait;
    private MyApp myApp;
    /**
     * The adapter holds this same instance, so once the adapter exists the list is cleared and
     * filled in place rather than replaced.
     */
    private List<TeachMatrielStudyModel> matrielStudyModels;
    private Gson gson = new Gson();
    /**
     * Stays 1 until the first non-empty reply creates the adapter, then becomes 2 so later replies
     * only notify it.
     */
    private int time = 1;// 标识
    /**
     * Set to 1 by failCallBack and back to 0 only by a status-100 reply; onResume fetches again
     * while it is 1.
     */
    private int Network = 0;// 标识时候请求成功

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, so any view lookup done during the base
        // class's setup already finds this layout's views.
        this.setContentView(R.layout.activity_textbook_study);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void successCallBack(String method, int statusCode, String responseContent) {
        // Every reply stops the refresh spinner first, whatever its status.
        mPullRefreshListView.onRefreshComplete();
        switch (statusCode) {
            case 100: {
                Network = 0;
                // Status 100 carries a JSON array of items. The text is parsed before the empty
                // check, and a reply of exactly "[]" only empties the list.
                Type type = new TypeToken<List<TeachMatrielStudyModel>>() {}.getType();
                List<TeachMatrielStudyModel> newMatrielStudyModels = gson.fromJson(responseContent, type);
                if (responseContent.equals("[]")) {
                    if (matrielStudyModels == null) {
                        matrielStudyModels = new ArrayList<TeachMatrielStudyModel>();
                    }
                    else {
                        matrielStudyModels.clear();
                    }
                    mPullRefreshListView.onRefreshComplete();
                    if (matrielStudyAdapter != null) {
                        matrielStudyAdapter.notifyDataSetChanged();
                    }
                    break;
                }
                if (matrielStudyModels == null) {
                    matrielStudyModels = new ArrayList<TeachMatrielStudyModel>();
                }
                // Items are appended. Both pull handlers clear the list before they request, so a
                // 3-item reply after a pull leaves exactly 3 rows.
                matrielStudyModels.addAll(newMatrielStudyModels);
                // The adapter is created once, on the first non-empty reply. If the earlier
                // replies are "[]", it stays null and the null checks above skip notifying it.
                if (time == 1) {
                    matrielStudyAdapter = new TeachMatrielStudyAdapter(TeachMatrielStudyActivity.this, matrielStudyModels);
                    lv_workflow_waitme__wait.setAdapter(matrielStudyAdapter);
                    time = 2;
                }
                matrielStudyAdapter.notifyDataSetChanged();
                break;
            }
            // Status 103 is handled as no data: the list is emptied and the adapter refreshed if
            // it exists. Any other status only stops the spinner.
            case 103: {
                if (matrielStudyModels == null) {
                    matrielStudyModels = new ArrayList<TeachMatrielStudyModel>();
                }
                matrielStudyModels.clear();
                mPullRefreshListView.onRefreshComplete();
                if (matrielStudyAdapter != null) {
                    matrielStudyAdapter.notifyDataSetChanged();
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void failCallBack(String method, String errorStr) {
        // This flag makes onResume send the request again when the screen returns.
        Network = 1;
        mPullRefreshListView.onRefreshComplete();
        Tools.showToast(this, errorStr);
    }

    @Override
    public void initControl() {
        myApp = (MyApp) getApplication();
        tv_top = (TextView) findViewById(R.id.tv_top);
        tv_top.setText("教材学习");
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_teachMatrielStudy);
        // BOTH allows pulling down and pulling up. The two handlers below run the same full
        // reload, clearing the rows first so the reply fills an empty list.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                if (matrielStudyModels == null) {
                    matrielStudyModels = new ArrayList<TeachMatrielStudyModel>();
                }
                else {
                    matrielStudyModels.clear();
                }
                if (null != matrielStudyAdapter) {
                    matrielStudyAdapter.notifyDataSetChanged();
                }
                CallService.getTextbookLearn(TeachMatrielStudyActivity.this, myApp.getUserId_2(), baseHanlder, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                if (matrielStudyModels == null) {
                    matrielStudyModels = new ArrayList<TeachMatrielStudyModel>();
                }
                else {
                    matrielStudyModels.clear();
                }
                if (null != matrielStudyAdapter) {
                    matrielStudyAdapter.notifyDataSetChanged();
                }
                CallService.getTextbookLearn(TeachMatrielStudyActivity.this, myApp.getUserId_2(), baseHanlder, true);
            }
        });
        lv_workflow_waitme__wait = mPullRefreshListView.getRefreshableView();
        lv_workflow_waitme__wait.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tap position is shifted down by one, so position 1 maps to list index 0; the
                // row at position 0 is not a data item.
                TeachMatrielStudyModel matrielStudyModel = matrielStudyModels.get(position - 1);
                Intent intent = new Intent(TeachMatrielStudyActivity.this, TeachMatrielDetailActivity.class);
                // The tapped item goes to the detail screen as a JSON string under the
                // "selectItem" key.
                intent.putExtra("selectItem", JSON.toJSONString(matrielStudyModel));
                startActivity(intent);
            }
        });
        // Initial load. The reply arrives later through successCallBack or failCallBack.
        CallService.getTextbookLearn(TeachMatrielStudyActivity.this, myApp.getUserId_2(), baseHanlder, true);

    }

    /**
     * 键盘事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event opens the exit dialog; auto-repeats are skipped. Confirming
        // wipes the stored login info and date, then finishes all activities and exits.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            try {
                Tools.showDialog(TeachMatrielStudyActivity.this, "提示", "确定退出吗？", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            SavePreferences.setLoginInfo(TeachMatrielStudyActivity.this, "");
                            SavePreferences.setUDate(TeachMatrielStudyActivity.this, "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        BaseActivityManager.finishAll();
                        BaseActivityManager.exit(getApplicationContext());
                    }
                }, "取消", null);

            } catch (Exception e) {

            }
        }
        // False is returned for every key, so this override never reports a key as handled.
        return false;
    }

    @Override
    protected void onResume() {
        // Sends the request again only when the last one failed.
        if (Network == 1) {
            myApp = (MyApp) getApplication();
            CallService.getTextbookLearn(TeachMatrielStudyActivity.this, myApp.getUserId_2(), baseHanlder,
                    true);
        }
        super.onResume();
    }
}
