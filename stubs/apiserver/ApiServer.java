// Stand-in for the app's API server, which can't be had: a small in-memory server on the JDK's HttpServer,
// seeded from /apiserver/seed.json. It decodes each request's `s` with ParamCipher, answers {c,msg,ct,d}
// from its state, and serves the article and H5 pages, images, uploads and update file its answers point at.
package apiserver;

import com.alrario.kuai.utils.crypto.ParamCipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ApiServer {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int PAGE = 10;
    // 3x5 点阵数字, 画图形验证码
    private static final String DIGITS = "111101101101111010110010010111111001111100111111001111001111101101111001001"
            + "111100111001111111100111101111111001001001001111101111101111111101111001111";
    private static final byte[] MP4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
    private static volatile int offeredAv, offeredMust, offeredRegister;
    // RegisterActivity 读这几个接口的返回码时键为 "" (源码里留空), 与 c 同值也在 "" 下给出
    private static final Set<String> BLANK_CODE = new HashSet<>(Arrays.asList("/api/c/get_img_captcha", "/api/get_sms_captcha", "/api/c/register", "/api/c/bind"));

    private interface Api { Object call(Req r) throws Exception; }
    private interface Fn { Object f(JSONObject o) throws Exception; }

    private static class Req {
        final Map<String, String> p = new HashMap<>();
        final JSONObject top = new JSONObject();   // 信封顶层的附加字段
        HttpExchange ex;
        JSONObject user;
        String token = "";
        byte[] file;

        String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        int i(String k, int def) { try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return def; } }
    }

    private static class Fail extends RuntimeException {
        final int c;
        Fail(int c, String msg) { super(msg); this.c = c; }
    }

    private final HttpServer http;
    private final String base;
    private final long t0 = now();
    private final JSONObject seed;
    private final List<JSONObject> channels = new ArrayList<>(), contents = new ArrayList<>(), comments = new ArrayList<>(), users = new ArrayList<>();
    private final Map<String, JSONObject> sessions = new HashMap<>();   // token -> 用户
    private final Map<String, String> codes = new HashMap<>();          // "img:设备码" / "sms:手机号" -> 验证码
    private final Map<String, String> saved = new HashMap<>();          // "uid:type" -> 用户保存的频道 id 列表
    private final Set<String> marks = new HashSet<>();                   // like:/reward:/fav: + uid:id
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Api> apis = new HashMap<>();
    private final Random random = new Random();

    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }

    /** 测试钩子: 更新接口提供版本 av (must 为强制更新); av <= 0 恢复 seed 里的版本 */
    public static void offerUpdate(int av, boolean must) {
        offeredAv = av;
        offeredMust = must ? 1 : 0;
    }

    /** 测试钩子: 启动接口对游客提示注册 (had_register = 1); false 恢复 seed 里的值 */
    public static void offerRegister(boolean on) {
        offeredRegister = on ? 1 : 0;
    }

    /** 测试钩子: 发给该手机号的短信验证码 */
    public synchronized String smsCode(String mobile) { return codes.get("sms:" + mobile); }

    /** 测试钩子: 该设备码的图形验证码 */
    public synchronized String imgCaptcha(String deviceCode) { return codes.get("img:" + deviceCode); }

    /** 测试钩子: 以手机号和密码登录(同 /api/c/login), 返回 {token, uid} */
    public synchronized String[] login(String mobile, String password) {
        JSONObject u = find(users, "mobile", mobile);
        if (u == null || !u.optString("password").equals(password)) throw new Fail(-2032, "密码错误");
        String t = UUID.randomUUID().toString().replace("-", "");
        sessions.put(t, u);
        return new String[]{t, String.valueOf(uid(u))};
    }

    /** 测试钩子: 我的页弹出层, loop_time 秒 (0 每次, -1 不弹), show_type 1 原生活动页, 其他为图片 (img_url 为 data URI) */
    public synchronized void offerStart(long loopTime, int showType) {
        try {
            int[] px = new int[160 * 100];
            Arrays.fill(px, 0xF44336);
            seed.getJSONObject("start").put("loop_time", loopTime).put("show_type", showType)
                    .put("img_url", "data:image/png;base64," + Base64.getEncoder().encodeToString(png(160, 100, px)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 测试钩子: 打开广告, key 为启动接口的开屏广告 "sp" 或文章的插屏广告 "tp", id 为广告平台 (1 广点通, 2 百度) */
    public synchronized void offerAd(String key, int id) {
        try {
            seed.put(key, new JSONObject().put("status", 1).put("id", id));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() { return base; }

    public void stop() { http.stop(0); }

    private ApiServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        try (InputStream in = ApiServer.class.getResourceAsStream("/apiserver/seed.json")) {
            seed = (JSONObject) resolve(new JSONObject(new String(read(in), UTF8)));
        }
        load();
        apis.put("/api/c/start", this::start);
        apis.put("/api/c/aos_update_info", this::updateInfo);
        apis.put("/api/c/get_default_channellist", r -> channels(r, false));
        apis.put("/api/c/get_channellist", r -> channels(r, true));
        apis.put("/api/c/get_channellist_commit", this::saveChannels);
        apis.put("/api/c/getlist", this::getlist);
        apis.put("/api/c/search_hot_title", this::hotWords);
        apis.put("/api/c/search_title", this::search);
        apis.put("/api/c/get_content", this::detail);
        apis.put("/api/m/get_content", this::detail);
        apis.put("/api/m/get_video_url", this::videoUrl);
        apis.put("/api/m/get_related_list", this::related);
        apis.put("/api/m/get_comment_hot_list", r -> { r.p.put("is_hot", "1"); r.p.put("page", "1"); return commentList(r); });
        apis.put("/api/m/article_get_reward", this::reward);
        apis.put("/api/c/article_comment_list", this::commentList);
        apis.put("/api/c/article_comment_child", this::commentChild);
        apis.put("/api/c/article_comment_commit", this::commit);
        apis.put("/api/c/comment_like", this::like);
        apis.put("/api/c/article_collect", r -> collect(r, true));
        apis.put("/api/c/article_collect_cancel", r -> collect(r, false));
        apis.put("/api/c/update_photo", this::photo);
        apis.put("/api/c/get_nguestinfo", r -> center(null, ""));
        apis.put("/api/c/get_nuserinfo", r -> center(me(r), r.token));
        apis.put("/api/c/get_guestinfo", r -> oldCenter(null, ""));
        apis.put("/api/c/get_userinfo", r -> oldCenter(me(r), r.token));
        apis.put("/api/c/login", this::login);
        apis.put("/api/c/user_page", this::userPage);
        apis.put("/api/c/update_user_info", this::updateUser);
        apis.put("/api/c/bind", this::bind);
        apis.put("/api/c/get_img_captcha", this::imgCaptcha);
        apis.put("/api/get_sms_captcha", this::smsCaptcha);
        apis.put("/api/c/register", this::register);
        apis.put("/api/c/logout", this::logout);
        http.createContext("/", this::handle);
        http.start();
    }

    /** seed 里以 "/" 开头的字符串都是本服务器的地址 */
    private Object resolve(Object o) throws Exception {
        if (o instanceof JSONObject) {
            JSONObject j = (JSONObject) o;
            for (Iterator<String> k = j.keys(); k.hasNext(); ) {
                String n = k.next();
                j.put(n, resolve(j.get(n)));
            }
        } else if (o instanceof JSONArray) {
            JSONArray a = (JSONArray) o;
            for (int i = 0; i < a.length(); i++) a.put(i, resolve(a.get(i)));
        } else if (o instanceof String && ((String) o).startsWith("/")) {
            return base + o;
        }
        return o;
    }

    private void load() throws Exception {
        add(channels, seed.getJSONArray("channels"));
        add(users, seed.getJSONArray("users"));
        add(comments, seed.getJSONArray("comments"));
        add(contents, seed.getJSONArray("contents"));
        for (JSONObject u : users) {
            u.put("created", t0 - u.optLong("ago") * 60).put("headimg", base + "/img/avatar_" + uid(u) + ".png");
        }
        for (JSONObject m : comments) {
            m.put("time", t0 - m.optLong("ago") * 60);
            JSONArray by = m.optJSONArray("liked_by");
            for (int i = 0; by != null && i < by.length(); i++) marks.add("like:" + by.get(i) + ":" + m.get("id"));
        }
        for (JSONObject c : contents) {
            int id = c.getInt("id");
            boolean video = "2".equals(c.optString("content_type"));
            c.put("content_type", c.optString("content_type", "1")).put("source_url", "").put("author", c.get("source"))
                    .put("publish_time", t0 - c.optLong("ago") * 60).put("url", base + "/news_detail.html?content_id=" + id);
            if (!c.has("desc")) c.put("desc", c.get("title"));
            JSONArray cover = new JSONArray();
            for (int i = 0, n = video ? 1 : new int[]{0, 1, 3, 1, 0, 1}[c.getInt("show_type")]; i < n; i++) {
                cover.put(base + "/img/cover_" + id + "_" + i + ".png");
            }
            c.put("cover", cover);
            if (video) c.put("play_url", base + "/play/" + id);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/")) api(ex, path);
            else file(ex, path);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws Exception {
        Req r = new Req();
        r.ex = ex;
        JSONObject out = new JSONObject();
        int status = 200;
        synchronized (this) {
            try {
                parse(r);
                Api a = apis.get(path);
                if (a == null) {
                    status = 404;
                    throw new Fail(-1, "接口不存在");
                }
                Object d = a.call(r);
                out.put("c", 0).put("msg", "成功").put("d", d);
                for (Iterator<String> k = r.top.keys(); k.hasNext(); ) {
                    String n = k.next();
                    out.put(n, r.top.get(n));
                }
            } catch (Fail f) {
                out.put("c", f.c).put("msg", f.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                out.put("c", -500).put("msg", "服务器内部错误:" + e);
            }
        }
        out.put("ct", now());
        if (BLANK_CODE.contains(path)) out.put("", out.get("c"));
        send(ex, status, "application/json; charset=utf-8", out.toString().getBytes(UTF8));
    }

    /** 参数: 查询串 + 表单/multipart, 再并入 s (Base64 的 ParamCipher 密文) 解出的表; 用户来自 token cookie 或 token 参数 */
    private void parse(Req r) throws Exception {
        form(r, r.ex.getRequestURI().getRawQuery());
        byte[] body = read(r.ex.getRequestBody());
        String type = String.valueOf(r.ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) multipart(r, body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        else form(r, new String(body, UTF8));
        String s = r.p.containsKey("s") ? r.p.get("s") : r.p.get("");
        if (s != null && !s.isEmpty()) {
            try {
                r.p.putAll(ParamCipher.decrypt(b64(s)));
            } catch (Exception e) {
                throw new Fail(-1, "参数错误");
            }
        }
        Matcher m = Pattern.compile("(?:^|;)\\s*token=([^;]*)").matcher(String.valueOf(r.ex.getRequestHeaders().getFirst("Cookie")));
        r.token = m.find() && !m.group(1).trim().isEmpty() ? m.group(1).trim() : r.s("token");
        r.user = sessions.get(r.token);
    }

    /** 只做百分号解码, "+" 保持为 "+" (手拼的 GET 地址里 Base64 没有编码) */
    private static void form(Req r, String q) throws Exception {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int e = kv.indexOf('=');
            r.p.put(dec(e < 0 ? kv : kv.substring(0, e)), e < 0 ? "" : dec(kv.substring(e + 1)));
        }
    }

    private static String dec(String s) throws Exception {
        return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
    }

    private static void multipart(Req r, byte[] body, String boundary) {
        Charset latin = Charset.forName("ISO-8859-1");
        for (String part : new String(body, latin).split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (h < 0 || !m.find() || m.start() > h) continue;
            String v = part.substring(h + 4);
            byte[] b = (v.endsWith("\r\n") ? v.substring(0, v.length() - 2) : v).getBytes(latin);
            if (part.substring(0, h).contains("filename=")) r.file = b;
            else r.p.put(m.group(1), new String(b, UTF8));
        }
    }

    /** Base64 (可带 data URI 前缀和换行); 空格当作 "+" */
    private static byte[] b64(String s) {
        return Base64.getMimeDecoder().decode(s.substring(s.indexOf(',') + 1).replace(' ', '+'));
    }

    private void file(HttpExchange ex, String path) throws Exception {
        byte[] b = null;
        String type = "text/html; charset=utf-8";
        synchronized (this) {
            Req r = new Req();
            r.ex = ex;
            parse(r);
            if (path.startsWith("/img/")) {
                int[] px = new int[160 * 100];
                Arrays.fill(px, 0x808080 | (path.hashCode() & 0x7F7F7F));
                b = png(160, 100, px);
                type = "image/png";
            } else if (uploads.containsKey(path)) {
                b = uploads.get(path);
                type = path.endsWith(".png") ? "image/png" : "image/jpeg";
            } else if (path.startsWith("/download/")) {
                b = apk(path.substring(10));
                type = "application/vnd.android.package-archive";
            } else if (path.startsWith("/media/")) {
                b = MP4;
                type = "video/mp4";
            } else if (path.equals("/news_detail.html")) {
                b = article(find(contents, "id", r.s("content_id")));
            } else if (path.equals("/complain.html")) {
                StringBuilder s = new StringBuilder();
                for (String why : new String[]{"低俗色情", "标题夸张", "内容不实", "广告", "其他"}) {
                    s.append("<p><label><input type='radio' name='why'>").append(why).append("</label></p>");
                }
                b = html("投诉", s + "<button onclick='ktt.callNative(3,1,JSON.stringify({words:\"投诉已提交\"}));ktt.callNative(0,1,\"{}\")'>提交</button>");
            } else if (path.matches("/h5/\\w+\\.html")) {
                JSONArray page = seed.getJSONObject("pages").optJSONArray(path.substring(4, path.length() - 5));
                if (page != null) {
                    String s = esc(page.getString(1));
                    for (String k : new String[]{"name", "coin", "balance", "income"}) {
                        s = s.replace("{" + k + "}", r.user == null ? "--" : esc(r.user.optString(k)));
                    }
                    b = html(page.getString(0), "<p>" + s + "</p>");
                }
            }
        }
        if (b == null) send(ex, 404, "text/plain; charset=utf-8", "404".getBytes(UTF8));
        else send(ex, 200, type, b);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
    }

    // ---------------------------------------------------------------- 启动, 更新, 频道, 列表, 搜索

    private Object start(Req r) throws Exception {
        if (r.user == null && !r.token.isEmpty()) throw new Fail(-2038, "登录已失效,请重新登录");
        return new JSONObject().put("api", base).put("h5", base).put("base", "127.0.0.1")
                .put("had_register", r.user == null ? Math.max(seed.optInt("had_register"), offeredRegister) : 0).put("sp", seed.opt("sp") == null ? JSONObject.NULL : seed.get("sp"));
    }

    private Object updateInfo(Req r) throws Exception {
        JSONObject u = new JSONObject(seed.getJSONObject("update").toString());
        if (offeredAv > 0) u.put("av", offeredAv).put("vn", "1.0." + offeredAv).put("is_must", offeredMust);
        String f = "kuai_" + u.getString("vn") + ".apk";
        return u.put("folder_name", f).put("download_url", base + "/download/" + f)
                .put("size", String.format(Locale.US, "%.1fKB", apk(f).length / 1024.0));
    }

    private Object channels(Req r, boolean own) throws Exception {
        int type = r.i("type", 1);
        String ids = own && r.user != null ? saved.get(uid(r.user) + ":" + type) : null;
        JSONArray a = new JSONArray();
        if (ids == null) {
            for (JSONObject c : channels) if (c.optInt("type") == type) a.put(new JSONObject(c, new String[]{"id", "name"}));
        } else {
            for (String id : ids.split(",")) a.put(new JSONObject(find(channels, "id", id), new String[]{"id", "name"}));
        }
        return a;
    }

    private Object saveChannels(Req r) throws Exception {
        JSONObject u = me(r), c = null;
        String ids = r.s("channels").replace(" ", "");
        for (String id : ids.split(",")) {
            if ((c = find(channels, "id", id)) == null) throw new Fail(-1, "频道不存在");
        }
        saved.put(uid(u) + ":" + c.optInt("type"), ids);
        r.p.put("type", c.optString("type"));
        return channels(r, true);
    }

    private Object getlist(Req r) throws Exception {
        int cid = r.i("cid", 0);
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject c : contents) if (c.optInt("cid") == cid && typeIn(r, c)) l.add(c);
        l.sort(by("publish_time"));
        JSONObject lp = seed.optJSONObject("lp");
        return page(l, r, PAGE, this::item).put("cid", cid).put("lp", lp != null ? lp : new JSONObject().put("status", 0).put("id", 0));
    }

    private Object hotWords(Req r) throws Exception {
        JSONArray a = new JSONArray(), hot = seed.getJSONArray("hot");
        for (int i = 0; i < hot.length(); i++) {
            if (typeIn(r, hot.getJSONObject(i))) a.put(new JSONObject(hot.getJSONObject(i), new String[]{"name", "color", "url"}));
        }
        return new JSONObject().put("tag_list", a);
    }

    private Object search(Req r) throws Exception {
        String key = r.s("key");
        if (key.isEmpty()) throw new Fail(-1, "搜索内容不能为空");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject c : contents) if (c.optString("title").contains(key) && typeIn(r, c)) l.add(c);
        l.sort(by("publish_time"));
        return page(l, r, PAGE, this::item);
    }

    private JSONObject item(JSONObject c) throws Exception {
        return new JSONObject(c, new String[]{"id", "content_type", "source", "source_url", "author", "label", "tag", "title",
                "show_type", "read_count", "url", "desc", "cover", "publish_time"}).put("comment_count", count(c));
    }

    /** 文章 (/api/c) 与视频 (/api/m) 详情; 每次读取阅读数加一 */
    private Object detail(Req r) throws Exception {
        JSONObject c = content(r), share = seed.getJSONObject("share");
        JSONArray cover = c.getJSONArray("cover");
        c.put("read_count", c.optLong("read_count") + 1);
        return new JSONObject(c, new String[]{"title", "url", "publish_time", "read_count", "show_type", "cover"})
                .put("content_id", c.get("id")).put("comment_count", count(c)).put("play_url", c.optString("play_url"))
                .put("is_favorite", r.user != null && marks.contains("fav:" + uid(r.user) + ":" + c.get("id")) ? 1 : 0)
                .put("share_url", c.get("url")).put("share_title", c.get("title")).put("share_desc", c.get("desc"))
                .put("share_img", cover.length() > 0 ? cover.get(0) : base + "/img/share_" + c.get("id") + ".png")
                .put("share_type", share.optInt("type")).put("share_show", share.optInt("show"))
                .put("tp", seed.opt("tp") == null ? JSONObject.NULL : seed.get("tp"));
    }

    private Object videoUrl(Req r) throws Exception {
        JSONObject c = find(contents, "play_url", r.s("url"));
        if (c == null) throw new Fail(-1, "视频地址无效");
        return new JSONObject().put("url", base + "/media/" + c.get("id") + ".mp4");
    }

    private Object related(Req r) throws Exception {
        JSONObject v = content(r);
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject c : contents) if (c != v && c.has("play_url")) l.add(c);
        l.sort(Comparator.comparing((JSONObject c) -> c.optInt("cid") != v.optInt("cid")));
        JSONArray a = new JSONArray();
        for (JSONObject c : l.subList(0, Math.min(6, l.size()))) a.put(new JSONObject(c, new String[]{"id", "title", "cover"}));
        return new JSONObject().put("list", a);
    }

    private Object reward(Req r) throws Exception {
        JSONObject u = me(r), c = content(r);
        if (!marks.add("reward:" + uid(u) + ":" + c.get("id"))) throw new Fail(-1, "该视频的奖励已领取");
        int coin = seed.optInt("reward", 10);
        u.put("coin", u.optInt("coin") + coin);
        return new JSONObject().put("coin", coin).put("total", u.get("coin"));
    }

    private Object collect(Req r, boolean on) throws Exception {
        String k = "fav:" + uid(me(r)) + ":" + content(r).get("id");
        if (on) marks.add(k);
        else marks.remove(k);
        return new JSONObject().put("is_favorite", on ? 1 : 0);
    }

    // ---------------------------------------------------------------- 评论

    /** is_hot 1: 有赞的一级评论按赞数; 0: 一级评论按时间倒序; 每条带 reply_list */
    private Object commentList(Req r) throws Exception {
        int cid = r.i("content_id", 0), hot = r.i("is_hot", 0);
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject m : comments) {
            if (m.optInt("content_id") == cid && m.optInt("first") == 0 && (hot == 0 || m.optInt("like_num") > 0)) l.add(m);
        }
        l.sort(by(hot == 1 ? "like_num" : "time"));
        return page(l, r, r.i("num", PAGE), m -> comment(m, r, true)).put("is_hot", hot);
    }

    private Object commentChild(Req r) throws Exception {
        JSONObject top = find(comments, "id", r.s("comment_id"));
        if (top == null) throw new Fail(-1, "评论不存在");
        if (top.optInt("first") != 0) top = find(comments, "id", top.get("first"));
        JSONObject c = find(contents, "id", top.get("content_id"));
        JSONObject d = page(replies(top.getInt("id")), r, r.i("num", 15), m -> comment(m, r, false));
        d.put("reply_list", d.remove("list"));
        return d.put("info", comment(top, r, false).put("content_url", c.get("url")).put("content_title", c.get("title"))
                .put("content_cover", c.get("cover")));
    }

    /** first_id: 所回复的一级评论 (0 为评论文章); ref_id: 所回复的那条 (0 为一级评论本身) */
    private Object commit(Req r) throws Exception {
        JSONObject u = me(r), c = content(r);
        String text = r.s("comment");
        if (text.isEmpty()) throw new Fail(-1, "评论不能为空");
        int first = r.i("first_id", 0), id = 0;
        if (first != 0) {
            JSONObject f = find(comments, "id", first);
            if (f == null || f.optInt("content_id") != c.getInt("id")) throw new Fail(-1, "回复的评论不存在");
            if (f.optInt("first") != 0) first = f.optInt("first");
        }
        for (JSONObject m : comments) id = Math.max(id, m.getInt("id"));
        JSONObject m = new JSONObject().put("id", id + 1).put("content_id", c.get("id")).put("uid", uid(u)).put("comment", text)
                .put("first", first).put("ref", first == 0 ? 0 : r.i("ref_id", 0)).put("time", now()).put("like_num", 0);
        comments.add(m);
        return comment(m, r, false);
    }

    private Object like(Req r) throws Exception {
        JSONObject u = me(r), m = find(comments, "id", r.s("comment_id"));
        if (m == null) throw new Fail(-1, "评论不存在");
        if (!marks.add("like:" + uid(u) + ":" + m.get("id"))) throw new Fail(-1111, "你已经赞过了");
        m.put("like_num", m.optInt("like_num") + 1);
        return new JSONObject().put("like_num", m.get("like_num"));
    }

    private JSONObject comment(JSONObject m, Req r, boolean withReplies) throws Exception {
        JSONObject ref = find(comments, "id", m.opt("ref"));
        List<JSONObject> replies = replies(m.getInt("id"));
        JSONObject u = find(users, "uid", m.get("uid"));
        JSONObject o = new JSONObject(u, new String[]{"uid", "name", "headimg"})
                .put("province", u.optString("province")).put("city", u.optString("city"))   // 新用户没有地区
                .put("comment_id", m.get("id")).put("content_id", m.get("content_id")).put("comment", m.get("comment"))
                .put("create_time", m.get("time")).put("like_num", m.optInt("like_num"))
                .put("is_like", r.user != null && marks.contains("like:" + uid(r.user) + ":" + m.get("id")) ? 1 : 0)
                .put("ref_comment_id", m.optInt("ref")).put("first_comment_id", m.optInt("first"))
                .put("ref_uid", ref == null ? 0 : ref.getInt("uid"))
                .put("ref_name", ref == null || ref.getInt("id") == m.optInt("first") ? "" : find(users, "uid", ref.get("uid")).optString("name"))
                .put("reply_num", replies.size());
        if (withReplies) {
            JSONArray a = new JSONArray();
            for (JSONObject x : replies) a.put(comment(x, r, false));
            o.put("reply_list", a);
        }
        return o;
    }

    private List<JSONObject> replies(int first) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject m : comments) if (m.optInt("first") == first) l.add(m);
        l.sort(by("time").reversed());
        return l;
    }

    // ---------------------------------------------------------------- 用户

    private Object login(Req r) throws Exception {
        String mobile = r.s("mobile"), wx = r.s("wx_code");
        JSONObject u;
        if (mobile.isEmpty() && !wx.isEmpty()) {   // 微信登录: 每个 wx_code 对应一个微信用户
            u = find(users, "wx_code", wx);
            if (u == null) u = newUser("", "").put("wx_code", wx).put("bwx", 1).put("wx_name", "微信用户").put("name", "微信用户");
        } else {
            u = find(users, "mobile", mobile);
            if (u == null) throw new Fail(-2031, "该手机号未注册");
            if (!u.optString("password").equals(r.s("password"))) throw new Fail(-2032, "密码错误");
        }
        return session(r, u);
    }

    private Object register(Req r) throws Exception {
        String mobile = r.s("mobile");
        JSONObject u = find(users, "mobile", mobile);
        boolean reset = r.i("type", 1) == 2;
        if (reset && u == null) throw new Fail(-2031, "该手机号未注册");
        if (!reset && u != null) throw new Fail(-2034, "该手机号已注册");
        checkSms(r, mobile);
        if (u == null) u = newUser(mobile, r.s("password"));
        else u.put("password", r.s("password"));
        return session(r, u);
    }

    /** 手机绑定 (mobile+password+captcha) 或微信绑定 (wx_code); token/uid 也放在信封顶层 */
    private Object bind(Req r) throws Exception {
        JSONObject u = me(r);
        if (!r.s("wx_code").isEmpty()) {
            u.put("bwx", 1).put("wx_name", "微信用户").put("wx_code", r.s("wx_code"));
        } else {
            String mobile = r.s("mobile");
            JSONObject other = find(users, "mobile", mobile);
            if (other != null && other != u) throw new Fail(-2034, "该手机号已被绑定");
            checkSms(r, mobile);
            u.put("mobile", mobile).put("password", r.s("password"));
        }
        r.top.put("token", r.token).put("uid", uid(u));
        return new JSONObject().put("token", r.token).put("uid", uid(u));
    }

    private void checkSms(Req r, String mobile) {
        if (!r.s("captcha").equals(codes.get("sms:" + mobile))) throw new Fail(-2044, "短信验证码错误");
        int n = r.s("password").length();
        if (n < 6 || n > 20) throw new Fail(-2035, "密码长度为6~20位");
        codes.remove("sms:" + mobile);
    }

    private Object imgCaptcha(Req r) throws Exception {
        String text = String.format(Locale.US, "%04d", random.nextInt(10000));
        codes.put("img:" + r.s("device_code"), text);
        return new JSONObject().put("data", "data:image/png;base64," + Base64.getEncoder().encodeToString(captcha(text)))
                .put("captcha_id", r.s("device_code"));
    }

    /** type 1 注册/绑定 (号码须未注册), 2 找回密码 (号码须已注册) */
    private Object smsCaptcha(Req r) throws Exception {
        String mobile = r.s("mobile");
        if (!mobile.matches("1\\d{10}")) throw new Fail(-2043, "手机号码格式不正确");
        if (!r.s("img_captcha").equals(codes.get("img:" + r.s("device_code")))) throw new Fail(-2043, "图形验证码错误");
        boolean known = find(users, "mobile", mobile) != null;
        if (r.i("type", 1) == 2 && !known) throw new Fail(-2043, "该手机号未注册");
        if (r.i("type", 1) != 2 && known) throw new Fail(-2043, "该手机号已注册");
        codes.put("sms:" + mobile, String.format(Locale.US, "%06d", random.nextInt(1000000)));
        return new JSONObject().put("mobile", mobile);
    }

    private Object logout(Req r) throws Exception {
        sessions.remove(r.token);
        r.ex.getResponseHeaders().add("Set-Cookie", "token=; Path=/; Max-Age=0");
        return new JSONObject();
    }

    private Object userPage(Req r) throws Exception {
        JSONObject u = me(r), o = new JSONObject();
        for (String k : new String[]{"uid", "mobile", "wx_name", "coin", "balance", "income", "headimg"}) o.put(k, u.optString(k));
        for (String k : new String[]{"name", "birth", "job"}) o.put(k, u.optString(k).isEmpty() ? JSONObject.NULL : u.optString(k));
        return o.put("bwx", u.optInt("bwx")).put("bmobile", u.optString("mobile").isEmpty() ? 0 : 1).put("father", "").put("sex", u.optInt("sex"));
    }

    private Object updateUser(Req r) throws Exception {
        JSONObject u = me(r);
        if (r.s("name").isEmpty()) throw new Fail(-1, "名字不能为空");
        u.put("name", r.s("name")).put("sex", r.i("sex", 0)).put("birth", r.s("birth")).put("job", r.s("job"));
        return userPage(r);
    }

    /** type 1 头像 (须登录, 换掉用户头像), 2 网页选的图 */
    private Object photo(Req r) throws Exception {
        JSONObject u = r.i("type", 1) == 1 ? me(r) : null;
        byte[] img = r.file != null ? r.file : b64(r.p.containsKey("icon") ? r.p.get("icon") : "");
        if (img.length == 0) throw new Fail(-1, "图片不能为空");
        String path = "/upload/" + (uploads.size() + 1) + (img[0] == (byte) 0x89 ? ".png" : ".jpg");
        uploads.put(path, img);
        if (u != null) u.put("headimg", base + path);
        return new JSONObject().put("url", base + path);
    }

    /** 我的页: info (游客为空) + group, banner, start, h5_url */
    private Object center(JSONObject u, String token) throws Exception {
        JSONObject o = new JSONObject().put("info", info(u, token));
        for (String k : new String[]{"group", "banner", "start", "h5_url"}) o.put(k, seed.get(k));
        return o;
    }

    /** 旧版我的页 (PersonFragment): 用户字段平铺, 分组 1~3 合成 menu */
    private Object oldCenter(JSONObject u, String token) throws Exception {
        JSONObject o = info(u, token).put("father", "").put("is_notice", 0);
        JSONArray menu = new JSONArray(), group = seed.getJSONArray("group");
        for (int i = 1; i < group.length(); i++) {
            for (int j = 0; j < group.getJSONArray(i).length(); j++) {
                JSONObject g = group.getJSONArray(i).getJSONObject(j);
                menu.put(new JSONObject(g, new String[]{"title", "icon", "desc", "url"}).put("id", menu.length() + 1)
                        .put("tip", "").put("show_type", 1).put("type", 1));
            }
        }
        for (String k : new String[]{"banner", "start", "h5_url"}) o.put(k, seed.get(k));
        return o.put("menu", menu);
    }

    private JSONObject info(JSONObject u, String token) throws Exception {
        JSONObject o = new JSONObject();
        for (String k : new String[]{"name", "uid", "mobile", "balance", "birth", "coin", "headimg", "income", "coin_income"}) {
            o.put(k, u == null ? "" : u.optString(k));
        }
        return o.put("token", u == null ? "" : token).put("userCreateTime", u == null ? "" : u.optString("created"));
    }

    private JSONObject newUser(String mobile, String password) throws Exception {
        int uid = 10000;
        for (JSONObject u : users) uid = Math.max(uid, uid(u));
        JSONObject u = new JSONObject().put("uid", uid + 1).put("mobile", mobile).put("password", password)
                .put("name", mobile.isEmpty() ? "" : "快讯用户" + mobile.substring(mobile.length() - 4))
                .put("headimg", base + "/img/avatar_" + (uid + 1) + ".png").put("coin", 0).put("balance", "0.00")
                .put("income", "0.00").put("created", now());
        users.add(u);
        return u;
    }

    private JSONObject session(Req r, JSONObject u) throws Exception {
        String t = UUID.randomUUID().toString().replace("-", "");
        sessions.put(t, u);
        r.ex.getResponseHeaders().add("Set-Cookie", "token=" + t + "; Path=/");
        return new JSONObject().put("token", t).put("uid", uid(u)).put("bmobile", u.optString("mobile").isEmpty() ? 0 : 1);
    }

    private JSONObject me(Req r) {
        if (r.user != null) return r.user;
        throw r.token.isEmpty() ? new Fail(-2039, "请先登录") : new Fail(-2038, "登录已失效,请重新登录");
    }

    // ---------------------------------------------------------------- 小工具

    private JSONObject content(Req r) {
        JSONObject c = find(contents, "id", r.s("content_id"));
        if (c == null) throw new Fail(-1, "内容不存在");
        return c;
    }

    /** 按字段值 (字符串比较) 找一条; 空值不匹配 */
    private static JSONObject find(List<JSONObject> l, String k, Object v) {
        String s = v == null ? "" : String.valueOf(v);
        for (JSONObject o : l) if (!s.isEmpty() && s.equals(o.optString(k))) return o;
        return null;
    }

    private int count(JSONObject c) {
        int n = 0;
        for (JSONObject m : comments) if (m.optInt("content_id") == c.optInt("id")) n++;
        return n;
    }

    private static boolean typeIn(Req r, JSONObject o) {
        String t = r.s("content_type");
        return t.isEmpty() || Arrays.asList(t.split(",")).contains(o.optString("content_type"));
    }

    private static JSONObject page(List<JSONObject> all, Req r, int size, Fn f) throws Exception {
        int page = Math.max(1, r.i("page", 1));
        JSONArray l = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) l.put(f.f(all.get(i)));
        return new JSONObject().put("page", page).put("num", l.length()).put("total", all.size()).put("list", l);
    }

    /** 按字段倒序 */
    private static Comparator<JSONObject> by(String k) {
        return (a, b) -> Long.compare(b.optLong(k), a.optLong(k));
    }

    private static void add(List<JSONObject> l, JSONArray a) throws Exception {
        for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i));
    }

    private static int uid(JSONObject u) { return u.optInt("uid"); }

    private static long now() { return System.currentTimeMillis() / 1000; }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }

    private byte[] article(JSONObject c) throws Exception {
        if (c == null) return null;
        StringBuilder b = new StringBuilder("<p style='color:#999'>").append(esc(c.optString("source"))).append(" · ")
                .append(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(c.getLong("publish_time") * 1000)))
                .append(" · ").append(c.optLong("read_count")).append("阅读</p>");
        JSONArray cover = c.getJSONArray("cover");
        if (c.has("play_url")) {
            b.append("<video controls width='100%' poster='").append(cover.get(0)).append("' src='").append(base)
                    .append("/media/").append(c.get("id")).append(".mp4'></video>");
        }
        for (int i = 0; !c.has("play_url") && i < cover.length(); i++) b.append("<img width='100%' src='").append(cover.get(i)).append("'>");
        b.append("<p>").append(esc(c.optString("desc"))).append("</p><p style='color:#999'>").append(count(c)).append("条评论</p>");
        return html(c.optString("title"), b.toString());
    }

    private static byte[] html(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width,initial-scale=1'><title>"
                + esc(title) + "</title></head><body style='margin:16px'><h2>" + esc(title) + "</h2>" + body + "</body></html>").getBytes(UTF8);
    }

    /** 更新包: 一个只含版本说明的 zip */
    private static byte[] apk(String name) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(b)) {
            z.putNextEntry(new ZipEntry("version.txt"));
            z.write(name.getBytes(UTF8));
        }
        return b.toByteArray();
    }

    private static byte[] captcha(String text) throws IOException {
        int s = 5, w = (text.length() * 4 + 1) * s, h = 7 * s;
        int[] px = new int[w * h];
        Arrays.fill(px, 0xEEEEEE);
        for (int i = 0; i < text.length(); i++) {
            for (int y = 0; y < 5; y++) {
                for (int x = 0; x < 3; x++) {
                    if (DIGITS.charAt((text.charAt(i) - '0') * 15 + y * 3 + x) != '1') continue;
                    for (int d = 0; d < s * s; d++) px[((y + 1) * s + d / s) * w + (i * 4 + 1 + x) * s + d % s] = 0x3355AA;
                }
            }
        }
        return png(w, h, px);
    }

    /** RGB 像素写成 PNG (zlib + CRC, java.util.zip) */
    private static byte[] png(int w, int h, int[] px) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream(), z = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int c = px[y * w + x];
                raw.write(c >> 16);
                raw.write(c >> 8);
                raw.write(c);
            }
        }
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        }
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(UTF8));
        crc.update(data);
        d.writeInt(data.length);
        d.write(type.getBytes(UTF8));
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
