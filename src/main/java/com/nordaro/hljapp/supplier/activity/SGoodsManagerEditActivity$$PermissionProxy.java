/*
 * Routes the edit screen's permission callbacks by request code. Code 0 calls the activity's
 * success handler when granted and its failure handler when denied; any other code does nothing.
 */
package com.nordaro.hljapp.supplier.activity;

import com.zhy.m.permission.PermissionProxy;

public class SGoodsManagerEditActivity$$PermissionProxy implements PermissionProxy<SGoodsManagerEditActivity> {
    @Override
    public void grant(SGoodsManagerEditActivity source, int requestCode) {
        switch (requestCode) {
            case 0:
                source.requestSdcardSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(SGoodsManagerEditActivity source, int requestCode) {
        switch (requestCode) {
            case 0:
                source.requestSdcardFailed();
                break;
            default:
                break;
        }
    }
}
