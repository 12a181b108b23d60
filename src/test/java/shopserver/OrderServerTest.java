package shopserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static shopserver.ServerTestSupport.await;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.order.api.OrderApi;
import app.order.api.OrderConstants;

@RunWith(RobolectricTestRunner.class)
public class OrderServerTest {
    private ShopServer server;
    private final OrderApi api = OrderApi.getInstance();

    @Before
    public void setUp() throws Exception {
        server = ServerTestSupport.start();
        ServerTestSupport.login("admin", "123456");
    }

    @After
    public void tearDown() {
        ServerTestSupport.stop(server);
    }

    private String listed(int listType) throws InterruptedException {
        return await(cb -> api.getOrderList("1", "10", OrderConstants.getStatusesByFilter(listType), OrderConstants.getPaymentTypeCode(listType),
                OrderConstants.getReturnStatuses(listType), cb)).getJSONObject("data").getJSONArray("list").toJSONString();
    }

    private String status(String id) throws InterruptedException {
        return await(cb -> api.getOrderDetail(id, cb)).getJSONObject("data").getString("order_status");
    }

    @Test
    public void orderMovesThroughConfirmThenSend() throws Exception {
        assertTrue(listed(0).contains("\"5003\""));
        assertEquals(0, await(cb -> api.confirmOrder("5003", cb)).getIntValue("code"));
        assertEquals("3", status("5003"));
        assertTrue(listed(1).contains("\"5003\""));
        assertTrue(await(cb -> api.searchOrders("1", "10", "待发货", cb)).toJSONString().contains("\"5003\""));

        assertEquals(0, await(cb -> api.sendOrder("5003", cb)).getIntValue("code"));
        assertEquals("4", status("5003"));
        JSONObject again = await(cb -> api.confirmOrder("5003", cb));
        assertNotEquals(0, again.getIntValue("code"));
    }
}
