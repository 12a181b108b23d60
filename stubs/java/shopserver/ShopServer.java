// Replacement server for the shop's HTTP API (api.store.example, api.shop.example), which can't be
// had here: part of the replacement server in stubs/, it starts it and holds its state and helpers.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.ValueFilter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Replacement for the shop's HTTP API (hosts api.store.example and api.shop.example, which can't
 * be had here): a server on 127.0.0.1 keeping its state in memory, loaded at start from
 * shopserver/seed.json on the class path. Form POSTs (multipart for the avatar upload) get
 * {code, msg, err, data}; calls other than login, check-user, get-sms, the password reset and the
 * update check need the token login hands out (else code 40001). SMS codes are written to
 * System.out as "SMS phone code". Images are served under /img/: uploads as stored, anything
 * else as a plain generated PNG. Endpoint groups: AccountRoutes, NotifyRoutes, ShopRoutes,
 * OrderRoutes. Start: main [port] (default 8080).
 */
public class ShopServer {
    interface Route {
        Object call(Req r) throws Fail;
    }

    static class Fail extends Exception {
        final int code;
        final String err;

        Fail(int code, String err, String msg) {
            super(msg);
            this.code = code;
            this.err = err;
        }
    }

    static class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        JSONObject user;
        JSONObject shop;

        String s(String key) {
            return p.get(key);
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(p.get(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double money(String key) throws Fail {
            try {
                return Double.parseDouble(p.get(key));
            } catch (NumberFormatException | NullPointerException e) {
                throw fail("输入金额有误");
            }
        }
    }

    final JSONObject state;
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, JSONObject> scans = new HashMap<>();
    final Random random = new Random();
    private final Map<String, Route> open = new HashMap<>();
    private final Map<String, Route> auth = new HashMap<>();
    private HttpServer http;

    ShopServer() throws IOException {
        try (InputStream in = ShopServer.class.getResourceAsStream("/shopserver/seed.json")) {
            state = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
        long now = now();
        for (String table : new String[]{"orders", "withdrawals", "messages"}) {
            for (JSONObject row : rows(table)) {
                for (Map.Entry<String, Object> e : row.entrySet()) {
                    if (e.getKey().endsWith("_time") && e.getValue() instanceof Number) {
                        long t = ((Number) e.getValue()).longValue();
                        e.setValue(t != 0 && Math.abs(t) < 100000000 ? now + t : t);
                    }
                }
            }
        }
        AccountRoutes.register(this);
        NotifyRoutes.register(this);
        ShopRoutes.register(this);
        OrderRoutes.register(this);
    }

    public static ShopServer start(int port) {
        try {
            ShopServer server = new ShopServer();
            server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.http.createContext("/", server::handle);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    public static void main(String[] args) {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("ShopServer listening on " + server.baseUrl());
    }

    void route(String path, boolean needsLogin, Route route) {
        (needsLogin ? auth : open).put(path, route);
    }

    static Fail fail(String msg) {
        return new Fail(1, "", msg);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static double r2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static long dayStart(long seconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(seconds * 1000);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    List<JSONObject> rows(String table) {
        return state.getJSONArray(table).toJavaList(JSONObject.class);
    }

    /**
     * Rows of the request's store.
     */
    List<JSONObject> shopRows(String table, Req r) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject row : rows(table)) {
            if (r.shop.getString("id").equals(row.getString("shop_id"))) {
                list.add(row);
            }
        }
        return list;
    }

    JSONObject find(String table, String key, Object value) {
        for (JSONObject row : rows(table)) {
            if (value != null && value.toString().equals(row.getString(key))) {
                return row;
            }
        }
        return null;
    }

    /**
     * Next free numeric id of a table.
     */
    long nextId(String table, String key) {
        long max = 0;
        for (JSONObject row : rows(table)) {
            max = Math.max(max, row.getLongValue(key));
        }
        return max + 1;
    }

    /**
     * The page (from 1) of pageSize rows that the request asks for.
     */
    static <T> List<T> page(List<T> list, Req r) {
        int size = Math.max(1, r.i("pageSize", 10));
        int from = Math.max(0, (r.i("page", 1) - 1) * size);
        return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
    }

    static JSONObject obj(Object... pairs) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) {
            o.put((String) pairs[i], pairs[i + 1]);
        }
        return o;
    }

    String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("SMS " + phone + " " + code);
        return code;
    }

    /**
     * Only the last code sent to the phone is accepted, and only once.
     */
    void checkSms(String phone, String code) throws Fail {
        if (phone == null || code == null || !code.equals(smsCodes.get(phone))) {
            throw fail("验证码错误");
        }
        smsCodes.remove(phone);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/img/")) {
                byte[] image = uploads.containsKey(path) ? uploads.get(path) : placeholder(path);
                send(ex, "image/png", image);
                return;
            }
            Req r = parse(ex);
            JSONObject reply = obj("code", 0, "msg", "成功", "err", "");
            try {
                Route route = open.get(path);
                if (route == null && auth.containsKey(path)) {
                    String userId = tokens.get(r.s("token"));
                    if (userId == null) {
                        throw new Fail(40001, "", "登录态失效");
                    }
                    r.user = find("users", "id", userId);
                    r.shop = shopOf(r);
                    route = auth.get(path);
                }
                if (route == null) {
                    throw new Fail(404, "404", "接口不存在");
                }
                Object data = route.call(r);
                if (data != null) {
                    reply.put("data", data);
                }
            } catch (Fail f) {
                reply = obj("code", f.code, "msg", f.getMessage(), "err", f.err);
            }
            final String base = baseUrl();
            String json = JSON.toJSONString(reply, (ValueFilter) (o, name, value) ->
                    value instanceof String && ((String) value).startsWith("/img/") ? base + value : value,
                    SerializerFeature.DisableCircularReferenceDetect);
            send(ex, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, "application/json; charset=UTF-8", "{\"code\":500,\"msg\":\"服务器错误\",\"err\":\"500\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The store named by shop_id_str, which the user must have; without it the user's first store.
     */
    private JSONObject shopOf(Req r) throws Fail {
        List<String> shops = r.user.getJSONArray("shops").toJavaList(String.class);
        String id = r.s("shop_id_str") == null ? shops.get(0) : r.s("shop_id_str");
        if (!shops.contains(id)) {
            throw fail("无权访问该门店");
        }
        return find("stores", "id", id);
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split(boundary)) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                byte[] content = part.substring(split + 4, Math.max(split + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
                String name = head.replaceAll("(?s).*?; name=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=")) {
                    r.files.put(name, content);
                } else {
                    r.p.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    r.p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return r;
    }

    /**
     * A 64x64 PNG of one colour derived from the path.
     */
    private static byte[] placeholder(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Public view of a staff account, as login and get-user-info hand it out.
     */
    static JSONObject userView(JSONObject u) {
        return obj("id", u.getString("id"), "seller_account", u.getString("username"), "nickname", u.getString("nickname"),
                "gesture_password_status", u.getString("gesture_password_status"), "header_img", u.getString("header_img"),
                "type", u.getString("type"), "sex", u.getString("sex"), "phone", u.getString("phone"));
    }

    static JSONArray array(List<?> list) {
        return new JSONArray(new ArrayList<Object>(list));
    }
}
