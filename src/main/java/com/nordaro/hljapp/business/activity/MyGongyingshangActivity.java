/*
 * Shows the user's suppliers as a searchable list that loads page by page, and tapping a row opens
 * that supplier's purchase screen. A search, a pull-to-refresh or a load-more first sets isRefrash
 * and pages, and then calls getData. getData sends the current page and search text. The response
 * then replaces or extends mData and refreshes the adapter. requestGen makes sure that a load-more
 * answer arriving after a newer refresh is ignored.
 */
package com.nordaro.hljapp.business.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.business.bean.MyGongyingshangGson;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.MyViewHolder;
import com.nordaro.hljapp.common.view.adapter.OnItemClickListener;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的供应商
 */
@ContentView(R.layout.b_activity_mygongyingshang)
public class MyGongyingshangActivity extends BaseActivity {

    @ViewInject(R.id.recycler_view)
    private PullLoadMoreRecyclerView recycler_view;
    private RecyclerViewAdapter mAdapter;
    private List<MyGongyingshangGson.InfoBean.StorelistBean> mData = new ArrayList<>();
    private RecyclerView recyclerView;
    @ViewInject(R.id.et_mygongyingshang_search)
    private EditText edt_search;
    /**
     * Zero-based page index sent as "pages". Refresh resets it to 0 and load-more advances it by
     * one and steps it back when the flag is not 1.
     */
    private int pages = 0;
    /**
     * Read when the request is sent. When true, the response replaces the list and an empty page
     * shows the no-suppliers dialog. When false, the response is appended and an empty page shows
     * the no-more toast.
     */
    private boolean isRefrash = true;
    /**
     * Stepped on every refresh request, so load-more responses sent before it are dropped.
     */
    private int requestGen = 0;
    private String searchText = "";

    @Override
    public void init() {
        setTitle("我的供应商");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        initListView();
        getData();

    }

    @Event(R.id.bt_mygongyingshang_search)
    private void onClik(View view) {
        // An empty field clears the filter, so the next request sends an empty searchText and
        // lists all suppliers again.
        if (TextUtils.isEmpty(edt_search.getText())) {
            searchText = "";
        } else {
            searchText = edt_search.getText().toString();
        }
        // A new search always starts at the first page in refresh mode, so its results replace the
        // list and any load-more still in flight is discarded.
        isRefrash = true;
        pages = 0;
        getData();
    }

    private void getData() {
        // The mode is captured at send time because a later pull can change isRefrash before this
        // response arrives.
        final boolean refresh = isRefrash;
        if (refresh) {
            // Only refreshes advance the generation, and a load-more reuses the current one.
            // Example: a load-more is sent with gen 3, then a refresh bumps requestGen to 4, so
            // the load-more response sees 3 != 4 and returns early. Refresh responses never fail
            // this check.
            requestGen++;
        }
        final int gen = requestGen;
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String s) {
                LUtils.i("qsq",s);
                if (!refresh && gen != requestGen) {
                    return;
                }
                MyGongyingshangGson gson = new Gson().fromJson(s, MyGongyingshangGson.class);
                // Flag 1 means success. Otherwise the server message is toasted, and a failed
                // load-more steps pages back so the next pull asks for the same page again.
                if (gson.getFlag() == 1) {
                    if (refresh) {
                        mData.clear();
                    }
                    // On a refresh the list was cleared just above, so an empty page leaves the
                    // list empty behind the dialog.
                    if (gson.getInfo().getStorelist().size() != 0) {
                        mData.addAll(gson.getInfo().getStorelist());
                    } else {
                        if (refresh) {
                            tishiDialog("暂无供应商", null);
                        } else {
                            TUtils.showShort(mContext, "没有更多了");
                        }
                    }
                    mAdapter.notifyDataSetChangedWrapper();
                    recycler_view.setPullLoadMoreCompleted();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                    if (!refresh) {
                        pages--;
                    }
                }
            }
        }).http(getString(R.string.base) + getString(R.string.b_getMygongyingshangList), new String[]{"pages", "searchText"}, new String[]{pages + "", searchText});

    }


    @SuppressWarnings("unchecked")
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
                // The refresh indicator is cleared before the request is sent rather than when it
                // completes.
                recycler_view.setPullLoadMoreCompleted();
                getData();
            }

            @Override
            public void onLoadMore() {
                isRefrash = false;
                pages++;
                getData();
                // The load-more indicator is cleared after 500 ms whether or not a response came.
                // A successful response also clears it in getData.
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
        mAdapter = new RecyclerViewAdapter<MyGongyingshangGson.InfoBean.StorelistBean>(this, mData, R.layout.b_item_mygongyingshang) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, MyGongyingshangGson.InfoBean.StorelistBean bean, int position) {
                ImageView imgV = helper.getView(R.id.imgv_item_mygongyingshang);
                // A null or empty logo falls back to the bundled image. Otherwise the logo value
                // is appended to the image base URL and loaded by xUtils.
                if (bean.getLogo() != null && !"".equals(bean.getLogo())) {
                    x.image().bind(imgV, getString(R.string.base_image) + bean.getLogo(), CommonUtils.xutilsImageSet());
                } else {
                    helper.setImageResource(R.id.imgv_item_mygongyingshang, R.mipmap.login_logo);
                }
                helper.setText(R.id.tv_item_mygongyingshang_name, "名称：" + bean.getCompany_fullname());
                helper.setText(R.id.tv_item_mygongyingshang_zyyw, "主营业务：" + bean.getCompany_info());
                helper.setText(R.id.tv_item_mygongyingshang_address, "地区：" + bean.getAddress());
            }
        };
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(MyViewHolder holder, ViewGroup parent, View view, int position) {
                Intent intent = new Intent(mContext, PurchaseInShopActivity.class);
                // The tapped row's store id and name from mData are handed to
                // PurchaseInShopActivity.
                intent.putExtra("storeId", mData.get(position).getStoreId());
                intent.putExtra("storeName", mData.get(position).getCompany_fullname());
                startActivity(intent);
            }
        });
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The RecyclerView is given the wrapping adapter from getHeaderAndFooterAdapter, while
        // notifications go through mAdapter.
        recyclerView.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }
}
