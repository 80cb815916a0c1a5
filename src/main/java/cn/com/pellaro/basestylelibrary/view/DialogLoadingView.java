/*
 * Shows a modal loading dialog with a title, a frame animation and a cancel text, and tints the
 * title and divider with a theme color. Both constructors store their arguments first and then
 * call init, which reads them to build the content view and set the window's dim. Tapping cancel
 * closes the dialog and then notifies the optional listener. Touches outside the dialog do not
 * close it.
 */
package cn.com.pellaro.basestylelibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pellaro.basestylelibrary.R;

/**
 * 
 * @FileName : DialogLoadingView.java
 * @Description : 加载中对话框
 */
public class DialogLoadingView extends Dialog
{
    private Context context;
    private static int style_2 = R.style.dialog_style;
    private OnCancleLoadingListener oncancle = null;
    /**
     * A value of 0 means no color was given; init swaps it for the blue_bg resource color.
     */
    private int themecolor = 0;
    /**
     * Dim amount for the window behind the dialog, where 0 would be no dimming and 1 fully black.
     */
    private float alpha = 0.3f;

    public DialogLoadingView(Context context, int themecolor,
            OnCancleLoadingListener oncancle)
    {
        super(context, style_2);
        this.context = context;
        this.themecolor = themecolor;
        this.oncancle = oncancle;
        init();
    }

    /**
     * Leaves themecolor at 0, so init applies the default blue.
     */
    public DialogLoadingView(Context context, OnCancleLoadingListener oncancle)
    {
        super(context, style_2);
        this.context = context;
        this.oncancle = oncancle;
        init();
    }

    private void init()
    {
        View dialogView = LayoutInflater.from(context).inflate(
                R.layout.dl_loading, null);
        TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
        TextView tv_cancle = (TextView) dialogView.findViewById(R.id.tv_cancle);
        View v_line = dialogView.findViewById(R.id.v_line);
        // A color of 0 can never be used as the theme, because 0 means unset here and falls back
        // to blue_bg.
        themecolor = themecolor == 0 ? context.getResources().getColor(
                R.color.blue_bg) : themecolor;
        tv_title.setTextColor(themecolor);
        v_line.setBackgroundColor(themecolor);
        ImageView iv_anmi = (ImageView) dialogView.findViewById(R.id.iv_anmi);
        // The background must be set before the cast below, since getBackground then returns the
        // AnimationDrawable built from this resource.
        iv_anmi.setBackgroundResource(R.anim.dialog_loading_progress_anim2);
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_anmi.getBackground();
        // The animation starts when the dialog is constructed, not when it is shown.
        animationDrawable.start();
        tv_cancle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The dialog is closed before the listener runs, so the callback sees it already
                // dismissed.
                dismiss();
                if (oncancle != null)
                {
                    oncancle.OnCancle();
                }

            }
        });
        setContentView(dialogView);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = alpha;
        window.setAttributes(params);
    }

    public interface OnCancleLoadingListener
    {
        /**
         * Called only from the cancel text's click; outside touches never reach it.
         */
        public abstract void OnCancle();
    }
}
