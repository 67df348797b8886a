/*
 * Shows a paged list of the user's orders, fetched with type "2", and lets the user act on each
 * order according to its status code. getListRequest fills mData, and the adapter built in
 * initList renders each order's products, total and status buttons. The pageNum and isRefrash
 * fields decide whether a response replaces the list or is appended to it. Most actions call
 * doRequest, which reloads page 0 on success. Checkout sets the shared orderId field, runs the
 * Alipay task on a worker thread and returns through mHandler to successRequest, which reads that
 * same orderId.
 */
package com.nordaro.hljapp.customer.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.common.AlipayUtils.PayResult;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.base.BaseFragment;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.customer.activity.MyAppraiseStoreEditActivity;
import com.nordaro.hljapp.customer.activity.MyOrderQueryWuliuActivity;
import com.nordaro.hljapp.customer.bean.GsonBean.BaseGson;
import com.nordaro.hljapp.customer.bean.GsonBean.MyAppraiseGson;
import com.nordaro.hljapp.customer.bean.GsonBean.MyOrderCkTkThhGson;
import com.nordaro.hljapp.customer.bean.GsonBean.MyOrderGson;
import com.nordaro.hljapp.customer.bean.GsonBean.MyOrderQueryWuliuGson;
import com.nordaro.hljapp.customer.bean.GsonBean.OrderJiesuanGson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 功能：我的订单已完成
 */
@ContentView(R.layout.c_fragment_myorder_ywc)
public class MyOrderYwcFragment extends BaseFragment {

    /**
     * Set up in initList as a linear list that supports both pull-to-refresh and load-more.
     */
    @ViewInject(R.id.recyclerv_myorder_ywc)
    private PullLoadMoreRecyclerView rv_store;//已完成


    /**
     * Built in initList around mData, so getListRequest only has to change mData and then notify
     * this adapter.
     */
    private RecyclerViewAdapter mAdapter;
    /**
     * Backs the adapter. Only the getListRequest callback changes it: it is cleared on a refresh
     * and appended to on a load-more.
     */
    private List<MyOrderGson.InfoBean> mData = new ArrayList<>();
    /**
     * Page index sent as "pages". Refreshes reset it to 0, load-more raises it by one, and a
     * failed load-more lowers it again so that the same page is asked for next time.
     */
    private int pageNum = 0;
    /**
     * Read when the response arrives, not when the request is sent. True means the response
     * replaces mData; false means it is appended to it.
     */
    private boolean isRefrash = true;
    /****************************阿里支付**********************************/
    private static final int SDK_PAY_FLAG = 1001;


