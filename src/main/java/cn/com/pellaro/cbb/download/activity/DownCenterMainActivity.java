/*
 * Download center screen that lists the DownLoadFileInfo records flagged for display and lets the
 * user act on them. onCreate registers this activity as the DownloadUtil event callback, builds
 * the list adapter and loads the records from FinalDb, placing later rows first. Events arrive in
 * onChange, which filters them, and throttles them while a dialog is open, before posting to
 * uiHandler; onHandleMessage then refreshes the adapter. Tapping a row's more area opens a
 * two-choice dialog chosen by download state. onClick turns each choice into a DownloadUtil pause,
 * resume, re-download or cancel call. getAdapterList and setAdapterList expose the live list to
 * the callback owner.
 */
package cn.com.pellaro.cbb.download.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pellaro.cbb.download.R;
import cn.com.pellaro.cbb.download.db.DownLoadDbHelp;
import cn.com.pellaro.cbb.download.define.DownLoadState;
import cn.com.pellaro.cbb.download.define.Event;
import cn.com.pellaro.cbb.download.entity.DownLoadFileInfo;
import cn.com.pellaro.cbb.download.exception.NoThisDownloadException;
import cn.com.pellaro.cbb.download.imageload.RotateImageViewAware;
import cn.com.pellaro.cbb.download.imageload.UniversalImageLoadTool;
import cn.com.pellaro.cbb.download.inter.TrusteeshipEventCallBack;
import cn.com.pellaro.cbb.download.services.DownloadUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class DownCenterMainActivity extends BaseActivity implements
		View.OnClickListener, TrusteeshipEventCallBack {

	// 标题
	private LinearLayout ll_back;
	private TextView tv_clear;
	// 列表
	private ListView lv_down_list;
	/**
	 * The adapter reads the downLoadFiles field on every call, so a list swapped in by
	 * setAdapterList appears at the next refresh without a new adapter.
	 */
	private DownLoadAdapter adapter;
	// 当前下载列表
	private List<DownLoadFileInfo> downLoadFiles = new ArrayList<DownLoadFileInfo>();
	// 用于显示用户选择操作
	private Dialog dialog;
	/**
	 * Zero means no event has been counted yet. Once set, the value is never cleared when the
	 * dialog closes.
	 */
	private long lastEventTime = 0;
	/**
	 * Minimum gap in milliseconds between list refreshes while a dialog is showing.
	 */
	private final long refreshStep = 3000;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cbb_downloadcenter_ac_down_center);
		Log.i("gych", "DownCenterMainActivity-->onCreate()");
		// Registered before the list is built; events reach onChange on the UI thread, after
		// onCreate, and onChange only posts to uiHandler.
		DownloadUtil.getSimpleInstance(this).registEventCallBack(this);
		initControl();
		initData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// 设置回调
		DownloadUtil.getSimpleInstance(this).registEventCallBack(this);
		super.onNewIntent(intent);
	}

	@Override
	public void onDestroy() {
		Log.i("gych", "DownCenterMainActivity-->onDestroy()");
		// The dialog is dismissed before the activity goes away, so its window does not outlive
		// the activity.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// 取消回调
		DownloadUtil.getSimpleInstance(this).unRegistEventCallBack(this);

		super.onDestroy();
	}


	/**
	 * 
	 * @Description:初始话控件
	 * 
	 * 
	 */
	public void initControl() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		tv_clear = (TextView) findViewById(R.id.tv_clear);
		tv_clear.setOnClickListener(this);
		lv_down_list = (ListView) findViewById(R.id.lv_down_list);
		adapter = new DownLoadAdapter();
		lv_down_list.setAdapter(adapter);

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Only rows with showInCenter = 1 are loaded. A null result leaves the list empty.
		FinalDb finalDb = DownLoadDbHelp.getSingleDb(this);
		List<DownLoadFileInfo> list = finalDb.findAllByWhere(
				DownLoadFileInfo.class, "showInCenter = 1");
		if (list == null) {
			return;
		}
		for (DownLoadFileInfo df : list) {
			// contains depends on DownLoadFileInfo.equals, so records already in the list are
			// skipped.
			if (downLoadFiles.contains(df)) {
				continue;
			}
			addDownLoadFile(df);
		}
	}

	/**
	 * 添加下载文件
	 * 
	 * @param df
	 */
	private synchronized void addDownLoadFile(final DownLoadFileInfo df) {
		// Inserting at index 0 reverses the query order: rows A, B, C become C, B, A on screen.
		if (!downLoadFiles.contains(df)) {
			downLoadFiles.add(0, df);
		}
	}

	/**
	 * 构造显示对话框
	 * 
	 * @Description:
	 * 
	 * @param df操作的对象
	 * @param str1
	 *            按钮1文字
	 * @param str2
	 *            按钮2文字
	 */
	private void initdialog(DownLoadFileInfo df, String str1, String str2) {
		// Both choice views carry df as their tag so onClick can recover the record. The new
		// Dialog replaces the reference in the shared dialog field.
		View diaLayout = this.getLayoutInflater()
				.inflate(R.layout.cbb_downloadcenter_pop_down_center, null);
		TextView tv_operate1 = (TextView) diaLayout
				.findViewById(R.id.tv_operate1);
		tv_operate1.setText(str1);
		tv_operate1.setTag(df);
		tv_operate1.setOnClickListener(this);
		TextView tv_operate2 = (TextView) diaLayout
				.findViewById(R.id.tv_operate2);
		tv_operate2.setText(str2);
		tv_operate2.setTag(df);
		tv_operate2.setOnClickListener(this);
		TextView tv_cancle = (TextView) diaLayout.findViewById(R.id.tv_cancle);
		tv_cancle.setOnClickListener(this);
		dialog = new Dialog(this, R.style.cbb_downloadcenter_dialog_fullscreen);
		dialog.setContentView(diaLayout);
		dialog.show();
	}

	/**
	 * 列表适配器
	 * 
	 */
	class DownLoadAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return downLoadFiles.size();
		}

		@Override
		public Object getItem(int position) {
			return downLoadFiles.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 视图容器
			ViewHolder vh;
			// Views are inflated only for a new row. Recycled rows reuse the ViewHolder stored in
			// the view's tag.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.cbb_downloadcenter_item_down_center, null);
				vh.fileImg = (ImageView) convertView.findViewById(R.id.fileImg);
				vh.fileName = (TextView) convertView.findViewById(R.id.fileName);
				vh.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
				vh.progressBar = (ProgressBar) convertView
						.findViewById(R.id.progressBar);
				vh.rel_more = (RelativeLayout) convertView
						.findViewById(R.id.rel_more);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			DownLoadFileInfo downLoadFile = downLoadFiles.get(position);
			String url = downLoadFile.getFileImg();
			// With no image URL, the icon is chosen from the file name's extension.
			if (url == null || "".equals(url)) {
				vh.fileImg.setImageResource(getFileImg(downLoadFile));
			} else {
				try {
					if (url.toLowerCase().startsWith("http:")) {
						try {
							UniversalImageLoadTool.getSingleTon().disPlay(url,
									new RotateImageViewAware(vh.fileImg, url),
									R.drawable.cbb_downloadcenter_icon_attachment_unknow);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						String fileUrl = "file:///" + url;
						try {
							UniversalImageLoadTool.getSingleTon().disPlay(
									fileUrl,
									new RotateImageViewAware(vh.fileImg,
											fileUrl),
									R.drawable.cbb_downloadcenter_icon_attachment_unknow);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Only this outer handler falls back to the extension icon. Failures inside
					// disPlay are caught and logged by the inner handlers and do not reach it.
					vh.fileImg.setImageResource(getFileImg(downLoadFile));
				}

			}

			vh.fileName.setText(downLoadFile.getFileName());
			// 大小计算
			vh.tv_count.setText(getCount(downLoadFile));
			// 进度条
			if (downLoadFile.getDownloadState() == DownLoadState.successed
					.getValue()) {
				vh.progressBar.setProgress(100);
			} else {
				vh.progressBar.setProgress(downLoadFile.getProgressInt());
			}
			// The more area carries its record as a tag so doShowOperator can read the state from
			// it.
			vh.rel_more.setTag(downLoadFile);
			vh.rel_more.setOnClickListener(DownCenterMainActivity.this);
			return convertView;
		}

		/**
		 * 显示结果
		 * 
		 * @Description:
		 * 
		 * @param downLoadFile
		 * @return
		 */
		private CharSequence getCount(DownLoadFileInfo downLoadFile) {
			// The size unit follows getFileLegth: under 1024 uses the byte text, 1024 to 1048575
			// uses the Kb text, and larger values use the Mb text. Each is followed by " / " and
			// getProgress(); for example, a length of 2048 picks the Kb form.
			return downLoadFile.getFileLegth() < 1024 ? downLoadFile
					.getFileLengthByte()
					+ " / " + downLoadFile.getProgress()
					: downLoadFile.getFileLegth() >= 1024
							&& downLoadFile.getFileLegth() < 1024 * 1024 ? downLoadFile
							.getFileLengthKb() + " / " + downLoadFile.getProgress()
							: downLoadFile.getFileLengthMb() + " / "
									+ downLoadFile.getProgress();
		}

		@SuppressLint("DefaultLocale")
		private int getFileImg(DownLoadFileInfo downLoadFile) {
			// The extension is the text after the last dot, so "report.final.docx" gives "docx"
			// and the doc icon. An empty name, a name without a dot or an unmatched extension gets
			// the unknown icon. Matching uses endsWith, with an upper-case variant checked only
			// for some types.
			String fileName = downLoadFile.getFileName();
			int icon= R.drawable.icon_attachment_unknow;
			if (!fileName.equals("")) {
				String[] atts = fileName.split("\\.");
				if (atts.length > 1) {
					String att = atts[atts.length - 1];
					if (att.endsWith("doc") || att.endsWith("docx")) {
						icon = R.drawable.icon_attachment_doc;
					} else if (att.endsWith("xls") || att.endsWith("xlsx")) {
						icon = R.drawable.icon_attachment_xls;
					} else if (att.endsWith("ppt") || att.endsWith("pptx")) {
						icon = R.drawable.icon_attachment_ppt;
					} else if (att.endsWith("gif") || att.endsWith("GIF")) {
						icon = R.drawable.icon_attachment_gif;
					} else if (att.endsWith("png") || att.endsWith("PNG")) {
						icon = R.drawable.icon_attachment_png;
					} else if (att.endsWith("jpeg") || att.endsWith("JPEG")) {
						icon = R.drawable.icon_attachment_jpg;
					} else if (att.endsWith("jpg") || att.endsWith("JPG")) {
						icon = R.drawable.icon_attachment_jpg;
					} else if (att.endsWith("psd") || att.endsWith("PSD")) {
						icon = R.drawable.icon_attachment_psd;
					} else if (att.endsWith("rar")) {
						icon = R.drawable.icon_attachment_rar;
					} else if (att.endsWith("txt") || att.endsWith("TXT")) {
						icon = R.drawable.icon_attachment_txt;
					} else {
						icon = R.drawable.icon_attachment_unknow;
					}
				} else {
					icon = R.drawable.icon_attachment_unknow;
				}
			} else {
				icon = R.drawable.icon_attachment_unknow;
			}
			return icon;
		}

	}

	/**
	 * Caches a row's child views, stored as that row view's tag.
	 */
	class ViewHolder {
		private ImageView fileImg;
		private TextView fileName;
		private ProgressBar progressBar;
		private TextView tv_count;
		private RelativeLayout rel_more;
	}

	@Override
	public List<DownLoadFileInfo> getAdapterList() {
		return downLoadFiles;
	}

	@Override
	public void setAdapterList(List<DownLoadFileInfo> downLoadFiles) {
		// Replaces the list the adapter reads. The screen only updates once notifyDataSetChanged
		// runs.
		this.downLoadFiles = downLoadFiles;
	}

	@Override
	public void onChange(Event event, final DownLoadFileInfo downLoadFileInfo,
			String msg) {
		// Throttling applies only while a dialog is showing. The first event stores the time and
		// passes; later events within refreshStep are dropped. For events at 0, 1000 and 3500 ms,
		// the first and the third refresh the list.
		if(dialog != null && dialog.isShowing()){
			if(lastEventTime == 0){
				lastEventTime = System.currentTimeMillis();
			}else{
				long step = System.currentTimeMillis() - lastEventTime;
				if(step < refreshStep){
					return;
				}
				lastEventTime = System.currentTimeMillis();
			}
		}
		Log.i("gych", "onChange:" + event);
		// Start and cancel events always refresh; any other event refreshes only if its record
		// equals one in the list. The refresh is posted to uiHandler, so it runs on the thread
		// that created the activity.
		if (Event.onCancle == event || Event.onStart == event || downLoadFiles.contains(downLoadFileInfo)) {
			uiHandler.sendEmptyMessage(0);
		}
	}
	@Override
	protected void onHandleMessage(Message msg){
		// adapter is null until initControl runs.
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Confirmation dialog for clearing all downloads. It reuses the shared dialog field, so later
	 * dismiss calls act on this dialog.
	 */
	private void showSubmitDialog(){
		LinearLayout diaLayout = (LinearLayout)this.getLayoutInflater().inflate(R.layout.cbb_downloadcenter_dl_submit,null);
		Button button_ok = (Button)diaLayout.findViewById(R.id.button_ok);
    	Button button_cancle = (Button)diaLayout.findViewById(R.id.button_cancle);
    	dialog = new Dialog(this,R.style.cbb_downloadcenter_dialog_fullscreen);
    	dialog.setContentView(diaLayout);
    	button_ok.setOnClickListener(this);
    	button_cancle.setOnClickListener(this);
		dialog.show();
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rel_more) {
			doShowOperator(v);
		} else if (v.getId() == R.id.ll_back) {
			finish();
		} else if (v.getId() == R.id.tv_clear){
			// The confirmation only opens when there is something to clear; otherwise a toast is
			// shown.
			if(downLoadFiles == null || downLoadFiles.size() == 0){
				Toast.makeText(this, "没有任何下载记录", Toast.LENGTH_LONG).show();
			}else{
				showSubmitDialog();
			}
		} else if (v.getId() == R.id.button_ok){
			dialog.dismiss();
			// Confirming cancels every download through DownloadUtil. The list itself refreshes
			// only through events passed to onChange.
			DownloadUtil.getSimpleInstance(this).cancleAll();
		} else if (v.getId() == R.id.button_cancle){
			dialog.dismiss();
		}else if (v.getId() == R.id.tv_operate1) {
			doOperatorResponse(v);
		} else if (v.getId() == R.id.tv_operate2) {
			// In every state the second choice is the cancel label, so this branch cancels the
			// tagged record by id.
			DownLoadFileInfo df = (DownLoadFileInfo) v.getTag();
			DownloadUtil.getSimpleInstance(this).cancleDownLoad(df.getId());
			dialog.dismiss();
		} else if (v.getId() == R.id.tv_cancle) {
			dialog.dismiss();
		}

	}

	/**
	 * 选择的响应
	 * 
	 * @param v
	 */
	private void doOperatorResponse(View v) {
		DownLoadFileInfo df = (DownLoadFileInfo) v.getTag();
		// The action is picked by comparing the button's text with string resources, so the labels
		// set in initdialog decide what happens. Resume and re-download dismiss the dialog even
		// when they throw NoThisDownloadException.
		String operate = ((TextView) v).getText().toString();
		if (getResources().getString(R.string.cbb_downloadcenter_pause_download).equals(operate)) {
			dialog.dismiss();
			DownloadUtil.getSimpleInstance(this).pauseDownLoad(df.getId());
		} else if (getResources().getString(R.string.cbb_downloadcenter_resume_download).equals(operate)) {
			try {
				DownloadUtil.getSimpleInstance(this).resumeDown(df.getId());
			} catch (NoThisDownloadException e) {
				e.printStackTrace();
				Toast.makeText(DownCenterMainActivity.this, "恢复下载异常！",
						Toast.LENGTH_LONG).show();
			}
			dialog.dismiss();
		} else if (getResources().getString(R.string.cbb_downloadcenter_redown_download).equals(operate)) {
			try {
				DownloadUtil.getSimpleInstance(this).reDown(df.getId());
			} catch (NoThisDownloadException e) {
				e.printStackTrace();
				Toast.makeText(DownCenterMainActivity.this, "重新下载异常！",
						Toast.LENGTH_LONG).show();
			}
			dialog.dismiss();
		} 
	}

	/**
	 * 显示操作
	 * 
	 * @Description:
	 * 
	 * @param v
	 */
	private void doShowOperator(View v) {
		DownLoadFileInfo df = (DownLoadFileInfo) v.getTag();
		// Downloading offers pause, paused offers resume, finished offers re-download, and any
		// other state offers resume. Every branch offers cancel as the second choice.
		if (df.getDownloadState() == DownLoadState.downLoading.getValue()) {
			initdialog(df, getResources().getString(R.string.cbb_downloadcenter_pause_download),
					getResources().getString(R.string.cbb_downloadcenter_cancle_download));
		} else if (df.getDownloadState() == DownLoadState.pause.getValue()) {
			initdialog(df, getResources().getString(R.string.cbb_downloadcenter_resume_download),
					getResources().getString(R.string.cbb_downloadcenter_cancle_download));
		}
		else if (df.getDownloadState() == DownLoadState.successed.getValue()) {
			initdialog(df, getResources().getString(R.string.cbb_downloadcenter_redown_download),
					getResources().getString(R.string.cbb_downloadcenter_cancle_download));
		} else{
			initdialog(df, getResources().getString(R.string.cbb_downloadcenter_resume_download),
					getResources().getString(R.string.cbb_downloadcenter_cancle_download));
		}
	}

}
