/*
 * Shows the supplier's home screen: this month's order counts and a two-column grid of goods that
 * loads page by page through pull-to-refresh and load-more. onStart and the pull listener set the
 * page index and the refresh flag, then call getData, which posts the page index to the home-data
 * endpoint. Its callback parses the reply, fills the count labels, and either replaces or extends
 * mData, which the grid adapter reads. Taps on the header views and on grid cells open search, the
 * order lists or a goods detail screen.
 */
package com.nordaro.hljapp.supplier.fragment;

import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.business.bean.MyShopAllChildBean;
import com.nordaro.hljapp.common.base.BaseFragment;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.DateUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.SpacesItemDecoration;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.MyViewHolder;
import com.nordaro.hljapp.common.view.adapter.OnItemClickListener;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.supplier.activity.OrderManagerDwcActivity;
import com.nordaro.hljapp.supplier.activity.OrderManagerYwcActivity;
import com.nordaro.hljapp.supplier.activity.SGoodsDetailActivity;
import com.nordaro.hljapp.supplier.activity.SHomeActivity;
import com.nordaro.hljapp.supplier.activity.SShopSearchActivity;
import com.nordaro.hljapp.supplier.bean.SHomeBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 供应商首页
 */
@ContentView(R.layout.s_fragment_home)
public class SHomeFragment  extends BaseFragment{

    @ViewInject(R.id.rv_shome_goods)
    private PullLoadMoreRecyclerView rv_goods;
    @ViewInject(R.id.tv_shome_search)
    private TextView tv_search;
    @ViewInject(R.id.tv_year)
    private TextView tv_year;
    @ViewInject(R.id.tv_month)
    private TextView tv_month;
    @ViewInject(R.id.tv_shome_zwsp)
    private TextView tv_zwsp;
    @ViewInject(R.id.tv_allOrderNum)
    private TextView tv_allOrderNum;
    @ViewInject(R.id.tv_CompleNum)
    private TextView tv_CompleNum;
    @ViewInject(R.id.tv_notCompleNum)
    private TextView tv_notCompleNum;

    /**
     * Wraps mData. getData changes that list in place and then notifies this adapter, so the list
     * object itself must stay the same instance.
     */
    private RecyclerViewAdapter mAdapter;
    /**
     * Holds the last parsed reply. initChild1 reads the order counts from it, so it has to be set
     * before initChild1 runs.
     */
    private SHomeBean shomeBean;
    /**
     * Backing list shared by the adapter and the item-click handler, which looks up the ids by the
     * clicked position.
     */
    private List<MyShopAllChildBean.InfoBean> mData = new ArrayList<>();
    /**
     * Zero-based page index sent as the "pages" request parameter. Pull refresh resets it to 0,
     * and each load-more advances it before the request goes out and steps it back when the flag
     * is not 1.
     */
    private int pages = 0;
    /**
     * Read when the request is sent. True when its response should replace the list instead of
     * appending to it. It also decides whether an empty page shows the no-goods label or a
     * "no more" toast.
     */
    private boolean isRefrash = true;
    /**
     * Stepped on every refresh request, so load-more responses sent before it are dropped.
     */
    private int requestGen = 0;
    private boolean isFirstGet = true;

    @Override
    protected void init() {
        // The date string is split on '-', with index 0 used as the year and index 1 as the month.
        tv_year.setText(DateUtils.getTodayDayStr().split("-")[0]+"年");
        tv_month.setText(DateUtils.getTodayDayStr().split("-")[1]+"月");
        initList();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs every time the fragment starts, so coming back from the search, order or detail
        // screens reloads the counts and the first page of goods.
        pages = 0;
        isRefrash = true;
        getData();
    }

    /**
     * xUtils binds this to the three header views by id. Each branch starts its screen without
     * extras.
     */
    @Event({R.id.tv_shome_search , R.id.ll_shome_dcldd ,R.id.ll_shome_ywcdd})
    private void onClik(View v){
        switch (v.getId()){
            case R.id.tv_shome_search://商品搜索
                Intent intentSearch = new Intent(mContext , SShopSearchActivity.class);
                startActivity(intentSearch);
                break;
            case R.id.ll_shome_dcldd://待处理订单
                Intent intentIntentWcl = new Intent(mContext , OrderManagerDwcActivity.class);
                startActivity(intentIntentWcl);
                break;
            case R.id.ll_shome_ywcdd://已完成订单
                Intent intentIntentYwc = new Intent(mContext , OrderManagerYwcActivity.class);
                startActivity(intentIntentYwc);
                break;
        }
    }

    /**
     * Runs only after a reply with flag 1. Appending an empty string turns each count into text
     * before setText gets it.
     */
    private void initChild1(){
        tv_year.setText(DateUtils.getTodayDayStr().split("-")[0]+"年");
        tv_month.setText(DateUtils.getTodayDayStr().split("-")[1]+"月");
        tv_allOrderNum.setText(shomeBean.getInfo().getOrderNum().getAllOrderNum()+"");
        tv_CompleNum.setText(shomeBean.getInfo().getOrderNum().getCompleNum()+"");
        tv_notCompleNum.setText(shomeBean.getInfo().getOrderNum().getNotCompleNum()+"");
    }


    private void initList() {
        // Two columns, so each grid row holds two goods.
        rv_goods.setGridLayout(2);
        rv_goods.setPullRefreshEnable(true);
        rv_goods.setPushRefreshEnable(true);
        rv_goods.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                isRefrash = true;
                pages = 0;
                // The refresh spinner is closed at once. getData closes it again when a flag-1
                // reply arrives.
                rv_goods.setPullLoadMoreCompleted();
                getData();
            }

