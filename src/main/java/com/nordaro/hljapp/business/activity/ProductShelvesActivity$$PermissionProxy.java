/*
 * Routes permission results for ProductShelvesActivity: request code 0 goes to
 * requestSdcardSuccess when granted and to requestSdcardFailed when denied, and any other code is
 * ignored.
 */
package com.nordaro.hljapp.business.activity;

import com.zhy.m.permission.PermissionProxy;

public class ProductShelvesActivity$$PermissionProxy implements PermissionProxy<ProductShelvesActivity> {
	@Override
	public void grant(ProductShelvesActivity source,int requestCode) {
		switch(requestCode) {
			case 0:
				 source.requestSdcardSuccess();
				break;
			default: break;
		}
	}
	@Override
	public void denied(ProductShelvesActivity source,int requestCode) {
		switch(requestCode) {
			case 0:
				 source.requestSdcardFailed();
				break;
			default: break;
		}
	}
}
