/*
 * Routes permission results to the product detail activity: a grant for request code 0 opens its
 * phone dialog, while other codes and any denial do nothing.
 */
package com.nordaro.hljapp.supplier.activity;

import com.zhy.m.permission.PermissionProxy;

public class SGoodsDetailActivity$$PermissionProxy implements PermissionProxy<SGoodsDetailActivity> {
    @Override
    public void grant(SGoodsDetailActivity source, int requestCode) {
        switch(requestCode) {
            case 0:
                source.requestSdcardSuccess();
                break;
        }
    }

    @Override
    public void denied(SGoodsDetailActivity source, int requestCode) {
    }
}
