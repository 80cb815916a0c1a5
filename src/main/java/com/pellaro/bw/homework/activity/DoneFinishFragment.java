/*
 * Shows the homework list, either the not-yet-done list or the done list depending on the "type"
 * extra, and opens the book-backed practice for a tapped item. The list arrives through
 * CallService.homeworkList into successCallBack, which fills the adapter or one of several
 * empty-state panels. A tap in the done list looks up the local download record and calls
 * judgeBookUpdate; that reply either launches a practice screen or offers to delete the local book
 * copy. Deletion, unzipping and download events run off the UI thread and report back through
 * zipHandler and mHandler. Both handlers share the item, isExits, filepath and saveBookPath fields
 * with the click handlers, so those fields must be set before the handlers fire.
 */
package com.pellaro.bw.homework.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pellaro.bw_style.view.NoInternetView;
import cn.com.pellaro.cbb.download.db.DownLoadDbHelp;
import cn.com.pellaro.cbb.download.define.Event;
import cn.com.pellaro.cbb.download.entity.DownLoadFileInfo;
import cn.com.pellaro.cbb.download.inter.TrusteeshipEventCallBack;
import cn.com.pellaro.cbb.download.services.DownloadUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pellaro.afterschoolpractice.Activity.ExerciseActivity;
import com.pellaro.afterschoolpractice.Activity.HomeworkActivity;
import com.pellaro.afterschoolpractice.ExerciseApplication;
import com.pellaro.afterschoolpractice.KhlxInterface;
import com.pellaro.afterschoolpractice.entity.BookInformation;
import com.pellaro.afterschoolpractice.entity.HomeworkInfo;
import com.pellaro.afterschoolpractice.utils.CommonUtils;
import com.pellaro.afterschoolpractice.utils.StringUtils;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.util.AlertUtil;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.db.BookInfoDbHelper;
import com.pellaro.bw.db.DBUtils;
import com.pellaro.bw.define.Define;
import com.pellaro.bw.homework.adapter.UnfinishWorkAdapter;
import com.pellaro.bw.homework.entity.UnfinishWorkEntity;
import com.pellaro.bw.homework.entity.UnfinishWorkItem;
import com.pellaro.bw.model.ArticlePaper;
import com.pellaro.bw.mytestlibrary.QuestionBankActivity;
import com.pellaro.bw.newui.MyDownloadActivity;
import com.pellaro.bw.utils.NetUtils;
import com.pellaro.bw.utils.Tools;
import com.pellaro.base.util.ZipUtil;

import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作业列表界面，按type显示未做或已做作业
 * 
 */
