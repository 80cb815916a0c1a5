/*
 * Shows one kind of study resource, chosen by the resourceType extra, either as a paged
 * pull-to-refresh list or as a picture grid that loads once. initControl reads the extras, sends
 * the first request and sets up the matching adapter. The reply reaches successCallBack, which
 * hands list types to lvBind and pictures to gdPicBind. Both binders append to the shared
 * Resourcelist behind whichever adapter is active. lvBind also advances page and switches the
 * refresh mode, so a pull-up asks for another page only while full pages keep arriving.
 */
package com.pellaro.bw.student.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.pellaro.bw_style.view.NoDataViewBW;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.util.AlertUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.student.Adapter.ResourceGDAdapter;
import com.pellaro.bw.student.Adapter.ResourceLvAdapter;
import com.pellaro.bw.student.Model.StudyResource;
import com.pellaro.bw.student.studyresource.activity.AudioDetailActivity;
import com.pellaro.bw.student.studyresource.activity.MovieDetailActivity;
import com.pellaro.bw.student.studyresource.activity.ResourceWordDetailActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频 音频 图片 文档 链接 列表界面
 */
public class ResourceListActivity extends BaseActivity implements
		OnItemClickListener,
		OnRefreshListener2<ListView>, OnClickListener {
	private PullToRefreshListView pullRefreshListView;// 资源列表
	private NoDataViewBW no_data;
	private ResourceLvAdapter wordAdapter;
	private ResourceGDAdapter picAdapter;
	private ListView lv_resourceList;
	private GridView gd_resource_pic;
	/**
	 * Zero-based page sent with each request; it moves up only after a full page arrives, and
	 * pull-down resets it to 0.
	 */
	private int page = 0;// 分页页码
	private int pageSize = 10;// 分页大小
	/**
	 * Stays -1 when the extra is missing, which matches no case in initAdapter or onItemClick.
	 */
	private int resourceType = -1;
	private LinearLayout ll_title_left_arrow;
	private TextView tv_title;
	/**
	 * Backing list shared by both adapters; the binders append to it and pull-down clears it, so
	 * each change must be followed by notifyDataSetChanged on the active adapter.
	 */
	private List<StudyResource> Resourcelist = new ArrayList<StudyResource>();
	private Gson gson = new Gson();// json计算工厂对象
	private int paperId;// 试卷id
	private String bookId;// 书本id
	private MyApp app;// 全局变量
	private int makeupId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The content view is set before super.onCreate runs, so the layout is already in place
		// for anything the base class does there.
		setContentView(R.layout.activity_resource_list);
		super.onCreate(savedInstanceState);

	}

	@Override
	public void initControl() {
		app = (MyApp) getApplication();
		// 获取跳转的页面的意图
		Intent intent = getIntent();

		// 获取资源类型、试卷id、makeupId和书本id
		resourceType = intent.getIntExtra("resourceType", -1);
		// paperId and makeupId default to 0 when absent and are sent unchanged with every request,
		// makeupId as a string.
		paperId = intent.getIntExtra("paperId", 0);
		makeupId = intent.getIntExtra("makeupId", 0);
		bookId = intent.getStringExtra("bookId");

		no_data = (NoDataViewBW) findViewById(R.id.no_data);
		ll_title_left_arrow = (LinearLayout)findViewById(R.id.ll_title_left_arrow);
		ll_title_left_arrow.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		gd_resource_pic = (GridView) findViewById(R.id.gd_resource_pic);
		pullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_resourceList);
		lv_resourceList = pullRefreshListView.getRefreshableView();
		pullRefreshListView.setOnRefreshListener(this);
		// 请求资源数据并绑定适配器
		getBookResource();
		// The request is handed baseHanlder and its reply is handled in successCallBack, where
		// gdPicBind needs picAdapter, which is created here.
		initAdapter(resourceType);

		lv_resourceList.setOnItemClickListener(this);
		gd_resource_pic.setOnItemClickListener(this);

	}

	private void initAdapter(int type) {
		// This switches on the field, not on type, and the two always hold the same value.
		// Resource type 5 and unknown types get no adapter, title or visible list. wordAdapter
		// stays null for types 2 and 5, and the refresh-mode helpers skip it then.
		switch (resourceType) {
		case 1:
			// 1文本
			pullRefreshListView.setVisibility(View.VISIBLE);
			gd_resource_pic.setVisibility(View.GONE);
			// The adapter's third argument is not always the resource type: text passes 2, audio
			// passes 3, video passes 1 and links pass 6.
			wordAdapter = new ResourceLvAdapter(ResourceListActivity.this,
					Resourcelist, 2);
			lv_resourceList.setAdapter(wordAdapter);
			tv_title.setText("文本列表");
			break;
		case 2:
			// 2图片
			pullRefreshListView.setVisibility(View.GONE);
			gd_resource_pic.setVisibility(View.VISIBLE);
			picAdapter = new ResourceGDAdapter(ResourceListActivity.this,
					Resourcelist);

			gd_resource_pic.setAdapter(picAdapter);
			tv_title.setText("图片列表");
			break;
		case 3:
			// 3音频
			pullRefreshListView.setVisibility(View.VISIBLE);
			gd_resource_pic.setVisibility(View.GONE);
			wordAdapter = new ResourceLvAdapter(ResourceListActivity.this,
					Resourcelist, resourceType);
			lv_resourceList.setAdapter(wordAdapter);
			tv_title.setText("音频列表");
			break;
		case 4:
			// 4视频
			pullRefreshListView.setVisibility(View.VISIBLE);
			gd_resource_pic.setVisibility(View.GONE);
			wordAdapter = new ResourceLvAdapter(ResourceListActivity.this,
					Resourcelist, 1);
			lv_resourceList.setAdapter(wordAdapter);
			tv_title.setText("视频列表");
			break;
		case 6:
			// 链接
			pullRefreshListView.setVisibility(View.VISIBLE);
			gd_resource_pic.setVisibility(View.GONE);
			wordAdapter = new ResourceLvAdapter(ResourceListActivity.this,
					Resourcelist, 6);
			lv_resourceList.setAdapter(wordAdapter);
			tv_title.setText("链接列表");
			break;
		}
	}

	@Override
	public void successCallBack(String method, int status, String data) {
		// 数据正常返回
		if (status == 100) {
			// Pictures load in a single request with no paging; every other type goes through the
			// paged list binder.
			if (resourceType == 2) {
				gdPicBind(data);
			} else {
				lvBind(data);
			}
		} else {
			// On a non-100 status the grid has no refresh state to end, so only list types stop
			// the spinner and drop to pull-down only; the data string is then shown as the error
			// message.
			if (resourceType != 2) {
				setRefreshComplete();
				setRefreshStartMode();
			}
			pullRefreshListView.setVisibility(View.GONE);
			no_data.setVisibility(View.VISIBLE);
			AlertUtil.showToast(ResourceListActivity.this, data);
		}
	}

	@Override
	public void failCallBack(String method, String error) {
		if (resourceType != 2) {
			setRefreshComplete();
		}
		no_data.setVisibility(View.VISIBLE);
		AlertUtil.showToast(ResourceListActivity.this, error);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void getBookResource() {
		// Sends the current page and pageSize with paperId, resourceType, the user id and
		// makeupId, the last two as strings.
		CallService.GetResourceByBookId(ResourceListActivity.this,        
				baseHanlder, page, pageSize, paperId, resourceType,                                     
				app.getUserId_2() + "", makeupId + "");
	}

	private void lvBind(String json) {
		Type meetingype = new TypeToken<List<StudyResource>>() {
		}.getType();
		// The server reports an empty or failed result with one of two fixed message texts or an
		// empty string instead of a JSON array; each of these ends the refresh, allows only
		// pull-down, hides the list and shows the empty view.
		if ("没有数据".equals(json) || "数据库操作异常".equals(json) || "".equals(json)) {
			setRefreshStartMode();
			setRefreshComplete();
			pullRefreshListView.setVisibility(View.GONE);
			no_data.setVisibility(View.VISIBLE);
		} else {
			setRefreshComplete();
			List<StudyResource> meetList = gson.fromJson(json, meetingype);
			Resourcelist.addAll(meetList);
			// A short page marks the end. With pageSize 10, a reply of 10 items moves page from 0
			// to 1 and enables pull-up, while a reply of 7 leaves page unchanged and allows only
			// pull-down. Both helpers also notify the adapter, which is how the new rows appear.
			if (meetList.size() < pageSize) {
				setRefreshStartMode();
			} else {
				page++;
				setRefreshBothMode();
			}
		}
	}

	private void gdPicBind(String json) {
		Type meetingype = new TypeToken<List<StudyResource>>() {
		}.getType();
		if ("没有数据".equals(json) || "数据库操作异常".equals(json) || "".equals(json)) {
			gd_resource_pic.setVisibility(View.GONE);
			no_data.setVisibility(View.VISIBLE);
		} else {
			List<StudyResource> meetList = gson.fromJson(json, meetingype);
			Resourcelist.addAll(meetList);
			picAdapter.notifyDataSetChanged();
		}
	}

	private void setRefreshStartMode() {
		if (wordAdapter != null) {
			wordAdapter.notifyDataSetChanged();
		}
		// PULL_FROM_START turns off pull-up, so no further page can be requested until a pull-down
		// resets paging.
		pullRefreshListView.setMode(Mode.PULL_FROM_START);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting page and clearing the list before the request makes the refresh reload from
		// the first page, and setRefreshBothMode notifies the adapter so the old rows disappear at
		// once.
		page = 0;
		Resourcelist.clear();
		setRefreshBothMode();
		getBookResource();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// page was already advanced when the last full page arrived, so this request fetches the
		// following page.
		pullRefreshListView.setMode(Mode.BOTH);
		getBookResource();
	}

	private void setRefreshComplete() {
		pullRefreshListView.onRefreshComplete();
	}

	private void setRefreshBothMode() {
		if (wordAdapter != null) {
			wordAdapter.notifyDataSetChanged();
		}
		pullRefreshListView.setMode(Mode.BOTH);
	}
/**
 * 列表具体 选项的点击事件
 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// 声明跳转页面的意图
		Intent intent = new Intent();
		// The tapped row's tag under data_key is read as its StudyResource; if no tag is set, an
		// empty StudyResource is used instead.
		Object obj = view.getTag(R.string.data_key);
		StudyResource resourceInfo = new StudyResource();
		if (obj != null) {
			resourceInfo = (StudyResource) obj;
		}
		// Only taps whose parent is the inner list view open anything; taps on the picture grid
		// reach this method but do nothing.
		if (parent.getId() == lv_resourceList.getId()) {
			switch (resourceType) {
			case 1:
				intent.putExtra("selectItem", JSON.toJSONString(resourceInfo));
				intent.setClass(getBaseContext(),
						ResourceWordDetailActivity.class);
				break;
			case 3:
				// 3音频
				intent.putExtra("selectItem", JSON.toJSONString(resourceInfo));
				intent.setClass(getBaseContext(),
						AudioDetailActivity.class);
				break;
			case 4:
				// 4视频
				 intent.putExtra("selectItem", JSON.toJSONString(resourceInfo));
				    intent.setClass(getBaseContext(), MovieDetailActivity.class);
				break;
			case 6:
				// For links the item's content is parsed as a URI and opened with a generic view
				// intent, which replaces the intent built above.
				Uri uri = Uri.parse(resourceInfo.getContent());
				intent = new Intent(Intent.ACTION_VIEW, uri);
				break;

			}

			startActivity(intent);
		}
	}


	/**
	 *  返回上一页面
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_left_arrow:
			finish();
			break;
		}
		
	}
}
