/*
 * Checkout screen for buying one book: it reads the book as JSON from the intent extras, shows its
 * price both in reading points and in yuan, and lets the user pick balance, Alipay or WeChat
 * payment. Submitting builds an order description and a signature, then creates an order through
 * CallService. Server replies come back through successCallBack keyed by method name, which either
 * pays from the balance or hands the returned charge to the Ping++ PaymentActivity. Both paths end
 * in SettlementFinishActivity with the order number, time and outcome. getSign must run before any
 * order call, because it also sets the currentTime and currentTime1 fields those calls and the
 * finish screen read.
 */
package com.pellaro.bw.readskyland.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pellaro.basestylelibrary.view.DialogConfirmView2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pingplusplus.android.PaymentActivity;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.util.AlertUtil;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.model.ReadSkyLand;
import com.pellaro.bw.person.activity.MyRechargeActivity;
import com.pellaro.bw.person.entity.MyCountEntity;
import com.pellaro.bw.person.entity.PayChargeEntity;
import com.pellaro.bw.student.Model.TeachMatrielStudyModel;
import com.pellaro.bw.utils.ImageUtils;
import com.pellaro.bw.utils.SignParameter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 购买图书结算页面
 */

public class SettlementActivity extends BaseActivity implements View.OnClickListener {
	private ImageView iv_book;// 图书封面、头像
	private ImageView iv_pay, iv_alipay, iv_wx;// 选择支付方式图标
	private TextView tv_books_name;// 图书名/标题
	private TextView tv_word_sum;// 字数总量
	private TextView tv_pay, tv_state, tv_sum, tv_alipay_sum, tv_wx_sum;// 阅读点余额，应付总额
	private Button btn_pay;// 付款按钮
	private LinearLayout ll_back, ll_pay, ll_alipay, ll_wx, ll_pass;// 返回按钮、付款布局、支付宝布局、微信布局、密码布局
	private String userId = "";
	ReadSkyLand bookInfo;
	String readCount = "";// 阅读点余额
	/**
	 * Matches the balance row, which is the choice in effect until another payment row is tapped;
	 * the values "userAccount", "alipay" and "wx" are also sent as the payment channel when the
	 * order is created.
	 */
	private String pay_away = "userAccount";
	private String orderNum;// 订单编号
	private String bookName;// 图书名
	private String bookInfos, bookType;// bookInfo:图书信息，bookType:图书类型（1-课本，0-天空知识）
	private ImageUtils imageUtils = new ImageUtils(this);

	TeachMatrielStudyModel model;
	/**
	 * Filled only when the pay button is pressed, so the password-return path reuses the string
	 * built by that same click.
	 */
	private String orderInfo = ""; // 购买课本的信息：bookId下单的书的id，productName下单的书
									// readPoint：书总价(阅读点)
									// productPrice：书的价格
	private String price = "2.00";
	/**
	 * Timestamp that is signed and sent with the balance payment; set together with sign in
	 * getSign.
	 */
	private String currentTime = "";
	private String sign = "";
	/**
	 * Display form of the order time shown on the finish screen, produced by getQyFormateDate.
	 */
	private String currentTime1;// 当前时间
	private int REQUEST_CODE_PAYMENT = 1000;// ping++支付
	private String bookId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before the superclass onCreate runs, so any view lookup started from
		// there finds the inflated views.
		setContentView(R.layout.ac_settlement);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initControl() {
		iv_book = (ImageView) findViewById(R.id.iv_books);// 图书封面、头像
		iv_pay = (ImageView) findViewById(R.id.iv_pay);// 选择支付方式图标
		iv_alipay = (ImageView) findViewById(R.id.iv_alipay);
		iv_wx = (ImageView) findViewById(R.id.iv_wx);
		tv_books_name = (TextView) findViewById(R.id.tv_book_name);// 图书名/标题
		tv_word_sum = (TextView) findViewById(R.id.tv_word_sum);// 字数总量
		tv_pay = (TextView) findViewById(R.id.tv_pay);// 阅读点总额
		tv_state = (TextView) findViewById(R.id.tv_state);// 应付金额

		tv_sum = (TextView) findViewById(R.id.tv_sum);// 阅读点余额
		tv_alipay_sum = (TextView) findViewById(R.id.tv_alipay_sum);// 支付宝应付金额
		tv_wx_sum = (TextView) findViewById(R.id.tv_wx_sum);// 微信应付金额
		btn_pay = (Button) findViewById(R.id.btn_pay);// 提交订单按钮
		btn_pay.setOnClickListener(this);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);// 返回按钮
		ll_back.setOnClickListener(this);
		ll_pay = (LinearLayout) findViewById(R.id.ll_pay);// 用户余额支付布局
		ll_pay.setOnClickListener(this);
		ll_alipay = (LinearLayout) findViewById(R.id.ll_alipay);// 支付宝支付布局
		ll_alipay.setOnClickListener(this);
		ll_wx = (LinearLayout) findViewById(R.id.ll_wx);// 微信支付布局
		ll_wx.setOnClickListener(this);
		ll_pass = (LinearLayout) findViewById(R.id.ll_pass);// 图书密码验证布局
		ll_pass.setOnClickListener(this);

