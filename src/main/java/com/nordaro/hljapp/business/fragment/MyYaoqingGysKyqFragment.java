/*
 * Shows a paged, pull-to-refresh list of stores fetched from the server and lets the user send an
 * invitation to any one of them. init wires the list and adapter first and then issues the first
 * request. The refresh and load-more callbacks set isRefrash and pages before calling getData. The
 * response handler uses a copy of that flag to decide whether to clear mData before appending.
 * Each row's swipe view reports open and close events back here, and uncloseSwipeViews tracks them
 * so that opening one row closes the others; the row's button sends that row's store id to
 * yaoqingRequest.
 */
package com.nordaro.hljapp.business.fragment;

import android.os.Handler;
import android.support.v7.widget.DividerItemDecoration;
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
import com.nordaro.hljapp.business.bean.MyYaoqingGysKyqGson;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.base.BaseFragment;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.SideSlippingView;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.customer.bean.GsonBean.BaseGson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 可邀请供应商
 */
@ContentView(R.layout.b_fragment_myyaoqinggys_kyq)
public class MyYaoqingGysKyqFragment extends BaseFragment implements SideSlippingView.OnSwipeStatusChangeListener {
    /**
     * Filled by xUtils view injection from R.id.recycler_view; initListView takes its inner
     * RecyclerView from it.
     */
    @ViewInject(R.id.recycler_view)
    private PullLoadMoreRecyclerView recycler_view;
    private RecyclerView recyclerView;
    private RecyclerViewAdapter mAdapter;
    /**
     * Backing list handed to mAdapter at construction; getData mutates it in place and then
     * notifies the adapter, so the same list object must be kept.
     */
    private List<MyYaoqingGysKyqGson.InfoBean.StorelistBean> mData = new ArrayList<>();
    /**
     * Page index sent as the "pages" parameter: 0 for the first page, reset to 0 by refresh and
     * increased by one on each load more, so after three load-mores the request carries "3".
     */
    private int pages = 0;
    /**
     * True means the response to the next request replaces the list. False means it is appended. It also picks
     * which empty-result message is shown.
     */
    private boolean isRefrash = true;


    @Override
    public void init() {
        // Must run before getData, because the response handler uses mAdapter and recycler_view,
        // which initListView sets up.
        initListView();
        getData();

    }

