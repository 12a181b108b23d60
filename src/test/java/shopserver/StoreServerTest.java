package shopserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static shopserver.ServerTestSupport.await;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.ApiManager;
import app.order.api.OrderApi;

@RunWith(RobolectricTestRunner.class)
public class StoreServerTest {
    private ShopServer server;
    private final ApiManager api = ApiManager.getInstance();

    @Before
    public void setUp() throws Exception {
        server = ServerTestSupport.start();
        ServerTestSupport.login("admin", "123456");
    }

    @After
    public void tearDown() {
        ServerTestSupport.stop(server);
    }

    private double balance() throws InterruptedException {
        return await(cb -> api.getIncomeSummary(cb)).getJSONObject("data").getDoubleValue("balance");
    }

    @Test
    public void storeInfoListsTheMerchantsStores() throws Exception {
        JSONObject data = await(cb -> api.getStoreList(cb)).getJSONObject("data");
        assertEquals("10001", data.getJSONObject("sellerInfo").getString("account"));
        JSONArray shops = data.getJSONArray("shopList");
        assertEquals(2, shops.size());
        assertNotEquals(shops.getJSONObject(0).getString("city"), shops.getJSONObject(1).getString("city"));
    }

    @Test
    public void verificationByOrderNumberOrVoucherCompletesTheOrder() throws Exception {
        assertEquals("5002", await(cb -> api.verifyOrder("20240005002", cb)).getJSONObject("data").getString("order_id"));
        assertEquals("5017", await(cb -> api.verifyVoucher("880100000017", cb)).getJSONObject("data").getString("order_id"));
        assertEquals("300002", await(cb -> api.verifyVoucher("880100000017", cb)).getString("err"));
        assertEquals("4", await(cb -> OrderApi.getInstance().getOrderDetail("5017", cb)).getJSONObject("data").getString("order_status"));
        JSONArray records = await(cb -> api.getVerifyRecords(1, 10, cb)).getJSONObject("data").getJSONArray("list");
        assertEquals(3, records.size());
    }

    @Test
    public void cashierConfirmAppliesDeductionsAndRaisesTheBalance() throws Exception {
        double before = balance();
        JSONObject scan = await(cb -> api.submitScanCode("134512345678901234", "100", cb)).getJSONObject("data");
        assertEquals("30.00", scan.getString("balance"));
        double random = scan.getDoubleValue("random");

        JSONObject paid = await(cb -> api.confirmCashier("134512345678901234", "0", "1", cb)).getJSONObject("data");
        assertEquals(before + 100 - random - 30, balance(), 0.005);
        JSONObject cash = await(cb -> api.fetchCashDetail(null, paid.getString("order_no"), cb)).getJSONObject("data");
        assertEquals("30.00", cash.getString("balance_amount"));
        assertEquals(paid.getString("order_no"), await(cb -> api.getCashList(0, 10, cb)).getJSONArray("data").getJSONObject(0).getString("order_no"));
        assertNotEquals(0, await(cb -> api.confirmCashier("134512345678901234", "0", "1", cb)).getIntValue("code"));
    }

    @Test
    public void withdrawalIsRefusedAboveTheBalanceAndLowersItWithin() throws Exception {
        double before = balance();
        assertNotEquals(0, await(cb -> api.withdraw(before + 1, 1, cb)).getIntValue("code"));
        assertEquals(0, await(cb -> api.withdraw(10, 1, cb)).getIntValue("code"));
        assertEquals(before - 10, balance(), 0.005);
        JSONObject record = await(cb -> api.getWithdrawRecords(1, 10, cb)).getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals(10, record.getDoubleValue("amount"), 0.005);
        assertEquals(0, record.getIntValue("withdrawal_status"));
    }
}
