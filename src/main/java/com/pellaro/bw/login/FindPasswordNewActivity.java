/*
 * Verifies a phone number with an SMS code before moving on to set a new password. It serves two
 * modes: recovering a password, and first-login verification when the incoming extras carry
 * "first". Tapping bt_get starts a 60-second countdown run by hd and rb, then calls
 * CallService.sendVCode or findBackPwd. successCallBack keeps the reply in entity. Tapping next
 * compares the typed phone and code with that reply and opens FindPasswordNextActivity. Text
 * watchers keep the next button enabled only while the required fields are non-empty.
 */
package com.pellaro.bw.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.manager.BaseActivityManager;
import com.pellaro.base.util.AlertUtil;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.model.PhoneEntity;
import com.pellaro.bw.model.SchoolInfo;
import com.pellaro.bw.utils.Tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *修改或找回密码
 */
public class FindPasswordNewActivity extends BaseActivity implements View.OnClickListener
{

	private TextView tv_choiceSchool;  //学校
	private  EditText et_phoneNum;
	private  EditText et_phoneNum_check;
	private TextView bt_get,tv_userInfo;
	private TextView notiyf_title_text;
	private Button tv_right_next;
	private LinearLayout btn_return,ll_choiceSchool;
	/**
	 * Seconds left in the resend countdown shown on bt_get; put back to 60 when the countdown
	 * ends, when the user taps back, or when a request reply is an error.
	 */
	private int recorde = 60;
	/**
	 * Last parsed reply to a code request; null until a reply arrives, and set back to null after
	 * an error reply, so the next step refuses to proceed.
	 */
	private PhoneEntity entity;
	private Gson gs = new Gson();
	
