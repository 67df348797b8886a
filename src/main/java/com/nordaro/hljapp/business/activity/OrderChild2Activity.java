/*
 * Shows a paged, pull-to-refresh list of orders fetched from the b_exchangeGoodsOrder endpoint,
 * with agree and reject buttons on rows that await a decision. init builds the list and requests
 * page 0. The refresh and load-more callbacks set isRefrash and pages, then call getData, whose
 * response either replaces or extends mData before the adapter is notified. requestGen links each
 * response to the refresh it followed, so an old load-more page is not appended after a newer
 * refresh. A decision is posted to b_agreeAndReturn with type "1", and on success the list reloads
 * from page 0.
 */
package com.nordaro.hljapp.business.activity;

import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.business.bean.OrderChild2Bean;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.customer.bean.GsonBean.BaseGson;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.b_activity_orderchild2)
public class OrderChild2Activity extends BaseActivity {
    private RecyclerView recyclerView;
    /**
     * Injected by xUtils from the content view. initListView gives its inner RecyclerView the
     * layout manager and adapter.
     */
    @ViewInject(R.id.recycler_view)
    private PullLoadMoreRecyclerView recycler_view;
    private RecyclerViewAdapter mAdapter;
    /**
     * The list handed to the adapter. It is cleared and refilled in place and never reassigned, so
     * the adapter always sees the same instance.
     */
    private List<OrderChild2Bean.InfoBean> mData = new ArrayList<>();
    /**
     * Holds the most recently parsed page response. Each getData callback overwrites it.
     */
    private OrderChild2Bean orderChildBean;
/**
 * Zero-based page index sent as "pages". Refresh and okOrno reset it to 0, and load-more
 * increments it before requesting and steps it back when the flag is not 1.
 */
private int pages=0;
    /**
     * Read when the request is sent. True replaces the list and false appends to it, so callers
     * set it before calling getData.
     */
    private boolean isRefrash = true;
    /**
     * Stepped on every refresh request, so load-more responses sent before it are dropped.
     */
    private int requestGen = 0;
    @Override
    public void init() {
        setTitle(getString(R.string.thhgl));
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        initListView();
        getData();
    }
    /**
     * Sends the current pages value. On flag 1 the callback replaces mData (refresh) or appends to
     * it (load-more). refresh and gen are captured at send time because isRefrash and requestGen
     * can change before the response arrives.
     */
    private void getData() {
        final boolean refresh = isRefrash;
        if (refresh) {
            requestGen++;
        }
        final int gen = requestGen;
        new HttpTools(mContext, new HttpListener(){
            public void onSuccess(final String s) {
                LUtils.i("qsq",s);
                // Only load-more responses are checked against the generation. For example, a
                // load-more sent with gen 3 is dropped if a refresh has since raised requestGen to
                // 4. Refresh responses are always applied.
                if (!refresh && gen != requestGen) {
                    return;
                }
                orderChildBean = new Gson().fromJson(s, OrderChild2Bean.class);
                if (orderChildBean.getFlag() == 1) {
                    List<OrderChild2Bean.InfoBean> dingDanlist = orderChildBean.getInfo();

                    if (refresh)
                    {
                        // Clearing happens only inside the flag-1 branch, so a failed refresh
                        // leaves the old rows on screen.
                        mData.clear();
                    }

                    if (dingDanlist.size() != 0) {
                        mData.addAll(dingDanlist);
                    } else {
                        // An empty page means no orders at all on refresh, but only the end of the
                        // list on load-more.
                        if (refresh)
                        {
                            tishiDialog("暂无订单", null);
                        }
                        else
                            TUtils.showShort(mContext, "没有更多了");

                    }
                    // These two calls run only on flag 1. Refresh has already stopped its
                    // indicator before sending, and load-more stops it after 500 ms.
                    mAdapter.notifyDataSetChangedWrapper();
                    recycler_view.setPullLoadMoreCompleted();
                } else {
                    TUtils.showShort(mContext, orderChildBean.getMsg());
                    // Undoes the increment from onLoadMore so the same page is requested next
                    // time. For example, pages goes from 2 to 3, the request fails, and pages
                    // returns to 2.
                    if (!refresh) {
                        pages--;
                    }
                }
            }

        }).http(getString(R.string.base)+ getString(R.string.b_exchangeGoodsOrder), new String[]{"pages"}, new String[]{pages + ""});
    }

    /**
     * Must run before getData, because the response callback uses mAdapter and recycler_view's
     * completion call.
     */
    private void initListView() {

        recyclerView = recycler_view.getRecyclerView();
        recycler_view.setLinearLayout();
        recycler_view.setPullRefreshEnable(true);
        recycler_view.setPushRefreshEnable(true);
        recycler_view.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                isRefrash=true;
                pages = 0;
                recycler_view.setPullLoadMoreCompleted();
                getData();
            }

