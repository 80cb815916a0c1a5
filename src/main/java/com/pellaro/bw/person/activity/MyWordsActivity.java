/*
 * Lists the user's saved words for one of three categories, white, gray or black, coded 1, 2 and
 * 3, and opens a word's details on tap. The category comes first from the "color" argument and
 * then from the radio group. Each selection sends CallService.getMyWords with the code as a string
 * and records the code in type. The reply arrives in successCallBack, which swaps in the parsed
 * list and refreshes the adapter, or shows the no-data view on an empty result. A failure shows
 * the no-internet view, whose refresh button repeats the request for the current type. type is
 * shared by the request, the hint text and the row rendering.
 */
package com.pellaro.bw.person.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pellaro.bw_style.view.NoDataViewBW;
import cn.com.pellaro.bw_style.view.NoInternetView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.pellaro.base.activity.BaseFragment;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.model.MyWords;
import com.pellaro.bw.student.activity.WordDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class MyWordsActivity extends BaseFragment implements View.OnClickListener {

	private LinearLayout btn_cancel;
	private RadioGroup rg_document_manager;
	private Context context;
	private myAdapter adapter;
	private NoDataViewBW no_data;

	private RadioButton rb_black;
	private RadioButton rb_white;
	private RadioButton rb_gray;
	private TextView tv_showtoast;
	private NoInternetView noInternet;

	private List<MyWords> wordsData;
	private Gson gson = new Gson();
	private String userId;
	private ListView lv_contents;

	/**
	 * Holds the category of the last request; a reply is rendered under whatever value type has
	 * when it arrives.
	 */
	private int type = 3; //默认 黑词

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_my_words, container, false);
		return view;
	}

	/**
	 * 1 shows the no-data view in place of the list, 2 shows the list; other values change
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

	/**
	 * 初始化界面控件
	 */
	@Override
	public void initControl() {
		// Needs the view built by onCreateView and an arguments bundle carrying "color", since
		// both are read directly.
		String color = getArguments().getString("color");
		context = getActivity();
		wordsData = new ArrayList<MyWords>();
		lv_contents = (ListView) getView().findViewById(R.id.lv_contents);
		lv_contents.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(getActivity(), WordDetailsActivity.class);
				intent.putExtra("fromType", WordDetailsActivity.fromWordIndex);
				intent.putExtra("index", arg2);
				// The whole current list goes along as Gson JSON, so the details screen gets the
				// same words plus the tapped position.
				intent.putExtra("wordsData", gson.toJson(wordsData));
				startActivity(intent);
			}

		});
		tv_showtoast = (TextView) getView().findViewById(R.id.tv_showtoast);
		no_data = (NoDataViewBW) getView().findViewById(R.id.no_data);
		btn_cancel = (LinearLayout) getView().findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		userId = PreferencesUtil.getPreferenceData(context, "userId", null);

		rg_document_manager = (RadioGroup) getView().findViewById(R.id.rg_document_manager);
		rg_document_manager.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The checked id is read back from the group; each branch sends the request before
				// recording the type.
				int id = group.getCheckedRadioButtonId();
				switch (id) {
					case R.id.rb_black: // 黑词
						CallService.getMyWords(context, baseHanlder, userId, "3", true);
						type = 3;
						break;
					case R.id.rb_gray: // 灰词
						CallService.getMyWords(context, baseHanlder, userId, "2", true);
						type = 2;
						break;
					case R.id.rb_white: // 白词
						CallService.getMyWords(context, baseHanlder, userId, "1", true);
						type = 1;
						break;
					default:
						Toast.makeText(context,"00000000000",Toast.LENGTH_SHORT).show();
						break;
				}
			}
		});
		adapter = new myAdapter();
		lv_contents.setAdapter(adapter);
		rb_black = (RadioButton) getView().findViewById(R.id.rb_black);
		rb_black.setOnClickListener(this);
		rb_white = (RadioButton) getView().findViewById(R.id.rb_white);
		rb_white.setOnClickListener(this);
		rb_gray = (RadioButton) getView().findViewById(R.id.rb_gray);
		rb_gray.setOnClickListener(this);
		// "write" selects white. Checking a button that was not already checked fires the group
		// listener registered above, which is what loads white or gray words; black also calls
		// getMyWords directly. Any other color leaves type at 3 and checks no button here.
		if ("write".equals(color)) { // 白词
			type = 1;
			rb_white.setChecked(true);
		} else if ("gray".equals(color)) { // 灰词
			type = 2;
			rb_gray.setChecked(true);
		} else if ("black".equals(color)) {
			type = 3;
			rb_black.setChecked(true);
			CallService.getMyWords(context, baseHanlder, userId, "3", true);
		}

		noInternet = (NoInternetView) getView().findViewById(R.id.no_intent);
		noInternet.setRefresh(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (type) {
					case 1:
						CallService.getMyWords(context, baseHanlder, userId, "1", true);
						break;
					case 2:
						CallService.getMyWords(context, baseHanlder, userId, "2", true);
						break;
					case 3:
						CallService.getMyWords(context, baseHanlder, userId, "3", true);
						break;
				}
			}

		});

	}

	/**
	 * Type 1 hides the hint; 2 and 3 show a reminder that gray or black words are cleared in word
	 * practice; any other type leaves the hint visible with its old text.
	 */
	private void showToastView(int type) {
		tv_showtoast.setVisibility(View.VISIBLE);
		switch (type) {
			case 1:
				tv_showtoast.setVisibility(View.GONE);
				break;
			case 2:
				tv_showtoast.setText("消灭灰词请到单词练习");
				break;
			case 3:
				tv_showtoast.setText("消灭黑词请到单词练习");
				break;
		}
	}

	@Override
	public void successCallBack(String method, int status, String data) {
		Log.e("song****mywords", data);
		// Only the "mywords" method with status 100 is handled; the no-internet view is hidden
		// first, so a retry that succeeds clears it.
		if (status == 100 && method.equals("mywords")) { // 获取单词列表成功
			noInternet.setVisibility(View.GONE);
			// Both an empty string and an empty JSON array count as no words and show the no-data
			// view with the hint hidden.
			if (!"".equals(data) && !"[]".equals(data)) {
				showView(2);
				showToastView(type);
				wordsData.clear();
				// The field is replaced by the parsed list; the adapter reads wordsData on each
				// call, so it sees the new list after notifyDataSetChanged.
				wordsData = JSON.parseArray(data, MyWords.class);
				adapter.notifyDataSetChanged(); // 更新数据
			} else {
				tv_showtoast.setVisibility(View.GONE);
				showView(1);
			}
		}
	}

	@Override
	public void failCallBack(String method, String error) {
		// The no-internet view is hidden again by a later successful load.
		noInternet.setVisibility(View.VISIBLE);
		// Both the list and the no-data view are hidden, so only the no-internet view and its
		// refresh button remain.
		no_data.setVisibility(View.GONE);
		lv_contents.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// No id is matched, so clicks on the cancel button and radio buttons do nothing here;
		// category changes go through the group's check listener.
		switch (v.getId()) {
		default:
			return;
		}
	}

	// //////////////////////Adapter//////////////////////////////////////////

	public class myAdapter extends BaseAdapter {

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

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated for every position and convertView is not reused; the holder
			// is still stored as the row's tag.
			Holder holder = new Holder();
			View view = LayoutInflater.from(context).inflate(R.layout.item_word_article, null);
			holder.tv_means = (TextView) view.findViewById(R.id.tv_means);
			holder.tv_words = (TextView) view.findViewById(R.id.tv_words);
			view.setTag(holder);

			MyWords myWords = wordsData.get(position);

			holder.tv_words.setText(myWords.getWords());
			// All three categories render the same way: the word text, plus its getTemp value
			// parsed as HTML.
			if (type == 2) { // 灰词
				holder.tv_means.setText(Html.fromHtml(myWords.getTemp()));
			} else if (type == 1) { // 白词
				holder.tv_means.setText(Html.fromHtml(myWords.getTemp()));
			} else if (type == 3) { // 黑词
				holder.tv_means.setText(Html.fromHtml(myWords.getTemp()));
			}

			return view;
		}
	}

	/**
	 * Holds the two text views of one row.
	 */
	private class Holder {
		TextView tv_means;
		TextView tv_words;
	}

}
