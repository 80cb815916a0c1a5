/*
 * Shows the user's study history as a list of time-stamped groups, each with a nested list of
 * books. initControl reads the user id from preferences and starts the stydyRecordnew request, and
 * the retry button on the no-internet view repeats it. successCallBack parses the JSON array into
 * StudyRecordList groups and attaches a mylistAdapter. That adapter gives each group row its own
 * myAdapter over the group's StudyRecord books. Tapping a book serializes it to JSON and opens a
 * detail screen chosen by its book type, while showView and failCallBack switch between the list,
 * the no-data view and the no-internet view.
 */
package com.pellaro.bw.person.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import cn.com.pellaro.bw_style.view.NoDataViewBW;
import cn.com.pellaro.bw_style.view.NoInternetView;

import com.alibaba.fastjson.JSON;
import com.pellaro.base.activity.BaseFragment;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.model.ReadSkyLand;
import com.pellaro.bw.model.StudyRecord;
import com.pellaro.bw.model.StudyRecordList;
import com.pellaro.bw.readskyland.activity.ReadBooksDetailActivity;
import com.pellaro.bw.student.activity.TeachMatrielDetailActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 类名：StudyRecordActivity
 * 功能：学习记录
 */
public class StudyRecordActivity extends BaseFragment implements View.OnClickListener {

