/*
 * Binds recharge records to list rows, reusing row views through a holder kept in each view's tag.
 * Each row shows the serial number, the recharge time, and the channel label with the charged
 * amount in yuan to two decimals. It also shows a status text whose wording, colour and size
 * depend on whether the order is still unpaid. Tapping a row opens the recharge result screen with
 * the record passed as JSON under "payInfo".
 */
package com.pellaro.bw.person.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pellaro.bw.R;
import com.pellaro.bw.person.activity.MyRechargeSuccessActivity;
import com.pellaro.bw.person.entity.CountLDataEntity;

import java.text.DecimalFormat;
import java.util.List;

public class PayInfoListAdapter extends BaseAdapter {
    private Context context;
    private List<CountLDataEntity> TaskList;
    private DecimalFormat df;

    public PayInfoListAdapter(Context context, List<CountLDataEntity> taskList) {
        this.context = context;
        this.TaskList = taskList;
        // This is the same pattern as the order list: at least one integer digit and exactly two
        // decimals.
        df = new DecimalFormat("######0.00");
    }

    @Override
    public int getCount() {
        return TaskList.size();
    }

    @Override
    public Object getItem(int position) {
        return TaskList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new rows are inflated and searched for child views; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recharge, null);
            holder = new ViewHolder();
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);

            holder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
            holder.tv_pay_time = (TextView) convertView.findViewById(R.id.tv_pay_time);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        final CountLDataEntity entity = TaskList.get(position);
        Log.i("HYN_payinfo", JSONArray.toJSONString(entity));
        holder.tv_order_num.setText("流水号：" + entity.getOrderNo());
        holder.tv_pay_time.setText("充值时间：" + entity.getDate() + " " + entity.getTime());
        // Charge money arrives as a string and is parsed before formatting; for example "50" is
        // shown as "50.00元" after the channel label.
        Double money = Double.valueOf(entity.getChargeMoney());

        holder.tv_name.setText(entity.getChannelStr() + " : " + df.format(money) + "元");
        // State "0" marks an unpaid recharge; any other state shows the charge result text carried
        // by the record. Both branches set text, colour and size, because a recycled row keeps
        // whatever the previous row set.
        if ("0".equals(entity.getOrderState())) {
            holder.tv_num.setText("等待付款");
            holder.tv_num.setTextColor(context.getResources().getColor(R.color.bg_red_account));
            float dimension = context.getResources().getDimensionPixelSize(R.dimen.midtext);
            holder.tv_num.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension);
        } else {
            holder.tv_num.setText(entity.getChargeResult());
            holder.tv_num.setTextColor(context.getResources().getColor(R.color.btn_color));
            // 尺寸已是像素值，因此以 px 为单位设置字号
            float dimension = context.getResources().getDimensionPixelSize(R.dimen.titletext);
            holder.tv_num.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension);
        }

        // 给条目绑定点击事件
        convertView.setOnClickListener(new View.OnClickListener() {
            // The listener is attached again on each bind, so the click opens the record currently
            // bound to this row and not an earlier one.
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyRechargeSuccessActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("payInfo", JSONObject.toJSONString(entity));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    // 存放控件的框架
    private class ViewHolder {
        TextView tv_num;

        TextView tv_order_num;
        TextView tv_pay_time;
        TextView tv_name;
    }
}
