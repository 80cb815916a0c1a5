/*
 * Shows a user's study history as a list of time-grouped sections, each holding a nested list of
 * books. initControl reads the stored userId and requests the records through CallService with
 * baseHanlder. The reply arrives in successCallBack or failCallBack, which switch between the
 * list, a no-data view and a no-internet view that offers a retry. The parsed groups in
 * studyListData feed mylistAdapter, whose rows each build a myAdapter for that group's books.
 * Tapping a book opens a detail screen chosen by its book type.
 */
package com.pellaro.bw.newui;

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
import com.pellaro.base.activity.BaseActivity;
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

public class StudyRecordActivity extends BaseActivity implements View.OnClickListener{
    private Context context;

    private LinearLayout btn_cancel;//返回键

    private ListView lv_contents;//主页面ListView

    private NoDataViewBW no_data;//无数据提示

    private NoInternetView noInternet;//无网络

    private List<StudyRecord> studyhis;
    /**
     * Replaced by the parsed response in successCallBack; each element holds a time label and the
     * books studied at that time.
     */
    private List<StudyRecordList> studyListData;
    /**
     * Shared image loader that every inner row uses to show book covers.
     */
    FinalBitmap fb;
    /**
     * Read once from preferences in initControl and sent with every record request, including
     * retries.
     */
    String userId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_study_record);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initControl() {
        context= StudyRecordActivity.this;
        no_data = (NoDataViewBW) findViewById(R.id.no_data);
        studyListData=new ArrayList<>();
        studyhis=new ArrayList<>();

        lv_contents= (ListView) findViewById(R.id.lv_contents);
        btn_cancel= (LinearLayout) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);

        fb = FinalBitmap.create(context);
        // Stays null when no userId has been stored.
        userId = PreferencesUtil.getPreferenceData(context, "userId", null);
        noInternet = (NoInternetView) findViewById(R.id.no_intent);
        // The retry button repeats the initial request with the same arguments, so a success after
        // a failure goes through successCallBack as usual.
        noInternet.setRefresh(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallService.stydyRecordnew(context, baseHanlder, userId, true);
            }
        });

        CallService.stydyRecordnew(context, baseHanlder, userId, true);

    }
    /**
     * Picks which content view is visible: 1 shows only the no-data view, 2 shows only the list,
     * and any other value leaves visibility unchanged. Both cases hide the no-internet view, so it
     * goes away after a successful retry.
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
            default:
                break;
        }
    }
    @Override
    public void successCallBack(String methodName, int what, String response) {
        // Only responses tagged 100 are handled; other codes are ignored and the visible view
        // stays as it was.
        if (what == 100) {
            // An empty string and an empty JSON array both count as no data.
            if (response.equals("") || response.equals("[]")) {
                showView(1);
            } else {
                showView(2);
                // Parsing happens only for the study-record method; for any other method name the
                // current studyListData is kept and shown again.
                if (methodName.equals("stydyRecordnew")) {
                    studyListData = JSON.parseArray(response,StudyRecordList.class);
                }

                // A fresh adapter is attached on every successful response so the list reflects
                // the newly parsed groups.
                mylistAdapter myAdapter=new mylistAdapter();
                lv_contents.setAdapter(myAdapter);
            }
        }
    }

    @Override
    public void failCallBack(String method, String errorMsg) {
        // Any failure, whatever the method or message, shows only the no-internet view, whose
        // refresh button retries the request.
        noInternet.setVisibility(View.VISIBLE);
        no_data.setVisibility(View.GONE);
        lv_contents.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        switch (id){
            case R.id.btn_cancel:
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * Outer adapter with one row per StudyRecordList, showing its time label above a nested list
     * of its books.
     */
    public class mylistAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return studyListData.size();
        }

        @Override
        public Object getItem(int i) {
            return studyListData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final ListViewHolder viewHolder;
            if(view==null){
                viewHolder=new ListViewHolder();
                view=LayoutInflater.from(context).inflate(R.layout.item_books_fenlei1,null);
                viewHolder.tv_showtime= (TextView) view.findViewById(R.id.tv_showtime);
                viewHolder.lv_study_data= (ListView) view.findViewById(R.id.lv_study_data);
                view.setTag(viewHolder);
            }else{
                viewHolder= (ListViewHolder) view.getTag();
            }

            // The nested adapter and click listener are rebuilt on every bind, so a recycled row
            // never keeps the previous group's books.
            StudyRecordList studyRecordList=studyListData.get(i);
            final List<StudyRecord> books = studyRecordList.getBooks();
            viewHolder.tv_showtime.setText(studyRecordList.getTime());
            myAdapter myAdapter=new myAdapter(books);
            viewHolder.lv_study_data.setAdapter(myAdapter);
            viewHolder.lv_study_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    String selectItem;
                    Intent intent = null;
                    // position indexes books, the same list this row's nested adapter shows, so
                    // the tapped row and the model always match.
                    StudyRecord model = books.get(position);
                    selectItem ="";
                    // For this type the record itself is sent, after copying fileUrl into picture
                    // and wordCount into wordNum so the serialized JSON also carries those fields.
                    if ("5262".equals(model.getBookType())) {
                        model.setPicture(model.getFileUrl());
                        model.setWordNum(model.getWordCount());
                        selectItem = JSON.toJSONString(model);
                        intent = new Intent(context, TeachMatrielDetailActivity.class);
                    } else if ("5263".equals(model.getBookType())) {
                        ReadSkyLand skyLand = new ReadSkyLand();
                        skyLand.setBookId(model.getBookId());
                        skyLand.setBookName(model.getBookName());
                        skyLand.setBookType(model.getBookType());
                        skyLand.setBookType2(model.getBookType2());
                        skyLand.setGapDay(model.getGapDay());
                        skyLand.setLock(model.getLock());
                        skyLand.setPaperNum(model.getPaperCount());
                        skyLand.setPicture(model.getFileUrl());
                        skyLand.setProgress(model.getProgress());
                        selectItem = JSON.toJSONString(skyLand);
                        intent = new Intent(context, ReadBooksDetailActivity.class);
                        intent.putExtra("bookId",model.getBookId());
                    }

                    // If the type is neither 5262 nor 5263, intent is still null here and nothing
                    // is opened.
                    if (intent == null) {
                        return;
                    }
                    // Both book types pass the JSON payload under selectItem and name this screen
                    // in fromDownLoad.
                    intent.putExtra("selectItem", selectItem);
                    intent.putExtra("fromDownLoad", "StudyRecordActivity");
                    context.startActivity(intent);
                }
            });
            return view;
        }
    }
    /**
     * Caches a group row's views in its tag so findViewById runs only when the row is first
     * inflated.
     */
    private class ListViewHolder{
        private TextView tv_showtime;
        private ListView lv_study_data;
    }

    /**
     * Inner adapter over one group's books; the list passed in is held directly rather than
     * copied.
     */
    public class myAdapter extends BaseAdapter {
        private List<StudyRecord> studyCoedsData;

        private myAdapter(List<StudyRecord> temp) {
            studyCoedsData = temp;
        }

        @Override
        public int getCount() {
            return studyCoedsData.size();
        }

        @Override
        public Object getItem(int i) {
            return studyCoedsData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder;
            if(view==null){
                holder=new Holder();
                LayoutInflater inflater= LayoutInflater.from(context);
                view=inflater.inflate(R.layout.item_books_studyhistory,null);
                holder.iv_book_name= (ImageView) view.findViewById(R.id.iv_book_name);
                holder.word_quantity= (TextView) view.findViewById(R.id.word_quantity);
                holder.book_name= (TextView) view.findViewById(R.id.book_name);
                holder.word_know_num= (TextView) view.findViewById(R.id.word_know_num);
                holder.tv_books_num3= (TextView) view.findViewById(R.id.tv_books_num3);
                holder.learning_progress= (ProgressBar) view.findViewById(R.id.learning_progress);
                view.setTag(holder);
            }else{
                holder= (Holder) view.getTag();
            }
            StudyRecord model=studyCoedsData.get(i);

            // The server address is read from preferences on every bind. The cover URL joins the
            // http string resource, that address and the book's fileUrl in that order.
            String choiceAdress= PreferencesUtil.getPreferenceData(context,"choice_adress",null);
            String downLoadUrl=context.getResources().getString(R.string.http)+choiceAdress+model.getFileUrl();
            if(downLoadUrl==null||"".equals(downLoadUrl)){
                holder.iv_book_name.setImageResource(R.drawable.person_down);
            }else{
                // The failure image is configured before display, so a cover that cannot load
                // shows person_down.
                fb.configLoadfailImage(R.drawable.person_down);
                fb.display(holder.iv_book_name,downLoadUrl);
            }

            // progress is a numeric string used for both the label and the bar; for example "45"
            // shows "45%" and sets the bar to 45. This branch makes word_know_num visible again
            // because the other branch may have hidden it on a recycled row.
            if ("5262".equals(model.getBookType())) {
                holder.book_name.setText(model.getBookName());
                holder.word_quantity.setText("词量："+model.getWordCount());
                holder.word_know_num.setText("黑灰白："+model.getBGWWord());
                holder.tv_books_num3.setText(model.getProgress()+"%");
                holder.word_know_num.setVisibility(View.VISIBLE);
                holder.learning_progress.setProgress(Integer.valueOf(model.getProgress()));
            } else if ("5263".equals(model.getBookType())) {
                holder.book_name.setText(model.getBookName());
                holder.word_quantity.setText("总量："+model.getPaperCount());
                holder.word_know_num.setVisibility(View.GONE);
                holder. tv_books_num3.setText(model.getProgress()+"%");
                holder.learning_progress.setProgress(Integer.valueOf(model.getProgress()));
            }





            return view;
        }


    }

    /**
     * View cache for a book row, stored as that row's tag.
     */
    private class Holder{
        private ImageView iv_book_name;
        private TextView word_quantity;
        private TextView book_name;
        private TextView word_know_num;
        private ProgressBar learning_progress;
        private TextView tv_books_num3;
    }

}
