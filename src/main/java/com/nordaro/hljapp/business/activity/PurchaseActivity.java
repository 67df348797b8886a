/*
 * Hosts two tabs in one container: index 0 shows PurchaseListFragment and index 1 shows
 * PurchaseXiangdanFragment. Each fragment is created on its first selection and afterwards hidden
 * or shown rather than replaced. The stored user type changes the tabs: "4" hides the tab bar,
 * leaving only the first fragment, and "-1" blocks the second tab with a hint toast.
 * onAttachFragment refills the fragment fields from fragments the framework reattaches, so
 * setSelection reuses them instead of adding copies.
 */
package com.nordaro.hljapp.business.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.fragment.PurchaseListFragment;
import com.nordaro.hljapp.business.fragment.PurchaseXiangdanFragment;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.SPUtils;
import com.nordaro.hljapp.common.utils.TUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我要进货
 * 先选择选择商品
 * 后去提交订单
 */
@ContentView(R.layout.b_activity_purchase)
public class PurchaseActivity extends BaseActivity {
    private int REQUEST_QR_CODE = 0;
    @ViewInject(R.id.tablayout)
    private TabLayout tabLayout;

    private PurchaseXiangdanFragment xdf;
    private PurchaseListFragment jhf;
    private boolean isJrtj = false;

    @Override
    public void init() {
        Intent intent = getIntent();
        // The jrtj flag is read only when the extra is present and otherwise stays false.
        if (intent.hasExtra("jrtj")) {
            isJrtj = intent.getBooleanExtra("jrtj", false);
        }
        initTitle();
        initTab();
        // Selecting tab 0 in initTab fires no callback because the listener is added afterwards,
        // so the first fragment is shown here directly.
        setSelection(0);
    }

    private void initTitle() {
        setTitle(getString(R.string.wyjh));
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        // The type defaults to "2" when nothing is stored.
        if (SPUtils.get(mContext, "type", "2").equals("4")) {
            tabLayout.setVisibility(View.GONE);
        }
    }

    private void initTab() {
        List<String> tabList = new ArrayList<>();
        tabList.add("我要进货");
        tabList.add("我的进货单");
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(tabList.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(tabList.get(1)));
        // 设置Tab点击事件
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
        // 禁用离线用户点击购物车tab事件
        if (SPUtils.get(mContext, "type", "2").equals("-1")) {
            TabLayout.Tab tab = tabLayout.getTabAt(1);
            Class c = tab.getClass();
            try {
                Field field = c.getDeclaredField("mView");
                field.setAccessible(true);
                try {
                    View view = (View) field.get(tab);
                    view.setClickable(false);
                    // The touch listener shows the guest hint and returns false, so the touch is
                    // not consumed and goes on to the view, which was just made non-clickable.
                    view.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            TUtils.showShort(mContext, R.string.youketishi);
                            return false;
                        }
                    });
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * All fragments are hidden first so only the chosen one is visible after commit; a position
     * other than 0 or 1 leaves both hidden.
     */
    private void setSelection(int position) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        hideAllFragments(ft);
        switch (position) {
            case 0:
                if (jhf == null) {
                    jhf = new PurchaseListFragment();
                    ft.add(R.id.framelayout_jinhuoguanli, jhf);
                } else {
                    ft.show(jhf);
                }
                break;
            case 1:
                if (xdf == null) {
                    xdf = new PurchaseXiangdanFragment();
                    ft.add(R.id.framelayout_jinhuoguanli, xdf);
                } else {
                    ft.show(xdf);
                }

                break;
        }
        ft.commit();
    }

    private void hideAllFragments(FragmentTransaction ft) {
        if (xdf != null) {
            ft.hide(xdf);
        }
        if (jhf != null) {
            ft.hide(jhf);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        Log.d("测试", "onAttachFragment");
        // Only an empty field is filled, so a fragment already created by setSelection is not
        // replaced.
        if (xdf == null && fragment instanceof PurchaseXiangdanFragment) {
            xdf = (PurchaseXiangdanFragment) fragment;
        } else if (jhf == null && fragment instanceof PurchaseListFragment) {
            jhf = (PurchaseListFragment) fragment;
        }
    }

}
