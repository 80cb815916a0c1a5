/*
 * Loads the stored user's new words once during setup and lists each word with its meaning. A
 * request goes out through CallService with baseHanlder, and replies tagged "findnewwords" fill
 * newWordsData. A failed request shows the retry view, which sends the same request again. Tapping
 * a row opens WordDetailsActivity with the whole list as JSON and the tapped index.
 */
package com.pellaro.bw.newui;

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
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.model.NewWordsText;
import com.pellaro.bw.student.activity.WordDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class NewWordTextActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout btn_cancel;
	private List<NewWordsText> newWordsData;
	private myAdapter adapter;
	private ListView lv_contents;
	private NoInternetView noInternet;
	private NoDataViewBW no_data;
	private Gson gson = new Gson();
	private Context context;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set first because the findViewById calls in initControl depend on it.
		setContentView(R.layout.activity_new_word_text);
		super.onCreate(savedInstanceState);
	}
	/**
	 * 1 shows the empty placeholder and hides the list, 2 does the reverse; other values change
	 * nothing.
	 */
	private void showView(int type) {
		switch (type) {
		case 1:
			lv_contents.setVisibility(View.GONE);
			no_data.setVisibility(View.VISIBLE);
			break;
		case 2:
			lv_contents.setVisibility(View.VISIBLE);
			no_data.setVisibility(View.GONE);
			break;

		}
	}

	@Override
	public void initControl() {
		context = this;
		no_data = (NoDataViewBW) findViewById(R.id.no_data);
		newWordsData = new ArrayList<NewWordsText>();
		lv_contents = (ListView) findViewById(R.id.lv_contents);
		btn_cancel = (LinearLayout) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		adapter = new myAdapter();
		lv_contents.setAdapter(adapter);
		lv_contents.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(context,
						WordDetailsActivity.class);
				intent.putExtra("fromType", WordDetailsActivity.fromWordIndex);
				intent.putExtra("index", arg2);
				// Serialises the current list with Gson and passes the tapped position as the
				// index into it.
				intent.putExtra("wordsData", gson.toJson(newWordsData));
				startActivity(intent);
			}
		});
		 // userId is null when none was stored, and the retry view below reuses the same value.
		 userId = PreferencesUtil.getPreferenceData(context, "userId",
		 null);
		 CallService.getNewWordsByUser(context, baseHanlder, userId, true);
		 noInternet = (NoInternetView) findViewById(R.id.no_intent);
		 noInternet.setRefresh(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CallService.getNewWordsByUser(context, baseHanlder, userId, true);
			}
		});
	}
	String userId;

	
	@Override
	public void successCallBack(String method, int status, String data) {
		Log.e("new words", data);
		// Only status 100 replies for "findnewwords" are handled; others leave the screen
		// unchanged.
		if (status == 100&&"findnewwords".equals(method)) {
			noInternet.setVisibility(View.GONE);
			// Empty or "[]" shows the placeholder, while newWordsData keeps any earlier entries
			// behind the hidden list.
			if("[]".equals(data)||"".equals(data)){
				showView(1);
			}else{
				showView(2);//有数据
				// Replaces the list reference; the adapter reads the field on each call, so
				// notifyDataSetChanged shows the new rows.
				newWordsData = JSON.parseArray(data, NewWordsText.class);
				adapter.notifyDataSetChanged();
			}
		}
		
	}
	
	@Override
	public void failCallBack(String method, String error) {
		// A failure hides the list and the placeholder and shows the retry view. A later success
		// hides the retry view again.
		noInternet.setVisibility(View.VISIBLE);
		no_data.setVisibility(View.GONE);
		lv_contents.setVisibility(View.GONE);
	}
	
	private class Holder {
		TextView tv_artitle_name,iv_detail;
	}

	public class myAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return newWordsData.size();
		}

		@Override
		public Object getItem(int position) {
			return newWordsData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			// Recycled rows carry their Holder as the tag, so only new rows are inflated and
			// looked up. Setting the tag before iv_detail is filled still works, because the tag
			// holds the same Holder object.
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_new_word_text, null);
				holder.tv_artitle_name = (TextView) convertView
						.findViewById(R.id.tv_artitle_name);
				convertView.setTag(holder);
				holder.iv_detail = (TextView) convertView.findViewById(R.id.iv_detail);
			} else {
				holder = (Holder) convertView.getTag();
			}
			NewWordsText myWords = newWordsData.get(position);
			// iv_detail shows the meaning and tv_artitle_name the word.
			holder.iv_detail.setText(myWords.getMean());
			holder.tv_artitle_name.setText(myWords.getWords());
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_cancel:
			this.finish();
			break;

		default:
			break;
		}
	}
}
