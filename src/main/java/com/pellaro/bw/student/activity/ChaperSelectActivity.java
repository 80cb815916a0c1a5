/*
 * Shows a book's chapter tree and, when a lesson is tapped, either downloads its zip, unzips it,
 * or asks the server whether the unpacked copy is current. initControl requests the directory, and
 * successCallBack fills the expandable list from the reply. onChildClick sets isExits from the
 * download database through clickInitControl, then oldMethodStudy branches on it. A finished
 * download arrives through onChange and is unzipped by unzipAsync; zipHandler then reads
 * basedate/time.txt and calls judgeBookUpdate. That reply either deletes the copy and downloads
 * again via hd, or opens the practice or article screen.
 */
package com.pellaro.bw.student.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.com.pellaro.cbb.download.db.DownLoadDbHelp;
import cn.com.pellaro.cbb.download.define.Event;
import cn.com.pellaro.cbb.download.entity.DownLoadFileInfo;
import cn.com.pellaro.cbb.download.inter.SimpleEventCallBack;
import cn.com.pellaro.cbb.download.services.DownloadUtil;

import com.alibaba.fastjson.JSON;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.util.AlertUtil;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.define.Define;
import com.pellaro.bw.download.MyDownloadALLActivity;
import com.pellaro.bw.pratice.activity.ListenWriteEndActivity;
import com.pellaro.bw.pratice.activity.PracticeActivity;
import com.pellaro.bw.student.Adapter.ChaperExpanlistAdapter;
import com.pellaro.bw.student.Adapter.TeachMatrieDirectoryAdapter;
import com.pellaro.bw.student.Model.DirectorydetailsModel;
import com.pellaro.bw.student.Model.MatrieDirectoryModel;
import com.pellaro.bw.utils.NetUtils;
import com.pellaro.bw.utils.Tools;
import com.pellaro.base.util.ZipUtil;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChaperSelectActivity extends BaseActivity implements
		View.OnClickListener, ExpandableListView.OnChildClickListener, SimpleEventCallBack {
	private ExpandableListView elv_word_mulu;
	private LinearLayout ll_back;
	private ChaperExpanlistAdapter expanlistAdapter;
	private List<MatrieDirectoryModel> list;
	private List<DirectorydetailsModel> item_list;
	private List<List<DirectorydetailsModel>> it_list;
	/**
	 * Set by clickInitControl and read by oldMethodStudy, so it must be refreshed before each
	 * oldMethodStudy call; any value other than "0", "1" or "2" falls through to a "_1.zip"
	 * download.
	 */
	public String isExits = "0";// 是否存在文件 0：没有文件 1：有文件 2:文件未下载成功
	String filepath;
	private MyApp myApp;
	String makeupId;
	/**
	 * Read from the "only_wifi" preference in initControl, defaulting to -1; only the value 0 on
	 * Wi-Fi selects the "_2.zip" variant in oldMethodStudy.
	 */
	private int setType = -1;
	int paperId;
	private Intent intent;
	public NetUtils netUtils;
	private String bookId, bookName, bookType, bookType2, picture, from;
	/**
	 * Static handle to the latest instance, set in onCreate, so getIntance returns null until the
	 * first onCreate has run.
	 */
	private static ChaperSelectActivity chaperSelectActivity;

	public static ChaperSelectActivity getIntance() {
		return chaperSelectActivity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_chapter_select);
		super.onCreate(savedInstanceState);
		chaperSelectActivity = this;
	}

	@Override
	public void successCallBack(String method, int status, String data) {
		// Status 100 carries a parsed reply and is handled per method name; 103 only shows a
		// load-error toast, and other statuses are ignored.
		switch (status) {
		case 100:
			if ("getBookIntroduce".equals(method)) {
				if (data.equals("[]")) {
					Tools.showToast(ChaperSelectActivity.this, "数据加载完成");
				} else {
					JSONObject object;
					try {
						object = new JSONObject(data);
						String lst = object.getString("chapters");
						// The same "chapters" array is read twice: fastjson builds the group
						// models, and org.json walks it below to pull each chapter's "items".
						list = JSON.parseArray(lst, MatrieDirectoryModel.class);
						JSONArray array = object.getJSONArray("chapters");
						it_list = new ArrayList<List<DirectorydetailsModel>>();
						if (it_list != null) {
							for (int i = 0; i < array.length(); i++) {
								String str = array.getJSONObject(i).getString(
										"items");
								item_list = JSON.parseArray(str,
										DirectorydetailsModel.class);
								// The child list at index i belongs to chapter i in list, which is
								// the pairing the adapter relies on for groupPosition.
								it_list.add(item_list);
							}
							expanlistAdapter = new ChaperExpanlistAdapter(this,
									list, it_list, bookId);
							elv_word_mulu.setAdapter(expanlistAdapter);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else if (method.equals("judgeBookUpdate")
					&& status == 100) {
				try {
					JSONObject object = new JSONObject(data);
					int state = object.getInt("state");
					// State 1 cancels the download record for bookId and makeupId and deletes its
					// unpacked folder; the hd handler then starts a fresh download.
					if (state == 1) {
						DownLoadFileInfo downLoadFile = Tools.getDownLoadFile(
								ChaperSelectActivity.this, bookId, makeupId
										+ "");
						DownloadUtil.getSimpleInstance(ChaperSelectActivity.this).cancleDownLoad(
								downLoadFile.getId());
						File file = new File(downLoadFile.getSaveBookPath());
						doleteFile(file);
					} else if (state == 0) {
						Intent intent = null;
						if (from != null && from.equals("fromEnd")) {//听写结束
							if(PracticeActivity.getIntance()!=null)
								PracticeActivity.getIntance().finish();
							
							if(ListenWriteEndActivity.getIntance()!=null)
								ListenWriteEndActivity.getIntance().finish();
							intent = new Intent(this, PracticeActivity.class);
							intent.putExtra("first", "first");
						} else {//听写目录
							if(WordArticleActivity.getIntance()!=null){
								WordArticleActivity.getIntance().finish();
							}
							intent = new Intent(this,
									WordArticleActivity.class);
							intent.putExtra("bookType2", bookType2);
						}
						if (intent != null) {
							intent.putExtra("bookType", bookType);
							// makeupId is the string set in onChildClick, so it must be numeric
							// here or Integer.valueOf throws.
							intent.putExtra("makeupId", Integer.valueOf(makeupId));
							intent.putExtra("paperId", Integer.valueOf(paperId));
							intent.putExtra("bookId", bookId);
							startActivity(intent);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			break;

		case 103:
			Tools.showToast(ChaperSelectActivity.this, "数据加载异常");
			break;
		}
	}

	/**
	 * Shows a non-cancelable progress dialog and deletes on a worker thread, so large folders do
	 * not block the UI; completion is reported to hd.
	 */
	private void doleteFile(final File file) {

		final ProgressDialog dialog = new ProgressDialog(
				ChaperSelectActivity.this);
		dialog.setTitle("提示:");
		dialog.setMessage("准备中,请稍后...");
		dialog.setCancelable(false);
		dialog.show();

		new Thread(new Runnable() {

			@Override
			public void run() {

				if (deleteFoder(file)) {
					dialog.dismiss();
					hd.sendEmptyMessage(0);
				}
			}
		}).start();

	}

	/**
	 * Created on the UI thread, so handleMessage runs there. Setting isExits to "0" makes
	 * oldMethodStudy take the download branch for the same book and makeupId.
	 */
	private Handler hd = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExits = "0";
			oldMethodStudy(bookId, makeupId);
		};
	};

	// 删除文件
	public static boolean deleteFoder(File file) {
		// Recurses into children before deleting the directory itself, because File.delete removes
		// only empty directories. The return value reflects only the final delete of the given
		// path, and a missing path counts as success.
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();

				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						deleteFoder(files[i]);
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

	@Override
	public void failCallBack(String method, String error) {
		Tools.showToast(ChaperSelectActivity.this, error);
	}

	@Override
	public void initControl() {
		if (netUtils == null) {
			netUtils = new NetUtils();
		}
		setType = PreferencesUtil.getPreferenceIntData(this, "only_wifi", -1);
		myApp = (MyApp) getApplication();
		intent = getIntent();
		bookId = intent.getStringExtra("bookId");
		bookType = intent.getStringExtra("bookType");
		bookType2 = intent.getStringExtra("bookType2");
		picture = this.intent.getStringExtra("picture");
		bookName = this.intent.getStringExtra("bookName");
		from = this.intent.getStringExtra("from");
		elv_word_mulu = (ExpandableListView) findViewById(R.id.elv_word_mulu);
		elv_word_mulu.setOnChildClickListener(this);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		// The reply reaches successCallBack through baseHanlder.
		CallService.getTextbookDirectory(ChaperSelectActivity.this, myApp
				.getUserId_2(), bookId, baseHanlder, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			// Resets shared static selection state in the adapter before leaving; onBackPressed
			// does the same, so both exits behave alike.
			TeachMatrieDirectoryAdapter.selectPosition = 0;
			finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		TeachMatrieDirectoryAdapter.selectPosition = 0;
		finish();
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		makeupId = "" + expanlistAdapter.getIt_list().get(groupPosition).get(childPosition).getMakeupId();
		paperId=expanlistAdapter.getIt_list().get(groupPosition).get(childPosition).getPaperId();
		// clickInitControl must run first: it sets isExits, which oldMethodStudy uses to pick
		// download, unzip or update check.
		clickInitControl(bookId, String.valueOf(makeupId));
		oldMethodStudy(bookId, String.valueOf(makeupId));
		return false;
	}

	/**
	 * 功能：点击Item初始化控件
	 */
	private void clickInitControl(String tempBookId, String makeupId) {
		// Download records are looked up under both the plain book id and the "bookId_makeupId"
		// key, which is the key DownInfo stores. For example, bookId 12 and makeupId 34 give
		// "12_34".
		String bookAndMakeupId = tempBookId + "_" + makeupId;
		List<DownLoadFileInfo> listtemp = DownLoadDbHelp.getSingleDb(this)
				.findAllByWhere(DownLoadFileInfo.class,
						bookIdWhere(tempBookId));
		List<DownLoadFileInfo> listmakeuptemp = DownLoadDbHelp.getSingleDb(
				this).findAllByWhere(DownLoadFileInfo.class,
				bookIdWhere(bookAndMakeupId));
		// A record under the plain book id takes precedence over the per-lesson key; with neither,
		// the lesson counts as not added ("0").
		if (listtemp != null && listtemp.size() > 0) {
			isExits = Tools.getExist(listtemp);
		} else if (listmakeuptemp != null && listmakeuptemp.size() > 0) {
			isExits = Tools.getExist(listmakeuptemp);
		} else {
			isExits = "0";
		}
	}

	private static String bookIdWhere(String value) {
		// sqlEscapeString wraps the value in single quotes and doubles any inner quote, so "12_34"
		// yields bookId='12_34'.
		return "bookId=" + DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * 功能：老版本学生（听写）查看有无该课id
	 */
	public void oldMethodStudy(String tempBookId, String makeupId) {
		// Branches on isExits: "1" checks the unpacked copy or unzips, "2" reports an unfinished
		// download, and "0" or anything else starts a download.
		String bookAndMakeupId = tempBookId + "_" + makeupId;
		// 学生听写
		if (isExits.equals("1")) {
			File file;
			DownLoadFileInfo downLoadFile = null;
			List<DownLoadFileInfo> fList = DownLoadDbHelp.getSingleDb(this)
					.findAllByWhere(DownLoadFileInfo.class,
							bookIdWhere(tempBookId));
			List<DownLoadFileInfo> makeupList = DownLoadDbHelp.getSingleDb(this)
					.findAllByWhere(DownLoadFileInfo.class,
							bookIdWhere(bookAndMakeupId));
			if (fList != null && fList.size() > 0) {
				downLoadFile = fList.get(0);
			} else if (makeupList != null && makeupList.size() > 0) {
				downLoadFile = makeupList.get(0);
			}
			// If neither lookup found a record, downLoadFile is null, the call throws, and the
			// method returns without doing anything.
			try {
				file = new File(downLoadFile.getSaveBookPath());
			} catch (Exception e) {

				return;
			}
			// 如果有该文件
			if (file.exists()) {
				// An empty result means basedate/time.txt is not readable yet, which the code
				// treats as "still unzipping".
				String time = getTxtContent(downLoadFile.getSaveBookPath());
				if (!"".equals(time)) {
					CallService.judgeBookUpdate(ChaperSelectActivity.this,
							bookId + "", makeupId, baseHanlder, time);
				} else {
					Toast.makeText(ChaperSelectActivity.this, "文件正在解压中，请稍候！",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// 如果没有该文件进入目录
				filepath = null;
				if (filepath == null || "".equals(filepath)) {
					if (downLoadFile != null) {
						filepath = downLoadFile.getRealFilePath();
					}
					Log.i("chaper", "文件路径：" + (filepath == null ? "" : filepath));

					// Before unzipping, the downloaded file must exist, be non-empty and end in
					// ".zip"; each failed check shows its own toast.
					if (filepath != null && !"".equals(filepath)) {
						File zipFile = new File(filepath);
						if (!zipFile.exists()) {
							Toast.makeText(ChaperSelectActivity.this, "文件不存在!",
									Toast.LENGTH_SHORT).show();
						} else if (zipFile.length() <= 0) {
							Toast.makeText(ChaperSelectActivity.this, "文件大小错误!",
									Toast.LENGTH_SHORT).show();
						} else if (!zipFile.getName().endsWith(".zip")) {
							Toast.makeText(ChaperSelectActivity.this, "文件格式错误!",
									Toast.LENGTH_SHORT).show();
						} else {
							unzipAsync(filepath, downLoadFile.getSaveBookPath(),
									downLoadFile.getBookId(), makeupId);
						}
					} else {
						Toast.makeText(ChaperSelectActivity.this, "文件不存在!",
								Toast.LENGTH_SHORT).show();
					}
				}

			}
		} else if (isExits.equals("2")) {

			Toast.makeText(ChaperSelectActivity.this,
					"该书尚未下载成功！请到“本地图书”中继续下载", Toast.LENGTH_SHORT)
					.show();
		}// 如果没有添加资源
		else if (isExits.equals("0")) {
			// 如果没有该文件
			// 就进行下载！！！！！
			if (NetUtils.isWifi(ChaperSelectActivity.this)) {
				// The "_2.zip" variant is requested only on Wi-Fi with setType 0; mobile data
				// always gets "_1.zip".
				if (setType == 0) {

					DownInfo(makeupId, "_2.zip");
				} else {
					DownInfo(makeupId, "_1.zip");
				}
			} else {
				DownInfo(makeupId, "_1.zip");
			}

		} else {
			DownInfo(makeupId, "_1.zip");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered in onResume but removed in onDestroy and also after the first success or
		// failure event in onChange.
		DownloadUtil.getSimpleInstance(this).registEventCallBack(this);
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DownloadUtil.getSimpleInstance(this).unRegistEventCallBack(this);
	}

	/**
	 * 功能：文件下载
	 */
	private void DownInfo(String makeupId, String name) {
		// Builds a download record keyed "bookId_makeupId". With bookId 12, makeupId 34 and name
		// "_1.zip", the file is "12_34_1.zip" and the URL ends in
		// "/files/book_download/12_34_1.zip".
		String choiceAddress = PreferencesUtil.getPreferenceData(this,
				"choice_adress", null);
		String bookAndMakeupId = bookId + "_" + makeupId;
		String saveBookPath = Define.getSaveBookPath(bookAndMakeupId)
				+ Tools.getRandom(10000);
		DownLoadFileInfo downLoadFile = new DownLoadFileInfo();
		downLoadFile.setSavePath(myApp.getmPath());
		downLoadFile.setFileName(bookAndMakeupId + name);
		downLoadFile.setMakeupId(makeupId);
		downLoadFile.setBookName(bookName);
		downLoadFile.setBookType(bookType);
		downLoadFile.setBookType2(bookType2);
		downLoadFile.setSaveBookPath(saveBookPath);
		// The combined key is stored as bookId, which is why clickInitControl and oldMethodStudy
		// also query by "bookId_makeupId".
		downLoadFile.setBookId(bookAndMakeupId);
		downLoadFile.setFileType(1);
		if (picture != null && !"".equals(picture)) {
			String url = this.getResources().getString(R.string.http)
					+ choiceAddress + picture;
			downLoadFile.setPicture(url);
		}
		downLoadFile.setUrl(this.getResources().getString(R.string.http)
				+ choiceAddress + "/files/book_download/" + bookAndMakeupId
				+ name);
		DownloadUtil.getSimpleInstance(this).downNewFile(downLoadFile, true,
				MyDownloadALLActivity.class);

	}

	/**
	 * 功能：获取time.txt的文件内容
	 */
	public String getTxtContent(String savepath) {
		try {
			// Looks only for savepath/basedate/time.txt and returns its trimmed text. It returns
			// "" when the folder or the file is missing, or when savepath/basedate is not a
			// directory.
			String path = savepath + "/basedate";
			File f = new File(path);
			if (!f.exists()) {
				Log.e("im", "文件不存在");
				return "";
			}
			boolean flag = false;
			// 判断要改的路径指向的是否为一个正常的文件夹
			if (f.isDirectory()) {
				String[] files = f.list();
				for (int i = 0; i < files.length; i++) {
					File file = new File(path + "/" + files[i]);
					if (file.getName().equals("time.txt")) {
						flag = true;
					}
				}
				if (flag) {
					path = path + "/time.txt";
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
	 * 功能：读取time.txt文件
	 */
	public String readTxt(String filePath) throws Exception {
		FileReader reader = null;
		try {
			File file = new File(filePath);
			if (!file.exists()) {
				Log.e("im", "time.txt 文件不存在");
				return "";
			}
			reader = new FileReader(file);
			// The buffer is sized from the byte length, so multi-byte text fills fewer chars. The
			// unused '\0' slots at the end are removed by trim below, since trim strips every char
			// up to U+0020.
			int len = (int) file.length();
			if (len != 0) {
				char[] chars = new char[len];
				reader.read(chars);
				if (reader != null) {
					reader.close();
				}
				String result = String.valueOf(chars);
				return result.trim();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
		return "";
	}

	private Handler zipHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Message 1 starts an unzip from a completed download, and 100 carries the unzip
			// result.
			switch (msg.what) {
			case 1:
				Bundle bundleStart = msg.getData();
				if (bundleStart != null) {
					unzipAsync(bundleStart.getString("filePath"),
							bundleStart.getString("savePath"),
							bundleStart.getString("bookId"),
							bundleStart.getString("makeupId"));
				}
				break;
			case 100:
				Bundle bundlezip = msg.getData();
				if (bundlezip != null) {
					// If unZip threw, the bundle has no "state" key, so getBoolean returns false
					// and the "解压失败" toast is shown.
					boolean state = bundlezip.getBoolean("state");
					if (state) {
						String time = getTxtContent(bundlezip
								.getString("savePath"));
						if (!"".equals(time)) {
							CallService.judgeBookUpdate(
									ChaperSelectActivity.this, bookId + "",
									bundlezip.getString("makeupId"),
									baseHanlder, time);
						} else {
							AlertUtil.showToast(ChaperSelectActivity.this, "文件正在解压中，请稍候！");
						}
					} else {
						AlertUtil.showToast(ChaperSelectActivity.this, "解压失败");
					}
				}
			default:
				break;
			}
		};
	};

	@Override
	public void onChange(Event event, DownLoadFileInfo downLoadFileInfo,
			String msg) {
		// On success, the record's paths are handed to zipHandler as message 1, so unzipAsync is
		// started from the UI thread.
		if (Event.onSuccess == event) {
			DownloadUtil.getSimpleInstance(this).unRegistEventCallBack(this);
			Bundle bundle = new Bundle();
			bundle.putString("bookId", downLoadFileInfo.getBookId());
			bundle.putString("makeupId", downLoadFileInfo.getMakeupId());
			bundle.putString("filePath", downLoadFileInfo.getRealFilePath());
			bundle.putString("savePath", downLoadFileInfo.getSaveBookPath());
			Message message = new Message();
			message.setData(bundle);
			message.what = 1;
			zipHandler.sendMessage(message);
		} else if (Event.onFail == event) {
			zipHandler.sendEmptyMessage(101);
			DownloadUtil.getSimpleInstance(this).unRegistEventCallBack(this);
		}
	}

	/**
	 * 功能：解压
	 */
	private void unzipAsync(final String filepath, final String savePath,
			final String bookId, final String makeupId) {
		// Unzips on a worker thread and always posts message 100 to zipHandler, even when an
		// exception leaves the bundle empty.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				try {
					ZipUtil zip = new ZipUtil(ChaperSelectActivity.this);
					boolean state = zip.unZip(zipHandler, filepath, savePath);
					bundle.putBoolean("state", state);
					bundle.putString("bookId", bookId);
					bundle.putString("filePath", filepath);
					bundle.putString("savePath", savePath);
					bundle.putString("makeupId", makeupId);
				} catch (Exception e) {
				}
				msg.setData(bundle);
				msg.what = 100;
				zipHandler.sendMessage(msg);

			}
		}).start();
	}
}
