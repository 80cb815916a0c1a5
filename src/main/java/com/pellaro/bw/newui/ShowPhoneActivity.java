/*
 * Shows the phone number bound to the account and opens ChangePhoneNum to replace it. The number
 * is read from the "username" preference in onResume rather than once at setup, so it is reread
 * each time the screen returns to the foreground.
 */
package com.pellaro.bw.newui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;

//手机号码
public class ShowPhoneActivity extends BaseActivity implements View.OnClickListener {

    /** 返回 **/
    private LinearLayout ll_back;
    /** 绑定的手机号码 **/
    private TextView tv_bindPhoneNum;
    /** 更换手机号码 **/
    private Button btn_changePhone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so the base class's setup can look up views from
        // it.
        setContentView(R.layout.ac_shou_ji);
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化控件
     */
    @Override
    public void initControl() {
        ll_back = (LinearLayout) this.findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_bindPhoneNum = (TextView) this.findViewById(R.id.tv_bindPhoneNum);
        btn_changePhone = (Button) this.findViewById(R.id.btn_changePhone);
        btn_changePhone.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String username = PreferencesUtil.getPreferenceData(this, "username", "");
        // Displays the saved value after the fixed label; an empty string is shown when nothing is
        // saved.
        tv_bindPhoneNum.setText("绑定的手机号:" + username);
    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_changePhone:
                Intent intent = new Intent(ShowPhoneActivity.this, ChangePhoneNum.class);
                this.startActivity(intent);
                break;
        }
    }

}
