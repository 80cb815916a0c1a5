/*
 * Gives any dialog the confirm dialog's window setup: the dialogWindowAnim animation, 30%
 * background dimming, full width and content height.
 */
package cn.com.pellaro.bw_style.util;

import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;

import cn.com.pellaro.bw_style.R;

public class DialogSetAnimUtil {
    float alpha = 0.3f;

    public void setDialogStyle(Dialog dlg) {
        Window dialogWindow = dlg.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.dimAmount = this.alpha;
        dialogWindow.setAttributes(lp);
        // Flag 2 is FLAG_DIM_BEHIND; without it the dimAmount set above has no visible effect.
        dlg.getWindow().addFlags(2);
        lp.width = -1;
        lp.height = -2;
        dlg.onWindowAttributesChanged(lp);
    }
}