		userId = PreferencesUtil.getPreferenceData(SettlementActivity.this,
				"userId", "");// 用户id
		// The balance arrives later in successCallBack under getUserAccount, which fills
		// readCount; until then the balance check on the pay button has no value to compare.
		CallService.getUserAccount(SettlementActivity.this, baseHanlder,
				userId, false);
		bookInfos = getIntent().getStringExtra("bookInfo");// 图书信息
		String type = getIntent().getStringExtra("bookType");// 图书类型（1、课本，0，天空知识）
		// The bookType extra must be present; type "0" parses a ReadSkyLand and hides the ll_num
		// row, and type "1" parses a TeachMatrielStudyModel and hides the word count when it is
		// empty.
		if (type.equals("0")) {
			bookInfo = JSON.parseObject(bookInfos, ReadSkyLand.class);
			bookName = bookInfo.getBookName();
			imageUtils.disPlayImg(bookInfo.getPicture(), iv_book);// 图书封面或头像
			tv_books_name.setText(bookName);
			tv_word_sum.setText("总量：" + bookInfo.getPaperNum());
			findViewById(R.id.ll_num).setVisibility(View.GONE);
			bookId = bookInfo.getBookId();
			bookType = "0";
			price = bookInfo.getBookPrice();
		} else if (type.equals("1")) {
			model = JSON.parseObject(bookInfos, TeachMatrielStudyModel.class);
			bookId = model.getBookId();
			bookType = "1";
			price = model.getBookPrice();
			bookName = model.getBookName();
			tv_books_name.setText(bookName);
			imageUtils.disPlayImg(model.getPicture(), iv_book);
			if (model.getWordNum() == null || "".equals(model.getWordNum())) {
				tv_word_sum.setVisibility(View.GONE);
			} else {
				tv_word_sum.setText("词量：" + model.getWordNum());
			}

		}
		// Prices are in yuan and one yuan equals 100 reading points, truncated to an int: "2.00"
		// becomes 200 reading points.
		int price1 = (int) (Double.valueOf(price) * 100);
		tv_pay.setText(price1 + "阅读点");
		tv_alipay_sum.setText("(￥" + price + "元)");
		tv_wx_sum.setText("(￥" + price + "元)");
		tv_state.setText("￥" + price);
	}

	@Override
	public void successCallBack(String method, int status, String data) {
		if (method.equals(getResources().getString(R.string.getUserAccount))) {
			// Status 100 is treated as success for every server method handled here.
			if (status == 100) {
				MyCountEntity entity = JSONObject.parseObject(data,
						MyCountEntity.class);
				readCount = entity.getReadPoint();
				tv_sum.setText("(余额" + readCount + "阅读点)");
			} else {
				tv_sum.setText("");
			}
		} else if (method.equals(getResources().getString(
				R.string.paycreateOrder))) {
			if (status == 100) {
				PayChargeEntity entity = JSONObject.parseObject(data,
						PayChargeEntity.class);
				orderNum = entity.getOrderNo();
				// For balance payment the created order is paid immediately with the sign and time
				// computed at click time; the other channels pass the charge object to Ping++ and
				// wait for onActivityResult.
				if (pay_away.equals("userAccount")) {
					CallService.buybybalance(this, baseHanlder, orderNum,
							userId, currentTime, price, sign, true);
				} else {
					Intent intent = new Intent(SettlementActivity.this,
							PaymentActivity.class);
					intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", entity.getCharge());
					startActivityForResult(intent, REQUEST_CODE_PAYMENT);
				}
			} else {
				AlertUtil.showToast(SettlementActivity.this, "订单生成失败");
			}
		} else if (method.equals(getResources().getString(
				R.string.buybybalance))) {
			// The finish screen opens whatever the status, with isSuccess telling it which outcome
			// to show, and this screen closes so it cannot be returned to.
			boolean isSuccess;
			if (status == 100) {
				isSuccess = true;
			} else {
				isSuccess = false;
			}
			Intent intent = new Intent(SettlementActivity.this,
					SettlementFinishActivity.class);
			intent.putExtra("orderNum", orderNum);
			intent.putExtra("orderTime", currentTime1);
			intent.putExtra("bookInfo", bookInfos);
			intent.putExtra("bookType", bookType);
			intent.putExtra("pay_away", pay_away);
			intent.putExtra("isSuccess", isSuccess);
			startActivity(intent);
			finish();
		}

	}

	@Override
	public void failCallBack(String method, String error) {
		AlertUtil.showToast(SettlementActivity.this, error);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 支付页面返回处理
		if (requestCode == REQUEST_CODE_PAYMENT) {
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				boolean isSuccess;
				// Any pay_result other than "success" counts as a failure, and error_msg is only
				// logged.
				if (result.equals("success")) {
					AlertUtil.showToast(SettlementActivity.this, "购买成功");
					isSuccess = true;
				} else {
					isSuccess = false;
					String errorMsg = data.getExtras().getString("error_msg");
					Log.i("errorMsg", errorMsg);
				}
				Intent intent = new Intent(SettlementActivity.this,
						SettlementFinishActivity.class);
				intent.putExtra("orderNum", orderNum);
				intent.putExtra("orderTime", currentTime1);
				intent.putExtra("bookInfo", bookInfos);
				intent.putExtra("bookType", bookType);
				intent.putExtra("pay_away", pay_away);
				intent.putExtra("isSuccess", isSuccess);
				startActivity(intent);
				finish();
			}
		}

		// 输入密码后的返回
		if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			CallService.buyBookOrder(this, baseHanlder, userId, price, price,
					"recharge", pay_away, bookName, orderInfo, sign, "1", true);
		}
		// 图书密码验证后的返回
		if (requestCode == 10000000 && resultCode == Activity.RESULT_OK) {
			Log.i("图书密码验证", "--------");
			try {
				PreferencesUtil.setPreferenceData(this, "ChangeLayout", true);
				PreferencesUtil
						.setPreferenceData(this, "CaptureActivity", true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.btn_pay:// 提交订单
			// 订单的信息
			orderInfo = "{\"productName\":\"" + bookName + "\"," + "\"bookId\":"
					+ "\"" + bookId + "\"," + "\"readPoint\":"
					+ "\"" + (Double.valueOf(price) * 100)
					+ "\",\"productPrice\":" + "\"" + price + "\"}";
			Log.i("orderInfo", orderInfo);
			// 得到sign
			sign = getSign(orderInfo, price);
			// Balance payment first compares points: with price "2.00" and readCount "150", 200 >
			// 150 shows the insufficient-balance dialog; with readCount "300" the password screen
			// opens with request code 2.
			if (pay_away.equals("userAccount")) {// 用户余额支付
				int pay_price = (int) (Double.valueOf(price) * 100);// 图书价格
				int sum = Integer.valueOf(readCount);// 用户阅读点余额
				if (pay_price <= sum) {
					Intent intent = new Intent(SettlementActivity.this,
							InputPayPassActivity.class);
					startActivityForResult(intent, 2);
				} else {
					DialogConfirmView2 dlg = new DialogConfirmView2(this,
							"您账户的阅读点余额不足，请切换其它支付方式，或充值后再购买。", null);
					dlg.setTitleText("提示");
					dlg.setLeftText("充值");
					dlg.setRightText("更换支付方式");
					// The left button only opens the recharge screen; the right button carries no
					// listener here, so choosing another payment method is left to the payment
					// rows.
					dlg.setOnLeftButtonClick(new DialogConfirmView2.OnLeftButtonClick() {
						@Override
						public void OnClick() {
							Intent _intent = new Intent(SettlementActivity.this,
									MyRechargeActivity.class);
							startActivity(_intent);
						}
					});
					dlg.isSingle(false);
					dlg.show();
				}
			} else {
				// Alipay and WeChat skip the password step and create the order straight away,
				// with the fixed product name "图书购买" in place of the book title.
				CallService.buyBookOrder(this, baseHanlder, userId, price,
						price, "recharge", pay_away, "图书购买", orderInfo, sign,
						"1", true);
			}
			break;
		case R.id.ll_pay:// 用户余额支付
			pay_away = "userAccount";
			showSelectView(0);
			break;
		case R.id.ll_alipay:// 支付宝支付
			pay_away = "alipay";
			showSelectView(1);
			break;
		case R.id.ll_wx:// 微信支付
			pay_away = "wx";
			showSelectView(2);
			break;
		case R.id.ll_pass:
			Intent intent = new Intent(SettlementActivity.this,
					BookPassActivity.class);// 打开图书密码验证界面
			intent.putExtra("bookId", bookId);
			startActivityForResult(intent, 10000000);
			break;
		}
	}

	/**
	 * 选择支付方式显示控制
	 */
	private void showSelectView(int i) {
		// 0 marks the balance row, 1 marks Alipay, and any other value marks WeChat.
		if (i == 0) {
			iv_pay.setImageResource(R.drawable.ic_select);
			iv_alipay.setImageResource(R.drawable.ic_no_select);
			iv_wx.setImageResource(R.drawable.ic_no_select);
		} else if (i == 1) {
			iv_pay.setImageResource(R.drawable.ic_no_select);
			iv_alipay.setImageResource(R.drawable.ic_select);
			iv_wx.setImageResource(R.drawable.ic_no_select);
		} else {
			iv_pay.setImageResource(R.drawable.ic_no_select);
			iv_alipay.setImageResource(R.drawable.ic_no_select);
			iv_wx.setImageResource(R.drawable.ic_select);
		}
	}

	/**
	 * 将毫秒数换成yyyy-MM-dd HH:mm时间格式，并记录显示用的下单时间
	 * 
	 * @param timestamp
	 */
	private String getCurrentTime(long timestamp) {
		// Also stores the display form in currentTime1 as a side effect, so a single timestamp
		// feeds both the signed time and the finish screen.
		Date nowTime = new Date(timestamp);
		currentTime1 = getQyFormateDate(nowTime);
		SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String retStrFormatNowDate = sdFormatter.format(nowTime);
		return retStrFormatNowDate;
	}

	/**
	 * 得到sign
	 * 
	 * @param orderInfo
	 */
	private String getSign(String orderInfo, String input) {
		// The signature covers userId, the formatted minute-precision time, the price and
		// orderInfo, so currentTime must stay unchanged until the order calls that send it.
		long timeTemp = System.currentTimeMillis();
		currentTime = getCurrentTime(timeTemp);
		SignParameter para = new SignParameter(userId, currentTime, "", input,
				orderInfo);
		String sign = para.createSign();
		return sign;
	}

	/**
	 * 将Date转换成显示用的日期文字，当天的日期显示为“今天”
	 */
	public String getQyFormateDate(Date targetdate) {
		// Formats the target date, then strips parts by text replacement. A date on today's date
		// turns into "今天  " followed by HH:mm. A date earlier in the current year keeps the prefix
		// until the second replace removes "今天  " plus the year, leaving "M月d日 HH:mm".
		SimpleDateFormat f_target = new SimpleDateFormat("yyyy年M月d日 HH:mm");
		String targetDateTimeStr = f_target.format(targetdate);// 目标时间
		Date nowDate = new Date();
		targetDateTimeStr = "今天  "
				+ targetDateTimeStr.replace(new SimpleDateFormat("yyyy年M月d日 ")
						.format(nowDate), "");
		targetDateTimeStr = targetDateTimeStr.replace("今天  "
				+ new SimpleDateFormat("yyyy年").format(nowDate), "");
		// Only a date in another year still carries the "今天  " prefix and the full year, which
		// makes it at least 19 characters. That drops the time and the prefix, leaving
		// "yyyy年M月d日". The shorter results stay under 18 characters.
		if (targetDateTimeStr.length() >= 18) {
			targetDateTimeStr = targetDateTimeStr
					.replace(new SimpleDateFormat(" HH:mm").format(targetdate),
							"").replace("今天  ", "");
		}
		return targetDateTimeStr;
	}
}
