// Stand-in for the back-end's catalogue and selection engine: types, products, inputs,
// refrigerants, performance calculation, capacity recommendation and the report pages.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

class Catalog {
  final JsonObject root;
  final Map<String, JsonObject> products = new LinkedHashMap<>();

  Catalog(JsonObject root) {
    this.root = root;
    for (JsonElement e : root.getAsJsonArray("products")) {
      products.put(e.getAsJsonObject().get("ename").getAsString(), e.getAsJsonObject());
    }
  }

  /** A request: its parameters and the common settings lang, unit and ten. */
  static class Req {
    final Map<String, String> p;
    final boolean en, usa, raw;

    Req(Map<String, String> p) {
      this.p = p;
      en = "EN".equalsIgnoreCase(p.get("lang"));
      usa = "USA".equalsIgnoreCase(p.get("unit"));
      raw = "1".equals(p.get("ten"));
    }

    String get(String k) {
      String v = p.get(k);
      return v == null ? "" : v.trim();
    }

    String t(String cn, String en) {
      return this.en ? en : cn;
    }

    int li() {
      return en ? 1 : 0;
    }
  }

  /** A refusal with a message for the user. */
  static class Refused extends Exception {
    private static final long serialVersionUID = 1L;

    Refused(String m) {
      super(m);
    }
  }

  String str(JsonArray pair, Req r) {
    return pair.get(r.li()).getAsString();
  }

  // ---- units ----
  static double toSI(String kind, double v, boolean usa) {
    if (!usa) return v;
    switch (kind) {
      case "T": return (v - 32) / 1.8;
      case "dT": return v / 1.8;
      case "P": return v / 14.5038;
      default: return v;
    }
  }

  static double fromSI(String kind, double v, boolean usa) {
    if (!usa) return v;
    switch (kind) {
      case "T": return v * 1.8 + 32;
      case "dT": return v * 1.8;
      case "P": return v * 14.5038;
      case "Q": return v * 3412.14;
      case "M": return v * 2.20462;
      case "COP": return v * 3.41214;
      default: return v;
    }
  }

  static String unit(String kind, boolean usa) {
    switch (kind) {
      case "T": return usa ? "°F" : "°C";
      case "dT": return usa ? "°F" : "K";
      case "P": return usa ? "psi" : "bar";
      case "Q": return usa ? "Btu/h" : "kW";
      case "W": return "kW";
      case "M": return usa ? "lb/h" : "kg/h";
      case "COP": return usa ? "Btu/(W·h)" : "W/W";
      default: return kind;
    }
  }

  /** An input default in the request's units, at most one decimal. */
  static String inValue(String kind, String si, boolean usa) {
    if (!(kind.equals("T") || kind.equals("dT") || kind.equals("P"))) return si;
    double v = Math.round(fromSI(kind, Double.parseDouble(si), usa) * 10) / 10.0;
    return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
  }

  static String out(double v, Req r) {
    return r.raw ? BigDecimal.valueOf(v).toPlainString() : String.format(java.util.Locale.ROOT, "%.2f", v);
  }

  // ---- catalogue ----
  JsonArray types(boolean withGroups) {
    JsonArray a = new JsonArray();
    for (JsonElement e : root.getAsJsonArray("types")) {
      JsonObject t = e.getAsJsonObject().deepCopy();
      if (!withGroups) t.remove("groups");
      a.add(t);
    }
    return a;
  }

  JsonArray subTypes(int porder) {
    JsonArray a = new JsonArray();
    for (JsonElement e : root.getAsJsonArray("types")) {
      JsonObject t = e.getAsJsonObject();
      if (t.get("porder").getAsInt() != porder) continue;
      for (JsonElement g : t.getAsJsonArray("groups")) {
        JsonObject group = g.getAsJsonObject().deepCopy();
        group.addProperty("pporder", porder);
        for (JsonElement s : group.getAsJsonArray("subs")) s.getAsJsonObject().addProperty("pporder", porder);
        a.add(group);
      }
    }
    return a;
  }

