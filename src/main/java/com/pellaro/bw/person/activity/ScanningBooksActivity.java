/*
 * Shows the message passed in the "msg" extra; when the extras contain a "nobook" key, it replaces
 * the image and text with an in-development notice. A click on the back control closes the screen.
 */
package com.pellaro.bw.person.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellaro.base.activity.BaseActivity;
import com.pellaro.bw.R;

/**
 * 扫描书籍Activity
 * 
 */
public class ScanningBooksActivity extends BaseActivity implements OnClickListener{

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_scanning_books);
		super.onCreate(savedInstanceState);
		findViewById(R.id.ll_back).setOnClickListener(this);
		String msg = getIntent().getStringExtra("msg");
		TextView tv =(TextView)findViewById(R.id.msg); 
		ImageView iv_scan_books_wu =(ImageView)findViewById(R.id.iv_scan_books_wu);
		tv.setText(msg);
		
		// Only the presence of the "nobook" key is checked, not its value, and the fixed text
		// overrides the msg text set above.
		if(getIntent().getExtras().containsKey("nobook")){
			iv_scan_books_wu.setImageResource(R.drawable.ic_develop);
			tv.setText("该模块正在研发中...");
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		//Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.scanning_books, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		// The back control is the only view registered with this listener, so every click it
		// receives ends the activity.
		finish();
		
	}

	
}
