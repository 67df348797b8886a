/*
 * Shows a store's goods list with a cascading category selector of up to five title levels. init
 * fills the title list, builds two RecyclerView adapters, then requests the top-level categories
 * (parentId "1") and the full stock list. Each category response becomes a CategroyPopup stored in
 * popupList. Picking a popup item updates the title row, may fetch the next level's categories,
 * and loads either the full list or that category's goods. Both list loads share dataRequestSeq so
 * only the newest response is shown, and each switches the visible header and adapter. Rows use
 * SideSlippingView, and opening one closes the others.
 */
package com.nordaro.hljapp.business.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

/**
 * 商品管理
 */
@ContentView(R.layout.b_activity_shangpinguanli)
public class BGoodsManagerActivity extends BaseActivity implements SideSlippingView.OnSwipeStatusChangeListener{
    @ViewInject(R.id.recycler_view)
    private RecyclerView recycler_view;
    /**
     * Each adapter is bound once to its own list, mData_all or mData_other; getData and
     * getOtherData clear and refill those same list objects rather than replacing them, so the
     * adapters keep seeing current data.
     */
    private RecyclerViewAdapter mAdapter_all;
    private RecyclerViewAdapter mAdapter_other;
    private List<Purchase1Bean.InfoBean> mData_all=new ArrayList<>();
    private List<Purchase1Bean.InfoBean> mData_other=new ArrayList<>();

    /**
     * ll_all and ll_other are header rows toggled together so that only the one matching the
     * adapter currently set on recycler_view is visible.
     */
    @ViewInject(R.id.ll_title_all)
    private LinearLayout ll_all;
    @ViewInject(R.id.ll_title_other)
    private LinearLayout ll_other;

    /**
     * Popup level at which the next getCateGray response is stored: 0 for the top level, finalI+1
     * before a child level is requested, and reset to 0 after returning OK from another screen.
     */
    private int touchFlag=0;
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
     * Index i of tvList is the title for category level i; popupList index i is the popup opened
     * by that title.
     */
    private List<TextView> tvList=new ArrayList<>();
    private List<CategroyPopup> popupList=new ArrayList<>();
    /**
     * Incremented by every getData and getOtherData call; a response whose captured seq no longer
     * equals this value is dropped, e.g. with requests 3 and 4 outstanding, a late reply to 3 is
     * ignored.
     */
    private int dataRequestSeq=0;

