/*
 * Forwards runtime-permission results to PurchaseGoodsBarcodeDetailActivity. A grant for request
 * code 0 calls its requestSdcardSuccess, which places the phone call. Denials and all other
 * request codes are ignored.
 */
package com.nordaro.hljapp.business.activity;

import com.zhy.m.permission.PermissionProxy;

public class PurchaseGoodsBarcodeDetailActivity$$PermissionProxy implements PermissionProxy<PurchaseGoodsBarcodeDetailActivity> {

    @Override
    public void grant(PurchaseGoodsBarcodeDetailActivity source, int requestCode) {
        switch (requestCode) {
            case 0:
                source.requestSdcardSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(PurchaseGoodsBarcodeDetailActivity source, int requestCode) {
        switch (requestCode) {
            case 0:
                break;
            default:
                break;
        }
    }
}
