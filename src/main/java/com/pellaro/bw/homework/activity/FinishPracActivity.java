/*
 * Shows the finished practices of one homework. initControl reads the homework id, course name and
 * title from the launching intent, and then requests the done-practice data. listFinish is shared
 * with the adapter from the start, so successCallBack only has to parse the single response
 * object. makeData then appends rows to that shared list, and notifyDataSetChanged redraws it.
 */
package com.pellaro.bw.homework.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.util.AlertUtil;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.homework.adapter.PracticeFinishAdapter;
import com.pellaro.bw.homework.entity.FinishPracEntity;

import java.util.ArrayList;
import java.util.List;

public class FinishPracActivity extends BaseActivity implements View.OnClickListener
{
	private LinearLayout btn_back;
	private TextView tv_title, tv_part_title;
	private Bundle bundle = null;
	private String userId;

	private ListView lv_finish_exercise;
	private String homeworkId;
	private List<FinishPracEntity> listFinish;
	private PracticeFinishAdapter adapter;
	private Gson gs = new Gson();

	private String courseName;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.ac_homework_finish_exercise);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initControl()
	{
		btn_back = (LinearLayout) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_part_title = (TextView) findViewById(R.id.tv_part_title);

		lv_finish_exercise = (ListView) findViewById(R.id.lv_finish_exercise);

		userId = PreferencesUtil.getPreferenceData(this, "userId", "");
		int bluelight = getResources().getColor(R.color.blue_light);

		bundle = getIntent().getExtras();
		if (bundle != null)
		{
			homeworkId = bundle.getString("homeworkId");
			courseName = bundle.getString("courseName");
			// A colored suffix is appended as HTML; the color is the resource's int value, placed
			// directly in the font tag.
			courseName += " <font color=\'" + bluelight
					+ "\'>(无解析)</font>";
			tv_part_title.setText(Html.fromHtml(
					courseName));
			tv_title.setText(bundle.getString("detailName"));
		}

		listFinish = new ArrayList<FinishPracEntity>();
		adapter = new PracticeFinishAdapter(this, listFinish);
		lv_finish_exercise.setAdapter(adapter);

		// If the intent had no extras, homeworkId is still null when this request is sent.
		CallService.showDonePractice(this, baseHanlder, userId, homeworkId,
				true);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_back:
				finish();
				break;

			default:
				break;
		}
	}

	@Override
	public void successCallBack(String method, int status, String data)
	{
		// Any method with status 100 is parsed as a FinishPracEntity; other statuses change
		// nothing.
		if (status == 100)
		{
			FinishPracEntity entity = gs.fromJson(data, FinishPracEntity.class);

			makeData(entity);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Splits one combined entity into up to three rows, in word, listen and dictation order. Each
	 * row is added only when its finish time is non-null and non-empty, and every row stores its
	 * numbers in the listen fields, so the adapter reads a single set of fields. For example, a
	 * word time plus a dictation time with an empty listen time gives two rows, word then
	 * dictation. Rows are appended without clearing listFinish, so a second successful response
	 * adds them again.
	 */
	private void makeData(FinishPracEntity entity)
	{
		if (entity.getWordFinishTime() != null
				&& !"".equals(entity.getWordFinishTime()))
		{
			FinishPracEntity wordEntity = new FinishPracEntity();
			wordEntity.setPracTitle("单词练习");
			wordEntity.setListenFinishTime(entity.getWordFinishTime());
			wordEntity.setListenRightNum(entity.getWordPracticeRightNum());
			wordEntity.setListenWrongNum(entity.getWordPracticeWrongNum());
			listFinish.add(wordEntity);
		}

		if (entity.getListenFinishTime() != null
				&& !"".equals(entity.getListenFinishTime()))
		{

			FinishPracEntity listEntity = new FinishPracEntity();
			listEntity.setPracTitle("听写练习");
			listEntity.setListenFinishTime(entity.getListenFinishTime());
			listEntity.setListenRightNum(entity.getListenRightNum());
			listEntity.setListenWrongNum(entity.getListenWrongNum());
			listFinish.add(listEntity);
		}

		if (entity.getDicationFinishTime() != null
				&& !"".equals(entity.getDicationFinishTime()))
		{
			FinishPracEntity dicatEntity = new FinishPracEntity();
			dicatEntity.setPracTitle("默写练习");
			dicatEntity.setListenFinishTime(entity.getDicationFinishTime());
			dicatEntity.setListenRightNum(entity.getDicationRightNum());
			dicatEntity.setListenWrongNum(entity.getDicationWrongNum());
			listFinish.add(dicatEntity);
		}
	}

	@Override
	public void failCallBack(String method, String error)
	{
		AlertUtil.showToast(this, error);
	}

}
