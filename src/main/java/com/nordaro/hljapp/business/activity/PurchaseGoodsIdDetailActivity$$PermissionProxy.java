/*
 * Routes permission results for the detail screen. A grant for request code 0 calls
 * requestSdcardSuccess on the activity; any other code and every denial do nothing.
 */
package com.nordaro.hljapp.business.activity;

import com.zhy.m.permission.PermissionProxy;

public class PurchaseGoodsIdDetailActivity$$PermissionProxy implements PermissionProxy<PurchaseGoodsIdDetailActivity> {

    @Override
    public void grant(PurchaseGoodsIdDetailActivity source,int requestCode) {

        switch (requestCode) {
            case 0:
                source.requestSdcardSuccess();
                break;

            default:
                break;
        }
    }

    @Override
    public void denied(PurchaseGoodsIdDetailActivity source,int requestCode) {
    }
}
