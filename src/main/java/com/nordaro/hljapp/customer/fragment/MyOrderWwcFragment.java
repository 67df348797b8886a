/*
 * Shows the customer's unfinished orders in a paged pull-to-refresh list and lets the user act on
 * each order according to its status code. getListRequest fetches one page using the shared
 * pageNum and isRefrash fields: a refresh clears mData before appending, and a load-more only
 * appends. Each row's buttons either call doRequest for simple server actions or open the
 * refund/return details, logistics, payment or return-request flows. Successful state-changing
 * actions, and RESULT_OK results from screens started with request code 1, reset to page 0 and
 * reload the list.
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

@ContentView(R.layout.c_fragment_myorder_wwc)
public class MyOrderWwcFragment extends BaseFragment {
    @ViewInject(R.id.recyclerv_myorder_wwc)
    private PullLoadMoreRecyclerView rv_store;//列表

    /**
     * This is the same list instance passed to the adapter, so it is only mutated in place (clear,
     * addAll) and never reassigned; a new list would leave the adapter showing stale rows.
     */
    private List<MyOrderGson.InfoBean> mData = new ArrayList<>();
    private RecyclerViewAdapter mAdapter;//列表适配器

    /**
     * Page index sent as the "pages" parameter, starting at 0. A refresh resets it to 0 and a
     * load-more increments it before the request. It is never decremented, so after an empty page
     * the next load-more asks for the page after that.
     */
    private int pageNum = 0;//页码
    /**
     * Decides whether the next list response clears mData first (true) or appends to it (false);
     * getListRequest reads it once, when the request is sent.
     */
    private boolean isRefrash = true;//下拉刷新标识

    /**
     * Written only by the settle button, just before jiesuanRequest, which sends this field rather
     * than a parameter.
     */
    private String orderId;

    /**
     * initList must run first because the list response handler calls
     * mAdapter.notifyDataSetChangedWrapper, and mAdapter is only created there.
     */
    @Override
    public void init() {
        initList();//初始化列表
        getListRequest();//获取列表数据
    }

    /**
     * When the fragment becomes visible again, it reloads from page 0, so orders changed elsewhere
     * while it was hidden show their current status.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            isRefrash = true;
            pageNum = 0;
            getListRequest();//获取数据
        }
    }

    private void initList() {
        rv_store.setLinearLayout();//设置布局样式
        rv_store.setPullRefreshEnable(true); //启用下拉刷新
        rv_store.setPushRefreshEnable(true);//启用上拉加载更多

        //刷新事件监听
        rv_store.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 0. setPullLoadMoreCompleted is called right after the
                // request is sent, so the spinner stops before the data arrives.
                isRefrash = true;
                pageNum = 0;
                getListRequest();//获取数据
                rv_store.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {
                // The page number is advanced before the request. The load-more indicator is
                // stopped after a fixed 500 ms, whether or not the response has arrived.
                isRefrash = false;
                pageNum++;
                getListRequest();//获取数据
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rv_store.setPullLoadMoreCompleted();
                    }
                }, 500);
            }
        });

        // convert binds one order row. Rows are recycled, so every view it changes (product list,
        // button visibility, colours, texts, listeners) has to be set again on each bind, or it
        // keeps the values of the order shown there before.
        mAdapter = new RecyclerViewAdapter<MyOrderGson.InfoBean>(mContext, mData, R.layout.c_item_list_myorder) {

            @Override
            public void convert(ViewHolderForRecyclerView helper, final MyOrderGson.InfoBean bean, final int position) {
                LinearLayout ll_goods = helper.getView(R.id.ll_item_list_myorder);
                View view;
                ImageView imgV;
                TextView tv1, tv2, tv3, tv4;

                LayoutInflater layoutInflater = LayoutInflater.from(mContext);
                // A recycled row still holds the product views of its previous order; without
                // clearing them, products from several orders would stack in one row.
                ll_goods.removeAllViews();
                // zj accumulates, for each product, the unit price times the quantity through
                // doubleAdd and doublemul. It is then joined into the remark text by string
                // concatenation, so a whole amount prints with its decimal part, for example
                // "28.0".
                double zj = 0;
                for (int i = 0; i < bean.getProductlist().size(); i++) {
                    zj = doubleAdd(zj, doublemul(bean.getProductlist().get(i).getProductUnitprice(), bean.getProductlist().get(i).getProductNum()));
                    // The product view is inflated with a null parent, so the layout_width and
                    // layout_height of its root are not applied when it is added to ll_goods.
                    view = layoutInflater.inflate(R.layout.c_item_view_myorder, null);
                    imgV = view.findViewById(R.id.imgv_item_list_myorder);
                    // The image URL is the base_image string resource followed by the product's
                    // picture path.
                    x.image().bind(imgV, getString(R.string.base_image) + bean.getProductlist().get(i).getProductPic(),
                            CommonUtils.xutilsImageSet());
                    tv1 = view.findViewById(R.id.tv_item_list_myorder_goodsName);
                    tv1.setText(bean.getProductlist().get(i).getProductName());
                    tv2 = view.findViewById(R.id.tv_item_list_myorder_price);
                    tv2.setText("¥" + bean.getProductlist().get(i).getProductUnitprice());
                    tv3 = view.findViewById(R.id.tv_item_list_myorder_num);
                    tv3.setText("x" + bean.getProductlist().get(i).getProductNum());
                    tv4 = view.findViewById(R.id.tv_item_list_myorder_gg);
                    // The spec text is cleared on every bind, so a recycled view never shows text
                    // from another product.
                    tv4.setText("");
                    ll_goods.addView(view);
                }

                helper.setText(R.id.tv_item_list_myorder_storeName, bean.getOrderInfo().getStoreName());
                helper.setText(R.id.tv_item_list_myorder_time, bean.getOrderInfo().getOrderDate());
                // The count is the number of product entries in the order, not the sum of their
                // quantities.
                helper.setText(R.id.tv_item_list_myorder_remark, "共" + bean.getProductlist().size() + "种商品 合计：¥" + zj + "(含运费)");

                //先全部隐藏
                final TextView tvl = helper.getView(R.id.tv_item_list_myorder_dol);
                // All three buttons start hidden, and each status case shows only the ones it
                // uses. Status "07" recolours the right button, so its default blue text and
                // background are restored here for rows that previously showed another status.
                tvl.setVisibility(View.GONE);
                final TextView tvm = helper.getView(R.id.tv_item_list_myorder_dom);
                tvm.setVisibility(View.GONE);
                final TextView tvr = helper.getView(R.id.tv_item_list_myorder_dor);
                tvr.setVisibility(View.GONE);
                helper.setTextColor(R.id.tv_item_list_myorder_dor, R.color.text_blue);
                helper.setBackgrounResource(R.id.tv_item_list_myorder_dor, R.drawable.shap_yjbk_blue);

                // A switch on a String throws NullPointerException if the status is null. Codes
                // other than those listed leave all three buttons hidden and do not set the state
                // text.
                switch (bean.getOrderInfo().getOrderStatus()) {

                    case "01"://待付款
                        tvl.setVisibility(View.VISIBLE);
                        tvr.setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_item_list_myorder_state, "待付款");
                        helper.setTextColor(R.id.tv_item_list_myorder_state, R.color.text_cheng);
                        helper.setText(R.id.tv_item_list_myorder_dor, "结算");
                        helper.setText(R.id.tv_item_list_myorder_dol, "取消订单");

                        //结算
                        helper.getView(R.id.tv_item_list_myorder_dor).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The order id is stored in the field because jiesuanRequest sends
                                // the field. The position lets jiesuanRequest read the same row
                                // from mData.
                                orderId = bean.getOrderInfo().getOrderId();
                                jiesuanRequest(position);
                            }
                        });

                        //取消订单
                        helper.getView(R.id.tv_item_list_myorder_dol).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((BaseActivity) getActivity()).tishiDialog("确定取消订单吗？", new BaseActivity.DialogConfirmListner() {
                                    @Override
                                    public void onClik(DialogInterface dialog, int which) {
                                        // The cancel request runs only after the user confirms.
                                        // Because the label passed is not "提醒发货", doRequest
                                        // reloads the list on success.
                                        doRequest(getString(R.string.base) + getString(R.string.c_myorder_cancel),
                                                new String[]{"orderId"}, new String[]{bean.getOrderInfo().getOrderId()}, "取消订单");
                                    }
                                });
                            }
                        });
                        break;

                    case "02"://待发货
                        tvl.setVisibility(View.VISIBLE);
                        tvr.setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_item_list_myorder_state, "待发货");
                        helper.setTextColor(R.id.tv_item_list_myorder_state, R.color.text_yfk);
                        helper.setText(R.id.tv_item_list_myorder_dor, "提醒发货");
                        //提醒发货
                        helper.getView(R.id.tv_item_list_myorder_dor).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The store id is sent as toUserId together with the order id.
                                // doRequest does not reload the list for this label, since the
                                // action does not change the order's status.
                                doRequest(getString(R.string.base) + getString(R.string.c_myorder_tixing),
                                        new String[]{"toUserId", "orderId"},
                                        new String[]{bean.getOrderInfo().getStoreId(), bean.getOrderInfo().getOrderId()},
                                        "提醒发货");
                            }
                        });
                        //判断 有无相关申请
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
                                            // The text typed in the edit dialog is sent unchanged
                                            // as "reason".
                                            doRequest(getString(R.string.base) + getString(R.string.c_myorder_sqtk),
                                                    new String[]{"orderId", "reason"}, new String[]{bean.getOrderInfo().getOrderId(), content}, "申请退款");
                                        }
                                    });
                                }
                            });
                        }
                        break;

                    case "06"://卖家已发货
                        // Status "06" is the only case that shows all three buttons: receive on
                        // the right, logistics in the middle, and return/exchange on the left.
                        tvl.setVisibility(View.VISIBLE);
                        tvm.setVisibility(View.VISIBLE);
                        tvr.setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_item_list_myorder_state, "已发货");
                        helper.setTextColor(R.id.tv_item_list_myorder_state, R.color.text_yfk);
                        helper.setText(R.id.tv_item_list_myorder_dor, "确认收货");
                        //确认收货
                        helper.getView(R.id.tv_item_list_myorder_dor).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((BaseActivity) getActivity()).tishiDialog("确定要收货吗？", new BaseActivity.DialogConfirmListner() {
                                    @Override
                                    public void onClik(DialogInterface dialog, int which) {
                                        // If confirming receipt fails, doRequest shows the server
                                        // message in a dialog rather than a toast, because of this
                                        // label.
                                        doRequest(getString(R.string.base) + getString(R.string.c_myorder_qrsh),
                                                new String[]{"orderId"},
                                                new String[]{bean.getOrderInfo().getOrderId()},
                                                "确认收货");
                                    }
                                });

                            }
                        });

                        helper.setText(R.id.tv_item_list_myorder_dom, "查看物流");
                        //查看物流
                        helper.getView(R.id.tv_item_list_myorder_dom).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The logistics request only fetches a URL; queryWuliuRequest
                                // opens it in MyOrderQueryWuliuActivity.
                                queryWuliuRequest(getString(R.string.base) + getString(R.string.c_myorder_ckwl),
                                        new String[]{"orderId"}, new String[]{bean.getOrderInfo().getOrderId()});

                            }
                        });
                        //判断 有无相关申请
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

                    case "07": //交易成功
                        tvr.setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_item_list_myorder_state, "交易成功");
                        helper.setTextColor(R.id.tv_item_list_myorder_state, R.color.main);

                        // A Customer_app value of "0" gives the orange "评价" style, and any other
                        // value gives the blue "查看评价" style. Both branches set the colour and
                        // background, so the reset above is the only thing restoring the default
                        // for other statuses.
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
                                // Builds the appraisal bean from this order. It copies the order
                                // id and store, then one ProductListBean per product, each with
                                // customer_app set to 0, and passes the bean to the appraisal
                                // screen as a Serializable extra.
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
                                // doType carries the raw Customer_app string, so the appraisal
                                // screen receives the same flag used here to choose the label.
                                intent.putExtra("doType", bean.getOrderInfo().getCustomer_app());
                                // Only the "0" case starts the screen for result with request code
                                // 1, so onActivityResult reloads the list after a new appraisal;
                                // viewing an existing appraisal does not trigger a reload.
                                if ("0".equals(bean.getOrderInfo().getCustomer_app())) {
                                    startActivityForResult(intent, 1);
                                } else {
                                    startActivity(intent);
                                }
                            }
                        });
                        break;

                    case "08"://交易关闭
                        // Status "08" shows the closed label in the hint colour and no buttons.
                        helper.setText(R.id.tv_item_list_myorder_state, "交易关闭");
                        helper.setTextColor(R.id.tv_item_list_myorder_state, R.color.text_hint);
                        break;

                    case "99":
                        // Status "99" is displayed exactly like "08".
                        helper.setText(R.id.tv_item_list_myorder_state, "交易关闭");
                        helper.setTextColor(R.id.tv_item_list_myorder_state, R.color.text_hint);
                        break;
                }
            }
        };
        // The recycler gets the header/footer wrapper rather than the adapter itself, which is why
        // updates go through notifyDataSetChangedWrapper.
        rv_store.setAdapter(mAdapter.getHeaderAndFooterAdapter());
        // initList runs once, from init. Calling it again would add a second divider decoration
        // and a second adapter.
        rv_store.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));//添加分割线
    }

    /**
     * 申请退换货
     */
    private void tuihuanhuoDialog(final String orderId) {
        // The dialog content is inflated freshly on every call, so the radio choice and the reason
        // text always start empty.
        final View myview = LayoutInflater.from(mContext).inflate(R.layout.c_item_dialog_sqthh, null);
        RadioGroup rg = myview.findViewById(R.id.rg_item_dialog_sqthh);
        // A one-element array lets the anonymous listener change a value captured by the enclosing
        // method. 0 means nothing chosen yet, 1 means the rb_item_dialog_sqthh_th button, and 2
        // means any other button in the group.
        final int[] statu = {0};
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_item_dialog_sqthh_th)
                    statu[0] = 1;
                else
                    statu[0] = 2;
            }
        });


        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setTitle("请完善退换货内容");
        dialog.setView(myview);
        // The request is sent only when a type is chosen and the reason is non-empty. For example,
        // choosing the th button and typing a reason sends status "1" with that text.
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EditText edit = myview.findViewById(R.id.edt_item_dialog_sqthh);
                if (statu[0] == 0) {
                    TUtils.showShort(mContext, "请选择退换货类型");
                } else if (TextUtils.isEmpty(edit.getText())){
                    TUtils.showShort(mContext, "退换货原因不能为空");
                }else {
                    doRequest(getString(R.string.base) + getString(R.string.c_myorder_sqthh),
                            new String[]{"orderId", "status", "reason"},
                            new String[]{orderId, statu[0]+"", edit.getText().toString()},
                            "申请退换货");
                }
            }
        });
        // The negative listener does nothing itself; AlertDialog dismisses the dialog when the
        // button is pressed.
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.show();
    }

    /**
     * 获取网络数据
     */
    private void getListRequest() {
        // The mode is copied when the request is sent, so a later change to isRefrash by another
        // request cannot make this response clear or keep the list wrongly. For example, a
        // load-more started right after a refresh still appends.
        final boolean refresh = isRefrash;
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult", result);
                // A flag of 1 marks success; any other value shows the server's message, and the
                // list is left untouched.
                MyOrderGson gson = new Gson().fromJson(result, MyOrderGson.class);
                if (gson.getFlag() == 1) {
                    // On a refresh, the list is cleared only once the response has arrived, so the
                    // old rows stay visible while the request is pending.
                    if (refresh)
                        mData.clear();
                    if (gson.getInfo().size() != 0) {
                        mData.addAll(gson.getInfo());
                    } else {
                        // An empty page opens a dialog on a refresh, and only shows a short toast
                        // on a load-more.
                        if (refresh)
                            ((BaseActivity) getActivity()).tishiDialog("暂无未完成订单", null);
                        else
                            TUtils.showShort(mContext, "没有更多了");
                    }
                    // The adapter is notified even when the page is empty, so a refresh that
                    // cleared mData shows an empty list.
                    mAdapter.notifyDataSetChangedWrapper();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.c_myorder_list),
                new String[]{"pages", "type"}, new String[]{pageNum + "", "1"});//type固定是1
    }


