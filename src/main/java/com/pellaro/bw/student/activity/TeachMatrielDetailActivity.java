/*
 * Shows one book's detail page and drives getting that book onto the device and opening it.
 * initControl parses the "selectItem" JSON extra into model, fills the header views and requests
 * the introduction. The start and contents buttons record their intent in where, may pass through
 * a password screen, and then take one of three routes based on the download state in isExits:
 * start a zip download, unzip an existing archive, or ask the server whether the local copy is
 * current. Download events arrive through onChange and mHandler; unzip results and deletions
 * arrive through zipHandler. Server replies arrive in successCallBack, which opens the chapter
 * list or the last-studied article. A reply that the book has changed deletes the local copy and
 * restarts the same flow from a fresh download.
 */
package com.pellaro.bw.student.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pellaro.basestylelibrary.view.DialogConfirmView2;
import cn.com.pellaro.cbb.download.db.DownLoadDbHelp;
import cn.com.pellaro.cbb.download.define.Event;
import cn.com.pellaro.cbb.download.entity.DownLoadFileInfo;
import cn.com.pellaro.cbb.download.inter.SimpleEventCallBack;
import cn.com.pellaro.cbb.download.services.DownloadUtil;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.db.BookInfoDbHelper;
import com.pellaro.bw.db.DBUtils;
import com.pellaro.bw.define.Define;
import com.pellaro.bw.newui.HomeNewUiActivity;
import com.pellaro.bw.newui.MyDownloadActivity;
import com.pellaro.bw.readskyland.activity.BookPassActivity;
import com.pellaro.bw.readskyland.activity.SettlementActivity;
import com.pellaro.bw.student.Adapter.MatrielDetailAdapter;
import com.pellaro.bw.student.Adapter.ScheduleListAdapter;
import com.pellaro.bw.student.Model.LastlearnModel;
import com.pellaro.bw.student.Model.ScheduleListModel;
import com.pellaro.bw.student.Model.TeachMatrielDetailModel;
import com.pellaro.bw.student.Model.TeachMatrielStudyModel;
import com.pellaro.bw.student.Model.chaptersModel;
import com.pellaro.bw.student.Model.recordsModel;
import com.pellaro.bw.utils.NetUtils;
import com.pellaro.bw.utils.Tools;
import com.pellaro.base.util.ZipUtil;

import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own views and as the download event callback; it registers
 * itself with DownloadUtil in initControl and downLoadFile, and unregisters when a download
 * succeeds.
 */
public class TeachMatrielDetailActivity extends BaseActivity implements View.OnClickListener, SimpleEventCallBack
{

	private ListView textbook_lv_contents;
	private Button btn_det_mulu, btn_books_start;
	private LinearLayout ll_buttom, ll_top, ll_back, ll_books_ciliang, ll_det_hhb, ll_progress;

	/** ProgressBar **/
	private ProgressBar down_progressBar, books_progressBar, pb_progress;

	/** model **/
	private MatrielDetailAdapter detailAdapter;
	private ScheduleListAdapter scheduleListAdapter;
	/**
	 * Book summary parsed from the "selectItem" extra; after initControl its book id has any "_"
	 * suffix removed. The back paths set it to null just before finishing.
	 */
	private TeachMatrielStudyModel model;
	/**
	 * Filled from the getBookIntroduce reply; its chapters replace chaptersModels and its intro
	 * text goes into tv_books_detail.
	 */
	private TeachMatrielDetailModel detailModels;
	private Context context;
	private MyApp myApp;

	private RelativeLayout rl_books_detail, rl_down_detail;

	public NetUtils netUtils;
	private TextView tv_books_detail, tv_books_readnum, down_prent, tv_file_size, tv_progress, tv_books_biaoti,
			tv_books_num1, tv_books_num2;
	private TextView self_Rank, total_Person_Num;
	private ScheduleListModel listModel;
	private FinalBitmap fb;
	private ImageView iv_books, iv_books_suo;
	/**
	 * Raw "selectItem" JSON, kept so the payment screens receive the same book data this page was
	 * opened with.
	 */
	private String jsonStr;
	private final String ACTION_NAME = "支付完成";
	private LinearLayout ll_bottom;
	private TextView tv_price, tv_introduce, tv_state,tv_pay;

	private LastlearnModel lastlearnModel;
	private Gson gson = new Gson();
	private Intent intent;
	/**
	 * Folder the book is unzipped into. It is reassigned from the download database row before
	 * unzipping and before time.txt is read, so later steps use the path the database recorded.
	 */
	private String saveBookPath;

	private List<chaptersModel> chaptersModels = new ArrayList<chaptersModel>();
	private List<recordsModel> recordsModels = new ArrayList<recordsModel>();
	/**
	 * Same value as model's book id after the "_" suffix is stripped in initControl; used for
	 * database lookups and the update check.
	 */
	private String bookId = "";
	/**
	 * Set from the "fromDownLoad" extra. Any non-null value, even an empty string, lets both
	 * buttons skip the password check.
	 */
	String from = "";
	/**
	 * 密码是否已验证
	 **/
	boolean isVerification = false;
	/**
	 * Cleared while download events for downId are arriving and set again on success or failure,
	 * so onResume does not show the detail block over the download progress block.
	 */
	private boolean changeFlag = true;

	private boolean fromFinsh = false;

	/** 0 未下载，1 已下载完成，2 下载未完成 **/
	public String isExits = "000000";
	/**
	 * Id returned by downNewFile for the current download; onChange ignores events carrying any
	 * other id.
	 */
	private DBUtils dbUtils;
	private int downId;

