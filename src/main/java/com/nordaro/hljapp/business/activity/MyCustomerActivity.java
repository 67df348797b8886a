/*
 * Shows the customer list in four tab views and lets the user change a customer's member grade.
 * init builds the tabs and the list, then loads the first tab. Each tab selection stores its
 * position in types and reloads from the server with that value. The list and the fetch share
 * mData and mAdapter: getData replaces the contents of mData on a flag-1 response and tells the
 * adapter. Picking a grade in a row's dialog calls changeDj, which posts the new grade and then
 * calls getData, so the rows show the server's state.
 */
package com.nordaro.hljapp.business.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.business.bean.MyCustomerBean;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的客户
 */
@ContentView(R.layout.b_activity_customer)
public class MyCustomerActivity extends BaseActivity {
    @ViewInject(R.id.tablayout)
    private TabLayout tabLayout;
    @ViewInject(R.id.recycler_view)
    private RecyclerView recycler_view;
    private RecyclerViewAdapter mAdapter;
    /**
     * Created in initListView and handed to the adapter, so getData must change this same list in
     * place (clear, then addAll) rather than assign a new one, or the adapter would keep showing
     * the old rows.
     */
    private List<MyCustomerBean.InfoBean> mData;
    /**
     * Holds the last list response and is replaced on each getData success.
     */
    private MyCustomerBean myCustomerBean;
    private boolean isShow;
    /**
     * Position of the selected tab, 0 to 3, sent as the types parameter by getData. It starts at 0
     * to match the first tab. changeDj leaves it unchanged, so its reload stays on the current
     * tab.
     */
    private int types;

    @Override
    public void init() {
        setTitle(getString(R.string.wdkh));
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        setRight(R.mipmap.invitation, new rightI() {
            @Override
            public void onClick() {
                Intent intent = new Intent(mContext, MyCustomerAddActivity.class);
                startActivity(intent);
            }
        });
        // initListView must run before getData, because the response handler writes into mData and
        // mAdapter, which initListView creates.
        initTablayout();
        initListView();
        getData();
    }

