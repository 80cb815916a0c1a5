/*
 * Reminder screen that plays sound and vibration through ClockManager while it is in front, shows
 * the current GMT+8 time as HH:mm and waits for the start button. A click restarts from
 * SplishActivity when MyApp.isOpen is true; otherwise it calls studyWarn with the stored userId.
 * goToPageByState routes on the reply's state: 0 or 1 passes the object to doGetData and opens the
 * detail screen for the model it returns, -1 opens HomeActivity, and any other state changes
 * nothing.
 */
package com.pellaro.bw.person.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.login.SplishActivity;
import com.pellaro.bw.model.ReadSkyLand;
import com.pellaro.bw.readskyland.activity.ReadBooksDetailActivity;
import com.pellaro.bw.student.Model.TeachMatrielStudyModel;
import com.pellaro.bw.student.activity.HomeActivity;
import com.pellaro.bw.student.activity.TeachMatrielDetailActivity;
import com.pellaro.bw.utils.ClockManager;
import com.pellaro.bw.utils.Tools;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class RemindActivity extends BaseActivity implements OnClickListener
{
    private MyApp app;
    private String userId;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_remind);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initControl()
    {

        app = (MyApp) getApplication();

        // Sound and vibration start here and stop in onPause, so they last only while this screen
        // is in front.
        ClockManager.openSoundAndVibrate(this);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int mMinute = calendar.get(Calendar.MINUTE);
        String newH = hour + "";
        String newM = mMinute + "";
        // Pads single digits, so 7:05 reads "07:05" and not "7:5".
        if (hour < 10) {
            newH = "0" + hour;
        }
        if (mMinute < 10) {
            newM = "0" + mMinute;
        }
        String time = newH + ":" + newM;
        // Falls back to empty text when no userId is stored; onClick sends it as it is.
        userId= PreferencesUtil.getPreferenceData(this, "userId", "");
        Log.e("IM",time+"_"+userId);
        TextView rv = (TextView) findViewById(R.id.tv_time);
        Button btn = (Button) findViewById(R.id.btn_begin);
        btn.setOnClickListener(this);
        rv.setText(time);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        ClockManager.closeSoundAndVibrate();
    }

    @Override
    public void onBackPressed()
    {
        finish();
    }

    @Override
    public void onClick(View v)
    {
       if(MyApp.isOpen){
           Intent intent = new Intent(this, SplishActivity.class);
           startActivity(intent);
           finish();
       }else{
           // The reply arrives in successCallBack or failCallBack, and a failure shows the error
           // text as a toast.
           CallService.studyWarn(this, baseHanlder, userId);

       }
    }

    @Override
    public void successCallBack(String method, int status, String data)
    {
        // Only status 100 is acted on; other statuses are ignored.
        switch (status) {
        case 100: {
            goToPageByState(data);
        }
            break;
        }

    }

    @Override
    public void failCallBack(String method, String error)
    {
        Tools.showToast(this, error);


    }

    public void goToPageByState(String data){
        try {
            JSONObject obj = new JSONObject(data);
            int state = obj.getInt("state");
            if (state == 0||state==1) {
                Object o=doGetData(obj);
            // A null result, from a missing key or an unmatched bookType, leaves this screen open
            // and starts nothing.
            if(o!=null){
            Intent in= null;
            if(o instanceof TeachMatrielStudyModel ){
            TeachMatrielStudyModel model=(TeachMatrielStudyModel)o;
                in = new Intent(this, TeachMatrielDetailActivity.class);
            in.putExtra("selectItem", JSON.toJSONString(model));
            }else if(o instanceof ReadSkyLand){
            ReadSkyLand skyLand=(ReadSkyLand)o;
                in = new Intent(this, ReadBooksDetailActivity.class);
            in.putExtra("bookId", skyLand.getBookId());
            in.putExtra("selectItem", JSON.toJSONString(skyLand));


            }
                // Every detail launch carries "remind" under the key "remind".
                in.putExtra("remind", "remind");
            startActivity(in);
            finish();
            }
            }else if(state==-1){
                Intent intent = new Intent(this, HomeActivity.class);
                // The stored applyJoinClass value, 0 if absent, is passed on to HomeActivity.
                int applyJoinClass=PreferencesUtil.getPreferenceIntData(this,"applyJoinClass",0);
                Log.e("IM",applyJoinClass+"");
                intent.putExtra("applyJoinClass",applyJoinClass);
                startActivity(intent);
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns a TeachMatrielStudyModel when bookType is "5262", a ReadSkyLand when it is "5263",
     * and null for any other type or when a required key is missing. The six shared keys are read
     * before branching, so a reply missing any of them yields null even if the type-specific keys
     * are present.
     */
    public Object doGetData(JSONObject obj){

        try {
            TeachMatrielStudyModel model=new TeachMatrielStudyModel();
            Object o=model;
            ReadSkyLand skyLand=new ReadSkyLand();
            String bookId= obj.getString("bookId");
             String bookName= obj.getString("bookName");
             String bookType= obj.getString("bookType");
             String picture= obj.getString("picture");
             String progress= obj.getString("progress");
             String gapDay= obj.getString("gapDay");
            if(bookType.equals("5262")){
             model.setBookId(bookId);
             model.setBookName(bookName);
             model.setBookType(bookType);
             model.setGapDay(gapDay);
             model.setPicture(picture);
             model.setProgress(progress);
           // This type also requires the four word-count keys; if any is missing the method
           // returns null.
           String grayWordNum= obj.getString("grayWordNum");
           String wordNum= obj.getString("wordNum");
           String blackWordNum= obj.getString("blackWordNum");
           String whiteWordNum= obj.getString("whiteWordNum");
             model.setWhiteWordNum(whiteWordNum);
             model.setWordNum(wordNum);
             model.setGrayWordNum(grayWordNum);
             model.setBlackWordNum(blackWordNum);
                return o;
            }else if(bookType.equals("5263")){
            skyLand.setBookId(bookId);
            skyLand.setBookName(bookName);
            skyLand.setBookType(bookType);
            skyLand.setGapDay(gapDay);
            skyLand.setPicture(picture);
            skyLand.setProgress(progress);
            // This type also requires paperNum; without it the method returns null.
            String paperNum= obj.getString("paperNum");
            skyLand.setPaperNum(paperNum);
            return skyLand;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

}
