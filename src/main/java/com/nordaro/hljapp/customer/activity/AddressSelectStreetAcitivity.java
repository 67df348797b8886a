/*
 * Shows the streets under the region whose code arrives as the parentCode extra, and returns the
 * tapped street's region_code and region_name to the caller. init builds the list before sending
 * the request, so the adapter already exists when onSuccess fills mData and asks it to refresh.
 */
package com.nordaro.hljapp.customer.activity;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.MyViewHolder;
import com.nordaro.hljapp.common.view.adapter.OnItemClickListener;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.customer.bean.GsonBean.AddressSelectGson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 地址选择（选择街道）
 */
@ContentView(R.layout.c_activity_address_select)
public class AddressSelectStreetAcitivity extends BaseActivity {
    @ViewInject(R.id.recyclview_address)
    private RecyclerView rv_address;
    private RecyclerViewAdapter mAdapter;
    private List<AddressSelectGson.InfoBean> mData = new ArrayList<>();

    @Override
    public void init() {
        setTitle("选择街道");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        initList();
        getAddressRequest(getIntent().getStringExtra("parentCode"));
    }

    private void initList() {
        LinearLayoutManager lm = new LinearLayoutManager(mContext);
        rv_address.setLayoutManager(lm);
        mAdapter = new RecyclerViewAdapter<AddressSelectGson.InfoBean>(mContext, mData, R.layout.c_item_list_address_select) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, AddressSelectGson.InfoBean info, int position) {
                helper.setText(R.id.tv_item_list_address_select, info.getRegion_name());
            }
        };

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(MyViewHolder holder, ViewGroup parent, View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("region_code", mData.get(position).getRegion_code());
                intent.putExtra("region_name", mData.get(position).getRegion_name());
                // The result is set before finish so the caller receives RESULT_OK with both
                // extras; finishing alone would report a cancel.
                setResult(RESULT_OK, intent);
                finish();

            }
        });

        rv_address.setAdapter(mAdapter.getHeaderAndFooterAdapter());
        rv_address.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    /**
     * Sends parentCode as the only named parameter to the address-select URL built from two string
     * resources.
     */
    private void getAddressRequest(String parentCode) {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult", result);
                AddressSelectGson gson = new Gson().fromJson(result, AddressSelectGson.class);
                // A flag of 1 marks success; any other value shows the server's msg and leaves the
                // list as it was.
                if (gson.getFlag() == 1) {
                    // mData is emptied and refilled in place rather than replaced, because the
                    // click handler reads rows from this same list by position.
                    mData.clear();
                    mData.addAll(gson.getInfo());
                    // An empty list leaves nothing to choose, so the user is told to enter the
                    // address by hand and the activity closes without setting a result, which the
                    // caller sees as RESULT_CANCELED.
                    if (mData.size() == 0) {
                        TUtils.showShort(mContext, "您所在区域暂无街道信息，请填写详细地址");
                        finish();
                    }
                    mAdapter.notifyDataSetChangedWrapper();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }

            }
        }).http(getString(R.string.base) + getString(R.string.c_address_select), new String[]{"parentCode"}, new String[]{parentCode});
    }
}
