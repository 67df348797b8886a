/*
 * Routes permission-request outcomes to the activity: for request code 0 a grant calls
 * requestSdcardSuccess and a denial calls requestSdcardFailed, while any other code does nothing.
 */
package com.nordaro.hljapp.customer.activity;

import com.zhy.m.permission.PermissionProxy;

public class MyAppraiseGoodsEditActivity$$PermissionProxy implements PermissionProxy<MyAppraiseGoodsEditActivity> {

  @Override
  public void grant(MyAppraiseGoodsEditActivity source, int requestCode) {
    switch (requestCode) {
      case 0:
        source.requestSdcardSuccess();
        break;
    }
  }

  @Override
  public void denied(MyAppraiseGoodsEditActivity source, int requestCode) {
    switch (requestCode) {
      case 0:
        source.requestSdcardFailed();
        break;
    }
  }
}
