/*
 * Lists group-order goods fetched with status "1" in a pull-to-refresh list that loads more pages
 * as the user scrolls, and opens a detail screen for a tapped row. init builds the list and wires
 * the refresh and load-more callbacks, then fetches the first page. Each callback sets pages and
 * isRefrash before calling getData, which captures both when it sends the request. The reply
 * either replaces or extends mData, the list the adapter draws from, and then asks the adapter to
 * redraw. requestGen is shared across requests so that starting a refresh makes earlier load-more
 * replies obsolete.
 */
package com.nordaro.hljapp.supplier.fragment;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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
import com.nordaro.hljapp.common.view.EProgressBarHorizontal;
import com.nordaro.hljapp.common.view.adapter.MyViewHolder;
import com.nordaro.hljapp.common.view.adapter.OnItemClickListener;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.supplier.activity.SCollageGoodsDetailActivity;
import com.nordaro.hljapp.supplier.bean.SCollageGoodsGson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.s_fragment_collagegoods)
public class SCollageGoodsWwcFragment extends BaseFragment {
    @ViewInject(R.id.recycler_view)
    private PullLoadMoreRecyclerView recycler_view;
    /**
     * Built in initListView over mData, so changes to mData appear only after
     * notifyDataSetChangedWrapper is called.
     */
    private RecyclerViewAdapter mAdapter;
    private RecyclerView recyclerView;
    private List<SCollageGoodsGson.InfoBean> mData = new ArrayList<>();
    /**
     * Zero-based page index sent as "pages". Refresh resets it to 0, and each load-more raises it
     * before the request and steps it back when the flag is not 1, so the first load-more after a
     * refresh asks for page 1.
     */
    private int pages = 0;
    /**
     * Read when the request is sent. Tells the response handler whether to replace mData
     * (refresh) or append to it (load-more), and which empty-result message to show.
     */
    private boolean isRefrash = true;
    /**
     * Stepped on every refresh request, so load-more responses sent before it are dropped.
     */
    private int requestGen = 0;

    @Override
    public void init() {
        initListView();
        getData();
    }

    private void getData() {
        // The flag and the generation are copied into finals, so the reply is judged by how its
        // request was sent, not by later swipes. Example: a load-more is sent with gen 2, then a
        // refresh raises requestGen to 3, and the load-more reply sees 2 != 3 and returns before
        // touching mData. Refresh replies are never dropped here.
        final boolean refresh = isRefrash;
        if (refresh) {
            requestGen++;
        }
        final int gen = requestGen;
        // Sends status "1" and the current pages value, which the callers have already adjusted
        // before calling getData.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String s) {
                LUtils.i("qsq", s);
                if (!refresh && gen != requestGen) {
                    return;
                }
                SCollageGoodsGson gson = new Gson().fromJson(s, SCollageGoodsGson.class);
                // Only a flag of 1 touches mData; on refresh the list is cleared first, so an
                // empty first page leaves it empty.
                if (gson.getFlag() == 1) {
                    if (refresh)
                        mData.clear();

                    if (gson.getInfo().size() != 0)
                        mData.addAll(gson.getInfo());
                    else {
                        if (refresh)
                            ((BaseActivity) getActivity()).tishiDialog("暂无拼单", null);
                        else
                            TUtils.showShort(mContext, "没有更多了");
                    }
                    mAdapter.notifyDataSetChangedWrapper();
                    // The spinner is ended here only on success, so the callers end it themselves
                    // as well.
                    recycler_view.setPullLoadMoreCompleted();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                    // Undoes the load-more increment so the failed page is asked for again.
                    // Example: pages goes from 1 to 2, the request fails, pages returns to 1, and
                    // the next swipe sends 2 again.
                    if (!refresh) {
                        pages--;
                    }
                }
            }
        }).http(getString(R.string.base) + getString(R.string.s_pdsp_list), new String[]{"status", "pages"}, new String[]{"1", pages + ""});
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
                // Ends the pull indicator at once; the reply later clears and refills mData.
                recycler_view.setPullLoadMoreCompleted();
                getData();
            }

            @Override
            public void onLoadMore() {
                isRefrash = false;
                pages++;
                getData();
                // Ends the load-more indicator after 500 ms whatever the reply, because a dropped
                // or failed reply never reaches the success path that would end it.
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
        // Binds each InfoBean to a row; both the order-time and start-time labels show
        // create_time.
        mAdapter = new RecyclerViewAdapter<SCollageGoodsGson.InfoBean>(getActivity(), mData, R.layout.s_item_collagegoods_wwc) {
            @Override
            public void convert(final ViewHolderForRecyclerView helper, SCollageGoodsGson.InfoBean bean, int position) {

                ImageView imgV = helper.getView(R.id.imgv_item_collagegoods_wwc);
                x.image().bind(imgV, getString(R.string.base_image) + bean.getPop_picture(), CommonUtils.xutilsImageSet());

                helper.setText(R.id.tv_item_collagegoods_wwc_ddh, "拼单号：" + bean.getCpsid());
                helper.setText(R.id.tv_item_collagegoods_wwc_time, "拼单时间：" + bean.getCreate_time());
                helper.setText(R.id.tv_item_collagegoods_wwc_goodsName, bean.getPname());
                helper.setText(R.id.tv_item_collagegoods_wwc_price, "¥" + bean.getUnit_price());
                helper.setText(R.id.tv_item_collagegoods_wwc_pdprice, "拼单价：¥" + bean.getAgent_price());
                helper.setText(R.id.tv_item_collagegoods_wwc_starttime, "开拼时间：" + bean.getCreate_time());

                EProgressBarHorizontal epb_pd = helper.getView(R.id.bar_item_collagegoods_wwc_pdjd);
                // Hands fnumber and bookings to the bar unchanged.
                epb_pd.setProgressValue(bean.getFnumber(), bean.getBookings());

            }
        };
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(MyViewHolder holder, ViewGroup parent, View view, int position) {
                Intent intent = new Intent(getActivity(), SCollageGoodsDetailActivity.class);
                // position indexes mData directly, and the bean is cast to Serializable so it can
                // travel in the Intent under "info".
                intent.putExtra("info",(Serializable)mData.get(position));
                startActivity(intent);
            }
        });

        // The RecyclerView gets the adapter's header and footer wrapper, not mAdapter itself.
        recyclerView.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }

}
