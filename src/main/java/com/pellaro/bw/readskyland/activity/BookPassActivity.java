/*
 * initControl reads the book id from the launching intent, wires the submit and back rows, and
 * builds one message dialog. onClick either sends the trimmed password through CallService, with
 * baseHanlder as the reply handler, or shows the dialog. The server's answer comes back later
 * through successCallBack under the method name "judgeBookPwd", and failCallBack reports request
 * errors. Only successCallBack sets a result before finishing.
 */
package com.pellaro.bw.readskyland.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellaro.base.activity.BaseActivity;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.utils.Tools;

/**
 * Asks for a book password, checks it on the server, and returns RESULT_OK to the caller only when
 * the server accepts it.
 */
public class BookPassActivity extends BaseActivity implements View.OnClickListener
{
    private LinearLayout ll_submit;
    private EditText et_pwd;
    private MyApp app;
    /**
     * Null when the intent has no extras; in that case it is passed to the password check as null.
     */
    private String bookId;
    private Dialog out_dialog;
    private Button btn_ok;
    private TextView tv_msg;
    private LinearLayout ll_back;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The layout is set before super.onCreate, presumably because BaseActivity calls
        // initControl there and findViewById needs the views to exist.
        setContentView(R.layout.activity_book_pwd_verify);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initControl()
    {
        // Kept so the user id can be read at submit time rather than once at startup.
        app = (MyApp) getApplication();
        Intent intent = getIntent();
        if (intent.getExtras() != null)
        {
            // This first read discards its result; only the next line stores bookId.
            intent.getExtras().getString("bookId");
            bookId = intent.getExtras().getString("bookId");
        }
        ll_submit = (LinearLayout) this.findViewById(R.id.ll_submit);
        ll_submit.setOnClickListener(this);
        ll_back = (LinearLayout) this.findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        et_pwd = (EditText) this.findViewById(R.id.et_pwd);

        // One dialog is built up front and reused for both the empty-input notice and server
        // rejection messages.
        LinearLayout lin = (LinearLayout) getLayoutInflater().inflate(R.layout.pop_password_submit, null);
        tv_msg = (TextView) lin.findViewById(R.id.tv_msg);

        out_dialog = new Dialog(this, R.style.dialog_style);
        btn_ok = (Button) lin.findViewById(R.id.button_ok);
        btn_ok.setOnClickListener(this);
        out_dialog.setContentView(lin);
        out_dialog.setCanceledOnTouchOutside(true);

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ll_submit:
                String pwd = et_pwd.getText().toString().trim();
                // After trim, input made only of spaces counts as empty and is never sent.
                if (pwd != null && !pwd.equals(""))
                {
                    // The result is not returned here; it arrives later in successCallBack or
                    // failCallBack.
                    CallService.judgeBookPwd(BookPassActivity.this, baseHanlder, app.getUserId_2(), bookId, pwd);
                }
                else
                {
                    tv_msg.setText("请输入密码");
                    out_dialog.show();
                }
                break;
            case R.id.ll_back:
                // Back finishes without calling setResult, so the caller gets the default
                // RESULT_CANCELED.
                finish();
                break;
            case R.id.button_ok:
                // The dialog also closes on a touch outside it, because of
                // setCanceledOnTouchOutside(true) above.
                out_dialog.cancel();
                break;

        }
    }

    @Override
    public void successCallBack(String method, int status, String data)
    {
        // data is logged directly, so a null data value would throw here.
        Log.e("read boook details", data);
        if (method.equals("judgeBookPwd"))
        {// 图书密码验证结果
            // Status 100 with data "1" is the only success path; status 100 with any other data
            // leaves the screen open with no feedback.
            if (status == 100)
            {
                if (data.equals("1"))
                {
                    Tools.showToast(BookPassActivity.this, "验证成功");
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
            else if (status == 101)
            {
                // For status 101, data holds the server's message text, and the shared dialog
                // shows it.
                tv_msg.setText(data);
                out_dialog.show();
            }
        }
    }

    @Override
    public void failCallBack(String method, String error)
    {
        // Request failures show the raw error briefly, and the screen stays open so the user can
        // try again.
        Toast.makeText(BookPassActivity.this, error, Toast.LENGTH_SHORT).show();
    }
}
