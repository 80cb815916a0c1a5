/*
 * Lists download records whose fileType is 1 from the download database and gives each row buttons
 * to pause, resume, retry or delete through DownloadUtil; pausing and retrying also update the
 * book's row in BookInfoDbHelper. The fragment registers itself for download events in initControl
 * and unregisters in onDestroy, and onChange posts to uiHandler so the adapter can be redrawn.
 * Rows in state 0 call clickInitControl and then oldMethodStudy, which talk through the isExits
 * field and may unzip the book on a worker thread, guarded by the unzipping set. Deletion is split
 * between the row's delete button, which stores deleteId and bookId, and the confirmation dialog,
 * which reads them.
 */
package com.pellaro.bw.download;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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

import com.pellaro.base.activity.BaseFragment;
import com.pellaro.bw.R;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.db.BookInfoDbHelper;
import com.pellaro.bw.homework.entity.UnfinishWorkItem;
import com.pellaro.bw.utils.Tools;
import com.pellaro.base.util.ZipUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.tsz.afinal.FinalDb;

/**
 * The fragment is its own button click listener, download event callback and radio group listener,
 * so one instance receives all three kinds of callback.
 */
public class MyDownloadActivity extends BaseFragment implements OnClickListener, TrusteeshipEventCallBack,OnCheckedChangeListener{

