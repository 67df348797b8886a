/*
 * Hosts two child fragments under a fixed two-tab bar and swaps them inside
 * framelayout_goodsmanager. Each fragment is created the first time its tab is chosen and
 * afterwards is only hidden or shown, so its state survives tab switches. shangjiaFinish is the
 * one path that discards the second fragment, so that fragment is rebuilt the next time its tab is
 * chosen. onAttachFragment fills kcf and sjf with fragments the child manager attaches on its own,
 * so setSelection shows those instead of adding duplicates.
 */
package com.nordaro.hljapp.supplier.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.nordaro.hljapp.R;
import com.nordaro.hljapp.common.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.s_fragment_goodsmanager)
public class SGoodsManagerFragment extends BaseFragment {
    @ViewInject(R.id.tablayout)
    private TabLayout tabLayout;
    private SGoodsManagerKucunFragment kcf;
    private SGoodsManagershangjiaFragment sjf;

    @Override
    protected void init() {
        initTab();
        setSelection(0);
    }

    private void initTab() {
        List<String> tabList = new ArrayList<String>();
        tabList.add("我的商品");
        tabList.add("商品上架");
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(tabList.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(tabList.get(1)));
        // Selected before the listener is added, so no callback fires; init calls setSelection(0)
        // itself.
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
     * Hides any existing fragment, then adds the chosen one on first use or shows it. Positions
     * other than 0 and 1 just hide both. All of these steps go into one committed transaction.
     */
    private void setSelection(int position) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        hideAllFragments(ft);
        switch (position) {
            case 0:
                if (kcf == null) {
                    kcf = new SGoodsManagerKucunFragment();
                    ft.add(R.id.framelayout_goodsmanager, kcf);
                } else {
                    ft.show(kcf);
                }
                break;
            case 1:
                if (sjf == null) {
                    sjf = new SGoodsManagershangjiaFragment();
                    ft.add(R.id.framelayout_goodsmanager, sjf);
                } else {
                    ft.show(sjf);
                }
                break;
        }
        ft.commit();
    }

    private void hideAllFragments(FragmentTransaction ft) {
        if (kcf != null)
            ft.hide(kcf);
        if (sjf != null) {
            ft.hide(sjf);
        }
    }

    public void shangjiaFinish() {
        // If tab 0 was not selected, this fires onTabSelected, which already runs setSelection(0).
        // The direct call below covers the case where tab 0 was already selected, since
        // reselecting a tab does not call onTabSelected.
        tabLayout.getTabAt(0).select();
        setSelection(0);
        // Removing sjf and clearing the field makes the next switch to tab 1 build a new instance.
        getChildFragmentManager().beginTransaction().remove(sjf).commit();
        sjf = null;
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        Log.d("测试","onAttachFragment");
        // The null checks keep the first instance captured. Fragments added by setSelection are
        // already in their field, so this call does nothing for them.
        if (kcf == null && fragment instanceof SGoodsManagerKucunFragment) {
            kcf = (SGoodsManagerKucunFragment) fragment;
        } else if (sjf == null && fragment instanceof SGoodsManagershangjiaFragment) {
            sjf = (SGoodsManagershangjiaFragment) fragment;
        }
    }
}
