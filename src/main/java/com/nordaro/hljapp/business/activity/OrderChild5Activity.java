/*
 * Shows a paged list of logistics orders that can be refreshed by pulling down and extended by
 * pushing up, and opens a tracking page when a row is tapped. init builds the list and sends the
 * first request. Each pull callback sets isRefrash and pages, then calls getData, which posts the
 * page number and, in its success callback, either replaces or appends to mData. mData is shared
 * by that callback and the adapter, so the adapter is notified after each successful reply. A tap
 * posts the row's order id and, on success, starts MyOrderQueryWuliuActivity with the returned
 * URL.
 */
package com.nordaro.hljapp.business.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.business.bean.OrderChild5Bean;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.MyViewHolder;
import com.nordaro.hljapp.common.view.adapter.OnItemClickListener;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.customer.activity.MyOrderQueryWuliuActivity;
import com.nordaro.hljapp.customer.bean.GsonBean.MyOrderQueryWuliuGson;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.b_activity_orderchild5)
public class OrderChild5Activity extends BaseActivity {
    @ViewInject(R.id.recycler_view)
    private PullLoadMoreRecyclerView recycler_view;
    private RecyclerViewAdapter mAdapter;
    private RecyclerView recyclerView;
    private List<OrderChild5Bean.InfoBean> mData = new ArrayList<>();
    private OrderChild5Bean orderChildBean;
    /**
     * Zero-based page index sent as the "pages" parameter; it is reset to 0 on refresh and
     * incremented before each load-more request, so the third request after a refresh sends "2".
     */
    private int pages = 0;
    /**
     * getData reads this when it sends a request, to decide whether the reply replaces mData or
     * appends to it.
     */
    private boolean isRefrash = true;
    /** Stepped on every refresh request, so load-more responses sent before it are dropped. */
    private int requestGen = 0;

    @Override
    public void init() {
        setTitle(getString(R.string.wldgl));
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        initListView();
        getData();
    }

    private void getData() {
        // The flags are copied into finals because the fields can change before the reply arrives.
        // For example, a load-more started during a refresh sets isRefrash to false while the
        // refresh request is still in flight.
        final boolean refresh = isRefrash;
        if (refresh) {
            requestGen++;
        }
        final int gen = requestGen;
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String s) {
                LUtils.i("qsq", s);
                orderChildBean = new Gson().fromJson(s, OrderChild5Bean.class);
                if (orderChildBean.getFlag() == 1) {
                    List<OrderChild5Bean.InfoBean> list = orderChildBean.getInfo();
                    // Worked case: a refresh sets requestGen to 1, and a load-more is then sent
                    // with gen 1. Another refresh raises requestGen to 2. When the load-more reply
                    // arrives, 1 != 2, so its items are not appended to the new list. Refresh
                    // replies are not filtered by this check.
                    if (!refresh && gen != requestGen) {
                        return;
                    }
                    if (refresh) {
                        mData.clear();
                    }
                    // An empty page means there are no orders at all on a refresh, and the end of
                    // the list on a load-more, so the message differs.
                    if (list.size() != 0) {
                        mData.addAll(list);
                    } else {
                        if (refresh) {
                            tishiDialog("暂无订单", null);
                        } else {
                            TUtils.showShort(mContext, "没有更多了");
                        }
                    }
                    // This runs even when nothing was added, so a refresh with no results still
                    // redraws the now-cleared list.
                    mAdapter.notifyDataSetChangedWrapper();
                    recycler_view.setPullLoadMoreCompleted();
                } else {
                    // When the flag is not 1, mData is left as it is and only the server message
                    // is shown.
                    TUtils.showShort(mContext, orderChildBean.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.b_logisticsMangerList), new String[]{"pages"}, new String[]{"" + pages});
    }

    private void initListView() {
        recyclerView = recycler_view.getRecyclerView();
        recycler_view.setLinearLayout();//设置下拉刷新上啦加载模式
        recycler_view.setPullRefreshEnable(true);//设置可以下拉刷新
        recycler_view.setPushRefreshEnable(true);//设置可以上啦加载
        recycler_view.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                isRefrash = true;
                pages = 0;
                // The refresh indicator is cleared before the new request is sent; the success
                // handler clears it again.
                recycler_view.setPullLoadMoreCompleted();
                getData();
            }

            @Override
            public void onLoadMore() {
                isRefrash = false;
                pages++;
                getData();
                // The load-more indicator is cleared after 500 ms, whether or not the reply has
                // arrived.
                new Handler().postDelayed(new Runnable() {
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
        mAdapter = new RecyclerViewAdapter<OrderChild5Bean.InfoBean>(this, mData, R.layout.b_item_orderchild5) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, OrderChild5Bean.InfoBean bean, int position) {
                helper.setText(R.id.tv_ddh, "订单号：" + bean.getOrderInfo().getOrder_id());
                helper.setText(R.id.tv_jy, bean.getOrderInfo().getLogistics_name() + " " + bean.getOrderInfo().getExpress_no());
                helper.setText(R.id.tv_time1, "创建时间：" + bean.getOrderInfo().getCreate_time());
                // Expect time may be null; in that case only the label is shown.
                if (bean.getOrderInfo().getExpect_time() != null) {
                    helper.setText(R.id.tv_time2, "到达时间：" + bean.getOrderInfo().getExpect_time());
                } else {
                    helper.setText(R.id.tv_time2, "到达时间：");
                }
                // zj is the order total, built by adding unit price times quantity for each
                // product with doubleAdd and doublemul.
                double zj = 0;
                AutoLinearLayout ll = helper.getView(R.id.ll);
                // Row views are reused, so product views from a previously bound order are removed
                // before this order's products are added.
                ll.removeAllViews();
                for (int i = 0; i < bean.getProductlist().size(); i++) {
                    zj = doubleAdd(zj, doublemul(bean.getProductlist().get(i).getProductUnitprice(), bean.getProductlist().get(i).getProductNum()));
                    View view = View.inflate(mContext, R.layout.b_item_orderchild1_child, null);
                    ImageView imgV = view.findViewById(R.id.imgv_item_list_myorder);
                    x.image().bind(imgV, getString(R.string.base_image) + bean.getProductlist().get(i).getProductPic(), CommonUtils.xutilsImageSet());
                    TextView tv = view.findViewById(R.id.tv_item_list_myorder_goodsName);
                    tv.setText(bean.getProductlist().get(i).getProductName());
                    tv = view.findViewById(R.id.tv_item_list_myorder_price);
                    tv.setText("¥" + bean.getProductlist().get(i).getProductUnitprice());
                    tv = view.findViewById(R.id.tv_item_list_myorder_num);
                    tv.setText("x" + bean.getProductlist().get(i).getProductNum());
                    tv = view.findViewById(R.id.tv_item_list_myorder_gg);
                    tv.setText("");
                    ll.addView(view);
                }
                helper.setText(R.id.tv_item_list_myorder_remark, "共" + bean.getProductlist().size() + "种商品 合计：¥" + zj + "(含运费)");
            }
        };
        recyclerView.setAdapter(mAdapter.getHeaderAndFooterAdapter());
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(MyViewHolder holder, ViewGroup parent, View view, int position) {
                // position indexes mData directly, and that order's id is sent to the tracking
                // endpoint.
                queryWuliuRequest(getString(R.string.base) + getString(R.string.c_myorder_ckwl), new String[]{"orderId"}, new String[]{mData.get(position).getOrderInfo().getOrder_id()});
            }
        });
    }

    /**
     * Posts the given keys and values. On flag 1 it opens the tracking screen with the returned
     * URL in the "url" extra; otherwise it shows the server message.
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
}
