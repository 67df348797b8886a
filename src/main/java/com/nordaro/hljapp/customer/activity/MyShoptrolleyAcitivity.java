/*
 * Shows the shopping cart grouped by store, keeps a running total of checked goods, deletes single
 * goods from a swipe menu and sends the checked goods of one store to order confirmation. mData
 * holds one bean per store with its goods, and each store and good carries a check flag.
 * getListRequest rebuilds mData with every flag cleared. The adapter's convert draws each store
 * and inflates one row per good. The checkbox handlers edit the flags in mData, redraw the list
 * and call setZongjia. Checking anything in one store clears the flags of every other store, so
 * checked goods stay within a single store. uncloseSwipeViews lets only one swipe row stay open at
 * a time.
 */
package com.nordaro.hljapp.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.SideSlippingView;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.customer.bean.CustermShoptrolleyBean;
import com.nordaro.hljapp.customer.bean.GsonBean.BaseGson;
import com.nordaro.hljapp.customer.bean.GsonBean.MyShoptrolleyListGson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 客户端：
 * 我的购物车列表
 */
@ContentView(R.layout.c_activity_myshoptrolley)
public class MyShoptrolleyAcitivity extends BaseActivity implements SideSlippingView.OnSwipeStatusChangeListener{

    private RecyclerViewAdapter mAdapter;

    @ViewInject(R.id.recyclview_custerm_shoptrolley)
    private PullLoadMoreRecyclerView rv_sptrolley;
    @ViewInject(R.id.tv_shoptrolley_price)
    private TextView tvf_zongji;
    @ViewInject(R.id.tv_shoptrolley_jiesuan)
    private TextView tvf_jiesuan;

    /**
     * The position passed to convert is used as an index into this list by the click handlers and
     * by deleteRequest.
     */
    private List<CustermShoptrolleyBean> mData = new ArrayList<>();
    private double zongjia = 0.0;

    /**
     * Holds swipe rows reported open; onOpen adds to it and onClose removes from it.
     */
    private ArrayList<SideSlippingView> uncloseSwipeViews = new ArrayList<SideSlippingView>();