    /**
     * 阿里支付回调
     */
    private Handler mHandler = new Handler() {
        // This Handler was built without a Looper, so it runs on the thread that created the
        // fragment. That lets the pay thread in aliPay hand its result back here before any toast
        // or network call is made.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map that payV2 returned in aliPay. It is unchecked because
                    // Message.obj is an Object.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                    // Only "9000" counts as success here. Any other status, including a missing
                    // one, goes to the failure toast.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    Log.i("Pay", "Pay:" + resultInfo);
                    // The server confirmation in successRequest uses the orderId field, so that
                    // field must still hold the order that was checked out.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知.
                        TUtils.showShort(mContext, "付款成功，正在确认商家支付结果");
                        //通知服务端确认支付结果
                        successRequest();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知.
                        Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    //待支付的orderId
    private String orderId;


    /**
     * Sets up the list and adapter before the first request, because getListRequest's callback
     * notifies mAdapter.
     */
    @Override
    public void init() {
        initList();
        getListRequest();
    }

    /**
     * Each time the fragment becomes visible again, it reloads from page 0 so the list shows
     * current server state.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            isRefrash = true;
            pageNum = 0;
            getListRequest();
        }
    }

    /**
     * Request code 1 is used only when the appraise screen is opened for an order that has not
     * been appraised yet. Coming back from it reloads page 0 so the order shows its new appraise
     * state.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            isRefrash = true;
            pageNum = 0;
            getListRequest();
        }
    }

    /**
     * Sets up pull-to-refresh and load-more callbacks, then builds the adapter whose convert
     * method renders one order per row.
     */
    private void initList() {

        rv_store.setLinearLayout();

        rv_store.setPullRefreshEnable(true);
        rv_store.setPushRefreshEnable(true);
        // Both callbacks set isRefrash and pageNum before calling getListRequest, because its
        // callback reads them to decide whether to clear or append.
        rv_store.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                isRefrash = true;
                pageNum = 0;
                getListRequest();
                // The spinner is stopped right away, without waiting for the response.
                rv_store.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {
                isRefrash = false;
                // With pageNum at 2, this asks for page 3. If the server returns a flag other than
                // 1, getListRequest sets it back to 2.
                pageNum++;
                getListRequest();
                // The load-more spinner is stopped after a fixed 500 ms, whether or not the
                // response has arrived by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rv_store.setPullLoadMoreCompleted();
                    }
                }, 500);
            }
        });
        // Each row inflates R.layout.c_item_list_myorder and is bound to one MyOrderGson.InfoBean
        // from mData.
        mAdapter = new RecyclerViewAdapter<MyOrderGson.InfoBean>(mContext, mData, R.layout.c_item_list_myorder) {

            @Override
            public void convert(ViewHolderForRecyclerView helper, final MyOrderGson.InfoBean bean, int position) {

                // Running order total. Each product adds doubleAdd of its doublemul of unit price
                // and count, and the total is shown in the remark line.
                double zj = 0;
                LinearLayout ll_goods = helper.getView(R.id.ll_item_list_myorder);//商品列表
                LayoutInflater layoutInflater = LayoutInflater.from(mContext);
                // Rows are recycled, so product views left from an earlier order must be removed
                // before this order's products are added.
                ll_goods.removeAllViews();

                for (int i = 0; i < bean.getProductlist().size(); i++) {
                    // Walks every entry of productlist. An empty list leaves zj at 0 and adds no
                    // product views.
                    zj = MyOrderYwcFragment.this.doubleAdd(zj, MyOrderYwcFragment.this.doublemul(bean.getProductlist().get(i).getProductUnitprice(), bean.getProductlist().get(i).getProductNum()));

                    View view = layoutInflater.inflate(R.layout.c_item_view_myorder, null);
                    ImageView imgV = view.findViewById(R.id.imgv_item_list_myorder);
                    x.image().bind(imgV, getString(R.string.base_image) + bean.getProductlist().get(i).getProductPic(), CommonUtils.xutilsImageSet());

                    TextView tv1 = view.findViewById(R.id.tv_item_list_myorder_goodsName);
                    tv1.setText(bean.getProductlist().get(i).getProductName());
                    TextView tv2 = view.findViewById(R.id.tv_item_list_myorder_price);
                    tv2.setText("¥" + bean.getProductlist().get(i).getProductUnitprice());
                    TextView tv3 = view.findViewById(R.id.tv_item_list_myorder_num);
                    tv3.setText("x" + bean.getProductlist().get(i).getProductNum());
                    TextView tv4 = view.findViewById(R.id.tv_item_list_myorder_gg);
                    // The spec text is always set to empty here.
                    tv4.setText("");
                    ll_goods.addView(view);
                }

                helper.setText(R.id.tv_item_list_myorder_storeName, bean.getOrderInfo().getStoreName());
                helper.setText(R.id.tv_item_list_myorder_time, bean.getOrderInfo().getOrderDate());
                // The count is the number of product lines, not the sum of quantities. For
                // example, three entries with quantities 2, 1 and 1 read "共3种商品".
                helper.setText(R.id.tv_item_list_myorder_remark, "共" + bean.getProductlist().size() + "种商品 合计：¥" + zj + "(含运费)");

                // All three action buttons are hidden first, so a recycled row does not keep
                // buttons from another status. Each case then shows only the ones it uses. A
                // status matching no case keeps all three hidden.
                TextView tvl = helper.getView(R.id.tv_item_list_myorder_dol);
                tvl.setVisibility(View.GONE);
                TextView tvm = helper.getView(R.id.tv_item_list_myorder_dom);
                tvm.setVisibility(View.GONE);
                TextView tvr = helper.getView(R.id.tv_item_list_myorder_dor);
                tvr.setVisibility(View.GONE);
                // The status code selects the label, colour and actions. Codes "08" and "99" show
                // only a label, and any other code leaves the state text as it was.
                switch (bean.getOrderInfo().getOrderStatus()) {
                    // The right button starts checkout and the left one cancels after a confirm
                    // dialog.
                    case "01": //待付款
                        tvl.setVisibility(View.VISIBLE);
                        tvr.setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_item_list_myorder_state, "待付款");
                        helper.setTextColor(R.id.tv_item_list_myorder_state, R.color.text_cheng);
                        helper.setText(R.id.tv_item_list_myorder_dor, "结算");
                        helper.setText(R.id.tv_item_list_myorder_dol, "取消订单");

                        helper.getView(R.id.tv_item_list_myorder_dor).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Stored in the field, not passed as a parameter, because
                                // jiesuanRequest and later successRequest both read orderId from
                                // it.
                                orderId = bean.getOrderInfo().getOrderId();
                                jiesuanRequest();
                            }
                        });
                        helper.getView(R.id.tv_item_list_myorder_dol).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((BaseActivity) getActivity()).tishiDialog("确定取消订单吗？", new BaseActivity.DialogConfirmListner() {
                                    @Override
                                    public void onClik(DialogInterface dialog, int which) {
                                        // Uses "取消订单" as the tishi label, so a success toast reads
                                        // "取消订单成功" and the list reloads.
                                        doRequest(getString(R.string.base) + getString(R.string.c_myorder_cancel), new String[]{"orderId"}, new String[]{bean.getOrderInfo().getOrderId()}, "取消订单");
                                    }
                                });
                            }
                        });
                        break;
                    // The right button sends a reminder to the store, using storeId as toUserId.
                    // The left button depends on Service_type.
                    case "02": //待发货
                        tvl.setVisibility(View.VISIBLE);
                        tvr.setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_item_list_myorder_state, "待发货");
                        helper.setTextColor(R.id.tv_item_list_myorder_state, R.color.text_yfk);
                        helper.setText(R.id.tv_item_list_myorder_dor, "提醒发货");


                        helper.getView(R.id.tv_item_list_myorder_dor).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                doRequest(getString(R.string.base) + getString(R.string.c_myorder_tixing), new String[]{"toUserId", "orderId"}, new String[]{bean.getOrderInfo().getStoreId(), bean.getOrderInfo().getOrderId()}, "提醒发货");
                            }
                        });
                        // Service_type "01" means a refund request already exists, so the left
                        // button opens its details with type "1". Any other value offers a new
                        // refund with a reason dialog.
                        if ("01".equals(bean.getOrderInfo().getService_type())) {
                            helper.setText(R.id.tv_item_list_myorder_dol, "查看申请退款详情");
                            helper.getView(R.id.tv_item_list_myorder_dol).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ckTkThhRequest("1", bean.getOrderInfo().getOrderId());
                                }
                            });
                        } else {
                            helper.setText(R.id.tv_item_list_myorder_dol, "申请退款");
                            helper.getView(R.id.tv_item_list_myorder_dol).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((BaseActivity) getActivity()).editDialog("请输入退款原因", new BaseActivity.DialogEditListner() {
                                        @Override
                                        public void onClik(String content, DialogInterface dialog, int which) {
                                            doRequest(getString(R.string.base) + getString(R.string.c_myorder_sqtk), new String[]{"orderId", "reason"}, new String[]{bean.getOrderInfo().getOrderId(), content}, "申请退款");
                                        }
                                    });

                                }
                            });
                        }
                        break;
                    // All three buttons are shown: confirm receipt, view tracking, and a
                    // return/exchange action chosen by Service_type.
                    case "06": //已发货
                        tvl.setVisibility(View.VISIBLE);
                        tvm.setVisibility(View.VISIBLE);
                        tvr.setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_item_list_myorder_state, "已发货");
                        helper.setTextColor(R.id.tv_item_list_myorder_state, R.color.text_yfk);
                        helper.setText(R.id.tv_item_list_myorder_dor, "确认收货");

                        helper.getView(R.id.tv_item_list_myorder_dor).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((BaseActivity) getActivity()).tishiDialog("确定要收货吗？", new BaseActivity.DialogConfirmListner() {
                                    @Override
                                    public void onClik(DialogInterface dialog, int which) {
                                        doRequest(getString(R.string.base) + getString(R.string.c_myorder_qrsh), new String[]{"orderId"}, new String[]{bean.getOrderInfo().getOrderId()}, "确认收货");
                                    }
                                });
                            }
                        });
                        helper.setText(R.id.tv_item_list_myorder_dom, "查看物流");
                        helper.getView(R.id.tv_item_list_myorder_dom).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                queryWuliuRequest(getString(R.string.base) + getString(R.string.c_myorder_ckwl), new String[]{"orderId"}, new String[]{bean.getOrderInfo().getOrderId()});
                            }
                        });
                        // Service_type "02" opens the existing return/exchange details with type
                        // "2". Otherwise the return/exchange form dialog is shown.
                        if ("02".equals(bean.getOrderInfo().getService_type())) {
                            helper.setText(R.id.tv_item_list_myorder_dol, "查看退换货详情");
                            helper.getView(R.id.tv_item_list_myorder_dol).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ckTkThhRequest("2", bean.getOrderInfo().getOrderId());
                                }
                            });
                        } else {
                            helper.setText(R.id.tv_item_list_myorder_dol, "申请退换货");
                            helper.getView(R.id.tv_item_list_myorder_dol).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tuihuanhuoDialog(bean.getOrderInfo().getOrderId());
                                }
                            });
                        }


                        break;
                    // Only the right button is shown. Its text and style depend on whether the
                    // order has been appraised yet.
                    case "07": //交易成功

                        tvr.setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_item_list_myorder_state, "交易成功");
                        helper.setTextColor(R.id.tv_item_list_myorder_state, R.color.main);

                        // Customer_app "0" gets the orange "评价" style. Any other value, including
                        // null, gets the blue "查看评价" style.
                        if ("0".equals(bean.getOrderInfo().getCustomer_app())) {
                            helper.setText(R.id.tv_item_list_myorder_dor, "评价");
                            helper.setTextColor(R.id.tv_item_list_myorder_dor, R.color.text_cheng);
                            helper.setBackgrounResource(R.id.tv_item_list_myorder_dor, R.drawable.shap_text_ty_orange);
                        } else {
                            helper.setText(R.id.tv_item_list_myorder_dor, "查看评价");
                            helper.setTextColor(R.id.tv_item_list_myorder_dor, R.color.text_blue);
                            helper.setBackgrounResource(R.id.tv_item_list_myorder_dor, R.drawable.shap_text_ty_blue);
                        }
                        helper.getView(R.id.tv_item_list_myorder_dor).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Copies order and product fields into a MyAppraiseGson bean, so
                                // the appraise screen can be opened without fetching the order
                                // again.
                                MyAppraiseGson.InfoBean bean_pj = new MyAppraiseGson.InfoBean();
                                MyAppraiseGson.InfoBean.OrderInfoBean bean_order = new MyAppraiseGson.InfoBean.OrderInfoBean();
                                bean_order.setOrderId(bean.getOrderInfo().getOrderId());
                                bean_order.setStoreId(bean.getOrderInfo().getStoreId());
                                bean_order.setStoreName(bean.getOrderInfo().getStoreName());

                                List<MyAppraiseGson.InfoBean.ProductListBean> list = new ArrayList<>();
                                for (int i = 0; i < bean.getProductlist().size(); i++) {
                                    MyAppraiseGson.InfoBean.ProductListBean bean_product = new MyAppraiseGson.InfoBean.ProductListBean();
                                    // Each product is marked with customer_app 0, whatever the
                                    // order-level value is.
                                    bean_product.setCustomer_app(0);
                                    bean_product.setProductId(bean.getProductlist().get(i).getProductId());
                                    bean_product.setProductName(bean.getProductlist().get(i).getProductName());
                                    bean_product.setPopPicture(bean.getProductlist().get(i).getProductPic());
                                    bean_product.setUnitprice(bean.getProductlist().get(i).getProductUnitprice());
                                    bean_product.setQuanTity(bean.getProductlist().get(i).getProductNum());

                                    list.add(bean_product);
                                }

                                bean_pj.setProductList(list);
                                bean_pj.setOrderInfo(bean_order);

                                Intent intent = new Intent(mContext, MyAppraiseStoreEditActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("bean", bean_pj);
                                intent.putExtras(bundle);
                                // Passes the order's Customer_app string as doType, which the
                                // appraise screen receives alongside the bean.
                                intent.putExtra("doType", bean.getOrderInfo().getCustomer_app());
                                // Only an order that has not been appraised is opened for result
                                // with code 1. onActivityResult uses that code to reload, while
                                // viewing an existing appraisal triggers no reload.
                                if ("0".equals(bean.getOrderInfo().getCustomer_app())) {
                                    startActivityForResult(intent, 1);
                                } else {
                                    startActivity(intent);
                                }

                            }
                        });
                        break;
                    // Both "08" and "99" show "交易关闭" in the hint colour, with no buttons.
                    case "08":
                        helper.setText(R.id.tv_item_list_myorder_state, "交易关闭");
                        helper.setTextColor(R.id.tv_item_list_myorder_state, R.color.text_hint);
                        break;
                    case "99":
                        helper.setText(R.id.tv_item_list_myorder_state, "交易关闭");
                        helper.setTextColor(R.id.tv_item_list_myorder_state, R.color.text_hint);
                        break;
                }
            }
        };
        // The adapter is given through getHeaderAndFooterAdapter, which is why getListRequest
        // refreshes through notifyDataSetChangedWrapper.
        rv_store.setAdapter(mAdapter.getHeaderAndFooterAdapter());
        rv_store.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
    }

    /**
     * Collects a return-or-exchange type and a reason in one dialog, then submits both through
     * doRequest.
     */
    private void tuihuanhuoDialog(final String orderId) {
        final View myview = LayoutInflater.from(mContext).inflate(R.layout.c_item_dialog_sqthh, null);
        RadioGroup rg = myview.findViewById(R.id.rg_item_dialog_sqthh);
        // A one-element array so the anonymous listener can change it. 0 means nothing is selected
        // yet, and the radio listener sets it to 1 or 2.
        final int[] statu = {0}; //1：退货；2：换货
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the return button counts as exchange, so the value is
                // 2.
                if (checkedId == R.id.rb_item_dialog_sqthh_th) {//退货
                    statu[0] = 1;
                } else {
                    statu[0] = 2;
                }


            }
        });

        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setTitle("请完善退换货内容");
        dialog.setView(myview);
        // The EditText is looked up from myview at click time, so the text read is whatever is
        // typed when the button is pressed.
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EditText edit = myview.findViewById(R.id.edt_item_dialog_sqthh);
                // An AlertDialog button closes the dialog after its click, so a missing type or
                // reason shows only a toast, and the user must open the dialog again.
                if (statu[0] == 0) {
                    TUtils.showShort(mContext, "请选择退换货类型");
                } else {
                    if (TextUtils.isEmpty(edit.getText())) {
                        TUtils.showShort(mContext, "退换货原因不能为空");
                    } else {
                        // statu is sent as "status" in string form, for example "1" for return,
                        // under the tishi label "申请退换货".
                        doRequest(getString(R.string.base) + getString(R.string.c_myorder_sqthh), new String[]{"orderId", "status", "reason"}, new String[]{orderId, statu[0] + "", edit.getText().toString()}, "申请退换货");
                    }
                }
            }
        });
        // Cancel only closes the dialog.
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.show();
    }


    /**
     * 功能：获取已完成订单分页数据
     */
    private void getListRequest() {
        // The response is applied according to isRefrash and pageNum as they stand when it
        // arrives. If another request changes them first, the response is handled under the new
        // values.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult", result);

                MyOrderGson gson = new Gson().fromJson(result, MyOrderGson.class);
                // Only flag 1 changes mData. Any other flag leaves the list as it is and shows the
                // server message.
                if (gson.getFlag() == 1) {
                    // A refresh clears mData even when the new page is empty, so an empty result
                    // also empties the list.
                    if (isRefrash) {
                        mData.clear();
                    }
                    if (gson.getInfo().size() != 0) {
                        mData.addAll(gson.getInfo());
                    } else {
                        // An empty first page shows a dialog with no listener. An empty later page
                        // only shows a "没有更多了" toast. In both cases pageNum stays where it is.
                        if (isRefrash) {
                            ((BaseActivity) getActivity()).tishiDialog("暂无已完成订单", null);
                        } else {
                            TUtils.showShort(mContext, "没有更多了");
                        }
                    }

                    mAdapter.notifyDataSetChangedWrapper();
                } else {
                    // A failed load-more undoes the increment from onLoadMore. A failed refresh
                    // leaves pageNum at 0.
                    if (!isRefrash) {
                        pageNum--;
                    }
                    TUtils.showShort(mContext, gson.getMsg());
                }

            }
        }).http(getString(R.string.base) + getString(R.string.c_myorder_list), new String[]{"pages", "type"}, new String[]{pageNum + "", "2"});
    }

    /**
     * Runs one order action. tishi is used both as the start of the toast text and as a key that
     * changes what happens after success and failure.
     */
    private void doRequest(String surl, String[] key, String[] value, final String tishi) {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult", result);

                BaseGson gson = new Gson().fromJson(result, BaseGson.class);
                if (gson.getFlag() == 1) {
                    TUtils.showShort(mContext, tishi + "成功");
                    // Every successful action except "提醒发货" reloads page 0, because it may have
                    // changed the order's status.
                    if (!tishi.equals("提醒发货")) {
                        isRefrash = true;
                        pageNum = 0;
                        getListRequest();
                    }
                } else {
                    // A failed "确认收货" shows the server message in a dialog. Any other failure
                    // shows it as a toast.
                    if (tishi.equals("确认收货"))
                        ((BaseActivity) getActivity()).tishiDialog(gson.getMsg(), null);
                    else
                        TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(surl, key, value);
    }

    /**
     * 功能：查看退换货详情
     */
    private void ckTkThhRequest(final String type, String orderId) {
        // Fetches refund or return/exchange details and shows them in a dialog. type "1" sets the
        // refund title, and any other value sets the return/exchange title.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                MyOrderCkTkThhGson gson = new Gson().fromJson(result, MyOrderCkTkThhGson.class);
                if (gson.getFlag() == 1) {
                    View myview = LayoutInflater.from(mContext).inflate(R.layout.c_item_dialog_cktkthhxq, null);
                    TextView tv_time = myview.findViewById(R.id.tv_item_dialog_cktkthhxq_time);
                    TextView tv_status = myview.findViewById(R.id.tv_item_dialog_cktkthhxq_state);
                    TextView tv_sqyy = myview.findViewById(R.id.tv_item_dialog__cktkthhxq_sqyy);
                    TextView tv_bhyy = myview.findViewById(R.id.tv_item_dialog__cktkthhxq_bhyy);

                    tv_time.setText(gson.getInfo().getCreate_time());
                    // The reason is set only when it is not null, so a null leaves the layout's
                    // default text.
                    if (gson.getInfo().getRefundreason() != null) {
                        tv_sqyy.setText(gson.getInfo().getRefundreason());
                    }
                    LinearLayout ll = myview.findViewById(R.id.ll_item_dialog_cktkthhxq);

                    // Both "01" and "02" show "处理中". Only "03" shows the block with the rejection
                    // reason. An unlisted code leaves the status text and the block as the layout
                    // sets them.
                    switch (gson.getInfo().getBack_status()) {
                        case "01":
                            tv_status.setText("处理中");
                            ll.setVisibility(View.GONE);
                            break;
                        case "02": //02：处理中
                            tv_status.setText("处理中");
                            ll.setVisibility(View.GONE);
                            break;
                        case "03": //03：被拒绝
                            tv_status.setText("被拒绝");
                            ll.setVisibility(View.VISIBLE);
                            if (gson.getInfo().getBack_reason() != null) {
                                tv_bhyy.setText(gson.getInfo().getBack_reason());
                            }
                            break;
                        case "04": //04：已同意
                            tv_status.setText("已同意");
                            ll.setVisibility(View.GONE);
                            break;
                    }


                    AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                    // Uses equals on type, so a null type would throw here. Every call in this
                    // class passes "1" or "2".
                    if (type.equals("1")) {
                        dialog.setTitle("退款详情");
                    } else {
                        dialog.setTitle("退换货详情");
                    }
                    dialog.setView(myview);
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    dialog.show();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.c_myorder_cktkthhxq), new String[]{"type", "orderId"}, new String[]{type, orderId});
    }

    /**
     * 功能：查看物流
     */
    private void queryWuliuRequest(String surl, String[] key, String[] value) {
        // Asks the server for a tracking URL and opens MyOrderQueryWuliuActivity with it under the
        // "url" extra.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult", result);

                MyOrderQueryWuliuGson gson = new Gson().fromJson(result, MyOrderQueryWuliuGson.class);
                if (gson.getFlag() == 1) {
                    Intent intent = new Intent(mContext, MyOrderQueryWuliuActivity.class);

                    // The URL comes from the response info. The fragment itself builds no tracking
                    // link.
                    intent.putExtra("url", gson.getInfo().getUrl());
                    startActivity(intent);
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(surl, key, value);
    }

    /*****************************************阿里结算*************************************************/

    /**
     * 功能：订单结算
     *
     */
    private void jiesuanRequest() {
        // Sends the orderId field to the checkout endpoint. On flag 1, the returned order string
        // is handed to aliPay unchanged.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult", result);

                OrderJiesuanGson gson = new Gson().fromJson(result, OrderJiesuanGson.class);
                if (gson.getFlag() == 1) {
                    // The order string comes straight from the server, and aliPay passes it to the
                    // SDK without changing it.
                    aliPay(gson.getInfo().getOrderString());

                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.c_myorder_jiesuan), new String[]{"orderId"}, new String[]{orderId});
    }

    /**
     * payV2 returns its result map synchronously, so it runs on a new thread. The result is posted
     * back through mHandler, where it is read on the fragment's thread.
     */
    private void aliPay(final String orderInfo) {

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // getActivity() is read when the thread runs, so the fragment must still be
                // attached at that point.
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The message uses SDK_PAY_FLAG so handleMessage picks the payment branch. Any
                // other what value falls through to default.
                mHandler.sendMessage(msg);

            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 功能：支付成功后通知服务端确认
     */
    private void successRequest() {
        // Tells the server that the order in the orderId field was paid, with payWay "支付宝". On
        // flag 1 it reloads page 0 so the order's new status shows.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult", result);

                BaseGson gson = new Gson().fromJson(result, BaseGson.class);
                // Any flag other than 1 shows the server message and leaves the list as it is.
                if (gson.getFlag() == 1) {
                    TUtils.showShort(mContext, "经商家确认，您的订单已付款");
                    isRefrash = true;
                    pageNum = 0;
                    getListRequest();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.c_confirmorder_success), new String[]{"orderId", "payWay"}, new String[]{orderId, "支付宝"});

    }
}
