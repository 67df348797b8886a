/*
 * Part of the stand-in server (see HljServer): the endpoints of the customer mine-tab (orders, evaluations, collections, account, profile) screens.
 */
package hljserver;

import static hljserver.Store.d;
import static hljserver.Store.i;
import static hljserver.Store.s;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class CustomerMineApi {

    /** Orders per page of c_myorder_list. */
    static final int PAGE = 10;
    /** Points an order's store appraisal earns. */
    static final int APPRAISE_POINTS = 5;

    static void register() {
        Store db = HljServer.store;
        mine(db);
        orders(db);
        appraisals(db);
        HljServer.put("c_mycollect_list", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            List<Object> list = new ArrayList<>();
            for (JsonObject c : db.where("collects", "userId", s(u, "id"))) {
                JsonObject g = db.byId("goods", s(c, "goodsId"));
                if (g == null) continue;
                JsonObject st = db.byId("stores", s(g, "storeId"));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("uuid", s(c, "id"));
                m.put("product_id", s(g, "id"));
                m.put("product_name", s(g, "name"));
                m.put("product_imgadd", s(g, "pic"));
                m.put("unitPrice", s(g, "unitPrice"));
                m.put("storeId", s(g, "storeId"));
                m.put("storeName", st == null ? "" : s(st, "storeName"));
                list.add(m);
            }
            return Req.ok(list);
        });
        HljServer.put("c_mycollect_delete", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            JsonObject c = db.byId("collects", req.p("uuid"));
            if (c == null || !s(c, "userId").equals(s(u, "id"))) return Req.fail("该收藏不存在");
            db.remove("collects", c);
            return Req.ok(null);
        });
        HljServer.put("c_myaccount", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            List<JsonObject> paid = paidOrders(db, u);
            if (paid.isEmpty()) return Req.ok(null);
            // Orders of each of the last six months, and this month's spending by top category.
            List<String> xs = new ArrayList<>(), ys = new ArrayList<>();
            SimpleDateFormat month = new SimpleDateFormat("yyyy-MM");
            Calendar c = Calendar.getInstance();
            c.add(Calendar.MONTH, -5);
            for (int n = 0; n < 6; n++, c.add(Calendar.MONTH, 1)) {
                String m = month.format(c.getTime());
                int count = 0;
                for (JsonObject o : paid) if (s(o, "orderDate").startsWith(m)) count++;
                xs.add((c.get(Calendar.MONTH) + 1) + "月");
                ys.add(String.valueOf(count));
            }
            String thisMonth = month.format(new Date());
            Map<String, Double> byCategory = new LinkedHashMap<>();
            double total = 0;
            for (JsonObject o : paid) {
                if (!s(o, "orderDate").startsWith(thisMonth)) continue;
                for (JsonElement e : o.getAsJsonArray("products")) {
                    JsonObject p = e.getAsJsonObject();
                    double amount = d(p, "productUnitprice") * i(p, "productNum");
                    byCategory.merge(topCategory(db, db.byId("goods", s(p, "productId"))), amount, Double::sum);
                    total += amount;
                }
            }
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, Double> e : byCategory.entrySet()) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("categoryName", e.getKey());
                m.put("categoryNum", CustomerApi.money(e.getValue()));
                list.add(m);
            }
            Map<String, Object> orderNum = new LinkedHashMap<>();
            orderNum.put("x", xs);
            orderNum.put("y", ys);
            Map<String, Object> rate = new LinkedHashMap<>();
            rate.put("total", CustomerApi.money(total));
            rate.put("list", list);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("orderNum", orderNum);
            info.put("categoryRete", rate);
            return Req.ok(info);
        });
        HljServer.put("c_myaccount_detail", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            List<Object> list = new ArrayList<>();
            for (JsonObject o : paidOrders(db, u)) {
                List<Object> goods = new ArrayList<>();
                for (JsonElement e : o.getAsJsonArray("products")) {
                    JsonObject p = e.getAsJsonObject();
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("orderId", s(o, "id"));
                    m.put("productId", s(p, "productId"));
                    m.put("productName", s(p, "productName"));
                    m.put("productPicture", HljServer.url(s(p, "productPic")));
                    m.put("unitprice", String.valueOf(CustomerApi.money(d(p, "productUnitprice") * i(p, "productNum"))));
                    goods.add(m);
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("orderDate", s(o, "orderDate"));
                m.put("orderList", goods);
                list.add(m);
            }
            return Req.ok(list);
        });
    }

    /** Profile, points, security binding and invitations. */
    private static void mine(Store db) {
        // Users who verified their current phone (binding step 1) and may bind a new one.
        Set<String> verified = new HashSet<>();
        HljServer.put("c_mine_content", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userName", s(u, "name"));
            m.put("nick_name", s(u, "nikeName"));
            m.put("userSex", s(u, "sex"));
            m.put("alipayNum", s(u, "alipayAccount"));
            m.put("weChatNum", s(u, "weChatAccount"));
            m.put("userHeadImg", s(u, "touxiang"));
            List<Object> list = new ArrayList<>();
            list.add(m);
            return Req.ok(list);
        });
        HljServer.put("c_mine_content_modify", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            if (req.params.containsKey("name") && req.p("name").trim().isEmpty()) return Req.fail("姓名不能为空");
            String[][] fields = {{"name", "name"}, {"nikeName", "nikeName"}, {"sex", "sex"},
                    {"alipayAccount", "alipayAccount"}, {"weChatAccount", "weChatAccount"}};
            for (String[] f : fields) if (req.params.containsKey(f[0])) u.addProperty(f[1], req.p(f[0]));
            JsonObject st = db.byId("stores", s(u, "storeId"));
            if ("2".equals(s(u, "type")) && st != null && req.params.containsKey("name")) st.addProperty("storeName", req.p("name"));
            List<byte[]> files = req.files.get("files");
            if (files != null && !files.isEmpty()) u.addProperty("touxiang", HljServer.keepFile(files.get(0)));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("userName", s(u, "name"));
            info.put("touXiang", HljServer.url(s(u, "touxiang")));
            return Req.ok(info);
        });
        HljServer.put("c_mine_myjifen", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            String since = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 30L * 24 * 3600 * 1000));
            List<JsonObject> logs = new ArrayList<>();
            for (JsonObject l : db.where("pointlogs", "userId", s(u, "id"))) if (s(l, "createTime").compareTo(since) >= 0) logs.add(l);
            logs.sort(Comparator.comparing((JsonObject l) -> s(l, "createTime")).thenComparingLong(l -> Long.parseLong(s(l, "id"))).reversed());
            List<Object> list = new ArrayList<>();
            for (JsonObject l : logs) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("behavior", s(l, "behavior"));
                m.put("add_sub", s(l, "add_sub"));
                m.put("i_nnumber", s(l, "number"));
                m.put("create_time", s(l, "createTime"));
                list.add(m);
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("integralNum", String.valueOf(i(u, "jifen")));
            info.put("integralDetails", list);
            return Req.ok(info);
        });
        HljServer.put("c_mine_aqbd1", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            if (!s(u, "mobile").equals(req.p("mobile"))) return Req.fail("该手机号不是当前绑定的手机号");
            db.newCode(req.p("mobile"));
            return Req.ok(null);
        });
        HljServer.put("c_mine_aqbd2", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            if (!s(u, "mobile").equals(req.p("mobile"))) return Req.fail("该手机号不是当前绑定的手机号");
            if (!db.checkCode(req.p("mobile"), req.p("verCode"))) return Req.fail("验证码错误");
            db.codes.remove(req.p("mobile"));
            verified.add(s(u, "id"));
            return Req.ok(null);
        });
        HljServer.put("c_mine_aqbd3", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            if (!verified.contains(s(u, "id"))) return Req.fail("请先验证原手机号");
            if (db.find("users", "mobile", req.p("mobile")) != null) return Req.fail("该手机号已注册");
            db.newCode(req.p("mobile"));
            return Req.ok(null);
        });
        HljServer.put("c_mine_aqbd4", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            if (!verified.contains(s(u, "id"))) return Req.fail("请先验证原手机号");
            if (db.find("users", "mobile", req.p("mobile")) != null) return Req.fail("该手机号已注册");
            if (!db.checkCode(req.p("mobile"), req.p("verCode"))) return Req.fail("验证码错误");
            db.codes.remove(req.p("mobile"));
            verified.remove(s(u, "id"));
            u.addProperty("mobile", req.p("mobile"));
            return Req.ok(null);
        });
        HljServer.put("c_mine_myyaoqing", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            List<JsonObject> own = db.where("cinvitations", "userId", s(u, "id"));
            own.sort(Comparator.comparing((JsonObject v) -> s(v, "createTime")).reversed());
            List<Object> list = new ArrayList<>();
            for (JsonObject v : own) {
                JsonObject st = db.byId("stores", s(v, "storeId"));
                if (st == null) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("invitationId", s(v, "id"));
                m.put("storeId", s(st, "id"));
                m.put("storeName", s(st, "storeName"));
                m.put("vipGrade", s(v, "vipGrade"));
                m.put("staus", follow(db, u, s(st, "id")) == null ? "0" : "1");
                m.put("date", s(v, "createTime").split(" ")[0]);
                m.put("time", s(v, "createTime").contains(" ") ? s(v, "createTime").split(" ")[1] : "");
                list.add(m);
            }
            return Req.ok(list);
        });
        HljServer.put("c_mine_myyaoqing_js", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            JsonObject v = invitation(db, req, u);
            if (v == null) return Req.fail("邀请不存在");
            if (follow(db, u, s(v, "storeId")) != null) return Req.fail("已接受该店铺的邀请");
            JsonObject f = new JsonObject();
            f.addProperty("userId", s(u, "id"));
            f.addProperty("storeId", s(v, "storeId"));
            f.addProperty("vipGrade", s(v, "vipGrade"));
            db.add("follows", f);
            return Req.ok(null);
        });
        HljServer.put("c_mine_myyaoqing_qxgz", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            JsonObject v = invitation(db, req, u);
            if (v == null) return Req.fail("邀请不存在");
            JsonObject f = follow(db, u, s(v, "storeId"));
            if (f == null) return Req.fail("尚未关注该店铺");
            db.remove("follows", f);
            return Req.ok(null);
        });
    }

    /** My orders: the list by tab and the customer's actions on an order. */
    private static void orders(Store db) {
        HljServer.put("c_myorder_list", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            List<JsonObject> own = new ArrayList<>();
            for (JsonObject o : db.where("orders", "userId", s(u, "id"))) {
                boolean done = CustomerApi.finished(o);
                if ("0".equals(req.p("type")) || "1".equals(req.p("type")) && !done || "2".equals(req.p("type")) && done) own.add(o);
            }
            own.sort(Comparator.comparingLong((JsonObject o) -> Long.parseLong(s(o, "id"))).reversed());
            List<Object> list = new ArrayList<>();
            for (JsonObject o : Store.page(own, req.p("pages"), PAGE)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("orderInfo", orderInfo(o));
                m.put("productlist", o.get("products"));
                list.add(m);
            }
            return Req.ok(list);
        });
        HljServer.put("c_myorder_cancel", req -> {
            JsonObject o = ownOrder(db, req);
            if (o == null) return Req.fail("订单不存在");
            if (!"01".equals(s(o, "orderStatus"))) return Req.fail("只有待付款的订单可以取消");
            for (JsonElement e : o.getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject g = db.byId("goods", s(p, "productId"));
                if (g == null) continue;
                g.addProperty("stock", String.valueOf(i(g, "stock") + i(p, "productNum")));
                if (g.has("specs") && g.getAsJsonArray("specs").size() > 0) {
                    JsonObject spec = g.getAsJsonArray("specs").get(0).getAsJsonObject();
                    spec.addProperty("stock", String.valueOf(i(spec, "stock") + i(p, "productNum")));
                }
            }
            o.addProperty("orderStatus", "08");
            return Req.ok(null);
        });
        HljServer.put("c_myorder_tixing", req -> {
            JsonObject o = ownOrder(db, req);
            if (o == null || !s(o, "storeId").equals(req.p("toUserId"))) return Req.fail("订单不存在");
            if (!"02".equals(s(o, "orderStatus"))) return Req.fail("该订单不是待发货状态");
            o.addProperty("remindTime", CustomerApi.now());
            return Req.ok(null);
        });
        HljServer.put("c_myorder_sqtk", req -> {
            JsonObject o = ownOrder(db, req);
            if (o == null) return Req.fail("订单不存在");
            if (!"02".equals(s(o, "orderStatus"))) return Req.fail("只有待发货的订单可以申请退款");
            if (!s(o, "service_type").isEmpty()) return Req.fail("该订单已申请过售后");
            if (req.p("reason").trim().isEmpty()) return Req.fail("请输入退款原因");
            askService(o, "01", req.p("reason"));
            return Req.ok(null);
        });
        HljServer.put("c_myorder_sqthh", req -> {
            JsonObject o = ownOrder(db, req);
            if (o == null) return Req.fail("订单不存在");
            if (!"06".equals(s(o, "orderStatus"))) return Req.fail("只有已发货的订单可以申请退换货");
            if (!s(o, "service_type").isEmpty()) return Req.fail("该订单已申请过售后");
            if (!"1".equals(req.p("status")) && !"2".equals(req.p("status"))) return Req.fail("请选择退换货类型");
            if (req.p("reason").trim().isEmpty()) return Req.fail("退换货原因不能为空");
            askService(o, "02", req.p("reason"));
            o.addProperty("service_kind", req.p("status"));
            return Req.ok(null);
        });
        HljServer.put("c_myorder_cktkthhxq", req -> {
            JsonObject o = ownOrder(db, req);
            if (o == null) return Req.fail("订单不存在");
            if (!("0" + req.p("type")).equals(s(o, "service_type"))) return Req.fail("暂无申请记录");
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("create_time", s(o, "service_time"));
            info.put("refundreason", s(o, "service_reason"));
            info.put("back_status", s(o, "service_status"));
            if (!s(o, "service_backreason").isEmpty()) info.put("back_reason", s(o, "service_backreason"));
            return Req.ok(info);
        });
        HljServer.put("c_myorder_qrsh", req -> {
            JsonObject o = ownOrder(db, req);
            if (o == null) return Req.fail("订单不存在");
            if (!"06".equals(s(o, "orderStatus"))) return Req.fail("该订单不是已发货状态");
            if ("01".equals(s(o, "service_status")) || "02".equals(s(o, "service_status"))) return Req.fail("退换货申请处理中，暂不能确认收货");
            o.addProperty("orderStatus", "07");
            addPoints(db, req.user(), "3", (int) d(o, "orderTotalCost"));
            return Req.ok(null);
        });
        HljServer.put("c_myorder_ckwl", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            JsonObject o = db.byId("orders", req.p("orderId"));
            JsonObject st = o == null ? null : db.byId("stores", s(o, "storeId"));
            boolean mine = o != null && (s(o, "userId").equals(s(u, "id")) || st != null
                    && (s(st, "userId").equals(s(u, "id")) || s(st, "id").equals(s(u, "storeId"))));
            if (!mine) return Req.fail("订单不存在");
            if (s(o, "logisticsNo").isEmpty()) return Req.fail("该订单暂无物流信息");
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("url", HljServer.url("wuliu?orderId=" + s(o, "id")));
            return Req.ok(info);
        });
        // The tracking page c_myorder_ckwl links to (the courier's service can't be had: it shows what the order knows).
        HljServer.put("wuliu", req -> {
            JsonObject o = db.byId("orders", req.p("orderId"));
            if (o == null) return "<html><body>订单不存在</body></html>";
            String state = "07".equals(s(o, "orderStatus")) ? "已签收" : "运输中";
            return "<html><head><meta charset=\"utf-8\"></head><body><h3>" + esc(s(o, "companyName")) + " " + esc(s(o, "logisticsNo"))
                    + "</h3><p>" + state + "</p><p>收货人：" + esc(s(o, "name")) + " " + esc(s(o, "mobile")) + "</p><p>"
                    + esc(s(o, "address")) + "</p></body></html>";
        });
        HljServer.put("c_myorder_jiesuan", req -> {
            JsonObject o = ownOrder(db, req);
            if (o == null) return Req.fail("订单不存在");
            if (!"01".equals(s(o, "orderStatus"))) return Req.fail("该订单不是待付款状态");
            return Req.ok(CustomerApi.payInfo(o));
        });
        // The app reports a client-side payment success; only the payment service's notice marks an order paid.
        HljServer.put("c_confirmorder_success", req -> {
            JsonObject o = ownOrder(db, req);
            if (o == null) return Req.fail("订单不存在");
            if ("01".equals(s(o, "orderStatus"))) return Req.fail("未收到该订单的付款，请稍后再试");
            return Req.ok(null);
        });
    }

    /** My evaluations: orders to evaluate, the store rating and each goods' rating. */
    private static void appraisals(Store db) {
        HljServer.put("c_myappraise_list", req -> {
            JsonObject u = req.user();
            if (u == null) return Req.fail("请先登录");
            List<JsonObject> own = new ArrayList<>();
            for (JsonObject o : db.where("orders", "userId", s(u, "id"))) if ("07".equals(s(o, "orderStatus"))) own.add(o);
            own.sort(Comparator.comparingLong((JsonObject o) -> Long.parseLong(s(o, "id"))).reversed());
            List<Object> list = new ArrayList<>();
            for (JsonObject o : own) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("orderInfo", orderInfo(o));
                m.put("productList", appraiseGoods(db, o));
                list.add(m);
            }
            return Req.ok(list);
        });
        HljServer.put("c_myappraise_sotre", req -> {
            JsonObject o = ownOrder(db, req, req.p("OrderId"));
            if (o == null || !s(o, "storeId").equals(req.p("storeId"))) return Req.fail("订单不存在");
            if (!"07".equals(s(o, "orderStatus"))) return Req.fail("交易成功的订单才能评价");
            if (!"0".equals(s(o, "customer_app"))) return Req.fail("该订单已评价");
            int grade = req.p("logisticsGrade").matches("[1-5]") ? Integer.parseInt(req.p("logisticsGrade")) : 0;
            if (grade == 0) return Req.fail("请评价物流");
            if (!req.p("type").matches("[1-3]")) return Req.fail("请评价服务态度");
            JsonObject a = newAppraisal(req.user(), o, "");
            a.addProperty("logisticsGrade", grade);
            a.addProperty("type", req.p("type"));
            db.add("appraisals", a);
            o.addProperty("customer_app", "1");
            addPoints(db, req.user(), "4", APPRAISE_POINTS);
            return Req.ok(null);
        });
        HljServer.put("c_myappraise_showsotre", req -> {
            JsonObject o = ownOrder(db, req);
            if (o == null) return Req.fail("订单不存在");
            JsonObject a = appraisal(db, o, "");
            if (a == null) return Req.fail("该订单尚未评价");
            Map<String, Object> rating = new LinkedHashMap<>();
            rating.put("logistics_grade", i(a, "logisticsGrade"));
            rating.put("type", s(a, "type"));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("orderAppraise", rating);
            info.put("productList", appraiseGoods(db, o));
            return Req.ok(info);
        });
        HljServer.put("c_myappraise_goods", req -> {
            JsonObject json = new JsonParser().parse(req.p("jsonStr")).getAsJsonObject();
            JsonObject o = ownOrder(db, req, s(json, "orderId"));
            if (o == null) return Req.fail("订单不存在");
            if (!"07".equals(s(o, "orderStatus"))) return Req.fail("交易成功的订单才能评价");
            String productId = s(json, "productId");
            boolean inOrder = false;
            for (JsonElement e : o.getAsJsonArray("products")) inOrder |= productId.equals(s(e.getAsJsonObject(), "productId"));
            if (!inOrder) return Req.fail("订单中没有该商品");
            if (appraisal(db, o, productId) != null) return Req.fail("该商品已评价");
            if (!s(json, "productGrade").matches("[1-5]")) return Req.fail("请评价商品");
            if (s(json, "note").trim().isEmpty()) return Req.fail("请输入评价内容");
            JsonObject a = newAppraisal(req.user(), o, productId);
            a.addProperty("productGrade", i(json, "productGrade"));
            a.addProperty("note", s(json, "note"));
            List<byte[]> files = req.files.get("files");
            for (int n = 0; files != null && n < Math.min(3, files.size()); n++) a.addProperty("pic" + (n + 1), HljServer.keepFile(files.get(n)));
            db.add("appraisals", a);
            return Req.ok(null);
        });
        HljServer.put("c_myappraise_showgoods", req -> {
            // the customer who placed the order, or the shop that sold it
            JsonObject o = db.byId("orders", req.p("orderId")), me = req.user();
            if (o == null || me == null || !s(o, "userId").equals(s(me, "id")) && !s(o, "storeId").equals(s(me, "storeId"))) return Req.fail("订单不存在");
            JsonObject a = appraisal(db, o, req.p("productId"));
            if (a == null) return Req.fail("该商品尚未评价");
            JsonObject who = db.byId("users", s(o, "userId"));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("mobile", s(who, "mobile"));
            info.put("nick_name", s(who, "nikeName"));
            info.put("productGrade", i(a, "productGrade"));
            info.put("APP_TIME", s(a, "time"));
            info.put("note", s(a, "note"));
            for (int n = 1; n <= 3; n++) if (!s(a, "pic" + n).isEmpty()) info.put("pic" + n, s(a, "pic" + n));
            return Req.ok(info);
        });
    }

    /** The signed-in customer's order named by the orderId field, or null. */
    private static JsonObject ownOrder(Store db, Req req) {
        return ownOrder(db, req, req.p("orderId"));
    }

    private static JsonObject ownOrder(Store db, Req req, String orderId) {
        JsonObject o = db.byId("orders", orderId);
        return o != null && req.user() != null && s(o, "userId").equals(s(req.user(), "id")) ? o : null;
    }

    /** An order's head in the shape of MyAppraiseGson.InfoBean.OrderInfoBean. */
    private static Map<String, Object> orderInfo(JsonObject o) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderId", s(o, "id"));
        m.put("storeId", s(o, "storeId"));
        m.put("storeName", s(o, "storeName"));
        m.put("customer_app", s(o, "customer_app"));
        m.put("orderDate", s(o, "orderDate"));
        m.put("orderStatus", s(o, "orderStatus"));
        m.put("orderTotalCost", d(o, "orderTotalCost"));
        m.put("service_type", s(o, "service_type"));
        return m;
    }

    /** An order's goods in the shape of MyAppraiseGson.InfoBean.ProductListBean, each with whether it is rated. */
    private static List<Object> appraiseGoods(Store db, JsonObject o) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("productId", s(p, "productId"));
            m.put("productName", s(p, "productName"));
            m.put("popPicture", s(p, "productPic"));
            m.put("unitprice", d(p, "productUnitprice"));
            m.put("quanTity", i(p, "productNum"));
            m.put("customer_app", appraisal(db, o, s(p, "productId")) == null ? 0 : 1);
            m.put("modelCategory", s(p, "productModelCateGory"));
            list.add(m);
        }
        return list;
    }

    /** The order's rating of a goods, or of the store when productId is "". */
    private static JsonObject appraisal(Store db, JsonObject o, String productId) {
        for (JsonObject a : db.where("appraisals", "orderId", s(o, "id"))) if (s(a, "productId").equals(productId)) return a;
        return null;
    }

    private static JsonObject newAppraisal(JsonObject u, JsonObject o, String productId) {
        JsonObject a = new JsonObject();
        a.addProperty("userId", s(u, "id"));
        a.addProperty("orderId", s(o, "id"));
        a.addProperty("storeId", s(o, "storeId"));
        a.addProperty("productId", productId);
        a.addProperty("time", CustomerApi.now());
        return a;
    }

    private static void askService(JsonObject o, String type, String reason) {
        o.addProperty("service_type", type);
        o.addProperty("service_status", "01");
        o.addProperty("service_reason", reason);
        o.addProperty("service_time", CustomerApi.now());
        o.addProperty("service_backreason", "");
    }

    /** Orders the customer paid (to ship, shipped or received), newest first. */
    private static List<JsonObject> paidOrders(Store db, JsonObject u) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : db.where("orders", "userId", s(u, "id"))) {
            String st = s(o, "orderStatus");
            if ("02".equals(st) || "06".equals(st) || "07".equals(st)) list.add(o);
        }
        list.sort(Comparator.comparingLong((JsonObject o) -> Long.parseLong(s(o, "id"))).reversed());
        return list;
    }

    /** The name of the goods' category just under the root ("全部"). */
    private static String topCategory(Store db, JsonObject g) {
        JsonObject c = g == null ? null : db.byId("categories", s(g, "categoryId"));
        while (c != null) {
            JsonObject parent = db.byId("categories", s(c, "parentId"));
            if (parent == null || "0".equals(s(parent, "parentId"))) return s(c, "name");
            c = parent;
        }
        return "其他";
    }

    private static void addPoints(Store db, JsonObject u, String behavior, int number) {
        if (number <= 0) return;
        u.addProperty("jifen", String.valueOf(i(u, "jifen") + number));
        JsonObject l = new JsonObject();
        l.addProperty("userId", s(u, "id"));
        l.addProperty("behavior", behavior);
        l.addProperty("add_sub", "1");
        l.addProperty("number", String.valueOf(number));
        l.addProperty("createTime", CustomerApi.now());
        db.add("pointlogs", l);
    }

    private static JsonObject follow(Store db, JsonObject u, String storeId) {
        for (JsonObject f : db.where("follows", "userId", s(u, "id"))) if (s(f, "storeId").equals(storeId)) return f;
        return null;
    }

    private static JsonObject invitation(Store db, Req req, JsonObject u) {
        JsonObject v = db.byId("cinvitations", req.p("invitationId"));
        return v != null && s(v, "userId").equals(s(u, "id")) && s(v, "storeId").equals(req.p("storeId")) ? v : null;
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
