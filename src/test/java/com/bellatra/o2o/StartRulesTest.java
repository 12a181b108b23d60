/*
 * Checks the edge rules and error paths of the start-up flows, each against a fresh ShopServer
 * started before the test and stopped after it. Several tests open screens directly with hand-made
 * intents and extras, and bypass the navigation that StartJobsTest walks. It reuses name from
 * StartJobsTest and the AppDriver helpers. Dialogs are read through ShadowDialog's latest dialog,
 * so each check applies to the dialog opened most recently.
 */
package com.bellatra.o2o;

import static com.bellatra.o2o.AppDriver.*;
import static com.bellatra.o2o.StartJobsTest.name;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.ExpandableListView;

import app.event.MultiValueModel;
import app.notify.NotifyRepository;
import app.util.ConfigPrefs;
import app.util.StringKeyComparator;

import cn.jpush.android.api.JPushInterface;

import com.bellatra.o2o.base.activity.DWFrameworkActivity;
import com.bellatra.o2o.base.activity.RequestPermissionActivity;
import com.bellatra.o2o.store.activity.DWSelectStoreActivity;
import com.bellatra.o2o.store.model.Store;
import com.bellatra.o2o.update.activity.CheckUpdateActivity;
import com.bellatra.o2o.update.service.CheckUpdateService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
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

