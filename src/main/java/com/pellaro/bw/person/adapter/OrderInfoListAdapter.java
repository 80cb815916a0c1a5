/*
 * Binds a list of order records to list rows, reusing row views through a holder stored in each
 * view's tag. Each row shows a cover image loaded from a URL built from a string resource, a saved
 * prefix and the record's image path, then the order number, payment time, product name and a
 * status area. Unpaid orders (state "0") show a red awaiting-payment label. Other orders show a
 * payment-channel icon and the amount to two decimals. Tapping a row opens the settlement screen
 * with the record passed as JSON under "orderInfo".
 */
package com.pellaro.bw.person.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.person.entity.CountLDataEntity;
import com.pellaro.bw.readskyland.activity.SettlementFinishActivity;

import java.text.DecimalFormat;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class OrderInfoListAdapter extends BaseAdapter {
    private FinalBitmap fb = null;
    private Context context;
    private List<CountLDataEntity> TaskList;
    /**
     * Pattern "######0.00" keeps at least one integer digit and exactly two decimals, so 5 becomes
     * "5.00" and 0.5 becomes "0.50".
     */
    private DecimalFormat df;

    public OrderInfoListAdapter(Context context, List<CountLDataEntity> taskList) {
        this.context = context;
        this.TaskList = taskList;
        fb = FinalBitmap.create(context);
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
        // The position doubles as the id, so an id matches a record only while the list is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up once per inflated row; recycled rows take the cached holder
        // from their tag instead.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order, null);
            holder = new ViewHolder();
            holder.iv_books = (ImageView) convertView.findViewById(R.id.iv_books);
            holder.iv_state = (ImageView) convertView.findViewById(R.id.iv_state);

            holder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
            holder.tv_pay_time = (TextView) convertView.findViewById(R.id.tv_pay_time);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final String http = context.getResources().getString(R.string.http);
        String choiceAddress = PreferencesUtil.getPreferenceData(context, "choice_adress", null);// 前缀

        final CountLDataEntity entity = TaskList.get(position);
        if (!"".equals(entity.getImage())) {
            // The failure image is set before display, so a cover that cannot be loaded falls back
            // to the same placeholder as a row with no image.
            fb.configLoadfailImage(R.drawable.person_down);
            fb.display(holder.iv_books, http + choiceAddress + entity.getImage());
        } else {
            holder.iv_books.setImageResource(R.drawable.person_down);
        }

        holder.tv_order_num.setText("订单号 : " + entity.getOrderNo());
        holder.tv_pay_time.setText("支付时间 : " + entity.getDate() + " " + entity.getTime());
        holder.tv_name.setText(entity.getProductName());
        if (entity.getOrderState().equals("0")) {
            // The icon is hidden here because a recycled row may still show the channel icon left
            // by a paid order.
            holder.iv_state.setVisibility(View.GONE);
            holder.tv_state.setText("等待支付");
            holder.tv_state.setTextColor(context.getResources().getColor(R.color.text_color_red));
        } else {
            holder.iv_state.setVisibility(View.VISIBLE);
            // The channels userAccount and wx map to their own icons; any other channel gets the
            // generic payment icon.
            if (entity.getChannel().equals("userAccount")) {
                holder.iv_state.setBackgroundResource(R.drawable.ic_read_s);
            } else if (entity.getChannel().equals("wx")) {
                holder.iv_state.setBackgroundResource(R.drawable.ic_wx_s);
            } else {
                holder.iv_state.setBackgroundResource(R.drawable.ic_pay_s);
            }
            // Consumer money is held as a string, so it is parsed and then formatted; for example
            // "12.5" shows as "12.50".
            Double price = Double.valueOf(entity.getConsumerMoney());
            holder.tv_state.setText(df.format(price));
            holder.tv_state.setTextColor(context.getResources().getColor(R.color.text_color_white));
        }

        Log.i("HYN_order", JSONArray.toJSONString(entity));
        // 给条目绑定点击事件
        convertView.setOnClickListener(new View.OnClickListener() {
            // The listener is set again on every bind, so a recycled row opens the record it now
            // shows rather than the one it held before.
            @Override
            public void onClick(View v) {
                // 跳转到内页，附加参数
                Intent intent = new Intent(context, SettlementFinishActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("orderInfo", JSONObject.toJSONString(entity));
                intent.putExtras(bundle);

                context.startActivity(intent);
            }
        });

        return convertView;
    }

    // 存放控件的框架
    private class ViewHolder {
        ImageView iv_books;
        ImageView iv_state;

        TextView tv_order_num;
        TextView tv_pay_time;
        TextView tv_name;
        TextView tv_state;
    }
}
