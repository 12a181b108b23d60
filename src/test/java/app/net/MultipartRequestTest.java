/*
 * Checks that a multipart request yields the same body on each getBody call, so a retry resends
 * the file. It also checks that no log line holds the file bytes, and that a null builder gives an
 * empty form-encoded body.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.volley.Request;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MultipartRequestTest {

    @Test
    public void aRetrySendsTheSameBodyWhichStaysOutOfTheLog() throws Exception {
        File file = File.createTempFile("head", ".png");
        // PIXELS marks the file content, so it can be found in the body and searched for in the
        // log.
        Files.write(file.toPath(), "PIXELS".getBytes("UTF-8"));
        MultipartBuilder builder = new MultipartBuilder("nick_name", "小王");
        builder.addFilePart("file", file);
        MultipartRequest request = new MultipartRequest(Request.Method.POST, builder, "http://127.0.0.1/", null, null);
        String first = new String(request.getBody(), "UTF-8");
        assertTrue(first.contains("PIXELS"));
        assertEquals(first, new String(request.getBody(), "UTF-8"));
        assertTrue(request.getBodyContentType().startsWith("multipart/form-data"));
        // ShadowLog holds the messages logged during the test.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg.contains("PIXELS"));
        }

        MultipartRequest empty = new MultipartRequest(Request.Method.POST, null, "http://127.0.0.1/", null, null);
        assertEquals(0, empty.getBody().length);
        // Without a builder, the request reports Volley's default form content type.
        assertEquals("application/x-www-form-urlencoded; charset=UTF-8", empty.getBodyContentType());
    }
}
