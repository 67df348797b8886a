/*
 * Opens one of five finance screens when its row is tapped, unless the stored account "type" is
 * "4", in which case a toast is shown instead.
 */
package com.nordaro.hljapp.business.fragment;

import android.content.Intent;
import android.view.View;

import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.activity.FinanceChild1Activity;
import com.nordaro.hljapp.business.activity.FinanceChild2Activity;
import com.nordaro.hljapp.common.base.BaseFragment;
import com.nordaro.hljapp.common.utils.SPUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.supplier.activity.SMineBdzhActivity;
import com.nordaro.hljapp.supplier.activity.SMineSmrzActivity;
import com.nordaro.hljapp.supplier.activity.SMineWdqbActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 财务管理
 */
@ContentView(R.layout.b_fragment_financial)
public class FinancialFragment extends BaseFragment {

    @Override
    protected void init() {
    }

    /**
     * xUtils routes taps on all five row ids to this method, and view.getId chooses which screen
     * to open.
     */
    @Event({R.id.ll_financial_manager_smrz,R.id.ll_financial_manager_wdqb,R.id.ll_financial_manager_bdzh, R.id.ll_financial_manager_zdgl,
            R.id.ll_financial_manager_wdzh})
    private void gotoActivity(View view) {
        // Stays null when access is refused, so the check at the end starts nothing in that case.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.ll_financial_manager_smrz:
                // "type" is read through SPUtils with "2" as the default, so only a stored "4" is
                // refused, with the toast 店员无此权限. Every case below repeats this same check before
                // choosing its activity.
                if (SPUtils.get(mContext, "type", "2").equals("4")) {
                    TUtils.showShort(mContext, "店员无此权限");
                } else {
                    intent = new Intent(mContext, SMineSmrzActivity.class);
                }
                break;
            case R.id.ll_financial_manager_wdqb:
                if (SPUtils.get(mContext, "type", "2").equals("4")) {
                    TUtils.showShort(mContext, "店员无此权限");
                } else {
                    intent = new Intent(mContext, SMineWdqbActivity.class);
                }
                break;
            case R.id.ll_financial_manager_bdzh:
                if (SPUtils.get(mContext, "type", "2").equals("4")) {
                    TUtils.showShort(mContext, "店员无此权限");
                } else {
                    intent = new Intent(mContext, SMineBdzhActivity.class);
                }
                break;
            case R.id.ll_financial_manager_zdgl:
                if (SPUtils.get(mContext, "type", "2").equals("4")) {
                    TUtils.showShort(mContext, "店员无此权限");
                } else {
                    intent = new Intent(mContext, FinanceChild1Activity.class);
                }
                break;
            case R.id.ll_financial_manager_wdzh:
                if (SPUtils.get(mContext, "type", "2").equals("4")) {
                    TUtils.showShort(mContext, "店员无此权限");
                } else {
                    intent = new Intent(mContext, FinanceChild2Activity.class);
                }
                break;
        }
        // Reached after every case; the intent is non-null only when a target was chosen.
        if (null != intent) {
            startActivity(intent);
        }
    }

}
