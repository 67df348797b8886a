/*
 * Lists group-order goods fetched with status "3" and pages them the same way as the status "1"
 * list: refresh and load-more set pages and isRefrash, getData sends them, and the reply replaces
 * or extends mData. Each row is a SideSlippingView holding a button that calls fahuoRequest. A
 * successful request reloads the list from page 0, so the row's delivery status text is refreshed.
 * The fragment listens to every row's swipe events and tracks open rows in uncloseSwipeViews,
 * closing the others whenever one opens.
 */
package com.nordaro.hljapp.supplier.fragment;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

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
import com.nordaro.hljapp.common.view.SideSlippingView;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.customer.bean.GsonBean.BaseGson;
import com.nordaro.hljapp.supplier.activity.SCollageGoodsDetailActivity;
import com.nordaro.hljapp.supplier.bean.SCollageGoodsGson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.s_fragment_collagegoods)
public class SCollageGoodsYwcFragment extends BaseFragment implements SideSlippingView.OnSwipeStatusChangeListener {
    @ViewInject(R.id.recycler_view)
    private PullLoadMoreRecyclerView recycler_view;
    private RecyclerViewAdapter mAdapter;
    private RecyclerView recyclerView;
    private List<SCollageGoodsGson.InfoBean> mData = new ArrayList<>();
    /**
     * Zero-based page index sent as "pages". Refresh and a successful fahuoRequest reset it to 0,
     * and load-more raises it before sending.
     */
    private int pages = 0;
    /**
     * Read by getData at send time: true makes the reply replace mData, false makes it append.
     */
    private boolean isRefrash = true;
    /**
     * Stepped on every refresh request, so load-more responses sent before it are dropped.
     */
    private int requestGen = 0;

    /**
     * Rows reported open through onOpen and not yet reported closed through onClose.
     */
    private ArrayList<SideSlippingView> uncloseSwipeViews = new ArrayList<>();

    @Override
    public void init() {
        initListView();
        getData();
    }

