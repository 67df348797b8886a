/*
 * Shows a supplier's goods in a RecyclerView that is filtered through a cascade of category
 * titles, and lets each row be put on or taken off the shelf, edited or opened. Five title
 * TextViews pair by index with the CategroyPopup instances in popupList. touchFlag records which
 * level the next category response fills, and selectCategroy holds the id passed to getData.
 * Picking a popup item updates the titles, may fetch that item's child categories into the next
 * level, and reloads the list. Returning from the edit or search screens with RESULT_OK, or being
 * shown again, resets the filter to "全部" at level 0, and opening one swipe row closes the others.
 */
package com.nordaro.hljapp.supplier.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.base.BaseFragment;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.PopupWindow.ActionItem;
import com.nordaro.hljapp.common.view.PopupWindow.CategroyPopup;
import com.nordaro.hljapp.common.view.SideSlippingView;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.customer.bean.GsonBean.BaseGson;
import com.nordaro.hljapp.supplier.activity.SGoodsDetailActivity;
import com.nordaro.hljapp.supplier.activity.SGoodsManagerEditActivity;
import com.nordaro.hljapp.supplier.activity.SGoodsManagerKucunSearchActivity;
import com.nordaro.hljapp.supplier.bean.SGoodsmanagerKucunBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.s_fragment_goodsmanager_kucun)
public class SGoodsManagerKucunFragment extends BaseFragment implements SideSlippingView.OnSwipeStatusChangeListener {

    @ViewInject(R.id.recycler_view)
    private RecyclerView recycler_view;
    private RecyclerViewAdapter mAdapter;
    /**
     * Rows shown by mAdapter. This is the list passed to the adapter's constructor, and getData
     * clears and refills it in place rather than replacing it.
     */
    private List<SGoodsmanagerKucunBean.InfoBean> mData = new ArrayList<>();
    /**
     * Index in popupList that the next getCateGray response fills. It is 0 after every reset and
     * finalI + 1 when a picked category has children.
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
     * Title views in level order, index 0 first; clicking the title at index i opens
     * popupList.get(i).
     */
    private List<TextView> tvList = new ArrayList<>();
    /**
     * One popup per category level, with indexes matching tvList. getCateGray replaces entries in
     * place, so the list can be longer than the number of visible titles.
     */
    private List<CategroyPopup> popupList = new ArrayList<>();
    /**
     * Category id sent to getData. It is the empty string after every reset and when "全部" is
     * picked.
     */
    private String selectCategroy = "";

    @Override
    protected void init(){
        //初始化上拉条布局
        initTitle();
        // The titles must be collected before changeTitleStatus iterates tvList. touchFlag is
        // still 0 here, so the category response fills popup 0.
        initListView();
        changeTitleStatus(0, false);
        getCateGray("1");
        getData(selectCategroy);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible again. touchFlag is reset before getCateGray
        // so that its response replaces popup 0 instead of being appended.
        if (!hidden) {
            touchFlag = 0;
            tvList.get(0).setText("全部");
            changeTitleStatus(0, false);
            getCateGray("1");
            selectCategroy = "";
            getData(selectCategroy);
        }
    }

    private void initTitle() {
        tvList.add(tv_title1);
        tvList.add(tv_title2);
        tvList.add(tv_title3);
        tvList.add(tv_title4);
        tvList.add(tv_title5);
    }