	/**
	 * Read from the "only_wifi" preference in clickInitControl, with -1 when unset. A value of 0
	 * on Wi-Fi selects the "_2.zip" archive; every other case selects "_1.zip".
	 */
	public int setType;
	private ProgressDialog dialog;
	/**
	 * Pending action for after verification or deletion: 1 means start studying, 0 means open the
	 * contents, and -1 means no button has been pressed yet.
	 */
	public int where = -1;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_word_book_detail);
		// setContentView runs before super.onCreate so the views exist when initControl looks them
		// up. The ProgressDialog is built from the context field, which initControl assigns.
		super.onCreate(savedInstanceState);
		dialog = new ProgressDialog(context);

	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// For a guest, the detail block is hidden and the reader count is shown instead, unless
		// the page was opened from the download list. For a logged-in user the detail block is
		// shown only when no download is running.
		if (!Tools.isLogin(context))
		{
			rl_books_detail.setVisibility(View.GONE);

			if (from != null && !"".equals(from))
			{
				tv_books_readnum.setVisibility(View.GONE);
			}
			else
			{
				tv_books_readnum.setVisibility(View.VISIBLE);
				tv_books_readnum.setText("阅读人数："
						+ (model.getReadPersonNum() == null ? "0" : model.getReadPersonNum()) + "人");
			}
		}
		else
		{
			if (changeFlag)
			{
				rl_books_detail.setVisibility(View.VISIBLE);
				tv_books_readnum.setVisibility(View.GONE);
			}
		}
		// The start button's label follows whether a download record already exists for this book
		// id, and it is refreshed every time the page returns to the foreground.
		DownLoadFileInfo oldPath = Tools.getDownLoadAllFile(this, bookId);
		if (oldPath != null)
		{
			btn_books_start.setText("开始学习");
		}
		else
		{
			btn_books_start.setText("下载整书");
		}
	}


	public void goToActivity()
	{
		// Request code 0 is the one onActivityResult checks to resume the pending action after the
		// password screen.
		Intent intent = new Intent(this, BookPassActivity.class);
		intent.putExtra("bookId", model.getBookId());
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A successful password entry is remembered in isVerification, so later clicks skip the
		// check. The action in where is then carried out: 1 runs the study flow and 0 opens the
		// chapter list.
		if (resultCode == RESULT_OK && requestCode == 0)
		{
			isVerification = true;
			if (where == 1)
			{
				oldMethodStudy();
			}
			else if (where == 0)
			{
				Intent intent = new Intent(getBaseContext(), ChaperSelectActivity.class);
				intent.putExtra("bookType", model.getBookType());
				intent.putExtra("bookId", model.getBookId());
				intent.putExtra("bookName", model.getBookName());
				intent.putExtra("picture", model.getPicture());
				intent.putExtra("bookType2", model.getBookType2());
				intent.putExtra("IsbookDetail", true);
				startActivity(intent);
				
			}
		}
	}

	@Override
	public void successCallBack(String method, int status, String data)
	{
		if (method.equals("judgeBookPwdOfUser"))
		{

		}
		else if (method.equals("judgeBookUpdate"))
		{
			if (status == 100)
			{
				JSONObject json;
				try
				{
					json = new JSONObject(data);
					int state = json.getInt("state");
					if (state == 1)
					{
						showDialog("图书更新，将清空学习记录，是否更新？");
					}
					else if (state == 0)
					{
						if (where == 0)
						{
							Intent intent = new Intent(getBaseContext(), ChaperSelectActivity.class);
							intent.putExtra("bookType", model.getBookType());
							intent.putExtra("bookId", model.getBookId());
							startActivity(intent);
						}
						else if (where == 1)
						{
							if (myApp != null && model != null)
							{
								CallService.getLastlearn(this, myApp.getUserId_2(), model.getBookId(), baseHanlder,
										false);
							}
						}

					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			else if (status == 101)
			{
				Tools.showToast(this, "传入参数错误");
			}
		}
		else if (method.equals("getBookIntroduce"))
		{
			Type type = new TypeToken<TeachMatrielDetailModel>()
			{
			}.getType();
			// The "[]" check runs before Gson parses the data, so an empty array reply never hits
			// a parse error.
			if (data.equals("[]"))
			{
				Tools.showToast(this, "数据加载完成");
			}
			else
			{
				// Gson maps the whole reply onto the detail model; only its chapter list and intro
				// are used here.
				TeachMatrielDetailModel _temp = gson.fromJson(data, type);
				detailModels = _temp;
				chaptersModels = detailModels.getChapters();
				tv_books_detail.setText(detailModels.getIntro());
			}
		}
		else
		{
			// Every other method is handled by status code alone, so any reply with status 100
			// that is not named above is read as a last-learn record.
			switch (status)
			{
				/** 获取上次学习信息 **/
				case 100:
				{
					Type type = new TypeToken<LastlearnModel>()
					{
					}.getType();
					if (data.equals("[]"))
					{
						Tools.showToast(this, "暂无数据");
					}
					else
					{
						LastlearnModel _temp = gson.fromJson(data, type);
						if (_temp != null)
						{
							lastlearnModel = _temp;
							// A record is usable only when both book type and book id are present
							// and non-zero. For example, bookId 0 shows the no-data toast and
							// opens nothing.
							if (lastlearnModel.getBookType() == null || lastlearnModel.getBookType() == 0
									|| lastlearnModel.getBookId() == null || lastlearnModel.getBookId() == 0)
							{
								Tools.showToast(this, "暂无数据");
								return;
							}
							// Missing makeup or paper ids are sent as 0 instead of null. The book
							// id is passed as a string to match the other screens' extras.
							int makeupId = lastlearnModel.getMakeupId() == null ? 0 : lastlearnModel.getMakeupId();
							int paperId = lastlearnModel.getPaperId() == null ? 0 : lastlearnModel.getPaperId();
							intent = new Intent(getBaseContext(), WordArticleActivity.class);
							intent.putExtra("paperId", paperId);
							intent.putExtra("bookType", model.getBookType());
							intent.putExtra("bookType2", model.getBookType2());
							intent.putExtra("makeupId", makeupId);
							intent.putExtra("bookId", lastlearnModel.getBookId()+"");
							startActivity(intent);
						}
						else
						{
							Tools.showToast(this, "暂无数据");
						}
					}
				}
					break;
				case 103:
					Tools.showToast(this, "数据加载完成");
					break;
			}
		}

	}

	@Override
	public void initControl()
	{
		context = this;
		myApp = (MyApp) getApplication();

		ll_det_hhb = (LinearLayout) findViewById(R.id.ll_det_hhb);
		ll_books_ciliang = (LinearLayout) findViewById(R.id.ll_books_ciliang);
		tv_books_readnum = (TextView) findViewById(R.id.tv_books_readnum);
		rl_down_detail = (RelativeLayout) findViewById(R.id.rl_down_detail);
		rl_books_detail = (RelativeLayout) findViewById(R.id.rl_books_detail);

		tv_books_biaoti = (TextView) findViewById(R.id.tv_books_biaoti);
		tv_books_num1 = (TextView) findViewById(R.id.tv_books_num1);
		tv_books_num2 = (TextView) findViewById(R.id.tv_books_num2);
		tv_progress = (TextView) findViewById(R.id.tv_progress);

		iv_books = (ImageView) findViewById(R.id.iv_books);
		iv_books_suo = (ImageView) findViewById(R.id.iv_books_suo);

		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);

		down_prent = (TextView) findViewById(R.id.down_prent);
		tv_file_size = (TextView) findViewById(R.id.tv_file_size);
		books_progressBar = (ProgressBar) findViewById(R.id.books_progressBar);

		down_progressBar = (ProgressBar) findViewById(R.id.down_progressBar);
		DownloadUtil.getSimpleInstance(this).registEventCallBack(this);
		tv_books_detail = (TextView) findViewById(R.id.tv_books_detail);
		textbook_lv_contents = (ListView) findViewById(R.id.textbook_lv_contents);

		btn_det_mulu = (Button) findViewById(R.id.btn_det_mulu);
		btn_det_mulu.setOnClickListener(this);
		ll_buttom = (LinearLayout) findViewById(R.id.ll_buttom);

		ll_top = (LinearLayout) findViewById(R.id.ll_top);
		btn_books_start = (Button) findViewById(R.id.btn_books_start);
		btn_books_start.setOnClickListener(this);
		fb = FinalBitmap.create(this);

		Intent intent = getIntent();
		jsonStr = intent.getStringExtra("selectItem");
		// Log.i receives jsonStr as is. This method expects the "selectItem" extra to be present,
		// because model is dereferenced right after parsing.
		Log.i("HYN_Json_teach", jsonStr);
		from = intent.getStringExtra("fromDownLoad");

		model = JSON.parseObject(jsonStr, TeachMatrielStudyModel.class);
		// A composite id such as "12_3" becomes "12", so the lookups and downloads that follow all
		// use the base book id.
		if (model.getBookId().contains("_"))
		{
			String[] bookIdTemp = model.getBookId().split("_");
			model.setBookId(bookIdTemp[0]);
		}
		bookId = model.getBookId();

		if (model != null)
		{
			tv_books_biaoti.setText(model.getBookName());
			if ((model.getWordNum() != null && !"".equals(model.getWordNum())))
			{
				tv_books_num1.setText(model.getWordNum());
			}
			else
			{
				ll_books_ciliang.setVisibility(View.GONE);
			}

			// Black, gray and white word counts are shown as "b/g/w" when the black count exists.
			// Otherwise a single precomputed BGW string is shown, and with neither the row is
			// hidden.
			if ((model.getBlackWordNum() != null && !"".equals(model.getBlackWordNum())))
			{
				tv_books_num2.setText(model.getBlackWordNum() + "/" + model.getGrayWordNum() + "/"
						+ model.getWhiteWordNum());
			}
			else if (model.getBGWWord() != null && !"".equals(model.getBGWWord()))
			{
				tv_books_num2.setText(model.getBGWWord());
			}
			else
			{
				ll_det_hhb.setVisibility(View.GONE);
			}

			// Progress may arrive as "45" or "45%". The label always ends with one "%", and the
			// bar gets the integer before it, so 45 in both cases. A value that is not an integer
			// makes parseInt throw.
			if (model.getProgress().contains("%"))
			{
				tv_progress.setText(model.getProgress());
			}
			else
			{
				tv_progress.setText(model.getProgress() + "%");
			}
			if (model.getProgress().contains("%"))
			{
				String[] resultTemp = model.getProgress().split("%");
				books_progressBar.setProgress(Integer.parseInt(resultTemp[0]));
			}
			else
			{
				books_progressBar.setProgress(Integer.parseInt(model.getProgress()));
			}

		}
		String choiceAddress = PreferencesUtil.getPreferenceData(this, "choice_adress", null);
		String url;
		// Absolute picture URLs are used as given. Relative ones are prefixed with the http
		// resource string and the server address saved under "choice_adress", for example http
		// string + address + "/img/a.png".
		if (model.getPicture().contains("http://"))
		{
			url = model.getPicture();
		}
		else
		{
			url = context.getResources().getString(R.string.http) + choiceAddress + model.getPicture();
		}
		if (url != null && !"".equals(url))
		{
			fb.configLoadfailImage(R.drawable.person_down);
			fb.display(iv_books, url);
		}
		else
		{
			iv_books.setImageResource(R.drawable.person_down);
		}

		if (model != null)
		{
			// Requests the book introduction; the reply arrives in successCallBack as
			// "getBookIntroduce".
			CallService.getTextbookIntroduce(this, myApp.getUserId_2(), model.getBookId(), baseHanlder, true);
		}

		if (from != null && !"".equals(from))
		{
			tv_progress.setVisibility(View.GONE);
			books_progressBar.setVisibility(View.GONE);
		}

		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_introduce = (TextView) findViewById(R.id.tv_introduce);
		tv_state = (TextView) findViewById(R.id.tv_state);
		tv_pay = (TextView) findViewById(R.id.tv_pay);
		tv_pay.setOnClickListener(this);

		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);

	}

	@Override
	public void failCallBack(String method, String error)
	{
		// A duration of 0 is Toast.LENGTH_SHORT.
		Toast.makeText(context, error, 0).show();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.ll_back:
				model = null;
				// When the page was opened with a "remind" extra, back goes to the home screen and
				// passes along the saved applyJoinClass value, instead of just closing.
				if (getIntent().getStringExtra("remind") == null)
				{
					finish();
				}else{
					Intent in = new Intent(this, HomeNewUiActivity.class);
					int applyJoinClass = PreferencesUtil.getPreferenceIntData(this, "applyJoinClass", 0);
					in.putExtra("applyJoinClass", applyJoinClass);
					startActivity(in);
					finish();
				}
				break;
			case R.id.tv_pay:
				{
					Intent intent2 = new Intent(getBaseContext(), SettlementActivity.class);
					intent2.putExtra("bookInfo", jsonStr);
					intent2.putExtra("bookType", "1");
					startActivity(intent2);
					break;
				}
			case R.id.btn_books_start:
					// The download state is recomputed from the database on every press, so
					// oldMethodStudy always sees the current value of isExits.
					clickInitControl();
					where = 1;
					
					if (from != null)
					{
						oldMethodStudy();
					}
					else if (fromFinsh)
					{
						oldMethodStudy();
					}
					else if (isVerification)
					{
						/** 密码已验证 **/
						oldMethodStudy();
					}
					else if (model.getIsFree().equals("0"))
					{
						// A paid book the user does not own goes to the password screen first, and
						// the study flow continues in onActivityResult. Free or owned books go
						// straight to the study flow.
						if (model.getIsHaveBook().equals("0"))
						{
							// 没有输入密码
							goToActivity();
						}
						else
						{
							oldMethodStudy();
						}
					}
					else
					{
						oldMethodStudy();
					}
					break;
			case R.id.btn_det_mulu:
					where = 0;
					// The contents button opens the chapter list directly and does not check the
					// download state, except for a paid, unowned book, which first goes through
					// the password screen.
					if (from != null)
					{
						Intent intent = new Intent(getBaseContext(), ChaperSelectActivity.class);
						intent.putExtra("bookType", model.getBookType());
						intent.putExtra("bookId", model.getBookId());
						intent.putExtra("bookName", model.getBookName());
						intent.putExtra("picture", model.getPicture());
						intent.putExtra("bookType2", model.getBookType2());
						intent.putExtra("IsbookDetail", true);
						startActivity(intent);
					}
					else if (fromFinsh)
					{
						Intent intent = new Intent(getBaseContext(), ChaperSelectActivity.class);
						intent.putExtra("bookType", model.getBookType());
						intent.putExtra("bookId", model.getBookId());
						intent.putExtra("bookName", model.getBookName());
						intent.putExtra("picture", model.getPicture());
						intent.putExtra("bookType2", model.getBookType2());
						intent.putExtra("IsbookDetail", true);
						startActivity(intent);
					}
					else if (isVerification)
					{
						/** 密码已验证 **/
						Intent intent = new Intent(getBaseContext(), ChaperSelectActivity.class);
						intent.putExtra("bookType", model.getBookType());
						intent.putExtra("bookId", model.getBookId());
						intent.putExtra("bookName", model.getBookName());
						intent.putExtra("picture", model.getPicture());
						intent.putExtra("bookType2", model.getBookType2());
						intent.putExtra("IsbookDetail", true);
		    			
						startActivity(intent);
					}
					else if (model.getIsFree().equals("0"))
					{
						if (model.getIsHaveBook().equals("0"))
						{
							// 没有输入密码
							goToActivity();
						}
						else
						{
							Intent intent = new Intent(getBaseContext(), ChaperSelectActivity.class);
							intent.putExtra("bookType", model.getBookType());
							intent.putExtra("bookId", model.getBookId());
							intent.putExtra("bookName", model.getBookName());
							intent.putExtra("picture", model.getPicture());
							intent.putExtra("bookType2", model.getBookType2());
							intent.putExtra("IsbookDetail", true);
							startActivity(intent);
						}
					}
					else
					{
						Intent intent = new Intent(getBaseContext(), ChaperSelectActivity.class);
						intent.putExtra("bookType", model.getBookType());
						intent.putExtra("bookId", model.getBookId());
						intent.putExtra("bookName", model.getBookName());
						intent.putExtra("picture", model.getPicture());
						intent.putExtra("bookType2", model.getBookType2());
						intent.putExtra("IsbookDetail", true);
						startActivity(intent);
					}
					break;
		}
	}

	/**
	 * 购买提示框
	 */
	private void isShowDlg()
	{
		// Purchase prompt: the right button opens the same settlement screen as tv_pay with the
		// same extras, and the left button only closes the dialog.
		DialogConfirmView2 dlg = new DialogConfirmView2(TeachMatrielDetailActivity.this, "购买课程后才可以学习哦", null);
		dlg.setLeftText("取消");
		dlg.setRightText("现在购买");
		dlg.setOnRightButtonClick(new DialogConfirmView2.OnRightButtonClick()
		{

			@Override
			public void OnClick()
			{
				Intent intent = new Intent(getBaseContext(), SettlementActivity.class);
				intent.putExtra("bookInfo", jsonStr);
				intent.putExtra("bookType", "1");
				startActivity(intent);
			}
		});

		dlg.setOnLeftButtonClick(new DialogConfirmView2.OnLeftButtonClick()
		{

			@Override
			public void OnClick()
			{

			}
		});
		dlg.isSingle(false);
		dlg.show();
	}

	@Override
	public void onBackPressed()
	{
		model = null;
		if (getIntent().getStringExtra("remind") == null)
		{
			finish();
		}else{
			Intent in = new Intent(this, HomeNewUiActivity.class);
			int applyJoinClass = PreferencesUtil.getPreferenceIntData(this, "applyJoinClass", 0);
			in.putExtra("applyJoinClass", applyJoinClass);
			startActivity(in);
			finish();
		}
	}

	String filepath;
	private boolean isSuccess;

	@Override
	public void onChange(Event event, DownLoadFileInfo downLoadFileInfo, String msg)
	{
		// Events for other downloads share this callback and are dropped by the id check. Each
		// event is forwarded to mHandler, which was created on the main thread with the activity,
		// so the view changes run there.
		if (downId == downLoadFileInfo.getId())
		{
			changeFlag = false;
			if (Event.onSuccess == event)
			{
				changeFlag = true;
				filepath = downLoadFileInfo.getRealFilePath();
				mHandler.sendEmptyMessage(0);
				DownloadUtil.getSimpleInstance(this).unRegistEventCallBack(this);
			}
			else if (Event.onFail == event)
			{
				Message message = new Message();
				message.what = 1;
				message.obj = msg;
				mHandler.sendMessage(message);
			}
			else if (Event.onLoading == event)
			{
				Message message = new Message();
				message.what = 2;
				Bundle bundleData = new Bundle();
				// Progress travels as an int percentage and the total size as a preformatted MB
				// string, under the keys mHandler reads.
				bundleData.putInt("progress", downLoadFileInfo.getProgressInt());
				bundleData.putString("totle_length", downLoadFileInfo.getFileLengthMb());
				message.setData(bundleData);
				mHandler.sendMessage(message);
			}
		}
	}

	Handler mHandler = new Handler()
	{

		@Override
		public void dispatchMessage(Message msg)
		{
			switch (msg.what)
			{
				// Message codes: 2 is progress, 1 is failure, and 0 is completion. Completion
				// restores the buttons disabled by downLoadFile and then unzips the downloaded
				// file.
				case 2:// 进度
				{
					try
					{
						int progress = Integer.valueOf(msg.getData().getInt("progress"));

						String totleString = msg.getData().getString("totle_length");

						// 显示信息
						down_progressBar.setProgress(progress);
						tv_file_size.setText(totleString);
						down_prent.setText(progress + "%");
					}
					catch (Exception e)
					{

					}

				}
					break;

				case 1:// 下载失败
				{
					changeFlag = true;
					rl_down_detail.setVisibility(View.GONE);
					if (Tools.isLogin(context))
					{
						rl_books_detail.setVisibility(View.VISIBLE);
					}
					btn_det_mulu.setClickable(true);
					btn_books_start.setClickable(true);
				}
					break;

				case 0:// 下载完成
				{
					rl_down_detail.setVisibility(View.GONE);
					if (!Tools.isLogin(context))
					{
						rl_books_detail.setVisibility(View.GONE);
						// A null model after the back button hides the reader count, so the model
						// getter is never called in that case.
						if (from != null || model == null)
						{
							tv_books_readnum.setVisibility(View.GONE);
						}
						else
						{
							tv_books_readnum.setVisibility(View.VISIBLE);
							tv_books_readnum.setText("阅读人数："
									+ (model.getReadPersonNum() == null ? "0" : model.getReadPersonNum()) + "人");
						}
					}
					else
					{
						rl_books_detail.setVisibility(View.VISIBLE);
						tv_books_readnum.setVisibility(View.GONE);
					}
					btn_det_mulu.setClickable(true);
					btn_books_start.setClickable(true);
					DownloadUtil.getSimpleInstance(TeachMatrielDetailActivity.this).unRegistEventCallBack(
							TeachMatrielDetailActivity.this);
					
					// The unzip does not start if the activity is already finishing, which avoids
					// showing its progress dialog on a closing screen.
					if (!TeachMatrielDetailActivity.this.isFinishing())
					{
						unzipAsync(filepath, model.getBookId());
					}
					else
					{
						System.out.println("activity finished");
					}
				}
					break;

				default:
					break;
			}
		}

	};

	/**
	 * Returns the extract folder from the first download row for bookId. A row must exist, or
	 * list.get(0) throws.
	 */
	private String getSavePath()
	{
		List<DownLoadFileInfo> list = DownLoadDbHelp.getSingleDb(context).findAllByWhere(DownLoadFileInfo.class,
				"bookId=" + DatabaseUtils.sqlEscapeString(bookId));
		DownLoadFileInfo downtemp = list.get(0);
		return downtemp.getSaveBookPath();
	}

	/**
	 * Runs on a worker thread while a non-cancelable dialog is shown. If anything throws, the
	 * bundle has no "state" key, so getBoolean in zipHandler returns false and the failure toast
	 * appears. ZipUtil also receives zipHandler.
	 */
	private void unzipAsync(final String filepath, final String bookId)
	{
		dialog.setCancelable(false);
		dialog.setTitle("提示：");
		dialog.setMessage("正在解压,请稍后...");
		dialog.setIndeterminate(false);
		dialog.show();
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				Message msg = new Message();
				Bundle bundle = new Bundle();
				try
				{
					ZipUtil zip = new ZipUtil(TeachMatrielDetailActivity.this);
					saveBookPath = getSavePath();
					bundle.putBoolean("state", zip.unZip(TeachMatrielDetailActivity.this.zipHandler, filepath, saveBookPath));
				}
				catch (Exception e)
				{
				}
				finally
				{
					dialog.dismiss();
				}
				msg.setData(bundle);
				msg.what = 100;
				zipHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * name picks the archive variant. For book 12 and "_2.zip", the file is named "12_2.zip" and
	 * the URL ends in "/files/book_download/12_2.zip". The extract folder gets a random number up
	 * to 10000 appended, so a re-download after deletion gets a fresh folder name.
	 */
	private void downLoadFile(String name)
	{

		String choiceAddress = PreferencesUtil.getPreferenceData(this, "choice_adress", null);
		// Both buttons stay unclickable until mHandler reports success or failure.
		btn_det_mulu.setClickable(false);
		btn_books_start.setClickable(false);
		rl_books_detail.setVisibility(View.GONE);
		tv_books_readnum.setVisibility(View.GONE);
		rl_down_detail.setVisibility(View.VISIBLE);
		DownloadUtil.getSimpleInstance(this).registEventCallBack(this);
		DownLoadFileInfo downLoadFile = new DownLoadFileInfo();
		saveBookPath = Define.getSaveBookPath(model.getBookId() + "") + Tools.getRandom(10000);
		downLoadFile.setSavePath(myApp.getmPath() + "/");
		downLoadFile.setFileName(model.getBookId() + name);
		downLoadFile.setBookName(model.getBookName());
		downLoadFile.setSaveBookPath(saveBookPath);
		downLoadFile.setBookId(model.getBookId());
		downLoadFile.setBookType(model.getBookType());
		downLoadFile.setBookType2(model.getBookType2());
		downLoadFile.setFileType(1);
		String url = getResources().getString(R.string.http) + choiceAddress +  model.getPicture();
		downLoadFile.setPicture(url);
		downLoadFile.setUrl(getResources().getString(R.string.http) + choiceAddress + "/files/book_download/" + model.getBookId() + name);
		downId = DownloadUtil.getSimpleInstance(this).downNewFile(downLoadFile, true, MyDownloadActivity.class);
	}

	public void oldMethodStudy()
	{
		// Requires clickInitControl to have run first. The initial "000000" value matches none of
		// the three branches, so nothing happens.
		if ("2".equals(isExits))
		{
			Toast.makeText(context, "该书尚未下载成功！请到“本地学习”中继续下载", 0).show();
		}
		else if ("1".equals(isExits))
		{
			List<DownLoadFileInfo> list = DownLoadDbHelp.getSingleDb(context).findAllByWhere(DownLoadFileInfo.class,
					"bookId=" + DatabaseUtils.sqlEscapeString(bookId));
			DownLoadFileInfo downtemp = list.get(0);
			File file = new File(downtemp.getSaveBookPath());
			// Downloaded but not yet extracted. A filepath already set by a finished download is
			// used directly. Otherwise the archive path comes from the database and must exist, be
			// non-empty and end in ".zip" before unzipping.
			if (!file.exists())
			{
				if (filepath == null || "".equals(filepath))
				{
					List<DownLoadFileInfo> dfList = DownLoadDbHelp.getSingleDb(this).findAllByWhere(
							DownLoadFileInfo.class, "bookId=" + DatabaseUtils.sqlEscapeString(model.getBookId()));
					if (dfList != null && dfList.size() > 0)
					{
						DownLoadFileInfo df = dfList.get(0);
						filepath = df.getRealFilePath();
					}
					Log.i("gych", "文件路径：" + (filepath == null ? "" : filepath));
					if (filepath == null || "".equals(filepath))
					{
						Toast.makeText(context, "文件不存在!", 0).show();
						return;
					}
					File zipFile = new File(filepath);
					if (!zipFile.exists())
					{
						Toast.makeText(context, "文件不存在!", 0).show();
						return;
					}
					if (zipFile.length() <= 0)
					{
						Toast.makeText(context, "文件大小错误!", 0).show();
						return;
					}
					if (!zipFile.getName().endsWith(".zip"))
					{
						Toast.makeText(context, "文件格式错误!", 0).show();
						return;
					}
				}

				unzipAsync(filepath, model.getBookId());
			}
			else
			{
				// Already extracted: the content of basedate/time.txt, or "" if it is absent, is
				// sent to the server, and the reply decides between an update prompt and opening
				// the book.
				saveBookPath = getSavePath();
				String time = getTxtContent(saveBookPath);

				if (model != null)
				{
					CallService.judgeBookUpdate(context, model.getBookId(), "", baseHanlder, time);
				}
			}
		}
		else if ("0".equals(isExits))
		{
			// Not downloaded: the Wi-Fi check and setType choose the archive, as described for
			// setType.
			if (NetUtils.isWifi(context))
			{
				if (setType == 0)
				{
					downLoadFile("_2.zip");
				}
				else
				{
					downLoadFile("_1.zip");
				}
			}
			else
			{
				downLoadFile("_1.zip");
			}
		}
	}

	/**
	 * 进入目录时的处理方法
	 */
	public void oldMethodTable()
	{
		// Mirrors oldMethodStudy with where 0. The last two states are checked in the other order,
		// and the message for an unfinished download is worded differently.
		if (isExits.equals("0"))
		{
			if (NetUtils.isWifi(context))
			{
				if (setType == 0)
				{
					downLoadFile("_2.zip");
				}
				else
				{
					downLoadFile("_1.zip");
				}
			}
			else
			{
				downLoadFile("_1.zip");
			}
		}
		else if ("2".equals(isExits))
		{
			Toast.makeText(context, "该书尚未下载成功！请到“本地图书”中继续下载", 0).show();
		}
		else if ("1".equals(isExits))
		{
			intent = new Intent(getBaseContext(), ChaperSelectActivity.class);
			String path = getSavePath();
			File file = new File(path);

			if (file.exists())
			{
				saveBookPath = getSavePath();
				String time = getTxtContent(saveBookPath);

				if (model != null)
				{
					 CallService.judgeBookUpdate(context, model.getBookId(), "", baseHanlder, time);
				}
			}
			else
			{
				System.out.println("文件夹不存在" + path);
				if (filepath == null || "".equals(filepath))
				{
					List<DownLoadFileInfo> dfList = DownLoadDbHelp.getSingleDb(this).findAllByWhere(
							DownLoadFileInfo.class, "bookId=" + DatabaseUtils.sqlEscapeString(model.getBookId()));
					if (dfList != null && dfList.size() > 0)
					{
						DownLoadFileInfo df = dfList.get(0);
						filepath = df.getRealFilePath();
					}
					Log.i("gych", "文件路径：" + (filepath == null ? "" : filepath));
					if (filepath == null || "".equals(filepath))
					{
						Toast.makeText(context, "文件不存在!", 0).show();
						return;
					}
					File zipFile = new File(filepath);
					if (!zipFile.exists())
					{
						Toast.makeText(context, "文件不存在!", 0).show();
						return;
					}
					if (zipFile.length() <= 0)
					{
						Toast.makeText(context, "文件大小错误!", 0).show();
						return;
					}
					if (!zipFile.getName().endsWith(".zip"))
					{
						Toast.makeText(context, "文件格式错误!", 0).show();
						return;
					}
				}

				unzipAsync(filepath, model.getBookId());
			}
		}
	}

	/**
	 * Handles unzip results (100), unzip progress (101) and the "old files deleted" signal (4),
	 * all created in this class or by ZipUtil.
	 */
	Handler zipHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			Bundle data = msg.getData();
			switch (msg.what)
			{
				case 100:// 解压结束
				{
					Boolean state = data.getBoolean("state");
					if (state)
					{
						// After a successful unzip, the same time.txt update check runs. Whether
						// it succeeds or fails, other download rows whose id starts with this base
						// id plus "_" are removed by deleteItemFile.
						if (model != null)
						{
							String time = getTxtContent(saveBookPath);
							CallService.judgeBookUpdate(context, bookId, "", baseHanlder, time);
						}
					}
					else
					{
						Toast.makeText(context, "解压文件失败，请稍后重试!", 0).show();
					}

					deleteItemFile(bookId);

				}
					break;
				case 101:// 解压进度
				{
					 
					int index = data.getInt("index");
					int length = data.getInt("length");
					// Integer percentage, for example index 3 of length 8 gives 300 / 8 = 37. It
					// assumes length is positive.
					int bfb = index * 100 / length;
					dialog.setMessage("正在解压,请稍后..." + bfb + "%");
				}
					break;
				case 4:// 旧文件已删除
				{
					// The local copy is gone, so the state is set to not downloaded and the
					// pending action is re-run, which starts a new download.
					isExits = "0";

					if (where == 0)
					{					
						oldMethodTable();
					}else if(where == 1){
						oldMethodStudy();
					}
				}
					break;
					
			}
		};
	};

	/**
	 * Deletes depth-first, so a folder's contents are removed before the folder itself. A path
	 * that does not exist counts as success. The result reflects only the final delete of the path
	 * passed in; failures on children are not reported separately.
	 */
	public static boolean deleteFoder(File file)
	{
		if (file.exists())
		{

			if (file.isFile())
			{
				file.delete();
			}
			else if (file.isDirectory())
			{
				File files[] = file.listFiles();
				if (files != null)
				{
					for (int i = 0; i < files.length; i++)
					{
						deleteFoder(files[i]);
					}
				}
			}
			boolean isSuccess = file.delete();
			if (!isSuccess)
			{
				return false;
			}

		}
		return true;
	}

	/**
	 * Deletes on a worker thread. Only a successful delete dismisses the dialog and sends message
	 * 4, which resumes the pending action.
	 */
	private void doleteFile(final File file)
	{
		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle("提示:");
		dialog.setMessage("准备中,请稍后...");
		dialog.setCancelable(false);
		dialog.show();
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				if (deleteFoder(file))
				{
					dialog.dismiss();
					zipHandler.sendEmptyMessage(4);
				}
			}
		}).start();
	}
	/**
	 * Same deletion as doleteFile, but nothing is resumed afterwards; deleteItemFile uses it for
	 * extra download rows.
	 */
	private void doleteFileNoHandler(final File file)
	{
		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle("提示:");
		dialog.setMessage("准备中,请稍后...");
		dialog.setCancelable(false);
		dialog.show();
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				if (deleteFoder(file))
				{
					dialog.dismiss();
				}
			}
		}).start();
	}

	private void showDialog(String msg)
	{
		Tools.showZXDialog(TeachMatrielDetailActivity.this, "提示", msg, "确定",
				new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface arg0, int arg1)
					{
						// Confirming an update cancels the book's download record, removes its
						// BookInfo rows, and then deletes the extract folder. A missing row makes
						// get(0) throw. A failure in the BookInfo delete is only printed, and the
						// folder is deleted anyway.
						DownLoadFileInfo downLoadFile = DownLoadDbHelp.getSingleDb(
								TeachMatrielDetailActivity.this).findAllByWhere(DownLoadFileInfo.class,
								"bookId=" + DatabaseUtils.sqlEscapeString(model.getBookId())).get(0);
						DownloadUtil.getSimpleInstance(context).cancleDownLoad(downLoadFile.getId());
						try
						{
							BookInfoDbHelper.getInstance(context).deleteByWhere(downLoadFile.getBookId());
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						File file = new File(downLoadFile.getSaveBookPath());
						doleteFile(file);
					}
				}, "取消", null);
	}

	/**
	 * Returns the trimmed text of temp/basedate/time.txt. It returns "" when basedate is missing
	 * or not a folder, when time.txt is absent, or when reading throws.
	 */
	public String getTxtContent(String temp)
	{
		try
		{
			String path = temp + "/basedate";
			File f = new File(path);
			if (!f.exists())
			{
				Log.e("im", "文件不存在");
				return "";
			}
			boolean flag = false;
			if (f.isDirectory())
			{
				String[] files = f.list();
				File file;

				for (int i = 0; i < files.length; i++)
				{
					file = new File(path + "/" + files[i]);
					if (file.getName().equals("time.txt"))
					{
						flag = true;
						break;
					}
				}
				if (flag)
				{
					path = path + "/time.txt";
					Log.e("im", readTxt(path));
					return readTxt(path);
				}
				else
				{
					Log.e("im", "没有找到time.txt文件");
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return "";
	}

	public String readTxt(String filePath) throws Exception
	{
		File file = new File(filePath);
		String s = "";
		if (!file.exists())
		{
			Log.e("im", "time.txt 文件不存在");
			return "";
		}
		// Reads the whole file in one read into a buffer sized from the file length in bytes, then
		// trims it. An empty file gives "".
		FileReader reader = new FileReader(file);

		int len = (int) file.length();
		if (len != 0)
		{
			char[] chars = new char[len];
			reader.read(chars);

			if (reader != null)
			{
				reader.close();
			}
			s = String.valueOf(chars).trim();
			return s;
		}
		else
		{
			return "";
		}
	}

	private void clickInitControl()
	{
		netUtils = new NetUtils();
		setType = PreferencesUtil.getPreferenceIntData(context, "only_wifi", -1);

		DownLoadDbHelp.getSingleDb(context);
		// Rows are scanned in database order, and the first row whose book id equals this book's
		// decides the state. Download state "0" counts as complete ("1"), and any other state
		// counts as unfinished ("2"). With no matching row the state stays "0".
		List<DownLoadFileInfo> list = DownLoadDbHelp.getSingleDb(this).findAll(DownLoadFileInfo.class);// 所有下载的数据
		isExits = "0";
		if (list.size() > 0)
		{
			for (int i = 0; i < list.size(); i++)
			{
				DownLoadFileInfo downLoadFileInfo = list.get(i);
				String value = downLoadFileInfo.getDownloadState() + "";
				if (downLoadFileInfo.getBookId() != null && model.getBookId().equals(downLoadFileInfo.getBookId())
						&& "0".equals(value))
				{
					isExits = "1";
					break;
				}
				else if (downLoadFileInfo.getBookId() != null && model.getBookId().equals(downLoadFileInfo.getBookId()))
				{
					isExits = "2";
					break;
				}

			}
		}
		else
		{
			isExits = "0";
		}
	}

	private void deleteItemFile(String bookId)
	{
		String tempBookId = "";
		// Reduces "12_3" to "12". LIKE '%12%' also matches rows such as "112_3", so the startsWith
		// check keeps only rows like "12_3" and leaves the plain "12" row in place.
		if (bookId.contains("_"))
		{
			tempBookId = bookId.split("_")[0];
		}
		else
		{
			tempBookId = bookId;
		}
		List<DownLoadFileInfo> tempList = DownLoadDbHelp.getSingleDb(context).findAllByWhere(DownLoadFileInfo.class,
				"bookId like " + DatabaseUtils.sqlEscapeString("%" + tempBookId + "%"));
		if (tempList != null && tempList.size() > 0)
		{
			for (int i = 0; i < tempList.size(); i++)
			{
				DownLoadFileInfo temp = tempList.get(i);
				if (temp.getBookId().startsWith(tempBookId + "_"))
				{
					// Each matching row has its download cancelled, its BookInfo rows removed and
					// its extract folder deleted without triggering message 4.
					DownloadUtil.getSimpleInstance(context).cancleDownLoad(temp.getId());
					BookInfoDbHelper.getInstance(context).deleteByWhere(temp.getBookId());
					File file = new File(temp.getSaveBookPath());
					doleteFileNoHandler(file);
				}
			}
		}
		else
		{
			return;
		}
	}
}
