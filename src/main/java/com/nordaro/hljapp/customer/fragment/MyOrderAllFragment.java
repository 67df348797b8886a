/*
 * Shows the customer's orders as a paged, pull-to-refresh list and lets each row act on its order
 * according to the order's status. getListRequest fetches one page into mData, and isRefrash
 * decides whether that page replaces the list or is appended to it. Every reload from the first
 * page sets pageNum to 0 and isRefrash to true together. The adapter's convert method builds each
 * row's goods, total and up to three action buttons, whose clicks lead to doRequest,
 * ckTkThhRequest, queryWuliuRequest, jiesuanRequest or tuihuanhuoDialog. Successful doRequest
 * calls other than the shipping reminder, and activities started with request code 1 that return
 * RESULT_OK, reload the list from page 0.
 */
package com.nordaro.hljapp.customer.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DividerItemDecoration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.base.BaseFragment;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.customer.activity.BuyPaywaySelectActivity;
import com.nordaro.hljapp.customer.activity.MyAppraiseStoreEditActivity;
import com.nordaro.hljapp.customer.activity.MyOrderQueryWuliuActivity;
import com.nordaro.hljapp.customer.bean.GsonBean.BaseGson;
import com.nordaro.hljapp.customer.bean.GsonBean.MyAppraiseGson;
import com.nordaro.hljapp.customer.bean.GsonBean.MyOrderCkTkThhGson;
import com.nordaro.hljapp.customer.bean.GsonBean.MyOrderGson;
import com.nordaro.hljapp.customer.bean.GsonBean.MyOrderQueryWuliuGson;
import com.nordaro.hljapp.customer.bean.GsonBean.OrderJiesuanGson;
import com.nordaro.hljapp.customer.bean.WeChatBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.c_fragment_myorder_all)
public class MyOrderAllFragment extends BaseFragment {
    @ViewInject(R.id.recyclerv_myorder_all)
    private PullLoadMoreRecyclerView rv_store;
    private RecyclerViewAdapter mAdapter;
    /**
     * Backing list shared with mAdapter. It is cleared on a refresh and appended to on load-more,
     * then the adapter is notified.
     */
    private List<MyOrderGson.InfoBean> mData = new ArrayList<>();
    /**
     * Zero-based page index sent as the "pages" parameter. It is incremented by load-more and
     * reset to 0 by every full reload.
     */
    private int pageNum = 0;
    /**
     * Read once when getListRequest starts. True makes the response replace mData; false appends
     * it and reports an empty page as the end of the list.
     */
    private boolean isRefrash = true;//判断是刷新还是加载
    /**
     * Set by the checkout button just before jiesuanRequest runs, and sent by that method as its
     * "orderId" parameter.
     */
    private String orderId;


    /**
     * Sets up the list and adapter first, so that the first getListRequest response has an adapter
     * to notify. It relies on the initial pageNum 0 and isRefrash true.
     */
    @Override
    public void init() {

        initList();
        getListRequest();
    }

