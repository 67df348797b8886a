/*
 * Searches the goods of a shop: the typed text is posted to a shop-search endpoint, the JSON reply
 * is parsed into MyShopAllChildBean, and its rows fill a vertical list whose rows open
 * SGoodsDetailActivity when tapped. init only builds the list, and nothing is requested until the
 * search button passes its check and calls getData. getData replaces the contents of mData in
 * place and refreshes through the adapter wrapper.
 */
package com.nordaro.hljapp.supplier.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.SpacesItemDecoration;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.MyViewHolder;
import com.nordaro.hljapp.common.view.adapter.OnItemClickListener;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.business.bean.MyShopAllChildBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 店铺内的商品搜索
 */

@ContentView(R.layout.c_activity_search)
public class SShopSearchActivity extends BaseActivity {

    @ViewInject(R.id.edt_search)
    private EditText edt_content;
    @ViewInject(R.id.recyclview_search)
    private RecyclerView rv_list;
    private RecyclerViewAdapter mAdapter;
    /**
     * Result rows shared by the row binder and the click handler, which looks rows up by position.
     * getData clears and refills this same list object rather than assigning a new one.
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

    /**
     * Bound to the search button by xUtils. TextUtils.isEmpty is true only for null or zero
     * length, so text made only of spaces still sends a request.
     */
    @Event(R.id.tv_search)
    private void Listner(View view) {
        if (!TextUtils.isEmpty(edt_content.getText())) {
            getData();
        } else {
            TUtils.showShort(mContext, "搜索内容不能为空");
        }

    }

    private void initList() {
        //列表
        LinearLayoutManager llmList = new LinearLayoutManager(mContext);
        rv_list.setLayoutManager(llmList);

        mAdapter = new RecyclerViewAdapter<MyShopAllChildBean.InfoBean>(mContext, mData, R.layout.s_item_home_goods_linear) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, MyShopAllChildBean.InfoBean item, int pos) {
                ImageView imageView = helper.getView(R.id.iv);
                // The image URL is the base_image string resource with the row's popPicture path
                // appended.
                x.image().bind(imageView, getString(R.string.base_image) + item.getPopPicture(), CommonUtils.xutilsImageSet());
                helper.setText(R.id.tv_mc, item.getProductName());
                // For quantity 20, bookings 5 and unit 箱, this reads 库存：20箱, then the spaces, then
                // 拼单量：5箱.
                helper.setText(R.id.tv_kc, "库存：" + item.getQuanTity() + item.getUnit() + "        拼单量：" + item.getBookings() + item.getUnit());

                TextView tv_1 = helper.getView(R.id.tv_jg1);
                // Html.fromHtml renders the font tag, so only the ¥ price comes out orange, with
                // the unit after it in the default colour.
                tv_1.setText(Html.fromHtml("单购价：<font color='#ff9600'>¥" + item.getUnitPrice() + "</font>  " + item.getUnit()));
                TextView tv_2 = helper.getView(R.id.tv_jg2);
                tv_2.setText(Html.fromHtml("拼单价：<font color='#ff9600'>¥" + item.getAgent_price() + "</font>  " + item.getUnit()));


                // String concatenation would print the word null, so a missing note shows only the
                // label.
                if (item.getNote() != null) {
                    helper.setText(R.id.tv_note, "备注：" + item.getNote());
                } else {
                    helper.setText(R.id.tv_note, "备注：");
                }


            }
        };

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(MyViewHolder holder, ViewGroup parent, View view, int position) {
                Intent intent = new Intent(mContext, SGoodsDetailActivity.class);
                intent.putExtra("productId", mData.get(position).getProductId());
                intent.putExtra("storeId", mData.get(position).getStoreId());
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });


        rv_list.addItemDecoration(new SpacesItemDecoration(30));
        // The RecyclerView is given the header/footer wrapper, not mAdapter itself, which is why
        // the refresh in getData calls notifyDataSetChangedWrapper.
        rv_list.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }

    private void getData() {
        // Posts a single searchText parameter to the base URL plus the s_shop_search path, and the
        // reply arrives in onSuccess.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String str) {
                LUtils.i("qsq", str);
                MyShopAllChildBean mSShopSearchBean = new Gson().fromJson(str, MyShopAllChildBean.class);
                // Only flag 1 touches the list. Any other flag leaves the previous results on
                // screen and shows the server's msg as a toast.
                if (mSShopSearchBean.getFlag() == 1) {
                    // Clearing before the size check means an empty result also wipes the previous
                    // results, and the dialog tells the user nothing matched.
                    mData.clear();
                    if(mSShopSearchBean.getInfo().size() != 0){
                        mData.addAll(mSShopSearchBean.getInfo());
                    }else{
                        tishiDialog("未搜索到商品",null);
                    }
                    mAdapter.notifyDataSetChangedWrapper(); //刷新
                } else {
                    TUtils.showShort(mContext, mSShopSearchBean.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.s_shop_search),
                new String[]{"searchText"},
                new String[]{edt_content.getText().toString()});
    }
}
