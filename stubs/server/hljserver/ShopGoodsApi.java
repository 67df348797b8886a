/*
 * Part of the stand-in server (see HljServer): the endpoints of the shop goods, own shop, selling and people screens:
 * listing products (barcode lookup, pictures), goods management, my shop, statistics, outbound sales from stock,
 * members' levels and points, clerks, evaluations received, inviting brands and the shop's profile.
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
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ShopGoodsApi {

    /** Where pictures are served: what the app's base_image string holds. */

    static void register() {
        Store db = HljServer.store;
        shelves(db);
        management(db);
        outbound(db);
        members(db);
        clerks(db);
        evaluations(db);
        invites(db);
        profile(db);
    }

    /** Barcode lookup, listing a new product and editing one. */
    private static void shelves(Store db) {
        HljServer.put("tiaomachaxun", req -> {
            JsonObject store = shop(db, req);
            if (store == null) return Req.fail("请先登录");
            JsonObject own = null;
            for (JsonObject g : own(db, store)) if (s(g, "barCode").equals(req.p("barCode"))) own = g;
            if ("1".equals(req.p("type"))) {
                if (own == null) return Req.fail("本店没有该条码的商品");
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("bigQuanTity", i(own, "stock"));
                info.put("popPicture", HljServer.url(s(own, "pic")));
                info.put("productId", s(own, "id"));
                info.put("productName", s(own, "name"));
                info.put("productsArea", s(own, "place"));
                info.put("stock_warning", "");
                info.put("storeId", s(store, "id"));
                info.put("storeName", s(store, "storeName"));
                info.put("unit", s(own, "unit"));
                info.put("unitPrice", d(own, "unitPrice"));
                return Req.ok(info);
            }
            JsonObject g = own;
            if (g == null) {
                for (JsonObject o : db.rows("goods")) if (brand(db, o) && s(o, "barCode").equals(req.p("barCode"))) g = o;
            }
            if (g == null || req.p("barCode").isEmpty()) return Req.fail("没有该条码的商品");
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("isHasProduct", own != null);
            info.put("productInfo", product(db, g));
            return Req.ok(info);
        });
        HljServer.put("b_productshelves_edit_get", req -> {
            JsonObject store = shop(db, req);
            if (store == null) return Req.fail("请先登录");
            JsonObject g = db.byId("goods", req.p("productId"));
            boolean mine = g != null && s(g, "storeId").equals(s(store, "id"));
            if (g == null || ("0".equals(req.p("type")) ? !mine : !brand(db, g))) return Req.fail("商品不存在");
            return Req.ok(product(db, g));
        });
        HljServer.put("b_productshelves_submit", req -> {
            JsonObject store = shop(db, req);
            if (store == null) return Req.fail("请先登录");
            JsonObject json = new JsonParser().parse(req.p("json")).getAsJsonObject();
            String refused = listable(db, store, s(json, "barCode"), null);
            if (refused != null) return Req.fail(refused);
            JsonObject g = newGoods(db, store, json, "");
            fill(db, g, json, req);
            return Req.ok(null);
        });
        HljServer.put("b_productshelves_edit_submit", req -> {
            JsonObject store = shop(db, req);
            if (store == null) return Req.fail("请先登录");
            JsonObject json = new JsonParser().parse(req.p("json")).getAsJsonObject();
            JsonObject g = db.byId("goods", s(json, "productId"));
            if ("1".equals(s(json, "typeWay"))) {
                if (g == null || !brand(db, g)) return Req.fail("商品不存在");
                String refused = listable(db, store, s(json, "barCode"), null);
                if (refused != null) return Req.fail(refused);
                g = newGoods(db, store, json, s(g, "id"));
            } else {
                if (g == null || !s(g, "storeId").equals(s(store, "id"))) return Req.fail("商品不存在");
                String refused = listable(db, store, s(json, "barCode"), g);
                if (refused != null) return Req.fail(refused);
            }
            fill(db, g, json, req);
            return Req.ok(null);
        });
    }

    /** Goods management, my shop, its search and the statistics. */
    private static void management(Store db) {
        HljServer.put("b_purchase_dqkc", req -> {
            JsonObject store = shop(db, req);
            if (store == null) return Req.fail("请先登录");
            List<Object> list = new ArrayList<>();
            for (JsonObject g : newest(own(db, store))) list.add(stockRow(g, s(g, "stock")));
            return Req.ok(list);
        });
        HljServer.put("b_purchase_dqkc_other", req -> {
            JsonObject store = shop(db, req);
            if (store == null) return Req.fail("请先登录");
            List<Object> list = new ArrayList<>();
            for (JsonObject g : unlisted(db, store)) {
                if (inCategory(db, g, req.p("categoryId"))) list.add(stockRow(g, ""));
            }
            return Req.ok(list);
        });
        HljServer.put("b_purchase_dqkc_change", req -> {
            JsonObject store = shop(db, req);
            if (store == null) return Req.fail("请先登录");
            JsonObject g = db.byId("goods", req.p("productId"));
            if (g == null || !s(g, "storeId").equals(s(store, "id"))) return Req.fail("商品不存在");
            if (!"1".equals(req.p("status")) && !"0".equals(req.p("status"))) return Req.fail("状态不正确");
            g.addProperty("status", req.p("status"));
            return Req.ok(null);
        });
        HljServer.put("b_myshop_type_all", req -> {
            JsonObject store = shop(db, req);
            if (store == null) return Req.fail("请先登录");
            List<Object> list = new ArrayList<>();
            for (JsonObject g : onSale(db, store)) if (inCategory(db, g, req.p("cateoryId"))) list.add(shopRow(g));
            return Req.ok(list);
        });
        HljServer.put("b_myshop_all", req -> {
            JsonObject store = shop(db, req);
            if (store == null) return Req.fail("请先登录");
            List<JsonObject> goods = onSale(db, store);
            Store.sortGoods(goods, req.p("types"), g -> i(g, "sales"));
            List<Object> list = new ArrayList<>();
            for (JsonObject g : goods) list.add(shopRow(g));
            return Req.ok(list);
        });
        HljServer.put("b_myshop_new", req -> {
            JsonObject store = shop(db, req);
            if (store == null) return Req.fail("请先登录");
            List<Object> list = new ArrayList<>();
            for (JsonObject g : Store.page(newest(onSale(db, store)), "0", 10)) list.add(shopRow(g));
            return Req.ok(list);
        });
        HljServer.put("b_search", req -> {
            JsonObject store = shop(db, req);
            if (store == null) return Req.fail("请先登录");
            List<Object> list = new ArrayList<>();
            for (JsonObject g : onSale(db, store)) if (matches(g, req.p("searchText"))) list.add(shopRow(g));
            return Req.ok(list);
        });
        HljServer.put("b_tatisticals_get", req -> {
            JsonObject store = shop(db, req);
            if (store == null) return Req.fail("请先登录");
            return Req.ok(statistics(db, store));
        });
    }

    /** Selling from stock: goods by category or search, the outbound order that takes the stock. */
    private static void outbound(Store db) {
        HljServer.put("b_libraryManagerList", req -> {
            JsonObject store = shop(db, req);
            if (store == null) return Req.fail("请先登录");
            List<Object> list = new ArrayList<>();
            for (JsonObject g : own(db, store)) if (inCategory(db, g, req.p("main_category"))) list.add(outRow(g, store));
            return Req.ok(list);
        });
        HljServer.put("b_libraryManager_search", req -> {
            JsonObject store = shop(db, req);
            if (store == null) return Req.fail("请先登录");
            List<Object> list = new ArrayList<>();
            for (JsonObject g : own(db, store)) if (matches(g, req.p("searchText"))) list.add(outRow(g, store));
            return Req.ok(list);
        });
        HljServer.put("b_libraryManager", req -> {
            JsonObject store = shop(db, req);
            if (store == null) return Req.fail("请先登录");
            JsonArray items = new JsonParser().parse(req.p("jsonStr")).getAsJsonObject().getAsJsonArray("p_List");
            if (items == null || items.size() == 0) return Req.fail("出库单中未有商品");
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                if (i(item, "shuliang") <= 0) return Req.fail(s(item, "productName") + "的数量不能为0");
                if (handWritten(item)) continue;
                JsonObject g = db.byId("goods", s(item, "productId"));
                if (g == null || !s(g, "storeId").equals(s(store, "id"))) return Req.fail(s(item, "productName") + "不是本店商品");
                if (i(item, "shuliang") > i(g, "stock")) return Req.fail(s(g, "name") + "库存不足");
            }
            JsonObject sale = new JsonObject();
            sale.addProperty("storeId", s(store, "id"));
            sale.addProperty("userId", s(req.user(), "id"));
            sale.addProperty("create_time", now());
            sale.addProperty("paytype", "1");
            JsonArray products = new JsonArray();
            double money = 0;
            int number = 0;
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                int num = i(item, "shuliang");
                JsonObject p = new JsonObject();
                p.addProperty("productId", handWritten(item) ? "" : s(item, "productId"));
                p.addProperty("productName", s(item, "productName"));
                p.addProperty("productPic", handWritten(item) ? "" : s(db.byId("goods", s(item, "productId")), "pic"));
                p.addProperty("productNum", num);
                p.addProperty("productUnitprice", d(item, "unitPrice"));
                products.add(p);
                money += d(item, "unitPrice") * num;
                number += num;
                if (!handWritten(item)) take(db.byId("goods", s(item, "productId")), num);
            }
            sale.addProperty("p_money", Math.round(money * 100) / 100.0);
            sale.addProperty("p_number", number);
            sale.add("products", products);
            db.add("sales", sale);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("orderId", s(sale, "id"));
            return Req.ok(info);
        });
    }

    /** The shop's members: levels, points and the invitation QR code. */
    private static void members(Store db) {
        HljServer.put("b_my_customer_get", req -> {
            JsonObject store = shop(db, req);
            if (store == null) return Req.fail("请先登录");
            List<Object> list = new ArrayList<>();
            for (JsonObject f : db.where("follows", "storeId", s(store, "id"))) {
                JsonObject u = db.byId("users", s(f, "userId"));
                String grade = grade(f, u);
                boolean shown;
                switch (req.p("types")) {
                    case "1":
                        shown = grade.equals("3");
                        break;
                    case "2":
                        shown = grade.equals("2");
                        break;
                    case "3":
                        shown = grade.equals("0") || grade.equals("1");
                        break;
                    default:
                        shown = true;
                }
                if (!shown) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("touXiang", HljServer.url(s(u, "touxiang")));
                m.put("userId", s(u, "id"));
                m.put("userName", s(u, "name"));
                m.put("vipGrade", grade);
                m.put("vipTime", s(f, "createTime"));
                list.add(m);
            }
            return Req.ok(list);
        });
        HljServer.put("b_my_customer_change", req -> {
            JsonObject store = shop(db, req);
            if (store == null) return Req.fail("请先登录");
            JsonObject f = member(db, store, req.p("cID"));
            if (f == null) return Req.fail("该会员不存在");
            if (!req.p("types").matches("[0-3]")) return Req.fail("会员等级不正确");
            f.addProperty("vipGrade", req.p("types"));
            db.byId("users", s(f, "userId")).addProperty("vipgrade", req.p("types"));
            return Req.ok(null);
        });
        HljServer.put("b_integral_get", req -> {
            JsonObject store = shop(db, req);
            if (store == null) return Req.fail("请先登录");
            List<Object> list = new ArrayList<>();
            for (JsonObject f : db.where("follows", "storeId", s(store, "id"))) {
                JsonObject u = db.byId("users", s(f, "userId"));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("integralId", s(u, "id"));
                m.put("integralNum", i(u, "jifen"));
                m.put("mobile", s(u, "mobile"));
                m.put("userName", s(u, "name"));
                m.put("vipGrade", grade(f, u));
                list.add(m);
            }
            return Req.ok(list);
        });
        HljServer.put("b_integral_change", req -> {
            JsonObject store = shop(db, req);
            if (store == null) return Req.fail("请先登录");
            JsonObject f = member(db, store, req.p("integralId"));
            if (f == null) return Req.fail("该会员不存在");
            JsonObject u = db.byId("users", s(f, "userId"));
            if (!req.p("integralNum").matches("[0-9]+") || Integer.parseInt(req.p("integralNum")) == 0) {
                return Req.fail("积分必须为正整数");
            }
            int add = Integer.parseInt(req.p("integralNum"));
            u.addProperty("jifen", String.valueOf(i(u, "jifen") + add));
            JsonObject log = new JsonObject();
            log.addProperty("userId", s(u, "id"));
            log.addProperty("behavior", "3");
            log.addProperty("add_sub", "1");
            log.addProperty("number", String.valueOf(add));
            log.addProperty("createTime", now());
            db.add("pointlogs", log);
            return Req.ok(null);
        });
        HljServer.put("b_myQRCode", req -> {
            JsonObject store = shop(db, req);
            if (store == null) return Req.fail("请先登录");
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("imageName", "img/qr_" + s(store, "invitationCode") + ".png");
            info.put("activaingKey", s(store, "invitationCode"));
            return Req.ok(info);
        });
    }

    /** Clerks: users of type "4" with the shop's storeId, who sign in as such. */
    private static void clerks(Store db) {
        HljServer.put("b_myclerk_get", req -> {
            JsonObject store = shop(db, req);
            if (store == null) return Req.fail("请先登录");
            List<Object> list = new ArrayList<>();
            for (JsonObject u : db.where("users", "storeId", s(store, "id"))) {
                if (!"4".equals(s(u, "type"))) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("cNos", i(u, "cNo"));
                m.put("cIds", s(u, "id"));
                m.put("pwd_mingwen", s(u, "pwdPlain"));
                m.put("touXiang", s(u, "touxiang"));
                m.put("userName", s(u, "name"));
                m.put("sexs", s(u, "sex"));
                m.put("mobile", s(u, "mobile"));
                m.put("storeIds", s(store, "id"));
                m.put("createTimes", s(u, "joinTime"));
                list.add(m);
            }
            return Req.ok(list);
        });
        HljServer.put("b_myclerk_delete", req -> {
            JsonObject store = shop(db, req);
            if (store == null) return Req.fail("请先登录");
            List<JsonObject> gone = new ArrayList<>();
            for (String id : req.p("cIds").split(",")) {
                JsonObject u = clerk(db, store, id.trim());
                if (u == null) return Req.fail("店员不存在");
                gone.add(u);
            }
            for (JsonObject u : gone) db.remove("users", u);
            return Req.ok(null);
        });
        HljServer.put("b_myclerk_add", req -> {
            JsonObject store = shop(db, req);
            if (store == null) return Req.fail("请先登录");
            JsonObject json = new JsonParser().parse(req.p("json")).getAsJsonObject();
            if (!s(json, "cname").matches("1[0-9]{10}")) return Req.fail("手机号格式不正确");
            if (db.find("users", "mobile", s(json, "cname")) != null) return Req.fail("该手机号已注册");
            JsonObject u = new JsonObject();
            u.addProperty("mobile", s(json, "cname"));
            u.addProperty("type", "4");
            u.addProperty("name", s(json, "name"));
            u.addProperty("storeId", s(store, "id"));
            u.addProperty("vipgrade", "0");
            u.addProperty("rainbowId", String.valueOf(30000 + db.rows("users").size()));
            u.addProperty("money", "0.00");
            u.addProperty("cNo", s(json, "cnote"));
            u.addProperty("touxiang", "");
            clerkFields(u, json, req);
            db.add("users", u);
            return Req.ok(null);
        });
        HljServer.put("b_myclerk_edit", req -> {
            JsonObject store = shop(db, req);
            if (store == null) return Req.fail("请先登录");
            JsonObject u = clerk(db, store, req.p("employId"));
            if (u == null) return Req.fail("店员不存在");
            clerkFields(u, new JsonParser().parse(req.p("json")).getAsJsonObject(), req);
            return Req.ok(null);
        });
    }

    /** The customers' evaluations of the shop's orders (orders of CustomerApi, ratings of CustomerMineApi). */
    private static void evaluations(Store db) {
        HljServer.put("b_evaluate_get", req -> {
            JsonObject store = shop(db, req);
            if (store == null) return Req.fail("请先登录");
            List<Object> list = new ArrayList<>();
            for (JsonObject o : db.where("orders", "storeId", s(store, "id"))) {
                if (!"07".equals(s(o, "orderStatus"))) continue;
                Map<String, Object> info = new LinkedHashMap<>();
                Map<String, Object> order = new LinkedHashMap<>();
                order.put("customer_app", s(o, "customer_app").isEmpty() ? "0" : s(o, "customer_app"));
                order.put("orderId", s(o, "id"));
                order.put("storeName", s(o, "storeName"));
                info.put("orderInfo", order);
                List<Object> products = new ArrayList<>();
                for (JsonElement e : o.getAsJsonArray("products")) products.add(orderProduct(db, o, e.getAsJsonObject()));
                info.put("productList", products);
                list.add(info);
            }
            return Req.ok(list);
        });
        HljServer.put("b_evaluate_detail_get", req -> {
            JsonObject store = shop(db, req);
            if (store == null) return Req.fail("请先登录");
            JsonObject o = db.byId("orders", req.p("orderId"));
            if (o == null || !s(o, "storeId").equals(s(store, "id"))) return Req.fail("订单不存在");
            JsonObject rating = null;
            for (JsonObject a : db.where("appraisals", "orderId", s(o, "id"))) if (s(a, "productId").isEmpty()) rating = a;
            if (rating == null) return Req.fail("该订单暂无评价");
            Map<String, Object> appraise = new LinkedHashMap<>();
            appraise.put("logistics_grade", i(rating, "logisticsGrade"));
            appraise.put("type", s(rating, "type"));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("orderAppraise", appraise);
            List<Object> products = new ArrayList<>();
            for (JsonElement e : o.getAsJsonArray("products")) products.add(orderProduct(db, o, e.getAsJsonObject()));
            info.put("productList", products);
            return Req.ok(info);
        });
    }

    /** Inviting brands to supply the shop (the `invitations` rows that BrandApi answers). */
    private static void invites(Store db) {
        HljServer.put("b_yaoqinggys_kyq", req -> {
            JsonObject store = shop(db, req);
            if (store == null) return Req.fail("请先登录");
            List<Object> list = new ArrayList<>();
            for (JsonObject b : db.where("stores", "kind", "brand")) {
                if (invited(db, store, b)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("address", s(b, "address"));
                m.put("company_fullname", s(b, "storeName"));
                m.put("company_info", s(b, "companyInfo"));
                m.put("logo", s(b, "logo"));
                m.put("storeId", s(b, "id"));
                list.add(m);
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("storelist", Store.page(list, req.p("pages"), 10));
            return Req.ok(info);
        });
        HljServer.put("b_yaoqinggys_kyq_yq", req -> {
            JsonObject store = shop(db, req);
            if (store == null) return Req.fail("请先登录");
            JsonObject b = db.byId("stores", req.p("store_id"));
            if (b == null || !"brand".equals(s(b, "kind"))) return Req.fail("供应商不存在");
            if (invited(db, store, b)) return Req.fail("已邀请过该供应商");
            JsonObject row = new JsonObject();
            row.addProperty("shopStoreId", s(store, "id"));
            row.addProperty("brandStoreId", s(b, "id"));
            row.addProperty("createTime", now());
            row.addProperty("status", "0");
            row.addProperty("payNo", "");
            db.add("invitations", row);
            return Req.ok(null);
        });
    }

    /** The shop's header and profile screen, and binding its bank card. */
    private static void profile(Store db) {
        HljServer.put("b_userInfo", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            JsonObject card = db.find("bankcards", "userId", s(u, "id"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userHeadImg", HljServer.url(s(u, "touxiang")));
            m.put("userName", s(u, "name"));
            m.put("openingAccount", card == null ? "" : s(card, "card_number"));
            m.put("openingBank", card == null ? "" : s(card, "bank_name"));
            m.put("accountName", card == null ? "" : s(card, "holder"));
            List<Object> list = new ArrayList<>();
            list.add(m);
            return Req.ok(list);
        });
        HljServer.put("b_sendVERCode", req -> {
            if (req.user() == null) return Req.fail("请先登录");
            if (!req.p("phoneNum").matches("1[0-9]{10}")) return Req.fail("手机号格式不正确");
            db.newCode(req.p("phoneNum"));
            return Req.ok(null);
        });
        HljServer.put("b_bindingAndReviseBankCard", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            if (!db.checkCode(req.p("phoneNum"), req.p("verCode"))) return Req.fail("验证码错误");
            JsonObject card = db.find("bankcards", "userId", s(u, "id"));
            if (card == null) {
                card = new JsonObject();
                card.addProperty("userId", s(u, "id"));
                db.add("bankcards", card);
            }
            card.addProperty("holder", req.p("accountName"));
            card.addProperty("card_number", req.p("openingAccount"));
            card.addProperty("bank_name", req.p("openingBank"));
            Map<String, Object> answer = Req.ok(null);
            answer.put("msg", "绑定成功");
            return answer;
        });
    }

    // ---- helpers ----

    /** The signed-in shop's (or clerk's) store, or null. */
    private static JsonObject shop(Store db, Req req) {
        JsonObject u = req.user();
        return u == null || s(u, "storeId").isEmpty() ? null : db.byId("stores", s(u, "storeId"));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static List<JsonObject> own(Store db, JsonObject store) {
        return db.where("goods", "storeId", s(store, "id"));
    }

    private static List<JsonObject> onSale(Store db, JsonObject store) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : own(db, store)) if ("1".equals(s(g, "status"))) list.add(g);
        return list;
    }

    private static List<JsonObject> newest(List<JsonObject> goods) {
        List<JsonObject> list = new ArrayList<>(goods);
        list.sort(Comparator.comparing((JsonObject g) -> s(g, "createTime")).reversed());
        return list;
    }

    private static boolean brand(Store db, JsonObject g) {
        JsonObject store = db.byId("stores", s(g, "storeId"));
        return store != null && "brand".equals(s(store, "kind"));
    }

    /** Whether the goods' category is the given one or lies under it. */
    private static boolean inCategory(Store db, JsonObject g, String categoryId) {
        for (JsonObject c = db.byId("categories", s(g, "categoryId")); c != null; c = db.byId("categories", s(c, "parentId"))) {
            if (s(c, "id").equals(categoryId)) return true;
        }
        return false;
    }

    private static boolean matches(JsonObject g, String text) {
        String t = text.trim();
        return !t.isEmpty() && (s(g, "name").contains(t) || s(g, "keysWords").contains(t)
                || s(g, "productNo").contains(t) || s(g, "barCode").equals(t));
    }

    /** Brand goods the shop holds (received from a purchase, or in its old stock) and doesn't list yet. */
    static List<JsonObject> unlisted(Store db, JsonObject store) {
        List<String> held = new ArrayList<>();
        for (JsonObject st : db.where("shopstock", "storeId", s(store, "id"))) held.add(s(st, "goodsId"));
        for (JsonObject p : db.where("purchases", "shopStoreId", s(store, "id"))) {
            if (!p.has("parts")) continue;
            for (JsonElement part : p.getAsJsonArray("parts")) {
                if (!"2".equals(s(part.getAsJsonObject(), "check_status"))) continue;
                for (JsonElement e : part.getAsJsonObject().getAsJsonArray("products")) held.add(s(e.getAsJsonObject(), "goods_id"));
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : db.rows("goods")) {
            if (held.contains(s(g, "id")) && brand(db, g) && listable(db, store, s(g, "barCode"), null) == null) list.add(g);
        }
        return list;
    }

    /** Why the barcode can't be listed by the shop (it lists it already, in another row than g), or null. */
    private static String listable(Store db, JsonObject store, String barCode, JsonObject g) {
        if (barCode.isEmpty()) return null;
        for (JsonObject o : own(db, store)) if (o != g && s(o, "barCode").equals(barCode)) return "该条码的商品已上架";
        return null;
    }

    /** A row of the goods management lists (Purchase1Bean). */
    private static Map<String, Object> stockRow(JsonObject g, String quantity) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("check_note", s(g, "checkNote"));
        m.put("check_status", s(g, "checkStatus").isEmpty() ? "1" : s(g, "checkStatus"));
        m.put("listPrice", s(g, "unitPrice"));
        m.put("popPicture", s(g, "pic"));
        m.put("productId", s(g, "id"));
        m.put("productName", s(g, "name"));
        m.put("quanTity", quantity);
        m.put("status", s(g, "status"));
        m.put("storeId", s(g, "storeId"));
        m.put("unit", s(g, "unit"));
        return m;
    }

    /** A row of my shop's lists (MyShopAllChildBean). */
    private static Map<String, Object> shopRow(JsonObject g) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("quanTity", i(g, "stock"));
        m.put("productId", s(g, "id"));
        m.put("buyTotalCount", i(g, "sales"));
        m.put("storeId", s(g, "storeId"));
        m.put("unit", s(g, "unit"));
        m.put("ordinary_prise", d(g, "unitPrice"));
        m.put("silver_prise", d(g, "silverPrice"));
        m.put("gold_prise", d(g, "goldPrice"));
        m.put("diamond_prise", d(g, "diamondPrice"));
        m.put("unitPrice", s(g, "unitPrice"));
        m.put("productName", s(g, "name"));
        m.put("listPrice", s(g, "unitPrice"));
        m.put("note", s(g, "note"));
        m.put("popPicture", s(g, "pic"));
        return m;
    }

    /** A row of the outbound lists (Purchase2Bean). */
    private static Map<String, Object> outRow(JsonObject g, JsonObject store) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("storeId", s(g, "storeId"));
        m.put("unitPrice", d(g, "unitPrice"));
        m.put("product_no", s(g, "productNo"));
        m.put("popPicture", s(g, "pic"));
        m.put("productsArea", s(g, "place"));
        m.put("productName", s(g, "name"));
        m.put("bigQuanTity", i(g, "stock"));
        m.put("productId", s(g, "id"));
        m.put("guige", s(g, "guige"));
        m.put("storeName", s(store, "storeName"));
        m.put("unit", s(g, "unit"));
        return m;
    }

    /** A product with everything the listing form shows (ProductInfoBean / Purchase1EditGson.InfoBean). */
    private static Map<String, Object> product(Store db, JsonObject g) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("productId", s(g, "id"));
        m.put("storeId", s(g, "storeId"));
        m.put("productName", s(g, "name"));
        m.put("product_no", s(g, "productNo"));
        m.put("bar_code", s(g, "barCode"));
        m.put("unitPrice", d(g, "unitPrice"));
        m.put("ordinary_prise", d(g, "unitPrice"));
        m.put("silver_prise", d(g, "silverPrice"));
        m.put("gold_prise", d(g, "goldPrice"));
        m.put("diamond_prise", d(g, "diamondPrice"));
        m.put("mainCategory", s(g, "categoryId"));
        m.put("categoryName", s(db.byId("categories", s(g, "categoryId")), "name"));
        m.put("searchKey", s(g, "keysWords"));
        m.put("unit", s(g, "unit"));
        m.put("note", s(g, "note"));
        m.put("guige", s(g, "guige"));
        m.put("productsArea", s(g, "place"));
        m.put("quanTity", i(g, "stock"));
        m.put("buyTotalCount", i(g, "sales"));
        m.put("createTime", s(g, "createTime"));
        String[] keys = {"popPicture", "popPicture1", "popPicture2", "popPicture3", "popPicture4", "popPicture5"};
        JsonArray pics = pictures(g, "pics");
        JsonArray details = pictures(g, "detailPics");
        for (int k = 0; k < 3; k++) {
            m.put(keys[k], k < pics.size() ? HljServer.url(pics.get(k).getAsString()) : "");
            m.put(keys[k + 3], k < details.size() ? HljServer.url(details.get(k).getAsString()) : "");
        }
        return m;
    }

    private static JsonArray pictures(JsonObject g, String field) {
        if (g.has(field) && g.get(field).isJsonArray()) return g.getAsJsonArray(field);
        JsonArray a = new JsonArray();
        if ("pics".equals(field) && !s(g, "pic").isEmpty()) a.add(s(g, "pic"));
        return a;
    }

    /** A new row of the shop's own goods (sourceId: the brand goods it is listed from, or ""). */
    private static JsonObject newGoods(Store db, JsonObject store, JsonObject json, String sourceId) {
        JsonObject g = new JsonObject();
        g.addProperty("storeId", s(store, "id"));
        g.addProperty("createTime", now());
        g.addProperty("status", "1");
        g.addProperty("checkStatus", "1");
        g.addProperty("checkNote", "");
        g.addProperty("sales", "0");
        g.addProperty("stock", "0");
        g.addProperty("sourceId", sourceId);
        db.add("goods", g);
        JsonArray specs = new JsonArray();
        JsonObject spec = new JsonObject();
        spec.addProperty("id", s(g, "id") + "1");
        spec.addProperty("model2Value", "");
        spec.addProperty("stock", "0");
        specs.add(spec);
        g.add("specs", specs);
        return g;
    }

    /** Copies the listing form (json) and its pictures into the goods row. */
    private static void fill(Store db, JsonObject g, JsonObject json, Req req) {
        int stock = i(json, "productQuanTity");
        JsonObject spec = g.getAsJsonArray("specs").get(0).getAsJsonObject();
        spec.addProperty("stock", String.valueOf(i(spec, "stock") + stock - i(g, "stock")));
        spec.addProperty("price", s(json, "price"));
        spec.addProperty("model1Value", s(json, "unit"));
        g.addProperty("stock", String.valueOf(stock));
        g.addProperty("name", s(json, "productName"));
        g.addProperty("productNo", s(json, "productNo"));
        g.addProperty("barCode", s(json, "barCode"));
        g.addProperty("unitPrice", s(json, "price"));
        g.addProperty("listPrice", s(json, "price"));
        g.addProperty("silverPrice", s(json, "silverPrice"));
        g.addProperty("goldPrice", s(json, "goldPrice"));
        g.addProperty("diamondPrice", s(json, "diamondPrice"));
        g.addProperty("categoryId", s(json, "productCategoryId"));
        g.addProperty("unit", s(json, "unit"));
        g.addProperty("place", s(json, "place"));
        g.addProperty("keysWords", s(json, "keysWords"));
        g.addProperty("note", s(json, "note"));
        g.addProperty("guige", s(json, "guige"));
        g.add("pics", kept(json, "fileNames", req.files.get("files")));
        g.add("detailPics", kept(json, "fileNames2", req.files.get("files2")));
        g.addProperty("pic", g.getAsJsonArray("pics").size() > 0 ? g.getAsJsonArray("pics").get(0).getAsString() : "");
    }

    /**
     * The pictures in the form's order: an address kept from before stands for its path, every other entry is the
     * next uploaded file. A new listing sends no names: then the uploads alone, in order.
     */
    private static JsonArray kept(JsonObject json, String names, List<byte[]> uploads) {
        JsonArray paths = new JsonArray();
        int next = 0;
        if (json.has(names)) {
            for (JsonElement e : json.getAsJsonArray(names)) {
                String name = e.getAsString();
                if (name.startsWith(HljServer.BASE)) {
                    paths.add(name.substring(HljServer.BASE.length()));
                } else if (uploads != null && next < uploads.size()) {
                    paths.add(HljServer.keepFile(uploads.get(next++)));
                }
            }
        } else if (uploads != null) {
            for (byte[] data : uploads) paths.add(HljServer.keepFile(data));
        }
        return paths;
    }

    /** A 补单 line written by hand on the outbound screen (no goods behind it). */
    private static boolean handWritten(JsonObject item) {
        return "#00000000#".equals(s(item, "popPicture"));
    }

    /** Takes sold units from the goods' stock and first spec, and counts them as sold. */
    static void take(JsonObject g, int num) {
        g.addProperty("stock", String.valueOf(i(g, "stock") - num));
        g.addProperty("sales", String.valueOf(i(g, "sales") + num));
        if (g.has("specs") && g.getAsJsonArray("specs").size() > 0) {
            JsonObject spec = g.getAsJsonArray("specs").get(0).getAsJsonObject();
            spec.addProperty("stock", String.valueOf(Math.max(0, i(spec, "stock") - num)));
        }
    }

    /** The follows row that makes user id a member of the store, or null. */
    private static JsonObject member(Store db, JsonObject store, String id) {
        for (JsonObject f : db.where("follows", "storeId", s(store, "id"))) if (s(f, "userId").equals(id)) return f;
        return null;
    }

    /** A member's level at the store: the follows row's vipGrade, else the user's vipgrade ("0" to "3"). */
    private static String grade(JsonObject f, JsonObject u) {
        String g = s(f, "vipGrade").isEmpty() ? s(u, "vipgrade") : s(f, "vipGrade");
        return g.matches("[0-3]") ? g : "0";
    }

    private static JsonObject clerk(Store db, JsonObject store, String id) {
        JsonObject u = db.byId("users", id);
        return u != null && "4".equals(s(u, "type")) && s(u, "storeId").equals(s(store, "id")) ? u : null;
    }

    private static void clerkFields(JsonObject u, JsonObject json, Req req) {
        u.addProperty("passWord", s(json, "cpassword"));
        u.addProperty("pwdPlain", s(json, "mingPassword"));
        u.addProperty("sex", s(json, "sex"));
        u.addProperty("joinTime", s(json, "createTime"));
        List<byte[]> photo = req.files.get("Files");
        if (photo != null && !photo.isEmpty()) u.addProperty("touxiang", HljServer.keepFile(photo.get(0)));
    }

    /** A product line of an order as the evaluation screens show it. */
    private static Map<String, Object> orderProduct(Store db, JsonObject order, JsonObject p) {
        boolean rated = false;
        for (JsonObject a : db.where("appraisals", "orderId", s(order, "id"))) rated |= s(a, "productId").equals(s(p, "productId"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("customer_app", rated ? 1 : 0);
        m.put("popPicture", s(p, "productPic"));
        m.put("productId", s(p, "productId"));
        m.put("productName", s(p, "productName"));
        m.put("quanTity", s(p, "productNum"));
        m.put("storeId", s(order, "storeId"));
        m.put("unitprice", s(p, "productUnitprice"));
        return m;
    }

    /** Whether the shop has a pending or accepted invitation to the brand. */
    private static boolean invited(Store db, JsonObject store, JsonObject brand) {
        for (JsonObject r : db.where("invitations", "brandStoreId", s(brand, "id"))) {
            if (s(r, "shopStoreId").equals(s(store, "id")) && !"2".equals(s(r, "status"))) return true;
        }
        return false;
    }

    /** The store's orders that were paid and not cancelled. */
    private static List<JsonObject> sold(Store db, JsonObject store) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject o : db.where("orders", "storeId", s(store, "id"))) {
            if (!"01".equals(s(o, "orderStatus")) && !"08".equals(s(o, "orderStatus"))) orders.add(o);
        }
        return orders;
    }

    /** The last six months as yyyyMM (x) with the store's orders and sales in each (y): their count, or their money. */
    static Map<String, Object> monthly(Store db, JsonObject store, boolean money) {
        List<JsonObject> orders = sold(db, store);
        List<String> x = new ArrayList<>();
        List<String> y = new ArrayList<>();
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, -5);
        for (int k = 0; k < 6; k++, month.add(Calendar.MONTH, 1)) {
            String ym = new SimpleDateFormat("yyyy-MM").format(month.getTime());
            double n = 0;
            for (JsonObject o : orders) if (s(o, "orderDate").startsWith(ym)) n += money ? d(o, "orderTotalCost") : 1;
            for (JsonObject sale : db.where("sales", "storeId", s(store, "id"))) if (s(sale, "create_time").startsWith(ym)) n += money ? d(sale, "p_money") : 1;
            x.add(ym.replace("-", ""));
            y.add(money ? String.valueOf(Math.round(n * 100) / 100.0) : String.valueOf((int) n));
        }
        Map<String, Object> months = new LinkedHashMap<>();
        months.put("x", x);
        months.put("y", y);
        return months;
    }

    /** The figures of the statistics screen, from the shop's goods, orders, sales, members and ratings. */
    private static Map<String, Object> statistics(Store db, JsonObject store) {
        List<Object> productTJ = new ArrayList<>();
        for (JsonObject c : db.where("categories", "parentId", "1")) {
            int n = 0;
            for (JsonObject g : own(db, store)) if (inCategory(db, g, s(c, "id"))) n++;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("categoryName", s(c, "name"));
            m.put("categoryNum", String.valueOf(n));
            productTJ.add(m);
        }
        List<JsonObject> orders = sold(db, store);
        Map<String, Object> orderTJ = monthly(db, store, false);
        int[] grades = new int[4];
        List<Map<String, Object>> ranking = new ArrayList<>();
        for (JsonObject f : db.where("follows", "storeId", s(store, "id"))) {
            JsonObject u = db.byId("users", s(f, "userId"));
            grades[Integer.parseInt(grade(f, u))]++;
            double cost = 0;
            for (JsonObject o : orders) if (s(o, "userId").equals(s(u, "id"))) cost += d(o, "orderTotalCost");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("mobile", s(u, "mobile"));
            m.put("totalCost", String.valueOf(Math.round(cost * 100) / 100.0));
            m.put("userName", s(u, "name"));
            ranking.add(m);
        }
        ranking.sort(Comparator.comparingDouble((Map<String, Object> m) -> Double.parseDouble((String) m.get("totalCost"))).reversed());
        Map<String, Object> membership = new LinkedHashMap<>();
        membership.put("zuanShi", String.valueOf(grades[3]));
        membership.put("baiYin", String.valueOf(grades[1]));
        membership.put("huangJin", String.valueOf(grades[2]));
        membership.put("puTong", String.valueOf(grades[0]));
        membership.put("ranking", ranking.subList(0, Math.min(5, ranking.size())));
        float[] ratings = new float[3];
        for (JsonObject a : db.where("appraisals", "storeId", s(store, "id"))) {
            if (s(a, "productId").isEmpty() && s(a, "type").matches("[123]")) ratings[Integer.parseInt(s(a, "type")) - 1]++;
        }
        Map<String, Object> evaluation = new LinkedHashMap<>();
        evaluation.put("y", new float[]{ratings[0], ratings[1], ratings[2]});
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("evaluationTJ", evaluation);
        info.put("membershipTJ", membership);
        info.put("orderTJ", orderTJ);
        info.put("productTJ", productTJ);
        return info;
    }
}
