/*
 * Shows a merged (pindan) purchase order that arrives as JSON. The user can pick a delivery
 * address, toggle cash on delivery, swipe rows to delete items, and submit the order. init parses
 * the Intent's jsonStr into purchaseResultBean, and every later step edits that object in place:
 * the checkbox and the delete button rewrite its money and count, getAddressRequest and
 * onActivityResult set its address, and ConfirmPurchase sends it as JSON. price_normal keeps the
 * total without the surcharge, so the shown price can be recomputed in either state. Leaving after
 * edits returns a CHANGE result with the edited order, and a successful submit returns CLEAR and
 * finishes.
 */
package com.nordaro.hljapp.business.activity;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.business.bean.Purchase2Bean;
import com.nordaro.hljapp.business.bean.PurchaseConfirmOrderGsonBean;
import com.nordaro.hljapp.business.bean.PurchaseResultBean;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.SideSlippingView;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.customer.activity.MineDzbActivity;
import com.nordaro.hljapp.customer.bean.GsonBean.GetDefaultAddressGson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我要进货
 * 提交进货单
 * 内部包含拼单
 */
@ContentView(R.layout.b_activity_purchase2_submit)
public class Purchase2SubmitPindanActivity extends BaseActivity implements SideSlippingView.OnSwipeStatusChangeListener {

    /**
     * Cash-on-delivery option; checking it adds a 1.5% surcharge to the shown total.
     */
    @ViewInject(R.id.checkb_confirmpurchaseorder_hdfk)
    private CheckBox checkb_hdfk;
    @ViewInject(R.id.tv_confirmpurchaseorder_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_confirmpurchaseorder_phone)
    private TextView tv_phone;
    @ViewInject(R.id.tv_confirmpurchaseorder_address)
    private TextView tv_address;
    @ViewInject(R.id.tv_confirmpurchaseorder_heji)
    private TextView tv_heji;
    @ViewInject(R.id.tv_confirmpurchaseorder_price)
    private TextView tv_price;
    @ViewInject(R.id.recycler_view)
    private RecyclerView recycler_view;
    /**
     * Raw order JSON from the launching Intent, read once in init.
     */
    private String jsonStr;
    /**
     * Cash-on-delivery flag as a string, "1" when checked and "0" otherwise; it is copied into
     * p_cashDelivery and decides where a successful submit leads.
     */
    private String isHdfk = "0";
    private PurchaseResultBean purchaseResultBean;
    /**
     * Order total before any surcharge; every displayed money value is derived from it, so it must
     * be lowered whenever an item is removed.
     */
    private double price_normal = 0.00;
    private RecyclerViewAdapter mAdapter;
    private List<Purchase2Bean.InfoBean> mData;
    private boolean isChange = false;//判断当前进货单是否有过更改
    private String orderId;
    /**
     * Swipe rows that are open, tracked through the swipe listener callbacks so they can be closed
     * together.
     */
    private ArrayList<SideSlippingView> uncloseSwipeViews = new ArrayList<>();

