/*
 * Shows a store's home tab: a banner header above a two-column grid of the store's goods, with up
 * to five category titles that walk down a category tree. Each category response builds one
 * CategroyPopup per tree level in popupList, at the slot touchFlag held when that request was
 * sent. Picking a popup item sets that level's title, clears and hides deeper titles, requests the
 * child level when the item has children, and reloads the grid for the picked category. Goods
 * requests are numbered through dataRequestSeq so that only the newest response fills mData. init
 * must build tvList and the grid before the first category request, because responses write to
 * both.
 */
package com.nordaro.hljapp.customer.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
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
import com.nordaro.hljapp.business.bean.CategroyGson;
import com.nordaro.hljapp.business.bean.MyShopAllChildBean;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.base.BaseFragment;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.SPUtils;
import com.nordaro.hljapp.common.utils.SpacesItemDecoration;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.PopupWindow.ActionItem;
import com.nordaro.hljapp.common.view.PopupWindow.CategroyPopup;
import com.nordaro.hljapp.common.view.adapter.MyViewHolder;
import com.nordaro.hljapp.common.view.adapter.OnItemClickListener;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.customer.activity.GoodsDetailActivity;
import com.nordaro.hljapp.customer.activity.StoreDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Also serves as the banner's adapter: BGABanner calls fillBannerItem for each picture.
 */
@ContentView(R.layout.c_fragment_storedetail_home)
public class StoreDetailHomeFragment extends BaseFragment implements BGABanner.Adapter {
    @ViewInject(R.id.recyclerv_storedetail_homef)
    private RecyclerView recycler_view;
    private RecyclerViewAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; getData clears and refills it in place, so the adapter
     * keeps the same reference.
     */
    private List<MyShopAllChildBean.InfoBean> mData = new ArrayList<>();
    private BGABanner bgaBanner;
    private List<String> picList;
    /**
     * Index in popupList that the next category response fills. It is read when the request is
     * sent, not when the response arrives.
     */
    private int touchFlag = 0;
    @ViewInject(R.id.tv_categroy_select_pull_title1)
    private TextView tv_title1;
    @ViewInject(R.id.tv_categroy_select_pull_title2)
    private TextView tv_title2;
    @ViewInject(R.id.tv_categroy_select_pull_title3)
    private TextView tv_title3;
    @ViewInject(R.id.tv_categroy_select_pull_title4)
    private TextView tv_title4;
    @ViewInject(R.id.tv_categroy_select_pull_title5)
    private TextView tv_title5;
    /**
     * Title views in level order; index i here pairs with popupList index i.
     */
    private List<TextView> tvList = new ArrayList<>();
    /**
     * One popup per category level, added as category responses arrive, so it can be shorter than
     * tvList until loading finishes.
     */
    private List<CategroyPopup> popupList = new ArrayList<>();
    private String selectCategroyId = null;
    /**
     * Bumped by each getData call; a response is applied only if the number it captured still
     * equals this value.
     */
    private int dataRequestSeq = 0;
    @Override
    protected void init() {
        // tvList must be filled before changeTitleStatus loops over it, and mAdapter must exist
        // before any goods response calls notify on it.
        initTitle();
        initListView();
        // Until the root categories load, only the first title is visible and the rest are hidden.
        changeTitleStatus(0,false);
        // "1" is sent as parentId for the root level; touchFlag is 0 here, so the response fills
        // slot 0.
        getCateGray("1");
    }

    private void initTitle() {
        tvList.add(tv_title1);
        tvList.add(tv_title2);
        tvList.add(tv_title3);
        tvList.add(tv_title4);
        tvList.add(tv_title5);
    }