  JsonArray productsOf(String ptype) {
    JsonArray a = new JsonArray();
    for (JsonObject p : products.values()) {
      if (!p.get("ptype").getAsString().equals(ptype)) continue;
      JsonObject o = new JsonObject();
      o.addProperty("ename", p.get("ename").getAsString());
      o.addProperty("img", p.getAsJsonArray("pics").get(0).getAsString());
      a.add(o);
    }
    return a;
  }

  JsonObject refrigerants(String ptype) {
    JsonObject r = root.getAsJsonObject("refrigerants").getAsJsonObject(ptype);
    return r == null ? null : r.deepCopy();
  }

  static boolean flag(JsonObject p, String k) {
    return p.has(k) && p.get(k).getAsBoolean();
  }

  JsonArray list(String k, Req r) {
    return root.getAsJsonObject("lists").getAsJsonArray(k).get(r.li()).getAsJsonArray();
  }

  /** The default value (SI, or option text in the request's language) of input k. */
  String defaultOf(JsonObject p, String k, Req r) {
    JsonObject set = p.getAsJsonObject("set");
    switch (k) {
      case "s1": return p.get("ename").getAsString();
      case "s7": return flag(p, "linjie") ? list("s7", r).get(p.get("mode").getAsInt()).getAsString() : "0";
      case "s13": return refrigerants(p.get("ptype").getAsString()).getAsJsonArray("datas").get(0).getAsString();
      case "s17": return list("s17", r).get(p.has("sig") ? p.get("sig").getAsInt() : 0).getAsString();
      case "s19": return power(r).getAsJsonObject(defaultOf(p, "s18", r)).get("value").getAsString();
      case "s20": return list("s20", r).get(0).getAsString();
      default:
        if (set.has(k)) return set.get(k).getAsString();
        JsonElement d = root.getAsJsonObject("defaults").get(k);
        return d == null ? "" : d.getAsString();
    }
  }

  JsonObject power(Req r) {
    return root.getAsJsonArray("power").get(r.li()).getAsJsonObject();
  }

  /** The inputparams answer (without returnCode/returnInfo), or null for an unknown product. */
  JsonObject inputs(Req r, String ename) {
    JsonObject p = products.get(ename);
    if (p == null) return null;
    JsonObject o = new JsonObject();
    JsonArray pics = new JsonArray();
    for (JsonElement e : p.getAsJsonArray("pics")) {
      JsonObject i = new JsonObject();
      i.add("img", e);
      pics.add(i);
    }
    o.add("jpgList", pics);
    for (Map.Entry<String, JsonElement> f : root.getAsJsonObject("fields").entrySet()) {
      String k = f.getKey(), kind = f.getValue().getAsJsonArray().get(2).getAsString();
      JsonObject i = new JsonObject();
      i.addProperty("name", str(f.getValue().getAsJsonArray(), r));
      if (k.equals("s7") && flag(p, "linjie")) i.addProperty("name", r.t("运行模式", "Operating mode"));
      i.addProperty("unit", unit(kind, r.usa));
      String d = defaultOf(p, k, r);
      JsonObject up = p.getAsJsonObject("up");
      String u = up != null && up.has(k) ? up.get(k).getAsString() : d;
      i.addProperty("dvalue", inValue(kind, d, r.usa));
      i.addProperty("uproducttype", inValue(kind, u, r.usa));
      o.add(k, i);
    }
    o.addProperty("linjie", flag(p, "linjie"));
    o.addProperty("youqie", flag(p, "youqie"));
    o.addProperty("jjShow", flag(p, "jjShow"));
    o.addProperty("shows20", p.get("shows20").getAsString());
    o.add("power", power(r).deepCopy());
    JsonObject in = new JsonObject();
    for (String k : new String[] {"s7", "s17", "s20"}) in.add(k, list(k, r).deepCopy());
    o.add("inputs", in);
    return o;
  }

  // ---- calculation ----
  static double poly(JsonArray c, double te, double tc) {
    double[] x = {1, te, tc, te * te, te * tc, tc * tc};
    double s = 0;
    for (int i = 0; i < 6; i++) s += c.get(i).getAsDouble() * x[i];
    return s;
  }

