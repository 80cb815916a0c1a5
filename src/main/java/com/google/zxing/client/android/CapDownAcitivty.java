/*
 * Shows a scanned book's result screen and, when its download button is pressed, queues that
 * book's zip through DownloadUtil and then closes the whole activity flow. initControl reads the
 * book fields from the intent extras; onClick picks the archive suffix; DownInfo builds the
 * DownLoadFileInfo with the save paths and URLs. The activity registers itself with
 * BaseActivityManager as a flow activity, so finishFlowAll closes it together with the other
 * screens of the flow.
 */
package com.google.zxing.client.android;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.com.pellaro.cbb.download.entity.DownLoadFileInfo;
import cn.com.pellaro.cbb.download.services.DownloadUtil;

import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.manager.BaseActivityManager;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.define.Define;
import com.pellaro.bw.newui.MyDownloadActivity;
import com.pellaro.bw.utils.NetUtils;
import com.pellaro.bw.utils.Tools;

public class CapDownAcitivty extends BaseActivity implements View.OnClickListener{
	private LinearLayout btn_back;
	private Button btn_todownLoad;
	private String bookType;
	private String bookType2;
	private MyApp app;
	private String bookId;
	private String isExits;
	private String bookName;
	private String picUrl;
	public NetUtils netUtils;
	private Bundle bundle;
	public int setType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate because initControl looks up btn_back and
		// btn_todownLoad in it.
		setContentView(R.layout.ac_scan_result); 
		super.onCreate(savedInstanceState);
		BaseActivityManager.addFlowActivity(this);
		
	}

	@Override
	public void initControl() {
		if (netUtils == null) {
			netUtils = new NetUtils();
		}
		app = (MyApp) getApplication();
		// Stored under "only_wifi"; -1 when never set, and only the value 0 selects the "_2.zip"
		// archive in onClick.
		setType = PreferencesUtil.getPreferenceIntData(this, "only_wifi", -1);
		btn_back = (LinearLayout) findViewById(R.id.btn_back);
		btn_todownLoad = (Button) findViewById(R.id.btn_todownLoad);
		btn_back.setOnClickListener(this);
		btn_todownLoad.setOnClickListener(this);
		
		// The book fields stay null when the intent carries no extras.
		bundle=getIntent().getExtras();
		if(bundle!=null){
			bookType=bundle.getString("bookType");
			bookType2=bundle.getString("bookType2");
			bookId=bundle.getString("bookId");
			isExits=bundle.getString("isExits");
			bookName=bundle.getString("bookName");
			picUrl=bundle.getString("picUrl");
		}
	}

	@Override
	public void successCallBack(String method, int tag, String backJson) {
		
	}

	@Override
	public void failCallBack(String method, String backJson) {
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
			
		case R.id.btn_todownLoad:			
			// "_2.zip" is chosen only when isExits is "0", the device is on Wi-Fi and setType is
			// 0; every other case uses "_1.zip". For example, bookId "42" on Wi-Fi with setType 0
			// gives the file "42_2.zip".
			if (isExits.equals("0")) 
			{
				if(NetUtils.isWifi(this)){
					if(setType==0){
						DownInfo(bookId,"_2.zip");
					}else{
						DownInfo(bookId,"_1.zip");
					}
				}
				else{
					DownInfo(bookId,"_1.zip");
				}
					
			} else {
				DownInfo(bookId, "_1.zip");
			}
			// Runs after the download is queued and closes every registered flow activity, this
			// one included.
			BaseActivityManager.finishFlowAll();
			break;
		}
	}
	
	
	private void DownInfo(String bookId, String name) {
		String choiceAddress = PreferencesUtil.getPreferenceData(this, "choice_adress", null);		
		// A number from Tools.getRandom(10000) is appended to the book's save path.
		String saveBookPath = Define.getSaveBookPath(bookId + "")	+ Tools.getRandom(10000);
		DownLoadFileInfo downLoadFile = new DownLoadFileInfo();
		downLoadFile.setSaveBookPath(saveBookPath);
		downLoadFile.setSavePath(app.getmPath());
		downLoadFile.setFileName(bookId + name);
		downLoadFile.setBookName(bookName);
		downLoadFile.setBookType(bookType);
		downLoadFile.setBookType2(bookType2);
		downLoadFile.setBookId(bookId + "");
		downLoadFile.setFileType(1);
		// The picture URL is set only for a non-empty picUrl. It is the R.string.http prefix, then
		// the stored address, then picUrl.
		if (picUrl != null && !"".equals(picUrl)) {
			String url = getResources().getString(R.string.http)
					+ choiceAddress + picUrl;
			downLoadFile.setPicture(url);
		}
		// For bookId "42" and name "_1.zip" this ends in "/files/book_download/42_1.zip" after the
		// prefix and address.
		downLoadFile.setUrl(getResources().getString(R.string.http)
				+ choiceAddress + "/files/book_download/" + bookId + name);
		DownloadUtil.getSimpleInstance(this).downNewFile(downLoadFile, true, MyDownloadActivity.class);
	}
}
