/*
 * Shows a store's products in a two-column grid, filtered by a category chosen through a chain of
 * up to five tab labels, where each tab opens a popup of the categories at its depth. init
 * collects the tabs, builds the grid, shows only tab 0, then requests the root categories with
 * parent "1". Each category response builds a popup and stores it in popupList at the level that
 * touchFlag held when the request was sent. The root response auto-selects its first category,
 * loads that category's products and, if it has children, requests the next level. Picking a popup
 * item labels its tab, resets the deeper tabs, requests children when the item has any, and
 * reloads products; dataRequestSeq drops product responses that are not from the latest request.
 */
package com.nordaro.hljapp.business.fragment;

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
import com.nordaro.hljapp.business.activity.BGoodsDetailActivity;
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

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 店铺FragMent
 */
@ContentView(R.layout.b_fragment_myshop_home)
public class MyShopHomeFragment extends BaseFragment implements BGABanner.Adapter {


    /**
     * Order matters: initTitle must fill tvList before changeTitleStatus indexes it, and
     * initListView must create mAdapter before any getData response calls it. touchFlag is still 0
     * here, so the root popup lands in slot 0.
     */
    @Override
    protected void init() {
        initTitle();
        initListView();
        changeTitleStatus(0, false);
        getCateGray("1");
    }

    /**
     * 用于轮播图
     */
    private List<String> picList;
    private List<TextView> textviews;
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
    private BGABanner bgaBanner;
    private RecyclerViewAdapter mAdapter;
    @ViewInject(R.id.recycler_view)
    private RecyclerView recycler_view;
    /**
     * Backs the grid adapter. getData replaces its contents in place, so the adapter keeps the
     * same list object, and the click listener reads product and store ids from it by position.
     */
    private List<MyShopAllChildBean.InfoBean> mData = new ArrayList<>();
    /**
     * Index of the tab level that the next category response fills. It is read when the request
     * is sent, not when the response arrives.
     */
    private int touchFlag = 0;//标签的顺序
    private List<TextView> tvList = new ArrayList<>();//用于索引五个标签

    private List<CategroyPopup> popupList = new ArrayList<>();//按标签的顺序存放对应的弹窗
    private String selectCategroyId = null;
    /**
     * Incremented by every getData call. A product response is applied only if its captured number
     * still equals this, so a slower older request cannot overwrite newer results; e.g. after
     * calls 1 and 2, response 1 arriving last sees 1 != 2 and returns.
     */
    private int dataRequestSeq = 0;

    /**
     * The add order fixes the mapping: tvList index i is the tab for category depth i, matching
     * popupList index i.
     */
    private void initTitle() {//把标签放到list里准备着
        tvList.clear();
        tvList.add(tv_title1);
        tvList.add(tv_title2);
        tvList.add(tv_title3);
        tvList.add(tv_title4);
        tvList.add(tv_title5);
    }

    /**
     * Tabs 0..position become visible, the tab right after them is blanked to the "请选择" hint and
     * shown only when flag is true, and all deeper tabs are hidden and cleared. E.g. position 1
     * with flag true: tabs 0 and 1 visible, tab 2 blank and visible, tabs 3 and 4 gone. Click
     * listeners are rebound on every call.
     */
    private void changeTitleStatus(final int position, boolean flag) {//flag是是否有子级
        for (int i = 0; i < tvList.size(); i++) {
            if (i < position + 1) {
                tvList.get(i).setVisibility(View.VISIBLE);
            } else if (i == position + 1) {
                tvList.get(i).setText("");
                tvList.get(i).setHint("请选择");
                if (flag) {
                    tvList.get(i).setVisibility(View.VISIBLE);
                } else {
                    tvList.get(i).setVisibility(View.GONE);
                }
            } else {
                tvList.get(i).setVisibility(View.GONE);
                tvList.get(i).setText("");
                tvList.get(i).setHint("请选择");
            }
            final int finalI = i;
            tvList.get(i).setOnClickListener(new View.OnClickListener() {//点击标签显示对应的弹窗
                @Override
                public void onClick(View v) {
                    // A tab can be visible before its popup exists while the child request is
                    // still in flight; this bound check skips the click in that case.
                    if (finalI < popupList.size()) {
                        popupList.get(finalI).show(v);
                    }
                }
            });
        }
    }

