/*
 * Stand-in for the app's business server (the ASP.NET-style /API/<Controller>/<Action> service on
 * port 7838, which cannot be had). Used by tests (started in-process on a free port) and by runs
 * (main). JDK HttpServer + Gson; an in-memory store seeded from /stubserver/seed.json, a fresh copy
 * on every start. The endpoints, request fields and response shapes follow shared notes/api.md and
 * the app code that parses them.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Start with {@link #start(int)} (0 = a free port) and stop with {@link #stop()}; or run
 * {@code main [port]} (default 7838). Every answer is HTTP 200 with the envelope
 * {"status":1|0,"desc":..,"data":..}; every /API call except User/Login needs a valid token.
 * Files are served at /files/NAME, web pages at /page/{decision|compensate|info}/ID.
 */
public final class StubServer {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
    private static final String SEED = "/stubserver/seed.json";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final String RELOGIN = "登录已失效，请重新登录";
    private static final int DEFAULT_PAGE_SIZE = 10;
    private static String seedText;

    private final HttpServer server;
    private final ExecutorService pool;
    private final Store store;

    private StubServer(HttpServer server, ExecutorService pool, Store store) {
        this.server = server;
        this.pool = pool;
        this.store = store;
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port) with a fresh copy of the seed. */
    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "stubserver");
                    t.setDaemon(true);
                    return t;
                }
            });
            final StubServer s = new StubServer(http, pool, new Store(JsonParser.parseString(seed()).getAsJsonObject()));
            http.createContext("/", new HttpHandler() {
                public void handle(HttpExchange ex) throws IOException {
                    s.handle(ex);
                }
            });
            http.setExecutor(pool);
            http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : 7838;
        StubServer s = start(port);
        System.out.println("stub server on " + s.url());
    }

    private static synchronized String seed() throws IOException {
        if (seedText == null) {
            InputStream in = StubServer.class.getResourceAsStream(SEED);
            if (in == null) throw new IOException("seed not on the classpath: " + SEED);
            try {
                seedText = new String(readAll(in), UTF8);
            } finally {
                in.close();
            }
        }
        return seedText;
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String lower = path.toLowerCase(Locale.ROOT);
            String base = baseUrl(ex);
            if (lower.startsWith("/api/")) {
                Req r = Req.parse(ex);
                JsonObject answer;
                synchronized (store) {
                    answer = api(lower.substring(5), r, base);
                }
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(UTF8));
            } else if (lower.startsWith("/files/")) {
                String name = decode(path.substring(7));
                byte[] bytes;
                synchronized (store) {
                    bytes = store.files.get(name);
                }
                if (bytes == null) send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(UTF8));
                else send(ex, 200, contentType(name), bytes);
            } else if (lower.startsWith("/page/")) {
                String html;
                synchronized (store) {
                    html = page(lower.substring(6), base);
                }
                if (html == null) send(ex, 404, "text/html; charset=utf-8", html("未找到", "<p>页面不存在</p>").getBytes(UTF8));
                else send(ex, 200, "text/html; charset=utf-8", html.getBytes(UTF8));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(UTF8));
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    /** http://HOST from the request's Host header. */
    private static String baseUrl(HttpExchange ex) {
        return "http://" + ex.getRequestHeaders().getFirst("Host");
    }

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        return "application/octet-stream";
    }

    // ------------------------------------------------------------------ envelope helpers

    private static JsonObject ok(String desc, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("desc", desc);
        o.add("data", data == null ? new JsonObject() : data);
        return o;
    }

    private static JsonObject fail(String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("desc", desc);
        return o;
    }

    private static JsonObject idData(int id) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", id);
        return o;
    }

    /** {"pageCount":n,"total":t,"data":[...]} for a 0-based page; empty data for page >= pageCount. */
    private static JsonObject paged(List<JsonObject> items, Req r) {
        int size = r.intOr("pagesize", DEFAULT_PAGE_SIZE);
        int page = r.intOr("page", 0);
        int count = (items.size() + size - 1) / size;
        JsonArray arr = new JsonArray();
        if (page < count) {
            for (int i = page * size; i < Math.min(items.size(), (page + 1) * size); i++) arr.add(items.get(i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("pageCount", count);
        o.addProperty("total", items.size());
        o.add("data", arr);
        return o;
    }

    // ------------------------------------------------------------------ API dispatch

    private JsonObject api(String action, Req r, String base) {
        if (action.equals("user/login")) return login(r, base);
        String token = r.str("token");
        JsonObject user = token.isEmpty() ? null : store.userByToken(token);
        if (user == null) return fail(RELOGIN);
        switch (action) {
            case "user/loginout": store.tokens.remove(token); return ok("退出成功", null);
            case "user/updatepwd": return updatePwd(r, user);
            case "home/index": return homeIndex();
            case "people/list": return peopleList(r);
            case "people/detail": return peopleDetail(r);
            case "people/peopleupdate": return peopleUpdate(r);
            case "people/familylist": return familyList(r);
            case "people/familydetail": return familyDetail(r);
            case "people/familyupdate": return familyUpdate(r);
            case "people/housedetail": return houseDetail(r);
            case "people/houseupdate": return houseUpdate(r);
            case "people/documentlist": return documentList("people", r.str("PeopleID"), r, base);
            case "project/documentlist": return documentList("project", r.str("PID"), r, base);
            case "people/documentupdate": return documentUpdate(r);
            case "people/deletedocument": return deleteDocument(r);
            case "dictionary/peopledictionary": return peopleDictionary();
            case "dictionary/familydictionary": return familyDictionary();
            case "dictionary/housedictionary": return houseDictionary();
            case "dictionary/adddocumenttype": return ok("", categories("36"));
            case "dictionary/index": return ok("", categories(r.str("classID")));
            case "dictionary/module": return ok("", categories(r.str("classID")));
            case "project/list": return projectList(r, base);
            case "project/detail": return projectDetail(r);
            case "project/decision": return projectDecision(r, base);
            case "project/compensate": return projectCompensate(r, base);
            case "placeinfo/list": return placeList(r);
            case "placeinfo/detail": return placeDetail(r);
            case "information/list": return infoList(r, base);
            default: return fail("未知接口：" + action);
        }
    }

    // ------------------------------------------------------------------ users

    private JsonObject login(Req r, String base) {
        String name = r.str("userName");
        String pwd = r.str("passWord");
        JsonObject u = null;
        for (JsonObject c : list(store.data, "users")) if (s(c, "userLogin").equalsIgnoreCase(name)) u = c;
        if (u == null || !s(u, "password").equals(pwd)) return fail("用户名或密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        store.tokens.put(token, u.get("id").getAsInt());
        u.addProperty("loginCount", i(u, "loginCount") + 1);
        JsonObject d = new JsonObject(); // lastLoginTime is the previous login's time
        for (String k : new String[]{"id", "userID", "userName", "userLogin", "unitName", "loginCount", "userType",
                "lastLoginTime", "addRights"}) d.add(k, u.get(k).deepCopy());
        d.addProperty("token", token);
        d.addProperty("hostUrl", base + "/");
        u.addProperty("lastLoginTime", now("yyyy-MM-dd HH:mm"));
        return ok("登录成功", d);
    }

    private JsonObject updatePwd(Req r, JsonObject user) {
        String old = r.str("userOldPassword");
        String pw = r.str("userNewPassword");
        if (!s(user, "password").equals(old)) return fail("原密码错误");
        if (pw.isEmpty()) return fail("新密码不能为空");
        if (!pw.equals(r.str("userNewPassword2"))) return fail("两次输入的新密码不一致");
        user.addProperty("password", pw);
        return ok("修改成功", null);
    }

    // ------------------------------------------------------------------ home

    private JsonObject homeIndex() {
        List<JsonObject> hh = list(store.data, "households");
        int pending = 0, submitted = 0, checked = 0;
        for (JsonObject h : hh) {
            if (i(h, "IsCheck") == 1) checked++;
            else if (i(h, "Issubmit") == 1) submitted++;
            else pending++;
        }
        int placed = list(store.data, "placements").size();
        JsonArray counts = new JsonArray();
        counts.add(stat("总户数", hh.size()));
        counts.add(stat("待提交", pending));
        counts.add(stat("已提交", submitted));
        counts.add(stat("已审核", checked));
        counts.add(stat("征迁项目", list(store.data, "projects").size()));
        counts.add(stat("已安置", placed));
        JsonObject d = new JsonObject();
        d.add("CountList", counts);
        d.add("Chart1", chart(submitted + checked, pending));
        int target = i(store.data.getAsJsonObject("home"), "placementTotal");
        d.add("Chart2", chart(placed, Math.max(0, target - placed)));
        List<JsonObject> recent = sorted(hh, "ID", true);
        JsonArray people = new JsonArray();
        for (int k = 0; k < Math.min(5, recent.size()); k++) {
            JsonObject h = recent.get(k);
            JsonObject p = new JsonObject();
            p.add("ID", h.get("ID"));
            p.add("O_PeopleName", h.get("O_PeopleName"));
            JsonObject house = store.houseOf(i(h, "ID"));
            p.addProperty("H_TotalHouseArea", house == null ? 0.0 : d(house, "H_TotalHouseArea"));
            p.add("IsCheck", h.get("IsCheck"));
            p.add("Issubmit", h.get("Issubmit"));
            people.add(p);
        }
        d.add("PeopleList", people);
        return ok("", d);
    }

    private static JsonObject stat(String name, int count) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("count", String.valueOf(count));
        return o;
    }

    private static JsonObject chart(int count, int count1) {
        JsonObject o = new JsonObject();
        o.addProperty("count", count);
        o.addProperty("count1", count1);
        return o;
    }

    // ------------------------------------------------------------------ households

    private static boolean locked(JsonObject h) {
        return i(h, "IsCheck") == 1 || i(h, "Issubmit") == 1;
    }

    private JsonObject peopleList(Req r) {
        String kw = r.str("keywords").trim();
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject h : sorted(list(store.data, "households"), "ID", true)) {
            if (!matches(kw, h, "O_PeopleName", "O_PeopleCardID", "O_PeopleBizno")) continue;
            out.add(pick(h, "ID", "O_PeopleName", "O_PeopleBizno", "O_LandClass", "IsCheck", "Issubmit"));
        }
        return ok("", paged(out, r));
    }

    private JsonObject peopleDetail(Req r) {
        JsonObject h = store.byId("households", "ID", r.str("ID"));
        if (h == null) return fail("该户不存在");
        JsonObject p = store.byId("projects", "ID", s(h, "PID"));
        JsonObject d = new JsonObject();
        d.add("ID", h.get("ID"));
        d.addProperty("PI_Name", p == null ? "" : s(p, "PI_Name"));
        d.addProperty("PID", i(h, "PID"));
        for (String k : new String[]{"O_PeopleBizno", "O_PeopleName", "O_LandClass", "O_CardType", "O_PeopleCardID",
                "O_PeopleNum"}) d.addProperty(k, s(h, k));
        d.addProperty("SB_Name", store.branchName(s(h, "BranchID")));
        d.addProperty("BranchID", s(h, "BranchID"));
        d.addProperty("O_Village", s(h, "O_Village"));
        d.addProperty("O_PeopleClassName", store.dictName("PeopleClass", i(h, "O_PeopleClass")));
        d.addProperty("O_PeopleClass", i(h, "O_PeopleClass"));
        for (String k : new String[]{"O_TelPhone", "O_Domicile", "O_BankAccount", "O_BankName", "O_Remark", "CreateUser",
                "CreateTime"}) d.addProperty(k, s(h, k));
        d.add("IsCheck", h.get("IsCheck"));
        d.add("Issubmit", h.get("Issubmit"));
        return ok("", d);
    }

    private JsonObject peopleUpdate(Req r) {
        int id = r.intOr("ID", 0);
        JsonObject h;
        if (id == 0) {
            if (r.str("O_PeopleName").trim().isEmpty()) return fail("请填写被征收户姓名");
            if (store.byId("projects", "ID", r.str("PID")) == null) return fail("请选择征迁项目");
            id = store.nextId("households", "ID");
            h = new JsonObject();
            h.addProperty("ID", id);
            h.addProperty("O_PeopleBizno", String.format(Locale.ROOT, "ZS2019-%03d", id));
            h.addProperty("IsCheck", 0);
            h.addProperty("Issubmit", 0);
            store.data.getAsJsonArray("households").add(h);
        } else {
            h = store.byId("households", "ID", String.valueOf(id));
            if (h == null) return fail("该户不存在");
            if (locked(h)) return fail("该户已提交或已审核，不能修改");
            if (r.str("O_PeopleName").trim().isEmpty()) return fail("请填写被征收户姓名");
            if (store.byId("projects", "ID", r.str("PID")) == null) return fail("请选择征迁项目");
        }
        h.addProperty("PID", r.intOr("PID", 0));
        h.addProperty("O_PeopleClass", r.intOr("O_PeopleClass", 0));
        h.addProperty("O_LandClass", r.str("PI_LandClass"));
        for (String k : new String[]{"O_PeopleName", "O_CardType", "O_PeopleCardID", "O_PeopleNum", "BranchID",
                "O_Village", "O_TelPhone", "O_Domicile", "O_BankAccount", "O_BankName", "O_Remark", "CreateUser",
                "CreateTime"}) h.addProperty(k, r.str(k));
        return ok("保存成功", idData(id));
    }

    private JsonObject peopleDictionary() {
        JsonObject d = new JsonObject();
        JsonArray projects = new JsonArray();
        for (JsonObject p : list(store.data, "projects")) projects.add(pick(p, "ID", "PI_Name"));
        d.add("Project", projects);
        JsonObject dicts = store.data.getAsJsonObject("dictionaries");
        d.add("LandClass", dicts.get("LandClass").deepCopy());
        d.add("CardType", dicts.get("CardType").deepCopy());
        d.add("PeopleClass", dicts.get("PeopleClass").deepCopy());
        d.add("BranchList", store.data.get("branches").deepCopy());
        return ok("", d);
    }

    // ------------------------------------------------------------------ family members

    private static final String[] MEMBER_KEYS = {"MemberName", "MemberCardNo", "MemberRelation", "MemberType", "MemberSex"};

    private JsonObject familyList(Req r) {
        String pid = r.str("PeopleID").trim();
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject m : sorted(list(store.data, "members"), "MemberID", false)) {
            if (!s(m, "PeopleID").equals(pid)) continue;
            out.add(pick(m, "MemberID", "PeopleID", "MemberName", "MemberSex", "MemberRelation"));
        }
        JsonObject page = paged(out, r);
        JsonObject o = ok("", page);
        o.add("pageCount", page.get("pageCount")); // familyList reads pageCount at the top level
        return o;
    }

    private JsonObject familyDetail(Req r) {
        JsonObject m = store.byId("members", "MemberID", r.str("ID"));
        if (m == null) return fail("家庭成员不存在");
        JsonObject d = new JsonObject(); // the first four keys are the rows HouseFamilyMemActivity shows
        for (String k : MEMBER_KEYS) d.addProperty(k, s(m, k));
        for (Map.Entry<String, JsonElement> e : m.entrySet()) if (!d.has(e.getKey())) d.add(e.getKey(), e.getValue());
        return ok("", d);
    }

    private JsonObject familyUpdate(Req r) {
        int id = r.intOr("ID", 0);
        JsonObject m;
        JsonObject h;
        boolean created = id == 0;
        if (created) {
            h = store.byId("households", "ID", r.str("PeopleID"));
            if (h == null) return fail("该户不存在");
            if (r.str("MemberName").trim().isEmpty()) return fail("请填写姓名");
            id = store.nextId("members", "MemberID");
            m = new JsonObject();
            m.addProperty("MemberID", id);
            m.addProperty("PeopleID", i(h, "ID"));
        } else {
            m = store.byId("members", "MemberID", String.valueOf(id));
            if (m == null) return fail("家庭成员不存在");
            h = store.byId("households", "ID", s(m, "PeopleID"));
            if (r.str("MemberName").trim().isEmpty()) return fail("请填写姓名");
        }
        if (h != null && locked(h)) return fail("该户已提交或已审核，不能修改");
        if (created) store.data.getAsJsonArray("members").add(m);
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            String key = e.getKey();
            if (key.equals("token") || key.equals("id") || key.equals("peopleid")) continue;
            String name = r.names.get(key);
            for (String k : MEMBER_KEYS) if (k.equalsIgnoreCase(key)) name = k;
            String v = e.getValue();
            if (name.equals("MemberSex")) v = v.equals("1") ? "男" : v.equals("2") ? "女" : "未知";
            m.addProperty(name, v);
        }
        return ok("保存成功", idData(id));
    }

    private JsonObject familyDictionary() {
        JsonObject dicts = store.data.getAsJsonObject("dictionaries");
        JsonObject d = new JsonObject();
        for (String k : new String[]{"PopulationType", "RegistType"}) d.add(k, dicts.get(k).deepCopy());
        return ok("", d);
    }

    // ------------------------------------------------------------------ house data

    private static final String[] HOUSE_KEYS = {"ID", "H_Place", "H_Property", "H_CertNo", "H_Numer", "H_Direction",
            "H_Purpose", "H_RealUse", "H_BuiltYears", "H_Range", "H_NeckLace", "H_TotalHouseArea", "H_LicenseArea",
            "H_SureArea", "H_HouseInArea", "H_HouseArea", "H_UnHouseArea", "H_GY_Bangong", "H_GY_Yingye",
            "H_GY_Shengchan", "H_GY_Cangku", "H_GY_Qita", "H_GY_FTotalArea", "H_Area_kuangjia", "H_Area_zhuanhun",
            "H_Area_zhuanmu", "H_Area_jianyi", "H_Area_qita", "H_TotalArea", "H_HaveCertArea", "H_GuihuatArea",
            "H_FiletArea", "H_NoCertArea", "H_OtherCertArea", "H_CertTotalArea", "H_Remark", "H_Recorder",
            "H_RecordDate"};

    private static boolean numericHouseKey(String k) {
        return k.contains("Area") || k.startsWith("H_GY_");
    }

    private JsonObject houseDetail(Req r) {
        JsonObject h = store.byId("households", "ID", r.str("peopleID"));
        if (h == null) return fail("该户不存在");
        JsonObject house = store.houseOf(i(h, "ID"));
        JsonObject d = new JsonObject();
        d.addProperty("PI_LandClass", s(h, "O_LandClass"));
        if (house == null) {
            d.add("ZS_PeopleHouseInfo", JsonNull.INSTANCE);
        } else {
            // More than 17 keys, so the read-only view builds its 16 rows (api.md 4.14).
            JsonObject info = new JsonObject();
            for (String k : HOUSE_KEYS) {
                JsonElement v = house.get(k);
                if (v == null || v.isJsonNull()) info.add(k, numericHouseKey(k) ? new JsonPrimitive(0) : JsonNull.INSTANCE);
                else info.add(k, v);
            }
            for (Map.Entry<String, JsonElement> e : house.entrySet()) if (!info.has(e.getKey())) info.add(e.getKey(), e.getValue());
            d.add("ZS_PeopleHouseInfo", info);
        }
        return ok("", d);
    }

    private JsonObject houseUpdate(Req r) {
        JsonObject h = store.byId("households", "ID", r.str("PeopleID"));
        if (h == null) return fail("该户不存在");
        if (locked(h)) return fail("该户已提交或已审核，不能修改");
        if (r.str("H_Place").trim().isEmpty()) return fail("请填写房屋坐落");
        JsonObject house = store.houseOf(i(h, "ID"));
        if (house == null) {
            house = new JsonObject();
            house.addProperty("ID", store.nextId("houses", "ID"));
            house.addProperty("PeopleID", i(h, "ID"));
            store.data.getAsJsonArray("houses").add(house);
        }
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (!e.getKey().startsWith("h_")) continue;
            String name = r.names.get(e.getKey());
            for (String k : HOUSE_KEYS) if (k.equalsIgnoreCase(e.getKey())) name = k;
            String v = e.getValue().trim();
            if (numericHouseKey(name)) {
                Double n = parseDouble(v);
                house.add(name, n == null ? JsonNull.INSTANCE : new JsonPrimitive(n));
            } else {
                house.addProperty(name, e.getValue());
            }
        }
        double gy = 0;
        for (String k : new String[]{"H_GY_Bangong", "H_GY_Yingye", "H_GY_Shengchan", "H_GY_Cangku", "H_GY_Qita"}) gy += d(house, k);
        house.addProperty("H_GY_FTotalArea", gy);
        return ok("提交成功", idData(i(house, "ID")));
    }

    private JsonObject houseDictionary() {
        JsonObject dicts = store.data.getAsJsonObject("dictionaries");
        JsonObject d = new JsonObject();
        for (String k : new String[]{"PropertyType", "Purpose", "Structure"}) d.add(k, dicts.get(k).deepCopy());
        return ok("", d);
    }

    // ------------------------------------------------------------------ documents

    private JsonArray categories(String classId) {
        return store.data.getAsJsonObject("categories").get(classId).getAsJsonArray().deepCopy();
    }

    private JsonObject documentList(String owner, String ownerId, Req r, String base) {
        String cls = r.str("classID").trim();
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject doc : sorted(list(store.data, "documents"), "File_ID", true)) {
            if (!s(doc, "Owner").equals(owner) || !s(doc, "OwnerID").equals(ownerId.trim())) continue;
            if (!s(doc, "classID").equals(cls)) continue;
            JsonObject v = pick(doc, "File_ID", "File_Name");
            String url = fileUrl(base, s(doc, "Store"));
            boolean image = s(doc, "File_Ext").matches("(?i)\\.?(png|jpe?g|gif|bmp|webp)");
            v.addProperty("File_Url", url);
            v.addProperty("File_Smallpic", image ? url : fileUrl(base, Store.FILE_ICON));
            v.addProperty("File_Ext", s(doc, "File_Ext"));
            v.addProperty("File_CreateTime", s(doc, "File_CreateTime"));
            out.add(v);
        }
        return ok("", paged(out, r));
    }

    private JsonObject documentUpdate(Req r) {
        JsonObject h = store.byId("households", "ID", r.str("PeopleID"));
        if (h == null) return fail("该户不存在");
        if (locked(h)) return fail("该户已提交或已审核，不能修改");
        String cls = r.str("classID").trim();
        JsonArray ids = new JsonArray();
        for (Upload f : r.files) {
            int id = store.nextId("documents", "File_ID");
            String ext = "";
            int dot = f.fileName.lastIndexOf('.');
            if (dot >= 0) ext = f.fileName.substring(dot).toLowerCase(Locale.ROOT).replaceAll("[^.a-z0-9]", "");
            String storeName = "u" + id + ext;
            store.files.put(storeName, f.bytes);
            JsonObject doc = new JsonObject();
            doc.addProperty("File_ID", id);
            doc.addProperty("Owner", "people");
            doc.addProperty("OwnerID", i(h, "ID"));
            doc.addProperty("classID", cls);
            doc.addProperty("File_Name", f.fileName);
            doc.addProperty("Store", storeName);
            doc.addProperty("File_Ext", ext);
            doc.addProperty("File_CreateTime", now("yyyy-MM-dd HH:mm:ss"));
            store.data.getAsJsonArray("documents").add(doc);
            ids.add(id);
        }
        JsonObject d = new JsonObject();
        d.add("File_IDs", ids);
        return ok("提交成功！", d);
    }

    private JsonObject deleteDocument(Req r) {
        JsonObject doc = store.byId("documents", "File_ID", r.str("ID"));
        if (doc == null) return fail("文件不存在");
        if (s(doc, "Owner").equals("people")) {
            JsonObject h = store.byId("households", "ID", s(doc, "OwnerID"));
            if (h != null && locked(h)) return fail("该户已提交或已审核，不能修改");
        }
        store.data.getAsJsonArray("documents").remove(doc);
        if (s(doc, "Store").startsWith("u")) store.files.remove(s(doc, "Store"));
        return ok("删除成功", null);
    }

    private static String fileUrl(String base, String storeName) {
        return base + "/files/" + encode(storeName);
    }

    // ------------------------------------------------------------------ projects

    private JsonObject projectList(Req r, String base) {
        String kw = r.str("keywords").trim();
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject p : sorted(list(store.data, "projects"), "ID", false)) {
            if (!matches(kw, p, "PI_Name")) continue;
            JsonObject v = pick(p, "ID", "PI_Name", "PI_BeginDate", "PI_EndDate", "PI_Date");
            v.addProperty("PI_TypeValue", s(p, "PI_TypeName"));
            v.addProperty("Decision", base + "/page/decision/" + i(p, "ID"));
            v.addProperty("Compensate", base + "/page/compensate/" + i(p, "ID"));
            out.add(v);
        }
        return ok("", paged(out, r));
    }

    private JsonObject projectDetail(Req r) {
        JsonObject p = store.byId("projects", "ID", r.str("ID"));
        if (p == null) return fail("项目不存在");
        JsonObject d = new JsonObject();
        d.add("ID", p.get("ID"));
        for (String k : new String[]{"PI_Code", "PI_Name", "PI_TypeName", "PI_Location", "PI_BeginDate", "PI_EndDate",
                "PI_Date", "PI_SBUnitNames", "PI_MainUnitName", "PI_MainUnit_Director", "PI_MainUnit_DirectorTel",
                "PI_LiableUnit", "PI_Operator", "PI_OperatorTel", "PI_Implementunit", "PI_Remark", "PI_Range",
                "CreateUser", "CreateTime", "UpdateTime"}) d.addProperty(k, s(p, k));
        d.add("BranchList", p.get("BranchList").deepCopy());
        return ok("", d);
    }

    private JsonObject projectDecision(Req r, String base) {
        JsonObject p = store.byId("projects", "ID", r.str("ID"));
        if (p == null) return fail("项目不存在");
        JsonObject src = p.getAsJsonObject("decision");
        JsonObject d = new JsonObject();
        for (String k : new String[]{"ID", "PD_Title", "PD_PubDate", "PD_DocNo", "PD_Content", "PD_OriginalFileName"}) d.add(k, src.get(k));
        d.addProperty("PD_FileName", fileUrl(base, s(src, "PD_File")));
        for (String k : new String[]{"PD_Range", "PD_ContractStartDate", "PD_ContractEndDate"}) d.add(k, src.get(k));
        return ok("", d);
    }

    private JsonObject projectCompensate(Req r, String base) {
        JsonObject p = store.byId("projects", "ID", r.str("id"));
        if (p == null) return fail("项目不存在");
        JsonObject src = p.getAsJsonObject("compensate");
        JsonObject d = pick(src, "ID", "PC_Content", "PC_OriginalFileName");
        d.addProperty("PC_FileName", fileUrl(base, s(src, "PC_File")));
        return ok("", d);
    }

    // ------------------------------------------------------------------ placements

    private JsonObject placeList(Req r) {
        String kw = r.str("keywords").trim();
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject p : sorted(list(store.data, "placements"), "ID", false)) {
            if (!matches(kw, p, "O_PeopleName", "O_PeopleCardID")) continue;
            out.add(pick(p, "ID", "O_PeopleName", "O_Sex", "O_PeopleCardID", "HC_Name", "Resettlement"));
        }
        return ok("", paged(out, r));
    }

    private JsonObject placeDetail(Req r) {
        JsonObject p = store.byId("placements", "ID", r.str("ID"));
        if (p == null) return fail("安置信息不存在");
        JsonObject d = pick(p, "ID", "O_PeopleName", "O_Sex", "O_PeopleCardID", "O_Village", "HC_Name", "Resettlement",
                "ResetNums", "AZ_TotalArea", "AZ_AllTotalArea", "BC_BizNo", "AddDate");
        d.addProperty("AZ_PeopleNum", i(p, "AZ_PeopleNum"));
        return ok("", d);
    }

    // ------------------------------------------------------------------ information

    private JsonObject infoList(Req r, String base) {
        String cls = r.str("classID").trim();
        String kw = r.str("keyWords").trim();
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject a : sorted(list(store.data, "articles"), "PI_ID", true)) {
            if (!s(a, "classID").equals(cls)) continue;
            if (!matches(kw, a, "PI_Title")) continue;
            JsonObject v = pick(a, "PI_ID", "PI_Title", "PI_From", "PI_AddDate");
            v.addProperty("url", base + "/page/info/" + i(a, "PI_ID"));
            out.add(v);
        }
        return ok("", paged(out, r));
    }

    // ------------------------------------------------------------------ web pages

    /** rest = "decision/ID", "compensate/ID" or "info/ID"; null when unknown. */
    private String page(String rest, String base) {
        String[] parts = rest.split("/");
        if (parts.length != 2) return null;
        String id = parts[1];
        if (parts[0].equals("info")) {
            JsonObject a = store.byId("articles", "PI_ID", id);
            if (a == null) return null;
            return html(s(a, "PI_Title"), "<h3>" + esc(s(a, "PI_Title")) + "</h3><p class=\"meta\">" + esc(s(a, "PI_From"))
                    + " " + esc(s(a, "PI_AddDate")) + "</p>" + s(a, "PI_Content"));
        }
        JsonObject p = store.byId("projects", "ID", id);
        if (p == null) return null;
        if (parts[0].equals("decision")) {
            JsonObject d = p.getAsJsonObject("decision");
            return html(s(d, "PD_Title"), "<h3>" + esc(s(d, "PD_Title")) + "</h3><p class=\"meta\">" + esc(s(d, "PD_DocNo"))
                    + " " + esc(s(d, "PD_PubDate")) + "</p><p>" + esc(s(d, "PD_Content")) + "</p><p>征收范围：" + esc(s(d, "PD_Range"))
                    + "</p><p>签约期限：" + esc(s(d, "PD_ContractStartDate")) + " 至 " + esc(s(d, "PD_ContractEndDate"))
                    + "</p><p>附件：<a href=\"" + fileUrl(base, s(d, "PD_File")) + "\">" + esc(s(d, "PD_OriginalFileName")) + "</a></p>");
        }
        if (parts[0].equals("compensate")) {
            JsonObject c = p.getAsJsonObject("compensate");
            return html(s(p, "PI_Name") + "补偿方案", "<h3>" + esc(s(p, "PI_Name")) + "补偿方案</h3>" + s(c, "PC_Content")
                    + "<p>附件：<a href=\"" + fileUrl(base, s(c, "PC_File")) + "\">" + esc(s(c, "PC_OriginalFileName")) + "</a></p>");
        }
        return null;
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title>"
                + "</head><body>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ------------------------------------------------------------------ JSON helpers

    private static List<JsonObject> list(JsonObject root, String key) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : root.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private static List<JsonObject> sorted(List<JsonObject> in, final String key, final boolean desc) {
        List<JsonObject> out = new ArrayList<JsonObject>(in);
        Collections.sort(out, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                int c = Integer.compare(i(a, key), i(b, key));
                return desc ? -c : c;
            }
        });
        return out;
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            JsonElement v = src.get(k);
            o.add(k, v == null ? JsonNull.INSTANCE : v.deepCopy());
        }
        return o;
    }

    private static boolean matches(String kw, JsonObject o, String... keys) {
        if (kw.isEmpty()) return true;
        String k = kw.toLowerCase(Locale.ROOT);
        for (String key : keys) if (s(o, key).toLowerCase(Locale.ROOT).contains(k)) return true;
        return false;
    }

    static String s(JsonObject o, String key) {
        JsonElement v = o == null ? null : o.get(key);
        if (v == null || v.isJsonNull()) return "";
        return v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    static int i(JsonObject o, String key) {
        Double d = parseDouble(s(o, key));
        return d == null ? 0 : d.intValue();
    }

    static double d(JsonObject o, String key) {
        Double d = parseDouble(s(o, key));
        return d == null ? 0 : d;
    }

    static Double parseDouble(String v) {
        try {
            return v.trim().isEmpty() ? null : Double.valueOf(v.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date());
    }

    // ------------------------------------------------------------------ store

    /** The mutable state of one server: seed data, issued tokens and served file bytes. */
    static final class Store {
        static final String FILE_ICON = "icon_file.png";
        final JsonObject data;
        final Map<String, Integer> tokens = new HashMap<String, Integer>();
        final Map<String, byte[]> files = new HashMap<String, byte[]>();

        Store(JsonObject seed) {
            this.data = seed;
            for (JsonElement e : seed.getAsJsonArray("files")) {
                JsonObject f = e.getAsJsonObject();
                byte[] bytes;
                if (f.has("png")) bytes = png(Integer.parseInt(s(f, "png"), 16), 64, 64);
                else bytes = s(f, "text").getBytes(UTF8);
                files.put(s(f, "name"), bytes);
            }
            files.put(FILE_ICON, png(0x9E9E9E, 48, 48));
        }

        JsonObject userByToken(String token) {
            Integer id = tokens.get(token);
            return id == null ? null : byId("users", "id", String.valueOf(id));
        }

        JsonObject byId(String table, String key, String id) {
            if (id == null || id.trim().isEmpty()) return null;
            for (JsonElement e : data.getAsJsonArray(table)) {
                JsonObject o = e.getAsJsonObject();
                if (s(o, key).equals(id.trim())) return o;
            }
            return null;
        }

        /** A new id: one more than the table's highest. */
        int nextId(String table, String key) {
            int max = 0;
            for (JsonElement e : data.getAsJsonArray(table)) max = Math.max(max, i(e.getAsJsonObject(), key));
            return max + 1;
        }

        JsonObject houseOf(int peopleId) {
            return byId("houses", "PeopleID", String.valueOf(peopleId));
        }

        String branchName(String id) {
            for (JsonElement e : data.getAsJsonArray("branches")) {
                JsonObject b = e.getAsJsonObject();
                if (s(b, "id").equals(id)) return s(b, "name");
            }
            return "";
        }

        String dictName(String dict, int id) {
            for (JsonElement e : data.getAsJsonObject("dictionaries").getAsJsonArray(dict)) {
                JsonObject o = e.getAsJsonObject();
                if (i(o, "SD_ID") == id) return s(o, "SD_Name");
            }
            return "";
        }
    }

    /** A solid-colour RGB PNG with a darker border, encoded by hand (no AWT). */
    static byte[] png(int rgb, int w, int h) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                boolean edge = x < 2 || y < 2 || x >= w - 2 || y >= h - 2;
                int c = edge ? (rgb >> 1) & 0x7F7F7F : rgb;
                raw.write((c >> 16) & 0xFF);
                raw.write((c >> 8) & 0xFF);
                raw.write(c & 0xFF);
            }
        }
        Deflater def = new Deflater();
        def.setInput(raw.toByteArray());
        def.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!def.finished()) z.write(buf, 0, def.deflate(buf));
        def.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        int32(ihdr, w);
        int32(ihdr, h);
        ihdr.write(new byte[]{8, 2, 0, 0, 0}, 0, 5);
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        int32(out, data.length);
        byte[] t = type.getBytes(LATIN1);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int32(out, (int) crc.getValue());
    }

    private static void int32(ByteArrayOutputStream out, int v) {
        out.write((v >>> 24) & 0xFF);
        out.write((v >>> 16) & 0xFF);
        out.write((v >>> 8) & 0xFF);
        out.write(v & 0xFF);
    }

    // ------------------------------------------------------------------ request parsing

    /** One uploaded file part. */
    static final class Upload {
        final String fileName;
        final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /**
     * Parameters from the query string, a form body or multipart text parts, matched
     * case-insensitively (the first occurrence wins), plus uploaded file parts.
     */
    static final class Req {
        final Map<String, String> params = new LinkedHashMap<String, String>(); // lower-case name -> value
        final Map<String, String> names = new HashMap<String, String>(); // lower-case name -> name as sent
        final List<Upload> files = new ArrayList<Upload>();

        static Req parse(HttpExchange ex) throws IOException {
            Req r = new Req();
            r.parseUrlEncoded(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String lt = type == null ? "" : type.toLowerCase(Locale.ROOT);
            if (lt.startsWith("multipart/")) r.parseMultipart(body, type);
            else if (body.length > 0) r.parseUrlEncoded(new String(body, LATIN1));
            return r;
        }

        void put(String name, String value) {
            String k = name.trim().toLowerCase(Locale.ROOT);
            if (k.isEmpty() || params.containsKey(k)) return;
            params.put(k, value);
            names.put(k, name.trim());
        }

        String get(String name) {
            return params.get(name.toLowerCase(Locale.ROOT));
        }

        boolean has(String name) {
            return get(name) != null;
        }

        String str(String name) {
            String v = get(name);
            return v == null ? "" : v;
        }

        int intOr(String name, int def) {
            Double d = parseDouble(str(name));
            return d == null ? def : d.intValue();
        }

        void parseUrlEncoded(String s) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                put(decode(k), decode(v));
            }
        }

        private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name\\s*=\\s*(?:\"([^\"]*)\"|([^;]*))");
        private static final Pattern FILENAME = Pattern.compile("(?i)(?:^|;)\\s*filename\\s*=\\s*(?:\"([^\"]*)\"|([^;]*))");

        void parseMultipart(byte[] body, String type) {
            Matcher bm = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(type);
            if (!bm.find()) return;
            byte[] delim = ("--" + bm.group(1).trim()).getBytes(LATIN1);
            byte[] next = ("\r\n--" + bm.group(1).trim()).getBytes(LATIN1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                if (start < body.length && body[start] == '\r') start++;
                if (start < body.length && body[start] == '\n') start++;
                int end = indexOf(body, next, start);
                if (end < 0) break;
                int hEnd = indexOf(body, "\r\n\r\n".getBytes(LATIN1), start);
                if (hEnd >= 0 && hEnd <= end) {
                    String headers = new String(body, start, hEnd - start, UTF8);
                    byte[] content = new byte[end - (hEnd + 4)];
                    System.arraycopy(body, hEnd + 4, content, 0, content.length);
                    part(headers, content);
                }
                pos = end + 2;
            }
        }

        private void part(String headers, byte[] content) {
            String disposition = null;
            for (String line : headers.split("\r\n")) {
                int c = line.indexOf(':');
                if (c > 0 && line.substring(0, c).trim().equalsIgnoreCase("Content-Disposition")) disposition = line.substring(c + 1).trim();
            }
            if (disposition == null) return;
            String rest = disposition.replaceFirst("^[^;]*", "");
            Matcher n = NAME.matcher(rest);
            String name = n.find() ? (n.group(1) != null ? n.group(1) : n.group(2).trim()) : "";
            Matcher f = FILENAME.matcher(rest);
            if (f.find()) files.add(new Upload(f.group(1) != null ? f.group(1) : f.group(2).trim(), content));
            else put(name, new String(content, UTF8));
        }
    }

    /** Percent-decodes UTF-8 (requests arrive percent-encoded); a malformed escape stays as it is. */
    static String decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int k = 0; k < s.length(); k++) {
            char c = s.charAt(k);
            if (c == '%' && k + 2 < s.length() && hex(s.charAt(k + 1)) >= 0 && hex(s.charAt(k + 2)) >= 0) {
                out.write(hex(s.charAt(k + 1)) * 16 + hex(s.charAt(k + 2)));
                k += 2;
            } else {
                out.write(c);
            }
        }
        return new String(out.toByteArray(), UTF8);
    }

    private static int hex(char c) {
        return Character.digit(c, 16);
    }

    /** Percent-encodes everything but unreserved ASCII (for file names in URLs). */
    static String encode(String s) {
        StringBuilder sb = new StringBuilder();
        for (byte b : s.getBytes(UTF8)) {
            int c = b & 0xFF;
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '.' || c == '_' || c == '-' || c == '~') sb.append((char) c);
            else sb.append('%').append(String.format(Locale.ROOT, "%02X", c));
        }
        return sb.toString();
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int k = Math.max(0, from); k <= hay.length - needle.length; k++) {
            for (int j = 0; j < needle.length; j++) if (hay[k + j] != needle[j]) continue outer;
            return k;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
