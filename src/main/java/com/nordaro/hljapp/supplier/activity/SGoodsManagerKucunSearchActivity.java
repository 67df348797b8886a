/*
 * Lets a supplier search stock products by text, list the matches as swipeable rows, and from each
 * row toggle the listing status, open the edit screen or open the detail screen. A tap on the
 * search button runs getData, which posts the search text and refills mData. The adapter then
 * binds each row through initItemView. A status change or a successful edit sets RESULT_OK for the
 * caller and re-runs the search. Open swipe rows are tracked in uncloseSwipeViews through the
 * SideSlippingView callbacks, so other rows can be closed when one opens or after a button is
 * used.
 */
package com.nordaro.hljapp.supplier.activity;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.SideSlippingView;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.customer.bean.GsonBean.BaseGson;
import com.nordaro.hljapp.supplier.bean.SGoodsmanagerKucunBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.s_activity_goodsmanager_kucun_search)
public class SGoodsManagerKucunSearchActivity extends BaseActivity implements SideSlippingView.OnSwipeStatusChangeListener {

    @ViewInject(R.id.edt_search)
    private EditText edt_content;
    @ViewInject(R.id.recyclview_search)
    private RecyclerView rv_list;
    /**
     * The adapter is built on this same list instance, so getData clears and refills it in place
     * rather than replacing it.
     */
    private List<SGoodsmanagerKucunBean.InfoBean> mData = new ArrayList<>();
    private RecyclerViewAdapter<SGoodsmanagerKucunBean.InfoBean> mAdapter;
    /**
     * Rows reported open through onOpen and not yet reported closed through onClose; onOpen and
     * closeAllSwipView close the rows held here.
     */
    private ArrayList<SideSlippingView> uncloseSwipeViews = new ArrayList<SideSlippingView>();

    @Override
    public void init() {
        setTitle("库存商品搜索");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        initList();
    }

