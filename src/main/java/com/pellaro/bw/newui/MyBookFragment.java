/*
 * Shows the logged-in user's bookshelf as a list, reloading it from the server through CallService
 * on every resume and rendering the result in successCallBack. A long press remembers the pressed
 * book in model and opens a confirm dialog. Confirming sends a delete request, and a successful
 * delete reloads the shelf. A tap opens a detail screen chosen by the book's type, and the title
 * bar offers adding books or closing the screen.
 */
package com.pellaro.bw.newui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.util.AlertUtil;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.homework.activity.AllBookActivity;
import com.pellaro.bw.model.ReadSkyLand;
import com.pellaro.bw.readskyland.activity.ReadBooksDetailActivity;
import com.pellaro.bw.student.Adapter.DownloadBookAdapter;
import com.pellaro.bw.student.Model.TeachMatrielStudyModel;
import com.pellaro.bw.student.activity.TeachMatrielDetailActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyBookFragment extends BaseActivity implements
		AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, View.OnClickListener {
	private ListView lv_mybookslist;
	private String userId;
	private TeachMatrielStudyModel model;
	private LinearLayout ll_addbooks,ll_nodata,ll_title_left_arrow;
	private Dialog cfDialog;
	private Gson gs = new Gson();
	/**
	 * Current shelf entries, replaced with a newly parsed list on each successful load; click
	 * handlers index into it by position.
	 */
	private List<TeachMatrielStudyModel> myData = new ArrayList<TeachMatrielStudyModel>();

	/**
	 * Delete results are recognised by comparing the method name with the delBookFromShelf string
	 * resource; status 100 means success for both the delete and the shelf load.
	 */
	@Override
	public void successCallBack(String method, int status, String data) {
		if (method
				.equals(this.getString(R.string.delBookFromShelf))) {// 删除书
			if (status == 100) {
				AlertUtil.showToast(this, "图书删除成功");
				CallService.getBooksFromShelf(this, baseHanlder, userId, true);
			}
		} else if (status == 100) {// 书架获取
			// An empty string or a JSON empty array "[]" shows the no-data view instead of the
			// list.
			if (!"".equals(data)&&!"[]".equals(data)) {
				ll_nodata.setVisibility(View.GONE);
				lv_mybookslist.setVisibility(View.VISIBLE);
				Type meetingype = new TypeToken<List<TeachMatrielStudyModel>>() {
				}.getType();
				if (myData.size() >0) {
					myData.clear();
				}
				// Gson builds a new list from data, so the cleared list is dropped and a new
				// adapter is made around the new one.
				myData = gs.fromJson(data, meetingype);
				DownloadBookAdapter adapter = new DownloadBookAdapter(this, myData);
				lv_mybookslist.setAdapter(adapter);
			}else {
				ll_nodata.setVisibility(View.VISIBLE);
				lv_mybookslist.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void failCallBack(String method, String error) {
		AlertUtil.showToast(this, error);

	}

	@Override
	public void initControl() {
		ll_addbooks = (LinearLayout) findViewById(R.id.ll_addbooks);
		ll_title_left_arrow = (LinearLayout) findViewById(R.id.ll_title_left_arrow);
		// The user id is read once here and used for every load and delete request on this screen.
		userId = PreferencesUtil.getPreferenceData(this, "userId", "");
		lv_mybookslist = (ListView) findViewById(R.id.lv_mybookslist);
		ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
		lv_mybookslist.setOnItemLongClickListener(this);
		lv_mybookslist.setOnItemClickListener(this);
		ll_title_left_arrow.setOnClickListener(this);
		ll_addbooks.setOnClickListener(this);
		// createCFoneDialog also assigns cfDialog itself; the button listeners read the field, so
		// the dialog is built only once.
		cfDialog = createCFoneDialog();
	}

	@Override  
	public void onResume() {
		super.onResume();
		// Reloading in onResume means the shelf refreshes when the user returns, for example after
		// adding books through AllBookActivity.
		CallService.getBooksFromShelf(this, baseHanlder, userId, true);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ac_mybooks_list);
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// The pressed book is stored in model so the dialog's confirm button knows which bookId to
		// delete.
		model = myData.get(arg2);
		cfDialog.show();
		
		// Returning true consumes the long press, so the same gesture does not also fire
		// onItemClick.
		return true;
	}

	private Dialog createCFoneDialog() {
		cfDialog = new Dialog(this, R.style.dialog_style);
		View view = getLayoutInflater().inflate(R.layout.dl_confirm,
				null);
		cfDialog.setContentView(view);
		cfDialog.setCanceledOnTouchOutside(false);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_msg);
		TextView tv_no = (TextView) view.findViewById(R.id.tv_no);
		TextView tv_yes = (TextView) view.findViewById(R.id.tv_yes);
		tv_title.setText("确定要删除该图书吗？");
		tv_no.setText("取消");
		tv_yes.setText("确定");
		tv_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cfDialog.isShowing()) {
					cfDialog.dismiss();
				}

			}
		});
		tv_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cfDialog.isShowing()) {
					cfDialog.dismiss();
				}
				 // The dialog is dismissed first, then the delete is sent; its result comes back
				 // through successCallBack, which reloads the shelf on status 100.
				 CallService.delBookFromShelf(MyBookFragment.this, baseHanlder,
                         userId, model.getBookId(), true);
			}
		});
		return cfDialog;
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
		String selectItem = "";
		Intent intent =null;
		 // The position is read from the row view's tag stored under R.id.iv_books, not from arg2.
		 int position = (Integer) v.getTag(R.id.iv_books);
         TeachMatrielStudyModel model =  myData.get(position);
         // Type "5262" sends the whole model as JSON; type "5263" copies fields into a
         // ReadSkyLand, sends that as JSON and adds a separate bookId extra.
         if ("5262".equals(model.getBookType())) {
 			selectItem = JSON.toJSONString(model);
 			intent = new Intent(this,
 					TeachMatrielDetailActivity.class);
 		} else if ("5263".equals(model.getBookType())) {
 			ReadSkyLand land = new ReadSkyLand();
 			land.setBookId(model.getBookId());
 			land.setBookName(model.getBookName());
 			land.setBookType(model.getBookType());
 			land.setBookType2(model.getBookType2());
 			land.setGapDay(model.getGapDay());
 			land.setLock(model.getLock());
 			land.setPaperNum(model.getPaperNum());
 			land.setPicture(model.getPicture());
 			land.setProgress(model.getProgress());
 			land.setIsHaveBook(model.getIsHaveBook());
 			land.setIsFree(model.getIsFree());
 			land.setBookPrice(model.getBookPrice());
 			selectItem = JSON.toJSONString(land);
 			intent = new Intent(this,
 					ReadBooksDetailActivity.class);
 			intent.putExtra("bookId", model.getBookId());
 		}
 		// A book type matching neither branch leaves intent null, so the tap does nothing.
 		if (intent == null) {
 			return;
 		}
 		intent.putExtra("selectItem", selectItem);
 		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// The add button opens the full book list, and the left arrow finishes this screen.
		switch (v.getId()) {
		case R.id.ll_addbooks:
			   Intent intent_allbooks = new Intent(this, AllBookActivity.class);
		       startActivity(intent_allbooks);
			break;
		case R.id.ll_title_left_arrow:
			this.finish();
			break;
		default:
			break;
		}
		
	}
}
