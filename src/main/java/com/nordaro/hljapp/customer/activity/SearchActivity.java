/*
 * Runs a product search screen. `init` sets the title and back button, then `initList` binds an
 * adapter to `mData`. Pressing the search button runs `Listner`, which calls `getData` only when
 * the input field has text. `getData` posts that text and, on a response with flag 1, refills
 * `mData` in place and refreshes the adapter. Tapping a row opens `GoodsDetailActivity` with that
 * row's product and store ids.
 */
package com.nordaro.hljapp.customer.activity;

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

@ContentView(R.layout.c_activity_search)
public class SearchActivity extends BaseActivity {


    @ViewInject(R.id.edt_search)
    private EditText edt_content;
    @ViewInject(R.id.recyclview_search)
    private RecyclerView rv_list;
    /**
     * Shared by the adapter, the item click listener and `getData`. It is cleared and refilled
     * rather than reassigned, because the adapter keeps this same list reference.
     */
    private List<MyShopAllChildBean.InfoBean> mData = new ArrayList<>();
    private RecyclerViewAdapter mAdapter;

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

    @Event(R.id.btn_search)
    private void Listner(View view){
        if(!TextUtils.isEmpty(edt_content.getText())){
            getData();
        }else {
            TUtils.showShort(mContext,"搜索内容不能为空");
        }
    }

    private void initList() {
        LinearLayoutManager llmList = new LinearLayoutManager(mContext);
        rv_list.setLayoutManager(llmList);

        // `convert` fills one recycled row from the item at that position, so every view set here
        // must be set on each bind.
        mAdapter = new RecyclerViewAdapter<MyShopAllChildBean.InfoBean>(mContext, mData, R.layout.c_item_list_storedetail_allf) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, MyShopAllChildBean.InfoBean bean, int position) {
                helper.setText(R.id.tv_mc, bean.getProductName());
                helper.setText(R.id.tv_kc, "库存：" + bean.getQuanTity() + "件");
                ImageView imageView = helper.getView(R.id.iv);
                x.image().bind(imageView, getString(R.string.base_image) + bean.getPopPicture());

                // The price starts as the unit price parsed from its string form. A stored
                // `"vipgrade"` of `"0"` to `"3"` replaces it with the matching tier price; for
                // example, `"2"` shows `getGold_prise()`. Any other value, including the empty
                // default when no grade is stored, matches no case and keeps the unit price.
                double vipPrice = Double.parseDouble(bean.getUnitPrice());
                switch ((String) SPUtils.get(mContext, "vipgrade", "")) {
                    case "0":
                        vipPrice = bean.getOrdinary_prise();
                        break;
                    case "1":
                        vipPrice = bean.getSilver_prise();
                        break;
                    case "2":
                        vipPrice = bean.getGold_prise();
                        break;
                    case "3":
                        vipPrice = bean.getDiamond_prise();
                        break;
                }

                helper.setText(R.id.tv_item_list_store_allf_price, "¥" + vipPrice);
                helper.setText(R.id.tv_fk, bean.getBuyTotalCount() + "人付款");
            }
        };

        // `position` indexes `mData` directly, so the row order must match `mData`.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(MyViewHolder holder, ViewGroup parent, View view, int position) {
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                intent.putExtra("productId", mData.get(position).getProductId());
                intent.putExtra("storeId", mData.get(position).getStoreId());
                startActivity(intent);
            }
        });

        rv_list.addItemDecoration(new SpacesItemDecoration(30));
        // The RecyclerView gets the adapter's header/footer wrapper, not the adapter itself, which
        // is why `getData` refreshes through `notifyDataSetChangedWrapper`.
        rv_list.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }

    /**
     * Reads the query from the field at request time and sends it as `"searchText"`; parameter
     * names and values go to `HttpTools` as parallel arrays.
     */
    private void getData() {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                MyShopAllChildBean gson = new Gson().fromJson(result, MyShopAllChildBean.class);
                if (gson.getFlag() == 1) {
                    // Clearing happens before the empty check, so a search with no hits removes
                    // the previous results as well as showing the "no products found" dialog.
                    mData.clear();

                    if (gson.getInfo() == null || gson.getInfo().size() == 0) {
                        tishiDialog("未搜索到商品",null);
                    } else {
                        mData.addAll(gson.getInfo());
                    }

                    // Runs for both the empty and the filled case, so the list always reflects the
                    // latest successful search.
                    mAdapter.notifyDataSetChangedWrapper();
                } else {
                    // A flag other than 1 shows the server's message and leaves the current rows
                    // untouched.
                    TUtils.showShort(mContext, gson.getMsg());
                }

            }
        }).http(getString(R.string.base) + getString(R.string.c_search), new String[]{"searchText"}, new String[]{edt_content.getText().toString()});
    }
}