    /**
     * Shows titles up to position, prepares the one after it as an empty "请选择" slot, and hides and
     * clears the rest. Example with position 1 and isHaveChild true: titles 0 and 1 stay visible,
     * title 2 is cleared and shown with the hint, and titles 3 and 4 are hidden. Each call also
     * rebinds every title's click listener.
     */
    private void changeTitleStatus(final int position, boolean isHaveChild) {
        for (int i = 0; i < tvList.size(); i++) {
            if (i < position + 1) {
                tvList.get(i).setVisibility(View.VISIBLE);//显示前一个和当前的
            } else if (i == position + 1) {//待定状态
                tvList.get(i).setText("");
                tvList.get(i).setHint("请选择");
                // The next slot stays hidden when nothing below can be chosen, either because the
                // level-0 pick is "全部" or because the picked item has no children.
                if ((position == 0 && tvList.get(0).getText().equals("全部")) || !isHaveChild) //这种情况下不显示下一个
                {
                    tvList.get(i).setVisibility(View.GONE);
                } else {
                    tvList.get(i).setVisibility(View.VISIBLE);
                }
            } else {//以后的设为“请选择”
                tvList.get(i).setVisibility(View.GONE);
                tvList.get(i).setText("");
                tvList.get(i).setHint("请选择");
            }
            final int finalI = i;
            tvList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A title whose level popup has not arrived yet ignores clicks.
                    if (finalI < popupList.size()) {
                        popupList.get(finalI).show(v);
                    }
                }
            });
        }
    }

    /**
     * Registers a selection handler on every popup. It runs after each popup is added or replaced,
     * so new popups get a handler and existing ones are registered again.
     */
    private void popupOnClik() {
        for (int i = 0; i < popupList.size(); i++) {
            final int finalI = i;
            popupList.get(i).setItemOnClickListener(new CategroyPopup.OnItemOnClickListener() {
                @Override
                public void onItemClick(ActionItem item, int position) {
                    // Example: picking an item with childNum 3 in popup 0 sets title 0, shows
                    // title 1 empty, sets touchFlag to 1, fetches the children into popup 1, then
                    // loads goods for the item's id. An item with childNum 0 only hides the deeper
                    // titles and loads goods.
                    tvList.get(finalI).setText(item.mTitle);
                    if (item.childNum == 0) {
                        changeTitleStatus(finalI, false);
                    } else {
                        changeTitleStatus(finalI, true);
                    }

                    if (finalI == 0 && item.mTitle.equals("全部")) {
                        selectCategroy = "";
                    } else {
                        if (item.childNum != 0) {
                            // Set before getCateGray, which captures it as the level where the
                            // child popup is stored.
                            touchFlag = finalI + 1;
                            getCateGray(item.mTitleId);
                        }
                        selectCategroy = item.mTitleId;
                    }
                    // The list reloads on every pick, including the "全部" case where the id is
                    // empty.
                    getData(selectCategroy);
                }
            });
        }
    }

    @Event(R.id.tv_subbar_categroy)
    private void searchProduct(View view) {
        Intent intent = new Intent(mContext, SGoodsManagerKucunSearchActivity.class);
        // onActivityResult answers request code 2 with the same reset it uses for the edit screen.
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK leave the filter and list untouched. Both request codes (1
        // from the edit button, 2 from the search screen) reset the titles, popup 0 and the list
        // to "全部".
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                touchFlag = 0;
                tvList.get(0).setText("全部");
                changeTitleStatus(0, false);
                getCateGray("1");
                selectCategroy = "";
                getData(selectCategroy);
            } else if (requestCode == 2) {
                touchFlag = 0;
                tvList.get(0).setText("全部");
                changeTitleStatus(0, false);
                getCateGray("1");
                selectCategroy = "";
                getData(selectCategroy);
            }
        }
    }

    private void initListView() {
        LinearLayoutManager llmList = new LinearLayoutManager(mContext);
        recycler_view.setLayoutManager(llmList);

        // Each row's content is rebuilt from bean.getDb_status(): "1" inflates the layout with the
        // take-off button, and "0" inflates the one with the put-on button.
        mAdapter = new RecyclerViewAdapter<SGoodsmanagerKucunBean.InfoBean>(mContext, mData, R.layout.s_item_fragment_goodsmanager_slide) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, final SGoodsmanagerKucunBean.InfoBean bean, final int position) {
                final String sxjstatus = bean.getDb_status();
                final LinearLayout ll_slide = helper.getView(R.id.ll_goodsmanager_slide);
                if ("1".equals(sxjstatus)) {//已上架
                    // Rows are recycled, so the previous content must be removed before the new
                    // layout is added.
                    ll_slide.removeAllViews();
                    final View view = View.inflate(mContext, R.layout.s_item_fragment_goodsmanager_slide_xj, null);
                    initItemView(view, sxjstatus, bean, position);
                    SideSlippingView slideView = view.findViewById(R.id.sideView_item_list_goodsmanager);
                    // The row's swipe events go to this fragment's onOpen and onClose, which keep
                    // uncloseSwipeViews in step.
                    slideView.setOnSwipeStatusChangeListener(SGoodsManagerKucunFragment.this);
                    slideView.fastClose();
                    ll_slide.addView(view);
                } else if ("0".equals(sxjstatus)) {//已下架
                    ll_slide.removeAllViews();
                    View view = View.inflate(mContext, R.layout.s_item_fragment_goodsmanager_slide_sj, null);
                    initItemView(view, sxjstatus, bean, position);
                    SideSlippingView slideView = view.findViewById(R.id.sideView_item_list_goodsmanager);
                    slideView.setOnSwipeStatusChangeListener(SGoodsManagerKucunFragment.this);
                    slideView.fastClose();
                    ll_slide.addView(view);
                }
            }
        };

        // Adds a vertical divider only; getData attaches the adapter later, each time data
        // arrives.
        recycler_view.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
    }


    /**
     * Fills one inflated row from bean and wires its buttons. Which status text and button get
     * wired depends on sxjstatus, and any value other than "0" is treated as on shelf.
     */
    private void initItemView(View view, final String sxjstatus, final SGoodsmanagerKucunBean.InfoBean bean, final int position) {
        ImageView imgv = view.findViewById(R.id.imgv_item_goodsmanager);
        // The image URL is the base_image string resource followed by the bean's picture path.
        x.image().bind(imgv, getString(R.string.base_image) + bean.getPopPicture(), CommonUtils.xutilsImageSet());

        TextView tv_name = view.findViewById(R.id.tv1);
        tv_name.setText(bean.getProductName());

        TextView tv_price = view.findViewById(R.id.tv2);
        tv_price.setText("¥" + bean.getBase_price());

        TextView tv_quantity = view.findViewById(R.id.tv3);
        tv_quantity.setText("" + bean.getQuanTity());

        TextView tv_sxjstatue = view.findViewById(R.id.tv5);
        if ("0".equals(sxjstatus)) {
            tv_sxjstatue.setTextColor(Color.RED);
            tv_sxjstatue.setText("未上架");

            Button bt_sj = view.findViewById(R.id.bt_item_list_goodsmanager_sj);
            bt_sj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // changeStatus reloads the list on success, so the row is rebuilt with its new
                    // layout. Open swipe rows are closed right away.
                    changeStatus(bean, position);//自身状态改变
                    closeAllSwipView();
                }
            });
        } else {
            tv_sxjstatue.setTextColor(Color.GREEN);
            tv_sxjstatue.setText("已上架");

            Button bt_xj = view.findViewById(R.id.bt_item_list_goodsmanager_xj);
            bt_xj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeStatus(bean, position);//自身状态改变
                    closeAllSwipView();
                }
            });
        }

        Button bt_bj = view.findViewById(R.id.bt_item_list_goodsmanager_bj);
        bt_bj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SGoodsManagerEditActivity.class);
                intent.putExtra("productId", bean.getProductId());
                intent.putExtra("storeId", bean.getStoreId());
                // Request code 1 makes onActivityResult reset the filter and reload when the edit
                // screen returns RESULT_OK.
                startActivityForResult(intent, 1);
                closeAllSwipView();
            }
        });

        LinearLayout ll = view.findViewById(R.id.ll_goodsmanager);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SGoodsDetailActivity.class);
                intent.putExtra("productId", bean.getProductId());
                intent.putExtra("storeId", bean.getStoreId());
                // The detail screen is opened without waiting for a result, so the list is not
                // refreshed on return.
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
    }

    private void getCateGray(String selectId) {
        // touchFlag is copied now because it may change before the asynchronous response arrives;
        // the response is stored at this level.
        final int level = touchFlag;
        HttpTools sendCode = new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                CategroyGson gson = new Gson().fromJson(result, CategroyGson.class);
                if (gson.getFlag() == 1) {
                    // The popup is a quarter of the screen wide.
                    CategroyPopup popupWindow = new CategroyPopup(mContext, ((BaseActivity) getActivity()).getScreenWidth() / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Only the level-0 popup gets the "全部" entry. It has an empty id and childNum
                    // 0, which popupOnClik maps to an empty selectCategroy.
                    if (level == 0)
                        popupWindow.addAction(new ActionItem(mContext, "全部", "", 0, R.mipmap.icon_xingk));
                    for (int i = 0; i < gson.getInfo().size(); i++) {
                        popupWindow.addAction(new ActionItem(mContext, gson.getInfo().get(i).getCategoryName(), gson.getInfo().get(i).getCategoryId(), gson.getInfo().get(i).getNum(), R.mipmap.icon_xingk));
                    }
                    // Replace the popup at the current level if one exists, otherwise append.
                    // Re-picking a higher level rebuilds that level's popup in place, but popups
                    // deeper than level are kept.
                    if (popupList.size() - 1 >= level && popupList.get(level) != null)//需要替换的时候
                        popupList.set(level, popupWindow);
                    else
                        popupList.add(popupWindow);
                    // Called after each store so that the new popup receives a selection handler.
                    popupOnClik();
                } else {
                    TUtils.show(mContext, gson.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        });
        // selectId is sent as parentId, and the response defines the items of the popup at level.
        sendCode.http(getString(R.string.base) + getString(R.string.getCategroy), new String[]{"parentId"}, new String[]{selectId});
    }

    private void getData(String categoryId) {
        HttpTools sendCode = new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                SGoodsmanagerKucunBean gson = new Gson().fromJson(result, SGoodsmanagerKucunBean.class);
                if (gson.getFlag() == 1) {
                    // On success the old rows are cleared even when the new list is empty, so the
                    // list goes blank and a notice dialog is shown.
                    mData.clear();
                    if (gson.getInfo().size() != 0) {
                        mData.addAll(gson.getInfo());
                    }else {
                        ((BaseActivity) getActivity()).tishiDialog("该分类下暂无商商品",null);
                    }
                    // Setting the adapter again makes RecyclerView rebind all rows from mData.
                    recycler_view.setAdapter(mAdapter.getHeaderAndFooterAdapter());
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        });
        sendCode.http(getString(R.string.base) + getString(R.string.s_spgl_getList), new String[]{"categoryId"}, new String[]{categoryId});
    }

    private void changeStatus(final SGoodsmanagerKucunBean.InfoBean bean, final int position) {
        // Requests the opposite state: "0" becomes "1", and any other value becomes "0".
        String status;
        if ("0".equals(bean.getDb_status()))
            status = "1";
        else
            status = "0";
        HttpTools sendCode = new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                BaseGson gson = new Gson().fromJson(result, BaseGson.class);
                if (gson.getFlag() == 1) {
                    TUtils.showShort(mContext, getString(R.string.success));
                    // Reloads with the current filter so the changed row shows its new state and
                    // layout.
                    getData(selectCategroy);
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        });
        sendCode.http(getString(R.string.base) + getString(R.string.s_spgl_sxjia), new String[]{"productId", "isShangJia"}, new String[]{bean.getProductId(), "" + status});
    }

    /**
     * Swipe rows reported open and not yet reported closed.
     */
    private ArrayList<SideSlippingView> uncloseSwipeViews = new ArrayList<>();

    @Override
    public void onOpen(SideSlippingView openSwipeView) {
        // Closes every other open row before recording this one, so opening one row closes the
        // others; the contains check keeps duplicates out.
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
        // Keeps the list limited to rows not yet reported closed.
        uncloseSwipeViews.remove(onCloseSwipeView);
    }

    @Override
    public void onSwiping(SideSlippingView onSwipingSwipeView) {

    }

    /**
     * Closes tracked rows that are not already in the Close state. The shelf and edit buttons call
     * this after they are pressed.
     */
    private void closeAllSwipView() {
        for (int i = 0; i < uncloseSwipeViews.size(); i++) {
            if (uncloseSwipeViews.get(i).getCurrentStatuse() != SideSlippingView.SwipeStatus.Close) {
                uncloseSwipeViews.get(i).close();
            }
        }
    }

}
