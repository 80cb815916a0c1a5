/*
 * Shows the outcome of a book purchase, either paid or waiting for payment, from data passed in
 * the starting Intent. initBaseData reads two optional JSON extras. bookInfo is decoded as
 * ReadSkyLand or TeachMatrielStudyModel depending on bookType, and fills the cover, name, word
 * count and price. orderInfo is handled afterwards: it overwrites the order number, time, status
 * and price, and asks the server for the book's details through CallService.doQRCode.
 * successCallBack then refreshes the book views and rebuilds bookInfo and bookType from the reply,
 * while the button's text doubles as the screen's state that onClick branches on.
 */
package com.pellaro.bw.readskyland.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.util.AlertUtil;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.model.ReadSkyLand;
import com.pellaro.bw.person.entity.CountLDataEntity;
import com.pellaro.bw.student.Model.TeachMatrielStudyModel;
import com.pellaro.bw.utils.ImageUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结算完成
 */
public class SettlementFinishActivity extends BaseActivity implements View.OnClickListener {

    private String orderNum = "";
    private String orderTime = "";
    private String orderTime1 = "";
    private String bookInfo = "";
    private String bookType = ""; // 0读天地  1 教材
    private String pay_away;

    CountLDataEntity dataEntity;

    private TextView tv_title;
    private TextView tv_result;
    private TextView tv_price;
    private TextView tv_book_name;
    private TextView tv_state;
    private TextView tv_word_sum;
    private TextView tv_orderNum;
    private TextView tv_orderTime;

    private ImageView iv_state;
    private ImageView iv_books;

    private Button btn_start;
    private LinearLayout ll_back;
    /**
     * Set from the isSuccess extra; when only bookInfo is given, it chooses between the paid texts
     * and the waiting-for-payment texts.
     */
    private boolean isSuccess = false;
    private String orderInfo;
    private String userId;
    private ImageUtils imageUtils = new ImageUtils(this);

