/*
 * Lists download records of fileType 1, read from the download library's database, and gives each
 * row a progress bar, a size and pause, continue, delete and retry buttons that depend on its
 * state. initControl registers the activity with DownloadUtil and loads the list, and onDestroy
 * unregisters it. Button clicks pass the record id to DownloadUtil. When DownloadUtil reports a
 * change through onChange for a file whose type is not "1", a message goes to uiHandler, and
 * onUIHandleMessage redraws the list on any message. The adapter reads the downLoadFiles field on
 * every call, so setAdapterList swaps the rows it shows.
 */
package com.pellaro.bw.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pellaro.cbb.download.db.DownLoadDbHelp;
import cn.com.pellaro.cbb.download.define.DownLoadState;
import cn.com.pellaro.cbb.download.define.Event;
import cn.com.pellaro.cbb.download.entity.DownLoadFileInfo;
import cn.com.pellaro.cbb.download.exception.NoThisDownloadException;
import cn.com.pellaro.cbb.download.imageload.CheckImageLoaderConfiguration;
import cn.com.pellaro.cbb.download.imageload.RotateImageViewAware;
import cn.com.pellaro.cbb.download.imageload.UniversalImageLoadTool;
import cn.com.pellaro.cbb.download.inter.TrusteeshipEventCallBack;
import cn.com.pellaro.cbb.download.services.DownloadUtil;

