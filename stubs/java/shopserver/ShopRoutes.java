// Replacement for the shop API's store endpoints (stores, update check, cashier, income,
// verification records, withdraw): part of the replacement server in stubs/ (see ShopServer).
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer.Fail;
import shopserver.ShopServer.Req;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.money;
import static shopserver.ShopServer.obj;
import static shopserver.ShopServer.r2;

/**
 * Replacement server, store group: store list, update check, cashier (quick amounts, QR code,
 * scanning the customer's payment code, cash records), income, verification records and
 * withdrawals. Income is what completed orders took in; the withdrawable balance is the
 * platform-collected part of it less every withdrawal not failed or refused.
 */
final class ShopRoutes {
    private ShopRoutes() {
    }

    /**
     * The store's completed orders, newest first.
     */
    private static List<JSONObject> incomes(ShopServer s, Req r) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : s.shopRows("orders", r)) {
            if ("4".equals(o.getString("order_status")) && o.getLongValue("finish_time") > 0) {
                list.add(o);
            }
        }
        list.sort((a, b) -> Long.compare(b.getLongValue("finish_time"), a.getLongValue("finish_time")));
        return list;
    }

    private static double balance(ShopServer s, Req r) {
        double balance = 0;
        for (JSONObject o : incomes(s, r)) {
            balance += "1".equals(o.getString("pay_cate_type")) ? o.getDoubleValue("pay_amount") : 0;
        }
        for (JSONObject w : s.shopRows("withdrawals", r)) {
            balance -= w.getIntValue("withdrawal_status") >= 4 ? 0 : w.getDoubleValue("amount");
        }
        return r2(balance);
    }

    /**
     * Cashier orders (they carry a cash_id), newest first.
     */
    private static List<JSONObject> cashes(ShopServer s, Req r) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : OrderRoutes.orders(s, r)) {
            if (o.containsKey("cash_id")) {
                list.add(o);
            }
        }
        return list;
    }

    private static String day(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }

    private static double amount(Req r) throws Fail {
        double amount = r.money("amount");
        if (amount <= 0) {
            throw fail("输入金额有误");
        } else if (amount > 100000) {
            throw fail("单次收银金额不能超过100000");
        }
        return r2(amount);
    }

    private static void message(ShopServer s, Req r, String subType, String text, String key, Object id) {
        s.state.getJSONArray("messages").add(obj("id", s.nextId("messages", "id"), "shop_id", r.shop.getString("id"), "cate_id", "2",
                "msg_sub_type", subType, "message", text, "create_time", ShopServer.now(), "read", false, key, id));
    }

    static void register(final ShopServer s) {
        s.route("/v2/shop/list", true, r -> {
            JSONObject merchant = s.find("merchants", "id", r.user.getString("merchant_id"));
            JSONArray shops = new JSONArray();
            for (String id : r.user.getJSONArray("shops").toJavaList(String.class)) {
                JSONObject shop = s.find("stores", "id", id);
                shops.add(obj("id", id, "city", shop.getString("city"), "shop_name", shop.getString("shop_name"), "banner_pic", shop.getString("banner_pic")));
            }
            return obj("sellerInfo", obj("account", merchant.getString("account"), "name", merchant.getString("name"), "logo_img", merchant.getString("logo_img")),
                    "shopList", shops);
        });
        s.route("/v2/app/check-update", false, r -> {
            JSONObject latest = s.state.getJSONObject("app_version");
            return r.i("version_code", 0) < latest.getIntValue("version_code") ? latest : null;
        });

        s.route("/v2/cashier/info", true, r -> obj("quick_amount", r.shop.getJSONArray("quick_amount")));
        s.route("/v2/cashier/set-quick-amount", true, r -> {
            JSONArray amounts = r.shop.getJSONArray("quick_amount");
            BigDecimal amount = BigDecimal.valueOf(amount(r));
            int found = -1;
            for (int i = 0; i < amounts.size(); i++) {
                found = new BigDecimal(amounts.getString(i)).compareTo(amount) == 0 ? i : found;
            }
            if (r.i("type", 0) == 1) {
                if (found >= 0) {
                    throw fail("该金额已存在");
                } else if (amounts.size() >= 5) {
                    throw fail("最多设置5个快捷金额");
                }
                amounts.add(amount.stripTrailingZeros().toPlainString());
            } else {
                if (found < 0) {
                    throw fail("该金额不存在");
                }
                amounts.remove(found);
            }
            return obj("quick_amount", amounts);
        });
        s.route("/v2/cashier/qrcode", true, r -> obj("url", s.baseUrl() + "/pay?shop=" + r.shop.getString("id") + "&amount=" + money(amount(r)),
                "logo_url", s.find("merchants", "id", r.shop.getString("merchant_id")).getString("logo_img")));
        s.route("/v2/cashier/scan", true, r -> {
            double amount = amount(r);
            JSONObject customer = s.find("customers", "pay_code", r.s("auth_code"));
            if (customer == null) {
                throw fail("无效的付款码");
            }
            double random = r2(s.random.nextDouble() * Math.min(r.shop.getDoubleValue("random_max"), amount / 10));
            s.scans.put(r.s("auth_code"), obj("shop_id", r.shop.getString("id"), "amount", amount, "random", random));
            return obj("consumption", money(customer.getDoubleValue("consumption")), "balance", money(customer.getDoubleValue("balance")),
                    "random", money(random), "img", customer.getString("img"), "name", customer.getString("name"), "card_name", customer.getString("card_name"));
        });
        s.route("/v2/cashier/confirm", true, r -> {
            JSONObject scan = s.scans.get(r.s("auth_code"));
            if (scan == null || !scan.getString("shop_id").equals(r.shop.getString("id"))) {
                throw fail("请重新扫描付款码");
            }
            s.scans.remove(r.s("auth_code"));
            JSONObject customer = s.find("customers", "pay_code", r.s("auth_code"));
            double amount = scan.getDoubleValue("amount");
            double random = scan.getDoubleValue("random");
            double payable = r2(amount - random);
            double consume = "1".equals(r.s("use_consumption")) ? Math.min(customer.getDoubleValue("consumption"), payable) : 0;
            double balance = "1".equals(r.s("use_balance")) ? Math.min(customer.getDoubleValue("balance"), r2(payable - consume)) : 0;
            customer.put("consumption", r2(customer.getDoubleValue("consumption") - consume));
            customer.put("balance", r2(customer.getDoubleValue("balance") - balance));
            long now = ShopServer.now();
            String id = String.valueOf(s.nextId("orders", "id"));
            double pay = r2(payable - consume - balance);
            JSONObject order = obj("id", id, "shop_id", r.shop.getString("id"), "order_no", now + id, "order_type", "8", "order_status", "4",
                    "return_status", "0", "pay_status", "1", "pay_type", customer.getString("pay_type"), "pay_cate_type", "1",
                    "create_time", now, "finish_time", now, "cash_id", s.nextId("orders", "cash_id"), "operator", r.user.getString("nickname"),
                    "user_name", customer.getString("name"), "user_img", customer.getString("img"), "card_name", customer.getString("card_name"),
                    "order_amount", amount, "discount_type", random > 0 ? "1" : "", "discount_amount", random,
                    "consumption_amount", consume, "balance_amount", balance, "pay_amount", pay);
            s.state.getJSONArray("orders").add(order);
            message(s, r, "1", "收款到账" + money(pay) + "元", "order_id", id);
            return obj("order_id", id, "order_no", order.getString("order_no"));
        });
        s.route("/v2/cashier/list", true, r -> {
            List<JSONObject> all = cashes(s, r);
            Map<String, Double> totals = new LinkedHashMap<>();
            for (JSONObject o : all) {
                totals.merge(day(o.getLongValue("create_time")), o.getDoubleValue("pay_amount"), Double::sum);
            }
            int lastId = r.i("last_id", 0);
            int size = r.i("page_size", 10);
            boolean started = lastId == 0;
            JSONArray page = new JSONArray();
            for (JSONObject o : all) {
                if (started && page.size() < size) {
                    String day = day(o.getLongValue("create_time"));
                    page.add(obj("id", o.getIntValue("cash_id"), "logo", o.getString("user_img"), "user_name", o.getString("user_name"),
                            "pay_amount", o.getDoubleValue("pay_amount"), "pay_time", o.getLongValue("create_time"), "pay_type", o.getIntValue("pay_type"),
                            "order_no", o.getString("order_no"), "time", day, "total_amount", r2(totals.get(day))));
                }
                started |= o.getIntValue("cash_id") == lastId;
            }
            return page;
        });
        s.route("/v2/cashier/detail", true, r -> {
            for (JSONObject o : cashes(s, r)) {
                if (r.s("order_no") != null ? r.s("order_no").equals(o.getString("order_no"))
                        : o.getString("cash_id").equals(r.s("cash_id")) || o.getString("id").equals(r.s("cash_id"))) {
                    JSONObject v = OrderRoutes.view(o);
                    return obj("order_status", v.getString("order_status"), "logo", o.getString("user_img"), "username", o.getString("user_name"),
                            "card_name", o.getString("card_name"), "order_amount", v.getString("order_amount"), "discount_amount", v.getString("discount_amount"),
                            "consumption_amount", v.getString("consumption_amount"), "balance_amount", v.getString("balance_amount"),
                            "discount_type", o.getString("discount_type"), "pay_amount", v.getString("pay_amount"), "order_type", o.getString("order_type"),
                            "pay_time", v.getString("create_time"), "account", o.getString("operator"), "order_no", o.getString("order_no"),
                            "pay_type", o.getString("pay_type"), "pay_cate_type", o.getString("pay_cate_type"));
                }
            }
            throw fail("收款记录不存在");
        });

        s.route("/v2/income/summary", true, r -> {
            double total = 0;
            for (JSONObject o : incomes(s, r)) {
                total += o.getDoubleValue("pay_amount");
            }
            return obj("accumulated_income", r2(total), "balance", balance(s, r));
        });
        s.route("/v2/income/month-list", true, r -> {
            Map<Long, Map<Long, Double>> months = new LinkedHashMap<>();
            for (JSONObject o : incomes(s, r)) {
                long day = ShopServer.dayStart(o.getLongValue("finish_time"));
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(day * 1000);
                c.set(Calendar.DAY_OF_MONTH, 1);
                months.computeIfAbsent(c.getTimeInMillis() / 1000, k -> new LinkedHashMap<>()).merge(day, o.getDoubleValue("pay_amount"), Double::sum);
            }
            JSONArray list = new JSONArray();
            for (Map.Entry<Long, Map<Long, Double>> month : months.entrySet()) {
                JSONArray days = new JSONArray();
                double total = 0;
                for (Map.Entry<Long, Double> day : month.getValue().entrySet()) {
                    days.add(obj("date", day.getKey(), "income", r2(day.getValue())));
                    total += day.getValue();
                }
                list.add(obj("month", month.getKey(), "total", r2(total), "date_details", days));
            }
            return obj("list", list);
        });
        s.route("/v2/income/day-list", true, r -> {
            long start = ShopServer.dayStart(Long.parseLong(r.s("day")));
            int type = r.i("type", 0);
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject o : incomes(s, r)) {
                long time = o.getLongValue("finish_time");
                int orderType = Math.min(3, o.getIntValue("order_type"));
                if (time >= start && time < start + 86400 && (type == 0 || type == orderType)) {
                    list.add(obj("order_id", o.getLongValue("id"), "income_price", o.getDoubleValue("pay_amount"), "create_time", time,
                            "pay_cate_type", o.getIntValue("pay_cate_type"), "order_type", orderType, "pay_type", o.getIntValue("pay_type")));
                }
            }
            return obj("list", ShopServer.array(ShopServer.page(list, r)));
        });

        s.route("/v2/verify/list", true, r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject o : s.shopRows("orders", r)) {
                if (o.getLongValue("verify_time") > 0) {
                    list.add(o);
                }
            }
            list.sort((a, b) -> Long.compare(b.getLongValue("verify_time"), a.getLongValue("verify_time")));
            String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
            JSONArray page = new JSONArray();
            for (JSONObject o : ShopServer.page(list, r)) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(o.getLongValue("verify_time") * 1000);
                JSONObject verifier = s.find("users", "id", o.getString("verify_user_id"));
                page.add(obj("verify_user_id", o.getLongValue("verify_user_id"), "order_id", o.getLongValue("id"), "verify_time", o.getLongValue("verify_time"),
                        "verify_week", weeks[c.get(Calendar.DAY_OF_WEEK) - 1], "sub_name", verifier == null ? "" : verifier.getString("nickname"),
                        "name", o.getString("user_name"), "pay_amount", o.getDoubleValue("pay_amount")));
            }
            return obj("list", page);
        });

        s.route("/v2/withdraw/bank-info", true, r -> r.shop.getJSONObject("bank"));
        s.route("/v2/withdraw/apply", true, r -> {
            double amount = r2(r.money("amount"));
            if (amount < 1) {
                throw fail("提现金额必须大于1元");
            } else if (amount > 100000) {
                throw fail("单次提现金额不能超过100000");
            } else if (amount > balance(s, r)) {
                throw fail("提现金额超过账户余额");
            }
            long id = s.nextId("withdrawals", "id");
            s.state.getJSONArray("withdrawals").add(obj("id", id, "shop_id", r.shop.getString("id"), "user_id", r.user.getString("id"),
                    "order_no", "TX" + ShopServer.now() + id, "amount", amount, "create_time", ShopServer.now(), "finish_time", 0, "withdrawal_status", 0));
            message(s, r, "2", "提现申请已提交，金额" + money(amount) + "元", "withdraw_id", id);
            return obj("id", id);
        });
        s.route("/v2/withdraw/list", true, r -> {
            List<JSONObject> list = s.shopRows("withdrawals", r);
            list.sort((a, b) -> Long.compare(b.getLongValue("create_time"), a.getLongValue("create_time")));
            JSONArray page = new JSONArray();
            for (JSONObject w : ShopServer.page(list, r)) {
                JSONObject user = s.find("users", "id", w.getString("user_id"));
                page.add(obj("id", w.getLongValue("id"), "amount", w.getDoubleValue("amount"), "create_time", w.getLongValue("create_time"),
                        "header_img", user.getString("header_img"), "nick_name", user.getString("nickname"), "withdrawal_status", w.getIntValue("withdrawal_status")));
            }
            return obj("list", page);
        });
        s.route("/v2/withdraw/detail", true, r -> {
            for (JSONObject w : s.shopRows("withdrawals", r)) {
                if (w.getString("id").equals(r.s("id"))) {
                    JSONObject user = s.find("users", "id", w.getString("user_id"));
                    JSONObject bank = r.shop.getJSONObject("bank");
                    return obj("detail", obj("amount", w.getDoubleValue("amount"), "nick_name", user.getString("nickname"), "order_no", w.getString("order_no"),
                            "withdrawal_status", w.getIntValue("withdrawal_status"), "header_img", user.getString("header_img"),
                            "create_time", w.getLongValue("create_time"), "finish_time", w.getLongValue("finish_time")),
                            "bank_name", bank.getString("bank_name"), "last_num", bank.getString("last_num"));
                }
            }
            throw fail("提现记录不存在");
        });
    }
}
