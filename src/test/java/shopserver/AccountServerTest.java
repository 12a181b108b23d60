package shopserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static shopserver.ServerTestSupport.await;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import account.api.AccountApi;
import app.login.LoginManager;
import app.util.ConfigPrefs;

@RunWith(RobolectricTestRunner.class)
public class AccountServerTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = ServerTestSupport.start();
    }

    @After
    public void tearDown() {
        ServerTestSupport.stop(server);
    }

    @Test
    public void loginChecksPasswordAndHandsOutTheToken() throws Exception {
        JSONObject bad = await(cb -> LoginManager.getInstance().login("10001", "admin", "wrong1", cb));
        assertNotEquals(0, bad.getIntValue("code"));
        assertNotNull(bad.getString("msg"));

        ServerTestSupport.login("admin", "123456");
        JSONObject info = await(cb -> AccountApi.getInstance().getUserInfo(cb));
        assertEquals("王老板", info.getJSONObject("data").getJSONObject("userInfo").getString("nickname"));
        assertEquals("200015", await(cb -> AccountApi.getInstance().verifyLoginPwd("wrong1", cb)).getString("err"));
        assertEquals(0, await(cb -> AccountApi.getInstance().verifyLoginPwd("123456", cb)).getIntValue("code"));

        ConfigPrefs.putString2(ConfigPrefs.KEY_TOKEN, "unknown");
        assertEquals(40001, await(cb -> AccountApi.getInstance().getUserInfo(cb)).getIntValue("code"));
    }

    @Test
    public void passwordResetTakesOnlyTheLastSmsCode() throws Exception {
        assertEquals("", await(cb -> LoginManager.getInstance().checkUser("10001", "manager", cb)).getString("err"));
        assertEquals(0, await(cb -> AccountApi.getInstance().getSmsCode("10001", "manager", "13800000002", cb)).getIntValue("code"));
        String code = server.lastSmsCode("13800000002");
        String wrong = "000000".equals(code) ? "111111" : "000000";

        JSONObject refused = await(cb -> AccountApi.getInstance().resetPassword("10001", "manager", "13800000002", wrong, "newpass1", cb));
        assertNotEquals(0, refused.getIntValue("code"));
        assertEquals(0, await(cb -> AccountApi.getInstance().resetPassword("10001", "manager", "13800000002", code, "newpass1", cb)).getIntValue("code"));

        assertNotEquals(0, await(cb -> LoginManager.getInstance().login("10001", "manager", "234567", cb)).getIntValue("code"));
        assertEquals(0, await(cb -> LoginManager.getInstance().login("10001", "manager", "newpass1", cb)).getIntValue("code"));
    }
}
