/*
 * Routes permission results for request code 0 to the activity: a grant calls
 * requestSdcardSuccess, a denial calls requestSdcardFailed, and any other code does nothing.
 */
package com.nordaro.hljapp.business.activity;

import com.zhy.m.permission.PermissionProxy;

public class OrderChild7Activity$$PermissionProxy implements PermissionProxy<OrderChild7Activity> {


    public OrderChild7Activity$$PermissionProxy() {
    }

    public void grant(OrderChild7Activity source, int requestCode) {
        switch(requestCode) {
            case 0:
                source.requestSdcardSuccess();
            default:
        }
    }

    public void denied(OrderChild7Activity source, int requestCode) {
        switch(requestCode) {
            case 0:
                source.requestSdcardFailed();
            default:
        }
    }
}
