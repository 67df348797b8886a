/*
 * Lets the user pick a region by drilling down through up to three levels of lists from one
 * endpoint, each request using the previous pick's code as parentCode. pageJudge counts the levels
 * loaded, nameList and codeList hold the pick made at each level, and mData_page1 and mData_page2
 * cache the first two lists so the back button can step up without a new request. Once the current
 * level reaches pageFinish, the picks are joined and returned as region_code and region_name.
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
 * 地址选择（选择地区）
 */
@ContentView(R.layout.c_activity_address_select)
public class AddressSelectZoneAcitivity extends BaseActivity {
    @ViewInject(R.id.recyclview_address)
    private RecyclerView rv_address;
    private RecyclerViewAdapter mAdapter;
    private List<AddressSelectGson.InfoBean> mData = new ArrayList<>();
    private List<AddressSelectGson.InfoBean> mData_page1 = new ArrayList<>();
    private List<AddressSelectGson.InfoBean> mData_page2 = new ArrayList<>();
    /**
     * Levels loaded so far: 0 before the first response, raised in onSuccess, lowered by the back
     * button; a tap at level n writes entry n-1 of nameList and codeList.
     */
    private int pageJudge = 0;
    /**
     * Level at which a tap ends the selection: 3 by default, 2 after one of the four names checked
     * in the click handler, 1 after either of the two names checked after them.
     */
    private int pageFinish = 3;
    private List<String> nameList = new ArrayList<>();
    private List<String> codeList = new ArrayList<>();

    @Override
    public void init() {
        setTitle("选择地区");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                if (pageJudge == 0 || pageJudge == 1) {
                    goback();
                } else if (pageJudge == 2) {
                    mData.clear();
                    mData.addAll(mData_page1);
                    mAdapter.notifyDataSetChangedWrapper();
                    pageJudge--;
                    // Going back to the first level reopens that choice, so a depth cut short by a
                    // level-one pick returns to 3.
                    pageFinish = 3;
                    // Dropping entry 1 leaves only the first-level pick, which the next level-one
                    // tap overwrites.
                    if (nameList.size() == 2) {
                        nameList.remove(1);
                        codeList.remove(1);
                    }
                } else if (pageJudge == 3) {
                    mData.clear();
                    mData.addAll(mData_page2);
                    mAdapter.notifyDataSetChangedWrapper();
                    pageJudge--;

                }

            }
        });
        initList();
        getAddressRequest("");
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
                // Add when this level has no entry yet, otherwise overwrite, so choosing again
                // after going back replaces the old pick; e.g. back from level 3 to 2, nameList
                // holds two entries and index 1 is replaced.
                if (nameList.size() < pageJudge) {
                    nameList.add(pageJudge - 1, mData.get(position).getRegion_name());
                    codeList.add(pageJudge - 1, mData.get(position).getRegion_code());
                } else {
                    nameList.set(pageJudge - 1, mData.get(position).getRegion_name());
                    codeList.set(pageJudge - 1, mData.get(position).getRegion_code());
                }
                String name = mData.get(position).getRegion_name();
                if (name.equals("北京市") || name.equals("上海市") || name.equals("重庆市") || name.equals("天津市")) {
                    pageFinish = 2;
                } else if (name.equals("香港特别行政区") || name.equals("澳门特别行政区")) {
                    pageFinish = 1;
                }
                // Example: a normal pick returns after the third tap; one of the four names picked
                // at level 1 sets pageFinish to 2, so the second tap returns; one of the two names
                // gives 1 < 1 false, returning the single pick at once.
                if (pageJudge < pageFinish) {
                    getAddressRequest(mData.get(position).getRegion_code());
                } else {
                    String result_name = "";
                    String result_code = "";
                    // Names are concatenated with no separator, while codes are joined by commas,
                    // e.g. codes a, b, c become "a,b,c".
                    for (int i = 0; i < nameList.size(); i++) {
                        result_name += nameList.get(i);
                        if (i == 0) {
                            result_code = codeList.get(i);
                        } else {
                            result_code += "," + codeList.get(i);
                        }
                    }
                    Intent intent = new Intent();
                    intent.putExtra("region_code", result_code);
                    intent.putExtra("region_name", result_name);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        rv_address.setAdapter(mAdapter.getHeaderAndFooterAdapter());
        rv_address.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    private void getAddressRequest(String parentCode) {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult", result);
                AddressSelectGson gson = new Gson().fromJson(result, AddressSelectGson.class);
                if (gson.getFlag() == 1) {
                    mData.clear();
                    mData.addAll(gson.getInfo());
                    mAdapter.notifyDataSetChangedWrapper();
                    // The level count only rises on a successful response, so a failed request
                    // leaves the current list and level in place.
                    pageJudge++;
                    // Only the first two levels are cached, as they are the only ones the back
                    // button restores.
                    if (pageJudge == 1) {
                        mData_page1.clear();
                        mData_page1.addAll(gson.getInfo());
                    } else if (pageJudge == 2) {
                        mData_page2.clear();
                        mData_page2.addAll(gson.getInfo());
                    }
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }

            }
        }).http(getString(R.string.base) + getString(R.string.c_address_select), new String[]{"parentCode"}, new String[]{parentCode});
    }
}
