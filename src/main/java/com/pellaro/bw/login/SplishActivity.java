/*
 * Launch screen that tries to log in silently with credentials saved in preferences and, two
 * seconds after the reply, routes the user onward through mHandler. initControl either sends the
 * login or, without saved credentials, schedules the home screen. successCallBack parses the
 * reply, stores userId, sets up push and analytics, and chooses the handler message by userType.
 * Message 0 opens home; message 1 leads to the home, phone-completion or teacher screens, or to an
 * expiry dialog whose thread falls back to message 0. The login and register buttons cancel the
 * pending home jump.
 */
package com.pellaro.bw.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.util.AlertUtil;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.newui.CompeletePhoneActivity;
import com.pellaro.bw.newui.HomeNewUiActivity;
import com.pellaro.bw.teacher.activity.TeacherSelectActivity;
import com.pellaro.bw.utils.AlarmManagerUtil;
import com.pellaro.bw.utils.JPushUtils;
import com.pellaro.bw.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplishActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to 0 after any server response and to 1 after a failed request.
     */
    private int Network = 0;
    private RelativeLayout welcome;
    private ImageView iv_loadingicon;
    private ImageView imageView2;
    private String userType = "";
    private MyApp app;
    private Dialog dialog;
    private Context context;
    /**
     * Read from preferences in the handler; 0, which is also the default, means the repeating
     * update broadcast gets scheduled.
     */
    private int EbbSwitch;
    /**
     * 未完善用户本人手机号
     */
    String phoneNum = "";
    private int applyJoinClass;
    private Button btn_login;
    private ImageView iv_image;
    private Button btn_reg;
    private LinearLayout ll_bottom;

    /**
     * Created with the activity on the main thread, so every message runs on the UI thread,
     * including the one sent from the dialog thread. What 0 always opens home; what 1 is sent only
     * by successCallBack, for userType "0" or "5".
     */
    Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    Intent intent = new Intent(getBaseContext(),
                            HomeNewUiActivity.class);
                    startActivity(intent);
                    finish();
                }
                    break;
                case 1: {
                    // A userType "0" login arrives with no obj; the next screen depends on whether
                    // the login reply carried a phone number.
                    if ("0".equals(userType)) {
                        AlertUtil.showToast(SplishActivity.this, "登录成功");
                        EbbSwitch = PreferencesUtil.getPreferenceIntData(
                                context, "EbbSwitch", 0);
                        if (EbbSwitch == 0) {
                            AlarmManagerUtil.sendUpdateBroadcastRepeat(context);
                        }
                        Intent _intent = new Intent();
                        if (phoneNum != null && !"".equals(phoneNum)) {
//										手机号存在
                            _intent.setClass(getBaseContext(),
                                    HomeNewUiActivity.class);

                        } else {
                            _intent.setClass(getBaseContext(),
                                    CompeletePhoneActivity.class);
                        }
                        startActivity(_intent);
                        finish();

                    } else {
                        // Only the userType "5" path reaches here, and it always sets obj to the
                        // reply's integer "result": 1 opens teacher selection, any other value
                        // shows the expiry dialog.
                        if ((int) msg.obj == 1) {

                            AlertUtil.showToast(SplishActivity.this, "登录成功");

                            Intent _intent = new Intent(getBaseContext(), TeacherSelectActivity.class);


                            // Push is set up here with no class ids or stage, unlike the userType
                            // "0" path in successCallBack.
                            JPushUtils.init(SplishActivity.this, null, null, null);
                            startActivity(_intent);
                            finish();

                        } else {
                            ShowDialog();
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_welcome);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initControl() {
        app = (MyApp) getApplication();
        context = this;
        // A school login (loginType "1") keeps its student number under "userNum".
        String username = PreferencesUtil.getPreferenceData(this,
                "0".equals(PreferencesUtil.getPreferenceData(this, "loginType", "0")) ? "username" : "userNum", null);
        String password = PreferencesUtil.getPreferenceData(this,
                "password", null);
        String userId = PreferencesUtil.getPreferenceData(this, "userId",
                null);
        userType = PreferencesUtil.getPreferenceData(this, "userType",
                null);
        String schoolId = PreferencesUtil.getPreferenceData(this, "schoolId", "");
        MyApp app = (MyApp) getApplication();
        app.setUserId(userId);
        // Auto-login needs both a saved user name and a saved password; otherwise home opens after
        // 2000 ms, unless a button tap removes that message first.
        if (username != null && password != null) {
            String loginType = PreferencesUtil.getPreferenceData(this, "loginType", "0");
            // loginType "0" sends an empty school id; any other type sends the saved schoolId,
            // which defaults to empty.
            if ("0".equals(loginType)) {
                CallService.doLogingw(this, username, password, baseHanlder, true, "");
            } else {
                CallService.doLogingw(this, username, password, baseHanlder, true, schoolId);
            }
        } else {
            mHandler.sendEmptyMessageDelayed(0, 2000);
        }
        iv_loadingicon = (ImageView) findViewById(R.id.iv_loadingicon);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_reg = (Button) findViewById(R.id.btn_reg);
        btn_reg.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        // The bottom login/register bar is shown only when the ChangxiVersion string resource is
        // exactly "1".
        if (getResources().getString(R.string.ChangxiVersion).equals("1")) {
            ll_bottom.setVisibility(View.VISIBLE);
        } else {
            ll_bottom.setVisibility(View.GONE);
        }
        setImg();
    }

    /**
     * 设置图片
     */
    private void setImg() {
        // 按当前版本选择欢迎页图片
        if (Tools.getVersion(SplishActivity.this) == 1) {
            Tools.setImg(iv_loadingicon, R.drawable.one_2);
            Tools.setImg(imageView2, R.drawable.ic_welcome_title_new);
        } else {
            // Same loading icon as the version 1 branch; only the title image changes.
            Tools.setImg(iv_loadingicon, R.drawable.one_2);
            Tools.setImg(imageView2, R.drawable.ic_welcome_title_new_gw);

        }
    }

    @Override
    public void successCallBack(String method, int status, String data) {
        // Status 100 is the only success; any other status stores userId "-1" and opens home at
        // once, with no 2 s wait.
        if (status == 100) {
            Network = 0;
            JSONObject obj;
            try {
                obj = new JSONObject(data);
                // phoneNum is optional: when it is absent it stays "", which sends a userType "0"
                // login to CompeletePhoneActivity. userId, userType and classids are required; a
                // missing one throws JSONException, which is caught below.
                if (obj.has("phoneNum")) {
                    phoneNum = obj.getString("phoneNum");
                }

                String userId = obj.getString("userId");

                //友盟
                MobclickAgent.onProfileSignIn(userId);

                try {
                    PreferencesUtil.setPreferenceData(this, "userId",
                            userId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                userType = obj.getString("userType");

                JSONArray classids = obj.getJSONArray("classids");
                String userStage = null;
                // Only userType "0" registers push with its class ids and optional userStage; a
                // missing or JSON-null stage is passed as null.
                if ("0".equals(userType)) {
                    if (!obj.isNull("userStage")) {
                        userStage = obj.getString("userStage");
                    }
                    JPushUtils.init(this, classids, null, userStage);
                }
                app.setmPath(Environment.getExternalStorageDirectory().toString());
                // Routing after 2000 ms: "5" sends what 1 carrying the result code, "0" sends what
                // 1 alone, and any other type sends what 0 for home.
                if ("5".equals(userType)) {
                    int result = obj.getInt("result");

                    Message msg = new Message();
                    msg.obj = result;
                    msg.what = 1;
                    mHandler.sendMessageDelayed(msg, 2000);
                } else {
                    if ("0".equals(userType)) {
                        mHandler.sendEmptyMessageDelayed(1, 2000);
                    } else {
                        mHandler.sendEmptyMessageDelayed(0, 2000);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                PreferencesUtil.setPreferenceData(this, "userId", "-1");
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            Network = 0;
            Intent intent = new Intent(getBaseContext(), HomeNewUiActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void failCallBack(String method, String error) {
        // Opens home as well, but this activity is not finished here.
        Network = 1;
        Intent intent = new Intent(getBaseContext(), HomeNewUiActivity.class);
        startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        // Cancels only the pending auto-jump to home (what 0), so a tap during the 2 s wait is not
        // overridden; a pending what 1 still fires.
        mHandler.removeMessages(0);
        switch (v.getId()) {
            case R.id.btn_login:
                Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_reg:
                // Register keeps this screen on the back stack, while login finishes it.
                Intent intent1 = new Intent(getBaseContext(), SelectSchoolActivity.class);
                intent1.putExtra("first", "first");
                startActivity(intent1);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void ShowDialog() {
        LinearLayout lin = (LinearLayout) getLayoutInflater().inflate(
                R.layout.pop_toast, null);
        TextView textView = (TextView) lin.findViewById(R.id.tv_text);
        textView.setText("系统授权已过期");
        dialog = new Dialog(SplishActivity.this, R.style.dialog_style_nobackground);
        dialog.setContentView(lin);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lParams = window
                .getAttributes();
        window.setGravity(Gravity.CENTER);
        // Moves the toast 20% of the screen height below centre; on a screen 1920 pixels tall, y
        // becomes 384.
        lParams.y = (int) (getScreenHeight() * 0.2);
        window.setAttributes(lParams);
        dialog.show();
        // A background thread closes the dialog after 2000 ms and then sends what 0, so an expired
        // authorization still ends on the home screen.
        new thread().start();
    }

    private int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Sleeps 2000 ms off the UI thread, then dismisses the dialog and posts what 0 to mHandler; if
     * interrupted during the sleep it exits without dismissing or navigating.
     */
    class thread extends Thread {
        public void run() {
            super.run();
            try {
                sleep(2000);
                dialog.dismiss();
                mHandler.sendEmptyMessage(0);
            } catch (InterruptedException e) {

            }
        }

    }

}
