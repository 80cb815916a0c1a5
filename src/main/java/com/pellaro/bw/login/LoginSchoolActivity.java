/*
 * Signs a user in against a chosen school. The school comes from a picker activity or from saved
 * preferences, and the number and password come from two text fields. doLogin sends them through
 * CallService, and the overridden successCallBack and failCallBack handle the reply. On success
 * the user's profile is stored in preferences and the user is routed to a home, phone-completion
 * or teacher screen. The username, password and schoolId fields are shared between doLogin and
 * successCallBack, so the values saved are the ones that were sent. Text watchers and focus
 * listeners keep the clear icons and the login button's enabled state in step with the two fields.
 */
package com.pellaro.bw.login;

import android.app.Activity;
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginSchoolActivity extends BaseActivity implements android.view.View.OnClickListener,View.OnFocusChangeListener,View.OnTouchListener
{
    private final String CHOICE_ADRESS="choice_adress";
    /**
     * True while the password is shown as plain text; each img_eyes tap flips it and picks the
     * input type and icon from it.
     */
    private boolean eyeFlag = false;//眼睛标记
    /**
     * Parses the SchoolInfo JSON string that the school picker returns in its "data" extra.
     */
    private Gson gs = new Gson();
    private ImageView img_cleanname,img_cleanpassword;
    private EditText et_username,et_password;
    private Button btn_login;
    private LinearLayout ll_choiceSchools;

    /**
     * Gate for doLogin: login is refused until this is non-empty. It is filled from the saved
     * schoolName preference in showView or from the picker result in onActivityResult.
     */
    private String schoolName;
    private TextView tv_changeLogin,tv_search_school,tv_find_password,tv_register;
    private ImageView img_eyes,img_clean_server;
    private ImageView imageView2;
    private RelativeLayout ll_parent;

    private RelativeLayout rl_sever;

    private LinearLayout ll_logn;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // setContentView runs before super.onCreate, so the layout's views already exist if
        // BaseActivity's onCreate looks them up.
        setContentView(R.layout.activity_user_login);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    // 布局初始化
    private LinearLayout ll_close;

    @Override
    public void initControl()
    {
        ll_close = (LinearLayout) findViewById(R.id.ll_close);
        ll_close.setOnClickListener(this);
        tv_changeLogin=(TextView) findViewById(R.id.tv_changeLogin);
        tv_changeLogin.setOnClickListener(this);
        imageView2 = (ImageView) findViewById(R.id.imageView2);

        sc_allcontent = (LinearLayout) findViewById(R.id.sc_allcontent);

        ll_choiceSchools=(LinearLayout) findViewById(R.id.ll_choiceSchools);
        ll_choiceSchools.setVisibility(View.VISIBLE);
        ll_choiceSchools.setOnClickListener(this);
        tv_search_school=(TextView) findViewById(R.id.tv_search_school);

        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        // Starts disabled; CustomTextWatcher enables it only when both fields hold non-blank text.
        btn_login.setEnabled(false);
        ll_logn = (LinearLayout) findViewById(R.id.ll_logn);
        // Touching either container runs onTouch, which hides the soft keyboard.
        ll_logn.setOnTouchListener(this);
        ll_parent = (RelativeLayout) findViewById(R.id.ll_parent);
        ll_parent.setOnTouchListener(this);


        rl_sever = (RelativeLayout) findViewById(R.id.rl_sever);

        //清除账号（手机号）
        img_cleanname=(ImageView) findViewById(R.id.img_cleanname);
        img_cleanname.setOnClickListener(this);
        //清除密码
        img_cleanpassword=(ImageView) findViewById(R.id.img_cleanpassword);
        img_cleanpassword.setOnClickListener(this);

        //眼睛
        img_eyes=(ImageView) findViewById(R.id.img_eyes);
        img_eyes.setOnClickListener(this);
        img_clean_server = (ImageView)findViewById(R.id.img_clean_server);
        img_clean_server.setOnClickListener(this);
        //找回密码
        tv_find_password = (TextView)findViewById(R.id.tv_find_password);
        tv_find_password.setOnClickListener(this);
        //注册
        tv_register = (TextView)findViewById(R.id.tv_register);
        tv_register.setOnClickListener(this);
        et_username = (EditText) findViewById(R.id.et_username);
        et_username.setHint("请输入学号");
        et_password = (EditText) findViewById(R.id.et_password);
        // The watchers are attached before showView fills the fields, so restoring saved text also
        // runs afterTextChanged and can enable btn_login.
        et_username.addTextChangedListener(new CustomTextWatcher(et_username));
        et_password.addTextChangedListener(new CustomTextWatcher(et_password));
        et_username.setOnFocusChangeListener(this);
        et_password.setOnFocusChangeListener(this);
        PreferencesUtil.getPreferenceData(LoginSchoolActivity.this, CHOICE_ADRESS,null);
        if (password != null)
        {
            et_password.setText(password);
            img_cleanpassword.setVisibility(View.GONE);
        }
        // setImg and showView run last because they use the views looked up above.
        setImg();
        showView();

    }
    private void setImg(){
        // The same Tools.getVersion check also decides which picker and which register screen
        // onClick opens.
        if(Tools.getVersion(LoginSchoolActivity.this)==1){
            Tools.setImg(imageView2,R.drawable.ic_welcome_title_new );
        }else {
            Tools.setImg(imageView2,R.drawable.ic_welcome_title_new_gw );
        }

    }
    private LinearLayout sc_allcontent;

    private void showView(){
        PreferencesUtil.getPreferenceData(LoginSchoolActivity.this, "choice_school",null);
        // Restores the last school name; when it is present it satisfies doLogin's school check
        // without opening the picker.
        schoolName=PreferencesUtil.getPreferenceData(LoginSchoolActivity.this, "schoolName",null);
        if (schoolName!=null && !"".equals(schoolName)){
            tv_search_school.setText(schoolName);

        }
        // The default is "", so userNum is never null here and the field is always set, to an
        // empty string on first run.
        String userNum= PreferencesUtil.getPreferenceData(LoginSchoolActivity.this, "userNum", "");
        if(userNum!=null){
            et_username.setText(userNum);
            et_username.setSelection(userNum.length());
            // Hidden after setText because the watcher that setText triggers has just shown the
            // icon for non-empty text.
            img_cleanname.setVisibility(View.GONE);
        }
        // A local variable, separate from the password field that doLogin sets; it only refills
        // the text box.
        String password = PreferencesUtil.getPreferenceData(LoginSchoolActivity.this, "password",null);
        if (password != null)
        {
            et_password.setText(password);
            img_cleanpassword.setVisibility(View.GONE);
        }

    }
    /**
     * Dispatches by view id; every click listener registered in initControl ends up here.
     */
    @Override
        public void onClick(View v)
        {
            switch(v.getId())
            {
                case R.id.ll_close:
                    this.finish();
                    break;
                case R.id.img_eyes:
                    // Switches between plain-text and masked input, and swaps the icon so it
                    // matches the current state.
                    if(!eyeFlag){
                        eyeFlag = true;
                        et_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        img_eyes.setBackgroundResource(R.drawable.icon_login_eyes_green);
                    }else{
                        eyeFlag = false;
                        et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        img_eyes.setBackgroundResource(R.drawable.icon_login_eyes);
                    }
                    break;
                case R.id.btn_login:
                    // 隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    doLogin();
                    break;
                case R.id.ll_choiceSchools:
                    Intent intent_choiceS;
                    // Version 1 opens ChoiceSchoolActivity and any other version opens
                    // ChoiceLoingAreaActivity. The result comes back to onActivityResult, which
                    // does not check the request code.
                    if(Tools.getVersion(LoginSchoolActivity.this)==1){
                         intent_choiceS=new Intent(LoginSchoolActivity.this, ChoiceSchoolActivity.class);
                    }else{
                         intent_choiceS=new Intent(LoginSchoolActivity.this, ChoiceLoingAreaActivity.class);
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
                case R.id.tv_changeLogin:
                    // Opens LoginActivity and finishes, so pressing back does not return to this
                    // screen.
                    Intent intent = new Intent(LoginSchoolActivity.this, LoginActivity.class);
                    startActivity(intent);
                    this.finish();
                    break;
                case R.id.tv_find_password:
                    Intent intent2 = new Intent();
                    intent2.setClass(LoginSchoolActivity.this, FindPasswordNewActivity.class);
                    // The typed number is passed on as phoneNum only when isMobile accepts it; a
                    // student number opens the screen with no extra.
                    if(et_username.getText().toString() != null && !"".equals(et_username.getText().toString()) && isMobile(et_username.getText().toString())){
                        intent2.putExtra("phoneNum", et_username.getText().toString());
                    }
                    startActivity(intent2);
                    break;
                case R.id.tv_register:
                    // Both register screens get the same "first" extra; only the target class
                    // depends on the version.
                    if(Tools.getVersion(LoginSchoolActivity.this)==1){
                        Intent registIntent = new Intent(getBaseContext(),
                                SelectSchoolActivity.class);
                        registIntent.putExtra("first","first");
                        startActivity(registIntent);
                    }else{
                        Intent registIntent = new Intent(getBaseContext(),
                                GWRegisterActivity.class);
                        registIntent.putExtra("first","first");
                        startActivity(registIntent);
                    }
                    break;
            }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Any RESULT_OK with data is treated as a picker result, and its "data" extra must be
            // a SchoolInfo JSON string.
            if (resultCode == Activity.RESULT_OK && data!=null){
                SchoolInfo schoolInfo = gs.fromJson(data.getStringExtra("data"), SchoolInfo.class);
                tv_search_school.setText(schoolInfo.getSchoolName());
                schoolInfo.getIpAddr();
                // schoolId is written to preferences because doLogin reads it back from there
                // rather than from this field; schoolName is kept in memory only.
                schoolId = schoolInfo.getSchoolId();
                schoolName = schoolInfo.getSchoolName();
                try {
                    PreferencesUtil.setPreferenceData(this, "schoolId", schoolId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Handles the login reply. Status 100 stores the profile and routes by userType, and 102
         * shows the server's message. Any other status does nothing.
         */
        @Override
        public void successCallBack(String method,int status,String data){
            if (100 == status){
                // These defaults stand if parsing stops early: userType 0, classids null, phoneNum
                // empty and picture empty.
                int userType = 0;
                JSONArray classids = null;
                String userId;
                String userStage = null;
                String userStageName = null;
                int result=-1;
                String picture = "";
                String isHaveHomework = "0";
                String phoneNum = "";
                // Every key is read and saved inside one try. A missing required key (userId,
                // userType, classids or userName) throws and skips all the saves after it, but the
                // routing below still runs with the default values.
                try {
                    Log.e("aa", data);
                    JSONObject obj = new JSONObject(data);
                    userId = obj.getString("userId");
                    userType = obj.getInt("userType");
                    if(obj.has("phoneNum")){
                        phoneNum = obj.getString("phoneNum");
                    }
                    classids = obj.getJSONArray("classids");//班级id
                    if(obj.has("prcture")){
                        picture = obj.getString("prcture");
                    }
                    if(obj.has("userStageName")){
                        userStageName = obj.getString("userStageName");
                    }
                    if(obj.has("isHaveHomework")){
                        isHaveHomework = obj.getString("isHaveHomework");
                    }
                    String userName = obj.getString("userName");
                    // userStage is read only for userType 0, and result only for userType 5.
                    if(userType == 0 && obj.has("userStage")){
                        userStage = obj.getString("userStage");
                    }
                    if (5 == userType) {
                        result = obj.getInt("result");
                        Log.e("result",result+"");
                    }
                    // The user id and external storage path go on the application object as well
                    // as into preferences.
                    MyApp app = (MyApp) getApplication();
                    app.setUserId(userId);
                    app.setmPath(Environment.getExternalStorageDirectory().toString());

                    PreferencesUtil.setPreferenceData(LoginSchoolActivity.this,"isHaveHomework",isHaveHomework);
                    PreferencesUtil.setPreferenceData(LoginSchoolActivity.this,"userId",userId);
                    // Stores the class ids as a comma list: [12,34] prints as "[12,34]", and
                    // stripping the brackets leaves "12,34".
                    PreferencesUtil.setPreferenceData(LoginSchoolActivity.this,"classid",classids.toString().replaceAll("\\[|\\]", ""));
                    PreferencesUtil.setPreferenceData(LoginSchoolActivity.this, "phoneNum", phoneNum);
                    // password and username are the trimmed values doLogin sent; saving userNum
                    // lets showView refill the number next time.
                    PreferencesUtil.setPreferenceData(LoginSchoolActivity.this, "password", password);
                    PreferencesUtil.setPreferenceData(LoginSchoolActivity.this, "userName", userName);
                    PreferencesUtil.setPreferenceData(LoginSchoolActivity.this, "schoolId", schoolId);
                    PreferencesUtil.setPreferenceData(LoginSchoolActivity.this, "userNum", username);
                    PreferencesUtil.setPreferenceData(LoginSchoolActivity.this, "picture", picture);//头像
                    PreferencesUtil.setPreferenceData(LoginSchoolActivity.this, "userStage", userStage);
                    PreferencesUtil.setPreferenceData(LoginSchoolActivity.this, "userStageName", userStageName);
                    PreferencesUtil.setPreferenceData(LoginSchoolActivity.this, "userType", userType+"");
                    // Reads only_wifi and writes it back, so the key holds 0 after the first login
                    // if it was never set.
                    int type= PreferencesUtil.getPreferenceIntData(LoginSchoolActivity.this, "only_wifi",0);
                    PreferencesUtil.setPreferenceIntData(LoginSchoolActivity.this, "only_wifi", type);
                    if (userType == 0) {
                        obj.getInt("applyJoinClass");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if(userType == 0 || 5 == userType){
                    // EbbSwitch follows the same read-and-store pattern. When it is 0, a repeating
                    // update broadcast is scheduled.
                    int EbbSwitch =PreferencesUtil.getPreferenceIntData(LoginSchoolActivity.this,"EbbSwitch",0);
                    try {
                        PreferencesUtil.setPreferenceData(LoginSchoolActivity.this, "loginType", "1");
                        PreferencesUtil.setPreferenceIntData(LoginSchoolActivity.this, "EbbSwitch",EbbSwitch);//保存升级的状态
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (EbbSwitch == 0){
                        AlarmManagerUtil.sendUpdateBroadcastRepeat(this);
                    }
                    // Push setup receives the class ids and stage parsed above, and either one may
                    // be null.
                    JPushUtils.init(this, classids, null,userStage);
                    Intent intent = new Intent();
                    // An empty phoneNum, including when the key was absent, sends the user to
                    // CompeletePhoneActivity instead of HomeNewUiActivity.
                    if(phoneNum!= null && !"".equals(phoneNum)){
                        intent.setClass(getBaseContext(), HomeNewUiActivity.class);
                        startActivity(intent);
                    }else{
                        intent.setClass(getBaseContext(),CompeletePhoneActivity.class);
                        startActivity(intent);
                    }
                    // Finishing removes the login screen, so pressing back does not return to it.
                    this.finish();
                }else{
                    Log.e("result",result+"");
                    // result==1 opens TeacherSelectActivity after push setup with no classes or
                    // stage. Any other value shows the two-second dialog and stays on this screen.
                    if(result==1){
                        JPushUtils.init(this, null, null,null);
                        Intent intent = new Intent(getBaseContext(),
                                TeacherSelectActivity.class);
                        startActivity(intent);
                        this.finish();
                    }else{
                        ShowDialog();
                    }
                }
            }  else if (102 == status) {
                try {
                    // The reply's msg is shown as a toast. Clearing the password afterwards makes
                    // the watcher disable btn_login.
                    JSONObject jsonObj = new JSONObject(data);
                    Tools.showToast(LoginSchoolActivity.this, jsonObj.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                et_password.setText("");

            }
        }

        @Override
        public void failCallBack(String method,String error){
            // The error string is shown as is, and the fields keep their text.
            AlertUtil.showToast(LoginSchoolActivity.this,error);
        }

        @Override
        public void onDestroy()
        {
            super.onDestroy();

        }
        /**
         * Set by doLogin just before the request and read by successCallBack, so they hold the
         * values that were sent.
         */
        private String username;
        private String password;
        private String schoolId;
        private void doLogin(){
            username = et_username.getText().toString().trim();
            password = et_password.getText().toString().trim();
            // Checks run in order: school, then username, then password. For example, with a
            // school chosen, username "" and any password, only the username toast appears.
            if (schoolName !=null && !"".equals(schoolName)) {
                if (!"".equals(username) && !"".equals(password)) {
                    // Read from preferences, where onActivityResult or an earlier successful login
                    // wrote it; it is "" if it was never set.
                    schoolId = PreferencesUtil.getPreferenceData(LoginSchoolActivity.this,"schoolId","");
                    CallService.doLogingw(LoginSchoolActivity.this, username,password,baseHanlder,true,schoolId);
                } else {
                    if ("".equals(username)) {
                        AlertUtil.showToast(LoginSchoolActivity.this,"请输入用户名!");
                    } else if ("".equals(password)) {
                        AlertUtil.showToast(LoginSchoolActivity.this,"请输入密码!");
                    }
                }
            }else {
                AlertUtil.showToast(LoginSchoolActivity.this,"请选择学校");
            }

        }

        /**
         * Holds the last dialog shown so the timer thread can dismiss it.
         */
        private Dialog dialog;
        //显示系统授权已过期的提示
        private void ShowDialog(){
            LinearLayout lin = (LinearLayout) getLayoutInflater().inflate(R.layout.pop_toast, null);
            TextView tv=(TextView) lin.findViewById(R.id.tv_text);
            tv.setText("系统授权已过期");
            dialog = new Dialog(LoginSchoolActivity.this, R.style.dialog_style_nobackground);
            dialog.setContentView(lin);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lParams = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            // Moves the centred dialog by 20% of the screen height; on a 1920-pixel screen y is
            // 384.
            lParams.y = (int) (getScreenHeight() * .2);
            window.setAttributes(lParams);
            dialog.show();
            // A new background thread waits two seconds and then dismisses the dialog.
            thread t = new thread();
            t.start();
        }
        private int getScreenHeight() {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            return dm.heightPixels;
        }
        /**
         * One instance is started per ShowDialog call. When it wakes, it dismisses whichever
         * dialog the field refers to at that moment.
         */
        class thread extends Thread {

            @Override
            public void run() {
                super.run();
                try {
                    sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        }

        /**
         * One watcher per field. mEditText's id picks the branch, and both branches recompute the
         * button state from both fields.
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
                int id = mEditText.getId();


                switch (id) {
                    case R.id.et_username:
                        // The text is trimmed, so a field holding only spaces counts as empty and
                        // hides the clear icon.
                        if(!"".equals(et_username.getText().toString().trim()))
                        {
                            img_cleanname.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            img_cleanname.setVisibility(View.GONE);
                        }
                        // Example: username "s1" with password "   " leaves btn_login disabled.
                        if(!"".equals(et_username.getText().toString().trim())
                                && !"".equals(et_password.getText().toString().trim())){
                            btn_login.setEnabled(true);
                        }else{
                            btn_login.setEnabled(false);
                        }

                        break;
                    case R.id.et_password:
                        if(!"".equals(et_password.getText().toString().trim()))
                        {
                            img_cleanpassword.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            img_cleanpassword.setVisibility(View.GONE);
                        }
                        if(!"".equals(et_username.getText().toString().trim())
                                && !"".equals(et_password.getText().toString().trim())){
                            btn_login.setEnabled(true);
                        }else{
                            btn_login.setEnabled(false);
                        }

                        break;
                }
            }
        }
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            TextView view = (TextView) v;
            //OnFocus 获得焦点 true
            if (hasFocus) {

                // Focus alone decides icon visibility, whatever the content: the focused field's
                // clear icon shows and the other field's icon hides.
                switch (v.getId()) {


                    case R.id.et_username:

                        img_cleanname.setVisibility(  View.VISIBLE);
                        img_cleanpassword.setVisibility(View.GONE);
                        break;
                    case R.id.et_password:
                        img_cleanname.setVisibility(  View.GONE);
                        img_cleanpassword.setVisibility(View.VISIBLE);
                    default:
                        break;
                }
            } else {
                // Losing focus reverses this and shows the other field's clear icon.
                switch (v.getId()) {
                    case R.id.et_username:
                        img_cleanname.setVisibility(  View.GONE);
                        img_cleanpassword.setVisibility(View.VISIBLE);
                        break;
                    case R.id.et_password:
                        img_cleanname.setVisibility(  View.VISIBLE);
                        img_cleanpassword.setVisibility(View.GONE);
                    default:
                        break;
                }
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // Returning false leaves the touch unconsumed, so normal touch handling continues
            // after the keyboard is hidden.
            return false;
        }


        /**
         * Accepts exactly 11 digits that start with 1 and have a second digit from 3 to 9.
         * "13812345678" matches; "12812345678" and "1381234567" do not.
         */
        public static boolean isMobile(String str) {
            Pattern p = null;
            Matcher m = null;
            boolean b = false;
            p = Pattern
                    .compile("^[1][3-9][0-9]{9}$"); // 验证手机号
            m = p.matcher(str);
            b = m.matches();
            return b;
        }

}
