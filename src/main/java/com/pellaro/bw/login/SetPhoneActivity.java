/*
 * Shows the phone-setting layout and wires only its next button, which opens SetPasswordActivity.
 */
package com.pellaro.bw.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pellaro.bw.R;

public class SetPhoneActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.ac_register_select_set_phone);
        
        findViewById(R.id.tv_right_next).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Nothing typed on this screen is read or put into the intent.
                Intent intent = new Intent(SetPhoneActivity.this,SetPasswordActivity.class);
                startActivity(intent);
                
            }
        });
    }
}
