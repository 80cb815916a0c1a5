/*
 * LinearLayout that inflates the video_player layout into itself when it is created from XML.
 * Passing attachToRoot as true makes the layout's views its children.
 */
package com.pellaro.bw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pellaro.bw.R;

public class VideoPlayerView extends LinearLayout {
	
	ImageView video_pay;
	public VideoPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.video_player, this, true);
	}
}
