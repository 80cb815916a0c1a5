/*
 * Application subclass that keeps a static reference to itself for getMyApp and, in onCreate, sets
 * up JPush and user-action logging with the schoolId and userId from preferences. It also holds a
 * user id and a storage path that the getters load lazily. Two static int values are reachable
 * through instance accessors.
 */
package com.pellaro.bw.base;

import android.app.Application;
import android.os.Environment;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.pellaro.base.step.UserActionLogUtil;
import com.pellaro.base.util.PreferencesUtil;

public class MyApp extends Application {
    public static boolean isOpen =true;
    public static boolean myTestIsRefresh = false;

    private static MyApp myApp;

    private String userId = "";
    private String mPath = "";



    /**
     * When userId is empty, initData reloads it and mPath together, so a value set through
     * setmPath is also replaced; a missing stored id yields "-1".
     */
    public String getUserId_2() {
        if (userId == null || "".equals(userId)) {
            initData();
        }
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getmPath() {
        Log.e("WYK", mPath);
        if (mPath == null || "".equals(mPath)) {
            initData();
        }
        return mPath;
    }

    public void setmPath(String mPath) {
        this.mPath = mPath;
    }



    @Override
    public void onCreate() {
        // getMyApp returns null until this line runs.
        myApp = this;
        JPushInterface.init(this);
        UserActionLogUtil.init(this, true, null, PreferencesUtil.getPreferenceData(this, "schoolId", ""), PreferencesUtil.getPreferenceData(this, "userId", ""), getPackageName());
        super.onCreate();
    }



    private void initData() {
        try {
            userId = PreferencesUtil.getPreferenceData(MyApp.this, "userId", "-1");
            mPath = Environment.getExternalStorageDirectory().toString();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public static MyApp getMyApp() {
        return myApp;
    }

    public int getPageType() {
        return pageType;
    }

    /**
     * Although set through an instance, the value is static and shared by every MyApp reference.
     */
    public void setPageType(int pageType) {
        MyApp.pageType = pageType;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        MyApp.resourceType = resourceType;
    }

    private static int pageType;

    private static int resourceType;

}