    private ListView lv_contents;//列表
    private Context context;
    private DownLoadAdapter myAdapter;
    /**
     * Backing list for the adapter, newest record first; setAdapterList can swap the reference,
     * and the adapter always reads the current one.
     */
    private List<DownLoadFileInfo> downLoadFiles=new ArrayList<DownLoadFileInfo>();
    private RadioGroup rg_dowload_type;// 类型选择
    /**
     * deleteId and bookId hold the row whose delete button was tapped last and are read only by
     * the dialog's confirm handler.
     */
    private int deleteId;
    Dialog cfDialog;
    private String bookId;
    private MyApp app;
    private NoDataViewBW no_data;
    /**
     * Written by oldMethodStudy and passed to unzipAsync as the zip to extract.
     */
    String filepath;
    /**
     * Save paths with an unzip in progress; add returns false for a path already present, and the
     * worker removes the path when it finishes, including after an exception.
     */
    private final Set<String> unzipping = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Result code from clickInitControl: "0" no record for the book, "1" its first record has
     * state 0, "2" its first record has another state; the initial value matches none of these, so
     * oldMethodStudy does nothing until clickInitControl has run.
     */
    public String isExits = "000000";
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_my_download, container, false);
        return view;
    }
    
    Handler zipHandler = new Handler(){
        // Receives the what=100 message from unzipAsync, whose bundle carries "state" only when
        // unZip returned; the same handler is also handed to ZipUtil.unZip.
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            int what = msg.what;
            switch (what) {
            case 100:
                break;
            default:
                break;
            }
        }
    };
    
    @Override
    public void onResume() {
        Log.i("MyDownload", "MyDownloadActivity-->onResume()");
        super.onResume();
        CheckImageLoaderConfiguration.checkImageLoaderConfiguration(getActivity());
    }
    
    @Override
    public void onDestroy() {
        Log.i("MyDownload", "MyDownloadActivity-->onDestroy()");
        // Matches the registEventCallBack call in initControl.
        DownloadUtil.getSimpleInstance(context).unRegistEventCallBack(this);
        super.onDestroy();
    }
    
    /**
     * Type 1 shows the empty-data view, type 2 shows the list; any other value leaves both as they
     * are.
     */
    private void showView(int type) {
        switch (type) {
        case 1:
            lv_contents.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
            break;
        case 2:
            lv_contents.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
            break;
        }
    }

    @Override
    public void initControl() {
        // createCFDialog uses getActivity() rather than the context field, so it can run before
        // context is assigned on the next line.
        cfDialog = createCFDialog();
        context =  getActivity();
        app = (MyApp)getActivity().getApplication();
        DownloadUtil.getSimpleInstance(context).registEventCallBack(this);
        // getView() must return the inflated layout here, so initControl has to run after
        // onCreateView.
        no_data=(NoDataViewBW) getView().findViewById(R.id.no_data);
        lv_contents = (ListView) getView().findViewById(R.id.lv_contents);
        getView().findViewById(R.id.btn_cancel).setOnClickListener(this);
        rg_dowload_type = (RadioGroup) getView().findViewById(R.id.rg_dowload_type);
        rg_dowload_type.setOnCheckedChangeListener(this);
        initData();//加载下载文件列表
    }
    
    /**
     * 加载下载信息列表
     */
    private void initData() {
        FinalDb finalDb = DownLoadDbHelp.getSingleDb(getActivity());
        // Only records with fileType=1 reach the list.
        List<DownLoadFileInfo> lst = finalDb.findAllByWhere(DownLoadFileInfo.class, "fileType=1");
        if(lst != null){
            for(DownLoadFileInfo df : lst){
                // contains relies on DownLoadFileInfo's equals; addDownLoadFile checks again under
                // its lock.
                if(!downLoadFiles.contains(df))// 列表中不包含此下载文件
                    addDownLoadFile(df);
            }
        }
        // Each call creates a fresh adapter over the same list.
        myAdapter=new DownLoadAdapter();
        lv_contents.setAdapter(myAdapter);
        
        if(downLoadFiles!=null&&downLoadFiles.size()>0){
            showView(2);
        }else{
            showView(1);
        }
    }
    
    /**
     * Inserts at index 0, so the list is in reverse query order: a query returning A, B, C gives
     * C, B, A.
     */
    private synchronized void addDownLoadFile(DownLoadFileInfo df){
        if(!downLoadFiles.contains(df))
            downLoadFiles.add(0, df);
    }
    
    // 回调接口，返回信息
    @Override
    public void successCallBack(String method, int status, String data) {
        // 若要根据后台具体服务器类型执行不同方法，请用method判断

        if(status == 100 && !"".equals(data)){
            if(method.equals("mydownloads")){

            }
        }

    }
    @Override
    public void failCallBack(String method, String error) {
        // 操作失败的结果回调

        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();

    }

    @SuppressWarnings("null")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        
        }
    }
    
    private void doleteFile(final File file) {
        // The dialog is shown on the calling thread and cannot be cancelled, so the user waits
        // until the worker dismisses it.
        final ProgressDialog dialog=new ProgressDialog(context);
    
        dialog.setTitle("提示:");
        dialog.setMessage("正在删除,请稍后...");
        dialog.setCancelable(false);
        dialog.show();
        // The boolean returned by deleteFoder is not checked; the dialog closes whether or not
        // every file was removed.
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                try {                  
                        // dismiss() is called once deletion has finished, whatever its result.
                        deleteFoder(file);
                        dialog.dismiss();
                       
                        System.gc();
                     
                    }catch (Exception e) {
                        e.printStackTrace();
                        dialog.dismiss();
                        System.gc();
                    }
            }
        }).start();
        
    }
    
    @Override
    public void onUIHandleMessage(Message msg) {
        // myAdapter is null until initData runs, so messages arriving earlier are ignored.
        if(myAdapter != null){
            myAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Caches a row's child views in its tag so a recycled row skips the lookups.
     */
    private class Holder{
        /** 图标*/
        ImageView iv_book_name;
        /** 名称*/
        TextView tv_bookName;
        /** 进度条*/
        ProgressBar pb_bar;
        /** 尺寸*/
        TextView tv_size;
        /** 暂停按钮*/
        Button btn_pause;
        /** 继续下载按钮*/
        Button btn_continue;
        /** 删除按钮*/
        Button btn_delete;
        /** 重试按钮*/
        Button btn_tryAgain;
        /** 进度显示*/
        TextView tv_progress;
    }
    
/**
 * Reads the fragment's downLoadFiles directly, so any change to that list appears on the next
 * notifyDataSetChanged.
 */
public class DownLoadAdapter extends BaseAdapter{
        
        public DownLoadAdapter(){}
        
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
            // The item id is the position, so ids shift when a record is inserted at the front.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // A new row is inflated only when no recycled view is offered; otherwise the holder
            // stored in its tag is reused.
            if(convertView == null){
                holder = new Holder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_my_download, null);
                holder.iv_book_name=(ImageView) convertView.findViewById(R.id.iv_book_name);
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
            final DownLoadFileInfo df = downLoadFiles.get(position);
            holder.iv_book_name=(ImageView) convertView.findViewById(R.id.iv_book_name);
            String url = df.getPrcture();
            // A null or empty picture URL shows the default image; a loader exception is printed
            // and the bind continues.
            if(url != null && !"".equals(url)){
                try {
                    UniversalImageLoadTool.getSingleTon().disPlay(url, new RotateImageViewAware(holder.iv_book_name,url), R.drawable.person_down);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                holder.iv_book_name.setImageResource(R.drawable.person_down);
            }
            // Falls back to the file name when the book name is null.
            if(df.getBookName() != null)
                holder.tv_bookName.setText(df.getBookName());
            else
                holder.tv_bookName.setText(df.getFileName());
            
            // A finished download shows 100% regardless of the stored progress value.
            if(df.getDownloadState() == DownLoadState.successed.getValue()){
                holder.pb_bar.setProgress(100);
                holder.tv_progress.setText("100%");
            }else{
                holder.pb_bar.setProgress(df.getProgressInt());
                holder.tv_progress.setText(df.getProgress());
            }
            holder.tv_size.setText(df.getFileLengthMb());
            // Each button is tagged with this row's record and made clickable again on every bind,
            // because the click handlers disable the tapped button and a recycled row must not
            // carry another record.
            holder.btn_pause.setTag(df);
            holder.btn_pause.setClickable(true);
            holder.btn_continue.setTag(df);
            holder.btn_continue.setClickable(true);
            holder.btn_delete.setTag(df);
            holder.btn_delete.setClickable(true);
            holder.btn_tryAgain.setTag(df);
            holder.btn_tryAgain.setClickable(true);
            holder.btn_pause.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Stays unclickable until the row is bound again.
                    v.setClickable(false);
                    DownLoadFileInfo downLoadFile = (DownLoadFileInfo) v.getTag();
                    DownloadUtil.getSimpleInstance(context).pauseDownLoad(downLoadFile.getId());
                    
                    // getBookId must parse as an integer or Integer.valueOf throws; only the first
                    // matching book record gets downloadState 1.
                    List<UnfinishWorkItem> workList= BookInfoDbHelper.getInstance(context).getBywhere(Integer.valueOf(downLoadFile.getBookId()));
                    if(workList!=null&&workList.size()>0){
                        UnfinishWorkItem temp=workList.get(0);
                        temp.setDownloadState(1);
                        BookInfoDbHelper.getInstance(context).updateByWhere(temp, temp.getBookId());
                    }
                }
            });
            
            holder.btn_continue.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    v.setClickable(false);
                    DownLoadFileInfo downLoadFile = (DownLoadFileInfo) v.getTag();
                    try {
                        // If the download is unknown the exception is printed and the button stays
                        // disabled until the next bind.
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
                    DownLoadFileInfo downLoadFile = (DownLoadFileInfo) v.getTag();
                    // Only stores the target and shows the confirmation; nothing is cancelled or
                    // deleted until the user confirms.
                    deleteId=downLoadFile.getId();
                    bookId=downLoadFile.getBookId();
                    cfDialog.show();
                    
                }
            });
            
            holder.btn_tryAgain.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    v.setClickable(false);
                    DownLoadFileInfo downLoadFile = (DownLoadFileInfo) v.getTag();
                    try {
                        // The book record is set to state 2 only when reDown returns without
                        // throwing.
                        DownloadUtil.getSimpleInstance(context).reDown(downLoadFile.getId());
                        List<UnfinishWorkItem> workList= BookInfoDbHelper.getInstance(context).getBywhere(Integer.valueOf(downLoadFile.getBookId()));
                        if(workList!=null&&workList.size()>0){
                            UnfinishWorkItem temp=workList.get(0);
                            temp.setDownloadState(2);
                            BookInfoDbHelper.getInstance(context).updateByWhere(temp, temp.getBookId());
                        }
                    } catch (NoThisDownloadException e) {
                        e.printStackTrace();
                    }
                }
            });
            // Buttons by state: -1 shows retry and delete; 0 shows delete and checks for an unzip;
            // 1 shows continue and delete; 2 shows pause while DownloadUtil reports it
            // downloading, otherwise retry and delete; any other value shows delete only.
            switch (df.getDownloadState()) {
            case -1:
                holder.btn_pause.setVisibility(View.GONE);
                holder.btn_continue.setVisibility(View.GONE);
                holder.btn_delete.setVisibility(View.VISIBLE);
                holder.btn_tryAgain.setVisibility(View.VISIBLE);
                break;
            case 0:
                holder.btn_pause.setVisibility(View.GONE);
                holder.btn_continue.setVisibility(View.GONE);
                holder.btn_delete.setVisibility(View.VISIBLE);
                holder.btn_tryAgain.setVisibility(View.GONE);
                
           // Called from getView for every row in state 0, so each redraw of such a row queries
           // the whole download table again; an unzip already running for the book is not repeated.
           clickInitControl(df.getBookId());
                // Must follow clickInitControl, since it reads the isExits value that call has
                // just written.
                oldMethodStudy(df);
                break;
            
            case 1:
                holder.btn_pause.setVisibility(View.GONE);
                holder.btn_continue.setVisibility(View.VISIBLE);
                holder.btn_delete.setVisibility(View.VISIBLE);
                holder.btn_tryAgain.setVisibility(View.GONE);
                break;
            case 2:
                // A state-2 record that is not actually downloading is offered the same actions as
                // state -1.
                if(DownloadUtil.getSimpleInstance(context).isDownLoading(df.getId())){
                    holder.btn_pause.setVisibility(View.VISIBLE);
                    holder.btn_continue.setVisibility(View.GONE);
                    holder.btn_delete.setVisibility(View.GONE);
                    holder.btn_tryAgain.setVisibility(View.GONE);
                }else{
                    holder.btn_pause.setVisibility(View.GONE);
                    holder.btn_continue.setVisibility(View.GONE);
                    holder.btn_delete.setVisibility(View.VISIBLE);
                    holder.btn_tryAgain.setVisibility(View.VISIBLE);
                }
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
     * Deletes children before their directory because a directory must be empty to be removed; the
     * children's results are ignored, so the return value reflects only the top-level delete, and
     * a missing path returns true. Example: a folder holding one file deletes the file, then the
     * folder, and returns true.
     */
    public static boolean deleteFoder(File file){
        if (file.exists()) { 
            if (file.isDirectory()) { 
                // listFiles can return null; the directory delete is still attempted.
                File files[] = file.listFiles(); 
                if(files != null){
                    for (int i = 0; i < files.length; i++) { 
                        deleteFoder(files[i]);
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

    @Override
    public List<DownLoadFileInfo> getAdapterList() {
        // Returns the live list, not a copy.
        return downLoadFiles;
    }

    @Override
    public void setAdapterList(List<DownLoadFileInfo> downloadFiles) {
        // Replaces the list read by the adapter and by addDownLoadFile; the new list takes effect
        // on the next notifyDataSetChanged.
        this.downLoadFiles = downloadFiles;
    }

    @Override
    public void onChange(Event event, DownLoadFileInfo downLoadFileInfo, String msg) {
        Log.i("MyDownload", "onChange:" + event);
            // Posts a refresh unless the record's fileType equals "1"; downLoadFileInfo must be
            // non-null.
            if(!"1".equals(downLoadFileInfo.getFileType())){
                uiHandler.sendEmptyMessage(0);
            }
        
        
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only reports the checked radio id in a toast.
        Tools.showToast(getActivity(), "选中："+checkedId);
    }
    
    private Dialog createCFDialog() {
        // Assigns the field and returns the same dialog, so initControl's assignment stores the
        // same object.
        cfDialog = new Dialog(getActivity(), R.style.dialog_style);
        View dialogView =  getActivity().getLayoutInflater().inflate(R.layout.dl_confirm, null);
        cfDialog.setContentView(dialogView);
        cfDialog.setCanceledOnTouchOutside(false);
        TextView tv_msg = (TextView) dialogView.findViewById(R.id.tv_msg);
        tv_msg.setText("确定要删除吗？");
        TextView tv_no = (TextView) dialogView.findViewById(R.id.tv_no);
        TextView tv_yes = (TextView) dialogView.findViewById(R.id.tv_yes);
        tv_no.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the stored deleteId and bookId stay until the
                // next delete tap.
                if(cfDialog.isShowing())
                    cfDialog.dismiss();      
            }
        });
        tv_yes.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(cfDialog.isShowing())
                    cfDialog.dismiss();
                
                // Only the first record whose bookId matches is used; if the query returns no
                // record, only the download is cancelled.
                List<DownLoadFileInfo> found = DownLoadDbHelp.getSingleDb(context).findAllByWhere(DownLoadFileInfo.class, "bookId='"+bookId+"'");
                if(found == null || found.isEmpty()){
                    DownloadUtil.getSimpleInstance(context).cancleDownLoad(deleteId);
                    return;
                }
                DownLoadFileInfo downLoadFile = found.get(0);
                // Cancels by the stored download id, removes the book record, then deletes the
                // save folder in the background.
                DownloadUtil.getSimpleInstance(context).cancleDownLoad(deleteId);
                // bookId must parse as an integer or Integer.valueOf throws.
                BookInfoDbHelper.getInstance(context).deleteByWhere(Integer.valueOf(bookId));
                // The path deleted is the save folder from getSaveBookPath, not the zip from
                // getRealFilePath.
                File file = new File(downLoadFile.getSaveBookPath());
                doleteFile(file);
                
                myAdapter.notifyDataSetChanged();
                // The empty view is chosen from the list's current size.
                if(downLoadFiles!=null&&downLoadFiles.size()>0){
                    showView(2);
                }else{
                    showView(1);
                }
                        
            }
        });
        
        return cfDialog;
    }
    
    /**
     * 判断下载列表中是否存在此书籍及其下载状态
     */
    @SuppressWarnings("static-access")
    private void clickInitControl(String tempBookId) {
        // This local bookId hides the field of the same name, so the delete target is not touched.
        String bookId = tempBookId;
        List<DownLoadFileInfo> downAllList = DownLoadDbHelp.getSingleDb(getActivity()).findAll(DownLoadFileInfo.class);
        isExits = "0";
        // A non-empty table with no record for the book leaves isExits at the "0" set above.
        if(downAllList.size() > 0){
            for (int i = 0; i < downAllList.size(); i++) {
                DownLoadFileInfo downLoadFileInfo = downAllList.get(i);
                String value = new StringBuilder().append(downLoadFileInfo.getDownloadState()).toString();
                // The first record for the book decides: records [book 7 state 2, book 7 state 0]
                // with tempBookId "7" stop at the first and give "2". The state is compared as
                // text, so 0 becomes "0".
                if((downLoadFileInfo.getBookId() != null && downLoadFileInfo.getBookId().equals(new StringBuilder().append(bookId).toString())) && "0".equals(value)){// 存在此书籍且状态为0
                    isExits = "1";
                    return;
                }else if(downLoadFileInfo.getBookId() != null && downLoadFileInfo.getBookId().equals(new StringBuilder().append(bookId).toString())){// 存在此书籍，状态不为0
                    isExits = "2";
                    return;
                }
            }
        }else{// 下载列表中没有此书籍
            isExits = "0";
        }
    }
    
    /**
     * 通过旧的方式查找文件解压并阅读
     * @param downLoadFile 下载文件信息
     */
    public void oldMethodStudy(DownLoadFileInfo downLoadFile){
        // Runs only when isExits is "1" and the save folder is missing; an existing folder means
        // nothing is done.
        if(isExits.equals("1")){// 检测下载文件中是否存在此书籍并且状态是0的下载列表中的文件
            File file = new File(downLoadFile.getSaveBookPath());
            if(!file.exists()){
                // filepath is a field; it is cleared here so each book looks up its own path and
                // passes the existence, size and ".zip" checks below.
                filepath = null;
                if(filepath == null || "".equals(filepath)){
                    // Only the first record for the book supplies the zip path.
                    List<DownLoadFileInfo> dfList = DownLoadDbHelp.getSingleDb(getActivity()).findAllByWhere(DownLoadFileInfo.class, "bookId='"+downLoadFile.getBookId()+"'");
                    if(dfList != null && dfList.size() > 0){
                        DownLoadFileInfo df = dfList.get(0);
                        filepath = df.getRealFilePath();
                    }
                    Log.i("MyDownload", "文件路径："+(filepath==null?"":filepath));
                    // The zip must exist, have a length above zero and a name ending in ".zip";
                    // otherwise a toast is shown and no unzip starts. Example: "/x/book.rar"
                    // passes the first two checks and shows the format error.
                    if(filepath != null && !"".equals(filepath)){
                        File zipFile = new File(filepath);
                        if(!zipFile.exists()){
                            Toast.makeText(getActivity(), "文件不存在!", Toast.LENGTH_SHORT).show();
                            return;
                        }else{
                            if(zipFile.length() <= 0){
                                Toast.makeText(getActivity(), "文件大小错误!", Toast.LENGTH_SHORT).show();
                                return;
                            }else{
                                if(!zipFile.getName().endsWith(".zip")){
                                    Toast.makeText(getActivity(), "文件格式错误!", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                    }else{
                        Toast.makeText(getActivity(), "文件不存在!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Reached with a filepath that was checked in this call; the unzip runs off the
                // main thread, at most once at a time per save path.
                if(unzipping.add(downLoadFile.getSaveBookPath())){
                    unzipAsync(filepath, downLoadFile);
                }
            }
            
        }
    }
    
    private void unzipAsync(final String filepath, final DownLoadFileInfo downLoadFile){
        // unZip runs off the main thread with zipHandler, the zip path and the save folder as
        // target.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                try {
                    ZipUtil zip = new ZipUtil(getActivity());
                    // On exception the bundle gets no "state" entry and the message is still sent.
                    bundle.putBoolean("state", zip.unZip(zipHandler, filepath, downLoadFile.getSaveBookPath()));
                } catch (Exception e) {
                }
                // The path is freed before the message is sent, so a later bind can start a new
                // unzip if the save folder is still missing.
                unzipping.remove(downLoadFile.getSaveBookPath());
                msg.setData(bundle);
                msg.what = 100;
                zipHandler.sendMessage(msg);
            }
        }).start();
    }
    
    
}
