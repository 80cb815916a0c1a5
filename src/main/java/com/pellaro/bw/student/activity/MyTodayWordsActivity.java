/*
 * Shows a paged, pull-to-refresh list of the user's words of one type, fetched through CallService
 * and drawn by the inner adapter from the shared wordsData list. Pulling down or resuming resets
 * page to 1 and clears the list before fetching, while pulling up fetches the current page and
 * appends it. In successCallBack, lvBind parses the JSON reply, grows the list and advances page
 * when a full page arrives. A short or empty page switches the view to pull-down only. Tapping a
 * row opens WordDetailsActivity with the whole list serialised as JSON.
 */
package com.pellaro.bw.student.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.util.AlertUtil;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.model.TodayWords;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyTodayWordsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private myAdapter adapter;
    private LinearLayout btn_cancel;
    private Context context;
    private LinearLayout ll_no_list;
    private ListView lv_mywords_ci;
    private LinearLayout lv_refresh;
    private PullToRefreshListView mPullRefreshListView;

    /**
     * Read from preferences in initControl; it is null if never stored and is sent as-is with each
     * request.
     */
    private String userId;
    private List<TodayWords> wordsData = new ArrayList<TodayWords>();
    /**
     * Next page to request, starting at 1; lvBind increments it only after a reply of at least
     * pageSize words.
     */
    private int page = 1;
    private int pageSize = 10;
    private Gson gson = new Gson();
    /**
     * Taken from the "wordType" extra; 1, 2 and 3 set the title, while other values keep the
     * layout's title but are still sent with the request.
     */
    private int wordType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_today_words);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initControl() {
        context = this;
        userId = PreferencesUtil.getPreferenceData(context, "userId", null);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_contents);
        // BOTH allows pull-down to reload and pull-up to load the next page; lvBind narrows this
        // to PULL_FROM_START once no more pages remain.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        TextView tv_title = (TextView) findViewById(R.id.tv_title);

        ll_no_list = (LinearLayout) findViewById(R.id.ll_no_list);
        btn_cancel = (LinearLayout) findViewById(R.id.btn_cancel);
        lv_refresh = (LinearLayout) findViewById(R.id.lv_refresh);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (bundle != null) {
            wordType = bundle.getInt("wordType");
        }
        if (wordType == 1) {
            tv_title.setText("今日白词");
        }
        if (wordType == 2) {
            tv_title.setText("今日灰词");
        }
        if (wordType == 3) {
            tv_title.setText("今日黑词");
        }
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restores pull-up, which an earlier short page may have disabled, then clears the
                // list and notifies the adapter before requesting page 1.
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                wordsData.clear();
                page = 1;
                adapter.notifyDataSetChanged();
                doGetDate();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests the current page, which lvBind has already advanced, so the reply is
                // appended to the existing rows.
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                doGetDate();
            }
        });

        lv_mywords_ci = mPullRefreshListView.getRefreshableView();
        lv_mywords_ci.setOnItemClickListener(this);

        adapter = new myAdapter();
        lv_mywords_ci.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        // Every resume reloads from page 1 and clears the list first, so coming back to this
        // screen refetches instead of appending duplicate rows.
        page = 1;
        super.onResume();
        if (wordsData != null) {
            wordsData.clear();
            adapter.notifyDataSetChanged();
        }
        doGetDate();

    }

    @Override
    public void successCallBack(String method, int status, String data) {
        // Only replies for the todayWords method are handled: status 100 binds the data, while 101
        // and 102 end the refresh, disable pull-up and toast the returned text.
        if (method.equals("todayWords")) {
            if (status == 100) {


                lvBind(data);
                mPullRefreshListView.onRefreshComplete();
            }
            else if (status == 101) {
                mPullRefreshListView.onRefreshComplete();
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                AlertUtil.showToast(this, data);
            }
            else if (status == 102) {
                mPullRefreshListView.onRefreshComplete();
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                AlertUtil.showToast(this, data);
            }
        }
    }
    @Override
    public void failCallBack(String method, String error) {
        // Stops the refresh indicator for any method; page and mode stay unchanged, so the same
        // page can be pulled again.
        mPullRefreshListView.onRefreshComplete();
        AlertUtil.showToast(this, error);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, WordDetailsActivity.class);
        intent.putExtra("fromType", WordDetailsActivity.fromWordIndex);
        // The adapter position is reduced by one before it is sent as the index that goes with the
        // JSON of the whole list.
        intent.putExtra("index", position - 1);
        intent.putExtra("wordsData", gson.toJson(wordsData));
        startActivity(intent);
    }

    /**
     * description: 单词列表信息的绑定
     *
     * @param data
     */
    public void lvBind(String data) {
        java.lang.reflect.Type meetingype  = new TypeToken<List<TodayWords>>(){}.getType();
        // An empty string or "[]" adds nothing and stops pull-up without advancing page.
        if ("".equals(data) || "[]".equals(data)) {
            mPullRefreshListView.onRefreshComplete();
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        else {
            mPullRefreshListView.onRefreshComplete();
            // Example: with pageSize 10, a reply of 10 words moves page from 1 to 2 and keeps
            // pull-up; a reply of 4 words leaves page at 1 and switches to pull-down only.
            List<TodayWords> meetList = gson.fromJson(data, meetingype);
            if (meetList.size() < pageSize) {
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            else {
                page = page + 1;
            }
            wordsData.addAll(meetList);
        }
        // The placeholder and the list container are toggled on the accumulated list, not on the
        // last reply, so an empty later page keeps the earlier rows visible.
        if (wordsData.size() == 0) {
            ll_no_list.setVisibility(View.VISIBLE);
            lv_refresh.setVisibility(View.GONE);
        }
        else {
            ll_no_list.setVisibility(View.GONE);
            lv_refresh.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }
    
    /** 
    * description: 调用请求数据接口
    */
    public void doGetDate() {
            // Sends the current page and wordType fields; successCallBack acts only on replies
            // tagged todayWords.
            CallService.GetTodayWordsByType(context, userId, wordType, baseHanlder, page, pageSize, true);
    }

    class myAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return wordsData.size();
        }

        @Override
        public Object getItem(int position) {
            return wordsData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Rows are recycled: a view is inflated and its TextViews cached in a Holder only when
            // convertView is null, and otherwise the cached Holder is reused.
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_study_word, null);
                holder.tv_means = (TextView) convertView.findViewById(R.id.tv_means);
                holder.tv_words = (TextView) convertView.findViewById(R.id.tv_words);
                convertView.setTag(holder);
            }
            else {
                holder = (Holder) convertView.getTag();
            }
            TodayWords myWords = wordsData.get(position);
            holder.tv_words.setText(myWords.getWords());
            String wordMean = getWordMean(myWords.getWrongMeans());          
            holder.tv_means.setText(wordMean);
            return convertView;
        }
    }

    private class Holder {
        TextView tv_words;
        TextView tv_means;
    }
    /**
     * 单词释义转换
     *
     * @param temp
     * @return
     */
    public String getWordMean(String[] temp) {
        StringBuffer sb = new StringBuffer();
        for (String s : temp) {
            sb.append(s);
        }
        return sb.toString();
    }
}
