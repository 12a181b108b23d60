/*
 * Posts notification requests to the shop API through the shared client: category list, unread
 * count, paged list, setting update, setting read and mark-all-read. Each request builds a new
 * form map, adds the current shop id from the session when it is non-empty, adds only the
 * non-empty arguments, and hands the callback to the client for the reply. Local push flags for
 * orders and income are kept in config preferences and read false until stored. One lazily created
 * instance is kept in a static field.
 */
package app.notify;

import app.callback.ApiCallback;
import app.session.SessionManager;
import app.util.ApiClient;
import app.util.ConfigPrefs;
import app.util.StringUtil;

import java.util.HashMap;

public class NotifyRepository {

    private static NotifyRepository instance;

    /**
     * Private, so instances come only from getInstance.
     */
    private NotifyRepository() {}

    public static NotifyRepository getInstance() {
        if (instance == null) {
            instance = new NotifyRepository();
        }

        return instance;
    }

    public void fetchCategories(ApiCallback callback) {
        HashMap<String, String> post = new HashMap<>();

        if (StringUtil.isNotEmpty(getShopId())) {
            post.put("shop_id_str", getShopId());
        }

        ApiClient.getInstance().post("https://api.shop.example/v2/notify/cate-list", post, callback);
    }

    public void fetchUnreadCount(String categoryId, ApiCallback callback) {
        HashMap<String, String> post = new HashMap<>();

        if (StringUtil.isNotEmpty(getShopId())) {
            post.put("shop_id_str", getShopId());
        }

        if (StringUtil.isNotEmpty(categoryId)) {
            post.put("cate_id", categoryId);
        }

        ApiClient.getInstance().post("https://api.shop.example/v2/notify/unread-num", post, callback);
    }

    /**
     * Paging values are sent as the given strings; a null or empty page or pageSize is left out of
     * the request.
     */
    public void fetchList(String categoryId, String pageSize, String page, ApiCallback callback) {
        HashMap<String, String> post = new HashMap<>();

        if (StringUtil.isNotEmpty(getShopId())) {
            post.put("shop_id_str", getShopId());
        }

        if (StringUtil.isNotEmpty(categoryId)) {
            post.put("cate_id", categoryId);
        }

        if (StringUtil.isNotEmpty(pageSize)) {
            post.put("pageSize", pageSize);
        }

        if (StringUtil.isNotEmpty(page)) {
            post.put("page", page);
        }

        ApiClient.getInstance().post("https://api.shop.example/v2/notify/list", post, callback);
    }

    public void updateSetting(String setting, String sound, String vibrates, ApiCallback callback) {
        HashMap<String, String> post = new HashMap<>();

        if (StringUtil.isNotEmpty(getShopId())) {
            post.put("shop_id_str", getShopId());
        }

        // At most one setting field is sent: setting wins over sound and sound over vibrates.
        // Example: non-empty setting and sound send only setting_str; if all three are empty, only
        // the shop id goes out.
        if (StringUtil.isNotEmpty(setting)) {
            post.put("setting_str", setting);
        } else if (StringUtil.isNotEmpty(sound)) {
            post.put("sound", sound);
        } else if (StringUtil.isNotEmpty(vibrates)) {
            post.put("vibrates", vibrates);
        }

        ApiClient.getInstance().post("https://api.shop.example/v2/notify/update-setting", post, callback);
    }

    public void fetchReadSetting(ApiCallback callback) {
        HashMap<String, String> post = new HashMap<>();

        if (StringUtil.isNotEmpty(getShopId())) {
            post.put("shop_id_str", getShopId());
        }

        ApiClient.getInstance().post("https://api.shop.example/v2/notify/read-setting", post, callback);
    }

    public void markAllRead(String categoryId, ApiCallback callback) {
        HashMap<String, String> post = new HashMap<>();

        if (StringUtil.isNotEmpty(getShopId())) {
            post.put("shop_id_str", getShopId());
        }

        if (StringUtil.isNotEmpty(categoryId)) {
            post.put("cate_id", categoryId);
        }

        ApiClient.getInstance().post("https://api.shop.example/v2/notify/set-all-read", post, callback);
    }

    /**
     * Read from the session on every call, so each request uses the shop current at that moment.
     */
    private String getShopId() {
        return SessionManager.getInstance().getShopId();
    }

    /////////////////////////////////////////////////////////////Preference//////////////////////////////////////////////////////////////////

    /**
     * 设置入账推送标志
     */
    public void saveIncomeFlag(boolean flag) {
        // Writes the same key as setIncomeFlag, so either call has the same effect.
        ConfigPrefs.putBoolean("messageIncomeFlag", flag);
    }

    /**
     * 设置订单推送标志
     */
    public void setOrderFlag(boolean flag) {
        ConfigPrefs.putBoolean("messageOrderFlag", flag);
    }

    /**
     * 获取订单推送标志
     */
    public boolean isOrderFlag() {
        // Reads false when the flag has never been stored.
        return ConfigPrefs.getBoolean("messageOrderFlag", false);
    }

    /**
     * 设置入账推送标志
     */
    public void setIncomeFlag(boolean flag) {
        ConfigPrefs.putBoolean("messageIncomeFlag", flag);
    }

    /**
     * 获取入账推送标志
     */
    public boolean isIncomeFlag() {
        return ConfigPrefs.getBoolean("messageIncomeFlag", false);
    }

}
