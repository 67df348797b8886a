/*
 * Passes permission results for MyCustomerPhoneActivity to its handlers: request code 0 goes to
 * requestSdcardSuccess when granted and to requestSdcardFailed when denied; any other code is
 * ignored either way.
 */
package com.nordaro.hljapp.business.activity;

import com.zhy.m.permission.PermissionProxy;

// Generated code. Do not modify!
public class MyCustomerPhoneActivity$$PermissionProxy implements PermissionProxy<MyCustomerPhoneActivity> {

  @Override
  public void grant(MyCustomerPhoneActivity source, int requestCode) {
    switch (requestCode) {
      case 0:
      source.requestSdcardSuccess();
      break;
      default:
      break;
    }
  }

  @Override
  public void denied(MyCustomerPhoneActivity source, int requestCode) {
    switch (requestCode) {
      case 0:
      source.requestSdcardFailed();
      break;
      default:
      break;
    }
  }
}
