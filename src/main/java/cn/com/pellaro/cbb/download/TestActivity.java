/*
 * A test screen with four buttons. Each of the first three builds a DownLoadFileInfo for a sample
 * APK and passes it to the shared DownloadUtil instance through downNewFile. The fourth opens
 * DownCenterMainActivity. Sample URLs come from demoFile, which joins an http string resource, a
 * stored address preference and the file name.
 */
package cn.com.pellaro.cbb.download;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.com.pellaro.cbb.download.activity.BaseActivity;
import cn.com.pellaro.cbb.download.activity.DownCenterMainActivity;
import cn.com.pellaro.cbb.download.entity.DownLoadFileInfo;
import cn.com.pellaro.cbb.download.services.DownloadUtil;

import com.pellaro.base.util.PreferencesUtil;

public class TestActivity extends BaseActivity implements View.OnClickListener {
	private Button download1;
	private Button download2;
	private Button download3;
	private Button downloadCenter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cbb_downloadcenter_ac_test);
		download1 = (Button) findViewById(R.id.download1);
		download2 = (Button) findViewById(R.id.download2);
		download3 = (Button) findViewById(R.id.download3);
		downloadCenter = (Button) findViewById(R.id.downloadCenter);
		download1.setOnClickListener(this);
		download2.setOnClickListener(this);
		download3.setOnClickListener(this);
		downloadCenter.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The three download branches differ only in URL, display name, the notification flag and
		// the last two arguments to downNewFile. Only download3 passes
		// DownCenterMainActivity.class; the other two pass null.
		if(v.getId() == R.id.download1){
			DownLoadFileInfo downLoadFile = new DownLoadFileInfo();
			downLoadFile
					.setUrl(demoFile("WeChat_462.apk"));
			downLoadFile.setFileName("微信");
			DownloadUtil.getSimpleInstance(this).downNewFile(downLoadFile, false,
					null);
		}else if(v.getId() == R.id.download2){
			DownLoadFileInfo downLoadFile = new DownLoadFileInfo();
			downLoadFile
					.setUrl(demoFile("WoChaCha_691.apk"));
			downLoadFile.setFileName("我查查");
			// Only this sample calls setShowNotification(false); the other two leave the entity's
			// default as it is.
			downLoadFile.setShowNotification(false);
			DownloadUtil.getSimpleInstance(this).downNewFile(downLoadFile, true,
					null);
		}else if(v.getId() == R.id.download3){
			DownLoadFileInfo downLoadFile = new DownLoadFileInfo();
			downLoadFile
					.setUrl(demoFile("shenmiaotaowang2_4516.apk"));
			downLoadFile.setFileName("逃亡神庙");
			DownloadUtil.getSimpleInstance(this).downNewFile(downLoadFile, false,
					DownCenterMainActivity.class);
		}else if(v.getId() == R.id.downloadCenter){
			Intent intent = new Intent();
			intent.setClass(this, DownCenterMainActivity.class);
			startActivity(intent);
		}
	}

	/** A sample file of the server at the address setting (choice_adress), under /files/demo/. */
	private String demoFile(String name) {
		// For example, the name WeChat_462.apk yields the http string, then the stored address,
		// then "/files/demo/WeChat_462.apk".
		return getString(com.pellaro.bw.R.string.http)
				+ PreferencesUtil.getPreferenceData(this, "choice_adress", null) + "/files/demo/" + name;
	}
}