    /**
     * Example: position 1 with isHaveChild true shows titles 0 and 1, clears title 2, gives it the
     * placeholder hint and shows it, then hides and clears titles 3 and 4. Every call also
     * reattaches a click listener to each title.
     */
    private void changeTitleStatus(int position, boolean isHaveChild) {
        for (int i = 0; i < tvList.size(); i++) {
            if (i < (position+1)){
                tvList.get(i).setVisibility(View.VISIBLE);
            }else if (i==position+1){
                tvList.get(i).setText("");
                tvList.get(i).setHint("请选择");
                if (isHaveChild){
                    tvList.get(i).setVisibility(View.VISIBLE);
                }else {
                    tvList.get(i).setVisibility(View.GONE);
                }
            } else {
                tvList.get(i).setVisibility(View.GONE);
                tvList.get(i).setText("");
                tvList.get(i).setHint("请选择");
            }
            // Copy of the index for the listener, which opens the popup of the same level.
            final int finalI = i;
            tvList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 分类尚未加载完成时不弹出
                    if (finalI < popupList.size()) {
                        popupList.get(finalI).show(v);
                    }
                }
            });
        }
    }


    /**
     * PopupWindow点击事件
     */
    private void popupOnClik() {
        // Rebinds a listener on every popup each time it runs, so popups added by later responses
        // also get one.
        for (int i = 0; i < popupList.size(); i++) {
            final int finalI = i;
            popupList.get(i).setItemOnClickListener(new CategroyPopup.OnItemOnClickListener() {
                @Override
                public void onItemClick(ActionItem item, int position) {
                    tvList.get(finalI).setText(item.mTitle);
                    // A nonzero childNum leaves the next level's title visible and blank, ready
                    // for the child popup.
                    if (item.childNum != 0){
                        changeTitleStatus(finalI,true);
                    }else {
                        changeTitleStatus(finalI,false);
                    }
                    if (item.childNum != 0){
                        // Must be set before getCateGray, which captures touchFlag as its target
                        // slot; for example, a pick in level 0 sends children to slot 1.
                        touchFlag = finalI+1;
                        getCateGray(item.mTitleId);
                    }
                    // The grid reloads for any picked category, whether or not it has children.
                    getData(item.mTitleId);
                    selectCategroyId = item.mTitleId;
                }
            });
        }
    }

    /**
     * Fills the banner with three fixed image addresses; the second and third are identical.
     * bgaBanner must already be assigned by addHeaderView.
     */
    private void initBagBanner() {
        picList = new ArrayList<>();
        picList.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1498621215084&di=93959acd222170c6be3d57f89b93b213&imgtype=0&src=http%3A%2F%2Fbbsatt.yineitong.com%2Fforum%2F2011%2F03%2F25%2F110325164993a2105258f0d314.jpg");
        picList.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1498621215083&di=66095ef1ce36802c2e4a3e085edba10b&imgtype=0&src=http%3A%2F%2Fimg.sj33.cn%2Fuploads%2Fallimg%2F201302%2F1-130201105055.jpg");
        picList.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1498621215083&di=66095ef1ce36802c2e4a3e085edba10b&imgtype=0&src=http%3A%2F%2Fimg.sj33.cn%2Fuploads%2Fallimg%2F201302%2F1-130201105055.jpg");
        bgaBanner.setAdapter(StoreDetailHomeFragment.this);
        bgaBanner.setData(picList, null);
    }


    /**
     * 初始化列表
     */
    private void initListView() {
        // Two columns per row.
        GridLayoutManager llm = new GridLayoutManager(mContext, 2);
        recycler_view.setLayoutManager(llm);
        mAdapter = new RecyclerViewAdapter<MyShopAllChildBean.InfoBean>(mContext, mData, R.layout.c_item_grid_storedetail_homef) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, MyShopAllChildBean.InfoBean bean, int position) {
                helper.setText(R.id.tv_item_grid_store_homef_mc, bean.getProductName());

                helper.setText(R.id.tv_item_grid_store_homef_kc, "库存：" + bean.getQuanTity() + "件");

                //vip价格
                double vipPrice = Double.parseDouble(bean.getUnitPrice());
                switch ((String) SPUtils.get(mContext,"vipgrade","")){
                    case "0":
                        if (bean.getOrdinary_prise() != 0) {
                            vipPrice = bean.getOrdinary_prise();
                        }
                        break;
                    case "1":
                        if (bean.getSilver_prise() != 0) {
                            vipPrice = bean.getSilver_prise();
                        }
                        break;
                    case "2":
                        if (bean.getGold_prise() != 0) {
                            vipPrice = bean.getGold_prise();
                        }
                        break;
                    case "3":
                        if (bean.getDiamond_prise() != 0) {
                            vipPrice = bean.getDiamond_prise();
                        }
                        break;
                }
                helper.setText(R.id.tv_item_grid_store_homef_price, "¥" + vipPrice);
                ImageView imageView = helper.getView(R.id.imgv_item_grid_store_homef);
                // The full image address is the base_image string followed by the product's
                // picture path.
                x.image().bind(imageView, getString(R.string.base_image) + bean.getPopPicture(), CommonUtils.xutilsImageSet());
            }
        };
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(MyViewHolder holder, ViewGroup parent, View itemView, int position) {
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                // 第0项为轮播图头部
                intent.putExtra("productId",mData.get(position-1).getProductId());
                // The store id is read from the host activity, which must be a
                // StoreDetailActivity.
                intent.putExtra("storeId",((StoreDetailActivity)getActivity()).storeId);
                startActivity(intent);
            }
        });
        recycler_view.addItemDecoration(new SpacesItemDecoration(10));
        // The header-and-footer wrapper is what gets attached; the header is added to it
        // afterwards.
        recycler_view.setAdapter(mAdapter.getHeaderAndFooterAdapter());
        addHeaderView();
    }

    /**
     * Inflates the header and assigns bgaBanner before initBagBanner uses it.
     */
    private void addHeaderView() {
        View view = View.inflate(mContext, R.layout.b_item_myshop_top, null);
        bgaBanner = view.findViewById(R.id.bgabanner);
        initBagBanner();
        mAdapter.addHeaderView(view);
    }

    @Override
    public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
        // model is one of the picture address strings from picList.
        x.image().bind((ImageView) view, model.toString(), CommonUtils.xutilsImageSet());
    }

    /**
     * 获取分类信息
     */
    private void getCateGray(final String selectId) {
        // Example: the root request captures 0; the root response then sets touchFlag to 1 before
        // requesting children, so that child response fills slot 1.
        final int level = touchFlag;
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                // A response that arrives after the fragment has left its activity is dropped,
                // since the popup width needs the activity.
                if (getActivity() == null) return;
                LUtils.i("qsq", result);
                CategroyGson gson = new Gson().fromJson(result, CategroyGson.class);
                if (gson.getFlag() == 1) {
                    // Each popup is a quarter of the screen width wide.
                    CategroyPopup popupWindow = new CategroyPopup(mContext, ((BaseActivity)getActivity()).getScreenWidth() / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
                    for (int i = 0; i < gson.getInfo().size(); i++) {
                        popupWindow.addAction(new ActionItem(mContext, gson.getInfo().get(i).getCategoryName(), gson.getInfo().get(i).getCategoryId(),gson.getInfo().get(i).getNum(),R.mipmap.icon_xingk));
                    }

                    // If slot level already exists, its popup is replaced; otherwise the new
                    // popup is appended at index popupList.size().
                    if (popupList.size()-1>=level&&popupList.get(level)!=null){
                        // Example: with two popups and level 1, slot 1 is replaced; with one popup
                        // and level 1, the new popup lands at index 1.
                        popupList.set(level,popupWindow);
                    }else {
                        popupList.add(popupWindow);
                    }


                    // 首次加载根分类时默认选中第一项
                    if ("1".equals(selectId)){
                        tvList.get(0).setText(gson.getInfo().get(0).getCategoryName());
                        if (gson.getInfo().get(0).getNum() != 0){
                            // Set before the child request below, so the children fill slot 1.
                            touchFlag = 1;
                            changeTitleStatus(0,true);
                            getData(gson.getInfo().get(0).getCategoryId());
                        }else{
                            changeTitleStatus(0,false);
                            getData(gson.getInfo().get(0).getCategoryId());
                        }
                        // Children of the first root category are requested only when it has any.
                        // They fill the slot touchFlag holds when they are requested.
                        if (gson.getInfo().get(0).getNum() != 0) {
                            getCateGray(gson.getInfo().get(0).getCategoryId());
                        }
                    }

                    // Rebinding after each response gives the newly added popup its listener.
                    popupOnClik();
                } else {
                    // Any flag other than 1 shows the server's message instead of building a
                    // popup.
                    TUtils.show(mContext, gson.getMsg(), 0);
                }
            }
        }).http(getString(R.string.base) + getString(R.string.getCategroy), new String[]{"parentId"}, new String[]{selectId});
    }


    /**
     * 获取数据
     *
     */
    private void getData(String categroyId) {
        // Example: picking A and then B gives seq 1 and 2; if A's response arrives after B's, 1 no
        // longer equals 2 and it is ignored.
        final int seq = ++dataRequestSeq;
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                if (seq != dataRequestSeq) {
                    return;
                }
                MyShopAllChildBean gson = new Gson().fromJson(result, MyShopAllChildBean.class);
                if (gson.getFlag() == 1) {
                    // A null or empty info list leaves the grid empty and, while the fragment is
                    // attached, shows a no-goods dialog.
                    mData.clear();
                    if (gson.getInfo() != null&&gson.getInfo().size()!=0) {
                        mData.addAll(gson.getInfo());
                    } else if (getActivity() != null) {
                        ((BaseActivity)getActivity()).tishiDialog("该分类下暂无商品",null);
                    }
                    mAdapter.notifyDataSetChangedWrapper();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.c_mystore_category_goods), new String[]{"storeId","cateoryId"}, new String[]{((StoreDetailActivity)getActivity()).storeId,categroyId});
    }
}
