/*
 * Shows an outbound order passed in as JSON, and lets the user add extra items through a dialog,
 * delete rows by swiping, and submit the order to the server. init parses the intent extra into
 * purchaseResultBean, and that bean's item list backs the RecyclerView adapter. The add and delete
 * handlers edit that list and the stored total-money and count strings, then refresh the two
 * summary labels and the adapter. Submitting first asks for storage and camera permission with
 * request code 0, and only the grant path posts the order. On success the caller gets a CLEAR
 * result and the print page opens; going back after a delete returns CHANGE with the edited order.
 */
package com.nordaro.hljapp.business.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.business.bean.OutboundSubmitGsonBean;
import com.nordaro.hljapp.business.bean.Purchase2Bean;
import com.nordaro.hljapp.business.bean.PurchaseResultBean;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.SideSlippingView;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 *
 * 提交确认页面
 */
@ContentView(R.layout.b_activity_outbound_submit)
public class OutboundSubmitActivity extends BaseActivity implements SideSlippingView.OnSwipeStatusChangeListener{


    @ViewInject(R.id.recycler_view)
    private RecyclerView recycler_view;
    @ViewInject(R.id.tv1)
    private TextView tv1;
    @ViewInject(R.id.tv2)
    private TextView tv2;

    /**
     * Taken from the parsed order's item list in init; the adapter is built on this list.
     */
    private List<Purchase2Bean.InfoBean> mData;

    private RecyclerViewAdapter mAdapter;

    private String jsonStr;
    /**
     * The order as handed in by the starting intent, and its parsed form; every handler below
     * reads and edits the parsed form, and it is sent as-is on submit.
     */
    private PurchaseResultBean purchaseResultBean;

    /**
     * Set only by the row delete handler; when true, the back button returns the edited order to
     * the caller.
     */
    private boolean isChange = false;//测试是否有改变

