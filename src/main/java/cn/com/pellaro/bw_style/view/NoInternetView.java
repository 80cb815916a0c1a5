/*
 * Compound view that inflates inc_no_internet into itself and offers setters for its message,
 * suggestion, image and refresh button. Both constructors run init, so the child views are looked
 * up once. Every setter relies on those views being present in that layout.
 */
package cn.com.pellaro.bw_style.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pellaro.bw_style.R;

public class NoInternetView extends LinearLayout {
    private Button btn_refresh;
    private ImageView iv_box;
    private TextView tv_message;
    private TextView tv_suggest;

    public NoInternetView(Context context) {
        super(context);
        init(context);
    }

    public NoInternetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflating with this view as root attaches the layout's children directly under this
     * LinearLayout, which the findViewById calls then search.
     */
    private void init(Context context) {
        View.inflate(context, R.layout.inc_no_internet, this);
        this.tv_message = (TextView) findViewById(R.id.tv_message);
        this.tv_suggest = (TextView) findViewById(R.id.tv_suggest);
        this.iv_box = (ImageView) findViewById(R.id.iv_box);
        this.btn_refresh = (Button) findViewById(R.id.btn_refresh);
    }

    public void setRefresh(View.OnClickListener l) {
        this.btn_refresh.setOnClickListener(l);
    }

    public void setMessage(String message) {
        this.tv_message.setText(message);
    }

    public void setSuggest(String suggest) {
        this.tv_suggest.setText(suggest);
    }

    /**
     * Can only hide the image: false sets it GONE (8), while true leaves the current visibility
     * unchanged and does not show it again.
     */
    public void isHavePic(boolean b) {
        if (!b) {
            this.iv_box.setVisibility(8);
        }
    }

    public void setImageResouce(int id) {
        this.iv_box.setImageResource(id);
    }
}
