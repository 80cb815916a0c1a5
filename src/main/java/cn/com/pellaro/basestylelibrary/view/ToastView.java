/*
 * Builds a toast with a custom layout (R.layout.dl_toast) that shows a message, and sets it up
 * once in the constructor. Every constructor first sets default fields, then overwrites them with
 * its arguments and calls init, which applies the text, duration and vertical offset. Changing the
 * fields later does not reapply them.
 */
package cn.com.pellaro.basestylelibrary.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pellaro.basestylelibrary.R;

public class ToastView extends Toast {
    public static int LONG = 1;
    public static int SHORT = 0;
    private String contextmsg;
    private int showtime;
    private int location;
    Context context;

    public ToastView(Context context, String contextmsg) {
        super(context);
        // The defaults are assigned first and then replaced by the arguments, so the caller's
        // contextmsg is what init shows.
        this.contextmsg = "操作成功";
        this.showtime = 0;
        this.location = 0;
        this.context = context;
        this.contextmsg = contextmsg;
        this.init();
    }

    public ToastView(Context context, String contextmsg, int showtime) {
        super(context);
        this.contextmsg = "操作成功";
        this.showtime = 0;
        this.location = 0;
        this.context = context;
        this.contextmsg = contextmsg;
        this.showtime = showtime;
        this.init();
    }

    public ToastView(Context context, String contextmsg, int showtime, int location) {
        super(context);
        this.contextmsg = "操作成功";
        this.showtime = 0;
        this.location = 0;
        this.context = context;
        this.contextmsg = contextmsg;
        this.showtime = showtime;
        this.location = location;
        this.init();
    }

    private void init() {
        View toastvView = LayoutInflater.from(this.context).inflate(R.layout.dl_toast, (ViewGroup)null);
        TextView tv_text = (TextView)toastvView.findViewById(R.id.tv_text);
        tv_text.setText(this.contextmsg);
        int location_y;
        // Any positive showtime selects duration 1 (Toast.LENGTH_LONG), and zero or negative
        // selects 0 (Toast.LENGTH_SHORT), so the LONG and SHORT constants work as showtime values.
        if(this.showtime > 0) {
            this.setDuration(1);
        } else {
            this.setDuration(0);
        }

        // Each location unit moves the toast by a tenth of the screen height. For example, on a
        // 1920-pixel-high screen, location 3 gives 1920 * 3 * 0.1 = 576 pixels.
        location_y = (int)(this.getScreenHeight() * this.location * 0.1D);
        // 17 is Gravity.CENTER, so location_y is measured from the middle of the screen.
        this.setGravity(17, 0, location_y);
        this.setView(toastvView);
    }

    int getScreenHeight() {
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
