/*
 * Part of the stand-in server (see HljServer): sign-in, registration, passwords and the update check.
 */
package hljserver;

import static hljserver.Store.s;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

class AccountApi {

    static void register() {
        Store db = HljServer.store;
        HljServer.put("login", req -> {
            JsonObject u = db.find("users", "mobile", req.p("mobile"));
            if (u == null || !s(u, "passWord").equals(req.p("passWord"))) return Req.fail("账号或密码错误");
            HljServer.signIn(req, s(u, "id"));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("type", s(u, "type"));
            info.put("name", s(u, "name"));
            info.put("touxiang", s(u, "touxiang"));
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
            info.put("url", s(v, "url"));
            return Req.ok(info);
        });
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
