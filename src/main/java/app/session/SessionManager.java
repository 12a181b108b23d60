/*
 * Lazily created singleton that stores the session as JSON text in ConfigPrefs under the user,
 * merchant and selected-store keys. It rebuilds model objects from that text on every read.
 * Nothing is held in memory, so each getter returns a fresh object, and a change to that object
 * lasts only if it is saved back. Login state and logout are passed on to LoginManager.
 * clearUserInfo removes the token as well as the three session keys.
 */
package app.session;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellatra.o2o.common.model.Account;
import com.bellatra.o2o.common.model.Merchant;
import com.bellatra.o2o.store.model.Store;

import app.login.LoginManager;
import app.util.ConfigPrefs;

/**
 * The logged-in account, its merchant and the selected store, kept as JSON in ConfigPrefs.
 */
public class SessionManager {
    private static SessionManager instance;

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public void saveAccount(JSONObject user) {
        ConfigPrefs.putString(ConfigPrefs.KEY_USER, JSON.toJSONString(user));
    }

    public Account getAccount() {
        return JSON.parseObject(ConfigPrefs.getString(ConfigPrefs.KEY_USER, null), Account.class);
    }

    public String getUserId() {
        Account account = getAccount();
        // Null when no account is saved, so callers can test this instead of the Account.
        return account == null ? null : account.getId();
    }

    public void updateNickname(String nickname) {
        updateAccount("nickname", nickname);
    }

    public void updateSex(String sex) {
        updateAccount("sex", sex);
    }

    public void updateGesturePasswordStatus(String status) {
        updateAccount("gesture_password_status", status);
    }

    /**
     * Edits the stored JSON directly instead of going through Account, so fields that Account does
     * not declare survive the rewrite. When no user is saved, nothing happens and the change is
     * dropped.
     */
    private void updateAccount(String key, String value) {
        JSONObject user = JSON.parseObject(ConfigPrefs.getString(ConfigPrefs.KEY_USER, null));
        if (user != null) {
            user.put(key, value);
            saveAccount(user);
        }
    }

    /**
     * Returns false, saving nothing, when there is no merchant.
     */
    public boolean saveMerchant(JSONObject sellerInfo) {
        if (sellerInfo == null) {
            return false;
        }
        // Stored exactly as given; getMerchant parses it back into a Merchant.
        ConfigPrefs.putString(ConfigPrefs.KEY_MERCHANT, sellerInfo.toJSONString());
        return true;
    }

    public Merchant getMerchant() {
        return JSON.parseObject(ConfigPrefs.getString(ConfigPrefs.KEY_MERCHANT, null), Merchant.class);
    }

    public void saveSelectedStore(Store store) {
        // Overwrites any earlier choice.
        ConfigPrefs.putString(ConfigPrefs.KEY_SELECTED_STORE, JSON.toJSONString(store));
    }

    public Store getSelectedStore() {
        return JSON.parseObject(ConfigPrefs.getString(ConfigPrefs.KEY_SELECTED_STORE, null), Store.class);
    }

    public String getStoreId() {
        Store store = getSelectedStore();
        // Null when no store has been chosen, which is the case where DWSplashActivity opens the
        // store choice.
        return store == null ? null : store.getId();
    }

    /**
     * The selected store's id, as sent in shop_id_str.
     */
    public String getShopId() {
        return getStoreId();
    }

    public boolean isLoggedIn() {
        return LoginManager.getInstance().isLogin();
    }

    public void clearUserInfo() {
        // Removes only stored data; ending the login state itself goes through logout.
        ConfigPrefs.remove(ConfigPrefs.KEY_TOKEN);
        ConfigPrefs.remove(ConfigPrefs.KEY_USER);
        ConfigPrefs.remove(ConfigPrefs.KEY_MERCHANT);
        ConfigPrefs.remove(ConfigPrefs.KEY_SELECTED_STORE);
    }

    public void logout() {
        LoginManager.getInstance().logout();
    }
}
