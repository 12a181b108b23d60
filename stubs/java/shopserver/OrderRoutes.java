// Replacement for the shop API's order endpoints (lists, search, detail, order actions): part of
// the replacement server in stubs/ (see ShopServer).
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer.Fail;
import shopserver.ShopServer.Req;

import static shopserver.ShopServer.money;
import static shopserver.ShopServer.obj;

/**
 * Replacement server, order group. order_status: 1 待付款, 2/6 待确认, 3 待发货 (type 2) or 待核销,
 * 4 已完成, 5 已关闭, 7 待上门, 8 待收款; return_status 1 退款中, 2 refused, 3 agreed. Confirm leads
 * to 3, or to 7 for cash on delivery; cod-send 7 → 8; send, verify and gathering complete the order.
 */
final class OrderRoutes {
    private static final String[] AMOUNTS = {"order_amount", "pay_amount", "consumption_amount", "balance_amount",
            "additional_amount", "discount_amount", "total_discount_price", "post_amount"};

    private OrderRoutes() {
    }

    /**
     * The order as the app reads it: every value a string, goods under goods_general.
     */
    static JSONObject view(JSONObject o) {
        JSONObject v = new JSONObject(true);
        for (Map.Entry<String, Object> e : o.entrySet()) {
            Object value = e.getValue();
            if (value instanceof BigDecimal) {
                value = ((BigDecimal) value).stripTrailingZeros().toPlainString();
            }
            v.put(e.getKey(), value instanceof Number || value instanceof Boolean ? String.valueOf(value) : value);
        }
        for (String key : AMOUNTS) {
            v.put(key, money(o.getDoubleValue(key)));
        }
        v.put("consumption_time", String.valueOf(o.getLongValue("consumption_time")));
        v.putIfAbsent("discount_rate", "10");
        JSONArray goods = new JSONArray();
        int count = 0;
        for (JSONObject g : o.containsKey("goods") ? o.getJSONArray("goods").toJavaList(JSONObject.class) : new ArrayList<JSONObject>()) {
            count += g.getIntValue("goods_num");
            goods.add(obj("name", g.getString("name"), "goods_num", g.getString("goods_num"), "goods_attr_value", g.getJSONArray("goods_attr_value"),
                    "goods_prices", obj("cost_price", money(g.getDoubleValue("cost_price")), "price", money(g.getDoubleValue("cost_price"))),
                    "preferential_amount", money(g.getDoubleValue("preferential_amount"))));
        }
        v.remove("goods");
        v.put("goods_general", goods);
        v.put("goods_num", String.valueOf(count));
        v.put("member_info", obj("card_name", o.getString("card_name")));
        return v;
    }

    /**
     * The word of the order's state, as the search buttons send it.
     */
    private static String state(JSONObject o) {
        if ("1".equals(o.getString("return_status"))) {
            return "退款";
        }
        switch (o.getString("order_status")) {
            case "1":
                return "待付款";
            case "2":
            case "6":
                return "待确认";
            case "3":
                return "2".equals(o.getString("order_type")) ? "待发货" : "待核销";
            case "4":
                return "已完成";
            case "5":
                return "已关闭";
            case "7":
                return "待上门";
            case "8":
                return "待收款";
            default:
                return "";
        }
    }

