/*
 * Lets the user top up a wallet: they type an amount, pick Alipay or WeChat Pay, and the confirm
 * button posts the amount and payment way to the server, which returns signing data for the chosen
 * payment SDK. The amount text is held to two decimals and parsed into chargePrice on every edit,
 * and sPayWay records which checkbox is ticked; both are read when the request is built and again
 * when its response arrives. Alipay results come back through mHandler from a worker thread, and
 * WeChat results through a broadcast receiver registered in init and unregistered in onDestroy.
 * Either success sets RESULT_OK and closes the screen.
 */
package com.nordaro.hljapp.supplier.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.bean.PurchasePayAliSignGsonBean;
import com.nordaro.hljapp.business.bean.PurchasePayWechatSignGsonBean;
import com.nordaro.hljapp.common.AlipayUtils.PayResult;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.customer.bean.GsonBean.AlipayResultGson;
import com.nordaro.hljapp.customer.bean.WeChatBean;

import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.s_activity_mine_wdqb_cz)
public class SMineWdqbCzActivity extends BaseActivity {

	@ViewInject(R.id.checkb_payway_alipay)
	private CheckBox check_alipay;//支付方式之一支付宝
	@ViewInject(R.id.checkb_payway_wechat)
	private CheckBox check_wechat;//支付方式之二微信
	@ViewInject(R.id.bt_confirm_pay)
	private Button bt_confirm;//确认按钮
	@ViewInject(R.id.tv_confirmpay_tj_ali)
	private TextView tv_tja;//推荐
	@ViewInject(R.id.tv_confirmpay_tj_wec)
	private TextView tv_tjw;//推荐
	@ViewInject(R.id.ll_payway_alipay)
	private RelativeLayout ll_alipay;//支付方式所在的局部
	@ViewInject(R.id.ll_payway_wechat)
	private RelativeLayout ll_wechat;//支付方式所在的局部
	@ViewInject(R.id.edt_mine_wdqb_cz_jine)
	private EditText edt_jine;//充值金额

	/**
	 * Holds "支付宝", "微信" or null; submit and its response callback both branch on this exact text,
	 * so the strings set by the checkbox listeners must match them.
	 */
	private String sPayWay = null;
	/**
	 * Last parsed amount, 0 when the field is empty or unparseable; it is sent to the server as
	 * its double string, e.g. 12.5 becomes "12.5".
	 */
	private double chargePrice;
	private WechatPayBroadReciver wechatPayBroadReciver;