    /*
        初始化tablayout
     */
    private void initTablayout() {
        List<String> tabList = new ArrayList<>();
        tabList.add(getString(R.string.qbhy));
        tabList.add(getString(R.string.zshy));
        tabList.add(getString(R.string.hjhy));
        tabList.add(getString(R.string.qthy));
        //横向填满屏
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(tabList.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(tabList.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(tabList.get(2)));
        tabLayout.addTab(tabLayout.newTab().setText(tabList.get(3)));
        // The listener is attached only after the four tabs are added, so adding them cannot start
        // a fetch; init's own getData call loads the first tab.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                types = tab.getPosition();
                getData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Tapping the tab that is already selected does nothing, so it does not refresh the
            // list.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /*
        获取数据
     */
    private void getData() {
        // The request carries one parameter, types, as a decimal string; for example, the third
        // tab sends "2".
        String url = getString(R.string.base) + getString(R.string.b_my_customer_get);
        String[] keys = {"types"};
        String[] values = {types + ""};
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String s) {
                LUtils.i("qsq", s);
                myCustomerBean = new Gson().fromJson(s, MyCustomerBean.class);
                // Only flag 1 counts as success. Any other flag leaves the current rows in place
                // and shows the server's msg.
                if (myCustomerBean.getFlag() == 1) {
                    List<MyCustomerBean.InfoBean> list = myCustomerBean.getInfo();
                    mData.clear();
                    mData.addAll(list);
                    mAdapter.notifyDataSetChangedWrapper();
                } else {
                    TUtils.showShort(mContext, myCustomerBean.getMsg());
                }
            }
        }).http(url, keys, values);
    }


    /*
                初始化列表
             */
    private void initListView() {
        LinearLayoutManager llmList = new LinearLayoutManager(mContext);
        recycler_view.setLayoutManager(llmList);
        recycler_view.addItemDecoration(new DividerItemDecoration(
                mContext, DividerItemDecoration.VERTICAL));
        mData = new ArrayList<>();
        // Labels in dialog order, best grade first. The index here is the reverse of the vipGrade
        // code used in convert: index i stands for grade 3 - i, so index 0 is grade "3" and index
        // 3 is grade "0".
        final String[] mItems = {"钻石会员", "黄金会员", "白银会员", "普通会员"};
        mAdapter = new RecyclerViewAdapter<MyCustomerBean.InfoBean>(mContext, mData, R.layout.b_item_mycustomer) {

            @Override
            public void convert(final ViewHolderForRecyclerView helper, final MyCustomerBean.InfoBean bean, int position) {
                TextView textView = ((TextView) helper.getConvertView().findViewById(R.id.tv_hy));
                // setCompoundDrawables draws a drawable only within its bounds, so the 30 by 30
                // pixel bounds must be set first; the icon goes to the left of the grade label.
                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_01_1_6);
                drawable.setBounds(0, 0, 30, 30);
                textView.setCompoundDrawables(drawable, null, null, null);

                helper.setText(R.id.tv_mc, bean.getUserName());
                helper.setText(R.id.tv_sj, "注册时间: " + bean.getVipTime());
                // vipGrade is compared as a string, from "0" for the lowest grade up to "3" for
                // the highest; any other code leaves tv_hy's text unchanged in this call.
                if (bean.getVipGrade().equals("0")) {
                    helper.setText(R.id.tv_hy, "普通会员");
                } else if (bean.getVipGrade().equals("1")) {
                    helper.setText(R.id.tv_hy, "白银会员");
                } else if (bean.getVipGrade().equals("2")) {
                    helper.setText(R.id.tv_hy, "黄金会员");
                } else if (bean.getVipGrade().equals("3")) {
                    helper.setText(R.id.tv_hy, "钻石会员");
                }

                ImageView iv = helper.getConvertView().findViewById(R.id.iv);
                x.image().bind(iv, bean.getTouXiang());

                final ImageView imageView = ((ImageView) helper.getConvertView().findViewById(R.id.iv_bj));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle("选择等级");
                        // The checked item comes from the label shown in the row, not from bean,
                        // so after a change made in this dialog it follows the new label. A row
                        // showing 黄金会员 gives 1, that label's index in mItems; with no match the
                        // first item is checked.
                        int position = 0;
                        if (textView.getText().toString().contains("钻石")) {
                            position = 0;
                        } else if (textView.getText().toString().contains("黄金")) {
                            position = 1;
                        } else if (textView.getText().toString().contains("白银")) {
                            position = 2;
                        } else if (textView.getText().toString().contains("普通")) {
                            position = 3;
                        }

                        builder.setSingleChoiceItems(mItems, position, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The label changes at once, before the server answers. changeDj
                                // reloads the list when the answer comes, so a refused change is put back.
                                textView.setText(mItems[i]);
                                //改变等级
                                changeDj(i, bean.getUserId());
                                // The dialog closes right after one pick, so each opening sends at
                                // most one change.
                                dialogInterface.dismiss();
                            }
                        });
                        builder.create();
                        builder.show();
                    }
                });
            }
        };
        // The view is given the adapter returned by getHeaderAndFooterAdapter, while the fetch
        // notifies through mAdapter's notifyDataSetChangedWrapper.
        recycler_view.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }


    /*
                改变等级
             */
    private void changeDj(int position, String cID) {
        String url = getString(R.string.base) + getString(R.string.b_my_customer_change);
        String[] keys = {"types", "cID"};
        // The grade code sent is 3 minus the dialog index, the reverse of mItems' order: picking
        // 黄金会员 at index 1 sends types "2", which convert shows again as 黄金会员 after the reload.
        String[] values = {(3 - position) + "", cID};
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String s) {
                LUtils.i("qsq", s);
                // Success is judged by the flag in the response. The current tab is then fetched
                // again either way, so the label matches the server.
                MyCustomerBean result = new Gson().fromJson(s, MyCustomerBean.class);
                // A reply that parses to null shows no message but still triggers the reload
                // below.
                if (result != null && result.getFlag() == 1) {
                    TUtils.showShort(mContext, "修改成功");
                } else if (result != null) {
                    TUtils.showShort(mContext, result.getMsg());
                }
                getData();
            }
        }).http(url, keys, values);
    }
}
