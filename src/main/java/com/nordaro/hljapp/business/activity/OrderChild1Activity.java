/*
 * Shows the seller's order list with pull-to-refresh and paging, and lets the seller ship an
 * order, view tracking, or agree to or refuse an after-sales request. init builds the list and
 * then calls getData, which fetches one page into mData. Refresh replaces the list and load-more
 * appends to it. The fields pages, isRefrash and requestGen are shared between the pull listener,
 * getData and the action callbacks. Each action that succeeds, shipping through submitWl or an
 * after-sales reply through okOrno, resets pages to 0 and sets isRefrash so the list reloads from
 * the first page.
 */
package com.nordaro.hljapp.business.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.business.bean.OrderChild1Bean;
import com.nordaro.hljapp.business.bean.OrderChild1WlBean;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.customer.activity.MyOrderQueryWuliuActivity;
import com.nordaro.hljapp.customer.bean.GsonBean.BaseGson;
import com.nordaro.hljapp.customer.bean.GsonBean.MyOrderQueryWuliuGson;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 订单管理
 */
@ContentView(R.layout.b_activity_orderchild1)
public class OrderChild1Activity extends BaseActivity {

    /**
     * Rows bound by mAdapter; the adapter holds this same list, so it is cleared and filled in
     * place and never reassigned after initListView.
     */
    private List<OrderChild1Bean.InfoBean> mData;
    /**
     * Created in initListView; getData calls notifyDataSetChangedWrapper on it, so initListView
     * must run before the first getData, as init does.
     */
    private RecyclerViewAdapter mAdapter;
    /**
     * Last parsed order page; overwritten by every successful response.
     */
    private OrderChild1Bean orderChildBean;

    /**
     * Inner RecyclerView taken from recycler_view, used for the layout manager, divider and
     * adapter.
     */
    private RecyclerView recyclerView;
    @ViewInject(R.id.recycler_view)
    private PullLoadMoreRecyclerView recycler_view;
    // 分页用
    private int pages = 0;
    /**
     * Tells getData whether the next request replaces the list (true) or appends to it (false);
     * set by the pull listener and by the action callbacks before they call getData.
     */
    private boolean isRefrash = true;
    /**
     * Stepped on every refresh request, so load-more responses sent before it are dropped.
     */
    private int requestGen = 0;

    @Override
    public void init() {
        setTitle(getString(R.string.ddgl));
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        initListView();
        getData();
    }

