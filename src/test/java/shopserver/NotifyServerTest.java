package shopserver;

import static org.junit.Assert.assertEquals;
import static shopserver.ServerTestSupport.await;

import com.alibaba.fastjson.JSONArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.notify.NotifyRepository;

@RunWith(RobolectricTestRunner.class)
public class NotifyServerTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = ServerTestSupport.start();
        ServerTestSupport.login("admin", "123456");
    }

    @After
    public void tearDown() {
        ServerTestSupport.stop(server);
    }

    private JSONArray page(String page) throws InterruptedException {
        return await(cb -> NotifyRepository.getInstance().fetchList("1", "2", page, cb)).getJSONObject("data").getJSONArray("list");
    }

    @Test
    public void messageListPagesNewestFirstAndOpeningMarksRead() throws Exception {
        JSONArray first = page("1");
        assertEquals(2, first.size());
        assertEquals("5003", first.getJSONObject(0).getJSONObject("data").getJSONObject("order").getString("id"));
        assertEquals(2, page("2").size());
        assertEquals(0, page("3").size());

        assertEquals(2, await(cb -> NotifyRepository.getInstance().fetchUnreadCount("1", cb)).getJSONObject("data").getIntValue("unread_num"));
        assertEquals(0, await(cb -> NotifyRepository.getInstance().fetchUnreadCount("1", cb)).getJSONObject("data").getIntValue("unread_num"));
    }
}