    @Override
    public void init() {
        setTitle("购物车");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });

        initList();
        getListRequest();
    }

    private void initList() {
        rv_sptrolley.setLinearLayout();
        rv_sptrolley.setPullRefreshEnable(true);
        rv_sptrolley.setPushRefreshEnable(false);
        rv_sptrolley.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh reloads the whole cart, which also clears every check flag.
                getListRequest();
                rv_sptrolley.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {
            }
        });
        mAdapter = new RecyclerViewAdapter<CustermShoptrolleyBean>(mContext, mData, R.layout.c_item_list_shoptrolley) {
            @Override
            public void convert(final ViewHolderForRecyclerView helper, final CustermShoptrolleyBean bean, final int position) {

                // Draws one store card; its goods rows are inflated here rather than held by a
                // nested adapter.
                helper.setText(R.id.tv_item_list_myshoptrolley_storeName, bean.getStoreInfo().getStoreName());

                LinearLayout ll_goods = helper.getView(R.id.ll_item_list_myshoptrolley);
                LayoutInflater layoutInflater = LayoutInflater.from(MyShoptrolleyAcitivity.this.mContext);
                // Store subtotal over all goods, checked or not: unit price 12.5 × quantity 2 plus
                // 3.0 × 1 gives 28.0.
                double zj = 0.0;

                // A reused card would otherwise keep the goods rows from its last binding and show
                // them twice.
                ll_goods.removeAllViews();
                for (int i = 0; i < bean.getGoodsList().size(); i++) {

                    final int finalI = i;
                    zj = BaseActivity.doubleAdd(zj, BaseActivity.doublemul(bean.getGoodsList().get(i).getGoodsInfo().getUnitprice(), (double) bean.getGoodsList().get(i).getGoodsInfo().getQuantity()));

                    View view = layoutInflater.inflate(R.layout.c_item_view_myshoptrolley_slide, null);

                    ImageView imgV = view.findViewById(R.id.imgv_item_view_myshoptrolley);
                    x.image().bind(imgV, MyShoptrolleyAcitivity.this.getString(R.string.base_image) + bean.getGoodsList().get(i).getGoodsInfo().getPopPicture(), CommonUtils.xutilsImageSet());

                    TextView tv1 = view.findViewById(R.id.tv_item_view_myshoptrolley_goodsName);
                    tv1.setText(bean.getGoodsList().get(i).getGoodsInfo().getProductName());

                    TextView tv2 = view.findViewById(R.id.tv_item_view_myshoptrolley_price);
                    tv2.setText("¥" + bean.getGoodsList().get(i).getGoodsInfo().getUnitprice());

                    TextView tv3 = view.findViewById(R.id.tv_item_view_myshoptrolley_num);
                    tv3.setText("x" + bean.getGoodsList().get(i).getGoodsInfo().getQuantity());

                    TextView tv4 = view.findViewById(R.id.tv_item_view_myshoptrolley_gg);
                    tv4.setText(bean.getGoodsList().get(i).getGoodsInfo().getModel_category());

                    final CheckBox checkbg = view.findViewById(R.id.checkb_item_view_myshoptrolley_goods);

                    // The box is reset from the model on each bind, because the view may be reused
                    // from another store.
                    if (bean.getGoodsList().get(finalI).isGoodsCheck()) {
                        checkbg.setChecked(true);
                    } else {
                        checkbg.setChecked(false);
                    }

                    // A click listener rather than a checked-change listener, so the setChecked
                    // calls above do not run this handler.
                    checkbg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // By the time onClick runs, isChecked already holds the new state.
                            if (checkbg.isChecked()) {

                                mData.get(position).getGoodsList().get(finalI).setGoodsCheck(true);

                                // Marks the store checked once all its goods are: with three goods
                                // and two already checked, checking the third sets the store flag.
                                boolean isAll = true;
                                int j = 0;
                                for (j = 0; j < bean.getGoodsList().size(); j++) {
                                    if (!bean.getGoodsList().get(j).isGoodsCheck()) {
                                        isAll = false;
                                        break;
                                    }
                                }

                                if (isAll) {
                                    mData.get(position).setStoreCheck(true);
                                }

                                // Clears store and goods flags everywhere else, so checked goods
                                // come from this store only.
                                for (int i = 0; i < mData.size(); i++) {
                                    if (i != position) {
                                        if (mData.get(i).isStoreCheck()) {
                                            mData.get(i).setStoreCheck(false);
                                        }
                                        for (j = 0; j < mData.get(i).getGoodsList().size(); j++) {
                                            if (mData.get(i).getGoodsList().get(j).isGoodsCheck()) {
                                                mData.get(i).getGoodsList().get(j).setGoodsCheck(false);
                                            }
                                        }
                                    }
                                }
                            }else {
                                // Unchecking any one good means the store is no longer fully
                                // checked.
                                mData.get(position).getGoodsList().get(finalI).setGoodsCheck(false);

                                if (bean.isStoreCheck()) {
                                    mData.get(position).setStoreCheck(false);
                                }
                            }
                            // Redraws every card so the other stores' cleared boxes show, then
                            // recomputes the bottom total.
                            mAdapter.notifyDataSetChangedWrapper();
                            MyShoptrolleyAcitivity.this.setZongjia();
                        }
                    });

                    Button bt = view.findViewById(R.id.bt_item_view_shoptrolley_slide_del);
                    bt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The store and good indexes come from the binding this row belongs
                            // to.
                            deleteRequest(position, finalI);

                            closeAllSwipView();
                        }
                    });

                    SideSlippingView slideView = view.findViewById(R.id.sideView_item_view_myshoptrolley);
                    // Each new row reports its open and close events to this activity, which keeps
                    // uncloseSwipeViews.
                    slideView.setOnSwipeStatusChangeListener(MyShoptrolleyAcitivity.this);
                    slideView.fastClose();

                    ll_goods.addView(view);

                }

                // Counts every good in the store, not just checked ones; zj is printed as a plain
                // double, for example "28.0".
                helper.setText(R.id.tv_item_list_myshoptrolley_remark, "在该店铺中共选购" + bean.getGoodsList().size() + "件商品 合计：¥" + zj + "(不含运费)");

                final CheckBox checkbs = helper.getView(R.id.checkb_item_list_myshoptrolley_store);

                if (bean.isStoreCheck()) {
                    checkbs.setChecked(true);
                } else {
                    checkbs.setChecked(false);
                }

                // The store box sets or clears all of this store's goods at once; checking it also
                // clears every other store.
                checkbs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (checkbs.isChecked()) {

                            mData.get(position).setStoreCheck(true);

                            for (int i = 0; i < bean.getGoodsList().size(); i++) {
                                mData.get(position).getGoodsList().get(i).setGoodsCheck(true);
                            }

                            for (int i = 0; i < mData.size(); i++) {
                                if (i != position) {
                                    if (mData.get(i).isStoreCheck()) {
                                        mData.get(i).setStoreCheck(false);
                                    }
                                    for (int j = 0; j < mData.get(i).getGoodsList().size(); j++) {
                                        if (mData.get(i).getGoodsList().get(j).isGoodsCheck()) {
                                            mData.get(i).getGoodsList().get(j).setGoodsCheck(false);
                                        }
                                    }
                                }
                            }

                        } else {

                            mData.get(position).setStoreCheck(false);
                            for (int i = 0; i < bean.getGoodsList().size(); i++) {
                                mData.get(position).getGoodsList().get(i).setGoodsCheck(false);
                            }

                        }
                        mAdapter.notifyDataSetChangedWrapper();
                        MyShoptrolleyAcitivity.this.setZongjia();
                    }
                });

            }

        };

        rv_sptrolley.setAdapter(mAdapter.getHeaderAndFooterAdapter());

    }

    /**
     * Sums getTotalprice of checked goods only; with nothing checked the label shows "¥0.0". This
     * differs from convert's subtotal, which uses unit price times quantity.
     */
    private void setZongjia() {
        double price = 0.0;
        for (int i = 0; i < mData.size(); i++) {
            for (int j = 0; j < mData.get(i).getGoodsList().size(); j++) {
                if (mData.get(i).getGoodsList().get(j).isGoodsCheck()) {
                    price = doubleAdd(price, mData.get(i).getGoodsList().get(j).getGoodsInfo().getTotalprice());
                }
            }
        }
        tvf_zongji.setText("¥"+price);
    }


    /**
     * Checkout runs in two passes. The first stops at the first checked good whose quantity is
     * above getKuCunNum and names it in a toast. The second collects the checked goods of one
     * store.
     */
    @Event(R.id.tv_shoptrolley_jiesuan)
    private void Listner(View view){

        for(int i=0;i<mData.size();i++){
            for(int j=0;j<mData.get(i).getGoodsList().size();j++){
                if (mData.get(i).getGoodsList().get(j).isGoodsCheck()) {
                    if(mData.get(i).getGoodsList().get(j).getGoodsInfo().getQuantity()>mData.get(i).getGoodsList().get(j).getGoodsInfo().getKuCunNum()) {
                        TUtils.showShort(mContext, "商品“" + mData.get(i).getGoodsList().get(j).getGoodsInfo().getProductName() + "”的购买数量已超过库存，暂时不能结算");
                        return;
                    }
                }
            }
        }

        CustermShoptrolleyBean bean = null;

        List<CustermShoptrolleyBean.GoodsBean> goodsList = new ArrayList<>();

        for(int i=0;i<mData.size();i++){
            // goodsList is one list shared by every bean made in this loop, and it is cleared for
            // each store. After the break, bean holds exactly that store's checked goods.
            goodsList.clear();
            bean = new CustermShoptrolleyBean(mData.get(i).isStoreCheck(),mData.get(i).getStoreInfo(),goodsList);

            for(int j=0;j<mData.get(i).getGoodsList().size();j++){
                if (mData.get(i).getGoodsList().get(j).isGoodsCheck()) {

                    bean.getGoodsList().add(mData.get(i).getGoodsList().get(j));

                }
            }

            // Stops at the first store with checked goods. If none have any, bean ends as the last
            // store with an empty list and the else branch shows its toast.
            if(bean.getGoodsList().size()!=0){
                break;
            }
        }

        // bean is still null only when mData is empty.
        if(bean != null && bean.getGoodsList().size()!=0) {

            Intent intent = new Intent(mContext, ConfirmOrderNewAcitivity.class);
            Bundle bundle=new Bundle();
            bundle.putSerializable("bean", bean);
            intent.putExtras(bundle);
            // The bean and a buyType of "1" go to ConfirmOrderNewAcitivity.
            intent.putExtra("buyType","1");

            startActivity(intent);
            // The cart closes, so going back from confirmation does not return here.
            finish();

        }else {

            TUtils.showShort(mContext,"请选择要结算的商品");

        }

    }


    @Override
    public void onOpen(SideSlippingView openSwipeView) {

        // 把其他已经打开的滑动view都关闭
        for (int i = 0; i < uncloseSwipeViews.size(); i++) {
            if (uncloseSwipeViews.get(i) != openSwipeView) {
                uncloseSwipeViews.get(i).close();
            }
        }

        // The contains check keeps a row from being listed twice if it reports open more than
        // once.
        if (!uncloseSwipeViews.contains(openSwipeView))
            uncloseSwipeViews.add(openSwipeView);
    }

    @Override
    public void onClose(SideSlippingView onCloseSwipeView) {

        // 移除关闭的swipe view
        uncloseSwipeViews.remove(onCloseSwipeView);

    }

    @Override
    public void onSwiping(SideSlippingView onSwipingSwipeView) {

    }

    // 关闭所有的SideslipView
    private void closeAllSwipView() {
        // Rows already in Close status are skipped.
        for (int i = 0; i < uncloseSwipeViews.size(); i++) {
            if (uncloseSwipeViews.get(i).getCurrentStatuse() != SideSlippingView.SwipeStatus.Close)
                uncloseSwipeViews.get(i).close();
        }
    }

    /**
     * 获取购物车列表
     */
    private void getListRequest() {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                // The list replaces the current data only when flag is 1; otherwise the server's
                // msg is shown and the current cart stays as it is.
                LUtils.i("dlresult", result);

                MyShoptrolleyListGson gson = new Gson().fromJson(result, MyShoptrolleyListGson.class);
                if (gson.getFlag() == 1) {
                    // Rebuilt with every store and good unchecked, so earlier selections are lost
                    // on each reload.
                    mData.clear();
                    if (gson.getInfo().size() != 0) {
                        for (int i = 0; i < gson.getInfo().size(); i++) {

                            List<CustermShoptrolleyBean.GoodsBean> goodsData = new ArrayList<>();
                            for (int j = 0; j < gson.getInfo().get(i).getProductList().size(); j++) {
                                goodsData.add(new CustermShoptrolleyBean.GoodsBean(false, gson.getInfo().get(i).getProductList().get(j)));
                            }

                            mData.add(new CustermShoptrolleyBean(false, gson.getInfo().get(i).getStoreInfo(), goodsData));

                        }
                    } else {
                        // The list is still cleared and redrawn after this dialog, so the screen
                        // ends empty.
                        tishiDialog("购物车中暂无商品", null);
                    }

                    mAdapter.notifyDataSetChangedWrapper();
                    MyShoptrolleyAcitivity.this.setZongjia();

                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.c_myshoptrolley_list), new String[]{}, new String[]{});
    }

    /**
     * 删除
     */
    private void deleteRequest(final int sposition, final int gposition){
        // The uuid is read from these positions when the request is made. On success, the same
        // store and good are removed.
        final CustermShoptrolleyBean store = mData.get(sposition);
        final CustermShoptrolleyBean.GoodsBean goods = store.getGoodsList().get(gposition);
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult",result);

                BaseGson gson=new Gson().fromJson(result,BaseGson.class);
                if(gson.getFlag()==1){

                    TUtils.showShort(mContext,"删除成功");

                    store.getGoodsList().remove(goods);

                    // A store whose last good was deleted is dropped, so no empty store card
                    // remains.
                    if(store.getGoodsList().size()==0){
                        mData.remove(store);
                    }

                    mAdapter.notifyDataSetChangedWrapper();

                    MyShoptrolleyAcitivity.this.setZongjia();

                }else {
                    // On failure the server's message is shown and the cart data is left
                    // unchanged.
                    TUtils.showShort(mContext,gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.c_myshoptrolley_delete), new String[]{"uuid"}, new String[]{mData.get(sposition).getGoodsList().get(gposition).getGoodsInfo().getUuid()});
    }

}
