/*
 * Shows the coupon total and a history of coupon entries, fetched once when the screen starts.
 * init builds the list before getListRequest, so the adapter already exists when the response
 * arrives. Each entry's behavior picks its label, sign and colour. A successful response sets the
 * total text and refills mData in place before the adapter redraws; a failed one only toasts the
 * server's message.
 */
package com.nordaro.hljapp.business.activity;

import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.business.bean.MyYouhuiquanListBean;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * B端我的优惠券
 */
@ContentView(R.layout.b_activity_mine_youhuiquan)
public class MyYouhuiquanActivity extends BaseActivity {
    @ViewInject(R.id.tv_myyouhuiquan_value)
    private TextView tv_value;//优惠券总额
    @ViewInject(R.id.recyclview_myyouhuiquan)
    private RecyclerView rv_quan;
    private RecyclerViewAdapter mAdapter;
    /**
     * The adapter holds this same list object, so it is only cleared and refilled, never
     * reassigned.
     */
    private List<MyYouhuiquanListBean.InfoBean.ListBean> mData = new ArrayList<>();

    @Override
    public void init() {
        setTitle("我的优惠券");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        initList();
        getListRequest();
    }

    private void initList() {
        LinearLayoutManager llmList = new LinearLayoutManager(mContext);
        rv_quan.setLayoutManager(llmList);
        mAdapter = new RecyclerViewAdapter<MyYouhuiquanListBean.InfoBean.ListBean>(mContext, mData, R.layout.b_item_list_myyouhuiquan) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, MyYouhuiquanListBean.InfoBean.ListBean bean, int position) {
                // Behavior "1" labels the row as received and "2" as used; any other value leaves
                // the label text as it was.
                switch (bean.getBehavior()) {
                    case "1":
                        helper.setText(R.id.tv_item_list_myjifen_name, "领取");
                        break;
                    case "2":
                        helper.setText(R.id.tv_item_list_myjifen_name, "使用");
                        break;
                }
                helper.setText(R.id.tv_item_list_myjifen_time, bean.getCtime());
                // Only behavior "1" gets a plus sign and the text_yfk colour; every other value,
                // "2" included, gets a minus sign and the main colour, so "1" with cmoney 5 reads
                // "+ ¥5".
                if (bean.getBehavior().equals("1")) {
                    helper.setText(R.id.tv_item_list_myjifen_jifen, "+ ¥" + bean.getCmoney());
                    helper.setTextColor(R.id.tv_item_list_myjifen_jifen, R.color.text_yfk);
                } else {
                    helper.setText(R.id.tv_item_list_myjifen_jifen, "- ¥" + bean.getCmoney());
                    helper.setTextColor(R.id.tv_item_list_myjifen_jifen, R.color.main);
                }
            }
        };
        rv_quan.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }

    @Event(value = {R.id.tv_myyouhuiquan_sygz})
    private void Listner(View v) {
        switch (v.getId()) {
            case R.id.tv_myyouhuiquan_sygz:
                // The usage-rules dialog shows the yhqsygz string; its confirm callback is empty,
                // so confirming has no further effect.
                tishiDialog(getString(R.string.yhqsygz), new DialogConfirmListner() {
                    @Override
                    public void onClik(DialogInterface dialog, int which) {
                    }
                });
                break;
        }
    }

    /**
     * 获取优惠券列表
     */
    private void getListRequest() {
        HttpListener httpListener = new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                Gson gson = new Gson();
                MyYouhuiquanListBean bean = gson.fromJson(result, MyYouhuiquanListBean.class);
                if (bean.getFlag() == 1) {
                    // The total is set before the list is checked, so it updates even when there
                    // are no entries.
                    tv_value.setText("¥ " + bean.getInfo().getTotal_coupon());
                    // Clearing first means an empty list both empties the screen and shows the "no
                    // coupon details" dialog.
                    mData.clear();
                    if (bean.getInfo().getList().size() != 0) {
                        mData.addAll(bean.getInfo().getList());
                    } else {
                        tishiDialog("暂无优惠券明细", null);
                    }
                    mAdapter.notifyDataSetChangedWrapper();
                } else {
                    TUtils.showShort(mContext, bean.getMsg());
                }
            }
        };
        // Empty key and value arrays send the request with no parameters.
        new HttpTools(mContext, httpListener).http(getString(R.string.base) + getString(R.string.b_getYouhuiquanList)
                , new String[]{}
                , new String[]{});
    }
}
