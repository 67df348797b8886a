/*
 * Routes permission results for MyCustomerQRActivity: a grant with request code 0 calls
 * requestSdcardSuccess, and other codes and every denial do nothing.
 */
package com.nordaro.hljapp.business.activity;

import com.zhy.m.permission.PermissionProxy;

public class MyCustomerQRActivity$$PermissionProxy implements PermissionProxy<MyCustomerQRActivity> {

    @Override
    public void grant(MyCustomerQRActivity source,int requestCode) {
        switch (requestCode) {
            case 0:
                source.requestSdcardSuccess();
                break;
        }
    }

    @Override
    public void denied(MyCustomerQRActivity source,int requestCode) {
    }

}
