/*
 * Drives account screens opened from a signed-in main screen against a local shop server. It
 * checks that buttons enable only for valid input, that get-code hides for a sixty-second
 * countdown after a sent code, that a camera photo reaches the clip screen, and that server
 * refusals show as toasts without closing the screen. Each test gets a fresh server and sign-in
 * from the @Before method, and the server is stopped in @After, so the screen and typeEnables
 * helpers can rely on main being set.
 */
package com.bellatra.o2o.account.activity;

import static com.bellatra.o2o.AppDriver.*;
import static com.bellatra.o2o.account.activity.AccountJobsTest.admin;
import static com.bellatra.o2o.account.activity.AccountJobsTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.bellatra.o2o.R;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Issue 10 jobs 2, 3, 6: input rules, the SMS countdown and the server's refusals. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    private ShopServer server;
    private Activity main;

    @Before
    public void signInToMeTab() {
        // Started before signing in, since signIn talks to this server; stop shuts it down after
        // every test so no state carries between tests.
        server = startServer(0);
        main = signIn(MERCHANT, ACCOUNT, PASSWORD);
    }

    @After
    public void stop() {
        stopServer(server);
    }

    /**
     * Opens the activity with main as the starting context, so every screen runs inside the
     * signed-in session.
     */
    private Activity screen(Class<? extends Activity> type) {
        return open(new Intent(main, type));
    }

    /**
     * Sets the field's text and then reads the button's enabled state; setText runs the screen's
     * text watchers synchronously, so no idling is needed in between.
     */
    private static boolean typeEnables(Activity screen, int field, String text, int button) {
        ((TextView) screen.findViewById(field)).setText(text);
        return screen.findViewById(button).isEnabled();
    }

    @Test
    public void buttonsAreEnabledOnlyByValidInput() {
        Activity change = screen(ModifyPasswordActivity.class);
        // Ten digits keep get-code off; the eleven-digit number on the next line turns it on.
        assertFalse(typeEnables(change, R.id.edt_phone, "1380000000", R.id.btn_get_code));
        assertTrue(typeEnables(change, R.id.edt_phone, "13800000001", R.id.btn_get_code));
        // The same screen is reused, so earlier fields keep their text: with a valid phone,
        // password 1234 and code 123 leave the button off, code 1234 turns it on, then password
        // 123 or a twelve-digit phone turns it off again.
        assertFalse(typeEnables(change, R.id.edt_new_password, "1234", R.id.btn_modify_password));
        assertFalse(typeEnables(change, R.id.edt_code, "123", R.id.btn_modify_password));
        assertTrue(typeEnables(change, R.id.edt_code, "1234", R.id.btn_modify_password));
        assertFalse(typeEnables(change, R.id.edt_new_password, "123", R.id.btn_modify_password));
        assertFalse(typeEnables(change, R.id.edt_phone, "138000000012", R.id.btn_modify_password));

        Activity feedback = screen(FeedbackActivity.class);
        assertFalse(feedback.findViewById(R.id.btn_send).isEnabled());
        // One character enables send and the counter reads 1/200; clearing it disables send and
        // the counter returns to 0/200.
        assertTrue(typeEnables(feedback, R.id.edt_feedback, "好", R.id.btn_send));
        assertEquals("1/200", text(feedback, R.id.txt_input_num));
        assertFalse(typeEnables(feedback, R.id.edt_feedback, "", R.id.btn_send));
        assertEquals("0/200", text(feedback, R.id.txt_input_num));

        Activity nick = screen(ModifyNickNameActivity.class);
        // On the nickname and verify screens, any non-empty text enables the button and empty text
        // disables it.
        assertTrue(typeEnables(nick, R.id.edt_nickname, "老王", R.id.btn_modify_nickname));
        assertFalse(typeEnables(nick, R.id.edt_nickname, "", R.id.btn_modify_nickname));
        Activity verify = screen(VerifyLoginPwdActivity.class);
        assertTrue(typeEnables(verify, R.id.edt_password, "1", R.id.btn_verify_password));
        assertFalse(typeEnables(verify, R.id.edt_password, "", R.id.btn_verify_password));
    }

    @Test
    public void getCodeWaitsSixtySecondsAfterASentCode() {
        // Both screens share the countdown, and each is given a phone its check accepts.
        countsDown(screen(ModifyPasswordActivity.class), "13800000001");
        countsDown(screen(BindPhoneNumActivity.class), "13900000009");
    }

    private void countsDown(Activity screen, String phone) {
        ((TextView) screen.findViewById(R.id.edt_phone)).setText(phone);
        View getCode = screen.findViewById(R.id.btn_get_code);
        getCode.performClick();
        // The button is hidden only once the server has answered, so await polls rather than
        // asserting at once.
        assertTrue(await(() -> getCode.getVisibility() == View.GONE));
        // Advancing the main looper one second leaves 59 seconds in the tip; the next 59 seconds
        // reach zero, which brings get-code back and hides the tip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒后重发", text(screen, R.id.txt_msg_send_tips));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(View.VISIBLE, getCode.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.txt_msg_send_tips).getVisibility());
    }

    @Test
    public void aPhotoFromTheCameraGoesToTheClipScreen() {
        Activity info = screen(AccountInfoActivity.class);
        // choosePicture picks the camera entry with both permissions granted and returns the
        // intent that was started.
        Intent capture = AccountJobsTest.choosePicture(info, "拍照", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Hands back a 120 by 90 bitmap in the data extra, the way a camera thumbnail result
        // arrives.
        shadowOf(info).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888)));
        Intent clip = nextIntent();
        assertEquals(ClipImageActivity.class.getName(), clip.getComponent().getClassName());
        // The clip screen gets a file path; decoding it to width 120 shows the bitmap was written
        // out in full.
        assertEquals(120, BitmapFactory.decodeFile(clip.getStringExtra(ClipImageActivity.PATH_EXTRA_KEY)).getWidth());
    }

    /**
     * Native graphics give bitmaps real pixels, so the clip screen can load and try to write them.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void clipScreenClosesWithoutAPictureAndCancelsAClipItCannotSave() throws Exception {
        // Without a path extra the clip screen finishes at once.
        assertTrue(screen(ClipImageActivity.class).isFinishing());
        Activity clip = open(new Intent(main, ClipImageActivity.class).putExtra(ClipImageActivity.PATH_EXTRA_KEY, AccountJobsTest.photo(main).getPath()));
        idle();
        // a folder that holds a file stands where the clip is written
        assertTrue(new File(Environment.getExternalStorageDirectory(), ClipImageActivity.USER_HEAD_PIC_NAME + "/taken").mkdirs());
        // The right title button tries to save; with a directory holding the target path the write
        // fails and the result is cancelled.
        clip.findViewById(R.id.right_textview).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(clip).getResultCode());
    }

    @Test
    public void wrongPasswordOrCodeShowsTheServersMessage() {
        Activity verify = screen(VerifyLoginPwdActivity.class);
        ((TextView) verify.findViewById(R.id.edt_password)).setText("000000");
        // 000000 is not the account's password, so the server refuses it and the screen stays
        // open.
        verify.findViewById(R.id.btn_verify_password).performClick();
        assertTrue(await(() -> "登录密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(verify.isFinishing());

        Activity change = screen(ModifyPasswordActivity.class);
        ((TextView) change.findViewById(R.id.edt_phone)).setText("13911112222");
        // A phone that differs from the account's bound phone is refused before any code is sent.
        change.findViewById(R.id.btn_get_code).performClick();
        assertTrue(await(() -> "手机号与帐号绑定的手机号不一致".equals(ShadowToast.getTextOfLatestToast())));
        ((TextView) change.findViewById(R.id.edt_phone)).setText("13800000001");
        ((TextView) change.findViewById(R.id.edt_code)).setText("0000");
        ((TextView) change.findViewById(R.id.edt_new_password)).setText("654321");
        change.findViewById(R.id.btn_modify_password).performClick();
        assertTrue(await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(change.isFinishing());
        // The password stored on the server is unchanged after the refused code.
        assertEquals(PASSWORD, admin(server).getString("password"));

        Activity bind = screen(BindPhoneNumActivity.class);
        // Cleared so the await cannot match the identical wrong-code toast left over from the
        // password screen.
        ShadowToast.reset();
        ((TextView) bind.findViewById(R.id.edt_phone)).setText("13900000009");
        ((TextView) bind.findViewById(R.id.edt_code)).setText("0000");
        bind.findViewById(R.id.btn_bind_phone).performClick();
        assertTrue(await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(bind.isFinishing());
    }
}
