/*
 * Shows the user's cart, lets them change quantities, select or delete rows, and send the selected
 * rows on to an order-submission screen. getListData loads the cart into mData and selects every
 * row by filling selectIdList and mSelectData. It then calls intiZongjia, which sums the selected
 * rows into zongjia and zongsl. Quantity edits and deletions change local state only after the
 * server replies with flag 1, and each one ends by recomputing totals. submit passes the selection
 * as JSON with request code 1, and onActivityResult uses that code to clear the selection and
 * reload. Row swipe views report to this activity so that opening one closes the others.
 */
package com.nordaro.hljapp.business.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.business.bean.Purchase2Bean;
import com.nordaro.hljapp.business.bean.PurchaseCarListBean;
import com.nordaro.hljapp.business.bean.PurchaseResultBean;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.SideSlippingView;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.customer.bean.GsonBean.BaseGson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 描述：购物车
 */
@ContentView(R.layout.b_activity_purchase_car)
public class PurchaseCarAcitivity extends BaseActivity implements SideSlippingView.OnSwipeStatusChangeListener{
    /**
     * Only pull-down refresh is enabled on this list; initListView turns load-more off.
     */
    @ViewInject(R.id.recyclview_purchase_car)
    private PullLoadMoreRecyclerView rv_buycar;
    @ViewInject(R.id.tv_zongjia)
    private TextView tv_zongjia;
    @ViewInject(R.id.cb_all)
    private CheckBox cb_all;
    @ViewInject(R.id.tv_zongsl)
    private TextView tv_zongsl;
    @ViewInject(R.id.tv_jh)
    private TextView tv_jinhuo;

    /**
     * Sum of price × quantity over mSelectData, rebuilt from zero by intiZongjia; shown in
     * tv_zongjia and passed to the submit screen as a string.
     */
    private double zongjia;
    /**
     * Sum of p_number over the selected rows, rebuilt together with zongjia.
     */
    private int zongsl;

    /**
     * Cart rows from the last successful getListData; the adapter renders this list directly, so
     * it is changed in place and followed by a notify call.
     */
    private List<PurchaseCarListBean.InfoBean> mData = new ArrayList<>();
    /**
     * Selected rows used for totals and submission. It holds the same bean objects as mData, so a
     * quantity set on one is seen through the other.
     */
    private List<PurchaseCarListBean.InfoBean> mSelectData = new ArrayList<>();
    /**
     * Product ids of the selected rows, read by convert to restore each checkbox on rebind; every
     * selection change updates it together with mSelectData.
     */
    private List<String> selectIdList = new ArrayList<>();

    private RecyclerViewAdapter mAdapter;

