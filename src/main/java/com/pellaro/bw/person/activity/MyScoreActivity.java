/*
 * Shows a score screen with a fixed-length placeholder list and a cancel button that closes it;
 * onCreate sets the layout and then fills the list with ten rows.
 */
package com.pellaro.bw.person.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.pellaro.base.activity.BaseActivity;
import com.pellaro.bw.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyScoreActivity extends BaseActivity implements View.OnClickListener {
	private Button btn_cancel;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_score);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		showList(10,R.layout.item_score,R.id.lv_chapter_detail);
	}
	
	 
	@Override
	protected void showList(int rowNum,int itemId,int lvId){
		ListView view = (ListView) findViewById(lvId);
		// With empty key and view-id arrays, the SimpleAdapter binds no data, so each of the
		// rowNum rows shows the item layout unchanged; the maps only fix the row count.
		String[] strs = new String[]{};
		int[] is = new int[]{};
		ArrayList<Map<String,String>> data = new ArrayList<Map<String,String>>();
		for(int i=0;i<rowNum;i++){
			Map<String,String> map = new HashMap<String,String>();
			map.put(String.valueOf(i), String.valueOf(i));
			data.add(map);
		}
		SimpleAdapter adpater = new SimpleAdapter(this, data, itemId, strs,is);
		view.setAdapter(adpater);
		
	}

	@Override
	public void initControl() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}
}
