/*
 * Lists the user's purchase orders from the server and gives each row the status label and action
 * buttons its payment state allows: cancel, settle, refund, return or exchange, confirm receipt,
 * view logistics or view refund details. getData fills the shared mData list that the adapter
 * renders, and isRefrash decides whether a response replaces that list or is appended to it. Each
 * action goes through doRequest or a dedicated request method, and a successful change sets
 * refresh mode and calls getData again, so the list reloads after every server-side change.
 */
package com.nordaro.hljapp.business.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.business.bean.PurchaseDetailCkttthhGsonBean;
import com.nordaro.hljapp.business.bean.PurchaseDetailCkwlGsonBean;
import com.nordaro.hljapp.business.bean.PurchaseDetailGsonBean;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.customer.activity.MyOrderQueryWuliuActivity;
import com.nordaro.hljapp.customer.bean.GsonBean.BaseGson;
import com.nordaro.hljapp.customer.bean.GsonBean.OrderJiesuanGson;
import com.nordaro.hljapp.customer.bean.WeChatBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 进货管理-进货详单 PurchaseDetailActivity
 */
@ContentView(R.layout.b_activity_purchase_detail)
public class PurchaseDetailActivity extends BaseActivity {
    @ViewInject(R.id.recycler_view)
    private PullLoadMoreRecyclerView recycler_view;

    /**
     * Backing list handed to the adapter by reference; getData clears and appends to this same
     * instance, so it must never be reassigned or the adapter would keep drawing the old list.
     */
    private List<PurchaseDetailGsonBean.InfoBean> mData = new ArrayList<>();


    /**
     * Created in initListView; getData's success path calls it, so initListView has to run before
     * any list response arrives.
     */
    private RecyclerViewAdapter<PurchaseDetailGsonBean.InfoBean> mAdapter;
    /**
     * Page counter: zeroed on pull-to-refresh and after successful actions, and incremented on
     * load-more.
     */
    private int pages = 0;
    /**
     * True means the next list response replaces mData; false means it is appended. It also picks
     * the empty-result message in getData.
     */
    private boolean isRefrash = true;

    /**
     * Shipping id of the order whose settle button was tapped last, set just before the payment
     * screen opens.
     */
    private String orderId;

