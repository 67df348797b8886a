/*
 * Shows a bill list that is reloaded from the server each time one of four tabs is chosen. init
 * builds the title, then the tabs, then the RecyclerView and its adapter, and then fetches once.
 * The list and adapter must exist before the first fetch, because the response handler clears and
 * refills mData and then notifies mAdapter. The selected tab's position is kept in type and sent
 * as the "type" request parameter. Rows alternate background colours, and each row shows a line
 * amount computed from quantity times unit price.
 */
package com.nordaro.hljapp.business.activity;

import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.business.bean.FinanceChild1Bean;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

//账单列表
@ContentView(R.layout.b_activity_finance_c1)
public class FinanceChild1Activity extends BaseActivity {
    @ViewInject(R.id.tablayout)
    private TabLayout tabLayout;
    @ViewInject(R.id.tv_zdgl_zje)
    private TextView tv_zongjine;
    @ViewInject(R.id.recycler_view)
    private RecyclerView recycler_view;
    private RecyclerViewAdapter mAdapter;
    private List<FinanceChild1Bean.InfoBean> mData;//数据
    /**
     * Tab position 0 to 3 sent to the server; its default of 0 matches the first tab added, so the
     * fetch in init asks for the first tab's data.
     */
    private int type;
    private FinanceChild1Bean mFinanceChildBean;

    @Override
    public void init() {
        initTitle();
        initTab();
        initListView();
        // Runs last because the response handler writes into mData and mAdapter, which
        // initListView creates.
        getData();
    }

    private void initTitle() {
        setTitle(getString(R.string.zdgl));
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
    }

    private void initTab() {
        List<String> tabList = new ArrayList<>();
        tabList.add(getString(R.string.qbzd));
        tabList.add(getString(R.string.yz));
        tabList.add(getString(R.string.ygy));
        tabList.add(getString(R.string.sgy));

        // Fixed mode gives the four tabs equal widths with no scrolling.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(tabList.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(tabList.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(tabList.get(2)));
        tabLayout.addTab(tabLayout.newTab().setText(tabList.get(3)));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions follow the order the tabs were added, so qbzd is 0 and sgy is 3.
                // Reselecting the current tab triggers no reload, because onTabReselected is
                // empty.
                type = tab.getPosition();
                getData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void getData() {
        // The endpoint is two string resources joined together; the only parameter is the tab
        // position as text, e.g. "2".
        String url = getString(R.string.base) + getString(R.string.b_billsManager);
        String[] keys = {"type"};
        String[] values = {type + ""};

        HttpTools ht = new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String s) {
                LUtils.i("qsq", s);
                mFinanceChildBean = new Gson().fromJson(s, FinanceChild1Bean.class);
                // Only flag 1 counts as success. Any other flag shows the server's msg and leaves
                // the current rows untouched.
                if (mFinanceChildBean.getFlag() == 1) {
                    List<FinanceChild1Bean.InfoBean> list = mFinanceChildBean.getInfo();
                    // Clearing first makes a tab switch replace the rows instead of appending to
                    // the previous tab's rows.
                    mData.clear();
                    if (list.size() != 0) {
                        mData.addAll(list);
                        // The total is read from the first element of info2, and only when info
                        // has rows.
                        tv_zongjine.setText("¥ " + mFinanceChildBean.getInfo2().get(0).getTotalprice());//账单总金额
                    } else {
                        // An empty result shows a zero total and a prompt dialog.
                        tv_zongjine.setText("¥ 0");
                        tishiDialog("暂无账单", null);
                    }
                    // Runs in both branches, so an emptied list also clears the screen.
                    mAdapter.notifyDataSetChangedWrapper();
                } else {
                    TUtils.showShort(mContext, mFinanceChildBean.getMsg());
                }
            }
        });
        ht.http(url, keys, values);
    }

    private void initListView() {
        //创建默认的线性LayoutManager
        LinearLayoutManager llmList = new LinearLayoutManager(mContext);

        recycler_view.setLayoutManager(llmList);

        // The adapter keeps this same list, so responses must change it in place; assigning a new
        // list would leave the adapter showing the old one.
        mData = new ArrayList<FinanceChild1Bean.InfoBean>();
        //创建适配器，将数据传递给适配器
        mAdapter = new RecyclerViewAdapter<FinanceChild1Bean.InfoBean>(mContext, mData, R.layout.b_item_finance_c1) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, FinanceChild1Bean.InfoBean bean, int position) {
                AutoRelativeLayout linearLayout = helper.getConvertView().findViewById(R.id.ll);
                // Even positions are white and odd ones use bg_main, e.g. row 0 is white and row 1
                // is tinted.
                if (position % 2 == 0) {
                    linearLayout.setBackgroundColor(Color.WHITE);
                } else {
                    linearLayout.setBackgroundColor(getResources().getColor(R.color.bg_main));
                }

                helper.setText(R.id.tv_fgrq, bean.getSendDate());
                helper.setText(R.id.tv_cpmc, bean.getProductName());
                helper.setText(R.id.tv_jl, bean.getQuanTity() + bean.getUnit());
                helper.setText(R.id.tv_dj, "¥" + bean.getUnitprice());
                // Multiplication binds tighter than string concatenation, so the product is shown,
                // not the two values placed side by side.
                helper.setText(R.id.tv_je, "¥" + bean.getQuanTity() * bean.getUnitprice());
            }
        };

        //设置适配器到我们的列表上
        recycler_view.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }
}