    /**
     * Binds a listener on every popup currently in the list. It is re-run after each category
     * response, so a newly stored popup also gets one.
     */
    private void popupOnClik() {//选择根级目录触发的事件，加载子级标签之内
        for (int i = 0; i < popupList.size(); i++) {
            final int finalI = i;
            popupList.get(i).setItemOnClickListener(new CategroyPopup.OnItemOnClickListener() {
                @Override
                public void onItemClick(ActionItem item, int position) {
                    tvList.get(finalI).setText(item.mTitle);
                    if (item.childNum != 0) {
                        changeTitleStatus(finalI, true);
                    } else {
                        changeTitleStatus(finalI, false);
                    }
                    // touchFlag must be set before getCateGray, which captures it as the slot for
                    // the child popup; e.g. picking an item with children in popup 1 stores the
                    // reply at slot 2.
                    if (item.childNum != 0) {//有子级目录的情况下
                        touchFlag = finalI + 1;
                        getCateGray(item.mTitleId);//请求下级标题
                    }
                    // Products for the chosen category load whether or not it has children.
                    getData(item.mTitleId);
                    selectCategroyId = item.mTitleId;
                }
            });
        }
    }


    /**
     * Inflates the header layout that holds the banner, fills the banner, and attaches the view as
     * an adapter header, so mAdapter must already exist.
     */
    private void addHeaderView() {
        View view = View.inflate(mContext, R.layout.b_item_myshop_top, null);
        bgaBanner = view.findViewById(R.id.bgabanner);
        initBagBanner();
        mAdapter.addHeaderView(view);
    }

    private void initBagBanner() {
        picList = new ArrayList<>();
        picList.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1498621215084&di=93959acd222170c6be3d57f89b93b213&imgtype=0&src=http%3A%2F%2Fbbsatt.yineitong.com%2Fforum%2F2011%2F03%2F25%2F110325164993a2105258f0d314.jpg");//这里放着测试的轮播图
        picList.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1498621215083&di=66095ef1ce36802c2e4a3e085edba10b&imgtype=0&src=http%3A%2F%2Fimg.sj33.cn%2Fuploads%2Fallimg%2F201302%2F1-130201105055.jpg");
        picList.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1498621215083&di=66095ef1ce36802c2e4a3e085edba10b&imgtype=0&src=http%3A%2F%2Fimg.sj33.cn%2Fuploads%2Fallimg%2F201302%2F1-130201105055.jpg");
        // Passing this as the adapter makes the banner call fillBannerItem for each page.
        bgaBanner.setAdapter(this);
        bgaBanner.setData(picList, null);
    }

