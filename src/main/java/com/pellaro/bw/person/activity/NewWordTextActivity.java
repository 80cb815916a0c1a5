/*
 * Shows the current user's new words in a list fragment. initControl wires the views, then asks
 * CallService for the user's words using the saved userId, and the base class delivers the reply
 * to successCallBack or failCallBack. A successful reply is parsed into newWordsData, which the
 * inner adapter reads on every call, and either the list or the empty view is shown. A failure
 * shows the retry view, whose refresh button repeats the same request. Tapping a row opens
 * WordDetailsActivity with the row index and the whole list serialized to JSON.
 */
package com.pellaro.bw.person.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.pellaro.bw_style.view.NoDataViewBW;
import cn.com.pellaro.bw_style.view.NoInternetView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.pellaro.base.activity.BaseFragment;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.model.NewWordsText;
import com.pellaro.bw.student.activity.WordDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 新单词
 */
public class NewWordTextActivity extends BaseFragment implements View.OnClickListener {

    private myAdapter adapter;
    /**
     * Replaced as a whole on each successful reply rather than changed in place. The adapter reads
     * this field directly, so reassigning it and calling notifyDataSetChanged is enough to refresh
     * the list.
     */
    private List<NewWordsText> newWordsData;
    private ListView lv_contents;
    private Context context;
    private LinearLayout btn_cancel;
    private Gson gson = new Gson();
    private NoDataViewBW no_data;
    private NoInternetView noInternet;
    String userId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout. initControl looks views up through getView(), so it must run
        // after this method has returned the inflated view.
        View v = inflater.inflate(R.layout.activity_new_word_text, container, false);
        return v;
    }

    /**
     *1：表示暂无内容
     *2：表示有内容
     * @param number
     */
    private void showView(int number) {
        // Any value other than 1 or 2 leaves both views as they are. Neither case touches the
        // no-internet view, which successCallBack hides separately.
        switch (number) {
            case 1:

                //缺省页
                lv_contents.setVisibility(View.GONE);
                no_data.setVisibility(View.VISIBLE);
                break;
            case 2:

                lv_contents.setVisibility(View.VISIBLE);
                no_data.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void initControl() {
        context = getActivity();
        no_data = (NoDataViewBW) getView().findViewById(R.id.no_data);
        // Starts empty, so the adapter reports zero rows until the first successful reply arrives.
        newWordsData = new ArrayList<NewWordsText>();
        lv_contents = (ListView) getView().findViewById(R.id.lv_contents);
        btn_cancel = (LinearLayout) getView().findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        adapter = new myAdapter();
        lv_contents.setAdapter(adapter);
        lv_contents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent(getActivity(),WordDetailsActivity.class);
                intent.putExtra("fromType",WordDetailsActivity.fromWordIndex);
                intent.putExtra("index", arg2);
                // The details screen receives the full list plus the tapped position, for example
                // index 2 of a five-word list, rather than only the tapped word.
                intent.putExtra("wordsData", gson.toJson(newWordsData));
                startActivity(intent);
            }
        });
        // If no userId was ever saved this is null, and it is passed to the request unchanged.
        userId = PreferencesUtil.getPreferenceData(context, "userId", null);
        CallService.getNewWordsByUser(context, baseHanlder, userId, true);
        noInternet = (NoInternetView) getView().findViewById(R.id.no_intent);
        noInternet.setRefresh(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //重新请求
                CallService.getNewWordsByUser(context, baseHanlder, userId, true);
            }
        });
    }

    @Override
    public void successCallBack(String method, int status, String data) {
        Log.e("new words", data);
        if (status == 100) {
            if ("findnewwords".equals(method)) {
                noInternet.setVisibility(View.GONE);
                // An empty JSON array or an empty body counts as no content. For example, "[]"
                // shows the no-data view, while a non-empty array is parsed and listed.
                if (!"[]".equals(data) && !"".equals(data)) {
                    showView(2);
                    newWordsData = JSON.parseArray(data, NewWordsText.class);
                    adapter.notifyDataSetChanged();

                } else {
                    showView(1);

                }
            }
        }
    }

    @Override
    public void failCallBack(String method, String error) {
        // On any failed request, the retry view replaces both the list and the empty view.
        noInternet.setVisibility(View.VISIBLE);
        no_data.setVisibility(View.GONE);
        lv_contents.setVisibility(View.GONE);
    }


    private class Holder {
        TextView iv_detail,tv_artitle_name;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }


    public class myAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return newWordsData.size();
        }

        @Override
        public Object getItem(int i) {
            return newWordsData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder ;
            // Rows are recycled. A new row inflates the item layout and stores a Holder in its
            // tag, and a reused row gets its TextViews back from that tag instead of searching the
            // layout again.
            if(view == null) {
                //优化显示
                holder = new Holder();
                view = LayoutInflater.from(context).inflate(R.layout.item_new_word_text, null);
                holder.tv_artitle_name = (TextView)view.findViewById(R.id.tv_artitle_name);
                view.setTag(holder);
                holder.iv_detail = (TextView)view.findViewById(R.id.iv_detail);
            } else {
                //重用
                holder = (Holder)view.getTag();
            }
            NewWordsText myWords = newWordsData.get(i);
            holder.iv_detail.setText(myWords.getMean());
            holder.tv_artitle_name.setText(myWords.getWords());
            return view;
        }
    }
}