    private void getData() {
        // Captured at send time so a later swipe cannot change how this reply is handled. A
        // load-more reply whose gen is below requestGen is ignored.
        final boolean refresh = isRefrash;
        if (refresh) {
            requestGen++;
        }
        final int gen = requestGen;
        // Sends status "3" with the current pages value to the same list endpoint.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String s) {
                LUtils.i("qsq", s);
                if (!refresh && gen != requestGen) {
                    return;
                }
                SCollageGoodsGson gson = new Gson().fromJson(s, SCollageGoodsGson.class);
                if (gson.getFlag() == 1) {
                    if (refresh)
                        mData.clear();

                    // An empty info list adds nothing. After a refresh the cleared list stays
                    // empty; after a load-more the rows stay and pages is not stepped back.
                    if (gson.getInfo().size() != 0)
                        mData.addAll(gson.getInfo());
                    else {
                        if (refresh)
                            ((BaseActivity) getActivity()).tishiDialog("暂无拼单", null);
                        else
                            TUtils.showShort(mContext, "没有更多了");
                    }
                    mAdapter.notifyDataSetChangedWrapper();
                    recycler_view.setPullLoadMoreCompleted();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                    // Steps pages back after a failed load-more so the same page is requested next
                    // time.
                    if (!refresh) {
                        pages--;
                    }
                }
            }
        }).http(getString(R.string.base) + getString(R.string.s_pdsp_list), new String[]{"status", "pages"}, new String[]{"3", pages + ""});
    }

    private void initListView() {
        recyclerView = recycler_view.getRecyclerView();
        recycler_view.setLinearLayout();
        recycler_view.setPullRefreshEnable(true);
        recycler_view.setPushRefreshEnable(true);

        recycler_view.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {

            @Override
            public void onRefresh() {
                isRefrash = true;
                pages = 0;
                recycler_view.setPullLoadMoreCompleted();
                getData();
            }

            @Override
            public void onLoadMore() {
                isRefrash = false;
                pages++;
                getData();
                // Ends the load-more indicator after 500 ms regardless of the reply, since the
                // success path is the only other place that ends it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recycler_view.setPullLoadMoreCompleted();
                    }
                }, 500);
            }
        });

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        mAdapter = new RecyclerViewAdapter<SCollageGoodsGson.InfoBean>(getActivity(), mData, R.layout.s_item_collagegoods_ywc_slide) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, final SCollageGoodsGson.InfoBean bean, int position) {

                ImageView imgV = helper.getView(R.id.imgv_item_collagegoods_ywc);
                x.image().bind(imgV, getString(R.string.base_image) + bean.getPop_picture(), CommonUtils.xutilsImageSet());

                // Sets the status label only for "0", "1" and "2"; any other value leaves the
                // label untouched in this bind.
                switch (bean.getGoods_status()){
                    case "0":
                        helper.setText(R.id.tv_item_collagegoods_ywc_status, "发货状态：待发货");
                        break;
                    case "1":
                        helper.setText(R.id.tv_item_collagegoods_ywc_status, "发货状态：待用户确认");
                        break;
                    case "2":
                        helper.setText(R.id.tv_item_collagegoods_ywc_status, "发货状态：已完成");
                        break;
                }

                helper.setText(R.id.tv_item_collagegoods_ywc_ddh, "拼单号：" + bean.getCpsid());
                helper.setText(R.id.tv_item_collagegoods_ywc_time, "拼单时间：" + bean.getCreate_time());
                helper.setText(R.id.tv_item_collagegoods_ywc_goodsName, bean.getPname());
                helper.setText(R.id.tv_item_collagegoods_ywc_price, "¥" + bean.getUnit_price());
                helper.setText(R.id.tv_item_collagegoods_ywc_pdprice, "拼单价：¥" + bean.getAgent_price());
                helper.setText(R.id.tv_item_collagegoods_ywc_pdnum, "x" + bean.getBookings());
                helper.setText(R.id.tv_item_collagegoods_ywc_starttime, "开拼时间：" + bean.getCreate_time());

                // The listener captures this row's bean, so rebinding a recycled row replaces it
                // with the listener for the new bean.
                helper.getView(R.id.bt_item_collagegoods_ywc_fahuo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only goods_status "0" sends a request. The check reads the bound bean,
                        // which changes only after the list reloads.
                        if("0".equals(bean.getGoods_status()))
                            fahuoRequest(bean.getCpsid());
                        else
                            TUtils.showShort(mContext,"您已发货，请勿重复操作");
                    }
                });

                helper.getView(R.id.ll_item_collagegoods_ywc).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), SCollageGoodsDetailActivity.class);
                        // The bean itself is passed as the "info" extra to the detail screen.
                        intent.putExtra("info", bean);
                        startActivity(intent);
                    }
                });

                SideSlippingView slideView = helper.getView(R.id.sideView_item_collagegoods_ywc);
                // Every bound row reports its swipe events to this fragment.
                slideView.setOnSwipeStatusChangeListener(SCollageGoodsYwcFragment.this);
                // Closes the row without animation on each bind, so a recycled view does not show
                // up open for a different bean.
                slideView.fastClose();

            }
        };

        recyclerView.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }

    /**
     * Posts cpsid to the endpoint. On flag 1 it reloads as a refresh from page 0, which also
     * raises requestGen so that load-more replies already in flight are dropped.
     */
    private void fahuoRequest(String cpsid) {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String s) {
                LUtils.i("qsq", s);
                BaseGson gson = new Gson().fromJson(s, BaseGson.class);
                if (gson.getFlag() == 1) {
                    TUtils.showShort(mContext, "发货成功");
                    isRefrash = true;
                    pages = 0;
                    getData();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.s_pdsp_fahuo), new String[]{"cpsid"}, new String[]{cpsid});
    }

    @Override
    public void onOpen(SideSlippingView openSwipeView) {
        //打开一个item时，关闭其他已打开的item
        for (int i = 0; i < uncloseSwipeViews.size(); i++) {
            // Compares by identity, so only the exact view passed in is left open.
            if (uncloseSwipeViews.get(i) != openSwipeView) {
                uncloseSwipeViews.get(i).close();
            }
        }
        //假如不再列队中，添加到队列中
        if (!uncloseSwipeViews.contains(openSwipeView)) {
            uncloseSwipeViews.add(openSwipeView);
        }
    }

    @Override
    public void onClose(SideSlippingView onCloseSwipeView) {
        //需要关闭当前item的时候，从ArrayList中删除
        uncloseSwipeViews.remove(onCloseSwipeView);
    }

    /**
     * Swipes in progress change nothing; only completed open and close events update
     * uncloseSwipeViews.
     */
    @Override
    public void onSwiping(SideSlippingView onSwipingSwipeView) {
    }

    /**
     * Closes each tracked row whose status is not Close. It removes nothing from the list itself;
     * rows leave it only through onClose.
     */
    private void closeAllSwipView() {
        for (int i = 0; i < uncloseSwipeViews.size(); i++) {
            if (uncloseSwipeViews.get(i).getCurrentStatuse() != SideSlippingView.SwipeStatus.Close) {
                uncloseSwipeViews.get(i).close();
            }
        }
    }

}