    /**
     * Set in initControl from getActivity(); both adapters use it to inflate rows and read
     * preferences.
     */
    private Context context;
    /**
     * Shared image loader that myAdapter uses to load every book cover.
     */
    FinalBitmap fb;
    /**
     * Groups parsed from the last successful response; the outer adapter reads this field
     * directly, so replacing the list changes what it shows.
     */
    private List<StudyRecordList> studyListData;
    private List<StudyRecord> studyhis;
    private ListView lv_contents;
    private LinearLayout btn_cancel;
    /**
     * Read from preferences with null as the fallback, so it is null when no user id has been
     * stored, and it is passed as-is to every request.
     */
    String userId;
    private NoDataViewBW no_data;
    private NoInternetView noInternet;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.activity_study_record,container,false);

        return  view;
    }

    @Override
    public void initControl() {
        // Every lookup here goes through getView(), so this must run only after onCreateView has
        // returned the inflated layout.
        context=getActivity();
        no_data = (NoDataViewBW) getView().findViewById(R.id.no_data);
        studyListData=new ArrayList<>();
        studyhis=new ArrayList<>();
        lv_contents=(ListView)getView().findViewById(R.id.lv_contents);
        btn_cancel=(LinearLayout)getView().findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        fb = FinalBitmap.create(context);
        userId=PreferencesUtil.getPreferenceData(context,"userId",null);
        noInternet=(NoInternetView)getView().findViewById(R.id.no_intent);
        // Retry sends the same request as the first load, so the success or failure callback
        // decides again which view is visible.
        noInternet.setRefresh(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallService.stydyRecordnew(context, baseHanlder, userId, true);

            }
        });
        // The result comes back through baseHanlder to successCallBack or failCallBack.
        CallService.stydyRecordnew(context,baseHanlder,userId,true);

    }

    /**
     * Type 1 shows the empty-data view and type 2 shows the list, and both hide the no-internet
     * view; any other value leaves visibility unchanged.
     */
    private void showView(int type) {
        switch (type) {
            case 1:
                noInternet.setVisibility(View.GONE);
                lv_contents.setVisibility(View.GONE);
                no_data.setVisibility(View.VISIBLE);
                break;
            case 2:
                noInternet.setVisibility(View.GONE);
                lv_contents.setVisibility(View.VISIBLE);
                no_data.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 请求成功回调函数
     */
    @Override
    public void successCallBack(String method, int actionId, String response) {
        // Only action 100 is handled; other action ids are ignored.
        switch (actionId) {
            case 100:
                // An empty body or an empty JSON array counts as "no data" and shows the empty
                // view, whatever the method name is.
                if (!response.equals("") && !response.equals("[]")) {
                    showView(2);
                    // For any other method name the previous studyListData is kept, which starts
                    // as an empty list.
                    if (method.equals("stydyRecordnew")) {
                        studyListData= JSON.parseArray(response,StudyRecordList.class);
                    }
                    // A fresh adapter is attached on each success instead of notifying the old
                    // one.
                    mylistAdapter myAdapter=new mylistAdapter();
                    lv_contents.setAdapter(myAdapter);

                } else {
                    showView(1);
                }
                break;
            default:
                break;
        }
    }

    /***************************************************
     *方法名 failCallBack
     *功能： 请求失败回调函数
     *参数：@param method
     *参数：@param error
     ****************************************************/
    @Override
    public void failCallBack(String method, String error) {
        // Any failure shows the no-internet view and hides the other two, whatever the method or
        // error.
        noInternet.setVisibility(View.VISIBLE);
        no_data.setVisibility(View.GONE);
        lv_contents.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        switch (i) {

        }
    }

    /**
     * Outer adapter with one row per StudyRecordList group; item ids are simply positions.
     */
    public class mylistAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return studyListData.size();
        }

        @Override
        public Object getItem(int position) {
            return studyListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Holder pattern: a newly inflated row stores its views in its tag, and a recycled row
            // gets them back from the tag without calling findViewById again.
            ListViewHolder newHolder;
            if (null == convertView) {
                newHolder = new ListViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_books_fenlei1, null);
                newHolder.tv_showtime = (TextView) convertView.findViewById(R.id.tv_showtime);
                newHolder.lv_study_data = (ListView) convertView.findViewById(R.id.lv_study_data);
                convertView.setTag(newHolder);
            }else {
                newHolder = (ListViewHolder) convertView.getTag();
            }
            final StudyRecordList item=studyListData.get(position);
            List<StudyRecord> books=item.getBooks();
            newHolder.tv_showtime.setText(item.getTime());
            // A new inner adapter is built on every bind, so a recycled row's nested list always
            // shows the current group's books.
            myAdapter adapter=new myAdapter(books);
            newHolder.lv_study_data.setAdapter(adapter);
            // The listener is replaced on each bind and captures this group's books list, so a tap
            // indexes the right group.
            newHolder.lv_study_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    String selectItem="";
                    Intent intent=null;
                    StudyRecord model=books.get(position);
                    // For type "5262" the record itself is sent after fileUrl is copied into
                    // picture and wordCount into wordNum.
                    if ("5262".equals(model.getBookType())) {
                        model.setPicture(model.getFileUrl());
                        model.setWordNum(model.getWordCount() );
                        selectItem=JSON.toJSONString(model);
                        intent = new Intent(getActivity(), TeachMatrielDetailActivity.class);
                    } else if ("5263".equals(model.getBookType())) {
                        ReadSkyLand land=new ReadSkyLand();
                        land.setBookId(model.getBookId());
                        land.setBookName(model.getBookName());
                        land.setBookType(model.getBookType());
                        land.setBookType2(model.getBookType2());
                        land.setGapDay(model.getGapDay());
                        land.setLock(model.getLock());
                        land.setPaperNum(model.getPaperCount());
                        land.setPicture(model.getFileUrl());
                        land.setProgress(model.getProgress());
                        selectItem=JSON.toJSONString(land);
                        intent = new Intent(getActivity(), ReadBooksDetailActivity.class);
                        intent.putExtra("bookId", model.getBookId());
                    }
                    // Any other book type leaves intent null, so the tap does nothing.
                    if (intent == null) {
                        return;
                    }
                    intent.putExtra("selectItem",selectItem);
                    getActivity().startActivity(intent);
                }
            });

            return convertView;
        }
    }
    /**
     * Inner adapter over one group's books; its constructor is private, so mylistAdapter passes
     * the list in when it binds a row.
     */
    public class myAdapter extends BaseAdapter {

        private List<StudyRecord> studyCoedsData;
        private myAdapter(List<StudyRecord> temp){
            studyCoedsData=temp;
        }
        @Override
        public int getCount() {
            return studyCoedsData.size();
        }
        @Override
        public Object getItem(int position) {
            return studyCoedsData.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 加载布局
            Holder holder = null;
            if (null == convertView) {
                holder = new Holder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_books_studyhistory, null);
                holder.iv_book_name = (ImageView) convertView.findViewById(R.id.iv_book_name);
                holder.word_quantity = (TextView) convertView.findViewById(R.id.word_quantity);
                holder.book_name = (TextView) convertView.findViewById(R.id.book_name);
                holder.word_know_num = (TextView) convertView.findViewById(R.id.word_know_num);
                holder.learning_progress = (ProgressBar) convertView.findViewById(R.id.learning_progress);
                holder.tv_books_num3 = (TextView) convertView.findViewById(R.id.tv_books_num3);
                convertView.setTag(holder);
            }else {
                holder = (Holder) convertView.getTag();
            }
            final StudyRecord studyRecord = studyCoedsData.get(position);
            // The cover URL is the R.string.http value, then the stored "choice_adress"
            // preference, then the record's fileUrl; if the preference is missing, string
            // concatenation inserts the text "null".
            String choiceAddress= PreferencesUtil.getPreferenceData(context,"choice_adress",null);
            String url = context.getResources().getString(R.string.http) + choiceAddress + studyRecord.getFileUrl();
            if (url != null && !"".equals(url)) {
                // The fallback image is shown when the load fails.
                fb.configLoadfailImage(R.drawable.person_down);
                fb.display(holder.iv_book_name, url);
            } else {
                holder.iv_book_name.setImageResource(R.drawable.person_down);
            }
            // Type "5262" shows the word count, the black-grey-white count and the progress;
            // word_know_num is made visible again because a recycled row may have been hidden by
            // the "5263" branch.
            if ("5262".equals(studyRecord.getBookType())) {
                holder.book_name.setText(studyRecord.getBookName());
                holder.word_quantity.setText("词量："+studyRecord.getWordCount());
                holder.word_know_num.setText("黑灰白："+studyRecord.getBGWWord()+"");
                holder.tv_books_num3.setText(studyRecord.getProgress()+"%");
                holder.word_know_num.setVisibility(View.VISIBLE);
                holder.learning_progress.setProgress(Integer.valueOf(studyRecord.getProgress()));
            } else if ("5263".equals(studyRecord.getBookType())) {
                holder.book_name.setText(studyRecord.getBookName());
                holder.word_quantity.setText("总量："+studyRecord.getPaperCount());
                holder.word_know_num.setVisibility(View.GONE);
                holder.tv_books_num3.setText(studyRecord.getProgress()+"%");
                holder.learning_progress.setProgress(Integer.valueOf(studyRecord.getProgress()));
            }
            return convertView;
        }
    }

    /**
     * Cached views of one inner book row.
     */
    private class Holder{
        ImageView iv_book_name;
        TextView word_quantity;
        TextView book_name;
        TextView word_know_num;
        ProgressBar learning_progress;
        TextView tv_books_num3;
    }
    /**
     * Cached views of one outer group row: the time label and its nested list.
     */
    private  class ListViewHolder{
        TextView tv_showtime;
        ListView lv_study_data;
    }
}
