/*
 * Runs the first step of a security binding: the user enters a phone number, requests a
 * verification code, and submits the number with the code. init sets the title, the back button
 * and a countdown tied to the get-code view. Listner routes the two clicks. yzmRequest sends the
 * number for a code, and nextRequest sends the number and code and, on success, opens
 * MineAqbd2Activity and closes this screen.
 */
package com.nordaro.hljapp.customer.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.CountDownTimerUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.customer.bean.GsonBean.BaseGson;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Desc:我的安全绑定第一步
 */
@ContentView(R.layout.c_activity_mine_aqbd1)
public class MineAqbd1Activity extends BaseActivity {
	@ViewInject(R.id.edt_aqbd1_user)
	private EditText edt_user;
	@ViewInject(R.id.edt_aqbd1_yzm)
	private EditText edt_yzm;
	@ViewInject(R.id.tv_aqbd1_getyzm)
	private TextView tv_getyzm;

	private CountDownTimerUtils mCountDownTimerUtils;

	@Override
	public void init() {
		setTitle("安全绑定");
		setLeft(R.mipmap.navbar_icon_return, new leftI() {
			@Override
			public void onClick() {
				goback();
			}
		});
		// The countdown is built with the get-code view, a 60000 ms span and a 1000 ms interval.
		mCountDownTimerUtils = new CountDownTimerUtils(tv_getyzm, 60000, 1000);
	}

	@Event({ R.id.tv_aqbd1_getyzm, R.id.bt_aqbd1 })
	private void Listner(View view) {
		switch (view.getId()) {
		case R.id.tv_aqbd1_getyzm:
			// Only emptiness is checked. The countdown starts before the request is sent, and a
			// failed reply stops it.
			if (!TextUtils.isEmpty(edt_user.getText())) {
				mCountDownTimerUtils.start();
				yzmRequest();
			} else {
				TUtils.showShort(mContext, "请先输入手机号");
			}
			break;
		case R.id.bt_aqbd1:
			// The phone number is checked before the code, so with both fields empty only the
			// phone toast appears.
			if (TextUtils.isEmpty(edt_user.getText())) {
				TUtils.showShort(mContext, "手机号不能为空！");
			} else if (TextUtils.isEmpty(edt_yzm.getText())) {
				TUtils.showShort(mContext, "验证码不能为空！");
			} else {
				nextRequest();
			}
			break;
		}
	}

	// 获取验证码
	private void yzmRequest() {
		new HttpTools(mContext, new HttpListener() {
			@Override
			public void onSuccess(String result) {
				LUtils.i("dlresult", result);
				BaseGson bean = new Gson().fromJson(result, BaseGson.class);
				// A flag of 1 means the server accepted the code request.
				if (bean.getFlag() == 1) {
					TUtils.showShort(mContext, "获取成功");
				} else {
					TUtils.showShort(mContext, bean.getMsg());
					// cancel stops the ticks, and calling onFinish directly runs the timer's
					// end-of-countdown handling now instead of after the remaining time.
					mCountDownTimerUtils.cancel();
					mCountDownTimerUtils.onFinish();
				}
			}
		}).http(getString(R.string.base) + getString(R.string.c_mine_aqbd1),
				new String[] { "mobile" },
				new String[] { edt_user.getText().toString() });
	}

	// 点下一步
	private void nextRequest() {
		new HttpTools(mContext, new HttpListener() {
			@Override
			public void onSuccess(String result) {
				LUtils.i("dlresult", result);
				BaseGson bean = new Gson().fromJson(result, BaseGson.class);
				if (bean.getFlag() == 1) {
					startActivity(new Intent(mContext, MineAqbd2Activity.class));
					// Finishing here means pressing back from step two does not return to this
					// screen.
					finish();
				} else {
					TUtils.showShort(mContext, bean.getMsg());
				}
			}
		}).http(getString(R.string.base) + getString(R.string.c_mine_aqbd2),
				new String[] { "mobile", "verCode" },
				new String[] { edt_user.getText().toString(),
						edt_yzm.getText().toString() });
	}
}