	@Override
	public void init() {
		setTitle("钱包充值");
		setLeft(R.mipmap.navbar_icon_return, new leftI() {
			@Override
			public void onClick() {
				goback();
			}
		});
		//创建广播
		wechatPayBroadReciver = new WechatPayBroadReciver();
		// Listens for the "wechatPayBroad" action that carries the WeChat Pay outcome; the
		// receiver stays registered until onDestroy.
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("wechatPayBroad");
		registerReceiver(wechatPayBroadReciver,intentFilter);

		edt_jine.addTextChangedListener(new TextWatcher() {
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = edt_jine.getSelectionStart();
				selectionEnd = edt_jine.getSelectionEnd();
				// When more than two digits follow the point, the character before the cursor (the
				// one just typed) is removed; for "12.345" the count is 6 - 1 - 2 = 3, so the "5"
				// is dropped. setText runs this watcher again, and with two decimals the check
				// then passes.
				if (edt_jine.getText().toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s.delete(selectionStart - 1, selectionEnd);
						edt_jine.setText(s);
						edt_jine.setSelection(s.length());
					}
				}
				// Parsing here keeps chargePrice in step with the field; input such as "." fails
				// to parse and yields 0, which the confirm handler rejects.
				if (!TextUtils.isEmpty(edt_jine.getText())) {
					try {
						chargePrice = Double.parseDouble(edt_jine.getText().toString());
					} catch (NumberFormatException e) {
						chargePrice = 0;
					}
				} else {
					chargePrice = 0;
				}
				bt_confirm.setText("确认支付  ¥" + chargePrice);
			}
		});

		OnClikListner();

	}


	/**
	 * Makes the two checkboxes act as a single choice: ticking one clears the other, and unticking
	 * the current one leaves no payment way selected.
	 */
	private void OnClikListner() {
		check_alipay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (check_alipay.isChecked()) {
					sPayWay = "支付宝";
					check_wechat.setChecked(false);
				} else {
					sPayWay = null;
				}
			}
		});
		check_wechat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (check_wechat.isChecked()) {
					sPayWay = "微信";
					check_alipay.setChecked(false);
				} else {
					sPayWay = null;
				}
			}
		});
		// Tapping a whole row goes through performClick, so the checkbox toggles and its listener
		// updates sPayWay the same way as a direct tap.
		ll_alipay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				check_alipay.performClick();
			}
		});
		ll_wechat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				check_wechat.performClick();
			}
		});
	}

	/**
	 * Checks run in order: empty field, zero amount, then missing payment way; the request is sent
	 * only when all pass.
	 */
	@Event(R.id.bt_confirm_pay)
	private void onClik(View view) {
		if (TextUtils.isEmpty(edt_jine.getText())) {
			TUtils.showShort(this, "请输入充值金额");
		} else if (chargePrice == 0.0) {
			TUtils.showShort(this, "充值金额不能为0");
		} else if (sPayWay == null) {
			TUtils.showShort(this, "请选择支付方式");
		} else {
			submit();
		}
	}

	/**
	 * 提交网络数据，发起支付
	 */
	private void submit() {
		// The server expects payWay "0" for Alipay and "1" for WeChat.
		String sway = "";
		if (sPayWay.equals("支付宝")) {
			sway = "0";
		} else if (sPayWay.equals("微信")) {
			sway = "1";
		}
		new HttpTools(mContext, new HttpListener() {
			@Override
			public void onSuccess(String result) {
				LUtils.i("qsq", result);
				// The response is parsed into a different bean per payment way; flag 1 means the
				// server produced a signature, otherwise its msg is shown.
				if (sPayWay.equals("支付宝")) {
					PurchasePayAliSignGsonBean gson = new Gson().fromJson(result, PurchasePayAliSignGsonBean.class);
					if (gson.getFlag() == 1) {
						aliPay(gson.getInfo().getSign());
					} else {
						TUtils.showShort(mContext, gson.getMsg());
					}
				} else if (sPayWay.equals("微信")) {
					PurchasePayWechatSignGsonBean gson = new Gson().fromJson(result, PurchasePayWechatSignGsonBean.class);
					if (gson.getFlag() == 1) {
						// Copies the signed fields into a WeChatBean, which wechatPay turns into a
						// PayReq.
						WeChatBean bean = new WeChatBean();
						bean.setAppid(gson.getInfo().getSign().getAppid());
						bean.setMch_id(gson.getInfo().getSign().getMch_id());
						bean.setNewSign(gson.getInfo().getSign().getNewSign());
						bean.setNonce_str(gson.getInfo().getSign().getNonce_str());
						bean.setPackageValue(gson.getInfo().getSign().getPackageValue());
						bean.setPrepay_id(gson.getInfo().getSign().getPrepay_id());
						bean.setSign(gson.getInfo().getSign().getSign());
						bean.setTimeStamp(gson.getInfo().getSign().getTimeStamp());
						wechatPay(bean);
					} else {
						TUtils.showShort(mContext, gson.getMsg());
					}
				}
			}
		}).http(getString(R.string.base) + getString(R.string.s_mine_wdqb_charge),
				new String[]{"money","payWay"}, new String[]{""+chargePrice,sway});
	}
	//支付宝支付结果消息标识
	private static final int SDK_PAY_FLAG = 1001;
	/**
	 * Receives the Alipay result map posted by the worker thread in aliPay, so the toast,
	 * setResult and finish run on the thread that created the handler.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					String resultInfo = payResult.getResult();
					Log.i("Pay", "Pay:" + resultInfo);
					String resultStatus = payResult.getResultStatus();
					AlipayResultGson gson = new Gson().fromJson(resultInfo,AlipayResultGson.class);
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						TUtils.showShort(mContext,"支付成功");
						setResult(RESULT_OK);
						finish();
					} else {
						tishiDialog("支付失败",null);
					}
					break;
				}
				default:
					break;
			}
		}
	};
	/**
	 * 支付宝支付
	 *
	 * @param orderInfo
	 */
	private void aliPay(final String orderInfo) {
		// payV2 runs on a new thread, and its result map is wrapped in an SDK_PAY_FLAG message for
		// mHandler.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(SMineWdqbCzActivity.this);
				Map<String, String> result = alipay.payV2(orderInfo, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 微信支付
	 *
	 * @param wechatBean
	 */
	private void wechatPay(WeChatBean wechatBean) {
		// Registers with the app id from resources and sends the payment request; the outcome is
		// not returned here but arrives later through WechatPayBroadReciver.
		IWXAPI api = WXAPIFactory.createWXAPI(this, null);
		api.registerApp(getString(R.string.pay_wechat_appid));

		PayReq request = new PayReq();
		request.appId = getString(R.string.pay_wechat_appid);
		request.partnerId = wechatBean.getMch_id();
		request.prepayId = wechatBean.getPrepay_id();
		request.nonceStr = wechatBean.getNonce_str();
		request.timeStamp = wechatBean.getTimeStamp();
		request.packageValue = wechatBean.getPackageValue();
		// The request's appId comes from resources, not from the bean, and its signature is the
		// bean's newSign field.
		request.sign = wechatBean.getNewSign();
		api.sendReq(request);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers the case where init never ran.
		if (wechatPayBroadReciver!=null){
			unregisterReceiver(wechatPayBroadReciver);
		}
	}

	/**
	 * 广播，接收微信支付回调结果
	 */
	class WechatPayBroadReciver extends BroadcastReceiver {
		/**
		 * A true "payBroad" extra counts as success; a missing extra defaults to false and shows
		 * the failure dialog.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("wechatPayBroad".equals(action)) {
				if (intent.getBooleanExtra("payBroad", false)) {
					TUtils.showShort(mContext, "支付成功");
					((SMineWdqbCzActivity)mContext).setResult(RESULT_OK);
					finish();
				} else {
					tishiDialog("支付失败",null);
				}
			}
		}
	}
}
