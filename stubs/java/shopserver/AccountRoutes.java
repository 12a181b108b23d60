// Replacement for the shop API's account endpoints (login, SMS codes, passwords, phone, avatar,
// gesture, feedback): part of the replacement server in stubs/ (see ShopServer).
package shopserver;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

import shopserver.ShopServer.Fail;
import shopserver.ShopServer.Req;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.obj;

/**
 * Replacement server, account group: login, check-user, SMS codes, password reset and change,
 * phone binding, user info, avatar upload, gesture password, feedback.
 */
final class AccountRoutes {
    private AccountRoutes() {
    }

    /**
     * The staff account named by merchant number (account) and user name (username).
     */
    private static JSONObject staff(ShopServer s, Req r) throws Fail {
        JSONObject merchant = s.find("merchants", "account", r.s("account"));
        if (merchant == null) {
            throw new Fail(1, "200010", "商户号不存在");
        }
        for (JSONObject u : s.rows("users")) {
            if (merchant.getString("id").equals(u.getString("merchant_id")) && u.getString("username").equals(r.s("username"))) {
                return u;
            }
        }
        throw new Fail(1, "200011", "帐号不存在");
    }

    private static void samePhone(JSONObject user, String phone) throws Fail {
        if (phone == null || !phone.equals(user.getString("phone"))) {
            throw fail("手机号与帐号绑定的手机号不一致");
        }
    }

    private static void newPassword(JSONObject user, String password) throws Fail {
        if (password == null || password.length() < 6 || password.length() > 20) {
            throw fail("密码位数6~20位");
        }
        user.put("password", password);
    }

    static void register(final ShopServer s) {
        s.route("/v2/user/login", false, r -> {
            JSONObject user = staff(s, r);
            if (!user.getString("password").equals(r.s("password"))) {
                throw new Fail(1, "200013", "密码错误");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            s.tokens.put(token, user.getString("id"));
            return obj("token", token, "user", ShopServer.userView(user));
        });
        s.route("/v2/user/check-user", false, r -> {
            if (staff(s, r).getString("phone").isEmpty()) {
                throw new Fail(1, "200012", "该帐号未绑定手机号");
            }
            return null;
        });
        s.route("/v2/user/get-sms", false, r -> {
            samePhone(staff(s, r), r.s("phone"));
            s.sendSms(r.s("phone"));
            return null;
        });
        s.route("/v2/user/set-password", false, r -> {
            JSONObject user = staff(s, r);
            samePhone(user, r.s("phone"));
            s.checkSms(r.s("phone"), r.s("code"));
            newPassword(user, r.s("password"));
            return null;
        });
        s.route("/v2/mine/get-code", true, r -> {
            String phone = r.s("phone");
            if ("1".equals(r.s("type"))) {
                samePhone(r.user, phone);
            } else if (phone == null || !phone.matches("1\\d{10}")) {
                throw fail("手机号格式不正确");
            }
            s.sendSms(phone);
            return null;
        });
        s.route("/v2/mine/set-password", true, r -> {
            samePhone(r.user, r.s("phone"));
            s.checkSms(r.s("phone"), r.s("code"));
            newPassword(r.user, r.s("new_password"));
            return null;
        });
        s.route("/v2/mine/bind-phone", true, r -> {
            s.checkSms(r.s("phone"), r.s("code"));
            r.user.put("phone", r.s("phone"));
            return null;
        });
        s.route("/v2/mine/check-password", true, r -> {
            if (!r.user.getString("password").equals(r.s("password"))) {
                throw new Fail(1, "200015", "登录密码错误");
            }
            return null;
        });
        s.route("/v2/mine/get-user-info", true, r -> obj("userInfo", ShopServer.userView(r.user)));
        s.route("/v2/mine/set-user-info", true, r -> {
            for (String key : new String[]{"nickname", "sex", "gesture_password_status"}) {
                if (r.s(key) != null) {
                    r.user.put(key, r.s(key));
                }
            }
            return null;
        });
        s.route("/v2/mine/upload-img", true, r -> {
            byte[] image = r.files.get("file");
            if (image == null || image.length == 0) {
                throw fail("请选择图片");
            }
            String path = "/img/upload/" + r.user.getString("id") + "-" + (s.uploads.size() + 1) + ".png";
            s.uploads.put(path, image);
            r.user.put("header_img", path);
            return obj("header_img", path);
        });
        s.route("/v2/mine/save-gesture-password", true, r -> {
            if (r.s("gesture_password") == null) {
                throw fail("手势密码不能为空");
            }
            r.user.put("gesture_password", r.s("gesture_password"));
            return null;
        });
        s.route("/v2/mine/check-gesture-password", true, r -> {
            String saved = r.user.getString("gesture_password");
            if (saved.isEmpty() || !saved.equals(r.s("gesture_password"))) {
                throw new Fail(1, "200016", "手势密码错误");
            }
            return null;
        });
        s.route("/v2/mine/save-feedback", true, r -> {
            if (r.s("feedback") == null) {
                throw fail("反馈内容不能为空");
            }
            s.state.getJSONArray("feedback").add(obj("user_id", r.user.getString("id"), "feedback", r.s("feedback"), "create_time", ShopServer.now()));
            return null;
        });
    }
}