	/**
	 * 从首次登陆界面传过来的值
	 */
	Bundle bd;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		setContentView(R.layout.ac_main_find_password);
		super.onCreate(savedInstanceState);
		//添加activity到流程管控类中
		BaseActivityManager.addFlowActivity(this);
	}

	@Override
	public void initControl() 
	{
		tv_choiceSchool = (TextView) findViewById(R.id.tv_choiceSchool);
		ll_choiceSchool = (LinearLayout) findViewById(R.id.ll_choiceSchool);
		ll_choiceSchool.setOnClickListener(this);
		tv_userInfo = (TextView) findViewById(R.id.tv_userInfo);
		notiyf_title_text = (TextView) findViewById(R.id.notiyf_title_text);
		tv_right_next = (Button)findViewById(R.id.tv_right_next);
		btn_return = (LinearLayout)findViewById(R.id.btn_return);
		bt_get = (TextView) findViewById(R.id.bt_get);
		et_phoneNum = (EditText) findViewById(R.id.et_phoneNum);
		et_phoneNum_check = (EditText) findViewById(R.id.et_phoneNum_check);
	    tv_right_next.setOnClickListener(this);
		btn_return.setOnClickListener(this);
		bt_get.setOnClickListener(this);
		tv_userInfo.setText("请选择你所在学校并输入手机号");
		
		//第一次登陆的场景
		bd = getIntent().getExtras();
		// First-login mode shows a greeting with the passed user name, retitles the screen and
		// hides the school row.
		if(bd != null && bd.containsKey("first"))
		{
			tv_userInfo.setVisibility(View.VISIBLE);
			tv_userInfo.setText(bd.getString("userName")+"，欢迎你！为了便于沟通，请验证手机号码。");
			notiyf_title_text.setText("验证手机号码");
			ll_choiceSchool.setVisibility(View.GONE);
		}
		else
		{
			tv_userInfo.setVisibility(View.GONE);
		}
		if(bd != null && bd.containsKey("phoneNum"))
		{
			et_phoneNum.setText(bd.getString("phoneNum"));
		}
		
	    // Stays disabled until a text watcher sees every required field filled.
	    tv_right_next.setEnabled(false); 
	    
	    // Shows the school name that onActivityResult saved, so a previously chosen school carries
	    // over.
	    String choiceschool = PreferencesUtil.getPreferenceData(this, "choice_school", "");
		if(null != choiceschool && !"".equals(choiceschool))
		{
			tv_choiceSchool.setText(choiceschool);
		}
	    
	   setChoiceSchool();
	}

	@Override
	public void successCallBack(String method, int status, String data) 
	{
		// sendVCode reply: status 100 keeps the parsed entity. Another status with no code shows
		// the server message, drops entity and stops the countdown so the user can request again.
		if(getResources().getString(R.string.sendVCode).equals(method))
		{
			if(status == 100)
			{
				entity = gs.fromJson(data, PhoneEntity.class);
			}
			else
			{
				// With a non-100 status but a code present, entity is kept and the next step can
				// still match against it.
				entity = gs.fromJson(data, PhoneEntity.class);
				if(entity.getCode() == null)
				{
					AlertUtil.showToast(this, entity.getMsg());
					entity = null;
					
					bt_get.setText("发送验证码");
					bt_get.setEnabled(true);
					hd.removeCallbacks(rb);
					recorde = 60;
				}
			}
		}
		else if(getResources().getString(R.string.findBackPwd).equals(method))
		{
			// findBackPwd reply: any status other than 100 shows the message, clears entity and
			// resets the countdown.
			if(status == 100)
			{
				entity = gs.fromJson(data, PhoneEntity.class);
			}
			else
			{
				entity = gs.fromJson(data, PhoneEntity.class);
				AlertUtil.showToast(this, entity.getMsg());
				entity = null;
				
				bt_get.setText("发送验证码");
				bt_get.setEnabled(true);
				hd.removeCallbacks(rb);
				recorde = 60;
			}
		}
	}

	@Override
	public void failCallBack(String method, String error) 
	{
		// A failed call only shows the error; the countdown keeps running and bt_get stays
		// disabled until it reaches zero.
		AlertUtil.showToast(this, error);
	}
	/**
	 * 验证手机号码
	 * @param str
	 */
	public static boolean isMobile(final String str)
	{
        // Exactly 11 digits, starting with 1 and then a digit from 3 to 9: "13812345678" matches,
        // "12812345678" fails on the second digit, and a 10-digit string fails on length.
        String check = "^[1][3-9][0-9]{9}$";  
        Pattern pattern = Pattern.compile(check);  
        
        Matcher matcher = pattern.matcher(str);  
        return matcher.matches();  
    }
	
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.btn_return://点击返回按钮执行
			// Stops the pending tick so rb does not keep updating a finished screen.
			hd.removeCallbacks(rb);
			finish();
			break;
		case R.id.ll_choiceSchool:
			
			Intent intent_choiceS = null;
			// Version 1 opens the school list, any other version the area chooser; both answer
			// through onActivityResult.
			if(Tools.getVersion(this) == 1)
			{
				intent_choiceS = new Intent(this, ChoiceSchoolActivity.class);
			}
			else
			{
				intent_choiceS = new Intent(this, ChoiceLoingAreaActivity.class);
			}
			
			
			startActivityForResult(intent_choiceS, 0);	 
			
			
			break;
		case R.id.bt_get:
			String _phoneNum =  et_phoneNum.getText().toString().trim();
			
			String scValue = tv_choiceSchool.getText().toString().trim();
			if(Tools.getVersion(this) == 1)
			{
				// The school is required only in version 1 and only when there are no extras at
				// all; any extras bundle skips this check.
				if(!checkValue(scValue) && bd == null)
				{
					AlertUtil.showToast(this, "请选择学校");
					return;
				}
			}
			
			if(isMobile(_phoneNum))
			{
				// Disables the button and starts the countdown before the request; message 0 makes
				// hd show 60 and schedule rb.
				bt_get.setEnabled(false);
				hd.sendEmptyMessage(0);
				
				// Both requests send the schoolId stored in preferences, or an empty string if
				// none has been saved.
				if(bd != null && bd.containsKey("first"))
				{
					CallService.sendVCode(this,baseHanlder, _phoneNum,PreferencesUtil.getPreferenceData(this, "schoolId", ""),false);
				}
				else
				{
					CallService.findBackPwd(this,baseHanlder, _phoneNum,PreferencesUtil.getPreferenceData(this, "schoolId", ""),false);
				}
				
			}
			else
			{
				AlertUtil.showToast(this, "请输入正确的手机号码");
			}
			break;
		case R.id.tv_right_next:
			String phoneNum =  et_phoneNum.getText().toString().trim();
			String phoneNum_check =et_phoneNum_check.getText().toString().trim();
			String schoolch = tv_choiceSchool.getText().toString().trim();
			
			if(Tools.getVersion(this) == 1)
			{
				if(!checkValue(schoolch) && bd == null)
				{
					AlertUtil.showToast(this, "请选择学校");
					return;
				}
			}
			
			if(!checkValue(phoneNum))
			{
				AlertUtil.showToast(this, "手机号码不能为空");
				return;
			}
			if(!checkValue(phoneNum_check))
			{
				AlertUtil.showToast(this, "验证码不能为空");
				return;
			}
			
			// No reply yet, or a cleared reply, gives the same message as a wrong code.
			if(entity != null)
			{
				//比较获取验证码中的手机号是否一致
				if(phoneNum.equals(entity.getPhone()) && phoneNum_check.equals(entity.getCode()))
				{
					// Reached only when both the phone and the code equal the values in the stored
					// reply.
					Intent intent = new Intent(this, FindPasswordNextActivity.class);
					// First-login passes the user identity from the incoming extras plus the phone
					// and schoolId; recovery passes the userId from the reply instead.
					if(bd != null && bd.containsKey("first"))
					{
						intent.putExtra("first", "first");
						intent.putExtra("userId", bd.getString("userId"));
						intent.putExtra("userNum", bd.getString("userNum"));
						intent.putExtra("userName", bd.getString("userName"));
						
						intent.putExtra("et_phoneNum",et_phoneNum.getText().toString().trim()); 
					    intent.putExtra("schoolId", PreferencesUtil.getPreferenceData(FindPasswordNewActivity.this, "schoolId", "")); 
					}
					else
					{
						intent.putExtra("userId", entity.getUserId());
					}
					intent.putExtra("phoneNum", entity.getPhone());
					startActivity(intent);//跳转到重置密码页面
				}
				else
				{
					AlertUtil.showToast(this, "验证码错误，请重新输入或获取验证码");
				}
			}
			else
			{
				AlertUtil.showToast(this, "验证码错误，请重新输入或获取验证码");
			}
			
			break;
		}
	}
	
		/**
		 * Each message shows recorde and posts rb one second later; rb decrements it and sends a
		 * message again. The text counts 60, 59 … 1. When rb takes recorde from 1 to 0, the next
		 * message shows the resend text, re-enables the button and resets recorde to 60.
		 */
		private  Handler hd = new Handler()
		{
			public void handleMessage(android.os.Message msg) 
			{
				super.handleMessage(msg);
				if(recorde > 0)
				{
					bt_get.setText(new StringBuilder().append(recorde).toString());
					hd.postDelayed(rb, 1000);
				}
				else
				{
					bt_get.setText("重发验证码");
					bt_get.setEnabled(true);
					hd.removeCallbacks(rb);
					recorde = 60;
				}
			};
		};
		
		/**
		 * One countdown tick; always runs on hd's thread because it is only posted through hd.
		 */
		private Runnable rb = new Runnable() 
		{
			@Override
			public void run()
			{
				recorde--;
				hd.sendEmptyMessage(0);
			}
		};

		//判断当前的版本，如果版本为归属版本：需要手动输入学校
		private void setChoiceSchool()
		{
			// Runs after the first-login branch in initControl, so in version 1 it makes the
			// school row visible again. Other versions hide it and watch only the phone and code
			// fields.
			if(Tools.getVersion(this) == 1)
			{
				ll_choiceSchool.setVisibility(View.VISIBLE);
				tv_choiceSchool.addTextChangedListener(new CustomTextWatcher(tv_choiceSchool));
				et_phoneNum.addTextChangedListener(new CustomTextWatcher(et_phoneNum));
				et_phoneNum_check.addTextChangedListener(new CustomTextWatcher(et_phoneNum_check));
			}
			else
			{
				ll_choiceSchool.setVisibility(View.GONE);
				et_phoneNum.addTextChangedListener(new CustomGWTextWatcher(et_phoneNum));
				et_phoneNum_check.addTextChangedListener(new CustomGWTextWatcher(et_phoneNum_check));
			}
		}
		
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) 
		{
			super.onActivityResult(requestCode, resultCode, data);
			
			// The "data" extra is SchoolInfo JSON. Its id, address and name go into preferences,
			// where bt_get reads schoolId and the next start restores the name.
			if(resultCode == Activity.RESULT_OK && data != null)
			{
				SchoolInfo info = gs.fromJson(data.getStringExtra("data"), SchoolInfo.class);
				tv_choiceSchool.setText(info.getSchoolName());
				
				String ipAddr = info.getIpAddr();
				String schoolId = info.getSchoolId();
				 try 
				  {
					PreferencesUtil.setPreferenceData(this, "schoolId", schoolId);
					PreferencesUtil.setPreferenceData(this, "choice_adress", ipAddr);
					PreferencesUtil.setPreferenceData(this, "choice_school", info.getSchoolName());
				  } 
				  catch (Exception e)
				  {
					e.printStackTrace();
				  }
			}

		}
		
		/**
		 * False for an empty string or null. It does not trim, so callers trim first;
		 * "".equals(null) is false, so null still reaches the second test.
		 */
		private boolean checkValue(String value)
		{
			boolean result = true;
			if("".equals(value) || value == null)
			{
				result = false;
			}
			
			return result;
		}
	    
		/**
		 * Whichever field changed, it recomputes the next button from all the fields. In
		 * first-login mode the phone and code fields ignore the school, but a school change still
		 * needs all three.
		 */
		private class CustomTextWatcher implements TextWatcher
		{
			private View mEditText;
			public CustomTextWatcher(View e) 
			{
				mEditText = e;
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			public void afterTextChanged(Editable s)
			{
				int id =  mEditText.getId();
				switch(id)
				{
					case R.id.tv_choiceSchool:
						if(!"".equals(tv_choiceSchool.getText().toString().trim()) && !"".equals(et_phoneNum.getText().toString().trim()) && !"".equals(et_phoneNum_check.getText().toString().trim()))
						{
							tv_right_next.setEnabled(true); 
						}
						else
						{
							tv_right_next.setEnabled(false); 
						}
						break;
					case R.id.et_phoneNum:
						//首次登陆 设置密码 不需要验证学校
						if(bd != null && bd.containsKey("first"))
						{
							if(!"".equals(et_phoneNum.getText().toString().trim()) && !"".equals(et_phoneNum_check.getText().toString().trim()))
							{
								tv_right_next.setEnabled(true);
							}
							else
							{
								tv_right_next.setEnabled(false);
							}
							
						}
						else
						{
							if(!"".equals(tv_choiceSchool.getText().toString().trim()) && !"".equals(et_phoneNum.getText().toString().trim()) && !"".equals(et_phoneNum_check.getText().toString().trim()))
							{
								tv_right_next.setEnabled(true); 
							}
							else
							{
								tv_right_next.setEnabled(false); 
							}
						}
						
					 break;
					case R.id.et_phoneNum_check:
						if(bd != null && bd.containsKey("first"))
						{
							if(!"".equals(et_phoneNum.getText().toString().trim()) && !"".equals(et_phoneNum_check.getText().toString().trim()))
							{
								tv_right_next.setEnabled(true);
							}
							else
							{
								tv_right_next.setEnabled(false);
							}
							
						}
						else
						{
							if(!"".equals(tv_choiceSchool.getText().toString().trim()) && !"".equals(et_phoneNum.getText().toString().trim()) && !"".equals(et_phoneNum_check.getText().toString().trim()))
							{
								tv_right_next.setEnabled(true); 
							}
							else
							{
								tv_right_next.setEnabled(false); 
							}
						}
						
						break;
				}
			}
		}
		
		/**
		 * Used when the school row is hidden; it is never attached to tv_choiceSchool, so only the
		 * phone and code fields decide the next button.
		 */
		private class CustomGWTextWatcher implements TextWatcher
		{
			private View mEditText;
			public CustomGWTextWatcher(View e) 
			{
				mEditText = e;
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			public void afterTextChanged(Editable s)
			{
				int id =  mEditText.getId();
				switch(id)
				{
					case R.id.tv_choiceSchool:
						if(!"".equals(et_phoneNum.getText().toString().trim()) && !"".equals(et_phoneNum_check.getText().toString().trim()))
						{
							tv_right_next.setEnabled(true); 
						}
						else
						{
							tv_right_next.setEnabled(false); 
						}
						break;
					case R.id.et_phoneNum:
							if(!"".equals(et_phoneNum.getText().toString().trim()) && !"".equals(et_phoneNum_check.getText().toString().trim()))
							{
								tv_right_next.setEnabled(true);
							}
							else
							{
								tv_right_next.setEnabled(false);
							}
					 break;
					case R.id.et_phoneNum_check:
							if(!"".equals(et_phoneNum.getText().toString().trim()) && !"".equals(et_phoneNum_check.getText().toString().trim()))
							{
								tv_right_next.setEnabled(true);
							}
							else
							{
								tv_right_next.setEnabled(false);
							}
						break;
				}
			}
		}
		
		
		@Override
		protected void onResume() 
		{
			// Drops any pending tick. If a countdown was running (button disabled) and no message
			// is queued, it resumes ticking one second later, so recorde continues rather than
			// restarting.
			hd.removeCallbacks(rb);
			if(!bt_get.isEnabled() && !hd.hasMessages(0))
			{
				hd.postDelayed(rb, 1000);
			}
			super.onResume();
		}

		@Override
		protected void onDestroy()
		{
			// Removes the pending tick so rb does not run on a destroyed screen.
			hd.removeCallbacks(rb);
			super.onDestroy();
		}



}
