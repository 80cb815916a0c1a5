/*
 * Handles alarm broadcasts in two ways. The "Ebbinghaus" action re-arms the repeating review alarm
 * and starts the review service, but only when the user's review switch is on. Any other action
 * opens the reminder screen.
 */
package com.pellaro.bw.person.remind.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.ebbinghaus.EbbinghausService;
import com.pellaro.bw.person.activity.RemindActivity;
import com.pellaro.bw.utils.AlarmManagerUtil;

/**
 * 接收闹钟广播：艾宾浩斯复习提醒时启动复习服务，否则打开RemindActivity
 */
public class AlarmReceiver extends BroadcastReceiver {

    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // The action is checked for null before the string comparison, so broadcasts that carry no
        // action do not make the comparison throw.
        if (intent != null && intent.getAction() != null
                && intent.getAction().equals("Ebbinghaus")) {
            // 获得用户设置的记忆复习开关
            int EbbSwitch = PreferencesUtil.getPreferenceIntData(context, "EbbSwitch", 1); //0为开启复习。
            Log.i("EbbSwitch", EbbSwitch + "***");
            if (EbbSwitch == 0) {  // ==0为开启复习，1为关闭复习。
                // 周期计时开始
                AlarmManagerUtil.sendUpdateBroadcastRepeat(context);
                // 开启Service
                new Thread() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.setClass(context, EbbinghausService.class);
                        context.startService(intent);
                    }
                }.start();
            }
        } else {
            Log.e("bw", "闹钟已经启动！");
            // The received intent itself is retargeted, so any extras it carries reach
            // RemindActivity.
            intent.setClass(context, RemindActivity.class);
            // 在Receiver中启动Activity，需要newTask模式
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            context.startActivity(intent);
        }
    }
}
