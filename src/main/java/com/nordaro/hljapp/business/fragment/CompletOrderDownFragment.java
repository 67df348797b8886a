/*
 * Shows a paged, pull-to-refresh list of completed offline orders fetched from the server, with
 * one card per order and that order's products listed inside it. init, onHiddenChanged and both
 * pull listeners all lead into getData, and they steer it through the shared fields pages and
 * isRefrash. The response callback then either replaces or extends mData and tells the adapter to
 * redraw. A refresh always sets pages to 0 before requesting, while a load-more raises it first
 * and lowers it again only when the server reports failure.
 */
package com.nordaro.hljapp.business.fragment;

import android.os.Handler;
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
import com.nordaro.hljapp.business.bean.OrderChild6Bean;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.base.BaseFragment;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 已完成线下订单
 */
@ContentView(R.layout.b_fragment_completorder)
public class CompletOrderDownFragment extends BaseFragment {

    @ViewInject(R.id.recycler_view)
    private PullLoadMoreRecyclerView recycler_view;
    /**
     * Built in initListView over mData. getData calls notifyDataSetChangedWrapper on it after each
     * successful response, so initListView must run before the first request, as it does in init.
     */
    private RecyclerViewAdapter mAdapter;
    private List<OrderChild6Bean.InfoBean> mData = new ArrayList();
    /**
     * Page index sent as the "pages" request parameter, where 0 is the first page. Example: a
     * refresh sets it to 0, two load-mores send 1 and then 2, and a third load-more that fails
     * (flag not 1) moves it from 3 back to 2.
     */
    private int pages = 0;
    /**
     * When true, a successful response to the next request replaces mData. When false, it is
     * appended after the rows already loaded.
     */
    private boolean isRefrash = true;

    /**
     * The list and adapter are set up before the first fetch because the response callback uses
     * both mAdapter and recycler_view.
     */
    @Override
    protected void init() {
        initListView();
        getData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again re-fetches page 0 as a refresh, so the list is replaced with
        // current data instead of being appended to.
        if (!hidden) {
            isRefrash = true;
            pages = 0;
            getData();
        }
    }

    private void initListView() {
        recycler_view.setLinearLayout();
        recycler_view.setPullRefreshEnable(true);
        recycler_view.setPushRefreshEnable(true);
        recycler_view.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                isRefrash = true;
                pages = 0;
                // Ends the pull indicator at once; the rows change later, when the response
                // arrives.
                recycler_view.setPullLoadMoreCompleted();
                getData();
            }