            @Override
            public void onLoadMore() {
                isRefrash = false;
                // The page is advanced before getData reads it, so the first load-more after a
                // refresh asks for page 1. getData steps it back if the reply's flag is not 1.
                pages++;
                getData();
                //延迟关闭进度条
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        rv_goods.setPullLoadMoreCompleted();
                    }
                }, 500);
            }
        });
        mAdapter = new RecyclerViewAdapter<MyShopAllChildBean.InfoBean>(mContext, mData, R.layout.s_item_home_goods_grid) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, MyShopAllChildBean.InfoBean item, int position) {
                final MyShopAllChildBean.InfoBean bean = item;
                ImageView imageView = helper.getView(R.id.iv);
                // The image URL is the base_image string resource followed by the item's picture
                // path.
                x.image().bind(imageView , getString(R.string.base_image)+ bean.getPopPicture(),
                        CommonUtils.xutilsImageSet());
                helper.setText(R.id.tv_mc, bean.getProductName());
                helper.setText(R.id.tv_kc, "库存："+bean.getQuanTity()+bean.getUnit());
                helper.setText(R.id.tv_pdl, "拼单量："+bean.getBookings()+bean.getUnit());
                TextView tv_1 = helper.getView(R.id.tv_jg1);
                // Html.fromHtml colours only the ¥ sign and the price. The unit after them keeps
                // the default colour.
                tv_1.setText(Html.fromHtml("单购价："+"<font color='#ff9600'>¥"+bean.getUnitPrice()+"</font>  " +bean.getUnit()));
                TextView tv_2 = helper.getView(R.id.tv_jg2);
                tv_2.setText(Html.fromHtml("拼单价："+"<font color='#ff9600'>¥"+bean.getAgent_price()+"</font>  " +bean.getUnit()));
                // Without this branch, a null note would print the text null after the label.
                if(bean.getNote() != null){
                    helper.setText(R.id.tv_note , "备注："+bean.getNote());
                }else{
                    helper.setText(R.id.tv_note , "备注：");
                }
            }
        };

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(MyViewHolder holder, ViewGroup parent, View view, int position) {
                // The detail screen gets productId and storeId from the clicked row, plus type
                // "1".
                Intent intent = new Intent(mContext, SGoodsDetailActivity.class);
                intent.putExtra("productId",mData.get(position).getProductId());
                intent.putExtra("storeId",mData.get(position).getStoreId());
                intent.putExtra("type" , "1");
                startActivity(intent);
            }
        });
        // 30 is the spacing passed to SpacesItemDecoration between cells.
        rv_goods.addItemDecoration(new SpacesItemDecoration(30));
        // The list shows the header/footer wrapper, so getData refreshes it through
        // notifyDataSetChangedWrapper.
        rv_goods.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }

    private void getData(){
        // isRefrash is copied now because a later refresh or load-more can change it before this
        // reply arrives.
        final boolean refresh = isRefrash;
        if (refresh) {
            requestGen++;
        }
        // Example: a load-more sent at generation 3 is dropped if a refresh has since raised
        // requestGen to 4. Refresh replies are never checked this way.
        final int gen = requestGen;
        // The URL joins the base and s_get_homedata string resources. The current pages value is
        // sent as the only parameter.
        new HttpTools(mContext , new HttpListener() {
            @Override
            public void onSuccess(String success) {
                // Ignores replies that arrive once the fragment has no activity, since the code
                // below casts and uses getActivity().
                if (getActivity() == null) return;
                LUtils.i("qsq" , success);
                if (!refresh && gen != requestGen) {
                    return;
                }
                shomeBean = new Gson().fromJson(success , SHomeBean.class);
                if(shomeBean.getFlag() == 1){
                    //设置聚8信息个数
                    ((SHomeActivity)getActivity()).setMessageJb(shomeBean.getInfo().getInviteCount());
                    initChild1();
                    // The list is cleared only after a successful reply, so a failed refresh
                    // leaves the old goods on screen.
                    if (refresh){ mData.clear();}
                    // A non-empty page switches load-more back on, and an empty page switches it
                    // off. A pull refresh after reaching the end therefore restores paging.
                    if(shomeBean.getInfo().getStoreList().size() != 0){
                        mData.addAll(shomeBean.getInfo().getStoreList());
                        rv_goods.setPushRefreshEnable(true);  //下一页拉动刷新
                        tv_zwsp.setVisibility(View.GONE);
                    }else{
                        if(refresh){
                            tv_zwsp.setVisibility(View.VISIBLE);
                        }else {
                            TUtils.showShort(mContext , "没有更多了");
                        }
                        rv_goods.setPushRefreshEnable(false);
                    }
                    mAdapter.notifyDataSetChangedWrapper();
                    rv_goods.setPullLoadMoreCompleted();
                }else{
                    // For any flag other than 1, the reply's message is shown and the list and
                    // labels stay unchanged.
                    TUtils.show(mContext , shomeBean.getMsg() , 0);
                    if (!refresh) {
                        // Undoes the increment from onLoadMore, so the next load-more asks for the
                        // same page again.
                        pages--;
                    }
                }
            }
        }).http(getString(R.string.base)+getString(R.string.s_get_homedata) , new String[]{"pages"}, new String[]{pages+""});
    }

}
