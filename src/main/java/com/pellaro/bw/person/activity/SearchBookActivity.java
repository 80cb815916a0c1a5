/*
 * Searches the user's books by title and study stage, and shows the hits in a paged
 * pull-to-refresh list. initControl builds the stage radio group with an "all" button and asks the
 * server for the rest. successCallBack adds those as buttons whose view ids are the stage ids, and
 * onCheckedChanged turns the checked button into stageId. The search button validates the trimmed
 * term with checkInput, resets page to 0 and requests the first page. successCallBack parses the
 * reply through doGetData, appends it to the results list behind searchAdapter and advances page,
 * and onRefresh requests the next page; onItemClick opens a detail screen chosen by the tapped
 * item's runtime type.
 */
package com.pellaro.bw.person.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.model.ReadSkyLand;
import com.pellaro.bw.model.Stage;
import com.pellaro.bw.readskyland.activity.ReadBooksDetailActivity;
import com.pellaro.bw.student.Adapter.SearchAdapter;
import com.pellaro.bw.student.Model.TeachMatrielStudyModel;
import com.pellaro.bw.student.activity.TeachMatrielDetailActivity;
import com.pellaro.bw.utils.Tools;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchBookActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>,RadioGroup.OnCheckedChangeListener,
		TextWatcher{
	private Gson gson = new Gson();
	private TextView tv_gone;
	private PullToRefreshListView mPullRefreshListView;// 下拉刷新
	private ListView lv_search;
	/**
	 * Raw list shared with searchAdapter, holding a mix of TeachMatrielStudyModel and ReadSkyLand
	 * objects; cleared on each search press and appended to as pages arrive.
	 */
	private List results;
	private SearchAdapter searchAdapter;
	/**
	 * -1 means no stage filter; otherwise it is the levelTypeId of the checked stage button.
	 */
	private int stageId = -1;// 学习阶段
	/**
	 * Index of the next page to fetch, -1 until the first search; the request offset is pageSize *
	 * page, e.g. page 2 asks from offset 20.
	 */
	private int page = -1;// 页码
	private int pageSize = 10;// 每页条数
	private String bookName;// 书名
	private EditText et_term;
	private MyApp myApp;
	private RadioGroup rg_type;//阶段选择
	private TextView tv_cancle;//取消
	private RelativeLayout rel_area_search;//搜索界面
	private ImageView img_clear;
	private TextView tv_search;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_search_book);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initControl() {
		myApp = (MyApp) getApplication();
		rel_area_search = (RelativeLayout) findViewById(R.id.rel_area_search);
		tv_cancle = (TextView) findViewById(R.id.tv_cancle);
		tv_cancle.setOnClickListener(this);
		tv_gone = (TextView) findViewById(R.id.tv_gone);
		et_term = (EditText) findViewById(R.id.et_term);
		et_term.addTextChangedListener(this);
		tv_search=(TextView) findViewById(R.id.tv_search);
		tv_search.setOnClickListener(this);
		img_clear=(ImageView) findViewById(R.id.img_clear);
		img_clear.setOnClickListener(this);
		rg_type = (RadioGroup) findViewById(R.id.rg_type);
		rg_type.setOnCheckedChangeListener(this);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_search_list);
		// Pull loading stays off until a reply returns a full page.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mPullRefreshListView.setOnRefreshListener(this);
		lv_search = mPullRefreshListView.getRefreshableView();
		results = new ArrayList();
		searchAdapter = new SearchAdapter(SearchBookActivity.this, results);
		lv_search.setAdapter(searchAdapter);
		lv_search.setOnItemClickListener(this);

		// The "all" stage with id -1 is added first, so it sits at index 0 of the group and can be
		// checked before the server's stages arrive.
		Stage stage = new Stage();
		stage.setLevelTypeId(-1);
		stage.setLevelTypeName("全部");
		createBtn(stage);
		((RadioButton) rg_type.getChildAt(0)).setChecked(true);
		// The reply comes back through successCallBack under the method name getStudyStep.
		CallService.getStudyStep(this, baseHanlder, myApp.getUserId_2());
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// 收起键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
	    imm.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		if(id==R.id.tv_search){
			// Old hits are dropped before validation, so a rejected term also leaves the list
			// empty.
			results.clear();
			searchAdapter.notifyDataSetChanged();
			bookName = et_term.getText().toString().trim();
			// checkInput returns true when the term is rejected; an empty term passes and is sent
			// as is.
			if (checkInput(bookName)) {
				Tools.showToast(this, "请输入有效字符！");
			} else {
				// A new search restarts at offset 0; successCallBack moves page forward after a
				// full page.
				page = 0;
				searchAdapter.notifyDataSetChanged();
				CallService.tmStudyItemsForPage(this, baseHanlder, myApp.getUserId_2(), bookName,
						stageId, (pageSize * page), pageSize);	
			}
		}else if(id==R.id.img_clear){
			et_term.setText("");
		}else if(id==R.id.tv_cancle){
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The refreshable list's positions run one ahead of results, so row 1 maps to results[0].
		Object obj = (Object) results.get(position-1);
		Intent in = null;
		if (obj instanceof TeachMatrielStudyModel) {
			TeachMatrielStudyModel teachMatrielStudyModel = (TeachMatrielStudyModel) obj;
			in = new Intent(this,TeachMatrielDetailActivity.class);
			in.putExtra("selectItem", JSON.toJSONString(teachMatrielStudyModel));
		} else if (obj instanceof ReadSkyLand) {
			ReadSkyLand readSkyLand = (ReadSkyLand) obj;
			in = new Intent(this,ReadBooksDetailActivity.class);
			in.putExtra("bookId",readSkyLand.getBookId());
			in.putExtra("selectItem", JSON.toJSONString(readSkyLand));
		}
		startActivity(in);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// createBtn set each button's id to its stage id, so checkedId is the stage id itself,
		// except for the "全部" button, which is mapped to -1.
		RadioButton btn = (RadioButton) findViewById(checkedId);
		btn.setChecked(true);
		if (btn.getText().equals("全部")) {
			stageId = -1;
		} else {
			stageId = checkedId;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The isShown checks make each toggle happen once: typing the first character shows the
		// search area and hides cancel, and deleting the last one reverses it.
		if((rel_area_search.isShown())&&(et_term.getText().toString().length()==0)){
			rel_area_search.setVisibility(View.GONE);
			tv_cancle.setVisibility(View.VISIBLE);
		}else if((!rel_area_search.isShown())&&(et_term.getText().toString().length()>=1)){
			rel_area_search.setVisibility(View.VISIBLE);
			 tv_cancle.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reuses the term and stage captured at the last search press, not the current text, with
		// page already advanced by successCallBack.
		CallService.tmStudyItemsForPage(this, baseHanlder, myApp.getUserId_2(), bookName,
				stageId, (pageSize * page), pageSize);
	}

	@Override
	public void successCallBack(String method, int statusCode, String res) {
		if (method.equals("getStudyStep")) {
			if (statusCode == 100) {
				// TypeToken keeps the List<Stage> element type that erasure would lose, so Gson
				// builds Stage objects.
				Type type = new TypeToken<List<Stage>>() {
				}.getType();
				List<Stage> list = gson.fromJson(res, type);
				for (int i = 0; i < list.size(); i++) {
					createBtn(list.get(i));
				}
			}else{
				Tools.showToast(this, res);
			}
		} else if (method.equals("tmStudyItemsForPage")) {
			// Ends any running pull spinner for both success and error replies.
			mPullRefreshListView.onRefreshComplete();
			List list = null;
			boolean isNull=false;
			if (statusCode == 100) {
				// An empty-array reply skips doGetData and is flagged so the not-found text can be
				// shown.
				if(res.equals("[]")){
					isNull=true;
					list=new ArrayList();
				}else{
					list = doGetData(res);
					results.addAll(list);
					searchAdapter.notifyDataSetChanged();	
				}
			}else{
				Tools.showToast(this, res);
			}
			// A short page ends paging: e.g. 7 of 10 items disables the pull, while exactly 10
			// increments page and enables pulling from the end to load offset 10 next.
			if ((list != null) && (list.size() < pageSize)) {
				mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
			} else {
				page++;
				mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			}

			// An empty first reply leaves page at 0 because 0 < pageSize, so this shows the
			// not-found message with the term in red in place of the list.
			if(isNull && page==0){
				tv_gone.setVisibility(View.VISIBLE);
				String redFont = "未找到与<font color='#ff0000'>" + bookName + "</font>相关的图书";
				tv_gone.setText(Html.fromHtml(redFont));
				mPullRefreshListView.setVisibility(View.GONE);
			}else{
				tv_gone.setVisibility(View.GONE);
				mPullRefreshListView.setVisibility(View.VISIBLE);
			}
		}
		
	}

	@Override
	public void failCallBack(String method, String reason) {
		mPullRefreshListView.onRefreshComplete();
		Tools.showToast(this, reason);
	}

	/** 检查输入中是否含有引号、分号或-- **/
	public boolean checkInput(String input) {
		// For example "a--b" and "it's" return true, while "a-b" returns false; find() stops at
		// the first match anywhere in the input.
		String sql_pattern = "([\"';])+|(--)+";
		Pattern p = Pattern.compile(sql_pattern);
		Matcher m = p.matcher(input);
		return m.find();
	}

	/** 适配学段 **/
	private void createBtn(Stage stage) {
		RadioButton rb = (RadioButton) LayoutInflater.from(getBaseContext())
				.inflate(R.layout.radiobutton_view, null);
		// The view id doubles as the stage id that onCheckedChanged reads back.
		rb.setId(stage.getLevelTypeId());
		rb.setText(stage.getLevelTypeName());
		// 添加到布局中
		rg_type.addView(rb, RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT);
	}

	/** 获取屏幕宽度的像素 **/
	private int getScreenWidth() {
		// Fills the metrics from the default display and returns its width in pixels.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/** 解析数据 **/
	@SuppressWarnings("unchecked")
	public List doGetData(String result) {
		// Each element becomes a TeachMatrielStudyModel or a ReadSkyLand depending on bookType;
		// elements with any other bookType are dropped.
		List list = new ArrayList();
		try {
			JSONArray jary = new JSONArray(result);
			for (int i = 0; i < jary.length(); i++) {
				TeachMatrielStudyModel mode =new TeachMatrielStudyModel();
				ReadSkyLand skyLand = new ReadSkyLand();
				JSONObject obj = jary.getJSONObject(i);
				// getString and getInt throw JSONException when a key is missing, so one malformed
				// element ends the loop, while items parsed before it are still returned.
				String bookId = obj.getString("bookId");// 书的id
				String book_name = obj.getString("bookName");// 书的名称
				String type = obj.getString("bookType");// 书类型
				String type2=obj.getString("bookType2");//子类型
				String picture = obj.getString("picture");// 图片
				String progress = obj.getString("progress");// 学习进度

				String gapDay = obj.getString("gapDay");
				int lock = obj.getInt("lock");
				// This type code additionally requires the four word-count fields.
				if(type.equals("5262")){
					mode.setBookId(bookId);;
					mode.setBookName(book_name);
					mode.setBookType(type);;
					mode.setGapDay(gapDay);
					mode.setLock(lock);
					mode.setPicture(picture);
					mode.setProgress(progress);
					mode.setBookType2(type2);
					String grayWordNum=obj.getString("grayWordNum");
					String wordNum=obj.getString("wordNum");
					String blackWordNum=obj.getString("blackWordNum");
					String whiteWordNum=obj.getString("whiteWordNum");
					mode.setWhiteWordNum(whiteWordNum);
					mode.setWordNum(wordNum);
					mode.setGrayWordNum(grayWordNum);
					mode.setBlackWordNum(blackWordNum);
					list.add(mode);
				}else if(type.equals("5263")){
					skyLand.setBookId(bookId);
					skyLand.setBookName(book_name);
					skyLand.setBookType(type);
					skyLand.setGapDay(gapDay);
					skyLand.setLock(lock);
					skyLand.setPicture(picture);
					skyLand.setProgress(progress);
					skyLand.setBookType2(type2);
					String paperNum=obj.getString("paperNum");
					skyLand.setPaperNum(paperNum);
					list.add(skyLand);
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return list;
	}
}
