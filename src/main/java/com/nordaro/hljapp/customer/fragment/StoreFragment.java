/*
 * Shows the user's followed stores in a pull-to-refresh list whose rows are swipeable views that
 * reveal an unfollow button. init builds the list and adapter, then fetches the whole list in one
 * request, and each pull down fetches it again and replaces mData. The fragment listens to every
 * row's slide view, keeping the opened ones in uncloseSwipeViews so opening one row closes the
 * others. Unfollowing posts the store id and, on success, removes that bean from mData and
 * redraws.
 */
package com.nordaro.hljapp.customer.fragment;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.view.View;
import android.widget.ImageView;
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
import com.nordaro.hljapp.common.view.SideSlippingView;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.customer.activity.StoreDetailActivity;
import com.nordaro.hljapp.customer.activity.StoreUpNewGoodsAcitivity;
import com.nordaro.hljapp.customer.bean.GsonBean.BaseGson;
import com.nordaro.hljapp.customer.bean.GsonBean.StoreGson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的关注商铺
 */
@ContentView(R.layout.c_fragment_store)
public class StoreFragment extends BaseFragment implements SideSlippingView.OnSwipeStatusChangeListener {
    @ViewInject(R.id.recyclview_custerm_store)
    private PullLoadMoreRecyclerView rv_store;
    private RecyclerViewAdapter mAdapter;

    /**
     * The same list object is handed to the adapter when it is built, so responses clear and
     * refill it and then notify the adapter; the field is never reassigned.
     */
    private List<StoreGson.InfoBean> mData = new ArrayList<>();
 
    /**
     * Slide views reported open: onOpen adds a view only if it is not already present, and onClose
     * removes it.
     */
    private ArrayList<SideSlippingView> uncloseSwipeViews = new ArrayList<>();

    @Override
    protected void init() {
        // initList runs first so mAdapter exists before any response callback calls
        // notifyDataSetChangedWrapper on it.
        initList();
        getStoreRequest();
    }

