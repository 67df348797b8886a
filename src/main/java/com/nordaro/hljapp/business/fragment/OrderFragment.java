/*
 * Shows an order menu where each row opens its order screen. A stored user type of "4" is refused
 * for the five rows ll1, ll2, ll3, ll5 and ll6, ll4 only toasts, and ll7 always opens.
 */
package com.nordaro.hljapp.business.fragment;

import android.content.Intent;
import android.view.View;

import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.activity.OrderChild1Activity;
import com.nordaro.hljapp.business.activity.OrderChild2Activity;
import com.nordaro.hljapp.business.activity.OrderChild3Activity;
import com.nordaro.hljapp.business.activity.OrderChild5Activity;
import com.nordaro.hljapp.business.activity.OrderChild6Activity;
import com.nordaro.hljapp.business.activity.OrderChild7Activity;
import com.nordaro.hljapp.common.base.BaseFragment;
import com.nordaro.hljapp.common.utils.SPUtils;
import com.nordaro.hljapp.common.utils.TUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.b_fragment_order)
public class OrderFragment extends BaseFragment {


    @Override
    protected void init() {

    }

    @Event({R.id.ll1, R.id.ll2, R.id.ll4, R.id.ll5, R.id.ll6, R.id.ll3, R.id.ll7})
    private void gotoActivity(View view) {
        // Stays null when access is refused or for ll4, so the check at the end starts nothing in
        // those cases.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.ll1:
                // The type is read from SPUtils with default "2", so a missing value passes the
                // check; the cast expects a String to be stored.
                if (((String) SPUtils.get(mContext, "type", "2")).equals("4")) {
                    TUtils.showShort(mContext, "店员无此权限");
                } else {
                    intent = new Intent(mContext, OrderChild1Activity.class);
                }
                break;
            case R.id.ll2:
                if (((String) SPUtils.get(mContext, "type", "2")).equals("4")) {
                    TUtils.showShort(mContext, "店员无此权限");
                } else {
                    intent = new Intent(mContext, OrderChild2Activity.class);
                }
                break;
            case R.id.ll4:
                TUtils.showShort(mContext, "敬请期待");
                break;
            case R.id.ll5:
                if (((String) SPUtils.get(mContext, "type", "2")).equals("4")) {
                    TUtils.showShort(mContext, "店员无此权限");
                } else {
                    intent = new Intent(mContext, OrderChild5Activity.class);
                }
                break;
            case R.id.ll6:
                if (((String) SPUtils.get(mContext, "type", "2")).equals("4")) {
                    TUtils.showShort(mContext, "店员无此权限");
                } else {
                    intent = new Intent(mContext, OrderChild6Activity.class);
                }
                break;
            case R.id.ll3:
                if (((String) SPUtils.get(mContext, "type", "2")).equals("4")) {
                    TUtils.showShort(mContext, "店员无此权限");
                } else {
                    intent = new Intent(mContext, OrderChild3Activity.class);
                }
                break;
            case R.id.ll7:
                // ll7 has no type check, so type "4" can open it.
                intent = new Intent(mContext, OrderChild7Activity.class);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }
}
