/*
 * Part of the stand-in server (see HljServer): the endpoints of the shop home and buying-from-brands screens
 * (shop home, brand goods and brand shop, purchase cart, purchase orders and their payment, collage buys,
 * haixing credits, my suppliers). Tables: pcarts, purchases, collages, haixinglog (see SERVER.md).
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

class ShopApi {

    /** What one haixing credit is worth, in yuan. */
    static final double HAIXING_VALUE = 1.0;
    /** A purchase paid online or from the wallet gains one haixing for every this many yuan. */
    static final double HAIXING_PER = 100;
    static final int PAGE = 10;

    static void register() {
        Store db = HljServer.store;
        HljServer.put("b_main", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            List<Map<String, Object>> cplist = new ArrayList<>();
            for (JsonObject g : brandGoods(db)) {
                if (tierSize(g, 1) == 0) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("product_id", s(g, "id"));
                m.put("pname", s(g, "name"));
                m.put("pop_picture", s(g, "pic"));
                m.put("unit_price", s(g, "unitPrice"));
                m.put("agent_price", s(g, "agentPrice"));
                m.put("bookings", tierSize(g, 1));
                m.put("fnumber", joined(db, s(g, "id"), 1));
                cplist.add(m);
            }
            int all = 0, done = 0, open = 0;
            for (JsonObject o : db.where("orders", "storeId", s(u, "storeId"))) {
                all++;
                if ("07".equals(s(o, "orderStatus"))) done++;
                if (List.of("01", "02", "06").contains(s(o, "orderStatus"))) open++;
            }
            Map<String, Object> orderNum = new LinkedHashMap<>();
            orderNum.put("allOrderNum", String.valueOf(all));
            orderNum.put("compleNum", String.valueOf(done));
            orderNum.put("notCompleNum", String.valueOf(open));
            List<JsonObject> own = new ArrayList<>();
            for (JsonObject g : db.where("goods", "storeId", s(u, "storeId"))) if (onShelf(g)) own.add(g);
            own.sort(Comparator.comparing((JsonObject g) -> s(g, "createTime")).reversed());
            List<Map<String, Object>> product = new ArrayList<>();
            for (JsonObject g : own.subList(0, Math.min(6, own.size()))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("productId", s(g, "id"));
                m.put("storeId", s(g, "storeId"));
                m.put("productName", s(g, "name"));
                m.put("popPicture", s(g, "pic"));
                m.put("quanTity", s(g, "stock"));
                m.put("unitPrice", s(g, "unitPrice"));
                product.add(m);
            }
            Map<String, Object> info2 = new LinkedHashMap<>();
            info2.put("cplist", cplist);
            info2.put("orderNum", orderNum);
            info2.put("product", product);
            info2.put("sales", ShopGoodsApi.monthly(db, db.byId("stores", s(u, "storeId")), true));
            return Req.ok(null, info2);
        });
        HljServer.put("b_getPurchaseGoodsIdDeatil", req -> {
            JsonObject g = goodsOf(db, req.p("productId"));
            // A brand sees its own goods (SGoodsDetailActivity) on or off the shelf; shops only those on it.
            boolean own = g != null && req.user() != null && s(g, "storeId").equals(s(req.user(), "storeId"));
            if (g == null || !onShelf(g) && !own) return Req.fail("该商品不存在或已下架");
            return Req.ok(detail(db, g, req.p("productId")));
        });
        HljServer.put("b_getPurchaseGoodsDeatil", req -> {
            for (JsonObject g : brandGoods(db)) {
                if (!req.p("barCode").isEmpty() && req.p("barCode").equals(s(g, "barCode"))) return Req.ok(detail(db, g, s(g, "id")));
            }
            return Req.fail("未找到该条码的进货商品");
        });
        HljServer.put("b_getCarNum", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("gouWuCheNum", String.valueOf(db.where("pcarts", "userId", s(u, "id")).size()));
            return Req.ok(info);
        });
        HljServer.put("b_purchase_inshop_cateGoods", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject g : shopGoods(db, req.p("storeId"))) if (inCategory(db, s(g, "categoryId"), req.p("cateoryId"))) list.add(shopItem(db, g));
            return Req.ok(list);
        });
        HljServer.put("b_purchase_inshop_allGoods", req -> {
            List<JsonObject> goods = shopGoods(db, req.p("storeId"));
            Store.sortGoods(goods, req.p("types"), g -> sold(db, s(g, "id")));
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject g : goods) list.add(shopItem(db, g));
            return Req.ok(list);
        });
        HljServer.put("b_purchase_inshop_newGoods", req -> {
            List<JsonObject> goods = shopGoods(db, req.p("storeId"));
            goods.sort(Comparator.comparing((JsonObject g) -> s(g, "createTime")).reversed());
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject g : goods.subList(0, Math.min(PAGE, goods.size()))) list.add(shopItem(db, g));
            return Req.ok(list);
        });
        HljServer.put("b_purchase_inshop_search", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject g : shopGoods(db, req.p("storeId"))) if (s(g, "name").contains(req.p("searchText"))) list.add(shopItem(db, g));
            return Req.ok(list);
        });
        HljServer.put("b_wantToPurchaseList_jrtj", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject g : brandGoods(db)) if (tierSize(g, 1) > 0) list.add(listItem(db, g));
            return Req.ok(list);
        });
        HljServer.put("b_wantToPurchaseList", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject g : brandGoods(db)) if (inCategory(db, s(g, "categoryId"), req.p("caretoryId"))) list.add(listItem(db, g));
            return Req.ok(list);
        });
        HljServer.put("b_wantToPurchaseList_search", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            List<Map<String, Object>> list = new ArrayList<>();
            if ("1".equals(req.p("type"))) {
                for (JsonObject g : brandGoods(db)) if (s(g, "name").contains(req.p("searchText"))) list.add(listItem(db, g));
                return Req.ok(list);
            }
            // Type "0": the brand goods the shop holds and doesn't list yet (as b_purchase_dqkc_other lists them).
            JsonObject store = db.byId("stores", s(u, "storeId"));
            for (JsonObject g : store == null ? new ArrayList<JsonObject>() : ShopGoodsApi.unlisted(db, store)) {
                if (!s(g, "name").contains(req.p("searchText"))) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("productId", s(g, "id"));
                m.put("storeId", s(g, "storeId"));
                m.put("productName", s(g, "name"));
                m.put("popPicture", s(g, "pic"));
                m.put("unit", s(g, "unit"));
                m.put("quanTity", "");
                m.put("listPrice", s(g, "unitPrice"));
                m.put("status", s(g, "status"));
                m.put("check_status", "1");
                m.put("check_note", "");
                list.add(m);
            }
            return Req.ok(list);
        });

        // The purchase cart
        HljServer.put("b_purchase_addBuyCar", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            JsonArray items = new JsonParser().parse(req.p("jsonStr")).getAsJsonObject().getAsJsonArray("GWCList");
            if (items == null || items.size() == 0) return Req.fail("您未选择任何规格的商品");
            for (JsonElement e : items) {
                JsonObject it = e.getAsJsonObject();
                JsonObject g = goodsOf(db, s(it, "product_id"));
                if (g == null || !onShelf(g)) return Req.fail("该商品不存在或已下架");
                JsonObject row = cartRow(db, u, s(it, "product_id"));
                int n = i(it, "p_number") + (row == null ? 0 : i(row, "p_number"));
                if (i(it, "p_number") <= 0) return Req.fail("进货数量不能为0");
                if (n > stock(g, s(it, "product_id"))) return Req.fail(s(g, "name") + "超过最大库存");
            }
            for (JsonElement e : items) {
                JsonObject it = e.getAsJsonObject();
                String id = s(it, "product_id");
                JsonObject g = goodsOf(db, id);
                JsonObject row = cartRow(db, u, id);
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("userId", s(u, "id"));
                    row.addProperty("store_id", s(g, "storeId"));
                    row.addProperty("product_id", id);
                    row.addProperty("goods_id", s(g, "id"));
                    row.addProperty("product_name", s(g, "name"));
                    row.addProperty("unit", s(g, "unit"));
                    row.addProperty("producingarea", s(g, "place"));
                    row.addProperty("pop_picture", s(g, "pic"));
                    row.addProperty("guige", guige(g, id));
                    row.addProperty("fanquan", s(it, "fanquan"));
                    row.addProperty("p_number", 0);
                    db.add("pcarts", row);
                }
                row.addProperty("p_price", price(g, id));
                row.addProperty("p_number", i(row, "p_number") + i(it, "p_number"));
            }
            return Req.ok(null);
        });
        HljServer.put("b_purchase_getBuyCarList", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject row : db.where("pcarts", "userId", s(u, "id"))) {
                JsonObject g = goodsOf(db, s(row, "product_id"));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("scid", s(row, "id"));
                m.put("store_id", s(row, "store_id"));
                m.put("product_id", s(row, "product_id"));
                m.put("product_name", s(row, "product_name"));
                m.put("unit", s(row, "unit"));
                m.put("producingarea", s(row, "producingarea"));
                m.put("pop_picture", s(row, "pop_picture"));
                m.put("guige", s(row, "guige"));
                m.put("p_price", d(row, "p_price"));
                m.put("p_number", i(row, "p_number"));
                m.put("p_money", money(d(row, "p_price") * i(row, "p_number")));
                m.put("quantity", g == null ? 0 : stock(g, s(row, "product_id")));
                list.add(m);
            }
            return Req.ok(list);
        });
        HljServer.put("b_purchase_modifyNum", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            JsonObject row = db.byId("pcarts", req.p("shopId"));
            if (row == null || !s(row, "userId").equals(s(u, "id"))) return Req.fail("购物车中没有该商品");
            int n = (int) number(req.p("shopNum"));
            JsonObject g = goodsOf(db, s(row, "product_id"));
            if (n < 0 || g == null || n > stock(g, s(row, "product_id"))) return Req.fail("不能超过最大库存量");
            row.addProperty("p_number", n);
            return Req.ok(null);
        });
        HljServer.put("b_purchase_delete", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            JsonObject row = db.byId("pcarts", req.p("shopId"));
            if (row == null || !s(row, "userId").equals(s(u, "id"))) return Req.fail("购物车中没有该商品");
            db.remove("pcarts", row);
            return Req.ok(null);
        });

        // Making purchase orders and paying them
        HljServer.put("b_wantToPurchase", req -> submit(db, req, "1"));
        HljServer.put("b_wantToPurchase_pingdan", req -> submit(db, req, "2"));
        HljServer.put("b_wantToPurchase_pursePayOrbufu", req -> pursePay(db, req, "1"));
        HljServer.put("b_wantToPurchase_pursePayOrbufu_pindan", req -> pursePay(db, req, "2"));
        HljServer.put("b_wantToPurchase_sign", req -> sign(db, req, "1"));
        HljServer.put("b_wantToPurchase_sign_pindan", req -> sign(db, req, "2"));
        HljServer.put("b_getPurseValue", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            JsonObject p = own(db, u, req.p("shippingId"));
            if (p == null) return Req.fail("订单不存在");
            if (!"0".equals(s(p, "pay_status"))) return Req.fail("该订单已支付或已关闭");
            return Req.ok(payInfo(u, p));
        });

        // The shop's purchase orders
        HljServer.put("b_WantToPurchaseOrderList", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            List<JsonObject> mine = db.where("purchases", "shopStoreId", s(u, "storeId"));
            mine.sort(Comparator.comparing((JsonObject p) -> s(p, "create_time")).thenComparing(p -> i(p, "id")).reversed());
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject p : mine) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("sgippingId", s(p, "id"));
                m.put("store_id", s(p, "shopStoreId"));
                m.put("create_time", s(p, "create_time"));
                m.put("p_money", d(p, "p_money"));
                m.put("p_number", i(p, "p_number"));
                m.put("pay_type", s(p, "pay_type"));
                m.put("pay_status", s(p, "pay_status"));
                m.put("goods_status", s(p, "goods_status"));
                list.add(m);
            }
            return Req.ok(list);
        });
        HljServer.put("b_wantToPurchaseList_content", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            JsonObject p = own(db, u, req.p("sgippingId"));
            if (p == null) return Req.fail("订单不存在");
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject item : products(p)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("product_name", s(item, "productName"));
                m.put("popPicture", s(item, "popPicture"));
                m.put("p_prise", s(item, "p_prise"));
                m.put("p_number", s(item, "p_number"));
                list.add(m);
            }
            return Req.ok(list);
        });
        HljServer.put("b_wantToPurchaseList_cancel", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            JsonObject p = own(db, u, req.p("shippingId"));
            if (p == null) return Req.fail("订单不存在");
            if (!"0".equals(s(p, "pay_status"))) return Req.fail("只有待付款的订单可以取消");
            p.addProperty("pay_status", "4");
            for (JsonObject item : products(p)) {
                JsonObject g = goodsOf(db, s(item, "product_id"));
                if (g != null) takeStock(g, s(item, "product_id"), -i(item, "p_number"));
            }
            return Req.ok(null);
        });
        HljServer.put("b_wantToPurchaseList_sqtk", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            JsonObject p = own(db, u, req.p("shippingId"));
            if (p == null) return Req.fail("订单不存在");
            if (!"1".equals(s(p, "pay_status")) || "3".equals(s(p, "pay_type")) || !"0".equals(s(p, "goods_status"))) {
                return Req.fail("该订单不能申请退款");
            }
            if (req.p("reason").trim().isEmpty()) return Req.fail("退款原因不能为空");
            ask(p, "1", req.p("reason"));
            return Req.ok(null);
        });
        HljServer.put("b_wantToPurchaseList_sqthh", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            JsonObject p = own(db, u, req.p("shippingId"));
            if (p == null) return Req.fail("订单不存在");
            if (!"2".equals(s(p, "pay_status")) || !"0".equals(s(p, "goods_status"))) return Req.fail("该订单不能申请退换货");
            if (!"1".equals(req.p("status")) && !"2".equals(req.p("status"))) return Req.fail("请选择退换货类型");
            if (req.p("reason").trim().isEmpty()) return Req.fail("退换货原因不能为空");
            ask(p, "1".equals(req.p("status")) ? "4" : "7", req.p("reason"));
            return Req.ok(null);
        });
        HljServer.put("b_wantToPurchaseList_cktkthh", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            JsonObject p = own(db, u, req.p("shippingId"));
            if (p == null) return Req.fail("订单不存在");
            if ("0".equals(s(p, "goods_status"))) return Req.fail("该订单没有退款或退换货申请");
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("create_time", s(p, "apply_time"));
            info.put("goods_status", s(p, "goods_status"));
            info.put("reason", s(p, "reason"));
            info.put("backreason", s(p, "backreason"));
            return Req.ok(info);
        });
        HljServer.put("b_wantToPurchaseList_confirm", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            JsonObject p = own(db, u, req.p("shippingId"));
            if (p == null) return Req.fail("订单不存在");
            if (!"2".equals(s(p, "pay_status"))) return Req.fail("该订单尚未发货");
            p.addProperty("pay_status", "3");
            for (JsonElement e : p.getAsJsonArray("parts")) {
                JsonObject part = e.getAsJsonObject();
                part.addProperty("check_status", "2");
                JsonObject brand = db.byId("stores", s(part, "store_id"));
                JsonObject owner = brand == null ? null : db.byId("users", s(brand, "userId"));
                if (owner != null && !"3".equals(s(p, "pay_type"))) {
                    double sum = 0;
                    for (JsonElement it : part.getAsJsonArray("products")) sum += d(it.getAsJsonObject(), "p_money");
                    owner.addProperty("money", text(d(owner, "money") + sum));
                    ShopOrderApi.log(db, s(owner, "id"), "1", sum);
                }
            }
            JsonObject c = db.byId("collages", s(p, "cpsid"));
            if (c != null) {
                boolean all = true;
                for (JsonElement e : c.getAsJsonArray("joins")) {
                    JsonObject other = db.byId("purchases", s(e.getAsJsonObject(), "cpid"));
                    if (other != null && !"3".equals(s(other, "pay_status"))) all = false;
                }
                if (all) c.addProperty("goods_status", "2");
            }
            return Req.ok(null);
        });
        HljServer.put("b_wantToPurchaseList_ckwl", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            JsonObject p = own(db, u, req.p("shippingId"));
            if (p == null) return Req.fail("订单不存在");
            Map<String, Object> info = new LinkedHashMap<>();
            boolean shipped = "2".equals(s(p, "pay_status")) || "3".equals(s(p, "pay_status"));
            info.put("isTCWL", !shipped);
            info.put("msg", shipped ? "" : "该订单尚未发货，暂无物流信息");
            info.put("url", shipped ? HljServer.url("b_wuliu?shippingId=" + s(p, "id")) : "");
            return Req.ok(info);
        });
        // The tracking page that b_wantToPurchaseList_ckwl points to: what each brand has shipped.
        HljServer.put("b_wuliu", req -> {
            JsonObject p = db.byId("purchases", req.p("shippingId"));
            if (p == null) return "<html><body>订单不存在</body></html>";
            StringBuilder b = new StringBuilder("<html><body><h3>进货单 " + s(p, "id") + "</h3>");
            for (JsonElement e : p.getAsJsonArray("parts")) {
                JsonObject part = e.getAsJsonObject();
                JsonObject brand = db.byId("stores", s(part, "store_id"));
                b.append("<p>").append(brand == null ? "" : s(brand, "storeName")).append("：")
                        .append("0".equals(s(part, "check_status")) ? "待发货" : "2".equals(s(part, "check_status")) ? "已签收" : "已发货，运输中")
                        .append("</p>");
            }
            return b.append("<p>收货地址：").append(s(p, "address")).append("</p></body></html>").toString();
        });

        // Collage buys, haixing credits, my suppliers
        HljServer.put("b_getCollageBuyList", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject c : db.rows("collages")) {
                for (JsonElement e : c.getAsJsonArray("joins")) {
                    JsonObject j = e.getAsJsonObject();
                    if (!s(j, "userId").equals(s(u, "id"))) continue;
                    JsonObject p = db.byId("purchases", s(j, "cpid"));
                    String ask = p == null ? "0" : s(p, "goods_status");
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("cpcid", s(c, "id"));
                    m.put("create_time", s(j, "create_time"));
                    m.put("pop_picture", s(c, "pop_picture"));
                    m.put("product_name", s(c, "pname"));
                    m.put("unit_price", s(c, "unit_price"));
                    m.put("agent_price", s(c, "agent_price"));
                    m.put("cpnumber", s(j, "cpnumber"));
                    m.put("status", "1".equals(ask) ? "2" : s(c, "status"));
                    list.add(m);
                }
            }
            list.sort(Comparator.comparing((Map<String, Object> m) -> (String) m.get("create_time")).reversed());
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("cplist", Store.page(list, req.p("pages"), PAGE));
            return Req.ok(info);
        });
        HljServer.put("b_getHaxingList", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            List<JsonObject> logs = db.where("haixinglog", "userId", s(u, "id"));
            List<Map<String, Object>> slist = new ArrayList<>();
            for (int k = logs.size() - 1; k >= 0; k--) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("create_time", s(logs.get(k), "create_time"));
                m.put("stype", s(logs.get(k), "stype"));
                m.put("scount", i(logs.get(k), "scount"));
                slist.add(m);
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("mixed_batch_num", i(u, "haixing"));
            info.put("starfishvalue", HAIXING_VALUE);
            info.put("mixed_batch_price", d(u, "money"));
            info.put("slist", slist);
            return Req.ok(info);
        });
        HljServer.put("b_buyHaxing", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            int n = (int) number(req.p("starfishcount"));
            if (n <= 0) return Req.fail("购买数量不能为0");
            double due = money(n * HAIXING_VALUE);
            if (Math.abs(number(req.p("zmoney")) - due) > 0.005) return Req.fail("支付金额有误");
            if (d(u, "money") < due) return Req.fail("钱包余额不足");
            u.addProperty("money", text(d(u, "money") - due));
            ShopOrderApi.log(db, s(u, "id"), "3", due);
            haixing(db, u, "2", n);
            return Req.ok(null);
        });
        HljServer.put("b_getMygongyingshangList", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            List<String> ids = new ArrayList<>();
            for (JsonObject inv : db.where("invitations", "shopStoreId", s(u, "storeId"))) {
                if ("1".equals(s(inv, "status")) && !ids.contains(s(inv, "brandStoreId"))) ids.add(s(inv, "brandStoreId"));
            }
            for (JsonObject p : db.where("purchases", "shopStoreId", s(u, "storeId"))) {
                if ("0".equals(s(p, "pay_status")) || "4".equals(s(p, "pay_status"))) continue;
                for (JsonElement e : p.getAsJsonArray("parts")) {
                    if (!ids.contains(s(e.getAsJsonObject(), "store_id"))) ids.add(s(e.getAsJsonObject(), "store_id"));
                }
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (String id : ids) {
                JsonObject st = db.byId("stores", id);
                if (st == null || !s(st, "storeName").contains(req.p("searchText"))) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("storeId", id);
                m.put("company_fullname", s(st, "storeName"));
                m.put("company_info", s(st, "companyInfo"));
                m.put("address", s(st, "address"));
                m.put("logo", s(st, "logo"));
                list.add(m);
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("storelist", Store.page(list, req.p("pages"), PAGE));
            return Req.ok(info);
        });
    }

    /** Makes a purchase order (type "1" normal, "2" collage) from the app's PurchaseResultBean. */
    private static Object submit(Store db, Req req, String type) {
        JsonObject u = req.user();
        if (u == null) return Req.fail("请先登录");
        JsonObject bean = new JsonParser().parse(req.p("jsonStr")).getAsJsonObject();
        JsonObject address = db.byId("addresses", s(bean, "addressID"));
        if (address == null || !s(address, "userId").equals(s(u, "id"))) return Req.fail("请先选择地址");
        JsonArray items = bean.has("p_List") && bean.get("p_List").isJsonArray() ? bean.getAsJsonArray("p_List") : new JsonArray();
        if (items.size() == 0) return Req.fail("进货单中未有商品，请先去添加商品");
        List<JsonObject> products = new ArrayList<>();
        double total = 0;
        int count = 0, tier = 0;
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            String id = s(it, "productId");
            JsonObject g = goodsOf(db, id);
            int n = i(it, "shuliang");
            if (g == null || !onShelf(g)) return Req.fail("该商品不存在或已下架");
            if (n <= 0) return Req.fail(s(g, "name") + "的数量不能为0");
            if (n > stock(g, id)) return Req.fail(s(g, "name") + "库存不足");
            double price = price(g, id);
            if ("2".equals(type)) {
                tier = tierOf(g, i(it, "bookings"));
                if (tier == 0 || products.size() > 0 && !s(products.get(0), "goods_id").equals(s(g, "id"))) return Req.fail("拼单信息有误，请重新选择");
                if (n > tierSize(g, tier) - joined(db, s(g, "id"), tier)) return Req.fail("拼单数量不能超过其最大拼单量");
                price = tierPrice(g, tier);
            }
            JsonObject item = new JsonObject();
            item.addProperty("store_id", s(g, "storeId"));
            item.addProperty("product_id", id);
            item.addProperty("goods_id", s(g, "id"));
            item.addProperty("productName", s(g, "name"));
            item.addProperty("guige", guige(g, id));
            item.addProperty("unit", s(g, "unit"));
            item.addProperty("popPicture", s(g, "pic"));
            item.addProperty("p_prise", price);
            item.addProperty("p_number", n);
            item.addProperty("p_money", money(price * n));
            products.add(item);
            total += price * n;
            count += n;
        }
        boolean cod = "1".equals(s(bean, "p_cashDelivery"));
        total = money(cod ? total * 1.015 : total);
        if (Math.abs(number(s(bean, "P_money")) - total) > 0.01) return Req.fail("商品价格已变动，请重新下单");
        JsonObject p = new JsonObject();
        p.addProperty("userId", s(u, "id"));
        p.addProperty("shopStoreId", s(u, "storeId"));
        p.addProperty("type", type);
        p.addProperty("tier", tier);
        p.addProperty("cpsid", "");
        p.addProperty("create_time", now());
        p.addProperty("addressId", s(address, "id"));
        p.addProperty("name", s(address, "name"));
        p.addProperty("mobile", s(address, "mobile"));
        StringBuilder where = new StringBuilder();
        for (String level : new String[]{"provincial", "city", "region", "street"}) {
            JsonObject area = db.find("areas", "code", s(address, level));
            if (area != null) where.append(s(area, "name"));
        }
        p.addProperty("address", where + s(address, "home_address"));
        p.addProperty("p_money", total);
        p.addProperty("p_number", count);
        p.addProperty("pay_type", cod ? "3" : "");
        p.addProperty("pay_status", "0");
        p.addProperty("goods_status", "0");
        JsonArray parts = new JsonArray();
        p.add("parts", parts);
        db.add("purchases", p);
        for (JsonObject item : products) {
            JsonObject part = null;
            for (JsonElement e : parts) if (s(e.getAsJsonObject(), "store_id").equals(s(item, "store_id"))) part = e.getAsJsonObject();
            if (part == null) {
                part = new JsonObject();
                part.addProperty("soid", s(p, "id") + "-" + s(item, "store_id"));
                part.addProperty("store_id", s(item, "store_id"));
                part.addProperty("check_status", "0");
                part.add("products", new JsonArray());
                parts.add(part);
            }
            part.getAsJsonArray("products").add(item);
            takeStock(goodsOf(db, s(item, "product_id")), s(item, "product_id"), i(item, "p_number"));
            JsonObject row = cartRow(db, u, s(item, "product_id"));
            if (row != null) db.remove("pcarts", row);
        }
        if (cod) paid(db, u, p);
        Map<String, Object> info = payInfo(u, p);
        info.put("orderId", s(p, "id"));
        return Req.ok(info);
    }

    /**
     * Pays an unpaid order from the wallet and/or haixing credits (CustomParams says how many credits
     * are used); money is what the app shows as still to pay, and must match.
     */
    private static Object pursePay(Store db, Req req, String type) {
        JsonObject u = req.user();
        if (u == null) return Req.fail("请先登录");
        JsonObject p = own(db, u, req.p("shippingId"));
        Object refused = checkPay(db, p, u, req, type);
        if (refused != null) return refused;
        JsonObject params = new JsonParser().parse(req.p("CustomParams")).getAsJsonObject();
        int use = useOf(params);
        double due = due(p, use);
        if (d(u, "money") < due) return Req.fail("钱包余额不足，请使用其他方式付款，或者去充值");
        u.addProperty("money", text(d(u, "money") - due));
        if (due > 0) ShopOrderApi.log(db, s(u, "id"), "3", due);
        p.addProperty("pay_type", due == 0 && use > 0 ? "5" : "4");
        p.addProperty("paid_money", due);
        p.addProperty("use_haixing", use);
        if (use > 0) haixing(db, u, "3", use);
        int gain = params.has("isGainStarfish") && params.get("isGainStarfish").getAsBoolean() ? gainOf(p) : 0;
        p.addProperty("gain_haixing", gain);
        if (gain > 0) haixing(db, u, "1", gain);
        paid(db, u, p);
        return Req.ok(null);
    }

    /**
     * Online payment: the order string (Alipay) or prepay fields (WeChat) for the payment service; both
     * services are stand-ins that answer unpaid, so the order stays unpaid.
     */
    private static Object sign(Store db, Req req, String type) {
        JsonObject u = req.user();
        if (u == null) return Req.fail("请先登录");
        JsonObject p = own(db, u, req.p("sgippingId"));
        Object refused = checkPay(db, p, u, req, type);
        if (refused != null) return refused;
        String orderStr = "out_trade_no=" + s(p, "id") + "&total_amount=" + req.p("money") + "&subject=进货订单" + s(p, "id");
        Map<String, Object> info = new LinkedHashMap<>();
        if ("0".equals(req.p("payWay"))) {
            info.put("sign", orderStr);
        } else if ("1".equals(req.p("payWay"))) {
            Map<String, Object> wx = new LinkedHashMap<>();
            String nonce = Long.toHexString(System.nanoTime());
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            wx.put("appid", "");
            wx.put("mch_id", "");
            wx.put("prepay_id", "wx" + s(p, "id") + time);
            wx.put("nonce_str", nonce);
            wx.put("timeStamp", time);
            wx.put("packageValue", "Sign=WXPay");
            wx.put("sign", Integer.toHexString(orderStr.hashCode()));
            wx.put("newSign", Integer.toHexString((orderStr + nonce + time).hashCode()));
            info.put("sign", wx);
        } else {
            return Req.fail("请先选择支付方式");
        }
        return Req.ok(info);
    }

    /** Why an order can't be paid as asked, or null. */
    private static Object checkPay(Store db, JsonObject p, JsonObject u, Req req, String type) {
        if (p == null || !type.equals(s(p, "type"))) return Req.fail("订单不存在");
        if (!"0".equals(s(p, "pay_status"))) return Req.fail("该订单已支付或已关闭");
        JsonObject params;
        try {
            params = new JsonParser().parse(req.p("CustomParams")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Req.fail("支付参数有误");
        }
        int use = useOf(params);
        if (use < 0 || use > i(u, "haixing")) return Req.fail("海星数量不足");
        if (Math.abs(number(req.p("money")) - due(p, use)) > 0.01) return Req.fail("支付金额有误");
        if ("2".equals(type) && i(p, "p_number") > tierSize(goodsOf(db, goodsId(p)), i(p, "tier")) - joined(db, goodsId(p), i(p, "tier"))) {
            return Req.fail("该拼单余量不足，请重新选择");
        }
        return null;
    }

    private static int useOf(JsonObject params) {
        boolean on = params.has("isUseStarfish") && params.get("isUseStarfish").getAsBoolean();
        return on && params.has("starfishcount") ? params.get("starfishcount").getAsInt() : 0;
    }

    /** What is left to pay when use credits are spent (never below 0). */
    private static double due(JsonObject p, int use) {
        return money(Math.max(0, d(p, "p_money") - use * HAIXING_VALUE));
    }

    private static int gainOf(JsonObject p) {
        return (int) Math.floor(d(p, "p_money") / HAIXING_PER);
    }

    /** The figures the pay screen opens with: credits to gain, their value, credits and wallet held. */
    private static Map<String, Object> payInfo(JsonObject u, JsonObject p) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("isgain", gainOf(p) > 0);
        info.put("isgaincount", gainOf(p));
        info.put("starfishvalue", HAIXING_VALUE);
        info.put("mixed_batch_num", i(u, "haixing"));
        info.put("mixed_batch_price", d(u, "money"));
        return info;
    }

    /** The order is paid (or sent cash on delivery): it waits for shipping; a collage buy joins its group. */
    private static void paid(Store db, JsonObject u, JsonObject p) {
        p.addProperty("pay_status", "1");
        if (!"2".equals(s(p, "type"))) return;
        String goodsId = goodsId(p);
        int tier = i(p, "tier");
        JsonObject g = goodsOf(db, goodsId);
        JsonObject c = ongoing(db, goodsId, tier);
        if (c == null) {
            c = new JsonObject();
            c.addProperty("goods_id", goodsId);
            c.addProperty("product_id", s(products(p).get(0), "product_id"));
            c.addProperty("store_id", s(g, "storeId"));
            c.addProperty("tier", tier);
            c.addProperty("agent_price", String.valueOf(tierPrice(g, tier)));
            c.addProperty("bookings", tierSize(g, tier));
            c.addProperty("fnumber", 0);
            c.addProperty("unit_price", s(g, "unitPrice"));
            c.addProperty("pname", s(g, "name"));
            c.addProperty("pop_picture", s(g, "pic"));
            c.addProperty("create_time", now());
            c.addProperty("status", "1");
            c.addProperty("goods_status", "0");
            c.add("joins", new JsonArray());
            db.add("collages", c);
        }
        JsonObject shop = db.byId("stores", s(u, "storeId"));
        JsonObject j = new JsonObject();
        j.addProperty("cpid", s(p, "id"));
        j.addProperty("userId", s(u, "id"));
        j.addProperty("customer_name", shop == null ? s(u, "name") : s(shop, "storeName"));
        j.addProperty("customer_address", shop == null ? s(p, "address") : s(shop, "address"));
        j.addProperty("cpnumber", i(p, "p_number"));
        j.addProperty("cpmoney", d(p, "p_money"));
        j.addProperty("iscolonel", c.getAsJsonArray("joins").size() == 0 ? "1" : "0");
        j.addProperty("starfishnum", String.valueOf(i(p, "gain_haixing")));
        j.addProperty("starnum", "1");
        j.addProperty("create_time", now());
        c.getAsJsonArray("joins").add(j);
        c.addProperty("fnumber", i(c, "fnumber") + i(p, "p_number"));
        if (i(c, "fnumber") >= i(c, "bookings")) c.addProperty("status", "3");
        p.addProperty("cpsid", s(c, "id"));
    }

    private static void haixing(Store db, JsonObject u, String stype, int n) {
        u.addProperty("haixing", i(u, "haixing") + ("3".equals(stype) ? -n : n));
        JsonObject log = new JsonObject();
        log.addProperty("userId", s(u, "id"));
        log.addProperty("create_time", now());
        log.addProperty("stype", stype);
        log.addProperty("scount", n);
        db.add("haixinglog", log);
    }

    private static void ask(JsonObject p, String status, String reason) {
        p.addProperty("goods_status", status);
        p.addProperty("reason", reason);
        p.addProperty("backreason", "");
        p.addProperty("apply_time", now());
    }

    /** The purchase order of the signed-in shop's store, or null. */
    private static JsonObject own(Store db, JsonObject u, String id) {
        JsonObject p = db.byId("purchases", id);
        return p == null || !s(p, "shopStoreId").equals(s(u, "storeId")) ? null : p;
    }

    private static List<JsonObject> products(JsonObject p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : p.getAsJsonArray("parts")) {
            for (JsonElement it : e.getAsJsonObject().getAsJsonArray("products")) list.add(it.getAsJsonObject());
        }
        return list;
    }

    private static String goodsId(JsonObject p) {
        return s(products(p).get(0), "goods_id");
    }

    private static JsonObject cartRow(Store db, JsonObject u, String productId) {
        for (JsonObject row : db.where("pcarts", "userId", s(u, "id"))) if (s(row, "product_id").equals(productId)) return row;
        return null;
    }

    /** The detail of brand goods (PurchaseGoodsDetailBean.InfoBean), as opened by the id given. */
    private static Map<String, Object> detail(Store db, JsonObject g, String openedId) {
        JsonObject store = db.byId("stores", s(g, "storeId"));
        JsonObject owner = store == null ? null : db.byId("users", s(store, "userId"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("productId", openedId);
        m.put("productName", s(g, "name"));
        m.put("storeId", s(g, "storeId"));
        m.put("storeName", store == null ? "" : s(store, "storeName"));
        m.put("mobile", store == null ? "" : s(store, "mobile"));
        m.put("rainBowid", owner == null ? 0 : Long.parseLong(s(owner, "rainbowId")));
        m.put("feature", store == null ? "" : s(store, "feature"));
        m.put("cert_status", store == null ? "" : s(store, "cert_status"));
        m.put("productsArea", s(g, "place"));
        m.put("unit", s(g, "unit"));
        m.put("unitPrice", price(g, openedId));
        m.put("guige", guige(g, openedId));
        m.put("bigQuanTity", stock(g, openedId));
        m.put("refer_price", d(g, "refer_price"));
        m.put("visitcount", sold(db, s(g, "id")));
        m.put("popPicture", s(g, "pic"));
        List<String> pics = strings(g, "pics"), details = strings(g, "detailPics");
        for (int k = 1; k < 3; k++) m.put("popPicture" + k, k < pics.size() ? pics.get(k) : "");
        for (int k = 0; k < 3; k++) m.put("popPicture" + (k + 3), k < details.size() ? details.get(k) : "");
        tiers(db, g, m, "fnumber");
        String[] lists = {"cpList", "cpList1", "cpList2"};
        for (int t = 1; t <= 3; t++) {
            JsonObject c = ongoing(db, s(g, "id"), t);
            m.put(lists[t - 1], c == null ? new JsonArray() : c.getAsJsonArray("joins"));
        }
        List<Map<String, Object>> same = new ArrayList<>();
        if (g.has("specs")) {
            for (JsonElement e : g.getAsJsonArray("specs")) {
                String id = s(e.getAsJsonObject(), "id");
                Map<String, Object> sp = new LinkedHashMap<>();
                sp.put("productId", id);
                sp.put("productName", s(g, "name"));
                sp.put("storeId", s(g, "storeId"));
                sp.put("popPicture", s(g, "pic"));
                sp.put("productsArea", s(g, "place"));
                sp.put("unit", s(g, "unit"));
                sp.put("guige", guige(g, id));
                sp.put("unitPrice", price(g, id));
                sp.put("bigQuanTity", stock(g, id));
                sp.put("status", 1);
                sp.put("refer_price", d(g, "refer_price"));
                tiers(db, g, sp, "ynumber");
                for (int t = 1; t <= 3; t++) {
                    String key = t == 1 ? "ynumber" : "ynumber" + (t - 1);
                    sp.put(key, Math.min(stock(g, id), (int) sp.get(key)));
                }
                same.add(sp);
            }
        }
        m.put("sameProList", same);
        return m;
    }

    /**
     * The three collage tiers' prices and sizes (agent_price/bookings, pfprice1/pifanum1, pfprice2/pifanum2),
     * with counts under key ("fnumber": units joined; "ynumber": units still open).
     */
    private static void tiers(Store db, JsonObject g, Map<String, Object> m, String key) {
        m.put("agent_price", tierPrice(g, 1));
        m.put("bookings", tierSize(g, 1));
        for (int t = 2; t <= 3; t++) {
            m.put("pfprice" + (t - 1), tierPrice(g, t));
            m.put("pifanum" + (t - 1), tierSize(g, t));
        }
        for (int t = 1; t <= 3; t++) {
            int n = joined(db, s(g, "id"), t);
            m.put(t == 1 ? key : key + (t - 1), "fnumber".equals(key) ? n : Math.max(0, tierSize(g, t) - n));
        }
    }

    static double tierPrice(JsonObject g, int tier) {
        return d(g, tier == 1 ? "agentPrice" : "pfprice" + (tier - 1));
    }

    static int tierSize(JsonObject g, int tier) {
        return g == null ? 0 : i(g, tier == 1 ? "bookings" : "pifanum" + (tier - 1));
    }

    /** The tier whose group size the app sent with a collage item, or 0. */
    private static int tierOf(JsonObject g, int bookings) {
        for (int t = 1; t <= 3; t++) if (bookings > 0 && tierSize(g, t) == bookings) return t;
        return 0;
    }

    private static JsonObject ongoing(Store db, String goodsId, int tier) {
        for (JsonObject c : db.where("collages", "goods_id", goodsId)) if (i(c, "tier") == tier && "1".equals(s(c, "status"))) return c;
        return null;
    }

    /** Units joined so far in the goods' ongoing collage of that tier. */
    static int joined(Store db, String goodsId, int tier) {
        JsonObject c = ongoing(db, goodsId, tier);
        return c == null ? 0 : i(c, "fnumber");
    }

    /** The goods row of a goods id, or of one of its specs' ids. */
    static JsonObject goodsOf(Store db, String id) {
        JsonObject g = db.byId("goods", id);
        if (g != null) return g;
        for (JsonObject o : db.rows("goods")) if (spec(o, id) != null) return o;
        return null;
    }

    private static JsonObject spec(JsonObject g, String id) {
        if (g.has("specs")) for (JsonElement e : g.getAsJsonArray("specs")) if (id.equals(s(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        return null;
    }

    /** The spec of that id, else (a goods id) the goods' first spec, or null. */
    private static JsonObject specOf(JsonObject g, String id) {
        JsonObject sp = spec(g, id);
        if (sp == null && g.has("specs") && g.getAsJsonArray("specs").size() > 0) sp = g.getAsJsonArray("specs").get(0).getAsJsonObject();
        return sp;
    }

    private static double price(JsonObject g, String id) {
        JsonObject sp = spec(g, id);
        return sp != null && d(sp, "price") > 0 ? d(sp, "price") : d(g, "unitPrice");
    }

    private static int stock(JsonObject g, String id) {
        JsonObject sp = specOf(g, id);
        return sp == null ? i(g, "stock") : Math.min(i(sp, "stock"), i(g, "stock"));
    }

    private static void takeStock(JsonObject g, String id, int n) {
        g.addProperty("stock", String.valueOf(i(g, "stock") - n));
        JsonObject sp = specOf(g, id);
        if (sp != null) sp.addProperty("stock", String.valueOf(i(sp, "stock") - n));
    }

    private static String guige(JsonObject g, String id) {
        JsonObject sp = spec(g, id);
        if (sp == null) return s(g, "guige");
        return (s(sp, "model1Value") + " " + s(sp, "model2Value")).trim();
    }

    private static boolean onShelf(JsonObject g) {
        return "1".equals(s(g, "status"));
    }

    /** The brands' goods on the shelf: what shops can buy. */
    private static List<JsonObject> brandGoods(Store db) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : db.rows("goods")) {
            JsonObject st = db.byId("stores", s(g, "storeId"));
            if (st != null && "brand".equals(s(st, "kind")) && onShelf(g)) list.add(g);
        }
        return list;
    }

    private static List<JsonObject> shopGoods(Store db, String storeId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : brandGoods(db)) if (s(g, "storeId").equals(storeId)) list.add(g);
        return list;
    }

    /** Whether the category is the given one or lies under it. */
    private static boolean inCategory(Store db, String categoryId, String parent) {
        for (JsonObject c = db.byId("categories", categoryId); c != null; c = db.byId("categories", s(c, "parentId"))) {
            if (s(c, "id").equals(parent)) return true;
        }
        return false;
    }

    /** Units of the goods bought in purchase orders that are paid (to ship, shipped or received). */
    private static int sold(Store db, String goodsId) {
        int n = 0;
        for (JsonObject p : db.rows("purchases")) {
            if (!"1".equals(s(p, "pay_status")) && !"2".equals(s(p, "pay_status")) && !"3".equals(s(p, "pay_status"))) continue;
            for (JsonObject it : products(p)) if (goodsId.equals(s(it, "goods_id"))) n += i(it, "p_number");
        }
        return n;
    }

    /** Brand goods in the shape of Purchase2Bean.InfoBean (the purchase lists). */
    private static Map<String, Object> listItem(Store db, JsonObject g) {
        JsonObject store = db.byId("stores", s(g, "storeId"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("productId", s(g, "id"));
        m.put("productName", s(g, "name"));
        m.put("storeId", s(g, "storeId"));
        m.put("storeName", store == null ? "" : s(store, "storeName"));
        m.put("popPicture", s(g, "pic"));
        m.put("productsArea", s(g, "place"));
        m.put("unit", s(g, "unit"));
        m.put("guige", guige(g, s(g, "id")));
        m.put("unitPrice", d(g, "unitPrice"));
        m.put("agent_price", tierPrice(g, 1));
        m.put("bigQuanTity", stock(g, s(g, "id")));
        m.put("bookings", tierSize(g, 1));
        m.put("fnumber", joined(db, s(g, "id"), 1));
        return m;
    }

    /** Brand goods in the shape of MyShopAllChildBean.InfoBean (the brand's shop). */
    private static Map<String, Object> shopItem(Store db, JsonObject g) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("productId", s(g, "id"));
        m.put("storeId", s(g, "storeId"));
        m.put("productName", s(g, "name"));
        m.put("popPicture", s(g, "pic"));
        m.put("unit", s(g, "unit"));
        m.put("quanTity", i(g, "stock"));
        m.put("bookings", tierSize(g, 1));
        m.put("unitPrice", s(g, "unitPrice"));
        m.put("agent_price", tierPrice(g, 1));
        m.put("note", s(g, "note"));
        m.put("buyTotalCount", sold(db, s(g, "id")));
        return m;
    }

    private static List<String> strings(JsonObject o, String field) {
        List<String> list = new ArrayList<>();
        if (o.has(field) && o.get(field).isJsonArray()) for (JsonElement e : o.getAsJsonArray(field)) list.add(e.getAsString());
        return list;
    }

    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** Wallet amounts are kept as text with two decimals, like the seed's. */
    private static String text(double v) {
        return String.format("%.2f", v);
    }

    /** A number the app sent, or -1 when it is none. */
    private static double number(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