import com.pellaro.base.activity.BaseActivity;
import com.pellaro.bw.R;
import com.pellaro.bw.utils.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class MyDownloadALLActivity extends BaseActivity implements View.OnClickListener, TrusteeshipEventCallBack,RadioGroup.OnCheckedChangeListener {
	private ListView lv_contents;
	private RelativeLayout rl_title;
	private Context context;
	/**
	 * Rows in display order, newest added first, exposed through getAdapterList and
	 * setAdapterList.
	 */
	private List<DownLoadFileInfo> downLoadFiles = new ArrayList<DownLoadFileInfo>();
	private DownLoadAdapter myAdapter;
	private RadioGroup rg_dowload_type;

	private LinearLayout btn_cancel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_download);

		super.onCreate(savedInstanceState);

	}

	@Override
	public void onResume() {
		Log.i("gych", "MyDownloadActivity-->onResume()");


		super.onResume();

		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(this);  

	}

	@Override
	public void onDestroy() {
		Log.i("gych", "MyDownloadActivity-->onDestroy()");
		// Pairs with the registration in initControl, so DownloadUtil stops calling back into a
		// destroyed activity.
		DownloadUtil.getSimpleInstance(context).unRegistEventCallBack(this);
		super.onDestroy();
	}

	@Override
	public void initControl() {


		// context must be set before anything below, because DownloadUtil, the adapter, the toasts
		// and the delete dialog all use it.
		context = this;
		DownloadUtil.getSimpleInstance(context).registEventCallBack(this);

		lv_contents = (ListView) findViewById(R.id.lv_contents);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		rg_dowload_type = (RadioGroup) findViewById(R.id.rg_dowload_type);
		rg_dowload_type.setOnCheckedChangeListener(this);

		initData();

		btn_cancel = (LinearLayout) findViewById(R.id.btn_cancel);
		// This listener replaces the one set on the same view above, so a tap on cancel closes the
		// screen.
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		rl_title.setVisibility(View.VISIBLE);
	}





	private void initData() {
		FinalDb finalDb = DownLoadDbHelp.getSingleDb(this);
		List<DownLoadFileInfo> list = finalDb.findAllByWhere(DownLoadFileInfo.class, "fileType=1");

		// Each record is added at the front, so query order A, B, C shows as C, B, A; contains
		// relies on DownLoadFileInfo.equals to skip duplicates.
		if (list != null) {
			for (DownLoadFileInfo df : list) {
				if (!downLoadFiles.contains(df)) {
					addDownLoadFile(df);
				}
			}
		}

		myAdapter = new DownLoadAdapter();
		lv_contents.setAdapter(myAdapter);

	}

	/**
	 * Synchronized on the activity; the check is repeated here so that a record already present is
	 * never added twice.
	 */
	private synchronized void addDownLoadFile(DownLoadFileInfo df) {
		if (!downLoadFiles.contains(df)) {
			downLoadFiles.add(0, df);
		}
	}



	@Override
	public void successCallBack(String method, int status, String data) {
		if (status == 100)
			if (!"".equals(data)) {
				if (method.equals("mydownloads")) {

				}
			}
	}

	@Override
	public void failCallBack(String method, String error) {
		Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		default:
			break;
		}
	}

	private void doleteFile(final File file) {
		// The dialog cannot be cancelled and is dismissed from the worker thread only when
		// deleteFoder returns true or throws, so a false result leaves it on screen.
		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle("提示:");
		dialog.setMessage("正在删除,请稍后...");
		dialog.setCancelable(false);
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					boolean isDelete = deleteFoder(file);
					if (isDelete) {
						dialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
					dialog.dismiss();
				}
			}
		}).start();
	}

	@Override
	public void onUIHandleMessage(Message msg) {
		// myAdapter is null until initData has run, so messages that arrive before then are
		// dropped.
		if (myAdapter != null) {
			myAdapter.notifyDataSetChanged();
		}
	}

	/***
	 * 递归删除文件或文件夹及其下所有文件
	 * 
	 * @param file
	 * @return 是否删除成功
	 */
	public static boolean deleteFoder(File file) {
		// A missing file counts as deleted and returns true. Children's results are ignored; if
		// one of them remains, the folder's own delete fails and false is returned.
		boolean isSuccess = true;
		if (file.exists()) {
			// 判断是文件还是目录
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				// 获取到该目录下的文件
				File[] files = file.listFiles();
				// listFiles returns null when the folder cannot be read; its children are then
				// skipped and the delete below decides the result.
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						// 递归调用该方法
						deleteFoder(files[i]);
					}
				}
			}

			// A folder is deleted last, after its children, because a non-empty folder cannot be
			// deleted. A plain file gets a second delete here, which fails, so success is judged
			// by whether the file is gone.
			isSuccess = file.delete() || !file.exists();
			if (!isSuccess) {
				return false;
			}
		}
		return true;
	}

	@Override
	public List<DownLoadFileInfo> getAdapterList() {
		return downLoadFiles;
	}

	@Override
	public void setAdapterList(List<DownLoadFileInfo> downLoadFiles) {
		this.downLoadFiles = downLoadFiles;
	}

	



	/**
	 * Draws each record from downLoadFiles by position, and the position doubles as the item id.
	 */
	public class DownLoadAdapter extends BaseAdapter {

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
			Holder holder = null;
			// Row views are recycled; the holder keeps their children so findViewById runs only
			// when a row is first inflated.
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_my_download, null);
				holder.iv_book_name = (ImageView) convertView.findViewById(R.id.iv_book_name);
				holder.tv_bookName = (TextView) convertView.findViewById(R.id.tv_book_name);
				holder.pb_bar = (ProgressBar) convertView.findViewById(R.id.pb_bar);
				holder.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
				holder.btn_pause = (Button) convertView.findViewById(R.id.btn_pause);
				holder.btn_continue = (Button) convertView.findViewById(R.id.btn_continue);
				holder.btn_delete = (Button) convertView.findViewById(R.id.btn_delete);
				holder.btn_tryAgain = (Button) convertView.findViewById(R.id.btn_tryAgain);
				holder.tv_progress = (TextView) convertView.findViewById(R.id.tv_progress);

				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			
			
			DownLoadFileInfo downLoadFile = downLoadFiles.get(position);
			holder.iv_book_name = (ImageView) convertView.findViewById(R.id.iv_book_name);
			
			String url = downLoadFile.getPicture();
			// A null or empty picture url shows the default image; otherwise the image loads
			// asynchronously with the same default as placeholder, and a failure to start the load
			// is only printed.
			if(url == null || "".equals(url)){
				holder.iv_book_name.setImageResource(R.drawable.person_down);
			}else{
				try {
					/******异步加载图片*********/
					UniversalImageLoadTool.getSingleTon().disPlay(url, new RotateImageViewAware(holder.iv_book_name, url), R.drawable.person_down);
				} catch (Exception e) {
					
					e.printStackTrace();
				}
			}
			

			// Falls back to the file name when the record has no book name.
			if (downLoadFile.getBookName() != null) {
				holder.tv_bookName.setText(downLoadFile.getBookName());
			} else {
				holder.tv_bookName.setText(downLoadFile.getFileName());
			}
			

			// A finished record always shows 100%, whatever progress it stored.
			if (downLoadFile.getDownloadState() == DownLoadState.successed.getValue()) { // 判断是否已经完成
				holder.pb_bar.setProgress(100);
				holder.tv_progress.setText("100%");
			} else {
				holder.pb_bar.setProgress(downLoadFile.getProgressInt());
				holder.tv_progress.setText(downLoadFile.getProgress());
			}

			holder.tv_size.setText(downLoadFile.getFileLengthMb());

			// Each button carries its record as a tag, and the listeners read the tag at click
			// time, so a recycled row acts on the record it currently shows. Clickable is set back
			// to true on every redraw, undoing the setClickable(false) each click makes to block
			// repeat taps until the row is drawn again.
			holder.btn_pause.setTag(downLoadFile);
			holder.btn_pause.setClickable(true);

			holder.btn_continue.setTag(downLoadFile);
			holder.btn_continue.setClickable(true);

			holder.btn_delete.setTag(downLoadFile);
			holder.btn_delete.setClickable(true);

			holder.btn_tryAgain.setTag(downLoadFile);
			holder.btn_tryAgain.setClickable(true);
			holder.btn_pause.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					v.setClickable(false);
					DownLoadFileInfo downLoadFile = (DownLoadFileInfo) v.getTag();
					DownloadUtil.getSimpleInstance(context).pauseDownLoad(downLoadFile.getId());
				}
			});
			holder.btn_continue.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					v.setClickable(false);
					DownLoadFileInfo downLoadFile = (DownLoadFileInfo) v.getTag();

					try {
						// NoThisDownloadException is only printed, and the button then stays
						// unclickable until the row is redrawn.
						DownloadUtil.getSimpleInstance(context).resumeDown(downLoadFile.getId());
					} catch (NoThisDownloadException e) {
						e.printStackTrace();
					}
				}
			});
			holder.btn_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					v.setClickable(false);
					DownLoadFileInfo downLoadFile = (DownLoadFileInfo) v.getTag();

					// The list is redrawn straight away; nothing here removes the record from
					// downLoadFiles.
					DownloadUtil.getSimpleInstance(context).cancleDownLoad(downLoadFile.getId());
					
					notifyDataSetChanged();

				}
			});
			holder.btn_tryAgain.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					v.setClickable(false);
					DownLoadFileInfo downLoadFile = (DownLoadFileInfo) v.getTag();

					try {
						DownloadUtil.getSimpleInstance(context).reDown(downLoadFile.getId());
					} catch (NoThisDownloadException e) {
						e.printStackTrace();
					}
				}
			});

			// State 1 shows continue and delete. State 2 shows only pause while DownloadUtil
			// reports the id as downloading, and delete and retry otherwise. State -1 shows delete
			// and retry. State 0 and any other value show only delete.
			switch (downLoadFile.getDownloadState()) {
			case 1:
				holder.btn_pause.setVisibility(View.GONE);
				holder.btn_continue.setVisibility(View.VISIBLE);
				holder.btn_delete.setVisibility(View.VISIBLE);
				holder.btn_tryAgain.setVisibility(View.GONE);
				break;

			case 2:
				if (!(DownloadUtil.getSimpleInstance(context).isDownLoading(downLoadFile.getId()))) {
					holder.btn_pause.setVisibility(View.GONE);
					holder.btn_continue.setVisibility(View.GONE);
					holder.btn_delete.setVisibility(View.VISIBLE);
					holder.btn_tryAgain.setVisibility(View.VISIBLE);
				} else {
					holder.btn_pause.setVisibility(View.VISIBLE);
					holder.btn_continue.setVisibility(View.GONE);
					holder.btn_delete.setVisibility(View.GONE);
					holder.btn_tryAgain.setVisibility(View.GONE);
				}
				break;

			case 0:
				holder.btn_pause.setVisibility(View.GONE);
				holder.btn_continue.setVisibility(View.GONE);
				holder.btn_delete.setVisibility(View.VISIBLE);
				holder.btn_tryAgain.setVisibility(View.GONE);
				break;

			case -1:
				holder.btn_pause.setVisibility(View.GONE);
				holder.btn_continue.setVisibility(View.GONE);
				holder.btn_delete.setVisibility(View.VISIBLE);
				holder.btn_tryAgain.setVisibility(View.VISIBLE);
				break;
			default:
				holder.btn_pause.setVisibility(View.GONE);
				holder.btn_continue.setVisibility(View.GONE);
				holder.btn_delete.setVisibility(View.VISIBLE);
				holder.btn_tryAgain.setVisibility(View.GONE);
				break;
			}

			return convertView;
		}

	}

	/**
	 * Child views of one row, stored as that row's tag.
	 */
	private class Holder {
		ImageView iv_book_name;
		TextView tv_bookName;
		ProgressBar pb_bar;
		TextView tv_size;
		Button btn_pause;
		Button btn_continue;
		Button btn_delete;
		Button btn_tryAgain;
		TextView tv_progress;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only toasts the checked button id; the list is not filtered.
		Tools.showToast(this, "选中："+checkedId);
	}



	@Override
	public void onChange(Event event, DownLoadFileInfo downLoadFileInfo,
			String msg) {
		Log.i("gych","onChange:"+event);
		// Records of type "1" send no message, so such a change alone does not trigger a redraw;
		// any other type sends message 0 to uiHandler.
		if(! "1".equals(downLoadFileInfo.getFileType())){
			uiHandler.sendEmptyMessage(0);
		}
		
		
	}

}
