/*
 * Routes the permission result for request code 0 to the activity's success or failure method;
 * results for any other code are ignored.
 */
package com.nordaro.hljapp.business.activity;

import com.zhy.m.permission.PermissionProxy;

public class OutboundSubmitActivity$$PermissionProxy implements PermissionProxy<OutboundSubmitActivity> {
    @Override
    public void grant(OutboundSubmitActivity source, int requestCode) {
        // Code 0 is the code the submit button requests with.
        switch (requestCode) {
            case 0:
                source.requestSdcardSuccess();
                break;
        }
    }

    @Override
    public void denied(OutboundSubmitActivity source, int requestCode) {
        switch (requestCode) {
            case 0:
                source.requestSdcardFailed();
                break;
        }
    }
}
