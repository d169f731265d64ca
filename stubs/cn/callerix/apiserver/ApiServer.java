// Stands in for the app's remote API servers (APIList.SITE_LCS under /api/android/, SITE_SMIDA under /api/) on 127.0.0.1.
package cn.callerix.apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/** State lives in memory, seeded from stubs/api-data.json (read from the working directory). */
public class ApiServer {
    private static final List<String> PAGING = Arrays.asList("page", "page_n", "page_size", "each_n", "keyword", "str");
    private final HttpServer server;
    private final JSONObject db;
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1000;

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String text = new String(Files.readAllBytes(Paths.get("stubs", "api-data.json")), StandardCharsets.UTF_8);
        db = JSON.parseObject(text.replace("{base}", baseUrl()));
        for (JSONObject c : all("customers", null, null)) {
            if (c.containsKey("safe_days")) c.put("safe_end", time(c.getIntValue("safe_days")));
        }
        server.createContext("/", this::handle);
        server.start();
    }

    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /** The seeded pictures: one plain grey square each. */
    private static byte[] placeholderImage() throws IOException {
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.LIGHT_GRAY);
        g.fillRect(0, 0, 120, 120);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = read(ex.getRequestBody());
        byte[] out = files.get(path);
        if (out == null && path.startsWith("/files/")) {
            out = placeholderImage();
        }
        if (out == null) {
            JSONObject reply = new JSONObject(true);
            try {
                JSONObject p = params(ex, body);
                Object data = path.startsWith("/api/android/") ? lcs(path.substring(13), p, body, ex)
                        : path.startsWith("/api/") ? smida(path.substring(5), p) : this;
                if (data == this) {
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                    return;
                }
                reply.put("success", true);
                reply.put("msg", "ok");
                reply.put("data", data);
            } catch (RuntimeException e) {
                reply.put("success", false);
                reply.put("msg", e.getMessage());
                reply.put("data", null);
            }
            out = JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private Object lcs(String name, JSONObject p, byte[] body, HttpExchange ex) {
        JSONObject u = name.matches("get_safe_code|login_by_phone|wx_login|query_richer") ? null : user(p.getString("sys_id"));
        String id = u == null ? null : u.getString("sys_id");
        switch (name) {
            case "get_safe_code": {
                String phone = p.getString("phone");
                if (phone == null || !phone.matches("1\\d{10}")) throw new RuntimeException("手机号码不正确");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("[api-server] safe code for " + phone + ": " + code);
                return null;
            }
            case "test_safe_code":
                if (!p.getString("phone").equals(u.getString("phone"))) throw new RuntimeException("手机号码与账号不符");
                checkCode(p);
                return null;
            case "do_signup": {
                checkCode(p);
                JSONObject other = find("users", "phone", p.getString("phone"));
                if (other != null && other != u) throw new RuntimeException("手机号码已被绑定");
                u.put("phone", p.getString("phone"));
                return userInfo(u);
            }
            case "login_by_phone":
                checkCode(p);
                return userInfo(need(find("users", "phone", p.getString("phone")), "unknown phone"));
            case "wx_login":
                return userInfo(need(find("users", "wx_code", p.getString("wx_code")), "unknown wx_code"));
            case "check_state":
                return pick(u, "sys_id state");
            case "user_info":
                return userInfo(u);
            case "set_nickname":
                u.put("nickname", p.getString("nickname"));
                return null;
            case "submit_wx_account":
                u.put("wx_account", p.getString("wx_account"));
                return null;
            case "set_allow_public":
                u.put("allow_public", Boolean.valueOf(p.getString("allow")));
                return null;
            case "upload_wx_qrcode_file": {
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                String s = new String(body, StandardCharsets.ISO_8859_1);
                int start = s.indexOf("\r\n\r\n", s.indexOf("name=\"file\"")) + 4;
                int end = s.indexOf("\r\n--" + type.substring(type.indexOf("boundary=") + 9), start);
                String file = "/files/qrcode_" + id + "_" + nextId++ + ".png";
                files.put(file, Arrays.copyOfRange(body, start, end));
                u.put("wx_qrcode_url", baseUrl() + file);
                return u.get("wx_qrcode_url");
            }
            case "index_data": {
                JSONObject d = new JSONObject(true);
                d.put("achi", u.getJSONObject("statement").get("achi"));
                d.put("alert_count", all("notices", "sys_id", id).stream().filter(n -> empty(n.getString("read_at"))).count());
                d.put("customer_count", all("customers", "owner", id).size());
                d.put("proxy_count", all("users", "parent", id).size());
                return d;
            }
            case "query_statement":
                return u.get("statement");
            case "get_bills": {
                JSONObject d = new JSONObject(true);
                d.put("total", u.getJSONArray("bills").stream().mapToInt(b -> ((JSONObject) b).getIntValue("reward")).sum());
                d.put("bills", u.get("bills"));
                return d;
            }
            case "alert_list": {
                List<JSONObject> l = all("notices", "sys_id", id);
                l.sort((a, b) -> b.getIntValue("id") - a.getIntValue("id"));
                return new JSONObject().fluentPut("alters", l);
            }
            case "read_alert": {
                JSONObject n = need(find("notices", "id", p.getString("alert_id")), "unknown alert_id");
                if (!id.equals(n.getString("sys_id"))) throw new RuntimeException("unknown alert_id");
                n.put("read_at", time(0));
                return null;
            }
            case "push_alert":
                return notice(id, p.getIntValue("type_id"), p.getString("title"), p.getString("content"), p.getString("data"));
            case "remind_submit_qrcode":
                return notice(user(p.getString("remind_sysid")).getString("sys_id"), 6, "请上传微信二维码",
                        u.getString("nickname") + "提醒您上传微信二维码", null);
            case "send_feedback": {
                if (empty(p.getString("content"))) throw new RuntimeException("反馈内容不能为空");
                JSONObject f = new JSONObject().fluentPut("sys_id", id).fluentPut("content", p.getString("content"));
                db.computeIfAbsent("feedback", k -> new JSONArray());
                db.getJSONArray("feedback").add(f.fluentPut("created_at", time(0)));
                System.out.println("[api-server] feedback from " + id + ": " + p.getString("content"));
                return notice(id, 8, "已收到您的反馈", p.getString("content"), null);
            }
            case "customer_list": {
                if (p.containsKey("state")) filter(p).put("state", p.get("state"));
                List<JSONObject> l = select(all("customers", "owner", id), p, "username nickname phone remark");
                JSONObject m = new JSONObject(true);
                for (JSONObject c : page(l, p)) m.put(c.getString("rc_id"), customer(c));
                return new JSONObject(true).fluentPut("customers", m).fluentPut("customers_length", l.size());
            }
            case "set_remark":
                (p.containsKey("rc_id") ? owned("customers", "rc_id", p.getString("rc_id"), "owner", id)
                        : owned("users", "sys_id", p.getString("proxy_sysid"), "parent", id)).put("remark", p.getString("remark"));
                return null;
            case "activity": {
                JSONObject c = owned("customers", "rc_id", p.getString("rc_id"), "owner", id);
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject a : c.getJSONArray("campaigns").toJavaList(JSONObject.class)) {
                    JSONObject o = copy(a, "orders");
                    o.put("roadshow_info", roadshow(find("roadshows", "id", a.getString("roadshow_id"))));
                    o.put("orders", orders(c, a));
                    l.add(o);
                }
                return l;
            }
            case "get_customer_orders": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject c : all("customers", "owner", id)) {
                    for (JSONObject a : c.getJSONArray("campaigns").toJavaList(JSONObject.class)) l.addAll(orders(c, a));
                }
                return page(select(l, p, "rc_name prdc_name"), p);
            }
            case "change_user_state":
                for (String key : p.keySet()) {
                    if (!(p.get(key) instanceof JSONArray)) continue;
                    for (String t : p.getJSONArray(key).toJavaList(String.class)) {
                        JSONObject o = find("customers", "rc_id", t);
                        o = o != null ? owned("customers", "rc_id", t, "owner", id) : owned("users", "sys_id", t, "parent", id);
                        o.put("is_new", 0);
                        for (Object a : o.getJSONArray("campaigns") == null ? new JSONArray() : o.getJSONArray("campaigns")) {
                            for (Object r : ((JSONObject) a).getJSONArray("orders")) ((JSONObject) r).put("is_new", false);
                        }
                    }
                }
                return null;
            case "proxy_list": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject o : page(select(all("users", "parent", id), p, "nickname phone remark wx_account wx_nickname"), p)) {
                    l.add(pick(o, "sys_id phone openid nickname headimgurl remark is_new wx_account wx_nickname"));
                }
                return l;
            }
            case "agent_details": {
                JSONObject o = owned("users", "sys_id", p.getString("proxy_sys_id"), "parent", id);
                return pick(o, "sys_id openid nickname headimgurl remark phone subscribe_time unionid wx_nickname wx_account wx_qrcode_url created_at updated_at")
                        .fluentPut("achi", o.getJSONObject("statement").getString("achi"));
            }
            case "get_var_qrcode": {
                JSONObject inv = db.getJSONObject("invite");
                JSONObject share = copy(inv.getJSONObject("share"));
                share.put("link", share.getString("link") + "?from_sysid=" + id);
                return new JSONObject(true).fluentPut("end_at", time(inv.getIntValue("days")))
                        .fluentPut("qrcode_url", inv.getString("qrcode_url") + "?from_sysid=" + id).fluentPut("share", share);
            }
            case "query_richer": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject r : all("roadshows", null, null)) {
                    for (JSONObject c : r.getJSONArray("customers").toJavaList(JSONObject.class)) l.add(copy(c).fluentPut("roadshow_id", r.get("id")));
                }
                return page(select(l, p, "username nickname phone"), p);
            }
            default:
                return this;
        }
    }

    private Object smida(String name, JSONObject p) {
        if (name.matches("roadshow/\\d+\\.json")) {
            JSONObject r = need(find("roadshows", "id", name.replaceAll("\\D", "")), "unknown roadshow id");
            List<JSONObject> products = new ArrayList<>();
            for (Object i : r.getJSONArray("products")) products.add(find("products", "id", String.valueOf(i)));
            return roadshow(r).fluentPut("customers", r.get("customers")).fluentPut("products", products);
        }
        switch (name) {
            case "roadshow.json": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject r : page(select(all("roadshows", null, null), p, "share_title share_desc manager_name manager_company show_city tags"), p)) {
                    l.add(roadshow(r));
                }
                return l;
            }
            case "product.json":
                return product(need(find("products", "id", p.getString("id")), "unknown product id"));
            case "products.json": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject o : page(select(all("products", null, null), p, "name sub_name manager type"), p)) l.add(product(o));
                return l;
            }
            case "get_params":
                return need(db.getJSONObject("params").get(p.getString("key")), "unknown key");
            case "get_dynamic_buttons": {
                List<JSONObject> l = all("buttons", "type", p.getString("type"));
                return !"1".equals(p.getString("type")) ? l : l.isEmpty() ? null : l.get(0);
            }
            case "get_keywords":
                return db.get("keywords");
            default:
                return this;
        }
    }

    private JSONObject params(HttpExchange ex, byte[] body) {
        JSONObject p = new JSONObject();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        form(p, ex.getRequestURI().getRawQuery());
        if (text.startsWith("{")) p.putAll(JSON.parseObject(text));
        else if (!type.startsWith("multipart/")) form(p, text);
        return p;
    }

    private static void form(JSONObject p, String s) {
        if (empty(s)) return;
        try {
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private void checkCode(JSONObject p) {
        String phone = p.getString("phone");
        if (phone == null || !codes.containsKey(phone) || !codes.get(phone).equals(p.getString("safe_code"))) {
            throw new RuntimeException("验证码错误");
        }
        codes.remove(phone);
    }

    private JSONObject notice(String sysId, int type, String title, String content, String data) {
        JSONObject n = new JSONObject(true).fluentPut("id", nextId++).fluentPut("sys_id", sysId).fluentPut("type_id", type)
                .fluentPut("title", title).fluentPut("content", content).fluentPut("data", data)
                .fluentPut("created_at", time(0)).fluentPut("read_at", "");
        db.getJSONArray("notices").add(n);
        return n;
    }

    private JSONObject user(String sysId) {
        return need(find("users", "sys_id", sysId), "unknown sys_id");
    }

    private JSONObject userInfo(JSONObject u) {
        return pick(u, "sys_id phone nickname wx_account headimgurl openid wx_qrcode_url allow_public level");
    }

    private JSONObject customer(JSONObject c) {
        return copy(c, "owner", "campaigns", "safe_days").fluentPut("attend_n", String.valueOf(c.getJSONArray("campaigns").size()));
    }

    private List<JSONObject> orders(JSONObject c, JSONObject campaign) {
        List<JSONObject> l = new ArrayList<>();
        String name = empty(c.getString("username")) ? c.getString("nickname") : c.getString("username");
        for (JSONObject o : campaign.getJSONArray("orders").toJavaList(JSONObject.class)) {
            l.add(copy(o).fluentPut("rc_id", c.get("rc_id")).fluentPut("rc_name", name));
        }
        return l;
    }

    private JSONObject roadshow(JSONObject r) {
        return copy(r, "customers", "products").fluentPut("count", r.getJSONArray("customers").size())
                .fluentPut("out_of_date", r.getString("show_at").compareTo(time(0)) < 0 ? 1 : 0);
    }

    private JSONObject product(JSONObject o) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject r : all("roadshows", null, null)) {
            if (r.getJSONArray("products").contains(o.get("id"))) l.add(roadshow(r));
        }
        return copy(o).fluentPut("roadshow", l);
    }

    /** Items of a table, all of them or those whose key equals value (compared as text). */
    private List<JSONObject> all(String table, String key, String value) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : db.getJSONArray(table).toJavaList(JSONObject.class)) {
            if (key == null || String.valueOf(o.get(key)).equals(value)) l.add(o);
        }
        return l;
    }

    private JSONObject find(String table, String key, String value) {
        List<JSONObject> l = all(table, key, value);
        return l.isEmpty() ? null : l.get(0);
    }

    private JSONObject owned(String table, String key, String value, String ownerKey, String owner) {
        JSONObject o = find(table, key, value);
        if (o == null || !owner.equals(o.getString(ownerKey))) throw new RuntimeException("unknown id " + value);
        return o;
    }

    private static <T> T need(T o, String msg) {
        if (o == null) throw new RuntimeException(msg);
        return o;
    }

    private static JSONObject filter(JSONObject p) {
        if (!(p.get("filter") instanceof JSONObject)) p.put("filter", new JSONObject());
        return p.getJSONObject("filter");
    }

    /** Keyword (keyword or str) in any of fields, and every other filter key equal to the item's field. */
    private static List<JSONObject> select(List<JSONObject> l, JSONObject p, String fields) {
        JSONObject f = filter(p);
        String kw = f.containsKey("keyword") ? f.getString("keyword") : f.getString("str");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : l) {
            boolean ok = empty(kw) || Arrays.stream(fields.split(" ")).anyMatch(k -> String.valueOf(o.get(k)).contains(kw));
            for (String k : f.keySet()) ok &= PAGING.contains(k) || String.valueOf(o.get(k)).equals(f.getString(k));
            if (ok) out.add(o);
        }
        return out;
    }

    /** One page: page or page_n (from 1), page_size or each_n; no size gives every item. */
    private static List<JSONObject> page(List<JSONObject> l, JSONObject p) {
        JSONObject q = new JSONObject();
        q.putAll(p);
        q.putAll(filter(p));
        long n = q.getLongValue(q.containsKey("each_n") ? "each_n" : "page_size");
        long from = n == 0 ? 0 : (Math.max(1, q.getLongValue(q.containsKey("page_n") ? "page_n" : "page")) - 1) * n;
        return l.subList((int) Math.min(l.size(), from), (int) Math.min(l.size(), n == 0 ? l.size() : from + n));
    }

    private static JSONObject pick(JSONObject o, String fields) {
        JSONObject r = new JSONObject(true);
        for (String k : fields.split(" ")) {
            if (o.containsKey(k)) r.put(k, o.get(k));
        }
        return r;
    }

    private static JSONObject copy(JSONObject o, String... drop) {
        JSONObject r = new JSONObject(true);
        r.putAll(o);
        for (String k : drop) r.remove(k);
        return r;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String time(int days) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
