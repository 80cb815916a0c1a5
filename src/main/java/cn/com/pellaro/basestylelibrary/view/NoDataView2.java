/*
 * Shows an empty-data placeholder. It inflates its layout into itself and exposes setters for the
 * message, an optional suggestion with its curve image, and the box image. The suggestion and
 * curve appear only after a suggestion is set, and the box image can be hidden.
 */
package cn.com.pellaro.basestylelibrary.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pellaro.basestylelibrary.R;

/**
 * 
 * @FileName : NoDataView2.java
 * @Description :
 * 暂无数据默认界面
 *          在无数据的布局要加android:background="@color/gray_bg_1"
 */
public class NoDataView2 extends LinearLayout
{
    /**
     * All four fields are filled in init, which both constructors call, so the setters can be used
     * right after construction.
     */
    private TextView tv_message, tv_suggest;
    private ImageView iv_box, iv_curve;

    public NoDataView2(Context context)
    {
        super(context);
        init(context);
    }

    public NoDataView2(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private void init(Context context)
    {
        // With attachToRoot set to true, the inflated children are added to this layout, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.inc_no_data_2, this, true);
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_suggest = (TextView) findViewById(R.id.tv_suggest);
        iv_box = (ImageView) findViewById(R.id.iv_box);
        iv_curve = (ImageView) findViewById(R.id.iv_curve);
    }

    public void setMessage(String message)
    {
        tv_message.setText(message);
    }

    public void setMessageHtml(String messageHtml)
    {
        // Html.fromHtml parses the markup into styled text before it is shown.
        tv_message.setText(Html.fromHtml(messageHtml));
    }

    /**
     * Shows the suggestion and the curve image together; no method here hides them again.
     */
    public void setSuggest(String suggest)
    {
        tv_suggest.setText(suggest);
        tv_suggest.setVisibility(View.VISIBLE);
        iv_curve.setVisibility(View.VISIBLE);
    }

    /**
     * Same as setSuggest, but the text is parsed as HTML first.
     */
    public void setSuggestHtml(String suggestHtml)
    {
        tv_suggest.setText(Html.fromHtml(suggestHtml));
        tv_suggest.setVisibility(View.VISIBLE);
        iv_curve.setVisibility(View.VISIBLE);
    }

    /**
     * Only false has an effect, setting the image to GONE; passing true afterwards does not show
     * it again.
     */
    public void isHavePic(boolean b)
    {
        if (!b)
        {
            iv_box.setVisibility(View.GONE);
        }
    }

    public void setImageResouce(int id)
    {
        iv_box.setImageResource(id);
    }

}