    /**
     * Sets the title and a back button that calls goback, then builds the list before the first
     * fetch.
     */
    @Override
    public void init() {
        setTitle(getString(R.string.xd));
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });


        // Must precede getData so mAdapter exists when the response callback notifies it.
        initListView();
        getData();
    }

    //初始化列表
    private void initListView() {
        // Vertical list with pull-down refresh on and push refresh off.
        recycler_view.setLinearLayout();
        recycler_view.setPullRefreshEnable(true);
        recycler_view.setPushRefreshEnable(false);
        recycler_view.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Refresh mode plus page 0 makes the next response replace the whole list instead
                // of appending to it.
                isRefrash = true;
                pages = 0;
                // The pull indicator is stopped at once, before the request returns, so the
                // spinner does not wait on the network.
                recycler_view.setPullLoadMoreCompleted();
                getData();
            }

            @Override
            public void onLoadMore() {
                // Append mode: the next response is added after the current rows.
                isRefrash = false;
                pages++;
                getData();
                // The load-more indicator is stopped after a fixed 500 ms, whether or not the
                // response has arrived by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recycler_view.setPullLoadMoreCompleted();
                    }
                }, 500);
            }
        });

        // Row binder for the order list; views are reused across positions, so every visibility
        // and text that a status branch may change is reset or set again on each bind.
        mAdapter = new RecyclerViewAdapter<PurchaseDetailGsonBean.InfoBean>(mContext, mData, R.layout.b_item_list_jinhuoguanlixiangdan) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, final PurchaseDetailGsonBean.InfoBean bean, final int position) {
                // Order number, creation time, price with a yuan sign and item count, e.g. 3 items
                // gives "（共3件商品）".
                helper.setText(R.id.tv_item_list_jhglxd_ddh, bean.getSgippingId());
                helper.setText(R.id.tv_item_list_jhglxd_time, bean.getCreate_time());
                helper.setText(R.id.tv_item_list_jhglxd_price, "¥" + bean.getP_money());
                helper.setText(R.id.tv_item_list_jhglxd_num, "（共" + bean.getP_number() + "件商品）");

                // Maps pay_type to a label: "1" WeChat, "2" Alipay, "3" cash on delivery; null or
                // any other code gives an empty string. The label is final so the click listener
                // below can capture it.
                final String sPayWay;
                if (bean.getPay_type() != null) {
                    if (bean.getPay_type().equals("1")) {
                        sPayWay = "微信支付";
                    } else if (bean.getPay_type().equals("2")) {
                        sPayWay = "支付宝支付";
                    } else if (bean.getPay_type().equals("3"))
                        sPayWay = "货到付款";
                    else sPayWay = "";
                } else
                    sPayWay = "";
                helper.setText(R.id.tv_item_list_jhglxd_zffs, sPayWay);

                // Tapping the row opens the order content screen, passing the row's id, time, pay
                // label, amount and quantity as string extras.
                helper.getView(R.id.ll_jhxd).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(mContext, PurchaseDetailContentActivity.class);
                        intent.putExtra("orderId", bean.getSgippingId());
                        intent.putExtra("orderTime", bean.getCreate_time());
                        // An unpaid order ("0") sends "待付款" instead of the method label, e.g.
                        // pay_type "2" with pay_status "0" shows "待付款", not Alipay.
                        if (!"0".equals(bean.getPay_status())) {
                            intent.putExtra("orderPayway", sPayWay);
                        } else
                            intent.putExtra("orderPayway", "待付款");
                        intent.putExtra("orderMoney", "" + bean.getP_money());
                        intent.putExtra("orderShuliang", "" + bean.getP_number());
                        startActivity(intent);
                    }
                });


                // All three action buttons start hidden and the pay-method row starts visible;
                // each status case then shows only what it needs, so a recycled row never keeps
                // buttons left from another status.
                final TextView tvl = helper.getView(R.id.tv_item_list_jhglxd_dol);
                tvl.setVisibility(View.GONE);
                final TextView tvm = helper.getView(R.id.tv_item_list_jhglxd_dom);
                tvm.setVisibility(View.GONE);
                final TextView tvr = helper.getView(R.id.tv_item_list_jhglxd_dor);
                tvr.setVisibility(View.GONE);
                // Restored here because the unpaid case hides it with INVISIBLE.
                helper.setViewVisibility(R.id.ll_item_list_jhglxd_zffs, View.VISIBLE);
                // A status value outside "0" to "4" matches no case, leaving the three buttons
                // hidden and the state text as the reused view had it.
                switch (bean.getPay_status()) {
                    //0为待付款 1为待发货 2为待收货 3为交易成功 4为交易关闭
                    case "0":
                        //待付款
                        //取消订单（el）/结算（er）
                        tvl.setVisibility(View.VISIBLE);
                        // Unpaid: left button cancels and right button settles; the middle button
                        // stays hidden.
                        tvr.setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_item_list_jhglxd_state, "待付款");
                        helper.setTextColor(R.id.tv_item_list_jhglxd_state, R.color.text_cheng);
                        // INVISIBLE rather than GONE, so the pay-method row keeps its space and
                        // the row height stays the same as the other statuses.
                        helper.setViewVisibility(R.id.ll_item_list_jhglxd_zffs, View.INVISIBLE);
                        helper.setText(R.id.tv_item_list_jhglxd_dor, "结算");
                        helper.setText(R.id.tv_item_list_jhglxd_dol, "取消订单");
                        // Settle opens the payment-selection screen directly, with an empty
                        // WeChatBean and an empty Alipay sign; the result comes back through
                        // onActivityResult with request code 1.
                        helper.getView(R.id.tv_item_list_jhglxd_dor).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Kept in the field so the selected order outlives this listener.
                                orderId = bean.getSgippingId();
                                WeChatBean weChatBean = new WeChatBean();
                                Intent intent = new Intent(mContext, PurchasePaywaySelectActivity.class);
                                intent.putExtra("doType", "进货");
                                intent.putExtra("storeName", "");
                                // Reads by the bound position from mData rather than through the
                                // captured bean.
                                intent.putExtra("orderId", mData.get(position).getSgippingId());
                                intent.putExtra("price", mData.get(position).getP_money());
                                intent.putExtra("alipaySign", "");

                                Bundle bundle = new Bundle();
                                bundle.putSerializable("wechatInfo", weChatBean);
                                intent.putExtras(bundle);

                                // Request code 1 is the only code onActivityResult reacts to.
                                startActivityForResult(intent, 1);
                            }
                        });
                        // Cancel asks for confirmation first; the cancel request only runs when
                        // the dialog's confirm callback fires.
                        helper.getView(R.id.tv_item_list_jhglxd_dol).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //取消订单弹框
                                tishiDialog("确定取消订单吗？", new DialogConfirmListner() {
                                    @Override
                                    public void onClik(DialogInterface dialog, int which) {
                                        // shippingId is the bean's SgippingId value; doRequest
                                        // shows "取消订单成功" on success and reloads the list.
                                        doRequest(getString(R.string.base) + getString(R.string.b_wantToPurchaseList_cancel),
                                                new String[]{"shippingId"}, new String[]{bean.getSgippingId()}, "取消订单");
                                    }
                                });
                            }
                        });
                        break;
                    // Awaiting shipment: only the left button can appear, and its role depends on
                    // goods_status.
                    case "1":
                        //待发货
                        //申请退款（el）/查看退款详情（el）
                        if (!"3".equals(bean.getPay_type())) {//货到付款时，没有左边
                            // Cash-on-delivery orders (pay_type "3") get no left button, so they
                            // cannot request a refund from this row.
                            tvl.setVisibility(View.VISIBLE);
                        }

                        // INVISIBLE keeps the right button's space in the row layout while hiding
                        // it.
                        tvr.setVisibility(View.INVISIBLE);
                        helper.setText(R.id.tv_item_list_jhglxd_state, "待发货");
                        helper.setTextColor(R.id.tv_item_list_jhglxd_state, R.color.text_yfk);
                        helper.setViewVisibility(R.id.ll_item_list_jhglxd_zffs, View.VISIBLE);
                        // goods_status "0" means no refund has been filed yet, so the button files
                        // one; any other value turns it into a details viewer.
                        if (bean.getGoods_status().equals("0")) {
                            //无退货
                            helper.setText(R.id.tv_item_list_jhglxd_dol, "申请退款");
                            helper.getView(R.id.tv_item_list_jhglxd_dol).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The reason typed into the edit dialog is sent as the
                                    // "reason" parameter alongside the shipping id.
                                    editDialog("请输入退款原因", new DialogEditListner() {
                                        @Override
                                        public void onClik(String content, DialogInterface dialog, int which) {
                                            doRequest(getString(R.string.base) + getString(R.string.b_wantToPurchaseList_sqtk),
                                                    new String[]{"shippingId", "reason"},
                                                    new String[]{bean.getSgippingId(), content}, "申请退款");
                                        }
                                    });
                                }
                            });
                        } else {
                            //有退货
                            helper.setText(R.id.tv_item_list_jhglxd_dol, "查看退款详情");
                            helper.getView(R.id.tv_item_list_jhglxd_dol).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Type "1" only picks the dialog title "退款详情"; the request
                                    // itself is the same for refunds and returns.
                                    ckTkThhRequest("1", bean.getSgippingId());
                                }
                            });
                        }

                        break;
                    case "2":
                        //待收货
                        //申请退换货（el）/查看物流（el）/确认收货（er）
                        tvl.setVisibility(View.VISIBLE);
                        // Shipped: all three buttons show, right confirms receipt, middle opens
                        // logistics, left handles return or exchange.
                        tvm.setVisibility(View.VISIBLE);
                        tvr.setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_item_list_jhglxd_state, "已发货");
                        helper.setTextColor(R.id.tv_item_list_jhglxd_state, R.color.text_yfk);
                        helper.setText(R.id.tv_item_list_jhglxd_dor, "确认收货");
                        // Receipt confirmation goes through a confirm dialog before doRequest
                        // posts it.
                        helper.getView(R.id.tv_item_list_jhglxd_dor).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //确认收货弹框
                                tishiDialog("确定要收货吗？", new DialogConfirmListner() {
                                    @Override
                                    public void onClik(DialogInterface dialog, int which) {
                                        doRequest(getString(R.string.base) + getString(R.string.b_wantToPurchaseList_confirm),
                                                new String[]{"shippingId"}, new String[]{bean.getSgippingId()}, "确认收货");
                                    }
                                });
                            }
                        });
                        helper.setText(R.id.tv_item_list_jhglxd_dom, "查看物流");
                        helper.getView(R.id.tv_item_list_jhglxd_dom).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Logistics lookup either opens a tracking page or shows the
                                // server's message, decided in queryWuliuRequest.
                                queryWuliuRequest(getString(R.string.base) + getString(R.string.b_wantToPurchaseList_ckwl),
                                        new String[]{"shippingId"}, new String[]{bean.getSgippingId()});
                            }
                        });

                        // Same goods_status rule as the awaiting-shipment case: "0" lets the user
                        // file a return or exchange, otherwise the left button shows its details
                        // with type "2".
                        if (bean.getGoods_status().equals("0")) {
                            //无退货
                            helper.setText(R.id.tv_item_list_jhglxd_dol, "申请退换货");
                            helper.getView(R.id.tv_item_list_jhglxd_dol).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //申请退换货弹框
                                    tuihuanhuoDialog(bean.getSgippingId());
                                }
                            });
                        } else {
                            //有退货
                            helper.setText(R.id.tv_item_list_jhglxd_dol, "查看退换货详情");
                            helper.getView(R.id.tv_item_list_jhglxd_dol).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ckTkThhRequest("2", bean.getSgippingId());

                                }
                            });
                        }
                        break;
                    case "3":
                        //交易成功
                        //评价（er）
                        helper.setText(R.id.tv_item_list_jhglxd_state, "交易成功");
                        // Completed orders get the main colour; the right button is given the "评价"
                        // text here.
                        helper.setTextColor(R.id.tv_item_list_jhglxd_state, R.color.main);
                        helper.setText(R.id.tv_item_list_jhglxd_dor, "评价");
                        helper.getView(R.id.tv_item_list_jhglxd_dor).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        break;
                    case "4":
                        //交易关闭
                        helper.setText(R.id.tv_item_list_jhglxd_state, "交易关闭");
                        // Closed orders use the hint colour and keep every action button hidden
                        // from the reset above.
                        helper.setTextColor(R.id.tv_item_list_jhglxd_state, R.color.text_hint);
                        break;
                }
            }


        };
        recycler_view.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }

    //获取数据
    private void getData() {
        // Fetches the order list with no request parameters and merges the result into mData
        // according to isRefrash.
        String url = getString(R.string.base) + getString(R.string.b_WantToPurchaseOrderList);
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                PurchaseDetailGsonBean gson = new Gson().fromJson(result, PurchaseDetailGsonBean.class);
                // Flag 1 is success; any other flag only toasts the server message and leaves
                // mData unchanged.
                if (gson.getFlag() == 1) {
                    //清空：刷新时
                    if (isRefrash) {
                        // Cleared only in refresh mode and only after a successful response, so a
                        // failed refresh keeps the old rows on screen.
                        mData.clear();
                    }
                    // An empty page in refresh mode shows a "no purchase orders" dialog over an
                    // already cleared list; in append mode it only toasts "没有更多了".
                    if (gson.getInfo().size() != 0) {
                        mData.addAll(gson.getInfo());
                    } else {
                        if (isRefrash) {
                            tishiDialog("暂无进货详单", null);
                        } else
                            TUtils.showShort(mContext, "没有更多了");
                    }
                    // The view holds the header/footer wrapper from getHeaderAndFooterAdapter, so
                    // the wrapper-aware notify is used here.
                    mAdapter.notifyDataSetChangedWrapper();
                } else
                    TUtils.showShort(mContext, gson.getMsg());
            }
        }).http(url, null, null);

    }

    //申请退换货弹框
    private void tuihuanhuoDialog(final String shippingId) {
        // Builds a form with a radio group for the kind of request and a text field for the
        // reason.
        final View myview = LayoutInflater.from(mContext).inflate(R.layout.c_item_dialog_sqthh, null);

        final RadioGroup rg = myview.findViewById(R.id.rg_item_dialog_sqthh);
        // One-element array so the anonymous radio listener can change a value captured from this
        // method; 0 means nothing chosen yet.
        final int[] statu = {0};
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The return radio gives 1; any other checked button gives 2, sent later as the
                // "status" parameter.
                if (checkedId == R.id.rb_item_dialog_sqthh_th) {
                    statu[0] = 1;
                } else
                    statu[0] = 2;
            }
        });
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setTitle("请完善退换货内容");
        dialog.setView(myview);
        // AlertDialog closes after this handler returns, whichever branch runs, so a failed check
        // shows its toast with the form already gone.
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EditText edit = myview.findViewById(R.id.edt_item_dialog_sqthh);
                // The type is checked before the reason, so with neither filled in only the type
                // message appears.
                if (statu[0] == 0) {
                    TUtils.showShort(mContext, "请选择退换货类型");
                } else if (TextUtils.isEmpty(edit.getText())) {
                    TUtils.showShort(mContext, "退换货原因不能为空");
                } else {
                    // Sends the shipping id, the chosen type as text ("1" or "2") and the typed
                    // reason; success reloads the list through doRequest.
                    doRequest(getString(R.string.base) + getString(R.string.b_wantToPurchaseList_sqthh),
                            new String[]{"shippingId", "status", "reason"},
                            new String[]{shippingId, statu[0] + "", edit.getText().toString()}, "申请退换货");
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

    //做请求(共用)
    private void doRequest(String surl, String[] keys, String[] values, final String tishi) {
        // Shared sender for order actions: keys and values are parallel arrays, and tishi is both
        // the action name and the prefix of the success toast.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult", result);
                BaseGson gson = new Gson().fromJson(result, BaseGson.class);
                // On flag 1 the toast reads tishi plus "成功", e.g. "确认收货" becomes "确认收货成功", and the
                // list reloads from page 0 in refresh mode to show the new status.
                if (gson.getFlag() == 1) {
                    TUtils.showShort(mContext, tishi + "成功");
                    isRefrash = true;
                    pages = 0;
                    getData();
                } else
                    TUtils.showShort(mContext, gson.getMsg());
            }
        }).http(surl, keys, values);
    }

    //查看退款/退换货详情
    private void ckTkThhRequest(final String type, String orderId) {
        // The orderId parameter hides the field of the same name; the value sent is always the one
        // passed in.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                // Only a flag of 1 builds the dialog; anything else toasts the server message.
                PurchaseDetailCkttthhGsonBean gson = new Gson().fromJson(result, PurchaseDetailCkttthhGsonBean.class);
                if (gson.getFlag() == 1) {
                    //弹框
                    View myview = LayoutInflater.from(mContext).inflate(R.layout.c_item_dialog_cktkthhxq, null);
                    // Fills the detail dialog's time, state, application reason and rejection
                    // reason views from the response.
                    TextView tv_time = myview.findViewById(R.id.tv_item_dialog_cktkthhxq_time);
                    TextView tv_status = myview.findViewById(R.id.tv_item_dialog_cktkthhxq_state);
                    TextView tv_sqyy = myview.findViewById(R.id.tv_item_dialog__cktkthhxq_sqyy);
                    TextView tv_bhyy = myview.findViewById(R.id.tv_item_dialog__cktkthhxq_bhyy);
                    tv_time.setText(gson.getInfo().getCreate_time());

                    // A null reason leaves the view's text as it was inflated.
                    if (gson.getInfo().getReason() != null) {
                        tv_sqyy.setText(gson.getInfo().getReason());
                    }

                    LinearLayout ll = myview.findViewById(R.id.ll_item_dialog_cktkthhxq);
                    // goods_status runs in groups of three: 1, 4 and 7 show processing, 2, 5 and 8
                    // show agreed, 3 and 6 show rejected; any other value leaves the state text
                    // unset and the rejection section as inflated.
                    switch (gson.getInfo().getGoods_status()) {
                        case "1":
                            tv_status.setText("处理中");
                            ll.setVisibility(View.GONE);
                            break;
                        case "2":
                            tv_status.setText("已同意");
                            ll.setVisibility(View.GONE);
                            break;
                        // Only a rejection reveals the rejection-reason section, filled when the
                        // server sends a non-null backreason.
                        case "3":
                            tv_status.setText("被拒绝");
                            ll.setVisibility(View.VISIBLE);
                            if (gson.getInfo().getBackreason() != null) {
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
                            if (gson.getInfo().getBackreason() != null) {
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
                    // Type "1" titles the dialog as refund details; any other type is treated as
                    // return or exchange details.
                    if (type.equals("1")) {
                        dialog.setTitle("退款详情");
                    } else
                        dialog.setTitle("退换货详情");
                    dialog.setView(myview);
                    // The positive button only dismisses the dialog.
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    dialog.show();
                } else
                    TUtils.showShort(mContext, gson.getMsg());
            }
        }).http(getString(R.string.base) + getString(R.string.b_wantToPurchaseList_cktkthh),
                new String[]{"shippingId"}, new String[]{orderId});
    }

    //查看物流
    private void queryWuliuRequest(String surl, String[] keys, String[] values) {
        // Posts the logistics query built by the caller; a successful answer either opens a
        // tracking page or shows a message.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult", result);
                PurchaseDetailCkwlGsonBean gson = new Gson().fromJson(result, PurchaseDetailCkwlGsonBean.class);
                if (gson.getFlag() == 1) {
                    // When IsTCWL is false the response URL opens in MyOrderQueryWuliuActivity;
                    // when it is true, only the server's message is shown in a dialog.
                    if (!gson.getInfo().isIsTCWL()) {
                        Intent intent = new Intent(mContext, MyOrderQueryWuliuActivity.class);
                        intent.putExtra("url", gson.getInfo().getUrl());
                        startActivity(intent);
                    } else {
                        tishiDialog(gson.getInfo().getMsg(), null);
                    }
                } else
                    TUtils.showShort(mContext, gson.getMsg());

            }
        }).http(surl, keys, values);
    }


    //结算
    private void jiesuanRequest(final int position) {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult", result);
                OrderJiesuanGson gson = new Gson().fromJson(result, OrderJiesuanGson.class);
                if (gson.getFlag() == 1) {
                    WeChatBean weChatBean = new WeChatBean(gson.getInfo().getWeiXin().getAppid(),
                            gson.getInfo().getWeiXin().getSign(),
                            gson.getInfo().getWeiXin().getNewSign(),
                            gson.getInfo().getWeiXin().getMch_id(),
                            gson.getInfo().getWeiXin().getPrepay_id(),
                            gson.getInfo().getWeiXin().getTimeStamp(),
                            gson.getInfo().getWeiXin().getPackageValue(),
                            gson.getInfo().getWeiXin().getNonce_str());


                    Intent intent = new Intent(mContext, PurchasePaywaySelectActivity.class);
                    intent.putExtra("doType", "进货");
                    intent.putExtra("storeName", "");
                    intent.putExtra("orderId", mData.get(position).getSgippingId());
                    intent.putExtra("price", mData.get(position).getP_money());
                    intent.putExtra("alipaySign", gson.getInfo().getOrderString());

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("wechatInfo", weChatBean);
                    intent.putExtras(bundle);

                    startActivityForResult(intent, 1);
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.b_wantToPurchaseList_jiesuan),
                new String[]{"shippingId"}, new String[]{orderId});
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the request-code-1 payment screen reloads the list, as a
        // full refresh; pages is not reset here.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                isRefrash = true;
                getData();
            }
        }
    }
}