            @Override
            public void onLoadMore() {
                isRefrash = false;
                // pages advances before the request and is rolled back only if the response is
                // unsuccessful, not when it is empty.
                pages++;
                getData();
                // Stops the load-more indicator 500 ms after the request whatever the response is.
                // getData does not call setPullLoadMoreCompleted on a failure flag, so this
                // delayed call is what ends the indicator in that case.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recycler_view.setPullLoadMoreCompleted();
                    }
                }, 500);
            }
        });

        mAdapter = new RecyclerViewAdapter<OrderChild6Bean.InfoBean>(mContext, mData, R.layout.b_item_orderchild6) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, OrderChild6Bean.InfoBean item, int position) {
                helper.setText(R.id.tv_ddh, "订单号：" + item.getOrderInfo().getOrderId());
                String orderStatus = item.getOrderInfo().getOrderStatus();
                // Status "07" shows 交易成功, and "08" and "99" both show 交易关闭; any other code sets no
                // text here.
                if (orderStatus.equals("07")) {
                    //交易成功
                    helper.setText(R.id.tv_jy,"交易成功");
                } else if (orderStatus.equals("08")) {
                    //交易关闭
                    helper.setText(R.id.tv_jy,"交易关闭");
                }else if(orderStatus.equals("99")){
                    //交易关闭
                    helper.setText(R.id.tv_jy,"交易关闭");
                }
                double zj = 0;
                AutoLinearLayout ll = helper.getView(R.id.ll);
                // Row views are recycled, so the product views from the order this row showed
                // before are removed first. Without this, each rebind would stack more product
                // rows.
                ll.removeAllViews();
                for (int i = 0; i < item.getProductlist().size(); i++) {
                    // The footer total is built per product from unit price and quantity through
                    // doublemul and doubleAdd, and starts again from 0 for each order.
                    zj = doubleAdd(zj, doublemul(item.getProductlist().get(i).getProductUnitprice(), item.getProductlist().get(i).getProductNum()));
                    View v = View.inflate(mContext,R.layout.b_item_orderchild1_child,null);
                    ImageView imgv_item_list_myorder = v.findViewById(R.id.imgv_item_list_myorder);
                    // The image URL is the base_image string resource with the product's picture
                    // path appended directly after it.
                    x.image().bind(imgv_item_list_myorder,getString(R.string.base_image) +item.getProductlist().get(i).getProductPic(), CommonUtils.xutilsImageSet());
                    TextView tv_item_list_myorder_goodsName = v.findViewById(R.id.tv_item_list_myorder_goodsName);
                    tv_item_list_myorder_goodsName.setText(item.getProductlist().get(i).getProductName());
                    TextView tv_item_list_myorder_price = v.findViewById(R.id.tv_item_list_myorder_price);
                    tv_item_list_myorder_price.setText("¥"+item.getProductlist().get(i).getProductUnitprice());
                    TextView tv_item_list_myorder_num = v.findViewById(R.id.tv_item_list_myorder_num);
                    tv_item_list_myorder_num.setText("x"+item.getProductlist().get(i).getProductNum());
                    TextView tv_item_list_myorder_gg = v.findViewById(R.id.tv_item_list_myorder_gg);
                    tv_item_list_myorder_gg.setText("");
                    ll.addView(v);

                }
                // The count is the number of product lines, not units: two lines with quantities 3
                // and 1 show 共2种商品.
                helper.setText(R.id.tv_item_list_myorder_remark, "共" + item.getProductlist().size() + "种商品 合计：¥" + zj + "(含运费)");
            }
        };
        recycler_view.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        recycler_view.setAdapter(mAdapter.getHeaderAndFooterAdapter());

    }

    private void getData() {

        // Captures the mode at send time, so the callback still knows whether this request was a
        // refresh even if another pull changes isRefrash before the response arrives.
        final boolean refresh = isRefrash;
        // Posts to base + b_completedOrder_down with the single parameter "pages", sent as a
        // decimal string. The value is read when http is called, which is after any increment made
        // by onLoadMore.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String s) {
                LUtils.i("qsq", s);
                OrderChild6Bean myOrderEntity = new Gson().fromJson(s, OrderChild6Bean.class);
                // The body is parsed with Gson into OrderChild6Bean, and only flag 1 is treated as
                // success.
                if (myOrderEntity.getFlag() == 1) {
                    if (refresh) {
                        mData.clear();
                    }
                    // An empty page after a refresh leaves mData cleared and opens a dialog. After
                    // a load-more, the loaded rows stay, a toast is shown, and pages stays
                    // advanced.
                    if (myOrderEntity.getInfo().size() != 0) {
                        mData.addAll(myOrderEntity.getInfo());
                    } else {
                        if (refresh) {
                            // The response can arrive once the fragment is no longer attached,
                            // when getActivity returns null. The host is cast to BaseActivity to
                            // show the dialog.
                            if (getActivity() != null) {
                                ((BaseActivity) getActivity()).tishiDialog("暂无已完成线下订单", null);
                            }
                        } else {
                            TUtils.showShort(mContext, "没有更多了");
                        }
                    }
                    mAdapter.notifyDataSetChangedWrapper();
                    recycler_view.setPullLoadMoreCompleted();

                } else {
                    // Only a load-more lowers pages again, because a refresh has already set it to
                    // 0.
                    if (!refresh) {
                        pages--;
                    }
                    TUtils.showShort(mContext, myOrderEntity.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.b_completedOrder_down), new String[]{"pages"}, new String[]{"" + pages});

    }


}
