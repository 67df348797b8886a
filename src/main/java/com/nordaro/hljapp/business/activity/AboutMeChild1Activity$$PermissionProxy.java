/*
 * Routes permission results to AboutMeChild1Activity by request code. Only code 0 is handled:
 * grant calls requestSdcardSuccess and denied calls requestSdcardFailed. Any other code does
 * nothing.
 */
package com.nordaro.hljapp.business.activity;

import com.zhy.m.permission.PermissionProxy;

public class AboutMeChild1Activity$$PermissionProxy implements PermissionProxy<AboutMeChild1Activity>
{
    @Override
    public void grant(AboutMeChild1Activity source, int requestCode)
    {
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
    public void denied(AboutMeChild1Activity source, int requestCode)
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