    private static boolean matches(JSONObject o, String keyword) {
        if (keyword == null) {
            return true;
        }
        String type = o.getString("order_type");
        String typeWord = "1".equals(type) ? "到店" : "2".equals(type) ? "上门" : "优惠买单";
        String state = state(o);
        if (keyword.equals(state) || keyword.equals(state + "中") || keyword.equals(typeWord)) {
            return true;
        }
        for (String key : new String[]{"order_no", "user_name", "consignee_name", "consignee_phone"}) {
            if (o.getString(key) != null && o.getString(key).contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private static boolean in(String list, String value) {
        return list == null || Arrays.asList(list.split(",")).contains(value);
    }

    /**
     * The store's orders, newest first.
     */
    static List<JSONObject> orders(ShopServer s, Req r) {
        List<JSONObject> list = s.shopRows("orders", r);
        list.sort((a, b) -> Long.compare(b.getLongValue("create_time"), a.getLongValue("create_time")));
        return list;
    }

    private static JSONObject order(ShopServer s, Req r, String key, String value) throws Fail {
        for (JSONObject o : s.shopRows("orders", r)) {
            if (o.getString(key).equals(value)) {
                return o;
            }
        }
        throw new Fail(1, "300001", "订单不存在");
    }

    /**
     * Moves the order from one of the given states to the next one.
     */
    private static void move(JSONObject o, String to, String... from) throws Fail {
        if (!Arrays.asList(from).contains(o.getString("order_status")) || "1".equals(o.getString("return_status"))) {
            throw new Fail(1, "300002", "订单状态已变更，请刷新后重试");
        }
        o.put("order_status", to);
    }

    static void complete(JSONObject o) {
        o.put("order_status", "4");
        o.put("pay_status", "1");
        o.put("finish_time", ShopServer.now());
    }

    private static Object list(List<JSONObject> orders, Req r) {
        List<JSONObject> page = new ArrayList<>();
        for (JSONObject o : ShopServer.page(orders, r)) {
            page.add(view(o));
        }
        return obj("list", ShopServer.array(page));
    }

    /**
     * Verification by order number or voucher code: a paid, unrefunded order waiting in the store.
     */
    static Object verify(Req r, JSONObject o) throws Fail {
        if ("2".equals(o.getString("order_type"))) {
            throw new Fail(1, "300002", "上门订单不能核销");
        }
        move(o, "4", "3");
        complete(o);
        o.put("verify_time", o.getLongValue("finish_time"));
        o.put("verify_user_id", r.user.getString("id"));
        return obj("order_id", o.getString("id"));
    }

    static void register(final ShopServer s) {
        s.route("/v2/order/detail", true, r -> view(order(s, r, "id", r.s("order_id"))));
        s.route("/v2/order/list", true, r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject o : orders(s, r)) {
                if (in(r.s("order_status"), o.getString("order_status")) && in(r.s("return_status"), o.getString("return_status"))
                        && in(r.s("pay_type"), o.getString("pay_type"))) {
                    list.add(o);
                }
            }
            return list(list, r);
        });
        s.route("/v2/order/search", true, r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject o : orders(s, r)) {
                if (matches(o, r.s("keyword"))) {
                    list.add(o);
                }
            }
            return list(list, r);
        });
        s.route("/v2/order/confirm", true, r -> {
            JSONObject o = order(s, r, "id", r.s("order_id"));
            move(o, "4".equals(o.getString("pay_type")) ? "7" : "3", "2", "6");
            return null;
        });
        s.route("/v2/order/cancel", true, r -> {
            JSONObject o = order(s, r, "id", r.s("order_id"));
            String was = o.getString("order_status");
            move(o, "5", "2", "6", "8");
            o.put("refund_desc", "8".equals(was) ? "商家已取消收款" : "商家已拒单");
            return null;
        });
        s.route("/v2/order/send", true, r -> {
            JSONObject o = order(s, r, "id", r.s("order_id"));
            if ("1".equals(o.getString("order_type"))) {
                throw new Fail(1, "300002", "到店订单无需发货");
            }
            move(o, "4", "3");
            complete(o);
            return null;
        });
        s.route("/v2/order/cod-send", true, r -> {
            move(order(s, r, "id", r.s("order_id")), "8", "7");
            return null;
        });
        s.route("/v2/order/confirm-gathering", true, r -> {
            JSONObject o = order(s, r, "order_no", r.s("order_no"));
            move(o, "4", "8");
            complete(o);
            return null;
        });
        s.route("/v2/order/verify", true, r -> verify(r, order(s, r, "order_no", r.s("order_no"))));
        s.route("/v2/order/verify-voucher", true, r -> {
            for (JSONObject o : s.shopRows("orders", r)) {
                if (r.s("code") != null && r.s("code").replace(" ", "").equals(o.getString("verify_code"))) {
                    return verify(r, o);
                }
            }
            throw new Fail(1, "300003", "核销码无效");
        });
        s.route("/v2/order/refund", true, r -> {
            JSONObject o = order(s, r, "order_no", r.s("order_no"));
            if (!"1".equals(o.getString("return_status"))) {
                throw new Fail(1, "300004", "该订单没有待处理的退款");
            }
            if ("1".equals(r.s("status"))) {
                o.put("return_status", "3");
                o.put("order_status", "5");
                o.put("refund_desc", "已同意退款");
            } else {
                o.put("return_status", "2");
            }
            return null;
        });
    }
}
