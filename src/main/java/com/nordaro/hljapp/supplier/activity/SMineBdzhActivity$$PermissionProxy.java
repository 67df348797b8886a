/*
 * Routes permission results for SMineBdzhActivity by request code: grant and denied each call the
 * activity's matching handler for code 0 and ignore every other code.
 */
package com.nordaro.hljapp.supplier.activity;

import com.zhy.m.permission.PermissionProxy;

public class SMineBdzhActivity$$PermissionProxy implements PermissionProxy<SMineBdzhActivity> {
    @Override
    public void grant(SMineBdzhActivity source, int requestCode) {
        // Code 0 is the request code that Listner passes to MPermissions.requestPermissions for
        // the card photo.
        switch (requestCode) {
            case 0:
                source.requestSdcardSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(SMineBdzhActivity source, int requestCode) {
        switch (requestCode) {
            case 0:
                source.requestSdcardFailed();
                break;
            default:
                break;
        }
    }
}
