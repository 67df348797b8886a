/*
 * Shows one store's goods in two RecyclerViews that share a single data list: a vertical list and
 * a two-column grid, with only one of them visible at a time. init builds the sort-tab state,
 * wires both adapters and then loads data. Each tab tap resets the highlight, picks a sort code
 * and fetches again. getData refills the shared list in place and notifies both adapters, so both
 * views hold the same goods. The host activity must be StoreDetailActivity, because the store id
 * is read from it.
 */
package com.nordaro.hljapp.customer.fragment;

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
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.business.bean.MyShopAllChildBean;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.base.BaseFragment;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.SPUtils;
import com.nordaro.hljapp.common.utils.SpacesItemDecoration;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.MyViewHolder;
import com.nordaro.hljapp.common.view.adapter.OnItemClickListener;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.customer.activity.GoodsDetailActivity;
import com.nordaro.hljapp.customer.activity.StoreDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.c_fragment_storedetail_allgoods)
public class StoreDetailAllGoodsFragment extends BaseFragment implements BGABanner.Adapter {
    /**
     * recycler_view holds the vertical list and recycler_view2 the grid; listOrGrid switches which
     * one is visible.
     */
    @ViewInject(R.id.recyclerv_storedetail_all1)
    private RecyclerView recycler_view;
    @ViewInject(R.id.recyclerv_storedetail_all2)
    private RecyclerView recycler_view2;
    @ViewInject(R.id.tv_storedetail_all_zh)
    private TextView tv_zh;
    @ViewInject(R.id.tv_storedetail_all_xl)
    private TextView tv_xl;
    @ViewInject(R.id.tv_storedetail_all_xp)
    private TextView tv_xp;
    @ViewInject(R.id.tv_storedetail_all_jg)
    private TextView tv_jg;
    /**
     * iv_jg shows the price sort direction and iv_tb shows the list/grid toggle icon.
     */
    @ViewInject(R.id.imgv_storedetail_all_jg)
    private ImageView iv_jg;
    @ViewInject(R.id.imgv_storedetail_all_tb)
    private ImageView iv_tb;
    private RecyclerViewAdapter mAdapter1, mAdapter2;
    /**
     * Both adapters are built over this same list, so it is only changed in place with clear and
     * addAll; assigning a new list would leave the adapters on the old one.
     */
    private List<MyShopAllChildBean.InfoBean> mData = new ArrayList<>();
    //textView列表
    private List<TextView> textViews;
    //textView点击
    private List<Integer> textviewClick;
    //是否升序
    private boolean price;
    //是否是网格
    private boolean grid;
    //排序
    private int sortType;

    /**
     * initTop must run before getData so the first tab is highlighted, and sortType still holds
     * its default 0, which is the code sent for that tab.
     */
    @Override
    protected void init() {
        initTop();
        initListView();
        getData();
    }

    /**
     * 初始化top栏
     */
    private void initTop() {
        // The order here matches the indexes in textviewClick and the indexes select sets: 0 all,
        // 1 sales, 2 new, 3 price.
        textViews = new ArrayList<>();
        textViews.add(tv_zh);
        textViews.add(tv_xl);
        textViews.add(tv_xp);
        textViews.add(tv_jg);
        initTextViews();
        // The first tab is marked at start to match the default sortType of 0.
        textviewClick.set(0, 1);
        chageTv();
    }

    /**
     * 初始化textvIew数据
     */
    private void initTextViews() {
        // Each call makes a new list of four zeros, which clears every highlight; select relies on
        // this before it marks the tapped tab.
        textviewClick = new ArrayList<>();
        textviewClick.add(0);
        textviewClick.add(0);
        textviewClick.add(0);
        textviewClick.add(0);
    }

    /**
     * 改变xml显示
     */
    private void chageTv() {
        // A value of 1 paints that tab in the main color and any other value paints it black.
        for (int j = 0; j < textviewClick.size(); j++) {
            if (1 == textviewClick.get(j)) {
                textViews.get(j).setTextColor(getResources().getColor(R.color.main));
            } else {
                textViews.get(j).setTextColor(getResources().getColor(R.color.black));
            }
        }
    }

