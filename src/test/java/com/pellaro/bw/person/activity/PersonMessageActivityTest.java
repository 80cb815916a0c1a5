/*
 * Drives the profile screen under Robolectric as a logged-in student would use it. profile() seeds
 * the stored login fields, opens the screen from the student home and lets its data load, and each
 * test then works that screen. pickAvatar plays both halves of the system round trip the screen
 * starts: first the gallery result, carrying a JPEG written to external storage, then the crop
 * result, carrying a bitmap in the "data" extra. That way the upload path and its size check run
 * as they would on a device. Preferences and the test server's store, both from AppTest, are read
 * back to check what each action saved.
 */
package com.pellaro.bw.person.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.pellaro.bw.AppTest;
import com.pellaro.bw.R;
import com.pellaro.bw.newui.HomeNewUiActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * My profile, a new avatar picked from the gallery and cropped, and logging out; an avatar that
 * is too large is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonMessageActivityTest extends AppTest {

    @Test
    public void aStudentSeesTheProfileAndUploadsANewAvatar() throws Exception {
        PersonMessageActivity person = profile();
        show(person);
        assertEquals("张小明", text(person, R.id.tv_user_name));
        assertEquals("20260001", text(person, R.id.tv_user_num));
        assertEquals("海淀实验中学", text(person, R.id.tv_schoolName));
        assertEquals("初一(1)班", text(person, R.id.tv_myclass));
        assertEquals("王老师", text(person, R.id.tv_myteacher));
        assertEquals("120", text(person, R.id.tv_integral));
        assertEquals("13800000001", text(person, R.id.tv_phone));

        // A 64 by 64 crop passes the screen's size check, so the upload reaches the server and a
        // success toast follows.
        pickAvatar(person, 64);
        assertEquals("头像上传成功", toast());
        String picture = pref("picture");
        // The new URL must start with the test server's upload path for user 1001. It must also
        // equal the server's own record for that user under its prcture field, so the preference
        // and the server agree.
        assertTrue(picture, picture.startsWith("http://" + server.address() + "/files/avatar/upload/1001_"));
        assertEquals(picture, "http://" + server.address() + stored("1001", "prcture"));
    }

    @Test
    public void anAvatarTooLargeIsRefused() throws Exception {
        PersonMessageActivity person = profile();
        String before = pref("picture");
        // A 1024 by 1024 crop is refused with a "too large, crop again" toast.
        pickAvatar(person, 1024);
        assertEquals("头像图片过大，请重新裁剪", toast());
        // Neither the preference nor the server's record moves from its old value, so nothing was
        // stored for the refused picture.
        assertEquals(before, pref("picture"));
        assertEquals("/files/avatar/1001.png", stored("1001", "prcture"));
    }

    @Test
    public void loggingOutForgetsTheStoredLogin() {
        PersonMessageActivity person = profile();
        click(person, R.id.ll_loginout);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出吗?", shadowOf(confirm).getMessage().toString());
        // Confirming the dialog is what clears the login. settle() lets that work run before the
        // preferences are read.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Both the password and the userId must be gone, not just emptied, and the profile must be
        // closing.
        assertNull(pref("password"));
        assertNull(pref("userId"));
        assertTrue(person.isFinishing());

        // A home screen started after logout must show its not-logged-in panel, so home reads the
        // cleared login.
        HomeNewUiActivity home = startedHome(null);
        assertTrue(home.findViewById(R.id.ll_no_login).isShown());
    }

    /** The profile screen as a logged-in student opens it from the home screen. */
    private PersonMessageActivity profile() {
        // as the login that stored them left them
        pref("phoneNum", "13800000001");
        pref("schoolId", "101");
        pref("isHaveHomework", "1");
        HomeNewUiActivity home = studentHome();
        click(home, R.id.rl_personcenter_login);
        PersonMessageActivity person = opened(home, PersonMessageActivity.class);
        // Lets the profile's loading finish before any caller reads its text fields.
        settle();
        return person;
    }

    /**
     * Taps the avatar, picks "from the gallery" and hands back what Android would: the gallery's picked
     * file, then the cropper's bitmap of size x size.
     */
    private static void pickAvatar(PersonMessageActivity person, int size) throws Exception {
        click(person, R.id.rl_modify_headpic);
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(choice.isShowing());
        // This button opens the gallery, as the GET_CONTENT intent below shows. Picking it must
        // also close the choice dialog.
        choice.findViewById(R.id.btn_fromCamera).performClick();
        assertFalse(choice.isShowing());

        ShadowActivity.IntentForResult gallery = shadowOf(person).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // A real JPEG of the requested size is written so the screen can open the picked file from
        // its Uri.
        File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/head.jpg");
        picked.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivers the gallery result to the screen. The screen must answer by starting a crop of
        // the same file Uri.
        shadowOf(person).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        ShadowActivity.IntentForResult crop = shadowOf(person).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(picked), crop.intent.getData());
        // The crop result goes back in the "data" extra, the same size as the picked image. Only
        // this size differs between the two tests.
        Bitmap cropped = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.BLUE);
        shadowOf(person).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // Lets the upload and its toast finish before the caller checks them.
        settle();
    }
}
