/*
 * Sets up the shop screen as three fragments in a ViewPager, linked to a TabLayout whose titles
 * come from string resources. The screen opens on the tab index given by the "flag" extra. The
 * search icon opens MyShopSearchActivity.
 */
package com.nordaro.hljapp.business.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.TabFragmentAdapter;
import com.nordaro.hljapp.business.fragment.MyShopAllGoodsFragment;
import com.nordaro.hljapp.business.fragment.MyShopHomeFragment;
import com.nordaro.hljapp.business.fragment.MyShopNewGoodsFragment;
import com.nordaro.hljapp.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我得店铺
 */
@ContentView(R.layout.b_activity_myshop)
public class MyShopActivity extends BaseActivity {


    @ViewInject(R.id.tablayout)
    private TabLayout tabLayout;
    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;
    private int position;

    @Override
    public void init() {
        setTitle(getString(R.string.wddp));
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });

        // The default of 0 opens the first tab. Values outside 0 to 2 make getTabAt return null
        // below.
        position = getIntent().getIntExtra("flag", 0);

        List<String> tabList = new ArrayList<>();
        tabList.add(getString(R.string.dpsy));
        tabList.add(getString(R.string.qbsp));
        tabList.add(getString(R.string.zxsj));

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(tabList.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(tabList.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(tabList.get(2)));

        List<Fragment> fragmentList = new ArrayList<>();

        fragmentList.add(new MyShopHomeFragment());
        fragmentList.add(new MyShopAllGoodsFragment());
        fragmentList.add(new MyShopNewGoodsFragment());

        // Fragments and titles are added in the same order, so page i is paired with title i.
        TabFragmentAdapter fragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragmentList, tabList);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setCurrentItem(position);
        tabLayout.getTabAt(position).select();
        // setupWithViewPager rebuilds the tabs from the pager adapter and follows the current item
        // that was set above.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Event(R.id.iv_myshop_search)
    private void searchProduct(View view) {
        Intent intent = new Intent(mContext, MyShopSearchActivity.class);
        startActivity(intent);
    }
}
