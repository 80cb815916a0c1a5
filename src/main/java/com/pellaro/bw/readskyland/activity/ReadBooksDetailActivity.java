/*
 * Shows the detail page for one book, built from the JSON passed in the launching Intent, and asks
 * the server for its chapters and introduction. The catalogue and study buttons run a gate first:
 * the user goes to BookPassActivity when the book's isFree and isHaveBook flags are both "0",
 * unless the screen came from the download list or was already verified. Study then checks the
 * download database. A finished record is unzipped if its folder is gone, or checked for server
 * updates using a time stamp file. A missing record starts a full-book download, whose events pass
 * from onChange through mHandler to an unzip thread that reports back via detailzipHandler. The
 * field where remembers which button started the flow, so asynchronous callbacks resume the right
 * path.
 */
package com.pellaro.bw.readskyland.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.pellaro.bw.model.Chapters;
import com.pellaro.bw.model.ReadBookDetails;
import com.pellaro.bw.model.ReadSkyLand;
import com.pellaro.bw.newui.HomeNewUiActivity;
import com.pellaro.bw.newui.MyDownloadActivity;
import com.pellaro.bw.student.Model.LastlearnModel;
import com.pellaro.bw.student.activity.ChaperSelectActivity;
import com.pellaro.bw.student.activity.WordArticleActivity;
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
 * 点读字典详情类
 */

