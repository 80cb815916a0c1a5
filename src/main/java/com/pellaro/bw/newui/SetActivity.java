/*
 * Settings screen that loads saved preferences into its rows when built, flips two on/off switches
 * that are written straight back to preferences, and opens sub-screens for font, homework reminder
 * and stage. Those sub-screens report back through onActivityResult by request code: 0 for font, 1
 * for reminder, 2 for stage. A new stage is shown at once and sent to the server through
 * CallService, and only a reply with status 100 stores the shown name. The update row checks
 * connectivity before building the update URL, and the quit button asks for confirmation before
 * clearing login data and closing the app's activities.
 */
package com.pellaro.bw.newui;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.manager.BaseActivityManager;
import com.pellaro.base.util.AlertUtil;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.person.activity.AboutUsActivity;
import com.pellaro.bw.person.activity.ChoiceMyStageActivity;
import com.pellaro.bw.person.activity.FontSetActivity;
import com.pellaro.bw.person.activity.RemindListActivity;
import com.pellaro.bw.update.CommonUtil;
import com.pellaro.bw.utils.AlarmManagerUtil;
import com.pellaro.bw.utils.SavePreferences;
import com.pellaro.bw.utils.Tools;

/**
 * @description:设置页面
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {

    private Button bt_quit;
    private RelativeLayout rl_update;
    private TextView rl_about_us;// 关于我们
    private RelativeLayout rl_remind;
    private RelativeLayout rl_mystage;
    private LinearLayout btn_cancel;
    private TextView tv_v;
    /**
     * Reused for each sub-screen launch in onClick; it holds only the most recently built intent.
     */
    private Intent intent;
    private String userId;
    private RelativeLayout rl_font_set;
    private TextView tv_font;
    private TextView tv_mystage;
    private TextView tv_time;
    /**
     * Mirror of the "only_wifi" preference: 0 draws icon_open and 1 draws iocn_guan, and onClick
     * keeps this field and the stored value in step.
     */
    private int type;
    /**
     * Read once in initControl; the value "0" (also the default when nothing is saved) hides the
     * homework reminder row.
     */
    private String isHaveHomework = "";
    /**
     * Mirror of the "EbbSwitch" preference with the same mapping as type: 0 draws icon_open and 1
     * draws iocn_guan.
     */
    private int EbbSwitch;
    private ImageView iv_EbbSwitch;
    private ImageView iv_only_wifi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookups made during the base
        // class's creation step can find their views.
        this.setContentView(R.layout.acitivity_set);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initControl() {
        isHaveHomework = PreferencesUtil.getPreferenceData(this, "isHaveHomework", "0");
        // Registering a listener, even a null one, marks the root view clickable, so taps on empty
        // areas stop at the root.
        this.findViewById(R.id.ll_root).setOnClickListener(null);
        rl_mystage = (RelativeLayout) this.findViewById(R.id.rl_mystage);
        rl_mystage.setOnClickListener(this);
        tv_mystage = (TextView) this.findViewById(R.id.tv_mystage);
        // Seeded from "userStageName", the value that successCallBack writes after the server
        // accepts a stage change.
        tv_mystage.setText(PreferencesUtil.getPreferenceData(this, "userStageName", ""));
        userId = PreferencesUtil.getPreferenceData(this, "userId", "");
        bt_quit = (Button) this.findViewById(R.id.bt_quit);
        bt_quit.setOnClickListener(this);
        btn_cancel = (LinearLayout) this.findViewById(R.id.ll_back);
        btn_cancel.setOnClickListener(this);
        rl_update = (RelativeLayout) this.findViewById(R.id.rl_update);
        rl_update.setOnClickListener(this);
        tv_v = (TextView) this.findViewById(R.id.tv_v);
        tv_v.setText(CommonUtil.getVerName(this));
        rl_about_us = (TextView) this.findViewById(R.id.rl_about_us);
        rl_about_us.setOnClickListener(this);
        rl_remind = (RelativeLayout) this.findViewById(R.id.rl_remind);
        rl_remind.setOnClickListener(this);
        rl_font_set = (RelativeLayout) this.findViewById(R.id.rl_font_set);
        rl_font_set.setOnClickListener(this);
        tv_time = (TextView) this.findViewById(R.id.tv_time);
        // With no saved value the default 0 applies, so the switch starts in the open state.
        type = PreferencesUtil.getPreferenceIntData(this, "only_wifi", 0);
        iv_only_wifi = (ImageView) this.findViewById(R.id.iv_only_wifi);
        iv_only_wifi.setOnClickListener(this);
        if (type == 0) {
            iv_only_wifi.setImageResource(R.drawable.icon_open);
        } else {
            iv_only_wifi.setImageResource(R.drawable.iocn_guan);
        }
        EbbSwitch = PreferencesUtil.getPreferenceIntData(this, "EbbSwitch", 0);
        iv_EbbSwitch = (ImageView) this.findViewById(R.id.iv_EbbSwitch);
        iv_EbbSwitch.setOnClickListener(this);

        if (EbbSwitch == 0) {
            iv_EbbSwitch.setImageResource(R.drawable.icon_open);
        } else {
            iv_EbbSwitch.setImageResource(R.drawable.iocn_guan);
        }
        tv_font = (TextView) this.findViewById(R.id.tv_font);
        // Font codes map 0 to 小, 1 to 中 and any other value (for example 2) to 大; onActivityResult
        // applies the same mapping to the result from FontSetActivity.
        int font = PreferencesUtil.getPreferenceIntData(SetActivity.this, "font", 0);
        if (font == 0) {
            tv_font.setText("小");
        } else if (1 == font) {
            tv_font.setText("中");
        } else {
            tv_font.setText("大");
        }

        if ("0".equals(isHaveHomework))
            rl_remind.setVisibility(View.GONE);
        else
            rl_remind.setVisibility(View.VISIBLE);

    }

    @Override
    public void onResume() {
        // Refreshing here means the reminder status label is correct again whenever the screen
        // comes back to the foreground.
        showTime();
        super.onResume();
    }

    /**
     * 判断网络是否可用
     * @return
     */
    private boolean hasNet() {
        ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // Returns false when there is no active network, otherwise whether that network reports
        // itself available.
        if (cwjManager.getActiveNetworkInfo() != null) {
            return cwjManager.getActiveNetworkInfo().isAvailable();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                this.finish();
                break;
            case R.id.iv_only_wifi:
                // Toggles between 0 and 1. Only the change to 1 shows the toast, which warns that
                // books downloaded after switching off will have no audio.
                if (1 == type) {
                    iv_only_wifi.setImageResource(R.drawable.icon_open);
                    type = 0;
                } else {
                    Tools.showToast(this, "关闭以后下载的书籍将无音频");
                    iv_only_wifi.setImageResource(R.drawable.iocn_guan);
                    type = 1;
                }
                // The icon and field are updated before the write, and any exception from the
                // write is printed and swallowed.
                try {
                    PreferencesUtil.setPreferenceIntData(this, "only_wifi", type);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
            case R.id.iv_EbbSwitch:
                // Only switching on (1 to 0) saves and then sends AlarmManagerUtil's repeat
                // broadcast; switching off (0 to 1) only saves the value.
                if (1 == EbbSwitch) {
                    iv_EbbSwitch.setImageResource(R.drawable.icon_open);
                    EbbSwitch = 0;
                    try {
                        PreferencesUtil.setPreferenceIntData(this, "EbbSwitch", EbbSwitch);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AlarmManagerUtil.sendUpdateBroadcastRepeat(this);
                } else {
                    iv_EbbSwitch.setImageResource(R.drawable.iocn_guan);
                    EbbSwitch = 1;
                    try {
                        PreferencesUtil.setPreferenceIntData(this, "EbbSwitch", EbbSwitch);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.rl_remind: // 作业提醒
                intent = new Intent(this, RemindListActivity.class);
                // Request code 1: onActivityResult answers it by calling showTime again.
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_mystage:
                intent = new Intent(this, ChoiceMyStageActivity.class);
                // Request code 2: onActivityResult reads the chosen stage from the returned
                // extras.
                startActivityForResult(intent, 2);
                break;
            case R.id.rl_about_us: // 关于我们
                intent = new Intent(this, AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_update:// 升级
                if (this.hasNet()) {
                    String choiceAddress = PreferencesUtil.getPreferenceData(this, "choice_adress", null);
                    // The URL is the http string resource, then the saved "choice_adress", then
                    // "/files/mobile/", then the updateVersion resource. For example, an address
                    // of "a.b" puts "a.b/files/mobile/" in the middle.
                    String url = getResources().getString(R.string.http) + choiceAddress + "/files/mobile/"
                            + getResources().getString(R.string.updateVersion);

                    CommonUtil.Update(this, url, true);
                } else {
                    AlertUtil.showToast(this, "暂无可用网络");
                }
                break;
            case R.id.rl_font_set:
                intent = new Intent(this, FontSetActivity.class);
                // Request code 0: onActivityResult relabels tv_font from the returned "font"
                // extra.
                startActivityForResult(intent, 0);
                break;
            case R.id.bt_quit: // 退出
                Dialog alertDialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("确定退出吗?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                // Password, userId, saved login name and update time are cleared
                                // first; an exception is printed but does not stop the shutdown
                                // steps that follow.
                                try {
                                    PreferencesUtil.deleteSaveInfo(SetActivity.this, "password");
                                    PreferencesUtil.deleteSaveInfo(SetActivity.this, "userId");
                                    SavePreferences.setLoginInfo(SetActivity.this, "");// 设置清空,清空保存的用户名
                                    SavePreferences.setUDate(SetActivity.this, "");// 设置清空，清空获取更新的时间
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // All tracked activities are finished and the base exit runs
                                // before the package's background processes are killed.
                                BaseActivityManager.finishAll();
                                BaseActivityManager.exit(SetActivity.this);
                                ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                                manager.killBackgroundProcesses(getPackageName());
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            // Cancel does nothing beyond the dialog's default dismissal.
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create();
                alertDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result, such as when the user backs out of the sub-screen, changes nothing for
        // any request code.
        if (data != null && requestCode == 0) {
            int font = data.getIntExtra("font", 0);
            if (font == 0) {
                tv_font.setText("小");
            } else if (font == 1) {
                tv_font.setText("中");
            } else {
                tv_font.setText("大");
            }
        } else if (data != null && requestCode == 1) {
            showTime();
        } else if (data != null && requestCode == 2) {
            // getExtras() is dereferenced without a check, so a stage result must carry an extras
            // bundle.
            String stageName = data.getExtras().getString("stageName");
            String stageSName = data.getExtras().getString("stageSName");
            String firstId = data.getExtras().getString("firstId");
            String secondId = data.getExtras().getString("secondId");
            tv_mystage.setText(stageName);
            // The label already shows the new name. The server reply arrives in successCallBack
            // under "updateUserStage", which persists that label text only on status 100.
            CallService.updateUserStage(this, baseHanlder, userId, firstId, secondId, true);
        }
    }

    public void showTime() {
        // Any non-empty "noticeData" counts as enabled (已开启), and an empty or missing value counts
        // as not enabled (未开启).
        String status = PreferencesUtil.getPreferenceData(this, "noticeData", "");
        if ("".equals(status)) {
            tv_time.setText("未开启");
        } else {
            tv_time.setText("已开启");
        }
    }

    @Override
    public void successCallBack(String method, int status, String data) {
        // Status 100 is treated as success, and the stage name is taken back from tv_mystage
        // rather than from the result intent. Any other status shows the returned data string as
        // the message.
        if (method.equals("updateUserStage")) {
            if (status == 100) {
                try {
                    PreferencesUtil.setPreferenceData(this, "userStageName", tv_mystage.getText().toString());
                    AlertUtil.showToast(this, "学段修改成功");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                AlertUtil.showToast(this, data);
            }
        }
    }

    @Override
    public void failCallBack(String method, String error) {
        // Every failed call, whatever its method, shows the error text as a toast.
        AlertUtil.showToast(this, error);
    }

}
