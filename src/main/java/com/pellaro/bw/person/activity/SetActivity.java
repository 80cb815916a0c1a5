/*
 * Settings screen fragment that shows stored preferences and lets the user change them.
 * initControl reads saved values (stage name, user id, the only_wifi and EbbSwitch flags, font
 * size) and sets labels and toggle icons from them. onClick flips toggles and writes them back,
 * opens sub-screens for a result, starts an update check or confirms logout. onActivityResult
 * refreshes the matching label by request code, and a stage change goes both to the host activity
 * through FragUpdateStage and to the server, whose success reply in successCallBack stores the new
 * stage name. The host activity must implement FragUpdateStage, which onAttach enforces.
 */
package com.pellaro.bw.person.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellaro.base.activity.BaseFragment;
import com.pellaro.base.manager.BaseActivityManager;
import com.pellaro.base.util.AlertUtil;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.update.CommonUtil;
import com.pellaro.bw.utils.AlarmManagerUtil;
import com.pellaro.bw.utils.SavePreferences;
import com.pellaro.bw.utils.Tools;

public class SetActivity extends BaseFragment implements View.OnClickListener {
	private LinearLayout btn_cancel;
	private Intent intent;// 页面跳转意图
	private TextView tv_time;// 笔记提醒
	private ImageView iv_only_wifi;// WiFi提醒
	/**
	 * Mirror of the stored only_wifi flag: 0 draws icon_open, 1 draws iocn_guan.
	 */
	private int type = 0;
	private Button bt_quit;// 注销
	private RelativeLayout rl_remind;// 提醒
	private TextView rl_about_us;// 关于我们
	private RelativeLayout rl_help_center;// 帮助中心
	private RelativeLayout rl_update;// 更新
	private TextView tv_v;// 版本号
	private TextView tv_font;// 字体大小
	private RelativeLayout rl_font_set;// 字体设置
	/**
	 * Read once in initControl and sent with stage updates.
	 */
	private String userId;// id
	private RelativeLayout rl_mystage;// 我的学段
	private TextView tv_mystage;// 我的学段(显示)
	private ImageView iv_EbbSwitch;
	/**
	 * Mirror of the stored EbbSwitch flag, with the same 0/1 icon mapping as type.
	 */
	private int EbbSwitch;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.acitivity_set, container, false);
		return view;
	}

	@Override
	public void initControl() {
		// Setting a click listener, even a null one, makes the root clickable, so it consumes
		// touches that would otherwise reach views beneath this fragment.
		getView().findViewById(R.id.ll_root).setOnClickListener(null);//防止事件穿透
		rl_mystage = (RelativeLayout) getView().findViewById(R.id.rl_mystage);
		rl_mystage.setOnClickListener(this);

		tv_mystage = (TextView) getView().findViewById(R.id.tv_mystage);
		tv_mystage.setText(PreferencesUtil.getPreferenceData(
				getActivity(), "userStageName", ""));
		userId = PreferencesUtil.getPreferenceData(
				getActivity(), "userId", "");

		bt_quit = (Button) getView().findViewById(R.id.bt_quit);
		bt_quit.setOnClickListener(this);
		btn_cancel = (LinearLayout) getView().findViewById(R.id.ll_back);
		btn_cancel.setOnClickListener(this);

		rl_update = (RelativeLayout) getView().findViewById(R.id.rl_update);
		rl_update.setOnClickListener(this);
		tv_v = (TextView) getView().findViewById(R.id.tv_v);
		tv_v.setText(CommonUtil
				.getVerName(getActivity()));// 版本号

		rl_about_us = (TextView) getView().findViewById(R.id.rl_about_us);
		rl_about_us.setOnClickListener(this);
		rl_remind = (RelativeLayout) getView().findViewById(R.id.rl_remind);
		rl_remind.setOnClickListener(this);
		rl_font_set = (RelativeLayout) getView().findViewById(R.id.rl_font_set);
		rl_font_set.setOnClickListener(this);

		tv_time = (TextView) getView().findViewById(R.id.tv_time);// 提醒设置
		// Defaults to 0 when nothing is stored.
		type = PreferencesUtil.getPreferenceIntData(
				getActivity(), "only_wifi", 0);
		iv_only_wifi = (ImageView) getView().findViewById(R.id.iv_only_wifi);
		iv_only_wifi.setOnClickListener(this);
		if (type == 0) {
			iv_only_wifi.setImageResource(R.drawable.icon_open);
		} else {
			iv_only_wifi.setImageResource(R.drawable.iocn_guan);
		}

		EbbSwitch = PreferencesUtil.getPreferenceIntData(
				getActivity(), "EbbSwitch", 0);
		iv_EbbSwitch = (ImageView) getView().findViewById(R.id.iv_EbbSwitch);
		iv_EbbSwitch.setOnClickListener(this);
		if (EbbSwitch == 0) {
			iv_EbbSwitch.setImageResource(R.drawable.icon_open);
		} else {
			iv_EbbSwitch.setImageResource(R.drawable.iocn_guan);
		}

		tv_font = (TextView) getView().findViewById(R.id.tv_font);
		// 0 shows 小, 1 shows 中 and any other value 大; onActivityResult uses the same mapping.
		int font = PreferencesUtil.getPreferenceIntData(
				getActivity(), "font", 0);
		if (font == 0) {
			tv_font.setText("小");
		} else if (1 == font) {
			tv_font.setText("中");
		} else {
			tv_font.setText("大");
		}
	}

	@Override
	public void onResume() {
		// Refreshed on each resume so the reminder label reflects changes made on other screens.
		showTime();
		super.onResume();
	}

	/** 判断网络连接* */
	private boolean hasNet() {
		// Returns false when there is no active network, otherwise whether that network is
		// available.
		ConnectivityManager cwjManager = (ConnectivityManager) getActivity()
				.getSystemService(getActivity().CONNECTIVITY_SERVICE);
		if (cwjManager.getActiveNetworkInfo() != null) {
			return cwjManager.getActiveNetworkInfo().isAvailable();
		}
		return false;
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_only_wifi:
			// Flips between 0 and 1, and only switching to 1 shows the warning toast; the new
			// value is saved either way, and a save failure only prints its trace while the icon
			// stays changed.
			if (1 == type) {
				iv_only_wifi.setImageResource(R.drawable.icon_open);
				type = 0;
			} else {
				Tools.showToast(getActivity(), "关闭以后下载的书籍将无音频");
				iv_only_wifi.setImageResource(R.drawable.iocn_guan);
				type = 1;
			}
			try {
				PreferencesUtil.setPreferenceIntData(
						getActivity(), "only_wifi",
						type);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.iv_EbbSwitch:
			// Only turning the switch to 0 calls sendUpdateBroadcastRepeat; switching to 1 just
			// saves the flag.
			if (1 == EbbSwitch) {
				iv_EbbSwitch.setImageResource(R.drawable.icon_open);
				EbbSwitch = 0;
				try {
					PreferencesUtil.setPreferenceIntData(
							getActivity(), "EbbSwitch",
							EbbSwitch);
				} catch (Exception e) {
					e.printStackTrace();
				}
				AlarmManagerUtil.sendUpdateBroadcastRepeat(getActivity());// 开启定时发送任务
			} else {
				iv_EbbSwitch.setImageResource(R.drawable.iocn_guan);
				EbbSwitch = 1;
				try {
					PreferencesUtil.setPreferenceIntData(
							getActivity(), "EbbSwitch",
							EbbSwitch);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.rl_remind:// 笔记提醒
			intent = new Intent(getActivity(),RemindListActivity.class);
			// Request codes 0, 1 and 2 (font, reminder, stage) are what onActivityResult
			// dispatches on.
			startActivityForResult(intent, 1);
			break;
		case R.id.rl_mystage:// 我的学段
			intent = new Intent(getActivity(),ChoiceMyStageActivity.class);
			startActivityForResult(intent, 2);
			break;
		case R.id.rl_about_us:// 关于我们
			intent = new Intent(getActivity(),AboutUsActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_update:// 更新版本
			if (hasNet()) {
				String choiceAddress = PreferencesUtil
						.getPreferenceData(getActivity(), "choice_adress",
								null);
				// The update URL is R.string.http, then the stored choice_adress, then
				// /files/mobile/, then R.string.updateVersion.
				String url = getResources().getString(R.string.http)
						+ choiceAddress + "/files/mobile/"
						+ getResources().getString(R.string.updateVersion);// 升级文件
				CommonUtil.Update(getActivity(), url, true);
			} else {
				AlertUtil.showToast(getActivity(), "暂无可用网络");
			}
			break;
		case R.id.rl_font_set:// 字体设置
			intent = new Intent(getActivity(),FontSetActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.bt_quit:// 注销
			// Logout asks for confirmation first; the negative button only closes the dialog.
			Dialog alertDialog = new AlertDialog.Builder(getActivity())
					.setTitle("提示")
					.setMessage("确定退出吗?")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									try {
										// The stored credentials and sync date are cleared inside
										// one try, so a failure skips the remaining clears but not
										// the exit below.
										PreferencesUtil.deleteSaveInfo(getActivity(),
												"password");// 清除密码
										PreferencesUtil.deleteSaveInfo(getActivity(),
												"userId");
										SavePreferences.setLoginInfo(
												getActivity(), "");
										SavePreferences.setUDate(getActivity(),
												"");// 清除同步日期
									} catch (Exception e) {
										e.printStackTrace();
									}
									// Finishes every activity the manager tracks, exits through
									// BaseActivityManager and then asks the system to kill this
									// package's background processes.
									BaseActivityManager.finishAll();
									BaseActivityManager.exit(getActivity()
											.getApplicationContext());
									ActivityManager am = (ActivityManager) getActivity()
											.getSystemService(
													getActivity().ACTIVITY_SERVICE);
									am.killBackgroundProcesses(getActivity()
											.getPackageName());
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();// 创建对话框
			alertDialog.show();

			break;
		}
	}

	// 跳转页面的一些回调值
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked: any returned Intent is acted on, and a null one is ignored
		// for every request code.
		if ((data != null) && (requestCode == 0)) {
			int font = data.getIntExtra("font", 0);
			if (font == 0) {
				tv_font.setText("小");
			} else if (font == 1) {
				tv_font.setText("中");
			} else {
				tv_font.setText("大");
			}
		} else if ((data != null) && (requestCode == 1)) {
			showTime();
		} else if ((data != null) && (requestCode == 2)) {
			String stageName = data.getExtras().getString("stageName");// 学段名字
			String stageSName = data.getExtras().getString("stageSName");
			String firstId = data.getExtras().getString("firstId");
			String secondId = data.getExtras().getString("secondId");
			// The label and the host are updated before the server replies; the stored
			// userStageName changes only in successCallBack.
			tv_mystage.setText(stageName);
			mListener.updateStage(stageName);
			CallService.updateUserStage( // 更改学段的接口
					getActivity(), baseHanlder, userId, firstId, secondId,true);
		}
	}

	public void showTime() {
		// Any non-empty noticeData shows 已开启, and an empty or missing one shows 未开启.
		String bookStatus= PreferencesUtil.getPreferenceData(getActivity(), "noticeData", "");
		if("".equals(bookStatus))
		{
			tv_time.setText("未开启");
		}
		else
		{
			tv_time.setText("已开启");
		}
	}

	@Override
	public void successCallBack(String method, int statusCode, String res) {
		if (method.equals("updateUserStage")) {
			if (statusCode == 100) {
				try {
					// Saves the label text, which onActivityResult set to the chosen stage name
					// just before sending the request.
					PreferencesUtil.setPreferenceData(
							getActivity(), "userStageName", tv_mystage
									.getText().toString());
					AlertUtil.showToast(getActivity(), "学段修改成功");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				AlertUtil.showToast(getActivity(), res);
			}
		}
	}
	
	/**
	 * Callback the host activity implements to receive the newly chosen stage name.
	 */
	public interface FragUpdateStage {
		void updateStage(String stageName);
	}
	FragUpdateStage  mListener;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Casting here makes a host without FragUpdateStage fail at attach time rather than at
			// the first stage change.
			mListener = (FragUpdateStage) activity;
		} catch (Exception e) {
			throw new ClassCastException(activity.toString() + " must implement FragUpdateStage");
		}
	}

	@Override
	public void failCallBack(String method, String reason) {
		AlertUtil.showToast(getActivity(), reason);
	}

}