            @Override
            public void onLoadMore() {
                isRefrash=false;
                // Advances the page before sending, since getData reads pages when it builds the
                // request.
                pages++;
                getData();
                // The completion runs 500 ms later whether or not the response has arrived, on the
                // thread that called onLoadMore.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recycler_view.setPullLoadMoreCompleted();

                    }
                }, 500);
            }

        });
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        // Binds one order row. RecyclerView reuses rows, so every view touched here is reset first
        // (buttons hidden, status cleared, product rows removed) and nothing carries over from the
        // previous order.
        mAdapter = new RecyclerViewAdapter<OrderChild2Bean.InfoBean>(this, mData, R.layout.b_item_orderchild1) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, final OrderChild2Bean.InfoBean bean, int position) {
                helper.setText(R.id.tv_ddh, "订单号：" + bean.getOrderInfo().getOrderId());

                String status = bean.getOrderInfo().getOrderStatus();
                String serviceType = bean.getOrderInfo().getService_type();

                String serviceStatus = bean.getOrderInfo().getService_status();
                TextView tv1 = helper.getView(R.id.tv1);
                TextView tv2 = helper.getView(R.id.tv2);
                tv1.setVisibility(View.GONE);
                tv2.setVisibility(View.GONE);
                TextView tv_status = helper.getView(R.id.tv_jy);
                String ddStatus = "";
                tv_status.setText("");
                // The status must be non-null because equals is called on it. The service fields
                // may be null, and then they match nothing. Any code not listed leaves the status
                // text empty.
                if (status.equals("01")) {
                    tv_status.setText("未付款");
                    ddStatus = "未付款";
                } else if (status.equals("02")) {
                    tv_status.setText("待发货");
                    ddStatus = "待发货";
                } else if (status.equals("06")) {
                    tv_status.setText("已发货");
                    ddStatus = "已发货";
                } else if (status.equals("07")) {
                    tv_status.setText("交易成功");
                    ddStatus = "交易成功";
                } else if (status.equals("08")) {
                    tv_status.setText("交易关闭");
                    ddStatus = "交易关闭";
                } else if (status.equals("99")) {
                    tv_status.setText("交易关闭");
                    ddStatus = "交易关闭";
                }

                // ss names the service type and stays empty for any code other than "01" or "02".
                String ss = "";
                if ("01".equals(serviceType)) {
                    ss = "退款";
                } else if ("02".equals(serviceType)) {
                    ss = "退换货";
                }

                // 待我方处理时显示同意/拒绝按钮
                if ("01".equals(serviceStatus)) {
                    tv_status.setText(ss + "，待我方处理");
                    tv1.setVisibility(View.VISIBLE);
                    tv2.setVisibility(View.VISIBLE);
                } else if ("02".equals(serviceStatus)) {
                    tv_status.setText("已同意"+ss+",待平台处理");
                } else if ("03".equals(serviceStatus)) {
                    // For "03" and "04" the order label stays on the first line. For example,
                    // status "07", serviceType "01" and serviceStatus "03" give "交易成功\n(退款已拒绝)".
                    tv_status.setText(ddStatus + "\n" + "("+ss+"已拒绝)");
                }
                else if ("04".equals(serviceStatus)) {
                    tv_status.setText(ddStatus + "\n" + "("+ss+"已同意)");
                }
                // Listeners are reset on every bind so a click uses the current row's bean. The
                // buttons are visible only when serviceStatus is "01".
                tv1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        okOrno(1, bean.getOrderInfo().getOrderId(), "");
                    }
                });
                tv2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The text entered in the dialog is sent as the reason with isAgree 0. The
                        // agree button sends an empty reason.
                        editDialog("请输入拒绝原因", new DialogEditListner() {
                            @Override
                            public void onClik(String content, DialogInterface dialog, int which) {
                                okOrno(0, bean.getOrderInfo().getOrderId(), content);
                            }
                        });
                    }
                });

                // ll 里面的内容是订单的商品
                double zj = 0;
                AutoLinearLayout ll = helper.getView(R.id.ll);
                ll.removeAllViews();
                // zj accumulates each product's unit price times quantity through doublemul and
                // doubleAdd. It starts at 0, so an order with no products shows "共0种商品 合计：¥0.0".
                for (int i = 0; i < bean.getProductlist().size(); i++) {
                    zj = doubleAdd(zj, doublemul(bean.getProductlist().get(i).getProductUnitprice(), (double) bean
                            .getProductlist().get(i).getProductNum()));
                    View view = View.inflate(mContext, R.layout.b_item_orderchild1_child, null);
                    ImageView imgV = view.findViewById(R.id.imgv_item_list_myorder);

                    x.image().bind(imgV, getString(R.string.base_image) + bean.getProductlist().get(i).getProductPic(),
                            CommonUtils.xutilsImageSet());

                    TextView tv11 = view.findViewById(R.id.tv_item_list_myorder_goodsName);
                    tv11.setText(bean.getProductlist().get(i).getProductName());

                    TextView tv12 = view.findViewById(R.id.tv_item_list_myorder_price);
                    tv12.setText("¥" + bean.getProductlist().get(i).getProductUnitprice());

                    TextView tv13 = view.findViewById(R.id.tv_item_list_myorder_num);
                    tv13.setText("x" + bean.getProductlist().get(i).getProductNum());

                    final TextView tv14 = view.findViewById(R.id.tv_item_list_myorder_gg);
                    tv14.setText("");

                    ll.addView(view);
                }

                helper.setText(R.id.tv_item_list_myorder_remark, "共" + bean.getProductlist().size() + "种商品 合计：¥" + zj + "(含运费)");
            }

        };
        // The RecyclerView receives the adapter's header-and-footer wrapper, not mAdapter itself.
        recyclerView.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }

    /**
     * Posts an agree (isAgree 1) or reject (isAgree 0) decision for orderId with type "1", sending
     * every value as a string.
     */
    private void okOrno(final int isAgree, String orderId, final String reason) {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String s) {
                LUtils.i("qsq", s);
                // On flag 1 the list reloads from page 0. Otherwise the server message is shown.
                BaseGson gson = new Gson().fromJson(s, BaseGson.class);
                if (gson.getFlag() == 1) {
                    TUtils.showShort(mContext, R.string.success);
                    // Resetting pages and isRefrash makes the reload replace the list from page 0.
                    // It also raises requestGen, so any load-more still in flight is discarded.
                    pages=0;
                    isRefrash=true;
                    getData();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.b_agreeAndReturn),
                new String[]{"orderId", "isAgree","type","reason"},
                new String[]{orderId, isAgree+"","1",reason});

    }

}
