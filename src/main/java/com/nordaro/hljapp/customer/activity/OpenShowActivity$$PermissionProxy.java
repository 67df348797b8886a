/*
 * Routes the permission library's result callbacks for OpenShowActivity. Request code 0 calls
 * requestSdcardSuccess when granted and requestSdcardFailed when denied, and any other code is
 * ignored.
 */
package com.nordaro.hljapp.customer.activity;

import com.zhy.m.permission.PermissionProxy;

public class OpenShowActivity$$PermissionProxy implements PermissionProxy<OpenShowActivity> {
	@Override
	public void grant(final OpenShowActivity source, int requestCode) {
		switch (requestCode) {
			case 0:
				source.requestSdcardSuccess();
				break;
			default:
				break;
		}
	}

	@Override
	public void denied(final OpenShowActivity source, int requestCode) {
		switch (requestCode) {
			case 0:
				source.requestSdcardFailed();
				break;
			default:
				break;
		}
	}

}
