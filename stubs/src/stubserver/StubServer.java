// Stand-in for the app's back-end server: the JSON API under /api/, the web pages under /p/,
// product pictures under /pics/ and the update APK under /download/, all in one in-memory process.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import stubserver.Catalog.Refused;
import stubserver.Catalog.Req;

public class StubServer {
  private static final Map<Integer, StubServer> RUNNING = new HashMap<>();
  private final HttpServer http;
  private final int port;
  private Catalog catalog;
  private final Map<String, JsonObject> accounts = new LinkedHashMap<>();
  private final Map<String, String[]> codes = new HashMap<>(); // phone or email -> {code, type}
  private final Map<String, String> applications = new LinkedHashMap<>(); // username -> time
  private final Random random = new Random();
  private long nextUserId;
  private String latestVersion;
  private boolean forceUpdate;

  private StubServer(int port) throws IOException {
    this.port = port;
    reset();
    http = HttpServer.create(new InetSocketAddress(port), 0);
    http.createContext("/", this::handle);
    http.setExecutor(Executors.newCachedThreadPool(r -> {
      Thread t = new Thread(r, "stubserver");
      t.setDaemon(true);
      return t;
    }));
    http.start();
    System.out.println("[stubserver] listening on http://localhost:" + port);
  }

  /** Starts the server on the port, or returns the one already running there. */
  public static synchronized StubServer start(int port) {
    StubServer s = RUNNING.get(port);
    if (s == null) {
      try {
        s = new StubServer(port);
      } catch (IOException e) {
        throw new IllegalStateException("stub server cannot listen on " + port, e);
      }
      RUNNING.put(port, s);
    }
    return s;
  }

  public static void main(String[] args) throws InterruptedException {
    start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
    Thread.currentThread().join();
  }

  public synchronized void stop() {
    http.stop(0);
    synchronized (StubServer.class) {
      RUNNING.remove(port);
    }
  }

  // ---- hooks for tests ----
  /** The latest version the version check offers, and whether it is forced; reset() reads both from the seed data. */
  public synchronized void setLatestVersion(String version, boolean force) {
    latestVersion = version;
    forceUpdate = force;
  }

  /** The last code "sent" to this phone number or email, or null. */
  public synchronized String lastCode(String phoneOrEmail) {
    String[] c = codes.get(phoneOrEmail);
    return c == null ? null : c[0];
  }

  /** Usernames with a pending extension request, oldest first. */
  public synchronized List<String> pendingApplications() {
    return new ArrayList<>(applications.keySet());
  }

  /** Reloads the seed accounts, catalogue and latest version, and forgets codes and requests. */
  public synchronized void reset() {
    catalog = new Catalog(load("catalog.json"));
    accounts.clear();
    codes.clear();
    applications.clear();
    latestVersion = catalog.root.get("latestVersion").getAsString();
    forceUpdate = catalog.root.get("forceUpdate").getAsBoolean();
    nextUserId = 1;
    for (JsonElement e : load("accounts.json").getAsJsonArray("accounts")) {
      JsonObject a = e.getAsJsonObject();
      if (a.has("days")) a.addProperty("expiry", LocalDate.now().plusDays(a.get("days").getAsLong()).toString());
      accounts.put(a.get("username").getAsString(), a);
      nextUserId = Math.max(nextUserId, a.get("userId").getAsLong() + 1);
    }
  }

  private static JsonObject load(String name) {
    InputStream in = StubServer.class.getResourceAsStream("/stubserver/" + name);
    if (in == null) throw new IllegalStateException("missing resource /stubserver/" + name);
    return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
  }

