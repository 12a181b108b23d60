/*
 * Exercises the account screens reached from the me tab: profile refresh, avatar pick and upload,
 * nickname and sex, phone rebinding, login password change, feedback and about. Setup starts a
 * fresh ShopServer, signs in and opens the me tab before each test, so every test starts on that
 * tab. Changes are checked both on screen and in the server's in-memory data, which state and
 * admin read reflectively. The static helpers photo and choosePicture carry out the album flow,
 * including its permission step.
 */
package com.bellatra.o2o.account.activity;

import static com.bellatra.o2o.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import app.session.SessionManager;

import com.alibaba.fastjson.JSONObject;
import com.bellatra.o2o.R;
import com.bellatra.o2o.store.activity.DWSelectStoreActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import shopserver.ShopServer;

/** Issue 10 jobs 1-3, 6, 7: the me tab, account info, login password, feedback, about. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private ShopServer server;
    /**
     * The signed-in main screen, left on the me tab; tests check that it reflects changes made in
     * sub-screens.
     */
    private Activity main;

    @Before
    public void signInToMeTab() {
        server = startServer(0);
        main = signIn(MERCHANT, ACCOUNT, PASSWORD);
        main.findViewById(R.id.me_selected_imgview).performClick();
    }

    @After
    public void stop() {
        stopServer(server);
    }

    /** The server's own record of a table (state is the server's memory). */
    static JSONObject state(ShopServer server) {
        // Reads the server's private field by name, so renaming it breaks every test here; editing
        // the returned object changes what the server later replies.
        return ReflectionHelpers.getField(server, "state");
    }

    static JSONObject admin(ShopServer server) {
        // The first user is the signed-in account, as the nickname and phone checks against it
        // show.
        return state(server).getJSONArray("users").getJSONObject(0);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private int icon(int id) {
        // Gives the resource id the drawable was created from, so icons are compared by their
        // mipmap id rather than by pixels.
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private Activity tap(int row) {
        // Only for rows that start a screen; otherwise next() has nothing to return.
        main.findViewById(row).performClick();
        return next();
    }

    @Test
    public void meTabShowsTheAccountRefreshesOnPullAndSwitchesStore() {
        assertEquals("王老板", text(main, R.id.txt_use_name));
        assertEquals(R.mipmap.me_surpermanager, icon(R.id.img_user_type));
        assertEquals(ImageView.ScaleType.CENTER_CROP, ((ImageView) main.findViewById(R.id.img_store_pic)).getScaleType());
        // The change-gesture row stays hidden while the gesture lock is off.
        assertEquals(View.GONE, main.findViewById(R.id.rl_change_gesture_password).getVisibility());
        // The server's record is changed directly, so only a refresh can bring the new values to
        // the screen.
        admin(server).fluentPut("nickname", "老王").fluentPut("type", "3").put("gesture_password_status", "1");
        PtrFrameLayout ptr = (PtrFrameLayout) main.findViewById(R.id.ptr_view_account);
        // Zero close durations let the pull header close as soon as the refresh ends.
        ptr.setDurationToClose(0);
        ptr.setDurationToCloseHeader(0);
        ptr.autoRefresh(true);
        assertTrue(await(() -> text(main, R.id.txt_use_name).equals("老王")));
        // One second of looper time lets the refresh finish closing before isRefreshing is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ptr.isRefreshing());
        // Type "3" from the server maps to the manager icon.
        assertEquals(R.mipmap.me_manager, icon(R.id.img_user_type));
        assertTrue(((CompoundButton) main.findViewById(R.id.switch_gesture_password)).isChecked());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_change_gesture_password).getVisibility());
        Activity stores = tap(R.id.ll_choose_store);
        assertTrue(stores instanceof DWSelectStoreActivity);
        ExpandableListView list = (ExpandableListView) stores.findViewById(R.id.store_listview);
        // The adapter is null until the stores load, so it is checked before the group count.
        assertTrue(await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2));
        shadowOf(list).populateItems();
        tapText(list, "西湖店");
        assertTrue(await(stores::isFinishing));
        assertEquals("102", SessionManager.getInstance().getStoreId());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start command runs the app: real decoding of the picked file
    public void avatarFromTheAlbumIsClippedUploadedAndShown() throws Exception {
        Activity info = tap(R.id.img_account_head);
        // The album choice needs storage permission, which choosePicture grants before the
        // request.
        Intent pick = choosePicture(info, "从相册选择", Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = photo(info);
        // The album's result is handed to the info screen by hand, with the file as its data URI.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent clipIntent = nextIntent();
        Activity clip = open(clipIntent);
        idle();
        assertFalse(clip.isFinishing()); // the picked picture was decoded
        assertEquals("使用", text(clip, R.id.right_textview));
        clip.findViewById(R.id.right_textview).performClick();
        // Choosing "使用" returns OK with the clipped picture, which is then passed back to the info
        // screen by hand.
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        shadowOf(info).receiveResult(clipIntent, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
        assertTrue(await(() -> SessionManager.getInstance().getAccount().getHeader_img().contains("/img/upload/")));
        // The app keeps the full URL, which is the server's base URL followed by the relative path
        // the server stored.
        assertEquals(server.baseUrl() + admin(server).getString("header_img"), SessionManager.getInstance().getAccount().getHeader_img());
        assertTrue(await(() -> width(info, R.id.img_account_head) == 280 && width(main, R.id.img_account_head) == 280));
    }

    /** A 400×300 picture written to the screen's cache folder, as the album hands it over. */
    static File photo(Activity screen) throws Exception {
        // Overwrites any earlier photo.png; PNG is lossless, so the quality value of 100 has no
        // effect.
        File photo = new File(screen.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    /** Taps the avatar row and the sheet's item, grants the permissions asked; the intent for the picture. */
    static Intent choosePicture(Activity info, String item, String... permissions) {
        // Opens the sheet of picture sources as a dialog with a list.
        info.findViewById(R.id.ll_account_head).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        shadowOf(find(sheet, ListView.class)).clickFirstItemContainingText(item);
        // Permissions are granted before the permission screen opens, so it finishes at once with
        // its result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        Intent ask = nextIntent();
        // Robolectric does not return results on its own, so the permission screen's result code
        // is passed to the info screen.
        shadowOf(info).receiveResult(ask, shadowOf(open(ask)).getResultCode(), null);
        // After the permission result, the info screen starts the intent that actually fetches the
        // picture.
        return nextIntent();
    }

    /** Width of the picture shown; the clipped one is 280 px wide (frame of the 320 px screen). */
    private static int width(Activity screen, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // Volley hands out images in 100 ms batches
        Drawable d = ((ImageView) screen.findViewById(id)).getDrawable();
        // -1 means no bitmap yet, so callers can keep polling with await.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : -1;
    }

    @Test
    public void nicknameAndSexAreSavedAndShown() {
        Activity info = tap(R.id.img_account_head);
        // The account starts with "男" shown.
        assertEquals("男", text(info, R.id.txt_sex));
        info.findViewById(R.id.ll_nickname).performClick();
        Activity nick = next();
        ((TextView) nick.findViewById(R.id.edt_nickname)).setText("老王");
        nick.findViewById(R.id.btn_modify_nickname).performClick();
        assertTrue(await(nick::isFinishing));
        assertEquals("老王", text(info, R.id.txt_nickname));
        assertEquals("老王", text(main, R.id.txt_use_name));
        assertEquals("老王", admin(server).getString("nickname"));

        info.findViewById(R.id.ll_sex).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Picker value 1 is the second option, shown as "女" and sent to the server as "2".
        find(picker, NumberPicker.class).setValue(1);
        tapText(picker, "确定");
        assertTrue(await(() -> text(info, R.id.txt_sex).equals("女")));
        assertEquals("2", admin(server).getString("sex"));
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // The root itself is checked first, then its children depth-first; the first match wins
        // and null means none was found.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void phoneIsReboundAfterTheLoginPassword() {
        Activity info = tap(R.id.img_account_head);
        assertEquals("13800000001", text(info, R.id.txt_phone));
        info.findViewById(R.id.ll_phone).performClick();
        Activity verify = next();
        ((TextView) verify.findViewById(R.id.edt_password)).setText(PASSWORD);
        verify.findViewById(R.id.btn_verify_password).performClick();
        Activity bind = next();
        assertTrue(verify.isFinishing());
        ((TextView) bind.findViewById(R.id.edt_phone)).setText("13900000009");
        bind.findViewById(R.id.btn_get_code).performClick();
        // Only the suffix is checked, since the countdown number may already have ticked.
        assertTrue(await(() -> text(bind, R.id.txt_msg_send_tips).endsWith("秒后重发")));
        assertEquals(View.GONE, bind.findViewById(R.id.btn_get_code).getVisibility());
        ((TextView) bind.findViewById(R.id.edt_code)).setText(server.lastSmsCode("13900000009"));
        bind.findViewById(R.id.btn_bind_phone).performClick();
        assertTrue(await(bind::isFinishing));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000009", text(info, R.id.txt_phone));
        assertEquals("13900000009", admin(server).getString("phone"));
    }

    @Test
    public void loginPasswordIsChangedWithAnSmsCode() {
        // The change screen is reached from the me tab and needs only an SMS code to the given
        // phone, not the old password.
        Activity change = tap(R.id.rl_change_password);
        ((TextView) change.findViewById(R.id.edt_phone)).setText("13800000001");
        change.findViewById(R.id.btn_get_code).performClick();
        assertTrue(await(() -> change.findViewById(R.id.txt_msg_send_tips).getVisibility() == View.VISIBLE));
        ((TextView) change.findViewById(R.id.edt_code)).setText(server.lastSmsCode("13800000001"));
        ((TextView) change.findViewById(R.id.edt_new_password)).setText("654321");
        change.findViewById(R.id.btn_modify_password).performClick();
        assertTrue(await(change::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("654321", admin(server).getString("password"));
    }

    @Test
    public void feedbackIsSent() {
        Activity feedback = tap(R.id.rl_feedback);
        ((TextView) feedback.findViewById(R.id.edt_feedback)).setText("希望增加导出");
        // The counter shows characters typed out of the limit: the six-character text gives
        // "6/200".
        assertEquals("6/200", text(feedback, R.id.txt_input_num));
        feedback.findViewById(R.id.btn_send).performClick();
        assertTrue(await(feedback::isFinishing));
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        // The server keeps feedback in a list; the first entry must hold the text that was sent.
        assertEquals("希望增加导出", state(server).getJSONArray("feedback").getJSONObject(0).getString("feedback"));
    }

    @Test
    public void aboutShowsTheAppNameAndVersion() {
        Activity about = tap(R.id.rl_about_store);
        // The about screen lists the app name and the version string as shown text.
        assertTrue(visibleTexts(about).containsAll(Arrays.asList("商户助手", "V1.0.0")));
    }
}
