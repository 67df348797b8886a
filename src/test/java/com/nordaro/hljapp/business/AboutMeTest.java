/*
 * Drives the shop's mine tab through four flows, each between a fresh AppRun.start and
 * AppRun.stop: editing the profile and binding a bank card with a phone code, reading the
 * evaluations received for orders, adding an address, and inviting a brand. Screens are reached
 * through mine, open, forResult and next, and results are checked on screen and also in records
 * read back with stored. Records a test needs beyond the starting data are created with add before
 * the screens are opened.
 */
package com.nordaro.hljapp.business;

import static com.nordaro.hljapp.AppRun.*;
import static com.nordaro.hljapp.business.ShopScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.nordaro.hljapp.AppRun;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.activity.BHomeActivity;
import com.nordaro.hljapp.business.activity.MyYaoqingGysActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shop's mine tab: its profile and bank card, the evaluations it received, inviting brands. */
@RunWith(RobolectricTestRunner.class)
public class AboutMeTest {

    @Before
    public void setUp() throws Exception {
        AppRun.start();
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    /**
     * Binding with an empty card number must toast first. The card screen then has to refuse a
     * wrong code and accept the code looked up for the shop's phone. The saved new name has to
     * reach the home's tv_name, and the stored card for userId 2 must join holder, number and bank
     * exactly as typed.
     */
    @Test
    public void theProfileRenamesTheShopAndBindsItsBankCard() {
        Activity home = mine();
        // The mine screen may still be inflating, so the edit entry is clicked only once it
        // exists.
        AppRun.waitUntil(() -> home.findViewById(R.id.xgzl) != null);
        AppRun.click(home, R.id.xgzl);
        forResult(home, profile -> {
            AppRun.waitUntil(() -> "顺发五金店".equals(text(profile, R.id.edt_aboutme_child1_name)));
            AppRun.click(profile, R.id.tv_aboutme_child1_bind);
            toast("银行卡号不能为空");
            AppRun.type(profile, R.id.edt_aboutme_child1_yhk, "6222020200001234");
            AppRun.type(profile, R.id.edt_aboutme_child1_khh, "工商银行历下支行");
            AppRun.type(profile, R.id.edt_aboutme_child1_khmc, "李顺发");
            Activity card = open(profile, R.id.tv_aboutme_child1_bind);
            AppRun.type(card, R.id.edt_aqbd1_user, "13800000002");
            AppRun.click(card, R.id.tv_aqbd1_yzm);
            // Clicking the code button only asks for a code. The test types it only after
            // code(...) returns one for the number, because reading it earlier would type null.
            AppRun.waitUntil(() -> code("13800000002") != null);
            AppRun.type(card, R.id.edt_aqbd1_yzm, "000000");
            AppRun.click(card, R.id.tv_aqbd1_ok);
            // settle gives the refused submit time to act, and the card screen still being open is
            // the proof that 000000 was rejected.
            AppRun.settle(500);
            assertFalse(card.isFinishing());
            AppRun.type(card, R.id.edt_aqbd1_yzm, code("13800000002"));
            AppRun.click(card, R.id.tv_aqbd1_ok);
            AppRun.waitUntil(card::isFinishing);

            AppRun.type(profile, R.id.edt_aboutme_child1_name, "顺发五金总店");
            AppRun.click(profile, R.id.tv_aboutme_child1_save);
            toast("修改成功");
        });
        AppRun.waitUntil(() -> "顺发五金总店".equals(text(home, R.id.tv_name)));
        JsonObject card = stored("bankcards", "userId", "2");
        assertEquals("李顺发 6222020200001234 工商银行历下支行", s(card, "holder") + " " + s(card, "card_number") + " " + s(card, "bank_name"));

        // Reopening the profile has to show the bound card number loaded back into its field
        // before the title's back arrow leaves the screen.
        AppRun.click(home, R.id.xgzl);
        forResult(home, profile -> {
            AppRun.waitUntil(() -> "6222020200001234".equals(text(profile, R.id.edt_aboutme_child1_yhk)));
            AppRun.click(profile, R.id.iv_title_left);
        });
        leaveBeforeAnswer(BHomeActivity.class, left -> AppRun.click(left, R.id.rb_4));
    }

    /**
     * Two finished orders (status '07') are added for store 11. One has a store-level appraisal
     * with logisticsGrade 4 and a 5-star review of product 111 with a picture; the other has no
     * appraisal. The list is expected to show the second as 待评价 and the first as 已评价 with its
     * order number, and opening the unrated one must only toast that it has no evaluation.
     */
    @Test
    public void evaluationsReceivedShowTheCustomersRatings() throws Exception {
        JsonObject rated = add("orders", "{userId:'1',storeId:'11',storeName:'顺发五金店',orderDate:'2026-12-01 10:00:00',orderStatus:'07',"
                + "customer_app:'1',orderTotalCost:56,products:[{productId:'111',productName:'活动扳手10寸',productPic:'img/g111.png',"
                + "productNum:2,productUnitprice:28.0},{productId:'112',productName:'冲击电钻',productPic:'img/g112.png',productNum:1,productUnitprice:330.0}]}");
        add("appraisals", "{userId:'1',orderId:'" + s(rated, "id") + "',storeId:'11',productId:'',logisticsGrade:4,type:'1'}");
        add("appraisals", "{userId:'1',orderId:'" + s(rated, "id") + "',storeId:'11',productId:'111',productGrade:5,note:'好用',pic1:'img/a1.png'}");
        add("orders", "{userId:'6',storeId:'11',storeName:'顺发五金店',orderDate:'2026-12-03 10:00:00',orderStatus:'07',customer_app:'0',"
                + "orderTotalCost:330,products:[{productId:'112',productName:'冲击电钻',productPic:'img/g112.png',productNum:1,productUnitprice:330.0}]}");

        Activity list = open(mine(), R.id.ll_wdpj);
        RecyclerView rv = list(list, R.id.recyclview_myevaluate);
        AppRun.waitUntil(() -> rows(rv).contains("待评价"));
        assertTrue(rows(rv).contains("订单号：" + s(rated, "id") + " 已评价"));
        AppRun.click(row(rv, "待评价").findViewById(R.id.tv_item_list_myevaluate_dor));
        Activity none = AppRun.next(list);
        toast("该订单暂无评价");
        none.finish();

        AppRun.click(row(rv, "已评价").findViewById(R.id.tv_item_list_myevaluate_dor));
        Activity detail = AppRun.next(list);
        // The test expects logisticsGrade 4 to show as 好 with the fhp radio checked. Product 111
        // has a review and so shows 查看, while 112 has none and shows 未评价.
        AppRun.waitUntil(() -> "好".equals(text(detail, R.id.tv_myevaluate_store_dengji)));
        assertTrue(((RadioButton) detail.findViewById(R.id.rb_myevaluate_store_fhp)).isChecked());
        String products = rows(detail, R.id.recyclerv_myevaluate_list);
        assertTrue(products, products.contains("活动扳手10寸") && products.contains("查看") && products.contains("未评价"));
        // The review screen is expected to show the note and exactly one picture, matching the
        // single pic1 stored for product 111.
        AppRun.click(row(detail, R.id.recyclerv_myevaluate_list, "查看").findViewById(R.id.tv_item_list_myevaluate_store_pj));
        forResult(detail, review -> {
            AppRun.waitUntil(() -> "好用".equals(text(review, R.id.edt_myappraise_edt)));
            assertEquals(1, ((RecyclerView) review.findViewById(R.id.recyclerv_myappraise_edt)).getAdapter().getItemCount());
            review.finish();
        });
    }

    /**
     * Confirming before an area is chosen must be refused. The area is then picked as province,
     * city and district, each row waited for, because each level's list loads only after the
     * previous pick. getChildCount counts only laid-out rows, so the +1 check assumes the whole
     * book fits on screen.
     */
    @Test
    public void theShopAddsAnAddressToItsBook() {
        Activity book = open(mine(), R.id.ll6);
        AppRun.waitUntil(() -> rows(book, R.id.recyclview_custerm_mine_dzb).length() > 0);
        int before = ((RecyclerView) book.findViewById(R.id.recyclview_custerm_mine_dzb)).getChildCount();
        AppRun.click(book, R.id.tv_title_right);
        forResult(book, edit -> {
            AppRun.type(edit, R.id.edt_mine_dzb_addedit_name, "李顺发");
            AppRun.type(edit, R.id.edt_mine_dzb_addedit_phone, "13800000002");
            AppRun.type(edit, R.id.edt_mine_dzb_addedit_detail, "仓库2号门");
            AppRun.click(edit, R.id.bt_mine_dzb_addedit_confirm);
            toast("所在区域不能为空");
            AppRun.click(edit, R.id.tv_mine_dzb_addedit_zone);
            forResult(edit, zones -> {
                // Each z is a fresh loop variable and so effectively final, which the lambdas
                // inside the loop require.
                for (String z : new String[]{"山东省", "济南市", "市中区"}) {
                    AppRun.waitUntil(() -> rows(zones, R.id.recyclview_address).contains(z));
                    AppRun.click(row(zones, R.id.recyclview_address, z));
                }
            });
            AppRun.click(edit, R.id.bt_mine_dzb_addedit_confirm);
            toast("操作成功");
        });
        AppRun.waitUntil(() -> rows(book, R.id.recyclview_custerm_mine_dzb).contains("仓库2号门"));
        assertEquals(before + 1, ((RecyclerView) book.findViewById(R.id.recyclview_custerm_mine_dzb)).getChildCount());
    }

    /**
     * Inviting the brand shown as 精工工具 stores an invitation for brandStoreId 21 from shop store 11
     * with status 0. A second click must be refused with 已邀请过该供应商. The second tab holds the QR
     * entry, whose screen must show the shop's invite code.
     */
    @Test
    public void aBrandIsInvitedOnce() {
        Activity invite = open(mine(), R.id.ll_myyaoqing);
        RecyclerView rv = list(invite, R.id.recycler_view);
        AppRun.waitUntil(() -> rows(rv).contains("宏达五金"));
        assertTrue(rows(rv).contains("名称：精工工具 主营业务：手动工具批发"));
        AppRun.click(row(rv, "精工工具").findViewById(R.id.bt_item_myyaoqinggys_kyq_yq));
        toast("您的邀请已发出，等待供应商付费完成后，即可在我的供应商模块查看");
        JsonObject sent = stored("invitations", "brandStoreId", "21");
        assertEquals("11 0", s(sent, "shopStoreId") + " " + s(sent, "status"));
        AppRun.click(row(rv, "精工工具").findViewById(R.id.bt_item_myyaoqinggys_kyq_yq));
        toast("已邀请过该供应商");

        ((TabLayout) invite.findViewById(R.id.tablayout)).getTabAt(1).select();
        AppRun.waitUntil(() -> invite.findViewById(R.id.ll_qr) != null);
        // get(1) takes the second fragment the manager holds, which the test relies on being the
        // second tab's fragment. The code screen is opened only after has(xzyq, "imageLoad")
        // holds.
        Fragment xzyq = ((FragmentActivity) invite).getSupportFragmentManager().getFragments().get(1);
        AppRun.waitUntil(() -> has(xzyq, "imageLoad"));
        Activity qr = open(invite, R.id.ll_qr);
        assertEquals("邀请码：SF0011", text(qr, R.id.tv_yqm));
        leaveBeforeAnswer(MyYaoqingGysActivity.class, left -> ((TabLayout) left.findViewById(R.id.tablayout)).getTabAt(1).select());
    }
}
