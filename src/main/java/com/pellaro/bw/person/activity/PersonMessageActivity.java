/*
 * Shows and edits the signed-in user's profile. initControl binds the views, fills them from a
 * JSON extra, and starts a background download of the stored avatar URL, which the main-thread
 * handler then displays. Each onResume sets row visibility from preferences and asks CallService
 * for fresh profile data; replies come back through successCallBack, keyed by method name. A new
 * avatar comes from a bottom dialog (camera or gallery), goes through a crop request, is written
 * to a file and uploaded; a successful upload stores the returned picture value. Other clicks open
 * related screens, and logout clears stored login data and ends every tracked activity.
 */
package com.pellaro.bw.person.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.manager.BaseActivityManager;
import com.pellaro.base.util.AlertUtil;
import com.pellaro.base.util.FileUtil;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.model.PersonalInfo;
import com.pellaro.bw.newui.CompeletePhoneActivity;
import com.pellaro.bw.newui.GWCompleteInfoActivity;
import com.pellaro.bw.newui.ShowPhoneActivity;
import com.pellaro.bw.teacher.activity.UpdataPassword;
import com.pellaro.bw.utils.SavePreferences;
import com.pellaro.bw.utils.UriToPath;
import com.pellaro.bw.view.ImageViewRounded;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import net.tsz.afinal.FinalBitmap;

/**
 * 个人信息界面
 */