  double num(Req r, String k, JsonObject p, boolean usa) throws Refused {
    String v = r.get(k);
    if (v.isEmpty() || v.equals("null")) v = inValue(kind(k), defaultOf(p, k, r), usa);
    try {
      return toSI(kind(k), Double.parseDouble(v), usa);
    } catch (NumberFormatException e) {
      throw new Refused(r.t("请输入有效的", "Please enter a valid ") + name(k, r));
    }
  }

  String kind(String k) {
    return root.getAsJsonObject("fields").getAsJsonArray(k).get(2).getAsString();
  }

  String name(String k, Req r) {
    return str(root.getAsJsonObject("fields").getAsJsonArray(k), r);
  }

  void range(Req r, JsonObject p, String key, String field, double v) throws Refused {
    JsonArray a = p.getAsJsonArray(key);
    double lo = a.get(0).getAsDouble(), hi = a.get(1).getAsDouble();
    if (v < lo - 1e-6 || v > hi + 1e-6) {
      String k = kind(field);
      throw new Refused(name(field, r) + r.t("超出范围 ", " out of range ") + inValue(k, "" + lo, r.usa) + "~"
          + inValue(k, "" + hi, r.usa) + " " + unit(k, r.usa));
    }
  }

  /** True when the product runs transcritical for this request's s7 (unknown values: its default mode). */
  boolean transcritical(JsonObject p, Req r) {
    if (!flag(p, "linjie")) return false;
    String s7 = r.get("s7");
    for (JsonElement l : root.getAsJsonObject("lists").getAsJsonArray("s7")) {
      JsonArray modes = l.getAsJsonArray();
      if (modes.get(1).getAsString().equals(s7)) return true;
      if (modes.get(0).getAsString().equals(s7)) return false;
    }
    return p.get("mode").getAsInt() == 1;
  }

  /** Results j1... in SI (kW, kg/h, A, degC), keyed by result name; "warn" when noteworthy. */
  Map<String, Double> calcSI(Req r, JsonObject p) throws Refused {
    boolean usa = r.usa;
    double te, d, pr = 0;
    boolean trans = transcritical(p, r);
    if (trans) {
      te = Double.parseDouble(p.getAsJsonObject("up").get("s5").getAsString());
      d = num(r, "s33", p, usa);
      pr = num(r, "s44", p, usa);
      range(r, p, "tgc", "s33", d);
      range(r, p, "p", "s44", pr);
    } else {
      te = num(r, "s5", p, usa);
      d = num(r, "s6", p, usa);
      range(r, p, "te", "s5", te);
      range(r, p, "tc", "s6", d);
      if (d - te < 10) throw new Refused(r.t("冷凝温度至少应比蒸发温度高10K", "The condensing temperature must be at least 10 K above the evaporating temperature"));
    }
    double sh = num(r, "s8", p, usa), sc = num(r, "s10", p, usa), n = num(r, "s3", p, false), load = num(r, "s31", p, false) / 100;
    if (sh < 0 || sh > 30) throw new Refused(name("s8", r) + r.t("超出范围", " out of range"));
    if (n < 1 || load <= 0 || load > 1) throw new Refused(r.t("台数或负荷率无效", "Invalid number of compressors or load"));
    double cap = poly(p.getAsJsonArray("cap"), te, d), pow = poly(p.getAsJsonArray("pow"), te, d);
    if (trans) {
      cap *= 1 + 0.004 * (pr - 90);
      pow *= 1 + 0.006 * (pr - 90);
    }
    cap *= (1 + 0.008 * sc) * (1 + 0.002 * sh);
    boolean eco = "1".equals(r.get("s7"));
    if (eco) {
      cap *= 1.12;
      pow *= 1.05;
    }
    String[] supply = r.get("s18").split("/");
    double volt = 380;
    try {
      volt = Double.parseDouble(supply[0]);
    } catch (NumberFormatException e) {
      // keep 380 V
    }
    if (supply.length > 2 && supply[2].startsWith("60")) {
      cap *= 1.2;
      pow *= 1.2;
    }
    cap *= n * load;
    pow *= n * (0.2 + 0.8 * load);
    JsonElement h = refrigerants(p.get("ptype").getAsString()).getAsJsonObject("values").get(r.get("s13"));
    double m = cap * 3600 / ((h == null ? 150 : h.getAsDouble()) * (1 - 0.004 * (d - 40)));
    double td = d + 0.45 * (d - te) + 0.5 * sh - (eco ? 6 : 0);
    Map<String, Double> j = new LinkedHashMap<>();
    j.put("j1", cap);
    j.put("j2", pow);
    j.put("j3", cap / pow);
    j.put("j4", m);
    j.put("j5", pow / n * 1000 / (Math.sqrt(3) * volt * 0.85));
    j.put("j6", td);
    j.put("j7", (cap + pow) / pow);
    if (eco) {
      j.put("j8", 0.15 * m);
      j.put("j9", 0.1 * cap);
    }
    if (p.has("oil")) j.put("j29", p.get("oil").getAsDouble() * pow);
    if (trans) j.put("j42", cap + pow);
    if (td > 100) j.put("warn", td);
    return j;
  }

