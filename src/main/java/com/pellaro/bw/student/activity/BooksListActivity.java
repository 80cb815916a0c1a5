/*
 * Lists the books of one learning stage beside a left sliding menu of all stages. initControl
 * reads the user id from preferences, then a JSON stage array and a start index from the launching
 * Intent, and titles the screen with that stage's name. successCallBack turns a status-100
 * response into TeachMatrielStudyModel items for the book list. A stage tap in the menu moves
 * position, and the submit popup starts ReciteActivity for that stage with one of two booktype
 * codes.
 */
package com.pellaro.bw.student.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.zxing.client.android.CaptureActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.pellaro.afterschoolpractice.view.NoScrollListView;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.util.AlertUtil;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.model.Step;
import com.pellaro.bw.person.activity.PersonCenterActivity;
import com.pellaro.bw.newui.RankingActivity;
import com.pellaro.bw.person.activity.SearchBookActivity;
import com.pellaro.bw.student.Adapter.DownloadBookAdapter;
import com.pellaro.bw.student.Adapter.PopupWindowAdapter;
import com.pellaro.bw.student.Adapter.StepAdapter;
import com.pellaro.bw.student.Model.TeachMatrielStudyModel;

import java.util.List;

/**
 * 背单词课程列表界面
 */
public class BooksListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private SlidingMenu menu;
	private View menuView;
	private ListView lv_books_mydown;
	private LinearLayout ll_title_left_arrow;
	private LinearLayout ll_menu_paihangbang;
	private LinearLayout ll_menu_bookssearch;
	private LinearLayout ll_menu_booksscan;
	private LinearLayout ll_menu_personcenter;
	private TextView tv_title;
	private PopupWindow pop;
	private LinearLayout ll_submit;
	private List<Step> steps;
	private int position;
	private String userId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so it is already in place when the base class's
		// onCreate runs.
		setContentView(R.layout.activity_books_list);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initControl() {
		//读取userId
		userId = PreferencesUtil.getPreferenceData(this,"userId","");
		String json = getIntent().getStringExtra("json");
		// position indexes steps for the title, the popup and stage taps, so the default 0 needs
		// at least one stage in the JSON.
		position = getIntent().getIntExtra("position", 0);
		steps = JSON.parseArray(json, Step.class);
		ll_submit = (LinearLayout) findViewById(R.id.ll_submit);
		ll_submit.setOnClickListener(this);
		lv_books_mydown = (ListView) findViewById(R.id.lv_books_mydown);
		lv_books_mydown.setOnItemClickListener(this);
		ll_title_left_arrow = (LinearLayout) findViewById(R.id.ll_title_left_arrow);
		ll_title_left_arrow.setOnClickListener(this);
		// SlidingMenu() must run before inmenu(): it inflates menuView, which inmenu searches, and
		// it needs steps already parsed for the StepAdapter.
		SlidingMenu();
		inmenu();
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(steps.get(position).getLevelTypeName());
	}

	@Override
	public void successCallBack(String method, int status, String data) {
		// Only status 100 refreshes the screen; any other status leaves it as it was and shows
		// nothing.
		if(100 == status){
			// Re-titles from position, which a stage tap in the menu may have changed since
			// initControl.
			tv_title.setText(steps.get(position).getLevelTypeName());
			List<TeachMatrielStudyModel> books = JSON.parseArray(data, TeachMatrielStudyModel.class);
			lv_books_mydown.setAdapter(new DownloadBookAdapter(this, books));
			// Closes the menu so the newly filled book list is in view.
			menu.showContent();
		}
	}

	@Override
	public void failCallBack(String method, String error) {
		AlertUtil.showToast(this, error);
		
	}

	private void inmenu() {
		ll_menu_paihangbang = (LinearLayout) menuView.findViewById(R.id.ll_menu_paihangbang);
		ll_menu_paihangbang.setOnClickListener(this);
		ll_menu_bookssearch = (LinearLayout) menuView.findViewById(R.id.ll_menu_bookssearch);
		ll_menu_bookssearch.setOnClickListener(this);
		ll_menu_booksscan = (LinearLayout) menuView.findViewById(R.id.ll_menu_booksscan);
		ll_menu_booksscan.setOnClickListener(this);
		ll_menu_personcenter = (LinearLayout) menuView.findViewById(R.id.ll_menu_personcenter);
		ll_menu_personcenter.setOnClickListener(this);
		
		// The menu's title area is also handled by onClick, where it finishes this activity.
		RelativeLayout rl_title = (RelativeLayout)menuView.findViewById(R.id.rl_title);
		rl_title.setOnClickListener(this);
	}

	private void SlidingMenu() {
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);

		// A swipe anywhere on the content opens the menu, while touches on the open menu itself do
		// not drag it.
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setTouchModeBehind(SlidingMenu.TOUCHMODE_NONE);

		menu.setBehindWidth(450);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);

		menuView = LayoutInflater.from(this).inflate(R.layout.activity_home_menu, null);
		menu.setMenu(menuView);
		// Found through menu after setMenu, since the list lives in the inflated menu layout; its
		// taps reach onItemClick and set position.
		NoScrollListView lv_menu = (NoScrollListView) menu.findViewById(R.id.lv_menu_mydown);
		lv_menu.setAdapter(new StepAdapter(this, steps));
		lv_menu.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.rl_title:
			//点击标题
			this.finish();
			break;

		case R.id.ll_title_left_arrow:
			if (menu != null) {
				menu.toggle();
			}
			break;
		case R.id.ll_submit:
			// Label order matters: the popup's listener maps index 0 and 1 to the two booktype
			// codes.
			showpopupwindow(new String[] { "背单词", "阅读与考试" }, ll_submit);
			break;
		case R.id.ll_menu_paihangbang:
			// Each menu action closes the menu first, so the content shows when the user comes
			// back.
			menu.showContent();
			startActivity(new Intent(this, RankingActivity.class));
			break;
		case R.id.ll_menu_bookssearch:
			menu.showContent();
			startActivity(new Intent(this, SearchBookActivity.class));
			break;
		case R.id.ll_menu_booksscan:
			menu.showContent();
			startActivity(new Intent(this, CaptureActivity.class));
			break;

		case R.id.ll_menu_personcenter:
			menu.showContent();
			startActivity(new Intent(this, PersonCenterActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> listAdapter, View arg1, int arg2, long arg3) {
		// Both the menu's stage list and the book list report here. position takes the index only
		// from the stage list, and it is later used to index steps.
		if (listAdapter != lv_books_mydown) {
			position = arg2;
		}
	}

	// 浮动框
	private void showpopupwindow(final String[] string, View v) {
		View view = getLayoutInflater().inflate(R.layout.popupwindow, null);
		// 250 pixels wide, with the height fitted to the list.
		pop = new PopupWindow(view, 250, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置popupwindow是否可获得焦点
		pop.setFocusable(true);
		ListView pop_list = (ListView) view.findViewById(R.id.pop_list);
		pop_list.setAdapter(new PopupWindowAdapter(getBaseContext(), string));
		// 设置对外区域的背景
		pop.setBackgroundDrawable(new BitmapDrawable());
		// 设置点击弹出窗以外区域是否消失
		pop.setOutsideTouchable(true);
		// 设置里面控件的点击事件
		pop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// position is read when an item is tapped, so it reflects the latest stage choice.
				String stageId = steps.get(position).getLevelTypeId(); //阶段id
				Intent it1 = null;
				// Both choices open ReciteActivity with the same stage id and differ only in
				// booktype.
				if (arg2 == 0) {
					String booktype = "5262";//5262 背单词
					it1 = new Intent(BooksListActivity.this, ReciteActivity.class);
					it1.putExtra("stageId", stageId);
					it1.putExtra("booktype", booktype);
					startActivity(it1);
				}
				if (arg2 == 1) {
					String booktype = "5263";//5263 阅读与考试
					it1 = new Intent(BooksListActivity.this, ReciteActivity.class);
					it1.putExtra("stageId", stageId);
					it1.putExtra("booktype", booktype);
					startActivity(it1);
				}
				pop.dismiss();
			}
		});
		// 设置当前popupwindow显示的位置
		pop.showAsDropDown(v, 0, 0);
	}
}
