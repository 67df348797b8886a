/*
 * Shows a paged, pull-to-refresh list of completed online orders, with each order's products drawn
 * inside its card. Every trigger (init, becoming visible, pull-down, pull-up) sets pages and
 * isRefrash and then calls getData. The callback for that request decides from those values
 * whether to replace or extend mData, and then redraws the adapter. A pull-up raises pages before
 * sending, and only a failure flag in the response lowers it again.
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
 * 已完成线上订单
 */
@ContentView(R.layout.b_fragment_completorder)
public class CompletOrderUpFragment extends BaseFragment {
    @ViewInject(R.id.recycler_view)
    private PullLoadMoreRecyclerView recycler_view;
    /**
     * Created in initListView and notified from the getData callback, so init builds it before
     * issuing the first request.
     */
    private RecyclerViewAdapter mAdapter;
    private List<OrderChild6Bean.InfoBean> mData = new ArrayList();
    /**
     * Value of the "pages" parameter, starting at 0. Example: refresh sends 0, load-more sends 1,
     * and if that reply has a flag other than 1 the next load-more sends 1 again.
     */
    private int pages = 0;
    /**
     * When true, a successful reply clears mData before adding to it. When false, the reply's rows
     * go after those already shown.
     */
    private boolean isRefrash = true;

    @Override
    protected void init() {
        initListView();
        getData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible the fragment starts over at page 0 in refresh mode, which replaces
        // the list.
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
                // The pull indicator ends right away instead of waiting for the reply.
                recycler_view.setPullLoadMoreCompleted();
                getData();
            }

            @Override
            public void onLoadMore() {
                isRefrash = false;
                // Incremented before the request and rolled back only if the response is
                // unsuccessful, not when it is empty.
                pages++;
                getData();
                // Ends the load-more spinner 500 ms later regardless of the reply. On a failure
                // flag this is the only call that ends it, since the callback then skips
                // setPullLoadMoreCompleted.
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
                // Codes "08" and "99" share the closed label; a code other than these three leaves
                // tv_jy untouched.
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
                // This row may have been bound to a different order before, so its old product
                // views are dropped before the new ones are added.
                ll.removeAllViews();
                for (int i = 0; i < item.getProductlist().size(); i++) {
                    // zj begins at 0 for each order and grows by each product's unit price
                    // combined with its quantity through doublemul, then doubleAdd.
                    zj = doubleAdd(zj, doublemul(item.getProductlist().get(i).getProductUnitprice(), item.getProductlist().get(i).getProductNum()));
                    View v = View.inflate(mContext,R.layout.b_item_orderchild1_child,null);
                    ImageView imgv_item_list_myorder = v.findViewById(R.id.imgv_item_list_myorder);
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
                // The count shown is how many product entries there are: three entries with any
                // quantities display 共3种商品.
                helper.setText(R.id.tv_item_list_myorder_remark, "共" + item.getProductlist().size() + "种商品 合计：¥" + zj + "(含运费)");
            }
        };

        recycler_view.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        recycler_view.setAdapter(mAdapter.getHeaderAndFooterAdapter());

    }

    private void getData() {
        // Copied at send time so this reply is handled in the mode it was requested in, even if a
        // later pull has changed isRefrash meanwhile.
        final boolean refresh = isRefrash;
        // Requests base + b_completedOrder_up with "pages" as the only parameter, sent as text,
        // and reads the Gson-parsed OrderChild6Bean in the callback.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String s) {
                LUtils.i("qsq", s);
                OrderChild6Bean myOrderEntity = new Gson().fromJson(s, OrderChild6Bean.class);
                if (myOrderEntity.getFlag() == 1) {
                    if (refresh) {
                        mData.clear();
                    }
                    // An empty reply on refresh keeps the cleared list and shows a dialog. On
                    // load-more, it shows a toast and leaves pages at the page it just asked for.
                    if (myOrderEntity.getInfo().size() != 0) {
                        mData.addAll(myOrderEntity.getInfo());
                    } else {
                        if (refresh) {
                            // The host may already be gone when the reply lands; otherwise it is
                            // cast to BaseActivity for tishiDialog.
                            if (getActivity() != null) {
                                ((BaseActivity) getActivity()).tishiDialog("暂无已完成线上订单", null);
                            }
                        } else {
                            TUtils.showShort(mContext, "没有更多了");
                        }
                    }
                    mAdapter.notifyDataSetChangedWrapper();
                    recycler_view.setPullLoadMoreCompleted();
                } else {
                    // The increment from onLoadMore is undone only for a load-more; a refresh had
                    // already set pages to 0.
                    if (!refresh) {
                        pages--;
                    }
                    TUtils.showShort(mContext, myOrderEntity.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.b_completedOrder_up), new String[]{"pages"}, new String[]{"" + pages});
    }
}
