// Replacement for the shop API's notify endpoints (messages, read marks, push settings): part of
// the replacement server in stubs/ (see ShopServer).
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer.Req;

import static shopserver.ShopServer.obj;

/**
 * Replacement server, notify group: message categories, lists (newest first), read marks and
 * the user's push settings (1 on, -1 off).
 */
final class NotifyRoutes {
    private NotifyRoutes() {
    }

    /**
     * The store's messages of one category, newest first.
     */
    private static List<JSONObject> messages(ShopServer s, Req r, String cateId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : s.shopRows("messages", r)) {
            if (m.getString("cate_id").equals(cateId)) {
                list.add(m);
            }
        }
        list.sort((a, b) -> Long.compare(b.getLongValue("create_time"), a.getLongValue("create_time")));
        return list;
    }

    private static int markRead(ShopServer s, Req r, String cateId) {
        int unread = 0;
        for (JSONObject m : messages(s, r, cateId)) {
            unread += m.getBooleanValue("read") ? 0 : 1;
            m.put("read", true);
        }
        return unread;
    }

    private static JSONObject view(ShopServer s, JSONObject m) {
        JSONObject data = new JSONObject();
        JSONObject order = s.find("orders", "id", m.getString("order_id"));
        if (order != null) {
            data.put("order", OrderRoutes.view(order));
        }
        if (m.containsKey("withdraw_id")) {
            data.put("withdraw", obj("id", m.getLongValue("withdraw_id")));
        }
        return obj("id", m.getLongValue("id"), "cate_id", m.getString("cate_id"), "msg_sub_type", m.getString("msg_sub_type"),
                "message", m.getString("message"), "create_time", m.getString("create_time"), "data", data);
    }

    static void register(final ShopServer s) {
        s.route("/v2/notify/cate-list", true, r -> {
            List<JSONObject> list = new ArrayList<>();
            String[] names = {"订单消息", "钱款消息"};
            for (int i = 0; i < names.length; i++) {
                List<JSONObject> all = messages(s, r, String.valueOf(i + 1));
                int unread = 0;
                for (JSONObject m : all) {
                    unread += m.getBooleanValue("read") ? 0 : 1;
                }
                JSONObject last = all.isEmpty() ? new JSONObject() : all.get(0);
                list.add(obj("cate_id", String.valueOf(i + 1), "name", names[i], "unread_num", unread,
                        "message", last.getString("message"), "create_time", last.getString("create_time")));
            }
            return obj("list", ShopServer.array(list));
        });
        // Opening a category's list asks for its unread count; the category counts as read from then on.
        s.route("/v2/notify/unread-num", true, r -> obj("unread_num", markRead(s, r, r.s("cate_id"))));
        s.route("/v2/notify/set-all-read", true, r -> {
            markRead(s, r, r.s("cate_id"));
            return null;
        });
        s.route("/v2/notify/list", true, r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject m : ShopServer.page(messages(s, r, r.s("cate_id")), r)) {
                list.add(view(s, m));
            }
            return obj("list", ShopServer.array(list));
        });
        s.route("/v2/notify/read-setting", true, r -> {
            JSONObject set = r.user.getJSONObject("settings");
            return obj("sound", set.getIntValue("sound"), "vibrates", set.getIntValue("vibrates"),
                    "setting", obj("order", set.getIntValue("order"), "income", set.getIntValue("income")));
        });
        s.route("/v2/notify/update-setting", true, r -> {
            JSONObject set = r.user.getJSONObject("settings");
            if (r.s("setting_str") != null) {
                JSONObject subscribed = JSON.parseObject(r.s("setting_str"));
                set.put("order", subscribed.getIntValue("order"));
                set.put("income", subscribed.getIntValue("income"));
            } else if (r.s("sound") != null) {
                set.put("sound", r.i("sound", -1));
            } else if (r.s("vibrates") != null) {
                set.put("vibrates", r.i("vibrates", -1));
            }
            return null;
        });
    }
}
