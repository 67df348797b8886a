/*
 * Shows orders fetched page by page and lets the user print an order or confirm its shipment. init
 * sets up the title bar and list, then calls getData. getData posts the current page number and
 * either replaces or extends mData, depending on isRefrash. Pull-to-refresh resets pages to 0 and
 * load-more increments it, while requestGen lets a refresh discard stale load-more replies. The
 * print button stores orderId and payType before asking for storage and camera permissions,
 * because the grant callback reads them to open the print screen. Confirming shipment runs showWl
 * and then submitWl, which reloads from page 0.
 */
package com.nordaro.hljapp.business.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.nordaro.hljapp.business.bean.OrderChild1WlBean;
import com.nordaro.hljapp.business.bean.OrderChild7Bean;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.b_activity_orderchild7)
public class OrderChild7Activity extends BaseActivity {
    /**
     * Backing list of the adapter; getData clears and appends to it in place, then notifies the
     * adapter.
     */
    private List<OrderChild7Bean.InfoBean> mData;
    private RecyclerViewAdapter mAdapter;
    /**
     * Zero-based page index sent as the "pages" parameter. After a refresh and two load-mores it
     * is 2; a failed third load-more moves it from 3 back to 2, so the next attempt asks again for
     * page 3.
     */
    private int pages = 0;
    @ViewInject(R.id.recycler_view)
    private PullLoadMoreRecyclerView recycler_view;
    /**
     * Inner RecyclerView of recycler_view, used to set the layout manager, divider and adapter.
     */
    private RecyclerView recyclerView;