//  取消订单,提醒发货,确认收货,申请退款,申请退换货

    private void doRequest(String surl, String[] keys, String[] values, final String tishi) {
        // The tishi label is both the prefix of the success toast and the switch that chooses
        // behaviour, by exact string comparison. Changing the label text passed by a caller
        // changes whether the list reloads and how errors are shown.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult", result);
                BaseGson gson = new Gson().fromJson(result, BaseGson.class);
                if (gson.getFlag() == 1) {
                    TUtils.showShort(mContext, tishi + "成功");
                    // A successful action reloads from page 0, so the order moves to its new
                    // status or leaves the list. The reminder action is the only one that skips
                    // this reload.
                    if (!tishi.equals("提醒发货")) {
                        isRefrash = true;
                        pageNum = 0;
                        getListRequest();
                    }
                } else {
                    // Receipt-confirmation failures use a dialog; all other failures use a toast.
                    if (tishi.equals("确认收货"))
                        ((BaseActivity) getActivity()).tishiDialog(gson.getMsg(), null);
                    else
                        TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(surl, keys, values);
    }

    /**
     * 查看申请退款或退换货详情
     */
    private void ckTkThhRequest(final String type, String orderId) {
        // The type is "1" for refund details and "2" for return/exchange details. It is sent to
        // the server, and "1" also selects the dialog title, while any other value gets the
        // return/exchange title.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                MyOrderCkTkThhGson gson = new Gson().fromJson(result, MyOrderCkTkThhGson.class);
                if (gson.getFlag() == 1) {
                    final View myview = LayoutInflater.from(mContext).inflate(R.layout.c_item_dialog_cktkthhxq, null);
                    TextView tv_time, tv_status, tv_sqyy, tv_bhyy;
                    tv_time = myview.findViewById(R.id.tv_item_dialog_cktkthhxq_time);
                    tv_status = myview.findViewById(R.id.tv_item_dialog_cktkthhxq_state);
                    tv_sqyy = myview.findViewById(R.id.tv_item_dialog__cktkthhxq_sqyy);
                    tv_bhyy = myview.findViewById(R.id.tv_item_dialog__cktkthhxq_bhyy);

                    tv_time.setText(gson.getInfo().getCreate_time());
                    // A null reason leaves the text the layout already has in place instead of
                    // setting null.
                    if (gson.getInfo().getRefundreason() != null) {
                        tv_sqyy.setText(gson.getInfo().getRefundreason());
                    }

                    LinearLayout ll = myview.findViewById(R.id.ll_item_dialog_cktkthhxq);

                    // Back-status values "01" and "02" both read as processing. Only "03" shows
                    // the rejection area and fills in the rejection reason. A value not listed
                    // leaves the status text and the area as inflated.
                    switch (gson.getInfo().getBack_status()) {
                        case "01"://未处理
                            tv_status.setText("处理中");
                            ll.setVisibility(View.GONE);
                            break;
                        case "02":
                            tv_status.setText("处理中");
                            ll.setVisibility(View.GONE);
                            break;
                        case "03"://已拒绝
                            tv_status.setText("被拒绝");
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
                    // The single button only dismisses; the dialog is for viewing only.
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
        }).http(getString(R.string.base) + getString(R.string.c_myorder_cktkthhxq),
                new String[]{"type", "orderId"}, new String[]{type, orderId});
    }


    /**
     * 查看物流链接
     */
    private void queryWuliuRequest(String surl, String[] keys, String[] values) {
        // On success, the URL returned by the server is passed to MyOrderQueryWuliuActivity as the
        // "url" extra.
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
     * 待结算-订单结算
     */
    private void jiesuanRequest(final int position) {
        // The request sends the orderId field, not a parameter, so the caller must assign orderId
        // just before calling. The row at position is taken from mData when the call is made, and
        // its store name, id and total fill in the payment screen when the response arrives.
        final MyOrderGson.InfoBean item = mData.get(position);
        // The payment request is sent at once; the payment screen opens only when the response has
        // a flag of 1.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                OrderJiesuanGson gson = new Gson().fromJson(result, OrderJiesuanGson.class);
                if (gson.getFlag() == 1) {
                    // WeChatBean takes eight strings by position, so the argument order here must
                    // match its constructor.
                    WeChatBean weChatBean = new WeChatBean(gson.getInfo().getWeiXin().getAppid(), gson.getInfo().getWeiXin().getSign(),
                            gson.getInfo().getWeiXin().getNewSign(), gson.getInfo().getWeiXin().getMch_id(),
                            gson.getInfo().getWeiXin().getPrepay_id(), gson.getInfo().getWeiXin().getTimeStamp(),
                            gson.getInfo().getWeiXin().getPackageValue(), gson.getInfo().getWeiXin().getNonce_str());

                    Intent intent = new Intent(mContext, BuyPaywaySelectActivity.class);
                    // Store name, order id and total come from the row captured when the request
                    // was sent; the Alipay order string and the WeChat bean come from the
                    // response.
                    intent.putExtra("doType", "购买");
                    intent.putExtra("storeName", item.getOrderInfo().getStoreName());
                    intent.putExtra("orderId", item.getOrderInfo().getOrderId());
                    intent.putExtra("price", item.getOrderInfo().getOrderTotalCost());
                    intent.putExtra("alipaySign", gson.getInfo().getOrderString());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("wechatInfo", weChatBean);
                    intent.putExtras(bundle);
                    // Request code 1 is shared with the appraisal screen, so a RESULT_OK from
                    // either one reloads the list.
                    startActivityForResult(intent, 1);

                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.c_myorder_jiesuan),
                new String[]{"orderId"}, new String[]{orderId});
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK reloads the list from page 0; a cancelled payment or
        // appraisal leaves the list as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            isRefrash = true;
            pageNum = 0;
            getListRequest();//获取数据
        }
    }
}