    /**
     * Only tv_search is bound here. TextUtils.isEmpty checks only for zero length, so input made
     * only of spaces still triggers a search.
     */
    @Event(R.id.tv_search)
    private void Listner(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                if (!TextUtils.isEmpty(edt_content.getText())) {
                    getData();
                } else {
                    TUtils.showShort(mContext, "搜索内容不能为空");
                }
                break;
        }
    }

    private void initList() {
        LinearLayoutManager llmList = new LinearLayoutManager(mContext);
        rv_list.setLayoutManager(llmList);


        // Picks the row layout from getDb_status: "1" inflates the _xj layout and "0" inflates the
        // _sj layout. Each inflated row reports swipe changes to this activity.
        mAdapter = new RecyclerViewAdapter<SGoodsmanagerKucunBean.InfoBean>(mContext, mData, R.layout.s_item_fragment_goodsmanager_slide) {

            @Override
            public void convert(ViewHolderForRecyclerView helper, SGoodsmanagerKucunBean.InfoBean bean, int position) {
                String sxjstatus = bean.getDb_status();

                LinearLayout ll_slide = helper.getView(R.id.ll_goodsmanager_slide);
                if ("1".equals(sxjstatus)) {
                    // A recycled holder's container may still hold the row inflated on an earlier
                    // bind; clearing it first leaves exactly one row view inside.
                    ll_slide.removeAllViews();
                    View view = View.inflate(mContext, R.layout.s_item_fragment_goodsmanager_slide_xj, null);

                    initItemView(view, sxjstatus, bean, position);
                    SideSlippingView slideView = view.findViewById(R.id.sideView_item_list_goodsmanager);

                    slideView.setOnSwipeStatusChangeListener(SGoodsManagerKucunSearchActivity.this);
                    // Puts the freshly inflated row into its closed position before it is
                    // attached.
                    slideView.fastClose();
                    ll_slide.addView(view);
                } else if ("0".equals(sxjstatus)) {
                    ll_slide.removeAllViews();
                    View view = View.inflate(mContext, R.layout.s_item_fragment_goodsmanager_slide_sj, null);

                    initItemView(view, sxjstatus, bean, position);

                    SideSlippingView slideView = view.findViewById(R.id.sideView_item_list_goodsmanager);
                    slideView.setOnSwipeStatusChangeListener(SGoodsManagerKucunSearchActivity.this);
                    slideView.fastClose();
                    ll_slide.addView(view);
                }
            }
        };
        rv_list.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        // The RecyclerView is given the adapter's header/footer wrapper rather than the adapter
        // itself.
        rv_list.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }

    /**
     * Fills the fields common to both layouts, then wires only the button that the chosen layout
     * holds. The _sj layout must contain bt_item_list_goodsmanager_sj and the _xj layout
     * bt_item_list_goodsmanager_xj. The image URL is the base_image string resource with
     * getPopPicture appended.
     */
    private void initItemView(View view, String sxjstatus, final SGoodsmanagerKucunBean.InfoBean bean, final int position) {
        ImageView imgv = view.findViewById(R.id.imgv_item_goodsmanager);
        x.image().bind(imgv, getString(R.string.base_image) + bean.getPopPicture(), CommonUtils.xutilsImageSet());
        TextView tv_name = view.findViewById(R.id.tv1);
        tv_name.setText(bean.getProductName());
        TextView tv_price = view.findViewById(R.id.tv2);
        tv_price.setText("¥" + bean.getBase_price());

        TextView tv_quantity = view.findViewById(R.id.tv3);
        // Concatenating with "" turns the value into text, so setText never treats it as a
        // resource id.
        tv_quantity.setText("" + bean.getQuanTity());

        TextView tv_sxjstatue = view.findViewById(R.id.tv5);
        // This uses the status passed in from convert, so "0" gets the _sj button and every other
        // value gets the _xj one.
        if ("0".equals(sxjstatus)) {
            tv_sxjstatue.setText("未上架");
            Button bt_sj = view.findViewById(R.id.bt_item_list_goodsmanager_sj);

            bt_sj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both status buttons call the same method; changeStatus picks the new status
                    // itself from the bean's current status.
                    changeStatus(bean, position);
                    closeAllSwipView();
                }
            });
        } else {
            tv_sxjstatue.setText("已上架");
            Button bt_xj = view.findViewById(R.id.bt_item_list_goodsmanager_xj);

            bt_xj.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    changeStatus(bean, position);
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
                // Request code 1 is matched in onActivityResult, which refreshes the list when the
                // edit screen returns RESULT_OK.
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
                // Passes "1" as the type extra to the detail screen.
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
    }

    /**
     * Sends the current contents of the search box as searchText. It reads the box at call time,
     * so refreshes after an edit or status change search for whatever the box holds then.
     */
    private void getData() {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                SGoodsmanagerKucunBean gson = new Gson().fromJson(result, SGoodsmanagerKucunBean.class);
                if (gson.getFlag() == 1) {
                    // The list is cleared before the empty check, so a search with no matches
                    // removes the previous results and shows a dialog instead of leaving stale
                    // rows.
                    mData.clear();
                    if (gson.getInfo() == null || gson.getInfo().size() == 0) {
                        tishiDialog("未搜索到商品", null);
                    } else {
                        mData.addAll(gson.getInfo());
                    }
                    mAdapter.notifyDataSetChangedWrapper();
                } else {
                    // When the flag is not 1, the list is left as it was and only the server
                    // message is shown.
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.s_spgl_search), new String[]{"searchText"}, new String[]{edt_content.getText().toString()});
    }

    /**
     * Flips the status: "0" becomes "1", and any other value, including null, becomes "0". For
     * example, a bean with getDb_status "0" sends isShangJia "1".
     */
    private void changeStatus(SGoodsmanagerKucunBean.InfoBean bean, int position) {
        String status;
        if ("0".equals(bean.getDb_status())) {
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
                    // Tells the screen that opened this one that product data changed, then
                    // re-runs the search so the row shows its new status.
                    setResult(RESULT_OK);
                    getData();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.s_spgl_sxjia), new String[]{"productId", "isShangJia"}, new String[]{bean.getProductId(), "" + status});
    }

    /**
     * Closes every tracked row other than the one just opened, then records the new one once; the
     * contains check keeps a row from being added twice.
     */
    @Override
    public void onOpen(SideSlippingView openSwipeView) {
        for (int i = 0; i < uncloseSwipeViews.size(); i++) {
            if (uncloseSwipeViews.get(i) != openSwipeView)
                uncloseSwipeViews.get(i).close();
        }
        if (!uncloseSwipeViews.contains(openSwipeView))
            uncloseSwipeViews.add(openSwipeView);
    }

    @Override
    public void onClose(SideSlippingView onCloseSwipeView) {

        // Drops the row from tracking once it reports closed; nothing happens if it was not
        // tracked.
        uncloseSwipeViews.remove(onCloseSwipeView);
    }

    @Override
    public void onSwiping(SideSlippingView onSwipingSwipeView) {

    }

    /**
     * Closes only tracked rows whose status is not already Close.
     */
    private void closeAllSwipView() {
        for (int i = 0; i < uncloseSwipeViews.size(); i++) {
            if (uncloseSwipeViews.get(i).getCurrentStatuse() != SideSlippingView.SwipeStatus.Close)
                uncloseSwipeViews.get(i).close();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, the edit screen, is handled; a cancelled edit or any other result
        // leaves the list unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    setResult(RESULT_OK);
                    getData();
                    break;
            }
        }
    }
}
