/*
 * Builds form maps for the login and account-check requests and posts them through the shared API
 * client, which passes each reply to the caller's callback. Logout clears the stored user, blanks
 * the push alias and then posts a LogoutEvent on the default EventBus. An expired login shows a
 * toast first and then runs the same logout. Login state is read locally and needs both a saved
 * token and a session user id. One lazily created instance lives in a static field until
 * releaseInstance drops it.
 */
package app.login;

import app.callback.ApiCallback;
import app.event.LogoutEvent;
import app.session.SessionManager;
import app.util.ApiClient;
import app.util.ConfigPrefs;
import app.util.StringUtil;
import app.util.ToastUtil;

import com.bellatra.o2o.DWApplication;
import com.bellatra.o2o.push.manager.JPushManager;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Logs the merchant in and out, checks an account before a password reset and tells whether a
 * user is logged in.
 */
public class LoginManager {
    private static final String TAG = LoginManager.class.getSimpleName();

    private static LoginManager instance;

    /**
     * Creates the instance on first call; after releaseInstance the next call builds a new one.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }

        return instance;
    }

    public static void releaseInstance() {
        instance = null;
    }

    /**
     * Only non-empty arguments are put in the map, so a blank field is left out of the request
     * rather than sent as an empty value.
     */
    public void login(String account, String username, String password, ApiCallback callback) {
        HashMap<String, String> post = new HashMap<>();

        if (StringUtil.isNotEmpty(account)) {
            post.put("account", account);
        }

        if (StringUtil.isNotEmpty(username)) {
            post.put("username", username);
        }

        if (StringUtil.isNotEmpty(password)) {
            post.put("password", password);
        }

        ApiClient.getInstance().post("https://api.shop.example/v2/user/login", post, callback);
    }

    public void logout() {
        SessionManager.getInstance().clearUserInfo();
        // 清除推送别名
        JPushManager.getInstance().setAlias("", null);
        // The event goes out only after the user info and alias are cleared, so subscribers
        // already see the logged-out state.
        EventBus.getDefault().post(new LogoutEvent());
    }

    public void onLoginExpired() {
        // 登录态失效
        ToastUtil.showToast(DWApplication.getContext(), "登录态失效请重新登录.");

        logout();
    }


    public void checkUser(String account, String username, ApiCallback callback) {
        HashMap<String, String> post = new HashMap<>();

        if (StringUtil.isNotEmpty(account)) {
            post.put("account", account);
        }

        if (StringUtil.isNotEmpty(username)) {
            post.put("username", username);
        }
        ApiClient.getInstance().post("https://api.shop.example/v2/user/check-user", post, callback);
    }

    public boolean isLogin() {
        // Both must be non-empty: a saved token without a session user id still counts as logged
        // out.
        return !StringUtil.isEmpty(ConfigPrefs.getString("token", "")) && !StringUtil.isEmpty(SessionManager.getInstance().getUserId());
    }
}
