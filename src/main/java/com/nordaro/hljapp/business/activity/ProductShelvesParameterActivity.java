/*
 * Lets the user build specification rows for a product in a category passed in by the caller.
 * getData sends categoryId to the server, parses the reply with Gson and, when flag is 1, adds one
 * labelled spinner per template entry, whose options are the entry's modelvalue split on ';'; an
 * empty template hides the inputs instead. The add button joins the spinner selections with ';'
 * and, when all four text fields are filled, appends a row to mData, which the RecyclerView shows.
 * The title bar's right action returns mData and the template's modelId to the caller with result
 * code 2.
 */
package com.nordaro.hljapp.business.activity;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.business.bean.ProShelvesParamBean;
import com.nordaro.hljapp.business.bean.ProductShelvesParamBean;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.b_activity_productshelves_param)//商品上架规格参数
public class ProductShelvesParameterActivity extends BaseActivity {
    @ViewInject(R.id.ll_types)
    private AutoLinearLayout ll_types;

    @ViewInject(R.id.button)
    private Button button;

    @ViewInject(R.id.recycler_view)
    private RecyclerView recycler_view;

    @ViewInject(R.id.et1)
    private EditText et1;

    @ViewInject(R.id.et2)
    private EditText et2;

    @ViewInject(R.id.et3)
    private EditText et3;

    @ViewInject(R.id.et4)
    private EditText et4;
    /**
     * Backs the list adapter and is also the list handed back to the caller.
     */
    private ArrayList<ProductShelvesParamBean> mData;
    private RecyclerViewAdapter mAdapter;
    private String categoryId;
    private ProShelvesParamBean proShelvesParamBean;
    private List<ProShelvesParamBean.InfoBean> infoBeenList;
    /**
     * Taken from the first template entry only and returned with the rows.
     */
    private String modelId;
    /**
     * Stays null until a non-empty template arrives; add does nothing while it is null.
     */
    private List<Spinner> spinners;

    @Override
    public void init() {
        initTitle();
        initListView();
        getData();
    }

    private void initTitle() {
        setTitle(getString(R.string.tjggcs));
        setRightText("完成", new rightI() {
            @Override
            public void onClick() {

                // Reuses the starting intent to carry the result back with code 2.
                Intent intent = getIntent();
                intent.putExtra("list", mData);
                intent.putExtra("modelId", modelId);
                setResult(2, intent);
                goback();
            }
        });
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
    }

    private void initListView() {
        mData = new ArrayList<>();
        LinearLayoutManager llmList = new LinearLayoutManager(mContext);
        recycler_view.setLayoutManager(llmList);
        //为Item之间设置间隔
        recycler_view.addItemDecoration(new DividerItemDecoration(
                mContext, DividerItemDecoration.VERTICAL));
        // Each row's five texts come from the bean's getters; tv2 is filled from getShangcj.
        mAdapter = new RecyclerViewAdapter<ProductShelvesParamBean>(mContext, mData, R.layout.b_item_proshelparam_content) {

            @Override
            public void convert(ViewHolderForRecyclerView helper, ProductShelvesParamBean item, int position) {
                helper.setText(R.id.tv0,item.getString0());
                helper.setText(R.id.tv1, item.getString1());
                helper.setText(R.id.tv2, item.getShangcj());
                helper.setText(R.id.tv3, item.getString3());
                helper.setText(R.id.tv4, item.getString4());
            }
        };
        // The adapter is used through its header/footer wrapper, so changes are announced with
        // notifyDataSetChangedWrapper.
        recycler_view.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }

    private void getData() {
        categoryId = getIntent().getStringExtra("categoryId");
        // The request URL is the base string resource joined with this screen's endpoint resource.
        String url = getString(R.string.base) + getString(R.string.b_productshelves_parameter);
        String[] keys = {"categoryId"};
        String[] values = {categoryId,};
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String json) {
                LUtils.i("qsq", json);
                proShelvesParamBean = new Gson().fromJson(json, ProShelvesParamBean.class);
                // Any flag other than 1 leaves the screen without spinners.
                if (proShelvesParamBean.getFlag() == 1) {

                    // With no template the inputs and add button are hidden and spinners stays
                    // null.
                    if (proShelvesParamBean.getInfo().size() == 0) {
                        et1.setVisibility(View.GONE);
                        et2.setVisibility(View.GONE);
                        et3.setVisibility(View.GONE);
                        et4.setVisibility(View.GONE);
                        button.setVisibility(View.GONE);
                        TUtils.showShort(mContext, "暂无模板数据");
                    } else {
                        modelId = proShelvesParamBean.getInfo().get(0).getModelId();
                        infoBeenList = proShelvesParamBean.getInfo();
                        spinners = new ArrayList<Spinner>();
                        for (ProShelvesParamBean.InfoBean infoBean : infoBeenList) {
                            // The option list comes from the semicolon-separated value, e.g.
                            // "S;M;L" gives the options "S", "M" and "L".
                            String[] types = infoBean.getModelvalue().split(";");
                            View v = View.inflate(mContext, R.layout.b_item_proshelparam, null);
                            TextView textView = v.findViewById(R.id.tv);
                            textView.setText("选择" + infoBean.getModelname());
                            Spinner spinner = v.findViewById(R.id.spinner);
                            ArrayAdapter arrAdapter = new ArrayAdapter(mContext, R.layout.b_item_proshelparam_spinner, types);
                            spinner.setAdapter(arrAdapter);
                            // Spinners are kept in template order, the order their selections are
                            // joined in add.
                            spinners.add(spinner);
                            ll_types.addView(v);
                        }
                    }
                }
            }
        }).http(url, keys, values);
    }

    @Event(R.id.button)
    private void add(View view) {
        // Guards against taps before a template has loaded or when it was empty.
        if (spinners == null) {
            return;
        }
        //添加每条数据
        if (!TextUtils.isEmpty(et1.getText().toString()) && !TextUtils.isEmpty(et2.getText().toString())
                && !TextUtils.isEmpty(et3.getText().toString()) && !TextUtils.isEmpty(et4.getText().toString())) {
            String types = "";
            for (Spinner spinner : spinners) {
                // Each selection is followed by a ';', e.g. "M" and "Red" build "M;Red;".
                types += spinner.getSelectedItem().toString() + ";";
            }
            // The trailing ';' is cut off, turning "M;Red;" into "M;Red", before the row is built
            // with the four field texts.
            mData.add(new ProductShelvesParamBean(types.substring(0, types.length() - 1), et1.getText().toString(), et2.getText().toString(),
                    et3.getText().toString(), et4.getText().toString()));
            mAdapter.notifyDataSetChangedWrapper();
        } else {
            // Shown when any of the four fields is empty; no row is added.
            TUtils.showShort(mContext, getString(R.string.sjbwz));
        }


    }

}
