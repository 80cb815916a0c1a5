/*
 * Lists the user's word-learning textbooks, fetched with CallService.getWordLearn under the code
 * "5262", and opens TeachMatrielDetailActivity for a tapped entry. initControl wires the
 * pull-to-refresh list and issues the first request, and both pull directions clear the list and
 * reload it in full. successCallBack and failCallBack receive the results, stop the refresh
 * spinner and record in Network whether the last request failed; onResume uses that flag to retry.
 * Pressing back asks for confirmation, then clears stored login data and exits the whole app.
 */
package com.pellaro.bw.recitewoedl.activity;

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
import com.pellaro.bw.student.activity.TeachMatrielDetailActivity;
import com.pellaro.bw.utils.SavePreferences;
import com.pellaro.bw.utils.Tools;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * @Title 背单词
 * 
 */
public class ReciteWordsAcitvity extends BaseActivity {
    private PullToRefreshListView mPullRefreshListView;
    private Gson gson = new Gson();
    private TeachMatrielStudyAdapter matrielStudyAdapter;// 教材
    private List<TeachMatrielStudyModel> matrielStudyModels;// 教材（数据集合）
    private ListView lv_workflow_waitme__wait;// ListView（显示对象）
    private TextView tv_top;
    private MyApp myApp;
    private int Network = 0;// 0成功 1失败

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_textbook_study);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void successCallBack(String method, int status, String data) {
        // The spinner is stopped first so it ends for every status, including statuses that fall
        // to the default case and change nothing.
        mPullRefreshListView.onRefreshComplete();
        switch (status) {
            case 100:
                Network = 0;
                Type type = new TypeToken<List<TeachMatrielStudyModel>>() {
                }.getType();
                // A "[]" reply empties the list; any other reply is appended and a fresh adapter
                // is set on the ListView. Appending works as a replace because the pull handlers
                // clear matrielStudyModels before they request.
                List<TeachMatrielStudyModel> _temp = gson.fromJson(data, type);
                if (data.equals("[]")) {
                    if (matrielStudyModels == null) {
                        matrielStudyModels = new ArrayList<TeachMatrielStudyModel>();
                    } else {
                        matrielStudyModels.clear();
                    }
                    mPullRefreshListView.onRefreshComplete();
                    if (matrielStudyAdapter != null) {
                        matrielStudyAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (matrielStudyModels == null) {
                        matrielStudyModels = new ArrayList<TeachMatrielStudyModel>();
                    }
                    matrielStudyModels.addAll(_temp);
                    matrielStudyAdapter = new TeachMatrielStudyAdapter(this, matrielStudyModels);
                    // 添加并且显示
                    lv_workflow_waitme__wait.setAdapter(matrielStudyAdapter);
                    matrielStudyAdapter.notifyDataSetChanged();
                }
                break;
            case 103: // 等于该code，告知用户没有记录。

                // Like an empty reply, this clears the list and refreshes the current adapter if
                // there is one; Network is left as it was.
                if (matrielStudyModels == null) {
                    matrielStudyModels = new ArrayList<TeachMatrielStudyModel>();
                } else {
                    matrielStudyModels.clear();
                }
                mPullRefreshListView.onRefreshComplete();
                if (matrielStudyAdapter != null) {
                    matrielStudyAdapter.notifyDataSetChanged();
                }
                break;
            default:

                break;
        }
    }

    @Override
    public void failCallBack(String method, String error) {
        // Marks the failure so the next onResume repeats the request.
        Network = 1;
        mPullRefreshListView.onRefreshComplete();
        Tools.showToast(ReciteWordsAcitvity.this, error);
    }

    @Override
    public void initControl() {
        // myApp supplies the user id for every request; onResume fetches it again before retrying.
        myApp = (MyApp) getApplication();
        tv_top = (TextView) findViewById(R.id.tv_top);
        tv_top.setText("背单词");
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_teachMatrielStudy);
        // 设置刷新模式
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置下啦监听
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // 下拉
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Both directions restore Mode.BOTH, clear the shown list at once so old rows
                // vanish while loading, and request the whole list again. Pulling up therefore
                // reloads the list rather than fetching a next page.
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

                if (matrielStudyModels == null) {
                    matrielStudyModels = new ArrayList<TeachMatrielStudyModel>();
                } else {
                    matrielStudyModels.clear();
                }
                if (matrielStudyAdapter != null) {
                    matrielStudyAdapter.notifyDataSetChanged();
                }

                CallService.getWordLearn(ReciteWordsAcitvity.this, myApp.getUserId_2(),"5262", baseHanlder, true);

            }

            // 上拉
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

                if (matrielStudyModels == null) {
                    matrielStudyModels = new ArrayList<TeachMatrielStudyModel>();
                } else {
                    matrielStudyModels.clear();
                }
                if (matrielStudyAdapter != null) {
                    matrielStudyAdapter.notifyDataSetChanged();
                }
                CallService.getWordLearn(ReciteWordsAcitvity.this, myApp.getUserId_2(), "5262",baseHanlder, true);

            }

        });

        // ListView（展示对象）
        lv_workflow_waitme__wait = mPullRefreshListView.getRefreshableView();
        // 为listview添加对应条目的点击事件
        lv_workflow_waitme__wait.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Positions are taken as one ahead of matrielStudyModels indexes, so position 1 reads
            // index 0. The chosen model is passed to the detail screen as a JSON string under
            // "selectItem".
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //根据位置得到相应的item
                TeachMatrielStudyModel model = matrielStudyModels.get(position - 1);
                Intent _intent = new Intent(ReciteWordsAcitvity.this, TeachMatrielDetailActivity.class);
                // 将选中的item传递给目标activity
                _intent.putExtra("selectItem", JSON.toJSONString(model));
                startActivity(_intent);
            }
        });

        // 获得数据
        CallService.getWordLearn(ReciteWordsAcitvity.this, myApp.getUserId_2(), "5262",baseHanlder, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press of a hold (repeat count 0) opens the dialog. Confirming clears
        // the stored login info and date, logs any error from that, then finishes every tracked
        // activity and exits the app. The method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            try {
                Tools.showDialog(this, "提示", "确定退出吗？", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            SavePreferences.setLoginInfo(ReciteWordsAcitvity.this, "");
                            SavePreferences.setUDate(ReciteWordsAcitvity.this, "");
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
        return false;
    }

    @Override
    protected void onResume() {
        // Retries the word-list request only when the last request failed; an earlier successful
        // load is not refreshed on return.
        if (Network == 1) {
            myApp = (MyApp) getApplication();
            CallService.getWordLearn(this, myApp.getUserId_2(), "5262",baseHanlder, true);
        }
        super.onResume();
    }
}
