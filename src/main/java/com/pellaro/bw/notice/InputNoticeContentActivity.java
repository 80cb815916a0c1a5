/*
 * Lets the user write or edit a notice text or reply and hands it back to the calling screen.
 * initControl fills the editor with the "content" extra and puts the cursor at its end. The save
 * button returns the text through setResult, while the back button closes without a result.
 */
package com.pellaro.bw.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pellaro.base.activity.BaseActivity;
import com.pellaro.bw.R;
import com.pellaro.bw.utils.Tools;

/**
 * 类名: InputNoticeContentActivity.java</br>
 * 包名： com.pellaro.bw.notice</br>
 * 描述: 通知内容</br>
 */
public class InputNoticeContentActivity extends BaseActivity implements View.OnClickListener {



    private Context context;//上下文引用
    private EditText content;//通知内容或者回复
    private LinearLayout ll_reset;//保存内容
    private LinearLayout ll_title_left_arrow;//返回键


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_notice_new_content);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initControl() {
        // The caller's existing text is loaded so editing continues from it.
        Intent intent=getIntent();
        String contentStr=intent.getStringExtra("content");

        context=this;
        ll_reset= (LinearLayout) findViewById(R.id.ll_reset);
        ll_title_left_arrow= (LinearLayout) findViewById(R.id.ll_title_left_arrow);
        content= (EditText) findViewById(R.id.et_new_content);
        content.requestFocus();
        ll_title_left_arrow.setOnClickListener(this);
        ll_reset.setOnClickListener(this);
        content.setText(contentStr);
        // Places the cursor after the loaded text instead of at the start.
        content.setSelection(content.length());
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        switch (id){
            // Leaving this way sets no result, so the caller gets the default canceled result.
            case R.id.ll_title_left_arrow:
                finish();
                break;
            case R.id.ll_reset:
                SaveContent();
                break;
            default:
                break;
        }
    }

    /**
     * 返回输入的通知内容或者回复
     */
    private void SaveContent() {
        // Only an exactly empty string is rejected; text made only of spaces is still returned. On
        // success the text goes back as the Strcontent extra with RESULT_OK and the screen closes;
        // otherwise a toast asks for content and the screen stays open.
        String Strcontent=content.getText().toString();
        if(!"".equals(Strcontent)){
            Intent intent=new Intent();
            intent.putExtra("Strcontent",Strcontent);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }else{
            Tools.showToast(context,"请输入通知内容");
        }

    }
}