    private ReadSkyLand landInfo;
    private TeachMatrielStudyModel model;
    /**
     * Default that is replaced by the book's own price whenever a bookInfo extra is present; it
     * feeds both the price label and the state badge.
     */
    private String price = "2.00";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ac_settlement_finish);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initControl() {

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_result = (TextView) findViewById(R.id.tv_result);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_book_name = (TextView) findViewById(R.id.tv_book_name);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_word_sum = (TextView) findViewById(R.id.tv_word_sum);
        tv_orderNum = (TextView) findViewById(R.id.tv_orderNum);
        tv_orderTime = (TextView) findViewById(R.id.tv_orderTime);

        iv_state = (ImageView) findViewById(R.id.iv_state);
        iv_books = (ImageView) findViewById(R.id.iv_books);

        btn_start = (Button) findViewById(R.id.btn_start);
        btn_start.setOnClickListener(this);

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
    }

    @Override
    public void initBaseData() {
        userId = PreferencesUtil.getPreferenceData(this,"userId","");
        bookInfo = getIntent().getStringExtra("bookInfo");
        bookType = getIntent().getStringExtra("bookType");
        orderNum = getIntent().getStringExtra("orderNum");
        orderTime = getIntent().getStringExtra("orderTime");
        pay_away = getIntent().getStringExtra("pay_away");
        isSuccess = getIntent().getBooleanExtra("isSuccess", false);
        orderInfo = getIntent().getStringExtra("orderInfo");

        // The bookInfo branch also needs the bookType and pay_away extras, since both are compared
        // with equals without a null check.
        if (bookInfo != null) {
            // Type "0" decodes bookInfo as ReadSkyLand, shows a page total and hides ll_num. Any
            // other value decodes it as TeachMatrielStudyModel and shows a word count, or hides
            // that line when the count is null or empty.
            if (bookType.equals("0")){
                landInfo = JSON.parseObject(bookInfo, ReadSkyLand.class);

                price = landInfo.getBookPrice();

                imageUtils.disPlayImg(landInfo.getPicture(), iv_books);
                tv_book_name.setText(landInfo.getBookName());
                tv_word_sum.setText("总量：" + landInfo.getPaperNum());
                findViewById(R.id.ll_num).setVisibility(View.GONE);
            } else {
                model = JSON.parseObject(bookInfo, TeachMatrielStudyModel.class);

                price = model.getBookPrice();

                imageUtils.disPlayImg(model.getPicture(), iv_books);
                tv_book_name.setText(model.getBookName());
                if (model.getWordNum() != null && !"".equals(model.getWordNum())) {
                    tv_word_sum.setText("词量：" + model.getWordNum());
                } else {
                    tv_word_sum.setVisibility(View.GONE);
                }
            }

            if (isSuccess) {
                tv_title.setText("结算完成");
                iv_state.setImageResource(R.drawable.ic_success);
                tv_result.setText("您已成功购买本书");
                btn_start.setText("开始学习");
            } else {
                tv_title.setText("等待付款");
                iv_state.setImageResource(R.drawable.ic_no_pay);
                tv_result.setText("您还未付款");
                btn_start.setText("立即付款");
            }
            // Paying from the user account shows points at 100 per currency unit, truncated to an
            // int: a price of "12.50" gives 1250.0 and displays 1250阅读点. Any other channel shows
            // the price with a ￥ sign.
            if (pay_away.equals("userAccount")) {
                Double d = Double.valueOf(price);
                tv_price.setText((int)(100 * d.doubleValue()) + "阅读点");
            } else {
                tv_price.setText("￥" + price);
            }
            // Here the badge always shows the price; successCallBack may later replace it with a
            // free or already-bought badge.
            tv_state.setText("￥" + price);
            tv_orderNum.setText(orderNum + "");
            tv_orderTime.setText(orderTime + "");
            tv_state.setBackgroundResource(R.drawable.bg_price_color_circle);
        }


        // Runs after the bookInfo block, so when both extras are present the order values set here
        // win over the ones set above. Nothing from orderInfo is shown unless it carries a book
        // id.
        if (orderInfo != null) {
            dataEntity = JSON.parseObject(orderInfo, CountLDataEntity.class);
            if (dataEntity.getBookId() != null) {
                // Book name, cover and word count are not set in this branch; successCallBack
                // fills them when a "qrCodeStudy" reply arrives.
                CallService.doQRCode(SettlementFinishActivity.this, userId,dataEntity.getBookId(), baseHanlder);
                tv_orderNum.setText(dataEntity.getOrderNo() + "");
                tv_orderTime.setText(dataEntity.getDate() + "" + "  " + dataEntity.getTime());
                if (dataEntity.getOrderState() != null) {
                    // A paid order shows "确定" rather than "开始学习", so onClick then only closes the
                    // screen and does not set the study preference flags.
                    if (dataEntity.getOrderState().equals("1")) {
                        tv_title.setText("结算完成");
                        iv_state.setImageResource(R.drawable.ic_success);
                        tv_result.setText("您已成功购买本书");
                        btn_start.setText("确定");
                    } else {
                        tv_title.setText("等待付款");
                        iv_state.setImageResource(R.drawable.ic_no_pay);
                        tv_result.setText("您还未付款");
                        btn_start.setText("立即付款");
                    }
                }
                // Same points conversion as above, applied to the order's product price, so "2.00"
                // shows 200阅读点. A null channel leaves the price label as it was.
                if (dataEntity.getChannel() != null) {
                    if (dataEntity.getChannel().equals("userAccount")) {
                        Double d = Double.valueOf(dataEntity.getProductPrice());
                        tv_price.setText((int)(100 * d.doubleValue()) + "阅读点");
                    } else {
                        tv_price.setText("￥" + dataEntity.getProductPrice());
                    }
                }
            }
        }
    }

    @Override
    public void successCallBack(String method, int status, String data) {
        // Only a status-100 "qrCodeStudy" reply is handled; other methods and statuses are
        // ignored. Every required key is read with getString before any view changes, so a reply
        // missing one of them throws JSONException, is logged, and leaves the screen untouched.
        if (method.equals("qrCodeStudy") && status == 100) {
            try {
                JSONObject object = new JSONObject(data);
                String types = object.getString("bookType");
                String bookName = object.getString("bookName");
                String picture = object.getString("picture");
                String isFree = object.getString("isFree");
                String isHaveBook = object.getString("isHaveBook");
                String bookPrice = object.getString("bookPrice");
                tv_book_name.setText(bookName);

                imageUtils.disPlayImg(picture, iv_books);

                // Badge priority: free wins over owned, and owned wins over showing the price from
                // the reply.
                if (isFree.equals("1")) {// 免费
                    tv_state.setText("免费");
                    tv_state.setBackgroundResource(R.drawable.bg_free_color_circle);
                } else {// 不免费
                    if (isHaveBook.equals("1")) {//已购买

                        tv_state.setText("已购买");
                        tv_state.setBackgroundResource(R.drawable.bg_buy_color_circle);
                    } else {//未购买
                        tv_state.setText("￥" + bookPrice);
                        tv_state.setBackgroundResource(R.drawable.bg_price_color_circle);
                    }

                }

                // bookType and bookInfo are rebuilt from the reply so the pay button hands
                // SettlementActivity data for this book. paperNum and wordNum use optString, so a
                // missing key yields an empty string instead of an exception.
                if ("5263".equals(types)) {

                    String paperNum = object.optString("paperNum");
                    bookType = "0";
                    ReadSkyLand readSkyLand = JSON.parseObject(data, ReadSkyLand.class);
                    bookInfo = JSON.toJSONString(readSkyLand);
                    tv_word_sum.setText("总量：" + paperNum);
                } else {
                    String wordNum = object.optString("wordNum");
                    bookType = "1";
                    TeachMatrielStudyModel model = JSON.parseObject(data, TeachMatrielStudyModel.class);
                    bookInfo = JSON.toJSONString(model);
                    if (wordNum != null && !"".equals(wordNum)) {
                        tv_word_sum.setText("词量：" + wordNum);
                    } else {
                        tv_word_sum.setVisibility(View.GONE);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void failCallBack(String method, String error) {
        AlertUtil.showToast(SettlementFinishActivity.this, error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // When the button reads "开始学习", leaving through the back area first sets the
                // ChangeLayout and CaptureActivity preference flags, the same as the start button
                // does. A failed write is logged and the screen still closes.
                if (btn_start.getText().toString().equals("开始学习")) {
                    try {
                        PreferencesUtil.setPreferenceData(this,"ChangeLayout",true);
                        PreferencesUtil.setPreferenceData(this,"CaptureActivity",true);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                finish();
                break;
            case R.id.btn_start:
                // The button's current text decides the action. "开始学习" sets the preference flags
                // and closes, and "确定" just closes. Any other text, such as "立即付款", reopens
                // SettlementActivity with the current bookInfo and bookType and closes this
                // screen.
                if (btn_start.getText().toString().equals("开始学习")) {
                    try {
                        PreferencesUtil.setPreferenceData(this,"ChangeLayout",true);
                        PreferencesUtil.setPreferenceData(this,"CaptureActivity",true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                } else if (btn_start.getText().toString().equals("确定")) {
                    finish();
                } else {
                    Intent intent = new Intent(SettlementFinishActivity.this, SettlementActivity.class);
                    intent.putExtra("bookInfo", bookInfo);
                    intent.putExtra("bookType", bookType);
                    startActivity(intent);
                    finish();
                }

                break;
        }
    }
}
