/*
 * Shows a purchase order for confirmation, built from a PurchaseResultBean passed in as JSON. Its
 * items appear in a swipe-to-delete list, and a default delivery address is fetched from the
 * server before the order is submitted. The bean is the shared state: the cash-on-delivery
 * checkbox, item deletions and address selection all write into it, and its JSON is either posted
 * on confirm or handed back to the caller. The displayed total is recomputed each time from
 * price_normal, the total before surcharge. After a deletion, leaving the screen returns a CHANGE
 * result with the edited bean; a successful submit returns CLEAR.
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

@ContentView(R.layout.b_activity_purchase2_submit)
public class Purchase2SubmitActivity extends BaseActivity implements SideSlippingView.OnSwipeStatusChangeListener {

    //地址信息
    @ViewInject(R.id.tv_confirmpurchaseorder_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_confirmpurchaseorder_phone)
    private TextView tv_phone;
    @ViewInject(R.id.tv_confirmpurchaseorder_address)
    private TextView tv_address;

    //是否货到付款
    @ViewInject(R.id.checkb_confirmpurchaseorder_hdfk)
    private CheckBox checkb_hdfk ;
    /**
     * Holds "0" or "1" and is mirrored into the bean's cash-delivery flag; on submit it also
     * decides whether the payment-way screen opens.
     */
    private String isHdfk = "0";//默认为否
    /**
     * Base total without the cash-on-delivery surcharge. Toggling the checkbox or deleting an item
     * recomputes from this value, so the 1.5% surcharge already written into the bean's money
     * field is not applied twice.
     */
    private double price_normal = 0.0;//货到付款时时使用

    //商品数量和价格信息
    @ViewInject(R.id.tv_confirmpurchaseorder_heji)
    private TextView tv_heji;
    @ViewInject(R.id.tv_confirmpurchaseorder_price)
    private TextView tv_price;

    //列表信息
    @ViewInject(R.id.recycler_view)
    private RecyclerView recycler_view ;
    private RecyclerViewAdapter mAdapter;

    //跳转时携带的Json信息和转换成的实体类
    private String jsonStr;
    private PurchaseResultBean purchaseResultBean;

    //列表实体类
    private List<Purchase2Bean.InfoBean> mData;

    //用于请求关闭界面的参数
    private boolean isChange = false;
    private String orderId;

    @Override
    public void init() {
        setTitle("确认进货订单");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                // isChange is set only by the row delete button, so the caller gets the edited
                // bean back only after a deletion; otherwise this handler sets no result.
                if (isChange) {
                    Intent intent = new Intent();
                    intent.putExtra("refrashType", "CHANGE");
                    intent.putExtra("changeData", new Gson().toJson(purchaseResultBean));
                    setResult(RESULT_OK, intent);
                }
                goback();
            }
        });

        // The caller must pass the order as a "jsonStr" extra; Gson and Double.parseDouble below
        // throw if it is absent or its money field is not numeric.
        jsonStr = getIntent().getStringExtra("jsonStr");
        purchaseResultBean = new Gson().fromJson(jsonStr, PurchaseResultBean.class);

        price_normal = Double.parseDouble(purchaseResultBean.getP_money());
        // Starts with cash on delivery off, matching isHdfk's initial "0".
        purchaseResultBean.setP_cashDelivery("0");

        mData = purchaseResultBean.getP_List();

        tv_heji.setText("共计" + purchaseResultBean.getP_number() + "件商品，合计：");
        tv_price.setText("¥" + purchaseResultBean.getP_money());


        //设置是否货到付款的监听
        checkb_hdfk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isHdfk = "1";
                    // Checking applies a 1.5% surcharge formatted to two decimals, e.g. a base of
                    // 200 shows 203.00. Unchecking restores the plain base by string
                    // concatenation, so 200.0 shows as "200.0".
                    DecimalFormat df = new DecimalFormat("0.00");//不足两位补0
                    purchaseResultBean.setP_money(df.format(price_normal*1.015) + "");
                }else {
                    isHdfk = "0";
                    purchaseResultBean.setP_money(price_normal + "");
                }
                purchaseResultBean.setP_cashDelivery(isHdfk);
                tv_price.setText("¥" + purchaseResultBean.getP_money());
            }
        });

        // The list is filled right away from the passed data, while the address arrives later from
        // an asynchronous request.
        initListView();
        getAddressRequest();
    }

    /**
     * 设置地址
     * @param name
     * @param phone
     * @param address
     */
    private void initAddress(String name, String phone, String address) {
        tv_name.setText(name);
        tv_phone.setText(phone);
        tv_address.setText(address);
    }

    /**
     * Sets up a vertical list with dividers whose rows show image, name, origin, unit price and
     * quantity, each with a slide-out delete button.
     */
    private void initListView() {
        LinearLayoutManager llmList = new LinearLayoutManager(mContext);
        recycler_view.setLayoutManager(llmList);
        recycler_view.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));

        mAdapter = new RecyclerViewAdapter<Purchase2Bean.InfoBean>(mContext, mData, R.layout.b_item_fragment_submit_slide) {

            @Override
            public void convert(ViewHolderForRecyclerView helper, final Purchase2Bean.InfoBean bean, final int position) {
                ImageView iv = helper.getView(R.id.iv);
                // The image URL is the base_image string resource followed by the item's picture
                // path.
                x.image().bind(iv, getString(R.string.base_image) + bean.getPopPicture());
                helper.setText(R.id.tv_mc, bean.getProductName());
                // Set to empty on every bind, so a reused row never keeps earlier text.
                helper.setText(R.id.tv_sx, "");
                helper.setText(R.id.tv_cd, "货物产地：" + bean.getProductsArea());
                double price = bean.getUnitPrice();
                bean.getBigQuanTity();
                helper.setText(R.id.tv_jg, "¥" + price);
                helper.setText(R.id.tv_sz, "* " + bean.getShuliang());

                //item中删除按钮
                helper.getView(R.id.bt_item_list_purchase_submit_slide_del).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isChange = true;//用于改变购物车
                        // The item count drops by this row's quantity, e.g. 10 items minus a row
                        // of 3 leaves "7".
                        purchaseResultBean.setP_number((Integer.parseInt(purchaseResultBean.getP_number()) - bean.getShuliang()) + "");
                        purchaseResultBean.getP_List().remove(position);
                        // The row's cost (unit price times quantity) comes off the base total. For
                        // example, a base of 200 minus 25 × 2 gives 150, which shows as 152.25
                        // when cash on delivery is on.
                        price_normal = doubleSub(price_normal, doublemul(bean.getUnitPrice(), (double)bean.getShuliang()));
                        if("1".equals(isHdfk)){//如果是货到付费，执行手续费算法
                            DecimalFormat df = new DecimalFormat("0.00");//不足两位补0
                            purchaseResultBean.setP_money(df.format(doublemul(price_normal, 1.015)) + "");
                        }else{
                            purchaseResultBean.setP_money(price_normal + "");
                        }
                        tv_heji.setText("共计" + purchaseResultBean.getP_number() + "件商品，合计：");
                        tv_price.setText("¥" + purchaseResultBean.getP_money());
                        // Refreshes the list so the removed row disappears.
                        mAdapter.notifyDataSetChangedWrapper();
                        // Closes any open slide so no row is left with its delete button exposed
                        // after the rows shift.
                        closeAllSwipView();
                    }
                });
                SideSlippingView slideView = helper.getView(R.id.sideView_item_list_mycollect);
                // Each bound row reports its swipes to this activity. fastClose resets a reused
                // row so it does not appear already open.
                slideView.setOnSwipeStatusChangeListener(Purchase2SubmitActivity.this);
                slideView.fastClose();
            }
        };

        // The RecyclerView receives the adapter's header/footer wrapper, not the adapter itself.
        recycler_view.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }


    //处理滑动改变
    private ArrayList<SideSlippingView> uncloseSwipeViews = new ArrayList<SideSlippingView>();
    /**
     * uncloseSwipeViews tracks opened rows. Opening a row closes every other tracked row, so at
     * most one delete button shows, and the opened row is recorded only once.
     */
    @Override
    public void onOpen(SideSlippingView openSwipeView) {
        for(int i= 0;i<uncloseSwipeViews.size();i++){
            if(uncloseSwipeViews.get(i)!=openSwipeView){
                uncloseSwipeViews.get(i).close();
            }

        }

        if(!uncloseSwipeViews.contains(openSwipeView)){
            uncloseSwipeViews.add(openSwipeView);
        }
    }

    @Override
    public void onClose(SideSlippingView onCloseSwipeView) {
        // A closed row is no longer tracked.
        uncloseSwipeViews.remove(onCloseSwipeView);

    }

    @Override
    public void onSwiping(SideSlippingView onSwipingSwipeView) {

    }

    //收起所有
    private void closeAllSwipView()
    {
        for(int i= 0;i<uncloseSwipeViews.size();i++){
            // Only rows not already in Close status are told to close.
            if(uncloseSwipeViews.get(i).getCurrentStatuse() != SideSlippingView.SwipeStatus.Close)
                uncloseSwipeViews.get(i).close();
        }
    }


    @Event({R.id.ll_confirmpurchaseorder_address, R.id.tv_confirmpurchaseorder_jiesuan})
    private void onClik(View view) {
        switch (view.getId()) {
            //点击切换地址
            case R.id.ll_confirmpurchaseorder_address:
                // Uses request code 1, but onActivityResult ignores the code and treats any OK
                // result as a picked address.
                startActivityForResult(new Intent(mContext, MineDzbActivity.class), 1);
                break;
            //点击“确认进货”按钮
            case R.id.tv_confirmpurchaseorder_jiesuan:
                // Submitting needs an address id, set either by the default-address request or by
                // picking one, and an item count other than the string "0".
                if (purchaseResultBean.getAddressID() == null) {
                    TUtils.showShort(mContext, "请先选择地址");
                    return;
                }
                if("0".equals(purchaseResultBean.getP_number())){
                    TUtils.showShort(mContext, "进货单中未有商品，请先去添加商品");
                    return;
                }
                ConfirmPurchase();
                break;
        }
    }

    /**
     * Copies the picked address's id, name, mobile and address extras; a result other than OK
     * keeps the current address.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode != RESULT_OK){
            return;
        }
        purchaseResultBean.setAddressID(data.getStringExtra("addressId"));
        initAddress(data.getStringExtra("name"), data.getStringExtra("mobile"),data.getStringExtra("address"));
    }

    /**
     * 获取地址的接口
     */
    private void getAddressRequest() {
        // Requests the default address with no parameters. On flag 1 the first returned address
        // becomes the order's address and fills the header, and an empty list prompts the user to
        // add one. Any other flag shows the server message.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult", result);
                GetDefaultAddressGson gson = new Gson().fromJson(result, GetDefaultAddressGson.class);
                if (gson.getFlag() == 1) {
                    if (gson.getInfo().size() != 0) {
                        purchaseResultBean.setAddressID(gson.getInfo().get(0).getUuid());
                        initAddress(gson.getInfo().get(0).getName(), gson.getInfo().get(0).getMobile(), gson.getInfo().get(0).getProvincialName() + gson.getInfo().get(0).getCityName() + gson.getInfo().get(0).getRegionName() + gson.getInfo().get(0).getStreetName() + gson.getInfo().get(0).getHome_address());
                    } else {
                        tishiDialog("您还未添加地址，请先添加地址", null);
                    }

                } else {
                    TUtils.showShort(mContext, gson.getMsg() + "请选择");
                }
            }
        }).http(getString(R.string.base) + getString(R.string.c_address_getdefault), new String[0], new String[0]);
    }

    /**
     * 确认进货
     */
    private void ConfirmPurchase() {
        // Posts the whole bean as JSON under "jsonStr". On flag 1 without cash on delivery, the
        // payment-way screen opens with the order id, the total and the reward values from the
        // response; with cash on delivery only a toast shows. In both cases the caller then
        // receives CLEAR and this screen closes. On failure the server message shows and the
        // screen stays open.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                PurchaseConfirmOrderGsonBean gson = new Gson().fromJson(result, PurchaseConfirmOrderGsonBean.class);
                if (gson.getFlag() == 1) {
                    if("0".equals(isHdfk)) {
                        Intent intent = new Intent(mContext, PurchasePaywaySelectActivity.class);
                        intent.putExtra("doType", "进货");
                        intent.putExtra("storeName", "");
                        intent.putExtra("orderId", gson.getInfo().getOrderId());
                        // This branch runs only without cash on delivery, so the price parsed from
                        // the bean carries no surcharge.
                        intent.putExtra("price", Double.parseDouble(purchaseResultBean.getP_money()));
                        intent.putExtra("isGetHx", gson.getInfo().isIsgain());
                        intent.putExtra("getHxNum", gson.getInfo().getIsgaincount());
                        intent.putExtra("oneHxValue", gson.getInfo().getStarfishvalue());
                        intent.putExtra("haveHxNum", gson.getInfo().getMixed_batch_num());
                        intent.putExtra("purseValue", gson.getInfo().getMixed_batch_price());
                        startActivity(intent);
                    }else{
                        TUtils.showShort(mContext, "订单提交成功");
                    }

                    Intent intent = new Intent();
                    intent.putExtra("refrashType", "CLEAR");
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.b_wantToPurchase), new String[]{"jsonStr"}, new String[]{new Gson().toJson(purchaseResultBean)});
    }

    //重写返回键
    @Override
    public void onBackPressed() {
        // Mirrors the toolbar back button, so both ways of leaving report deletions to the caller.
        if (isChange) {
            Intent intent = new Intent();
            intent.putExtra("refrashType", "CHANGE");
            intent.putExtra("changeData", new Gson().toJson(purchaseResultBean));
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }
}
