/*
 * Routes MPermissions grant results for MyYaoqingGysXzyqFragment by request code, 0 to
 * requestSdcardSuccess and 1 to requestsmsSuccess; denials do nothing.
 */
package com.nordaro.hljapp.business.fragment;

import com.zhy.m.permission.PermissionProxy;

public class MyYaoqingGysXzyqFragment$$PermissionProxy implements PermissionProxy<MyYaoqingGysXzyqFragment> {



  @Override
  public void grant(MyYaoqingGysXzyqFragment source, int requestCode) {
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
  public void denied(MyYaoqingGysXzyqFragment source, int requestCode) {
    switch (requestCode) {
      default:
        break;
    }
  }

}
