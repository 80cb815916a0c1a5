/*
 * Shows the user's bookshelf in a list and lets them delete or open books. onResume requests the
 * shelf with the user id read in initControl. successCallBack treats every reply other than a
 * delete as the shelf list, parses it with Gson and rebuilds the adapter. A long press stores the
 * row's book in model and opens a confirm dialog whose yes button sends the delete, and a
 * successful delete re-requests the shelf so the list refreshes. A tap opens a detail screen
 * chosen by the book's type code.
 */
package com.pellaro.bw.homework.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pellaro.base.activity.BaseFragment;
import com.pellaro.base.util.AlertUtil;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.model.ReadSkyLand;
import com.pellaro.bw.readskyland.activity.ReadBooksDetailActivity;
import com.pellaro.bw.student.Adapter.DownloadBookAdapter;
import com.pellaro.bw.student.Model.TeachMatrielStudyModel;
import com.pellaro.bw.student.activity.TeachMatrielDetailActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 我的书籍
 * 
 */
public class MyBookFragment extends BaseFragment implements AdapterView.OnItemLongClickListener,AdapterView.OnItemClickListener
{

	private String userId;
	/**
	 * Set only by a long press and read by the dialog's confirm button, so it names the book last
	 * long-pressed.
	 */
	private TeachMatrielStudyModel model;
	private ListView lv_mybookslist;
	private Dialog cfDialog;
	private LinearLayout ll_nodata;
	private Gson gs=new Gson();
	/**
	 * Replaced by a newly parsed list on every successful non-empty load; both click handlers
	 * index into it.
	 */
	private List<TeachMatrielStudyModel> myData = new ArrayList<TeachMatrielStudyModel>();
	public void successCallBack(String method, int status, String data) {
		if (method.equals(getResources().getString(R.string.delBookFromShelf))) {
			// A delete with a status other than 100 shows nothing and leaves the list unchanged.
			if(status==100){
				AlertUtil.showToast(getActivity(), "图书删除成功");		
				CallService.getBooksFromShelf(getActivity(), baseHanlder, userId, true);
			}
		}else{
			if(status ==100){
				// An empty string or "[]" counts as an empty shelf and shows the no-data view
				// instead of the list; a non-100 list status changes neither view.
				if(!"".equals(data) && !"[]".equals(data)){
					ll_nodata.setVisibility(View.GONE);
					lv_mybookslist.setVisibility(View.VISIBLE);
					Type meetingype = new TypeToken<List<TeachMatrielStudyModel>>(){}.getType();
					if(myData.size()>0){
						myData.clear();
					}
					myData = gs.fromJson(data,meetingype);				
					// A new adapter is built around the freshly parsed list on each load.
					DownloadBookAdapter adapter = new DownloadBookAdapter(getActivity(),myData);
					lv_mybookslist.setAdapter(adapter);
				} else {
					ll_nodata.setVisibility(View.VISIBLE);
					lv_mybookslist.setVisibility(View.GONE);
				}
			}		
		}
	}

	public void failCallBack(String method, String error) {
		AlertUtil.showToast(getActivity(), error);
	}

	public void initControl() {
		userId = PreferencesUtil.getPreferenceData(getActivity(), "userId", "");
		lv_mybookslist = (ListView) getView().findViewById(R.id.lv_mybookslist);
		ll_nodata = (LinearLayout) getView().findViewById(R.id.ll_nodata);
		lv_mybookslist.setOnItemLongClickListener(this);
		lv_mybookslist.setOnItemClickListener(this);
		// The dialog is built once here and reused for every long press.
		cfDialog = createCFoneDialog();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the shelf after the user returns from a detail
		// screen.
		CallService.getBooksFromShelf(getActivity(), baseHanlder, userId, true);
	}
	

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ac_mybooks_list, container, false);
		return view;
	}

	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {		
		model = myData.get(arg2);
		cfDialog.show();
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	private Dialog createCFoneDialog() {
		cfDialog = new Dialog(getActivity(), R.style.dialog_style);
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.dl_confirm, null);
		cfDialog.setContentView(view);
		cfDialog.setCanceledOnTouchOutside(false);
		TextView tv_title=(TextView) view.findViewById(R.id.tv_msg);
		TextView tv_no=(TextView) view.findViewById(R.id.tv_no);
		TextView tv_yes=(TextView) view.findViewById(R.id.tv_yes);
		tv_title.setText("确定要删除该图书吗？");
		tv_no.setText("取消");
		tv_yes.setText("确定");
		tv_no.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// The isShowing check keeps dismiss from running on a dialog that is already
				// closed.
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
				
				// The dialog closes before the request is sent; the list refreshes only when the
				// delete reply arrives.
				CallService.delBookFromShelf(getActivity(), baseHanlder, userId, model.getBookId(), true);
				
			}
		});
		return cfDialog;
	}

	public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
		String selectItem = "";
		Intent intent = null;
		// The index comes from the row view's tag under the iv_books key rather than the click
		// position, so every row view must carry that tag as an Integer.
		int position = (Integer) v.getTag(R.id.iv_books);
		TeachMatrielStudyModel model = myData.get(position);
		if ("5262".equals(model.getBookType())) {
			//教材
			selectItem = JSON.toJSONString(model);
			intent = new Intent(getActivity(),TeachMatrielDetailActivity.class);
		} else if ("5263".equals(model.getBookType())) {
			//绘本
			ReadSkyLand land = new ReadSkyLand();
			// The picture-book screen gets a ReadSkyLand built from the shelf entry's fields
			// instead of the model itself, plus the book id as a separate extra.
			land.setBookId(model.getBookId());
			land.setBookName(model.getBookName());
			land.setBookType(model.getBookType());
			land.setBookType2(model.getBookType2());
			land.setGapDay(model.getGapDay());
			land.setLock(model.getLock());
			land.setPaperNum(model.getPaperNum());
			land.setPicture(model.getPicture());
			land.setProgress(model.getProgress());
			selectItem = JSON.toJSONString(land);
			intent = new Intent(getActivity(),ReadBooksDetailActivity.class);
			intent.putExtra("bookId", model.getBookId());
		}
		// Any other book type opens nothing.
		if (intent == null) {
			return;
		}
		// Both screens receive the chosen book as a fastjson string under "selectItem".
		intent.putExtra("selectItem", selectItem);
		getActivity().startActivity(intent);
	}
}