/** Issue 6: the rules and error paths under start, store choice, main screen, permission, update, push and logout. */
@RunWith(RobolectricTestRunner.class)
public class StartRulesTest {
    private ShopServer server;
    /**
     * The application context used to build intents, send broadcasts and read the started
     * activities and services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() {
        server = startServer(0);
    }

    @After
    public void stop() {
        stopServer(server);
    }

    private View dialog() {
        // Throws NullPointerException when no dialog has been shown yet.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void storesAreGroupedByCitySortedWithCitylessLast() {
        // Four stores, one with no city, two in 上海 and one in 北京, are given so that both grouping
        // and ordering can be seen.
        String stores = "[{\"id\":\"1\",\"shop_name\":\"无城\"},{\"id\":\"2\",\"city\":\"上海\"},{\"id\":\"3\",\"city\":\"北京\"},{\"id\":\"4\",\"city\":\"上海\"}]";
        Activity choice = open(new Intent(app, DWSelectStoreActivity.class).putExtra("store_list", stores));
        ExpandableListView list = (ExpandableListView) choice.findViewById(R.id.store_listview);
        List<String> groups = new ArrayList<>();
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            List<Store> group = (List<Store>) list.getExpandableListAdapter().getGroup(i);
            groups.add(group.get(0).getCity() + "×" + group.size());
        }
        // Each group is written as its city and its size; 北京 comes before 上海, and the store
        // without a city is grouped alone under "null" at the end.
        assertEquals(Arrays.asList("北京×1", "上海×2", "null×1"), groups);
        // Two empty keys compare as equal, with no exception.
        assertEquals(0, new StringKeyComparator().compare("", ""));
    }

    @Test
    public void backTwiceWithinTheDelayExitsAndRedDotFollowsFlags() {
        Activity main = signIn(MERCHANT, ACCOUNT, PASSWORD);
        main.onBackPressed();
        // The first press only warns and does not leave.
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        // Waiting 1800 ms lets the window expire, so the next press counts as a first press again;
        // the delay is therefore at most 1800 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        // A third press with no time passed falls inside the window and finishes the screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        View dot = main.findViewById(R.id.msg_redot_imgview);
        NotifyRepository.getInstance().saveIncomeFlag(true);
        // The dot is refreshed on a MultiValueModel event and follows the flags as they stand at
        // that moment.
        EventBus.getDefault().post(new MultiValueModel());
        assertEquals(View.VISIBLE, dot.getVisibility());
        NotifyRepository.getInstance().setIncomeFlag(false);
        EventBus.getDefault().post(new MultiValueModel());
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void pushFlagsVibratesOnlyForMessagesAndOpensLauncherWithoutOrder() {
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Both switches are turned on directly, with no sign-in, so the receiver's behaviour is
        // tested on its own.
        ConfigPrefs.putBoolean("switchSound", true);
        ConfigPrefs.putBoolean("switchVibrate", true);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // A received notification of type 2 raises only the income flag; a player exists but stays
        // silent, and there is no vibration.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":2}"));
        idle();
        assertTrue(NotifyRepository.getInstance().isIncomeFlag());
        assertFalse(NotifyRepository.getInstance().isOrderFlag());
        assertFalse(players.get(0).isPlaying());
        assertNull(shadowOf(vibrator).getPattern());
        // A message of the same type does play and vibrate, with an off-on pattern of 100 and 400
        // ms repeated twice.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":2}"));
        idle();
        assertTrue(players.get(0).isPlaying());
        assertArrayEquals(new long[]{100, 400, 100, 400}, shadowOf(vibrator).getPattern());
        // An opened notification without an order id falls back to starting the splash screen.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":1}"));
        idle();
        assertEquals(DWSplashActivity.class.getName(), name(nextIntent()));
    }

    @Test
    public void permissionRationaleGrantDenyAndSettings() {
        // Action 2 asks for the camera and shows a rationale dialog first.
        Intent camera = new Intent(app, RequestPermissionActivity.class).putExtra("extra_permission_action", 2);
        Activity ask = open(camera);
        assertTrue(visibleTexts(dialog()).containsAll(Arrays.asList("权限申请", "扫码需要使用相机，请允许使用相机权限。")));
        // Backing out of the rationale ends with a cancelled result and a finished screen, without
        // any permission request.
        ShadowDialog.getLatestDialog().onBackPressed();
        idle();
        assertTrue(ask.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(ask).getResultCode());
        // 0 and -1 are Android's granted and denied values; each pass confirms the rationale,
        // which requests the camera with code 101.
        for (int granted : new int[]{0, -1}) {
            ask = open(camera);
                assertTrue(tapText(dialog(), "确定"));
            assertEquals(101, shadowOf(ask).getLastRequestedPermission().requestCode);
            assertEquals(Manifest.permission.CAMERA, shadowOf(ask).getLastRequestedPermission().requestedPermissions[0]);
            ask.onRequestPermissionsResult(101, new String[]{Manifest.permission.CAMERA}, new int[]{granted});
            assertEquals(granted == 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, shadowOf(ask).getResultCode());
            // A grant finishes with OK; a denial leaves the screen open with a cancelled result
            // and offers the settings choice used below.
            assertEquals(granted == 0, ask.isFinishing());
        }
        // `ask` still refers to the screen from the denied pass; going to settings opens this
        // app's details page and finishes with a cancelled result.
        assertTrue(tapText(dialog(), "去设置"));
        Intent settings = nextIntent();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.bellatra.o2o", settings.getDataString());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(ask).getResultCode());
        assertTrue(ask.isFinishing());
    }

    @Test
    public void upToDateShowsNothingAndCancelOrBackCloseTheUpdate() {
        // With versionCode 2 installed, the server's version no longer counts as newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        launch();
        // The login intent is discarded so that any update screen would be the next started.
        nextIntent();
        Robolectric.buildIntentService(CheckUpdateService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertNull(nextIntent());
        // The change log is given directly as an extra, with no service run.
        Intent update = new Intent(app, CheckUpdateActivity.class).putExtra("extra_content", "修复已知问题");
        Activity screen = open(update);
        // Cancel closes the screen; reopening it and pressing back closes it too.
        assertTrue(tapText(dialog(), "取消"));
        assertTrue(screen.isFinishing());
        screen = open(update);
        ShadowDialog.getLatestDialog().onBackPressed();
        idle();
        assertTrue(screen.isFinishing());
        // Neither way out starts the download.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void logoutCancelKeepsTheUserIn() {
        Activity main = signIn(MERCHANT, ACCOUNT, PASSWORD);
        main.findViewById(R.id.logout_btn).performClick();
        idle();
        // Cancel only dismisses the dialog; the token, the screen and the started-activity queue
        // are left untouched.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ConfigPrefs.getString(ConfigPrefs.KEY_TOKEN, "").isEmpty());
        assertFalse(main.isFinishing());
        assertTrue(main instanceof DWFrameworkActivity);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
