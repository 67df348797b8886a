/*
 * Searches stock goods by the text typed in the search field and lists the results as swipeable
 * rows. Tapping the search button calls getData, which posts the text to the search endpoint,
 * replaces the contents of mData with the returned items and refreshes the adapter. Each row can
 * open ProductShelvesActivity for a result, or BGoodsDetailActivity for viewing.
 * uncloseSwipeViews, fed by the swipe callbacks, lets an opening row close the others. A RESULT_OK
 * coming back from the shelving screen is passed on as this activity's own result.
 */
package com.nordaro.hljapp.business.activity;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.business.bean.Purchase1Bean;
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
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.b_activity_goodsmanager_search)
public class GoodsManagerSearchActivity extends BaseActivity implements SideSlippingView.OnSwipeStatusChangeListener{

    /**
     * Backs the adapter; getData clears and refills this same list instead of replacing it, so the
     * adapter's reference stays valid.
     */
    private List<Purchase1Bean.InfoBean> mData = new ArrayList<>();
    @ViewInject(R.id.edt_search)
    private EditText edt_content;
    @ViewInject(R.id.recyclview_search)
    private RecyclerView rv_list;
    private List<String> selectList = new ArrayList<>();
    private RecyclerViewAdapter mAdapter;
    /**
     * Rows reported open through onOpen; onClose removes them, and onOpen and closeAllSwipView
     * close the ones listed here.
     */
    private ArrayList<SideSlippingView> uncloseSwipeViews = new ArrayList<>();

    @Override
    public void init() {
        setTitle("\u5e93\u5b58\u5546\u54c1\u641c\u7d22");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        initList();
    }



    @Event(value = {R.id.tv_search})
    private void Listner(View v){
        switch(v.getId()){
            case R.id.tv_search:
                // The request is sent only when the field has text; otherwise a short toast is
                // shown. Text made only of spaces is not empty, so it still triggers a search.
                if(!TextUtils.isEmpty(edt_content.getText())){
                    getData();
                }else {
                    TUtils.showShort(mContext,"\u641c\u7d22\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
                }
                break;
        }
    }

    private void initList() {
        LinearLayoutManager llmList;
        llmList = new LinearLayoutManager(mContext);
        rv_list.setLayoutManager(llmList);
        // Each InfoBean binds its image from the base_image string followed by its popPicture
        // path, plus its product name and unit. Click listeners are set again on every bind, so
        // they always refer to the bean now shown in the row.
        mAdapter = new RecyclerViewAdapter<Purchase1Bean.InfoBean>(mContext, mData, R.layout.b_item_fragment_purchase1_other_slide) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, final Purchase1Bean.InfoBean bean, final int position) {
                ImageView imgv = helper.getView(R.id.imgv_item_purchase1_other);
                x.image().bind(imgv, getString(R.string.base_image) + bean.getPopPicture(), CommonUtils.xutilsImageSet());
                helper.setText(R.id.tv1, bean.getProductName());
                helper.setText(R.id.tv3, bean.getUnit());
                helper.getView(R.id.bt_item_list_purchase1_other_sj).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(GoodsManagerSearchActivity.this.mContext, ProductShelvesActivity.class);
                        intent.putExtra("productId", bean.getProductId());
                        intent.putExtra("storeId", bean.getStoreId());
                        intent.putExtra("purchaseType", "OTHER");
                        // Request code 1 is the value onActivityResult checks before passing on
                        // RESULT_OK.
                        startActivityForResult(intent, 1);
                        // Closes any swiped rows so none is left open when the user comes back
                        // from the shelving screen.
                        closeAllSwipView();
                    }
                });
                helper.getView(R.id.ll_purchase1_other).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(GoodsManagerSearchActivity.this.mContext, BGoodsDetailActivity.class);
                        intent.putExtra("productId", bean.getProductId());
                        intent.putExtra("storeId", bean.getStoreId());
                        intent.putExtra("type", "1");
                        startActivity(intent);
                    }
                });
                SideSlippingView sideSlippingViewwrap = helper.getView(R.id.sideView_item_list_purchase1_other);
                sideSlippingViewwrap.setOnSwipeStatusChangeListener(GoodsManagerSearchActivity.this);
                // RecyclerView reuses row views, so a recycled row may still be slid open from its
                // earlier item; fastClose resets it each time it is bound.
                sideSlippingViewwrap.fastClose();
            }

        };
        rv_list.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        // The list is given the header-and-footer adapter, not mAdapter itself, and getData
        // refreshes it through notifyDataSetChangedWrapper.
        rv_list.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }

    private void changeOtherStatus(Purchase1Bean.InfoBean bean, final int position) {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                BaseGson gson = new Gson().fromJson(result, BaseGson.class);
                if (gson.getFlag() == 1) {
                    TUtils.showShort(mContext, "\u4e0a\u67b6\u6210\u529f");
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.b_purchase_dqkc_change_other),
                new String[]{"productId", "status"},
                new String[]{bean.getProductId(), bean.getStatus() + ""});
    }

    @Override
    public void onOpen(SideSlippingView openSwipeView) {
        // Closes every tracked row except the one being opened.
        for (int i = 0; i < uncloseSwipeViews.size(); i++) {
            if (uncloseSwipeViews.get(i) != openSwipeView) {
                uncloseSwipeViews.get(i).close();
            }
        }
        // The contains check keeps a row from being listed twice when onOpen fires again for a row
        // already open.
        if (!uncloseSwipeViews.contains(openSwipeView)) {
            uncloseSwipeViews.add(openSwipeView);
        }
    }

    @Override
    public void onClose(SideSlippingView onCloseSwipeView) {
        uncloseSwipeViews.remove(onCloseSwipeView);
    }

    @Override
    public void onSwiping(SideSlippingView onSwipingSwipeView) {

    }

    private void closeAllSwipView() {
        for (int i = 0; i < uncloseSwipeViews.size(); i++) {
            // Rows whose status is already Close are skipped, so close is called only on rows
            // still open or partly open.
            if (uncloseSwipeViews.get(i).getCurrentStatuse() != SideSlippingView.SwipeStatus.Close) {
                uncloseSwipeViews.get(i).close();
            }
        }
    }
    private void getData() {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                Purchase1Bean gson = new Gson().fromJson(result, Purchase1Bean.class);
                // Only a flag of 1 replaces the list. Any other flag shows the server message and
                // leaves the previous results on screen.
                if (gson.getFlag() == 1) {
                    // The list is cleared before the empty check, so an empty result also empties
                    // the screen. For example, after an earlier search showed 3 rows, a search
                    // that returns no info shows 0 rows and the dialog.
                    mData.clear();
                    if (gson.getInfo() == null || gson.getInfo().size() == 0 ) {
                        tishiDialog("\u672a\u641c\u7d22\u5230\u5546\u54c1",null);
                    } else {
                        mData.addAll(gson.getInfo());
                    }
                    mAdapter.notifyDataSetChangedWrapper();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.b_wantToPurchaseList_search),
                new String[]{"searchText", "type"},
                new String[]{ edt_content.getText().toString(), "0"});
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for request code 1 is passed on with setResult, so the screen that
        // opened this one can tell that a product was shelved.
        if (resultCode == RESULT_OK && requestCode == 1) {
            setResult(RESULT_OK);
        }
    }
}