public class ReadBooksDetailActivity extends BaseActivity implements
		View.OnClickListener,SimpleEventCallBack {
	/**解压后图书的保存路径*/
	private String saveBookPath;
	/**下载网络设置：0为只在wifi下载，1为任意网络*/
	public int setType;
	/**
	 * 类型
	 */
	public String isExits = "000000"; //0表示没下载，1表示下载完成，2表示正在下载其他(或暂停)
	/**
	 * Which button started the current flow: -1 before any click, 0 for the catalogue button, 1
	 * for the study button. The verification result, the update check and handler message 4 read
	 * it to decide where to continue.
	 */
	public int where=-1;
	FinalBitmap fb;
	private Context context;
	private ImageView iv_books,iv_books_suo;
	private RelativeLayout rl_down_detail,rl_books_detail;
	/**图书名称*/
	private TextView tv_books_biaoti;
	private TextView tv_progress, tv_pay;
	private TextView tv_books_num2,tv_books_num1, tv_hhb, tv_books_ciliang;
	/**判断是否是通过完成下载界面进入的详情界面*/
	private boolean fromFinsh = false;
	private ProgressBar  down_progressBar,books_progressBar;
	private TextView down_prent,tv_file_size, tv_books_detail,tv_price, tv_introduce,
			tv_state;
	private Button btn_det_mulu,btn_books_start;
	/** json数据*/
	private ReadSkyLand bookInfo;
	private ReadBookDetails readBookDetails;
	private List<Chapters> readBookDetailsData;
	private List<DownLoadFileInfo> fileList = new ArrayList<DownLoadFileInfo>();
	private LinearLayout ll_back,ll_bottom;
	/**
	 * Id returned by downNewFile for the download this screen started; onChange ignores events for
	 * every other id.
	 */
	private int downId;
	/**
	 * Holds the raw JSON string of the selected book as received in the "selectItem" extra, and is
	 * forwarded unchanged to SettlementActivity.
	 */
	private String picture = "", bookId = null;
	private DBUtils dbUtils;
	/**上一次做题*/
	private LastlearnModel lastlearnModel;

	private Gson gson = new Gson();
    private MyApp app;
	/**阅读人数*/
	private TextView tv_books_readnum;
	private boolean isSuccess;
	private final String ACTION_NAME = "支付完成";
	/**
	 * Path of the downloaded zip, set when the download succeeds or looked up from the download
	 * record before unzipping.
	 */
	String filepath;
	/**
	 * Progress dialog shared by the unzip flow; detailzipHandler rewrites its message with a
	 * percentage while extraction runs.
	 */
	private ProgressDialog dialog;
	/**
	 * Non-null when the "fromDownLoad" extra is present; it hides the progress views and lets both
	 * buttons skip verification.
	 */
	String from = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_word_book_detail);
		super.onCreate(savedInstanceState);
		dialog = new ProgressDialog(context);
	}

	/**
	 * Reads the extras, binds every view, fills the header from bookInfo and starts the detail
	 * request. bookInfo must be parsed here, because the rest of the method dereferences it
	 * without a null check.
	 */
	@Override
	public void initControl() {
		app = (MyApp) getApplication();
		readBookDetailsData = new ArrayList<Chapters>();
		context = this;
		Intent intent = getIntent();
		if (intent.getExtras() != null) {
			picture = intent.getExtras().getString("selectItem");
			Log.i("HYN_Json_read",picture);
			bookId = intent.getExtras().getString("bookId");
			bookInfo = JSON.parseObject(picture, ReadSkyLand.class);
			// A suffixed id such as "42_1" is cut to "42" in both bookInfo and bookId, so later
			// database queries and server calls use the bare id. Without an underscore, bookId
			// keeps the value from the "bookId" extra.
			if(bookInfo.getBookId().contains("_")){
				String[] bookIdTemp = 	bookInfo.getBookId().split("_");
				bookInfo.setBookId(bookIdTemp[0]);
				bookId = bookIdTemp[0];

			}
			}
		tv_books_readnum = (TextView) findViewById(R.id.tv_books_readnum);
		rl_down_detail = (RelativeLayout) findViewById(R.id.rl_down_detail);
		rl_books_detail = (RelativeLayout) findViewById(R.id.rl_books_detail);
		tv_books_biaoti = (TextView) findViewById(R.id.tv_books_biaoti);
		tv_progress = (TextView) findViewById(R.id.tv_progress);
		tv_books_num2 = (TextView) findViewById(R.id.tv_books_num2);
		tv_books_num2.setVisibility(View.GONE);
		tv_books_num1 = (TextView) findViewById(R.id.tv_books_num1);
		tv_books_num1.setVisibility(View.GONE);
		tv_hhb = (TextView) findViewById(R.id.tv_hhb);
		tv_hhb.setVisibility(View.GONE);
		tv_books_ciliang = (TextView) findViewById(R.id.tv_books_ciliang);
		iv_books = (ImageView) findViewById(R.id.iv_books);
		iv_books_suo = (ImageView) findViewById(R.id.iv_books_suo);
		readBookDetails = new ReadBookDetails();
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		down_prent = (TextView) findViewById(R.id.down_prent);
		tv_file_size = (TextView) findViewById(R.id.tv_file_size);
		books_progressBar = (ProgressBar) findViewById(R.id.books_progressBar);
		down_progressBar = (ProgressBar) findViewById(R.id.down_progressBar);
		tv_books_detail = (TextView) findViewById(R.id.tv_books_detail);
		btn_det_mulu = (Button) findViewById(R.id.btn_det_mulu);
		btn_det_mulu.setOnClickListener(this);
		btn_books_start = (Button) findViewById(R.id.btn_books_start);
		btn_books_start.setOnClickListener(this);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_introduce = (TextView) findViewById(R.id.tv_introduce);
		tv_state = (TextView) findViewById(R.id.tv_state);
		tv_pay = (TextView) findViewById(R.id.tv_pay);
		tv_pay.setOnClickListener(this);
		int progressNum = 0;
		// Progress may arrive as "45%" or "45", and both yield 45. A null or empty value leaves it
		// at 0.
		if (bookInfo.getProgress() != null && !"".equals(bookInfo.getProgress())) {
			if(bookInfo.getProgress().contains("%")){
				String[] resultTemp = bookInfo.getProgress().split("%");
				progressNum = Integer.parseInt(resultTemp[0]);
			}else{
				progressNum = Integer.parseInt(bookInfo.getProgress());
			}
		}
		tv_progress.setText(progressNum + "%");
		tv_books_biaoti.setText(bookInfo.getBookName());
		tv_books_ciliang.setText("总量:"
				+ (bookInfo.getPaperNum() == null ? "0" : bookInfo
						.getPaperNum()));
		books_progressBar.setProgress(progressNum);
		fb = FinalBitmap.create(this);
		String userId = PreferencesUtil.getPreferenceData(context, "userId",
				null);
		String choiceAddress = PreferencesUtil.getPreferenceData(context,
				"choice_adress", null);

		String url;
		// An absolute http URL is used as given. A relative path such as "/img/a.png" is prefixed
		// with the R.string.http value and the saved "choice_adress" preference.
		if (bookInfo.getPicture().contains("http://")) {
			url = bookInfo.getPicture();
		} else {
			url = context.getResources().getString(R.string.http)
					+ choiceAddress + bookInfo.getPicture();
		}
		if (url != null && !"".equals(url)) {
			fb.configLoadfailImage(R.drawable.person_down);
			fb.display(iv_books, url);
		} else {
			iv_books.setImageResource(R.drawable.person_down);
		}

		// The reply arrives in successCallBack under the method name "readSkyLandDetails" and
		// fills the chapter list and introduction.
		CallService.getReadSkyLandDetails(context, userId, "5263", bookId, baseHanlder, true);
		from = intent.getStringExtra("fromDownLoad");
		if(from != null){

			tv_progress.setVisibility(View.GONE);
			books_progressBar.setVisibility(View.GONE);
			tv_books_ciliang.setVisibility(View.GONE);

		}
	}

	/**
	 * 去图书验证界面
	 */
	public void goToActivity(){
		// Request code 0 is the one onActivityResult checks before resuming the flow.
		Intent intent = new Intent(this,BookPassActivity.class);
		intent.putExtra("bookId", bookInfo.getBookId());
		startActivityForResult(intent, 0);
	}

	/**回调方法*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful verification sets isVerification, so later clicks skip the gate. It then
		// resumes study or the catalogue according to where.
		if(resultCode==RESULT_OK&&requestCode==0){

			isVerification = true;
			if(where == 1){
				oldMethodStudy();
			}else if(where == 0){
				toNextList();
			}
		}

	}

	/** 回调成功方法 */
	@Override
	public void successCallBack(String method, int status, String data) {
		// Dispatches on the service method name. Any method not named here that returns status 100
		// falls into the last branch and is parsed as a last-learn record.
		Log.e("read boook details", data);
		// Status 100 with data "1" resumes the pending flow, and data "0" sends the user to
		// verification. Status 101 shows the server text and also goes to verification.
		if (method.equals("judgeBookPwdOfUser")) {
			if(status == 100){
				if(data.equals("1")){
					if(where == 1){
						oldMethodStudy();
					}else if(where == 0){
						toNextList();
					}
				}else if(data.equals("0")){
					goToActivity();
				}
			}else if(status == 101){
				Tools.showToast(this,data);
				goToActivity();
			}
		}else if(method.equals("judgeBookUpdate")){
			if(status==100){
				JSONObject object;
				try {
					object = new JSONObject(data);
					int state = object.getInt("state");
					// State 1 asks the user whether to update, which wipes the local copy. State 0
					// continues: the catalogue opens directly, while study first fetches the last
					// learning position.
					if(state==1){//有更新
						showDialog("图书更新，将清空学习记录，是否更新？");
					}else if(state==0){//无更新

						if(where == 0){
							toNextList();
						}else if(where == 1){
							CallService.getLastlearn(this, app.getUserId_2(), bookId, baseHanlder, false);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(status==101){
				Tools.showToast(this, "传入参数错误");
			}
		}
		else if (method.equals("readSkyLandDetails")) {
			Log.e("read", data);
			try {
				JSONObject object = new JSONObject(data);
				if (object != null && object.has("chapters")) {//类目
					readBookDetails.setUserId(object.getString("chapters"));
					String chapters = object.getString("chapters");
					// The chapters array is parsed into readBookDetailsData. A "userId" key, when
					// present, overwrites the userId set just above.
					readBookDetailsData = JSON.parseArray(chapters,Chapters.class);
				}
				if (object.has("userId")) {
					readBookDetails.setUserId(object.getString("userId"));
				}
				if (object.has("bookType")) {
					readBookDetails.setBookType(object.getString("bookType"));
				}
				if (object.has("intro")) {//简介
					readBookDetails.setIntro(object.getString("intro"));
					tv_books_detail.setText(object.getString("intro"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(status == 100){
			// A reply of "[]" only shows a toast. Otherwise WordArticleActivity opens only when
			// bookType, bookId and makeupId are all present; a missing paperId is sent as 0.
			Type type = new TypeToken<LastlearnModel>() {}.getType();
			LastlearnModel _temp = data.equals("[]") ? null : gson.fromJson(data, type);
			if(data.equals("[]")){
				Tools.showToast(this, "数据加载完成");
			}else if(_temp!=null){
				lastlearnModel = _temp;
				if(lastlearnModel.getBookType()!=null && lastlearnModel.getBookId()!=null && lastlearnModel.getMakeupId()!=null){
					int makeupId = lastlearnModel.getMakeupId();
					int paperId = lastlearnModel.getPaperId() == null ? 0 : lastlearnModel.getPaperId();
					Intent intent = new Intent(getBaseContext(),WordArticleActivity.class);
					intent.putExtra("paperId",paperId);
					intent.putExtra("bookType", String.valueOf(lastlearnModel.getBookType()));
					intent.putExtra("bookType2", bookInfo.getBookType2());
					intent.putExtra("makeupId", makeupId);
					intent.putExtra("bookId",""+lastlearnModel.getBookId());
					startActivity(intent);
				}
			}
		}

	}

	/** 回调失败方法 */
	@Override
	public void failCallBack(String method, String error) {
		// Every failing service call, whatever its method, ends in a toast of the error text.
		Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 点击全书下载方法
	 */
	private void DownInfo(String name) {

		// Registers for download events before the download starts, so no event is missed. It
		// disables both buttons and swaps the detail panel for the download panel; mHandler undoes
		// this on success or failure.
		DownloadUtil.getSimpleInstance(this).registEventCallBack(this);
		String choiceAddress = PreferencesUtil.getPreferenceData(this,"choice_adress", null);
		btn_det_mulu.setClickable(false);
		btn_books_start.setClickable(false);
		rl_books_detail.setVisibility(View.GONE);
		tv_books_readnum.setVisibility(View.GONE);
		rl_down_detail.setVisibility(View.VISIBLE);
		// The unzip folder is the book's save path followed by the value from
		// Tools.getRandom(10000).
		saveBookPath = Define.getSaveBookPath(bookInfo.getBookId()+"")+Tools.getRandom(10000);
    	DownLoadFileInfo downLoadFile = new DownLoadFileInfo();
    	downLoadFile.setSavePath(app.getmPath());
    	// For book 42 with name "_1.zip", the file is "42_1.zip" and the URL ends in
    	// "/files/book_download/42_1.zip". The record itself stores the bare id 42.
    	downLoadFile.setFileName(bookInfo.getBookId()+name);
    	downLoadFile.setBookName(bookInfo.getBookName());
		downLoadFile.setSaveBookPath(saveBookPath);
		downLoadFile.setBookId(bookInfo.getBookId());
		downLoadFile.setFileType(1);
		downLoadFile.setBookType(bookInfo.getBookType());
		downLoadFile.setBookType2(bookInfo.getBookType2());
        String url = getResources().getString(R.string.http)+choiceAddress+bookInfo.getPicture();
        downLoadFile.setPicture(url);
        downLoadFile.setUrl(getResources().getString(R.string.http) + choiceAddress+ "/files/book_download/"+ bookInfo.getBookId() +name);
        downId = DownloadUtil.getSimpleInstance(this).downNewFile(downLoadFile, true,MyDownloadActivity.class);
	}

	@Override
	public void onClick(View v) {
		// The study branch refreshes the download state through clickInitControl before choosing a
		// path, while the catalogue branch does not. Each branch tries the bypasses in order:
		// from, fromFinsh, isVerification, then the isFree and isHaveBook flags.
		switch (v.getId()) {
		case R.id.ll_back:
			backBtn();
			break;
		case R.id.tv_pay:
			Intent intent = new Intent(getBaseContext(),SettlementActivity.class);
			intent.putExtra("bookInfo",picture);
			intent.putExtra("bookType", "0");
			startActivity(intent);
			break;
		case R.id.btn_books_start:
			where = 1;
			clickInitControl();
			if(from!=null){
				oldMethodStudy();
				return;
			}
			if(fromFinsh){
				oldMethodStudy();
				return;
			}
			if(isVerification){
				oldMethodStudy();
				return;
			}
			// Only a book with both isFree and isHaveBook equal to "0" goes to verification; every
			// other combination goes straight to study.
			if(bookInfo.getIsFree().equals("0")){
				if(bookInfo.getIsHaveBook().equals("0")){
					goToActivity();
				}else{
					oldMethodStudy();
				}
			}
			else{
				oldMethodStudy();
			}
			break;
		case R.id.btn_det_mulu:
			where = 0;
			if(from!=null){
				toNextList();
				return;
			}
			if(fromFinsh){
				toNextList();
				return;
			}
			if(isVerification){
				toNextList();
				return;
			}
			if(bookInfo.getIsFree().equals("0")){
				if(bookInfo.getIsHaveBook().equals("0")){
					goToActivity();
				}else{
					toNextList();
				}
			}else{
				toNextList();
			}
			break;
		default:
			break;
		}
	}
	/**是否显示付款对话框*/
	private void isShowDlg(){
		DialogConfirmView2 dlg = new DialogConfirmView2(this, "购买课程后才可以学习哦",null);
		dlg.setLeftText("取消");
		dlg.setRightText("现在购买");
		dlg.setOnRightButtonClick(new DialogConfirmView2.OnRightButtonClick() {
			
			@Override
			public void OnClick() {
				//跳转结算界面
				Intent intent = new Intent(getBaseContext(),SettlementActivity.class);
				intent.putExtra("bookInfo",picture);
				intent.putExtra("bookType", "0");
				startActivity(intent);
			}
		});
		dlg.setOnLeftButtonClick(new DialogConfirmView2.OnLeftButtonClick() {
			
			@Override
			public void OnClick() {
				return;
			}
		});
		dlg.isSingle(false);
		dlg.show();
	}
	/**
	 * 返回被调方法
	 */
	private void backBtn() {
		// Clears bookInfo before leaving. When the "remind" extra is present, it opens the home
		// screen with the stored applyJoinClass value (0 if unset) before finishing.
		bookInfo = null;
		if (getIntent().getStringExtra("remind") == null) {
			finish();
		} else {
			Intent in = new Intent(this, HomeNewUiActivity.class);
			int applyJoinClass = PreferencesUtil.getPreferenceIntData(this,
					"applyJoinClass", 0);
			in.putExtra("applyJoinClass", applyJoinClass);
			startActivity(in);
			finish();
		}
	}

	/**
	 * Shows a non-cancelable dialog and unzips on a worker thread into the folder recorded for
	 * bookId, which is read again from the database on that thread. Any exception is swallowed,
	 * which leaves "state" unset; Bundle.getBoolean then returns false and handler message 111
	 * shows the failure toast. The dialog is dismissed before message 111 is sent.
	 */
	private void unzipAsync(final String filepath, final String bookId) {
		dialog.setCancelable(false);
		dialog.setTitle("提示：");
		dialog.setMessage("正在解压,请稍后...");
		dialog.setIndeterminate(false);
		dialog.show();
		new Thread(new Runnable() {

			@Override
			public void run() {

				Message msg = new Message();
				Bundle bundle = new Bundle();
				// 解压下来的文件包
				try {
					ZipUtil zip = new ZipUtil(ReadBooksDetailActivity.this);
					saveBookPath = getSavePath();
					bundle.putBoolean("state", zip.unZip(detailzipHandler,
							filepath, saveBookPath));
				} catch (Exception e) {
				} finally {
					dialog.dismiss();
				}
				msg.setData(bundle);
				msg.what = 111;
				detailzipHandler.sendMessage(msg);
			}
		}).start();

	}

	private void deleteItemFile(String bookId){
		String tempBookId;
		// For example, "42_1" and "42" both reduce to "42".
		if(bookId.contains("_")){
			tempBookId = bookId.split("_")[0];
		}else{
			tempBookId = bookId;
		}

		// The LIKE pattern matches every record whose bookId contains the bare id. Only the
		// records whose id is the bare id followed by an underscore are cancelled, removed from the book table and
		// deleted from disk.
		List<DownLoadFileInfo> tempList = DownLoadDbHelp.getSingleDb(context).findAllByWhere(DownLoadFileInfo.class, "bookId like '%" + escapeSqlLiteral(tempBookId) + "%'");
		if(tempList!=null&&tempList.size()>0){
			for(int i=0;i<tempList.size();i++){
				DownLoadFileInfo temp = tempList.get(i);
				if(temp.getBookId().startsWith(tempBookId + "_")){
					DownloadUtil.getSimpleInstance(context).cancleDownLoad(temp.getId());
					BookInfoDbHelper.getInstance(context).deleteByWhere(temp.getBookId());
					File file = new File(temp.getSaveBookPath());
					doleteFileNoHandler(file);
				}
			}
		}
	}
	/**
	 * Deletes the folder on a worker thread. The dialog is dismissed only when deleteFoder returns
	 * true.
	 */
	private void doleteFileNoHandler(final File file) {
		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle("提示:");
		dialog.setMessage("准备中,请稍后...");
		dialog.setCancelable(false);
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (deleteFoder(file)) {
					dialog.dismiss();
				}
			}
		}).start();
	}


	/**下载成功变量*/
	private boolean changeFlag = true;
	/**
	 * Reacts only to events for downId. changeFlag drops to false on any such event and returns to
	 * true on success, or on failure through mHandler; onResume uses it to keep the download panel
	 * visible meanwhile. Each event becomes a message for mHandler: 0 for success, 1 for failure
	 * with the error text, 2 for progress.
	 */
	@Override
	public void onChange(Event event, DownLoadFileInfo downLoadFileInfo, String msg) {

		if(downId == downLoadFileInfo.getId()){
			changeFlag = false;
			if(Event.onSuccess == event){
				changeFlag = true;
				filepath = downLoadFileInfo.getRealFilePath();
				mHandler.sendEmptyMessage(0);
				downId = downLoadFileInfo.getId();
				// The callback is removed once the download completes; mHandler message 0 removes
				// it again.
				DownloadUtil.getSimpleInstance(this).unRegistEventCallBack(this);

			}else if(Event.onFail == event){
				Message message = new Message();
				message.what = 1;
				message.obj = msg;
				mHandler.sendMessage(message);
			}else if(Event.onLoading == event){
				Message message = new Message();
				message.what = 2;
				Bundle bundleData = new Bundle();
				bundleData.putInt("progress", downLoadFileInfo.getProgressInt());
				bundleData.putString("totle_length", downLoadFileInfo.getFileLengthMb());
				message.setData(bundleData);
				mHandler.sendMessage(message);
			}
		}
	}
	/**
	 * Branches on isExits. For "1" (finished) it either unzips, when the recorded book folder is
	 * missing, or reads the folder's time stamp and asks the server whether the book changed. "2"
	 * only shows a toast. "0" starts a download: "_2.zip" is used only on Wi-Fi with setType 0,
	 * and "_1.zip" in every other case. Any other value, such as the initial "000000", also
	 * downloads "_1.zip".
	 */
	public void oldMethodStudy(){
		if(isExits.equals("1")){
			List<DownLoadFileInfo> list = DownLoadDbHelp.getSingleDb(context).findAllByWhere(DownLoadFileInfo.class,"bookId='"+escapeSqlLiteral(bookId)+"'");
			DownLoadFileInfo downtemp = list.get(0);
			File file = new File(downtemp.getSaveBookPath());
			if(!file.exists()){
				// The zip checks run only when filepath was empty and had to be read from the
				// database. A path already set by a finished download goes straight to unzipping.
				if(filepath==null||"".equals(filepath)){
					List<DownLoadFileInfo> dfList = DownLoadDbHelp.getSingleDb(this).findAllByWhere(DownLoadFileInfo.class,"bookId='"+escapeSqlLiteral(bookInfo.getBookId())+"'");
					if(dfList!=null&&dfList.size()>0){
						DownLoadFileInfo df = dfList.get(0);
						filepath = df.getRealFilePath();
					}
					Log.i("gych", "文件路径："+(filepath==null?"":filepath));
					if(filepath==null||"".equals(filepath)){
						Toast.makeText(context, "文件不存在!", Toast.LENGTH_SHORT).show();
						return;
					}
					File zipFile = new File(filepath);
					if(!zipFile.exists()){
						Toast.makeText(context, "文件不存在!", Toast.LENGTH_SHORT).show();
						return;
					}
					// A zero-length file or a name without ".zip" stops the flow with a toast
					// before any extraction starts.
					if(zipFile.length()<=0){
						Toast.makeText(context, "文件大小错误!", Toast.LENGTH_SHORT).show();
						return;
					}
					if(!zipFile.getName().endsWith(".zip")){
						Toast.makeText(context, "文件格式错误!", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				unzipAsync(filepath,bookInfo.getBookId());
			}else{
				//同步时间
				saveBookPath = getSavePath();
				String time = getTxtContent(saveBookPath);
				CallService.judgeBookUpdate(context, bookId, "", baseHanlder,time);
			}
		}else if(isExits.equals("2")){
			Toast.makeText(context, "该书尚未下载成功！请到“本地学习”中继续下载", Toast.LENGTH_SHORT).show();
		}
		else if(isExits.equals("0")){

			if (NetUtils.isWifi(context)) {
				if (setType == 0) {//只在wifi下
					DownInfo("_2.zip");
				} else {//任意网络
					DownInfo("_1.zip");
				}
			} else {
				DownInfo("_1.zip");
			}

		}else{
			DownInfo("_1.zip");
		}
	}

	/**
	 * Follows the same state branches as oldMethodStudy, but checks the folder from getSavePath
	 * and skips the size and extension checks on the zip. detailzipHandler calls it after a
	 * deletion when the catalogue started the flow.
	 */
	public void oldMethodTable(){
		if ("1".equals(isExits)) {
			String path	= getSavePath();
			File file = new File(path);
			if (!file.exists()) {
				if(filepath==null||"".equals(filepath)){
					List<DownLoadFileInfo> dfList = DownLoadDbHelp.getSingleDb(this).findAllByWhere(DownLoadFileInfo.class,"bookId='"+escapeSqlLiteral(bookInfo.getBookId())+"'");
					if(dfList!=null&&dfList.size()>0){
						DownLoadFileInfo df = dfList.get(0);
						filepath = df.getRealFilePath();
					}
					if(filepath==null||"".equals(filepath)){
						Toast.makeText(context, "文件不存在!", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				unzipAsync(filepath,bookInfo.getBookId());
			}else{
				//同步时间
				saveBookPath = getSavePath();
				String time = getTxtContent(saveBookPath);
				CallService.judgeBookUpdate(context, bookId, "", baseHanlder,time);
			}
		}else if(isExits.equals("2")){
			Toast.makeText(context, "该书尚未下载成功！请到“本地图书”中继续下载", Toast.LENGTH_SHORT).show();
		}
		else if(isExits.equals("0")){
			if (NetUtils.isWifi(context)) {
				if (setType == 0) {
					DownInfo("_2.zip");//wifi
				} else {//任意网络
					DownInfo("_1.zip");
				}
			} else {
				DownInfo("_1.zip");
			}
		}else{
			DownInfo("_1.zip");

		}
	}

	/** 解压及删除后的handler */
	private Handler detailzipHandler = new Handler() {

		// Message 101 turns the unzip position into a percentage: index 30 of length 120 gives 30
		// * 100 / 120 = 25%. Message 4 follows a folder deletion. Message 111 carries the unzip
		// result.
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			switch (msg.what) {
				case 101:

					int index = data.getInt("index");
					int length = data.getInt("length");
					int bfb = index * 100 / length;
					dialog.setMessage("正在解压,请稍后..." + bfb + "%");
					break;
				case 4:
					// Resetting to "0" makes the next oldMethodTable or oldMethodStudy call
					// download the book again, after an update has wiped it.
					isExits = "0";
					if(where == 0){
						oldMethodTable();
					}else if(where == 1){
						oldMethodStudy();
					}
					break;
				case 111:
					btn_books_start.setText("开始学习");
					Boolean state = data.getBoolean("state");
					if (state) {
						String time = getTxtContent(saveBookPath);
						// After a successful unzip, the book's time stamp goes to the server so it
						// can report whether an update exists.
						CallService.judgeBookUpdate(context, bookId, "", baseHanlder,time);
					} else {
						Toast.makeText(context, "解压文件失败，请稍后重试!",
								Toast.LENGTH_SHORT).show();
					}
					// Runs whether the unzip succeeded or failed, removing the records and folders
					// whose ids are bookId followed by an underscore.
					deleteItemFile(bookId);
					break;
			}

		}

	};
	/**下载进度及完成的handler*/
	Handler mHandler = new android.os.Handler() {
		// Overrides dispatchMessage rather than handleMessage, so every message lands in this
		// switch directly. The handler is created on the main thread, which lets download events
		// from onChange update views safely.
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 0:
				rl_down_detail.setVisibility(View.GONE);
				if (!Tools.isLogin(context)) {
					rl_books_detail.setVisibility(View.GONE);
					// The reader count stays hidden when the screen came from the download list,
					// or when backBtn has already cleared bookInfo.
					if (from != null || bookInfo == null) {
						tv_books_readnum.setVisibility(View.GONE);
					} else {
						tv_books_readnum.setVisibility(View.VISIBLE);
						tv_books_readnum.setText("阅读人数："
								+ (bookInfo.getReadPersonNum() == null ? "0" : bookInfo
										.getReadPersonNum()) + "人");
					}
				} else {
					rl_books_detail.setVisibility(View.VISIBLE);
					tv_books_readnum.setVisibility(View.GONE);
				}		btn_det_mulu.setClickable(true);
				btn_books_start.setClickable(true);
				DownloadUtil.getSimpleInstance(ReadBooksDetailActivity.this).unRegistEventCallBack(ReadBooksDetailActivity.this);
				if(!isFinishing()){
					// Unzips only while the activity is still active; a finishing activity just
					// logs the case.
					unzipAsync(filepath,bookInfo.getBookId());
				}else{
					System.out.println("activity finished");
				}
				break;
			case 1:
				// Setting changeFlag back to true lets onResume show the detail panel again after
				// a failed download.
				changeFlag = true;
				rl_down_detail.setVisibility(View.GONE);
				if (!Tools.isLogin(context)) {
					tv_books_readnum.setVisibility(from != null ? View.GONE : View.VISIBLE);
				} else {
					rl_books_detail.setVisibility(View.VISIBLE);
				}
				btn_det_mulu.setClickable(true);
				btn_books_start.setClickable(true);
				Toast.makeText(context, "下载失败，请稍后重试!", Toast.LENGTH_SHORT).show();
				break;
			case 2:

				try {
					int progress = Integer.valueOf(msg.getData().getInt("progress"));
					String totleString = msg.getData().getString("totle_length");
					down_progressBar.setProgress(progress);
					tv_file_size.setText(totleString);
					down_prent.setText(progress+"%");
				} catch (Exception e) {

				}
				break;
			}

		};

	};

	/**
	 * 正文内容时间文件
	 */
	public String getTxtContent(String temp) {
		try {
			String path = temp + "/basedate";
			File f = new File(path);
			if (!f.exists()) {
				Log.e("im", "文件不存在");
				return "";
			}
			boolean flag = false;
			if (f.isDirectory()) {
				String[] files = f.list();
				for (int i = 0; i < files.length; i++) {
					File file = new File(path + "/" + files[i]);
					if(file.getName().equals("time.txt")){
						flag = true;
					}
				}
				if(flag){
					path =path + "/time.txt";
					Log.e("im", readTxt(path));
					return readTxt(path);
				}else{
					Log.e("im", "没有找到time.txt文件");
					return "";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * Sizes the buffer by the file's byte length and reads once. If multi-byte text yields fewer
	 * characters, the unused slots stay '\0', and trim removes them together with whitespace,
	 * since it strips every character at or below U+0020.
	 */
	public String readTxt(String filePath) throws Exception {
		FileReader reader = null;
		try {
			File file = new File(filePath);
			if (!file.exists()) {
				Log.e("im","time.txt 文件不存在");
				return "";
			}
			reader = new FileReader(file);
			int len = (int) file.length();
			if (len == 0) {
				return "";
			}
			char[] chars = new char[len];
			reader.read(chars);
			if (reader != null) {
				reader.close();
			}
			return String.valueOf(chars).trim();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
		return "";
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (!Tools.isLogin(context)) {
			rl_books_detail.setVisibility(View.GONE);
			if (from != null) {
				tv_books_readnum.setVisibility(View.GONE);
			} else {
				tv_books_readnum.setVisibility(View.VISIBLE);
				tv_books_readnum.setText("阅读人数："
						+ (bookInfo.getReadPersonNum() == null ? "0" : bookInfo
								.getReadPersonNum()) + "人");
			}
		} else {
			if (changeFlag) {
				rl_books_detail.setVisibility(View.VISIBLE);
				tv_books_readnum.setVisibility(View.GONE);
			}
		}
		DownLoadFileInfo dlFiles = Tools.getDownLoadAllFile(this,bookId);
		if(dlFiles!=null){
			btn_books_start.setText("开始学习");
		}else{
			btn_books_start.setText("下载整书");
		}
	}

	@Override
	public void onBackPressed() {
		backBtn();
	}

	/**
	 * Set only by a successful BookPassActivity result; it lets both buttons skip verification for
	 * the rest of this activity's life.
	 */
	boolean isVerification = false;
	/*****************************点读图书章节实现小逻辑*****************************/
	public NetUtils netUtils;

	/**
	 * 点击判断
	 */
	private void clickInitControl() {
		// Reads the "only_wifi" preference, defaulting to -1. Any value but 0 downloads "_1.zip",
		// even on Wi-Fi. It scans all download records in order and stops at the first one whose
		// bookId matches: "1" if its state is 0, "2" for any other state, "0" if none matches.
		netUtils = new NetUtils();
		setType = PreferencesUtil.getPreferenceIntData(this, "only_wifi", -1);// 0为wifi下载，1为任意

		DownLoadDbHelp.getSingleDb(this);
		List<DownLoadFileInfo> list = DownLoadDbHelp.getSingleDb(this).findAll(
				DownLoadFileInfo.class);
		isExits = "0";
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				DownLoadFileInfo downLoadFileInfo = list.get(i);
				String value = downLoadFileInfo.getDownloadState() + "";
				if (downLoadFileInfo.getBookId() != null && downLoadFileInfo.getBookId().equals(bookInfo.getBookId()) && "0".equals(value)) {
					isExits = "1";
					return;
				} else if (downLoadFileInfo.getBookId() != null && downLoadFileInfo.getBookId().equals(bookInfo.getBookId())) {
					isExits = "2";
					return;
				}
			}
		} else {
			isExits = "0";
			return;
		}
	}


	/**
	 * Doubles each single quote, so a'b becomes a''b inside a quoted SQL literal. A null value
	 * becomes the text "null" through String.valueOf.
	 */
	private static String escapeSqlLiteral(String value) {
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Returns the unzip folder of the first download record whose bookId equals the bare bookId.
	 */
	private String getSavePath(){
		List<DownLoadFileInfo> list = DownLoadDbHelp.getSingleDb(context).findAllByWhere(DownLoadFileInfo.class,"bookId='"+escapeSqlLiteral(bookId)+"'");
		DownLoadFileInfo downtemp = list.get(0);
		return downtemp.getSaveBookPath();
	}

	/**跳转目录*/
	private void toNextList(){
		//跳转整书点读字典目录
		Intent intent = new Intent(getBaseContext(), ChaperSelectActivity.class);
		intent.putExtra("bookType",bookInfo.getBookType());
		intent.putExtra("bookId", bookInfo.getBookId());
		intent.putExtra("bookName",bookInfo.getBookName());
		intent.putExtra("picture",bookInfo.getPicture());
		intent.putExtra("bookType2", bookInfo.getBookType2());
		intent.putExtra("IsbookDetail", true);
		startActivity(intent);
	}
	/**
	 * Deletes children depth-first and ignores their results. It returns false only when the final
	 * delete of this file or directory fails, and true when the file does not exist.
	 */
	public static boolean deleteFoder(File file){
		if(file.exists()){//判断文件是否存在
			if(file.isFile()){//判断是否是文件
				file.delete();//删除文件
			}else if(file.isDirectory()){//否则如果它是一个目录
				File[] files = file.listFiles();//声明目录下所有的文件 files[];
				if(files != null){
					for(int i=0;i<files.length;i++){//遍历目录下所有的文件
						deleteFoder(files[i]);//把每个文件用这个方法进行迭代
					}
				}
			}
			boolean isSuccess = file.delete();
			if(!isSuccess){
				return false;
			}
		}
		return true;
	}
	/**
	 * Works like doleteFileNoHandler but, on success, also sends message 4. That message resets
	 * isExits and starts a fresh download of the book.
	 */
	private void doleteFile(final File file) {
		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle("提示:");
		dialog.setMessage("准备中,请稍后...");
		dialog.setCancelable(false);
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (deleteFoder(file)) {
					dialog.dismiss();
					detailzipHandler.sendEmptyMessage(4);
				}
			}
		}).start();
	}
	/**
	 * Confirming cancels the first download record for the book, deletes its row in the book table
	 * (a failure there is only logged), then deletes its folder. The deletion leads through
	 * message 4 to a new download.
	 */
	private void showDialog(String msg) {
		Tools.showZXDialog(ReadBooksDetailActivity.this, "提示", msg, "确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						List<DownLoadFileInfo> list = DownLoadDbHelp
								.getSingleDb(ReadBooksDetailActivity.this)
								.findAllByWhere(DownLoadFileInfo.class,"bookId='" + escapeSqlLiteral(bookInfo.getBookId()) + "'");
						DownLoadFileInfo downLoadFile = list.get(0);
						DownloadUtil.getSimpleInstance(context).cancleDownLoad(downLoadFile.getId());
						try{
						BookInfoDbHelper.getInstance(context).deleteByWhere(
								downLoadFile.getBookId());
						} catch (Exception e) {
							e.printStackTrace();
						}
						File file = new File(downLoadFile.getSaveBookPath());
						doleteFile(file);

					}
				}, "取消", null);
	}
}
