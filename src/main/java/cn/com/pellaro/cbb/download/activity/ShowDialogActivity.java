/*
 * Activity that exists only to show an alert saying wifi is unavailable and asking whether to keep
 * downloading. "Yes" calls DownloadUtil.statAll and finishes; "No" just finishes. The dialog uses
 * the app's own icon.
 */
package cn.com.pellaro.cbb.download.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import cn.com.pellaro.cbb.download.services.DownloadUtil;

public class ShowDialogActivity extends Activity {
	private AlertDialog dialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On a new instance the field is null, so the dialog is built each time onCreate runs.
		if(dialog == null){
			Drawable drawable = null;  
			try {
				// If the package lookup fails, drawable stays null and the dialog is built with a
				// null icon.
				PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(),  
				    0);  
				drawable = getPackageManager().getApplicationIcon(packageInfo.applicationInfo);  
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}  
			
			// An exception while building or showing the dialog is only logged, and finish is not
			// called.
			try {
				dialog = new AlertDialog.Builder(this)  
					    .setIcon(drawable)  
					    .setTitle("提示")  
					    .setMessage("wifi 当前不可用，是否继续下载？")  
					    .setPositiveButton("是",  
					        new DialogInterface.OnClickListener() {  
					  
					            @Override  
					            public void onClick(DialogInterface dialog,
					                    int which) {  
					            	// statAll runs before finish, so downloads are started while
					            	// this activity is still alive.
					            	DownloadUtil.getSimpleInstance(ShowDialogActivity.this).statAll();
					            	ShowDialogActivity.this.finish();
					            }  
					        }).setNegativeButton("否",
					                new DialogInterface.OnClickListener() {  
					  
					                    @Override  
					                    public void onClick(DialogInterface dialog,
					                            int which) {
					                    	ShowDialogActivity.this.finish();
					                    }  
					                }).show(); 
			} catch (Exception e) {
				e.printStackTrace();
			}  
		}
		
		
	}
}
