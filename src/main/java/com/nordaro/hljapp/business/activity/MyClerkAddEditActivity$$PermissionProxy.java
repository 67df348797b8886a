/*
 * Routes permission results for MyClerkAddEditActivity by request code: code 0 calls
 * requestSdcardSuccess on grant or requestSdcardFailed on denial, and any other code does nothing.
 */
package com.nordaro.hljapp.business.activity;

import com.zhy.m.permission.PermissionProxy;

public class MyClerkAddEditActivity$$PermissionProxy implements PermissionProxy<MyClerkAddEditActivity> {
  @Override
  public void grant(MyClerkAddEditActivity source, int requestCode) {
    switch (requestCode) {
      case 0:
        source.requestSdcardSuccess();
        break;
      default:
        break;
    }
  }

  @Override
  public void denied(MyClerkAddEditActivity source, int requestCode) {
    switch (requestCode) {
      case 0:
        source.requestSdcardFailed();
        break;
      default:
        break;
    }
  }
}
