/*
 * Shows one notice and reports it as read. The notice comes either from a NoticeInfo JSON in the
 * "selectItem" extra or from separate "title", "time" and "content" extras, and the screen
 * finishes when neither is present. On every resume the extras are re-read and
 * readNoticeAddNoticeUser is called with the stored userId and classid preferences and the notice
 * id.
 */
package com.pellaro.bw.notice;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.notice.entity.NoticeInfo;

/**
 * 通知详情
 */
public class NoticeDetailActivity extends BaseActivity {
	private TextView notice_name;//标题
	private TextView notice_creattime;//发布时间
	private TextView notice_content;//内容
	private LinearLayout ll_title_left_arrow;
	private Bundle bundle = null;
	private NoticeInfo noticeInfo;//通知实体信息
	Gson gson = new Gson();
	private String notifyId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_notice_detail);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initControl() {
	}

	/**
	 * Called from onResume rather than initControl, so the views are refilled and the read report
	 * resent each time the screen returns to the front.
	 */
	public void initDate() {
		bundle = this.getIntent().getExtras();
		notice_name = (TextView) this.findViewById(R.id.notice_name);
		notice_creattime = (TextView) this.findViewById(R.id.notice_creattime);
		notice_content = (TextView) this.findViewById(R.id.notice_content);
		ll_title_left_arrow = (LinearLayout) this
				.findViewById(R.id.ll_title_left_arrow);
		if (bundle != null && bundle.containsKey("selectItem")) {//查看
			String wordRescource = bundle.getString("selectItem");
			noticeInfo = gson.fromJson(wordRescource, NoticeInfo.class);
			notice_name.setText(noticeInfo.getTitle());
			notice_creattime.setText("发布时间   " + noticeInfo.getTime());
			notice_content.setText(noticeInfo.getContent());
			// Keeps the parsed id so the read report names this notice; it stays "" in the "time"
			// branch unless an "id" extra is given.
			notifyId=String.valueOf(noticeInfo.getId());
		} else if (bundle != null && bundle.containsKey("time")) {//回退
			notice_name.setText(bundle.getString("title"));
			notice_creattime.setText("发布时间   " + bundle.getString("time"));
			notice_content.setText(bundle.getString("content"));
		} else {
			finish();
		}
		// Runs after both branches, so an "id" extra overrides the id taken from "selectItem".
		if (bundle != null && bundle.containsKey("id")) {
			notifyId=bundle.getString("id");
		}
		ll_title_left_arrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}


	@Override
	protected void onResume() {
		super.onResume();
		initDate();
		// Both preferences fall back to "" when they were never stored.
		String userId = PreferencesUtil.getPreferenceData(
				NoticeDetailActivity.this, "userId", "");
		String classIds = PreferencesUtil.getPreferenceData(
				NoticeDetailActivity.this, "classid", "");
		// 上报阅读情况
		CallService.readNoticeAddNoticeUser(NoticeDetailActivity.this,
				baseHanlder, userId, classIds, notifyId, false);
	}

	@Override
	public void successCallBack(String method, int status, String data) {
		
	}

	@Override
	public void failCallBack(String method, String error) {
		
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
}
