/*
 * Stand-in for the rice app's backend server, which cannot be had here.
 * The 53 API methods: accounts and tokens, content from data.json, and the users' own records
 * (feedback, collections, chats, reports, measurements, ...) kept in memory.
 */
package rice.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Api {
    /** One request: form fields, uploaded parts, the sso-token header. */
    static final class Req {
        final Map<String, String> form = new LinkedHashMap<>();
        final Map<String, Part> files = new LinkedHashMap<>();
        String token, message; // message: success text override
        private JsonObject param;

        String field(String k) {
            return form.getOrDefault(k, "").trim();
        }

        JsonObject param() {
            if (param == null) {
                String raw = form.getOrDefault("param", "");
                try {
                    param = raw.isBlank() ? new JsonObject() : JsonParser.parseString(raw).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw new Fail("1", "参数格式错误");
                }
            }
            return param;
        }
    }

    record Part(String filename, String type, byte[] bytes) {}

    /** A failed call: code "2" = login needed, other codes = error with a message. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Fail(String code, String message) {
            super(message, null, false, false);
            this.code = code;
        }
    }

    final String host;
    final JsonObject data;
    final Map<String, Part> uploads = new HashMap<>();
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Function<Req, Object>> handlers = new HashMap<>();
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String[]> sms = new HashMap<>(); // mobile -> {code, sent millis}
    private final Map<String, JsonObject> jobs = new HashMap<>();
    private final Set<String> readNotices = new HashSet<>();
    /** Push aliases: a logged-in user's name, as the push service registers it, until removeAlias. */
    private final Set<String> aliases = new HashSet<>();
    private final List<JsonObject> notices = new ArrayList<>(), feedbacks = new ArrayList<>(), collects = new ArrayList<>(),
            chats = new ArrayList<>(), informs = new ArrayList<>(), plants = new ArrayList<>(),
            seeds = new ArrayList<>(), blades = new ArrayList<>(), grains = new ArrayList<>();
    private int nextId = 10000;

    Api(String host, JsonObject data) {
        this.host = host;
        this.data = data;
        data.getAsJsonArray("users").forEach(u -> users.put(num(u.getAsJsonObject(), "userId", 0), u.getAsJsonObject()));
        data.getAsJsonArray("notifications").forEach(n -> notices.add(n.getAsJsonObject()));
        String m = "com.telnono.rice.manage.";
        on("common/message/sendVeriCode", this::sendVeriCode);
        on("app/register", this::register);
        on("app/login/pwdLogin", this::pwdLogin);
        on("app/login/smsLogin", r -> login(byMobile(r), r.field("smsCode")));
        on("app/login/resetPassword", this::resetPassword);
        on("app/userInfo/altPassword", this::altPassword);
        on("app/userInfo/getUserInfo", r -> userView(user(r)));
        on(m + "userInfo.editUserInfo", this::editUserInfo);
        on(m + "points.getUserMemberName", this::memberName);
        on("com.telnono.localMode.SysUser.del", this::deleteUser);
        on(m + "jg.removeAlias", r -> aliases.remove(str(r.param(), "alias")));
        on(m + "getInviteCode", r -> host + "/static/page/invite.html?code=" + str(user(r), "inviteCode"));
        on("app/plant/getPlantByUserId", this::getPlant);
        on("app/plant/addPlant", this::addPlant);
        on("app/resource/getGuidePage", r -> data.get("splash"));
        on("app/home/dic", r -> data.get("dictionaries"));
        on("app/home/appHomePage", this::home);
        on("app/resource/serviceList", r -> services());
        on("app/home/search", this::search);
        on("app/information/getInformationByApp", this::article);
        on("app/information/categoryList", r -> data.get("categories"));
        on("app/information/InformationPage", this::articlePage);
        on(m + "inform.getInformType", r -> data.get("reportTypes"));
        on(m + "inform.addInform", this::addInform);
        on("checkVersion", this::checkVersion);
        on("app/collect/addCollect", this::addCollect);
        on("app/collect/reportIsCollect", r -> collect(uid(optUser(r)), num(r.param(), "type", 1), str(r.param(), "reportId")) != null);
        on("app/collect/getCollectList", r -> {
            int me = uid(user(r)), type = num(r.param(), "type", 0);
            return page(sorted(where(mine(collects, me), c -> num(c, "type", -1) == type), "collection_id"), r.param());
        });
        on("app/home/notifyList", this::notifyList);
        on("app/notification/getByUserId", r -> page(noticesOf(uid(user(r))), r.param()));
        on("app/notification/read", this::noticeRead);
        on("app/feedback/add", this::addFeedback);
        on("app/feedback/getListByUserId", r -> page(sorted(mine(feedbacks, uid(user(r))), "feedback_id"), r.param()));
        on(m + "feedback.details", r -> feedback(r, false));
        on("app/feedback/read", r -> feedback(r, true));
        on("app/expert/expertList", r -> page(where(experts(), x -> matches(str(r.param(), "search"), x,
                "true_name", "expert_title", "expert_desc", "expert_type", "company")), r.param()));
        on("app/expert/getExpert", this::getExpert);
        on("app/expert/replyList", this::chatThread);
        on("app/expert/reply", this::chatSend);
        on("app/expert/read", this::chatRead);
        on("file/uploadInsect", r -> obj("image_url", store(r, "files")));
        on("assist/upload", r -> store(r, "file"));
        on("app/tool/insectIndent", r -> newJob(r, "insect"));
        on("app/tool/getInsectResult", r -> job(r, true).get("result"));
        on("app/tool/pictureIndent", r -> newJob(r, str(r.param(), "type")));
        on("app/tool/getResult", r -> job(r, false));
        on("app/tool/addSeedCount", r -> addRecord(r, seeds, "pic_url", "type_name", "seed_num"));
        on("app/tool/addPlantBlade", r -> addRecord(r, blades, "pic_url", "type_name", "angle"));
        on("app/tool/addGrainShape", r -> addRecord(r, grains, "pic_url", "breed_name", "ear_length", "rice_num"));
        on("app/tool/getSeedCountList", r -> recordPage(r, seeds, "type_name"));
        on("app/tool/getPlantBladeList", r -> recordPage(r, blades, "type_name"));
        on("app/tool/getGrainShapeList", r -> recordPage(r, grains, "breed_name"));
    }

    private void on(String name, Function<Req, Object> h) {
        handlers.put(name, h);
    }

    /** Runs one API method and wraps the outcome in {"code","message","data"}; Obj results are sent as {}. */
    synchronized JsonObject call(String name, Req r) {
        JsonObject env;
        try {
            need(handlers.containsKey(name), "接口不存在：" + name);
            Object result = handlers.get(name).apply(r);
            env = obj("code", "0", "message", r.message == null ? "操作成功" : r.message, "data", gson.toJsonTree(result == null ? Map.of() : result));
        } catch (Fail f) {
            env = obj("code", f.code, "message", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            env = obj("code", "1", "message", "服务器内部错误");
        }
        if (!env.has("data")) env.add("data", null);
        return env;
    }

    synchronized String lastSmsCode(String mobile) {
        String[] s = sms.get(mobile);
        return s == null ? null : s[0];
    }

    synchronized boolean hasAlias(String userName) {
        return aliases.contains(userName);
    }

    synchronized List<String> reportsAgainst(int user) {
        return where(informs, i -> num(i, "be_inform_user_id", 0) == user).stream().map(JsonObject::toString).collect(Collectors.toList());
    }

    // ---- helpers

    static void need(boolean ok, String message) {
        if (!ok) throw new Fail("1", message);
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    static int num(JsonObject o, String k, int def) {
        String s = str(o, k);
        try {
            return s.isEmpty() ? def : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new Fail("1", "参数 " + k + " 必须是数字");
        }
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement e) o.add(k, e);
            else if (v instanceof Number n) o.addProperty(k, n);
            else if (v instanceof Boolean b) o.addProperty(k, b);
            else o.addProperty(k, v == null ? "" : v.toString());
        }
        return o;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Does any of the fields (HTML tags dropped) contain the search text? Empty text matches all. */
    static boolean matches(String text, JsonObject o, String... keys) {
        String t = text == null ? "" : text.trim().toLowerCase();
        for (String k : keys) if (str(o, k).replaceAll("<[^>]*>", "").toLowerCase().contains(t)) return true;
        return t.isEmpty();
    }

    private static Object done(Req r, String message) {
        r.message = message;
        return null;
    }

    private static <T> T first(List<T> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    private int id() {
        return ++nextId;
    }

    private static <T> List<T> where(Collection<T> list, Predicate<T> p) {
        return list.stream().filter(p).collect(Collectors.toList());
    }

    private static List<JsonObject> mine(List<JsonObject> list, int id) {
        return where(list, o -> num(o, "user_id", 0) == id);
    }

    private static int count(List<JsonObject> list, String key, int id) {
        return where(list, o -> num(o, key, 0) == id).size();
    }

    /** Newest first: by create_time, then by id. */
    private static List<JsonObject> sorted(List<JsonObject> list, String idKey) {
        list.sort(Comparator.comparing((JsonObject o) -> str(o, "create_time")).thenComparingInt(o -> num(o, idKey, 0)).reversed());
        return list;
    }

    static JsonObject page(List<JsonObject> all, JsonObject q) {
        int page = Math.max(1, num(q, "page", 1)), size = Math.max(1, Math.min(100, num(q, "pageSize", num(q, "size", 15))));
        int from = Math.min(all.size(), (page - 1) * size), to = Math.min(all.size(), from + size);
        JsonArray list = new JsonArray();
        all.subList(from, to).forEach(list::add);
        return obj("list", list, "lastPage", to >= all.size(), "totalRow", all.size());
    }

    // ---- accounts

    JsonObject user(Req r) {
        JsonObject u = optUser(r);
        if (u == null) throw new Fail("2", "登录状态已超时，请重新登录");
        return u;
    }

    JsonObject optUser(Req r) {
        Integer id = r.token == null ? null : tokens.get(r.token);
        return id == null ? null : users.get(id);
    }

    private static int uid(JsonObject u) {
        return u == null ? 0 : num(u, "userId", 0);
    }

    private JsonObject find(String s) {
        return users.values().stream().filter(u -> s.equals(str(u, "mobile")) || s.equals(str(u, "userName"))).findFirst().orElse(null);
    }

    private JsonObject byMobile(Req r) {
        String mobile = r.field("mobile");
        need(mobile.matches("1[3-9]\\d{9}"), "请输入正确的手机号");
        JsonObject u = find(mobile);
        need(u != null, "该手机号尚未注册");
        return u;
    }

    private Object sendVeriCode(Req r) {
        String mobile = r.field("mobile");
        need(mobile.matches("1[3-9]\\d{9}"), "请输入正确的手机号");
        String code = String.format("%06d", random.nextInt(1_000_000));
        sms.put(mobile, new String[]{code, Long.toString(System.currentTimeMillis())});
        System.out.println("SMS code for " + mobile + ": " + code);
        return done(r, "验证码已发送");
    }

    /** Checks and uses up the SMS code (valid 10 minutes). */
    private void useCode(String mobile, String code) {
        need(!code.isEmpty(), "请输入验证码");
        String[] s = sms.get(mobile);
        need(s != null && s[0].equals(code) && System.currentTimeMillis() - Long.parseLong(s[1]) < 600_000, "验证码错误或已过期");
        sms.remove(mobile);
    }

    /** A new token for the user, as a LoginBean; with a code given, the SMS code is checked first. */
    private JsonObject login(JsonObject u, String code) {
        if (code != null) useCode(str(u, "mobile"), code);
        String token = String.format("%016x%016x", random.nextLong(), random.nextLong());
        tokens.put(token, uid(u));
        aliases.add(str(u, "userName"));
        return obj("ssoToken", token, "userName", str(u, "userName"), "areaCode", str(u, "areaId"), "extendUserInfo",
                obj("id", uid(u), "mobile", str(u, "mobile"), "trueName", str(u, "trueName"), "userLevel", num(u, "userLevel", 1),
                        "areaId", str(u, "areaId"), "current_user_type", num(u, "userType", 3)));
    }

    private Object register(Req r) {
        String name = r.field("trueName"), mobile = r.field("mobile"), pw = r.field("password"), type = r.field("userType");
        String userName = r.field("userName").isEmpty() ? mobile : r.field("userName"), invite = r.field("inviteCode");
        need(!name.isEmpty(), "请输入姓名");
        need(mobile.matches("1[3-9]\\d{9}"), "请输入正确的手机号");
        need(!pw.isEmpty(), "请输入密码");
        need(pw.equals(r.field("rePassword")), "两次输入的密码不一致");
        need(type.equals("2") || type.equals("3"), "用户类型不正确");
        need(find(mobile) == null && find(userName) == null, "该手机号或用户名已注册");
        useCode(mobile, r.field("veriCode"));
        Set<String> codes = users.values().stream().map(u -> str(u, "inviteCode")).collect(Collectors.toSet());
        String code;
        do code = Integer.toString(0x100000 + random.nextInt(0xEFFFFF), 36).toUpperCase();
        while (codes.contains(code));
        int id = id();
        JsonObject u = obj("userId", id, "userName", userName, "mobile", mobile, "password", pw, "trueName", name,
                "userType", Integer.parseInt(type), "sex", 0, "company", "", "photo", "", "areaId", "", "areaName", "",
                "address", "", "userLevel", 1, "inviteCode", code, "invitedBy", invite, "create_time", now());
        users.put(id, u);
        notices.add(obj("notification_id", id(), "user_id", id, "create_time", now(), "notification_title", "欢迎加入智慧稻作",
                "notification_content", name + "，您好！欢迎使用病虫识别、测量工具和专家咨询。"));
        r.message = "注册成功";
        return login(u, null);
    }

    private Object pwdLogin(Req r) {
        String name = r.field("userName"), pw = r.field("password");
        need(!name.isEmpty() && !pw.isEmpty(), "请输入用户名和密码");
        JsonObject u = find(name);
        need(u != null && pw.equals(str(u, "password")), "用户名或密码错误");
        return login(u, null);
    }

    private Object resetPassword(Req r) {
        JsonObject u = byMobile(r);
        need(!r.field("password").isEmpty(), "请输入新密码");
        useCode(str(u, "mobile"), r.field("smsCode"));
        u.addProperty("password", r.field("password"));
        return done(r, "密码已重置");
    }

    /** The old password is compared as sent; "" is accepted while the account has none. */
    private Object altPassword(Req r) {
        JsonObject u = user(r);
        String old = r.field("oldPassword"), pw = r.field("newPassword"), cur = str(u, "password");
        need(!pw.isEmpty(), "请输入新密码");
        need(cur.isEmpty() || cur.equals(old), "原密码错误");
        need(!pw.equals(old), "新密码不能与原密码相同");
        u.addProperty("password", pw);
        return done(r, "密码修改成功");
    }

    private JsonObject userView(JsonObject u) {
        JsonObject v = u.deepCopy();
        v.remove("password");
        v.addProperty("havePwd", !str(u, "password").isEmpty());
        v.addProperty("nickName", str(u, "trueName"));
        return v;
    }

    private Object editUserInfo(Req r) {
        JsonObject u = user(r), p = r.param();
        String[] keys = {"true_name", "trueName", "address", "address", "company", "company", "photo", "photo", "area_id", "areaId", "area_name", "areaName"};
        for (int i = 0; i < keys.length; i += 2) if (p.has(keys[i])) need(!str(p, keys[i]).isEmpty(), "修改的内容不能为空");
        for (int i = 0; i < keys.length; i += 2) if (p.has(keys[i])) u.addProperty(keys[i + 1], str(p, keys[i]));
        need(!p.has("sex") || num(p, "sex", -1) >= 0 && num(p, "sex", -1) <= 2, "性别不正确");
        if (p.has("sex")) u.addProperty("sex", num(p, "sex", 0));
        need(p.has("sex") || Arrays.stream(keys).anyMatch(p::has), "没有需要修改的信息");
        return done(r, "修改成功");
    }

    /** Level by points: 10 per measurement record, 5 per feedback, 2 per chat message sent. */
    private Object memberName(Req r) {
        int id = uid(user(r)), points = 10 * (mine(seeds, id).size() + mine(blades, id).size() + mine(grains, id).size())
                + 5 * mine(feedbacks, id).size() + 2 * count(chats, "send_user_id", id);
        String name = "";
        for (JsonElement l : data.getAsJsonArray("memberLevels"))
            if (points >= num(l.getAsJsonObject(), "min", 0)) name = str(l.getAsJsonObject(), "name");
        return name + "（积分 " + points + "）";
    }

    private Object deleteUser(Req r) {
        int id = uid(user(r)), given = num(r.param(), "id", 0);
        need(given == 0 || given == id, "只能注销本人账号");
        users.remove(id);
        tokens.values().removeIf(v -> v == id);
        collects.removeIf(o -> num(o, "user_id", 0) == id);
        return done(r, "账号已注销");
    }

    private Object getPlant(Req r) {
        int id = uid(user(r));
        JsonObject p = Objects.requireNonNullElse(first(sorted(mine(plants, id), "plant_id")), new JsonObject());
        return obj("plantType", num(p, "plant_type", 0), "riceType", num(p, "rice_type", 0), "riceVariety", num(p, "rice_variety", 0),
                "varietyDetail", str(p, "variety_detail"), "plantArea", (int) Math.round(Double.parseDouble("0" + str(p, "plant_area"))));
    }

    private Object addPlant(Req r) {
        JsonObject p = r.param(), rec = obj("plant_id", id(), "user_id", uid(user(r)), "create_time", now());
        String[] dict = {"plant_type", "plant_pattern", "rice_type", "rice_type", "rice_variety", "rice_varieties"};
        for (int i = 0; i < dict.length; i += 2) need(dictLabel(dict[i + 1], str(p, dict[i])) != null, "请选择种植模式、水稻类型和品种");
        need(!str(p, "variety_detail").isEmpty() && str(p, "plant_area").matches("\\d+(\\.\\d+)?"), "请填写品种名称和种植面积（数字）");
        for (String k : new String[]{"plant_type", "rice_type", "rice_variety", "variety_detail", "plant_area"}) rec.add(k, p.get(k));
        plants.add(rec);
        return done(r, "种植信息已保存");
    }

    private String dictLabel(String type, String value) {
        for (JsonElement d : data.getAsJsonArray("dictionaries"))
            if (type.equals(str(d.getAsJsonObject(), "value")))
                for (JsonElement i : d.getAsJsonObject().getAsJsonArray("items"))
                    if (value.equals(str(i.getAsJsonObject(), "value"))) return str(i.getAsJsonObject(), "label");
        return null;
    }

    // ---- content

    private JsonArray menus(JsonArray keys) {
        JsonArray out = new JsonArray();
        keys.forEach(k -> out.add(data.getAsJsonObject("menus").get(k.getAsString())));
        return out;
    }

    private Object home(Req r) {
        JsonObject h = data.getAsJsonObject("home").deepCopy();
        h.add("recommend", menus(h.getAsJsonArray("recommend")));
        JsonArray info = new JsonArray();
        articles().stream().limit(3).forEach(a -> info.add(summary(a)));
        h.add("information", info);
        return h;
    }

    private JsonArray services() {
        JsonArray out = data.getAsJsonArray("services").deepCopy();
        out.forEach(g -> g.getAsJsonObject().add("child", menus(g.getAsJsonObject().getAsJsonArray("child"))));
        return out;
    }

    List<JsonObject> articles() {
        List<JsonObject> list = new ArrayList<>();
        data.getAsJsonArray("articles").forEach(e -> list.add(e.getAsJsonObject()));
        return sorted(list, "id");
    }

    JsonObject articleById(String id) {
        return articles().stream().filter(a -> str(a, "id").equals(id)).findFirst().orElse(null);
    }

    private JsonObject summary(JsonObject a) {
        JsonObject s = a.deepCopy();
        s.remove("content");
        s.addProperty("shareUrl", host + "/static/page/article.html?pageType=1&id=" + str(a, "id"));
        return s;
    }

    private Object search(Req r) {
        String text = str(r.param(), "search");
        JsonArray menus = new JsonArray(), content = new JsonArray();
        if (!text.isEmpty()) {
            data.getAsJsonObject("menus").entrySet().forEach(e -> {
                if (matches(text, e.getValue().getAsJsonObject(), "menuName")) menus.add(e.getValue());
            });
            articles().stream().filter(a -> matches(text, a, "title", "content")).forEach(a -> content.add(summary(a)));
        }
        return obj("menuList", menus, "contentList", content);
    }

    private Object article(Req r) {
        JsonArray out = new JsonArray();
        String id = str(r.param(), "informationId");
        JsonObject a = articleById(id);
        if (a != null) {
            JsonObject v = summary(a);
            v.addProperty("content", str(a, "content"));
            v.addProperty("is_collect", collect(uid(optUser(r)), 0, id) != null ? 1 : 0);
            out.add(v);
        }
        return out;
    }

    private Object articlePage(Req r) {
        JsonObject q = r.param();
        int cat = num(q, "categoryId", 0);
        List<JsonObject> list = where(articles(), a -> (cat == 0 || num(a, "category_id", 0) == cat) && matches(str(q, "title"), a, "title"));
        JsonArray icons = new JsonArray();
        list.stream().limit(3).forEach(a -> icons.add(str(a, "ico")));
        return obj("icoList", icons, "information", page(list.stream().map(this::summary).collect(Collectors.toList()), q));
    }

    /** [latest version] when it is newer than the caller's version_code (a.b.c = a*10000+b*100+c), else []. */
    private Object checkVersion(Req r) {
        JsonObject p = r.param(), v = data.getAsJsonObject("version");
        String[] n = str(v, "version_number").split("\\.");
        int code = Integer.parseInt(n[0]) * 10000 + Integer.parseInt(n[1]) * 100 + Integer.parseInt(n[2]);
        String pkg = str(p, "app_package_name");
        JsonArray out = new JsonArray();
        if (code > num(p, "version_code", 0) && (pkg.isEmpty() || pkg.equals(str(v, "app_package_name")))) out.add(v);
        return out;
    }

    // ---- reports, collections

    private Object addInform(Req r) {
        JsonObject u = user(r), p = r.param(), type = null;
        int target = num(p, "be_inform_user_id", 0);
        need(users.containsKey(target) && target != uid(u), "被举报的用户不存在");
        String big = str(p, "big_type_id"), small = str(p, "small_type_id");
        for (JsonElement t : data.getAsJsonArray("reportTypes")) if (big.equals(str(t.getAsJsonObject(), "type_id"))) type = t.getAsJsonObject();
        need(type != null, "请选择举报类型");
        need(small.isEmpty() || type.getAsJsonArray("children").asList().stream().anyMatch(c -> small.equals(str(c.getAsJsonObject(), "type_id"))),
                "举报类型不正确");
        informs.add(obj("inform_id", id(), "user_id", uid(u), "be_inform_user_id", target, "big_type_id", big,
                "small_type_id", small, "content", str(p, "content"), "create_time", now()));
        return done(r, "举报已提交，我们会尽快核实处理");
    }

    private JsonObject collect(int user, int type, String contentId) {
        return first(where(mine(collects, user), c -> num(c, "type", -1) == type && contentId.equals(str(c, "content_id"))));
    }

    /** Toggles. Anonymous callers (the article page has no login gate) share the guest bucket, user 0. */
    private Object addCollect(Req r) {
        int user = uid(optUser(r)), type = num(obj("type", r.field("type")), "type", -1);
        String id = r.field("contentId"), title = r.field("title");
        need(type == 0 || type == 1, "收藏类型不正确");
        need(type == 0 ? articleById(id) != null : !id.isEmpty() && !r.field("content").isEmpty(), "收藏的内容不存在");
        JsonObject old = collect(user, type, id);
        r.message = old != null ? "已取消收藏" : "收藏成功";
        if (old != null) collects.remove(old);
        else collects.add(obj("collection_id", id(), "user_id", user, "type", type, "content_id", id, "collection_title",
                title.isEmpty() && type == 0 ? str(articleById(id), "title") : title, "collection_content", r.field("content"), "create_time", now()));
        return obj("collected", old == null);
    }

    // ---- messages, feedback

    private List<JsonObject> noticesOf(int user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : where(notices, n -> !n.has("user_id") || num(n, "user_id", 0) == user)) {
            JsonObject v = n.deepCopy();
            v.addProperty("is_read", readNotices.contains(user + ":" + str(n, "notification_id")) ? 1 : 0);
            out.add(v);
        }
        return sorted(out, "notification_id");
    }

    /** Thread rows: list_type 1 = notifications, 2 = feedback replies ("system message"), 3 = one per chat partner. */
    private Object notifyList(Req r) {
        JsonObject u = optUser(r);
        int me = uid(u);
        JsonArray out = new JsonArray();
        List<JsonObject> ns = noticesOf(me);
        if (!ns.isEmpty()) out.add(obj("list_type", 1, "notification_title", str(ns.get(0), "notification_title"),
                "notification_content", str(ns.get(0), "notification_content"), "create_time", str(ns.get(0), "create_time"),
                "unread", u == null ? 0 : count(ns, "is_read", 0)));
        if (u == null) return out;
        List<JsonObject> fb = sorted(mine(feedbacks, me), "feedback_id");
        if (!fb.isEmpty()) out.add(obj("list_type", 2, "content", str(fb.get(0), "reply_content"), "time", str(fb.get(0), "modify_time"),
                "unread", count(fb, "is_read", 0)));
        Map<Integer, JsonObject> last = new LinkedHashMap<>();
        for (JsonObject c : chats) {
            int s = num(c, "send_user_id", 0), t = num(c, "receive_user_id", 0);
            if (s == me || t == me) last.put(s == me ? t : s, c);
        }
        List<JsonObject> threads = new ArrayList<>();
        last.forEach((other, c) -> {
            JsonObject o = users.get(other);
            threads.add(obj("list_type", 3, "user_id", other, "group_id", str(c, "group_id"), "name", o == null ? "已注销用户" : str(o, "trueName"),
                    "photo", str(o, "photo"), "chat_content", str(c, "chat_content").isEmpty() ? "[图片]" : str(c, "chat_content"),
                    "create_time", str(c, "create_time"), "chat_id", str(c, "chat_id"), "unread", where(chats, x ->
                            num(x, "send_user_id", 0) == other && num(x, "receive_user_id", 0) == me && num(x, "is_read", 0) == 0).size()));
        });
        sorted(threads, "chat_id").forEach(out::add);
        return out;
    }

    private Object noticeRead(Req r) {
        int me = uid(user(r));
        String id = str(r.param(), "notification_id");
        need(noticesOf(me).stream().anyMatch(n -> str(n, "notification_id").equals(id)), "通知不存在");
        readNotices.add(me + ":" + id);
        return null;
    }

    /** Stored with an automatic reply, so the reply screen has something to show. Anonymous feedback is kept as user 0. */
    private Object addFeedback(Req r) {
        JsonObject p = r.param();
        int type = num(p, "feedback_type", 0);
        String text = str(p, "feedback_content"), t = now();
        need(type >= 0 && type <= 2, "反馈类型不正确");
        need(text.codePointCount(0, text.length()) >= 10, "反馈内容不能少于10个字");
        feedbacks.add(obj("feedback_id", id(), "user_id", uid(optUser(r)), "feedback_type", type, "feedback_content", text, "content", text,
                "feedback_img", str(p, "feedback_img"), "create_time", t, "modify_time", t, "reply_img", "", "is_read", 0,
                "reply_content", "感谢您的反馈！我们已收到您的意见“" + (text.length() > 20 ? text.substring(0, 20) + "…" : text)
                        + "”，工作人员会在3个工作日内处理。"));
        return done(r, "反馈已提交");
    }

    private Object feedback(Req r, boolean markRead) {
        int me = uid(user(r)), id = num(r.param(), "id", 0);
        JsonObject f = first(where(mine(feedbacks, me), x -> num(x, "feedback_id", 0) == id));
        need(f != null, "反馈记录不存在");
        if (markRead) f.addProperty("is_read", 1);
        return markRead ? null : f;
    }

    // ---- experts and chat

    /** Experts whose account exists; served_people_num grows with each distinct user who wrote to them. */
    private List<JsonObject> experts() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("experts")) {
            JsonObject x = e.getAsJsonObject().deepCopy();
            int id = num(x, "user_id", 0);
            long served = chats.stream().filter(c -> num(c, "receive_user_id", 0) == id).map(c -> str(c, "send_user_id")).distinct().count();
            x.addProperty("served_people_num", num(x, "served_people_num", 0) + served);
            x.remove("auto_reply");
            if (users.containsKey(id)) out.add(x);
        }
        return out;
    }

    /** An expert's record; for a user who is no expert (an expert's chat asks for its partner too), their public fields under the same keys. */
    private Object getExpert(Req r) {
        int id = num(r.param(), "expertId", 0);
        JsonObject e = first(where(experts(), x -> num(x, "user_id", 0) == id || num(x, "expert_id", 0) == id)), u = users.get(id);
        if (e != null) return e;
        need(u != null, "专家不存在");
        return obj("user_id", id, "true_name", str(u, "trueName"), "expert_img", str(u, "photo"), "company", str(u, "company"));
    }

    private int partner(Req r, JsonObject me) {
        int other = num(r.param(), "receiveUserId", 0);
        need(users.containsKey(other) && other != uid(me), "对方用户不存在");
        return other;
    }

    /** The whole conversation between the caller and receiveUserId, oldest first (the chat view scrolls to the end). */
    private Object chatThread(Req r) {
        JsonObject me = user(r);
        int a = uid(me), b = partner(r, me);
        JsonArray out = new JsonArray();
        for (JsonObject c : chats) {
            int s = num(c, "send_user_id", 0), t = num(c, "receive_user_id", 0);
            if (s == a && t == b || s == b && t == a) {
                JsonObject v = c.deepCopy();
                v.addProperty("photo", str(users.get(s), "photo"));
                out.add(v);
            }
        }
        return out;
    }

    /** group_id: a number (the app reads it as int), the id of the pair's first message. */
    private void addChat(int from, int to, String text, String img) {
        JsonObject earlier = first(where(chats, c -> Set.of(from, to).equals(Set.of(num(c, "send_user_id", 0), num(c, "receive_user_id", 0)))));
        int id = id();
        chats.add(obj("chat_id", id, "group_id", earlier == null ? id : num(earlier, "group_id", 0), "send_user_id", from,
                "receive_user_id", to, "chat_content", text, "chat_img", img, "create_time", now(), "is_read", 0));
    }

    /** Stores the message; an expert who has not answered yet sends their automatic greeting (data.json auto_reply). */
    private Object chatSend(Req r) {
        JsonObject me = user(r), p = r.param();
        int to = partner(r, me);
        String text = str(p, "chatContent"), img = str(p, "chatImg");
        need(!text.isEmpty() || !img.isEmpty(), "消息内容不能为空");
        boolean answered = chats.stream().anyMatch(c -> num(c, "send_user_id", 0) == to && num(c, "receive_user_id", 0) == uid(me));
        addChat(uid(me), to, text, img);
        for (JsonElement e : data.getAsJsonArray("experts"))
            if (!answered && num(e.getAsJsonObject(), "user_id", 0) == to && !str(e.getAsJsonObject(), "auto_reply").isEmpty())
                addChat(to, uid(me), str(e.getAsJsonObject(), "auto_reply"), "");
        return done(r, "发送成功");
    }

    private Object chatRead(Req r) {
        JsonObject me = user(r);
        int other = partner(r, me);
        for (JsonObject c : chats)
            if (num(c, "send_user_id", 0) == other && num(c, "receive_user_id", 0) == uid(me)) c.addProperty("is_read", 1);
        return null;
    }

    // ---- uploads, analyses, records

    private String store(Req r, String part) {
        Part p = r.files.get(part);
        need(p != null && p.bytes().length > 0, "请选择要上传的文件");
        String name = p.filename().replaceAll("[^A-Za-z0-9._-]", ""), id = Integer.toString(id());
        uploads.put(id, new Part(name.isEmpty() || name.startsWith(".") ? "file" + name : name, p.type(), p.bytes()));
        return host + "/files/" + id + "/" + uploads.get(id).filename();
    }

    /** Analyses the uploaded picture at once; the result is kept for polling under the returned picId (a string). */
    private Object newJob(Req r, String kind) {
        String url = str(r.param(), "picUrl"), prefix = host + "/files/";
        need(!url.isEmpty(), "请先上传图片");
        Part up = url.startsWith(prefix) ? uploads.get(url.substring(prefix.length()).split("/")[0]) : null;
        need(up != null, "图片不存在");
        Analysis a = Analysis.of(up.bytes());
        need(a != null, "无法识别的图片格式");
        JsonObject result = switch (kind) {
            case "insect" -> a.pests(data.getAsJsonArray("pests"));
            case "seed_count" -> a.seeds();
            case "plant_blade" -> a.angle();
            case "rice_len" -> a.grains(data.getAsJsonObject("analysis").get("grain_mm_per_pixel").getAsDouble());
            default -> throw new Fail("1", "不支持的识别类型：" + kind);
        };
        String picId = Integer.toString(id());
        jobs.put(picId, obj("pic_id", picId, "state", 1, "state_desc", "识别完成", "create_time", now(), "result", result, "kind", kind));
        return picId;
    }

    private JsonObject job(Req r, boolean insect) {
        JsonObject j = jobs.get(str(r.param(), "picId"));
        need(j != null && insect == str(j, "kind").equals("insect"), "识别任务不存在");
        JsonObject v = j.deepCopy();
        v.remove("kind");
        return v;
    }

    private Object addRecord(Req r, List<JsonObject> list, String... keys) {
        JsonObject p = r.param(), rec = obj("seed_id", id(), "user_id", uid(user(r)), "create_time", now());
        for (String k : keys) {
            need(!str(p, k).isEmpty(), "参数 " + k + " 不能为空");
            rec.add(k, k.endsWith("_num") ? new JsonPrimitive(num(p, k, 0)) : p.get(k));
        }
        list.add(rec);
        return done(r, "保存成功");
    }

    private Object recordPage(Req r, List<JsonObject> list, String nameKey) {
        int me = uid(user(r));
        String criteria = str(r.param(), "criteria");
        return page(sorted(where(mine(list, me), o -> matches(criteria, o, nameKey)), "seed_id"), r.param());
    }
}
