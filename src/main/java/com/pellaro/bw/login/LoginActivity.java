/*
 * Runs the username and password sign-in screen. The login button is enabled only while both
 * fields hold non-blank text, clear icons follow focus and typing, and the saved school, username
 * and password are reloaded from preferences on every resume. A school must first be picked in a
 * child screen, whose JSON result is stored as the address that doLogin requires before it passes
 * the credentials to CallService. successCallBack handles a JSON reply: it stores the profile in
 * preferences and MyApp, then routes by userType and phone number or shows a timed dialog. Errors
 * only produce a toast.
 */
package com.pellaro.bw.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.manager.BaseActivityManager;
import com.pellaro.base.util.AlertUtil;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.model.SchoolInfo;
import com.pellaro.bw.newui.CompeletePhoneActivity;
import com.pellaro.bw.newui.GWRegisterActivity;
import com.pellaro.bw.newui.HomeNewUiActivity;
import com.pellaro.bw.teacher.activity.TeacherSelectActivity;
import com.pellaro.bw.utils.AlarmManagerUtil;
import com.pellaro.bw.utils.JPushUtils;
import com.pellaro.bw.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener, View.OnTouchListener {
    private Button btn_login;
    private TextView tv_changeLogin;
    private EditText et_username;
    private EditText et_password;
    private RelativeLayout rl_sever;
    private LinearLayout ll_choiceSchools;
    private TextView tv_search_school;
    private TextView tv_find_password;
    private RelativeLayout ll_parent;
    private ImageView img_cleanname;
    private ImageView img_cleanpassword;
    private ImageView img_eyes;
    private TextView tv_register;
    /**
     * Trimmed field text captured by doLogin; successCallBack saves exactly these values, so they
     * must be set before the request is sent.
     */
    private String username;
    private String password;
    private String serverIp;
    private LinearLayout ll_close;
    private LinearLayout ll_logn;
    private ImageView img_clean_server;
    /**
     * Holds the most recent expiry dialog so the timer thread can dismiss it.
     */
    private Dialog dialog;
    /**
     * Preference key for the chosen school's address; doLogin will not send a request while the
     * stored value is empty.
     */
    private final String CHOICE_ADRESS = "choice_adress";
    /**
     * True while the password is shown as plain text; flipped on each img_eyes click.
     */
    private boolean eyeFlag = false;
    private Gson gs = new Gson();
    private ImageView iv_loginlogo;
    private LinearLayout sc_allcontent;
    /**
     * Extras of the launching intent, re-read in onResume; a jumpTag key stops successCallBack
     * from opening a next screen.
     */
    private Bundle bundle = null;
    private ImageView imageView2;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_login);
        super.onCreate(savedInstanceState);
        BaseActivityManager.addFlowActivity(this);
    }

    /**
     * Binds views and listeners. The login button starts disabled, and only CustomTextWatcher
     * enables it, once both fields are non-blank; touching ll_logn or ll_parent hides the keyboard
     * through onTouch.
     */
    @Override
    public void initControl() {
        tv_changeLogin = (TextView) findViewById(R.id.tv_changeLogin);
        tv_changeLogin.setOnClickListener(this);
        ll_close = (LinearLayout) findViewById(R.id.ll_close);
        ll_close.setOnClickListener(this);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        sc_allcontent = (LinearLayout) findViewById(R.id.sc_allcontent);
        ll_choiceSchools = (LinearLayout) findViewById(R.id.ll_choiceSchools);
        ll_choiceSchools.setOnClickListener(this);
        tv_search_school = (TextView) findViewById(R.id.tv_search_school);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        btn_login.setEnabled(false);
        ll_logn = (LinearLayout) findViewById(R.id.ll_logn);
        ll_logn.setOnTouchListener(this);
        ll_parent = (RelativeLayout) findViewById(R.id.ll_parent);
        ll_parent.setOnTouchListener(this);
        rl_sever = (RelativeLayout) findViewById(R.id.rl_sever);
        iv_loginlogo = (ImageView) findViewById(R.id.iv_loginlogo);
        img_cleanname = (ImageView) findViewById(R.id.img_cleanname);
        img_cleanname.setOnClickListener(this);
        img_cleanpassword = (ImageView) findViewById(R.id.img_cleanpassword);
        img_cleanpassword.setOnClickListener(this);
        img_eyes = (ImageView) findViewById(R.id.img_eyes);
        img_eyes.setOnClickListener(this);
        img_clean_server = (ImageView) findViewById(R.id.img_clean_server);
        img_clean_server.setOnClickListener(this);
        tv_find_password = (TextView) findViewById(R.id.tv_find_password);
        tv_find_password.setOnClickListener(this);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_register.setOnClickListener(this);
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        // Each watcher keeps its own field, so afterTextChanged can tell which one changed.
        et_username.addTextChangedListener(new CustomTextWatcher(et_username));
        et_password.addTextChangedListener(new CustomTextWatcher(et_password));
        et_username.setOnFocusChangeListener(this);
        et_password.setOnFocusChangeListener(this);

        String adress = PreferencesUtil.getPreferenceData(this, CHOICE_ADRESS,
                null);
        if (password != null) {
            et_password.setText(password);
            img_cleanpassword.setVisibility(View.GONE);
        }
        setImg();
    }

    /**
     * Picks images by Tools.getVersion: for 1 the school picker row is shown, otherwise it is
     * hidden and a different title image is used; the logo is the same in both cases.
     */
    private void setImg() {
        if (Tools.getVersion(this) == 1) {
            Tools.setImg(iv_loginlogo, R.drawable.ic_logo);
            Tools.setImg(imageView2, R.drawable.ic_welcome_title_new);
            ll_choiceSchools.setVisibility(View.VISIBLE);
        } else {
            Tools.setImg(iv_loginlogo, R.drawable.ic_logo);
            Tools.setImg(imageView2, R.drawable.ic_welcome_title_new_gw);
            ll_choiceSchools.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on every return to the screen, so credentials saved by an earlier successful login
     * appear without recreating the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        bundle = getIntent().getExtras();
        String choiceschool = PreferencesUtil.getPreferenceData(this,
                "choice_school", null);
        // An empty or missing stored school name leaves the layout's default text in place.
        if (choiceschool != null && !"".equals(choiceschool)) {
            tv_search_school.setText(choiceschool);
        }
        String username = PreferencesUtil.getPreferenceData(this, "username", null);
        if (username != null) {
            et_username.setText(username);
            // Places the cursor after the restored text instead of at the start.
            et_username.setSelection(username.length());
            // setText has just fired CustomTextWatcher, which shows the icon for non-blank text;
            // hiding it here overrides that until focus or typing brings it back.
            img_cleanname.setVisibility(View.GONE);
        }
        String password = PreferencesUtil.getPreferenceData(this, "password", null);
        if (password != null) {
            et_password.setText(password);
            img_cleanpassword.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_close:
                finish();
                break;
            case R.id.img_eyes:
                // Switches between visible-password input and masked password input and swaps the
                // icon to match, so the flag and the field always agree.
                if (eyeFlag == false) {
                    eyeFlag = true;
                    et_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    img_eyes.setBackgroundResource(R.drawable.icon_login_eyes_green);
                } else {
                    eyeFlag = false;
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    img_eyes.setBackgroundResource(R.drawable.icon_login_eyes);
                }
                break;
            case R.id.btn_login:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                doLogin();
                break;
            case R.id.ll_choiceSchools:
                Intent intent_choiceS;
                // Both pickers use request code 0; onActivityResult does not check the code and
                // reads a SchoolInfo JSON string from the data extra of either.
                if (Tools.getVersion(this) == 1) {
                    intent_choiceS = new Intent(this, ChoiceSchoolActivity.class);
                } else {
                    intent_choiceS = new Intent(this, ChoiceLoingAreaActivity.class);
                }
                startActivityForResult(intent_choiceS, 0);
                break;
            case R.id.img_cleanname:
                et_username.setText("");
                img_cleanname.setVisibility(View.GONE);
                break;
            case R.id.img_cleanpassword:
                et_password.setText("");
                img_cleanpassword.setVisibility(View.GONE);
                break;
            case R.id.tv_changeLogin: {
                // Opens LoginSchoolActivity and finishes this screen, so pressing back does not
                // return here.
                Intent intent = new Intent(this, LoginSchoolActivity.class);
                startActivity(intent);
                finish();
                break;
            }
            case R.id.tv_find_password:
                Intent intent2 = new Intent();
                intent2.setClass(this, FindPasswordNewActivity.class);
                // The phone number is passed on only when the username is a mobile number as
                // defined by isMobile; any other text opens the reset screen without it.
                if (et_username.getText().toString() != null && !"".equals(et_username.getText().toString())) {
                    if (isMobile(et_username.getText().toString())) {
                        intent2.putExtra("phoneNum", et_username.getText().toString());
                    }
                }
                startActivity(intent2);
                break;
            case R.id.tv_register:
                // Both registration targets get the extra first=first; only the destination
                // differs by Tools.getVersion.
                if (Tools.getVersion(this) == 1) {
                    Intent intent = new Intent(getBaseContext(),
                            SelectSchoolActivity.class);
                    intent.putExtra("first", "first");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getBaseContext(),
                            GWRegisterActivity.class);
                    intent.putExtra("first", "first");
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles only RESULT_OK with data. The school name is shown at once, and id, address and name
     * are saved, so doLogin's address check passes and onResume shows the same name later.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && null != data) {
            SchoolInfo info = gs.fromJson(data.getStringExtra("data"),
                    SchoolInfo.class);
            tv_search_school.setText(info.getSchoolName());
            String ipAddr = info.getIpAddr();
            String schoolId = info.getSchoolId();
            // An exception while saving is printed and swallowed; the name already set on screen
            // stays.
            try {
                PreferencesUtil.setPreferenceData(LoginActivity.this, "schoolId",
                        schoolId);
                PreferencesUtil.setPreferenceData(LoginActivity.this, CHOICE_ADRESS,
                        ipAddr);
                PreferencesUtil.setPreferenceData(LoginActivity.this, "choice_school",
                        info.getSchoolName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts only on status 100 and 102; any other status is ignored. For 100 it parses and stores
     * the reply, then routes: userType 0 or 5 goes on to the home or phone-completion screen, and
     * other types are decided by result, TeacherSelectActivity when it is 1 or the expiry dialog
     * otherwise.
     */
    @Override
    public void successCallBack(String method, int status, String data) {
        if (100 == status) {
            // Defaults stand when a key is absent: optional strings stay empty, userStage and
            // userStageName stay null, and result stays -1 unless userType is 5.
            int userType = 0;
            JSONArray classids = null;

            String userStage = null;
            String userStageName = null;
            int result = -1;
            String userName = "";
            String picture = "";
            String schoolId = "";
            String phoneNum = "";
            String payPassword = "";
            String isHaveHomework = "0";
            try {
                JSONObject obj = new JSONObject(data);
                // userId, userType and classids are read with strict getters. If one is missing,
                // the exception skips all saving below, but routing still runs with what was read
                // so far, so userType stays 0 and classids null if they were not reached.
                String userId = obj.getString("userId");

                MobclickAgent.onProfileSignIn(userId);
                userType = obj.getInt("userType");
                classids = obj.getJSONArray("classids");
                if (obj.has("payPassword"))
                    payPassword = obj.getString("payPassword");
                if (obj.has("phoneNum"))
                    phoneNum = obj.getString("phoneNum");
                // The reply key is spelled prcture; its value is stored under picture.
                if (obj.has("prcture"))
                    picture = obj.getString("prcture");
                if (obj.has("schoolId"))
                    schoolId = obj.getString("schoolId");
                if (obj.has("userStageName"))
                    userStageName = obj.getString("userStageName");
                if (obj.has("userName"))
                    userName = obj.getString("userName");
                if (obj.has("isHaveHomework"))
                    isHaveHomework = obj.getString("isHaveHomework");

                // userStage is taken only for userType 0 and stays null for every other type.
                if (userType == 0) {
                    if (obj.has("userStage"))
                        userStage = obj.getString("userStage");
                }

                // result is read only for userType 5; for other types it keeps -1.
                if (5 == userType) {
                    result = obj.getInt("result");
                    Log.e("result", result + "");
                }

                MyApp app = (MyApp) getApplication();
                app.setUserId(userId);
                app.setmPath(Environment.getExternalStorageDirectory().toString());
                // The pay password is kept per user under userId plus _payPassword, e.g.
                // u1_payPassword for userId u1.
                PreferencesUtil.setPreferenceData(LoginActivity.this, userId
                        + "_payPassword", payPassword);
                PreferencesUtil.setPreferenceData(LoginActivity.this, "isHaveHomework", isHaveHomework);
                PreferencesUtil.setPreferenceData(LoginActivity.this, "schoolId",
                        schoolId);
                PreferencesUtil.setPreferenceData(LoginActivity.this, "userId", userId);
                // Stores the array's JSON text with brackets removed: [12,15] becomes 12,15, while
                // string ids keep their quotes, so ["a","b"] becomes "a","b".
                PreferencesUtil.setPreferenceData(LoginActivity.this, "classid",
                        classids.toString().replaceAll("\\[|\\]", ""));

                PreferencesUtil.setPreferenceData(LoginActivity.this, "phoneNum",
                        phoneNum);

                // 保存用户名密码
                PreferencesUtil.setPreferenceData(LoginActivity.this, "username",
                        username);
                PreferencesUtil.setPreferenceData(LoginActivity.this, "password",
                        password);

                PreferencesUtil.setPreferenceData(LoginActivity.this, "userName",
                        userName);
                PreferencesUtil.setPreferenceData(LoginActivity.this, "picture", picture);
                PreferencesUtil.setPreferenceData(LoginActivity.this, "userStage",
                        userStage);
                PreferencesUtil.setPreferenceData(LoginActivity.this, "userStageName",
                        userStageName);
                PreferencesUtil.setPreferenceData(LoginActivity.this, "userType", userType + "");
                PreferencesUtil.setPreferenceIntData(this, "only_wifi", 0);// 取消仅wifi的设置
                if (userType == 0) {
                    int applyJoinClass = obj.getInt("applyJoinClass");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (5 == userType || 0 == userType) {
                // EbbSwitch defaults to 0 and is written back unchanged, so a missing value
                // becomes an explicit 0; only while it is 0 is the repeating broadcast scheduled.
                int EbbSwitch = PreferencesUtil.getPreferenceIntData(LoginActivity.this, "EbbSwitch", 0);
                try {
                    PreferencesUtil.setPreferenceData(LoginActivity.this, "loginType", "0");
                    PreferencesUtil.setPreferenceIntData(LoginActivity.this, "EbbSwitch", EbbSwitch);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (EbbSwitch == 0) AlarmManagerUtil.sendUpdateBroadcastRepeat(this);
                Intent intent = new Intent();
                // classids is still null here if parsing failed before it was read.
                JPushUtils.init(LoginActivity.this, classids, null, userStage);
                // With a jumpTag extra no screen is started and the activity just finishes,
                // returning to whatever opened it.
                if (bundle == null || bundle.containsKey("jumpTag") == false) {
                    // A missing or empty phone number sends the user to CompeletePhoneActivity
                    // instead of HomeNewUiActivity.
                    if (phoneNum != null && !"".equals(phoneNum)) {
                        intent.setClass(getBaseContext(), HomeNewUiActivity.class);
                        startActivity(intent);
                    } else {
                        intent.setClass(getBaseContext(), CompeletePhoneActivity.class);
                        startActivity(intent);
                    }
                }

                finish();
            } else {
                Log.e("result", result + "");
                if (result == 1) {
                    // This path calls JPushUtils.init with no class ids or stage.
                    JPushUtils.init(LoginActivity.this, null, null, null);
                    Intent intent = new Intent(getBaseContext(), TeacherSelectActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    ShowDialog();
                }
            }
        } else if (102 == status) {
            // Shows the reply's msg text; if the JSON cannot be parsed no toast appears, but the
            // password is still cleared.
            try {
                JSONObject jsonObj = new JSONObject(data);
                Tools.showToast(this, jsonObj.getString("msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Clearing fires CustomTextWatcher, which disables the login button until a password
            // is typed again; the username stays.
            et_password.setText("");
        }

    }

    /**
     * Shows the error text as given; fields and stored values are left unchanged.
     */
    @Override
    public void failCallBack(String method, String error) {
        AlertUtil.showToast(LoginActivity.this, error);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Checks run in order: school address, then username, then password, and the first failure
     * shows one toast and returns. For example, with no school chosen and both fields blank, only
     * the select-school toast appears. The trimmed values are kept in the username and password
     * fields for successCallBack.
     */
    private void doLogin() {
        username = et_username.getText().toString().trim();
        password = et_password.getText().toString().trim();
        String choiceAddress = PreferencesUtil.getPreferenceData(this,
                CHOICE_ADRESS, "");
        if (choiceAddress == null || "".equals(choiceAddress)) {
            AlertUtil.showToast(this, "请选择学校");
            return;
        }
        if ("".equals(username) || "".equals(password)) {
            if ("".equals(username)) {
                AlertUtil.showToast(this, "请输入用户名!");
                return;
            } else if ("".equals(password)) {
                AlertUtil.showToast(this, "请输入密码!");
                return;
            }
        }

        // baseHanlder and the remaining arguments are passed to CallService unchanged.
        CallService.doLogingw(LoginActivity.this, username, password,
                baseHanlder, true, "");
    }

    /**
     * Shows a borderless dialog with the expiry message, centred and then shifted by a fifth of
     * the screen height through lParams.y, e.g. 384 px on a 1920 px tall screen. A new thread
     * closes it after two seconds, and touching outside closes it sooner.
     */
    private void ShowDialog() {
        LinearLayout lin = (LinearLayout) this.getLayoutInflater().inflate(R.layout.pop_toast, null);
        TextView tv_text = (TextView) lin.findViewById(R.id.tv_text);
        tv_text.setText("系统授权已过期");
        dialog = new Dialog(LoginActivity.this, R.style.dialog_style_nobackground);
        dialog.setContentView(lin);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lParams.y = (int) (getScreenHeight() * 0.2);
        window.setAttributes(lParams);
        dialog.show();

        // Each call makes a new dialog and thread; a thread dismisses whichever dialog the field
        // holds when it wakes.
        thread th = new thread();
        th.start();
    }

    /**
     * Sleeps 2000 ms, then dismisses dialog; an interrupt cuts the wait short, and the dialog is
     * still dismissed.
     */
    class thread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            dialog.dismiss();
        }
    }

    /**
     * Reads the default display's metrics and returns its height in pixels.
     */
    private int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Keeps one clear icon visible: the focused field's icon shows and the other hides, and a
     * field losing focus passes the icon to the other field. Whether a field holds text is not
     * checked here.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        TextView view = (TextView) v;
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.et_username:
                    img_cleanname.setVisibility(View.VISIBLE);
                    img_cleanpassword.setVisibility(View.GONE);
                    break;
                case R.id.et_password:
                    img_cleanname.setVisibility(View.GONE);
                    img_cleanpassword.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            switch (v.getId()) {
                case R.id.et_username:
                    img_cleanname.setVisibility(View.GONE);
                    img_cleanpassword.setVisibility(View.VISIBLE);
                    break;
                case R.id.et_password:
                    img_cleanname.setVisibility(View.VISIBLE);
                    img_cleanpassword.setVisibility(View.GONE);
                    break;
            }
        }

    }

    /**
     * Hides the keyboard on any touch of the background containers; returning false lets the event
     * still reach normal handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        return false;
    }

    /**
     * Only afterTextChanged does work. It shows the edited field's clear icon when that field's
     * trimmed text is non-blank, and enables the login button only when both trimmed fields are
     * non-blank; a password of just spaces keeps it disabled.
     */
    private class CustomTextWatcher implements TextWatcher {
        private EditText mEditText;

        public CustomTextWatcher(EditText e) {
            mEditText = e;
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        public void afterTextChanged(Editable s) {
            // Dispatches on the bound field's id, so one class serves both fields.
            int id = mEditText.getId();
            switch (id) {
                case R.id.et_username:
                    if (!"".equals(et_username.getText().toString().trim())) {
                        img_cleanname.setVisibility(View.VISIBLE);
                    } else {
                        img_cleanname.setVisibility(View.GONE);
                    }
                    if (!"".equals(et_username.getText().toString().trim())
                            && !"".equals(et_password.getText().toString()
                            .trim())) {
                        btn_login.setEnabled(true);
                    } else {
                        btn_login.setEnabled(false);
                    }
                    break;
                case R.id.et_password:
                    if (!"".equals(et_password.getText().toString().trim())) {
                        img_cleanpassword.setVisibility(View.VISIBLE);
                    } else {
                        img_cleanpassword.setVisibility(View.GONE);
                    }
                    if (!"".equals(et_username.getText().toString().trim())
                            && !"".equals(et_password.getText().toString()
                            .trim())) {
                        btn_login.setEnabled(true);
                    } else {
                        btn_login.setEnabled(false);
                    }
                    break;

                default:
                    break;
            }

        }
    }

    /**
     * 判断是否为手机号
     */
    public static boolean isMobile(String phone) {
        // Matches exactly 11 digits: a 1, then a digit from 3 to 9, then nine more. "13912345678"
        // passes, while "12912345678" and any 10- or 12-digit string fail. The pattern is compiled
        // on every call.
        Pattern p = Pattern.compile("^[1][3-9][0-9]{9}$");
        Matcher m = p.matcher(phone);
        return m.matches();
    }
}