    @Override
    public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
        // Each banner model is a URL string from picList; xUtils loads it into the page's
        // ImageView.
        x.image().bind((ImageView) view, model.toString(), CommonUtils.xutilsImageSet());
    }

    private void initListView() {

        GridLayoutManager llm = new GridLayoutManager(mContext, 2);
        recycler_view.setLayoutManager(llm);
        // Each price tier falls back to the unit price when it is 0; e.g. silver 0 with unit price
        // 58 shows "¥58".
        mAdapter = new RecyclerViewAdapter<MyShopAllChildBean.InfoBean>(mContext, mData, R.layout.b_item_fragment_myshop2) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, MyShopAllChildBean.InfoBean bean, int position) {
                CommonUtils.initDrawable(mContext, helper);
                helper.setText(R.id.tv_mc, bean.getProductName());
                helper.setText(R.id.tv_kc, "库存：" + bean.getQuanTity() + "件");
                ImageView imageView = helper.getView(R.id.iv);
                x.image().bind(imageView, getString(R.string.base_image) + bean.getPopPicture(), CommonUtils.xutilsImageSet());

                if (bean.getOrdinary_prise() != 0) {
                    helper.setText(R.id.tv_jg1, "¥" + bean.getOrdinary_prise());
                } else {
                    helper.setText(R.id.tv_jg1, "¥" + bean.getUnitPrice());
                }
                if (bean.getSilver_prise() != 0) {
                    helper.setText(R.id.tv_jg2, "¥" + bean.getSilver_prise());
                } else {
                    helper.setText(R.id.tv_jg2, "¥" + bean.getUnitPrice());
                }
                if (bean.getGold_prise() != 0) {
                    helper.setText(R.id.tv_jg3, "¥" + bean.getGold_prise());
                } else {
                    helper.setText(R.id.tv_jg3, "¥" + bean.getUnitPrice());
                }
                if (bean.getDiamond_prise() != 0) {
                    helper.setText(R.id.tv_jg4, "¥" + bean.getDiamond_prise());
                } else {
                    helper.setText(R.id.tv_jg4, "¥" + bean.getUnitPrice());
                }
                // When the stored "type" preference is "4" (defaulting to "2" when unset), the
                // three upper tiers are given visibility 4, which is View.INVISIBLE, so they keep
                // their layout space.
                if (SPUtils.get(mContext, "type", "2").equals("4")) {
                    helper.setViewVisibility(R.id.tv_jg2, 4);
                    helper.setViewVisibility(R.id.tv_jg3, 4);
                    helper.setViewVisibility(R.id.tv_jg4, 4);
                }
                // A null note shows only the label.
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
                Intent intent = new Intent(mContext, BGoodsDetailActivity.class);
                intent.putExtra("productId", mData.get(position).getProductId());
                intent.putExtra("storeId", mData.get(position).getStoreId());
                startActivity(intent);
            }
        });

        //设置Item间隔
        recycler_view.addItemDecoration(new SpacesItemDecoration(30));

        // The RecyclerView gets the wrapper from getHeaderAndFooterAdapter rather than mAdapter
        // itself.
        recycler_view.setAdapter(mAdapter.getHeaderAndFooterAdapter());

    }

    /**
     * Requests the categories whose parent is selectId. level is captured from touchFlag at send
     * time, so a later change to touchFlag, such as the root handler setting it to 1, does not
     * move where this response is stored.
     */
    private void getCateGray(final String selectId) {//查询子级目录
        final int level = touchFlag;
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                CategroyGson gson = new Gson().fromJson(result, CategroyGson.class);
                // Flag 1 marks success; any other value shows the server message as a toast.
                if (gson.getFlag() == 1) {
                    // Each popup is a quarter of the screen width wide.
                    CategroyPopup popupWindow = new CategroyPopup(mContext, ((BaseActivity) getActivity()).getScreenWidth() / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
                    for (int i = 0; i < gson.getInfo().size(); i++) {
                        popupWindow.addAction(new ActionItem(mContext, gson.getInfo().get(i).getCategoryName(),
                                gson.getInfo().get(i).getCategoryId(), gson.getInfo().get(i).getNum(), R.mipmap.icon_xingk));
                    }
                    // Replace the popup if slot level already exists, otherwise append it.
                    // Appending lands at index size, which equals level only when levels
                    // arrive in order.
                    if (popupList.size() - 1 >= level && popupList.get(level) != null) {
                        popupList.set(level, popupWindow);
                    } else {
                        popupList.add(popupWindow);//把这级的弹窗放进集合
                    }
                    // Only the root request ("1") auto-selects: the first category fills tab 0 and
                    // loads its products. Then its children are requested when it has any.
                    if ("1".equals(selectId)) {
                        // The root response must contain at least one category, since item 0 is
                        // read unconditionally.
                        tvList.get(0).setText(gson.getInfo().get(0).getCategoryName());
                        if (gson.getInfo().get(0).getNum() != 0) {
                            // touchFlag becomes 1 before the child request below, so the first
                            // category's children fill slot 1. Both branches load the same
                            // products and differ only in whether tab 1 is shown.
                            touchFlag = 1;
                            changeTitleStatus(0, true);
                            getData(gson.getInfo().get(0).getCategoryId());//默认加载第一条
                        } else {
                            changeTitleStatus(0, false);
                            getData(gson.getInfo().get(0).getCategoryId());//默认加载第一条
                        }
                        if (gson.getInfo().get(0).getNum() != 0) {
                            getCateGray(gson.getInfo().get(0).getCategoryId());//默认加载第一条
                        }
                    }

                    // Binds listeners on all popups in the list, including the one just stored.
                    popupOnClik();//点击的时候触发的事件
                } else {
                    TUtils.show(mContext, gson.getMsg(), 0);
                }
            }
        }).http(getString(R.string.base) + getString(R.string.getCategroy),
                new String[]{"parentId"},
                new String[]{selectId});
    }

    private void getData(String categroyId) {//查询项目
        // The sequence number is captured before sending. A stale response is dropped before
        // parsing, so it shows no error toast either.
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
                    mData.clear();
                    mData.addAll(gson.getInfo());
                    mAdapter.notifyDataSetChangedWrapper();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }

            }
        }).http(getString(R.string.base) + getString(R.string.b_myshop_type_all),
                new String[]{"cateoryId"},
                new String[]{categroyId});
    }

}
