/*
 * Part of the stand-in server (see HljServer): sign-in, registration, passwords, the update check,
 * the user's addresses, the area picker's regions and the goods categories.
 */
package hljserver;

import static hljserver.Store.s;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AccountApi {

    static void register() {
        Store db = HljServer.store;
        addresses(db);
        HljServer.put("login", req -> {
            JsonObject u = db.find("users", "mobile", req.p("mobile"));
            if (u == null || !s(u, "passWord").equals(req.p("passWord"))) return Req.fail("账号或密码错误");
            HljServer.signIn(req, s(u, "id"));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("type", s(u, "type"));
            info.put("name", s(u, "name"));
            info.put("touxiang", HljServer.url(s(u, "touxiang")));
            info.put("vipgrade", s(u, "vipgrade"));
            info.put("rainbowId", Long.parseLong(s(u, "rainbowId")));
            return Req.ok(info);
        });
        HljServer.put("c_register_yzm", req -> {
            if (db.find("users", "mobile", req.p("iphone")) != null) return Req.fail("该手机号已注册");
            db.newCode(req.p("iphone"));
            return Req.ok(null);
        });
        HljServer.put("c_register_request", req -> {
            String refused = checkNew(db, req);
            if (refused != null) return Req.fail(refused);
            JsonObject store = db.find("stores", "invitationCode", req.p("invitationCode"));
            if (store == null) return Req.fail("邀请码不存在");
            JsonObject u = newUser(db, req, "1", req.p("mobile"));
            u.addProperty("vipgrade", "0");
            JsonObject follow = new JsonObject();
            follow.addProperty("userId", s(u, "id"));
            follow.addProperty("storeId", s(store, "id"));
            db.add("follows", follow);
            return Req.ok(null);
        });
        HljServer.put("c_register_request_shop", req -> {
            String refused = checkNew(db, req);
            if (refused != null) return Req.fail(refused);
            JsonObject u = newUser(db, req, "2", req.p("storeName"));
            JsonObject store = new JsonObject();
            store.addProperty("userId", s(u, "id"));
            store.addProperty("kind", "shop");
            store.addProperty("storeName", req.p("storeName"));
            store.addProperty("mobile", req.p("mobile"));
            store.addProperty("address", req.p("address"));
            store.addProperty("areaId", req.p("areaId"));
            store.addProperty("invitationCode", "SF" + req.p("mobile").substring(Math.max(0, req.p("mobile").length() - 4)));
            db.add("stores", store);
            u.addProperty("storeId", s(store, "id"));
            return Req.ok(null);
        });
        HljServer.put("c_forgetpass_yzm", req -> {
            if (db.find("users", "mobile", req.p("mobile")) == null) return Req.fail("该手机号未注册");
            db.newCode(req.p("mobile"));
            return Req.ok(null);
        });
        HljServer.put("c_forgetpass", req -> {
            JsonObject u = db.find("users", "mobile", req.p("mobile"));
            if (u == null) return Req.fail("该手机号未注册");
            if (!db.checkCode(req.p("mobile"), req.p("verCode"))) return Req.fail("验证码错误");
            u.addProperty("passWord", req.p("newPassword"));
            return Req.ok(null);
        });
        HljServer.put("c_mine_modifypass", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            if (!s(u, "passWord").equals(req.p("userOldPassword"))) return Req.fail("原密码错误");
            u.addProperty("passWord", req.p("userNewPassword"));
            return Req.ok(null);
        });
        HljServer.put("checkVersionUp", req -> {
            JsonObject v = db.rows("version").get(0);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("isDown", Store.i(v, "code") > (req.p("version").isEmpty() ? 0 : Integer.parseInt(req.p("version"))));
            info.put("msg", s(v, "msg"));
            info.put("url", HljServer.url(s(v, "url")));
            return Req.ok(info);
        });
    }

    private static void addresses(Store db) {
        HljServer.put("c_address_list", req -> {
            if (req.user() == null) return Req.fail("请先登录");
            List<Object> list = new ArrayList<>();
            for (JsonObject a : db.where("addresses", "userId", s(req.user(), "id"))) list.add(address(db, a));
            return Req.ok(list);
        });
        HljServer.put("c_address_add", req -> {
            if (req.user() == null) return Req.fail("请先登录");
            JsonObject a = new JsonObject();
            a.addProperty("userId", s(req.user(), "id"));
            a.addProperty("isdefault", db.where("addresses", "userId", s(req.user(), "id")).isEmpty() ? "1" : "0");
            return fillAddress(db, req, a) ? Req.ok(address(db, db.add("addresses", a))) : Req.fail("所在区域不存在");
        });
        HljServer.put("c_address_edit", req -> {
            JsonObject a = ownAddress(db, req);
            if (a == null) return Req.fail("地址不存在");
            return fillAddress(db, req, a) ? Req.ok(address(db, a)) : Req.fail("所在区域不存在");
        });
        HljServer.put("c_address_delete", req -> {
            JsonObject a = ownAddress(db, req);
            if (a == null) return Req.fail("地址不存在");
            db.remove("addresses", a);
            return Req.ok(null);
        });
        HljServer.put("c_address_setdefault", req -> {
            JsonObject a = ownAddress(db, req);
            if (a == null) return Req.fail("地址不存在");
            for (JsonObject o : db.where("addresses", "userId", s(a, "userId"))) o.addProperty("isdefault", o == a ? "1" : "0");
            return Req.ok(null);
        });
        HljServer.put("c_address_getdefault", req -> {
            if (req.user() == null) return Req.fail("请先登录");
            List<JsonObject> own = db.where("addresses", "userId", s(req.user(), "id"));
            JsonObject a = own.isEmpty() ? null : own.get(0);
            for (JsonObject o : own) if ("1".equals(s(o, "isdefault"))) a = o;
            List<Object> list = new ArrayList<>();
            if (a != null) list.add(address(db, a));
            return Req.ok(list);
        });
        HljServer.put("c_address_select", req -> {
            List<Object> list = new ArrayList<>();
            for (JsonObject r : db.where("areas", "parentCode", req.p("parentCode").isEmpty() ? "0" : req.p("parentCode"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("region_code", s(r, "code"));
                m.put("region_name", s(r, "name"));
                list.add(m);
            }
            return Req.ok(list);
        });
        HljServer.put("getCategroy", req -> {
            List<Object> list = new ArrayList<>();
            for (JsonObject c : db.where("categories", "parentId", req.p("parentId"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("categoryId", s(c, "id"));
                m.put("categoryName", s(c, "name"));
                m.put("num", db.where("categories", "parentId", s(c, "id")).size());
                list.add(m);
            }
            return Req.ok(list);
        });
    }

    private static JsonObject ownAddress(Store db, Req req) {
        JsonObject a = db.byId("addresses", req.p("addressId"));
        return a != null && req.user() != null && s(a, "userId").equals(s(req.user(), "id")) ? a : null;
    }

    /** Name, phone, detail and the area chain (comma-joined codes, each put at its level: province, city, region, street). */
    private static boolean fillAddress(Store db, Req req, JsonObject a) {
        String[] codes = req.p("areaCode").split(",");
        for (String level : LEVELS) a.addProperty(level, "");
        for (String code : codes) {
            int depth = -1;
            for (JsonObject r = db.find("areas", "code", code); r != null; r = db.find("areas", "code", s(r, "parentCode"))) depth++;
            if (depth < 0 || depth >= LEVELS.length) return false;
            a.addProperty(LEVELS[depth], code);
        }
        a.addProperty("name", req.p("name"));
        a.addProperty("mobile", req.p("mobile"));
        a.addProperty("home_address", req.p("detailedInfo"));
        return true;
    }

    private static final String[] LEVELS = {"provincial", "city", "region", "street"};

    private static Map<String, Object> address(Store db, JsonObject a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uuid", s(a, "id"));
        m.put("name", s(a, "name"));
        m.put("mobile", s(a, "mobile"));
        for (String level : LEVELS) {
            JsonObject area = db.find("areas", "code", s(a, level));
            m.put(level, s(a, level));
            m.put(level + "Name", area == null ? "" : s(area, "name"));
        }
        m.put("home_address", s(a, "home_address"));
        m.put("isdefault", s(a, "isdefault"));
        return m;
    }

    /** A new account needs a free phone number and the text code sent to it. */
    private static String checkNew(Store db, Req req) {
        if (db.find("users", "mobile", req.p("mobile")) != null) return "该手机号已注册";
        if (!db.checkCode(req.p("mobile"), req.p("verCode"))) return "验证码错误";
        return null;
    }

    private static JsonObject newUser(Store db, Req req, String type, String name) {
        JsonObject u = new JsonObject();
        u.addProperty("mobile", req.p("mobile"));
        u.addProperty("passWord", req.p("passWord"));
        u.addProperty("type", type);
        u.addProperty("name", name);
        u.addProperty("touxiang", "");
        u.addProperty("vipgrade", "0");
        u.addProperty("rainbowId", String.valueOf(20000 + db.rows("users").size()));
        u.addProperty("money", "0.00");
        return db.add("users", u);
    }
}
