/*
 * Activity that fetches a book's chapter directory for a user and shows it as expandable groups
 * whose children lead to a paper's question list. initControl reads bookId and userID from the
 * intent, sends the request, and binds the adapter to a list that successCallBack refills in place
 * on status 100. A child click passes that child's paperId to QuestionBankActivity.
 */
package com.pellaro.bw.mytestlibrary;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.mytestlibrary.adapter.BookChaperExpanlistAdapter;
import com.pellaro.bw.mytestlibrary.entity.BookDirectorydetailsModel;
import com.pellaro.bw.mytestlibrary.entity.BookMatrieDirectoryModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 书的目录
 */
public class QuestionDirectoryActivity extends BaseActivity 
											implements ExpandableListView.OnChildClickListener, 
													View.OnClickListener {
	private int bookId;// Book的ID
	private ExpandableListView elv_ques_mulu;
	private List<BookMatrieDirectoryModel> list;
	private BookChaperExpanlistAdapter expanlistAdapter;
	private LinearLayout ll_title_left_arrow;
	private String userId;// 用户ID
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_question_directory);
		super.onCreate(savedInstanceState);
	}
	@Override
	public void initControl() {
		// bookId falls back to 0 when the extra is missing. Both values are reused by the refetch
		// in onResume.
		bookId = getIntent().getIntExtra("bookId", 0);
		userId = getIntent().getStringExtra("userID");
		//网络获取数据
		CallService.getBookQuestionDirectory(this,baseHanlder, bookId,userId);
		
		list = new ArrayList<BookMatrieDirectoryModel>();
		elv_ques_mulu = (ExpandableListView) findViewById(R.id.elv_ques_mulu_2);
		ll_title_left_arrow = (LinearLayout)findViewById(R.id.ll_title_left_arrow);
		ll_title_left_arrow.setOnClickListener(this);
		//设置listener
		elv_ques_mulu.setOnChildClickListener(this);//item点击
		expanlistAdapter = new BookChaperExpanlistAdapter(this, list);
		elv_ques_mulu.setAdapter(expanlistAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetches the directory again whenever the shared MyApp.myTestIsRefresh flag is set; the
		// flag is left as it is here.
		if(MyApp.myTestIsRefresh){
			CallService.getBookQuestionDirectory(this,baseHanlder, bookId,userId);
		}
	}
	
	@Override
	public void successCallBack(String method, int status, String data) {
		if(status == 100){
			Type type = new TypeToken<List<BookMatrieDirectoryModel>>(){}.getType();
			Gson gson = new Gson();
			list.clear();
			// Refilling the same list keeps the adapter bound to it. A status other than 100
			// leaves the current directory unchanged.
			list.addAll((List<BookMatrieDirectoryModel>) gson.fromJson(data, type));
			expanlistAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void failCallBack(String method, String error) {
	}
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// groupPosition and childPosition index directly into list and that group's items. Each
		// child item is cast to BookDirectorydetailsModel to read its paperId.
		BookDirectorydetailsModel bookDirectorydetailsModel = (BookDirectorydetailsModel) list.get(groupPosition).getItems().get(childPosition);
		//将paperId传给下一个页面
		putData.putInt("paperId", bookDirectorydetailsModel.getPaperId());
		goToPage(QuestionBankActivity.class, putData, false);
		return false;//true会拦截后面的item点击事件，消费掉点击事件
	}

	@Override
	public void onClick(View v) {
		if(v == ll_title_left_arrow){
			this.doBack(true);
		}
	}

}
