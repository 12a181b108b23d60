/*
 * Wraps the account and profile endpoints behind one lazily created instance and keeps a local
 * count of failed password checks. Each request method copies its non-empty arguments into a
 * string map under the server's field names. It hands that map, with the caller's ApiCallback, to
 * ApiClient, so the response reaches only that callback. getSmsCode goes through postSigned
 * instead of post, and uploadAvatar sends a file instead of a map. saveErrorCount, getErrorCount
 * and resetErrorCount share one JSON file under the FileStorage root, tagged with the session
 * account so a count is read back only for the account that wrote it.
 */
package account.api;

import app.callback.ApiCallback;
import app.session.SessionManager;
import app.util.ApiClient;
import app.util.ErrorLogger;
import app.util.FileStorage;
import app.util.StringUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellatra.o2o.account.bean.PwdBean;
import com.bellatra.o2o.common.model.Account;

import java.io.File;
import java.util.HashMap;

/**
 * 账号信息设置接口
 */

public class AccountApi {

    private AccountApi() {
    }

    private static AccountApi instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call; the
     * private constructor leaves this as the only way to obtain one.
     */
    public static AccountApi getInstance() {
        if (instance == null) {
            instance = new AccountApi();
        }
        return instance;
    }

    /**
     * Empty or null feedback is left out of the map, so the request is still sent, just without a
     * feedback field; every optional argument in this class follows the same rule.
     */
    public void submitFeedback(String body,
                               ApiCallback callback) {
        String url = "https://api.store.example/v2/mine/save-feedback";
        HashMap<String, String> params = new HashMap<>();
        if (StringUtil.isNotEmpty(body)) {
            params.put("feedback", body);
        }
        ApiClient.getInstance().post(url, params, callback);
    }

    /**
     * Posts to a different endpoint than resetPassword, which also sends account and username and
     * names the new value password rather than new_password.
     */
    public void changePassword(String userMobile,
                               String code,
                               String newPwd,
                               ApiCallback callback) {
        String changePasswordUrl = "https://api.store.example/v2/mine/set-password";
        HashMap<String, String> params = new HashMap<>();
        if (StringUtil.isNotEmpty(userMobile)) {
            params.put("phone", userMobile);
        }
        if (StringUtil.isNotEmpty(code)) {
            params.put("code", code);
        }
        if (StringUtil.isNotEmpty(newPwd)) {
            params.put("new_password", newPwd);
        }
        ApiClient.getInstance().post(changePasswordUrl, params, callback);
    }
    /**
     * check_type is sent under the key type; when both arguments are empty the request goes out
     * with an empty map.
     */
    public void getVerifyCode(String check_type,String phone, ApiCallback callback) {
        String getCodeUrl = "https://api.store.example/v2/mine/get-code";
        HashMap<String, String> params = new HashMap<>();
        if (StringUtil.isNotEmpty(phone)) {
            params.put("phone", phone);
        }
        if (StringUtil.isNotEmpty(check_type)) {
            params.put("type",check_type);
        }
        ApiClient.getInstance().post(getCodeUrl, params, callback);
    }
    /**
     * The only request in this class sent through postSigned, with both boolean flags passed as
     * false; the map carries at most account, username and phone.
     */
    public void getSmsCode(String account,String username,String phone, ApiCallback callback) {
        String getCodeUrl = "https://api.store.example/v2/user/get-sms";
        HashMap<String, String> params = new HashMap<>();
        if (StringUtil.isNotEmpty(account)) {
            params.put("account", account);
        }
        if (StringUtil.isNotEmpty(username)) {
            params.put("username", username);
        }
        if (StringUtil.isNotEmpty(phone)) {
            params.put("phone", phone);
        }
        ApiClient.getInstance().postSigned(false, false, getCodeUrl, params, callback);
    }

    /**
     * Each field is added only when non-empty; for example, a call with only phone, code and
     * password filled sends a map with exactly those three keys.
     */
    public void resetPassword(String account, String username, String phone, String code, String password, ApiCallback callback) {
        String url = "https://api.store.example/v2/user/set-password";
        HashMap<String, String> params = new HashMap<>();
        if (StringUtil.isNotEmpty(account)) {
            params.put("account", account);
        }
        if (StringUtil.isNotEmpty(username)) {
            params.put("username", username);
        }
        if (StringUtil.isNotEmpty(phone)) {
            params.put("phone", phone);
        }
        if (StringUtil.isNotEmpty(code)) {
            params.put("code", code);
        }
        if (StringUtil.isNotEmpty(password)) {
            params.put("password", password);
        }
        ApiClient.getInstance().post(url, params, callback);
    }

    /**
     * setNickname, setSex and setGesturePasswordStatus post to one endpoint, each with only its
     * own field, so each call changes a single attribute; an empty value sends an empty map.
     */
    public void setNickname(String nickname, ApiCallback callback) {
        String url = "https://api.store.example/v2/mine/set-user-info";
        HashMap<String, String> params = new HashMap<>();
        if (StringUtil.isNotEmpty(nickname)) {
            params.put("nickname", nickname);
        }
        ApiClient.getInstance().post(url, params, callback);
    }

