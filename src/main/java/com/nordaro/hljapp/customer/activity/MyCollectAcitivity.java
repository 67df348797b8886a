/*
 * Lists the customer's favourite products and lets each row be swiped open to reveal a delete
 * button. getListRequest replaces mData with the server's list, both on start and on pull-down
 * refresh. deleteRequest removes one entry on the server and then from the local list. The
 * activity listens to every row's SideSlippingView and tracks the open ones, so that opening one
 * row closes the others and a delete closes them all. Tapping a row opens GoodsDetailActivity with
 * that product's ids.
 */
package com.nordaro.hljapp.customer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.SideSlippingView;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.customer.bean.GsonBean.BaseGson;
import com.nordaro.hljapp.customer.bean.GsonBean.MyCollectGson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.c_activity_mycollect)
public class MyCollectAcitivity extends BaseActivity implements SideSlippingView.OnSwipeStatusChangeListener {

    @ViewInject(R.id.recyclview_custerm_mycollect)
    private PullLoadMoreRecyclerView rv_collect;

    private List<MyCollectGson.InfoBean> mData = new ArrayList<>();
    private RecyclerViewAdapter mAdapter;
    /**
     * Swipe views reported open and not yet reported closed; opening a row closes the others, so
     * at most one row stays open.
     */
    private ArrayList<SideSlippingView> uncloseSwipeViews = new ArrayList<>();

    @Override
    public void init() {
        setTitle("我的收藏");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        initList();
        getListRequest();
    }

    private void initList() {
        rv_collect.setLinearLayout();
        rv_collect.setPullRefreshEnable(true);
        // Only pull-down refresh is on, and onLoadMore does nothing because the list always loads
        // whole.
        rv_collect.setPushRefreshEnable(false);
        rv_collect.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getListRequest();
                // The refresh indicator is stopped at once, before the asynchronous request
                // returns.
                rv_collect.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {

            }
        });
        mAdapter = new RecyclerViewAdapter<MyCollectGson.InfoBean>(mContext, mData, R.layout.c_item_list_mycollect_slide) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, MyCollectGson.InfoBean bean, int position) {
                helper.setText(R.id.tv_item_list_mycollect_storeName,bean.getStoreName());
                helper.setText(R.id.tv_item_list_mycollect_goodsName,bean.getProduct_name());
                helper.setText(R.id.tv_item_list_mycollect_price,"¥"+bean.getUnitPrice());
                ImageView imgV = helper.getView(R.id.imgv_item_list_mycollect);
                x.image().bind(imgV,getString(R.string.base_image)+bean.getProduct_imgadd(),CommonUtils.xutilsImageSet());
                helper.getView(R.id.bt_item_list_mycollect_slide_del).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Deletion starts from the bound position, but the row leaves the list
                        // only after the server confirms.
                        deleteRequest(position);
                        closeAllSwipView();
                    }
                });

                helper.getView(R.id.ll_item_mycollect).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                        intent.putExtra("productId", mData.get(position).getProduct_id());
                        intent.putExtra("storeId",mData.get(position).getStoreId());
                        startActivity(intent);
                    }
                });

                SideSlippingView slideView = helper.getView(R.id.sideView_item_list_mycollect);
                // Rows are recycled and may hold a view left open, so each bind reattaches this
                // activity as listener and calls fastClose.
                slideView.setOnSwipeStatusChangeListener(MyCollectAcitivity.this);
                slideView.fastClose();
            }
        };
        rv_collect.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }

    /**
     * 侧滑菜单监听
     */
    @Override
    public void onOpen(SideSlippingView openSwipeView) {
        // Closes every other tracked view before recording this one, and the contains check keeps
        // a view from being listed twice.
        for (int i = 0; i < uncloseSwipeViews.size(); i++) {
            if (uncloseSwipeViews.get(i) != openSwipeView) {
                uncloseSwipeViews.get(i).close();
            }
        }

        if (!uncloseSwipeViews.contains(openSwipeView)) {
            uncloseSwipeViews.add(openSwipeView);
        }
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
            // Only views not already in the Close state are told to close.
            if (uncloseSwipeViews.get(i).getCurrentStatuse() != SideSlippingView.SwipeStatus.Close) {
                uncloseSwipeViews.get(i).close();
            }
        }
    }

    private void getListRequest() {
        HttpTools htttp = new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult",result);
                MyCollectGson gson = new Gson().fromJson(result,MyCollectGson.class);
                if(gson.getFlag()==1){
                    mData.clear();
                    // An empty result still clears the old rows and tells the user that nothing
                    // has been collected.
                    if(gson.getInfo().size()!=0){
                        mData.addAll(gson.getInfo());
                    }else {
                        tishiDialog("您还未收藏任何商品",null);
                    }
                    mAdapter.notifyDataSetChangedWrapper();
                }else {
                    TUtils.showShort(mContext,gson.getMsg());
                }
            }
        });
        htttp.http(getString(R.string.base)+getString(R.string.c_mycollect_list),
                new String[]{},
                new String[]{});
    }

    private void deleteRequest(final int position) {
        // The entry is captured before the request, so its uuid is what the server deletes.
        final MyCollectGson.InfoBean bean = mData.get(position);
        HttpTools htttp = new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult",result);
                BaseGson gson = new Gson().fromJson(result,BaseGson.class);
                if(gson.getFlag()==1){
                    TUtils.showShort(mContext,"删除成功");
                    // The entry captured when the delete started is removed locally, if still
                    // present, with no refetch.
                    mData.remove(bean);
                    mAdapter.notifyDataSetChangedWrapper();
                }else {
                    TUtils.showShort(mContext,gson.getMsg());
                }
            }
        });
        htttp.http(getString(R.string.base)+getString(R.string.c_mycollect_delete),
                new String[]{"uuid"},
                new String[]{bean.getUuid()});
    }
}
