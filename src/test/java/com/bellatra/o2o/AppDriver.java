/*
 * Runs the app end to end inside Robolectric: points it at a local ShopServer, opens activities
 * from the intents the app starts, and types, taps and reads views as a user would. Every wait
 * goes through await, which idles the main looper so that Volley replies are delivered. signIn
 * chains launch, login and store choice, each step taking the next started intent. stopServer
 * cancels requests still queued, so a later test receives no stray replies.
 */
package com.bellatra.o2o;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import app.util.ApiClient;

import com.android.volley.RequestQueue;
import com.bellatra.o2o.store.activity.DWSelectStoreActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

/**
 * Drives the app as a user does, under Robolectric: the replacement server, the manifest's
 * launcher, and each screen the app starts, created and shown in turn.
 */
public final class AppDriver {

    public static final String MERCHANT = "10001";
    public static final String ACCOUNT = "admin";
    public static final String PASSWORD = "123456";

    private AppDriver() {
    }

    /** Starts the replacement server on the given port (0: any free one) and points the app at it. */
    public static ShopServer startServer(int port) {
        ShopServer server = ShopServer.start(port);
        // The app's client sends to this base in place of the host in its URLs, as ApiClientTest
        // also relies on.
        System.setProperty("o2o.api.base", server.baseUrl());
        return server;
    }

    /**
     * Cancels the app's requests still in flight, so that no reply from this test is delivered
     * during the next one's setup, then stops the server.
     */
    public static void stopServer(ShopServer server) {
        try {
            // Reads ApiClient's private queue field; if that field is renamed, this fails with an
            // AssertionError.
            Field queue = ApiClient.class.getDeclaredField("queue");
            queue.setAccessible(true);
            ((RequestQueue) queue.get(ApiClient.getInstance())).cancelAll(request -> true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        server.stop();
    }

    /** Runs what is due on the main looper, where Volley delivers its replies. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds, for at most ten seconds. */
    public static boolean await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before the check lets replies that are already due count on the first round.
            idle();
            if (done.getAsBoolean()) {
                return true;
            }
            // The deadline is tested only after a check, so at least one check always runs.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as if it had timed out.
                return false;
            }
        }
    }

    /** Opens the manifest's launcher activity, as tapping the app's icon does. */
    public static Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the manifest's main launcher activity.
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * Opens an intent that names a component. The class is loaded by name and taken through
     * create, start and resume by setup; an unknown class becomes an IllegalStateException.
     */
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next intent the app started for an activity, waiting for it; null if none came. */
    public static Intent nextIntent() {
        final Intent[] found = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each intent is handed out only
        // once; the array lets the lambda keep it.
        await(() -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return found[0];
    }

    /** The next screen the app started, created and shown; null if none came. */
    public static Activity next() {
        Intent intent = nextIntent();
        // An intent that names no component cannot be opened, so the result is null.
        return intent == null || intent.getComponent() == null ? null : open(intent);
    }

    /** Types into the login screen and taps the button. */
    public static void typeLogin(Activity login, String merchant, String account, String password) {
        ((TextView) login.findViewById(R.id.merchant_editext)).setText(merchant);
        ((TextView) login.findViewById(R.id.account_editext)).setText(account);
        ((TextView) login.findViewById(R.id.password_editext)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
    }

    /**
     * From the launcher, logs in and picks the first store when the merchant has several; returns
     * the screen that follows (the main screen).
     */
    public static Activity signIn(String merchant, String account, String password) {
        // The launcher screen is not used further; the login screen is the next one it starts.
        Activity screen = launch();
        screen = next();
        typeLogin(screen, merchant, account, password);
        screen = next();
        if (screen instanceof DWSelectStoreActivity) {
            ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.store_listview);
            // populateItems has the shadow create the row views, so there are children to click.
            shadowOf(list).populateItems();
            clickFirstStore(list);
            screen = next();
        }
        return screen;
    }

    /**
     * Walks the row views on screen and maps each flat position to a packed one. It clicks inside
     * the first child row, skipping group headers, and does nothing if no child row exists.
     */
    private static void clickFirstStore(ExpandableListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            long position = list.getExpandableListPosition(list.getFirstVisiblePosition() + i);
            if (ExpandableListView.getPackedPositionType(position) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                clickDeepest(row);
                return;
            }
        }
    }

    /**
     * Tries children before the view itself, depth first, so the innermost view with a click
     * listener takes the click; returns whether a click was performed.
     */
    private static boolean clickDeepest(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickDeepest(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return view.hasOnClickListeners() && view.performClick();
    }

    /** Taps the view under root showing text, or its nearest clickable parent; false if none. */
    public static boolean tapText(View root, String text) {
        // contentEquals compares the characters, so styled or spanned text still matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            // If a matching text has no clickable ancestor, it falls through to the search below,
            // which finds nothing under a plain TextView.
            for (View v = root; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v.performClick();
                }
            }
        }
        // The loop condition doubles as the ViewGroup check, so leaves return false; children are
        // searched in order and the first tap wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (tapText(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The texts a person sees under root, such as a dialog's decor view. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /** As signIn, choosing the store with the given name on the store choice. */
    public static Activity signIn(String merchant, String account, String password, String store) {
        launch();
        Activity login = next();
        typeLogin(login, merchant, account, password);
        // Expects the store choice screen to follow login, unlike the other signIn, which checks
        // for it first.
        ExpandableListView list = (ExpandableListView) next().findViewById(R.id.store_listview);
        shadowOf(list).populateItems();
        tapText(list, store);
        return next();
    }

    /** A finger tap (down, then up) on the centre of the list's row at position; false if that row is not laid out. */
    public static boolean tapRow(android.support.v7.widget.RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        if (row == null) {
            return false;
        }
        // getX and getY are relative to the list, the space the list's dispatchTouchEvent works
        // in, and they include any translation.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        // Down and up share one down time, with the up 50 ms later, making a short press rather
        // than a long one.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        return true;
    }

    /** The texts a person sees on the screen (hints in brackets), in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or fully clipped view is skipped together with everything below it.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // A hint stands in only when the text is empty.
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                texts.add("(" + hint + ")");
            }
        }
        // Visiting children in index order gives the layout order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
