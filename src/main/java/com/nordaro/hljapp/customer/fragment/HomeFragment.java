/*
 * Fills the customer home screen with an image carousel, the current year and month with total,
 * completed and uncompleted order counts, a grid of stores, and the products of the newest order.
 * init sets up the carousel, sends one HTTP request and builds a store grid over the still-empty
 * mData2. When the reply has flag 1, onSuccess fills the counters, appends stores to mData2 and
 * rebuilds the grid. It then either lists the first new order's products from mData3 or reports
 * that there are none. The text of tv_gddd doubles as state: the more-orders link opens the order
 * list only after onSuccess has set it to "更多订单".
 */
package com.nordaro.hljapp.customer.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.common.base.BaseFragment;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.DateUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.MyViewHolder;
import com.nordaro.hljapp.common.view.adapter.OnItemClickListener;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.customer.activity.CHomeActivity;
import com.nordaro.hljapp.customer.activity.MyAccountActivity;
import com.nordaro.hljapp.customer.activity.MyOrderActivity;
import com.nordaro.hljapp.customer.activity.SearchActivity;
import com.nordaro.hljapp.customer.activity.StoreDetailActivity;
import com.nordaro.hljapp.customer.bean.GsonBean.HomefGson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.c_fragment_home)
public class HomeFragment extends BaseFragment implements BGABanner.Adapter {

    @ViewInject(R.id.tv_homef_rlyear)
    private TextView tv_year;
    @ViewInject(R.id.tv_homef_rlmonth)
    private TextView tv_month;
    @ViewInject(R.id.tv_homef_zdd)
    private TextView tv_zdd;
    @ViewInject(R.id.tv_homef_ywcdd)
    private TextView tv_ywcdd;
    @ViewInject(R.id.tv_homef_wwcdd)
    private TextView tv_wwcdd;
    @ViewInject(R.id.bgabanner_homef)
    private BGABanner bgaBanner;
    @ViewInject(R.id.recyclerView_homef_zxsp)
    private RecyclerView recyclerView_child2;
    @ViewInject(R.id.recyclview_homef_order)
    private RecyclerView recyclerView_child3;
    @ViewInject(R.id.tv_homef_zdckgd)
    private TextView tv_zdgd;
    @ViewInject(R.id.imgb_homef_scan)
    private ImageButton imgb_scan;
    @ViewInject(R.id.tv_homef_gdsp)
    private TextView tv_gdsp;
    @ViewInject(R.id.tv_homef_gddd)
    private TextView tv_gddd;
    @ViewInject(R.id.imgb_homef_message)
    private ImageButton imgb_mes;
    @ViewInject(R.id.tv_homef_search)
    private TextView tv_search;
    @ViewInject(R.id.tv_homef_zxsp_time)
    private TextView tv_zxsp_time;
    @ViewInject(R.id.tv_homef_zxdd_time)
    private TextView tv_ddtime;
    @ViewInject(R.id.tv_homef_zxdd_state)
    private TextView tv_ddstate;
    private RecyclerViewAdapter mAdapter2;
    private List<String> picList;
    private RecyclerViewAdapter mAdapter3;
    /**
     * These are the lists the adapters read from. They start empty and only onSuccess appends to
     * them, so both lists show nothing until a successful reply.
     */
    private List<HomefGson.InfoBean.StoresBean> mData2 = new ArrayList<>();
    private List<HomefGson.InfoBean.NewOrderBean.ProductlistBean> mData3 = new ArrayList<>();

    @Override
    protected void init() {
        // initChild2 runs here over an empty mData2 and runs again in onSuccess once the store
        // list has been appended.
        initBagBanner();//初始化轮播
        contentRequest();//请求主页内容
        initChild2();//初始化其子类2

    }