    private void initList() {
        rv_store.setLinearLayout();
        rv_store.setPullRefreshEnable(true);
        // Load-more is off and onLoadMore is empty, because the list request sends no paging
        // parameters.
        rv_store.setPushRefreshEnable(false);
        rv_store.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getStoreRequest();
                // The refresh indicator is stopped right after the request is started, without
                // waiting for its callback.
                rv_store.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {

            }
        });
        mAdapter = new RecyclerViewAdapter<StoreGson.InfoBean>(mContext, mData, R.layout.c_item_list_store_slide) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, final StoreGson.InfoBean bean, final int position) {
                helper.setText(R.id.tv_item_list_store_name, bean.getStoreName());
                // The new-product count is shown with a plus sign appended, so 5 becomes "5+".
                helper.setText(R.id.tv_item_list_store_sxnum, bean.getNewProNum() + "+");
                ImageView imgV = helper.getView(R.id.imgv_item_list_store_tx);
                // The image URL is the base_image string followed by the bean's popPic path.
                x.image().bind(imgV, getString(R.string.base_image) + bean.getPopPic(), CommonUtils.xutilsImageSet());
                TextView tv = helper.getView(R.id.tv_item_list_store_lxdp);
              
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping this label only closes any open slide views.
                        closeAllSwipView();
                    }
                });
                helper.getView(R.id.bt_item_list_store_slide_qx).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeAllSwipView();
                        // position is the row index from when this row was bound. cancelRequest
                        // takes the row at that index when it is called, and removes that row on
                        // success, so later changes to mData do not shift the removal.
                        cancelRequest(position, bean.getStoreId());
                    }
                });
                helper.getView(R.id.ll__item_list_store_sx).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, StoreUpNewGoodsAcitivity.class);
                        intent.putExtra("storeName", bean.getStoreName());
                        intent.putExtra("storeId", bean.getStoreId());
                        startActivity(intent);
                    }
                });
                helper.getView(R.id.ll_item_list_store_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, StoreDetailActivity.class);
                        intent.putExtra("storeId", bean.getStoreId());
                        intent.putExtra("storeName", bean.getStoreName());
                        startActivity(intent);
                    }
                });
                // Each bind registers this fragment as the row's listener and resets the slide
                // view with fastClose, so a row reused for another bean does not appear already
                // opened.
                SideSlippingView slideView = helper.getView(R.id.sideView_item_list_store);
                slideView.setOnSwipeStatusChangeListener(StoreFragment.this);
                slideView.fastClose();
            }
        };
        // The adapter is used through its header/footer wrapper, which is why updates go through
        // notifyDataSetChangedWrapper.
        rv_store.setAdapter(mAdapter.getHeaderAndFooterAdapter());
        rv_store.addItemDecoration(new android.support.v7.widget.DividerItemDecoration(mContext, android.support.v7.widget.DividerItemDecoration.VERTICAL));
    }

    @Override
    public void onOpen(SideSlippingView openSwipeView) {
        // Every other tracked view is closed, so at most one row stays open: with A open, swiping
        // B calls A.close() and then B is recorded.
        for (int i = 0; i < uncloseSwipeViews.size(); i++) {
            if (uncloseSwipeViews.get(i) != openSwipeView)
                uncloseSwipeViews.get(i).close();
        }
        if (!uncloseSwipeViews.contains(openSwipeView))
            uncloseSwipeViews.add(openSwipeView);
    }

    @Override
    public void onClose(SideSlippingView onCloseSwipeView) {
        // Removing a view that is not tracked leaves the list unchanged.
        uncloseSwipeViews.remove(onCloseSwipeView);
    }

    @Override
    public void onSwiping(SideSlippingView onSwipingSwipeView) {

    }

    private void closeAllSwipView() {
        for (int i = 0; i < uncloseSwipeViews.size(); i++) {
            // Only views not already in the Close state are closed, and entries are dropped from
            // the list only in onClose, never here.
            if (uncloseSwipeViews.get(i).getCurrentStatuse() != SideSlippingView.SwipeStatus.Close)
                uncloseSwipeViews.get(i).close();
        }
    }

    /***
     * 网络请求 获取商铺列表
     */
    private void getStoreRequest() {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult", result);
                StoreGson gson = new Gson().fromJson(result, StoreGson.class);
                // Flag 1 is treated as success; any other flag shows the server message and leaves
                // mData as it was.
                if (gson.getFlag() == 1) {
                    // Clearing first makes each response replace the list rather than append to
                    // it, and an empty info list still empties mData before the dialog is shown.
                    mData.clear();
                    if (gson.getInfo().size() != 0) {
                        mData.addAll(gson.getInfo());
                    } else {
                         ((BaseActivity)getActivity()).tishiDialog("暂无关注商铺",null);
                    }
                    
                    mAdapter.notifyDataSetChangedWrapper();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }

            }
        }).http(getString(R.string.base) + getString(R.string.c_mystore), new String[]{}, new String[]{});
    }

    /**
     * 取消关注
     */
    private void cancelRequest(final int position, String storeId) {
        // The bean is captured when the request starts, and the success callback removes that
        // object rather than whatever row is at the index by then.
        final StoreGson.InfoBean bean = mData.get(position);
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult", result);
                BaseGson gson = new Gson().fromJson(result, BaseGson.class);
                if (gson.getFlag() == 1) {
                    TUtils.showShort(mContext, "您已取消关注该商铺");
                    // List.remove(Object) removes the first element equal to bean and does nothing
                    // if none is present.
                    mData.remove(bean);
                    mAdapter.notifyDataSetChangedWrapper();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }

            }
        }).http(getString(R.string.base) + getString(R.string.c_mystore_cancel), new String[]{"storeId"}, new String[]{storeId});
    }

}
