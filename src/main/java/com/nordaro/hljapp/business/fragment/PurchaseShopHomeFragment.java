/*
 * Shows a store's goods for one category, chosen through a row of up to five category titles where
 * each level opens a popup of that level's categories. At start it requests the root categories
 * with parentId 1 and auto-selects the first one. It then loads that category's goods and, if the
 * category has children, the next level's popup. popupList holds one popup per level, and
 * touchFlag names the level the next category response fills. Picking an item sets its title,
 * resets deeper titles, loads its goods and, when it has children, fetches the next level. Goods
 * requests are numbered so only the latest response fills the grid.
 */
package com.nordaro.hljapp.business.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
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
import com.nordaro.hljapp.business.bean.CategroyGson;
import com.nordaro.hljapp.business.bean.MyShopAllChildBean;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.base.BaseFragment;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.SpacesItemDecoration;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.PopupWindow.ActionItem;
import com.nordaro.hljapp.common.view.PopupWindow.CategroyPopup;
import com.nordaro.hljapp.common.view.adapter.MyViewHolder;
import com.nordaro.hljapp.common.view.adapter.OnItemClickListener;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.b_fragment_myshop_home)
public class PurchaseShopHomeFragment extends BaseFragment implements BGABanner.Adapter {
    @ViewInject(R.id.recycler_view)
    private RecyclerView recycler_view;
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
    private RecyclerViewAdapter mAdapter;
    private List<String> picList;
    private BGABanner bgaBanner;
    private List<MyShopAllChildBean.InfoBean> mData = new ArrayList<MyShopAllChildBean.InfoBean>();
    /**
     * Level at which the next category response is stored; getCateGray captures it per request.
     */
    private int touchFlag = 0;
    /**
     * Title views for levels 0-4; tapping the title at index i opens popupList.get(i).
     */
    private List<TextView> tvList = new ArrayList<>();
    /**
     * One category popup per level, with indexes matching tvList.
     */
    private List<CategroyPopup> popupList = new ArrayList<>();
    private String selectCategroyId = null;
    /**
     * Incremented by each goods request; a response is used only if its number is still the
     * latest.
     */
    private int dataRequestSeq = 0;

    @Override
    protected void init() {
        // initTitle must fill tvList before changeTitleStatus runs, and initListView must create
        // mAdapter before any getData response arrives. changeTitleStatus(0, false) leaves only
        // the first title visible until categories load.
        initTitle();
        initListView();
        changeTitleStatus(0, false);
        getCateGray("1");
    }

    private void initTitle() {
        tvList.clear();
        tvList.add(tv_title1);
        tvList.add(tv_title2);
        tvList.add(tv_title3);
        tvList.add(tv_title4);
        tvList.add(tv_title5);
    }

