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
import java.util.Arrays;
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
        HljServer.put("s_order_dwc", req -> {
            JsonObject store = brand(db, req);
            if (store == null) return Req.fail("请先登录");
            return Req.ok(orderPage(db, store, false, req.p("pages")));
        });
        HljServer.put("s_order_ywc", req -> {
            JsonObject store = brand(db, req);
            if (store == null) return Req.fail("请先登录");
            return Req.ok(orderPage(db, store, true, req.p("pages")));
        });
        HljServer.put("s_order_dwc_fh", req -> {
            JsonObject store = brand(db, req);
            if (store == null) return Req.fail("请先登录");
            for (JsonObject p : db.rows("purchases")) {
                for (JsonElement e : p.getAsJsonArray("parts")) {
                    JsonObject part = e.getAsJsonObject();
                    if (!s(part, "soid").equals(req.p("soid")) || !s(part, "store_id").equals(s(store, "id"))) continue;
                    if (!"1".equals(s(p, "type")) || !"1".equals(s(p, "pay_status")) || !"0".equals(s(part, "check_status"))) return Req.fail("订单不是待发货状态");
                    if ("1".equals(s(p, "goods_status"))) return Req.fail("买家已申请退款，不能发货");
                    part.addProperty("check_status", "1");
                    boolean all = true;
                    for (JsonElement o : p.getAsJsonArray("parts")) if ("0".equals(s(o.getAsJsonObject(), "check_status"))) all = false;
                    if (all) p.addProperty("pay_status", "2");
                    return Req.ok(null);
                }
            }
            return Req.fail("订单不存在");
        });
        HljServer.put("s_pdsp_list", req -> {
            JsonObject store = brand(db, req);
            if (store == null) return Req.fail("请先登录");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : db.where("collages", "store_id", s(store, "id"))) if (s(c, "status").equals(req.p("status"))) list.add(c);
            list.sort(Comparator.comparing((JsonObject c) -> s(c, "create_time")).reversed());
            List<Map<String, Object>> info = new ArrayList<>();
            for (JsonObject c : Store.page(list, req.p("pages"), PAGE)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("cpsid", s(c, "id"));
                m.put("product_id", s(c, "goods_id"));
                m.put("store_id", s(c, "store_id"));
                m.put("pname", s(c, "pname"));
                m.put("pop_picture", s(c, "pop_picture"));
                m.put("create_time", s(c, "create_time"));
                m.put("bookings", i(c, "bookings"));
                m.put("fnumber", i(c, "fnumber"));
                m.put("agent_price", d(c, "agent_price"));
                m.put("unit_price", d(c, "unit_price"));
                m.put("goods_status", s(c, "goods_status"));
                info.add(m);
            }
            return Req.ok(info);
        });
        HljServer.put("s_pdsp_detail", req -> {
            JsonObject store = brand(db, req);
            if (store == null) return Req.fail("请先登录");
            JsonObject c = collage(db, store, req.p("cpsid"));
            if (c == null) return Req.fail("拼单不存在");
            List<Map<String, Object>> info = new ArrayList<>();
            for (JsonElement e : c.getAsJsonArray("joins")) {
                JsonObject j = e.getAsJsonObject();
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("customer_name", s(j, "customer_name"));
                m.put("customer_address", s(j, "customer_address"));
                m.put("cpnumber", i(j, "cpnumber"));
                m.put("cpmoney", d(j, "cpmoney"));
                m.put("create_time", s(j, "create_time"));
                info.add(m);
            }
            return Req.ok(info);
        });
        HljServer.put("s_pdsp_fahuo", req -> {
            JsonObject store = brand(db, req);
            if (store == null) return Req.fail("请先登录");
            JsonObject c = collage(db, store, req.p("cpsid"));
            if (c == null) return Req.fail("拼单不存在");
            if (!"3".equals(s(c, "status"))) return Req.fail("拼单未完成，不能发货");
            if (!"0".equals(s(c, "goods_status"))) return Req.fail("您已发货，请勿重复操作");
            c.addProperty("goods_status", "1");
            for (JsonElement e : c.getAsJsonArray("joins")) {
                JsonObject p = db.byId("purchases", s(e.getAsJsonObject(), "cpid"));
                if (p == null || !"1".equals(s(p, "pay_status"))) continue;
                p.addProperty("pay_status", "2");
                for (JsonElement o : p.getAsJsonArray("parts")) o.getAsJsonObject().addProperty("check_status", "1");
            }
            return Req.ok(null);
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
            String base = HljServer.BASE;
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

    /**
     * The brand's parts of paid normal purchases (collage buys are shipped as groups), newest first; each
     * part carries its purchase under "purchase".
     */
    static List<JsonObject> brandOrders(Store db, String storeId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : db.rows("purchases")) {
            if (!"1".equals(s(p, "type")) || !Arrays.asList("1", "2", "3").contains(s(p, "pay_status"))) continue;
            for (JsonElement e : p.getAsJsonArray("parts")) {
                JsonObject part = e.getAsJsonObject();
                if (!s(part, "store_id").equals(storeId)) continue;
                JsonObject copy = part.deepCopy();
                copy.add("purchase", p);
                list.add(copy);
            }
        }
        list.sort(Comparator.comparing((JsonObject o) -> s(o.getAsJsonObject("purchase"), "create_time")).reversed());
        return list;
    }

    static boolean shipped(JsonObject part) {
        return !"0".equals(s(part, "check_status"));
    }

    /** A page of the brand's orders, shipped or waiting, as the order lists read them. */
    static List<Map<String, Object>> orderPage(Store db, JsonObject store, boolean shipped, String pages) {
        List<JsonObject> parts = new ArrayList<>();
        for (JsonObject part : brandOrders(db, s(store, "id"))) if (shipped(part) == shipped) parts.add(part);
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject part : Store.page(parts, pages, PAGE)) {
            JsonObject p = part.getAsJsonObject("purchase");
            double money = 0;
            int number = 0;
            List<Map<String, Object>> products = new ArrayList<>();
            for (JsonElement e : part.getAsJsonArray("products")) {
                JsonObject item = e.getAsJsonObject();
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("soid", s(part, "soid"));
                m.put("product_id", s(item, "product_id"));
                m.put("productName", s(item, "productName"));
                m.put("popPicture", s(item, "popPicture"));
                m.put("p_prise", d(item, "p_prise"));
                m.put("p_number", i(item, "p_number"));
                m.put("p_money", d(item, "p_money"));
                money += d(item, "p_money");
                number += i(item, "p_number");
                products.add(m);
            }
            Map<String, Object> orderInfo = new LinkedHashMap<>();
            orderInfo.put("soid", s(part, "soid"));
            orderInfo.put("ship_orderid", s(p, "id"));
            orderInfo.put("store_id", s(part, "store_id"));
            orderInfo.put("check_status", s(part, "check_status"));
            orderInfo.put("create_time", s(p, "create_time"));
            orderInfo.put("p_money", Math.round(money * 100) / 100.0);
            orderInfo.put("p_number", number);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("orderInfo", orderInfo);
            m.put("productlist", products);
            list.add(m);
        }
        return list;
    }

    /** The brand's group buy with that id, or null. */
    static JsonObject collage(Store db, JsonObject store, String cpsid) {
        JsonObject c = db.byId("collages", cpsid);
        return c == null || !s(c, "store_id").equals(s(store, "id")) ? null : c;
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
