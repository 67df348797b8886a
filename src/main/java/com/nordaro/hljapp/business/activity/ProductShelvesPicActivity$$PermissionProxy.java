/*
 * Routes permission results for ProductShelvesPicActivity: request code 0 calls
 * requestSdcardSuccess when granted and requestSdcardFailed when denied, and every other code is
 * ignored.
 */
package com.nordaro.hljapp.business.activity;

import com.zhy.m.permission.PermissionProxy;

public class ProductShelvesPicActivity$$PermissionProxy implements PermissionProxy<ProductShelvesPicActivity> {

  
  @Override
  public void grant(ProductShelvesPicActivity source, int requestCode) {
    switch (requestCode) {
      case 0: 
        source.requestSdcardSuccess();
        break;
      default:
        break;
    }
  }

  @Override
  public void denied(ProductShelvesPicActivity source, int requestCode) {
    switch (requestCode) {
      case 0: 
        source.requestSdcardFailed();
        break;
      default:
        break;
    }
  }
  
}
