/*
 * Lists downloaded books from the download database and lets the user pause, resume, retry or
 * delete each one, or open it in a detail screen. onResume clears the list and reloads it with
 * initData, which groups the book downloads by name, fills downLoadFiles and attaches a new
 * DownLoadAdapter. Download events reach onChange, which posts to uiHandler, and onUIHandleMessage
 * redraws the rows. A row's delete button stores its bookId in a field that the confirmation
 * dialog's yes button reads later. When a finished row is drawn, clickInitControl sets isExits,
 * and oldMethodStudy reads it to decide whether to unzip the archive on a background thread.
 */
package com.pellaro.bw.newui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pellaro.bw_style.view.NoDataViewBW;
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

import com.alibaba.fastjson.JSON;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.bw.R;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.db.BookInfoDbHelper;
import com.pellaro.bw.homework.entity.UnfinishWorkItem;
import com.pellaro.bw.model.ReadSkyLand;
import com.pellaro.bw.readskyland.activity.ReadBooksDetailActivity;
import com.pellaro.bw.student.activity.TeachMatrielDetailActivity;
import com.pellaro.bw.utils.Tools;
import com.pellaro.base.util.ZipUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * Registered with DownloadUtil as the download event callback, and also serves as the click,
 * radio-group and list-item listener for its own views.
 */