    @Override
    public void init() {
        setTitle("详情");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                // If nothing has changed, no result is set before going back.
                if(isChange){
                    Intent intent = new Intent();
                    intent.putExtra("refrashType", "CHANGE");
                    intent.putExtra("changeData", new Gson().toJson(purchaseResultBean));
                    setResult(RESULT_OK, intent);
                }
                goback();
            }
        });
        setRightText("补单", new rightI() {
            @Override
            public void onClick() {
                budanDialog();
            }
        });
        // The order must be parsed before initListView runs, because the adapter is created over
        // mData.
        jsonStr = getIntent().getStringExtra("jsonStr");
        purchaseResultBean = new Gson().fromJson(jsonStr,PurchaseResultBean.class);
        mData = purchaseResultBean.getP_List();
        tv1.setText("合计：¥" + purchaseResultBean.getP_money());
        tv2.setText("总量：" + purchaseResultBean.getP_number());
        initListView();
    }

    /**
     * Collects a name, price and count for an extra item and appends it to the order, updating the
     * totals.
     */
    private void budanDialog(){
        final View myview = LayoutInflater.from(mContext).inflate(R.layout.b_item_dialog_budan,null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setTitle("请填写补单商品内容");
        dialog.setView(myview);
        dialog.setPositiveButton("确定", new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EditText edt_name = myview.findViewById(R.id.edt_item_dialog_budan_name);
                        EditText edt_price = myview.findViewById(R.id.edt_item_dialog_budan_price);
                        EditText edt_num = myview.findViewById(R.id.edt_item_dialog_budan_num);
                        // Only emptiness is checked here. Text that is not a number is caught
                        // below.
                        if(TextUtils.isEmpty(edt_name.getText())){
                            TUtils.showShort(mContext, "商品名字不能为空");
                        }else if(TextUtils.isEmpty(edt_price.getText())){
                            TUtils.showShort(mContext, "商品价格不能为空");
                        }else if(TextUtils.isEmpty(edt_num.getText())){
                            TUtils.showShort(mContext, "商品数量不能为空");
                        }else {
                            try {
                            // The name, price and count are parsed as arguments before add runs,
                            // so non-numeric input throws before the list is touched. The marker
                            // picture string makes convert show the bundled logo instead of
                            // loading an image.
                            purchaseResultBean.getP_List().add(new Purchase2Bean.InfoBean(
                                    edt_name.getText().toString(),
                                    Double.parseDouble(edt_price.getText().toString()),
                                    Integer.parseInt(edt_num.getText().toString()),
                                    "#00000000#"
                            ));
                            // The new total is built from the old total string and the item's
                            // price and count through doubleAdd and doublemul, then stored back as
                            // a string.
                            purchaseResultBean.setP_money(doubleAdd(
                                    Double.parseDouble(purchaseResultBean.getP_money()),
                                    doublemul(Double.parseDouble(edt_price.getText().toString()),Double.parseDouble(edt_num.getText().toString()))
                            )+ "");
                            // The count is also kept as a string: an old count of "5" plus an
                            // entered 3 gives "8".
                            purchaseResultBean.setP_number((Integer.parseInt(purchaseResultBean.getP_number()) + Integer.parseInt(edt_num.getText().toString())) + "");
                            tv1.setText("合计：¥" + purchaseResultBean.getP_money());
                            tv2.setText("总量：" + purchaseResultBean.getP_number());
                            mAdapter.notifyDataSetChangedWrapper();
                            } catch (NumberFormatException e) {
                                TUtils.showShort(mContext, "商品价格或数量格式不正确");
                            }
                        }

                    }
                });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.show();
    }

    /**
     * Sets up a vertical list with dividers whose rows show each item and carry a swipe-to-reveal
     * delete button.
     */
    private void initListView() {
        LinearLayoutManager llmList = new LinearLayoutManager(mContext);
        recycler_view.setLayoutManager(llmList);
        recycler_view.addItemDecoration(new DividerItemDecoration(
                mContext, DividerItemDecoration.VERTICAL));

        // Each bound row gets its own delete listener, which captures that row's bean and bound
        // position.
        mAdapter = new RecyclerViewAdapter<Purchase2Bean.InfoBean>(mContext, mData,
                R.layout.b_item_fragment_submit_slide) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, final Purchase2Bean.InfoBean bean, final int position) {
                ImageView iv = helper.getView(R.id.iv);
                // Items added through the dialog carry this marker and show the bundled logo;
                // other pictures are loaded by xUtils from the stored value.
                if("#00000000#".equals(bean.getPopPicture())){
                    helper.setImageResource(R.id.iv,R.mipmap.login_logo);
                }else {
                    x.image().bind(iv, bean.getPopPicture(), CommonUtils.xutilsImageSet());
                }
                helper.setText(R.id.tv_mc, bean.getProductName());
                helper.setText(R.id.tv_sx, "");
                helper.setText(R.id.tv_cd, "货物产地：" + bean.getProductsArea());
                double price = bean.getUnitPrice();
                bean.getBigQuanTity();//大件
                // The price is printed straight from the double, so 12.5 shows as ¥12.5.
                helper.setText(R.id.tv_jg,  "¥" + price);
                helper.setText(R.id.tv_sz, "* " + bean.getShuliang());
                helper.getView(R.id.bt_item_list_purchase_submit_slide_del).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Marks the order as edited so that pressing back returns it to the
                        // caller.
                        isChange = true;
                        // Subtracts this row's price times quantity from the total, and its
                        // quantity from the count, before removing the row at its bound position.
                        purchaseResultBean.setP_money(
                                doubleSub(
                                        Double.parseDouble(purchaseResultBean.getP_money()),
                                        doublemul(bean.getUnitPrice(), bean.getShuliang())
                                ) + ""
                        );
                        purchaseResultBean.setP_number((Integer.parseInt(purchaseResultBean.getP_number()) - bean.getShuliang()) + "");
                        purchaseResultBean.getP_List().remove(position);
                        tv1.setText("合计：¥" + purchaseResultBean.getP_money());
                        tv2.setText("总量：" + purchaseResultBean.getP_number());
                        mAdapter.notifyDataSetChangedWrapper();
                        // Closes any slide rows that are still open in the tracking list.
                        closeAllSwipView();
                    }
                });
                SideSlippingView slideView = helper.getView(R.id.sideView_item_list_mycollect);
                slideView.setOnSwipeStatusChangeListener( OutboundSubmitActivity.this);
                // Each bind starts the row in the closed state.
                slideView.fastClose();
            }
        };
        recycler_view.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }

    @Override
    public void onOpen(SideSlippingView openSwipeView) {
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
        // Drops a row from tracking once it closes; removing a view that was never tracked leaves
        // the list unchanged.
        uncloseSwipeViews.remove(onCloseSwipeView);
    }

    @Override
    public void onSwiping(SideSlippingView onSwipingSwipeView) {

    }
    /**
     * Slide views reported open through onOpen and not yet reported closed through onClose.
     */
    private ArrayList<SideSlippingView> uncloseSwipeViews = new ArrayList<>();

    /**
     * Called after a delete; closes each tracked row that is not already in the Close state.
     */
    private void closeAllSwipView() {
        for (int i = 0; i < uncloseSwipeViews.size(); i++) {
            if (uncloseSwipeViews.get(i).getCurrentStatuse() != SideSlippingView.SwipeStatus.Close) {
                uncloseSwipeViews.get(i).close();
            }
        }
    }

    @Event(R.id.bt_submit)
    private void onClik(View view ){
        // Request code 0 ties this request to the @PermissionGrant(0) and @PermissionDenied(0)
        // methods below, through the proxy's case 0.
        MPermissions.requestPermissions(this,
                0 , Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA );
    }

    @PermissionGrant(0)
    public void requestSdcardSuccess()
    {

        Log.i("qsq","权限已同意");
        // Submitting starts only from here, after both permissions are granted.
        submit();
    }

    @PermissionDenied(0)
    public void requestSdcardFailed()
    {

        // On denial nothing is sent; only a log line is written.
        Log.i("qsq","权限已拒绝");
    }

    private void submit(){
        // The count string is compared with "0" before posting; an empty order shows a toast
        // instead.
        if("0".equals(purchaseResultBean.getP_number())){
            TUtils.showShort(mContext,"出库单中未有商品，请先去添加商品");
        }else {
            // Posts the whole order, serialized with Gson, as the jsonStr parameter to the base
            // URL joined with the b_libraryManager path.
            new HttpTools(mContext, new HttpListener() {
                @Override
                public void onSuccess(String result) {
                    LUtils.i("qsq",result);
                    OutboundSubmitGsonBean gson = new Gson().fromJson(result, OutboundSubmitGsonBean.class);
                    // A flag of 1 means success; any other flag shows the server's msg text.
                    if (gson.getFlag() == 1) {
                        TUtils.showShort(mContext, "出库成功");

                        Intent intent_esc = new Intent();
                        // Here the caller gets CLEAR, in contrast to the CHANGE result and edited
                        // order that the back button sends.
                        intent_esc.putExtra("refrashType", "CLEAR");
                        setResult(RESULT_OK, intent_esc);

                        // Opens the print page for the new order id with payType 1, then finishes
                        // this page.
                        Intent intent_next = new Intent(mContext, PrintOrderWebActivity.class);
                        intent_next.putExtra("orderId",gson.getInfo().getOrderId());
                        intent_next.putExtra("payType", "1");
                        startActivity(intent_next);

                        finish();
                    }else {
                        TUtils.showShort(mContext, gson.getMsg());
                    }

                }
            }).http(   getString(R.string.base) + getString(R.string.b_libraryManager), new String[]{"jsonStr"}, new String[]{new Gson().toJson(purchaseResultBean)});
        }

    }
}
