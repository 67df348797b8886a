/*
 * Shows a wholesaler's goods in one RecyclerView and switches it between two adapters: the full
 * inventory from getData and one category's goods from getOtherData. Category browsing uses up to
 * five title TextViews. Title i opens the CategroyPopup stored at index i of popupList, and
 * getCateGray builds these popups from server replies. Choosing a popup item rewrites the titles
 * through changeTitleStatus, moves touchFlag to the next level, loads that level's subcategories
 * and loads the category's goods. dataRequestSeq lets only the newest list request change the
 * screen. Rows can slide open, and this activity listens to them and closes other open rows.
 */
package com.nordaro.hljapp.business.activity;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.business.bean.CategroyGson;
import com.nordaro.hljapp.business.bean.Purchase1Bean;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.PopupWindow.ActionItem;
import com.nordaro.hljapp.common.view.PopupWindow.CategroyPopup;
import com.nordaro.hljapp.common.view.SideSlippingView;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.customer.bean.GsonBean.BaseGson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.b_activity_goodsofwholesaler)
public class GoodsOfWholesalerAcitivity extends BaseActivity implements SideSlippingView.OnSwipeStatusChangeListener {
    @ViewInject(R.id.recycler_view)
    private RecyclerView recycler_view;
    /**
     * Both lists are handed to their adapters at construction. Later code clears and refills them
     * in place and never reassigns them.
     */
    private List<Purchase1Bean.InfoBean> mData_all = new ArrayList<>();
    private List<Purchase1Bean.InfoBean> mData_other = new ArrayList<>();
    private RecyclerViewAdapter mAdapter_all, mAdapter_other;
    @ViewInject(R.id.ll_title_all)
    private LinearLayout ll_all;
    @ViewInject(R.id.ll_title_other)
    private LinearLayout ll_other;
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
    private int touchFlag = 0;//当前分类层级，对应popupList的下标
    /**
     * tvList and popupList share indexes: slot i in each belongs to category level i, from 0 to 4.
     */
    private List<TextView> tvList = new ArrayList<>();
    private List<CategroyPopup> popupList = new ArrayList<>();
    /**
     * Each getData or getOtherData call increments this and captures the new value. A reply is
     * used only if its captured value still matches, so if requests 3 and 4 are pending, a late
     * reply to 3 is dropped.
     */
    private int dataRequestSeq = 0;
    /**
     * 侧滑列表相关
     */
    private ArrayList<SideSlippingView> uncloseSwipeViews = new ArrayList<>();

    @Override
    public void init() {
        setTitle(getString(R.string.spgl));
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        // initTitle must run before changeTitleStatus, which walks tvList. getCateGray("1") runs
        // while touchFlag is 0, so the top-level categories fill popupList slot 0.
        initTitle();
        initListView();
        changeTitleStatus(0, false);
        getCateGray("1");
        getData();
    }

    /**
     * 收集各级分类标题TextView
     */
    private void initTitle() {
        tvList.add(tv_title1);
        tvList.add(tv_title2);
        tvList.add(tv_title3);
        tvList.add(tv_title4);
        tvList.add(tv_title5);
    }