public class MyDownloadActivity extends BaseActivity implements OnClickListener,TrusteeshipEventCallBack,OnCheckedChangeListener, OnItemClickListener{
	private NoDataViewBW no_data;
	private ListView lv_contents;
	private Context context;
	private DownLoadAdapter myAdapter;
	/**
	 * Backs the adapter. The adapter reads this field on every call, so a list swapped in by
	 * setAdapterList shows up after the next notifyDataSetChanged.
	 */
	private List<DownLoadFileInfo> downLoadFiles = new ArrayList<DownLoadFileInfo>();
	private int deleteId;		/*删除下载，的Id*/
	Dialog cfDialog;			/*删除警告框*/
	private MyApp app;
	/**
	 * Set by a row's delete button just before the confirmation dialog opens. The dialog's yes
	 * handler reads it, so it must be set before that handler runs.
	 */
	private String bookId;
	private RadioGroup rg_dowload_type;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initControl calls findViewById, which can only find these views once this layout is set.
		setContentView(R.layout.activity_my_download);
		super.onCreate(savedInstanceState);

	}
	
	@Override
	public void onResume() {
		Log.i("gych", "MyDownloadActivity-->onResume()");
		super.onResume();
		// Cleared first because initData only adds entries that are not already present. Without
		// this, entries from an earlier visit would stay in the list.
		downLoadFiles.clear();
		initData();
		// getView loads cover pictures through UniversalImageLoadTool, which depends on this
		// configuration check.
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(this);
	}

	@Override
	public void onDestroy() {
		Log.i("gych", "MyDownloadActivity-->onDestroy()");
		// Matches the registration in initControl, so the download service stops calling back into
		// a destroyed screen.
		DownloadUtil.getSimpleInstance(context).unRegistEventCallBack(this);
		super.onDestroy();
	}
	
	/**
	 * 1 shows the empty view and 2 shows the list. Any other value leaves visibility as it is.
	 */
	private void showView(int type)
	{
		switch (type) {
		case 1: //无数据
			lv_contents.setVisibility(View.GONE);
			no_data.setVisibility(View.VISIBLE);
			break;
			
		case 2: //有数据
			lv_contents.setVisibility(View.VISIBLE);
			no_data.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
	@Override
	public void initControl() {
		// Built before context is assigned. Its click handlers only use context when clicked, and
		// by then the assignment below has run.
		cfDialog = createCFDialog();
		context = this;
		app = (MyApp)getApplication();
		// From here on, download events arrive through onChange, and the service can read or
		// replace the list through getAdapterList and setAdapterList.
		DownloadUtil.getSimpleInstance(context).registEventCallBack(this);
		no_data=(NoDataViewBW)findViewById(R.id.no_data);
		lv_contents=(ListView)findViewById(R.id.lv_contents);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		rg_dowload_type=(RadioGroup)findViewById(R.id.rg_dowload_type);
		rg_dowload_type.setOnCheckedChangeListener(this);
	}

	private void initData() {
    	FinalDb db = DownLoadDbHelp.getSingleDb(this);
		// Gives one row per bookName among fileType 1 records. Two downloads both named "A"
		// produce a single entry. The other columns come from one row of each group, as SQLite
		// returns bare columns alongside an aggregate.
		Cursor booklists = db
				.getDb()
				.rawQuery(
						"SELECT * , count(distinct bookName) from table_downloadfile where fileType = 1 group by bookName",
						null);
		List<DownLoadFileInfo> list = new ArrayList<DownLoadFileInfo>();
		while (booklists.moveToNext()) {
			// Rows whose id column is 0 are not turned into entries.
			if (booklists.getInt(booklists.getColumnIndex("id")) != 0) {
				DownLoadFileInfo downInfo = new DownLoadFileInfo();
				downInfo.setId(booklists.getInt(booklists
						.getColumnIndex("id")));
				downInfo.setBookType(booklists.getString(booklists
						.getColumnIndex("bookType")));
				downInfo.setBookType2(booklists.getString(booklists
						.getColumnIndex("bookType2")));
				downInfo.setBookName(booklists.getString(booklists
						.getColumnIndex("bookName")));
				downInfo.setBookName(booklists.getString(booklists
						.getColumnIndex("bookName")));
				downInfo.setBookId(booklists
						.getString(booklists.getColumnIndex("bookId")));
				downInfo.setPicture(booklists.getString(booklists
						.getColumnIndex("picture")));
				downInfo.setFileName(booklists.getString(booklists
						.getColumnIndex("fileName")));
				downInfo.setMakeupId(booklists.getString(booklists
						.getColumnIndex("makeupId")));
				downInfo.setSavePath(booklists.getString(booklists
						.getColumnIndex("savePath")));
				downInfo.setUrl(booklists.getString(booklists
						.getColumnIndex("url")));
				downInfo.setFileLegth(booklists.getLong(booklists
						.getColumnIndex("fileLegth")));
				downInfo.setCurrentLength(booklists.getLong(booklists
						.getColumnIndex("currentLength")));
				downInfo.setDownloadState(booklists.getInt(booklists
						.getColumnIndex("downloadState")));
				downInfo.setSpeed(booklists.getFloat(booklists
						.getColumnIndex("speed")));
				downInfo.setSaveBookPath(booklists.getString(booklists
						.getColumnIndex("saveBookPath")));
				downInfo.setFileType(booklists.getInt(booklists
						.getColumnIndex("fileType")));
				list.add(downInfo);
			}
		}
		if (list != null) {
			for (DownLoadFileInfo df : list) {
				// contains relies on DownLoadFileInfo's equals, so what counts as a duplicate
				// depends on that class.
				if (!downLoadFiles.contains(df)) {
					addDownLoadFile(df);
				}
			}
		}
		// A fresh adapter is attached on every reload, along with the item click listener.
		myAdapter = new DownLoadAdapter();
		lv_contents.setAdapter(myAdapter);
		lv_contents.setOnItemClickListener(this);
		
		// Shows the list when at least one entry was loaded, otherwise the no-data view.
		if(downLoadFiles!=null && downLoadFiles.size()>0)
		{
			showView(2);
		}else
		{
			showView(1);
		}
	}
	
	/**
	 * Inserts at index 0, so the query's order is reversed. Rows A, B, C end up shown as C, B, A.
	 */
	private synchronized void addDownLoadFile(DownLoadFileInfo df) {
		if (!downLoadFiles.contains(df)) {
			downLoadFiles.add(0, df);
		}
	}
	
	@Override
	public void successCallBack(String method, int status, String data) {    
		if(status == 100 && !"".equals(data))
		{ 
			if(method.equals("mydownloads"))
			{
				
			}
		} 
	}
	
	@Override
	public void failCallBack(String method, String error) {
		// Shows the service's error text as a short toast.
		Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch(id){
		case R.id.btn_cancel:
			finish();
			break;
		}
	}
	
	/**
	 * Deletes the file or folder on a background thread while a modal, non-cancelable progress
	 * dialog is shown. The dialog is dismissed on both the success and the exception path. The
	 * boolean from deleteFoder is not checked.
	 */
	private void doleteFile(final File file) {
		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle("提示:");
		dialog.setMessage("正在删除,请稍后...");
		dialog.setCancelable(false);
		dialog.show();
		new Thread(new Runnable() {
					public void run() {
						try {
							deleteFoder(file);
							dialog.dismiss();
							System.gc();
						} catch (Exception e) {
							e.printStackTrace();
							dialog.dismiss();
							System.gc();
						}
					}
				}).start();

	}
	
	@Override
	public void onUIHandleMessage(Message msg) {
		if (myAdapter != null) {
			myAdapter.notifyDataSetChanged();
		}
		
	}
	
	/**
	 * Returns true when the path does not exist. A directory is emptied depth-first before its own
	 * delete call, since a non-empty directory cannot be removed.
	 */
	public static boolean deleteFoder(File file) {
		if (file.exists()) { // 判断文件是否存在
			if (file.isFile()) { // 判断是否是文件
				file.delete(); // 删除文件
			} else if (file.isDirectory()) { // 否则如果它是一个目录
				File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
				// listFiles returns null when the directory cannot be read, so the loop is skipped
				// in that case.
				if(files!=null){
				for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
					deleteFoder(files[i]); // 把每个文件用这个方法进行迭代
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
	public List<DownLoadFileInfo> getAdapterList() {
		return downLoadFiles;
	}

	@Override
	public void setAdapterList(List<DownLoadFileInfo> downLoadFiles) {
		// Replaces the reference itself. The adapter picks up the new list because it reads this
		// field each time.
		this.downLoadFiles = downLoadFiles;	
		}

	@Override
	public void onChange(Event event, DownLoadFileInfo downLoadFileInfo, String msg) {
		Log.i("gych", "onChange:" + event);
		if(!"1".equals(downLoadFileInfo.getFileType()))
		{
			uiHandler.sendEmptyMessage(0);
		}
		
	}
	
	/**
	 * Each row shows cover, name, size and progress, plus buttons chosen by the download state.
	 */
	public class DownLoadAdapter extends BaseAdapter{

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
			// Row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Holder holder;
			// Rows are recycled. The holder is kept under the key R.string.app_name because the
			// plain tag is overwritten with the row's DownLoadFileInfo at the end of getView, and
			// onItemClick reads that tag.
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_my_download, null);
				holder.iv_book_name = (ImageView)convertView.findViewById(R.id.iv_book_name);
				holder.tv_bookName = (TextView)convertView.findViewById(R.id.tv_book_name);
				holder.pb_bar = (ProgressBar)convertView.findViewById(R.id.pb_bar);
				holder.tv_size = (TextView)convertView.findViewById(R.id.tv_size);
				holder.btn_pause = (Button)convertView.findViewById(R.id.btn_pause);
				holder.btn_continue = (Button)convertView.findViewById(R.id.btn_continue);
				holder.btn_delete = (Button)convertView.findViewById(R.id.btn_delete);
				holder.btn_tryAgain = (Button)convertView.findViewById(R.id.btn_tryAgain);
				holder.tv_progress = (TextView)convertView.findViewById(R.id.tv_progress);
				convertView.setTag(R.string.app_name, holder);
			}else{
				holder = (Holder)convertView.getTag(R.string.app_name);
			}
			
			final DownLoadFileInfo downLoadFile =downLoadFiles.get(position);
			holder.iv_book_name = (ImageView) convertView.findViewById(R.id.iv_book_name);
			String url = downLoadFile.getPicture();
			// A null or empty picture URL shows the placeholder drawable. Image loader exceptions
			// are caught and logged, so one bad cover does not break the row.
			if(url!=null&&!"".equals(url)){
				try {
					UniversalImageLoadTool.getSingleTon().disPlay(url, new RotateImageViewAware(holder.iv_book_name,url), R.drawable.person_down);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				holder.iv_book_name.setImageResource(R.drawable.person_down);
			}
			// Falls back to the file name when the record has no book name.
			if(downLoadFile.getBookName()!=null){
				
				holder.tv_bookName.setText(downLoadFile.getBookName());
			}else{
				holder.tv_bookName.setText(downLoadFile.getFileName());
			}
			// Finished rows hide the progress bar, size and percentage. Other rows show progress
			// from getProgressInt and getProgress.
			if(downLoadFile.getDownloadState()==DownLoadState.successed.getValue()){//成功
				holder.pb_bar.setVisibility(View.GONE);
				holder.pb_bar.setProgress(100);
				holder.tv_progress.setText("100%");
				holder.tv_size.setVisibility(View.GONE);
				holder.tv_progress.setVisibility(View.GONE);
			}else{
				holder.pb_bar.setVisibility(View.VISIBLE);
				holder.tv_size.setVisibility(View.VISIBLE);
				holder.tv_progress.setVisibility(View.VISIBLE);
				holder.pb_bar.setProgress(downLoadFile.getProgressInt());
				holder.tv_progress.setText(downLoadFile.getProgress());	
			}
			
			holder.tv_size.setText(downLoadFile.getFileLengthMb());
			
			
	         // Each button carries the current row's record in its tag, so its listener acts on
	         // the right download after recycling. Clickability is restored here because every
	         // click disables its own button until the row is drawn again.
	         holder.btn_pause.setTag(downLoadFile);
	         holder.btn_pause.setClickable(true);
	         holder.btn_continue.setTag(downLoadFile);
	         holder.btn_continue.setClickable(true);
	         holder.btn_delete.setTag(downLoadFile);
	         holder.btn_delete.setClickable(true);
	         holder.btn_tryAgain.setTag(downLoadFile);
	         holder.btn_tryAgain.setClickable(true);
	         holder.btn_pause.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Disabled to block repeat taps until the next redraw.
						v.setClickable(false);
		                 DownLoadFileInfo downLoadFile =(DownLoadFileInfo)v.getTag();
		                 DownloadUtil.getSimpleInstance(context).pauseDownLoad(downLoadFile.getId());
		                 
		                 List<UnfinishWorkItem> entityList = BookInfoDbHelper.getInstance(context).getBywhere(downLoadFile.getBookId(), "");
		                 // Only book ids containing "_", such as "12_3", also have their
		                 // BookInfoDbHelper record marked with download state 1 on pause.
		                 if(downLoadFile.getBookId().contains("_") && entityList != null && entityList.size() > 0){
		                	 UnfinishWorkItem temp = entityList.get(0);
			                 temp.setDownloadState(1);
			                 BookInfoDbHelper.getInstance(context).updateByWhere(temp, temp.getBookId(), "");
		                 }
						
					}
				});
	         holder.btn_continue.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					v.setClickable(false);
	                 DownLoadFileInfo downLoadFile =(DownLoadFileInfo)v.getTag();
	                 try {
						// A download the service does not know is only logged, and the button
						// stays disabled until the row is redrawn.
						DownloadUtil.getSimpleInstance(context).resumeDown(downLoadFile.getId());
					} catch (NoThisDownloadException e) {
						
						e.printStackTrace();
					}
					
				}
			});
	         holder.btn_delete.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					v.setClickable(false);
	                 DownLoadFileInfo downLoadFile =(DownLoadFileInfo)v.getTag();
	                 // Only remembers the target and opens the dialog. The work happens in the yes
	                 // handler of createCFDialog.
	                 deleteId = downLoadFile.getId();
	                 bookId = downLoadFile.getBookId();
	                 cfDialog.show();
				}
			});
	         holder.btn_tryAgain.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					v.setClickable(false);
	                 DownLoadFileInfo downLoadFile =(DownLoadFileInfo)v.getTag();
	                 try {
						DownloadUtil.getSimpleInstance(context).reDown(downLoadFile.getId());
						
						List<UnfinishWorkItem> entityList = BookInfoDbHelper.getInstance(context).getBywhere(downLoadFile.getBookId(), "");
	                    // After a retry, book ids with "_" get their BookInfoDbHelper record set
	                    // to download state 2.
	                    if(downLoadFile.getBookId().contains("_") && entityList != null && entityList.size() > 0){
	                   	 UnfinishWorkItem temp = entityList.get(0);
	                   	 temp.setDownloadState(2);
	   	                 BookInfoDbHelper.getInstance(context).updateByWhere(temp, temp.getBookId(), "");
	                    }
					} catch (NoThisDownloadException e) {
						e.printStackTrace();
					}
					
				}
			});
			// State 2 shows pause while the service reports the download as active, otherwise
			// delete and retry. State -1 shows delete and retry, 0 shows delete only, 1 shows
			// continue and delete, and any other value shows delete.
			switch (downLoadFile.getDownloadState()) {
			case 2: //下载中
				if (!DownloadUtil.getSimpleInstance(context).isDownLoading(downLoadFile.getId())) {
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

			case -1: //失败
				holder.btn_pause.setVisibility(View.GONE);
				holder.btn_continue.setVisibility(View.GONE);
				holder.btn_delete.setVisibility(View.VISIBLE);
				holder.btn_tryAgain.setVisibility(View.VISIBLE); 
				break;

			case 0: //成功
				holder.btn_pause.setVisibility(View.GONE);
				holder.btn_continue.setVisibility(View.GONE);
				holder.btn_delete.setVisibility(View.VISIBLE);
				holder.btn_tryAgain.setVisibility(View.GONE);
				 // clickInitControl must run first, because oldMethodStudy acts on the isExits
				 // value it sets. Both run on every redraw of a finished row, so a refresh repeats
				 // the lookup.
				 clickInitControl(downLoadFile.getBookId());
				oldMethodStudy(downLoadFile);
				break;

			case 1: //暂停
				holder.btn_pause.setVisibility(View.GONE);
				holder.btn_continue.setVisibility(View.VISIBLE);
				holder.btn_delete.setVisibility(View.VISIBLE);
				holder.btn_tryAgain.setVisibility(View.GONE);
				break;
			default:
				holder.btn_pause.setVisibility(View.GONE);
				holder.btn_continue.setVisibility(View.GONE);
				holder.btn_delete.setVisibility(View.VISIBLE);
				holder.btn_tryAgain.setVisibility(View.GONE);
				break;
			}
			
			// Replaces the plain tag with the record. The holder survives because it is stored
			// under its own key.
			convertView.setTag(downLoadFile);
			return convertView;
		}
		
	}
	
	private class Holder{
		ImageView iv_book_name; //书籍
	    TextView tv_bookName;//书本名称
	    ProgressBar pb_bar; //进度条
		TextView tv_size;//大小
		TextView tv_progress; //百分比
		Button btn_pause; //暂停
		Button btn_continue; //继续
		Button btn_delete; //删除
	    Button btn_tryAgain; //重新下载
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only toasts the checked id. The list is not filtered by the choice.
		Tools.showToast(this, "选中："+checkedId);
	
	}
	/**
	 * Delete confirmation. Yes takes the part of bookId before the first "_", for example "12_3"
	 * becomes "12". It then cancels, removes records for and deletes the folder of every download
	 * whose bookId equals that text or starts with it followed by "_".
	 */
	private Dialog createCFDialog() {
		// Assigns the field and also returns the same dialog, which initControl stores again.
		cfDialog = new Dialog(this, R.style.dialog_style);
		View view = getLayoutInflater().inflate(R.layout.dl_confirm, null);
		cfDialog.setContentView(view);
		// Only the yes or no buttons close the dialog.
		cfDialog.setCanceledOnTouchOutside(false);
		TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
		tv_msg.setText("确定要删除吗？");
		TextView tv_no = (TextView) view.findViewById(R.id.tv_no);
		TextView tv_yes = (TextView) view.findViewById(R.id.tv_yes);
		tv_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cfDialog.isShowing()) {
					cfDialog.dismiss();
				}
			}
		});
		tv_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cfDialog.isShowing()) {
					cfDialog.dismiss();
				}
				String tempBookId ;
				if(bookId.contains("_")){
					tempBookId = bookId.split("_")[0];
				}else{
					tempBookId = bookId;
				}
                // The LIKE pattern matches any id containing the text, so "12" also matches "112"
                // and "312_4". isSameBook then drops those. Single quotes are doubled so the id
                // stays inside the SQL string literal.
                List<DownLoadFileInfo>dfList = DownLoadDbHelp.getSingleDb(context).findAllByWhere(DownLoadFileInfo.class, "bookId like '%"+tempBookId.replace("'", "''")+"%'");
                for(int i=0;i<dfList.size();i++){
                	DownLoadFileInfo downLoadFile = dfList.get(i);
                	if (!isSameBook(downLoadFile.getBookId(), tempBookId)) {
                		continue;
                	}
                	// For each match the download is cancelled, its BookInfoDbHelper record
                	// removed, and its save folder deleted. Every deletion shows its own progress
                	// dialog.
                	DownloadUtil.getSimpleInstance(context).cancleDownLoad(downLoadFile.getId());
                	BookInfoDbHelper.getInstance(context).deleteByWhere(downLoadFile.getBookId());
                	File file = new File(downLoadFile.getSaveBookPath());
                	doleteFile(file);
                }
				
				// 删除完，更新列表
				for (int i = downLoadFiles.size() - 1; i >= 0; i--) {
					if (isSameBook(downLoadFiles.get(i).getBookId(), tempBookId)) {
						downLoadFiles.remove(i);
					}
				}
				myAdapter.notifyDataSetChanged();
				if(downLoadFiles!=null && downLoadFiles.size()>0)
				{
					showView(2);
				}else
				{
					showView(1);
				}
			}
		});
		return cfDialog;
	}

	/**
	 * With baseId "12": "12" and "12_3" match, while "123" and null do not.
	 */
	private static boolean isSameBook(String id, String baseId) {
		return id != null && (id.equals(baseId) || id.startsWith(baseId + "_"));
	}
	
	/**
	 * Set by clickInitControl and read by oldMethodStudy: "0" means no record for the book, "1" a
	 * record in state 0, "2" a record in another state. The initial value is none of these, so
	 * oldMethodStudy does nothing before a lookup.
	 */
	public String isExits = "000000";
	/**
	 * Created while the activity is constructed on the main thread, so its messages are handled
	 * there. unzipAsync sends it message 100 with the boolean "state", and it is also passed into
	 * ZipUtil.unZip.
	 */
	Handler zipHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			msg.getData();
		}
		
	};
	/**
	 * Kept as a field; it is cleared at the start of each lookup in oldMethodStudy, so every
	 * entry finds its own archive path.
	 */
	String filepath;
	/**根据下载记录的状态判断文件是否存在
	 * 
	 */
	private void clickInitControl(String tempBookId) {
		// The first record in the table with exactly this bookId decides: state 0 gives "1", any
		// other state gives "2". No match or an empty table gives "0". Every record is loaded on
		// each call.
		String bookId = tempBookId;
		List<DownLoadFileInfo> list =  DownLoadDbHelp.getSingleDb(MyDownloadActivity.this).findAll(DownLoadFileInfo.class);
		isExits="0";
		if(list.size()>0){
			for (int i = 0; i < list.size(); i++) {
				DownLoadFileInfo downLoadFileInfo = list.get(i);
				String value = downLoadFileInfo.getDownloadState() + "";
				if (downLoadFileInfo.getBookId() != null
						&& downLoadFileInfo.getBookId().equals(bookId + "") && "0".equals(value)) {
					isExits = "1";
					break;
				} else if (downLoadFileInfo.getBookId() != null
						&& downLoadFileInfo.getBookId().equals(bookId + "")) {
					isExits = "2";
					break;
				}
			}
		}else{
			isExits = "0";
		}
		
		
	}
	
	/**
	 * 解压文件后存到手机目录
	 * @param downLoadFile
	 */
	public void oldMethodStudy(final DownLoadFileInfo downLoadFile) {
		// Unzips only when the lookup found a record in state 0 and the unzipped folder at
		// saveBookPath does not exist yet.
		if(isExits.equals("1")){
		File file = new File(downLoadFile.getSaveBookPath());
		if (!file.exists()) { // 判断文件是否存在
			filepath = null;
			if(filepath ==null||"".equals(filepath)){
				
				// Uses the first record with exactly this bookId. String.valueOf turns a null id
				// into the text "null", and quotes are doubled for the SQL literal.
				List<DownLoadFileInfo> dfList =  DownLoadDbHelp.getSingleDb(MyDownloadActivity.this).findAllByWhere(DownLoadFileInfo.class, "bookId='"+ String.valueOf(downLoadFile.getBookId()).replace("'", "''") + "'");

				if (dfList != null && dfList.size() > 0) {
					DownLoadFileInfo df = dfList.get(0);
					filepath = df.getRealFilePath();
				}
				Log.i("gych", "文件路径："+(filepath==null?"":filepath));
				// The archive must have a path, exist, be non-empty and end in ".zip". Otherwise a
				// toast names the problem and nothing is unzipped.
				if(filepath ==null||"".equals(filepath)){
					Toast.makeText(this, "文件不存在!", Toast.LENGTH_SHORT).show(); 
				    return;
				}
				file = new File(filepath);
				 
				 if(!file.exists()){
					 Toast.makeText(this, "文件不存在!", Toast.LENGTH_SHORT).show(); 
					 return;	 
				 }
	
				 if(file.length()<=0){
					 Toast.makeText(this, "文件大小错误!", Toast.LENGTH_SHORT).show(); 
					 return;	     	 
				 }
				 if(!file.getName().endsWith(".zip")){
					 Toast.makeText(this, "文件格式错误!", Toast.LENGTH_SHORT).show(); 
					 return;	     	 
				 }
			}
			// Extracts the archive into the book's saveBookPath in the background.
			unzipAsync(filepath,downLoadFile);
			
		}
	}
	}

	/**
	 * Message 100 is always sent. If unZip throws, the bundle has no "state" entry instead of
	 * false.
	 */
	private void unzipAsync(final String filepath, final DownLoadFileInfo downLoadFile) {
		new Thread(new Runnable() {
			public void run() {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				try {
					ZipUtil zip = new ZipUtil(MyDownloadActivity.this);
					bundle.putBoolean("state",
							zip.unZip(zipHandler, filepath,downLoadFile.getSaveBookPath()));
				} catch (Exception e) {

				}
				msg.setData(bundle);
				msg.what = 100;
				zipHandler.sendMessage(msg);
			}
		}).start();
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = null;
		String selectItem="";
		// Reads the record that getView placed in the row's plain tag.
		DownLoadFileInfo downLoadFile = (DownLoadFileInfo) view.getTag();
		// Book type 5262 opens TeachMatrielDetailActivity with the whole record as JSON. 5263
		// opens ReadBooksDetailActivity with a ReadSkyLand built from five fields plus a bookId
		// extra. Any other type leaves intent null and nothing opens.
		if("5262".equals(downLoadFile.getBookType())){ //教材
			selectItem = JSON.toJSONString(downLoadFile);
			intent = new Intent(this, TeachMatrielDetailActivity.class);
		}else if("5263".equals(downLoadFile.getBookType())){ //读书天地
			ReadSkyLand land = new ReadSkyLand();
			land.setBookId(downLoadFile.getBookId());
			land.setBookName(downLoadFile.getBookName());
			land.setBookType(downLoadFile.getBookType());
			land.setBookType2(downLoadFile.getBookType2());
			land.setPicture(downLoadFile.getPicture());
			selectItem = JSON.toJSONString(land);
			intent = new Intent(this, ReadBooksDetailActivity.class);
			intent.putExtra("bookId", downLoadFile.getBookId());
		}
		if (intent == null) {
			return;
		}
		// Both detail screens receive the same "fromDownLoad" marker and the JSON in "selectItem".
		intent.putExtra("fromDownLoad", "fromDownLoad");
		intent.putExtra("selectItem", selectItem);
		startActivity(intent);
	}
}
