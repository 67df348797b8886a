/*
 * Builds an order-confirmation screen from goods passed in the launching Intent, shows a delivery
 * address, and submits the order to the server. init runs initData, which turns either a single
 * immediate-purchase item or a cart store bean into one ConfirmOrderNewBean in mData. It then runs
 * initList, which renders mData, and getAddressRequest, which fetches the default address
 * asynchronously. The total zongjia is only computed inside the adapter's convert while a row is
 * bound, and it is later sent as the order total and passed to the payment screen. addressId is
 * set either by the default-address response or by the address picker's result, and submission is
 * refused while it is null.
 */
package com.nordaro.hljapp.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.GetNetInfo;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.customer.bean.ConfirmOrderNewBean;
import com.nordaro.hljapp.customer.bean.CustermShoptrolleyBean;
import com.nordaro.hljapp.customer.bean.GsonBean.ConfirmOrderBackGson;
import com.nordaro.hljapp.customer.bean.GsonBean.GetDefaultAddressGson;
import com.nordaro.hljapp.customer.bean.GsonBean.GoodsDetailGson;
import com.nordaro.hljapp.customer.bean.WeChatBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.c_activity_confirmorder)
public class ConfirmOrderNewAcitivity extends BaseActivity {

    @ViewInject(R.id.recyclview_custerm_confirmorder)
    private RecyclerView rv_order;

    private RecyclerViewAdapter mAdapter;
    @ViewInject(R.id.tv_confirmorder_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_confirmorder_phone)
    private TextView tv_phone;
    @ViewInject(R.id.tv_confirmorder_address)
    private TextView tv_address;
    @ViewInject(R.id.tv_confirmorder_price)
    private TextView tv_price;
    @ViewInject(R.id.tv_confirmorder_heji)
    private TextView tv_heji;

    /**
     * initData adds exactly one store entry, and buyNowRequest reads only index 0, so this list
     * holds a single store's goods.
     */
    private List<ConfirmOrderNewBean> mData = new ArrayList<>();

    private String orderId;
    private String addressId;
    private String buyType;
    /**
     * Reset to zero and re-summed each time convert binds a row, so it holds the total of the most
     * recently bound row, which is the only row here.
     */
    private double zongjia = 0d;

    @Override
    public void init() {
        setTitle("确认订单");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        initData();
        initList();
        getAddressRequest();
    }

    //接收数据
    private void initData() {
        Intent intent=getIntent();
        buyType=intent.getStringExtra("buyType");
        // "0" means one item bought directly, with quantity and price read from the extras buyNum
        // and vipprice (both default to 0 when absent); any other value is read as a cart bean.
        if (buyType.equals("0")){//立即购买
            GoodsDetailGson.InfoBean goodsBean= (GoodsDetailGson.InfoBean) intent.getSerializableExtra("bean");
            ConfirmOrderNewBean.ProductlistBean productBean=new ConfirmOrderNewBean.ProductlistBean(
                    goodsBean.getProductId(),goodsBean.getProduct_no(),goodsBean.getProductName(),
                    intent.getIntExtra("buyNum",0),intent.getDoubleExtra("vipprice",0d),goodsBean.getPopPicture(),
                    goodsBean.getQuanTity());
            List<ConfirmOrderNewBean.ProductlistBean> list=new ArrayList<>();
            list.add(productBean);
            mData.add(new ConfirmOrderNewBean(goodsBean.getStoreId(),goodsBean.getStoreName(),list));
        }else {//购物车
            // Cart branch: every goods entry of the one store becomes a product carrying its cart
            // quantity, unit price and stock count, all grouped under that store's id and name.
            CustermShoptrolleyBean shopBean= (CustermShoptrolleyBean) intent.getSerializableExtra("bean");
            List<ConfirmOrderNewBean.ProductlistBean> list=new ArrayList<>();
            for (int i=0;i<shopBean.getGoodsList().size();i++){
                ConfirmOrderNewBean.ProductlistBean productBean=new ConfirmOrderNewBean.ProductlistBean(
                        shopBean.getGoodsList().get(i).getGoodsInfo().getProductid(),shopBean.getGoodsList().get(i).getGoodsInfo().getProduct_no(),
                        shopBean.getGoodsList().get(i).getGoodsInfo().getProductName(),shopBean.getGoodsList().get(i).getGoodsInfo().getQuantity(),
                        shopBean.getGoodsList().get(i).getGoodsInfo().getUnitprice(),shopBean.getGoodsList().get(i).getGoodsInfo().getPopPicture(),
                        shopBean.getGoodsList().get(i).getGoodsInfo().getKuCunNum());
                list.add(productBean);
            }
            mData.add(new ConfirmOrderNewBean(shopBean.getStoreInfo().getStoreid(),shopBean.getStoreInfo().getStoreName(),list));
        }
    }

