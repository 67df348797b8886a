package com.nordaro.hljapp.supplier;

import static com.nordaro.hljapp.AppRun.row;
import static com.nordaro.hljapp.AppRun.text;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.nordaro.hljapp.AppRun;
import com.nordaro.hljapp.R;

/** What the brand tests share beyond AppRun: the shop buying a brand's goods. */
class BrandScreens {

    /** The seed shop buys (button: buy now or collage) count of one spec of a brand's goods and pays from its wallet. */
    static void buy(String name, String spec, int count, int button) {
        Activity home = AppRun.signIn("13800000002", "123456");
        RecyclerView goods = home.findViewById(R.id.recyclerView_child0);
        AppRun.click(row(goods, name));
        Activity detail = AppRun.next(home);
        AppRun.waitUntil(() -> text(detail, R.id.tv_pgoodsdetail_goodsName).equals(name));
        AppRun.click(detail, button);
        Activity select = AppRun.next(detail);
        AppRun.click(row((RecyclerView) select.findViewById(R.id.recyclerView_pgoodsdetail_select), spec));
        AppRun.type(select, R.id.edt_pgoodsdetail_select_num, "" + count);
        AppRun.click(select, R.id.bt_pgoodsdetail_select_confirm);
        Activity order = AppRun.next(select);
        AppRun.waitUntil(() -> !text(order, R.id.tv_confirmpurchaseorder_name).isEmpty());
        AppRun.click(order, R.id.tv_confirmpurchaseorder_jiesuan);
        Activity pay = AppRun.next(order);
        AppRun.click(pay, R.id.ll_payway_purse);
        AppRun.click(pay, R.id.bt_confirm_pay);
        AppRun.toast("提交成功");
    }
}
