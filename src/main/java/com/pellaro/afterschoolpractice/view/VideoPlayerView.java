/*
 * A layout holding a play image inflated from khlx_video_player. The image gets a click listener
 * with an empty body, which makes it clickable while nothing happens on click.
 */
package com.pellaro.afterschoolpractice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.afterschoolpractice.R;

public class VideoPlayerView extends LinearLayout {
	
	private ImageView video_pay;
	

	public VideoPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.khlx_video_player, this, true);
		video_pay = (ImageView) findViewById(R.id.img_play);
		video_pay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});

	}

	
}
