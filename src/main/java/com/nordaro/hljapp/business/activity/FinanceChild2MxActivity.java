/*
 * Lists the user's withdrawal records, fetched once when the screen is created. init builds the
 * title, then the list and adapter, then fetches, because the response handler adds into mData and
 * notifies mAdapter. Each row translates a method code and a review status code into a label, and
 * also gives the status a colour.
 */
package com.nordaro.hljapp.business.activity;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.business.bean.FinanceChild2MxBean;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

//提现
@ContentView(R.layout.b_activity_finance_c2_mx)
public class FinanceChild2MxActivity extends BaseActivity {
    @ViewInject(R.id.recycler_view)
    private RecyclerView recycler_view;
    /**
     * Holds the last parsed response; the convert parameter also named bean hides it inside the
     * adapter.
     */
    private FinanceChild2MxBean bean;

    private RecyclerViewAdapter mAdapter;
    private List<FinanceChild2MxBean.InfoBean> mData;//数据

    @Override
    public void init() {
        initTitle();
        initListView();
        getData();
    }

    private void initTitle() {
        setTitle(getString(R.string.mx));
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
    }

    private void getData() {
        String url = getString(R.string.base) + getString(R.string.b_getPresentDetails);
        HttpTools ht = new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String s) {
                LUtils.i("qsq", s);
                bean = new Gson().fromJson(s, FinanceChild2MxBean.class);
                if (bean.getFlag() == 1) {
                    List<FinanceChild2MxBean.InfoBean> list = bean.getInfo();
                    // Rows are appended without clearing; getData is called only from init, so the
                    // list starts out empty.
                    mData.addAll(list);
                    mAdapter.notifyDataSetChangedWrapper();
                } else {
                    TUtils.showShort(mContext, bean.getMsg());
                }
            }
        });
        ht.http(url, null, null);
    }

    private void initListView() {
        //创建默认的线性LayoutManager
        LinearLayoutManager llmList = new LinearLayoutManager(mContext);
        recycler_view.setLayoutManager(llmList);

        // Shared by reference with the adapter, so it must be changed in place.
        mData = new ArrayList<FinanceChild2MxBean.InfoBean>();
        //创建适配器，将数据传递给适配器
        mAdapter = new RecyclerViewAdapter<FinanceChild2MxBean.InfoBean>(mContext, mData, R.layout.b_item_finance_c2_mx) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, FinanceChild2MxBean.InfoBean bean, int position) {
                AutoRelativeLayout linearLayout = helper.getConvertView().findViewById(R.id.ll);
                // Even rows are white and odd rows use bg_main.
                if (position % 2 == 0) {
                    linearLayout.setBackgroundColor(Color.WHITE);
                } else {
                    linearLayout.setBackgroundColor(getResources().getColor(R.color.bg_main));
                }
                // Codes 1, 2 and 3 map to WeChat, Alipay and bank card, the same codes the
                // withdrawal form sends as type. Any other code sets no text.
                String txfs = bean.getType();
                if (txfs.equals("1")) {
                    helper.setText(R.id.tv_txfs, "微信");
                } else if (txfs.equals("2")) {
                    helper.setText(R.id.tv_txfs, "支付宝");
                } else if (txfs.equals("3")) {
                    helper.setText(R.id.tv_txfs, "银行卡");
                }
                // Appending "" converts the amount to text for setText.
                helper.setText(R.id.tv_zje, bean.getP_money() + "");

                // Status 0 is shown as pending in the main colour, 1 as approved in green, and 2
                // as rejected in red. Any other status sets neither text nor colour.
                String zt = bean.getCheck_status();
                if (zt.equals("0")) {
                    helper.setText(R.id.tv_zt, "待审核");
                    helper.setTextColor(R.id.tv_zt, R.color.main);
                } else if (zt.equals("1")) {
                    helper.setText(R.id.tv_zt, "审核通过");
                    helper.setTextColor(R.id.tv_zt, R.color.green);
                } else if (zt.equals("2")) {
                    helper.setText(R.id.tv_zt, "未通过");
                    helper.setTextColor(R.id.tv_zt, R.color.red);
                }
            }
        };

        //设置适配器到我们的列表上
        recycler_view.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }
}
