/*
 * Runs the style showcase under Robolectric and clicks each demo button in turn. Each click must
 * bring up the right dialog, popup or toast, and its buttons and list rows must report back with a
 * toast. The helpers read the newest toast's text view, and the newest dialog once the main looper
 * has run the work a click posted. Every step shares one activity, so each check relies on the
 * click before it having replaced the latest dialog or toast.
 */
package cn.com.pellaro.basestylelibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pellaro.basestylelibrary.R;
import cn.com.pellaro.basestylelibrary.view.DialogConfirmView;
import cn.com.pellaro.basestylelibrary.view.DialogLoadingTag2View;
import cn.com.pellaro.basestylelibrary.view.DialogLoadingView;
import cn.com.pellaro.basestylelibrary.view.DialogSelectView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The style showcase opens and each button shows its dialog, popup or toast. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The text is read from the tv_text child of the latest toast's view. This throws if no toast
     * has been shown yet.
     */
    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return ((TextView) toast.getView().findViewById(R.id.tv_text)).getText().toString();
    }

    /**
     * Idling the main looper runs whatever the click posted, so a dialog shown from a posted task
     * is already the latest one when it is returned.
     */
    private static Dialog click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void everyButtonShowsItsDialogPopupOrToast() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        Dialog confirm = click(activity, R.id.btn_confirm);
        assertTrue(confirm instanceof DialogConfirmView && confirm.isShowing());
        assertEquals("测试标题", ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
        confirm.findViewById(R.id.tv_yes).performClick();
        assertEquals("点击了确定", toastText());

        Dialog more = click(activity, R.id.btn_confirm_more);
        assertEquals("取消-改", ((TextView) more.findViewById(R.id.tv_no)).getText().toString());
        more.findViewById(R.id.tv_no).performClick();
        assertEquals("点击了取消", toastText());

        Dialog select = click(activity, R.id.btn_select2);
        assertTrue(select instanceof DialogSelectView && select.isShowing());
        ListView list = (ListView) select.findViewById(R.id.lv_select);
        // Position 2, with id 2 and no row view, is the third row; its department name is what the
        // toast repeats.
        list.performItemClick(null, 2, 2);
        assertEquals("选择了综合部", toastText());

        activity.findViewById(R.id.tv_operate).performClick();
        // Popups are tracked by the application's shadow, not by the activity, so the latest one
        // is read from there.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());

        assertTrue(click(activity, R.id.btn_loading) instanceof DialogLoadingView);
        assertTrue(click(activity, R.id.btn_loading3) instanceof DialogLoadingTag2View);

        activity.findViewById(R.id.btn_toast1).performClick();
        assertEquals("密码已经更改！", toastText());
    }
}
