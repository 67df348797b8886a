/*
 * Order-management tab that opens the pending-orders or the completed-orders list when one of its
 * two rows is tapped. init sets nothing up, because the layout comes from the @ContentView
 * annotation.
 */
package com.nordaro.hljapp.supplier.fragment;

import android.content.Intent;
import android.view.View;

import com.nordaro.hljapp.R;
import com.nordaro.hljapp.common.base.BaseFragment;
import com.nordaro.hljapp.supplier.activity.OrderManagerDwcActivity;
import com.nordaro.hljapp.supplier.activity.OrderManagerYwcActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 供应商订单管理
 */
@ContentView(R.layout.s_fragment_ordermanager)
public class SOrderManagerFragment extends BaseFragment{


    protected void init() {
    }

    /**
     * Any id other than these two leaves intent null, so nothing starts.
     */
    @Event(value = {R.id.ll_dcl , R.id.ll_ywc} )
    private  void gotoActivity(View v){
        Intent intent = null;
        switch (v.getId()){
            case R.id.ll_dcl:
                intent = new Intent(mContext , OrderManagerDwcActivity.class);
                break;
            case R.id.ll_ywc:
                intent = new Intent(mContext , OrderManagerYwcActivity.class);
                break;
        }
        if(intent != null){
            startActivity(intent);
        }
    }

}