    /**
     * position is the level just chosen. Titles 0..position stay visible, and title position+1 is
     * cleared to its hint. That title is shown only when the choice has children and is not the
     * top-level "全部" entry. Titles further down are cleared and hidden. Example: position 1 with
     * children shows titles 0 and 1, shows title 2 blank with its hint, and hides titles 3 and 4.
     * At position 4 no title is left to prepare.
     */
    private void changeTitleStatus(int position, boolean isHaveChild) {
        for (int i = 0; i < tvList.size(); i++) {
            if (i < position + 1) {
                tvList.get(i).setVisibility(View.VISIBLE);
            } else if (i == position + 1) {
                tvList.get(i).setText("");
                tvList.get(i).setHint("请选择");
                if ((position == 0 && tvList.get(0).getText().equals("全部")) || !isHaveChild) {
                    tvList.get(i).setVisibility(View.GONE);
                } else {
                    tvList.get(i).setVisibility(View.VISIBLE);
                }
            } else {
                tvList.get(i).setVisibility(View.GONE);
                tvList.get(i).setText("");
                tvList.get(i).setHint("请选择");
            }
            final int finalI = i;
            // Listeners are bound again on every call. Each title opens the popup at the same
            // index in popupList; a tap before that popup is loaded does nothing.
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


    /**
     * Item listeners are set on every popup again each time one is added or replaced, so a new
     * popup always gets one. finalI is the popup's level. A choice writes its title into that
     * level and refreshes the titles below it. It then either restores the full inventory or loads
     * subcategories and the chosen category's goods.
     */
    private void popupOnClik() {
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
                    // "全部" is added only to the level-0 popup, with id "0" and child count 0, so
                    // choosing it shows the full inventory again instead of a category list.
                    if (finalI == 0 && item.mTitle.equals("全部")) {
                        getData();
                    } else {
                        // With a child count of 0, no new popup is requested. Deeper popups from
                        // earlier choices stay in popupList, but changeTitleStatus has already
                        // hidden their titles.
                        if (item.childNum != 0) {
                            // touchFlag must be updated before getCateGray, because it reads
                            // touchFlag when sending the request to choose the popupList slot.
                            touchFlag = finalI + 1;
                            getCateGray(item.mTitleId);
                        }
                        getOtherData(item.mTitleId);
                    }
                }
            });

        }

    }

    /**
     * The search screen uses request code 2. On RESULT_OK, onActivityResult resets the category
     * state and reloads everything.
     */
    @Event(R.id.img_right4)
    private void searchProduct(View view) {
        Intent intent = new Intent(mContext, GoodsManagerSearchActivity.class);
        startActivityForResult(intent, 2);
    }

    /**
     * Opens the shelves screen with no product extras, under request code 1, the same code used by
     * the row edit buttons.
     */
    @Event(R.id.tv_submit)
    private void submit(View view) {
        Intent intent = new Intent(mContext, ProductShelvesActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Codes 1 and 2 are handled the same way. touchFlag goes back to 0 so the reloaded top
     * categories replace popupList slot 0, the first title reads "全部", deeper titles are hidden,
     * and the full inventory is fetched again. Results other than RESULT_OK change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                touchFlag = 0;
                tvList.get(0).setText("全部");
                changeTitleStatus(0, false);
                getCateGray("1");
                getData();
            } else if (requestCode == 2) {
                touchFlag = 0;
                tvList.get(0).setText("全部");
                changeTitleStatus(0, false);
                getCateGray("1");
                getData();
            }
        }
    }

    /**
     * Builds both adapters once. getData and getOtherData then pick which one the RecyclerView
     * shows.
     */
    private void initListView() {
        LinearLayoutManager llmList = new LinearLayoutManager(mContext);
        recycler_view.setLayoutManager(llmList);
        mAdapter_all = new RecyclerViewAdapter<Purchase1Bean.InfoBean>(mContext, mData_all, R.layout.b_item_fragment_purchase1_all_slide) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, final Purchase1Bean.InfoBean bean, final int position) {
                // A row's layout depends on two codes. Status "1" and "0" pick the listed and
                // unlisted variants, and check status "2" picks the _yy variant, which holds the
                // reason button.
                String sxjstatus = bean.getStatus();
                String shstatus = bean.getCheck_status();
                LinearLayout ll_slide = helper.getView(R.id.ll_purchase_slide);
                if ("1".equals(sxjstatus)) {
                    // Row holders are reused. Without this clear, a rebound row would stack a
                    // second inflated item under the old one.
                    ll_slide.removeAllViews();
                    View view;
                    if ("2".equals(shstatus)) {
                        view = View.inflate(mContext, R.layout.b_item_fragment_purchase1_all_slide_xj_yy, null);
                    } else {
                        view = View.inflate(mContext, R.layout.b_item_fragment_purchase1_all_slide_xj, null);
                    }
                    initItemView(view, shstatus, sxjstatus, bean, position);
                    SideSlippingView slideView = view.findViewById(R.id.sideView_item_list_purchase1_all);
                    slideView.setOnSwipeStatusChangeListener(GoodsOfWholesalerAcitivity.this);
                    // The new slide view is closed at once, so a bound row starts closed whatever
                    // state its holder had before.
                    slideView.fastClose();
                    ll_slide.addView(view);
                } else if ("0".equals(sxjstatus)) {
                    ll_slide.removeAllViews();
                    View view;
                    if ("2".equals(shstatus)) {
                        view = View.inflate(mContext, R.layout.b_item_fragment_purchase1_all_slide_sj_yy, null);
                    } else {
                        view = View.inflate(mContext, R.layout.b_item_fragment_purchase1_all_slide_sj, null);
                    }
                    initItemView(view, shstatus, sxjstatus, bean, position);
                    SideSlippingView slideView = view.findViewById(R.id.sideView_item_list_purchase1_all);
                    slideView.setOnSwipeStatusChangeListener(GoodsOfWholesalerAcitivity.this);
                    slideView.fastClose();
                    ll_slide.addView(view);
                }

            }
        };

        mAdapter_other = new RecyclerViewAdapter<Purchase1Bean.InfoBean>(mContext, mData_other, R.layout.b_item_fragment_purchase1_other_slide) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, final Purchase1Bean.InfoBean bean, final int position) {
                ImageView imgv = helper.getView(R.id.imgv_item_purchase1_other);
                // The image URL is the base_image string resource followed by the item's picture
                // path.
                x.image().bind(imgv, getString(R.string.base_image) + bean.getPopPicture(), CommonUtils.xutilsImageSet());
                helper.setText(R.id.tv1, bean.getProductName());
                helper.setText(R.id.tv3, bean.getUnit());
                helper.getView(R.id.bt_item_list_purchase1_other_sj).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ProductShelvesActivity.class);
                        intent.putExtra("productId", bean.getProductId());
                        intent.putExtra("storeId", bean.getStoreId());
                        // The edit screen is told which list the item came from, "OTHER" here and
                        // "ALL" for inventory rows. Both use request code 1, so a successful
                        // return resets the whole screen.
                        intent.putExtra("purchaseType", "OTHER");
                        startActivityForResult(intent, 1);
                        closeAllSwipView();
                    }
                });
                helper.getView(R.id.ll_purchase1_other).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, BGoodsDetailActivity.class);
                        intent.putExtra("productId", bean.getProductId());
                        intent.putExtra("storeId", bean.getStoreId());
                        // Only rows from the category list add type "1" to the detail screen.
                        // Inventory rows open it without that extra.
                        intent.putExtra("type", "1");
                        startActivity(intent);

                    }
                });
                SideSlippingView slideView = helper.getView(R.id.sideView_item_list_purchase1_other);
                slideView.setOnSwipeStatusChangeListener(GoodsOfWholesalerAcitivity.this);
                slideView.fastClose();
            }
        };
        // The divider is added once here. It stays in place when setAdapter later swaps the
        // adapter.
        recycler_view.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
    }

    /**
     * Fills one freshly inflated inventory row: name, "¥" plus list price, quantity, listing text
     * and review text. Each button is looked up only in the branch whose layout contains it: sj in
     * the "0" layouts, xj in the "1" layouts, and ckyy only in the _yy layouts, which are inflated
     * exactly when check status is "2".
     */
    private void initItemView(View view, String shstatus, String sxjstatus, final Purchase1Bean.InfoBean bean, final int position) {
        TextView tv_name = view.findViewById(R.id.tv1);
        tv_name.setText(bean.getProductName());
        TextView tv_price = view.findViewById(R.id.tv2);
        tv_price.setText("¥" + bean.getListPrice());
        TextView tv_quantity = view.findViewById(R.id.tv3);
        tv_quantity.setText(bean.getQuanTity() + "");
        TextView tv_sxjstatue = view.findViewById(R.id.tv5);
        TextView tv_statue = view.findViewById(R.id.tv4);
        if ("0".equals(sxjstatus)) {
            tv_sxjstatue.setText("未上架");
            Button bt_sj = view.findViewById(R.id.bt_item_list_purchase1_all_sj);
            bt_sj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list and unlist buttons both call changeStatus with the row's current
                    // status. A success reloads the full inventory.
                    changeStatus(bean, position);
                    closeAllSwipView();
                }
            });
        } else {
            tv_sxjstatue.setText("已上架");
            Button bt_xj = view.findViewById(R.id.bt_item_list_purchase1_all_xj);
            bt_xj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeStatus(bean, position);
                    closeAllSwipView();
                }
            });
        }
        // Edit opens the shelves screen for this product with request code 1, so returning with
        // RESULT_OK resets and reloads the screen.
        Button bt_bj = view.findViewById(R.id.bt_item_list_purchase1_all_bj);
        bt_bj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProductShelvesActivity.class);
                intent.putExtra("productId", bean.getProductId());
                intent.putExtra("storeId", bean.getStoreId());
                intent.putExtra("purchaseType", "ALL");
                startActivityForResult(intent, 1);
                closeAllSwipView();
            }
        });
        if ("1".equals(shstatus)) {
            tv_statue.setText("通过");
        } else if ("2".equals(shstatus)) {
            tv_statue.setText("未通过");
            Button bt_ckyy = view.findViewById(R.id.bt_item_list_purchase1_all_ckyy);
            bt_ckyy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null or empty review note is shown as "暂无", so the dialog always has a
                    // reason line.
                    if (bean.getCheck_note() != null && !bean.getCheck_note().equals("")) {
                        tishiDialog("审核未通过原因：\n\t" + bean.getCheck_note(), null);
                    } else {
                        tishiDialog("审核未通过原因：\n\t" + "暂无", null);
                    }
                    closeAllSwipView();
                }
            });
        } else if ("0".equals(shstatus)) {
            tv_statue.setText("审核中");
        }
        LinearLayout ll = view.findViewById(R.id.ll_purchase1_all);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BGoodsDetailActivity.class);
                intent.putExtra("productId", bean.getProductId());
                intent.putExtra("storeId", bean.getStoreId());
                startActivity(intent);
            }
        });
    }

    /**
     * 获取分类
     *
     * @param selectId
     */
    private void getCateGray(String selectId) {
        // The level is captured when the request is sent, because touchFlag can change before the
        // reply arrives. If touchFlag is 2 now, the reply's popup goes to slot 2 even if the user
        // has moved on.
        final int level = touchFlag;
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                CategroyGson gson = new Gson().fromJson(result, CategroyGson.class);
                if (gson.getFlag() == 1) {
                    // Each popup is a quarter of the screen wide and as tall as its content needs.
                    CategroyPopup popupWindow = new CategroyPopup(mContext, getScreenWidth() / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (level == 0) {
                        popupWindow.addAction(new ActionItem(mContext, "全部", "0", 0, R.mipmap.icon_xingk));
                    }
                    for (int i = 0; i < gson.getInfo().size(); i++) {
                        popupWindow.addAction(new ActionItem(mContext, gson.getInfo().get(i).getCategoryName(), gson.getInfo().get(i).getCategoryId(), gson.getInfo().get(i).getNum(), R.mipmap.icon_xingk));
                    }
                    // Appends when level is past the end and replaces otherwise. For example,
                    // with one popup loaded, level 1 appends at index 1, and choosing at level
                    // 0 again later replaces index 1. Popups for deeper levels are not removed.
                    if ((popupList.size() - 1) < level || popupList.get(level) == null) {
                        popupList.add(popupWindow);
                    } else {
                        popupList.set(level, popupWindow);
                    }
                    // Sets item listeners again on every popup, including the one just stored.
                    popupOnClik();
                } else {
                    TUtils.show(mContext, gson.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        }).http(getString(R.string.base) + getString(R.string.getCategroy), new String[]{"parentId"}, new String[]{selectId});
    }

    /**
     * 所有库存列表
     */
    private void getData() {
        // Takes a fresh sequence number. Any getData or getOtherData reply still pending for an
        // older number will be ignored.
        final int seq = ++dataRequestSeq;
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                if (seq != dataRequestSeq) {
                    return;
                }
                Purchase1Bean gson = new Gson().fromJson(result, Purchase1Bean.class);
                if (gson.getFlag() == 1) {
                    mData_all.clear();
                    // An empty reply still clears the old rows and shows the empty list. A dialog
                    // says the category has no stock.
                    if (gson.getInfo().size() != 0) {
                        mData_all.addAll(gson.getInfo());
                    } else {
                        tishiDialog("该分类下暂无库存", null);
                    }
                    // Only the inventory column header is shown. Attaching the adapter again here
                    // also redraws it with the refilled list.
                    ll_all.setVisibility(View.VISIBLE);
                    ll_other.setVisibility(View.GONE);
                    recycler_view.setAdapter(mAdapter_all.getHeaderAndFooterAdapter());
                } else {
                    // A failed flag shows the server message and leaves the current list and
                    // header unchanged.
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.b_purchase_dqkc), null, null);
    }

    /**
     * 其他经营
     *
     * @param categrayId
     */
    private void getOtherData(String categrayId) {
        // Shares the counter with getData, so whichever of the two was called last decides what
        // the screen shows.
        final int seq = ++dataRequestSeq;
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                if (seq != dataRequestSeq) {
                    return;
                }
                Purchase1Bean gson = new Gson().fromJson(result, Purchase1Bean.class);
                if (gson.getFlag() == 1) {
                    mData_other.clear();
                    if (gson.getInfo().size() != 0) {
                        mData_other.addAll(gson.getInfo());
                    } else {
                        tishiDialog("该分类下暂无库存", null);
                    }
                    // Only the category-list header is shown, and the category adapter replaces
                    // whichever adapter was attached.
                    ll_all.setVisibility(View.GONE);
                    ll_other.setVisibility(View.VISIBLE);
                    recycler_view.setAdapter(mAdapter_other.getHeaderAndFooterAdapter());
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.b_purchase_dqkc_other), new String[]{"categoryId"}, new String[]{categrayId});
    }

    /**
     * Posts the product id and its current status, which is "1" or "0" for rows that reach here.
     * On success it shows a toast and calls getData. That call takes a new sequence number, so any
     * category load still pending is discarded.
     */
    private void changeStatus(final Purchase1Bean.InfoBean bean, final int position) {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                BaseGson gson = new Gson().fromJson(result, BaseGson.class);
                if (gson.getFlag() == 1) {
                    TUtils.showShort(mContext, getString(R.string.success));
                    getData();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.b_purchase_dqkc_change), new String[]{"productId", "status"}, new String[]{bean.getProductId(), bean.getStatus() + ""});
    }

    private void changeOtherStatus(final Purchase1Bean.InfoBean bean, final int position) {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                BaseGson gson = new Gson().fromJson(result, BaseGson.class);
                if (gson.getFlag() == 1) {
                    TUtils.showShort(mContext, "上架成功");
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.b_purchase_dqkc_change_other), new String[]{"productId", "status"}, new String[]{bean.getProductId(), bean.getStatus() + ""});
    }

    /**
     * 侧滑事件处理
     */
    @Override
    public void onOpen(SideSlippingView openSwipeView) {
        // Closes every tracked view other than the one opening, then adds that view to tracking
        // once, so repeated opens do not add duplicates.
        for (int i = 0; i < uncloseSwipeViews.size(); i++) {
            if (uncloseSwipeViews.get(i) != openSwipeView) {
                uncloseSwipeViews.get(i).close();
            }
        }
        if (!uncloseSwipeViews.contains(openSwipeView)) {
            uncloseSwipeViews.add(openSwipeView);
        }
    }

    @Override
    public void onClose(SideSlippingView onCloseSwipeView) {
        // A closed row no longer needs to be closed later, so it is removed from tracking.
        uncloseSwipeViews.remove(onCloseSwipeView);
    }

    @Override
    public void onSwiping(SideSlippingView onSwipingSwipeView) {

    }

    /**
     * Called after each row button action so no tracked row is left open. Views already in the
     * Close state are skipped.
     */
    private void closeAllSwipView() {
        for (int i = 0; i < uncloseSwipeViews.size(); i++) {
            if (uncloseSwipeViews.get(i).getCurrentStatuse() != SideSlippingView.SwipeStatus.Close) {
                uncloseSwipeViews.get(i).close();
            }
        }
    }
}
