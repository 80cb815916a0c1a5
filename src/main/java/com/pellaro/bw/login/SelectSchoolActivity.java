/*
 * Registration step where the user types a name and a student number and picks a school, then
 * looks the account up on the server before moving to FindPasswordNewActivity. One shared text
 * watcher keeps the next button enabled only while all three fields are filled. The picked school
 * comes back from a picker activity through onActivityResult, which also saves it so initControl
 * can restore it on the next visit. Pressing next calls CallService.getSchoolUserInfo with
 * schoolId and the number, and successCallBack uses the parsed PhoneEntity to decide whether to
 * advance or show a toast.
 */
package com.pellaro.bw.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.manager.BaseActivityManager;
import com.pellaro.base.util.AlertUtil;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.model.PhoneEntity;
import com.pellaro.bw.model.SchoolInfo;
import com.pellaro.bw.utils.Tools;

public class SelectSchoolActivity extends BaseActivity implements
        View.OnClickListener {
    private EditText  et_number;
    private LinearLayout btn_return;
    private Button tv_right_next;
    private TextView tv_choiceSchool;
    private LinearLayout ll_select_school;
    private String ipAddr;
    /**
     * Restored from preferences in initControl and replaced by the picked school in
     * onActivityResult; it is sent with the lookup and forwarded to the next screen. It stays null
     * if nothing was saved and no school is picked.
     */
    private String schoolId;
    private Gson gs = new Gson();
    private PhoneEntity entity;
    private EditText et_userName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ac_register_select_school);
        super.onCreate(savedInstanceState);
        BaseActivityManager.addFlowActivity(this);
    }

    @Override
    public void initControl() {
        et_number = (EditText) findViewById(R.id.et_number);
        btn_return = (LinearLayout) findViewById(R.id.btn_return);
        tv_right_next = (Button) findViewById(R.id.tv_right_next);
        tv_choiceSchool = (TextView) findViewById(R.id.tv_choiceSchool);
        ll_select_school = (LinearLayout) findViewById(R.id.ll_select_school);
        et_userName = (EditText) findViewById(R.id.et_userName);
        /** 给editText添加监听器 */
        et_userName.addTextChangedListener(new CustomTextWatcher(et_userName));
        et_number.addTextChangedListener(new CustomTextWatcher(et_number));
        tv_choiceSchool.addTextChangedListener(new CustomTextWatcher(tv_choiceSchool));

        btn_return.setOnClickListener(this);
        tv_right_next.setOnClickListener(this);
        ll_select_school.setOnClickListener(this);
        /**初始设置下一步不可点，监听文本改变设置下一部是否可点击*/
        tv_right_next.setEnabled(false);
        String choiceschool = PreferencesUtil.getPreferenceData(this,
                "choice_school", null);
        schoolId=PreferencesUtil.getPreferenceData(this,
                "schoolId", null);
        // The watcher is already attached, so this setText runs the enable check; next stays
        // disabled because the name and number fields are still empty at this point.
        if (choiceschool != null && !("").equals(choiceschool)) {
            tv_choiceSchool.setText(choiceschool);
        }

    }

    @Override
    public void successCallBack(String method, int status, String data) {
        // Status 100 is the success code; any other status is shown as a wrong student number. An
        // empty body on success is ignored without a toast.
        if (status == 100) {
            if (!("").equals(data)) {
                entity = gs.fromJson(data, PhoneEntity.class);
                // State 0 means the account was found: the next screen gets the server's userId,
                // the trimmed name and number typed here, and the current schoolId. Any other
                // state shows the server's message.
                if (entity.getState() == 0) {
                    Intent intent = new Intent(SelectSchoolActivity.this,
                            FindPasswordNewActivity.class);
                    intent.putExtra("first", "first");
                    intent.putExtra("userId", entity.getUserId());
                    intent.putExtra("userName", et_userName.getText().toString().trim());
                    intent.putExtra("schoolId",schoolId);
                    intent.putExtra("userNum", et_number.getText()
                            .toString().trim());
                    startActivity(intent);
                } else {
                    AlertUtil.showToast(this, entity.getMsg());
                }

            }
        } else {
            AlertUtil.showToast(SelectSchoolActivity.this, "学号输入有误，请重新输入");
        }
    }

    @Override
    public void failCallBack(String method, String error) {
        AlertUtil.showToast(SelectSchoolActivity.this, error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_return:
                SelectSchoolActivity.this.finish();
                break;
            case R.id.tv_right_next:
                // Next is enabled only when all three fields are non-blank, so these checks are a
                // second guard; checkValue sees the raw, untrimmed text.
                String number = et_number.getText().toString();
                String schoolName = tv_choiceSchool.getText().toString();
                if (!checkValue(number)) {
                    AlertUtil.showToast(SelectSchoolActivity.this, "学号不能为空");
                } else if (!checkValue(schoolName)) {
                    AlertUtil.showToast(SelectSchoolActivity.this, "请选择学校");
                } else {
                    CallService.getSchoolUserInfo(SelectSchoolActivity.this,
                            baseHanlder, schoolId, number, true);

                }
                break;
            case R.id.ll_select_school:
                Intent intent_choiceS;
                // Tools.getVersion picks the screen: 1 opens ChoiceSchoolActivity, any other value
                // opens ChoiceLoingAreaActivity; onActivityResult does not look at the request
                // code.
                if (Tools.getVersion(SelectSchoolActivity.this) == 1) {
                    intent_choiceS = new Intent(SelectSchoolActivity.this,
                            ChoiceSchoolActivity.class);
                } else {
                    intent_choiceS = new Intent(SelectSchoolActivity.this,
                            ChoiceLoingAreaActivity.class);
                }
                startActivityForResult(intent_choiceS, 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; a cancelled pick or a result without data leaves the current
        // school unchanged. The "data" extra carries the SchoolInfo as JSON.
        if (resultCode == -1 && data != null) {
            SchoolInfo info = gs.fromJson(
                    data.getStringExtra("data"), SchoolInfo.class);
            // Setting the text fires the watcher, so the next button is re-evaluated with the new
            // school.
            tv_choiceSchool.setText(info.getSchoolName());
            ipAddr = info.getIpAddr();
            schoolId = info.getSchoolId();
            // The fields above are set before saving, so a failed preference write only loses the
            // choice for later visits; initControl restores "choice_school" and "schoolId" from
            // here.
            try {
                PreferencesUtil
                        .setPreferenceData(SelectSchoolActivity.this, "schoolId", schoolId);
                PreferencesUtil
                        .setPreferenceData(SelectSchoolActivity.this, "choice_adress", ipAddr);
                PreferencesUtil.setPreferenceData(SelectSchoolActivity.this,
                        "choice_school", info.getSchoolName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns false for null or the empty string and true otherwise; "".equals(null) is false, so
     * null reaches the second test. Whitespace counts as a value, so " " gives true.
     */
    private boolean checkValue(String value) {
        return "".equals(value) || value == null ? false : true;
    }

    /**
     * 监听输入框左右改变，改变下一部容器是否可以点击
     */

    private class CustomTextWatcher implements TextWatcher {

        /**
         * The watched view, kept so afterTextChanged can tell which field changed.
         */
        private View mEditText;

        public CustomTextWatcher(View view) {
            mEditText = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        /**
         * Every handled id applies the same rule: next is enabled only when name, number and
         * school are all non-empty after trimming. For example, name "abc", number "  " and a
         * chosen school give disabled, because the number trims to empty. Ids outside the three
         * cases change nothing.
         */
        public void afterTextChanged(Editable s) {
            int id = mEditText.getId();

            switch (id) {
                case R.id.tv_choiceSchool:
                    if (!"".equals(et_userName.getText().toString().trim())
                            && !"".equals(tv_choiceSchool.getText().toString().trim())
                            && !"".equals(et_number.getText().toString().trim())) {
                        tv_right_next.setEnabled(true);
                    } else {
                        tv_right_next.setEnabled(false);
                    }
                    break;
                case R.id.et_userName:
                    if (!"".equals(et_userName.getText().toString().trim())
                            && !"".equals(tv_choiceSchool.getText().toString().trim())
                            && !"".equals(et_number.getText().toString().trim())) {
                        tv_right_next.setEnabled(true);
                    } else {
                        tv_right_next.setEnabled(false);
                    }
                    break;
                case R.id.et_number:
                    if (!"".equals(et_userName.getText().toString().trim())
                            && !"".equals(tv_choiceSchool.getText().toString().trim())
                            && !"".equals(et_number.getText().toString().trim())) {
                        tv_right_next.setEnabled(true);
                    } else {
                        tv_right_next.setEnabled(false);
                    }
                    break;
            }
        }
    }
}
