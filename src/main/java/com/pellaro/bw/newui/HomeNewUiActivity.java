/*
 * Runs the home screen: each onResume reads the stored homework flag, avatar URL and user name,
 * binds every view, and switches between the logged-in and logged-out layouts according to
 * Tools.isLogin. A background thread downloads the avatar into the shared photo field and posts
 * message 0 to the hd handler, which sets the bitmap on iv_head_pic. Clicks on the tiles open the
 * matching activities, some with extras. Pressing back twice within two seconds exits through
 * BaseActivityManager.
 */
package com.pellaro.bw.newui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.client.android.CaptureActivity;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.manager.BaseActivityManager;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.HttpRequest;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.homework.activity.AllBookActivity;
import com.pellaro.bw.homework.activity.UnFinishFragment;
import com.pellaro.bw.login.LoginActivity;
import com.pellaro.bw.person.activity.PersonMessageActivity;
import com.pellaro.bw.utils.Tools;
import com.pellaro.bw.view.ImageViewRounded;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 主界面
 */

public class HomeNewUiActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout rl_zuoye, rl_list_login;
	private LinearLayout ll_wei_deng;
	private RelativeLayout rl_personcenter_login, rl_logindownload,
			rl_download, rl_notification;
	private TextView tv_name;
	private ImageViewRounded iv_head_pic;
	private RelativeLayout rl_list, rl_record, rl_note, rl_login, rl_register,
			rl_lexicon, rl_question;
	private LinearLayout ll_code, ll_book,ll_no_login,ll_login,ll_user_info;
	private MyApp app;
	/**
	 * Written by the download thread and read by hd on the handler's thread; the message is sent
	 * only after this field is assigned.
	 */
	Bitmap photo = null;
	/**
	 * Avatar URL taken from the "picture" preference on each resume; the download thread reads it
	 * when it runs.
	 */
	private String picture = "";
	/**
	 * Set from the "isHaveHomework" preference, default "0"; initView reads it to show or hide the
	 * homework tile.
	 */
	private String isHaveHomework = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ac_home);
		super.onCreate(savedInstanceState);
		HttpRequest.registerBro(this, baseHanlder);

	}

	@Override
	protected void onResume() {
		// These preferences must be read before initView runs, because initView branches on
		// isHaveHomework.
		isHaveHomework = PreferencesUtil.getPreferenceData(this,
				"isHaveHomework", "0");
		picture = PreferencesUtil.getPreferenceData(this, "picture", "");
		String username = PreferencesUtil.getPreferenceData(this, "userName",
				"");
		// With no login, the choiceIp string resource is written to the "choice_adress"
		// preference; a failure here is only printed, so the rest of onResume still runs.
		if (!Tools.isLogin(this)) {
			try {
				String ipAddr = this.getResources().getString(R.string.choiceIp);
				PreferencesUtil.setPreferenceData(this, "choice_adress", ipAddr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
		// A new download thread is started on every resume, so the avatar is fetched again each
		// time the screen comes back.
		new Thread(rb).start();
		// app is set before initView so the rl_question click can read app.getUserId_2().
		app = (MyApp) getApplication();
		// initView must run before showView and the setText call, since both use views that
		// initView looks up.
		initView();
		showView();
		tv_name.setText(username);
		super.onResume();
	}
	
	/**
	 * Uses the same login test as onResume, so the two logged-out groups are shown together and
	 * the two logged-in groups hidden together, and the reverse when logged in.
	 */
	private void showView(){
		if (Tools.isLogin(this)) {
			//已经登录
			ll_no_login.setVisibility(View.GONE);
			ll_wei_deng.setVisibility(View.GONE);
			
			ll_login.setVisibility(View.VISIBLE);
			ll_user_info.setVisibility(View.VISIBLE);
		}else {
			ll_no_login.setVisibility(View.VISIBLE);
			ll_wei_deng.setVisibility(View.VISIBLE);
			
			ll_login.setVisibility(View.GONE);
			ll_user_info.setVisibility(View.GONE);
		}
	}

	@Override
	public void initControl() {

	}

	/**
	 * Looks up views and wires click listeners; it runs again on each resume, so it replaces
	 * earlier references and listeners instead of adding to them.
	 */
	private void initView() {
		rl_zuoye = (RelativeLayout) findViewById(R.id.rl_zuoye);
		rl_zuoye.setOnClickListener(this);
		rl_list_login = (RelativeLayout) findViewById(R.id.rl_list_login);
		rl_list_login.setOnClickListener(this);
		ll_wei_deng = (LinearLayout) findViewById(R.id.ll_wei_deng);
		rl_personcenter_login = (RelativeLayout) findViewById(R.id.rl_personcenter_login);
		rl_personcenter_login.setOnClickListener(this);
		tv_name = (TextView) findViewById(R.id.tv_name);
		iv_head_pic = (ImageViewRounded) findViewById(R.id.iv_head_pic);
		// 登录后下载
		rl_logindownload = (RelativeLayout) findViewById(R.id.rl_logindownload);
		rl_logindownload.setOnClickListener(this);
		// 排行榜
		rl_list = (RelativeLayout) findViewById(R.id.rl_list);
		rl_list.setOnClickListener(this);
		// 学习记录
		rl_record = (RelativeLayout) findViewById(R.id.rl_record);
		rl_record.setOnClickListener(this);
		// 随堂笔记
		rl_note = (RelativeLayout) findViewById(R.id.rl_note);
		rl_note.setOnClickListener(this);
		// 登录
		rl_login = (RelativeLayout) findViewById(R.id.rl_login);
		rl_login.setOnClickListener(this);
		// 注册
		rl_register = (RelativeLayout) findViewById(R.id.rl_register);
		rl_register.setOnClickListener(this);
		// 字卡
		rl_lexicon = (RelativeLayout) findViewById(R.id.rl_lexicon);
		rl_lexicon.setOnClickListener(this);
		// 随堂答疑
		rl_question = (RelativeLayout) findViewById(R.id.rl_question);
		rl_question.setOnClickListener(this);
		// 下载
		rl_download = (RelativeLayout) findViewById(R.id.rl_download);
		rl_download.setOnClickListener(this);
		// 通知
		rl_notification = (RelativeLayout) findViewById(R.id.rl_notification);
		rl_notification.setOnClickListener(this);
		ll_login = (LinearLayout) findViewById(R.id.ll_login);
		ll_no_login = (LinearLayout) findViewById(R.id.ll_no_login);
		ll_user_info = (LinearLayout) findViewById(R.id.ll_user_info);
		//扫一扫
		ll_code = (LinearLayout) findViewById(R.id.ll_code);
		ll_code.setOnClickListener(this);
		//图书
		ll_book = (LinearLayout) findViewById(R.id.ll_book);
		ll_book.setOnClickListener(this);
		// With the flag "0", the homework tile is hidden and rl_question gets a zero height with
		// weight 0.8, so inside its LinearLayout parent it fills the space by weight; any other
		// value, such as "1", shows the tile and leaves rl_question's params as they are.
		if ("0".equals(isHaveHomework)) { // 作业隐藏
			rl_zuoye.setVisibility(View.GONE);
			LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(
	                ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.8f);
			rl_question.setLayoutParams(pp);
		}else {//作业显示
			rl_zuoye.setVisibility(View.VISIBLE);
		}
	
	}

	@Override
	public void onClick(View view) {
		// Dispatches on view id; some pairs, such as the two ranking tiles and the two download
		// tiles, open the same screen with the same extras.
		int v = view.getId();
		if (v == R.id.rl_personcenter_login) {
			Intent intent = new Intent(this, PersonMessageActivity.class);
			startActivity(intent);
		} else if(v == R.id.ll_user_info){
			Intent intent = new Intent(this, PersonMessageActivity.class);
			startActivity(intent);
		} else if (v == R.id.rl_list_login) {
			// The ranking screen is opened with rankType "questions" from both the logged-in and
			// logged-out list tiles.
			Intent intent = new Intent(this, RankingActivity.class);
			Bundle bd = new Bundle();
			bd.putString("rankType", "questions");
			intent.putExtras(bd);
			startActivity(intent);
		} else if (v == R.id.rl_list) {
			Intent intent = new Intent(this, RankingActivity.class);
			Bundle bd = new Bundle();
			bd.putString("rankType", "questions");
			intent.putExtras(bd);
			startActivity(intent);
		}else if (v == R.id.ll_code) {
			Intent intent = new Intent(this,CaptureActivity.class);
			startActivity(intent);
			
		} else if (v == R.id.rl_record) {
			Intent intent = new Intent(this, StudyRecordActivity.class);
			startActivity(intent);
		} else if (v == R.id.rl_note) {
			Intent intent = new Intent(this, NewWordTextActivity.class);
			startActivity(intent);
		} else if (v == R.id.rl_login) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else if (v == R.id.rl_register) {
			Intent intent = new Intent(this, GWRegisterActivity.class);
			startActivity(intent);
		} else if (v == R.id.rl_lexicon) {
			Intent intent = new Intent(this, MyWordsActivity.class);
			Bundle bd = new Bundle();
			bd.putString("color", "black");
			intent.putExtras(bd);
			startActivity(intent);
		} else if (v == R.id.rl_question) {
			Intent intent = new Intent(this, CataLogAcitivty.class);
			Bundle bd = new Bundle();
			// The user id comes from the application object that onResume assigned to app.
			bd.putString("userID", app.getUserId_2());
			intent.putExtras(bd);
			startActivity(intent);
		} else if (v == R.id.rl_download) {
			Intent intent = new Intent(this, MyDownloadActivity.class);
			startActivity(intent);
		} else if (v == R.id.rl_logindownload) {
			Intent intent = new Intent(this, MyDownloadActivity.class);
			startActivity(intent);
		} else if (v == R.id.rl_notification) {
			Intent intent = new Intent(this, StudentNoticeListActivity.class);
			startActivity(intent);
		} else if (v == R.id.ll_book) {

			// Logged-in users go to their own bookshelf screen; everyone else goes to the full
			// book list.
			if (Tools.isLogin(this)) {
		        Intent intent = new Intent(this, MyBookFragment.class);
                startActivity(intent);
			} else {
				Intent intent_allbooks = new Intent(this, AllBookActivity.class);
				startActivity(intent_allbooks);
			}
		}else if(v == R.id.rl_zuoye) {
			Intent intent = new Intent(this, UnFinishFragment.class);
			Bundle bd = new Bundle();
			bd.putString("type", "0");
			intent.putExtras(bd);
			startActivity(intent);
		}

	}
	

	/**
	 * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
	 * the first press always shows the toast.
	 */
	private long exitTime;
	
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Only the first key-down of a back press counts, so a held key that repeats does not
		 // trigger the exit. The method returns false for every key and does not call super.
		 if (keyCode == KeyEvent.KEYCODE_BACK
				 && event.getRepeatCount() == 0) {
			 ExitApp();
			 }
		 return false;
	 }

	
	 private void ExitApp() {
		 // Example: the first press at t=10000 gives 10000 - 0 > 2000, so the toast shows and
		 // exitTime becomes 10000; a second press at 11500 gives 1500, which is not above 2000, so
		 // the app exits; a press at 12500 instead would show the toast again.
		 if ((System.currentTimeMillis() - exitTime) > 2000) {
			 Toast.makeText(this, "再按一次退出程序",Toast.LENGTH_SHORT).show();
			 exitTime = System.currentTimeMillis();
		 } else {
			 BaseActivityManager.exit(this);
		 }
	 }

	/**
	 * Created during construction of the activity on the main thread, so handleMessage runs there
	 * and can touch iv_head_pic.
	 */
	Handler hd = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 0 is the download thread's signal that photo has been assigned; a null photo
			// leaves the current image in place.
			if (msg.what == 0) {
				if (photo != null)
					iv_head_pic.setImageBitmap(photo);
			}
		}
	};

	// 后台线程下载头像
	Runnable rb = new Runnable() {
		@Override
		public void run() {
			try {
				// An empty or malformed picture string makes the URL constructor throw
				// MalformedURLException, which is caught below, so no message is sent.
				URL url = new URL(picture);
				InputStream is = url.openStream();
				// BitmapFactory.decodeStream returns null when the stream cannot be decoded; the
				// handler's null check covers that case.
				photo = BitmapFactory.decodeStream(is);
				hd.sendEmptyMessage(0);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	};

}
