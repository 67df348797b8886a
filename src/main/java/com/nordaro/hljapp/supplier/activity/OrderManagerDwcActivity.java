/*
 * Lists a supplier's pending orders page by page, with pull-to-refresh and push-to-load-more.
 * getData sends the current pages value: a refresh resets pages to 0 and replaces mData, while a
 * load-more increments pages and appends. getData reads isRefrash once when it starts, and
 * requestGen lets it drop load-more responses that were sent before the latest refresh. Each row
 * totals its products and has a ship button that, after a confirmation dialog, posts the order's
 * soid and then reloads from page 0.
 */
package com.nordaro.hljapp.supplier.activity;

import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.customer.bean.GsonBean.BaseGson;
import com.nordaro.hljapp.supplier.bean.SOrderManagerDwcBean;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.s_activity_ordermanager_dwc)
public class OrderManagerDwcActivity extends BaseActivity {

    @ViewInject(R.id.recycler_view)
    private PullLoadMoreRecyclerView recycler_view;
    private RecyclerView recyclerView;
    private RecyclerViewAdapter mAdapter;
    private List<SOrderManagerDwcBean.InfoBean> mData;
    /**
     * Page index sent as the "pages" parameter. It starts at 0, goes up on load-more, and goes
     * back down when a load-more response fails, so the next load-more asks for the same page
     * again.
     */
    private int pages = 0;
    /**
     * Mode flag read by getData when it is called; the list listeners and comfirmFh set it just
     * before calling getData.
     */
    private boolean isRefrash = true;
    /**
     * Stepped on every refresh request, so load-more responses sent before it are dropped.
     */
    private int requestGen = 0;


    @Override
    public void init() {
        setTitle("待处理订单");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        initListView();
        // isRefrash starts true and pages at 0, so the first load is a refresh of page 0.
        getData();

    }

