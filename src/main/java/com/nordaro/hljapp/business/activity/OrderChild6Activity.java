/*
 * Shows completed orders in two tabs, online and offline, each held by its own fragment in one
 * container. Selecting a tab calls setSelection, which in a single transaction hides any fragments
 * that exist, then adds the chosen one on first use or shows it afterwards, so only the chosen one
 * is visible. upf and downf are created lazily. They are also set in onAttachFragment when the
 * fragment manager re-attaches existing instances.
 */
package com.nordaro.hljapp.business.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.fragment.CompletOrderDownFragment;
import com.nordaro.hljapp.business.fragment.CompletOrderUpFragment;
import com.nordaro.hljapp.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.b_activity_orderchild6)
public class OrderChild6Activity extends BaseActivity {
    @ViewInject(R.id.tablayout_b_confirm_order)
    private TabLayout tabLayout;
    private CompletOrderUpFragment upf;
    private CompletOrderDownFragment downf;

    @Override
    public void init() {
        setTitle(getString(R.string.ywcdd));
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        initTab();
        setSelection(0);
    }

    private void initTab() {
        List<String> tabList = new ArrayList<>();
        tabList.add("线上订单");
        tabList.add("线下订单");
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(tabList.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(tabList.get(1)));

        //设置默认选中
        tabLayout.getTabAt(0).select();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setSelection(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Position 0 maps to upf and 1 to downf; any other value hides both and commits without
     * showing either.
     */
    private void setSelection(int position) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Hiding first is needed: without it, the fragment that was visible before would stay on
        // screen alongside the newly shown one.
        hideAllFragments(ft);
        switch (position) {
            case 0:
                if (upf == null) {
                    upf = new CompletOrderUpFragment();
                    ft.add(R.id.framelayout_completorder, upf);
                } else {
                    ft.show(upf);
                }
                break;
            case 1:
                if (downf == null) {
                    downf = new CompletOrderDownFragment();
                    ft.add(R.id.framelayout_completorder, downf);
                } else {
                    ft.show(downf);
                }
                break;
        }
        ft.commit();
    }

    private void hideAllFragments(FragmentTransaction ft) {
        if (upf != null) {
            ft.hide(upf);
        }
        if (downf != null) {
            ft.hide(downf);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        Log.d("测试", "onAttachFragment");
        // When the activity is recreated, the fragment manager restores and re-attaches the
        // fragments while upf and downf are still null. Keeping the reference here lets
        // setSelection show them instead of adding a second copy.
        if (upf == null && fragment instanceof CompletOrderUpFragment) {
            upf = (CompletOrderUpFragment) fragment;
        } else if (downf == null && fragment instanceof CompletOrderDownFragment) {
            downf = (CompletOrderDownFragment) fragment;
        }
    }
}