    private void getData() {

        // Captures the mode at send time, so the response is handled as this request intended even
        // if another refresh or load-more flips isRefrash before it arrives.
        final boolean refresh = isRefrash;
        HttpTools httpTools = new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                MyYaoqingGysKyqGson gson = new Gson().fromJson(result, MyYaoqingGysKyqGson.class);
                // Only flag 1 touches the list; any other flag just toasts the server message and
                // leaves the current rows as they were.
                if (gson.getFlag() == 1) {
                    if (refresh) {
                        // Clearing waits for a successful response, so a failed refresh keeps the
                        // old rows on screen.
                        mData.clear();
                    }
                    if (gson.getInfo().getStorelist().size() != 0) {
                        mData.addAll(gson.getInfo().getStorelist());
                    } else {
                        // An empty page on refresh means there are no stores at all, and the list
                        // has just been cleared; on load more it only means the end was reached.
                        if (refresh) {
                            ((BaseActivity) getActivity()).tishiDialog("暂无可邀请供应商", null);
                        } else {
                            TUtils.showShort(mContext, "没有更多了");
                        }
                    }
                    mAdapter.notifyDataSetChangedWrapper();
                    // Ends the pull indicator; this runs only on the success path, which is why
                    // onLoadMore also schedules its own completion.
                    recycler_view.setPullLoadMoreCompleted();

                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }

            }
        });
        // Every request, whether refresh or load more, goes to the same endpoint and differs only
        // in the page number.
        httpTools.http(getString(R.string.base) + getString(R.string.b_yaoqinggys_kyq), new String[]{"pages"}, new String[]{pages + ""});
    }

    /**
     * 侧滑  条目打开监听
     *
     * @param openSwipeView
     */
    @Override
    public void onOpen(SideSlippingView openSwipeView) {
        // Closes every other tracked row so only the one being opened stays open.
        for (int i = 0; i < uncloseSwipeViews.size(); i++) {
            if (uncloseSwipeViews.get(i) != openSwipeView) {
                // 关闭没有关闭的Item
                uncloseSwipeViews.get(i).close();
            }
        }

        // Adds the row without duplicates; onClose removes it again, so the list holds the rows
        // not yet reported closed.
        if (!uncloseSwipeViews.contains(openSwipeView)) {
            uncloseSwipeViews.add(openSwipeView);
        }

    }

    /**
     * 侧滑  条目关闭监听
     *
     * @param onCloseSwipeView
     */
    @Override
    public void onClose(SideSlippingView onCloseSwipeView) {
        uncloseSwipeViews.remove(onCloseSwipeView);
    }

    /**
     * 侧滑  条目滑动监听
     *
     * @param onSwipingSwipeView
     */
    @Override
    public void onSwiping(SideSlippingView onSwipingSwipeView) {
    }

    /**
     * Rows that have reported onOpen and not yet onClose.
     */
    private ArrayList<SideSlippingView> uncloseSwipeViews = new ArrayList<>();

    /**
     * Closes each tracked row whose status is not already Close; removal from the list happens
     * later through onClose.
     */
    private void closeAllSwipView() {
        for (int i = 0; i < uncloseSwipeViews.size(); i++) {
            if (uncloseSwipeViews.get(i).getCurrentStatuse() != SideSlippingView.SwipeStatus.Close) {
                uncloseSwipeViews.get(i).close();
            }
        }
    }


    /**
     * 初始化ListView
     */

    private void initListView() {
        recyclerView = recycler_view.getRecyclerView();
        recycler_view.setLinearLayout();
        recycler_view.setPullRefreshEnable(true);
        recycler_view.setPushRefreshEnable(false);
        recycler_view.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Refresh resets to page 0 and replace mode before fetching, so the server's first
                // page replaces the list.
                isRefrash = true;
                pages = 0;
                // Stops the pull animation at once rather than waiting for the response.
                recycler_view.setPullLoadMoreCompleted();
                getData();

            }

            @Override
            public void onLoadMore() {
                isRefrash = false;
                // The page is advanced before the request, so the request asks for the next page.
                pages++;
                getData();
                // Completes the loading indicator after 500 ms whatever the response, so a failed
                // or non-1 response does not leave it spinning.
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
        // Binds each StorelistBean into the slide item layout; rows are recycled, so every field
        // is set on each bind.
        mAdapter = new RecyclerViewAdapter<MyYaoqingGysKyqGson.InfoBean.StorelistBean>(getActivity(), mData,
                R.layout.b_item_myyaoqinggys_kyq_slide) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, final MyYaoqingGysKyqGson.InfoBean.StorelistBean bean, int position) {
                ImageView imgV = helper.getView(R.id.imgv_item_myyaoqinggys_kyq);
                // A null or empty logo falls back to the bundled login_logo; otherwise the path is
                // appended to the base_image string and loaded by xUtils.
                if (bean.getLogo() != null && !"".equals(bean.getLogo())) {
                    x.image().bind(imgV, getString(R.string.base_image) + bean.getLogo(), CommonUtils.xutilsImageSet());
                } else {
                    helper.setImageResource(R.id.imgv_item_myyaoqinggys_kyq, R.mipmap.login_logo);
                }
                helper.setText(R.id.tv_item_myyaoqinggys_kyq_name, "名称：" + bean.getCompany_fullname());
                helper.setText(R.id.tv_item_myyaoqinggys_kyq_zyyw, "主营业务：" + bean.getCompany_info());
                helper.setText(R.id.tv_item_myyaoqinggys_kyq_address, "地区：" + bean.getAddress());
                // The bean is captured as final, so the button invites the store shown in this
                // row, not the one at the position when tapped.
                helper.getView(R.id.bt_item_myyaoqinggys_kyq_yq).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        yaoqingRequest(bean.getStoreId());
                    }
                });
                SideSlippingView slideView = helper.getView(R.id.sideView_item_myyaoqinggys_kyq);
                slideView.setOnSwipeStatusChangeListener(MyYaoqingGysKyqFragment.this);
                // Recycled rows may still be drawn open, so each bind snaps the swipe view shut
                // without animation.
                slideView.fastClose();

            }
        };
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // The RecyclerView gets the header/footer wrapper from getHeaderAndFooterAdapter, not
        // mAdapter itself.
        recyclerView.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }

    //邀请接口
    private void yaoqingRequest(String storeId) {
        HttpTools httpTools = new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                BaseGson gson = new Gson().fromJson(result, BaseGson.class);
                if (gson.getFlag() == 1) {
                    TUtils.showShort(mContext, "您的邀请已发出，等待供应商付费完成后，即可在我的供应商模块查看");
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        });
        // Sends the row's store id as "store_id"; success only shows a toast, and the list is not
        // reloaded, so the store stays visible.
        httpTools.http(getString(R.string.base) + getString(R.string.b_yaoqinggys_kyq_yq), new String[]{"store_id"}, new String[]{storeId});
    }
}
