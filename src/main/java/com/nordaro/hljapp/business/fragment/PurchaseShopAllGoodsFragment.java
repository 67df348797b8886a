/*
 * Lists the goods of the store whose storeId the host PurchaseInShopActivity holds, fetched from
 * the server in a sort order picked from four header tabs. The list and grid RecyclerViews are
 * backed by two adapters over the same mData list. Each successful fetch therefore refills mData
 * once and refreshes both, and the icon tap only swaps which view is visible. A tab click resets
 * textviewClick, marks one index, sets sortType and refetches; chageTv then recolors the tabs from
 * textviewClick. init must build the adapters before the first getData, since its response
 * notifies both.
 */
package com.nordaro.hljapp.business.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.activity.PurchaseGoodsIdDetailActivity;
import com.nordaro.hljapp.business.activity.PurchaseInShopActivity;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.business.bean.MyShopAllChildBean;
import com.nordaro.hljapp.common.base.BaseFragment;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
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

@ContentView(R.layout.b_fragment_myshop_allgoods)
public class PurchaseShopAllGoodsFragment extends BaseFragment implements BGABanner.Adapter {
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
    @ViewInject(R.id.iv_tb)
    private ImageView iv_tb;
    @ViewInject(R.id.recycler_view)
    private RecyclerView recycler_view;
    @ViewInject(R.id.recycler_view2)
    private RecyclerView recycler_view2;
    /**
     * Tab views in index order 0-3; the tab at index i is colored from textviewClick.get(i), so
     * both lists must stay the same length.
     */
    private List<TextView> textViews;
    /**
     * Highlight flags per tab: 1 marks the selected tab and 0 the rest; initTextViews rebuilds it
     * as four zeros.
     */
    private List<Integer> textviewClick;
    private RecyclerViewAdapter mAdapter1;
    private RecyclerViewAdapter mAdapter2;
    /**
     * Shared by mAdapter1 and mAdapter2, and read by both click listeners to find the productId at
     * a position.
     */
    private List<MyShopAllChildBean.InfoBean> mData = new ArrayList<>();
    /**
     * Sent to the server as the types parameter; it is 0 until a tab is chosen, which matches tv1
     * being highlighted at start.
     */
    private int sortType;
    /**
     * Price tab toggle: false means the next tap sends sortType 6, and true means it sends 5.
     */
    private boolean price;

    @Override
    protected void init() {
        // Order matters: the adapters must exist before getData's response calls their notify
        // methods.
        initTop();
        initListView();
        getData();
    }

    private void initTop() {
        textViews = new ArrayList<TextView>();
        textViews.add(tv1);
        textViews.add(tv2);
        textViews.add(tv3);
        textViews.add(tv4);
        // initTextViews must run before the set(0, 1) below because it creates the list; marking
        // index 0 highlights tv1 to match the default sortType 0.
        initTextViews();
        textviewClick.set(0, 1);
        chageTv();
    }

    private void initTextViews() {
        // Replaces the list rather than editing it, so any earlier highlight is dropped; it holds
        // exactly four entries to match textViews.
        textviewClick = new ArrayList<Integer>();
        textviewClick.add(0);
        textviewClick.add(0);
        textviewClick.add(0);
        textviewClick.add(0);
    }

    /**
     * False while the list view shows; listOrGrid flips it after each swap.
     */
    private boolean grid;

