/*
 * Shows the list from the b_getCollageBuyList endpoint in a pull-to-refresh, load-more list. A
 * pull-down resets pages to 0 and sets isRefrash, and a load-more increments pages; both call
 * getData. getData posts the page number, then replaces or appends mData and notifies the adapter.
 * requestGen rises on each refresh, so a load-more reply that arrives after a newer refresh is
 * discarded. Each row turns the status code into a label and shows the picture, id, time, name,
 * prices and count.
 */
package com.nordaro.hljapp.business.activity;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.business.bean.MyCollageBuyGson;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的——我的拼单
 */
@ContentView(R.layout.b_activity_mycollagebuy)
public class MyCollageBuyActivity extends BaseActivity {
    private RecyclerViewAdapter mAdapter;
    private List<MyCollageBuyGson.InfoBean.CplistBean> mData = new ArrayList<>();
    @ViewInject(R.id.recycler_view)
    private PullLoadMoreRecyclerView recycler_view;
    private RecyclerView recyclerView;
    /**
     * Zero-based page index sent to the server. A failed load-more decrements it so the next
     * attempt asks for the same page.
     */
    private int pages = 0;
    /**
     * Tells getData whether a reply replaces or appends rows; getData reads it once when the
     * request starts.
     */
    private boolean isRefrash = true;
    /**
     * Stepped on every refresh request, so load-more responses sent before it are dropped.
     */
    private int requestGen = 0;

    @Override
    public void init() {
        setTitle(getString(R.string.wdpd));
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
        // Captured when the request is sent, because isRefrash may change before the reply
        // arrives.
        final boolean refresh = isRefrash;
        if (refresh) {
            requestGen++;
        }
        // Example: a load-more is sent at gen 1, then a refresh raises requestGen to 2; the late
        // load-more reply sees 1 != 2 and returns. Refresh replies are never filtered.
        final int gen = requestGen;
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String s) {
                LUtils.i("qsq", s);
                if (!refresh && gen != requestGen) {
                    return;
                }
                MyCollageBuyGson bg = new Gson().fromJson(s, MyCollageBuyGson.class);
                if (bg.getFlag() == 1) {
                    if (refresh) {
                        // Clearing happens only after a success flag, so a failed refresh keeps
                        // the old rows on screen.
                        mData.clear();
                    }
                    // An empty page shows a dialog on refresh or a toast on load-more, and pages
                    // is left as it is.
                    if (bg.getInfo().getCplist().size() != 0) {
                        mData.addAll(bg.getInfo().getCplist());
                    } else {
                        if(refresh){
                            tishiDialog("暂无拼单",null);
                        }else {
                            TUtils.showShort(mContext,"没有更多了");
                        }
                    }
                    mAdapter.notifyDataSetChangedWrapper();
                    recycler_view.setPullLoadMoreCompleted();
                } else {
                    TUtils.showShort(mContext, bg.getMsg());
                    if (!refresh) {
                        // Undoes the increment from onLoadMore so the page is not skipped.
                        pages--;
                    }
                }
            }
        }).http(getString(R.string.base) + getString(R.string.b_getCollageBuyList),
                new String[]{"pages"}, new String[]{"" + pages});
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
                // The refresh indicator is cleared at once rather than when the reply arrives.
                recycler_view.setPullLoadMoreCompleted();
                getData();
            }

            @Override
            public void onLoadMore() {
                isRefrash = false;
                pages++;
                getData();
                // The load-more indicator is stopped after 500 ms whatever state the request is
                // in; getData also stops it when a successful reply arrives.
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
        // The adapter holds the same mData list, so getData only needs to change the list and call
        // notifyDataSetChangedWrapper.
        mAdapter = new RecyclerViewAdapter<MyCollageBuyGson.InfoBean.CplistBean>(this, mData, R.layout.b_item_mycollagebuy) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, MyCollageBuyGson.InfoBean.CplistBean item, int position) {
                ImageView imgV = helper.getView(R.id.imgv_item_mycollagebuy);
                MyCollageBuyGson.InfoBean.CplistBean data = item;
                x.image().bind(imgV, getString(R.string.base_image) + data.getPop_picture(), CommonUtils.xutilsImageSet());
                String status = "";
                // Only "1" to "4" map to labels; any other code leaves the status text empty.
                switch (data.getStatus()) {
                    case "1":
                        status = "拼单中";
                        break;
                    case "2":
                        status = "退款中";
                        break;
                    case "3":
                        status = "拼单完成";
                        break;
                    case "4":
                        status = "已退款";
                        break;
                }
                helper.setText(R.id.tv_item_mycollagebuy_status, status);
                helper.setText(R.id.tv_item_mycollagebuy_ddh, "拼单号：" + data.getCpcid());
                helper.setText(R.id.tv_item_mycollagebuy_time, "拼单时间：" + data.getCreate_time());
                helper.setText(R.id.tv_item_mycollagebuy_goodsName, data.getProduct_name());
                helper.setText(R.id.tv_item_mycollagebuy_price, "¥" + data.getUnit_price());
                helper.setText(R.id.tv_item_mycollagebuy_pdprice, "拼单价：¥" + data.getAgent_price());
                helper.setText(R.id.tv_item_mycollagebuy_pdnum, "x" + data.getCpnumber());
            }
        };
        // The header/footer wrapper is attached instead of mAdapter itself, which is why getData
        // calls notifyDataSetChangedWrapper.
        recyclerView.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }
}
