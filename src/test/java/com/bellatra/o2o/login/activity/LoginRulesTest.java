/*
 * Checks the login screen against a local shop server: field checks in a fixed order, server
 * refusals as toasts, the show-password button, and the store-info and bind-phone callbacks
 * leaving the screen in place. Each test starts the server, launches the app and takes the login
 * screen as the next started activity, so set and text work on that instance.
 */
package com.bellatra.o2o.login.activity;

import static com.bellatra.o2o.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.text.method.HideReturnsTransformationMethod;
import android.widget.TextView;

import app.util.ConfigPrefs;

import com.alibaba.fastjson.JSON;
import com.bellatra.o2o.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Issue 6: the login screen's checks, refusals and the slips mended in it. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {
    private ShopServer server;
    private DWLoginActivity login;

    @Before
    public void openLogin() {
        server = startServer(0);
        launch();
        login = (DWLoginActivity) next();
    }

    @After
    public void stop() {
        stopServer(server);
    }

    private void set(int id, String text) {
        ((TextView) login.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) login.findViewById(id)).getText().toString();
    }

    @Test
    public void inputIsCheckedInOrderBeforeAnyRequest() {
        // Each row holds merchant, account, password and the expected toast; the checks go
        // merchant, account, empty password, then a five-character password, one short of the
        // minimum of six.
        String[][] steps = {{"", "", "", "商户号不能为空."}, {MERCHANT, "", "", "帐号不能为空."},
                {MERCHANT, ACCOUNT, "", "密码不能为空."}, {MERCHANT, ACCOUNT, "12345", "密码位数6~20位."}};
        for (String[] step : steps) {
            typeLogin(login, step[0], step[1], step[2]);
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
        }
        set(R.id.merchant_editext, "");
        // Forgot-password checks the merchant first as well; the login button stays enabled and no
        // activity is started.
        login.findViewById(R.id.forget_password_textview).performClick();
        assertEquals("商户号不能为空.", ShadowToast.getTextOfLatestToast());
        assertTrue(login.loginButton.isEnabled());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void refusedLoginAndUnknownAccountShowTheServersMessage() {
        typeLogin(login, MERCHANT, ACCOUNT, "654321");
        // The button is off while the request is pending, then comes back on with its label
        // restored after the refusal.
        assertFalse(login.loginButton.isEnabled());
        assertTrue(await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(login.loginButton.isEnabled());
        assertEquals("登录", login.loginButton.getText().toString());
        set(R.id.account_editext, "nobody");
        login.findViewById(R.id.forget_password_textview).performClick();
        assertTrue(await(() -> "帐号不存在".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void eyeButtonSwapsOnlyTheMaskKeepingTypedText() {
        // The saved last merchant and account differ from the typed ones, so the assertions show
        // that toggling the mask does not reload them into the fields.
        ConfigPrefs.putString("lastMerchant", MERCHANT);
        ConfigPrefs.putString("lastAccount", ACCOUNT);
        set(R.id.merchant_editext, "20002");
        set(R.id.account_editext, "manager");
        login.findViewById(R.id.show_password_imgbtn).performClick();
        assertTrue(((TextView) login.findViewById(R.id.password_editext)).getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertEquals("20002", text(R.id.merchant_editext));
        assertEquals("manager", text(R.id.account_editext));
        login.findViewById(R.id.show_password_imgbtn).performClick();
        // A second tap puts the mask back.
        assertFalse(((TextView) login.findViewById(R.id.password_editext)).getTransformationMethod() instanceof HideReturnsTransformationMethod);
    }

    @Test
    public void storeInfoErrorOrNoStoresKeepsTheLoginScreen() {
        StoreInfoCallback callback = new StoreInfoCallback(login);
        login.showLoginProgress();
        // An empty shop list, an error, and a retry after each leave the screen open with the
        // login button enabled and nothing started.
        callback.onResponse(JSON.parseObject("{\"code\":0,\"data\":{\"sellerInfo\":{},\"shopList\":[]}}"));
        callback.onRetry();
        callback.onError(-14002111);
        callback.onRetry();
        assertFalse(login.isFinishing());
        assertTrue(login.loginButton.isEnabled());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // the forgot-password check tells of a network error
        ShadowToast.reset();
        new BindPhoneCheckCallback(login, "10001", "admin").onError(-14002111);
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }
}