    public void setSex(String sex, ApiCallback callback) {
        String url = "https://api.store.example/v2/mine/set-user-info";
        HashMap<String, String> params = new HashMap<>();
        if (StringUtil.isNotEmpty(sex)) {
            params.put("sex", sex);
        }
        ApiClient.getInstance().post(url, params, callback);
    }

    public void setGesturePasswordStatus(String gesturePwdStatus, ApiCallback callback) {
        String url = "https://api.store.example/v2/mine/set-user-info";
        HashMap<String, String> params = new HashMap<>();
        if (StringUtil.isNotEmpty(gesturePwdStatus)) {
            params.put("gesture_password_status", gesturePwdStatus);
        }
        ApiClient.getInstance().post(url, params, callback);
    }
    /**
     * Reads the shop id from SessionManager at call time and sends it as shop_id_str when present,
     * so the request follows whichever shop the session holds when the call is made.
     */
    public void getUserInfo(ApiCallback callback) {
        String url = "https://api.store.example/v2/mine/get-user-info";
        String shopId = SessionManager.getInstance().getShopId();
        HashMap<String, String> params = new HashMap<>();
        if (StringUtil.isNotEmpty(shopId)) {
            params.put("shop_id_str", shopId);
        }
        ApiClient.getInstance().post(url, params, callback);
    }

    /**
     * The file goes to ApiClient.uploadFile unchanged; no parameter map is built here.
     */
    public void uploadAvatar(File avatar, ApiCallback callback) {
        String uploadAvatarUrl = "https://api.store.example/v2/mine/upload-img";
        ApiClient.getInstance().uploadFile(uploadAvatarUrl, avatar, callback);
    }

    /**
     * saveGesturePassword and checkGesturePassword send the same single gesture_password field to
     * different endpoints.
     */
    public void saveGesturePassword(String gesturePassword, ApiCallback callback) {
        String url = "https://api.store.example/v2/mine/save-gesture-password";
        HashMap<String, String> params = new HashMap<>();
        if (StringUtil.isNotEmpty(gesturePassword)) {
            params.put("gesture_password", gesturePassword);
        }
        ApiClient.getInstance().post(url, params, callback);
    }

    public void checkGesturePassword(String gesturePassword, ApiCallback callback) {
        String url = "https://api.store.example/v2/mine/check-gesture-password";
        HashMap<String, String> params = new HashMap<>();
        if (StringUtil.isNotEmpty(gesturePassword)) {
            params.put("gesture_password", gesturePassword);
        }
        ApiClient.getInstance().post(url, params, callback);
    }
    public void bindPhone(String phone,String code, ApiCallback callback) {
        String url = "https://api.store.example/v2/mine/bind-phone";
        HashMap<String, String> params = new HashMap<>();
        if (StringUtil.isNotEmpty(phone)) {
            params.put("phone", phone);
        }
        if (StringUtil.isNotEmpty(code)) {
            params.put("code", code);
        }
        ApiClient.getInstance().post(url, params, callback);
    }
    public void verifyLoginPwd(String password, ApiCallback callback) {
        String url = "https://api.store.example/v2/mine/check-password";
        HashMap<String, String> params = new HashMap<>();
        if (StringUtil.isNotEmpty(password)) {
            params.put("password", password);
        }
        ApiClient.getInstance().post(url, params, callback);
    }
    /**
     * Relative path of the error-count file; saveErrorCount and getErrorCount both append it to
     * FileStorage.getRootPath(), so they address the same file.
     */
    private static final String ERROR_FILE_PATH = "/store/error.0";

    /**
     * Overwrites the file with the serialized PwdBean on each call, so the file holds one count
     * for one account. With no session account, the bean is tagged with an empty account string.
     * Example: saveErrorCount(3) while signed in as account A stores accountNum A and errorNum 3.
     * Any exception from the session, the serialization or the write is logged and swallowed, so
     * callers get no signal that saving failed.
     */
    public void saveErrorCount(int number) {
        try {
            Account account = SessionManager.getInstance().getAccount();
            String accountNum = "";
            if (account != null) {
                accountNum = account.getSeller_account();
            }
            PwdBean pwdBean = new PwdBean();
            pwdBean.setAccountNum(accountNum);
            pwdBean.setErrorNum(number);
            String contentJson = JSON.toJSONString(pwdBean);
            FileStorage.writeFile(FileStorage.getRootPath() + ERROR_FILE_PATH, contentJson);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    /**
     * Returns the stored count only when the file's account equals the current session account.
     * Continuing the example, account A reads 3, account B reads 0, and with no session account
     * the result is 0. Any exception thrown while reading, parsing or comparing is logged and also
     * ends in 0.
     */
    public int getErrorCount() {
        try {
            String contentJson = FileStorage.readFile(FileStorage.getRootPath() + ERROR_FILE_PATH);
            JSONObject contentObj = JSON.parseObject(contentJson);
            PwdBean pwdBean = JSON.toJavaObject(contentObj, PwdBean.class);
            Account user = SessionManager.getInstance().getAccount();
            if (pwdBean != null && user != null) {
                if (pwdBean.getAccountNum().equals(user.getSeller_account())) {
                    return pwdBean.getErrorNum();
                }
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return 0;
    }

    /**
     * Writes 0 tagged with the current session account; because the file holds one entry, this
     * also replaces a count stored for any other account.
     */
    public void resetErrorCount() {
        saveErrorCount(0);
    }
}