    /**
     * The price control is bound through the layout ll_storedetail_all_jg, so a tap on that row
     * triggers the price branch.
     */
    @Event({R.id.tv_storedetail_all_zh, R.id.tv_storedetail_all_xl, R.id.tv_storedetail_all_xp, R.id.ll_storedetail_all_jg})
    private void select(View view) {
        initTextViews();
        switch (view.getId()) {
            case R.id.tv_storedetail_all_zh:
                textviewClick.set(0, 1);
                sortType = 0;
                break;
            case R.id.tv_storedetail_all_xl:
                textviewClick.set(1, 1);
                sortType = 2;
                break;
            case R.id.tv_storedetail_all_xp:
                textviewClick.set(2, 1);
                sortType = 4;
                break;
            case R.id.ll_storedetail_all_jg:
                textviewClick.set(3, 1);
                // price alternates on each price tap: the first tap shows the up arrow and sends
                // 6, the next shows the down arrow and sends 5. Other tabs do not reset it, so
                // coming back to price continues the alternation.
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
        chageTv();
        // Data is fetched again on every tap, even when the same tab is tapped twice.
        getData();
    }

    @Event(R.id.imgv_storedetail_all_tb)
    private void listOrGrid(View view) {
        // grid false means the list is showing, so this branch switches to the grid. Because
        // initHelper reads grid, rows bound after a toggle follow the new value.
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
     * 初始化列表控件
     */
    private void initListView() {
        LinearLayoutManager llmList = new LinearLayoutManager(mContext);
        recycler_view.setLayoutManager(llmList);
        // The list adapter binds each row through initHelper with the list item layout.
        mAdapter1 = new RecyclerViewAdapter<MyShopAllChildBean.InfoBean>(mContext, mData, R.layout.c_item_list_storedetail_allf) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, MyShopAllChildBean.InfoBean bean, int position) {
                initHelper(helper, bean);
            }
        };
        // position indexes mData directly, and the store id is passed along with the product id.
        mAdapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(MyViewHolder holder, ViewGroup parent, View view, int position) {
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                intent.putExtra("productId", mData.get(position).getProductId());
                intent.putExtra("storeId", ((StoreDetailActivity) getActivity()).storeId);
                startActivity(intent);
            }
        });
        recycler_view.addItemDecoration(new SpacesItemDecoration(30));
        // The wrapping header/footer adapter is what is attached, so data changes are reported
        // through notifyDataSetChangedWrapper.
        recycler_view.setAdapter(mAdapter1.getHeaderAndFooterAdapter());
        // Two columns per row for the grid view.
        GridLayoutManager llmGrid = new GridLayoutManager(mContext, 2);
        recycler_view2.setLayoutManager(llmGrid);
        mAdapter2 = new RecyclerViewAdapter<MyShopAllChildBean.InfoBean>(mContext, mData, R.layout.c_item_grid_storedetail_allf) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, MyShopAllChildBean.InfoBean bean, int position) {
                initHelper(helper, bean);
            }
        };
        mAdapter2.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(MyViewHolder holder, ViewGroup parent, View view, int position) {
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                intent.putExtra("productId", mData.get(position).getProductId());
                intent.putExtra("storeId", ((StoreDetailActivity) getActivity()).storeId);
                startActivity(intent);
            }
        });
        recycler_view2.addItemDecoration(new SpacesItemDecoration(30));
        recycler_view2.setAdapter(mAdapter2.getHeaderAndFooterAdapter());
    }

    /**
     * Binding shared by both adapters, so the list and the grid show the same name, stock, image
     * and price.
     */
    private void initHelper(ViewHolderForRecyclerView helper, MyShopAllChildBean.InfoBean bean) {
        helper.setText(R.id.tv_mc, bean.getProductName());
        helper.setText(R.id.tv_kc, "库存：" + bean.getQuanTity() + "件");
        ImageView imageView = helper.getView(R.id.iv);
        x.image().bind(imageView, getString(R.string.base_image) + bean.getPopPicture(), CommonUtils.xutilsImageSet());
        // The base price is the unit price parsed from its string form, and it is kept when no
        // member price applies.
        double vipPrice = Double.parseDouble(bean.getUnitPrice());
        // The grade comes from SharedPreferences with "" as its default, and a tier price replaces
        // the base only when it is nonzero. For example, grade "1" with unit price "12.5" and
        // silver price 10 shows ¥10.0; with a silver price of 0 it shows ¥12.5. An empty or
        // unknown grade keeps the unit price.
        switch ((String) SPUtils.get(mContext, "vipgrade", "")) {
            case "0":
//                普通用户
                if (bean.getOrdinary_prise() != 0)
                    vipPrice = bean.getOrdinary_prise();
                break;
            case "1":
//                白银
                if (bean.getSilver_prise() != 0) {
                    vipPrice = bean.getSilver_prise();
                }
                break;
            case "2":
//                黄金
                if (bean.getGold_prise() != 0) {
                    vipPrice = bean.getGold_prise();
                }
                break;
            case "3":
//                钻石
                if (bean.getDiamond_prise() != 0)
                    vipPrice = bean.getDiamond_prise();
                break;
        }
        // Joining the double with the text gives Java's default form, so 10 is shown as "¥10.0".
        helper.setText(R.id.tv_item_list_store_allf_price, "¥" + vipPrice);
        // The payer count is only written while the list mode is active.
        if (!grid)
            helper.setText(R.id.tv_fk, bean.getBuyTotalCount() + "人付款");
    }

    @Override
    public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
        // The banner view is assumed to be an ImageView, and the model's toString is used as the
        // image address.
        ImageView imageView = ((ImageView) view);
        x.image().bind(imageView, model.toString(), CommonUtils.xutilsImageSet());
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Sends the store id together with the current sortType as the "types" parameter.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("StoreGoods", result);
                MyShopAllChildBean gson = new Gson().fromJson(result, MyShopAllChildBean.class);
                // A flag of 1 means success. The list is cleared first so results from the
                // previous sort disappear. An empty or null result leaves both views empty and
                // shows a dialog only if the fragment is still attached.
                if (gson.getFlag() == 1) {
                    mData.clear();
                    if (gson.getInfo() != null && gson.getInfo().size() != 0) {
                        mData.addAll(gson.getInfo());
                    } else if (getActivity() != null) {
                        ((BaseActivity) getActivity()).tishiDialog("该商铺下暂无商品", null);
                    }
                    // Both adapters are notified even though only one view is visible, so toggling
                    // later shows current data.
                    mAdapter1.notifyDataSetChangedWrapper();
                    mAdapter2.notifyDataSetChangedWrapper();
                } else {
                    // On any other flag the server message is shown and mData stays as it was.
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.c_mystore_all_goods),
                new String[]{"storeId", "types"},
                new String[]{((StoreDetailActivity) getActivity()).storeId, sortType + ""});
    }
}