  /** The calculation answer's jN entries in the request's language and units. */
  JsonObject results(Req r, Map<String, Double> j) {
    JsonObject o = new JsonObject();
    for (Map.Entry<String, Double> e : j.entrySet()) {
      JsonArray def = root.getAsJsonObject("results").getAsJsonArray(e.getKey());
      if (def == null) continue;
      String kind = def.get(2).getAsString();
      JsonObject i = new JsonObject();
      i.addProperty("name", e.getKey().equals("j3") && r.usa ? "EER" : str(def, r));
      i.addProperty("unit", unit(kind, r.usa));
      i.addProperty("value", out(fromSI(kind, e.getValue(), r.usa), r));
      o.add(e.getKey(), i);
    }
    return o;
  }

  JsonObject product(Req r) throws Refused {
    JsonObject p = products.get(r.get("s1"));
    if (p == null) throw new Refused(r.t("产品不存在：", "Unknown product: ") + r.get("s1"));
    return p;
  }

  /** The calculation answer: the jN entries and the warning text ("" when none). */
  JsonObject calculate(Req r) throws Refused {
    Map<String, Double> j = calcSI(r, product(r));
    JsonObject o = results(r, j);
    o.addProperty("returnInfo", j.containsKey("warn")
        ? r.t("排气温度偏高，建议开启经济器或降低冷凝温度", "High discharge temperature: use the economizer or lower the condensing temperature") : "");
    return o;
  }

  /** The smallest product of the ptype whose capacity reaches baseValue (in the request's units). */
  JsonObject capacity(Req r) throws Refused {
    double base;
    try {
      base = Double.parseDouble(r.get("baseValue"));
    } catch (NumberFormatException e) {
      throw new Refused(r.t("请输入有效的预设制冷量", "Please enter a valid wanted capacity"));
    }
    if (base <= 0) throw new Refused(r.t("请输入有效的预设制冷量", "Please enter a valid wanted capacity"));
    JsonObject best = null;
    double bestCap = 0;
    for (JsonObject p : products.values()) {
      if (!p.get("ptype").getAsString().equals(r.get("ptype"))) continue;
      double cap;
      try {
        cap = fromSI("Q", calcSI(r, p).get("j1"), r.usa);
      } catch (Refused e) {
        continue;
      }
      if (cap >= base && (best == null || cap < bestCap)) {
        best = p;
        bestCap = cap;
      }
    }
    if (best == null) throw new Refused(r.t("没有满足该制冷量的产品", "No product reaches this capacity"));
    JsonObject o = new JsonObject();
    o.addProperty("jpglife", best.get("jpglife").getAsString());
    o.addProperty("product", best.get("ename").getAsString());
    o.addProperty("ptype", best.get("ptype").getAsString());
    return o;
  }

  // ---- report pages ----
  static String esc(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }

