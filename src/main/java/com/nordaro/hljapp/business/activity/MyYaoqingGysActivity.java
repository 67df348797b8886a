/*
 * Shows two tabs and swaps two fragments in one container to match them. initTab adds the tabs and
 * a listener that passes the tab index to setSelection. setSelection hides both fragments and
 * then, in one transaction, adds the chosen one on first use or shows it afterwards. The two
 * fields act as the cache of created fragments, and onAttachFragment fills an empty field whenever
 * a fragment of that type is attached, so setSelection shows it instead of adding a second copy.
 */
package com.nordaro.hljapp.business.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.fragment.MyYaoqingGysKyqFragment;
import com.nordaro.hljapp.business.fragment.MyYaoqingGysXzyqFragment;
import com.nordaro.hljapp.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我要邀请供应商
 */
@ContentView(R.layout.b_activity_myyaoqinggys)
public class MyYaoqingGysActivity extends BaseActivity {
    @ViewInject(R.id.tablayout)
    private TabLayout tabLayout;
    private MyYaoqingGysKyqFragment kyqf;
    private MyYaoqingGysXzyqFragment xzyqf;

    @Override
    public void init() {
        initTitle();

        initTab();
        // The initial fragment must be shown here, because the tab is selected before the listener
        // exists.
        setSelection(0);
    }

    private void initTitle() {
        setTitle("我要邀请");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
    }

    private void initTab() {
        List<String> tabList = new ArrayList<>();
        tabList.add("可邀请");
        tabList.add("新增邀请");
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(tabList.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(tabList.get(1)));

        // Selecting tab 0 before adding the listener does not reach setSelection.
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

    private void setSelection(int position) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Hiding both first leaves only the chosen fragment visible; an index other than 0 or 1
        // leaves both hidden.
        hideAllFragments(ft);

        switch (position) {
            case 0:
                // A null field means no fragment of this type is in the container yet, so it is
                // created and added; otherwise the cached one is shown.
                if (kyqf == null) {
                    kyqf = new MyYaoqingGysKyqFragment();
                    ft.add(R.id.framelayout_yaoqing, kyqf);
                } else {
                    ft.show(kyqf);
                }
                break;
            case 1:
                if (xzyqf == null) {
                    xzyqf = new MyYaoqingGysXzyqFragment();
                    ft.add(R.id.framelayout_yaoqing, xzyqf);
                } else {
                    ft.show(xzyqf);

                }
                break;
            default:
                break;
        }
        ft.commit();
    }

    private void hideAllFragments(FragmentTransaction ft) {
        if (xzyqf != null)
            ft.hide(xzyqf);
        if (kyqf != null)
            ft.hide(kyqf);
    }
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        Log.d("测试", "onAttachFragment");

        // The else-if takes at most one field per attach, and only fills a field that is still
        // null, so a fragment set by setSelection is not replaced.
        if(xzyqf==null&&fragment instanceof MyYaoqingGysXzyqFragment){
            xzyqf=(MyYaoqingGysXzyqFragment)fragment;
        }else if(kyqf==null&&fragment instanceof MyYaoqingGysKyqFragment){
            kyqf=(MyYaoqingGysKyqFragment)fragment;
        }


    }
}