    private void getData() {
        // Snapshot of the mode, so a later change to isRefrash before this response arrives does
        // not change how the response is applied.
        final boolean refresh = isRefrash;
        if (refresh) {
            requestGen++;
        }
        // Example: a load-more is sent with gen 1, then a refresh raises requestGen to 2, so when
        // the load-more response arrives it sees 1 != 2 and returns without appending.
        final int gen = requestGen;
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String s) {
                LUtils.i("qsq", s);
                // Refresh responses are always applied; if two overlap, each clears the list
                // first, so the one that arrives last decides the contents.
                if (!refresh && gen != requestGen) {
                    return;
                }
                SOrderManagerDwcBean gson = new Gson().fromJson(s, SOrderManagerDwcBean.class);
                if (gson.getFlag() == 1) {
                    List<SOrderManagerDwcBean.InfoBean> dingDanlist = gson.getInfo();
                    if (refresh) {
                        mData.clear();
                    }
                    if (dingDanlist.size() != 0) {
                        mData.addAll(dingDanlist);
                    } else {
                        // An empty refresh has already cleared the list and shows a dialog, while
                        // an empty load-more only shows a short toast.
                        if (refresh) {
                            tishiDialog("暂无订单", null);
                        } else {
                            TUtils.showShort(mContext, "没有更多了");
                        }
                    }
                    // The adapter is notified and the indicator stopped on every successful
                    // response, including empty ones.
                    mAdapter.notifyDataSetChangedWrapper();
                    recycler_view.setPullLoadMoreCompleted();
                } else {
                    // Only a failed load-more undoes its page increment; a failed refresh leaves
                    // pages at 0 and the old rows in place.
                    if (!refresh) {
                        pages--;
                    }
                    TUtils.showShort(mContext, gson.getMsg());
                }

            }
        }).http(getString(R.string.base)+getString(R.string.s_order_dwc), new String[]{"pages"}, new String[]{""+pages});
    }

    private void initListView() {
        mData = new ArrayList<>();
        recyclerView = recycler_view.getRecyclerView();
        recycler_view.setLinearLayout();
        recycler_view.setPullRefreshEnable(true);
        recycler_view.setPushRefreshEnable(true);
        recycler_view.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                isRefrash = true;
                // pages is reset before getData because getData sends its current value.
                pages = 0;
                recycler_view.setPullLoadMoreCompleted();
                getData();
            }

            @Override
            public void onLoadMore() {
                isRefrash = false;
                // The page is incremented before the request, so from 0 the request asks for page
                // 1.
                pages++;
                getData();
                // The indicator is stopped 500 ms later whatever the response; a successful
                // response also stops it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recycler_view.setPullLoadMoreCompleted();
                    }
                }, 500);
            }
        });
        //设置布局管理器
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        //设置Adapter
        mAdapter = new RecyclerViewAdapter<SOrderManagerDwcBean.InfoBean>(this, mData, R.layout.s_item_ordermanager_dwc) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, final SOrderManagerDwcBean.InfoBean bean, int position) {
                helper.setText(R.id.tv_ddh, "订单号：" + bean.getOrderInfo().getShip_orderid());
                helper.setText(R.id.tv_sj, "日期：" + bean.getOrderInfo().getCreate_time());
                helper.setText(R.id.tv_jy, "待发货");
                helper.getView(R.id.tv_item_sordermanager_qrfh).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tishiChoiceDialog("您确认要发货吗？", new DialogConfirmCancelListner() {
                            @Override
                            public void onConfirmClik(DialogInterface dialog, int which) {
                                // The order is identified to the server by its soid.
                                comfirmFh(bean.getOrderInfo().getSoid());
                            }

                            @Override
                            public void onCancelClik(DialogInterface dialog, int which) {
                            }
                        });
                    }
                });
                // zj adds up doublemul(price, number) over every product through doubleAdd.
                double zj = 0.0;
                AutoLinearLayout ll = helper.getView(R.id.ll);
                // Rows are reused by the RecyclerView, so product views from an earlier bind are
                // removed before this order's products are added.
                ll.removeAllViews();
                for (int i = 0; i < bean.getProductlist().size(); i++) {
                    zj = doubleAdd(zj, doublemul(bean.getProductlist().get(i).getP_prise(), bean.getProductlist().get(i).getP_number()));
                    View view = View.inflate(mContext, R.layout.b_item_orderchild1_child, null);
                    ImageView imgV = view.findViewById(R.id.imgv_item_list_myorder);
                    x.image().bind(imgV, getString(R.string.base_image) + bean.getProductlist().get(i).getPopPicture(), CommonUtils.xutilsImageSet());
                    TextView tv11 = view.findViewById(R.id.tv_item_list_myorder_goodsName);
                    tv11.setText(bean.getProductlist().get(i).getProductName());
                    TextView tv12 = view.findViewById(R.id.tv_item_list_myorder_price);
                    tv12.setText("¥" + bean.getProductlist().get(i).getP_prise());
                    TextView tv13 = view.findViewById(R.id.tv_item_list_myorder_num);
                    tv13.setText("x" + bean.getProductlist().get(i).getP_number());
                    TextView tv14 = view.findViewById(R.id.tv_item_list_myorder_gg);
                    // The spec text is set to empty for every product.
                    tv14.setText("");
                    ll.addView(view);
                }
                // The count is the number of product entries, not the sum of their quantities.
                helper.setText(R.id.tv_item_list_myorder_remark, "共" + bean.getProductlist().size() + "种商品 合计：¥" + zj + "(含运费)");
            }
        };
        recyclerView.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }

    /**
     * 确认发货
     */
    private void comfirmFh(String orderId) {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                BaseGson gson = new Gson().fromJson(result, BaseGson.class);
                if (gson.getFlag() == 1) {
                    TUtils.showShort(mContext, "操作成功");
                    // After a successful shipment the list is reloaded from page 0 as a refresh,
                    // which also raises requestGen so pending load-more responses are dropped.
                    pages = 0;
                    isRefrash = true;
                    getData();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.s_order_dwc_fh), new String[]{"soid"}, new String[]{orderId});
    }
}
