// Stand-in for ZXing's CaptureActivity (the QR scanner), written from this app's calls. There is no
// camera here: a text field stands in for it, and what is typed is taken as the scanned code, a book id.
// The book is looked up with CallService.doQRCode ("qrCodeStudy"): a free or owned book opens
// CapDownAcitivty (the scan result with its download button) and this screen closes; a book still to be
// paid for opens SettlementActivity and is looked up again on return (opening CapDownAcitivty if it is
// owned by then); any other answer opens ScanningBooksActivity with the server's message.
package com.google.zxing.client.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pellaro.cbb.download.db.DownLoadDbHelp;
import cn.com.pellaro.cbb.download.entity.DownLoadFileInfo;

import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.person.activity.ScanningBooksActivity;
import com.pellaro.bw.readskyland.activity.SettlementActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ZXing's CaptureActivity extends Activity and decodes camera frames; this one extends the app's
 * BaseActivity and reacts to its successCallBack and failCallBack.
 */
public class CaptureActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_code;
	private Button btn_ok;
	private String bookId;
	private String pendingBookId;
	private boolean afterSettlement;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		TextView title = new TextView(this);
		title.setText("扫一扫");
		title.setTextSize(20);
		TextView hint = new TextView(this);
		hint.setText("未检测到摄像头，请输入二维码内容");
		et_code = new EditText(this);
		et_code.setId(R.id.et_code);
		et_code.setHint("二维码内容");
		et_code.setSingleLine(true);
		btn_ok = new Button(this);
		btn_ok.setId(R.id.btn_ok);
		btn_ok.setText("确定");
		btn_ok.setOnClickListener(this);
		root.addView(title);
		root.addView(hint);
		root.addView(et_code);
		root.addView(btn_ok);
		setContentView(root);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Back from SettlementActivity: see whether the book is owned now.
		if (pendingBookId != null) {
			String id = pendingBookId;
			pendingBookId = null;
			lookUp(id, true);
		}
	}

	@Override
	public void onClick(View v) {
		String code = et_code.getText().toString().trim();
		if (code.length() == 0) {
			Toast.makeText(this, "请输入二维码内容", Toast.LENGTH_SHORT).show();
			return;
		}
		// ZXing hands the decoded text back to its caller as the SCAN_RESULT extra; here the typed
		// text is looked up at once, and setResult is never called.
		lookUp(code, false);
	}

	private void lookUp(String id, boolean again) {
		bookId = id;
		afterSettlement = again;
		btn_ok.setEnabled(false);
		btn_ok.setText("正在查询...");
		CallService.doQRCode(this, PreferencesUtil.getPreferenceData(this, "userId", ""), id, baseHanlder);
	}

	private void ready() {
		btn_ok.setEnabled(true);
		btn_ok.setText("确定");
	}

	@Override
	public void successCallBack(String method, int status, String data) {
		if (!"qrCodeStudy".equals(method)) return;
		ready();
		JSONObject book = null;
		if (status == 100) {
			try {
				book = new JSONObject(data);
			} catch (JSONException e) {
				book = null;
			}
		}
		if (book == null) {
			if (!afterSettlement) {
				Intent intent = new Intent(this, ScanningBooksActivity.class);
				intent.putExtra("msg", status == 100 || data == null ? "未找到该书籍" : data);
				startActivity(intent);
			}
			return;
		}
		if ("1".equals(book.optString("isFree")) || "1".equals(book.optString("isHaveBook"))) {
			Intent intent = new Intent(this, CapDownAcitivty.class);
			intent.putExtra("bookId", bookId);
			intent.putExtra("bookType", book.optString("bookType"));
			intent.putExtra("bookType2", book.optString("bookType2"));
			intent.putExtra("bookName", book.optString("bookName"));
			intent.putExtra("picUrl", book.optString("picture"));
			intent.putExtra("isExits", downloadState(bookId));
			startActivity(intent);
			finish();
		} else if (!afterSettlement) {
			pendingBookId = bookId;
			Intent intent = new Intent(this, SettlementActivity.class);
			intent.putExtra("bookInfo", data);
			intent.putExtra("bookType", "5263".equals(book.optString("bookType")) ? "0" : "1");
			startActivity(intent);
		}
	}

	@Override
	public void failCallBack(String method, String error) {
		ready();
		Toast.makeText(this, error != null ? error : "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
	}

	/** As the homework screens tell it: "0" not in the download list, "1" downloaded, "2" other. */
	private String downloadState(String id) {
		for (DownLoadFileInfo info : DownLoadDbHelp.getSingleDb(this).findAll(DownLoadFileInfo.class)) {
			if (id.equals(info.getBookId())) {
				return info.getDownloadState() == 0 ? "1" : "2";
			}
		}
		return "0";
	}
}
