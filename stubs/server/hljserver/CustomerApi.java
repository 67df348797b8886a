/*
 * Part of the stand-in server (see HljServer): the endpoints of the customer screens (home, search,
 * goods detail and collecting, followed stores and store pages, scan in a store, cart, ordering).
 */
package hljserver;

import static hljserver.Store.d;
import static hljserver.Store.i;
import static hljserver.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CustomerApi {

    /** A store's newest listings, this many at most, count as its new goods. */
    static final int NEW_GOODS = 10;

    static void register() {
        Store db = HljServer.store;
        HljServer.put("c_homef_content", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            String month = now().substring(0, 7);
            int all = 0, done = 0;
            List<JsonObject> own = db.where("orders", "userId", s(u, "id"));
            for (JsonObject o : own) {
                if (!s(o, "orderDate").startsWith(month)) continue;
                all++;
                if (finished(o)) done++;
            }
            Map<String, Object> num = new LinkedHashMap<>();
            num.put("allOrderNum", all);
            num.put("CompleNum", done);
            num.put("notCompleNum", all - done);
            List<Object> stores = new ArrayList<>();
            for (JsonObject f : db.where("follows", "userId", s(u, "id"))) {
                JsonObject st = db.byId("stores", s(f, "storeId"));
                if (st == null) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("storeId", s(st, "id"));
                m.put("company_fullname", s(st, "storeName"));
                m.put("popPic", s(st, "logo"));
                stores.add(m);
            }
            List<Object> newOrder = new ArrayList<>();
            own.sort(Comparator.comparingLong((JsonObject o) -> Long.parseLong(s(o, "id"))).reversed());
            if (!own.isEmpty()) {
                JsonObject o = own.get(0);
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("orderId", s(o, "id"));
                info.put("orderTotalCost", d(o, "orderTotalCost"));
                info.put("orderTime", s(o, "orderDate"));
                info.put("orderStatus", s(o, "orderStatus"));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("orderInfo", info);
                m.put("productlist", o.get("products"));
                newOrder.add(m);
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("orderNum", num);
            info.put("newOrder", newOrder);
            info.put("stores", stores);
            return Req.ok(info);
        });
        HljServer.put("c_search", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            String text = req.p("searchText").trim();
            List<Object> list = new ArrayList<>();
            for (JsonObject g : db.rows("goods")) {
                JsonObject st = db.byId("stores", s(g, "storeId"));
                if (st == null || !"shop".equals(s(st, "kind")) || !onShelf(g)) continue;
                if (s(g, "name").contains(text) || s(g, "productNo").contains(text) || s(g, "keysWords").contains(text) || s(g, "barCode").equals(text)) {
                    list.add(goodsItem(g));
                }
            }
            return Req.ok(list);
        });
        HljServer.put("c_goods_detail", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            JsonObject g = db.byId("goods", req.p("productId"));
            if (g == null) return Req.fail("商品不存在");
            JsonObject st = db.byId("stores", s(g, "storeId"));
            Map<String, Object> m = goodsItem(g);
            m.put("storeName", st == null ? "" : s(st, "storeName"));
            m.put("product_no", s(g, "productNo"));
            m.put("productsArea", s(g, "place"));
            m.put("guige", guige(g));
            m.put("createTime", s(g, "createTime"));
            m.put("unitPrice", d(g, "unitPrice"));
            m.put("listPrice", d(g, "listPrice"));
            List<String> pics = strings(g, "pics");
            List<String> details = strings(g, "detailPics");
            for (int n = 1; n <= 2; n++) m.put("popPicture" + n, n < pics.size() ? pics.get(n) : "");
            for (int n = 3; n <= 5; n++) m.put("popPicture" + n, n - 3 < details.size() ? details.get(n - 3) : "");
            m.put("isFavorite", collect(db, u, s(g, "id")) == null ? 0 : 1);
            List<Object> appraisals = new ArrayList<>();
            for (JsonObject a : db.where("appraisals", "productId", s(g, "id"))) {
                JsonObject who = db.byId("users", s(a, "userId"));
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("mobile", who == null ? "" : s(who, "mobile"));
                p.put("nick_name", who == null ? "" : s(who, "nikeName"));
                p.put("productGrade", i(a, "productGrade"));
                p.put("APP_TIME", s(a, "createTime"));
                p.put("note", s(a, "note"));
                for (int n = 1; n <= 3; n++) if (!s(a, "pic" + n).isEmpty()) p.put("pic" + n, s(a, "pic" + n));
                appraisals.add(p);
            }
            m.put("appraisalNum", appraisals.size());
            m.put("appraisalList", appraisals);
            List<Object> list = new ArrayList<>();
            list.add(m);
            return Req.ok(list);
        });
        HljServer.put("c_mycollect_add", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            JsonObject g = db.byId("goods", req.p("productId"));
            if (g == null) return Req.fail("商品不存在");
            if (collect(db, u, s(g, "id")) != null) return Req.fail("已收藏该商品");
            JsonObject c = new JsonObject();
            c.addProperty("userId", s(u, "id"));
            c.addProperty("goodsId", s(g, "id"));
            c.addProperty("storeId", s(g, "storeId"));
            db.add("collects", c);
            return Req.ok(null);
        });
        HljServer.put("c_mycollect_cancel", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            JsonObject c = collect(db, u, req.p("productId"));
            if (c == null) return Req.fail("未收藏该商品");
            db.remove("collects", c);
            return Req.ok(null);
        });
        HljServer.put("c_mystore", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            List<Object> list = new ArrayList<>();
            for (JsonObject f : db.where("follows", "userId", s(u, "id"))) {
                JsonObject st = db.byId("stores", s(f, "storeId"));
                if (st == null) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("storeId", s(st, "id"));
                m.put("storeName", s(st, "storeName"));
                m.put("popPic", s(st, "logo"));
                m.put("newProNum", String.valueOf(newGoods(db, s(st, "id")).size()));
                list.add(m);
            }
            return Req.ok(list);
        });
        HljServer.put("c_mystore_cancel", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            for (JsonObject f : db.where("follows", "userId", s(u, "id"))) {
                if (s(f, "storeId").equals(req.p("storeId"))) {
                    db.remove("follows", f);
                    return Req.ok(null);
                }
            }
            return Req.fail("未关注该商铺");
        });
        HljServer.put("c_mystore_newslist", req -> {
            if (req.user() == null) return Req.fail("请先登录");
            Map<String, List<Object>> byDate = new LinkedHashMap<>();
            for (JsonObject g : newGoods(db, req.p("storeId"))) {
                Map<String, Object> m = goodsItem(g);
                m.put("unitPrice", d(g, "unitPrice"));
                m.put("listPrice", d(g, "listPrice"));
                m.put("createTime", s(g, "createTime"));
                byDate.computeIfAbsent(s(g, "createTime").substring(0, 10), k -> new ArrayList<>()).add(m);
            }
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, List<Object>> e : byDate.entrySet()) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("productDate", e.getKey());
                m.put("productList", e.getValue());
                list.add(m);
            }
            return Req.ok(list);
        });
        HljServer.put("c_mystore_category_goods", req -> {
            if (req.user() == null) return Req.fail("请先登录");
            List<Object> list = new ArrayList<>();
            for (JsonObject g : storeGoods(db, req.p("storeId"))) {
                if (inCategory(db, s(g, "categoryId"), req.p("cateoryId"))) list.add(goodsItem(g));
            }
            return Req.ok(list);
        });
        HljServer.put("c_mystore_all_goods", req -> {
            if (req.user() == null) return Req.fail("请先登录");
            List<JsonObject> goods = storeGoods(db, req.p("storeId"));
            Store.sortGoods(goods, req.p("types"), g -> i(g, "sales"));
            List<Object> list = new ArrayList<>();
            for (JsonObject g : goods) list.add(goodsItem(g));
            return Req.ok(list);
        });
        HljServer.put("c_mystore_new_goods", req -> {
            if (req.user() == null) return Req.fail("请先登录");
            List<Object> list = new ArrayList<>();
            for (JsonObject g : newGoods(db, req.p("storeId"))) list.add(goodsItem(g));
            return Req.ok(list);
        });
        HljServer.put("c_barcode", req -> {
            if (req.user() == null) return Req.fail("请先登录");
            if (req.p("barCode").isEmpty()) return Req.fail("条码不能为空");
            List<Object> list = new ArrayList<>();
            for (JsonObject g : storeGoods(db, req.p("storeId"))) {
                if (s(g, "barCode").equals(req.p("barCode"))) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("productId", s(g, "id"));
                    list.add(m);
                }
            }
            return Req.ok(list);
        });
        HljServer.put("c_myshoptrolley_add", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            JsonObject json = new JsonParser().parse(req.p("jsonStr")).getAsJsonObject();
            JsonObject g = db.byId("goods", s(json, "productid"));
            if (g == null || !onShelf(g)) return Req.fail("商品已下架");
            int quantity = i(json, "quantity");
            if (quantity < 1) return Req.fail("请选择购买数量");
            JsonObject cart = null;
            for (JsonObject c : db.where("carts", "userId", s(u, "id"))) if (s(c, "productId").equals(s(g, "id"))) cart = c;
            if (cart == null) {
                cart = new JsonObject();
                cart.addProperty("userId", s(u, "id"));
                cart.addProperty("storeId", s(g, "storeId"));
                cart.addProperty("productId", s(g, "id"));
                cart.addProperty("quantity", 0);
                db.add("carts", cart);
            }
            double price = price(u, g);
            cart.addProperty("quantity", i(cart, "quantity") + quantity);
            cart.addProperty("unitprice", String.valueOf(price));
            cart.addProperty("totalprice", String.valueOf(money(price * i(cart, "quantity"))));
            return Req.ok(null);
        });
        HljServer.put("c_myshoptrolley_list", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            Map<String, List<Object>> byStore = new LinkedHashMap<>();
            for (JsonObject c : db.where("carts", "userId", s(u, "id"))) {
                JsonObject g = db.byId("goods", s(c, "productId"));
                if (g == null) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("uuid", s(c, "id"));
                m.put("productid", s(g, "id"));
                m.put("product_no", s(g, "productNo"));
                m.put("productName", s(g, "name"));
                m.put("popPicture", s(g, "pic"));
                m.put("model_category", guige(g));
                m.put("unitprice", d(c, "unitprice"));
                m.put("quantity", i(c, "quantity"));
                m.put("totalprice", d(c, "totalprice"));
                m.put("kuCunNum", i(g, "stock"));
                byStore.computeIfAbsent(s(c, "storeId"), k -> new ArrayList<>()).add(m);
            }
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, List<Object>> e : byStore.entrySet()) {
                JsonObject st = db.byId("stores", e.getKey());
                Map<String, Object> store = new LinkedHashMap<>();
                store.put("storeid", e.getKey());
                store.put("storeName", st == null ? "" : s(st, "storeName"));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("storeInfo", store);
                m.put("productList", e.getValue());
                list.add(m);
            }
            return Req.ok(list);
        });
        HljServer.put("c_myshoptrolley_delete", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            JsonObject c = db.byId("carts", req.p("uuid"));
            if (c == null || !s(c, "userId").equals(s(u, "id"))) return Req.fail("购物车中没有该商品");
            db.remove("carts", c);
            return Req.ok(null);
        });
        HljServer.put("c_confirmorder", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            JsonObject json = new JsonParser().parse(req.p("jsonStr")).getAsJsonObject();
            JsonObject st = db.byId("stores", s(json, "storeId"));
            if (st == null) return Req.fail("商铺不存在");
            JsonObject a = db.byId("addresses", s(json, "addressId"));
            if (a == null || !s(a, "userId").equals(s(u, "id"))) return Req.fail("请先选择配送地址");
            JsonArray items = json.has("productList") ? json.getAsJsonArray("productList") : new JsonArray();
            if (items.size() == 0) return Req.fail("请选择要结算的商品");
            JsonArray products = new JsonArray();
            List<JsonObject> goods = new ArrayList<>();
            double total = 0;
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                JsonObject g = db.byId("goods", s(item, "productId"));
                if (g == null || !onShelf(g) || !s(g, "storeId").equals(s(st, "id"))) return Req.fail("商品已下架");
                int num = i(item, "productNum");
                if (num < 1) return Req.fail("请选择购买数量");
                if (num > i(g, "stock")) return Req.fail("商品“" + s(g, "name") + "”库存不足");
                double price = price(u, g);
                total += price * num;
                JsonObject p = new JsonObject();
                p.addProperty("productId", s(g, "id"));
                p.addProperty("productName", s(g, "name"));
                p.addProperty("productNo", s(g, "productNo"));
                p.addProperty("productPic", s(g, "pic"));
                p.addProperty("productNum", num);
                p.addProperty("productUnitprice", price);
                p.addProperty("productModelCateGory", "");
                products.add(p);
                goods.add(g);
            }
            for (int n = 0; n < goods.size(); n++) {
                JsonObject g = goods.get(n);
                int num = products.get(n).getAsJsonObject().get("productNum").getAsInt();
                g.addProperty("stock", String.valueOf(i(g, "stock") - num));
                g.addProperty("sales", String.valueOf(i(g, "sales") + num));
                JsonArray specs = g.has("specs") ? g.getAsJsonArray("specs") : new JsonArray();
                if (specs.size() > 0) {
                    JsonObject spec = specs.get(0).getAsJsonObject();
                    spec.addProperty("stock", String.valueOf(Math.max(0, i(spec, "stock") - num)));
                }
                if ("1".equals(s(json, "type"))) {
                    for (JsonObject c : db.where("carts", "userId", s(u, "id"))) {
                        if (s(c, "productId").equals(s(g, "id"))) db.remove("carts", c);
                    }
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("userId", s(u, "id"));
            o.addProperty("storeId", s(st, "id"));
            o.addProperty("storeName", s(st, "storeName"));
            o.addProperty("addressId", s(a, "id"));
            o.addProperty("name", s(a, "name"));
            o.addProperty("mobile", s(a, "mobile"));
            StringBuilder where = new StringBuilder();
            for (String level : new String[]{"provincial", "city", "region", "street"}) {
                JsonObject area = db.find("areas", "code", s(a, level));
                if (area != null) where.append(s(area, "name"));
            }
            o.addProperty("address", where + s(a, "home_address"));
            o.addProperty("orderDate", now());
            o.addProperty("freight", d(json, "freight"));
            o.addProperty("orderTotalCost", money(total + d(json, "freight")));
            o.addProperty("paytype", "0");
            o.addProperty("payWay", "");
            o.addProperty("customer_app", "0");
            o.addProperty("orderStatus", "01");
            o.addProperty("service_type", "");
            o.addProperty("service_status", "");
            o.add("products", products);
            db.add("orders", o);
            return Req.ok(payInfo(o));
        });
    }

    /**
     * What an unpaid order needs to be paid: the order id, the Alipay order string and the WeChat
     * prepay fields (both payment services are stand-ins that answer unpaid). Also for c_myorder_jiesuan.
     */
    static Map<String, Object> payInfo(JsonObject order) throws Exception {
        String id = s(order, "id");
        String orderStr = "out_trade_no=" + id + "&total_amount=" + d(order, "orderTotalCost")
                + "&subject=" + s(order, "storeName");
        Map<String, Object> wx = new LinkedHashMap<>();
        wx.put("appid", "");
        wx.put("mch_id", "");
        wx.put("prepay_id", "wx" + id);
        wx.put("nonce_str", md5(id + System.nanoTime()).substring(0, 16));
        wx.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        wx.put("packageValue", "Sign=WXPay");
        wx.put("sign", md5(orderStr));
        wx.put("newSign", md5(orderStr + wx.get("nonce_str") + wx.get("timeStamp")));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("orderId", id);
        info.put("orderStr", orderStr);
        info.put("orderString", orderStr);
        info.put("weiXin", wx);
        return info;
    }

    /**
     * A goods row in the shape of MyShopAllChildBean.InfoBean: stock, sales, the unit price as text
     * and the four member-tier prices.
     */
    static Map<String, Object> goodsItem(JsonObject g) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("productId", s(g, "id"));
        m.put("storeId", s(g, "storeId"));
        m.put("productName", s(g, "name"));
        m.put("popPicture", s(g, "pic"));
        m.put("unit", s(g, "unit"));
        m.put("quanTity", i(g, "stock"));
        m.put("buyTotalCount", i(g, "sales"));
        m.put("unitPrice", s(g, "unitPrice"));
        m.put("listPrice", s(g, "listPrice"));
        for (String tier : new String[]{"ordinary", "silver", "gold", "diamond"}) m.put(tier + "_prise", tier(g, tier));
        return m;
    }

    /**
     * A member tier's price: the goods' own ordinaryPrice/silverPrice/goldPrice/diamondPrice when
     * set, else the unit price for ordinary members and the member price (vipPrice) for the others.
     */
    static double tier(JsonObject g, String tier) {
        if (d(g, tier + "Price") != 0) return d(g, tier + "Price");
        return "ordinary".equals(tier) ? d(g, "unitPrice") : d(g, "vipPrice");
    }

    /** The price the user pays, by the user's vipgrade (0 ordinary, 1 silver, 2 gold, 3 diamond). */
    static double price(JsonObject u, JsonObject g) {
        String[] tiers = {"ordinary", "silver", "gold", "diamond"};
        int grade = i(u, "vipgrade");
        double p = grade >= 0 && grade < tiers.length ? tier(g, tiers[grade]) : 0;
        return p != 0 ? p : d(g, "unitPrice");
    }

    /** Finished orders (tab "2"): received, or closed. */
    static boolean finished(JsonObject o) {
        String st = s(o, "orderStatus");
        return "07".equals(st) || "08".equals(st) || "99".equals(st);
    }

    private static boolean onShelf(JsonObject g) {
        return "1".equals(s(g, "status"));
    }

    /** A store's goods on the shelf. */
    private static List<JsonObject> storeGoods(Store db, String storeId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : db.where("goods", "storeId", storeId)) if (onShelf(g)) list.add(g);
        return list;
    }

    /** A store's newest NEW_GOODS listings, newest first. */
    private static List<JsonObject> newGoods(Store db, String storeId) {
        List<JsonObject> list = storeGoods(db, storeId);
        list.sort(Comparator.comparing((JsonObject g) -> s(g, "createTime")).reversed());
        return Store.page(list, "0", NEW_GOODS);
    }

    /** Whether the category is the given one or lies under it. */
    private static boolean inCategory(Store db, String categoryId, String parent) {
        for (JsonObject c = db.byId("categories", categoryId); c != null; c = db.byId("categories", s(c, "parentId"))) {
            if (s(c, "id").equals(parent)) return true;
        }
        return false;
    }

    private static JsonObject collect(Store db, JsonObject u, String goodsId) {
        for (JsonObject c : db.where("collects", "userId", s(u, "id"))) if (s(c, "goodsId").equals(goodsId)) return c;
        return null;
    }

    /** The goods' spec text: its own guige, else its specs' values. */
    private static String guige(JsonObject g) {
        if (!s(g, "guige").isEmpty()) return s(g, "guige");
        StringBuilder b = new StringBuilder();
        if (g.has("specs")) {
            for (JsonElement e : g.getAsJsonArray("specs")) {
                if (b.length() > 0) b.append("；");
                b.append(s(e.getAsJsonObject(), "model1Value")).append(" ").append(s(e.getAsJsonObject(), "model2Value"));
            }
        }
        return b.toString();
    }

    private static List<String> strings(JsonObject o, String field) {
        List<String> list = new ArrayList<>();
        if (o.has(field) && o.get(field).isJsonArray()) for (JsonElement e : o.getAsJsonArray(field)) list.add(e.getAsString());
        return list;
    }

    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String md5(String text) throws Exception {
        byte[] h = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, h));
    }
}