    /**
     * Posts the current page index and applies the parsed page to mData; behaviour depends on
     * isRefrash and pages as they stand when it is called.
     */
    private void getData() {
        // Captured now because isRefrash may change before the response arrives; the callback must
        // act on the mode this request was sent in.
        final boolean refresh = isRefrash;
        if (refresh) {
            // Only refreshes bump the generation, so a load-more sent earlier captures an older
            // gen and is ignored. For example, a load-more sent at gen 3 is dropped once a refresh
            // has moved requestGen to 4.
            requestGen++;
        }
        final int gen = requestGen;
        HttpTools ht = new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String s) {
                LUtils.i("qsq", s);
                // Refresh responses are never dropped here, only stale load-more responses.
                if (!refresh && gen != requestGen) {
                    return;
                }
                orderChildBean = new Gson().fromJson(s, OrderChild1Bean.class);
                // flag 1 means the page parsed; any other flag shows the server's msg and leaves
                // mData untouched.
                if (orderChildBean.getFlag() == 1) {
                    List<OrderChild1Bean.InfoBean> dingDanlist = orderChildBean.getInfo();
                    // Clearing only after a good response keeps the old rows on screen if a
                    // refresh fails.
                    if (refresh) {
                        mData.clear();
                    }
                    if (dingDanlist.size() != 0) {
                        // 当不是最后一页时再添加到mData;
                        mData.addAll(dingDanlist);
                    } else {
                        // An empty first page gets a prompt dialog, while an empty later page gets
                        // a short toast.
                        if (refresh) {
                            tishiDialog("\u6682\u65e0\u8ba2\u5355", null);
                        } else {
                            // Undoes the increment from onLoadMore so the next load-more asks for
                            // the same page again. For example, pages goes 2 to 3 on pull, page 3
                            // is empty, pages returns to 2, and the next pull requests 3 again.
                            pages--;
                            TUtils.showShort(mContext, "\u6ca1\u6709\u66f4\u591a\u4e86");
                        }
                    }
                    // Runs for empty pages too, so a refresh that returns nothing shows an empty
                    // list.
                    mAdapter.notifyDataSetChangedWrapper();
                    recycler_view.setPullLoadMoreCompleted();
                } else {
                    // A failed load-more also rolls pages back; a failed refresh leaves it at 0.
                    if (!refresh) {
                        pages--;
                    }
                    TUtils.showShort(mContext, orderChildBean.getMsg());
                }
            }
        });
        // The page index goes as a string; it is 0 after a refresh or a successful action and
        // rises by one per load-more that returns orders.
        ht.http(getString(R.string.base) + getString(R.string.b_orderManagerList_get),
                new String[]{"pages"},
                new String[]{pages + ""});
    }

    /**
     * Creates the data list, configures the pull view and binds each order row; it has to run
     * before getData.
     */
    private void initListView() {
        mData = new ArrayList<>();

        // The pull view wraps a RecyclerView; layout and adapter are set on that inner view.
        recyclerView = recycler_view.getRecyclerView();

        // 设置布局类型为线性布局方式
        recycler_view.setLinearLayout();
        // 设置下拉刷新和上拉加载更多
        recycler_view.setPullRefreshEnable(true);
        // Enables pull-up to load more, which drives onLoadMore below.
        recycler_view.setPushRefreshEnable(true);
        // 设置下拉刷新和上拉加载更多的监听
        recycler_view.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 0 and replaces the list.
                isRefrash = true;
                pages = 0;
                // Collapses the pull indicator at once instead of waiting for the response.
                recycler_view.setPullLoadMoreCompleted();
                getData();
            }

            @Override
            public void onLoadMore() {
                // Appends the next page; pages is raised before the request so getData sends the
                // new index.
                isRefrash = false;
                pages++;
                getData();
                // 加载完数据设置为不加载状态，将加载进度收起来
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Hides the load-more indicator 500 ms after sending, whether or not the
                        // response has arrived.
                        recycler_view.setPullLoadMoreCompleted();
                    }
                }, 500);
            }
        });
        // 设置Recyclerview的布局方式
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        // 设置Recyclerview的分隔分ItemDecoration
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));

        // mData是Recyclerview的数据集
        mAdapter = new RecyclerViewAdapter<OrderChild1Bean.InfoBean>(this, mData, R.layout.b_item_orderchild1) {
            // Called for each visible row; views are recycled, so every view this method may
            // change is reset first.
            @Override
            public void convert(ViewHolderForRecyclerView helper, final OrderChild1Bean.InfoBean bean, int position) {

                // Order number label prefixed to the order id.
                helper.setText(R.id.tv_ddh, "\u8ba2\u5355\u53f7\uff1a" + bean.getOrderInfo().getOrderId());
                String status = bean.getOrderInfo().getOrderStatus();

                // An empty service type means no after-sales request; final because the tv5 and
                // tv4 handlers pass it to okOrno.
                final String serviceType = bean.getOrderInfo().getService_type();// 售后类型
                String serviceStatus = bean.getOrderInfo().getService_status();// 售后状态

                TextView tv1 = helper.getView(R.id.tv1);
                TextView tv2 = helper.getView(R.id.tv2);
                TextView tv3 = helper.getView(R.id.tv3);
                TextView tv4 = helper.getView(R.id.tv4);
                TextView tv5 = helper.getView(R.id.tv5);
                // Hides all action buttons so a recycled row doesn't keep buttons from a previous
                // order; the status checks below re-show only the ones that apply.
                tv1.setVisibility(View.GONE);
                tv2.setVisibility(View.GONE);
                tv3.setVisibility(View.GONE);
                tv4.setVisibility(View.GONE);
                tv5.setVisibility(View.GONE);

                // Cleared so a status code outside the checked ones leaves no stale text.
                TextView tv_status = helper.getView(R.id.tv_jy);
                tv_status.setText("");


                // 订单状态
                String ddStatus = "";
                // Only status 02 shows tv2 (ship) and only 06 shows tv3 (track); for an unlisted
                // code ddStatus and tv_status stay empty.
                if (status.equals("01")) {
                    tv_status.setText("\u672a\u4ed8\u6b3e");
                    ddStatus = "\u672a\u4ed8\u6b3e";
                } else if (status.equals("02")) {
                    tv_status.setText("\u5f85\u53d1\u8d27");
                    tv2.setVisibility(View.VISIBLE);
                    ddStatus = "\u5f85\u53d1\u8d27";
                } else if (status.equals("06")) {
                    tv_status.setText("\u5df2\u53d1\u8d27");
                    tv3.setVisibility(View.VISIBLE);
                    ddStatus = "\u5df2\u53d1\u8d27";
                } else if (status.equals("07")) {
                    tv_status.setText("\u4ea4\u6613\u6210\u529f");
                    ddStatus = "\u4ea4\u6613\u6210\u529f";
                } else if (status.equals("08")) {
                    tv_status.setText("\u4ea4\u6613\u5173\u95ed");
                    ddStatus = "\u4ea4\u6613\u5173\u95ed";
                } else if (status.equals("99")) {
                    tv_status.setText("\u4ea4\u6613\u5173\u95ed");
                    ddStatus = "\u4ea4\u6613\u5173\u95ed";
                }
                // 申请售后
                if (!"".equals(serviceType)) {
                    // Label for the request kind: 01 and 02 each get their own text; any other
                    // type leaves ss empty.
                    String ss = "";
                    if ("01".equals(serviceType)) {
                        ss = "\u9000\u6b3e";
                    } else if ("02".equals(serviceType)) {
                        ss = "\u9000\u6362\u8d27";
                    }
                    // Service status 01 and 02 replace the order status text entirely and only 01
                    // shows agree (tv4) and refuse (tv5); 03 and 04 keep ddStatus and add the
                    // outcome on a second line.
                    if ("01".equals(serviceStatus)) {
                        // 待我方处理
                        tv_status.setText(ss + "\uff0c\u5f85\u6211\u65b9\u5904\u7406");
                        tv4.setVisibility(View.VISIBLE);
                        tv5.setVisibility(View.VISIBLE);
                    } else if ("02".equals(serviceStatus)) {
                        // 已同意，待平台处理
                        tv_status.setText("\u5df2\u540c\u610f" + ss + ",\u5f85\u5e73\u53f0\u5904\u7406");
                    } else if ("03".equals(serviceStatus)) {
                        // 已拒绝
                        tv_status.setText(ddStatus + "\n(" + ss + "\u5df2\u62d2\u7edd)");
                    } else if ("04".equals(serviceStatus)) {
                        // 已同意
                        tv_status.setText(ddStatus + "\n(" + ss + "\u5df2\u540c\u610f)");
                    }
                }


                tv1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });

                // 选择物流公司并输入快递单号
                tv2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showWl(bean.getOrderInfo().getOrderId());
                    }
                });
                // 查看物流
                tv3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Asks the server for a tracking URL for this order; see
                        // queryWuliuRequest.
                        queryWuliuRequest(
                                getString(R.string.base) + getString(R.string.c_myorder_ckwl),
                                new String[]{"orderId"},
                                new String[]{bean.getOrderInfo().getOrderId()});
                    }
                });
                // 售后拒绝
                tv5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editDialog("\u8bf7\u8f93\u5165\u62d2\u7edd\u539f\u56e0", new DialogEditListner() {
                            @Override
                            public void onClik(String content, DialogInterface dialog, int which) {
                                // Refusal passes isAgree 0 with the reason typed into the dialog.
                                okOrno(0, serviceType, bean.getOrderInfo().getOrderId(), content);
                            }
                        });
                    }
                });
                // 售后同意
                tv4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Agreement passes isAgree 1 and an empty reason.
                        okOrno(1, serviceType, bean.getOrderInfo().getOrderId(), "");
                    }
                });

                // Running order total: each product adds unit price times quantity through
                // doubleAdd and doublemul. For example, 2 x 10.5 plus 1 x 3 gives 24.0.
                double zj = 0;
                AutoLinearLayout ll = helper.getView(R.id.ll);
                // Product views are added per bind, so the container is emptied first or a
                // recycled row would stack products from earlier orders.
                ll.removeAllViews();
                for (int i = 0; i < bean.getProductlist().size(); i++) {
                    zj = doubleAdd(zj,
                            doublemul(bean.getProductlist().get(i).getProductUnitprice(),
                                    (double) bean.getProductlist().get(i).getProductNum()));
                    // One child view per product, inflated without a parent and attached with
                    // addView at the end of the loop.
                    View view = View.inflate(mContext, R.layout.b_item_orderchild1_child, null);
                    ImageView imgV = view.findViewById(R.id.imgv_item_list_myorder);
                    x.image().bind(imgV,
                            getString(R.string.base_image) + bean.getProductlist().get(i).getProductPic(),
                            CommonUtils.xutilsImageSet());
                    TextView tv11 = view.findViewById(R.id.tv_item_list_myorder_goodsName);
                    tv11.setText(bean.getProductlist().get(i).getProductName());
                    TextView tv12 = view.findViewById(R.id.tv_item_list_myorder_price);
                    tv12.setText("\u00a5" + bean.getProductlist().get(i).getProductUnitprice());// 显示当前价格
                    TextView tv13 = view.findViewById(R.id.tv_item_list_myorder_num);
                    tv13.setText("x" + bean.getProductlist().get(i).getProductNum());
                    TextView tv14 = view.findViewById(R.id.tv_item_list_myorder_gg);
                    // Spec line is always blank here but must be set, since the view is freshly
                    // inflated each time.
                    tv14.setText("");
                    ll.addView(view);
                }
                // Summary line with the product count and the total computed above.
                helper.setText(R.id.tv_item_list_myorder_remark,
                        "\u5171" + bean.getProductlist().size() + "\u79cd\u5546\u54c1 \u5408\u8ba1\uff1a\u00a5" + zj + "(\u542b\u8fd0\u8d39)");
            }
        };

        // Sets the wrapper from getHeaderAndFooterAdapter rather than mAdapter itself, so
        // notifyDataSetChangedWrapper on mAdapter is what updates the list.
        recyclerView.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }

    /**
     * 获取物流公司列表并弹出确认发货对话框
     */
    private void showWl(final String orderId) {
        // Loads the courier list for this order, then opens the confirm-shipment dialog with a
        // company spinner and a tracking number field.
        String url = getString(R.string.base) + getString(R.string.b_getLogisticsCompany);
        HttpTools ht = new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String s) {
                LUtils.i("qsq", s);
                final List<String> names = new ArrayList<>();
                final List<String> codes = new ArrayList<>();
                // names and codes are filled in the same order, so a spinner position indexes both
                // lists.
                OrderChild1WlBean orderChildBeanWl = new Gson().fromJson(s, OrderChild1WlBean.class);
                if (orderChildBeanWl.getFlag() == 1) {
                    List<OrderChild1WlBean.InfoBean> mDataWl = orderChildBeanWl.getInfo();
                    for (OrderChild1WlBean.InfoBean infoBean : mDataWl) {
                        names.add(infoBean.getName());
                        codes.add(infoBean.getCompany_code());
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);// 创建一个AlertDialog.Builder的对象
                    View layout = getLayoutInflater().inflate(R.layout.b_item_showwl, null);

                    builder.setView(layout);
                    builder.setTitle("\u786e\u8ba4\u53d1\u8d27");
                    final EditText editText = layout.findViewById(R.id.et);
                    final Spinner spinner = layout.findViewById(R.id.spinner);

                    // The spinner shows company names; the matching code is looked up by the same
                    // position on confirm.
                    ArrayAdapter<String> adapter =
                            new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, names);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner.setAdapter(adapter);
                    builder.setPositiveButton("\u786e\u5b9a",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    // With an empty company list nothing is selected and the
                                    // position is negative, so confirm does nothing.
                                    if (spinner.getSelectedItemPosition() < 0) {
                                        return;
                                    }
                                    // Sends the chosen company's code and name with the entered
                                    // tracking number, which may be empty.
                                    submitWl(orderId, codes.get(spinner.getSelectedItemPosition()),
                                            names.get(spinner.getSelectedItemPosition()), editText.getText().toString());
                                }
                            });
                    // The cancel button has no action of its own; the dialog closes as a standard
                    // AlertDialog button does.
                    builder.setNegativeButton("\u53d6\u6d88",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    AlertDialog dlg = builder.create();
                    dlg.show();
                } else {
                    // On a failed lookup no shipping dialog is shown, only the server's message.
                    tishiDialog(orderChildBeanWl.getMsg(), null);
                }
            }
        });
        ht.http(url, new String[]{"orderId"}, new String[]{orderId});
    }

    /**
     * Posts the given keys and values and, on flag 1, opens MyOrderQueryWuliuActivity with the
     * returned URL as the url extra.
     */
    private void queryWuliuRequest(String surl, String[] keys, String[] values) {
        HttpTools ht = new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult", result);
                MyOrderQueryWuliuGson gson = new Gson().fromJson(result, MyOrderQueryWuliuGson.class);
                if (gson.getFlag() == 1) {
                    Intent intent = new Intent(mContext, MyOrderQueryWuliuActivity.class);
                    intent.putExtra("url", gson.getInfo().getUrl());
                    startActivity(intent);
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        });
        ht.http(surl, keys, values);
    }

    /**
     * Confirms shipment of one order; keys and values are matched by position, so their order must
     * stay aligned.
     */
    private void submitWl(String orderId, String companyCode, String companyName, String logisticsNo) {
        String url = getString(R.string.base) + getString(R.string.b_sureSendGoods);
        String[] keys = new String[]{"orderId", "companyCode", "companyName", "logisticsNo"};
        String[] values = new String[]{orderId, companyCode, companyName, logisticsNo};
        HttpTools ht = new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                BaseGson gson = new Gson().fromJson(result, BaseGson.class);
                if (gson.getFlag() == 1) {
                    // 成功
                    pages = 0;
                    // On success the list restarts from page 0 so the shipped order shows its new
                    // status.
                    isRefrash = true;
                    getData();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        });
        ht.http(url, keys, values);
    }


    /**
     * Sends an after-sales reply: isAgree is 1 to agree and 0 to refuse, with reason used for
     * refusals.
     */
    private void okOrno(int isAgree, String serviceType, String orderId, String reason) {
        // Maps service type to the request type: 01 gives 0, 02 gives 1, and any other value also
        // leaves 0.
        int type = 0;
        if (serviceType.equals("01")) {
            // 退款
            type = 0;
        } else if (serviceType.equals("02")) {
            // 换货
            type = 1;
        }
        HttpTools ht = new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String s) {
                LUtils.i("qsq", s);
                BaseGson gson = new Gson().fromJson(s, BaseGson.class);
                // On success the list is reloaded from page 0, as after shipping.
                if (gson.getFlag() == 1) {
                    TUtils.showShort(mContext, R.string.success);
                    pages = 0;
                    isRefrash = true;
                    getData();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        });
        // orderId isAgree type reason
        ht.http(getString(R.string.base) + getString(R.string.b_agreeAndReturn),
                new String[]{"orderId", "isAgree", "type", "reason"},
                new String[]{orderId, isAgree+"", type+"", reason});
    }


}
