/*
 * Shows one store's goods as three tabs, shop home, all goods and newest listings, each backed by
 * a fragment in a ViewPager. The title, store id and starting tab come from the "storeName",
 * "storeId" and "flag" extras. The search button opens PurchaseInShopSearchActivity for the same
 * store id.
 */
package com.nordaro.hljapp.business.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.TabFragmentAdapter;
import com.nordaro.hljapp.business.fragment.PurchaseShopAllGoodsFragment;
import com.nordaro.hljapp.business.fragment.PurchaseShopHomeFragment;
import com.nordaro.hljapp.business.fragment.PurchaseShopNewGoodsFragment;
import com.nordaro.hljapp.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @描述:店铺商品
 */
@ContentView(R.layout.b_activity_myshop)
public class PurchaseInShopActivity extends BaseActivity {

    private int position;//tablayout的第几页面标识参数；其中0、1、2对应首页、全部商品、最新上架
    //    商品搜索参数，店铺编码
    public String storeId;

    @ViewInject(R.id.tablayout)
    private TabLayout tabLayout;
    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;

    @Override
    public void init() {
        setTitle(getIntent().getStringExtra("storeName"));
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        storeId = getIntent().getStringExtra("storeId");
        // Without a "flag" extra the page opens on the first tab, shop home.
        position = getIntent().getIntExtra("flag", 0);

        List<String> tabList = new ArrayList<>();
        tabList.add(getString(R.string.dpsy));
        tabList.add(getString(R.string.qbsp));
        tabList.add(getString(R.string.zxsj));
        //内容宽度一样多，填充模式：MODE_FIXED填充整个TabLayout。
        //内容宽度可滚动，填充模式：MODE_SCROLLABLE填充样式不分割屏幕，更适用于Tab较多的情况。
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager below links these tabs to the pager, and the TabLayout rebuilds them
        // from the pager adapter.
        tabLayout.addTab(tabLayout.newTab().setText(tabList.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(tabList.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(tabList.get(2)));


        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new PurchaseShopHomeFragment());
        fragmentList.add(new PurchaseShopAllGoodsFragment());
        fragmentList.add(new PurchaseShopNewGoodsFragment());
        // The fragment list and title list are passed side by side, so both must keep the same tab
        // order.
        TabFragmentAdapter fragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragmentList, tabList);
        viewPager.setAdapter(fragmentAdapter);
        // Set before linking so the pager and the selected tab both start on the page chosen by
        // "flag".
        viewPager.setCurrentItem(position);

        tabLayout.getTabAt(position).select();
        tabLayout.setupWithViewPager(viewPager);
    }

    @Event({R.id.ib_myshop_search})
    private void searchProduct(View view) {
        // The search screen receives the same store id this page was opened with.
        Intent intent = new Intent(mContext, PurchaseInShopSearchActivity.class);
        intent.putExtra("storeId",storeId);
        startActivity(intent);
    }
}