  static String row(String... cells) {
    StringBuilder b = new StringBuilder("<tr>");
    for (String c : cells) b.append("<td>").append(esc(c)).append("</td>");
    return b.append("</tr>").toString();
  }

  /** The page /p/NAME for the query; null when NAME is no report page. */
  String page(String name, Req r) {
    String[] titles;
    switch (name) {
      case "output": titles = new String[] {"性能输出", "Performance output"}; break;
      case "supply": titles = new String[] {"供货范围", "Scope of supply"}; break;
      case "technical": titles = new String[] {"技术参数", "Technical data"}; break;
      case "interface": titles = new String[] {"尺寸与接口", "Dimensions and connections"}; break;
      default: return null;
    }
    StringBuilder b = new StringBuilder();
    String title = r.t(titles[0], titles[1]);
    JsonObject p = products.get(r.get("s1"));
    if (p == null) return html(title, "<p>" + esc(r.t("产品不存在", "Unknown product")) + "</p>");
    b.append("<h3>").append(esc(p.get("ename").getAsString())).append("</h3><table>");
    JsonArray tech = p.getAsJsonArray("tech");
    switch (name) {
      case "output":
        for (String k : new String[] {"s13", "s5", "s6", "s7", "s8", "s10", "s15", "s16", "s17", "s18", "s19", "s20", "s33", "s44"}) {
          if ((k.equals("s33") || k.equals("s44")) && !flag(p, "linjie")) continue;
          b.append(row(name(k, r), r.get(k), unit(kind(k), r.usa)));
        }
        b.append("</table><table>");
        try {
          for (Map.Entry<String, JsonElement> e : calculate(r).entrySet()) {
            if (!e.getValue().isJsonObject()) continue;
            JsonObject i = e.getValue().getAsJsonObject();
            b.append(row(i.get("name").getAsString(), i.get("value").getAsString(), i.get("unit").getAsString()));
          }
        } catch (Refused e) {
          b.append(row(e.getMessage()));
        }
        break;
      case "supply":
        for (JsonElement e : root.getAsJsonArray("supply").get(r.li()).getAsJsonArray()) b.append(row(e.getAsString()));
        if (flag(p, "jjShow")) b.append(row(r.t("经济器（选装）", "Economizer (option)")));
        b.append(row(name("s18", r), r.get("s18"))).append(row(name("s19", r), r.get("s19")));
        break;
      case "technical":
        b.append(row(r.t("理论排气量", "Displacement"), r.usa ? out(tech.get(0).getAsDouble() * 0.5886, r) : tech.get(0).getAsString(), r.usa ? "cfm" : "m³/h"));
        b.append(row(r.t("重量", "Weight"), r.usa ? out(tech.get(1).getAsDouble() * 2.20462, r) : tech.get(1).getAsString(), r.usa ? "lb" : "kg"));
        for (String[] k : new String[][] {{"te", "s5"}, {"tc", "s6"}, {"tgc", "s33"}}) {
          if (!p.has(k[0])) continue;
          JsonArray a = p.getAsJsonArray(k[0]);
          b.append(row(name(k[1], r), inValue("T", a.get(0).getAsString(), r.usa) + " ~ " + inValue("T", a.get(1).getAsString(), r.usa), unit("T", r.usa)));
        }
        b.append(row(name("s13", r), refrigerants(p.get("ptype").getAsString()).getAsJsonArray("datas").toString()));
        break;
      default:
        b.append(row(r.t("吸气接口", "Suction connection"), tech.get(2).getAsString()));
        b.append(row(r.t("排气接口", "Discharge connection"), tech.get(3).getAsString()));
        if (flag(p, "jjShow")) b.append(row(r.t("经济器接口", "Economizer connection"), "DN25"));
        if (p.has("oil") && p.get("oil").getAsDouble() > 0) b.append(row(r.t("油冷却器接口", "Oil cooler connections"), "DN20"));
    }
    return html(title, b.append("</table>").toString());
  }

  static String html(String title, String body) {
    return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h2>"
        + esc(title) + "</h2>" + body + "</body></html>";
  }
}
