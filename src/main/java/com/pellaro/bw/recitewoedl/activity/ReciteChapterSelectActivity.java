/*
 * Shows a chapter list of ten placeholder rows built from the item_chapter_detail layout.
 */
package com.pellaro.bw.recitewoedl.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.pellaro.base.activity.BaseActivity;
import com.pellaro.bw.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReciteChapterSelectActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_word_chapter_select);
		showList(10 , R.layout.item_chapter_detail,R.id.lv_chapter_detail);
	}

	@Override
	public void initControl() {
		
	}
	
	@Override
	protected void showList(int rowNum , int itemId, int lvId) {
		ListView view = (ListView) findViewById(lvId);
		String[] strs = {};
		int[] is = new int[]{};
		ArrayList<Map<String, String>> data = new ArrayList<>();
		
		for(int i = 0; i < rowNum; i++){
			Map<String, String> map = new HashMap<String, String>();
			map.put(String.valueOf(i), String.valueOf(i));
			data.add(map);
		}
		
		SimpleAdapter adpater = new SimpleAdapter(this, data, itemId, strs, is);
		view.setAdapter(adpater);
	}
}