    @Override
    public void init() {
        setTitle(getString(R.string.spgl));
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });

        // Order matters: initTitle must fill tvList before changeTitleStatus iterates it, and
        // initListView must create both adapters before a getData response sets one.
        initTitle();
        initListView();
        // Position 0 without children keeps title 1 visible and hides and clears titles 2 to 5.
        changeTitleStatus(0,false);

        // touchFlag is still 0 here, so this response becomes popupList entry 0 with a leading
        // "全部" item.
        getCateGray("1");
        getData();
    }

    /**
     * Insertion order defines the level index that changeTitleStatus and popupOnClik rely on.
     */
    private void initTitle(){
        tvList.add(tv_title1);
        tvList.add(tv_title2);
        tvList.add(tv_title3);
        tvList.add(tv_title4);
        tvList.add(tv_title5);
    }

    /**
     * position is the level just chosen. Titles 0..position stay visible; title position+1 is
     * cleared to the hint and shown only if isHaveChild and not (position 0 showing "全部"); later
     * titles are hidden and cleared. Example with 5 titles, position 1 and children: titles 0 and
     * 1 visible, 2 shown blank, 3 and 4 hidden. Click listeners are reattached on every call.
     */
    private void changeTitleStatus(int position,boolean isHaveChild) {

        for(int i=0;i<tvList.size();i++){
            if(i<position+1)
                tvList.get(i).setVisibility(View.VISIBLE);
            else if(i==position+1){
                tvList.get(i).setText("");
                tvList.get(i).setHint("请选择");
                // Reads title 0's current text, so callers set that text before calling, as
                // popupOnClik and onActivityResult do.
                if((position == 0 && tvList.get(0).getText().equals("全部")) || !isHaveChild)
                    tvList.get(i).setVisibility(View.GONE);
                else
                    tvList.get(i).setVisibility(View.VISIBLE);
            }
            else{
                tvList.get(i).setVisibility(View.GONE);
                tvList.get(i).setText("");
                tvList.get(i).setHint("请选择");
            }

            final int finalI = i;
            tvList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Level i opens popupList.get(i); a tap before getCateGray has stored a
                    // popup at that index does nothing.
                    if(finalI<popupList.size())
                        popupList.get(finalI).show(v);
                }
            });
        }
    }

    /**
     * Reassigns a listener to every popup in popupList; it runs after each popup is stored so a
     * newly added or replaced popup also gets one. Choosing an item in popup i writes its title
     * into title i, updates title visibility, then loads data.
     */
    private void popupOnClik() {
        for(int i=0;i<popupList.size();i++){
            final int finalI = i;
            popupList.get(i).setItemOnClickListener(new CategroyPopup.OnItemOnClickListener() {
                @Override
                public void onItemClick(ActionItem item, int position) {
                    tvList.get(finalI).setText(item.mTitle);
                    if(item.childNum!=0){
                        changeTitleStatus(finalI,true);
                    }
                    else{
                        changeTitleStatus(finalI,false);
                    }

                    // The top-level "全部" item reloads the full list without fetching
                    // subcategories; any other item fetches its children when childNum is non-zero
                    // and always loads that category's goods.
                    if(finalI==0&&(item.mTitle.equals("全部"))){
                        getData();
                    }
                    else{
                        if(item.childNum!=0){
                            // Must be set before getCateGray, which captures touchFlag as the
                            // level when it sends the request.
                            touchFlag=finalI+1;
                            getCateGray(item.mTitleId);
                        }
                        getOtherData(item.mTitleId);
                    }
                }
            });
        }
    }

    /**
     * Search screen uses request code 2; an OK result resets the selector in onActivityResult.
     */
    @Event(R.id.ib_purchase_search)
    private void searchProduct(View view){
        Intent intent = new Intent(mContext, GoodsManagerSearchActivity.class);
        startActivityForResult(intent,2);
    }

    /**
     * Opens the shelving screen without product extras, under request code 1.
     */
    @Event(R.id.ll_title_other)
    private void submit(View view){
        Intent intent = new Intent(mContext, ProductShelvesActivity.class);
        startActivityForResult(intent,1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For both request codes, title 0 is set to "全部" before changeTitleStatus so the next
        // title hides; top categories are then re-fetched into level 0 and the full list reloaded.
        // Any result other than RESULT_OK changes nothing.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode==1){
                touchFlag=0;
                tvList.get(0).setText("全部");
                changeTitleStatus(0,false);
                getCateGray("1");
                getData();
            }
            else if(requestCode==2){
                touchFlag=0;
                tvList.get(0).setText("全部");
                changeTitleStatus(0,false);
                getCateGray("1");
                getData();
            }
        }
    }

    private void initListView() {
        LinearLayoutManager llmList = new LinearLayoutManager(mContext);
        recycler_view.setLayoutManager(llmList);

        // Picks one of four row layouts from status ("1" or "0") and check status ("2" or other)
        // and inflates it fresh after removing the old child, since a recycled holder may hold the
        // other kind of row. A status other than "0" or "1" leaves ll_slide as it was.
        mAdapter_all = new RecyclerViewAdapter<Purchase1Bean.InfoBean>(mContext, mData_all, R.layout.b_item_fragment_purchase1_all_slide) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, Purchase1Bean.InfoBean bean, int position) {
                String sxjstatus = bean.getStatus();
                String shstatus = bean.getCheck_status();


                LinearLayout ll_slide = helper.getView(R.id.ll_purchase_slide);
                if ("1".equals(sxjstatus) ) {
                    ll_slide.removeAllViews();
                    View view;
                    if ("2".equals(shstatus)) {
                        view = View.inflate(mContext, R.layout.b_item_fragment_purchase1_all_slide_xj_yy, null);//审核未通过
                    } else {
                        view = View.inflate(mContext, R.layout.b_item_fragment_purchase1_all_slide_xj, null);//审核通过和审核中可以下架
                    }
                    initItemView(view, shstatus, sxjstatus, bean, position);

                    // Registers the row with this activity so only one row stays open, and
                    // fastClose makes a rebound row start closed.
                    SideSlippingView slideView = view.findViewById(R.id.sideView_item_list_purchase1_all);
                    slideView.setOnSwipeStatusChangeListener(BGoodsManagerActivity.this);
                    slideView.fastClose();
                    ll_slide.addView(view);

                } else if ("0".equals(sxjstatus) ) {
                    ll_slide.removeAllViews();
                    View view;
                    if ("2".equals(shstatus)) {
                        view = View.inflate(mContext, R.layout.b_item_fragment_purchase1_all_slide_sj_yy, null);//审核未通过
                    } else {
                        view = View.inflate(mContext, R.layout.b_item_fragment_purchase1_all_slide_sj, null);//审核通过和审核中可以上架
                    }
                    initItemView(view, shstatus, sxjstatus, bean, position);

                    SideSlippingView slideView = view.findViewById(R.id.sideView_item_list_purchase1_all);
                    slideView.setOnSwipeStatusChangeListener(BGoodsManagerActivity.this);
                    slideView.fastClose();
                    ll_slide.addView(view);
                }
            }
        };

        // Uses one fixed layout; the image URL is the base_image string followed by the bean's
        // popPicture path.
        mAdapter_other = new RecyclerViewAdapter<Purchase1Bean.InfoBean>(mContext, mData_other, R.layout.b_item_fragment_purchase1_other_slide) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, final Purchase1Bean.InfoBean bean, final int position) {
                ImageView imgv=helper.getView(R.id.imgv_item_purchase1_other);
                x.image().bind(imgv,getString(R.string.base_image)+bean.getPopPicture(), CommonUtils.xutilsImageSet());

                helper.setText(R.id.tv1, bean.getProductName());
                helper.setText(R.id.tv3, bean.getUnit());
                // The shelving button sends purchaseType "OTHER" under request code 1, so an OK
                // return resets the selector and reloads the full list.
                helper.getView(R.id.bt_item_list_purchase1_other_sj).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ProductShelvesActivity.class);
                        intent.putExtra("productId",bean.getProductId());
                        intent.putExtra("storeId",bean.getStoreId());
                        intent.putExtra("purchaseType","OTHER");
                        startActivityForResult(intent,1);

                        closeAllSwipView();
                    }
                });
                helper.getView(R.id.ll_purchase1_other).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent =new Intent(mContext,BGoodsDetailActivity.class);
                        intent.putExtra("productId",bean.getProductId());
                        intent.putExtra("storeId",bean.getStoreId());
                        // Rows in this list open the detail screen with type "1"; rows in the full
                        // list send no type.
                        intent.putExtra("type","1");
                        startActivity(intent);
                    }
                });

                SideSlippingView slideView = helper.getView(R.id.sideView_item_list_purchase1_other);
                slideView.setOnSwipeStatusChangeListener(BGoodsManagerActivity.this);
                slideView.fastClose();
            }
        };

        recycler_view.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));

    }

    /**
     * Fills name, price prefixed with "¥" and quantity, then wires buttons by status. The shelf
     * button id looked up depends on sxjstatus (the sj button for "0", the xj button otherwise),
     * so each inflated layout must contain that id.
     */
    private void initItemView(View view, String shstatus, String sxjstatus, final Purchase1Bean.InfoBean bean, final int position) {

        TextView tv_name = view.findViewById(R.id.tv1);
        tv_name.setText(bean.getProductName());
        TextView tv_price = view.findViewById(R.id.tv2);
        tv_price.setText("¥" + bean.getListPrice());
        TextView tv_quantity = view.findViewById(R.id.tv3);
        tv_quantity.setText("" + bean.getQuanTity());

        TextView tv_sxjstatue = view.findViewById(R.id.tv5);
        TextView tv_statue = view.findViewById(R.id.tv4);


        if ("0".equals(sxjstatus)) {
            tv_sxjstatue.setText("未上架");
            Button bt_sj = view.findViewById(R.id.bt_item_list_purchase1_all_sj);
            bt_sj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both shelf buttons call changeStatus, which sends the opposite of the bean's
                    // current status.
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

        // The edit button sends purchaseType "ALL" under request code 1.
        Button bt_bj = view.findViewById(R.id.bt_item_list_purchase1_all_bj);
        bt_bj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProductShelvesActivity.class);
                intent.putExtra("productId",bean.getProductId());
                intent.putExtra("storeId",bean.getStoreId());
                intent.putExtra("purchaseType","ALL");
                startActivityForResult(intent,1);

                closeAllSwipView();
            }
        });


        // Only check status "2" wires the reason button, which exists in the two layouts inflated
        // for "2"; a value other than "0", "1" or "2" leaves tv4 as the layout has it.
        if ("1".equals(shstatus)) {
            tv_statue.setText("通过");
        } else if ("2".equals(shstatus)) {
            tv_statue.setText("未通过");
            Button bt_ckyy = view.findViewById(R.id.bt_item_list_purchase1_all_ckyy);
            bt_ckyy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null or empty note falls back to the placeholder reason text.
                    if (bean.getCheck_note() != null && !bean.getCheck_note().equals("")) {
                        tishiDialog("审核未通过原因：\n\t" + bean.getCheck_note(), null);
                    } else {
                        tishiDialog("审核未通过原因：\n\t暂无", null);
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
                Intent intent =new Intent(mContext,BGoodsDetailActivity.class);
                intent.putExtra("productId",bean.getProductId());
                intent.putExtra("storeId",bean.getStoreId());
                startActivity(intent);
            }
        });
    }

    // 获取分类列表
    private void getCateGray(String selectId) {
        // Captured at call time so that a later change to touchFlag cannot move where this
        // response is stored.
        final int level=touchFlag;
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                CategroyGson gson = new Gson().fromJson(result, CategroyGson.class);
                if (gson.getFlag() == 1) {
                    // Popup width is a quarter of the screen width; height wraps its items.
                    CategroyPopup popupWindow=new CategroyPopup(mContext, getScreenWidth() / 4,ActionBar.LayoutParams.WRAP_CONTENT);
                    // Only the level-0 popup gets a "全部" item, with id "0" and childNum 0, so
                    // choosing it takes the getData branch in popupOnClik.
                    if(level==0){
                        popupWindow.addAction(new ActionItem(mContext, "全部", "0",0,R.mipmap.icon_xingk));
                    }
                    for (int i = 0; i < gson.getInfo().size(); i++) {
                        popupWindow.addAction(new ActionItem(mContext, gson.getInfo().get(i).getCategoryName(), gson.getInfo().get(i).getCategoryId(),gson.getInfo().get(i).getNum(),R.mipmap.icon_xingk));
                    }
                    // level is touchFlag as it was when the request was sent. An existing popup at
                    // that level is replaced; otherwise the new one is appended, so an index only
                    // lines up with its title level while level equals the current size.
                    if(popupList.size()-1>=level&&popupList.get(level)!=null)
                        popupList.set(level,popupWindow);
                    else
                        popupList.add(popupWindow);

                    popupOnClik();

                } else {
                    TUtils.show(mContext, gson.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        }).http(getString(R.string.base) + getString(R.string.getCategroy), new String[]{"parentId"}, new String[]{selectId});
    }

    //获取当前库存数据全部
    private void getData() {
        // Captured per request and compared in onSuccess against the shared counter.
        final int seq=++dataRequestSeq;
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                if(seq!=dataRequestSeq)
                    return;
                Purchase1Bean gson = new Gson().fromJson(result, Purchase1Bean.class);
                if (gson.getFlag() == 1) {
                    // The list is cleared before refilling, so an empty result leaves no stale
                    // rows; it still switches to the full-list adapter and header, with a dialog.
                    mData_all.clear();
                    if(gson.getInfo().size()!=0)
                        mData_all.addAll(gson.getInfo());
                    else
                        tishiDialog("该分类下暂无库存",null);

                    ll_all.setVisibility(View.VISIBLE);
                    ll_other.setVisibility(View.GONE);

                    // The adapter is set again on each success, which also swaps out the other
                    // list's adapter.
                    recycler_view.setAdapter(mAdapter_all.getHeaderAndFooterAdapter());
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.b_purchase_dqkc), null, null);
    }
    //获取当前库存数据其他
    private void getOtherData(String categrayId) {
        // Shares dataRequestSeq with getData, so whichever of the two was called last wins.
        final int seq=++dataRequestSeq;
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                if(seq!=dataRequestSeq)
                    return;
                Purchase1Bean gson = new Gson().fromJson(result, Purchase1Bean.class);
                if (gson.getFlag() == 1) {
                    mData_other.clear();
                    if(gson.getInfo().size()!=0)
                        mData_other.addAll(gson.getInfo());
                    else
                        tishiDialog("该分类下暂无库存",null);

                    ll_all.setVisibility(View.GONE);
                    ll_other.setVisibility(View.VISIBLE);

                    recycler_view.setAdapter(mAdapter_other.getHeaderAndFooterAdapter());
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.b_purchase_dqkc_other), new String[]{"categoryId"},new String[]{categrayId});
    }

    //操作库存：上架或下架某商品
    private void changeStatus(final Purchase1Bean.InfoBean bean, final int position) {
        // Sends the opposite of the bean's status: "0" becomes "1", any other value becomes "0".
        // On success getData reloads the full list and switches the display to it.
        String status;

        if ("0".equals(bean.getStatus())) {
            status = "1";
        } else {
            status = "0";
        }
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
        }).http(getString(R.string.base) + getString(R.string.b_purchase_dqkc_change), new String[]{"productId", "status"}, new String[]{bean.getProductId(), status + ""});
    }
    /**
     * Sends the bean's current status unchanged, and on success only shows a toast, without
     * reloading any list.
     */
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
        }).http(getString(R.string.base) + getString(R.string.b_purchase_dqkc_change_other), new String[]{"productId", "status"}, new String[]{bean.getProductId(),bean.getStatus()+""});
    }

    /**
     * Swipe views reported open through onOpen and not yet reported closed through onClose.
     */
    private ArrayList<SideSlippingView> uncloseSwipeViews = new ArrayList<>();
    @Override
    public void onOpen(SideSlippingView openSwipeView) {
        // 所有打开的视图，在打开的时候，添加到集合中
        // 当前打开的不管，其他的都需要关闭

        for (int i = 0; i < uncloseSwipeViews.size(); i++) {
            // Compares by identity, so only the view that just opened stays open.
            if (uncloseSwipeViews.get(i) != openSwipeView) {
                uncloseSwipeViews.get(i).close();
            }
        }
        // The contains check keeps a view from being listed twice when it reopens before it has
        // been reported closed.
        if (!uncloseSwipeViews.contains(openSwipeView)) {
            uncloseSwipeViews.add(openSwipeView);
        }

    }

    @Override
    public void onClose(SideSlippingView onCloseSwipeView) {
        // 所有关闭的视图，从集合中移除
        uncloseSwipeViews.remove(onCloseSwipeView);
    }

    @Override
    public void onSwiping(SideSlippingView onSwipingSwipeView) {

    }

    /**
     * Closes each tracked view not already in Close status; row button handlers call it so no row
     * is left open after an action.
     */
    private void closeAllSwipView() {
        for (int i = 0; i < uncloseSwipeViews.size(); i++) {
            if (uncloseSwipeViews.get(i).getCurrentStatuse() != SideSlippingView.SwipeStatus.Close) {
                uncloseSwipeViews.get(i).close();
            }
        }
    }

}