    /**
     * @param position    当前选中的层级
     * @param isHaveChild 是否有子分类
     */
    private void changeTitleStatus(int position, boolean isHaveChild) {
        // Levels up to position stay visible with their text. The next level is cleared to the 请选择
        // hint and shown only if the chosen category has children; deeper levels are hidden and
        // cleared. Example: position 1 with children shows titles 1-3 with title 3 empty, and
        // hides titles 4 and 5.
        for (int i = 0; i < tvList.size(); i++) {

            if (i < position + 1) {
                tvList.get(i).setVisibility(View.VISIBLE);
            } else if (i == position + 1) {
                tvList.get(i).setText("");
                tvList.get(i).setHint("请选择");
                if (isHaveChild) {
                    tvList.get(i).setVisibility(View.VISIBLE);
                } else {
                    tvList.get(i).setVisibility(View.GONE);
                }
            } else {
                tvList.get(i).setVisibility(View.GONE);
                tvList.get(i).setText("");
                tvList.get(i).setHint("请选择");
            }
            // Click listeners are rebound on each call; a title whose level has no popup yet does
            // nothing when tapped.
            final int finalI = i;
            tvList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalI < popupList.size()) {
                        popupList.get(finalI).show(v);
                    }
                }
            });
        }
    }

    private void popupOnClik() {
        // Runs after every category response, so every popup, old and new, gets a listener bound
        // to its own level.
        for (int i = 0; i < popupList.size(); i++) {
            final int finalI = i;
            popupList.get(i).setItemOnClickListener(new CategroyPopup.OnItemOnClickListener() {
                @Override
                public void onItemClick(ActionItem item, int position) {
                    // Picking an item at level finalI sets that title, and changeTitleStatus
                    // resets every deeper level.
                    tvList.get(finalI).setText(item.mTitle);
                    if (item.childNum!=0) {
                        changeTitleStatus(finalI, true);
                    } else {
                        changeTitleStatus(finalI, false);
                    }
                    // Only a category with children moves touchFlag to the next level and fetches
                    // its child list, which then replaces or adds the popup at finalI + 1.
                    if (item.childNum!=0) {
                        touchFlag = finalI + 1;
                        getCateGray(item.mTitleId);
                    }
                    // Goods are loaded for the picked category whether or not it has children.
                    getData(item.mTitleId);
                    selectCategroyId = item.mTitleId;
                }
            });
        }
    }

    /**
     * 设置Header
     */
    private void addHeaderView() {
        // Inflates the banner header, fills it, and adds it above the grid through the adapter's
        // header support.
        View view = View.inflate(mContext, R.layout.b_item_myshop_top, null);
        bgaBanner = view.findViewById(R.id.bgabanner);
        initBagBanner();
        mAdapter.addHeaderView(view);
    }

    /**
     * 设置banner数据
     */
    private void initBagBanner() {
        // Three fixed image URLs; with this fragment as the banner adapter, fillBannerItem binds
        // each URL string.
        picList = new ArrayList<>();
        picList.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1498621215084&di=93959acd222170c6be3d57f89b93b213&imgtype=0&src=http%3A%2F%2Fbbsatt.yineitong.com%2Fforum%2F2011%2F03%2F25%2F110325164993a2105258f0d314.jpg");
        picList.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1498621215083&di=66095ef1ce36802c2e4a3e085edba10b&imgtype=0&src=http%3A%2F%2Fimg.sj33.cn%2Fuploads%2Fallimg%2F201302%2F1-130201105055.jpg");
        picList.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1498621215083&di=66095ef1ce36802c2e4a3e085edba10b&imgtype=0&src=http%3A%2F%2Fimg.sj33.cn%2Fuploads%2Fallimg%2F201302%2F1-130201105055.jpg");
        bgaBanner.setAdapter(this);
        bgaBanner.setData(picList, null);
    }

    @Override
    public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
        // Each banner model is a URL string from picList, bound as is.
        x.image().bind((ImageView) view, model.toString(), CommonUtils.xutilsImageSet());
    }

    private void initListView() {
        // Two-column grid; each cell shows the image, name, stock, booking count, both prices in
        // #ff9600 and the note, and a null note leaves only the label.
        GridLayoutManager llm = new GridLayoutManager(mContext, 2);
        recycler_view.setLayoutManager(llm);
        mAdapter = new RecyclerViewAdapter<MyShopAllChildBean.InfoBean>(mContext, mData, R.layout.b_item_purchase_shop_grid) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, MyShopAllChildBean.InfoBean bean, int position) {
                ImageView imageView = helper.getView(R.id.iv);
                x.image().bind(imageView, getString(R.string.base_image) + bean.getPopPicture(), CommonUtils.xutilsImageSet());
                helper.setText(R.id.tv_mc, bean.getProductName());
                helper.setText(R.id.tv_kc, "库存：" + bean.getQuanTity() + bean.getUnit());
                helper.setText(R.id.tv_pdl, "拼单量：" + bean.getBookings() + bean.getUnit());
                TextView tv_1 = helper.getView(R.id.tv_jg1);
                tv_1.setText(Html.fromHtml("单购价：<font color='#ff9600'>¥" + bean.getUnitPrice() + "</font>  " + bean.getUnit()));
                TextView tv_2 = helper.getView(R.id.tv_jg2);
                tv_2.setText(Html.fromHtml("拼单价：<font color='#ff9600'>¥" + bean.getAgent_price() + "</font>  " + bean.getUnit()));
                if (bean.getNote() != null) {
                    helper.setText(R.id.tv_note, "备注：" + bean.getNote());
                } else {
                    helper.setText(R.id.tv_note, "备注：");
                }
            }
        };
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(MyViewHolder holder, ViewGroup parent, View view, int position) {
                Intent intent = new Intent(mContext, PurchaseGoodsIdDetailActivity.class);
                // Position indexes mData directly to get the productId for the detail screen.
                intent.putExtra("productId", mData.get(position).getProductId());
                startActivity(intent);
            }
        });

        recycler_view.addItemDecoration(new SpacesItemDecoration(30));
        recycler_view.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }


    /**
     * 分类list
     */
    private void getCateGray(String selectId) {
        // Copied at call time so the response goes to the level this request was made for, even if
        // touchFlag changes before it arrives.
        final int level = touchFlag;
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                CategroyGson gson = new Gson().fromJson(result, CategroyGson.class);
                if (gson.getFlag() == 1) {
                    // Popup width is a quarter of the screen width from the host BaseActivity;
                    // each category becomes an ActionItem carrying its name, id and child count.
                    CategroyPopup popupWindow = new CategroyPopup(mContext, ((BaseActivity) getActivity()).getScreenWidth() / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
                    for (int i = 0; i < gson.getInfo().size(); i++) {
                        popupWindow.addAction(new ActionItem(mContext, gson.getInfo().get(i).getCategoryName(), gson.getInfo().get(i).getCategoryId(), gson.getInfo().get(i).getNum(), R.mipmap.icon_xingk));
                    }

                    // Replaces the popup already stored at this level, otherwise appends one.
                    // Appending puts it at the right level only when the requested level equals
                    // popupList.size(): with one popup stored and level 1, the child popup
                    // becomes level 1.
                    if (popupList.size() - 1 >= level && popupList.get(level) != null) {
                        popupList.set(level, popupWindow);
                    } else {
                        popupList.add(popupWindow);
                    }
                    // Only the root request (selectId 1) auto-selects its first category, and only
                    // when it returns at least one. Child requests just store their popup and
                    // leave the next title at its hint.
                    if ("1".equals(selectId) && !gson.getInfo().isEmpty()) {
                        tvList.get(0).setText(gson.getInfo().get(0).getCategoryName());
                        if (gson.getInfo().get(0).getNum()!=0) {
                            // touchFlag 1 makes the child request below store its popup at level
                            // 1.
                            touchFlag = 1;
                            changeTitleStatus(0,true);
                            getData(gson.getInfo().get(0).getCategoryId());
                            // 只有存在子分类时才加载下一级
                            getCateGray(gson.getInfo().get(0).getCategoryId());
                        }else {
                            changeTitleStatus(0,false);
                            getData(gson.getInfo().get(0).getCategoryId());
                        }
                    }
                    // Rebinds listeners so the popup just stored responds to clicks.
                    popupOnClik();
                } else {
                    // Any flag other than 1 shows the server's msg.
                    TUtils.show(mContext, gson.getMsg(), 0);
                }

            }
        }).http(getString(R.string.base) + getString(R.string.getCategroy), new String[]{"parentId"}, new String[]{selectId});
    }

    /**
     * 获取拼购店铺当前分类下拼购商品
     */
    private void getData(String categroyId) {
        // Example: picking category A issues seq 1 and picking B issues seq 2; if A's reply
        // arrives afterwards, 1 != 2 and it is dropped, so the grid shows B's goods.
        final int seq = ++dataRequestSeq;
        // Posts storeId from the host PurchaseInShopActivity and the category id as cateoryId.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                if (seq != dataRequestSeq) {
                    return;
                }
                MyShopAllChildBean gson = new Gson().fromJson(result, MyShopAllChildBean.class);
                // On flag 1 the shared mData is refilled in place and the adapter notified;
                // otherwise the server's msg is shown.
                if (gson.getFlag() == 1) {
                    mData.clear();
                    mData.addAll(gson.getInfo());
                    mAdapter.notifyDataSetChangedWrapper();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }

            }
        }).http(getString(R.string.base) + getString(R.string.b_purchase_inshop_cateGoods), new String[]{"storeId", "cateoryId"}, new String[]{((PurchaseInShopActivity) getActivity()).storeId, categroyId});
    }
}