    /**
     * xUtils binds this private method to clicks on each listed view id, so a new clickable view
     * needs its id both in this annotation and as a case below.
     */
    @Event({R.id.tv_homef_search, R.id.tv_homef_zdckgd, R.id.imgb_homef_scan, R.id.imgb_homef_message, R.id.tv_homef_gddd, R.id.tv_homef_gdsp})
    private void Listner(View view) {
        switch (view.getId()) {
            case R.id.tv_homef_search:
                startActivity(new Intent(mContext, SearchActivity.class));
                break;
            case R.id.tv_homef_zdckgd:
                startActivity(new Intent(mContext, MyAccountActivity.class));
                break;
            case R.id.imgb_homef_scan:

                break;
            case R.id.imgb_homef_message:

                break;
            case R.id.tv_homef_gddd:
                // Comparing the displayed text keeps the tap from opening the order list while the
                // label still reads "暂无最新订单" or has not yet been set by onSuccess.
                if ("更多订单".equals(tv_gddd.getText().toString())) {
                    startActivity(new Intent(mContext, MyOrderActivity.class));
                }
                break;
            case R.id.tv_homef_gdsp:

                break;
        }
    }


    /**
     * 初始化轮播
     */
    private void initBagBanner() {
        // Each entry is an image URL; fillBannerItem later receives one entry as the model for
        // each banner page.
        picList = new ArrayList<>();
        picList.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1498621215084&di=93959acd222170c6be3d57f89b93b213&imgtype=0&src=http%3A%2F%2Fbbsatt.yineitong.com%2Fforum%2F2011%2F03%2F25%2F110325164993a2105258f0d314.jpg");
        picList.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1498621215083&di=66095ef1ce36802c2e4a3e085edba10b&imgtype=0&src=http%3A%2F%2Fimg.sj33.cn%2Fuploads%2Fallimg%2F201302%2F1-130201105055.jpg");
        picList.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1498621215083&di=66095ef1ce36802c2e4a3e085edba10b&imgtype=0&src=http%3A%2F%2Fimg.sj33.cn%2Fuploads%2Fallimg%2F201302%2F1-130201105055.jpg");
        // The fragment is its own banner adapter, so page images come from fillBannerItem. The
        // second argument to setData is null.
        bgaBanner.setAdapter(this);
        bgaBanner.setData(picList, null);
    }