    @Override
    public void init() {
        setTitle("购物车");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        // The list is built before data is requested because getListData's success callback calls
        // mAdapter, which initListView creates.
        initListView();
        getListData();


        //进货
        tv_jinhuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one submit uses. The selection is cleared and totals recomputed so
        // no stale values remain; getListData's callback reselects every row when it succeeds.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1://刷新数据
                    cb_all.setChecked(false);
                    selectIdList.clear();
                    mSelectData.clear();
                    getListData();
                    intiZongjia();
                    break;
            }
        }
    }


    private void initListView() {
        // Refresh re-requests the cart and marks the pull complete right after the request call
        // returns, not inside the response callback.
        rv_buycar.setLinearLayout();
        rv_buycar.setPullRefreshEnable(true);
        rv_buycar.setPushRefreshEnable(false);
        rv_buycar.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getListData();
                rv_buycar.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {

            }
        });

        // Runs on every bind, including when a recycled view is reused for another row, so all
        // listeners are reattached here and row state is restored from selectIdList and the bean.
        mAdapter = new RecyclerViewAdapter<PurchaseCarListBean.InfoBean>(mContext, mData, R.layout.b_item_purchase_car_slide) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, final PurchaseCarListBean.InfoBean bean, final int position) {
                ImageView iv = helper.getView(R.id.iv);
                x.image().bind(iv, getString(R.string.base_image) + bean.getPop_picture(), CommonUtils.xutilsImageSet());

                helper.setText(R.id.tv_mc, bean.getProduct_name());
                helper.setText(R.id.tv_sx, "单位：" + bean.getUnit());
                helper.setText(R.id.tv_cd, "货物产地：" + bean.getProducingarea());
                helper.setText(R.id.tv_jg, "¥" + bean.getP_price());
                helper.setText(R.id.tv_kc, "最大库存：" + bean.getQuantity());
                final EditText tv_sz = helper.getConvertView().findViewById(R.id.tv_sz);
                final CheckBox checkBox = helper.getView(R.id.cb);

                //选中处理
                if (selectIdList.contains(bean.getProduct_id())) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }

                // A recycled EditText keeps its previous row's watcher in its tag; removing it
                // first stops the setText below from sending a quantity change for the wrong item.
                if (tv_sz.getTag() instanceof TextWatcher) {
                    tv_sz.removeTextChangedListener((TextWatcher) tv_sz.getTag());
                }
                final TextWatcher watcher = new TextWatcher() {

                    // Last quantity before each edit, which afterTextChanged restores when stock
                    // is exceeded; empty text counts as 0.
                    int numBefore = 0;

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        if (!TextUtils.isEmpty(tv_sz.getText().toString())) {
                            numBefore = Integer.parseInt(tv_sz.getText().toString());
                        } else {
                            numBefore = 0;
                        }
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Empty text is skipped so the field can be cleared while typing. For
                        // example, with stock 10 and field 5, typing 0 gives 50, which is reset to
                        // 5 with a toast. That reset fires this watcher again, and the restored 5
                        // then goes through modifyNum; values within stock go straight there.
                        if (!TextUtils.isEmpty(tv_sz.getText().toString())) {
                            if (Integer.parseInt(tv_sz.getText().toString()) > bean.getQuantity()) {
                                tv_sz.setText(numBefore + "");
                                TUtils.showShort(mContext, "不能超过最大库存量");
                            } else {
                                modifyNum(position, bean.getScid(), Integer.parseInt(tv_sz.getText().toString()));
                            }
                        }
                    }
                };
                // Filled before the watcher is attached, so showing the stored quantity does not
                // call the server.
                tv_sz.setText("" + bean.getP_number());
                //EditText监听器的重复调用问题解决
                tv_sz.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // On losing focus, the field is reset to the bean's accepted quantity with
                        // the watcher detached, so leftover typed text is dropped without another
                        // request.
                        if (!hasFocus) {
                            tv_sz.removeTextChangedListener(watcher);
                            tv_sz.setText("" + bean.getP_number());
                            tv_sz.addTextChangedListener(watcher);
                        }
                    }
                });
                tv_sz.addTextChangedListener(watcher);
                // Kept in the tag so the next bind of this recycled view can find and remove it.
                tv_sz.setTag(watcher);

                //数量减少
                helper.getView(R.id.iv1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stops at 0, so the quantity can reach zero but never go negative; the
                        // bean itself changes only in modifyNum's success path.
                        if (bean.getP_number() > 0) {
                            modifyNum(position, bean.getScid(), bean.getP_number() - 1);
                        }
                    }
                });

                //数量添加
                helper.getView(R.id.iv2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only equality with stock is tested; for example, with stock 3, quantity
                        // 3 shows the toast, while quantity 2 requests 3.
                        if (bean.getP_number() == bean.getQuantity()) {
                            TUtils.showShort(mContext, "不能超过最大库存量");
                        } else {
                            modifyNum(position, bean.getScid(), bean.getP_number() + 1);
                        }
                    }
                });

                //checkbox选中
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The click has already toggled the box, so isChecked is the new state.
                        // Unchecking also clears select-all and removes the first mSelectData
                        // entry with this product id; checking appends this row's mData bean.
                        if (!checkBox.isChecked()) {
                            cb_all.setChecked(false);
                            selectIdList.remove(bean.getProduct_id());
                            for (int i = 0; i < mSelectData.size(); i++) {
                                if (mSelectData.get(i).getProduct_id().equals(bean.getProduct_id())) {
                                    mSelectData.remove(i);
                                    break;
                                }
                            }
                        } else {
                            selectIdList.add(bean.getProduct_id());
                            mSelectData.add(mData.get(position));
                        }
                        // Totals are rebuilt from scratch after each selection change.
                        intiZongjia();
                    }
                });
                //删除某个商品
                helper.getView(R.id.bt_item_purchase_car_slide_del).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tishiChoiceDialog("确定要删除此商品吗？", new DialogConfirmCancelListner() {
                            @Override
                            public void onConfirmClik(DialogInterface dialog, int which) {
                                // Deletion is requested only on confirm; cancel does nothing.
                                deleteGoods(position, bean.getScid());
                            }

                            @Override
                            public void onCancelClik(DialogInterface dialog, int which) {

                            }
                        });
                    }
                });
                //跳转商品详情
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PurchaseGoodsIdDetailActivity.class);
                        intent.putExtra("productId", mData.get(position).getProduct_id());
                        startActivity(intent);
                    }
                });
                //侧滑删除View，复用时先关闭
                SideSlippingView slideView = helper.getView(R.id.sideView_item_purchase_car);
                slideView.setOnSwipeStatusChangeListener(PurchaseCarAcitivity.this);
                slideView.fastClose();
            }
        };
        rv_buycar.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        rv_buycar.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }


    //记录那些在open状态，减少遍历量
    private ArrayList<SideSlippingView> uncloseSwipeViews = new ArrayList<>();

    //只允许有一个SlideView是open状态
    @Override
    public void onOpen(SideSlippingView openSwipeView) {
        //关闭其他未关闭的View
        for (int i = 0; i < uncloseSwipeViews.size(); i++) {
            // Every other listed view is told to close, and the opened one is added only if it is
            // not already present, so it never appears twice.
            if (uncloseSwipeViews.get(i) != openSwipeView) {
                uncloseSwipeViews.get(i).close();
            }
        }
        if (!uncloseSwipeViews.contains(openSwipeView))
            uncloseSwipeViews.add(openSwipeView);
    }

    @Override
    public void onClose(SideSlippingView onCloseSwipeView) {
        //当前关闭了，就从集合中删除了本View
        uncloseSwipeViews.remove(onCloseSwipeView);
    }

    @Override
    public void onSwiping(SideSlippingView onSwipingSwipeView) {

    }

    private void closeAllSwipView() {
        for (int i = 0; i < uncloseSwipeViews.size(); i++) {
            if (uncloseSwipeViews.get(i).getCurrentStatuse() != SideSlippingView.SwipeStatus.Close) {
                uncloseSwipeViews.get(i).close();
            }
        }
    }

    /**
     * 设置总价
     */
    private void intiZongjia() {
        // Each selected row's p_money is also set to price × quantity here, and submit reads it.
        // For example, rows 2.5 × 4 and 1.2 × 3 give zongjia 13.6 and zongsl 7; an empty selection
        // gives 0 and 0.
        zongjia = 0;
        zongsl = 0;
        if (mSelectData.size() != 0) {
            for (int i = 0; i < mSelectData.size(); i++) {
                zongjia = doubleAdd(zongjia, doublemul(mSelectData.get(i).getP_price(), mSelectData.get(i).getP_number()));
                zongsl = zongsl + mSelectData.get(i).getP_number();

                mSelectData.get(i).setP_money(doublemul(mSelectData.get(i).getP_price(), mSelectData.get(i).getP_number()));
            }
        }
        // The double is appended in Java's default form, so a total of 10 shows as 10.0.
        tv_zongjia.setText("合计：¥" + zongjia);
        tv_zongsl.setText("总量：" + zongsl);
    }

    /**
     * 跳转提交订单
     */
    private void submit() {
        LUtils.i("qsq", mSelectData.toString());
        // With nothing selected only a toast is shown and no screen opens.
        if (mSelectData.size() == 0) {
            TUtils.showShort(mContext, "请选择进货商品");
        } else {
            PurchaseResultBean purchaseResultBean = new PurchaseResultBean();
            List<Purchase2Bean.InfoBean> list = new ArrayList<Purchase2Bean.InfoBean>();
            // One Purchase2Bean.InfoBean per selected row, copying its fields and the p_money set
            // by the last intiZongjia.
            for (PurchaseCarListBean.InfoBean bean : mSelectData) {
                Purchase2Bean.InfoBean pib = new Purchase2Bean.InfoBean();
                pib.setProductId(bean.getProduct_id());
                pib.setProductName(bean.getProduct_name());
                pib.setProductsArea(bean.getProducingarea());
                pib.setStoreId(bean.getStore_id());
                pib.setBigQuanTity(bean.getQuantity());
                pib.setPopPicture(bean.getPop_picture());
                pib.setGuige(bean.getGuige());
                pib.setUnit(bean.getUnit());
                pib.setUnitPrice(bean.getP_price());
                pib.setShuliang(bean.getP_number());
                pib.setJia("" + bean.getP_money());
                list.add(pib);
            }
            purchaseResultBean.setP_List(list);
            purchaseResultBean.setP_number("" + zongsl);
            purchaseResultBean.setP_money("" + zongjia);

            Intent intent = new Intent(mContext, Purchase2SubmitActivity.class);
            intent.putExtra("jsonStr", new Gson().toJson(purchaseResultBean));
            // Request code 1 makes onActivityResult reload the cart when the submit screen returns
            // RESULT_OK.
            startActivityForResult(intent, 1);
        }
    }

    /**
     * 获取购物车列表接口
     */
    private void getListData() {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String s) {
                LUtils.i("qsq", s);
                PurchaseCarListBean gson = new Gson().fromJson(s, PurchaseCarListBean.class);
                // With flag 1 all three lists are replaced and every returned row is selected, so
                // the totals start as the whole cart. An empty cart shows a dialog and skips
                // intiZongjia. Any other flag only shows the server message and keeps the current
                // data.
                if (gson.getFlag() == 1) {
                    mData.clear();
                    selectIdList.clear();
                    mSelectData.clear();
                    if (gson.getInfo().size() != 0) {
                        mData.addAll(gson.getInfo());

                        for (PurchaseCarListBean.InfoBean bean : mData) {
                            selectIdList.add(bean.getProduct_id());
                            mSelectData.add(bean);
                        }

                        intiZongjia();
                    } else {
                        tishiDialog("购物车中暂无商品", null);
                    }

                    mAdapter.notifyDataSetChangedWrapper();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.b_purchase_getBuyCarList), new String[0], new String[0]);
    }

    /**
     * 购物车数量修改接口
     */
    private void modifyNum(final int position, final String shopId, final int shopNum) {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String s) {
                LUtils.i("qsq", s);
                BaseGson gson = new Gson().fromJson(s, BaseGson.class);
                // The row's quantity changes only after flag 1. The matching selected entry is
                // found by scid, the id sent as shopId, and totals are recomputed. On failure only
                // a toast is shown and the bean keeps its old quantity.
                if (gson.getFlag() == 1) {
                    mData.get(position).setP_number(shopNum);
                    // Rebinding this row refills its EditText from the new p_number.
                    mAdapter.notifyItemChangedWrapper(position);

                    for (PurchaseCarListBean.InfoBean bean : mSelectData) {
                        if (bean.getScid().equals(shopId)) {
                            bean.setP_number(shopNum);
                            break;
                        }
                    }
                    intiZongjia();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.b_purchase_modifyNum), new String[]{"shopId", "shopNum"}, new String[]{shopId, shopNum + ""});
    }

    /**
     * 购物车删除商品
     */
    private void deleteGoods(final int position, final String shopId) {
        final PurchaseCarListBean.InfoBean bean = mData.get(position);
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String s) {
                LUtils.i("qsq", s);
                BaseGson gson = new Gson().fromJson(s, BaseGson.class);
                if (gson.getFlag() == 1) {
                    // The row captured when the delete started is the one removed.
                    selectIdList.remove(bean.getProduct_id());
                    // The selected entry is matched by scid, the same id sent as shopId.
                    for (int i = 0; i < mSelectData.size(); i++) {
                        if (mSelectData.get(i).getScid().equals(shopId)) {
                            mSelectData.remove(i);
                            break;
                        }
                    }
                    // Totals depend only on mSelectData, so they can be recomputed before the row
                    // leaves mData.
                    intiZongjia();

                    mData.remove(bean);
                    mAdapter.notifyDataSetChangedWrapper();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.b_purchase_delete), new String[]{"shopId"}, new String[]{shopId});
    }
}
