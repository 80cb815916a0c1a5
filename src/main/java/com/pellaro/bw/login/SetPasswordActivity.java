/*
 * Shows the find-password-next layout with its title set to the password-setting heading and adds
 * no other behaviour.
 */
package com.pellaro.bw.login;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.pellaro.bw.R;

public class SetPasswordActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.ac_main_find_password_next);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("设置密码");
        
    }
}
