/*
 * Shows the user's purchase orders in a pull-to-refresh list. Each row gets status-dependent
 * action buttons that cancel, request a refund or return, confirm receipt, open logistics, or
 * start checkout. Every server call goes through HttpTools, and its JSON is parsed with Gson,
 * where flag 1 means success. mData backs the adapter, and isRefrash decides whether the next
 * getData response replaces or extends it. Successful actions in doRequest, and a RESULT_OK from
 * the pay-way screen, reset the flags and reload the list. The host activity must be a
 * PurchaseActivity, because the dialogs cast getActivity() to it.
 */
package com.nordaro.hljapp.business.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.activity.PurchaseActivity;
import com.nordaro.hljapp.business.activity.PurchaseDetailContentActivity;
import com.nordaro.hljapp.business.activity.PurchasePaywaySelectActivity;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.business.bean.GetPurseHaixingMoneyGsonBean;
import com.nordaro.hljapp.business.bean.PurchaseDetailCkttthhGsonBean;
import com.nordaro.hljapp.business.bean.PurchaseDetailCkwlGsonBean;
import com.nordaro.hljapp.business.bean.PurchaseDetailGsonBean;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.base.BaseFragment;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.customer.activity.MyOrderQueryWuliuActivity;
import com.nordaro.hljapp.customer.bean.GsonBean.BaseGson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.b_fragment_purchase_xiangdan)
public class PurchaseXiangdanFragment extends BaseFragment{
    @ViewInject(R.id.recycler_view)
    private PullLoadMoreRecyclerView recycler_view;
    /**
     * Raw-typed adapter built over mData in initListView; it must exist before any getData
     * response arrives, because every success path calls notifyDataSetChangedWrapper on it.
     */
    private RecyclerViewAdapter mAdapter;
    /**
     * The adapter keeps this same list instance, so the field is never reassigned; getData and the
     * callbacks only clear and addAll it in place.
     */
    private List<PurchaseDetailGsonBean.InfoBean> mData =new ArrayList<>();
     /**
      * Page counter. It is reset to 0 on pull-down and after a successful action in doRequest, and
      * incremented on load-more.
      */
     private int pages=0;
    /**
     * When true, the next getData success clears mData before adding, and an empty result shows a
     * dialog; when false, results are appended and an empty result only shows a toast.
     */
    private boolean isRefrash=true;
    /**
     * Shipping id of the row whose checkout button was tapped last; jiesuanRequest sends this
     * field, not the id at its position argument.
     */
    private  String orderId;
    @Override
    protected void init() {
        initListView();
        getData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            getData();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==Activity.RESULT_OK&&requestCode==1){
            isRefrash=true;
            getData();
        }
    }

    private void initListView() {
        // Vertical linear layout for the rows.
        recycler_view.setLinearLayout();
        //禁用上拉刷新
        recycler_view.setPullRefreshEnable(true);
        // Pull-down refresh is on and push-up loading is off, so onRefresh is the gesture the user
        // can trigger here.
        recycler_view.setPushRefreshEnable(false);
        recycler_view.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                isRefrash=true;
                pages=0;
                recycler_view.setPullLoadMoreCompleted();
                getData();
            }

            @Override
            public void onLoadMore() {
                isRefrash=false;
                pages++;
               getData();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recycler_view.setPullLoadMoreCompleted();
                    }
                },500);
            }
        });




        // convert binds one row from its InfoBean and attaches fresh click listeners each time a
        // holder is bound or recycled.
        mAdapter=new RecyclerViewAdapter<PurchaseDetailGsonBean.InfoBean>(mContext, mData, R.layout.b_item_list_jinhuoguanlixiangdan) {
            @Override
            public void convert(final ViewHolderForRecyclerView helper, final PurchaseDetailGsonBean.InfoBean bean, int position) {
                   // Fills order id, time, price and item count. For example, p_money 12.5 and
                   // p_number 3 show "¥12.5" and "（共3件商品）".
                   helper.setText(R.id.tv_item_list_jhglxd_ddh,bean.getSgippingId());
                   helper.setText(R.id.tv_item_list_jhglxd_time,bean.getCreate_time());
                   helper.setText(R.id.tv_item_list_jhglxd_price,"¥"+bean.getP_money());
                   helper.setText(R.id.tv_item_list_jhglxd_num,"（共"+bean.getP_number()+"件商品）");

                // Maps pay_type "1" to "5" to a payment-method label. A null pay_type or any other
                // code leaves the label empty.
                String sPayWay="";
                if (bean.getPay_type()!=null){
                    if (bean.getPay_type().equals("1")){
                        sPayWay="微信支付";
                    }else if (bean.getPay_type().equals("2")){
                        sPayWay="支付宝支付";
                    }else if (bean.getPay_type().equals("3")){
                        sPayWay="货到付款";
                    }else if (bean.getPay_type().equals("4")){
                        sPayWay="钱包支付";
                    }
                    else if (bean.getPay_type().equals("5")){
                        sPayWay="海星支付";
                    }
                }
                   helper.setText(R.id.tv_item_list_jhglxd_zffs,sPayWay);
                // sPayWay is reassigned above, so it is not effectively final; this final copy is
                // what lets the anonymous click listener read it.
                final String finalSPayWay = sPayWay;
                helper.getView(R.id.ll_jhxd).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                       // Tapping the row opens the detail screen. An unpaid order (pay_status "0")
                       // sends "待付款" instead of the method label, and money and count go as
                       // Strings, e.g. 3 becomes "3".
                       Intent intent=new Intent(mContext, PurchaseDetailContentActivity.class);
                        intent.putExtra("orderId",bean.getSgippingId());
                        intent.putExtra("orderTime",bean.getCreate_time());
                        if(!"0".equals(bean.getPay_status())){
                            intent.putExtra("orderPayway", finalSPayWay);
                        }else{
                            intent.putExtra("orderPayway", "待付款");
                        }
                        intent.putExtra("orderMoney",""+ bean.getP_money());
                        intent.putExtra("orderShuliang", "" + bean.getP_number());
                        startActivity(intent);
                    }
                });
