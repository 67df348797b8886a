/*
 * Searches products by free text and lists the results in one RecyclerView. init sets up the title
 * bar and builds the list once. Tapping the search button sends the edit text's content as
 * "searchText" to the search endpoint. The response refills mData, the list the adapter was built
 * over, and the adapter is then told to redraw. Tapping a row opens BGoodsDetailActivity with that
 * row's productId and storeId.
 */
package com.nordaro.hljapp.business.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.business.bean.MyShopAllChildBean;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.SPUtils;
import com.nordaro.hljapp.common.utils.SpacesItemDecoration;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.MyViewHolder;
import com.nordaro.hljapp.common.view.adapter.OnItemClickListener;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 商品搜索
 */
@ContentView(R.layout.c_activity_search)
public class MyShopSearchActivity extends BaseActivity {
    @ViewInject(R.id.edt_search)
    private EditText edt_content;//搜索内容
    @ViewInject(R.id.recyclview_search)
    private RecyclerView rv_list;
    private RecyclerViewAdapter mAdapter;
    /**
     * The adapter and the row click listener both read this list, and the code only clears and
     * refills it, never reassigns it, so both keep seeing the same object.
     */
    private List<MyShopAllChildBean.InfoBean> mData = new ArrayList<>();

    @Override
    public void init() {
        setTitle("搜索");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        initList();
    }

    @Event(value = {R.id.tv_search})
    private void Listner(View v) {
        // TextUtils.isEmpty is true only for null or zero length, so input of only spaces still
        // goes to the server.
        if (!TextUtils.isEmpty(edt_content.getText())) {
            getData();
        } else {
            TUtils.showShort(mContext, "搜索内容不能为空");
        }
    }

    private void initList() {
        LinearLayoutManager llmList = new LinearLayoutManager(mContext);
        rv_list.setLayoutManager(llmList);
        // convert fills one row from one InfoBean each time the RecyclerView binds a position.
        mAdapter = new RecyclerViewAdapter<MyShopAllChildBean.InfoBean>(mContext, mData, R.layout.b_item_fragment_myshop1) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, MyShopAllChildBean.InfoBean bean, int position) {
                CommonUtils.initDrawable(MyShopSearchActivity.this.mContext, helper);
                helper.setText(R.id.tv_mc, bean.getProductName());
                helper.setText(R.id.tv_kc, "库存：" + bean.getQuanTity() + "件");
                ImageView imageView = helper.getView(R.id.iv);
                x.image().bind(imageView, getString(R.string.base_image) + bean.getPopPicture(), CommonUtils.xutilsImageSet());
                //价格对应等级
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
                // The stored "type" defaults to "2" when unset; when it is "4", the three higher
                // tiers are hidden. The value 4 is View.INVISIBLE, so they keep their space in the
                // row.
                if (SPUtils.get(MyShopSearchActivity.this.mContext, "type", "2").equals("4")) {
                    helper.setViewVisibility(R.id.tv_jg2, 4);
                    helper.setViewVisibility(R.id.tv_jg3, 4);
                    helper.setViewVisibility(R.id.tv_jg4, 4);
                }
                // A null note still shows the label alone rather than the text "null".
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
                // position indexes mData directly, so the row clicked and the extras sent come
                // from the same entry.
                intent.putExtra("productId", mData.get(position).getProductId());
                intent.putExtra("storeId", mData.get(position).getStoreId());
                startActivity(intent);
            }

        });
        rv_list.addItemDecoration(new SpacesItemDecoration(30));
        // The RecyclerView gets the wrapper from getHeaderAndFooterAdapter, and later refreshes go
        // through notifyDataSetChangedWrapper on the same mAdapter.
        rv_list.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }

    private void getData() {
        HttpListener httpListener = new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                Gson gson = new Gson();
                MyShopAllChildBean bean = gson.fromJson(result, MyShopAllChildBean.class);
                // A flag of 1 is the success case; any other flag toasts the server's msg and
                // leaves the previous results on screen.
                if (bean.getFlag() == 1) {
                    // The list is cleared before the emptiness check, so an empty or null info
                    // wipes earlier results as well as showing the "none found" dialog.
                    mData.clear();
                    if (bean.getInfo() != null && bean.getInfo().size() != 0) {
                        mData.addAll(bean.getInfo());
                    } else {
                        tishiDialog("未搜索到商品", null);
                    }
                    mAdapter.notifyDataSetChangedWrapper();
                } else {
                    TUtils.showShort(mContext, bean.getMsg());
                }
            }
        };
        // Keys and values are parallel arrays; here one pair carries the trimmed-free raw text of
        // the edit box.
        new HttpTools(mContext, httpListener).http(getString(R.string.base) + getString(R.string.b_search)
                , new String[]{"searchText"}
                , new String[]{edt_content.getText().toString()});
    }

}
