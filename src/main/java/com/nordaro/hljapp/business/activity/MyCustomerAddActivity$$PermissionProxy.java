/*
 * Passes permission results for MyCustomerAddActivity to its handlers by request code: a grant for
 * code 0 calls requestSdcardSuccess and a grant for code 1 calls requestsmsSuccess; other grant
 * codes and every denial are ignored.
 */
package com.nordaro.hljapp.business.activity;

import com.zhy.m.permission.PermissionProxy;

// Generated code. Do not modify!
public class MyCustomerAddActivity$$PermissionProxy implements PermissionProxy<MyCustomerAddActivity> {

  @Override
  public void grant(MyCustomerAddActivity source, int requestCode) {
    switch (requestCode) {
      case 0:
      source.requestSdcardSuccess();
      break;
      case 1:
      source.requestsmsSuccess();
      break;
      default:
      break;
    }
  }

  @Override
  public void denied(MyCustomerAddActivity source, int requestCode) {
  }
}