    private void chageTv() {
        // Colors the tab whose flag is 1 with R.color.main and every other tab black; for example,
        // flags 0,0,1,0 color only tv3.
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
        // Single-column list adapter; mAdapter2 below uses the grid item layout over the same
        // mData, and both bind rows through initHelper.
        mAdapter1 = new RecyclerViewAdapter<MyShopAllChildBean.InfoBean>(mContext, mData, R.layout.b_item_purchase_shop_linear) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, MyShopAllChildBean.InfoBean bean, int position) {
                initHelper(helper, bean);
            }
        };
        mAdapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(MyViewHolder holder, ViewGroup parent, View view, int position) {
                Intent intent = new Intent(mContext, PurchaseGoodsIdDetailActivity.class);
                // Opens the detail screen with the product id taken from the shared data list at
                // the clicked position.
                intent.putExtra("productId", mData.get(position).getProductId());
                startActivity(intent);
            }
        });

        recycler_view.addItemDecoration(new SpacesItemDecoration(30));
        recycler_view.setAdapter(mAdapter1.getHeaderAndFooterAdapter());
        // Two-column grid that listOrGrid shows in place of recycler_view.
        GridLayoutManager llmGrid = new GridLayoutManager(mContext, 2);
        recycler_view2.setLayoutManager(llmGrid);
        mAdapter2 = new RecyclerViewAdapter<MyShopAllChildBean.InfoBean>(mContext, mData, R.layout.b_item_purchase_shop_grid) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, MyShopAllChildBean.InfoBean bean, int position) {
                initHelper(helper, bean);
            }
        };
        mAdapter2.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(MyViewHolder holder, ViewGroup parent, View view, int position) {
                Intent intent = new Intent(mContext, PurchaseGoodsIdDetailActivity.class);
                intent.putExtra("productId", mData.get(position).getProductId());
                startActivity(intent);
            }
        });

        recycler_view2.addItemDecoration(new SpacesItemDecoration(30));
        recycler_view2.setAdapter(mAdapter2.getHeaderAndFooterAdapter());
    }

    private void initHelper(ViewHolderForRecyclerView helper, MyShopAllChildBean.InfoBean bean) {
        ImageView imageView = helper.getView(R.id.iv);
        // The image URL is the base_image string resource followed by the bean's popPicture path.
        x.image().bind(imageView, getString(R.string.base_image)+bean.getPopPicture(), CommonUtils.xutilsImageSet());
        helper.setText(R.id.tv_mc, bean.getProductName());
        // Stock and booking counts are followed by the unit with no space; for example, quantity
        // 20 and unit 箱 give 库存：20箱.
        helper.setText(R.id.tv_kc, "库存：" + bean.getQuanTity()+bean.getUnit());
        helper.setText(R.id.tv_pdl, "拼单量：" + bean.getBookings()+bean.getUnit());
        TextView tv_1 = helper.getView(R.id.tv_jg1);
        // Html.fromHtml renders the price in font color #ff9600, with the unit after two spaces.
        tv_1.setText(Html.fromHtml("单购价：<font color='#ff9600'>¥" + bean.getUnitPrice() + "</font>  "+bean.getUnit()));
        TextView tv_2 = helper.getView(R.id.tv_jg2);
        tv_2.setText(Html.fromHtml("拼单价：<font color='#ff9600'>¥" + bean.getAgent_price() + "</font>  "+bean.getUnit()));
        // A null note shows only the label, instead of the text null that string concatenation
        // would produce.
        if (bean.getNote() != null) {
            helper.setText(R.id.tv_note, "备注：" + bean.getNote());
        } else {
            helper.setText(R.id.tv_note, "备注：");
        }
    }


    @Override
    public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
        // Treats each banner model's toString() as the image URL.
        x.image().bind((ImageView) view, model.toString(), CommonUtils.xutilsImageSet());
    }

    @Event({R.id.tv1, R.id.tv2, R.id.tv3, R.id.ll_jg})
    private void select(View view) {
        // Clears all flags first, so only the tab set below stays highlighted.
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
            // The price tab alternates on each tap: the first tap sets the nav_sort__up_1_3 icon
            // and sortType 6, the next sets nav_sort__down_1_3 and 5, and so on; picking another
            // tab does not reset this toggle.
            case R.id.ll_jg:
                textviewClick.set(3, 1);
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
        // Recolors and refetches after every tap, even a repeat tap on the tab already selected.
        chageTv();
        getData();
    }

    @Event({R.id.iv_tb})
    private void listOrGrid(View view) {
        // The first tap hides recycler_view and shows the grid recycler_view2 with icon
        // nav_icon_1_4; the next tap reverses this.
        if (!grid) {
            iv_tb.setBackgroundResource(R.mipmap.nav_icon_1_4);
            recycler_view.setVisibility(View.GONE);
            recycler_view2.setVisibility(View.VISIBLE);
        } else {
            iv_tb.setBackgroundResource(R.mipmap.nav_icon_1_3);
            recycler_view.setVisibility(View.VISIBLE);
            recycler_view2.setVisibility(View.GONE);
        }
        grid = !grid;
    }

    /**
     * 获取拼购店铺全部商品列表
     */
    private void getData() {
        // Posts storeId and types = sortType to the base URL plus b_purchase_inshop_allGoods; the
        // host activity must be a PurchaseInShopActivity, or the cast fails.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                MyShopAllChildBean gson = new Gson().fromJson(result, MyShopAllChildBean.class);
                // Flag 1 means success: mData is refilled in place, keeping the list object both
                // adapters hold, and both adapters are notified. Any other flag shows the server's
                // msg as a toast.
                if (gson.getFlag() == 1) {
                    mData.clear();
                    mData.addAll(gson.getInfo());
                    mAdapter1.notifyDataSetChangedWrapper();
                    mAdapter2.notifyDataSetChangedWrapper();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }

            }
        }).http(getString(R.string.base) + getString(R.string.b_purchase_inshop_allGoods), new String[]{"storeId", "types"}, new String[]{((PurchaseInShopActivity) getActivity()).storeId, "" + sortType});

    }
}
