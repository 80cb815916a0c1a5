/*
 * Fragment that loads a user's workbook catalogue, shows it as a list, and opens a book's question
 * directory when an entry is tapped. initControl reads the userID argument, requests the catalogue
 * through CallService, and wires up the list, back arrow and retry view. Results come back through
 * successCallBack or failCallBack. The static MyApp.myTestIsRefresh flag is shared with other
 * screens: when it is set, onResume fetches the catalogue again and clears the flag.
 */
package com.pellaro.bw.mytestlibrary;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.pellaro.bw_style.view.NoDataViewBW;
import cn.com.pellaro.bw_style.view.NoInternetView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pellaro.base.activity.BaseFragment;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.mytestlibrary.adapter.BookItemAdapter;
import com.pellaro.bw.mytestlibrary.entity.BookItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/***
 *  练习册 题目的目录
 */
public class CataLogAcitivty extends BaseFragment  implements View.OnClickListener,  AdapterView.OnItemClickListener {
	private LinearLayout ll_title_left_arrow;
	private ListView bookList;
	private List<BookItem> booklist;
	private BookItemAdapter bookItemAdapter;
	private String id;
	private NoInternetView noInternet;
	private NoDataViewBW no_data;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_catalog, container, false);
		return view;
	}

	/**
	 * Switches between the list (2) and the empty-data view (1). The no-internet view is hidden
	 * for every value, so a later success also removes an earlier failure screen; any other value
	 * only hides the no-internet view.
	 */
	private void showView(int type){
		noInternet.setVisibility(View.GONE);
		switch (type) {
		case 2:
			bookList.setVisibility(View.VISIBLE);
			no_data.setVisibility(View.GONE);
			break;
		case 1:
			bookList.setVisibility(View.GONE);
			no_data.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void initControl() {
		MyApp.myTestIsRefresh=false;
		// The user ID comes from the fragment arguments and is kept in id for retries, refreshes
		// and the next screen.
		id = getArguments().getString("userID");
		CallService.getBookCatalog(getActivity(),baseHanlder,id);
		no_data = (NoDataViewBW) getView().findViewById(R.id.no_data);
		booklist=new ArrayList<BookItem>();
		bookItemAdapter=new BookItemAdapter(getActivity(), booklist);
		ll_title_left_arrow = (LinearLayout)getView().findViewById(R.id.ll_title_left_arrow);
		ll_title_left_arrow.setOnClickListener(this);
		bookList=(ListView) getView().findViewById(R.id.lv_ques_mulu_1);
		bookList.setOnItemClickListener(this);
		bookList.setAdapter(bookItemAdapter);
		noInternet = (NoInternetView) getView().findViewById(R.id.no_intent);
		// 重新联网
		noInternet.setRefresh(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry from the no-internet view sends the same catalogue request with the stored
				// id, and the result arrives through the same callbacks.
				CallService.getBookCatalog(getActivity(),baseHanlder,id);

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		if (MyApp.myTestIsRefresh){
			CallService.getBookCatalog(getActivity(),baseHanlder,id);
			MyApp.myTestIsRefresh=false;
		}
	}

	@Override
	public void successCallBack(String method, int status,String data) {
		if (status == 100){
			// Status 100 with an empty body or an empty JSON array shows the no-data view and
			// leaves the previous list contents as they were.
			if ("[]".equals(data) || "".equals(data)) {
				showView(1);
				return;
			}
			showView(2);
			Type type = new TypeToken<List<BookItem>>(){}.getType();
			Gson gson = new Gson();
			List<BookItem> bookItems = gson.fromJson(data, type);
			// The adapter holds this same list instance, so it is cleared and refilled in place
			// rather than replaced.
			booklist.clear();
			booklist.addAll(bookItems);
			bookItemAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public void failCallBack(String method,String error) {
		// Every failure shows only the no-internet view, whose refresh button retries the request.
		noInternet.setVisibility(View.VISIBLE);
		no_data.setVisibility(View.GONE);
		bookList.setVisibility(View.GONE);
	}


	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Positions map straight to booklist because no header rows are added to this ListView.
		// The book ID and user ID are passed on to QuestionDirectoryActivity.
		BookItem bookItem=booklist.get(arg2);
		Intent putData = new Intent(getActivity(),QuestionDirectoryActivity.class);
		putData.putExtra("bookId", bookItem.getBookId());
		putData.putExtra("userID", id);
		startActivity(putData);
	}
}
