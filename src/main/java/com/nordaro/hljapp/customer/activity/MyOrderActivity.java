/*
 * Shows the customer's orders under three tabs (all, unfinished and finished orders), each backed
 * by its own fragment in one frame container. init sets the title and back button, builds the
 * tabs, then shows the first tab. Every later tab selection goes to setSelection, which hides each
 * fragment made so far and then adds or shows the chosen one. The three fragment fields are the
 * shared state: setSelection fills them on first use, and onAttachFragment fills them when
 * fragments are re-attached, so existing fragments are shown rather than added again.
 */
package com.nordaro.hljapp.customer.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.nordaro.hljapp.R;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.customer.fragment.MyOrderAllFragment;
import com.nordaro.hljapp.customer.fragment.MyOrderWwcFragment;
import com.nordaro.hljapp.customer.fragment.MyOrderYwcFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的订单列表
 */

@ContentView(R.layout.c_activity_myorder)
public class MyOrderActivity extends BaseActivity {

    @ViewInject(R.id.tablayout_myorder)
    private TabLayout tabLayout;

    private MyOrderAllFragment allFragment;
    private MyOrderWwcFragment wwcFragment;
    private MyOrderYwcFragment ywcFragment;


    @Override
    public void init() {
        setTitle("我的订单");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        initTab();

        // The tab was selected before any listener was registered, so nothing has shown a fragment
        // yet; without this call the container would start empty.
        setSelection(0);
    }

    private void initTab() {

        List<String> tabList = new ArrayList<>();
        tabList.add("全部订单");
        tabList.add("未完成订单");
        tabList.add("已完成订单");

        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        tabLayout.addTab(tabLayout.newTab().setText(tabList.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(tabList.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(tabList.get(2)));

        // This runs before addOnTabSelectedListener, so it fires no onTabSelected and does not
        // reach setSelection.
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

    private void setSelection(int i) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Everything is hidden first in the same transaction, so after commit only the chosen
        // fragment is visible; an index outside 0..2 leaves all fragments hidden.
        hideAllFragments(ft);

        switch (i) {
            case 0:
                // On first selection the fragment is created and added, which makes it visible, so
                // no show call is needed; later selections reuse the same instance and only show
                // it.
                if (allFragment == null) {

                    allFragment = new MyOrderAllFragment();
                    ft.add(R.id.framelayout_myorder, allFragment);

                } else {
                    ft.show(allFragment);
                }
                break;
            case 1:
                if (wwcFragment == null) {

                    wwcFragment = new MyOrderWwcFragment();
                    ft.add(R.id.framelayout_myorder, wwcFragment);

                } else {
                    ft.show(wwcFragment);
                }
                break;
            case 2:
                if (ywcFragment == null) {

                    ywcFragment = new MyOrderYwcFragment();
                    ft.add(R.id.framelayout_myorder, ywcFragment);

                } else {
                    ft.show(ywcFragment);
                }
                break;
        }


        ft.commit();
    }


    private void hideAllFragments(FragmentTransaction ft) {
        if(allFragment != null) {
            ft.hide(allFragment);
        }
        if(wwcFragment != null) {
            ft.hide(wwcFragment);
        }
        if(ywcFragment != null) {
            ft.hide(ywcFragment);
        }
    }

    /**
     * Runs for every attaching fragment, including ones added by setSelection, whose field is
     * already set, so those branches are skipped. The null checks keep the first instance of each
     * type, which stops setSelection from adding a duplicate.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        Log.d("测试","onAttachFragment");
        if (allFragment == null && fragment instanceof MyOrderAllFragment) {
            allFragment = (MyOrderAllFragment) fragment;
        } else if (wwcFragment == null && fragment instanceof MyOrderWwcFragment) {
            wwcFragment = (MyOrderWwcFragment) fragment;
        } else if (ywcFragment == null && fragment instanceof MyOrderYwcFragment) {
            ywcFragment = (MyOrderYwcFragment) fragment;
        }
    }

}
