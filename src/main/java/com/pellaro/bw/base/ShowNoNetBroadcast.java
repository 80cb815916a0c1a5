/*
 * Turns the network-state broadcasts sent by HttpRequest.post into empty messages on one Handler:
 * what 100 for noNet, 200 for hasNet.
 */
package com.pellaro.bw.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class ShowNoNetBroadcast extends BroadcastReceiver
{
    private Handler hd = null;
    
    public ShowNoNetBroadcast(Handler handler){
    	hd = handler;
    }
    @Override
	public void onReceive(Context context, Intent intent)
	{
		Bundle bd = intent.getExtras();
    	if(bd != null){
    		// noNet is checked first, so an intent carrying both extras yields only 100; a null
    		// handler drops the message.
    		if(bd.containsKey("noNet")){
    			if(hd != null){
    				hd.sendEmptyMessage(100);
    			}
    		}else if(bd.containsKey("hasNet")){
    			if(hd != null){
    				hd.sendEmptyMessage(200);
    			}
    		}
    		
    	}

	}

}
