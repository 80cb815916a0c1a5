/*
 * Edits up to three network name and address pairs, prefilled from the intent extras netname1..3
 * and netaddress1..3. The save button stores each complete pair under the same keys in
 * preferences, shows a toast for each half-filled pair, and closes the screen once any pair has
 * been saved.
 */
package com.pellaro.bw.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.util.AlertUtil;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;

public class LoginSetActivity extends BaseActivity implements android.view.View.OnClickListener {

	private Button btn_save;
	
	private EditText et_netname1;
	private EditText et_netaddress1;
	private EditText et_netname2;
	private EditText et_netaddress2;
	private EditText et_netname3;
	private EditText et_netaddress3;
	
	/**
	 * Set once any row has been saved. Because it is a field, it stays true across later save
	 * clicks: each later click closes the screen and silences row 1's missing-address toast.
	 */
	private boolean flag = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_login_ipconfig);
		
		btn_save = (Button)findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);
		
		//网络名称
		et_netname1 = (EditText)findViewById(R.id.et_netname1);
		//网络地址
		et_netaddress1 = (EditText)findViewById(R.id.et_netaddress1);
		
		et_netname2 = (EditText)findViewById(R.id.et_netname2);
		et_netaddress2 = (EditText)findViewById(R.id.et_netaddress2);
		
		et_netname3 = (EditText)findViewById(R.id.et_netname3);
		et_netaddress3 = (EditText)findViewById(R.id.et_netaddress3);
		
		String netname1 = getIntent().getStringExtra("netname1");
		String netaddress1 = getIntent().getStringExtra("netaddress1");
		String netname2 = getIntent().getStringExtra("netname2");
		String netaddress2 = getIntent().getStringExtra("netaddress2");
		String netname3 = getIntent().getStringExtra("netname3");
		String netaddress3 = getIntent().getStringExtra("netaddress3");
		// A row is prefilled only when both of its extras are present; a name without an address
		// leaves both fields empty.
		if(netname1 != null && netaddress1 != null){
			et_netname1.setText(netname1);
			et_netaddress1.setText(netaddress1);
		}
		if(netname2 != null && netaddress2 != null){
			et_netname2.setText(netname2);
			et_netaddress2.setText(netaddress2);
		}
		if(netname3 != null && netaddress3 != null){
			et_netname3.setText(netname3);
			et_netaddress3.setText(netaddress3);
		}

		Button btn_back = (Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);



	}

	/**
	 * Nothing to do here; all setup happens in onCreate after the layout is set.
	 */
	@Override
	public void initControl() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			LoginSetActivity.this.finish();
			break;
		case R.id.btn_save:
			// Any exception from saving is printed, and the screen stays open.
			try {
				saveNetPrefrence();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 保存网络名称与网络地址
	 * @throws Exception
	 */
	private void saveNetPrefrence() throws Exception{
		String netname1 = et_netname1.getText().toString().trim();
		String netaddress1 = et_netaddress1.getText().toString().trim();
		String netname2 = et_netname2.getText().toString().trim();
		String netaddress2 = et_netaddress2.getText().toString().trim();
		String netname3 = et_netname3.getText().toString().trim();
		String netaddress3 = et_netaddress3.getText().toString().trim();
		// Each row has four cases. If both fields are empty it is skipped and keeps any stored
		// values. If both are filled it is saved. If only one is filled a toast is shown and the
		// row is not saved.
		if("".equals(netname1) && "".equals(netaddress1)){
			
		}else if(!"".equals(netname1) && !"".equals(netaddress1)){
			flag = true;
			PreferencesUtil.setPreferenceData(this, "netname1", netname1);
			PreferencesUtil.setPreferenceData(this, "netaddress1", netaddress1);
		}else if("".equals(netname1)){
			AlertUtil.showToast(this, "网络名不能为空");
		}else if("".equals(netaddress1)){
			// Row 1 only: the missing-address toast is skipped when flag is already true from an
			// earlier row or click.
			if(flag){
				
			}else{
				AlertUtil.showToast(this, "网络地址不能为空");
			}
		}
		
		if("".equals(netname2) && "".equals(netaddress2)){
			
		}else if(!"".equals(netname2) && !"".equals(netaddress2)){
			flag = true;
			PreferencesUtil.setPreferenceData(this, "netname2", netname2);
			PreferencesUtil.setPreferenceData(this, "netaddress2", netaddress2);
		}else if("".equals(netname2)){
			AlertUtil.showToast(this, "网络名不能为空");
		}else if("".equals(netaddress2)){
			AlertUtil.showToast(this, "网络地址不能为空");
		}
		if("".equals(netname3) && "".equals(netaddress3)){
			
		}else if(!"".equals(netname3) && !"".equals(netaddress3)){
			flag = true;
			PreferencesUtil.setPreferenceData(this, "netname3", netname3);
			PreferencesUtil.setPreferenceData(this, "netaddress3", netaddress3);
		}else if("".equals(netname3)){
			AlertUtil.showToast(this, "网络名不能为空");
		}else if("".equals(netaddress3)){
			AlertUtil.showToast(this, "网络地址不能为空");
		}
		// Example: row 1 complete and row 2 with only a name. Row 1 is saved, the address toast
		// for row 2 shows, and then "保存成功" appears and the screen closes without saving row 2.
		if(flag){
			AlertUtil.showToast(this, "保存成功");
			LoginSetActivity.this.finish();
		}
		
	}

}