    @Override
    public void init() {
        setTitle("确认进货订单");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                // The edited order is sent back whole only when it was changed, so the caller can
                // replace its copy; otherwise no result is set.
                if(isChange){
                    Intent intent = new Intent();
                    intent.putExtra("refrashType", "CHANGE");
                    intent.putExtra("changeData", new Gson().toJson(purchaseResultBean));
                    setResult(RESULT_OK, intent);
                }
                goback();
            }
        });
        jsonStr = getIntent().getStringExtra("jsonStr");
        purchaseResultBean = new Gson().fromJson(jsonStr, PurchaseResultBean.class);
        // p_money must parse as a number here; a null or malformed value throws and the screen
        // cannot start.
        price_normal = Double.parseDouble(purchaseResultBean.getP_money());
        // Reset to "0" so the order matches the checkbox and isHdfk, which both start unchecked.
        purchaseResultBean.setP_cashDelivery("0");
        mData = purchaseResultBean.getP_List();
        tv_heji.setText("共计" + purchaseResultBean.getP_number() + "件商品，合计：");
        tv_price.setText("¥" + purchaseResultBean.getP_money());
        checkb_hdfk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isHdfk = "1";
                    // The surcharge is always applied to price_normal, not to the current p_money,
                    // so toggling never compounds: 200.0 gives "203.00" when checked and "200.0"
                    // when unchecked, the latter in Double's own string form rather than two
                    // decimals.
                    DecimalFormat df = new DecimalFormat("0.00");
                    purchaseResultBean.setP_money("" + df.format(price_normal * 1.015));
                } else {
                    isHdfk = "0";
                    purchaseResultBean.setP_money("" + price_normal);
                }
                purchaseResultBean.setP_cashDelivery(isHdfk);
                tv_price.setText("¥" + purchaseResultBean.getP_money());
            }
        });
        // The list needs mData from the parsed order, and the default address request runs last so
        // its asynchronous result lands on views already set up.
        initListView();
        getAddressRequest();
    }

    private void initAddress(String name, String phone, String address) {
        tv_name.setText(name);
        tv_phone.setText(phone);
        tv_address.setText(address);
    }

    private void initListView() {
        LinearLayoutManager llmList = new LinearLayoutManager(mContext);
        recycler_view.setLayoutManager(llmList);
        recycler_view.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        // Each row binds one order item and wires its own delete button and swipe view.
        mAdapter = new RecyclerViewAdapter<Purchase2Bean.InfoBean>(mContext, mData, R.layout.b_item_fragment_submit_slide) {
            @Override
            public void convert(final ViewHolderForRecyclerView helper, final Purchase2Bean.InfoBean bean, final int position) {
                ImageView iv = helper.getView(R.id.iv);
                // The image URL is the base_image string resource followed by the item's picture
                // path.
                x.image().bind(iv, getString(R.string.base_image) + bean.getPopPicture());
                helper.setText(R.id.tv_mc, bean.getProductName());
                helper.setText(R.id.tv_sx, "");
                helper.setText(R.id.tv_cd, "货物产地：" + bean.getProductsArea());
                double price = bean.getAgent_price();
                bean.getBigQuanTity();
                helper.setText(R.id.tv_jg, "¥" + price);
                helper.setText(R.id.tv_sz, "* " + bean.getShuliang());
                helper.getView(R.id.bt_item_list_purchase_submit_slide_del).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //点击删除
                        isChange = true;//添加更改标识
                        // Count and total are adjusted before the row is removed. With p_number
                        // "5" and a quantity of 2, the count becomes "3". With price_normal 100.0
                        // and an agent price of 10.0, the total drops to 80.0, or to "81.20" when
                        // cash on delivery is on.
                        purchaseResultBean.setP_number("" + (Integer.parseInt(purchaseResultBean.getP_number()) - bean.getShuliang()));//减少软购物车数量
                        purchaseResultBean.getP_List().remove(position);//删除item
                        price_normal = doubleSub(price_normal, doublemul(bean.getAgent_price(), (double) bean.getShuliang()));//减少总价
                        if ("1".equals(isHdfk)) {
                            DecimalFormat df = new DecimalFormat("0.00");
                            purchaseResultBean.setP_money("" + df.format(doublemul(price_normal, 1.015)));
                        } else {
                            purchaseResultBean.setP_money("" + price_normal);
                        }
                        tv_heji.setText("共计" + purchaseResultBean.getP_number() + "件商品，合计：");
                        tv_price.setText("¥" + purchaseResultBean.getP_money());
                        // The whole list is refreshed, then every open swipe row is closed so no
                        // delete button stays exposed after the rows shift.
                        mAdapter.notifyDataSetChangedWrapper();
                        closeAllSwipView();
                    }
                });
                SideSlippingView slideView = helper.getView(R.id.sideView_item_list_mycollect);
                // The activity listens to every row so that only one swipe row is open at a time.
                slideView.setOnSwipeStatusChangeListener(Purchase2SubmitPindanActivity.this);
                // Bound row views are snapped shut without animation, so a reused row never
                // appears already swiped open.
                slideView.fastClose();
            }
        };
        recycler_view.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }

    /**
     * Closes every other tracked row before recording the newly opened one, and skips duplicates
     * so the list holds each view once.
     */
    @Override
    public void onOpen(SideSlippingView openSwipeView) {
        //打开时将其他出现的打开的删除按钮关掉
        for (int i = 0; i < uncloseSwipeViews.size(); i++) {
            if (uncloseSwipeViews.get(i) != openSwipeView) {
                uncloseSwipeViews.get(i).close();
            }
        }
        if (!uncloseSwipeViews.contains(openSwipeView)) {
            uncloseSwipeViews.add(openSwipeView);
        }
    }

    @Override
    public void onClose(SideSlippingView onCloseSwipeView) {
        // Drops a closed row from tracking; removing a view that is not tracked leaves the list
        // unchanged.
        uncloseSwipeViews.remove(onCloseSwipeView);
    }

    @Override
    public void onSwiping(SideSlippingView onSwipingSwipeView) {
    }

    /**
     * Closes each tracked row whose status is not Close.
     */
    private void closeAllSwipView() {
        for (int i = 0; i < uncloseSwipeViews.size(); i++) {
            if (uncloseSwipeViews.get(i).getCurrentStatuse() != SideSlippingView.SwipeStatus.Close) {
                uncloseSwipeViews.get(i).close();
            }
        }
    }

    /**
     * The address row opens the address book for a result. The settle button submits only when an
     * address is set and the order still has items.
     */
    @Event(value = {R.id.ll_confirmpurchaseorder_address, R.id.tv_confirmpurchaseorder_jiesuan})
    private void onClik(View v) {
        switch (v.getId()) {
            case R.id.ll_confirmpurchaseorder_address:
                startActivityForResult(new Intent(mContext, MineDzbActivity.class), 1);
                break;
            case R.id.tv_confirmpurchaseorder_jiesuan:
                if (purchaseResultBean.getAddressID() == null) {
                    TUtils.showShort(mContext, "请先选择地址");
                    return;
                }
                // Compares the count string, so an order emptied by deletion, whose count has
                // become "0", is refused here.
                if ("0".equals(purchaseResultBean.getP_number())) {
                    TUtils.showShort(mContext, "进货单中未有商品，请先去添加商品");
                    return;
                }
                ConfirmPurchase();
                break;
        }
    }

    /**
     * Any OK result is treated as an address choice: its addressId is stored on the order, and its
     * name, mobile and address are shown. Other result codes leave the address unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            purchaseResultBean.setAddressID(data.getStringExtra("addressId"));
            initAddress(data.getStringExtra("name"), data.getStringExtra("mobile"), data.getStringExtra("address"));
        }
    }

    /**
     * 地址请求
     */
    private void getAddressRequest() {
        // Fetches the default address with no parameters. On flag 1 the first entry fills
        // addressID and an addressName that joins name, mobile and the address parts, while the
        // screen shows name and mobile separately. An empty list prompts the user to add an
        // address, and any other flag shows the server message.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                GetDefaultAddressGson gson = new Gson().fromJson(result, GetDefaultAddressGson.class);
                if (gson.getFlag() == 1) {
                    if (gson.getInfo().size() != 0) {
                        purchaseResultBean.setAddressID(gson.getInfo().get(0).getUuid());
                        purchaseResultBean.setAddressName(gson.getInfo().get(0).getName()
                                + gson.getInfo().get(0).getMobile()
                                + gson.getInfo().get(0).getProvincialName()
                                + gson.getInfo().get(0).getCityName()
                                + gson.getInfo().get(0).getRegionName()
                                + gson.getInfo().get(0).getStreetName()
                                + gson.getInfo().get(0).getHome_address());
                        initAddress(gson.getInfo().get(0).getName(),
                                gson.getInfo().get(0).getMobile(),
                                gson.getInfo().get(0).getProvincialName()
                                        + gson.getInfo().get(0).getCityName()
                                        + gson.getInfo().get(0).getRegionName()
                                        + gson.getInfo().get(0).getStreetName()
                                        + gson.getInfo().get(0).getHome_address());
                    } else {
                        tishiDialog("您还未添加地址，请先添加地址", null);
                    }
                } else {
                    TUtils.showShort(mContext, gson.getMsg() + "请选择");
                }
            }
        }).http(getString(R.string.base) + getString(R.string.c_address_getdefault), new String[]{}, new String[]{});
    }

    /**
     * 订单提交的请求
     */
    private void ConfirmPurchase() {
        // Posts the whole order, including address, surcharge flag and edited items, as JSON under
        // the key jsonStr.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                PurchaseConfirmOrderGsonBean gson = new Gson().fromJson(result, PurchaseConfirmOrderGsonBean.class);
                // On success, an online-payment order opens the payment selection screen with the
                // order id, the final price and the reward figures from the response; a
                // cash-on-delivery order only shows a toast.
                if (gson.getFlag() == 1) {
                    //跳转到支付页面
                    if ("0".equals(isHdfk)) {//判断不是货到付款  跳转到选择支付方式的页面
                        Intent intent = new Intent(mContext, PurchasePaywaySelectActivity.class);
                        intent.putExtra("doType", "拼单");
                        intent.putExtra("storeName", "");
                        intent.putExtra("orderId", gson.getInfo().getOrderId());
                        // The price passed on is the displayed total, including any surcharge.
                        intent.putExtra("price", Double.parseDouble(purchaseResultBean.getP_money()));
                        intent.putExtra("isGetHx", gson.getInfo().isIsgain());//判断是否获得海星(true是获得了)
                        intent.putExtra("getHxNum", gson.getInfo().getIsgaincount());//获得的海星数量
                        intent.putExtra("oneHxValue", gson.getInfo().getStarfishvalue());//一个海星的值
                        intent.putExtra("haveHxNum", gson.getInfo().getMixed_batch_num());//当前拥有的海星
                        intent.putExtra("purseValue", gson.getInfo().getMixed_batch_price());//当前总价值
                        startActivity(intent);
                    } else {
                        TUtils.showShort(mContext, "订单提交成功");
                    }
                    // Both success paths return CLEAR and finish, so the caller can empty its
                    // order list; a failed submit shows the server message and stays on this
                    // screen.
                    Intent intent = new Intent();
                    intent.putExtra("refrashType", "CLEAR");
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.b_wantToPurchase_pingdan),
                new String[]{"jsonStr"},
                new String[]{new Gson().toJson(purchaseResultBean)});
    }

    /**
     * Mirrors the title-bar back button, so the system back key also returns a CHANGE result when
     * items were deleted.
     */
    @Override
    public void onBackPressed() {
        if(isChange){
            Intent intent = new Intent();
            intent.putExtra("refrashType", "CHANGE");
            intent.putExtra("changeData", new Gson().toJson(purchaseResultBean));
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }
}
