/*
 * Shows a vocabulary ranking list together with the user's own word count and rank. initControl
 * binds the views and attaches adapterMy to an empty wordRank list. Under action 100,
 * successCallBack handles two kinds of response. The "myclass" response is a JSON object whose
 * "records" array replaces wordRank, and any other method fills the header from "wordNum" and
 * "rank". When rank is known, the adapter shows the row at position rank−1 in green.
 */
package com.pellaro.bw.person.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.bw.R;
import com.pellaro.bw.model.WordRank;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名：WordRankActivity<br>
 * 功能：词汇排名<br>
 */
public class WordRankActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private Button btn_cancel;
    private ListView lv_contents;
    private SimpleAdapter adapter;
    private List<WordRank> wordRank;
    private adapterMy myAdaMy;
    private TextView tv_wordRank;
    private TextView tv_num;
    private String rank;
    private String wordNum;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        // The content view is set before super.onCreate runs, so the layout is already in place by
        // then.
        setContentView(R.layout.activity_words_rank);
        super.onCreate(saveInstanceState);
    }

    @Override
    public void initControl() {
        context=this;
        btn_cancel=(Button)findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        // Starts empty so getCount returns 0 until a "myclass" response arrives.
        wordRank=new ArrayList<>();
        tv_wordRank=(TextView)findViewById(R.id.tv_wordRank);
        tv_num=(TextView) findViewById(R.id.tv_num);
        lv_contents=(ListView)findViewById(R.id.lv_contents);
        myAdaMy=new adapterMy();
        lv_contents.setAdapter(myAdaMy);
    }
    /**
     * 请求成功回调函数
     */
    @Override
    public void successCallBack(String method, int actionId, String response) {
        switch (actionId) {
            case 100:
                // Only the exact text "[]" counts as empty; it shows a toast and leaves the list
                // and the header as they were.
                if(response.equals("[]")){
                    Toast.makeText(context, "暂无数据!", Toast.LENGTH_SHORT).show();
                }else{
                    if(method.equals("myclass")){
                        try {
                            // The records array is taken out as a string with org.json and then
                            // parsed by fastjson; on a JSONException the old list stays and only a
                            // stack trace is printed.
                            JSONObject object=new JSONObject(response);
                            String records=object.getString("records");
                            wordRank= JSON.parseArray(records,WordRank.class);
                        } catch (JSONException e) {
                           e.printStackTrace();
                        }
                        // The adapter reads the wordRank field directly, so notifying is enough to
                        // pick up the replaced list.
                        myAdaMy.notifyDataSetChanged();

                    }else{
                        // Reset first so that a failed parse shows blank values instead of stale
                        // ones.
                        rank="";
                        wordNum="";
                        try {
                            JSONObject jsonObject= new JSONObject(response);
                            wordNum =jsonObject.getString("wordNum");
                            rank=jsonObject.getString("rank");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        tv_wordRank.setText("我的词汇量: "+wordNum);
                        // Html.fromHtml renders the rank value in green after the label.
                        tv_num.setText(Html.fromHtml("当前排行: "+"<font color='#008000'>"+rank+"</font>"));

                    }
                }
                break;

            // Action 103 only shows an error toast.
            case 103:
                Toast.makeText(context, "个人排名信息数据有误!", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {

            // The cancel button closes the screen.
            case R.id.btn_cancel:
                finish();
                break;

            default:
                break;
        }

    }
    class adapterMy extends BaseAdapter{

        @Override
        public int getCount() {
            return wordRank.size();
        }

        @Override
        public Object getItem(int position) {
            return wordRank.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if(convertView==null){
                holder=new Holder();
                convertView= LayoutInflater.from(context).inflate(R.layout.item_degree_rank, null);
                holder.iD_number=(TextView)convertView.findViewById(R.id.iD_number);
                holder.ranking=(TextView)convertView.findViewById(R.id.ranking);
                holder.name=(TextView)convertView.findViewById(R.id.name);
                holder.vocabulary=(TextView)convertView.findViewById(R.id.vocabulary);
                convertView.setTag(holder);
            }else{
                holder = (Holder) convertView.getTag();
            }
            WordRank wordRankList=wordRank.get(position);
            holder.iD_number.setText(wordRankList.getStuNo());
            // Without a known rank no row is highlighted.
            if(rank==null||"".equals(rank)){
                holder.ranking.setText(wordRankList.getRank());
            }else {
                // rank is 1-based and positions are 0-based, so rank "3" highlights position 2,
                // the third row; a non-numeric rank makes parseInt throw.
                if (position==Integer.parseInt(rank)-1){
                    holder.ranking.setText(Html.fromHtml("<font color='#008000'>"+wordRankList.getRank()+"</font>"));
                } else {
                    holder.ranking.setText(wordRankList.getRank());
                }
            }
            holder.name.setText(wordRankList.getName());
            // Appending "" makes the value a string, so setText never treats a number as a
            // resource id.
            holder.vocabulary.setText(wordRankList.getNum() + "");

            return convertView;
        }
    }
    /**
     * Cached views of one ranking row.
     */
    private class Holder {
        TextView iD_number;
        TextView ranking;
        TextView name;
        TextView vocabulary;
    }
}
