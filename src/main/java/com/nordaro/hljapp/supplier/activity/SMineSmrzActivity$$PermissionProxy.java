/*
 * Routes permission results for request code 0 to SMineSmrzActivity, calling requestSdcardSuccess
 * on grant and requestSdcardFailed on denial; both switches ignore any other request code.
 */
package com.nordaro.hljapp.supplier.activity;

import com.zhy.m.permission.PermissionProxy;

public class SMineSmrzActivity$$PermissionProxy implements PermissionProxy<SMineSmrzActivity> {

    @Override
    public void grant(SMineSmrzActivity target, int requestCode) {
        switch (requestCode) {
            case 0:
                target.requestSdcardSuccess();
                break;
        }
    }

    @Override
    public void denied(SMineSmrzActivity target, int requestCode) {
        switch (requestCode) {
            case 0:
                target.requestSdcardFailed();
                break;
        }
    }
}