  // ---- HTTP ----
  private void handle(HttpExchange ex) throws IOException {
    String path = ex.getRequestURI().getRawPath();
    try {
      if (path.startsWith("/api/")) {
        Map<String, String> p = params(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        JsonObject answer;
        synchronized (this) {
          answer = api(path.substring(5), new Req(p), ex);
        }
        send(ex, 200, "application/json; charset=UTF-8", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
      } else if (path.startsWith("/p/")) {
        String html;
        synchronized (this) {
          html = page(path.substring(3), new Req(params(ex.getRequestURI().getRawQuery())));
        }
        if (html == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
      } else if (path.startsWith("/pics/") && !path.contains("..")) {
        InputStream in = StubServer.class.getResourceAsStream("/stubserver" + path);
        if (in == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, "image/png", readAll(in));
      } else if (path.startsWith("/download/") && path.endsWith(".apk")) {
        byte[] apk = new byte[4096];
        byte[] head = {'P', 'K', 3, 4};
        System.arraycopy(head, 0, apk, 0, 4);
        send(ex, 200, "application/vnd.android.package-archive", apk);
      } else {
        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
      }
    } catch (RuntimeException e) {
      e.printStackTrace();
      JsonObject o = new JsonObject();
      o.addProperty("returnCode", "999999");
      o.addProperty("returnInfo", "server error: " + e);
      send(ex, 200, "application/json; charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }
  }

  private static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    byte[] buf = new byte[4096];
    for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
    in.close();
    return b.toByteArray();
  }

  private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(status, body.length);
    try (OutputStream o = ex.getResponseBody()) {
      o.write(body);
    }
  }

  /** A JSON object body, or a query/form string (percent-encoded or raw UTF-8) as parameters. */
  static Map<String, String> params(String s) {
    Map<String, String> m = new HashMap<>();
    if (s == null || s.trim().isEmpty()) return m;
    if (s.trim().startsWith("{")) {
      for (Map.Entry<String, JsonElement> e : JsonParser.parseString(s).getAsJsonObject().entrySet()) {
        JsonElement v = e.getValue();
        m.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
      }
      return m;
    }
    for (String pair : s.split("&")) {
      int i = pair.indexOf('=');
      if (i > 0) m.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
    }
    return m;
  }

  private static String decode(String s) {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c == '%' && i + 2 < s.length() && s.substring(i + 1, i + 3).matches("[0-9a-fA-F]{2}")) {
        b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
        i += 2;
      } else if (c == '+') {
        b.write(' ');
      } else if (c < 256) {
        b.write(c); // raw bytes of the request line arrive as ISO-8859-1 chars
      } else {
        byte[] u = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
        b.write(u, 0, u.length);
      }
    }
    return new String(b.toByteArray(), StandardCharsets.UTF_8);
  }

  // ---- answers ----
  private static JsonObject answer(Req r, String code, String cn, String en) {
    JsonObject o = new JsonObject();
    o.addProperty("returnCode", code);
    o.addProperty("returnInfo", r.t(cn, en));
    return o;
  }

  private static JsonObject ok(Req r, String cn, String en) {
    return answer(r, "000000", cn, en);
  }

  private static JsonObject fail(Req r, String cn, String en) {
    return answer(r, "100001", cn, en);
  }

  private JsonObject api(String name, Req r, HttpExchange ex) {
    switch (name) {
      case "checkVersion": {
        boolean newer = compareVersions(latestVersion, r.get("version")) > 0;
        JsonObject o = newer ? ok(r, "发现新版本 " + latestVersion, "New version " + latestVersion) : ok(r, "已是最新版本", "This is the latest version");
        o.addProperty("existNew", newer);
        o.addProperty("force", newer && forceUpdate);
        String host = ex.getRequestHeaders().getFirst("Host");
        o.addProperty("downLoadUrl", "http://" + (host == null ? "localhost:" + port : host) + "/download/refcomp-" + latestVersion + ".apk");
        return o;
      }
      case "login": return login(r);
      case "applyto": {
        JsonObject a = accounts.get(r.get("loginName"));
        if (a == null || !a.get("password").getAsString().equalsIgnoreCase(r.get("password"))) {
          return answer(r, "201001", "用户名或密码错误", "Wrong user name or password");
        }
        applications.put(a.get("username").getAsString(), LocalDateTime.now().withNano(0).toString());
        return ok(r, "延期申请已提交，请等待审核", "Your extension request has been sent for review");
      }
      case "departList": {
        JsonObject o = ok(r, "成功", "OK");
        o.add("datas", catalog.root.get("departs"));
        return o;
      }
      case "getcode": return getcode(r);
      case "regist": return regist(r);
      case "resetpwd": {
        JsonObject a = accounts.get(r.get("username"));
        if (a == null) a = byPhone(r.get("phone"));
        if (a == null) return fail(r, "该账号不存在", "Unknown account");
        if (r.get("password").isEmpty()) return fail(r, "请输入新密码", "Please enter a new password");
        if (!checkCode(a.get("username").getAsString(), r.get("email"), "0", r.get("code"))) return fail(r, "验证码错误", "Wrong verification code");
        a.addProperty("password", r.get("password"));
        return ok(r, "密码已重置", "Your password has been reset");
      }
      case "modifyPwd": {
        JsonObject a = byId(r.get("userId"));
        if (a == null) return fail(r, "用户不存在", "Unknown user");
        if (!a.get("password").getAsString().equalsIgnoreCase(r.get("oldPassword"))) return fail(r, "原密码错误", "Wrong current password");
        if (r.get("password").isEmpty()) return fail(r, "请输入新密码", "Please enter a new password");
        a.addProperty("password", r.get("password"));
        return ok(r, "密码修改成功", "Your password has been changed");
      }
      case "userInfo": {
        JsonObject a = byId(r.get("userId"));
        if (a == null) return fail(r, "用户不存在", "Unknown user");
        if (r.get("name").isEmpty() || r.get("company").isEmpty() || r.get("email").isEmpty()) return fail(r, "信息不完整", "Incomplete information");
        if (depart(r.get("department")) == null) return fail(r, "部门无效", "Invalid department");
        if (!checkCode(a.get("username").getAsString(), r.get("email"), "2", r.get("code"))) return fail(r, "验证码错误", "Wrong verification code");
        a.addProperty("name", r.get("name"));
        a.addProperty("company", r.get("company"));
        a.addProperty("email", r.get("email"));
        a.addProperty("department", Integer.parseInt(r.get("department")));
        return ok(r, "信息修改成功", "Your profile has been updated");
      }
      case "home": {
        JsonObject o = ok(r, "成功", "OK");
        o.addProperty("corporateName", catalog.str(catalog.root.getAsJsonArray("company"), r));
        o.addProperty("companyIntroduction", catalog.str(catalog.root.getAsJsonArray("intro"), r));
        o.addProperty("telephone", catalog.root.get("telephone").getAsString());
        o.addProperty("teltitle", catalog.str(catalog.root.getAsJsonArray("teltitle"), r));
        o.add("datas", catalog.types(false));
        return o;
      }
      case "getTypes": {
        JsonObject o = ok(r, "成功", "OK");
        o.add("datas", catalog.types(false));
        return o;
      }
      case "getSubTypes": {
        JsonObject o = ok(r, "成功", "OK");
        try {
          o.add("datas", catalog.subTypes(Integer.parseInt(r.get("id"))));
        } catch (NumberFormatException e) {
          return fail(r, "分类无效", "Invalid type");
        }
        return o;
      }
      case "getProductList": {
        JsonArray all = catalog.productsOf(r.get("ptype")), page = new JsonArray();
        int size = 10, no = Math.max(1, parseInt(r.get("pageNo"), 1));
        for (int i = (no - 1) * size; i < Math.min(all.size(), no * size); i++) page.add(all.get(i));
        JsonObject o = ok(r, "成功", "OK");
        o.add("datas", page);
        o.addProperty("pageNo", no);
        o.addProperty("dataSum", all.size());
        o.addProperty("totalPage", (all.size() + size - 1) / size);
        return o;
      }
      case "inputparams": {
        JsonObject in = catalog.inputs(r, r.get("product"));
        if (in == null) return fail(r, "产品不存在", "Unknown product");
        JsonObject o = ok(r, "成功", "OK");
        for (Map.Entry<String, JsonElement> e : in.entrySet()) o.add(e.getKey(), e.getValue());
        return o;
      }
      case "getRefrigerant": {
        JsonObject o = ok(r, "成功", "OK");
        JsonObject ref = catalog.refrigerants(r.get("ptype"));
        if (ref == null) return fail(r, "产品类型无效", "Unknown product type");
        for (Map.Entry<String, JsonElement> e : ref.entrySet()) o.add(e.getKey(), e.getValue());
        return o;
      }
      case "calculation":
      case "capacity":
        try {
          JsonObject res = name.equals("capacity") ? catalog.capacity(r) : catalog.calculate(r);
          JsonObject o = ok(r, "计算成功", "Calculated");
          for (Map.Entry<String, JsonElement> e : res.entrySet()) o.add(e.getKey(), e.getValue());
          return o;
        } catch (Refused e) {
          return fail(r, e.getMessage(), e.getMessage());
        }
      default:
        return answer(r, "100404", "未知接口：" + name, "Unknown request: " + name);
    }
  }

  private JsonObject login(Req r) {
    JsonObject a = accounts.get(r.get("loginName"));
    if (a == null) return answer(r, "201001", "用户不存在", "Unknown user");
    if (!a.get("password").getAsString().equalsIgnoreCase(r.get("password"))) return answer(r, "201002", "密码错误", "Wrong password");
    String validity = "";
    if (a.has("expiry")) {
      LocalDate exp = LocalDate.parse(a.get("expiry").getAsString());
      long left = ChronoUnit.DAYS.between(LocalDate.now(), exp);
      if (left < 0) return answer(r, "201005", "您的账号已过期", "Your account has expired");
      validity = r.t("您的账号为试用账号，有效期至" + exp + "，剩余" + left + "天。", "Your trial account is valid until " + exp + " (" + left + " days left).");
    }
    JsonObject o = ok(r, "登录成功", "Signed in");
    o.addProperty("userId", a.get("userId").getAsLong());
    for (String k : new String[] {"username", "company", "name", "email"}) o.addProperty(k, a.get(k).getAsString());
    o.addProperty("phone", a.get("username").getAsString());
    JsonObject d = depart(a.get("department").getAsString());
    o.addProperty("department", d == null ? "" : d.get(r.en ? "enName" : "cnName").getAsString());
    o.addProperty("validity", validity);
    o.addProperty("isAdmin", a.has("isAdmin") && a.get("isAdmin").getAsBoolean());
    return o;
  }

  private JsonObject getcode(Req r) {
    String phone = r.get("phone"), email = r.get("email"), type = r.get("type");
    if (phone.isEmpty() && email.isEmpty()) return fail(r, "请输入手机号码或邮箱", "Please enter a phone number or email");
    boolean known = accounts.containsKey(phone) || byPhone(phone) != null;
    if (type.equals("1") && known) return fail(r, "该手机号已注册", "This phone number is already registered");
    if ((type.equals("0") || type.equals("2")) && !known) return fail(r, "该手机号未注册", "This phone number is not registered");
    if (!type.matches("[012]")) return fail(r, "验证码类型无效", "Invalid code type");
    String code = String.format("%06d", random.nextInt(1000000));
    for (String key : new String[] {phone, email}) if (!key.isEmpty()) codes.put(key, new String[] {code, type});
    System.out.println("[stubserver] verification code " + code + " (type " + type + ") sent to " + phone + " " + email);
    return ok(r, "验证码已发送", "The verification code has been sent");
  }

  private boolean checkCode(String phone, String email, String type, String code) {
    for (String key : new String[] {phone, email}) {
      String[] c = codes.get(key);
      if (c != null && c[1].equals(type) && c[0].equals(code)) {
        codes.remove(phone);
        codes.remove(email);
        return true;
      }
    }
    return false;
  }

  private JsonObject regist(Req r) {
    String user = r.get("username");
    for (String k : new String[] {"username", "password", "name", "company", "email"}) {
      if (r.get(k).isEmpty()) return fail(r, "注册信息不完整", "Incomplete registration");
    }
    if (accounts.containsKey(user)) return fail(r, "该手机号已注册", "This phone number is already registered");
    if (depart(r.get("department")) == null) return fail(r, "部门无效", "Invalid department");
    if (!r.en && !checkCode(user, r.get("email"), "1", r.get("code"))) return fail(r, "验证码错误", "Wrong verification code");
    JsonObject a = new JsonObject();
    a.addProperty("userId", nextUserId++);
    for (String k : new String[] {"username", "password", "name", "company", "email"}) a.addProperty(k, r.get(k));
    a.addProperty("department", Integer.parseInt(r.get("department")));
    a.addProperty("expiry", LocalDate.now().plusDays(30).toString());
    accounts.put(user, a);
    JsonObject o = ok(r, "注册成功", "Registered");
    o.addProperty("tips", r.t("注册成功！您的账号可试用30天，到期前可在登录时申请延期。", "Registration complete. Your account is a 30-day trial; you can apply for an extension when you sign in."));
    o.addProperty("telephone", catalog.root.get("telephone").getAsString());
    o.addProperty("teltitle", catalog.str(catalog.root.getAsJsonArray("teltitle"), r));
    return o;
  }

  private JsonObject byPhone(String phone) {
    return phone.isEmpty() ? null : accounts.get(phone);
  }

  private JsonObject byId(String id) {
    for (JsonObject a : accounts.values()) if (a.get("userId").getAsString().equals(id)) return a;
    return null;
  }

  private JsonObject depart(String id) {
    for (JsonElement e : catalog.root.getAsJsonArray("departs")) {
      if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
    }
    return null;
  }

  private static int parseInt(String s, int dflt) {
    try {
      return Integer.parseInt(s);
    } catch (NumberFormatException e) {
      return dflt;
    }
  }

  /** Compares dotted versions number by number ("1.10" > "1.9"); a missing part counts as 0. */
  static int compareVersions(String a, String b) {
    String[] x = a.split("\\."), y = b.split("\\.");
    for (int i = 0; i < Math.max(x.length, y.length); i++) {
      int c = Integer.compare(i < x.length ? parseInt(x[i].replaceAll("\\D", ""), 0) : 0, i < y.length ? parseInt(y[i].replaceAll("\\D", ""), 0) : 0);
      if (c != 0) return c;
    }
    return 0;
  }

  // ---- pages ----
  private String page(String name, Req r) {
    switch (name) {
      case "contact":
        return Catalog.html(r.t("联系方式", "Contact"), "<p>" + Catalog.esc(catalog.str(catalog.root.getAsJsonArray("company"), r)) + "</p><p>"
            + Catalog.esc(catalog.str(catalog.root.getAsJsonArray("teltitle"), r)) + ": " + catalog.root.get("telephone").getAsString() + "</p>");
      case "statement":
        return Catalog.html(r.t("免责声明", "Disclaimer"), "<p>" + Catalog.esc(catalog.str(catalog.root.getAsJsonArray("statement"), r)) + "</p>");
      case "review": {
        StringBuilder b = new StringBuilder("<table>");
        b.append(Catalog.row(r.t("账号", "Account"), r.t("姓名", "Name"), r.t("公司", "Company"), r.t("申请时间", "Requested")));
        for (Map.Entry<String, String> e : applications.entrySet()) {
          JsonObject a = accounts.get(e.getKey());
          b.append(Catalog.row(e.getKey(), a.get("name").getAsString(), a.get("company").getAsString(), e.getValue()));
        }
        if (applications.isEmpty()) b.append(Catalog.row(r.t("暂无待审核的申请", "No pending requests")));
        return Catalog.html(r.t("申请审核", "Extension requests"), b.append("</table>").toString());
      }
      default:
        return catalog.page(name, r);
    }
  }
}
