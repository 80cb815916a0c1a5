/*
 * Builds a two-button confirmation dialog from the dl_confirm layout. Each constructor stores its
 * arguments over the field defaults and then calls init. init fills in defaults for empty labels
 * and zero colours, binds texts and colours, wires both buttons and configures the window. The yes
 * button shows the left label and calls the confirm listener; the no button shows the right label
 * and calls the cancel listener. The dialog is fully set up when the constructor returns and only
 * needs show().
 */
package cn.com.pellaro.bw_style.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.pellaro.bw_style.R;

public class DialogConfirmView extends Dialog {
    /**
     * Static so it can be passed to the super constructor, which runs before any instance field is
     * assigned.
     */
    private static int style_2 = R.style.dialog_style;
    private String title = "提示";
    private String contextmsg = "您确定吗？";
    private OnConfirmListener onconfirm = null;
    private OnCancleListenerNew oncancle = null;
    /**
     * Colour fields use 0 to mean unset; init swaps 0 for a resource colour, so a fully
     * transparent colour (value 0) cannot be requested.
     */
    private int themecolor = 0;
    private String leftsString = "确定";
    private String rightString = "取消";
    private int leftcolor = 0;
    private int rightcolor = 0;
    /**
     * Only controls closing on an outside touch; init applies it with setCanceledOnTouchOutside.
     */
    private boolean iscancleable = false;
    private float alpha = 0.3f;
    private Context context;

    public interface OnConfirmListener {
        void OnConfirm();
    }

    public interface OnCancleListenerNew {
        void OnCancle();
    }

    /**
     * Uses the default button labels and colours; the title must be non-null, because init calls
     * length() on it.
     */
    public DialogConfirmView(Context context, String title, String contentmsg, boolean iscancleable, OnConfirmListener onconfirm) {
        super(context, style_2);
        this.context = context;
        this.title = title;
        this.contextmsg = contentmsg;
        this.onconfirm = onconfirm;
        this.iscancleable = iscancleable;
        init();
    }

    public DialogConfirmView(Context context, String title, String contentmsg, boolean iscancleable, OnConfirmListener onconfirm, OnCancleListenerNew oncancle) {
        super(context, style_2);
        this.context = context;
        this.title = title;
        this.contextmsg = contentmsg;
        this.onconfirm = onconfirm;
        this.oncancle = oncancle;
        this.iscancleable = iscancleable;
        init();
    }

    public DialogConfirmView(Context context, String title, String contentmsg, int themecolor, boolean iscancleable, OnConfirmListener onconfirm, OnCancleListenerNew oncancle) {
        super(context, style_2);
        this.context = context;
        this.title = title;
        this.contextmsg = contentmsg;
        this.onconfirm = onconfirm;
        this.oncancle = oncancle;
        this.iscancleable = iscancleable;
        this.themecolor = themecolor;
        init();
    }

    /**
     * The most general form; empty label strings fall back to defaults, but null ones would fail
     * at init's length() checks.
     */
    public DialogConfirmView(Context context, String title, String contentmsg, String leftString, String rightString, int themecolor, int leftcolor, int rightcolor, boolean iscancleable, OnConfirmListener onconfirm, OnCancleListenerNew oncancle) {
        super(context, style_2);
        this.context = context;
        this.title = title;
        this.contextmsg = contentmsg;
        this.onconfirm = onconfirm;
        this.themecolor = themecolor;
        this.oncancle = oncancle;
        this.iscancleable = iscancleable;
        this.leftsString = leftString;
        this.rightString = rightString;
        this.themecolor = themecolor;
        this.leftcolor = leftcolor;
        this.rightcolor = rightcolor;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.dl_confirm, (ViewGroup) null);
        TextView tv_yes = (TextView) view.findViewById(R.id.tv_yes);
        TextView tv_no = (TextView) view.findViewById(R.id.tv_no);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        View v_view = view.findViewById(R.id.v_line);
        // An empty title or label is replaced by its default text; the message is shown as given,
        // even when empty.
        this.title = this.title.length() == 0 ? "提示" : this.title;
        this.leftsString = this.leftsString.length() == 0 ? "确定" : this.leftsString;
        this.rightString = this.rightString.length() == 0 ? "取消" : this.rightString;
        tv_msg.setText(this.contextmsg);
        tv_title.setText(this.title);
        tv_yes.setText(this.leftsString);
        tv_no.setText(this.rightString);
        // The theme colour tints both the title text and the divider line; for example, themecolor
        // 0 becomes blue_bg for both.
        this.themecolor = this.themecolor == 0 ? this.context.getResources().getColor(R.color.blue_bg) : this.themecolor;
        this.leftcolor = this.leftcolor == 0 ? this.context.getResources().getColor(R.color.text_color_gray_3) : this.leftcolor;
        this.rightcolor = this.rightcolor == 0 ? this.context.getResources().getColor(R.color.text_color_gray_3) : this.rightcolor;
        tv_title.setTextColor(this.themecolor);
        v_view.setBackgroundColor(this.themecolor);
        tv_yes.setTextColor(this.leftcolor);
        tv_no.setTextColor(this.rightcolor);
        // The cancel listener is called only from this button; an outside touch closes the dialog
        // without calling it.
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                DialogConfirmView.this.dismiss();
                if (DialogConfirmView.this.oncancle != null) {
                    DialogConfirmView.this.oncancle.OnCancle();
                }
            }
        });
        // dismiss() is called before the confirm callback, so the callback runs after the dialog
        // has been asked to close.
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                DialogConfirmView.this.dismiss();
                if (DialogConfirmView.this.onconfirm != null) {
                    DialogConfirmView.this.onconfirm.OnConfirm();
                }
            }
        });
        setContentView(view);
        setCanceledOnTouchOutside(this.iscancleable);
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // dimAmount 0.3 darkens the screen behind the dialog by 30%, and flag 2 (FLAG_DIM_BEHIND)
        // turns that dimming on.
        lp.dimAmount = this.alpha;
        dialogWindow.setAttributes(lp);
        getWindow().addFlags(2);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the dialog spans the full window width and
        // its height fits the content.
        lp.width = -1;
        lp.height = -2;
        onWindowAttributesChanged(lp);
    }
}
