/*
 * Searches the products of one store and lists the matches. init reads storeId from the launching
 * intent and sets up the list. A tap on the search button then posts storeId and the typed text,
 * turns the JSON reply into MyShopAllChildBean, and refills mData. mData is the list the adapter
 * draws from, so it is only ever changed in place. Tapping a row opens
 * PurchaseGoodsIdDetailActivity with that row's productId.
 */
package com.nordaro.hljapp.business.activity;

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
import com.nordaro.hljapp.business.bean.MyShopAllChildBean;
import com.nordaro.hljapp.business.bean.MyShopAllChildBean.InfoBean;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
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
public class PurchaseInShopSearchActivity extends BaseActivity {

    @ViewInject(R.id.edt_search)
    private EditText edt_content;
    @ViewInject(R.id.recyclview_search)
    private RecyclerView rv_list;
    private RecyclerViewAdapter mAdapter;
    /**
     * The adapter is given this same list instance in initList, so getData must clear and refill
     * it rather than assign a new list, or the adapter would keep drawing the old one.
     */
    private List<MyShopAllChildBean.InfoBean> mData = new ArrayList<>();
    private String storeId;

    @Override
    public void init() {
        setTitle("搜索");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        // Read once here and sent unchanged with every search request.
        storeId = getIntent().getStringExtra("storeId");
        // This must run before any search, because the response callback in getData calls
        // mAdapter.
        initList();
    }

    /**
     * xUtils binds this to clicks on tv_search. A request goes out only for non-empty text;
     * otherwise a toast is shown and nothing is sent.
     */
    @Event(R.id.tv_search)
    private void Listner(View v) {
        if (!TextUtils.isEmpty(edt_content.getText())) {
            getData();
        } else {
            TUtils.showShort(mContext, "搜索内容不能为空");
        }
    }

    private void initList() {
        LinearLayoutManager llmList = new LinearLayoutManager(mContext);
        rv_list.setLayoutManager(llmList);
        mAdapter = new RecyclerViewAdapter<InfoBean>(mContext, mData, R.layout.b_item_purchase_shop_linear) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, InfoBean item, int position) {
                ImageView imageView = helper.getView(R.id.iv);
                // The image URL is the base_image string resource followed by the item's picture
                // path.
                x.image().bind(imageView, getString(R.string.base_image) + item.getPopPicture(), CommonUtils.xutilsImageSet());
                helper.setText(R.id.tv_mc, item.getProductName());
                helper.setText(R.id.tv_kc, "库存：" + item.getQuanTity() + item.getUnit());
                helper.setText(R.id.tv_pdl, "拼单量：" + item.getBookings() + item.getUnit());
                TextView tv_1 = helper.getView(R.id.tv_jg1);
                // Html.fromHtml lets only the price part take the orange colour. For example, a
                // unit price of 12.5 with unit "kg" reads "单购价：¥12.5  kg", with "¥12.5" in orange.
                tv_1.setText(Html.fromHtml("单购价：" + "<font color=" + "'" + "#ff9600" + "'" + ">" +
                        "¥" + item.getUnitPrice() + "</font>" + "  " + item.getUnit()));
                TextView tv_2 = helper.getView(R.id.tv_jg2);
                tv_2.setText(Html.fromHtml("拼单价：" + "<font color=" + "'" + "#ff9600" + "'" + ">" +
                        "¥" + item.getAgent_price() + "</font>" + "  " + item.getUnit()));
                // A null note shows the bare label, rather than the word "null" that plain
                // concatenation would give.
                if (item.getNote() != null) {
                    helper.setText(R.id.tv_note, "备注：" + item.getNote());
                } else {
                    helper.setText(R.id.tv_note, "备注：");
                }
            }
        };
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(MyViewHolder holder, ViewGroup parent, View itemView, int position) {
                Intent intent = new Intent(mContext, PurchaseGoodsIdDetailActivity.class);
                // The row position is used directly as an index into mData to find the tapped
                // product.
                intent.putExtra("productId", mData.get(position).getProductId());
                startActivity(intent);
            }
        });
        rv_list.addItemDecoration(new SpacesItemDecoration(30));
        // The RecyclerView gets the adapter's header/footer wrapper, not mAdapter itself, which is
        // why refreshes go through notifyDataSetChangedWrapper.
        rv_list.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }

    private void getData() {
        // Parameter names and values are paired arrays matched by index: storeId goes with the
        // intent value, and searchText with the text read when the request is built.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                MyShopAllChildBean gson = new Gson().fromJson(result, MyShopAllChildBean.class);
                // A flag of 1 marks a successful search; any other value only shows the server
                // message and leaves the list as it was.
                if (gson.getFlag() == 1) {
                    // The list is cleared before the empty check, so an empty result also removes
                    // earlier matches and shows a dialog.
                    mData.clear();
                    if ((gson.getInfo() == null) || (gson.getInfo().size() == 0)) {
                        tishiDialog("未搜索到商品", null);
                    } else {
                        mData.addAll(gson.getInfo());
                    }
                    // Runs for both the empty and the filled case, so the display always matches
                    // mData.
                    mAdapter.notifyDataSetChangedWrapper();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.b_purchase_inshop_search),
                new String[]{"storeId", "searchText"}, new String[]{storeId, edt_content.getText().toString()});
    }
}
