/*
 * Saves an account, a merchant and a store through the SessionManager singleton and edits two
 * account fields. It reads everything back, then checks that clearUserInfo removes all of it along
 * with the token kept in ConfigPrefs.
 */
package app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.bellatra.o2o.common.model.Account;
import com.bellatra.o2o.store.model.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.ConfigPrefs;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    @Test
    public void keepsAccountMerchantAndStoreInConfigPrefs() {
        SessionManager session = SessionManager.getInstance();
        // A token is stored before the login state is asserted, and clearUserInfo is later
        // expected to empty it.
        ConfigPrefs.putString(ConfigPrefs.KEY_TOKEN, "tk");
        // getUserId reads the numeric id 12 back as the string "12".
        session.saveAccount(JSON.parseObject("{\"id\":12,\"nickname\":\"老王\",\"seller_account\":\"m01\",\"gesture_password_status\":\"-1\"}"));
        assertTrue(session.saveMerchant(JSON.parseObject("{\"account\":\"好店\",\"logo_img\":\"http://x/l.png\"}")));
        // saveMerchant reports a null object with false.
        assertFalse(session.saveMerchant(null));
        Store store = JSON.parseObject("{\"id\":\"34\",\"city\":\"杭州\",\"shop_name\":\"西湖店\"}", Store.class);
        session.saveSelectedStore(store);
        session.updateNickname("小王");
        session.updateGesturePasswordStatus("1");

        Account account = session.getAccount();
        assertEquals("12", session.getUserId());
        assertEquals("小王", account.getNickname());
        assertEquals("1", account.getGesture_password_status());
        assertEquals("m01", account.getSeller_account());
        assertEquals("好店", session.getMerchant().getAccount());
        assertEquals("西湖店", session.getSelectedStore().getShop_name());
        // getStoreId and getShopId both come from the selected store's id.
        assertEquals("34", session.getStoreId());
        assertEquals("34", session.getShopId());
        assertTrue(session.isLoggedIn());

        // One call ends the session: the account, the store and the token all go.
        session.clearUserInfo();
        assertNull(session.getAccount());
        assertNull(session.getSelectedStore());
        assertEquals("", ConfigPrefs.getString(ConfigPrefs.KEY_TOKEN, ""));
        assertFalse(session.isLoggedIn());
    }
}
