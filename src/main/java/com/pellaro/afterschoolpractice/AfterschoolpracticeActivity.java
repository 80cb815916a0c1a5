/*
 * Entry screen of the practice module, whose one text view opens ExerciseActivity when tapped.
 */
package com.pellaro.afterschoolpractice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.afterschoolpractice.R;
import com.pellaro.afterschoolpractice.Activity.ExerciseActivity;
import com.pellaro.base.activity.BaseActivity;

public class AfterschoolpracticeActivity extends BaseActivity {
	
    /** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.khlx_activity_main);
        /*
         * 基类的oncreate()方法会统一调用initControl()方法
         */
        super.onCreate(savedInstanceState);
    }

	@Override
	public void initControl() {
		 // The click listener captures the outer activity so the Intent is built from it rather
		 // than from the anonymous class.
		 TextView exercisebutton = (TextView) findViewById(R.id.exercisebutton);  
		 exercisebutton.setOnClickListener(new View.OnClickListener() {  
	            @Override  
	            public void onClick(View v) {  
	                Intent it = new Intent(AfterschoolpracticeActivity.this, ExerciseActivity.class);  
	                startActivity(it);  
	            }  
	        });
	}


}
