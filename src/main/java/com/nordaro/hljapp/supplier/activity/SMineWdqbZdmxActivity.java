/*
 * Shows the wallet's bill details. The header holds an amount passed in by the caller, and below
 * it is one row per entry from the bill-details endpoint. init fills the header, then initList
 * attaches the adapter to mData before getListRequest fills mData and asks the adapter to redraw.
 * There is no pull-to-refresh, so the list loads once each time the screen is created.
 */
package com.nordaro.hljapp.supplier.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.supplier.bean.SMineWdqbZdmxBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.s_activity_mine_wdqb_zdmx)
public class SMineWdqbZdmxActivity extends BaseActivity {

    @ViewInject(R.id.recyclview_myyouhuiquan)
    private RecyclerView rv_quan;
    @ViewInject(R.id.tv_myyouhuiquan_value)
    private TextView tv_value;

    private RecyclerViewAdapter mAdapter;
    /**
     * The adapter draws directly from this list, so the request callback must refill this same
     * instance rather than replace it.
     */
    private List<SMineWdqbZdmxBean.InfoBean> mData = new ArrayList<>();

    @Override
    public void init() {
        setTitle("账单明细");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });

        // The header amount is not fetched. It comes straight from the caller's ktxje extra and is
        // prefixed with "¥ ".
        tv_value.setText("¥ " + getIntent().getStringExtra("ktxje"));
        initList();
        getListRequest();
    }


    private void initList() {
        // A plain vertical layout; the adapter is attached through its header-and-footer wrapper,
        // as in the other lists.
        LinearLayoutManager llmList = new LinearLayoutManager(mContext);
        rv_quan.setLayoutManager(llmList);
        mAdapter = new RecyclerViewAdapter<SMineWdqbZdmxBean.InfoBean>(mContext, mData, R.layout.s_item_wdqb_zdmx) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, SMineWdqbZdmxBean.InfoBean bean, int position) {

                // Income ("1"), refund ("4") and top-up ("5") show a plus sign in text_yfk.
                // Withdrawal ("2") and payment ("3") show a minus sign in main. For example, type
                // "2" with wmoney 50 reads "- ¥50". Other codes clear the label and amount and set
                // only the time.
                switch (bean.getType()) {
                    case "1":
                        helper.setText(R.id.tv_item_list_myjifen_name, "收入");
                        helper.setTextColor(R.id.tv_item_list_myjifen_name, R.color.text_yfk);
                        helper.setText(R.id.tv_item_list_myjifen_jifen, "+ ¥" + bean.getWmoney());
                        helper.setTextColor(R.id.tv_item_list_myjifen_jifen, R.color.text_yfk);
                        break;
                    case "2":
                        helper.setText(R.id.tv_item_list_myjifen_name, "提现");
                        helper.setTextColor(R.id.tv_item_list_myjifen_name, R.color.main);
                        helper.setText(R.id.tv_item_list_myjifen_jifen, "- ¥" + bean.getWmoney());
                        helper.setTextColor(R.id.tv_item_list_myjifen_jifen, R.color.main);
                        break;
                    case "3":
                        helper.setText(R.id.tv_item_list_myjifen_name, "支付");
                        helper.setTextColor(R.id.tv_item_list_myjifen_name, R.color.main);
                        helper.setText(R.id.tv_item_list_myjifen_jifen, "- ¥" + bean.getWmoney());
                        helper.setTextColor(R.id.tv_item_list_myjifen_jifen, R.color.main);
                        break;
                    case "4":
                        helper.setText(R.id.tv_item_list_myjifen_name, "退款");
                        helper.setTextColor(R.id.tv_item_list_myjifen_name, R.color.text_yfk);
                        helper.setText(R.id.tv_item_list_myjifen_jifen, "+ ¥" + bean.getWmoney());
                        helper.setTextColor(R.id.tv_item_list_myjifen_jifen, R.color.text_yfk);
                        break;
                    case "5":
                        helper.setText(R.id.tv_item_list_myjifen_name, "充值");
                        helper.setTextColor(R.id.tv_item_list_myjifen_name, R.color.text_yfk);
                        helper.setText(R.id.tv_item_list_myjifen_jifen, "+ ¥" + bean.getWmoney());
                        helper.setTextColor(R.id.tv_item_list_myjifen_jifen, R.color.text_yfk);
                        break;
                    default:
                        helper.setText(R.id.tv_item_list_myjifen_name, "");
                        helper.setText(R.id.tv_item_list_myjifen_jifen, "");
                        break;
                }
                // The time is set for every row, including rows with unknown type codes whose
                // label and amount were cleared.
                helper.setText(R.id.tv_item_list_myjifen_time, bean.getCreate_time());
            }
        };
        rv_quan.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }


    @Event(value = {R.id.tv_myyouhuiquan_hq}, type = View.OnClickListener.class)
    private void Listner(View view) {
        switch (view.getId()) {
        }
    }


    private void getListRequest() {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                // The request passes empty parameter arrays, so it sends no filters or paging
                // values.
                SMineWdqbZdmxBean gson = new Gson().fromJson(result, SMineWdqbZdmxBean.class);
                // Only a flag of 1 changes the list: it is cleared and refilled, and an empty
                // result also shows a "no bill details yet" notice. Any other flag keeps the
                // current rows and toasts the server's msg.
                if (gson.getFlag() == 1) {
                    mData.clear();
                    if (gson.getInfo().size() != 0) {
                        mData.addAll(gson.getInfo());
                    } else {
                        tishiDialog("暂无账单明细", null);
                    }
                    mAdapter.notifyDataSetChangedWrapper();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.s_mine_wdqb_zdmx), new String[]{}, new String[]{});
    }
}
