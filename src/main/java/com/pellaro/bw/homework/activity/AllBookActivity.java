/*
 * Shows books fetched from the server. The user can narrow the list by a category picked in a
 * full-screen dialog or by a name typed in a search dialog, and tapping a book opens its detail
 * screen. initControl builds the dialogs and then requests the book list and the category list;
 * the results come back through successCallBack, keyed by method name. Whether bookname is empty
 * decides where searchBook results are shown and which list a tap reads from. A book whose
 * bookExist is "0" is first added to the shelf through a confirm dialog, and a second dialog then
 * offers to open it.
 */
package com.pellaro.bw.homework.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pellaro.afterschoolpractice.utils.ToastUtil;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.util.AlertUtil;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.homework.entity.AllBookCate;
import com.pellaro.bw.homework.entity.AllBookEntity;
import com.pellaro.bw.model.ReadSkyLand;
import com.pellaro.bw.readskyland.activity.ReadBooksDetailActivity;
import com.pellaro.bw.student.Adapter.DownloadAllBookAdapter;
import com.pellaro.bw.student.activity.TeachMatrielDetailActivity;
import com.pellaro.bw.utils.Tools;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AllBookActivity extends BaseActivity implements View.OnClickListener
		, AdapterView.OnItemClickListener
{

	private LinearLayout btn_back;
	private TextView tv_fenlei;
	private LinearLayout ll_nodata;

	private ListView lv_books;
	private Dialog dlg;
	private String userId;

	private LinearLayout ll_search;

	/**
	 * Results of a searchBook call made while bookname is empty; onItemClick indexes into this
	 * list by row position.
	 */
	private List<AllBookEntity> myData = new ArrayList<AllBookEntity>();
	/**
	 * Results of a name search, shown in the search dialog's list and indexed the same way by
	 * onItemClick.
	 */
	private List<AllBookEntity> searchData = new ArrayList<AllBookEntity>();
	private List<AllBookCate> allCate = new ArrayList<AllBookCate>();
	private Gson gs = new Gson();

	private LinearLayout ll_seachAllContent, ll_search_nodata;
	private ListView lv_search_contents;

	/**
	 * Whichever list adapter was built last, main or search; the addBookToShelf success path
	 * refreshes this one.
	 */
	DownloadAllBookAdapter adapter;
	/**
	 * Together with stageId, a filter sent with every searchBook call. Both start empty, so the
	 * first request in initControl sends them empty.
	 */
	private String isExtraBook = "";

	private String stageId = "";

	/**
	 * Mode switch. Empty means searchBook results belong to the main list; non-empty means they
	 * belong to the search dialog. successCallBack and onItemClick both branch on it.
	 */
	private String bookname = "";

	/**
	 * Book last tapped. Both confirm dialogs act on it, so onItemClick must set it before either
	 * dialog is shown.
	 */
	AllBookEntity model;

	private Dialog searcgDialog;

	private Dialog cfDialog;
	
	private Dialog cfoneDialog;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.ac_books_allbook);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initControl()
	{
		// The dialogs and initDialog come before the requests, so lv_fenlei and the search-dialog
		// views exist by the time a response needs them.
		cfDialog = createCFDialog();
		cfoneDialog =createCFoneDialog();
		searcgDialog = createsearchoneDialog();
		initDialog();
		userId = PreferencesUtil.getPreferenceData(this, "userId", "");
		lv_books = (ListView) findViewById(R.id.lv_books);
		ll_search = (LinearLayout) findViewById(R.id.ll_search);
		btn_back = (LinearLayout) findViewById(R.id.btn_back);
		tv_fenlei = (TextView) findViewById(R.id.tv_fenlei);
		ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);

		tv_fenlei.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		ll_search.setOnClickListener(this);
		lv_books.setOnItemClickListener(this);
		// The start-up request has an empty bookname, so its result fills the main list.
		CallService.searchBook(this, baseHanlder, userId, isExtraBook, stageId,
				bookname, true);
		CallService.getUserStep(this, baseHanlder, userId, true);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_back:
				finish();
				break;
			case R.id.tv_fenlei:
				// Clearing bookname makes the category search that follows land in the main list
				// rather than the search dialog.
				bookname = "";
				dlg.show();
				break;
			case R.id.ll_search:
				// Name searches drop the last chosen stage; isExtraBook keeps whatever a category
				// tap last set.
				stageId = "";
				searcgDialog.show();
				break;
			default:
				break;
		}
	}

	@Override
	public void successCallBack(String method, int status, String data)
	{
		if (method.equals(getResources().getString(R.string.searchBook)))
		{
			// Any other status is ignored with no change to the screen.
			if (status == 100)
			{
				if(bookname == null || "".equals(bookname))
				{
					// An empty string or "[]" counts as no results and shows the no-data view
					// instead of the list.
					if (!"".equals(data) && !"[]".equals(data))
					{
						ll_nodata.setVisibility(View.GONE);
						lv_books.setVisibility(View.VISIBLE);
						Type meetingype = new TypeToken<List<AllBookEntity>>()
						{
						}.getType();
						myData = gs.fromJson(data, meetingype);
						// Flag 0 marks the main list and flag 1 the search results below. Each
						// response builds a new adapter over a freshly parsed list.
						adapter = new DownloadAllBookAdapter(this, myData, 0);
						lv_books.setAdapter(adapter);
					}
					else
					{
						ll_nodata.setVisibility(View.VISIBLE);
						lv_books.setVisibility(View.GONE);
					}
				}
				else
				{
					if (!"".equals(data) && !"[]".equals(data))
					{
						ll_seachAllContent.setBackgroundColor(getResources()
								.getColor(R.color.white));
						ll_search_nodata.setVisibility(View.GONE);
						lv_search_contents.setVisibility(View.VISIBLE);
						Type meetingype = new TypeToken<List<AllBookEntity>>()
						{
						}.getType();
						searchData = gs.fromJson(data, meetingype);
						adapter = new DownloadAllBookAdapter(this, searchData,
								1);
						lv_search_contents.setAdapter(adapter);
					}
					else
					{
						ll_seachAllContent.setBackgroundColor(getResources()
								.getColor(R.color.white));
						ll_search_nodata.setVisibility(View.VISIBLE);
						lv_search_contents.setVisibility(View.GONE);
					}
				}
			}
		}
		else if (method.equals(getResources().getString(R.string.getUserStep)))
		{
			if (status == 100)
			{
				if (!"".equals(data) && !"[]".equals(data))
				{
					Type meetingype = new TypeToken<List<AllBookCate>>()
					{
					}.getType();
					// Until this response arrives, lv_fenlei has no adapter and the category
					// dialog shows no rows.
					allCate = gs.fromJson(data, meetingype);
					fenleiAdapter feileiadapter = new fenleiAdapter(this,
							allCate);
					lv_fenlei.setAdapter(feileiadapter);
				}
			}
		}
		else if (method.equals(getResources().getString(R.string.addBookToShelf)))
		{
			if (status == 100)
			{
				// The row redrawn here had bookExist set to "1" just before the request was sent.
				cfDialog.show();
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void failCallBack(String method, String error)
	{
		AlertUtil.showToast(this, error);
	}

	/**
	 * Rows of the category dialog. Tapping a row stores its filters and reruns searchBook with the
	 * current bookname.
	 */
	class fenleiAdapter extends BaseAdapter
	{
		private Context context;
		private List<AllBookCate> allCate;

		public fenleiAdapter(Context context, List<AllBookCate> bookscate)
		{
			super();
			this.context = context;
			this.allCate = bookscate;
		}

		@Override
		public int getCount()
		{
			return allCate.size();
		}

		@Override
		public Object getItem(int arg0)
		{
			return allCate.get(arg0);
		}

		@Override
		public long getItemId(int arg0)
		{
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2)
		{
			// A new row is inflated on every call; the recycled view passed in is not reused.
			View view = getLayoutInflater().inflate(
					R.layout.item_bookscate_fenlei, null);

			final AllBookCate cateItem = allCate.get(arg0);

			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_title.setText(cateItem.getItemName());

			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Both values are stored before the check, so they remain even when the
					// category is rejected. An item id of "0" shows a toast and sends no request,
					// and the dialog closes in either case.
					stageId = String.valueOf(cateItem.getItemId());
					isExtraBook = cateItem.getExtra();
					if (stageId == null || "0".equals(stageId))
					{
						Tools.showToast(AllBookActivity.this, "分类有误");
					}
					else
					{
						CallService.searchBook(AllBookActivity.this,
								baseHanlder, userId, isExtraBook, stageId,
								bookname, true);
					}
					dlg.dismiss();
				}
			});
			return view;
		}

	}

	/**
	 * Builds the full-screen category dialog once. The lv_fenlei found here receives its adapter
	 * later, in the getUserStep branch of successCallBack.
	 */
	private void initDialog()
	{
		View dlgView = getLayoutInflater().inflate(R.layout.ac_books_fenlei,
				null);
		lv_fenlei = (ListView) dlgView.findViewById(R.id.lv_fenlei);
		TextView tv_finish = (TextView) dlgView.findViewById(R.id.tv_finish);
		tv_finish.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				if (dlg.isShowing())
				{
					dlg.dismiss();
				}
			}
		});

		dlg = new Dialog(this, R.style.dialog_fullscreen);
		dlg.setContentView(dlgView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		dlg.getWindow().setWindowAnimations(R.style.anim_select_time_dialog);
	}

	private ListView lv_fenlei;

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3)
	{
		String selectItem = "";
		Intent intent = null;
		// The position comes from the row view's tag stored under R.id.iv_books, not from arg2.
		// Both the main and the search list views route here.
		int position =(Integer) v.getTag(R.id.iv_books);
		// Uses the same bookname rule as successCallBack, so the tap reads the list that the
		// tapped view is showing.
		if(bookname == null || "".equals(bookname))
		{
			model = myData.get(position);
		}
		else
		{
			model = searchData.get(position);
		}
		// Only "0" asks to add the book first; any other value, including null, goes straight to
		// the detail screen.
		if (model.getBookExist() != null && "0".equals(model.getBookExist()))
		{
			cfoneDialog.show();
		}
		else
		{

			// Type codes 5262 and 5263 pick the target screen. Any other type leaves intent null,
			// and the method returns without navigating.
			if ("5262".equals(model.getBookType()))// 教材
			{
				selectItem = com.alibaba.fastjson.JSON.toJSONString(model);
				intent = new Intent(this, TeachMatrielDetailActivity.class);
			}
			else if ("5263".equals(model.getBookType()))
			{
				// For type 5263, selected fields are copied into a ReadSkyLand and serialized, and
				// bookId is also passed as its own extra.
				ReadSkyLand land = new ReadSkyLand();
				land.setBookId(model.getBookId());
				land.setBookName(model.getBookName());
				land.setBookType(model.getBookType());
				land.setBookType2(model.getBookType2());
				land.setLock(model.getLock());
				land.setPaperNum(model.getPaperNum());
				land.setPicture(model.getPicture());
				land.setIsHaveBook(model.getIsHaveBook());
				land.setIsFree(model.getIsFree());
				land.setBookPrice(model.getBookPrice());
				selectItem = com.alibaba.fastjson.JSON.toJSONString(land);
				intent = new Intent(this, ReadBooksDetailActivity.class);
				intent.putExtra("bookId", model.getBookId());
			}
			if (intent == null)
			{
				return;
			}
			intent.putExtra("selectItem", selectItem);
			startActivity(intent);
		}
	}

	/**
	 * Builds the search dialog. It stores the dialog in searcgDialog as well as returning it, so
	 * the listeners below can use that field.
	 */
	private Dialog createsearchoneDialog()
	{
		searcgDialog = new Dialog(this, R.style.dialog_fullscreen);
		View view = getLayoutInflater().inflate(
				R.layout.activity_search_bookdlg, null);
		searcgDialog.setContentView(view);
		searcgDialog.setCanceledOnTouchOutside(false);
		// Cancel and the return button both reset bookname, so later searchBook results and taps
		// go back to the main list.
		searcgDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface d)
			{
				bookname = "";
			}
		});
		LinearLayout btn_return = (LinearLayout) view
				.findViewById(R.id.btn_return);
		ll_search_nodata = (LinearLayout) view
				.findViewById(R.id.ll_search_nodata);
		ll_seachAllContent = (LinearLayout) view
				.findViewById(R.id.ll_seachAllContent);
		lv_search_contents = (ListView) view.findViewById(R.id.lv_contents);
		// Shares onItemClick with the main list. While this dialog shows results, bookname is
		// non-empty, so taps read searchData.
		lv_search_contents.setOnItemClickListener(this);
		final EditText et_search_key = (EditText) view
				.findViewById(R.id.et_search_key);
		TextView tv_searchbtn = (TextView) view
				.findViewById(R.id.tv_searchbtn);
		btn_return.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (searcgDialog.isShowing())
				{
					searcgDialog.dismiss();
				}
				bookname = "";
			}
		});

		tv_searchbtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// An empty key shows a toast and sends nothing. The text is not trimmed, so a key
				// of only spaces is still searched.
				if (!"".equals(et_search_key.getText().toString()))
				{
					bookname = et_search_key.getText().toString();
					CallService.searchBook(AllBookActivity.this, baseHanlder,
							userId, isExtraBook, stageId, bookname,
							true);
				}
				else
				{
					ToastUtil.show(AllBookActivity.this, "请输入图书名称", Toast.LENGTH_LONG);
				}
			}
		});
		return searcgDialog;
	}

	/**
	 * Shown after a successful addBookToShelf. "No" only closes it, while "yes" opens the detail
	 * screen for model.
	 */
	private Dialog createCFDialog()
	{
		cfDialog = new Dialog(this, R.style.dialog_style);
		View view = getLayoutInflater().inflate(R.layout.dl_confirm, null);
		cfDialog.setContentView(view);
		cfDialog.setCanceledOnTouchOutside(false);

		TextView tv_title = (TextView) view.findViewById(R.id.tv_msg);
		TextView tv_no = (TextView) view.findViewById(R.id.tv_no);
		TextView tv_yes = (TextView) view.findViewById(R.id.tv_yes);

		tv_title.setText("图书添加成功！");
		tv_no.setText("继续添加");
		tv_yes.setText("直接学习");
		tv_no.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				if (cfDialog.isShowing())
				{
					cfDialog.dismiss();
				}
			}
		});
		tv_yes.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (cfDialog.isShowing())
				{
					cfDialog.dismiss();
				}
				String selectItem = "";
				Intent intent = null;
				// Repeats the navigation in onItemClick for the same model, so a change to either
				// branch must be made in both places.
				if ("5262".equals(model.getBookType()))// 教材
				{
					selectItem = com.alibaba.fastjson.JSON.toJSONString(model);
					intent = new Intent(AllBookActivity.this,
							TeachMatrielDetailActivity.class);
				}
				else if ("5263".equals(model.getBookType()))
				{
					ReadSkyLand land = new ReadSkyLand();
					land.setBookId(model.getBookId());
					land.setBookName(model.getBookName());
					land.setBookType(model.getBookType());
					land.setBookType2(model.getBookType2());
					land.setLock(model.getLock());
					land.setPaperNum(model.getPaperNum());
					land.setPicture(model.getPicture());
					land.setIsHaveBook(model.getIsHaveBook());
					land.setIsFree(model.getIsFree());
					land.setBookPrice(model.getBookPrice());
					selectItem = com.alibaba.fastjson.JSON.toJSONString(land);
					intent = new Intent(AllBookActivity.this,
							ReadBooksDetailActivity.class);
					intent.putExtra("bookId", model.getBookId());
				}
				if (intent == null)
				{
					return;
				}
				intent.putExtra("selectItem", selectItem);
				startActivity(intent);
			}
		});
		return cfDialog;
	}
	
	/**
	 * Asks before adding model to the shelf; "no" only closes the dialog.
	 */
	private Dialog createCFoneDialog()
	{
		cfoneDialog = new Dialog(this, R.style.dialog_style);
		View view = getLayoutInflater().inflate(R.layout.dl_confirm, null);
		cfoneDialog.setContentView(view);
		cfoneDialog.setCanceledOnTouchOutside(false);

		TextView tv_title = (TextView) view.findViewById(R.id.tv_msg);
		TextView tv_no = (TextView) view.findViewById(R.id.tv_no);
		TextView tv_yes = (TextView) view.findViewById(R.id.tv_yes);

		tv_title.setText("你想学习该图书吗？");
		tv_no.setText("取消");
		tv_yes.setText("确定");
		tv_no.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				if (cfoneDialog.isShowing())
				{
					cfoneDialog.dismiss();
				}
			}
		});
		tv_yes.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (cfoneDialog.isShowing())
				{
					cfoneDialog.dismiss();
				}
				// The flag is set locally before the request, so tapping this entry again opens
				// its detail screen directly.
				model.setBookExist("1");
				CallService.addBookToShelf(AllBookActivity.this, baseHanlder,
						userId, model.getBookId(), true);
			}
		});
		return cfoneDialog;
	}
}
