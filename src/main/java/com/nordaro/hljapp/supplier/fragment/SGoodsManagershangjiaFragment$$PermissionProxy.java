/*
 * Routes permission results for the product-listing fragment: request code 0 calls
 * requestSdcardSuccess when granted and requestSdcardFailed when denied, and any other request
 * code does nothing.
 */
package com.nordaro.hljapp.supplier.fragment;

import com.zhy.m.permission.PermissionProxy;

public class SGoodsManagershangjiaFragment$$PermissionProxy implements PermissionProxy<SGoodsManagershangjiaFragment> {

  @Override
  public void grant(SGoodsManagershangjiaFragment source, int requestCode) {
    switch (requestCode) {
      case 0:
        source.requestSdcardSuccess();
        break;
      default:
        break;
    }
  }

  @Override
  public void denied(SGoodsManagershangjiaFragment source, int requestCode) {
    switch (requestCode) {
      case 0:
        source.requestSdcardFailed();
        break;
      default:
        break;
    }
  }
}