    @Override
    public void init() {

        setTitle(getString(R.string.dadgl));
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
        // Copied now because isRefrash can change before the reply arrives, and the callback must
        // judge the reply by the kind of request that sent it.
        final boolean refresh = isRefrash;
        if (refresh) {
            // A refresh bumps the generation, and each request records the value it was sent
            // under. Suppose a load-more is sent with gen 1 and a refresh then raises requestGen
            // to 2. When the load-more reply arrives, 1 != 2, so it is dropped instead of being
            // appended to the fresh list.
            requestGen++;
        }
        final int gen = requestGen;
        String url = getString(R.string.base) + getString(R.string.b_printManagement);
        String[] ss = {"pages"};
        String[] ss1 = {"" + pages};
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String s) {
                LUtils.i("qsq", s);
                // Only load-more replies are checked; a refresh reply is always applied.
                if (!refresh && gen != requestGen) {
                    return;
                }
                orderChildBean = new Gson().fromJson(s, OrderChild7Bean.class);

                // A flag of 1 means success; any other value only shows the server message.
                if (orderChildBean.getFlag() == 1) {

                    // A refresh replaces the list; a load-more appends to it.
                    if (refresh)
                        mData.clear();
                    if (orderChildBean.getInfo().size() != 0)
                        mData.addAll(orderChildBean.getInfo());
                    else {
                        // An empty page on refresh means there are no orders at all, shown as a
                        // dialog; on load-more it only means the end was reached.
                        if (refresh)
                            tishiDialog("暂无订单", null);
                        else TUtils.showShort(mContext, "没有更多了");
                    }
                    mAdapter.notifyDataSetChangedWrapper();
                    // Stops the pull/load indicator on success; the load-more path also clears it
                    // after 500 ms.
                    recycler_view.setPullLoadMoreCompleted();
                } else {
                    TUtils.showShort(mContext, orderChildBean.getMsg());
                    // Undoes the increment from onLoadMore so the failed page is requested again
                    // next time; a refresh is already at 0.
                    if (!refresh) {
                        pages--;
                    }

                }
            }

        }).http(getString(R.string.base) + getString(R.string.b_printManagement), new String[]{"pages"}, new String[]{"" + pages});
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
                // Set before getData so the reply clears mData and the request bumps requestGen.
                isRefrash = true;
                pages = 0;
                // Ends the pull indicator at once; the new rows appear later when the reply
                // notifies the adapter.
                recycler_view.setPullLoadMoreCompleted();
                getData();
            }

            @Override
            public void onLoadMore() {
                isRefrash = false;
                pages++;
                getData();
                // Clears the load-more indicator after 500 ms whatever the reply, since the
                // failure path of getData never calls setPullLoadMoreCompleted.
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
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        // Each row shows one order: its id with an online/offline label, a status text, a nested
        // list of its products and a total.
        mAdapter = new RecyclerViewAdapter<OrderChild7Bean.InfoBean>(OrderChild7Activity.this, mData,
                R.layout.b_item_orderchild7) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, final OrderChild7Bean.InfoBean bean, int position) {
                String ss = "(线下)";
                // Paytype "0" is labelled online; any other value, including null, is labelled
                // offline.
                if ("0".equals(bean.getOrderInfo().getPaytype())) {
                    ss = "(线上)";
                } else {
                    ss = "(线下)";
                }
                helper.setText(R.id.tv_item_list_dadgl_ddh, bean.getOrderInfo().getOrderId() + ss);
                String serviceStatus = bean.getOrderInfo().getOrderStatus();
                TextView tv1 = helper.getView(R.id.tv1);
                TextView tv2 = helper.getView(R.id.tv2);
                TextView tv3 = helper.getView(R.id.tv3);
                TextView tv4 = helper.getView(R.id.tv4);
                // All four buttons start hidden because row holders are reused; the status check
                // below reveals only the ones that apply to this order.
                tv1.setVisibility(View.GONE);
                tv2.setVisibility(View.GONE);
                tv3.setVisibility(View.GONE);
                tv4.setVisibility(View.GONE);

                tv2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // These fields must be set before the permission request, because
                        // requestSdcardSuccess reads them when the grant for request code 0 comes
                        // back through the proxy.
                        orderId = bean.getOrderInfo().getOrderId();
                        payType = bean.getOrderInfo().getPaytype();

                        MPermissions.requestPermissions(OrderChild7Activity.this, 0, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                    }
                });
                tv4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        showWl(bean.getOrderInfo().getOrderId());
                    }
                });

                // Statuses "06" and "07" both show the print button and differ only in the label;
                // any other status leaves the label empty and every button hidden.
                if (serviceStatus.equals("06")) {
                    tv2.setVisibility(View.VISIBLE);

                    helper.setText(R.id.tv_jy, "已发货");

                } else if (serviceStatus.equals("07")) {
                    tv2.setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_jy, "交易成功 ");
                } else {
                    helper.setText(R.id.tv_jy, "");
                }
                // Running total of unit price times quantity over all products, built with
                // doubleAdd and doublemul.
                double zj = 0;
                com.zhy.autolayout.AutoLinearLayout ll = helper.getView(R.id.ll);
                // Emptied first so a reused holder does not keep the product views of an order it
                // showed before.
                ll.removeAllViews();
                for (int i = 0; i < bean.getProductlist().size(); i++) {
                    zj = doubleAdd(zj, doublemul(bean.getProductlist().get(i).getProductUnitprice(), bean.getProductlist().get(i).getProductNum()));
                    View view = View.inflate(OrderChild7Activity.this.mContext, R.layout.b_item_orderchild1_child, null);
                    ImageView imgV = view.findViewById(R.id.imgv_item_list_myorder);
                    x.image().bind(imgV, getString(R.string.base_image) + bean.getProductlist().get(i).getProductPic(), CommonUtils.xutilsImageSet());
                    TextView tv11 = view.findViewById(R.id.tv_item_list_myorder_goodsName);
                    tv11.setText(bean.getProductlist().get(i).getProductName());
                    TextView tv12 = view.findViewById(R.id.tv_item_list_myorder_price);
                    tv12.setText("¥" + bean.getProductlist().get(i).getProductUnitprice());
                    TextView tv13 = view.findViewById(R.id.tv_item_list_myorder_num);
                    tv13.setText("x" + bean.getProductlist().get(i).getProductNum());
                    TextView tv14 = view.findViewById(R.id.tv_item_list_myorder_gg);
                    tv14.setText("");
                    ll.addView(view);
                }

                // Counts product lines, not units: 2 of one product plus 1 of another reads as 2
                // kinds.
                helper.setText(R.id.tv_item_list_myorder_remark, "共" + bean.getProductlist().size() + "种商品 合计：¥" + zj + "(含运费)");

            }
        };
        // The RecyclerView shows the adapter's header/footer wrapper, not mAdapter itself.
        recyclerView.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }

    /**
     * Last parsed page reply, assigned in the success callback of getData.
     */
    private OrderChild7Bean orderChildBean;

    /**
     * Starts true so the first getData from init behaves as a refresh.
     */
    private boolean isRefrash = true;

    /**
     * Stepped on every refresh request, so load-more responses sent before it are dropped.
     */
    private int requestGen = 0;

    /**
     * Called through the permission proxy when request code 0 is granted; opens the print page for
     * the order whose button was last tapped.
     */
    @PermissionGrant(0)
    public void requestSdcardSuccess() {
        Log.i("qsq", "权限已同意");

        Intent intent = new Intent(mContext, PrintOrderWebActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("payType", payType);
        startActivity(intent);
    }


    /**
     * A denial is only logged, and the print page is not opened.
     */
    @PermissionDenied(0)
    public void requestSdcardFailed() {
        Log.i("qsq", "权限已拒绝");
    }

    /**
     * Order chosen by the last print tap; empty until a print button is pressed.
     */
    private String orderId = "";
    private String payType = "";

    /**
     * Fetches logistics companies, then offers a dialog to pick one and enter a tracking number
     * for orderId.
     */
    private void showWl(final String orderId) {
        String url = getString(R.string.base) + getString(R.string.b_getLogisticsCompany);

        new HttpTools(mContext, new HttpListener() {

            @Override
            public void onSuccess(String s) {

                LUtils.i("qsq", s);
                // names and codes are parallel lists: the spinner shows names, and the same index
                // selects the matching code.
                final List<String> names = new ArrayList<>();
                final List<String> codes = new ArrayList<>();
                OrderChild1WlBean orderChildBeanWl = new Gson().fromJson(s, OrderChild1WlBean.class);

                if (orderChildBeanWl.getFlag() == 1) {
                    List<OrderChild1WlBean.InfoBean> mDataWl = orderChildBeanWl.getInfo();
                    for (OrderChild1WlBean.InfoBean bean : mDataWl) {
                        names.add(bean.getName());
                        codes.add(bean.getCompany_code());
                    }
                } else {
                    // On failure no dialog is shown.
                    TUtils.showShort(mContext, orderChildBeanWl.getMsg());
                    return;
                }


                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                View layout = getLayoutInflater().inflate(R.layout.b_item_showwl, null);
                builder.setView(layout);
                builder.setTitle("确认发货");
                final EditText editText = layout.findViewById(R.id.et);
                final Spinner spinner = layout.findViewById(R.id.spinner);
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
                        android.R.layout.simple_spinner_item, names);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        // Both lists are read at the spinner's selected index so the code and name
                        // sent belong to the same company; the tracking number is sent exactly as
                        // typed.
                        submitWl(orderId, codes.get(spinner.getSelectedItemPosition()), names.get(spinner.getSelectedItemPosition()), editText.getText().toString());
                    }
                });
                // Cancel only dismisses the dialog; nothing is sent.
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });
                AlertDialog dlg = builder.create();
                dlg.show();
            }
        }).http(url, null, null);
    }

    /**
     * Posts the shipment confirmation, matching the four keys to the values by position.
     */
    private void submitWl(String orderId, String companyCode, String companyName, String logisticsNo) {
        String url = getString(R.string.base) + getString(R.string.b_sureSendGoods);
        String[] keys = {"orderId", "companyCode", "companyName", "logisticsNo"};
        String[] values = {orderId, companyCode, companyName, logisticsNo};
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String s) {

                LUtils.i("qsq", s);
                // Any reply, with no flag check, reloads the list from page 0 as a refresh, so the
                // order's new status is fetched.
                pages = 0;
                isRefrash = true;
                getData();
            }
        }).http(url, keys, values);
    }

}
