/*
 * Lists a shop's goods in two RecyclerViews that share one data list: a single-column list and a
 * two-column grid. listOrGrid swaps which of the two is visible. Tapping a sort tab resets and
 * sets the highlight flags, picks a sortType, recolors the tabs and refetches. getData posts
 * sortType as "types" and, when the reply's flag is 1, replaces the shared list and refreshes both
 * adapters. A tap on an item in either view opens BGoodsDetailActivity with that item's product
 * and store IDs.
 */
package com.nordaro.hljapp.business.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.activity.BGoodsDetailActivity;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.business.bean.MyShopAllChildBean;
import com.nordaro.hljapp.common.base.BaseFragment;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.SPUtils;
import com.nordaro.hljapp.common.utils.SpacesItemDecoration;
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
 * xUtils injects the layout and the annotated views. The fragment also acts as a BGABanner adapter
 * that binds each banner model as an image URL.
 */
@ContentView(R.layout.b_fragment_myshop_allgoods)
public class MyShopAllGoodsFragment extends BaseFragment implements BGABanner.Adapter {
    @ViewInject(R.id.recycler_view)
    private RecyclerView recycler_view;

    @ViewInject(R.id.recycler_view2)
    private RecyclerView recycler_view2;

    @ViewInject(R.id.iv_tb)//切换图标
    private ImageView iv_tb;

    @ViewInject(R.id.tv1)
    private TextView tv1;
    @ViewInject(R.id.tv2)
    private TextView tv2;
    @ViewInject(R.id.tv3)
    private TextView tv3;
    @ViewInject(R.id.tv4)
    private TextView tv4;
    @ViewInject(R.id.iv_jg)
    private ImageView iv_jg;
    /**
     * Holds tv1 to tv4 in that order, so index j here matches index j in textviewClick.
     */
    private List<TextView> textViews;
    private List<TextView> textviews;
    /**
     * One flag per tab, where 1 marks the selected tab. initTextViews rebuilds it as four zeros
     * before each selection.
     */
    private List<Integer> textviewClick;

    /**
     * Sent to the server as "types". select sets it to 0, 2, 4, 6 or 5, and it starts at 0, so the
     * first fetch uses 0.
     */
    private int sortType;
    /**
     * Flips on every price tap. While it is false, the next tap sorts with 6 and shows the up
     * icon.
     */
    private boolean price;//价格排序
    /**
     * Starts false. While it is false, the next toggle shows the grid view.
     */
    private boolean grid;//gridview排列
    /**
     * Both adapters are built on this same list object, so one clear and addAll updates both
     * views.
     */
    private List<MyShopAllChildBean.InfoBean> mData = new ArrayList<>();
    private RecyclerViewAdapter mAdapter1;
    private RecyclerViewAdapter mAdapter2;

    @Override
    protected void init() {
        // initTop must run first because it creates textviewClick and selects tab 0. getData then
        // loads with the default sortType 0.
        initTop();
        initListView();
        getData();
    }

    private void initTop() {
        textViews = new ArrayList<>();
        textViews.add(tv1);
        textViews.add(tv2);
        textViews.add(tv3);
        textViews.add(tv4);
        initTextViews();
        // Highlights the first tab by default, which matches the initial sortType of 0.
        textviewClick.set(0, 1);
        chageTv();
    }

    private void initTextViews() {
        textviewClick = new ArrayList<>();
        textviewClick.add(0);
        textviewClick.add(0);
        textviewClick.add(0);
        textviewClick.add(0);
    }

    private void chageTv() {
        // Colors each tab whose flag is 1 with the main color and every other tab black.
        for (int j = 0; j < textviewClick.size(); j++) {
            if (1 == textviewClick.get(j)) {

                textViews.get(j).setTextColor(getResources().getColor(R.color.main));
            } else {
                textViews.get(j).setTextColor(getResources().getColor(R.color.black));
            }
        }
    }


