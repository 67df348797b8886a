/*
 * Shows the customer's bill detail list, loaded from the server when the screen opens and again on
 * each pull-down. init sets up the list through initList and then calls getAccountRequest.
 * initList has to run first because the response handler writes into mData and then notifies
 * mAdapter, and mAdapter is created in initList. mData is the one list the adapter reads from, and
 * every successful response rebuilds it as one flat row per purchased product.
 */
package com.nordaro.hljapp.customer.activity;

import android.support.v7.widget.DividerItemDecoration;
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
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.customer.bean.CustermMyAccdeBean;
import com.nordaro.hljapp.customer.bean.GsonBean.MyAccountDetailGson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的账单明细
 */

@ContentView(R.layout.c_activity_myaccount_detail)
public class MyAccountDetailAcitivity extends BaseActivity {

    /**
     * Created in initList; it reads rows from mData, so mData must always be changed before
     * notifyDataSetChangedWrapper is called.
     */
    private RecyclerViewAdapter mAdapter;
    @ViewInject(R.id.recyclview_myaccde)
    private PullLoadMoreRecyclerView rv_accde;
    /**
     * Flat list of rows, one per product. Rows that belong to the same order are next to each
     * other, and only the first of them has isShowTitle set.
     */
    private List<CustermMyAccdeBean> mData=new ArrayList<>();

    @Override
    public void init() {
        setTitle(getString(R.string.wdzd));
        setLeft(R.mipmap.navbar_icon_return, new BaseActivity.leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });

        initList();

        getAccountRequest();

    }

    private void initList() {
        rv_accde.setLinearLayout();
        // Only pull-down refresh is used; the bottom load-more is disabled and its callback is
        // left empty.
        rv_accde.setPullRefreshEnable(true);
        rv_accde.setPushRefreshEnable(false);
        rv_accde.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {

            @Override
            public void onRefresh() {
                // The spinner is marked complete right after the request is issued, so it does not
                // wait for the reply.
                getAccountRequest();
                rv_accde.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {
            }
        });
        mAdapter=new RecyclerViewAdapter<CustermMyAccdeBean>(mContext,mData,
                R.layout.c_item_list_accde) {
            @Override
            public void convert(final ViewHolderForRecyclerView helper, final CustermMyAccdeBean bean,
                                int position) {
                // Only the first row of an order shows the title bar, so the rows below it look
                // grouped under one date header.
                if(bean.isShowTitle()){
                    helper.setViewVisibility(R.id.tv_item_list_accde_title, View.VISIBLE);
                }else{
                    helper.setViewVisibility(R.id.tv_item_list_accde_title, View.GONE);
                }
                // The title and the row's date field both show the same date string.
                helper.setText(R.id.tv_item_list_accde_title, bean.getDate());
                helper.setText(R.id.tv_item_list_accde_date, bean.getDate());
                helper.setText(R.id.tv_item_list_accde_time, bean.getTime());
                helper.setText(R.id.tv_item_list_accde_price, bean.getUnitprice()+"");
                helper.setText(R.id.tv_item_list_accde_name, bean.getProductName());

                ImageView imgV=helper.getView(R.id.imgv_item_list_accde_tx);
                x.image().bind(imgV,bean.getProductPicture(),CommonUtils.xutilsImageSet());
            }
        };
        // The wrapping adapter returned by getHeaderAndFooterAdapter is what the RecyclerView
        // gets, not mAdapter itself.
        rv_accde.setAdapter(mAdapter.getHeaderAndFooterAdapter());
        rv_accde.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    private void getAccountRequest() {
        HttpTools mHttpTools = new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult", result);
                MyAccountDetailGson gson=new Gson().fromJson(result, MyAccountDetailGson.class);
                // Any flag other than 1 only shows the server message, and the current list stays
                // as it was.
                if (gson.getFlag()==1){
                    // The list is cleared before refilling, so a refresh replaces rows instead of
                    // adding duplicates.
                    mData.clear();
                    if (gson.getInfo().size()!=0){
                        for (int i = 0; i < gson.getInfo().size(); i++) {
                            // orderDate is split on a space: the first part is the date and the
                            // second part is the time. A value with no space would throw here when
                            // index 1 is read.
                            String date=gson.getInfo().get(i).getOrderDate().split(" ")[0];
                            String time=gson.getInfo().get(i).getOrderDate().split(" ")[1];
                            for (int j = 0; j < gson.getInfo().get(i).getOrderList().size(); j++) {
                                boolean isShowtitle=false;
                                // An order with three products adds three rows. Only the j==0 row
                                // gets isShowtitle true.
                                if (j==0){
                                    isShowtitle=true;
                                }
                                mData.add(new CustermMyAccdeBean(date,time,
                                        gson.getInfo().get(i).getOrderList().get(j).getUnitprice(),
                                        gson.getInfo().get(i).getOrderList().get(j).getProductName(),
                                        gson.getInfo().get(i).getOrderList().get(j).getOrderId(),
                                        gson.getInfo().get(i).getOrderList().get(j).getProductPicture(),
                                        gson.getInfo().get(i).getOrderList().get(j).getProductId(),
                                        isShowtitle
                                ));
                            }
                        }
                    }else {
                        // The empty case still goes on to the notify below, so any rows shown
                        // before are removed from the screen.
                        tishiDialog("暂无账单明细",null);
                    }

                    mAdapter.notifyDataSetChangedWrapper();
                }else {
                    TUtils.showShort(mContext,gson.getMsg());
                }
            }
        });

        // Empty key and value arrays mean the request sends no parameters.
        String[] key = new String[]{};
        String[] value = new String[]{};
        mHttpTools.http(getString(R.string.base)+getString(R.string.c_myaccount_detail), key, value);

    }
}
