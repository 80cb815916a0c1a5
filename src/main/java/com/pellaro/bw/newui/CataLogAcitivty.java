/*
 * Screen that lists a user's books. It requests the catalog for the "userID" extra through
 * CallService and parses the JSON reply with Gson into BookItem objects. It shows those objects
 * through BookItemAdapter, and switches between the list, a no-data view and a no-internet view.
 * Tapping a book opens QuestionDirectoryActivity with that book's id and the same user id. The
 * shared MyApp.myTestIsRefresh flag makes the screen fetch the catalog again when it resumes.
 */
package com.pellaro.bw.newui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.pellaro.bw_style.view.NoDataViewBW;
import cn.com.pellaro.bw_style.view.NoInternetView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.mytestlibrary.QuestionDirectoryActivity;
import com.pellaro.bw.mytestlibrary.adapter.BookItemAdapter;
import com.pellaro.bw.mytestlibrary.entity.BookItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CataLogAcitivty extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	private ListView bookList;
	private List<BookItem> booklist;
	private LinearLayout ll_title_left_arrow;
	private NoInternetView noInternet;
	/**
	 * Shown instead of the list when the server returns an empty catalog.
	 */
	private NoDataViewBW no_data; //没有数据开以内容
	private BookItemAdapter bookItemAdapter;
	/**
	 * User id taken from the launching Intent. It is reused for every catalog request and passed
	 * on when a book is opened.
	 */
	private String id;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so any view lookup made during the base class's
		// creation finds these views.
		setContentView(R.layout.activity_catalog);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Tag 1 shows the no-data view and tag 2 shows the list. Any other value only hides the
	 * no-internet view, which every tag hides first.
	 */
	private void showView(int tag) {
		noInternet.setVisibility(View.GONE);
		switch (tag) {
			case 1:
				bookList.setVisibility(View.GONE);
				no_data.setVisibility(View.VISIBLE);
				break;
			case 2:
				bookList.setVisibility(View.VISIBLE);
				no_data.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}
	@Override
	public void initControl() {
		// The flag is cleared here because this method already requests the catalog, so a
		// following onResume does not fetch it a second time.
		MyApp.myTestIsRefresh=false;
		// The launching Intent must carry a "userID" string extra. With no extras at all,
		// getExtras() returns null and this line throws.
		id=getIntent().getExtras().getString("userID");
		CallService.getBookCatalog(this, baseHanlder, id);
		
		no_data=(NoDataViewBW)findViewById(R.id.no_data);
		// The adapter is given this same list instance. successCallBack fills it in place so that
		// the adapter sees the new rows.
		booklist=new ArrayList<BookItem>();
		bookItemAdapter=new BookItemAdapter(CataLogAcitivty.this,booklist);
		ll_title_left_arrow=(LinearLayout)findViewById(R.id.ll_title_left_arrow);
		ll_title_left_arrow.setOnClickListener(this);

		bookList = (ListView) findViewById(R.id.lv_ques_mulu_1);
		bookList.setOnItemClickListener(this);
		bookList.setAdapter(bookItemAdapter);

		noInternet = (NoInternetView) findViewById(R.id.no_intent);
		// The retry button sends the same catalog request again. A successful reply hides this
		// view through showView.
		noInternet.setRefresh(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CallService.getBookCatalog(CataLogAcitivty.this, baseHanlder, id);

			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		if(MyApp.myTestIsRefresh){
			CallService.getBookCatalog(this, baseHanlder, id);
			MyApp.myTestIsRefresh=false;
		}
	}
	/**
	 * Every success reply is treated as the catalog, whatever the method name. Only status 100 is
	 * handled, and other statuses leave the screen unchanged.
	 */
	@Override
	public void successCallBack(String method, int status, String data) {
		if (status == 100) {
			// An empty string or an empty JSON array counts as no data. Any other body is parsed
			// as a list of BookItem.
			if("[]".equals(data) || "".equals(data)){
			      showView(1);
			}else{
			    showView(2);
				// The TypeToken subclass keeps the generic type List<BookItem>, so Gson builds
				// BookItem objects instead of generic maps.
				Type type = new TypeToken<List<BookItem>>(){}.getType();  //用于解决泛型参数化解析问题
				Gson gson = new Gson();
				List<BookItem>  BookItem = gson.fromJson(data, type);
				// The list is cleared and refilled rather than replaced, because the adapter holds
				// this exact list object.
				booklist.clear();
				booklist.addAll(BookItem);
				bookItemAdapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	public void failCallBack(String method, String error) {
		noInternet.setVisibility(View.VISIBLE);
		no_data.setVisibility(View.GONE);
		bookList.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		if(v==ll_title_left_arrow){
			this.finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
     	// The position indexes booklist directly, because the adapter shows that list in the same
     	// order.
     	BookItem bookItem=booklist.get(position);
		Intent putData=new Intent(CataLogAcitivty.this,QuestionDirectoryActivity.class);
		putData.putExtra("bookId",bookItem.getBookId());
		putData.putExtra("userID", this.id);
		startActivity(putData);
	}
}
