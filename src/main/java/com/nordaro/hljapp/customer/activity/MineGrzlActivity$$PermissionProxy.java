/*
 * Routes permission results for MineGrzlActivity: request code 0 calls requestSdcardSuccess when
 * granted and requestSdcardFailed when denied, and any other code is ignored.
 */
package com.nordaro.hljapp.customer.activity;

import com.zhy.m.permission.PermissionProxy;

public class MineGrzlActivity$$PermissionProxy implements PermissionProxy<MineGrzlActivity>
{
    @Override
    public void grant(MineGrzlActivity source, int requestCode)
    {
        // Code 0 is the code the activity passes to MPermissions.requestPermissions.
        switch (requestCode)
        {
            case 0:
            {
                source.requestSdcardSuccess();
            }
            break;

        }
    }

    @Override
    public void denied(MineGrzlActivity source, int requestCode)
    {
        switch (requestCode)
        {
            case 0:
            {
                source.requestSdcardFailed();
            }
            break;

        }
    }
}