    private void initListView() {
        LinearLayoutManager llmList = new LinearLayoutManager(mContext);
        recycler_view.setLayoutManager(llmList);
        // Both adapters delegate to initHelper, so the list and grid item layouts are filled the
        // same way.
        mAdapter1 = new RecyclerViewAdapter<MyShopAllChildBean.InfoBean>(mContext, mData, R.layout.b_item_fragment_myshop1) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, MyShopAllChildBean.InfoBean bean, int position) {
                initHelper(helper, bean);
            }
        };
        mAdapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(MyViewHolder holder, ViewGroup parent, View view, int position) {
                Intent intent = new Intent(mContext, BGoodsDetailActivity.class);
                // The click position indexes mData directly to find the tapped item.
                intent.putExtra("productId", mData.get(position).getProductId());
                intent.putExtra("storeId",mData.get(position).getStoreId());
                startActivity(intent);
            }
        });
        // Each view gets its own item spacing of 30.
        recycler_view.addItemDecoration(new SpacesItemDecoration(30));
        // The view is given the header/footer wrapper, which is why refreshes go through
        // notifyDataSetChangedWrapper.
        recycler_view.setAdapter(mAdapter1.getHeaderAndFooterAdapter());
        // Two columns for the grid layout.
        GridLayoutManager llmGrid = new GridLayoutManager(mContext, 2);
        recycler_view2.setLayoutManager(llmGrid);
        mAdapter2 = new RecyclerViewAdapter<MyShopAllChildBean.InfoBean>(mContext, mData, R.layout.b_item_fragment_myshop2) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, MyShopAllChildBean.InfoBean bean, int position) {
                initHelper(helper, bean);
            }
        };
        mAdapter2.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(MyViewHolder holder, ViewGroup parent, View view, int position) {
                Intent intent = new Intent(mContext, BGoodsDetailActivity.class);
                intent.putExtra("productId", mData.get(position).getProductId());
                intent.putExtra("storeId",mData.get(position).getStoreId());
                startActivity(intent);
            }
        });
        recycler_view2.addItemDecoration(new SpacesItemDecoration(30));
        recycler_view2.setAdapter(mAdapter2.getHeaderAndFooterAdapter());

    }

    private void initHelper(ViewHolderForRecyclerView helper, MyShopAllChildBean.InfoBean bean) {
        CommonUtils.initDrawable(mContext, helper);
        helper.setText(R.id.tv_mc, bean.getProductName());
        helper.setText(R.id.tv_kc, "库存：" + bean.getQuanTity() + "件");
        ImageView imageView= helper.getView(R.id.iv);

            // The image URL is the base_image string followed by the item's popPicture path.
            x.image().bind(imageView, getString(R.string.base_image)+ bean.getPopPicture(), CommonUtils.xutilsImageSet());


        // Each tier price falls back to unitPrice when it is 0.0. For example, if ordinary_prise
        // is 0.0 and unitPrice is 12.5, tv_jg1 shows "¥12.5".
        if (bean.getOrdinary_prise()!= 0.0){
            helper.setText(R.id.tv_jg1, "¥" + bean.getOrdinary_prise());
        }else{
            helper.setText(R.id.tv_jg1, "¥" + bean.getUnitPrice());
        }
        if (bean.getSilver_prise()!= 0.0){
            helper.setText(R.id.tv_jg2, "¥"+bean.getSilver_prise());
        }else {
            helper.setText(R.id.tv_jg2, "¥" + bean.getUnitPrice());
        }
        if (bean.getGold_prise()!= 0.0){
            helper.setText(R.id.tv_jg3, "¥"+bean.getGold_prise());
        }else {
            helper.setText(R.id.tv_jg3, "¥" + bean.getUnitPrice());
        }
        if (bean.getDiamond_prise()!= 0.0){
            helper.setText(R.id.tv_jg4, "¥"+bean.getDiamond_prise());
        }else {
            helper.setText(R.id.tv_jg4, "¥" + bean.getUnitPrice());
        }
        // Reads the stored "type", which defaults to "2". When it is "4", only tv_jg1 stays shown.
        // INVISIBLE still keeps the layout space for the hidden prices.
        if (SPUtils.get(mContext,"type","2").equals("4")){
            helper.setViewVisibility(R.id.tv_jg2,View.INVISIBLE);
            helper.setViewVisibility(R.id.tv_jg3,View.INVISIBLE);
            helper.setViewVisibility(R.id.tv_jg4,View.INVISIBLE);
        }
        // A null note shows just the label, so the text "null" never appears.
        if(bean.getNote() != null){
            helper.setText(R.id.tv_note, "备注：" + bean.getNote());
        }else{
            helper.setText(R.id.tv_note, "备注：");
        }

    }

    @Override
    public void fillBannerItem(BGABanner bgaBanner, View view, Object model, int position) {
        // The model's toString() is used as the image URL.
        x.image().bind((ImageView) view, model.toString(), CommonUtils.xutilsImageSet());
    }

    @Event({R.id.tv1, R.id.tv2, R.id.tv3, R.id.ll_jg})
    private void select(View view) {
        // Resetting every flag to 0 first leaves only the tapped tab marked.
        initTextViews();
        switch (view.getId()) {
            case R.id.tv1:
                textviewClick.set(0, 1);
                sortType = 0;
                break;
            case R.id.tv2:

                textviewClick.set(1, 1);
                sortType = 2;
                break;
            case R.id.tv3:

                textviewClick.set(2, 1);
                sortType = 4;
                break;
            // The price area ll_jg owns slot 3, which is tv4's color slot.
            case R.id.ll_jg:

                textviewClick.set(3, 1);

                // Example: with price false, a tap shows the up icon and sets sortType 6, then
                // price becomes true. The next tap shows the down icon and sets 5.
                if (!price) {
                    iv_jg.setBackgroundResource(R.mipmap.nav_sort__up_1_3);
                    sortType = 6;
                } else {
                    iv_jg.setBackgroundResource(R.mipmap.nav_sort__down_1_3);
                    sortType = 5;
                }
                price = !price;
                break;
        }
        // Recolors the tabs first, then refetches with the new sortType.
        chageTv();
        getData();
    }

    @Event(R.id.ll_tb)
    private void listOrGrid(View view) {//切换
        // With grid false, a tap hides the list, shows the grid and sets the nav_icon_1_4 icon.
        // The next tap reverses this.
        if (!grid) {//N排列
            iv_tb.setBackgroundResource(R.mipmap.nav_icon_1_4);
            recycler_view.setVisibility(View.GONE);
            recycler_view2.setVisibility(View.VISIBLE);

        } else {//1排列
            iv_tb.setBackgroundResource(R.mipmap.nav_icon_1_3);
            recycler_view.setVisibility(View.VISIBLE);
            recycler_view2.setVisibility(View.GONE);
        }
        grid = !grid;
    }




    private void getData() {
        // The endpoint is the base string plus the b_myshop_all path.
        String url = getString(R.string.base) + getString(R.string.b_myshop_all);
        HttpTools httpTools = new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                // The reply is parsed as a MyShopAllChildBean, and a flag of 1 counts as success.
                MyShopAllChildBean gson = new Gson().fromJson(result, MyShopAllChildBean.class);
                if (gson.getFlag() == 1) {
                    // Clearing and then refilling, rather than assigning a new list, keeps the
                    // list object the adapters hold.
                    mData.clear();
                    mData.addAll(gson.getInfo());
                    mAdapter1.notifyDataSetChangedWrapper();
                    // Both adapters are notified, so the hidden view is also current when it is
                    // toggled in.
                    mAdapter2.notifyDataSetChangedWrapper();

                } else {
                    // On any other flag, the server's message is shown in a short toast and the
                    // current list is left as it is.
                    TUtils.showShort(mContext, gson.getMsg());
                }

            }
        });
        // sortType is sent as a string, for example "6" for an upward price sort.
        httpTools.http(url, new String[]{"types"}, new String[]{"" + sortType});
    }


}
