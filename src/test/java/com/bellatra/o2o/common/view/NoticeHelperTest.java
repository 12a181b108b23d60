/*
 * Checks that a notice shown by NoticeHelper reacts to a tap by sending a message to the given
 * handler, and that with a null handler a tap does nothing. tapNotice takes the notice to be the
 * last child of the content frame, and it idles the main looper so that posted messages get
 * delivered.
 */
package com.bellatra.o2o.common.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticeHelperTest {

    private static void tapNotice(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.getChildAt(content.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tapOnNoticeSendsRetryMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> received = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received.add(msg.what);
            }
        };
        // After this code is shown and tapped, the handler gets exactly one message, with what
        // 1000.
        new NoticeHelper(activity, handler, 0, null).showNotice(-14002110);
        tapNotice(activity);
        assertEquals(1, received.size());
        assertEquals(1000, (int) received.get(0));

        // Scan screens give no handler until the camera opens; a tap then does nothing.
        Activity scan = Robolectric.buildActivity(Activity.class).setup().get();
        new NoticeHelper(scan, null, 0, null).showNotice(-14002115);
        // There is no assertion: the test passes as long as a tap with a null handler throws
        // nothing.
        tapNotice(scan);
    }
}