    private void initAddress(String name, String phone, String address) {
        tv_name.setText(name);
        tv_phone.setText(phone);
        tv_address.setText(address);
    }

    private void initList() {
        RecyclerView.LayoutManager lm = new LinearLayoutManager(mContext);
        rv_order.setLayoutManager(lm);
        mAdapter = new RecyclerViewAdapter<ConfirmOrderNewBean>(mContext,
                mData, R.layout.c_item_list_confirmorder) {
            @Override
            public void convert(ViewHolderForRecyclerView helper,
                                ConfirmOrderNewBean bean, int position) {
                LinearLayout ll_goods= helper.getView(R.id.ll_item_list_confirmorder);
                LayoutInflater layoutInflater=LayoutInflater.from(mContext);
                // Holders are recycled, so goods views added for an earlier bind must be cleared
                // or they would be shown again alongside the new ones.
                ll_goods.removeAllViews();
                // The row total restarts at zero and accumulates price times quantity per product;
                // for products at 12.5 ×2 and 3.0 ×1 it goes 0 → 25.0 → 28.0.
                zongjia=0d;
                for (int i=0;i<bean.getProductlist().size();i++){
                    //价格
                    zongjia=doubleAdd(zongjia,doublemul(bean.getProductlist().get(i).getVipPrice(),bean.getProductlist().get(i).getProductNum()));
                    //添加view
                    View view=layoutInflater.inflate(R.layout.c_item_view_confirmorder,null);
                    ImageView imgV= view.findViewById(R.id.imgv_item_list_confirmorder);
                    x.image().bind(imgV,getString(R.string.base_image)+bean.getProductlist().get(i).getPicUrl(), CommonUtils.xutilsImageSet());
                    TextView tv1=view.findViewById(R.id.tv_item_list_confirmorder_goodsName);
                    tv1.setText(bean.getProductlist().get(i).getProductName());
                    TextView tv2=view.findViewById(R.id.tv_item_list_confirmorder_price);
                    // The double is concatenated directly, so 12.5 shows as "¥12.5" and 28 as
                    // "¥28.0".
                    tv2.setText("¥"+bean.getProductlist().get(i).getVipPrice());
                    TextView tv3=view.findViewById(R.id.tv_item_list_confirmorder_num);
                    tv3.setText("x"+bean.getProductlist().get(i).getProductNum());
                    TextView tv4=view.findViewById(R.id.tv_item_list_confirmorder_gg);
                    // The spec field is always blanked for each inflated goods view.
                    tv4.setText("");
                    ll_goods.addView(view);
                }
                helper.setText(R.id.tv_item_list_confirmorder_storeName,bean.getStoreName());
                helper.setText(R.id.tv_item_list_confirmorder_remark,"共"+bean.getProductlist().size()+"件商品");
                helper.setText(R.id.tv_item_list_confirmorder_pricez,"¥"+ zongjia);
                // The bottom price label is overwritten on every bind; with one store in mData it
                // matches that store's row total.
                tv_price.setText("¥"+zongjia);
            }
        };
        // The header/footer wrapper returned by the adapter is installed, not mAdapter itself.
        rv_order.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }

