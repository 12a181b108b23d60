/*
 * Drives the main start-up flows end to end under Robolectric, as a user would, against a
 * ShopServer that is started before each test and stopped after it, so every test begins from the
 * server's fresh data. Each test walks one flow through the AppDriver helpers. It launches, takes
 * the next started activity or intent, opens it, taps views, and uses await to poll until
 * asynchronous server replies reach the screen. Results are checked on screen and also in
 * SessionManager and ConfigPrefs. The static helpers name, chooseStore and text are
 * package-visible so other tests can reuse them.
 */
package com.bellatra.o2o;

import static com.bellatra.o2o.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import app.notify.NotifyRepository;
import app.session.SessionManager;
import app.util.ConfigPrefs;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.bellatra.o2o.account.activity.LockPatternActivity;
import com.bellatra.o2o.account.activity.ModifyPasswordActivity;
import com.bellatra.o2o.base.activity.DWFrameworkActivity;
import com.bellatra.o2o.login.activity.DWLoginActivity;
import com.bellatra.o2o.order.activity.OrderDetailsActivity;
import com.bellatra.o2o.push.manager.JPushManager;
import com.bellatra.o2o.store.activity.CheckOrderActivity;
import com.bellatra.o2o.store.activity.DWSelectStoreActivity;
import com.bellatra.o2o.store.model.Store;
import com.bellatra.o2o.update.activity.CheckUpdateActivity;
import com.bellatra.o2o.update.service.CheckUpdateService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Issue 6: start, login, store choice, main screen, scan, update check, push and logout, used as a person does. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * Set anew in start and handed to stopServer in stop; tests also read the SMS codes it issued.
     */
    private ShopServer server;

    @Before
    public void start() {
        // A fresh server per test keeps one test's changes, such as a reset password, out of the
        // next test.
        server = startServer(0);
    }

    @After
    public void stop() {
        stopServer(server);
    }

    /**
     * Compares where navigation went without opening the activity; only usable on explicit
     * intents, since an implicit intent has no component and getComponent returns null.
     */
    static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** On a store choice run in its switch mode: waits for the server's stores, taps one, sees the screen close. */
    static void chooseStore(Activity choice, String store) {
        ExpandableListView list = (ExpandableListView) choice.findViewById(R.id.store_listview);
        // The adapter fills only after the server's store reply arrives, so this polls until both
        // city groups the test server yields are present.
        assertTrue(await(() -> list.getExpandableListAdapter().getGroupCount() == 2));
        // Robolectric does not lay out list rows by itself; populating them lets tapText find the
        // store name among the child views.
        shadowOf(list).populateItems();
        assertTrue(tapText(list, store));
        // Runs the main-looper work queued by the tap, so that the screen's finish call has
        // happened before it is checked.
        idle();
        assertTrue(choice.isFinishing());
    }

    /**
     * Throws ClassCastException if the id is not a TextView and NullPointerException if the
     * screen's layout does not contain it.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherWithNobodyLoggedInOpensLoginWithItsFields() {
        // With no stored session the launcher goes straight to the login screen, whose empty
        // fields show these hints.
        launch();
        Activity login = next();
        assertTrue(login instanceof DWLoginActivity);
        assertTrue(visibleTexts(login).containsAll(Arrays.asList("(请输入商户号)", "(请输入帐号)", "(请输入密码（6~20位）)", "登录")));
    }

    @Test
    public void launcherLoggedInOpensMainLockOrStoreChoice() {
        // Storing a session first makes the launcher skip login; with a store already selected it
        // opens the four-page main screen.
        signIn(MERCHANT, ACCOUNT, PASSWORD);
        launch();
        Activity main = next();
        assertTrue(main instanceof DWFrameworkActivity);
        assertEquals(4, ((ViewPager) main.findViewById(R.id.framework_viewpager)).getAdapter().getCount());
        // Gesture status "1" turns the lock on, so the launcher opens the lock screen and flags it
        // as coming from the launcher.
        SessionManager.getInstance().updateGesturePasswordStatus("1");
        launch();
        Intent lock = nextIntent();
        assertEquals(LockPatternActivity.class.getName(), name(lock));
        assertTrue(lock.getBooleanExtra("is_from_launcher", false));
        // Turning the lock off and forgetting the selected store sends the next launch down the
        // store-choice path.
        SessionManager.getInstance().updateGesturePasswordStatus("-1");
        ConfigPrefs.remove(ConfigPrefs.KEY_SELECTED_STORE);
        launch();
        // no store yet: the choice comes over the main screen, which shows the store chosen
        Activity choice = next();
        // The choice activity is taken first and the main screen's intent second, so this depends
        // on the order in which the launcher starts the two.
        Intent under = nextIntent();
        assertEquals(DWFrameworkActivity.class.getName(), name(under));
        chooseStore(choice, "徐汇店");
        // The main screen is opened only after the choice has closed; the shown name is polled
        // because it may be filled in asynchronously.
        Activity shown = open(under);
        assertTrue(await(() -> text(shown, R.id.txt_store_name).equals("徐汇店")));
    }

    @Test
    public void loginSavesSessionAndGoesToStoreChoiceOrMain() {
        launch();
        Activity login = next();
        typeLogin(login, MERCHANT, ACCOUNT, PASSWORD);
        // The first account has two stores, so login passes the server's list as JSON to the
        // choice screen instead of picking one.
        Intent choice = nextIntent();
        assertEquals(DWSelectStoreActivity.class.getName(), name(choice));
        assertEquals(2, JSON.parseArray(choice.getStringExtra("store_list")).size());
        assertTrue(login.isFinishing());
        // The default of "" makes an absent token fail this check, so it proves login actually
        // stored one.
        assertFalse(ConfigPrefs.getString(ConfigPrefs.KEY_TOKEN, "").isEmpty());
        assertEquals("admin", SessionManager.getInstance().getAccount().getSeller_account());
        // A second login screen is opened to show that the saved merchant and account are filled
        // back in from the stored session.
        Activity again = open(new Intent(login, DWLoginActivity.class));
        assertEquals(MERCHANT, text(again, R.id.merchant_editext));
        assertEquals(ACCOUNT, text(again, R.id.account_editext));
        // The other account goes straight to the main screen with store 101 already set, skipping
        // the choice.
        typeLogin(again, MERCHANT, "manager", "234567");
        assertTrue(next() instanceof DWFrameworkActivity);
        assertEquals("101", SessionManager.getInstance().getStoreId());
    }

    @Test
    public void forgotPasswordResetsItBySms() {
        launch();
        Activity login = next();
        ((TextView) login.findViewById(R.id.merchant_editext)).setText(MERCHANT);
        ((TextView) login.findViewById(R.id.account_editext)).setText(ACCOUNT);
        // The merchant and account are filled in before the tap so that the reset screen is
        // reached from a filled-in login form.
        login.findViewById(R.id.forget_password_textview).performClick();
        Activity reset = next();
        assertTrue(reset instanceof ModifyPasswordActivity);
        ((TextView) reset.findViewById(R.id.edt_phone)).setText("13800000001");
        reset.findViewById(R.id.btn_get_code).performClick();
        // The get-code button hides once the server accepts; the countdown pattern allows 59 as
        // well as 60, in case one tick has already passed.
        assertTrue(await(() -> reset.findViewById(R.id.btn_get_code).getVisibility() == View.GONE));
        assertTrue(text(reset, R.id.txt_msg_send_tips).matches("(59|60)秒后重发"));
        ((TextView) reset.findViewById(R.id.edt_code)).setText(server.lastSmsCode("13800000001"));
        ((TextView) reset.findViewById(R.id.edt_new_password)).setText("654321");
        reset.findViewById(R.id.btn_modify_password).performClick();
        assertTrue(await(reset::isFinishing));
        // The login screen stays open under the reset screen, so the old password can be tried on
        // it again; the server must reject it with an error toast.
        typeLogin(login, MERCHANT, ACCOUNT, PASSWORD);
        assertTrue(await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        typeLogin(login, MERCHANT, ACCOUNT, "654321");
        // Only the new password gets through, shown by the jump to the store choice.
        assertEquals(DWSelectStoreActivity.class.getName(), name(nextIntent()));
    }

    @Test
    public void storeChoiceGroupsByCityAndSwitchingShowsTheOtherStore() {
        launch();
        typeLogin(next(), MERCHANT, ACCOUNT, PASSWORD);
        Activity choice = next();
        ExpandableListView list = (ExpandableListView) choice.findViewById(R.id.store_listview);
        // The first group must hold the 杭州 store; StartRulesTest checks the city ordering in more
        // detail.
        assertEquals("杭州", ((List<Store>) list.getExpandableListAdapter().getGroup(0)).get(0).getCity());
        shadowOf(list).populateItems();
        // In login mode, tapping a store opens the main screen as a new activity, unlike the
        // switch mode in chooseStore, which only closes the choice.
        assertTrue(tapText(list, "西湖店"));
        Activity main = next();
        assertEquals("102", SessionManager.getInstance().getStoreId());
        assertTrue(await(() -> text(main, R.id.txt_store_name).equals("西湖店")));
        // This row on the main screen opens the choice in switch mode, checked by chooseStore.
        main.findViewById(R.id.ll_choose_store).performClick();
        Activity switcher = next();
        chooseStore(switcher, "徐汇店");
        assertEquals("101", SessionManager.getInstance().getStoreId());
        // The main screen updates the shown store name in place, without being reopened.
        assertTrue(await(() -> text(main, R.id.txt_store_name).equals("徐汇店")));
    }

    @Test
    public void mainScreenTabsByTapAndSwipeAndSettingsLoaded() {
        Activity main = signIn(MERCHANT, ACCOUNT, PASSWORD);
        ViewPager pager = (ViewPager) main.findViewById(R.id.framework_viewpager);
        // The tab icon ids are listed in page order, so index i belongs to pager page i.
        int[] icons = {R.id.shop_selected_imgview, R.id.order_selected_imgview, R.id.msg_selected_imgview, R.id.me_selected_imgview};
        main.findViewById(R.id.me_selected_imgview).performClick();
        // Tapping the last icon selects page 3.
        assertEquals(3, pager.getCurrentItem());
        pager.beginFakeDrag();
        // Dragging right by 80% of the width pulls the previous page in, so the pager settles on
        // page 2 instead of 3.
        pager.fakeDragBy(pager.getWidth() * 0.8f);
        pager.endFakeDrag();
        assertEquals(2, pager.getCurrentItem());
        for (int i = 0; i < 4; i++) {
            // Only the icon of the current page is fully opaque; the other three are at alpha 0.
            assertEquals(i == 2 ? 1f : 0f, main.findViewById(icons[i]).getAlpha(), 0.01f);
        }
        // The settings arrive from the server after sign-in; the sound switch is polled until it
        // reads true.
        assertTrue(await(() -> ConfigPrefs.getBoolean("switchSound", false)));
        // The default here is true, so reading false proves that a false value was stored rather
        // than merely missing.
        assertFalse(ConfigPrefs.getBoolean("switchVibrate", true));
    }

    @Test
    public void scanWithCameraGrantedOpensCheckOrder() {
        Activity main = signIn(MERCHANT, ACCOUNT, PASSWORD);
        // The camera permission is granted beforehand, so the permission screen can finish at once
        // without asking the user.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.qcode_scan_imgbtn).performClick();
        Intent ask = nextIntent();
        // Action 2 is the code StartRulesTest uses for the camera rationale.
        assertEquals(2, ask.getIntExtra("extra_permission_action", -1));
        Activity permission = open(ask);
        assertTrue(permission.isFinishing());
        // Robolectric does not route results between activities, so the permission screen's result
        // code is handed to the main screen by hand.
        shadowOf(main).receiveResult(ask, shadowOf(permission).getResultCode(), null);
        assertEquals(CheckOrderActivity.class.getName(), name(nextIntent()));
    }

    @Test
    public void updateCheckShowsChangeLogAndUpgradeOpensDownload() {
        launch();
        // The launcher also starts CheckUpdateService; the login intent is checked first so that
        // the update screen is the next one started.
        assertEquals(DWLoginActivity.class.getName(), name(nextIntent()));
        Intent check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric does not run started services on its own, so the service is built from its
        // captured intent and given one command.
        Robolectric.buildIntentService(CheckUpdateService.class, check).create().startCommand(0, 1);
        Activity update = next();
        assertTrue(update instanceof CheckUpdateActivity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The change log must appear exactly as sent, with its lines joined by newlines.
        assertTrue(visibleTexts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("升级提醒", "1. 收银台支持快捷金额\n2. 新增提现记录详情\n3. 修复已知问题")));
        // Choosing upgrade closes the update screen and starts a VIEW intent for the download
        // page.
        assertTrue(tapText(dialog.getWindow().getDecorView(), "升级"));
        assertTrue(update.isFinishing());
        Intent open = nextIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.bellatra.o2o", open.getDataString());
    }

    @Test
    public void pushSetsAliasLightsRedDotAndOpensOrder() {
        List<String> aliases = new ArrayList<>();
        // Every alias that the callback reports is recorded; only the last entry is checked, so
        // entries from before sign-in do not matter.
        JPushManager.getInstance().setAlias("", (code, alias, tags) -> aliases.add(alias));
        List<MediaPlayer> players = new ArrayList<>();
        // Each source gets a 400 ms duration, so the shadow player can prepare and play; the
        // create listener keeps the players the app makes.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Activity main = signIn(MERCHANT, ACCOUNT, PASSWORD);
        assertEquals("11_102", aliases.get(aliases.size() - 1));
        // The red dot stays hidden until a message arrives.
        assertEquals(View.GONE, main.findViewById(R.id.msg_redot_imgview).getVisibility());
        // Waiting for the sound switch to be loaded as on; otherwise the message below would not
        // play.
        assertTrue(await(() -> ConfigPrefs.getBoolean("switchSound", false)));
        // A type 1 message raises the order flag, shows the dot and starts the sound; vibration
        // stays off because the loaded switch is false.
        main.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":1}"));
        idle();
        assertTrue(NotifyRepository.getInstance().isOrderFlag());
        assertEquals(View.VISIBLE, main.findViewById(R.id.msg_redot_imgview).getVisibility());
        assertTrue(players.get(0).isPlaying());
        assertNull(shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
        // Opening a notification that carries an order id goes to the details of that order;
        // without an id, StartRulesTest shows that the launcher opens instead.
        main.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":1,\"order_id\":\"5003\"}"));
        idle();
        Intent details = nextIntent();
        assertEquals(OrderDetailsActivity.class.getName(), name(details));
        assertEquals("5003", details.getStringExtra("order_id"));
    }

    @Test
    public void logoutAsksThenClearsSessionAndShowsLogin() {
        List<String> aliases = new ArrayList<>();
        // Records each alias reported after this point, so the last entry shows the alias the app
        // set most recently.
        JPushManager.getInstance().setAlias("", (code, alias, tags) -> aliases.add(alias));
        Activity main = signIn(MERCHANT, ACCOUNT, PASSWORD);
        main.findViewById(R.id.logout_btn).performClick();
        idle();
        // The confirm button inside the dialog carries out the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        idle();
        assertNull(SessionManager.getInstance().getAccount());
        // Logging out sets the push alias back to the empty string.
        assertEquals("", aliases.get(aliases.size() - 1));
        Activity login = next();
        assertTrue(login instanceof DWLoginActivity);
        assertTrue(main.isFinishing());
        // The merchant number is kept after logout and filled back in on the login screen.
        assertEquals(MERCHANT, text(login, R.id.merchant_editext));
    }
}
