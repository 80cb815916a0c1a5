/*
 * Lets the user top up their balance. The amount field and the two channel rows feed onClick;
 * pressing recharge builds an order JSON, signs it with a timestamp through SignParameter and
 * sends paycreateOrder. A status-100 reply carries the order number and a charge, which go to the
 * Ping++ PaymentActivity. onActivityResult then opens MyRechargeSuccessActivity with the amount,
 * order number, display time, channel and a success flag, and closes this screen. The fields
 * payNum, orderNum, currentTime1 and channel carry those values from the click through to the
 * result.
 */
package com.pellaro.bw.person.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.pingplusplus.android.PaymentActivity;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.util.AlertUtil;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.person.entity.PayChargeEntity;
import com.pellaro.bw.utils.SignParameter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 类说明：我的充值
 *
 */
public class MyRechargeActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    // 支付页面请求码
    private int REQUEST_CODE_PAYMENT = 1000;
    private EditText et_payNum;
    private LinearLayout ll_mmPay;
    private ImageView iv_mmPay;
    private ImageView iv_alipay;
    private LinearLayout ll_alipay;
    private Button btn_recharge;
    /**
     * Payment channel sent with the order; the alipay and wx rows set it to "alipay" or "wx".
     */
    private String channel = "alipay";
    private String orderInfo = "";
    private String sign = "";
    private String orderNum = "";

    /**
     * currentTime, in yyyy-MM-dd HH:mm form, goes into the signature; currentTime1 is the display
     * form of the same instant and is sent to the result screen.
     */
    private String currentTime = "";
    private String currentTime1 = "";
    private String payNum = "";

    //标题返回
    private LinearLayout ll_title_left_arrow;
    private String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ac_recharge);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initControl() {
        ll_title_left_arrow = (LinearLayout) findViewById(R.id.ll_title_left_arrow);
        ll_title_left_arrow.setOnClickListener(this);
        // 充值金额
        et_payNum = (EditText) findViewById(R.id.et_payNum);
        et_payNum.addTextChangedListener(this);
        // 立即充值
        btn_recharge = (Button) findViewById(R.id.btn_recharge);
        btn_recharge.setOnClickListener(this);
        // 支付方式选择
        iv_alipay = (ImageView) findViewById(R.id.iv_alipay);
        iv_mmPay = (ImageView) findViewById(R.id.iv_mmPay);
        // 微信支付
        ll_mmPay = (LinearLayout) findViewById(R.id.ll_mmPay);
        ll_mmPay.setOnClickListener(this);
        // 支付宝
        ll_alipay = (LinearLayout) findViewById(R.id.ll_alipay);
        ll_alipay.setOnClickListener(this);
        // 用户id
        userId = PreferencesUtil.getPreferenceData(this, "userId", "");
    }

    private String getCurrentTime(long timestamp) {
        // Sets currentTime1 as a side effect, so both time strings come from one timestamp.
        Date nowTime = new Date(timestamp);
        currentTime1 = getQyFormateDate(nowTime);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");// 设置日期格式
        return df.format(nowTime);
    }

    // 获取Sign
    private String getSign(String orderInfo, String input) {
        // The time is read once per order, so the signed time and the displayed time always agree.
        long timeTemp = System.currentTimeMillis();
        currentTime = getCurrentTime(timeTemp);
        // orderInfo and input are the same values that are passed to paycreateOrder together with
        // this sign.
        SignParameter para = new SignParameter(userId, currentTime, "", input, orderInfo);
        String sign = para.createSign();
        return sign;
    }

    @Override
    public void successCallBack(String method, int status, String data) {
        if (method.equals(getResources().getString(R.string.paycreateOrder))) {
            // Only a status-100 reply moves on to payment; other statuses show nothing here.
            if (status == 100) {
                PayChargeEntity entity = JSONObject.parseObject(data, PayChargeEntity.class);
                orderNum = entity.getOrderNo();
                Intent intent = new Intent(this, PaymentActivity.class);
                intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE",
                        entity.getCharge());
                // The payment result arrives in onActivityResult under REQUEST_CODE_PAYMENT.
                startActivityForResult(intent, REQUEST_CODE_PAYMENT);
            }
        }
    }

    @Override
    public void failCallBack(String method, String error) {
        AlertUtil.showToast(this, error);
    }

    private void showSelectView(int type) {
        // Type 0 marks the alipay row as selected; any other value marks the wx row.
        if (type == 0) {
            iv_alipay.setImageResource(R.drawable.ic_select);
            iv_mmPay.setImageResource(R.drawable.ic_no_select);
        }
        else {
            iv_alipay.setImageResource(R.drawable.ic_no_select);
            iv_mmPay.setImageResource(R.drawable.ic_select);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_title_left_arrow:
            finish();
            break;
        case R.id.ll_alipay:
            channel = "alipay";
            showSelectView(0);
            break;
        case R.id.ll_mmPay:
            channel = "wx";
            showSelectView(1);
            break;
        case R.id.btn_recharge:
            // payNum keeps the trimmed text exactly as typed, not the parsed number, for the
            // result screen.
            String input = et_payNum.getText().toString().trim();
            payNum = input;
            double amount;
            try {
                // Text that is not a number, including an empty string, raises
                // NumberFormatException. In that case the toast is shown and break skips the
                // order.
                amount = Double.valueOf(input);
            } catch (NumberFormatException e) {
                AlertUtil.showToast(this, "请输入正确的金额");
                break;
            }
            // readPoint is the amount times 100 as a double, so "12.5" yields 1250.0 and "10"
            // yields 1000.0 in the JSON.
            orderInfo = "{\"productName\":\"阅读点余额-充值\",\"readPoint\":" + (amount * 100) + "}";
            sign = getSign(orderInfo, input);
            CallService.paycreateOrder(this, baseHanlder, userId, input,
                    input,"recharge", channel, "阅读点余额-充值",orderInfo, sign, "1", true);
            break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The button is enabled only while the trimmed field is non-empty.
        if (!"".equals(et_payNum.getText().toString().trim())) {
            btn_recharge.setEnabled(true);
            btn_recharge.setTextColor(Color.WHITE);
        }
        else {
            btn_recharge.setEnabled(false);
            btn_recharge.setTextColor(getResources().getColor(R.color.text_color_grey));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 金额不能以0开头
        if (et_payNum.getText().toString().trim().indexOf('0') == 0) {
            // A typed leading zero wipes the whole entry, so values such as 0.5 cannot be entered.
            // Clearing the field calls this watcher again, but empty text has no leading '0', so
            // it stops there.
            et_payNum.setText("");
        }
    }

    /**
     * onActivityResult 获得支付结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 支付页面返回处理
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored. A result other than RESULT_OK leaves this screen open
        // and opens no result screen.
        if (requestCode == REQUEST_CODE_PAYMENT) {
            String isSuccess = "";
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                // Any pay_result other than "success" is treated as a failure, sets isSuccess to
                // "1" and logs error_msg.
                if (result.equals("success")) {
                    // 充值成功  
                    AlertUtil.showToast(this, "充值成功");
                    isSuccess = "0";
                } else {
                    // 充值失败
                    String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                    Log.i("errorMsg", errorMsg);
                    isSuccess = "1";
                }
                Intent intent = new Intent(this, MyRechargeSuccessActivity.class);
                Log.i("参数", payNum + ":" + orderNum + ":" + currentTime + ":" + channel);
                intent.putExtra("payNum", payNum);
                intent.putExtra("orderNum", orderNum);
                // Sends currentTime1, the display form of the order time.
                intent.putExtra("currentTime", currentTime1);
                intent.putExtra("channel", channel);
                intent.putExtra("success", isSuccess);
                startActivity(intent);
                // Closing this screen means that pressing back on the result screen does not
                // return to this form.
                this.finish();
            }
        }
    }

    /**
     * Formats a date relative to now using the pattern yyyy年M月d日 HH:mm. For today, the date prefix
     * is stripped and "今天  " is prepended, giving "今天  14:30". For another day this year, "今天  "
     * plus the current year is stripped, giving "M月d日 14:30". For another year the string is at
     * least 18 characters long, so the time and "今天  " are removed, leaving "yyyy年M月d日".
     * getCurrentTime only passes the current time, so it always yields the today form.
     */
    public String getQyFormateDate(Date targetdate) {
        SimpleDateFormat f_target = new SimpleDateFormat("yyyy年M月d日 HH:mm");
        String targetDateTimeStr = f_target.format(targetdate);

        Date nowDate = new Date();
        targetDateTimeStr = "今天" + "  "
                + targetDateTimeStr.replace(new SimpleDateFormat("yyyy年M月d日 ").format(nowDate), "");
        targetDateTimeStr = targetDateTimeStr.replace(
                "今天" + "  " + new SimpleDateFormat("yyyy年").format(nowDate), "");
        if (targetDateTimeStr.length() >= 18) {
            targetDateTimeStr = targetDateTimeStr.replace(new SimpleDateFormat(" HH:mm").format(targetdate),
                    "").replace("今天" + "  ", "");
        }
        return targetDateTimeStr;
    }
}
