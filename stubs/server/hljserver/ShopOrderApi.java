/*
 * Part of the stand-in server (see HljServer): the endpoints of the shop customer-order, printing and finance (with the wallet s_mine_* ones) screens.
 */
package hljserver;

import static hljserver.Store.d;
import static hljserver.Store.s;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

class ShopOrderApi {

    /** Withdrawal ways as the shop screens number them (1 WeChat, 2 Alipay, 3 bank) and as the wallet ones do (1 bank, 2 Alipay). */
    private static final String[] SHOP_WAYS = {"wechat", "alipay", "bank"};
    private static final String[] WALLET_WAYS = {"bank", "alipay"};
    private static final int PAGE = 10;

    static void register() {
        Store db = HljServer.store;
        registerOrders(db);
        registerPrinting(db);
        registerFinance(db);
        registerWallet(db);
    }

    private static void registerOrders(Store db) {
        HljServer.put("b_orderManagerList_get", req -> list(req, db, o -> true, ShopOrderApi::serviceInfo));
        HljServer.put("b_refundOrder", req -> list(req, db, o -> "01".equals(s(o, "service_type")), ShopOrderApi::serviceInfo));
        HljServer.put("b_exchangeGoodsOrder", req -> list(req, db, o -> "02".equals(s(o, "service_type")), ShopOrderApi::serviceInfo));
        HljServer.put("b_completedOrder_up", req -> list(req, db, o -> List.of("07", "08", "99").contains(s(o, "orderStatus")), o -> Map.of("orderId", s(o, "id"), "orderStatus", s(o, "orderStatus"))));
        HljServer.put("b_logisticsMangerList", req -> list(req, db, o -> !s(o, "logisticsNo").isEmpty(), o -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("order_id", s(o, "id"));
            m.put("logistics_name", s(o, "companyName"));
            m.put("express_no", s(o, "logisticsNo"));
            m.put("create_time", s(o, "sendDate"));
            return m;
        }));
        HljServer.put("b_completedOrder_down", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            List<Object> info = new ArrayList<>();
            for (JsonObject o : Store.page(sales(db, u), req.p("pages"), PAGE)) {
                info.add(item(Map.of("orderId", s(o, "id"), "orderStatus", "07"), o));
            }
            return Req.ok(info);
        });
        HljServer.put("b_getLogisticsCompany", req -> {
            if (req.user() == null) return Req.fail("请先登录");
            if (!req.p("orderId").isEmpty()) {
                JsonObject o = shopOrder(db, req);
                if (o == null) return Req.fail("订单不存在");
                String refused = unshippable(o);
                if (refused != null) return Req.fail(refused);
            }
            List<Map<String, Object>> info = new ArrayList<>();
            for (JsonObject c : db.rows("logistics")) info.add(Map.of("company_code", s(c, "company_code"), "name", s(c, "name")));
            return Req.ok(info);
        });
        HljServer.put("b_sureSendGoods", req -> {
            JsonObject o = shopOrder(db, req);
            if (o == null) return Req.fail("订单不存在");
            String refused = unshippable(o);
            if (refused != null) return Req.fail(refused);
            JsonObject company = db.find("logistics", "company_code", req.p("companyCode"));
            if (company == null) return Req.fail("请选择物流公司");
            if (req.p("logisticsNo").trim().isEmpty()) return Req.fail("请输入快递单号");
            o.addProperty("orderStatus", "06");
            o.addProperty("companyCode", s(company, "company_code"));
            o.addProperty("companyName", s(company, "name"));
            o.addProperty("logisticsNo", req.p("logisticsNo").trim());
            o.addProperty("sendDate", now());
            return Req.ok(null);
        });
        // Read as text by the app: a success is any answer holding a "1", so a refusal must hold none.
        HljServer.put("b_agreeAndReturn", req -> {
            JsonObject o = shopOrder(db, req);
            if (o == null) return Req.fail("订单不存在");
            String type = "1".equals(req.p("type")) ? "02" : "01";
            if (!type.equals(s(o, "service_type")) || !"01".equals(s(o, "service_status"))) return Req.fail("该售后申请已处理");
            if ("1".equals(req.p("isAgree"))) {
                o.addProperty("service_status", "04");
                // A refund, or a return of the goods ("1"; "2" is an exchange), closes the order and puts the goods back.
                if ("01".equals(type) || "1".equals(s(o, "service_kind"))) {
                    o.addProperty("orderStatus", "99");
                    for (JsonObject p : products(o)) restock(db.byId("goods", s(p, "productId")), Store.i(p, "productNum"));
                }
            } else {
                if (req.p("reason").trim().isEmpty()) return Req.fail("请输入拒绝原因");
                o.addProperty("service_status", "03");
                o.addProperty("service_backreason", req.p("reason").trim());
            }
            return Req.ok(null);
        });
    }

    private static void registerPrinting(Store db) {
        HljServer.put("b_printManagement", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject o : shopOrders(db, u)) if (List.of("06", "07").contains(s(o, "orderStatus"))) all.add(o);
            all.addAll(sales(db, u));
            all.sort((a, b) -> date(b).compareTo(date(a)));
            List<Object> info = new ArrayList<>();
            for (JsonObject o : Store.page(all, req.p("pages"), PAGE)) {
                boolean offline = o.has("p_money");
                info.add(item(Map.of("orderId", s(o, "id"), "orderStatus", offline ? "07" : s(o, "orderStatus"),
                        "paytype", offline ? "1" : "0"), o));
            }
            return Req.ok(info);
        });
        HljServer.put("b_print_order", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            boolean offline = "1".equals(req.p("payType"));
            JsonObject o = offline ? db.byId("sales", req.p("orderId")) : db.byId("orders", req.p("orderId"));
            if (o == null || !s(o, "storeId").equals(s(u, "storeId"))) return Req.fail("订单不存在");
            return Req.ok(Map.of("orderHtml", receipt(db, o, offline)));
        });
    }

    /** The receipt the shop prints for an order: the store, the order, its lines and total, and whom it goes to. */
    private static String receipt(Store db, JsonObject o, boolean offline) {
        JsonObject store = db.byId("stores", s(o, "storeId"));
        StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"><style>body{font-size:14px;color:#000;background:#fff}"
                + "table{width:100%;border-collapse:collapse}td{padding:2px 0}</style></head><body>");
        h.append("<h3 style=\"text-align:center\">").append(esc(store == null ? "" : s(store, "storeName"))).append("</h3>");
        h.append("<p>单号：").append(s(o, "id")).append(offline ? "（线下）" : "（线上）").append("<br>时间：").append(esc(date(o))).append("</p>");
        h.append("<table><tr><td>商品</td><td>数量</td><td>单价</td><td>金额</td></tr>");
        double total = 0;
        for (JsonObject p : products(o)) {
            double sum = Store.i(p, "productNum") * d(p, "productUnitprice");
            total += sum;
            h.append("<tr><td>").append(esc(s(p, "productName"))).append("</td><td>").append(Store.i(p, "productNum"))
                    .append("</td><td>").append(money(d(p, "productUnitprice"))).append("</td><td>").append(money(sum)).append("</td></tr>");
        }
        h.append("</table><p>合计：¥").append(money(offline ? total : d(o, "orderTotalCost"))).append("</p>");
        if (!offline) {
            h.append("<p>收货人：").append(esc(s(o, "name"))).append(" ").append(esc(s(o, "mobile"))).append("<br>")
                    .append(esc(s(o, "address"))).append("</p>");
        }
        return h.append("</body></html>").toString();
    }

    /** Why an order can't be shipped now, or null. */
    private static String unshippable(JsonObject o) {
        if (!"02".equals(s(o, "orderStatus"))) return "该订单不是待发货状态";
        if ("01".equals(s(o, "service_status"))) return "买家已申请退款";
        return null;
    }

    /** A page of the signed-in shop's customer orders that pass the filter, each as {orderInfo, productlist}. */
    private static Object list(Req req, Store db, Predicate<JsonObject> filter,
                               Function<JsonObject, Map<String, Object>> info) {
        JsonObject u = req.user();
        if (u == null) return Req.fail("请先登录");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : shopOrders(db, u)) if (filter.test(o)) rows.add(o);
        List<Object> page = new ArrayList<>();
        for (JsonObject o : Store.page(rows, req.p("pages"), PAGE)) page.add(item(info.apply(o), o));
        return Req.ok(page);
    }

    private static Map<String, Object> serviceInfo(JsonObject o) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderId", s(o, "id"));
        m.put("orderStatus", s(o, "orderStatus"));
        m.put("service_type", s(o, "service_type"));
        m.put("service_status", s(o, "service_status"));
        return m;
    }

    private static Map<String, Object> item(Map<String, Object> orderInfo, JsonObject o) {
        List<Map<String, Object>> lines = new ArrayList<>();
        for (JsonObject p : products(o)) {
            lines.add(Map.of("productName", s(p, "productName"), "productNum", Store.i(p, "productNum"),
                    "productPic", s(p, "productPic"), "productUnitprice", d(p, "productUnitprice")));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderInfo", orderInfo);
        m.put("productlist", lines);
        return m;
    }

    /** The order named by the request's orderId when it is one of the signed-in shop's, else null. */
    private static JsonObject shopOrder(Store db, Req req) {
        JsonObject u = req.user();
        JsonObject o = u == null ? null : db.byId("orders", req.p("orderId"));
        return o != null && s(o, "storeId").equals(s(u, "storeId")) ? o : null;
    }

    /** The store's offline sales (ShopGoodsApi's outbound), newest first. */
    private static List<JsonObject> sales(Store db, JsonObject u) {
        return newestFirst(db.where("sales", "storeId", s(u, "storeId")), "create_time");
    }

    private static String date(JsonObject o) {
        return o.has("p_money") ? s(o, "create_time") : s(o, "orderDate");
    }

    private static void restock(JsonObject g, int n) {
        if (g == null) return;
        g.addProperty("stock", Store.i(g, "stock") + n);
        if (g.has("specs") && g.getAsJsonArray("specs").size() > 0) {
            JsonObject spec = g.getAsJsonArray("specs").get(0).getAsJsonObject();
            spec.addProperty("stock", Store.i(spec, "stock") + n);
        }
        if (g.has("sales")) g.addProperty("sales", Math.max(0, Store.i(g, "sales") - n));
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void registerFinance(Store db) {
        HljServer.put("b_billsManager", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            int days = new int[]{0, 7, 30, 90}[Math.max(0, Math.min(3, (int) number(req.p("type"))))];
            String from = days == 0 ? "" : time(System.currentTimeMillis() - days * 86400000L);
            List<Map<String, Object>> info = new ArrayList<>();
            double total = 0;
            List<JsonObject> sold = new ArrayList<>(shopOrders(db, u));
            sold.addAll(sales(db, u));
            for (JsonObject o : sold) {
                String sent = o.has("p_money") ? s(o, "create_time") : s(o, "sendDate");
                if (sent.isEmpty() || "99".equals(s(o, "orderStatus")) || sent.compareTo(from) < 0) continue;
                for (JsonObject p : products(o)) {
                    JsonObject g = db.byId("goods", s(p, "productId"));
                    Map<String, Object> line = new LinkedHashMap<>();
                    line.put("sendDate", sent);
                    line.put("productName", s(p, "productName"));
                    line.put("quanTity", Store.i(p, "productNum"));
                    line.put("unit", g == null ? "" : s(g, "unit"));
                    line.put("unitprice", d(p, "productUnitprice"));
                    total += Store.i(p, "productNum") * d(p, "productUnitprice");
                    info.add(line);
                }
            }
            info.sort((a, b) -> ((String) b.get("sendDate")).compareTo((String) a.get("sendDate")));
            return Req.ok(info, List.of(Map.of("totalprice", money(total))));
        });
        HljServer.put("b_getTotalAmount", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            List<JsonObject> cards = db.where("bankcards", "userId", s(u, "id"));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("totalAmount", money(d(u, "money")));
            info.put("alipay_no", s(u, "alipay_no"));
            info.put("weixin_no", s(u, "weixin_no"));
            info.put("id_card", cards.isEmpty() ? "" : s(cards.get(0), "card_number"));
            return Req.ok(List.of(info));
        });
        HljServer.put("b_withDrawals", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            int type = (int) number(req.p("type"));
            if (type < 1 || type > 3 || req.p("t_number").isEmpty()) return Req.fail("请填写提现账户");
            if (type == 3 && (req.p("t_name").isEmpty() || req.p("opening_bank").isEmpty())) return Req.fail("请填写开户行和开户名");
            String refused = withdraw(db, u, req.p("p_money"), SHOP_WAYS[type - 1], req.p("t_number"), req.p("t_name"), req.p("opening_bank"));
            if (refused != null) return Req.fail(refused);
            Map<String, Object> ok = Req.ok(null);
            ok.put("msg", "提现成功");
            return ok;
        });
        HljServer.put("b_getPresentDetails", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            List<Map<String, Object>> info = new ArrayList<>();
            for (JsonObject w : newestFirst(db.where("withdrawals", "userId", s(u, "id")), "create_time")) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("type", String.valueOf(indexOf(SHOP_WAYS, s(w, "way")) + 1));
                row.put("p_money", s(w, "p_money"));
                row.put("check_status", s(w, "check_status"));
                info.add(row);
            }
            return Req.ok(info);
        });
    }

    private static void registerWallet(Store db) {
        HljServer.put("s_mine_smrz_sfbd", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            JsonObject r = db.find("realnames", "userId", s(u, "id"));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("isReal", r == null ? "0" : "1");
            info.put("corporate", r == null ? "" : s(r, "realName"));
            info.put("id_card", r == null ? "" : s(r, "idCard"));
            return Req.ok(info);
        });
        HljServer.put("s_mine_smrz_yzm", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            if (!"0".equals(req.p("type")) && db.find("realnames", "userId", s(u, "id")) == null) return Req.fail("请先实名认证");
            db.newCode(s(u, "mobile"));
            return Req.ok(null);
        });
        HljServer.put("s_mine_smrz_confirm", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            if (db.find("realnames", "userId", s(u, "id")) != null) return Req.fail("已实名认证");
            if (!db.checkCode(s(u, "mobile"), req.p("verCode"))) return Req.fail("验证码错误");
            if (req.p("realName").isEmpty() || !req.p("idCard").matches("\\d{17}[\\dXx]")) return Req.fail("姓名或身份证号不正确");
            List<byte[]> files = req.files.getOrDefault("files", List.of());
            if (files.size() < 2) return Req.fail("请上传身份证正反面图片");
            JsonObject r = new JsonObject();
            r.addProperty("userId", s(u, "id"));
            r.addProperty("realName", req.p("realName"));
            r.addProperty("idCard", req.p("idCard").toUpperCase());
            r.addProperty("front", HljServer.keepFile(files.get(0)));
            r.addProperty("back", HljServer.keepFile(files.get(1)));
            r.addProperty("createTime", now());
            db.add("realnames", r);
            return Req.ok(null);
        });
        HljServer.put("s_mine_bdyhk", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            JsonObject r = db.find("realnames", "userId", s(u, "id"));
            if (r == null) return Req.fail("请先实名认证");
            if (!s(r, "realName").equals(req.p("kaiHuName"))) return Req.fail("只能绑定认证用户本人的银行卡");
            if (!db.checkCode(s(u, "mobile"), req.p("verCode"))) return Req.fail("验证码错误");
            String number = req.p("backNumber").replace(" ", "");
            if (req.p("kaiHuMingCheng").isEmpty() || !number.matches("\\d{12,19}")) return Req.fail("开户行或卡号不正确");
            List<byte[]> files = req.files.getOrDefault("files", List.of());
            if (files.isEmpty()) return Req.fail("请上传银行卡正面图片");
            for (JsonObject c : db.where("bankcards", "userId", s(u, "id"))) {
                if (number.equals(s(c, "card_number"))) return Req.fail("该银行卡已绑定");
            }
            JsonObject c = new JsonObject();
            c.addProperty("userId", s(u, "id"));
            c.addProperty("bank_name", req.p("kaiHuMingCheng"));
            c.addProperty("card_number", number);
            c.addProperty("holder", req.p("kaiHuName"));
            c.addProperty("photo", HljServer.keepFile(files.get(0)));
            c.addProperty("createTime", now());
            db.add("bankcards", c);
            return Req.ok(null);
        });
        HljServer.put("s_mine_bdzfb", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            if (!db.checkCode(s(u, "mobile"), req.p("verCode"))) return Req.fail("验证码错误");
            if (req.p("zhiFuBaoNum").trim().isEmpty()) return Req.fail("账号不能为空");
            u.addProperty("alipay_no", req.p("zhiFuBaoNum").trim());
            return Req.ok(null);
        });
        HljServer.put("s_mine_bdzfb_sfbd", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            return Req.ok(Map.of("alipay_no", s(u, "alipay_no")));
        });
        HljServer.put("s_mine_wdqb_getInfo", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("mixed_batch_price", d(u, "money"));
            info.put("alipay_no", s(u, "alipay_no"));
            info.put("backList", cards(db, u));
            return Req.ok(info);
        });
        HljServer.put("s_mine_wdqb_yhklist", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            return Req.ok(cards(db, u));
        });
        HljServer.put("s_mine_wdqb_deleteyhk", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            JsonObject c = db.byId("bankcards", req.p("cid"));
            if (c == null || !s(c, "userId").equals(s(u, "id"))) return Req.fail("银行卡不存在");
            db.remove("bankcards", c);
            return Req.ok(cards(db, u));
        });
        HljServer.put("s_mine_wdqb_charge", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            double amount = number(req.p("money"));
            if (!(amount > 0)) return Req.fail("充值金额不正确");
            if (!"0".equals(req.p("payWay")) && !"1".equals(req.p("payWay"))) return Req.fail("请选择支付方式");
            // The payment itself is the billing service's (a stand-in that answers unpaid): the recharge
            // stays "0" unpaid and the wallet is credited only when a payment is confirmed.
            JsonObject r = new JsonObject();
            r.addProperty("userId", s(u, "id"));
            r.addProperty("money", money(amount));
            r.addProperty("payWay", req.p("payWay"));
            r.addProperty("status", "0");
            r.addProperty("createTime", now());
            db.add("recharges", r);
            if ("0".equals(req.p("payWay"))) {
                // In this stub the Alipay order string holds only out_trade_no, total_amount and
                // subject, with no app_id and no sign. Alipay's app payment needs a signed order
                // string, so this one cannot start a real payment.
                return Req.ok(Map.of("sign", "out_trade_no=CZ" + s(r, "id") + "&total_amount=" + money(amount) + "&subject=钱包充值"));
            }
            Map<String, Object> sign = new LinkedHashMap<>();
            String stamp = String.valueOf(System.currentTimeMillis() / 1000);
            // In this stub appid, mch_id, sign and newSign are always empty, and only prepay_id,
            // nonce_str and timeStamp change. WeChat Pay checks a signature on each app payment
            // request, so this answer cannot complete a real payment.
            sign.put("appid", "");
            sign.put("mch_id", "");
            sign.put("prepay_id", "CZ" + s(r, "id"));
            sign.put("nonce_str", Long.toHexString(System.nanoTime()));
            sign.put("timeStamp", stamp);
            sign.put("packageValue", "Sign=WXPay");
            sign.put("sign", "");
            sign.put("newSign", "");
            return Req.ok(Map.of("sign", sign));
        });
        HljServer.put("s_mine_wdqb_tixian", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            JsonObject r = db.find("realnames", "userId", s(u, "id"));
            if (r == null) return Req.fail("请先实名认证");
            String refused;
            if ("1".equals(req.p("type"))) {
                JsonObject c = db.byId("bankcards", req.p("cid"));
                if (c == null || !s(c, "userId").equals(s(u, "id"))) return Req.fail("请先选择银行卡");
                refused = withdraw(db, u, req.p("applyMoney"), "bank", s(c, "card_number"), s(c, "holder"), s(c, "bank_name"));
            } else if ("2".equals(req.p("type"))) {
                if (s(u, "alipay_no").isEmpty()) return Req.fail("您暂未绑定支付宝");
                refused = withdraw(db, u, req.p("applyMoney"), "alipay", s(u, "alipay_no"), s(r, "realName"), "");
            } else {
                return Req.fail("请选择提现方式");
            }
            return refused == null ? Req.ok(null) : Req.fail(refused);
        });
        HljServer.put("s_mine_wdqb_txmx", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            List<Map<String, Object>> info = new ArrayList<>();
            for (JsonObject w : newestFirst(db.where("withdrawals", "userId", s(u, "id")), "create_time")) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("type", String.valueOf(indexOf(WALLET_WAYS, s(w, "way")) + 1));
                row.put("p_money", s(w, "p_money"));
                row.put("create_time", s(w, "create_time"));
                row.put("check_status", s(w, "check_status"));
                row.put("back_reason", s(w, "back_reason"));
                info.add(row);
            }
            return Req.ok(info);
        });
        HljServer.put("s_mine_wdqb_zdmx", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            List<Map<String, Object>> info = new ArrayList<>();
            for (JsonObject m : newestFirst(db.where("moneylog", "userId", s(u, "id")), "create_time")) {
                info.add(Map.of("type", s(m, "type"), "wmoney", s(m, "wmoney"), "create_time", s(m, "create_time")));
            }
            return Req.ok(info);
        });
    }

    /** Takes the amount out of the wallet into a pending withdrawal; gives the reason when refused. */
    private static String withdraw(Store db, JsonObject u, String amountText, String way, String account, String holder, String bank) {
        double amount = number(amountText);
        if (!(amount > 0)) return "提现金额不正确";
        if (amount > d(u, "money") + 1e-9) return "余额不足";
        u.addProperty("money", money(d(u, "money") - amount));
        JsonObject w = new JsonObject();
        w.addProperty("userId", s(u, "id"));
        w.addProperty("way", way);
        w.addProperty("account", account);
        w.addProperty("holder", holder);
        w.addProperty("bank", bank);
        w.addProperty("p_money", money(amount));
        w.addProperty("create_time", now());
        w.addProperty("check_status", "0");
        w.addProperty("back_reason", "");
        db.add("withdrawals", w);
        log(db, s(u, "id"), "2", amount);
        return null;
    }

    /** Writes one wallet movement: type 1 income, 2 withdrawal, 3 payment, 4 refund, 5 recharge. */
    static void log(Store db, String userId, String type, double amount) {
        JsonObject m = new JsonObject();
        m.addProperty("userId", userId);
        m.addProperty("type", type);
        m.addProperty("wmoney", money(amount));
        m.addProperty("create_time", now());
        db.add("moneylog", m);
    }

    private static List<Map<String, Object>> cards(Store db, JsonObject u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject c : db.where("bankcards", "userId", s(u, "id"))) {
            list.add(Map.of("cid", s(c, "id"), "bank_name", s(c, "bank_name"), "card_number", s(c, "card_number")));
        }
        return list;
    }

    /** The customer orders of the signed-in shop's store (a clerk sees the store's too). */
    private static List<JsonObject> shopOrders(Store db, JsonObject u) {
        return newestFirst(db.where("orders", "storeId", s(u, "storeId")), "orderDate");
    }

    private static List<JsonObject> products(JsonObject order) {
        List<JsonObject> list = new ArrayList<>();
        if (order.has("products")) for (JsonElement e : order.getAsJsonArray("products")) list.add(e.getAsJsonObject());
        return list;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows, String field) {
        List<JsonObject> list = new ArrayList<>(rows);
        list.sort((a, b) -> s(b, field).compareTo(s(a, field)) != 0 ? s(b, field).compareTo(s(a, field))
                : Long.compare(Long.parseLong(s(b, "id")), Long.parseLong(s(a, "id"))));
        return list;
    }

    private static int indexOf(String[] ways, String way) {
        for (int i = 0; i < ways.length; i++) if (ways[i].equals(way)) return i;
        return ways.length;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