    /**
     * 处理轮播的item
     */
    @Override
    public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
        // The model is one String from picList, so toString yields its URL. The page view is cast
        // to ImageView.
        x.image().bind((ImageView) view, model.toString(), CommonUtils.xutilsImageSet());
    }


    /**
     * 初始化首页子一:订单统计
     */
    private void initChild1(int zdd, int ywcdd, int wwcdd) {
        // The day string is split on hyphens, taking the first part as the year and the second as
        // the month. This requires a hyphen-separated string that starts with the year and the
        // month.
        tv_year.setText(DateUtils.getTodayDayStr().split("-")[0] + "年");
        tv_month.setText(DateUtils.getTodayDayStr().split("-")[1] + "月");
        // Concatenating with "" turns each int count into its decimal text.
        tv_zdd.setText(zdd + "");
        tv_ywcdd.setText(ywcdd + "");
        tv_wwcdd.setText(wwcdd + "");

    }


    /**
     * 初始化首页子二:最新商品
     */
    private void initChild2() {
        // INVISIBLE hides the time label but, unlike GONE, keeps its space in the layout.
        tv_zxsp_time.setVisibility(View.INVISIBLE);
        ((CHomeActivity) getActivity()).gdspQiehuan(tv_gdsp);//点击更多商品跳转页面


        // Three stores per row.
        GridLayoutManager llm = new GridLayoutManager(mContext, 3);
        recyclerView_child2.setLayoutManager(llm);
        // Each call creates a new adapter over mData2 and installs it. This is how the second
        // call, made from onSuccess, shows the stores that were appended.
        mAdapter2 = new RecyclerViewAdapter<HomefGson.InfoBean.StoresBean>(mContext, mData2, R.layout.c_item_list_homef_store) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, HomefGson.InfoBean.StoresBean bean, int position) {
                ImageView imgV = helper.getView(R.id.imgv_item_homef_storepic);
                // The image URL is the base_image string resource followed by the store's relative
                // picture path.
                x.image().bind(imgV, getString(R.string.base_image) + bean.getPopPic(), CommonUtils.xutilsImageSet());
                helper.setText(R.id.tv_item_homef_storename, bean.getCompany_fullname());
            }
        };

        mAdapter2.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(MyViewHolder holder, ViewGroup parent, View view, int position) {
                // Looks up the tapped store in mData2 by position and passes its id and full name
                // as the storeId and storeName extras.
                Intent intent = new Intent(mContext, StoreDetailActivity.class);
                intent.putExtra("storeId", mData2.get(position).getStoreId());
                intent.putExtra("storeName", mData2.get(position).getCompany_fullname());
                startActivity(intent);
            }
        });
        recyclerView_child2.setAdapter(mAdapter2.getHeaderAndFooterAdapter());
    }


    /**
     * 初始化首页子三:最新订单
     */
    private void initChild3(String orderState, String orderTime) {
        // Maps status codes to labels: 01 awaiting payment, 02 awaiting shipment, 06 shipped, 07
        // completed, and both 08 and 99 closed. Any other code leaves the label unchanged. A null
        // orderState throws, because a switch on a String dereferences it.
        switch (orderState) {
            case "01":
                tv_ddstate.setText("待付款");
                break;
            case "02":
                tv_ddstate.setText("待发货");
                break;
            case "06":
                tv_ddstate.setText("已发货");
                break;
            case "07":
                tv_ddstate.setText("交易成功");
                break;
            case "08":
                tv_ddstate.setText("交易关闭");
                break;
            case "99":
                tv_ddstate.setText("交易关闭");
                break;
        }
        tv_ddtime.setText(orderTime);
        // A vertical list with one row per product of the newest order held in mData3.
        RecyclerView.LayoutManager lm = new LinearLayoutManager(mContext);
        recyclerView_child3.setLayoutManager(lm);
        mAdapter3 = new RecyclerViewAdapter<HomefGson.InfoBean.NewOrderBean.ProductlistBean>(mContext, mData3, R.layout.c_item_list_homef_order) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, HomefGson.InfoBean.NewOrderBean.ProductlistBean bean, int position) {
                helper.setText(R.id.tv_item_list_homef_zxdd_name, bean.getProductName());
                // The quantity and unit price are turned into text by concatenating with "".
                helper.setText(R.id.tv_item_list_homef_zxdd_num, bean.getProductNum() + "");
                helper.setText(R.id.tv_item_list_homef_zxdd_price, bean.getProductUnitprice() + "");
                ImageView imgV = helper.getView(R.id.imgv_item_list_homef_zxdd);
                x.image().bind(imgV, getString(R.string.base_image) + bean.getProductPic(), CommonUtils.xutilsImageSet());
            }
        };
        recyclerView_child3.setAdapter(mAdapter3.getHeaderAndFooterAdapter());
    }


    /**
     * 请求主页内容
     */
    private void contentRequest() {
        // Posts to the base address joined with the c_homef_content path, passing empty parameter
        // name and value arrays.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                // The reply can arrive after the fragment has left its activity. Returning then
                // avoids touching views or calling getString on a detached fragment.
                if (getActivity() == null) return;
                LUtils.i("dlresult", result);
                // Gson maps the reply onto HomefGson. A flag of 1 means success; any other flag
                // shows the reply's msg as a short toast.
                HomefGson gson = new Gson().fromJson(result, HomefGson.class);
                if (gson.getFlag() == 1) {
                    initChild1(gson.getInfo().getOrderNum().getAllOrderNum(), gson.getInfo().getOrderNum().getCompleNum(), gson.getInfo().getOrderNum().getNotCompleNum());//初始化其子类1
                    // addAll appends rather than replaces, so the store grid grows by whatever
                    // stores this reply carries.
                    mData2.addAll(gson.getInfo().getStores());
                    initChild2();
                    // Only the first entry of newOrder is shown: its products fill mData3, and its
                    // status and time go to initChild3. An empty list sets the no-recent-orders
                    // label, which then blocks the tap in Listner.
                    if (gson.getInfo().getNewOrder().size() != 0) {
                        tv_gddd.setText("更多订单");
                        mData3.addAll(gson.getInfo().getNewOrder().get(0).getProductlist());
                        initChild3(gson.getInfo().getNewOrder().get(0).getOrderInfo().getOrderStatus(), gson.getInfo().getNewOrder().get(0).getOrderInfo().getOrderTime());
                    } else {
                        tv_gddd.setText("暂无最新订单");
                    }
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.c_homef_content), new String[0], new String[0]);

    }

}
