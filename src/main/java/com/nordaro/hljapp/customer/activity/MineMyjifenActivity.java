/*
 * Shows the user's points: one request returns the current total, written to tv_jifen, and a list
 * of detail entries, each drawn with a label for its behavior code, a time and a signed amount.
 * init builds the adapter before sending the request, and the response handler refills mData in
 * place and notifies the adapter.
 */
package com.nordaro.hljapp.customer.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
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
import com.nordaro.hljapp.customer.bean.GsonBean.MyJifenGson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.c_activity_mine_myjifen)
public class MineMyjifenActivity extends BaseActivity {

    @ViewInject(R.id.tv_myjifen_jifen)
    private TextView tv_jifen;
    @ViewInject(R.id.tv_myjifen_jfsm)
    private TextView tv_jfsm;
    @ViewInject(R.id.bt_myjifen_syjf)
    private Button bt_syjf;
    @ViewInject(R.id.recyclview_custerm_myjifen)
    private RecyclerView rv_jifen;

    private RecyclerViewAdapter mAdapter;
    /**
     * Detail entries backing the adapter; only cleared and refilled by getListRequest.
     */
    private List<MyJifenGson.InfoBean.IntegralDetailsBean> mData = new ArrayList<>();

    @Override
    public void init() {
        setTitle("我的积分");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        // initList must run first, since the response handler notifies mAdapter.
        initList();
        getListRequest();
    }

    private void initList() {
        LinearLayoutManager llmList =new LinearLayoutManager(mContext);
        rv_jifen.setLayoutManager(llmList);
        mAdapter = new RecyclerViewAdapter<MyJifenGson.InfoBean.IntegralDetailsBean>(mContext, mData, R.layout.c_item_list_myjifen) {
            @Override
            public void convert(ViewHolderForRecyclerView viewholder, MyJifenGson.InfoBean.IntegralDetailsBean item, int position) {
                // Behavior codes "1" to "4" each have a label. Any other code clears the name, so a
                // recycled row does not keep its previous text.
                switch (item.getBehavior()){
                    case "1":
                        viewholder.setText(R.id.tv_item_list_myjifen_name,"注册");
                        break;
                    case "2":
                        viewholder.setText(R.id.tv_item_list_myjifen_name,"登录");
                        break;
                    case "3":
                        viewholder.setText(R.id.tv_item_list_myjifen_name,"购物");
                        break;
                    case "4":
                        viewholder.setText(R.id.tv_item_list_myjifen_name,"评价");
                        break;
                    default:
                        viewholder.setText(R.id.tv_item_list_myjifen_name,"");
                        break;
                }
                viewholder.setText(R.id.tv_item_list_myjifen_time, item.getCreate_time());
                // Add_sub "1" means points were added: an amount of 10 shows as "+10" in one
                // colour, while any other value shows "-10" in the main colour.
                if (item.getAdd_sub().equals("1")) {
                    viewholder.setText(R.id.tv_item_list_myjifen_jifen, "+" + item.getI_nnumber());
                    viewholder.setTextColor(R.id.tv_item_list_myjifen_jifen, R.color.text_yfk);
                } else {
                    viewholder.setText(R.id.tv_item_list_myjifen_jifen, "-" + item.getI_nnumber());
                    viewholder.setTextColor(R.id.tv_item_list_myjifen_jifen, R.color.main);
                }
            }
        };
        // The RecyclerView gets the adapter's header-and-footer wrapper, matching the
        // notifyDataSetChangedWrapper calls used after each load.
        rv_jifen.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }

    @Event({R.id.tv_myjifen_jfsm, R.id.bt_myjifen_syjf})
    private void Listner(View view) {
        switch (view.getId()) {
            case R.id.tv_myjifen_jfsm:
                break;
            case R.id.bt_myjifen_syjf:
                break;
        }
    }

    /**
     * Sends no parameters. On flag 1 it sets the total and replaces the details; an empty detail
     * list shows a notice about no records in the last 30 days, and the adapter is notified either
     * way so old rows disappear. Other flags only show the server message.
     */
    private void getListRequest(){
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult",result);
                MyJifenGson gson = new Gson().fromJson(result, MyJifenGson.class);
                if (gson.getFlag() == 1) {
                    // Appending an empty string makes the argument a String, so the CharSequence
                    // overload of setText shows the number as text.
                    tv_jifen.setText(gson.getInfo().getIntegralNum() + "");
                    mData.clear();
                    if (gson.getInfo().getIntegralDetails().size() != 0) {
                        mData.addAll(gson.getInfo().getIntegralDetails());
                    } else {
                        tishiDialog("30天内暂无积分记录", null);
                    }
                    mAdapter.notifyDataSetChangedWrapper();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.c_mine_myjifen),
                new String[]{},
                new String[]{});
    }
}
