/*
 * Shows the product's specification parameters, fetched from the server, as a list with one
 * editable field per row, and returns what was typed. init reads the category, the product and the
 * prefilled values from the launching intent, builds the list and then sends the request. A
 * successful response fills mData and sizes the parallel array edtData to match, seeding it by
 * index from the prefilled values. Each row's text watcher writes back into edtData at that row's
 * position. "完成" sends mData and edtData back with result code 2.
 */
package com.nordaro.hljapp.business.activity;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.business.bean.ProductShelvesParamGson;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.b_activity_productshelves_param_new)
public class ProductShelvesParameterNewActivity extends BaseActivity {

    @ViewInject(R.id.recyclview_productshelves_param)
    private RecyclerView rv_list;
    /**
     * Parameter beans shown by the adapter; index i here lines up with edtData[i].
     */
    private List<ProductShelvesParamGson.InfoBean> mData = new ArrayList<>();
    private RecyclerViewAdapter mAdapter;
    private String categoryId;
    private String productId = null;
    /**
     * Entered text per row, created in the success callback with the same length as mData; null
     * entries mean nothing entered.
     */
    private String[] edtData;
    /**
     * Prefilled values from the "content" extra, matched to rows by index.
     */
    private List<String> chushiData = new ArrayList<>();


    @Override
    public void init() {
        setTitle("产品规格");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        setRightText("完成", new rightI() {
            @Override
            public void onClick() {
                List<String> ss = new ArrayList<>();

                for (int i = 0; i < mData.size(); i++) {
                    ss.add(mData.get(i).getName());
                }

                Intent intent = new Intent();
                // Both extras go back under result code 2, which the caller must check; edtData is
                // in the same order as mData.
                intent.putExtra("list_name", (Serializable) mData);
                intent.putExtra("list_content", (Serializable) edtData);
                setResult(2, intent);
                finish();

            }
        });

        Intent intent = getIntent();
        if (intent.hasExtra("productId")) {
            productId = intent.getStringExtra("productId");
        } else {
            // Falls back to an empty string so productId is never null when passed as a request
            // parameter.
            productId = "";
        }
        categoryId = intent.getStringExtra("categoryId");
        chushiData = (ArrayList<String>) intent.getSerializableExtra("content");
        initList();
        getContentRequest();
    }

    private void initList() {
        LinearLayoutManager llmList = new LinearLayoutManager(mContext);
        rv_list.setLayoutManager(llmList);

        mAdapter = new RecyclerViewAdapter<ProductShelvesParamGson.InfoBean>(mContext, mData, R.layout.b_item_list_productshelves_param) {

            @Override
            public void convert(ViewHolderForRecyclerView helper, ProductShelvesParamGson.InfoBean bean, final int position) {
                helper.setText(R.id.tv_item_productshelves_parm_name, bean.getDisplayname());

                final EditText edt = helper.getView(R.id.edt_item_productshelves_parm_content);
                // Row views are recycled, so the watcher left by an earlier binding is found
                // through the tag and removed; otherwise typing would also write into the old
                // position's slot.
                Object oldWatcher = edt.getTag(R.id.edt_item_productshelves_parm_content);
                if (oldWatcher instanceof TextWatcher) {
                    edt.removeTextChangedListener((TextWatcher) oldWatcher);
                }

                // Stored text is set before the new watcher is attached, so this programmatic
                // change is not written back.
                if (edtData[position] != null) {
                    helper.setText(R.id.edt_item_productshelves_parm_content, edtData[position]);
                }

                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        edtData[position] = edt.getText().toString();
                    }
                };
                edt.addTextChangedListener(watcher);
                // The watcher is kept as a tag so the next binding of this view can remove it.
                edt.setTag(R.id.edt_item_productshelves_parm_content, watcher);
            }
        };

        rv_list.setAdapter(mAdapter.getHeaderAndFooterAdapter());
        rv_list.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

    }

    private void getContentRequest() {
        HttpTools hg = new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult", result);
                ProductShelvesParamGson gson = new Gson().fromJson(result, ProductShelvesParamGson.class);
                if (gson.getFlag() == 1) {
                    mData.clear();
                    // An empty info list leaves mData cleared and edtData unchanged, and shows a
                    // dialog instead.
                    if(gson.getInfo().size()==0) {
                        tishiDialog("此产品没有规格",null);
                    }else {
                        mData.addAll(gson.getInfo());
                        edtData = new String[gson.getInfo().size()];
                        for (int i = 0; i < edtData.length; i++) {
                            // Copies only indices that exist in chushiData and are non-null. For
                            // example, 4 parameters with 2 prefilled values give edtData = [v0,
                            // v1, null, null].
                            if(chushiData.size()-1>=i&&chushiData.get(i)!=null) {
                                edtData[i] = chushiData.get(i);
                            }
                        }
                    }
                    mAdapter.notifyDataSetChangedWrapper();
                } else {
                    // Any flag other than 1 shows the server message and leaves the list as it
                    // was.
                    TUtils.showShort(mContext, gson.getMsg());
                }

            }
        });

        // The URL joins two string resources; parameter names and values are paired by position.
        hg.http(getString(R.string.base) + getString(R.string.b_productshelves_paramenew),
                new String[]{"categoryId","productId"},
                new String[]{categoryId,productId});
    }
}
