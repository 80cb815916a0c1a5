/*
 * Shows a dialog with a ProgressSeekBar for choosing a completion percentage. Pressing confirm
 * copies the bar's recorded percentage into mtext, calls the confirm listener and then dismisses,
 * so the listener can read the value through getMtext. Pressing the other button dismisses and
 * calls the cancel listener if one is set.
 */
package cn.com.pellaro.basestylelibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.pellaro.basestylelibrary.R;

/**
 * 
 * @FileName : DialogProgressView.java
 * @Description : 部分完成度设置
 */
public class DialogProgressView extends Dialog
{
    private Context context;
    private static int style_2 = R.style.dialog_style;
    private OnConfirmListener onconfirm = null;
    private OnCancleListenerNew oncancle = null;
    /**
     * When true, a touch outside the dialog closes it; applied in init.
     */
    private boolean iscancleable = false;
    /**
     * Integer percentage from 0 to 100, copied from the seek bar on confirm. If the bar was never
     * dragged, its recorded value and so this field is 0.
     */
    private int mtext;
    private float alpha = 0.4f;

    public DialogProgressView(Context context, boolean iscancleable,
            OnConfirmListener onconfirm)
    {
        super(context, style_2);
        this.context = context;
        this.onconfirm = onconfirm;
        this.iscancleable = iscancleable;
        init();
    }

    public int getMtext()
    {
        return mtext;
    }

    public void setMtext(int mtext)
    {
        this.mtext = mtext;
    }

    private void init()
    {
        View dialogView = LayoutInflater.from(context).inflate(
                R.layout.dl_progress, null);
        TextView tv_yes = (TextView) dialogView.findViewById(R.id.tv_yes);
        TextView tv_no = (TextView) dialogView.findViewById(R.id.tv_no);
        final ProgressSeekBar pb1 = (ProgressSeekBar) dialogView.findViewById(R.id.bar1);
        tv_no.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
                if (oncancle != null)
                {
                    oncancle.OnCancle();
                }

            }
        });
        tv_yes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Assigned before OnConfirm so the listener already sees the new value; getnText
                // holds the percentage from the last finished drag.
                mtext = pb1.getnText();
                if (onconfirm != null)
                {
                    onconfirm.OnConfirm();
                }
                // Unlike the cancel button, this dismisses after the callback.
                dismiss();
            }
        });
        setContentView(dialogView);
        setCanceledOnTouchOutside(iscancleable);
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = alpha;
        window.setAttributes(params);
        // Makes sure the 0.4 dimAmount set above darkens the content behind the dialog.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public interface OnConfirmListener
    {
        public abstract void OnConfirm();
    }

    public interface OnCancleListenerNew
    {
        public abstract void OnCancle();
    }
}
