/*
 * Shows the result of a reading-point recharge order and lets an unpaid order be paid again. The
 * screen is filled from intent extras in one of two ways: flat "success", "orderNum", "payNum" and
 * "channel" strings, or a "payInfo" JSON string parsed into an order entity. Either way, the
 * amount, channel and order number are kept in fields for a later retry. Pressing the button while
 * it reads "现在支付" deletes the old order, then signs and creates a new one, and hands the returned
 * charge to the Ping++ PaymentActivity; its result updates the status views. The button's own text
 * is the state that decides whether a press closes the screen or pays.
 */
package com.pellaro.bw.person.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pingplusplus.android.PaymentActivity;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.util.AlertUtil;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.person.entity.CountLDataEntity;
import com.pellaro.bw.person.entity.PayChargeEntity;
import com.pellaro.bw.utils.SignParameter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

//我的充值
public class MyRechargeSuccessActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout ll_title_left_arrow ; // 返回上一页
	private TextView tv_point ; //阅读点
	private TextView tv_orderNum ; //订单
	private TextView tv_time ; //充值时间
	private TextView tv_pay_way ; //支付方式
	private TextView tv_pay_num ; //实际支付
	private ImageView iv_success ; //成功或等待图标
	private Button btn_comfirm ; //确定或者现在支付
	private TextView tv_success;
	DecimalFormat df;
	private String orderNum = "";
	private String currentTime = "";//现在时间
	private String payNum = "";
	private String channel = "";
	private String channel1 = "";
	private Bundle bundle = null;
	private String payInfo = "";
	private String userId ;
	private String orderInfo = "";
	private String sign = "";
	/**
	 * Request code shared by startActivityForResult and onActivityResult; a payment result is
	 * handled only when the two match.
	 */
	private int REQUEST_CODE_PAYMENT = 100000;
	private PayChargeEntity entity_success = null;
	private String orderNo = "";
	/**
	 * Amount in yuan as a decimal string; parseBundle sets it from either source, and the pay path
	 * reads it and multiplies it by 100 for the reading-point count.
	 */
	private String pay_sum; //需要在线支付的钱
	private String orderId = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ac_recharge_details);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initControl() {
		ll_title_left_arrow = (LinearLayout) findViewById(R.id.ll_title_left_arrow);
		tv_point = (TextView) findViewById(R.id.tv_point);
		tv_orderNum = (TextView) findViewById(R.id.tv_orderNum);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_pay_way = (TextView) findViewById(R.id.tv_pay_way);
		tv_pay_num = (TextView) findViewById(R.id.tv_pay_num);
		btn_comfirm = (Button) findViewById(R.id.btn_comfirm);
		btn_comfirm.setOnClickListener(this);
		ll_title_left_arrow.setOnClickListener(this);
		tv_success = (TextView)findViewById(R.id.tv_success);
		iv_success = (ImageView)findViewById(R.id.iv_success);
		parseBundle();
	}
	
	/**
	 * Called from initControl after the views are found, since it writes straight into them. The
	 * "success" block runs first and the payInfo block second, so when both extras are present the
	 * JSON values overwrite the text and the saved order fields.
	 */
	private void parseBundle() {
		df = new DecimalFormat("######0.00");
		userId = PreferencesUtil.getPreferenceData(this, "userId", "");
		payInfo = this.getIntent().getStringExtra("payInfo");
		orderNum = this.getIntent().getStringExtra("orderNum");
		currentTime = this.getIntent().getStringExtra("currentTime");
		payNum = this.getIntent().getStringExtra("payNum");
		channel = this.getIntent().getStringExtra("channel");
		String success = this.getIntent().getStringExtra("success");
		
		if(success != null){
			orderNo = orderNum;
			pay_sum = payNum;
			channel1 = channel;
			tv_orderNum.setText(orderNum);
			// Example: payNum "12.5" gives 1250 reading points (the amount times 100, cast to int)
			// and "￥12.50" from the two-decimal format.
			Double f = Double.valueOf(payNum);
			tv_point.setText((int)(f.doubleValue() * 100) + "阅读点");
			tv_time.setText(currentTime);
			tv_pay_num.setText("￥" + df.format(f));
			
			// Any channel other than "wx" or "userAccount", including null, is shown as Alipay.
			if("wx".equals(channel)){
				tv_pay_way.setText("微信");
			}else if("userAccount".equals(channel)){
				tv_pay_way.setText("阅读点余额");
			}else{
				tv_pay_way.setText("支付宝");
			}
			
			// Here "0" means paid; in the payInfo branch below, an order state of "0" means the
			// opposite, waiting for payment.
			if(success.equals("0")){
				tv_success.setText("充值成功");
				iv_success.setImageDrawable(getResources().getDrawable(R.drawable.ic_success));
				btn_comfirm.setText("确定");
			}else{
				tv_success.setText("等待付款");
				iv_success.setImageDrawable(getResources().getDrawable(R.drawable.ic_waiting));
				btn_comfirm.setText("现在支付");
			}
		}
		
		// The empty-string test comes first but cannot throw, because "".equals(null) is false;
		// the null test then guards the parse.
		if (!"".equals(payInfo) && payInfo != null) {
			CountLDataEntity entity = JSONObject.parseObject(payInfo,
					CountLDataEntity.class);
			Log.i("传来的实体类", payInfo.toString());
			tv_orderNum.setText(entity.getOrderNo()); //订单
			tv_time.setText(entity.getDate()+ " " + entity.getTime()); //充值时间
			Double f = Double.valueOf(entity.getChargeMoney());
			tv_pay_num.setText("￥" + df.format(f)); //实际支付
			tv_point.setText((int)(f.doubleValue() * 100)+"阅读点"); //充值阅读点
			if ("0".equals(entity.getOrderState())) {
				tv_success.setText("等待付款");
				iv_success.setImageDrawable(getResources().getDrawable(R.drawable.ic_waiting));
				btn_comfirm.setText("现在支付");
			}else { //充值成功
				tv_success.setText("充值成功");
				iv_success.setImageDrawable(getResources().getDrawable(R.drawable.ic_success));
				btn_comfirm.setText("确定");
			}
			if("userAccount".equals(entity.getChannel())){
				tv_pay_way.setText("阅读点余额");
			}else if("wx".equals(entity.getChannel())){
				tv_pay_way.setText("微信");
			}else{
				tv_pay_way.setText("支付宝");
			}
			pay_sum = entity.getChargeMoney();
			channel1 = entity.getChannel();
			orderId = entity.getOrderId();
			// orderNo is what the pay path passes to deleteOrder before it creates a fresh order.
			orderNo = entity.getOrderNo();
		}
	}

	@Override
	public void successCallBack(String method, int status, String data) {
		// Only a successful create-order reply (status 100) is acted on; any other method or
		// status is ignored here, and failures reach failCallBack as a toast.
		if (method.equals(getResources().getString(R.string.paycreateOrder))){
			if (status == 100){
				entity_success = JSONObject.parseObject(data, PayChargeEntity.class);
				// The new order number replaces the saved one, so a second press deletes this
				// order rather than the first.
				orderNo = entity_success.getOrderNo();
				Intent intent = new Intent(this, PaymentActivity.class);
				intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", entity_success.getCharge());
				startActivityForResult(intent, REQUEST_CODE_PAYMENT);
			}
		}
	}

	@Override
	public void failCallBack(String method, String error) {
		AlertUtil.showToast(this, error);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_left_arrow:
			finish();
			break;
		case R.id.btn_comfirm:
			// The button's text, set by parseBundle or onActivityResult, is the only state
			// checked: "确定" closes the screen, and anything else starts payment.
			if(btn_comfirm.getText().toString().equals("确定")){
				finish();
			}else{
				// An empty orderNo means no earlier order is known, so nothing is deleted before
				// the new one is created.
				if(!"".equals(orderNo)){
					CallService.deleteOrder(MyRechargeSuccessActivity.this, baseHanlder, userId, orderNo, "", true);
				}
				// pay_sum must hold a number here, because Double.valueOf throws on null or
				// non-numeric text. Example: "12.5" gives "readPoint":1250.0 in the JSON, since
				// the double is concatenated as is.
				orderInfo = "{\"productName\":\"阅读点余额-充值\",\"readPoint\":" + Double.valueOf(pay_sum) * 100 + "}";
				// getSign also overwrites currentTime with the present minute, which
				// onActivityResult later shows as the recharge time.
				sign = getSign(orderInfo, pay_sum);
				CallService.paycreateOrder(MyRechargeSuccessActivity.this, baseHanlder, userId, pay_sum, pay_sum, "recharge",channel1, "阅读点余额-充值", orderInfo,sign, "1", true);
			}
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		//支付页面返回处理
		if (requestCode == REQUEST_CODE_PAYMENT) {
			// Any result code other than RESULT_OK leaves the screen unchanged.
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				//显示支付结果
				if(result.equals("success")){
					AlertUtil.showToast(MyRechargeSuccessActivity.this, "充值成功");
					tv_success.setText("充值成功");
					iv_success.setImageDrawable(getResources().getDrawable(R.drawable.ic_success));
					btn_comfirm.setText("确定");
					tv_time.setText(currentTime);
				}else{
					String errorMsg = data.getExtras().getString("error_msg");
					Log.i("充值失败", result+"");
				}
			}
		} 
	}
	/**
	 * Formats epoch milliseconds with the "yyyy-MM-dd HH:mm" pattern in the device's default time
	 * zone, so seconds are dropped.
	 */
	private String getCurrentTime(long times) {
		Date nowTime = new Date(times);  
		SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");  
		String retStrFormatNowDate = sdFormatter.format(nowTime);
		return retStrFormatNowDate;
	}
	
	/**
	 * 生成订单签名
	 * @param orderinfo
	 * @param amount
	 * @return sign
	 */
	private String getSign(String orderinfo, String amount) {
		long timeTemp = System.currentTimeMillis();
		currentTime = getCurrentTime(timeTemp);
		// The timestamp inside the signature and the one shown after payment are the same
		// currentTime value.
		SignParameter para = new SignParameter(userId, currentTime, "",
				amount, orderinfo);
		String sign = para.createSign();
		return sign;
	}
}
