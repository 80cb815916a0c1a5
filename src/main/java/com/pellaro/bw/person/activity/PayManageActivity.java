/*
 * Lets the user manage a payment password. On every resume it reads the saved userId and the
 * password stored under the key userId plus "_payPassword", then shows either the set option or
 * the change and forget options. Clicks go to the matching screens. Setting a password first
 * checks for a saved phone number and sends the user to the phone-completion screen when none
 * exists.
 */
package com.pellaro.bw.person.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.newui.CompeletePhoneActivity;

public class PayManageActivity extends BaseActivity implements View.OnClickListener{
	
	private LinearLayout ll_setPayNum;//去设置支付密码
	private LinearLayout ll_changePayNum;//去更改支付密码
	private LinearLayout ll_forgetPayNum;//去忘记支付密码
	private LinearLayout ll_helpPayNum;//去购买帮助
	private LinearLayout ll_back;//返回
	private String payPassWord="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// The layout is set before the base onCreate runs, so the view hierarchy is already in
		// place for anything the base class does during creation.
		this.setContentView(R.layout.activity_paymanage);
		
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initControl() {
		
		ll_setPayNum = (LinearLayout) findViewById(R.id.ll_setPayNum);
		ll_setPayNum.setOnClickListener(this);
		
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		
		ll_changePayNum = (LinearLayout) findViewById(R.id.ll_changePayNum);
		ll_changePayNum.setOnClickListener(this);
		
		ll_forgetPayNum = (LinearLayout) findViewById(R.id.ll_forgetPayNum);
		ll_forgetPayNum.setOnClickListener(this);
		
		ll_helpPayNum = (LinearLayout) findViewById(R.id.ll_helpPayNum);
		ll_helpPayNum.setOnClickListener(this);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning here after a password has been saved switches the
		// visible options without recreating the screen.
		showView();
	}
	private void showView() {
		String userId=PreferencesUtil.getPreferenceData(PayManageActivity.this, "userId", "");
		
		// The key is per user: userId "42" reads "42_payPassword", and with no saved userId the
		// key becomes "_payPassword".
		payPassWord=PreferencesUtil.getPreferenceData(PayManageActivity.this, userId+"_payPassword", "");
		
		// A missing or empty password shows only the set option; otherwise set is hidden and
		// change and forget appear. The help option is never toggled here.
		if(payPassWord ==null|| "".equals(payPassWord)){
			ll_setPayNum.setVisibility(View.VISIBLE);
			ll_changePayNum.setVisibility(View.GONE);
			ll_forgetPayNum.setVisibility(View.GONE);
		}else{
			ll_changePayNum.setVisibility(View.VISIBLE);
			ll_forgetPayNum.setVisibility(View.VISIBLE);
			ll_setPayNum.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
        switch (v.getId()) {
        case R.id.ll_back:
        	finish();
            break;
        
        case R.id.ll_setPayNum://去设置支付密码
        		String phoneNum=PreferencesUtil.getPreferenceData(
						PayManageActivity.this, "phoneNum", "");
				// Without a saved phone number, the user goes to phone completion with two marker
				// extras. With one, setting a password opens the same screen as the forget option.
				if (phoneNum == null || "".equals(phoneNum)) {
					intent.setClass(getBaseContext(),
							CompeletePhoneActivity.class);
					intent.putExtra("fromPerson", "fromPerson");
					intent.putExtra("payset", "payset");
				} else {
					intent.setClass(getBaseContext(), ForgetPayNumActivity.class);
				}
        		startActivity(intent);
            break;
        case R.id.ll_changePayNum://去更改支付密码
            intent.setClass(PayManageActivity.this,SettingPayPassActivity.class);
            // The extra uses the same string as both key and value, and the target screen reads it
            // by that key.
            intent.putExtra("changepayNum", "changepayNum");
            startActivity(intent);
            break;
        case R.id.ll_forgetPayNum://去忘记支付密码
        	intent.setClass(PayManageActivity.this,ForgetPayNumActivity.class);
        	startActivity(intent);
        	break;
        case R.id.ll_helpPayNum://购买帮助
        	intent.setClass(PayManageActivity.this,HelpPayActivity.class);
        	startActivity(intent);
        	break;
        default:
            break;
        }
	
	}

}
