/*
 * Shows a store's new goods as a vertical list. init builds the adapter over mData and then makes
 * one request for the store's new goods, which refills mData in place. Each row shows name, stock,
 * picture, a tier-adjusted price and a buyer count. Tapping a row opens the goods detail screen
 * for that product and store. The store id comes from the host StoreDetailActivity.
 */
package com.nordaro.hljapp.customer.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.business.bean.MyShopAllChildBean;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.base.BaseFragment;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.SPUtils;
import com.nordaro.hljapp.common.utils.SpacesItemDecoration;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.MyViewHolder;
import com.nordaro.hljapp.common.view.adapter.OnItemClickListener;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.customer.activity.GoodsDetailActivity;
import com.nordaro.hljapp.customer.activity.StoreDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 商家-新品
 */

@ContentView(R.layout.c_fragment_storedetail_newgoods)
public class StoreDetailNewGoodsFragment extends BaseFragment {

    @ViewInject(R.id.recyclerv_storedetail_new)
    private RecyclerView recycler_view;
    private RecyclerViewAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; cleared and refilled in place by getData.
     */
    private List<MyShopAllChildBean.InfoBean> mData = new ArrayList<>();

    @Override
    protected void init() {
        // The adapter must exist before the response calls notify on it.
        initListView();
        getData();
    }

    private void initListView() {
        LinearLayoutManager llmList = new LinearLayoutManager(mContext);
        recycler_view.setLayoutManager(llmList);
        // Reuses the list item layout named for the store's "all" tab.
        mAdapter = new RecyclerViewAdapter<MyShopAllChildBean.InfoBean>(mContext, mData, R.layout.c_item_list_storedetail_allf) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, MyShopAllChildBean.InfoBean bean, int position) {
                helper.setText(R.id.tv_mc, bean.getProductName());
                helper.setText(R.id.tv_kc, "库存：" + bean.getQuanTity() + "件");
                ImageView imageView = helper.getView(R.id.iv);
                x.image().bind(imageView, getString(R.string.base_image) + bean.getPopPicture(), CommonUtils.xutilsImageSet());

                // Same price rule as the home tab: the unit price unless the tier price for the
                // stored "vipgrade" is nonzero. Example: grade "3" with a diamond price of 12.5
                // shows ¥12.5; an unknown grade keeps the unit price.
                double vipPrice = Double.parseDouble(bean.getUnitPrice());
                switch ((String) SPUtils.get(mContext,"vipgrade","")){
                    case "0":
                        if (bean.getOrdinary_prise() != 0) {
                            vipPrice = bean.getOrdinary_prise();
                        }
                        break;
                    case "1":
                        if (bean.getSilver_prise() != 0) {
                            vipPrice = bean.getSilver_prise();
                        }
                        break;
                    case "2":
                        if (bean.getGold_prise() != 0) {
                            vipPrice = bean.getGold_prise();
                        }
                        break;
                    case "3":
                        if (bean.getDiamond_prise() != 0) {
                            vipPrice = bean.getDiamond_prise();
                        }
                        break;
                }
                helper.setText(R.id.tv_item_list_store_allf_price, "¥" + vipPrice);
                // Shows the product's total buyer count followed by a fixed suffix.
                helper.setText(R.id.tv_fk, bean.getBuyTotalCount()+"人付款");

            }
        };
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(MyViewHolder holder, ViewGroup parent, View itemView, int position) {
                Intent intent = new Intent(mContext,GoodsDetailActivity.class);
                // No header is added here, so the adapter position indexes mData directly.
                intent.putExtra("productId", mData.get(position).getProductId());
                // Requires the host activity to be a StoreDetailActivity.
                intent.putExtra("storeId",((StoreDetailActivity)getActivity()).storeId);
                startActivity(intent);
            }
        });
        // Spacing of 30 between rows, against 10 in the home grid.
        recycler_view.addItemDecoration(new SpacesItemDecoration(30));
        recycler_view.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }
    private void getData() {
        String url = getString(R.string.base) + getString(R.string.c_mystore_new_goods);
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                MyShopAllChildBean gson = new Gson().fromJson(result, MyShopAllChildBean.class);
                // A flag of 1 means success; any other value shows the server's message in a short
                // toast.
                if (gson.getFlag() == 1) {
                    mData.clear();
                    // A null or empty info list leaves the list empty and shows a no-goods dialog
                    // while the fragment is attached.
                    if (gson.getInfo() != null&&gson.getInfo().size()!=0) {
                        mData.addAll(gson.getInfo());
                    } else if (getActivity() != null) {
                        ((BaseActivity)getActivity()).tishiDialog("该商铺下暂无商品",null);
                    }
                    mAdapter.notifyDataSetChangedWrapper();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.c_mystore_new_goods), new String[]{"storeId"}, new String[]{((StoreDetailActivity)getActivity()).storeId});
    }

}