    /**
     * xUtils binds clicks on both the address area and the settle button to this one method.
     */
    @Event({ R.id.ll_confirmorder_address, R.id.tv_confirmorder_jiesuan })
    private void Listner(View view) {
        switch (view.getId()) {
            case R.id.ll_confirmorder_address://选择地址
                // Request code 1 is passed, but onActivityResult does not check it and reacts only
                // to the result code.
                startActivityForResult(new Intent(mContext, MineDzbActivity.class), 1);
                break;
            case R.id.tv_confirmorder_jiesuan://结算
                // Settlement needs an address id from either the default-address lookup or the
                // picker; otherwise only a toast is shown.
                if (addressId!=null){
                    buyNowRequest();
                }else {
                    TUtils.showShort(mContext, "请先选择配送地址");
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so a cancelled pick leaves the previous addressId and
        // displayed address unchanged.
        if (resultCode == -1) {
            addressId=data.getStringExtra("addressId");
            initAddress(data.getStringExtra("name"),data.getStringExtra("mobile"),data.getStringExtra("address"));
        }
    }

    //获取默认地址
    private void getAddressRequest(){
        // Flag 1 means success. An empty list prompts the user to add an address and leaves
        // addressId null; otherwise the first entry is used.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult", result);
                GetDefaultAddressGson gson=new Gson().fromJson(result,GetDefaultAddressGson.class);
                if (gson.getFlag()==1){
                    if (gson.getInfo().size()==0){
                        tishiDialog("您还未添加地址，请先添加地址",null);
                    }else {
                        addressId= gson.getInfo().get(0).getUuid();
                        // The displayed address joins province, city, region, street and house
                        // address with no separators.
                        initAddress(gson.getInfo().get(0).getName(),gson.getInfo().get(0).getMobile(),gson.getInfo().get(0).getProvincialName()+gson.getInfo().get(0).getCityName()+gson.getInfo().get(0).getRegionName()+gson.getInfo().get(0).getStreetName()+gson.getInfo().get(0).getHome_address());
                    }
                }else {
                    TUtils.showShort(mContext,gson.getMsg()+"请选择");
                }
            }
        }).http(getString(R.string.base)+getString(R.string.c_address_getdefault), new String[]{}, new String[]{});
    }

    //立即购买
    private void buyNowRequest(){
        // The client IP sent with the order prefers the Wi-Fi address, falls back to the
        // mobile-network address, and stays empty if neither is found.
        String netIp="";
        String wifi= GetNetInfo.getWIFILocalIpAdress(mContext);
        String gprs= GetNetInfo.getGPRSLocalIpAddress();
        if (wifi!=null){
            netIp=wifi;
        }else if (gprs!=null){
            netIp=gprs;
        }
        // Order body: store id from mData[0], total zongjia, freight "0", the buy type, and one
        // productList object per product; productNo, unitprice and kuCunNum are sent as strings
        // via +"".
        JSONObject jobj=new JSONObject();
        try {
            jobj.put("storeId",mData.get(0).getStoreId());
            jobj.put("totalPrice",zongjia);
            jobj.put("freight","0");
            jobj.put("addressId",addressId);
            jobj.put("pcname","");
            jobj.put("maxname",GetNetInfo.getMacAddress());
            jobj.put("ipname",netIp);
            jobj.put("type",buyType);
            JSONArray jsonArray=new JSONArray();
            for (int i=0;i<mData.get(0).getProductlist().size();i++){
                JSONObject jo=new JSONObject();
                jo.put("productId",mData.get(0).getProductlist().get(i).getProductId());
                jo.put("productName",mData.get(0).getProductlist().get(i).getProductName());
                jo.put("productNo",mData.get(0).getProductlist().get(i).getProductNo()+"");
                jo.put("productNum",mData.get(0).getProductlist().get(i).getProductNum());
                jo.put("unitprice",mData.get(0).getProductlist().get(i).getVipPrice()+"");
                jo.put("kuCunNum",mData.get(0).getProductlist().get(i).getKucunNum()+"");
                jsonArray.put(jo);
            }
            jobj.put("productList",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On flag 1, the WeiXin block becomes a WeChatBean and is passed, with the order id,
        // Alipay order string, store name and total, to the pay-way screen. This screen then
        // finishes, so going back does not return to it.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult", result);
                ConfirmOrderBackGson gson=new Gson().fromJson(result,ConfirmOrderBackGson.class);
                if (gson.getFlag()==1){
                    WeChatBean weChatBean=new WeChatBean(gson.getInfo().getWeiXin().getAppid(),gson.getInfo().getWeiXin().getSign(),
                            gson.getInfo().getWeiXin().getNewSign(),gson.getInfo().getWeiXin().getMch_id(),gson.getInfo().getWeiXin().getPrepay_id(),
                            gson.getInfo().getWeiXin().getTimeStamp(),gson.getInfo().getWeiXin().getPackageValue(),gson.getInfo().getWeiXin().getNonce_str());
                    Intent intent=new Intent(mContext,BuyPaywaySelectActivity.class);
                    intent.putExtra("doType","购买");
                    intent.putExtra("storeName",mData.get(0).getStoreName());
                    intent.putExtra("orderId",gson.getInfo().getOrderId());
                    intent.putExtra("price",zongjia);
                    intent.putExtra("alipaySign",gson.getInfo().getOrderStr());
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("wechatInfo",weChatBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }else {
                    // On any other flag, the server message is shown and the screen stays open for
                    // another attempt.
                    TUtils.showShort(mContext,gson.getMsg());
                }
            }
        }).http(getString(R.string.base)+getString(R.string.c_confirmorder), new String[]{"jsonStr"}, new String[]{jobj.toString()});
    }
}
