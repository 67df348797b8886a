/*
 * Two tabs switch between two fragments that share one container. Each fragment is created and
 * added on its first selection; after that it is hidden and shown again, so it keeps its state.
 * setSelection hides every fragment that exists and then adds or shows the one for the chosen
 * position, all in one transaction. onAttachFragment fills empty fields with fragments the system
 * reattaches, so setSelection shows those instead of adding second copies.
 */
package com.nordaro.hljapp.supplier.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.nordaro.hljapp.R;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.supplier.fragment.SCollageGoodsWwcFragment;
import com.nordaro.hljapp.supplier.fragment.SCollageGoodsYwcFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.s_activity_collagegoods)
public class SCollageGoodsActivity extends BaseActivity {

    @ViewInject(R.id.tablayout)
    private TabLayout tabLayout;

    private SCollageGoodsYwcFragment ywcf;
    private SCollageGoodsWwcFragment wwcf;
    private int REQUEST_QR_CODE=0;

    @Override
    public void init() {
        initTitle();
        initTab();
        setSelection(0);
    }

    /**
     * 标题
     */
    private void initTitle() {
        setTitle("拼单商品");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {

            @Override
            public void onClick() {
                goback();
            }
        });
    }

    /**
     * 初始化菜单栏
     */
    private void initTab() {
        List<String> tabList = new ArrayList<>();
        tabList.add("已完成拼单");
        tabList.add("正在拼单");

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(tabList.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(tabList.get(1)));
        // Selecting tab 0 before addOnTabSelectedListener keeps the first selection from reaching
        // setSelection; init does that directly.
        tabLayout.getTabAt(0).select();
        //监听
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                //选中回调
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    setSelection(tab.getPosition());
                }
                //没有选中回调
                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                //重新选中回调
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }

            }
        );
    }


    /**
     * 设置fragment
     */
    private void setSelection(int i) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Hiding first leaves only the chosen fragment visible once the add or show is committed.
        hideAllFragments(ft);
        // Cases match tab order (0 and 1); any other value only hides both fragments.
        switch (i) {
            case 0:
                if (ywcf == null) {
                    ywcf = new SCollageGoodsYwcFragment();
                    // The null check keeps a fragment from being added twice, including one
                    // restored through onAttachFragment.
                    ft.add(R.id.framelayout_collagegoods, ywcf);
                } else {
                    ft.show(ywcf);
                }
                break;
            case 1:
                if (wwcf == null) {
                    wwcf = new SCollageGoodsWwcFragment();
                    ft.add(R.id.framelayout_collagegoods, wwcf);
                } else {
                    ft.show(wwcf);
                }

                break;
        }
        ft.commit();
    }

    /**
     * 隐藏所有的Fragment
     */
    private void hideAllFragments(FragmentTransaction tran) {
        if (wwcf != null)
            tran.hide(wwcf);
        if (ywcf != null)
            tran.hide(ywcf);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        Log.d("测试", "onAttachFragment");
        // Only empty fields are filled, so a fragment a field already refers to is never replaced.
        if (wwcf == null && fragment instanceof SCollageGoodsWwcFragment) {
            wwcf =(SCollageGoodsWwcFragment)fragment;
        } else if (ywcf == null && fragment instanceof SCollageGoodsYwcFragment) {
            ywcf = (SCollageGoodsYwcFragment) fragment;
        }
    }
}