    /**
     * Each time the fragment becomes visible again, the whole list is reloaded from page 0, so
     * status changes made elsewhere show up.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);
        //再次可见刷新界面
        if (!hidden) {
            isRefrash = true;
            pageNum = 0;
            getListRequest();

        }

    }

    /**
     * Configures pull-down refresh and pull-up load-more on the list, then installs an adapter
     * whose convert method renders one order per row.
     */
    private void initList() {
        rv_store.setLinearLayout();
        rv_store.setPullRefreshEnable(true);
        rv_store.setPushRefreshEnable(true);
        rv_store.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                isRefrash = true;
                pageNum = 0;
                // The refresh indicator is stopped at once instead of waiting for the response;
                // the list is replaced when getListRequest succeeds.
                rv_store.setPullLoadMoreCompleted();
                getListRequest();
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for the next page and appends it. For example, after pages 0 and
                // 1 have loaded, pageNum becomes 2.
                isRefrash = false;
                pageNum++;
                getListRequest();
                // The load-more indicator is stopped after a fixed 500 ms, whether or not the page
                // request has answered by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rv_store.setPullLoadMoreCompleted();
                    }
                }, 500);
            }
        });

        mAdapter = new RecyclerViewAdapter<MyOrderGson.InfoBean>(mContext, mData, R.layout.c_item_list_myorder) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, final MyOrderGson.InfoBean bean, final int position) {

                // Running order total, built by adding unit price times quantity for each product.
                // For example, 2 × 10.5 plus 1 × 3 gives 24.0.
                double zj = 0;
                LinearLayout ll_goods = helper.getView(R.id.ll_item_list_myorder);
                LayoutInflater layoutInflater = LayoutInflater.from(mContext);
                // Rows are recycled, so the goods views left from a previously bound order are
                // removed before this order's products are inflated.
                ll_goods.removeAllViews();
                for (int i = 0; i < bean.getProductlist().size(); i++) {
                    zj = doubleAdd(zj, doublemul(bean.getProductlist().get(i).getProductUnitprice()
                            , bean.getProductlist().get(i).getProductNum()));
                    View view = layoutInflater.inflate(R.layout.c_item_view_myorder, null);
                    ImageView imgV = view.findViewById(R.id.imgv_item_list_myorder);
                    // The picture URL is the base_image string resource followed by the product's
                    // relative picture path.
                    x.image().bind(imgV, getString(R.string.base_image) + bean.getProductlist().get(i).getProductPic(), CommonUtils.xutilsImageSet());
                    TextView tv1 = view.findViewById(R.id.tv_item_list_myorder_goodsName);
                    tv1.setText(bean.getProductlist().get(i).getProductName());

                    TextView tv2 = view.findViewById(R.id.tv_item_list_myorder_price);
                    tv2.setText("¥" + bean.getProductlist().get(i).getProductUnitprice());
                    TextView tv3 = view.findViewById(R.id.tv_item_list_myorder_num);
                    tv3.setText("x" + bean.getProductlist().get(i).getProductNum());
                    TextView tv4 = view.findViewById(R.id.tv_item_list_myorder_gg);
                    // The specification text is always set to empty, which also clears text left
                    // in the view from earlier use.
                    tv4.setText("");
                    ll_goods.addView(view);
                }
                helper.setText(R.id.tv_item_list_myorder_storeName, bean.getOrderInfo().getStoreName());
                helper.setText(R.id.tv_item_list_myorder_time, bean.getOrderInfo().getOrderDate());
                // The summary shows the number of product lines, not the total quantity, together
                // with the computed total zj.
                helper.setText(R.id.tv_item_list_myorder_remark, "共" + bean.getProductlist().size() + "种商品 合计：¥" + zj + "(含运费)");


                // All three action buttons are hidden here, and each status case below shows only
                // the buttons it uses. This keeps recycled rows from showing buttons left over
                // from another order.
                TextView tvl = helper.getView(R.id.tv_item_list_myorder_dol);
                tvl.setVisibility(View.GONE);
                TextView tvm = helper.getView(R.id.tv_item_list_myorder_dom);
                tvm.setVisibility(View.GONE);
                TextView tvr = helper.getView(R.id.tv_item_list_myorder_dor);
                tvr.setVisibility(View.GONE);
                // The right button's colour and background are reset to blue because the "07" case
                // may have made it orange for an earlier order bound to this view.
                helper.setTextColor(R.id.tv_item_list_myorder_dor, R.color.text_blue);
                helper.setBackgrounResource(R.id.tv_item_list_myorder_dor, R.drawable.shap_yjbk_blue);
                // The status code selects the label, colour and buttons. A code not listed leaves
                // the state text as it was set on the recycled view and shows no buttons.
                switch (bean.getOrderInfo().getOrderStatus()) {
                    // Awaiting payment: the right button starts checkout and the left button
                    // cancels after the user confirms.
                    case "01"://待付款
                        tvl.setVisibility(View.VISIBLE);
                        tvr.setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_item_list_myorder_state, "待付款");
                        helper.setTextColor(R.id.tv_item_list_myorder_state, R.color.text_cheng);
                        helper.setText(R.id.tv_item_list_myorder_dor, "结算");
                        helper.setText(R.id.tv_item_list_myorder_dol, "取消订单");
                        helper.getView(R.id.tv_item_list_myorder_dor).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The order id is stored in the field that jiesuanRequest sends,
                                // while the position lets that method read store name, id and
                                // total from mData.
                                orderId = bean.getOrderInfo().getOrderId();
                                jiesuanRequest(position);
                            }
                        });
                        helper.getView(R.id.tv_item_list_myorder_dol).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((BaseActivity) getActivity()).tishiDialog("确定取消订单吗？", new BaseActivity.DialogConfirmListner() {
                                    @Override
                                    public void onClik(DialogInterface dialog, int which) {
                                        // Cancellation calls the c_myorder_cancel endpoint with
                                        // only the order id. On success doRequest reloads the
                                        // list.
                                        doRequest(getString(R.string.base) + getString(R.string.c_myorder_cancel), new String[]{"orderId"}
                                                , new String[]{bean.getOrderInfo().getOrderId()}, "取消订单");
                                    }
                                });

                            }
                        });
                        break;
                    // Awaiting shipment: the right button reminds the store to ship, and the left
                    // button depends on whether a refund was already requested.
                    case "02"://待发货
                        tvl.setVisibility(View.VISIBLE);
                        tvr.setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_item_list_myorder_state, "待发货");

                        helper.setTextColor(R.id.tv_item_list_myorder_state, R.color.text_yfk);
                        helper.setText(R.id.tv_item_list_myorder_dor, "提醒发货");


                        helper.getView(R.id.tv_item_list_myorder_dor).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The reminder goes to the store, with the store id sent as
                                // toUserId. On success it is the only doRequest action that does
                                // not reload the list.
                                doRequest(getString(R.string.base) + getString(R.string.c_myorder_tixing), new String[]{"toUserId", "orderId"}
                                        , new String[]{bean.getOrderInfo().getStoreId(), bean.getOrderInfo().getOrderId()}, "提醒发货");
                            }
                        });


                        // Service type "01" means a refund request exists, so the left button
                        // shows its details (type "1") and no longer offers a new request.
                        if ("01".equals(bean.getOrderInfo().getService_type())) {

                            helper.setText(R.id.tv_item_list_myorder_dol, "查看申请退款详情");
                            helper.getView(R.id.tv_item_list_myorder_dol).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ckTkThhRequest("1", bean.getOrderInfo().getOrderId());

                                }
                            });
                        } else {
                            //申请退款
                            helper.setText(R.id.tv_item_list_myorder_dol, "申请退款");
                            helper.getView(R.id.tv_item_list_myorder_dol).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((BaseActivity) getActivity()).editDialog("请输入退款原因", new BaseActivity.DialogEditListner() {
                                        @Override
                                        public void onClik(String content, DialogInterface dialog, int which) {
                                            // The refund reason is whatever text the edit dialog
                                            // returns. This code passes it on without checking it.
                                            doRequest(getString(R.string.base) + getString(R.string.c_myorder_sqtk)
                                                    , new String[]{"orderId", "reason"}, new String[]{bean.getOrderInfo().getOrderId()
                                                            , content}, "申请退款");
                                        }
                                    });
                                }
                            });


                        }


                        break;
                    // Shipped: the right button confirms receipt, the middle button opens
                    // tracking, and the left button handles return or exchange.
                    case "06"://已发货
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
                                        // If confirming receipt fails, doRequest shows the server
                                        // message in a dialog instead of a toast.
                                        doRequest(getString(R.string.base) + getString(R.string.c_myorder_qrsh), new String[]{"orderId"}
                                                , new String[]{bean.getOrderInfo().getOrderId()}, "确认收货");
                                    }
                                });
                            }
                        });
                        helper.setText(R.id.tv_item_list_myorder_dom, "查看物流");

                        helper.getView(R.id.tv_item_list_myorder_dom).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                queryWuliuRequest(getString(R.string.base) + getString(R.string.c_myorder_ckwl), new String[]{"orderId"}
                                        , new String[]{bean.getOrderInfo().getOrderId()});
                            }
                        });
                        // Service type "02" means a return or exchange request exists, so the left
                        // button shows its details (type "2"). Otherwise it opens the request
                        // dialog.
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
                    // Completed: only the right button is shown. It opens the review screen, for
                    // writing when Customer_app is "0" and for viewing otherwise.
                    case "07"://交易成功
                        tvr.setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_item_list_myorder_state, "交易成功");
                        helper.setTextColor(R.id.tv_item_list_myorder_state, R.color.main);
                        if ("0".equals(bean.getOrderInfo().getCustomer_app())) {
                            helper.setText(R.id.tv_item_list_myorder_dor, "评价");

                            // The orange style marks a review still to be written, and the else
                            // branch restores the blue style.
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
                                // Copies the order and its products into the review bean that
                                // MyAppraiseStoreEditActivity receives. Each product starts with
                                // customer_app set to 0.
                                MyAppraiseGson.InfoBean bean_pj = new MyAppraiseGson.InfoBean();
                                MyAppraiseGson.InfoBean.OrderInfoBean bean_order = new MyAppraiseGson.InfoBean.OrderInfoBean();
                                bean_order.setOrderId(bean.getOrderInfo().getOrderId());
                                bean_order.setStoreId(bean.getOrderInfo().getStoreId());
                                bean_order.setStoreName(bean.getOrderInfo().getStoreName());
                                List<MyAppraiseGson.InfoBean.ProductListBean> list = new ArrayList<>();
                                for (int i = 0; i < bean.getProductlist().size(); i++) {
                                    MyAppraiseGson.InfoBean.ProductListBean bean_product = new MyAppraiseGson.InfoBean.ProductListBean();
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
                                // doType carries the raw Customer_app string, so the review screen
                                // gets the same "0" or other value used here.
                                intent.putExtra("doType", bean.getOrderInfo().getCustomer_app());
                                if ("0".equals(bean.getOrderInfo().getCustomer_app())) {//未评价
                                    // Only a pending review is started for a result, so that a
                                    // RESULT_OK with request code 1 reloads the list in
                                    // onActivityResult.
                                    startActivityForResult(intent, 1);
                                } else {
                                    startActivity(intent);
                                }

                            }
                        });
                        break;
                    // Both "08" and "99" show the same closed label and colour, and neither shows
                    // any buttons.
                    case "08"://交易关闭
                        helper.setText(R.id.tv_item_list_myorder_state, "交易关闭");
                        helper.setTextColor(R.id.tv_item_list_myorder_state, R.color.text_hint);
                        break;
                    case "99"://交易关闭
                        helper.setText(R.id.tv_item_list_myorder_state, "交易关闭");
                        helper.setTextColor(R.id.tv_item_list_myorder_state, R.color.text_hint);
                        break;
                }
            }
        };
        // The list uses the adapter's header/footer wrapper, which is why getListRequest refreshes
        // it with notifyDataSetChangedWrapper.
        rv_store.setAdapter(mAdapter.getHeaderAndFooterAdapter());
        rv_store.addItemDecoration(new DividerItemDecoration(mContext,
                DividerItemDecoration.VERTICAL));


    }

    /**
     * Collects a return or exchange request in a dialog and sends it through doRequest only when
     * both a type and a reason are given.
     */
    private void tuihuanhuoDialog(final String orderId) {
        final View myview = LayoutInflater.from(mContext).inflate(R.layout.c_item_dialog_sqthh, null);
        final RadioGroup rg = myview.findViewById(R.id.rg_item_dialog_sqthh);
        // A one-element array, so the anonymous listener can write to it. It is 0 until a choice
        // is made, then 1 for the button with id rb_item_dialog_sqthh_th and 2 for any other
        // checked button.
        final int[] statu = {0};
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_item_dialog_sqthh_th) {
                    statu[0] = 1;
                } else {
                    statu[0] = 2;
                }
            }
        });
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setTitle("请完善退换货内容");
        dialog.setView(myview);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EditText edit = ((EditText) myview.findViewById(R.id.edt_item_dialog_sqthh));
                // A missing type or an empty reason shows a toast and sends nothing. The type is
                // checked first.
                if (statu[0] == 0) {
                    TUtils.showShort(mContext, "请选择退换货类型");
                } else if (TextUtils.isEmpty(edit.getText())) {
                    TUtils.showShort(mContext, "退换货原因不能为空");
                } else {
                    // The status parameter is the chosen type as text, "1" or "2", and the reason
                    // is the text typed in the dialog.
                    doRequest(getString(R.string.base) + getString(R.string.c_myorder_sqthh)
                            , new String[]{"orderId", "status", "reason"}
                            , new String[]{orderId, statu[0] + "", edit.getText().toString()}, "申请退换货");
                }
            }
        });
        // The cancel button has an empty handler and sends no request.
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.show();
    }


    //获取订单列表信息
    private void getListRequest() {
        // isRefrash is copied when the request starts, so the response is applied in the mode it
        // was asked for even if the field changes before it arrives.
        final boolean refresh = isRefrash;
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult", result);
                MyOrderGson gson = new Gson().fromJson(result, MyOrderGson.class);
                // A flag other than 1 leaves mData unchanged and shows the server message as a
                // toast.
                if (gson.getFlag() == 1) {
                    if (refresh) {
                        // On a refresh the old rows are dropped before the new page is added. An
                        // empty first page therefore leaves the list empty and shows the no-orders
                        // dialog.
                        mData.clear();
                    }

                    // An empty page during load-more adds nothing and shows "no more" as a toast.
                    // pageNum keeps its incremented value.
                    if (gson.getInfo().size() != 0) {
                        mData.addAll(gson.getInfo());
                    } else {
                        if (refresh) {
                            ((BaseActivity) getActivity()).tishiDialog("暂无订单", null);
                        } else {
                            TUtils.showShort(mContext, "没有更多了");
                        }

                    }
                    // The adapter is notified after every successful response, including empty
                    // pages, so a cleared list is redrawn as empty.
                    mAdapter.notifyDataSetChangedWrapper();

                } else {
                    TUtils.showShort(mContext, gson.getMsg());

                }
            }
        }).http(getString(R.string.base) + getString(R.string.c_myorder_list)
                , new String[]{"pages", "type"}, new String[]{pageNum + "", "0"});
    }

    /**
     * Sends one order action and reports it using tishi, the action's label. The label both builds
     * the success message and decides what happens next.
     */
    private void doRequest(String surl, String[] keys, String[] values, final String tishi) {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult", result);
                BaseGson gson = new Gson().fromJson(result, BaseGson.class);
                if (gson.getFlag() == 1) {
                    TUtils.showShort(mContext, tishi + "成功");
                    // Every action except the shipping reminder changes the order, so the list is
                    // reloaded from page 0 to show its new status.
                    if (!tishi.equals("提醒发货")) {
                        isRefrash = true;
                        pageNum = 0;
                        getListRequest();
                    }

                } else {
                    // Only a failed receipt confirmation uses a dialog for the server message;
                    // every other failure uses a toast.
                    if (tishi.equals("确认收货")) {
                        ((BaseActivity) getActivity()).tishiDialog(gson.getMsg(), null);
                    } else {
                        TUtils.showShort(mContext, gson.getMsg());
                    }
                }
            }
        }).http(surl, keys, values);
    }

    /**
     * Fetches an existing refund ("1") or return/exchange ("2") request and shows it in a dialog
     * titled by the type passed in.
     */
    private void ckTkThhRequest(final String type, String orderId) {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                final MyOrderCkTkThhGson gson = new Gson().fromJson(result, MyOrderCkTkThhGson.class);
                if (gson.getFlag() == 1) {
                    final View myview = LayoutInflater.from(mContext).inflate(R.layout.c_item_dialog_cktkthhxq, null);
                    TextView tv_time = myview.findViewById(R.id.tv_item_dialog_cktkthhxq_time);
                    TextView tv_status = myview.findViewById(R.id.tv_item_dialog_cktkthhxq_state);
                    TextView tv_sqyy = myview.findViewById(R.id.tv_item_dialog__cktkthhxq_sqyy);
                    TextView tv_bhyy = myview.findViewById(R.id.tv_item_dialog__cktkthhxq_bhyy);
                    tv_time.setText(gson.getInfo().getCreate_time());
                    // The application reason is set only when present, so a null leaves the
                    // layout's default text in place.
                    if (gson.getInfo().getRefundreason() != null) {
                        tv_sqyy.setText(gson.getInfo().getRefundreason());
                    }

                    LinearLayout ll = myview.findViewById(R.id.ll_item_dialog_cktkthhxq);
                    // Back status "01" and "02" both show as in progress, "03" as refused, and
                    // "04" as agreed. Another value leaves the status text unset and the reason
                    // section at its layout default.
                    switch (gson.getInfo().getBack_status()) {
                        case "01":
                            tv_status.setText("处理中");
                            ll.setVisibility(View.GONE);
                            break;
                        case "02":
                            tv_status.setText("处理中");
                            ll.setVisibility(View.GONE);
                            break;
                        case "03":
                            tv_status.setText("被拒绝");
                            // The section holding the refusal reason is shown only for the refused
                            // status "03".
                            ll.setVisibility(View.VISIBLE);

                            if (gson.getInfo().getBack_reason() != null) {
                                tv_bhyy.setText(gson.getInfo().getBack_reason());
                            }
                            break;
                        case "04":
                            tv_status.setText("已同意");
                            ll.setVisibility(View.GONE);
                            break;
                    }

                    AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                    if (type.equals("1")) {
                        dialog.setTitle("退款详情");
                    } else {
                        dialog.setTitle("退换货详情");
                    }
                    dialog.setView(myview);
                    // The confirm button only closes the dialog.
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
        }).http(getString(R.string.base) + getString(R.string.c_myorder_cktkthhxq)
                , new String[]{"type", "orderId"}, new String[]{type, orderId});
    }

    /**
     * Asks the server for a tracking page URL and, on success, opens MyOrderQueryWuliuActivity
     * with that URL passed as the "url" extra.
     */
    private void queryWuliuRequest(String surl, String[] keys, String[] values) {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult", result);
                MyOrderQueryWuliuGson gson = new Gson().fromJson(result, MyOrderQueryWuliuGson.class);
                if (gson.getFlag() == 1) {
                    Intent intent = new Intent(mContext, MyOrderQueryWuliuActivity.class);
                    intent.putExtra("url", gson.getInfo().getUrl());
                    startActivity(intent);
                } else {

                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(surl, keys, values);
    }

    /**
     * The order id comes from the orderId field, while store name, id and total come from the row
     * at position when the call is made.
     */
    private void jiesuanRequest(final int position) {
        // The row is read from mData now, when checkout is clicked, not when the response arrives.
        final MyOrderGson.InfoBean item = mData.get(position);
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                OrderJiesuanGson gson = new Gson().fromJson(result, OrderJiesuanGson.class);
                if (gson.getFlag() == 1) {
                    // Copies the WeChat payment fields from the response into a serializable
                    // WeChatBean for the payment screen.
                    WeChatBean weChatBean = new WeChatBean(gson.getInfo().getWeiXin().getAppid()
                            , gson.getInfo().getWeiXin().getSign()
                            , gson.getInfo().getWeiXin().getNewSign(), gson.getInfo().getWeiXin().getMch_id()
                            , gson.getInfo().getWeiXin().getPrepay_id(), gson.getInfo().getWeiXin().getTimeStamp()
                            , gson.getInfo().getWeiXin().getPackageValue(), gson.getInfo().getWeiXin().getNonce_str());
                    Intent intent = new Intent(mContext, BuyPaywaySelectActivity.class);
                    intent.putExtra("doType", "购买");
                    intent.putExtra("storeName", item.getOrderInfo().getStoreName());
                    intent.putExtra("orderId", item.getOrderInfo().getOrderId());
                    intent.putExtra("price", item.getOrderInfo().getOrderTotalCost());
                    // The Alipay order string goes to the payment screen together with the WeChat
                    // data, so both ways of paying are available there.
                    intent.putExtra("alipaySign", gson.getInfo().getOrderString());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("wechatInfo", weChatBean);
                    intent.putExtras(bundle);
                    // Request code 1 means a payment that returns RESULT_OK reloads the list in
                    // onActivityResult.
                    startActivityForResult(intent, 1);

                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.c_myorder_jiesuan)
                , new String[]{"orderId"}, new String[]{orderId});
    }

    /**
     * 支付或评价返回成功后刷新列表
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is shared by checkout and by writing a review. Either one returning
        // RESULT_OK reloads the list from page 0; any other result is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                isRefrash = true;
                pageNum = 0;
                getListRequest();
            }
        }
    }

}