// 1：已付款待发货，2：已发货待收货3：交易成功 4:交易关闭
                    TextView tvl=helper.getView(R.id.tv_item_list_jhglxd_dol);
                 // All three action buttons are hidden first because holders are recycled; without
                 // this reset, buttons shown for a previous row's status would stay visible on
                 // this one.
                 tvl.setVisibility(View.GONE);
                TextView tvm= helper.getView(R.id.tv_item_list_jhglxd_dom);
                tvm.setVisibility(View.GONE);

                TextView tvr=   helper.getView(R.id.tv_item_list_jhglxd_dor);
                tvr.setVisibility(View.GONE);
                // The payment-method row is made visible again for the same reason; the unpaid
                // case below hides it.
                helper.setViewVisibility(R.id.ll_item_list_jhglxd_zffs,View.VISIBLE);

                // The switch on a String needs a non-null pay_status. Any code other than "0" to
                // "4" leaves all three buttons hidden, as reset above.
                switch (bean.getPay_status()){
                    case "0"://待付款
                        // Unpaid: the left button cancels and the right button settles. The
                        // payment row becomes INVISIBLE, so it keeps its space while hiding the
                        // empty label.
                        tvl.setVisibility(View.VISIBLE);
                        tvr.setVisibility(View.VISIBLE);

                        helper.setText(R.id.tv_item_list_jhglxd_state,"待付款");
                        helper.setTextColor(R.id.tv_item_list_jhglxd_state, R.color.text_cheng);
                        helper.setViewVisibility(R.id.ll_item_list_jhglxd_zffs,View.INVISIBLE);
                        helper.setText(R.id.tv_item_list_jhglxd_dor,"结算");
                        helper.setText(R.id.tv_item_list_jhglxd_dol,"取消订单");

                        helper.getView(R.id.tv_item_list_jhglxd_dor).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                              // Stores this row's id in the field before jiesuanRequest runs,
                              // because that request sends the field while the pay-way extras are
                              // read from mData at this position.
                              orderId=bean.getSgippingId();
                                jiesuanRequest(position);

                            }
                        });
                        helper.getView(R.id.tv_item_list_jhglxd_dol).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((PurchaseActivity)getActivity()).tishiDialog("确定取消订单吗？", new BaseActivity.DialogConfirmListner() {
                                    @Override
                                    public void onClik(DialogInterface dialog, int which) {
                                        // Only runs after the user confirms the dialog; doRequest
                                        // then shows "取消订单成功" or the server message and reloads
                                        // the list on success.
                                        doRequest(getString(R.string.base)+getString(R.string.b_wantToPurchaseList_cancel),new String[]{"shippingId"},new String[]{bean.getSgippingId()},"取消订单");

                                    }
                                });

                            }
                        });
                        break;
                    case "1": ///已付款待发货

                        // Paid, awaiting shipment. Orders with pay_type "3" (the cash-on-delivery
                        // label) get no left button at all.
                        if (!"3".equals(bean.getPay_type())) {
                            tvl.setVisibility(View.VISIBLE);
                        }
                        // INVISIBLE rather than GONE keeps the right button's slot, so the left
                        // button stays in the same place.
                        tvr.setVisibility(View.INVISIBLE);
                        helper.setText(R.id.tv_item_list_jhglxd_state,"待发货");
                        helper.setTextColor(R.id.tv_item_list_jhglxd_state, R.color.text_yfk);
                        helper.setViewVisibility(R.id.ll_item_list_jhglxd_zffs,View.VISIBLE);
                        // goods_status "0" is treated as no after-sales request yet, so the button
                        // offers a refund; any other value switches it to viewing the refund
                        // details. goods_status must be non-null here.
                        if (bean.getGoods_status().equals("0")){
                            helper.setText(R.id.tv_item_list_jhglxd_dol,"申请退款");
                            helper.getView(R.id.tv_item_list_jhglxd_dol).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((PurchaseActivity)getActivity()).editDialog("请输入退款原因", new BaseActivity.DialogEditListner() {
                                        @Override
                                        public void onClik(String content, DialogInterface dialog, int which) {
                                            // The text typed into the edit dialog is sent as
                                            // "reason" alongside the shipping id.
                                            doRequest(getString(R.string.base)+getString(R.string.b_wantToPurchaseList_sqtk),new String[]{"shippingId","reason"},new String[]{bean.getSgippingId(),content},"申请退款");
                                        }
                                    });

                                }
                            });
                        }else{
                            helper.setText(R.id.tv_item_list_jhglxd_dol,"查看退款详情");
                            helper.getView(R.id.tv_item_list_jhglxd_dol).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Type "1" only selects the "退款详情" title in ckTkThhRequest;
                                    // the request itself is the same for both types.
                                    ckTkThhRequest("1",bean.getSgippingId());
                                }
                            });
                        }
                        break;
                    case "2": //已发货待收货
                        // Shipped: all three buttons are shown, as return or exchange on the left,
                        // logistics in the middle and confirm receipt on the right.
                        tvl.setVisibility(View.VISIBLE);
                        tvm.setVisibility(View.VISIBLE);
                        tvr.setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_item_list_jhglxd_state,"已发货");
                        helper.setTextColor(R.id.tv_item_list_jhglxd_state, R.color.text_yfk);
                        helper.setText(R.id.tv_item_list_jhglxd_dor,"确认收货");
                        helper.getView(R.id.tv_item_list_jhglxd_dor).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((PurchaseActivity)getActivity()).tishiDialog("确定要收货吗？", new BaseActivity.DialogConfirmListner() {
                                    @Override
                                    public void onClik(DialogInterface dialog, int which) {
                                        // Runs after confirmation; on success, doRequest reloads
                                        // the list, and the row moves to whatever status the
                                        // server now reports.
                                        doRequest(getString(R.string.base)+getString(R.string.b_wantToPurchaseList_confirm),new String[]{"shippingId"},
                                                new String[]{bean.getSgippingId()},"确认收货");

                                    }
                                });

                            }
                        });
                        helper.setText(R.id.tv_item_list_jhglxd_dom,"查看物流");
                        helper.getView(R.id.tv_item_list_jhglxd_dom).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Logistics lookup for this shipping id; queryWuliuRequest decides
                                // between opening a tracking page and showing a message.
                                queryWuliuRequest(getString(R.string.base)+getString(R.string.b_wantToPurchaseList_ckwl),new String[]{"shippingId"},new String[]{bean.getSgippingId()});
                            }
                        });
                        // Same goods_status split as the paid case. "0" opens the return/exchange
                        // form; anything else views its details with type "2".
                        if (bean.getGoods_status().equals("0")){


                            helper.setText(R.id.tv_item_list_jhglxd_dol,"申请退换货");
                            helper.getView(R.id.tv_item_list_jhglxd_dol).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tuihuanhuoDialog(bean.getSgippingId());
                                }
                            });
                        }else{
                            helper.setText(R.id.tv_item_list_jhglxd_dol,"查看退换货详情");

                            helper.getView(R.id.tv_item_list_jhglxd_dol).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ckTkThhRequest("2",bean.getSgippingId());

                                }
                            });
                        }
                        break;
                    case "3"://交易成功
                        // Completed orders only get a green-toned status label.
                        helper.setText(R.id.tv_item_list_jhglxd_state,"交易成功");
                        helper.setTextColor(R.id.tv_item_list_jhglxd_state, R.color.main);
                        helper.setText(R.id.tv_item_list_jhglxd_dor,"评价");
                        helper.getView(R.id.tv_item_list_jhglxd_dor).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        break;
                    case "4"://交易关闭
                        // Closed orders show a grey status label and none of the three buttons,
                        // since the reset above left them GONE.
                        helper.setText(R.id.tv_item_list_jhglxd_state,"交易关闭");
                        helper.setTextColor(R.id.tv_item_list_jhglxd_state, R.color.text_hint);
                        break;
                }



            }


        };
        // The list gets the header/footer wrapper rather than mAdapter itself, which is why
        // refreshes go through notifyDataSetChangedWrapper.
        recycler_view.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }
    private void getData(){
        // The order list request is sent with no keys or values, so its result depends only on the
        // endpoint and whatever HttpTools adds.
        String url=getString(R.string.base)+getString(R.string.b_WantToPurchaseOrderList);
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq",result);
                PurchaseDetailGsonBean gson=new Gson().fromJson(result,PurchaseDetailGsonBean.class);
                if (gson.getFlag()==1){
                    // Replace mode clears old rows first. Otherwise the new page is appended after
                    // the existing ones.
                    if (isRefrash){
                        mData.clear();
                    }
                    // An empty result in replace mode leaves the list cleared and shows a "no
                    // purchase details" dialog. In append mode, it only toasts that there is no
                    // more.
                    if (gson.getInfo().size()!=0){
                        mData.addAll(gson.getInfo());
                    }else{
                        if (isRefrash){
                            ((PurchaseActivity)getActivity()).tishiDialog("暂无进货详单",null);
                        }else{
                            TUtils.showShort(mContext,"没有更多了");
                        }
                    }
                    // Runs for both empty and non-empty results, so a cleared list is also redrawn
                    // as empty.
                    mAdapter.notifyDataSetChangedWrapper();

                }else{
                    TUtils.showShort(mContext,gson.getMsg());
                }
            }
        }).http(url,null,null);

    }

    /**
     * Builds the return/exchange form: the user picks a type with radio buttons, types a reason,
     * and only a valid combination reaches doRequest.
     */
    private void tuihuanhuoDialog(final String shippingId){

        View  myview = LayoutInflater.from(mContext).inflate(R.layout.c_item_dialog_sqthh, null);
        RadioGroup rg= myview.findViewById(R.id.rg_item_dialog_sqthh);
        // A one-element array lets the anonymous radio listener write the choice; 0 means nothing
        // has been chosen yet.
        final int[] statu={0};

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // The return radio sets 1 and any other checked id sets 2. The value is
                        // sent as the "status" string "1" or "2".
                        if(checkedId==R.id.rb_item_dialog_sqthh_th){
                            statu[0] =1;
                        }else{
                            statu[0] =2;
                        }
            }
        });
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);

        dialog.setTitle("请完善退换货内容");
        dialog.setView(myview);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Standard AlertDialog buttons close the dialog when tapped. A missing type or an
                // empty reason therefore ends in just a toast, and the form has to be opened
                // again.
                EditText edit= myview.findViewById(R.id.edt_item_dialog_sqthh);
                if (statu[0]==0){
                    TUtils.showShort(mContext,"请选择退换货类型");
                }else if(TextUtils.isEmpty(edit.getText())){
                    TUtils.showShort(mContext,"退换货原因不能为空");
                }else{
                    // Sends shipping id, the chosen type and the reason text; a success toast
                    // reads "申请退换货成功".
                    doRequest(getString(R.string.base)+getString(R.string.b_wantToPurchaseList_sqthh),
                            new String[]{"shippingId","status","reason"},new String[]{shippingId,statu[0]+"",edit.getText().toString()},"申请退换货");

                }

            }
        });

        // A no-op listener; the button simply dismisses the dialog.
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        dialog.show();

    }
    //提交订单操作，成功后刷新列表
    private void doRequest(String surl,String[] keys,String[] values,final String tishi){

        // Shared action request. tishi is the action name, so a success toast reads tishi + "成功",
        // e.g. "确认收货成功"; a failure toasts the server message.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult",result);
                BaseGson gson = new Gson().fromJson(result, BaseGson.class);

                if (gson.getFlag() == 1) {
                    TUtils.showShort(mContext, tishi+"成功");
                    // After any successful action, the list is reloaded from page 0 in replace
                    // mode, so the changed row shows its new status.
                    isRefrash=true;
                  pages=0;
                    getData();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(surl,keys,values);
    }
    //查看退款 退换货
    private void ckTkThhRequest(final String type, String orderId){
        // Fetches one order's after-sales record and shows it in a dialog. type only picks the
        // title: "1" for refund, anything else for return/exchange.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq",result);
                PurchaseDetailCkttthhGsonBean gson=new Gson().fromJson(result,PurchaseDetailCkttthhGsonBean.class);
                if (gson.getFlag()==1){
                    View  myview = LayoutInflater.from(mContext).inflate(R.layout.c_item_dialog_cktkthhxq, null);
                    TextView tv_time= myview.findViewById(R.id.tv_item_dialog_cktkthhxq_time);
                    TextView tv_status= myview.findViewById(R.id.tv_item_dialog_cktkthhxq_state);
                    TextView tv_sqyy= myview.findViewById(R.id.tv_item_dialog__cktkthhxq_sqyy);
                    TextView tv_bhyy= myview.findViewById(R.id.tv_item_dialog__cktkthhxq_bhyy);
                    tv_time.setText(gson.getInfo().getCreate_time());
                    // When the server gives no reason, the reason field keeps the text the layout
                    // gives it.
                    if(gson.getInfo().getReason()!=null){
                        tv_sqyy.setText(gson.getInfo().getReason());
                    }
                    LinearLayout ll= myview.findViewById(R.id.ll_item_dialog_cktkthhxq);

                    // Maps goods_status to three outcomes: "1", "4" and "7" show in progress, "2",
                    // "5" and "8" show agreed, and "3" and "6" show rejected. Only the rejected
                    // cases reveal the panel with the rejection reason.
                    switch (gson.getInfo().getGoods_status()){
                        case "1":
                            tv_status.setText("处理中");
                            ll.setVisibility(View.GONE);
                            break;
                        case "2":
                            tv_status.setText("已同意");
                            ll.setVisibility(View.GONE);
                            break;
                        case "3":
                            tv_status.setText("被拒绝");
                            ll.setVisibility(View.VISIBLE);
                            // The rejection reason is filled only when present; otherwise the
                            // revealed panel keeps its layout text.
                            if(gson.getInfo().getBackreason()!=null){
                                tv_bhyy.setText(gson.getInfo().getBackreason());
                            }
                            break;
                        case "4":
                            tv_status.setText("处理中");
                            ll.setVisibility(View.GONE);
                            break;
                        case "5":
                            tv_status.setText("已同意");
                            ll.setVisibility(View.GONE);
                            break;
                        case "6":
                            tv_status.setText("被拒绝");
                            ll.setVisibility(View.VISIBLE);
                            if(gson.getInfo().getBackreason()!=null){
                                tv_bhyy.setText(gson.getInfo().getBackreason());
                            }
                            break;
                        case "7":
                            tv_status.setText("处理中");
                            ll.setVisibility(View.GONE);
                            break;
                        case "8":
                            tv_status.setText("已同意");
                            ll.setVisibility(View.GONE);
                            break;
                    }

                    AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                    // A plain equals on the "1" and "2" literals passed from the row buttons.
                    if (type.equals("1")){


                        dialog.setTitle("退款详情");
                    }else{
                        dialog.setTitle("退换货详情");
                    }
                    dialog.setView(myview);
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                    // The dialog is only shown on flag 1; a failed lookup just toasts the server
                    // message.
                    dialog.show();
                }else{
                    TUtils.showShort(mContext,gson.getMsg());
                }
            }
        }).http(getString(R.string.base)+getString(R.string.b_wantToPurchaseList_cktkthh),new String[]{"shippingId"},new String[]{orderId});
    }
    //查看物流
    private void queryWuliuRequest(String surl,String[] keys,String[] values){
        // Logistics lookup. When isIsTCWL is false, the returned url is opened in
        // MyOrderQueryWuliuActivity; when true, the server's message is shown in a dialog instead.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult", result);
                PurchaseDetailCkwlGsonBean gson = new Gson().fromJson(result, PurchaseDetailCkwlGsonBean.class);
                if (gson.getFlag() == 1) {
                   if(!gson.getInfo().isIsTCWL()){
                       Intent intent=new Intent(mContext, MyOrderQueryWuliuActivity.class);
                       intent.putExtra("url",gson.getInfo().getUrl());
                       startActivity(intent);
                   }else{
                       ((PurchaseActivity)getActivity()).tishiDialog(gson.getInfo().getMsg(),null);
                   }
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(surl,keys,values);
    }
    private void jiesuanRequest(final int position) {
        // Checkout first asks the server for the values used by the payment screen. Only on
        // success does it open PurchasePaywaySelectActivity.
        String url=getString(R.string.base)+getString(R.string.b_getPurseValue);
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq",result);
                GetPurseHaixingMoneyGsonBean gson=new Gson().fromJson(result,GetPurseHaixingMoneyGsonBean.class);
                if (gson.getFlag()==1){
                    Intent intent=new Intent(mContext, PurchasePaywaySelectActivity.class);
                    intent.putExtra("doType", "进货");
                    intent.putExtra("storeName", "");
                    intent.putExtra("doType", "进货");
                    intent.putExtra("storeName", "");
                    // Order id and price are read from mData at the bound position when the
                    // response arrives, while the request below sent the orderId field.
                    intent.putExtra("orderId",mData.get(position).getSgippingId());
                    intent.putExtra("price",mData.get(position).getP_money());
                    // The remaining extras pass the balance response through unchanged for the
                    // payment screen to use.
                    intent.putExtra("isGetHx",gson.getInfo().isIsgain());
                    intent.putExtra("getHxNum",gson.getInfo().getIsgaincount());
                    intent.putExtra("oneHxValue",gson.getInfo().getStarfishvalue());
                    intent.putExtra("haveHxNum",gson.getInfo().getMixed_batch_num());
                    intent.putExtra("purseValue",gson.getInfo().getMixed_batch_price());
                    // Request code 1 is what onActivityResult checks before reloading the list.
                    startActivityForResult(intent,1);
                }else{
                    TUtils.showShort(mContext,gson.getMsg());
                }
            }
        }).http(url,new String[]{"shippingId"},new String[]{orderId});

    }

}