public class PersonMessageActivity extends BaseActivity implements
        View.OnClickListener {

    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Compared with resultCode in onActivityResult. 0 is the value of Activity.RESULT_CANCELED, so
     * a cancelled camera, gallery or crop screen returns early.
     */
    public static final int NONE = 0;
    /**
     * 拍照 - 裁切
     */
    public static final int PHOTOHRAPH = 1;
    /**
     * 从文件中获取图片 - 裁切
     */
    public static final int PHOTOZOOM = 2;
    /**
     * 裁切结果
     */
    public static final int PHOTORESOULT = 3;

    /**
     * Gallery request code used below API level 19; level 19 and above use PHOTOZOOM. Both are
     * handled the same way, by forwarding the returned URI to startPhotoZoom.
     */
    public static final int PHOTOZOOMNEW = 20;
    /**
     * Set from the "personInfo" extra in initControl, then replaced by each "personlInfo"
     * response.
     */
    private PersonalInfo personalInfo;

    private LinearLayout ll_setting;
    private MyApp app;
    private Intent intent;
    private LinearLayout ll_compeleteInfo;
    private LinearLayout ll_send;
    private RelativeLayout my_counts;
    private LinearLayout ll_schoolInfo;
    private TextView tv_myclass;
    private TextView tv_teacher;
    private TextView ll_myclass;

    private RelativeLayout updata_password;

    private LinearLayout ll_loginout;
    private LinearLayout ll_back;
    private FinalBitmap fb;

    private Button btn_send;
    private TextView tv_compeleteInfo;
    private TextView tv_userName;
    private TextView tv_userNum;
    private TextView tv_user_integral;
    private TextView tv_userEmail;
    private TextView tv_userPhone;
    private LinearLayout ll_choiceSchoolInfo;
    private LinearLayout ll_updatePhone;
    private ImageViewRounded iv_center_head;
    /**
     * Remote avatar URL read from the "picture" preference and fetched by rb.
     */
    private String picture;
    /**
     * Built once by mkDialog; each of its button listeners closes it through this field.
     */
    private Dialog c_dialog;
    private FinalBitmap bt;
    /**
     * Shared avatar bitmap. rb writes it on a worker thread, hd reads it on the main thread, the
     * crop result replaces it, and successCallBack shows it after an upload.
     */
    Bitmap photo = null;
    private File file;
    private String userId = "";
    /**
     * Only the exact value "0" hides the school section in showOrHideInfo; "0" is also the default
     * when the preference is absent.
     */
    private String isHaveHomework = "0";

    /**
     * Network I/O runs here on a separate thread. If the stored value is not a valid URL or the
     * read fails, the exception is logged and no message is sent, so the current image stays.
     */
    Runnable rb = new Runnable() {

        @Override
        public void run() {
            URL url;
            try {
                url = new URL(picture);
                photo = BitmapFactory.decodeStream(url.openStream());

                // The message number is ignored; the handler only re-reads photo.
                hd.sendEmptyMessage(0);

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Created during field initialisation on the main thread, so handleMessage runs on the main
     * looper, where views may be touched.
     */
    Handler hd = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // decodeStream returns null for data it cannot decode, which would otherwise blank the
            // image.
            if (photo != null) {
                iv_center_head.setImageBitmap(photo);
            }
        }

    };
    private TextView tv_schoolName;
    /**
     * schoolId and phoneNum are cached by showOrHideInfo and read later by the btn_send click.
     */
    private String schoolId = "";
    private String phoneNum = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place for any setup the
        // base class does there.
        setContentView(R.layout.activity_person_message);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so changes made in the phone or school screens show
        // up. The "personlInfo" tag must match the string successCallBack checks.
        showOrHideInfo();
        CallService.getPersonlInfo(this, baseHanlder, "personlInfo",
                app.getUserId_2(), true);
    }

    @Override
    public void initControl() {
        // Reads preferences, builds the avatar dialog, binds views and listeners, starts the
        // avatar download, and fills the text views from the intent extra.
        isHaveHomework = PreferencesUtil.getPreferenceData(this,
                "isHaveHomework", "0");
        app = (MyApp) getApplication();
        bt = FinalBitmap.create(this);
        userId = PreferencesUtil.getPreferenceData(this, "userId", "");
        c_dialog = mkDialog(this);
        fb = FinalBitmap.create(this);

        my_counts = (RelativeLayout) findViewById(R.id.my_counts);
        my_counts.setOnClickListener(this);
        tv_schoolName = (TextView) findViewById(R.id.tv_schoolName);

        btn_send = (Button) findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);
        ll_schoolInfo = (LinearLayout) findViewById(R.id.ll_schoolInfo);

        ll_send = (LinearLayout) findViewById(R.id.ll_send);
        ll_compeleteInfo = (LinearLayout) findViewById(R.id.ll_compeleteInfo);

        ll_choiceSchoolInfo = (LinearLayout) findViewById(R.id.ll_choiceSchoolInfo);
        ll_choiceSchoolInfo.setOnClickListener(this);

        ll_setting = (LinearLayout) findViewById(R.id.ll_setting);
        ll_setting.setOnClickListener(this);

        ll_loginout = (LinearLayout) findViewById(R.id.ll_loginout);
        ll_loginout.setOnClickListener(this);

        ll_updatePhone = (LinearLayout) findViewById(R.id.ll_updatePhone);
        ll_updatePhone.setOnClickListener(this);

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);

        tv_myclass = (TextView) findViewById(R.id.tv_myclass);
        tv_teacher = (TextView) findViewById(R.id.tv_myteacher);

        // 头像
        iv_center_head = (ImageViewRounded) findViewById(R.id.iv_center_head);
        findViewById(R.id.rl_modify_headpic).setOnClickListener(this);
        picture = PreferencesUtil.getPreferenceData(this, "picture", "");
        // A new thread starts on each call; it only reads picture, which was set on the line
        // before.
        new Thread(rb).start();

        tv_compeleteInfo = (TextView) findViewById(R.id.tv_compeleteInfo);

        tv_userName = (TextView) findViewById(R.id.tv_user_name);
        tv_userNum = (TextView) findViewById(R.id.tv_user_num);

        tv_user_integral = (TextView) findViewById(R.id.tv_integral);
        tv_userEmail = (TextView) findViewById(R.id.tv_user_email);
        tv_userPhone = (TextView) findViewById(R.id.tv_phone);

        ll_myclass = (TextView) findViewById(R.id.ll_myclass);
        ll_myclass.setOnClickListener(this);

        updata_password = (RelativeLayout) findViewById(R.id.updata_password);
        updata_password.setOnClickListener(this);

        Intent intent = getIntent();

        // Filling the views from the passed JSON keeps the screen populated until the server reply
        // in onResume arrives.
        if (intent.getExtras() != null) {
            String string = intent.getExtras().getString("personInfo");
            personalInfo = new PersonalInfo();
            personalInfo = JSON.parseObject(string, PersonalInfo.class);

            tv_userName.setText(personalInfo.getUserName());
            tv_userNum.setText(personalInfo.getUserNum());
            tv_user_integral.setText(personalInfo.getIntegral());
            tv_userEmail.setText(personalInfo.getUserEmail());
            tv_userPhone.setText(personalInfo.getPhoneNum());
            tv_schoolName.setText(personalInfo.getSchoolName());
        }

    }

    /**
     * With a school set, the completion row shows and the send row hides, and the reverse when
     * none is set. A missing phone then forces the send row visible and changes its prompt.
     * Example: schoolId "12" and phoneNum "" leave ll_compeleteInfo visible, ll_send visible and
     * ll_updatePhone gone.
     */
    private void showOrHideInfo() {
        schoolId = PreferencesUtil.getPreferenceData(PersonMessageActivity.this,
                "schoolId", "");
        phoneNum = PreferencesUtil.getPreferenceData(PersonMessageActivity.this,
                "phoneNum", "");
        if (!"".equals(schoolId)) {
            ll_compeleteInfo.setVisibility(View.VISIBLE);
            ll_send.setVisibility(View.GONE);
        } else {
            ll_compeleteInfo.setVisibility(View.GONE);
            ll_send.setVisibility(View.VISIBLE);
        }
        if (!"".equals(phoneNum)) {
            ll_updatePhone.setVisibility(View.VISIBLE);
        } else {
            ll_updatePhone.setVisibility(View.GONE);
            // The prompt text is only set here and never restored when a phone number is added
            // later.
            tv_compeleteInfo.setText("为了便于沟通，请验证手机号。");
            ll_send.setVisibility(View.VISIBLE);

        }
        if ("0".equals(isHaveHomework)) {
            ll_schoolInfo.setVisibility(View.GONE);
        } else {
            ll_schoolInfo.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void successCallBack(String method, int status, String data) {
        // Upload replies are matched through a string resource, while profile replies use the
        // literal tag passed in onResume.
        if (method.equals(getResources().getString(
                R.string.uploadUserPhotoWap))) {
            // 100 is handled as success; any other status shows data as the toast text.
            if (status == 100) {
                // photo holds the cropped bitmap set in onActivityResult. If it is null, a
                // successful upload neither updates the image nor stores the picture value.
                if (photo != null) {
                    iv_center_head.setImageBitmap(photo);
                    AlertUtil.showToast(this, "头像上传成功");
                    try {
                        // If data contains a double quote anywhere, its first and last characters
                        // are dropped. Example: the 7-character "a.jpg" with quotes becomes
                        // substring(1, 6) = a.jpg.
                        PreferencesUtil
                                .setPreferenceData(
                                        this,
                                        "picture",
                                        data.contains("\"") ? data.substring(1,
                                                data.length() - 1) : data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {
                AlertUtil.showToast(this, data);
            }
        } else if ("personlInfo".equals(method)) {

            try {
                // Parse errors and calls on a null result land in the catch below, leaving the
                // views as they were.
                personalInfo = JSON.parseObject(data, PersonalInfo.class);

                PreferencesUtil.setPreferenceData(this, "userName",
                        personalInfo.getUserName());
                // Preference keys are case-sensitive, so "username" (the phone number) and
                // "userName" (the display name) are separate entries.
                PreferencesUtil.setPreferenceData(this, "username",
                        personalInfo.getPhoneNum());
                PreferencesUtil.setPreferenceData(this, "userNum",
                        personalInfo.getUserNum());
                PreferencesUtil.setPreferenceData(this, "schoolName",
                        personalInfo.getSchoolName());

                tv_userName.setText(personalInfo.getUserName());
                tv_userNum.setText(personalInfo.getUserNum());
                tv_user_integral.setText(personalInfo.getIntegral());
                tv_userEmail.setText(personalInfo.getUserEmail());
                tv_userPhone.setText(personalInfo.getPhoneNum());
                tv_schoolName.setText(personalInfo.getSchoolName());
                tv_myclass.setText(personalInfo.getMyclass());
                tv_teacher.setText(personalInfo.getMyteacher());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void failCallBack(String method, String error) {
        // Every request's failure is handled the same way, whatever its method.
        AlertUtil.showToast(this, error);
    }

    /**
     * Builds a dialog pinned to the bottom of the screen, with buttons for camera, gallery and
     * cancel.
     */
    private Dialog mkDialog(Context context) {
        View v = getLayoutInflater().inflate(R.layout.oa_item_more_center_head,
                null);
        Dialog dlg = new Dialog(this, R.style.dialog_style);
        dlg.setContentView(v, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Button btn_makePhoto = (Button) dlg.findViewById(R.id.btn_makePhoto);// 拍照
        Button btn_fromCamera = (Button) dlg.findViewById(R.id.btn_fromCamera);// 从相册中选取
        Button btn_dimis = (Button) dlg.findViewById(R.id.btn_dimis);

        btn_makePhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 关闭对话框
                if (c_dialog.isShowing()) {
                    c_dialog.dismiss();
                }
                // 调用系统相机
                Intent intentPhoto = new Intent(
                        "android.media.action.IMAGE_CAPTURE");
                // The camera writes temp.jpg at the external storage root. onActivityResult reads
                // that same path for PHOTOHRAPH, so the two must stay in sync.
                intentPhoto.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile(new File(Environment
                                .getExternalStorageDirectory(), "temp.jpg")));
                startActivityForResult(intentPhoto, PHOTOHRAPH);
            }
        });
        btn_fromCamera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 关闭对话框
                if (c_dialog.isShowing()) {
                    c_dialog.dismiss();
                }
                // 从图库中选取图片
                Intent intentImg;
                intentImg = new Intent(Intent.ACTION_GET_CONTENT);

                intentImg.addCategory(Intent.CATEGORY_OPENABLE);
                intentImg.setType("image/jpeg");
                // Only the request code differs by API level. startPhotoZoom makes its own SDK
                // check to decide how to pass the URI to the cropper.
                if(Build.VERSION.SDK_INT>=19) {
                    startActivityForResult(intentImg, PHOTOZOOM);
                }
                else {
                    startActivityForResult(intentImg, PHOTOZOOMNEW);
                }
            }
        });
        btn_dimis.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 关闭对话框
                if (c_dialog.isShowing()) {
                    c_dialog.dismiss();
                }
            }
        });
        Window window = dlg.getWindow();
        window.setWindowAnimations(R.style.modify_headpic_anim);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // A y offset equal to the display height pushes the window to the bottom edge; dimAmount
        // 0.3 dims what lies behind it by 30%.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.dimAmount = 0.3f;
        dlg.onWindowAttributesChanged(wl);
        return dlg;
    }

    /**
     * Sends a square crop request (aspect 1:1, output 64×64). "return-data" asks for the bitmap in
     * the result's "data" extra, which the PHOTORESOULT branch reads. On API level 19 and above
     * the URI is first turned into a file path with UriToPath.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");

        if(Build.VERSION.SDK_INT>=19){
            String path= UriToPath.getPath(this,uri);
            intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        }
        else {
            intent.setDataAndType(uri, "image/*");
        }

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 64);
        intent.putExtra("outputY", 64);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTORESOULT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled request stops here, before super.onActivityResult is reached.
        if (resultCode == NONE) {
            return;
        }
        // 拍照
        if (requestCode == PHOTOHRAPH) {
            // 设置文件保存路径
            File picture = new File(Environment.getExternalStorageDirectory()
                    + "/temp.jpg");
            startPhotoZoom(Uri.fromFile(picture));
        }
        // The request-code checks are separate ifs; each call matches only one of them.
        if (data == null)
            return;
        // 读取相册缩放图片
        if (requestCode == PHOTOZOOM) {
            startPhotoZoom(data.getData());
        }
       if(requestCode == PHOTOZOOMNEW){
           startPhotoZoom(data.getData());
       }
        // 处理结果
        if (requestCode == PHOTORESOULT) {
            // The crop result can arrive without extras or without a bitmap, and then the avatar
            // is left as it was.
            // photo is assigned here so that successCallBack can show it once the upload succeeds.
            Bundle extras = data.getExtras();
            if (extras != null && extras.getParcelable("data") != null) {
                photo = (Bitmap) extras.getParcelable("data");

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
                saveMyBitmap("temp.jpg", photo);

                // Points at the file saveMyBitmap just wrote (same directory and name). Because
                // saveMyBitmap only logs write errors, the existence check is what catches a
                // failed save.
                file = new File(FileUtil.getSaveFilePath(), "temp.jpg");
                if (!file.exists()) {
                    // A duration of 1 equals Toast.LENGTH_LONG.
                    Toast.makeText(PersonMessageActivity.this,
                            getResources().getString(R.string.person_center_no_file), 1)
                            .show();
                } else {

                    // The reply arrives in successCallBack under the uploadUserPhotoWap method
                    // name.
                    CallService.uploadUserPhotoWap(this, baseHanlder, userId,
                            file, file.getName(), true);
                }
            }
        }
        // super runs last, after this screen's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 保存头像信息
     */
    public void saveMyBitmap(String bitName, Bitmap mBitmap) {
        File f = new File(FileUtil.getSaveFilePath(), bitName);
        try {
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            FileOutputStream fOut = new FileOutputStream(f);
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the action by the id of the clicked view.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;

            case R.id.btn_send:

                // A phone number with no school leads to the school-completion screen. Every other
                // case, including a missing phone, opens the phone screen with the "fromPerson"
                // flag.
                if (!"".equals(phoneNum) && "".equals(schoolId)) {
                    Intent intent = new Intent(getBaseContext(),
                            GWCompleteInfoActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getBaseContext(),
                            CompeletePhoneActivity.class);
                    intent.putExtra("fromPerson", "fromPerson");
                    startActivity(intent);
                }

                break;

            case R.id.ll_setting:
                intent = new Intent(PersonMessageActivity.this,
                        com.pellaro.bw.newui.SetActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_modify_headpic:
                // c_dialog is created in initControl; the check guards a click that arrives before
                // it exists.
                if (null != c_dialog)
                    c_dialog.show();
                break;

            case R.id.ll_choiceSchoolInfo:

                Intent intent_compelete = new Intent(getBaseContext(),
                        GWCompleteInfoActivity.class);
                intent_compelete.putExtra("compelete", "compelete");

                startActivity(intent_compelete);

                break;

            case R.id.ll_updatePhone:
                intent = new Intent(PersonMessageActivity.this,
                        ShowPhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_myclass:
                intent = new Intent(PersonMessageActivity.this,
                        MyClassActivity.class);
                startActivity(intent);
                break;

            case R.id.my_counts:
                Intent intent1 = new Intent(getBaseContext(),
                        MyCountCenterActivity.class);
                startActivity(intent1);

                break;

            case R.id.updata_password:

                intent = new Intent(PersonMessageActivity.this,
                        UpdataPassword.class);
                startActivity(intent);
                break;

            case R.id.ll_loginout:

                // Asks for confirmation before signing out; only the positive button does
                // anything.
                Dialog alertDialog = new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("确定退出吗?")
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface arg0,
                                                        int arg1) {
                                        // Stored password, userId, login info and date are cleared
                                        // inside a try, so analytics sign-off and app exit still
                                        // run if clearing fails.
                                        try {
                                            PreferencesUtil.deleteSaveInfo(PersonMessageActivity.this,"password");
                                            PreferencesUtil.deleteSaveInfo(PersonMessageActivity.this,"userId");
                                            SavePreferences.setLoginInfo(PersonMessageActivity.this,"");
                                            SavePreferences.setUDate(PersonMessageActivity.this,"");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        MobclickAgent.onProfileSignOff();
                                        // Finishes every activity tracked by BaseActivityManager,
                                        // then calls its exit with the application context.
                                        BaseActivityManager.finishAll();
                                        BaseActivityManager
                                                .exit(getApplicationContext());

                                        // 清除当前正在执行的任务
                                        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                                        // Calling killBackgroundProcesses requires the
                                        // KILL_BACKGROUND_PROCESSES permission; here it targets
                                        // this app's own package.
                                        manager.killBackgroundProcesses(getPackageName());
                                    }
                                })
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {

                                    // Left empty; the dialog closes itself when either button is
                                    // pressed.
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                    }
                                }).create();

                alertDialog.show();

                break;

            default:
                break;
        }

    }

}
