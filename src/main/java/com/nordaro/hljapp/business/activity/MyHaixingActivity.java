/*
 * Loads the user's starfish total and transaction history in one request and shows each entry with
 * a type label and a signed amount. The buy action opens MyHaixingBuyActivity and passes
 * purseValue and oneHxValue taken from the last successful response. When that screen returns
 * RESULT_OK for request code 0, the list is reloaded. The rules link only shows a text dialog.
 */
package com.nordaro.hljapp.business.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.business.bean.MyHaixingListBean;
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
 * 我的海星
 */
@ContentView(R.layout.b_activity_mine_haixing)
public class MyHaixingActivity extends BaseActivity {

    @ViewInject(R.id.tv_myyouhuiquan_value)
    private TextView tv_value;
    @ViewInject(R.id.recyclview_myyouhuiquan)
    private RecyclerView rv_quan;
    private RecyclerViewAdapter mAdapter;
    private List<MyHaixingListBean.InfoBean.SlistBean> mData = new ArrayList<>();
    /**
     * purseValue is set from getMixed_batch_price and oneHxValue from getStarfishvalue. Both stay
     * 0 until the first successful load.
     */
    private double purseValue;
    private double oneHxValue;

    @Override
    public void init() {
        setTitle("我的海星");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        setRightText("购买", new rightI() {
            @Override
            public void onClick() {
                Intent intent = new Intent(MyHaixingActivity.this, MyHaixingBuyActivity.class);
                // If buy is tapped before the list response arrives, both extras are sent as 0.
                intent.putExtra("purseValue", purseValue);
                intent.putExtra("oneHxValue", oneHxValue);
                startActivityForResult(intent, 0);
            }
        });
        initList();
        getListRequest();
    }

    private void initList() {
        LinearLayoutManager llmList = new LinearLayoutManager(mContext);
        rv_quan.setLayoutManager(llmList);
        mAdapter = new RecyclerViewAdapter<MyHaixingListBean.InfoBean.SlistBean>(mContext, mData, R.layout.b_item_list_myyouhuiquan) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, MyHaixingListBean.InfoBean.SlistBean bean, int position) {
                // Stype codes 1 to 4 each choose a label. Any other code sets no label text.
                switch (bean.getStype()) {
                    case "1":
                        helper.setText(R.id.tv_item_list_myjifen_name, "获赠");
                        break;
                    case "2":
                        helper.setText(R.id.tv_item_list_myjifen_name, "购买");
                        break;
                    case "3":
                        helper.setText(R.id.tv_item_list_myjifen_name, "消费");
                        break;
                    case "4":
                        helper.setText(R.id.tv_item_list_myjifen_name, "团长奖励");
                        break;
                }
                helper.setText(R.id.tv_item_list_myjifen_time, bean.getCreate_time());
                // Codes 1, 2 and 4 show as "+ count" in one color. Code 3 and any unknown code
                // show as "- count" in the other.
                if (bean.getStype().equals("1") || bean.getStype().equals("2") || bean.getStype().equals("4")) {
                    helper.setText(R.id.tv_item_list_myjifen_jifen, "+ " + bean.getScount());
                    helper.setTextColor(R.id.tv_item_list_myjifen_jifen, R.color.text_yfk);
                } else {
                    helper.setText(R.id.tv_item_list_myjifen_jifen, "- " + bean.getScount());
                    helper.setTextColor(R.id.tv_item_list_myjifen_jifen, R.color.main);
                }
            }
        };
        rv_quan.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }

    @Event({
            R.id.tv_myyouhuiquan_sygz
    })
    private void Listner(View view) {
        switch (view.getId()) {
            case R.id.tv_myyouhuiquan_sygz:
                // The confirm callback is empty, so the dialog only displays the rules string.
                tishiDialog(getString(R.string.hxsygz), new DialogConfirmListner() {
                    @Override
                    public void onClik(DialogInterface dialog, int which) {

                    }
                });
                break;
        }
    }

    private void getListRequest() {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                MyHaixingListBean gson = new Gson().fromJson(result, MyHaixingListBean.class);
                // Only flag 1 updates the total and the list. Any other flag toasts the message
                // and leaves the previous values and rows in place.
                if (gson.getFlag() == 1) {
                    tv_value.setText(gson.getInfo().getMixed_batch_num() + "");
                    oneHxValue = gson.getInfo().getStarfishvalue();
                    purseValue = gson.getInfo().getMixed_batch_price();

                    // Each load replaces the whole list, because this endpoint takes no paging
                    // parameters.
                    mData.clear();
                    if (gson.getInfo().getSlist().size() != 0) {
                        mData.addAll(gson.getInfo().getSlist());
                    } else {
                        tishiDialog("暂无海星明细", null);
                    }
                    mAdapter.notifyDataSetChangedWrapper();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.b_getHaxingList), new String[]{}, new String[]{});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the buy screen, and RESULT_OK means a purchase succeeded, so the total
        // and history are fetched again.
        if (resultCode == RESULT_OK && requestCode == 0) {
            getListRequest();
        }
    }
}
