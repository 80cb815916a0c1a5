/*
 * Runs the personal centre screen. initControl binds each menu entry to onClick and requests the
 * user's profile through CallService, and the base class delivers the reply to successCallBack or
 * failCallBack. A successful profile reply fills in the email and loads the avatar through
 * FinalBitmap, from a URL joined from a string resource, the saved server address and the picture
 * path. The parsed PersonalInfo is kept so it can be passed to the message screen. The Network
 * flag records a failed request so the next onResume asks again, and every resume also refreshes
 * the reminder time text from preferences.
 */
package com.pellaro.bw.person.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.model.PersonalInfo;
import com.pellaro.bw.newui.CataLogAcitivty;
import com.pellaro.bw.newui.MyWordsActivity;
import com.pellaro.bw.newui.NewWordTextActivity;
import com.pellaro.bw.newui.MyDownloadActivity;
import com.pellaro.bw.newui.SetActivity;
import com.pellaro.bw.newui.StudyRecordActivity;
import com.pellaro.bw.newui.StudentNoticeListActivity;

import net.tsz.afinal.FinalBitmap;

/**
 * 个人中心
 */
public class PersonCenterActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_back;
    private TextView mytiku;
    private RelativeLayout rl_remind;
    private RelativeLayout person_Message;
    private TextView rl_set;
    private Intent intent;
    private TextView rl_study_record;
    private TextView rl_new_word;
    private TextView rl_my_word;
    private TextView rl_my_download;
    private ImageView iv_person_icon;
    private TextView tv_email;
    private PersonalInfo personalInfo = null;
    private MyApp app;
    private TextView rl_notice;
    private TextView tv_time;
    private FinalBitmap fb;
    /**
     * Set to 0 after a successful profile reply and to 1 after any failure; onResume re-requests
     * the profile only when it is 1.
     */
    private int Network = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs, so the views exist for anything the
        // base class does during creation.
        this.setContentView(R.layout.activity_person_center);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void successCallBack(String method, int status, String data) {
        // Only status 100 with the "personlInfo" method is handled; any other reply leaves the
        // screen and the Network flag unchanged.
        if (status == 100) {
            if ("personlInfo".equals(method)) {
                Network = 0;
                try {
                    // Parsing and the view updates share one try block, so any exception while
                    // reading the profile is printed and leaves the email and avatar as they were.
                    personalInfo = JSON.parseObject(data, PersonalInfo.class);
                    tv_email.setText(personalInfo.getUserEmail());
                    String choiceAddress = PreferencesUtil.getPreferenceData(this, "choice_adress", null);
                    // The three parts are joined with no separator added, so the resource value,
                    // the saved address and the picture path must already carry their own slashes.
                    String url = getResources().getString(R.string.http) + choiceAddress + personalInfo.getPrcture();
                    if (url == null || "".equals(url)) {
                        iv_person_icon.setImageResource(R.drawable.icon_person);
                    } else {
                        // The fallback image is configured before display, so a failed download
                        // shows the default person icon.
                        fb.configLoadfailImage(R.drawable.icon_person);
                        fb.display(iv_person_icon, url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void failCallBack(String method,String error) {
        // Any failure, whatever the method, marks the profile for a new request on the next resume
        // and shows the error text as a short toast.
        Network = 1;
        Toast.makeText(
                this,
                error,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void initControl() {
        app = (MyApp) getApplication();
        fb = FinalBitmap.create(this);
        rl_remind = (RelativeLayout) findViewById(R.id.rl_remind);
        rl_remind.setOnClickListener(this);
        person_Message = (RelativeLayout) findViewById(R.id.person_Message);
        person_Message.setOnClickListener(this);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        rl_set = (TextView) findViewById(R.id.rl_set);
        rl_set.setOnClickListener(this);
        rl_study_record = (TextView) findViewById(R.id.rl_study_record);
        rl_study_record.setOnClickListener(this);
        mytiku = (TextView) findViewById(R.id.tv_person_mytiku);
        mytiku.setOnClickListener(this);
        rl_new_word = (TextView) findViewById(R.id.rl_new_word);
        rl_new_word.setOnClickListener(this);
        rl_my_word = (TextView) findViewById(R.id.rl_my_word);
        rl_my_word.setOnClickListener(this);
        rl_my_download = (TextView) findViewById(R.id.rl_my_download);
        rl_my_download.setOnClickListener(this);

        rl_notice = (TextView) findViewById(R.id.rl_notice);
        rl_notice.setOnClickListener(this);

        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_time = (TextView) findViewById(R.id.tv_time);
        // The tag "personlInfo" is the method name that successCallBack checks to recognise this
        // reply.
        CallService.getPersonlInfo(this, baseHanlder, "personlInfo", app.getUserId_2(), true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_remind:
                intent = new Intent(this, RemindListActivity.class);
                // Unlike the other entries, this screen is started for a result, with request code
                // 0.
                startActivityForResult(intent, 0);
                break;
            case R.id.person_Message:
                intent = new Intent(this, PersonMessageActivity.class);
                // Passes the last loaded profile as JSON; before the first successful reply this
                // is still the initial null.
                intent.putExtra("personInfo", JSON.toJSONString(personalInfo));

                startActivity(intent);
                break;
            case R.id.rl_study_record:
                intent = new Intent(this, StudyRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_new_word:
                intent = new Intent(this, NewWordTextActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_my_word:
                intent = new Intent(this, MyWordsActivity.class);
                intent.putExtra("color", "black");
                startActivity(intent);
                break;
            case R.id.tv_person_mytiku:
                // putData and goToPage are inherited, and the user id goes into the bundle under
                // the key "userID".
                putData.putString("userID", app.getUserId_2());
                goToPage(CataLogAcitivty.class, putData, false);
                break;
            case R.id.rl_my_download:
                intent = new Intent(this, MyDownloadActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_notice:
                intent = new Intent(this, StudentNoticeListActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_set:
                intent = new Intent(this, SetActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    public void showTime() {
        String status = PreferencesUtil.getPreferenceData(this, "status", "");
        String time = PreferencesUtil.getPreferenceData(this, "time", "");
        // Reminders count as off when the saved status is empty or "false", which shows a
        // not-enabled label. Any other status shows the saved time, so status "true" with time
        // "08:00" shows 08:00.
        if (status.equals("") || status.equals("false")) {
            tv_time.setText("未开启");
        } else {
            tv_time.setText(time);
        }
    }

    @Override
    protected void onResume() {
        // Both the reminder text refresh and the profile retry run before the base onResume.
        showTime();
        if (Network == 1) {
            app = (MyApp) getApplication();
            CallService.getPersonlInfo(this, baseHanlder, "personlInfo", app.getUserId_2(), true);
        }
        super.onResume();
    }
}
