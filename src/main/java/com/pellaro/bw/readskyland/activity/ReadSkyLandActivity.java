/*
 * Lists the user's reading-space books in a pull-to-refresh list and opens a book's detail screen
 * when one is tapped. initControl wires the views, creates the image loader and sends the first
 * getReadSkyLand request, and pulling in either direction resends the same request. Replies arrive
 * in successCallBack, which replaces readSkyLandsData with the parsed JSON array and narrows the
 * refresh mode. failCallBack sets Network so that onResume resends the request. myAdapter reads
 * readSkyLandsData on every call, so replacing that field and notifying the adapter is enough to
 * redraw the list.
 */
package com.pellaro.bw.readskyland.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.model.ReadSkyLand;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 阅读空间
 */
public class ReadSkyLandActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private LinearLayout ll_back;
    private ListView lv_contents;
    private View v_news;
    private PullToRefreshListView mPullToRefreshListView;
    private Context context;
    private List<ReadSkyLand> readSkyLandsData;
    FinalBitmap fb;
    private MyApp app;
    /**
     * Threshold for pull-up: a status-100 reply holding fewer items than this switches pull-up
     * off.
     */
    private int pageSize = 10;
    private String userId;
    private myAdapter adapter;
    /**
     * Set to 1 after a failed request and back to 0 after a status-100 reply. onResume resends the
     * request while it is 1.
     */
    private int Network = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_read_sky_land);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initControl() {
        app = (MyApp) getApplication();
        readSkyLandsData = new ArrayList<ReadSkyLand>();
        context = this;
        v_news = findViewById(R.id.v_news);
        v_news.setOnClickListener(this);
        userId = app.getUserId_2();
        fb = FinalBitmap.create(context);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_contents);
        // Item clicks and the adapter go on the inner ListView, whose positions include the
        // pull-to-refresh header.
        lv_contents = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setMode(Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing and notifying before the request empties the list on screen until the
                // reply arrives.
                readSkyLandsData.clear();
                adapter.notifyDataSetChanged();
                CallService.getReadSkyLand(context, baseHanlder, userId, "5263", true);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // There is no paging: pull-up asks for the whole list again, whose reply replaces
                // it and ends the refresh.
                mPullToRefreshListView.setMode(Mode.BOTH);
                CallService.getReadSkyLand(context, baseHanlder, userId, "5263", true);
            }
        });
        lv_contents.setOnItemClickListener(this);
        CallService.getReadSkyLand(context, baseHanlder, userId, "5263", true);
        // The pull-down listener above calls adapter.notifyDataSetChanged, so it relies on this
        // assignment having happened before any pull.
        adapter = new myAdapter();
        lv_contents.setAdapter(adapter);
        Log.e("im", "initControl");
    }

    @Override
    public void successCallBack(String method, int status, String data) {
        // Any reply ends the refresh; only status 100 is handled and clears the error flag.
        mPullToRefreshListView.onRefreshComplete();
        if (status == 100) {
            Network = 0;
            // Empty data leaves readSkyLandsData unchanged, which after a pull-down is the cleared
            // list, and switches pull-up off.
            if (data.equals("")) {
                mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
            }
            if (!data.equals("") && method.equals("getReadSkyLand")) {
                // The parsed list replaces the field rather than being appended to it, so each
                // reply shows only the items it carried.
                readSkyLandsData = JSON.parseArray(data, ReadSkyLand.class);
            }
            // For example, a reply of 7 books is under pageSize 10, so the mode drops to
            // PULL_FROM_START. With 10 or more books the mode set earlier stays, such as BOTH.
            if (readSkyLandsData.size() < pageSize) {
                mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void failCallBack(String method, String error) {
        // This flag is what lets onResume retry the request.
        Network = 1;
        mPullToRefreshListView.onRefreshComplete();
        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.v_news:
                intent = new Intent(this, NewsActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int postions, long l) {
        // the pull-to-refresh header occupies position 0
        ReadSkyLand readSkyLand =  readSkyLandsData.get(postions-1);
        Intent intent = new Intent(this, ReadBooksDetailActivity.class);
        // The detail screen receives the book id on its own and the whole item serialized as JSON
        // with fastjson.
        intent.putExtra("bookId",readSkyLand.getBookId());
        intent.putExtra("selectItem", JSON.toJSONString(readSkyLand));
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press, with repeat count 0, finishes the activity. Returning false
        // leaves every key, back included, unhandled by this method.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return false;
    }

    @Override
    protected void onResume() {
        // The request is retried on returning to the screen only when the last one failed. The
        // flag is cleared by the next status-100 reply, not here.
        if (Network == 1) {
            app = (MyApp) getApplication();
            CallService.getReadSkyLand(context, baseHanlder, userId, "5263", true);
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("im", "onDestroy");
    }

    /**
     * Caches a row's child views on the row through setTag, so recycled rows skip the findViewById
     * lookups.
     */
    private class Holder {
        ImageView iv_books;
        TextView tv_books_biaoti;
        ProgressBar books_progressBar;
        TextView tv_books_ciliang;
        ImageView iv_books_suo;
        TextView tv_books_num3;
        LinearLayout ll_books_hhb;
        TextView tv_books_num1;
    }

    public class myAdapter extends BaseAdapter {
        /**
         * Each method reads the readSkyLandsData field at call time, so a list swapped in by
         * successCallBack is seen after notifyDataSetChanged.
         */
        public int getCount() {
            return readSkyLandsData.size();
        }

        public Object getItem(int position) {
            return readSkyLandsData.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A null convertView means a fresh row, so the layout is inflated and its views are
            // cached. Otherwise the holder stored in the tag is reused.
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_books_fenlei, null);
                holder.iv_books = (ImageView) convertView.findViewById(R.id.iv_books);
                holder.tv_books_biaoti = (TextView) convertView.findViewById(R.id.tv_books_biaoti);
                holder.books_progressBar = (ProgressBar) convertView.findViewById(R.id.books_progressBar);
                holder.tv_books_ciliang = (TextView) convertView.findViewById(R.id.tv_books_ciliang);
                holder.iv_books_suo = (ImageView) convertView.findViewById(R.id.iv_books_suo);
                holder.tv_books_num3 = (TextView) convertView.findViewById(R.id.tv_books_num3);
                holder.tv_books_num1 = (TextView) convertView.findViewById(R.id.tv_books_num1);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            ReadSkyLand readSkyLand =readSkyLandsData.get(position);
            String choiceAddress = PreferencesUtil.getPreferenceData(context,"choice_adress",null) ;
            // The image URL is the http string resource, followed by the address saved under the
            // choice_adress preference, followed by the book's picture path.
            String url = context.getResources().getString(R.string.http)+choiceAddress+readSkyLand.getPicture();
            holder.tv_books_biaoti.setText(readSkyLand.getBookName());
            holder.tv_books_ciliang.setText("总量:");
            holder.tv_books_num3.setText(readSkyLand.getProgress() +"%");
            holder.tv_books_num1.setText(readSkyLand.getPaperNum());
            // getProgress must return a plain integer string here, or parseInt throws
            // NumberFormatException.
            holder.books_progressBar.setProgress(Integer.parseInt(readSkyLand.getProgress()));
            if (url != null && !"".equals(url)) {
                // The fail image is configured before display, so a failed load shows person_down.
                fb.configLoadfailImage(R.drawable.person_down);
                fb.display(holder.iv_books, url);
            } else {
                holder.iv_books.setImageResource(R.drawable.person_down);
            }
            // Both branches set the visibility because a recycled row keeps its last state. A lock
            // value of 0 shows the lock icon, and any other value hides it.
            if(readSkyLand.getLock()==0){
                holder.iv_books_suo.setVisibility(View.VISIBLE);
            } else {
                holder.iv_books_suo.setVisibility(View.GONE);
            }

            return convertView;
        }
    }
}
