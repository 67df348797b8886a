/*
 * Part of the stand-in server (see HljServer): the endpoints of the brand (supplier) screens.
 */
package hljserver;

import static hljserver.Store.d;
import static hljserver.Store.i;
import static hljserver.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class BrandApi {

    static final int PAGE = 10;

    static void register() {
        Store db = HljServer.store;
        HljServer.put("s_get_homedata", req -> {
            JsonObject store = brand(db, req);
            if (store == null) return Req.fail("请先登录");
            Map<String, Object> orderNum = new LinkedHashMap<>();
            int all = 0, done = 0;
            for (JsonObject o : brandOrders(db, s(store, "id"))) {
                all++;
                if (shipped(o)) done++;
            }
            orderNum.put("allOrderNum", all);
            orderNum.put("CompleNum", done);
            orderNum.put("notCompleNum", all - done);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("inviteCount", pending(db, s(store, "id")).size());
            info.put("orderNum", orderNum);
            info.put("storeList", shopItems(Store.page(onShelf(db, store, ""), req.p("pages"), PAGE)));
            return Req.ok(info);
        });
        HljServer.put("s_shop_search", req -> {
            JsonObject store = brand(db, req);
            if (store == null) return Req.fail("请先登录");
            return Req.ok(shopItems(onShelf(db, store, req.p("searchText").trim())));
        });
        HljServer.put("s_spgl_getList", req -> {
            JsonObject store = brand(db, req);
            if (store == null) return Req.fail("请先登录");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject g : own(db, store)) {
                if (req.p("categoryId").isEmpty() || under(db, s(g, "categoryId"), req.p("categoryId"))) list.add(g);
            }
            return Req.ok(stockItems(list));
        });
        HljServer.put("s_spgl_search", req -> {
            JsonObject store = brand(db, req);
            if (store == null) return Req.fail("请先登录");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject g : own(db, store)) if (matches(g, req.p("searchText").trim())) list.add(g);
            return Req.ok(stockItems(list));
        });
        HljServer.put("s_spgl_sxjia", req -> {
            JsonObject store = brand(db, req);
            if (store == null) return Req.fail("请先登录");
            JsonObject g = db.byId("goods", req.p("productId"));
            if (g == null || !s(g, "storeId").equals(s(store, "id"))) return Req.fail("商品不存在");
            if (!req.p("isShangJia").equals("1") && !req.p("isShangJia").equals("0")) return Req.fail("参数错误");
            if (req.p("isShangJia").equals(s(g, "status"))) return Req.fail(req.p("isShangJia").equals("1") ? "商品已上架" : "商品已下架");
            g.addProperty("status", req.p("isShangJia"));
            return Req.ok(null);
        });
        HljServer.put("s_spgl_bj_getInfo", req -> {
            JsonObject store = brand(db, req);
            if (store == null) return Req.fail("请先登录");
            JsonObject g = db.byId("goods", req.p("productId"));
            if (g == null || !s(g, "storeId").equals(s(store, "id"))) return Req.fail("商品不存在");
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("productName", s(g, "name"));
            info.put("unit", s(g, "unit"));
            info.put("agent_price", s(g, "agentPrice"));
            info.put("bookings", s(g, "bookings"));
            info.put("base_price", s(g, "unitPrice"));
            JsonObject c = db.byId("categories", s(g, "categoryId"));
            info.put("categoryName", c == null ? "" : s(c, "name"));
            info.put("mainCategory", s(g, "categoryId"));
            info.put("quanTity", s(g, "stock"));
            info.put("productsArea", s(g, "place"));
            info.put("note", s(g, "note"));
            info.put("guige", s(g, "guige"));
            // The edit screen shows these as they come and uploads only the ones that are not on the server.
            String base = "http://127.0.0.1:" + HljServer.PORT + "/HLJ/";
            JsonArray pics = g.has("pics") ? g.getAsJsonArray("pics") : new JsonArray();
            JsonArray details = g.has("detailPics") ? g.getAsJsonArray("detailPics") : new JsonArray();
            for (int n = 0; n < 3; n++) {
                info.put(n == 0 ? "popPicture" : "popPicture" + n, n < pics.size() ? base + pics.get(n).getAsString() : "");
                info.put("popPicture" + (n + 3), n < details.size() ? base + details.get(n).getAsString() : "");
            }
            return Req.ok(info);
        });
        HljServer.put("s_spgl_bj_submit", req -> {
            JsonObject store = brand(db, req);
            if (store == null) return Req.fail("请先登录");
            JsonObject json = new JsonParser().parse(req.p("json")).getAsJsonObject();
            JsonObject g = db.byId("goods", s(json, "productId"));
            if (g == null || !s(g, "storeId").equals(s(store, "id"))) return Req.fail("商品不存在");
            String refused = fill(db, req, json, g);
            return refused == null ? Req.ok(null) : Req.fail(refused);
        });
        HljServer.put("s_spgl_add", req -> {
            JsonObject store = brand(db, req);
            if (store == null) return Req.fail("请先登录");
            JsonObject json = new JsonParser().parse(req.p("json")).getAsJsonObject();
            JsonObject g = new JsonObject();
            g.addProperty("storeId", s(store, "id"));
            g.addProperty("stock", "0");
            g.add("specs", new JsonArray());
            String refused = fill(db, req, json, g);
            if (refused != null) return Req.fail(refused);
            g.addProperty("status", "1");
            g.addProperty("createTime", now());
            db.add("goods", g);
            return Req.ok(null);
        });
        HljServer.put("s_wdyq_list", req -> {
            JsonObject store = brand(db, req);
            if (store == null) return Req.fail("请先登录");
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject inv : Store.page(pending(db, s(store, "id")), req.p("pages"), PAGE)) {
                JsonObject shop = db.byId("stores", s(inv, "shopStoreId"));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("ids", s(inv, "id"));
                m.put("logo", s(shop, "logo"));
                m.put("store_name", s(shop, "storeName"));
                m.put("customer_address", s(shop, "address"));
                m.put("company_info", s(shop, "companyInfo"));
                m.put("invitation_code", s(shop, "invitationCode"));
                list.add(m);
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("storepaymoney", d(db.rows("settings").get(0), "storepaymoney"));
            info.put("messagelist", list);
            return Req.ok(info);
        });
        HljServer.put("s_wdyq_jujue", req -> {
            JsonObject store = brand(db, req);
            if (store == null) return Req.fail("请先登录");
            JsonObject inv = invitation(db, store, req.p("ids"));
            if (inv == null) return Req.fail("邀请不存在或已处理");
            inv.addProperty("status", "2");
            return Req.ok(null);
        });
        HljServer.put("s_wdyq_tongyi", req -> {
            JsonObject store = brand(db, req);
            if (store == null) return Req.fail("请先登录");
            JsonObject inv = invitation(db, store, req.p("ids"));
            if (inv == null) return Req.fail("邀请不存在或已处理");
            JsonObject shop = db.byId("stores", s(inv, "shopStoreId"));
            if (!s(shop, "invitationCode").equals(req.p("invitation_code"))) return Req.fail("邀请码不符");
            double fee = d(db.rows("settings").get(0), "storepaymoney");
            if (req.p("money").isEmpty() || Math.abs(Double.parseDouble(req.p("money")) - fee) > 0.001) return Req.fail("支付金额不符");
            // The payment service can't be had: the order is made and kept, and stays unpaid.
            String payNo = "YQ" + s(inv, "id") + System.currentTimeMillis();
            inv.addProperty("payNo", payNo);
            Map<String, Object> info = new LinkedHashMap<>();
            if (req.p("payWay").equals("0")) {
                info.put("sign", "out_trade_no=" + payNo + "&total_amount=" + String.format("%.2f", fee) + "&subject=同意邀请");
            } else if (req.p("payWay").equals("1")) {
                Map<String, Object> sign = new LinkedHashMap<>();
                sign.put("appid", "");
                sign.put("mch_id", "");
                sign.put("prepay_id", payNo);
                sign.put("nonce_str", Long.toHexString(payNo.hashCode()));
                sign.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                sign.put("packageValue", "Sign=WXPay");
                sign.put("sign", Integer.toHexString((payNo + fee).hashCode()));
                sign.put("newSign", Integer.toHexString((payNo + fee).hashCode()));
                info.put("sign", sign);
            } else {
                return Req.fail("请选择支付方式");
            }
            return Req.ok(info);
        });
    }

    /** The signed-in brand's store, or null when no brand is signed in. */
    static JsonObject brand(Store db, Req req) {
        JsonObject u = req.user();
        return u == null || !"3".equals(s(u, "type")) ? null : db.byId("stores", s(u, "storeId"));
    }

    /** The store's goods, newest first. */
    static List<JsonObject> own(Store db, JsonObject store) {
        List<JsonObject> list = db.where("goods", "storeId", s(store, "id"));
        list.sort(Comparator.comparing((JsonObject g) -> s(g, "createTime")).reversed());
        return list;
    }

    /** The store's goods on shelf that match the text ("" matches all). */
    static List<JsonObject> onShelf(Store db, JsonObject store, String text) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : own(db, store)) if ("1".equals(s(g, "status")) && matches(g, text)) list.add(g);
        return list;
    }

    static boolean matches(JsonObject g, String text) {
        return s(g, "name").contains(text) || s(g, "productNo").contains(text) || s(g, "barCode").equals(text);
    }

    /** Whether category id is the category top or lies below it. */
    static boolean under(Store db, String id, String top) {
        for (int n = 0; n < 10 && !id.isEmpty() && !id.equals("0"); n++) {
            if (id.equals(top)) return true;
            JsonObject c = db.byId("categories", id);
            id = c == null ? "" : s(c, "parentId");
        }
        return false;
    }

    static List<Map<String, Object>> shopItems(List<JsonObject> goods) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject g : goods) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("productId", s(g, "id"));
            m.put("storeId", s(g, "storeId"));
            m.put("productName", s(g, "name"));
            m.put("popPicture", s(g, "pic"));
            m.put("quanTity", i(g, "stock"));
            m.put("unit", s(g, "unit"));
            m.put("unitPrice", s(g, "unitPrice"));
            m.put("agent_price", d(g, "agentPrice"));
            m.put("bookings", i(g, "bookings"));
            m.put("note", s(g, "note"));
            list.add(m);
        }
        return list;
    }

    static List<Map<String, Object>> stockItems(List<JsonObject> goods) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject g : goods) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("productId", s(g, "id"));
            m.put("storeId", s(g, "storeId"));
            m.put("productName", s(g, "name"));
            m.put("popPicture", s(g, "pic"));
            m.put("base_price", s(g, "unitPrice"));
            m.put("quanTity", s(g, "stock"));
            m.put("db_status", s(g, "status"));
            list.add(m);
        }
        return list;
    }

    /**
     * Fills a product from the form the add and edit screens send, or says what is refused. Pictures are
     * named in fileNames/fileNames2 in their order: a server address keeps its picture, any other name
     * takes the next uploaded file of files/files2.
     */
    static String fill(Store db, Req req, JsonObject json, JsonObject g) {
        if (s(json, "productName").trim().isEmpty()) return "商品名称不能为空";
        double price = number(s(json, "base_price"));
        double agent = number(s(json, "agent_price"));
        int bookings = (int) number(s(json, "bookings"));
        int stock = (int) number(s(json, "productQuanTity"));
        if (price <= 0 || agent <= 0) return "商品价格有误";
        if (bookings <= 0 || number(s(json, "bookings")) != bookings) return "拼单量有误";
        if (stock < 0 || number(s(json, "productQuanTity")) != stock) return "商品库存有误";
        if (db.byId("categories", s(json, "productCategoryId")) == null) return "商品分类不存在";
        JsonArray pics = pictures(req, json, "fileNames", "files");
        JsonArray details = pictures(req, json, "fileNames2", "files2");
        if (pics == null || details == null) return "图片上传失败";
        if (pics.size() == 0) return "商品主图不能为空";
        if (details.size() == 0) return "商品详情不能为空";
        int moved = stock - i(g, "stock");
        g.addProperty("name", s(json, "productName").trim());
        g.addProperty("unitPrice", money(price));
        g.addProperty("agentPrice", money(agent));
        g.addProperty("bookings", String.valueOf(bookings));
        g.addProperty("stock", String.valueOf(stock));
        g.addProperty("categoryId", s(json, "productCategoryId"));
        g.addProperty("unit", s(json, "unit"));
        g.addProperty("place", s(json, "place"));
        g.addProperty("note", s(json, "note"));
        g.addProperty("guige", s(json, "guige"));
        g.add("pics", pics);
        g.add("detailPics", details);
        g.addProperty("pic", pics.get(0).getAsString());
        JsonArray specs = g.getAsJsonArray("specs");
        if (specs.size() == 0) {
            JsonObject spec = new JsonObject();
            spec.addProperty("id", s(g, "storeId") + System.nanoTime());
            spec.addProperty("model1Value", s(json, "unit"));
            spec.addProperty("model2Value", "");
            spec.addProperty("stock", "0");
            specs.add(spec);
        }
        JsonObject first = specs.get(0).getAsJsonObject();
        first.addProperty("price", money(price));
        first.addProperty("stock", String.valueOf(Math.max(0, i(first, "stock") + moved)));
        return null;
    }

    /** The picture paths a form names, or null when a named upload did not come. */
    static JsonArray pictures(Req req, JsonObject json, String names, String part) {
        JsonArray list = new JsonArray();
        List<byte[]> files = req.files.getOrDefault(part, new ArrayList<>());
        int next = 0;
        if (!json.has(names)) return list;
        for (JsonElement e : json.getAsJsonArray(names)) {
            String name = e.getAsString();
            if (name.contains("http://") && name.contains("/HLJ/")) {
                list.add(name.substring(name.indexOf("/HLJ/") + 5));
            } else if (next < files.size()) {
                list.add(HljServer.keepFile(files.get(next++)));
            } else {
                return null;
            }
        }
        return list;
    }

    /** The brand's pending invitations, newest first. */
    static List<JsonObject> pending(Store db, String storeId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject inv : db.where("invitations", "brandStoreId", storeId)) if ("0".equals(s(inv, "status"))) list.add(inv);
        list.sort(Comparator.comparing((JsonObject inv) -> s(inv, "createTime")).reversed());
        return list;
    }

    static JsonObject invitation(Store db, JsonObject store, String id) {
        JsonObject inv = db.byId("invitations", id);
        return inv == null || !s(inv, "brandStoreId").equals(s(store, "id")) || !"0".equals(s(inv, "status")) ? null : inv;
    }

    /** The purchase orders shops made of the brand's goods. */
    static List<JsonObject> brandOrders(Store db, String storeId) {
        return new ArrayList<>();
    }

    static boolean shipped(JsonObject order) {
        return false;
    }

    static double number(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
