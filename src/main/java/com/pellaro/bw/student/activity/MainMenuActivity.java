/*
 * Hosts the student main screen as five tabs in a TabHost, each tab backed by its own activity,
 * with a RadioGroup serving as the visible tab bar. onCreate registers the activity with
 * BaseActivityManager, starts an update check, builds the tabs and picks the starting tab from the
 * intent extras. After that, onCheckedChanged maps each radio button to a tab tag. The RadioGroup
 * is held in a static field so that the static setRadioButtonSelct can check a button without an
 * instance, which works only after onCreate has assigned it. onDestroy unregisters the activity
 * again.
 */
package com.pellaro.bw.student.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.pellaro.base.manager.BaseActivityManager;
import com.pellaro.bw.R;
import com.pellaro.bw.person.activity.PersonCenterActivity;
import com.pellaro.bw.readskyland.activity.ReadSkyLandActivity;
import com.pellaro.bw.recitewoedl.activity.ReciteWordsAcitvity;
import com.pellaro.bw.update.CommonUtil;

public class MainMenuActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener {
    private static RadioGroup group;
    private TabHost mHost;
    /**
     * Read from the nested "key" bundle, and stays null when that bundle is absent.
     */
    private String str;
    /**
     * Starting tab index from the "TYPE" extra, 0 when missing; the values 0 to 3 pick HOME,
     * STUDY, REPEAT and READ.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BaseActivityManager.addActivity(this);
        Bundle bundle = this.getIntent().getBundleExtra("key");
        if (bundle != null) {
            str = bundle.getString("key");
        }
        // Forwarded only to the HOME tab's intent, defaulting to 0.
        int applyJoinClass = this.getIntent().getIntExtra("applyJoinClass", 0);
        type = this.getIntent().getIntExtra("TYPE", 0);
        // 更新信息
        CommonUtil.Update(this,
                getResources().getString(R.string.updateServer) + getResources().getString(R.string.updateVersion),
                false);
        // The tag strings added here must match the ones used in onCheckedChanged and in the
        // selection code below, or setCurrentTabByTag finds no tab.
        mHost = getTabHost();
        // 手动添加相应的选项卡实例到TabHost
        Intent intent = new Intent(this, StudentSelectBookActivity.class);// 主页
        intent.putExtra("applyJoinClass", applyJoinClass);
        mHost.addTab(mHost.newTabSpec("HOME").setIndicator("HOME").setContent(intent));
        mHost.addTab(mHost.newTabSpec("STUDY").setIndicator("STUDY")
            .setContent(new Intent(this, TeachMatrielStudyActivity.class)));// 学习
        mHost.addTab(mHost.newTabSpec("REPEAT").setIndicator("REPEAT")
            .setContent(new Intent(this, ReciteWordsAcitvity.class)));// 背诵
        mHost.addTab(mHost.newTabSpec("READ").setIndicator("READ")
            .setContent(new Intent(this, ReadSkyLandActivity.class)));// 阅读
        mHost.addTab(mHost.newTabSpec("PERSONAL").setIndicator("PERSONAL")
            .setContent(new Intent(this, PersonCenterActivity.class)));// 我的
        group = (RadioGroup) findViewById(R.id.main_radio);
        group.setOnCheckedChangeListener(this);

        // This choice survives only when type is outside 0 to 3, because the type branches below
        // set the tab again; with the default type 0 the screen ends on HOME.
        if (str == "开始学习") {
            mHost.setCurrentTabByTag("STUDY");
        }
        else {
            mHost.setCurrentTabByTag("HOME");
        }

        // The listener is attached first, so checking a button here can re-enter onCheckedChanged,
        // which selects the same tag and leaves the tab as set.
        if (type == 0) {
            mHost.setCurrentTabByTag("HOME");
            setRadioButtonSelct(type);
        }
        else if (type == 1) {
            mHost.setCurrentTabByTag("STUDY");
            setRadioButtonSelct(type);
        }
        else if (type == 2) {
            mHost.setCurrentTabByTag("REPEAT");
            setRadioButtonSelct(type);
        }
        else if (type == 3) {
            mHost.setCurrentTabByTag("READ");
            setRadioButtonSelct(type);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radio_home:
                mHost.setCurrentTabByTag("HOME");
                break;
            case R.id.radio_study:
                mHost.setCurrentTabByTag("STUDY");
                break;
            case R.id.radio_repeat:
                mHost.setCurrentTabByTag("REPEAT");
                break;
            case R.id.radio_read:
                mHost.setCurrentTabByTag("READ");
                break;
            case R.id.radio_personal:
                mHost.setCurrentTabByTag("PERSONAL");
                break;

            default:
                break;
        }
    }

    /**
     * Handles positions 0 to 3 only: PERSONAL has no position here, and any other value does
     * nothing. It relies on the static group set in onCreate, so calling it before onCreate has
     * run throws NullPointerException.
     */
    public static void setRadioButtonSelct(int position) {
        switch (position) {
            case 0:
                group.check(R.id.radio_home);
                break;
            case 1:
                group.check(R.id.radio_study);
                break;
            case 2:
                group.check(R.id.radio_repeat);
                break;
            case 3:
                group.check(R.id.radio_read);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from the manager it was added to in onCreate.
        super.onDestroy();
        BaseActivityManager.removeActivity(this);
    }
}