public class DoneFinishFragment extends BaseActivity implements AdapterView.OnItemClickListener, TrusteeshipEventCallBack,
		View.OnClickListener {
	/**
	 * One Gson instance parses both the homework-list reply and the dictation-test list.
	 */
	private Gson gs = new Gson();
	private Button btn_mybook, btn_dohomework;
	private LinearLayout ll_title_left_arrow;
	private ListView lv_homework_list;
	private LinearLayout ll_undoworkTitle;
	private TextView tv_undoName, tv_undoWork;

	/**
	 * Copied from each list reply; -1 is both the start value and the value that selects the
	 * first-visit welcome panel when the undone list is empty.
	 */
	private int homeWordStatus = -1;

	private NoInternetView noInternet;

	private UnfinishWorkEntity entity;

	private UnfinishWorkAdapter adapter;

	private LinearLayout ll_nodata;

	private ImageView iv_nuImage;

	private TextView tv_ShowNullData, tv_hasDone;

	private List<UnfinishWorkItem> listData;

	/**
	 * Holds the "type" extra; every branch here treats "0" as the undone list and any other value
	 * as the done list.
	 */
	private String worktype = "";

	private MyApp app;

	private LinearLayout ll_firstGetIn;

	private TextView tv_firstNotice, tv_finishWord, tv_title;

	private LinearLayout ll_finish;

	String userId;

	private String bookId;

	public NetUtils netUtils;

	/**
	 * Read from the "only_wifi" preference with default -1; only the value 0, on Wi-Fi, makes the
	 * confirm dialog request the "_2.zip" file.
	 */
	public int setType;

	private Dialog downDialog;

	private ProgressBar books_progressBar;

	private TextView down_sum, down_now;

	private Dialog cfDialog;

	private Bundle bundle;

	/**
	 * Id returned by downNewFile; the download dialog's yes button pauses exactly this id.
	 */
	private int downId;

	private DBUtils dbUtils;

	/**
	 * Last tapped item; the handlers, dialogs and goToTest read it later, so it must be assigned
	 * before any of them run.
	 */
	private UnfinishWorkItem item;

	private int type = 0;

	private ProgressDialog dialog;

	/**
	 * Set by goToTest from the article paper; when empty, successCallBack does not start the
	 * type-3 exercise.
	 */
	private String testId = "";

	/**
	 * Backing list for the download callback's getAdapterList/setAdapterList pair.
	 */
	private List<DownLoadFileInfo> downLoadFiles = new ArrayList<DownLoadFileInfo>();


	@Override
	public void successCallBack(String method, int status, String data) {
		// Dispatches on the method name; status 100 takes the success path, and any other status
		// resets the list views and shows data as a toast.
		if (status == 100) {
			if (method.equals(getResources().getString(R.string.homeworkList))) {
				if (!"".equals(data)) {
					entity = gs.fromJson(data, UnfinishWorkEntity.class);
					// The count header is hidden for a zero count, but the non-empty branch below
					// shows it again for worktype "0", so its visibility is decided by that later
					// step.
					if(entity.getNoDoHomeWorkCount()==0){
						ll_undoworkTitle.setVisibility(View.GONE);
					}else{
						tv_undoWork.setText(entity.getNoDoHomeWorkCount() + "");
					}
					homeWordStatus = entity.getHomeWordStatus();
					// listData is replaced by the server list; onItemClick indexes this same
					// field, so it must stay in step with what the adapter shows.
					listData = entity.getaData();
					if (listData.size() > 0) {
						lv_homework_list.setVisibility(View.VISIBLE);
						noInternet.setVisibility(View.GONE);
						if ("0".equals(worktype)) {
							ll_undoworkTitle.setVisibility(View.VISIBLE);
						} else {
							ll_undoworkTitle.setVisibility(View.GONE);
						}
						adapter.setData(listData);
						adapter.notifyDataSetChanged();
					} else {
						ll_undoworkTitle.setVisibility(View.GONE);
						lv_homework_list.setVisibility(View.GONE);
						if ("0".equals(worktype)) {
							ll_finish.setVisibility(View.GONE);
							if (homeWordStatus == -1) {
								ll_nodata.setVisibility(View.GONE);
								ll_firstGetIn.setVisibility(View.VISIBLE);
								tv_firstNotice.setText(Html.fromHtml("欢迎你" + name + "同学，你的老师还没有下发作业，点击左上角图标，可以在“我的图书”中下载感兴趣的图书哦！"));
							} else {
								ll_nodata.setVisibility(View.VISIBLE);
								ll_firstGetIn.setVisibility(View.GONE);
								iv_nuImage.setImageResource(R.drawable.iv_hw_hasdone);
								tv_ShowNullData
										.setText(Html.fromHtml("做学霸真寂寞，作业都被刷完了，在“我的图书”找几本书吧！"));
							}
						} else {
							ll_firstGetIn.setVisibility(View.GONE);
							ll_nodata.setVisibility(View.GONE);
							ll_finish.setVisibility(View.VISIBLE);
							tv_finishWord.setText(Html.fromHtml("暂无已做作业，你可以点击“做作业”查看未完成的作业"));

						}
						noInternet.setVisibility(View.GONE);

					}
				}
			} else if (method.equals("judgeBookUpdate")) {
				if (status == 100) {
					try {
						// state 1 opens the delete-and-update prompt; state 0 opens the practice
						// for item; other values do nothing.
						int state = new JSONObject(data).getInt("state");
						if (state == 1) {
							showDialog("图书更新，将清空学习记录，是否更新？");
						} else if (state == 0) {

							int paperId = item.getPaperId();
							String makeupId = item.getMakeupId();
							Intent intent = null;
							// Only work types 1 and 3 build an intent; any other type leaves
							// intent null and nothing is started.
							switch (item.getWorkType()) {

							case 1:
								intent = new Intent();
								intent.setClass(this, FinishPracActivity.class);
								intent.putExtra("courseName", item.getCourseName());
								intent.putExtra("detailName", detailName);
								break;

							// The book database under saveBookPath must be opened first, because
							// goToTest reads the article from it; goToTest gets state 0 for the
							// undone list and 1 for the done list.
							case 3:
								openDBUtils(saveBookPath);
								intent = new Intent(this, ExerciseActivity.class);
								intent.putExtra("courseName", item.getCourseName());
								if ("0".equals(worktype)) {
									goToTest(0);
								} else {
									goToTest(1);
								}

								break;
							}
							// The empty branch is the no-launch case: an unknown work type, or a
							// type-3 paper for which goToTest found no test id (it has already
							// shown a toast).
							if (intent == null || (item.getWorkType() == 3 && StringUtils.isNullOrEmpty(testId))) {
							} else {
								intent.putExtra("state", 0);
								intent.putExtra("paperId", paperId);
								intent.putExtra("makeupId", makeupId);
								intent.putExtra("homeworkId", item.getHomeworkId());
								// bookId travels as a string extra, while paperId keeps its own
								// type.
								intent.putExtra("bookId", item.getBookId() + "");
								startActivity(intent);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (status == 101) {
					Tools.showToast(this, "传入参数错误");
				}
			}else if(method.equals(getResources().getString(R.string.khlx_getDictationTest))){
				if (100 == status) {
					jsonToTopicSets(data);
				}
			}
		} else {
			// Failure status for the list: the empty-state panel chosen depends only on worktype,
			// and the retry view stays hidden.
			if (method.equals(getResources().getString(R.string.homeworkList))) {
				ll_undoworkTitle.setVisibility(View.GONE);
				lv_homework_list.setVisibility(View.GONE);
				if ("0".equals(worktype)) {
					ll_nodata.setVisibility(View.VISIBLE);
					ll_firstGetIn.setVisibility(View.GONE);
					ll_finish.setVisibility(View.GONE);
					tv_ShowNullData.setText(Html.fromHtml("你的老师还没有下发作业哦，在<font color='red'>我的图书</font>找几本书看看吧。"));
				} else {
					ll_nodata.setVisibility(View.GONE);
					ll_firstGetIn.setVisibility(View.GONE);
					ll_finish.setVisibility(View.VISIBLE);
					tv_finishWord.setText(Html.fromHtml("暂无已做作业，你可以点击“做作业”查看未完成的作业"));

				}
				noInternet.setVisibility(View.GONE);
				// Runs after the branch above, so the no-data text always ends as this string,
				// even for the done list where its panel is hidden.
				tv_ShowNullData.setText(Html.fromHtml("你的老师还没有下发作业哦，在<font color='red'>我的图书</font>找几本书看看吧"));
			}
			AlertUtil.showToast(this, data);
		}
	}

	/**
	 * On confirm, the first download record whose bookId equals item's id is taken, its download
	 * is cancelled, and its unpacked folder is deleted; a successful delete posts message 4, which
	 * restarts the open flow.
	 */
	private void showDialog(String msg) {
		Tools.showZXDialog(this, "提示", msg, "确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				DownLoadFileInfo downLoadFile = DownLoadDbHelp
						.getSingleDb(DoneFinishFragment.this)
						.findAllByWhere(DownLoadFileInfo.class, "bookId='" + item.getBookId() + "'").get(0);
				DownloadUtil.getSimpleInstance(DoneFinishFragment.this).cancleDownLoad(downLoadFile.getId());
				File file = new File(downLoadFile.getSaveBookPath());
				doleteFile(file);
			}
		}, "取消", null);
	}

	/**
	 * The dialog is local to this call, so it is separate from the unzip progress dialog held in
	 * the field.
	 */
	private void doleteFile(final File file) {
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setTitle("提示:");
		dialog.setMessage("准备中,请稍后...");
		dialog.setCancelable(false);
		dialog.show();
		// Deletion runs off the UI thread. Message 4 is sent only when the whole tree is removed;
		// the progress dialog is dismissed in either case.
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean deleted = deleteFoder(file);
				dialog.dismiss();
				if (deleted) {
					zipHandler.sendEmptyMessage(4);
				}
			}
		}).start();
	}

	/*
	 * 
	 * 删除指定文件
	 */
	public static boolean deleteFoder(File file) {
		// Depth-first: children are removed before the directory's own delete, because a non-empty
		// directory cannot be deleted. A missing file counts as success. Only the top-level delete
		// decides the result, though a child left behind makes that delete fail.
		if (file.exists())// 判断文件是否存在
		{
			if (file.isFile())// 判断是否是文件
			{
				file.delete();// 删除文件
			} else if (file.isDirectory())// 否则如果它是一个目录
			{
				File[] files = file.listFiles();// 声明目录下所有的文件 files[];
				if (files != null) {
					for (int i = 0; i < files.length; i++)// 遍历目录下所有的文件
					{
						deleteFoder(files[i]);// 把每个文件用这个方法进行迭代
					}
				}
			}
			boolean isSuccess = file.delete();
			if (!isSuccess) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Every failed request, whatever its method, swaps the list for the no-network view with its
	 * retry button.
	 */
	@Override
	public void failCallBack(String method, String error) {
		noInternet.setVisibility(View.VISIBLE);
		ll_nodata.setVisibility(View.GONE);
		ll_firstGetIn.setVisibility(View.GONE);
		lv_homework_list.setVisibility(View.GONE);
	}

	@Override
	public void initControl() {
		if (netUtils == null) {
			netUtils = new NetUtils();
		}
		userId = PreferencesUtil.getPreferenceData(this, "userId", "");
		bundle = getIntent().getExtras();
		// The extras must carry "type"; bundle is also the flag onResume checks before loading.
		worktype = bundle.getString("type");
		// The download-event registration is undone in onDestroy and also in mHandler case 0.
		DownloadUtil.getSimpleInstance(this).registEventCallBack(this);
		setType = PreferencesUtil.getPreferenceIntData(this, "only_wifi", -1);

		dialog = new ProgressDialog(this);
		app = (MyApp) getApplication();
		tv_title = (TextView) findViewById(R.id.tv_title);
		if (("0").equals(worktype)) {
			tv_title.setText("未做作业");
		} else {
			tv_title.setText("已做作业");
		}
		ll_title_left_arrow = (LinearLayout) findViewById(R.id.ll_title_left_arrow);
		ll_title_left_arrow.setOnClickListener(this);
		noInternet = (NoInternetView) findViewById(R.id.no_intent);
		noInternet.setRefresh(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry repeats the same list request with the same userId and worktype.
				CallService.homeworkList(DoneFinishFragment.this, baseHanlder, userId, worktype, true);
			}
		});
		btn_mybook = (Button) findViewById(R.id.btn_mybook);
		btn_mybook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logged-in users go to their own books; others go to the full book list.
				if (Tools.isLogin(DoneFinishFragment.this)) {
					Intent intent = new Intent(DoneFinishFragment.this, com.pellaro.bw.newui.MyBookFragment.class);
					startActivity(intent);
				} else {
					Intent intent_allbooks = new Intent(DoneFinishFragment.this, AllBookActivity.class);
					startActivity(intent_allbooks);
				}
			}
		});
		btn_dohomework = (Button) findViewById(R.id.btn_dohomework);
		btn_dohomework.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_hasDone = (TextView) findViewById(R.id.tv_hasDone);
		tv_hasDone.setVisibility(View.GONE);
		iv_nuImage = (ImageView) findViewById(R.id.iv_nuImage);
		tv_ShowNullData = (TextView) findViewById(R.id.tv_ShowNullData);
		tv_undoWork = (TextView) findViewById(R.id.tv_undoWork);
		lv_homework_list = (ListView) findViewById(R.id.lv_homework_list);

		tv_undoName = (TextView) findViewById(R.id.tv_undoName);
		// name is also inserted into the welcome notice that successCallBack shows.
		name = PreferencesUtil.getPreferenceData(this, "userName", "");
		tv_undoName.setText(name);

		ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
		ll_finish = (LinearLayout) findViewById(R.id.ll_finish);
		ll_firstGetIn = (LinearLayout) findViewById(R.id.ll_firstGetIn);
		ll_firstGetIn.setOnClickListener(this);
		tv_firstNotice = (TextView) findViewById(R.id.tv_firstNotice);
		tv_finishWord = (TextView) findViewById(R.id.tv_finishWord);
		ll_undoworkTitle = (LinearLayout) findViewById(R.id.ll_undoworkTitle);

		listData = new ArrayList<UnfinishWorkItem>();
		adapter = new UnfinishWorkAdapter(this, listData, worktype);
		lv_homework_list.setAdapter(adapter);
		lv_homework_list.setOnItemClickListener(this);
		// Both dialogs are built once and reused; createPDialog also assigns the progress views
		// that mHandler case 2 writes to.
		cfDialog = createCFDialog();

		createPDialog();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is reloaded on every resume, so returning from a practice screen refreshes the
		// done and undone state.
		if (bundle != null) {
			if (!"0".equals(worktype)) {
				ll_undoworkTitle.setVisibility(View.GONE);
			}
			CallService.homeworkList(DoneFinishFragment.this, baseHanlder, userId, worktype, true);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The content view is set before super.onCreate, so the layout exists before the base
		// class's onCreate runs.
		setContentView(R.layout.ac_homework_unfinishwork);
		super.onCreate(savedInstanceState);
	}

	// 获取指定目录下basedate/time.txt文件的内容
	public String getTxtContent(String savepath) {
		try {
			// 获得将要读取的文件的路径
			String path = savepath + "/basedate";
			File f = new File(path);
			if (!f.exists()) {
				Log.e("im", "文件不存在");
				return "";
			}
			boolean flag = false;

			// 判断path所表示的路径是否为一个目录
			if (f.isDirectory()) {
				// 如果是目录则调用list方法将该目录下的所有文件名保存到数组files中，再遍历该files数组，取出每个文件名
				String[] files = f.list();
				// The loop only confirms that time.txt exists; the path is then built by name
				// rather than from the matched entry.
				for (int i = 0; i < files.length; i++) {
					File file = new File(path + "/" + files[i]);
					if (file.getName().equals("time.txt")) {
						flag = true;
					}
					if (flag) {
						break;
					}
				}
				if (flag) {
					path += "/time.txt";
					return readTxt(path);
				} else {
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
	 * Reads the whole file with one read into a char array sized by its byte count. For example, a
	 * 10-byte ASCII file gives 10 chars. Multi-byte text leaves unused NUL chars at the end, and
	 * trim strips them. A zero-length file returns "" before any read.
	 */
	public String readTxt(String filePath) throws Exception {
		String read = null;
		FileReader inFile = null;
		char[] tempchars;
		try {
			File file = new File(filePath);
			if (!file.exists()) {
				Log.e("im", "time.txt 文件不存在");
				return "";
			}
			inFile = new FileReader(file);
			int charNumber = (int) file.length(); // 以文件字节数作为字符数组长度
			if (charNumber == 0) {
				return "";
			} else {
				tempchars = new char[charNumber];
				inFile.read(tempchars);
				if (inFile != null) {
					inFile.close();
				}
				read = String.valueOf(tempchars).trim();
				return read;
			}

		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
			}
		} finally {
			if (inFile != null) {
				inFile.close();
			}
		}
		return "";
	}

	/**
	 * Runs on the main thread. Message 100 carries the unzip result, 101 carries progress as index
	 * and length, and 4 follows a successful book deletion.
	 */
	Handler zipHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			switch (msg.what) {
			case 100:
				Boolean state = data.getBoolean("state");
				if (state) {
					type = 1;
					// saveBookPath is the field set by onItemClick, so the update check uses the
					// tapped item's folder.
					String time = getTxtContent(saveBookPath);
					CallService.judgeBookUpdate(DoneFinishFragment.this, item.getBookId() + "", item.getMakeupId(),
							baseHanlder, time);
				} else {
					Toast.makeText(DoneFinishFragment.this, "解压文件失败，请稍后重试!", Toast.LENGTH_SHORT).show();
				}
				break;
			case 101:
				int index = data.getInt("index");
				int length = data.getInt("length");
				// Integer percent: index 3 of length 12 gives 25, and index 1 of 3 gives 33.
				int bfb = index * 100 / length;
				dialog.setMessage("正在解压,请稍后..." + bfb + "%");
				break;
			case 4:
				// After deletion the book counts as not downloaded, so oldMethodStudy falls
				// through to the download confirm dialog.
				isExits = "0";
				oldMethodStudy(item);
				break;
			default:
				break;
			}
		}

	};
	// 下载状态："0"未下载，"1"已下载完成，"2"下载未完成
	public String isExits = "000000";

	/**
	 * "1" means the download finished: the book is unzipped if its folder is gone, and otherwise
	 * checked for updates. "2" shows the unfinished-download toast, and any other value asks to
	 * download.
	 */
	public void oldMethodStudy(UnfinishWorkItem temp) {
		if (isExits.equals("1")) {
			File file = new File(temp.getSaveBookPath());
			if (!file.exists()) {
				// filepath is kept across calls; once it is set, the record lookup and the zip
				// checks below are skipped and the stored path is unzipped directly.
				if(filepath==null||"".equals(filepath)){
					List<DownLoadFileInfo> dfList = DownLoadDbHelp.getSingleDb(this).findAllByWhere(
							DownLoadFileInfo.class, "bookId='" + temp.getBookId() + "'");
					if (dfList != null && dfList.size() > 0) {
						DownLoadFileInfo df = dfList.get(0);
						filepath = df.getRealFilePath();
					}
					Log.i("gych", "文件路径："+ (filepath==null?"":filepath));
					if(filepath==null||"".equals(filepath)){
						Toast.makeText(this, "文件不存在!", Toast.LENGTH_SHORT).show();
						return;
					}
					File zipFile=new File(filepath);
					if(!zipFile.exists()){
						Toast.makeText(this, "文件不存在!", Toast.LENGTH_SHORT).show();
						return;
					}
					if(zipFile.length()<=0){
						Toast.makeText(this, "文件大小错误!", Toast.LENGTH_SHORT).show();
						return;
					}
					// Only a path ending in ".zip" is passed to unzipAsync.
					if(!zipFile.getName().endsWith(".zip")){
						Toast.makeText(this, "文件格式错误!", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				
				unzipAsync(filepath, temp.getBookId() + "");
			} else {
				// Uses the first record for this bookId; its saved folder supplies the time.txt
				// value sent with the update check.
				List<DownLoadFileInfo> dfList = DownLoadDbHelp.getSingleDb(this).findAllByWhere(
						DownLoadFileInfo.class, "bookId='" + temp.getBookId() + "'");
				DownLoadFileInfo df = dfList.get(0);
				String time = getTxtContent(df.getSaveBookPath());
				CallService.judgeBookUpdate(this, temp.getBookId() + "", temp.getMakeupId(), baseHanlder, time);
			}
		} else if (isExits.equals("2")) {
			Toast.makeText(this, "该书尚未下载成功！请到“我的下载”中继续下载", Toast.LENGTH_SHORT).show();
		} else {
			cfDialog.show();
		}
	}

	/**
	 * Builds and starts a download for itemtemp. The ids come from itemtemp, but the name, types,
	 * picture and URL come from the field item. For bookId 12 and makeupId 3 with "_1.zip", the
	 * record id is "12_3", the file name is "12_3_1.zip", and the URL ends in
	 * "/files/book_download/12_1.zip".
	 */
	private void DownInfo(UnfinishWorkItem itemtemp, String name) {
		String choiceAddress = PreferencesUtil.getPreferenceData(this, "choice_adress", null);
		String bookAndMakeupId = itemtemp.getBookId()+ "_" + itemtemp.getMakeupId();
		// A random number up to 10000 is appended, so repeated downloads of one book get separate
		// folders.
		String saveBookPath = Define.getSaveBookPath(bookAndMakeupId) + Tools.getRandom(10000);
		DownLoadFileInfo downLoadFile = new DownLoadFileInfo();
		downLoadFile.setSavePath(app.getmPath());
		downLoadFile.setFileName(bookAndMakeupId + name);
		downLoadFile.setBookName(item.getBookName());
		downLoadFile.setSaveBookPath(saveBookPath);
		downLoadFile.setBookId(bookAndMakeupId);
		downLoadFile.setBookType(item.getBookType());
		downLoadFile.setBookType2(item.getBookType2());
		downLoadFile.setFileType(1);
		if (item.getPicture() != null && !"".equals(item.getPicture())) {
			String url = getResources().getString(R.string.http) + choiceAddress + item.getPicture();
			downLoadFile.setPicture(url);
		}
		downLoadFile.setUrl(getResources().getString(R.string.http) + choiceAddress + "/files/book_download/"
				+ item.getBookId() + name);
		downId = DownloadUtil.getSimpleInstance(this).downNewFile(
				downLoadFile, true, MyDownloadActivity.class);
	}

	String filepath;

	/**
	 * Unzips into the book's save path on a worker thread and always reports back as message 100.
	 * If an exception occurs, "state" is never put, so getBoolean yields false and the failure
	 * toast is shown.
	 */
	private void unzipAsync(final String filepath, String bookId) {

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
				try {
					ZipUtil zip = new ZipUtil(DoneFinishFragment.this);
					boolean isSuccess = zip.unZip(zipHandler, filepath,
							Define.getSavePath(item.getBookId() + ""));
					bundle.putBoolean("state", isSuccess);
				} catch (Exception ex) {
				} finally {
					dialog.dismiss();
				}
				msg.setData(bundle);
				msg.what = 100;
				zipHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Sets isExits from the first download record whose bookId matches: downloadState 0 gives "1",
	 * any other state gives "2", and no match gives "0".
	 */
	private void clickInitControl(UnfinishWorkItem temp) {
		bookId = temp.getBookId();// book_id
		item = temp;
		List<DownLoadFileInfo> list = DownLoadDbHelp.getSingleDb(this).findAll(DownLoadFileInfo.class);
		isExits = "0";

		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				DownLoadFileInfo downLoadFileInfo = list.get(i);
				String value = downLoadFileInfo.getDownloadState() + "";
				if (downLoadFileInfo.getBookId() != null
						&& downLoadFileInfo.getBookId().equals(temp.getBookId() + "") && "0".equals(value)) {
					isExits = "1";
					break;
				} else if (downLoadFileInfo.getBookId() != null
						&& downLoadFileInfo.getBookId().equals(temp.getBookId() + "")) {
					isExits = "2";
					break;
				}
			}
		} else {
			isExits = "0";
		}
	}

	/**
	 * Main-thread receiver. Case 0 closes the download dialog and unzips filepath, case 2 updates
	 * that dialog's progress, and case 500, posted by onChange, saves the record and refreshes the
	 * list.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 0:
				DownloadUtil.getSimpleInstance(DoneFinishFragment.this).unRegistEventCallBack(DoneFinishFragment.this);
				if (downDialog.isShowing()) {
					downDialog.dismiss();
				}
				unzipAsync(filepath, item.getBookId() + "");
				break;
			case 2:
				try {
					int progress = Integer.valueOf(msg.getData().getInt("progress"));
					String totleString = msg.getData().getString("totle_length");
					float temp = 0;
					if (!"".equals(totleString) && totleString != null) {
						// The last character of totle_length is dropped before parsing, so "12.5M"
						// gives 12.5.
						temp = Float.valueOf(totleString.substring(0, totleString.length() - 1));
					}
					// The ".0" format omits a leading zero, so 0.5 prints as ".5"; the checks
					// below add the "0". For example, progress 4 of 12.5 gives 0.5, shown as
					// "0.5M".
					DecimalFormat decimalFormat = new DecimalFormat(".0");
					String p = decimalFormat.format(progress * temp / 100);
					String t = decimalFormat.format(temp);
					if ((int) (progress * temp / 100) < 1) {
						p = "0" + p;
					}
					if ((int) (temp) < 1) {
						t = "0" + t;
					}
					books_progressBar.setProgress(progress);
					down_sum.setText("/" + t + "M");
					down_now.setText(p + "M");
				} catch (Exception e) {
				}
				break;
			case 500:
				Bundle bd = msg.getData();
				List<UnfinishWorkItem> entityList = BookInfoDbHelper.getInstance(DoneFinishFragment.this).getBywhere(
						bd.getString("bookId"), "");
				// Only a book already stored in BookInfoDbHelper gets its progress and state
				// written; the adapter refreshes in every case.
				if (entityList != null && entityList.size() > 0) {
					UnfinishWorkItem temp = entityList.get(0);
					temp.setProgress(bd.getString("progress"));
					temp.setDownloadState(bd.getInt("downloadState"));
					BookInfoDbHelper.getInstance(DoneFinishFragment.this).updateByWhere(temp, temp.getBookId(),
							temp.getMakeupId());
				}
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};
	String detailName = "";

	@Override
	public void onChange(Event event, DownLoadFileInfo downLoadFileInfo, String msg) {
		// onChange passes the data through mHandler, which touches the database and adapter on
		// the main thread.
		Message ms = new Message();
		Bundle bd = new Bundle();
		bd.putString("bookId", downLoadFileInfo.getBookId());
		bd.putString("makeupId", downLoadFileInfo.getMakeupId());
		bd.putString("progress", downLoadFileInfo.getProgressInt() + "");// 进度
		bd.putInt("downloadState", downLoadFileInfo.getDownloadState());
		ms.setData(bd);
		ms.what = 500;
		mHandler.sendMessage(ms);
	}

	/**
	 * The yes button pauses the current download without closing the dialog; no only closes it.
	 */
	private Dialog createPDialog() {
		downDialog = new Dialog(this, R.style.dialog_style);
		View view = this.getLayoutInflater().inflate(R.layout.dl_down, null);
		downDialog.setContentView(view);
		downDialog.setCanceledOnTouchOutside(false);
		TextView tv_no = (TextView) view.findViewById(R.id.tv_no);
		TextView tv_yes = (TextView) view.findViewById(R.id.tv_yes);
		books_progressBar = (ProgressBar) view.findViewById(R.id.books_progressBar);
		down_now = (TextView) view.findViewById(R.id.down_now);
		down_sum = (TextView) view.findViewById(R.id.down_sum);
		tv_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (downDialog.isShowing())
					downDialog.dismiss();
			}
		});
		tv_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DownloadUtil.getSimpleInstance(DoneFinishFragment.this).pauseDownLoad(downId);
			}
		});
		return downDialog;
	}

	private Dialog createCFDialog() {
		cfDialog = new Dialog(this, R.style.dialog_style);
		View view = this.getLayoutInflater().inflate(R.layout.dl_confirm, null);
		cfDialog.setContentView(view);
		cfDialog.setCanceledOnTouchOutside(false);
		TextView tv_no = (TextView) view.findViewById(R.id.tv_no);
		TextView tv_yes = (TextView) view.findViewById(R.id.tv_yes);
		tv_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cfDialog.isShowing())
					cfDialog.dismiss();
			}
		});
		tv_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cfDialog.isShowing())
					cfDialog.dismiss();
				// For a book not yet downloaded, Wi-Fi with setType 0 requests "_2.zip"; every
				// other case, including a re-download, requests "_1.zip".
				if (isExits.equals("0")) {
					if (NetUtils.isWifi(DoneFinishFragment.this)) {
						if (setType == 0) {
							DownInfo(item, "_2.zip");
						} else {
							DownInfo(item, "_1.zip");
						}
					} else {
						DownInfo(item, "_1.zip");
					}
				} else {
					DownInfo(item, "_1.zip");
				}
			}
		});
		return cfDialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The fast-double-click guard drops repeated taps; the detail name is read from the row
		// view's tag under R.string.app_name.
		if (!CommonUtils.isFastDoubleClick()) {
			detailName = (String) view.getTag(R.string.app_name);
			UnfinishWorkItem temp = listData.get(position);
			item = temp;
			// Only the done list acts further; a tap in the undone list just stores the item.
			if (!"0".equals(worktype)) {
				DownLoadFileInfo tempFile = Tools.getDownLoadFile(this, temp.getBookId(), temp.getMakeupId());
				if(tempFile!=null){
					saveBookPath = tempFile.getSaveBookPath();
					if (tempFile.getSaveBookPath() != null && !"".equals(tempFile.getSaveBookPath())) {
						File file = new File(tempFile.getSaveBookPath());
						if (file.exists()) {
							String time = getTxtContent(tempFile.getSaveBookPath());
							String tempBookId;
							// An id such as "12_3" is cut to "12" before the update check; an id
							// without "_" is sent as it is.
							if (temp.getBookId().contains("_")) {
								tempBookId = temp.getBookId().split("_")[0];
							} else {
								tempBookId = temp.getBookId();
							}
							CallService.judgeBookUpdate(this, tempBookId, temp.getMakeupId(), baseHanlder, time);
						}
					}	
				}
				
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the download callback so events stop reaching this screen after it is destroyed.
		DownloadUtil.getSimpleInstance(this).unRegistEventCallBack(this);
	}

	private void openDBUtils(String tempPath) {
		// The exercise database beiwen.db3 lives in the book's basedate folder.
		String dataPath = tempPath + "/basedate/";
		Log.i("WordArticleActivity", dataPath);
		dbUtils = new DBUtils("beiwen.db3", this, dataPath);
	}

	/**
	 * Stores the parsed homework both through dbUtils and in the shared ExerciseApplication before
	 * HomeworkActivity starts; dbUtils must already be open.
	 */
	private void jsonToTopicSets(String json) {
		Type meetingype = new TypeToken<List<HomeworkInfo>>() {
		}.getType();
		List<HomeworkInfo> meetLists = gs.fromJson(json, meetingype);
		dbUtils.getHomework(meetLists);
		final ExerciseApplication testExerciseApplication = ExerciseApplication.getTestExerciseApplication();
		testExerciseApplication.setHomework(meetLists);
		Intent intent = new Intent(this, HomeworkActivity.class);
		intent.putExtra("paperId", item.getPaperId());
		intent.putExtra("userId", app.getUserId_2());
		startActivity(intent);
	}

	/**
	 * Looks up the paper's test id in the open book database; when one is found, it sets up
	 * ExerciseApplication with a callback that supplies the book identity, the test JSON and the
	 * question-bank screen.
	 */
	private void goToTest(int state) {
		ArticlePaper articlePapers = dbUtils.readArticle(item.getPaperId() + "");
		if (articlePapers != null) {
			testId = articlePapers.getTestID();
		} else {
			testId = "";
		}
		if (StringUtils.isNullOrEmpty(testId)) {
			Tools.showToast(this, "没有课后练习");
		} else {
			final ExerciseApplication testExerciseApplication = ExerciseApplication.getTestExerciseApplication();
			testExerciseApplication.setStart(1);
			testExerciseApplication.setState(state);
			testExerciseApplication.initApplation(new KhlxInterface() {
				@Override
				public BookInformation getBookInformation() {
					BookInformation bookInformation = new BookInformation();
					bookInformation.setUserId(app.getUserId_2() + "");
					// The book id is rebuilt as bookId_makeupId, matching the id form used by
					// download records.
					bookInformation.setBookId(item.getBookId() + "_" + item.getMakeupId());
					bookInformation.setBookType2("0");
					bookInformation.setMakeupId(item.getMakeupId() + "");
					bookInformation.setPaperId(item.getPaperId());
					bookInformation.setTestId(testId + "");
					return bookInformation;
				}

				@Override
				public String getTest() {
					return dbUtils.getTestJson(testId);
				}

				@Override
				public Class<?> getQuestionBankActivity() {
					return QuestionBankActivity.class;
				}
			});
		}
	}
	/**
	 * name comes from the "userName" preference; saveBookPath is set on each tap and read by
	 * zipHandler and the type-3 launch.
	 */
	private String name;
	private String saveBookPath;

	@Override
	public List<DownLoadFileInfo> getAdapterList() {
		return downLoadFiles;
	}

	@Override
	public void setAdapterList(List<DownLoadFileInfo> downLoadFiles) {
		this.downLoadFiles = downLoadFiles;
	}

	@Override
	public void onClick(View v) {
		// Only the title arrow is handled; ll_firstGetIn also registers this listener but has no
		// case here.
		switch (v.getId()) {
		case R.id.ll_title_left_arrow:
			finish();
			break;
		}
	}
}
