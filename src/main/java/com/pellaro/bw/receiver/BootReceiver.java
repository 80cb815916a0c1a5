/*
 * Receives a broadcast and starts EbbinghausService from the supplied context, whatever the
 * Intent's action or extras.
 */
package com.pellaro.bw.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pellaro.bw.ebbinghaus.EbbinghausService;

/**
 * 用来接收开机广播，然后启动艾宾浩斯
 */
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, EbbinghausService.class);
        context.startService(service);
    }
}
