/*
 * Lets the user withdraw wallet money to a bank card or to a bound Alipay account. The wallet info
 * bean passed in as the "data" extra supplies the available balance, the first bank card as the
 * default target, and the Alipay account; the card can be changed through a picker screen whose
 * result comes back in onActivityResult. txFlag selects the target and decides which account
 * initTxZh shows and what id is sent. The OK button checks the amount against the balance before
 * submit posts it, and a successful response sets RESULT_OK and closes the screen.
 */
package com.nordaro.hljapp.supplier.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.customer.bean.GsonBean.BaseGson;
import com.nordaro.hljapp.supplier.bean.SMineWdqbInfoBean;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.s_activity_mine_wdqb_tx)
public class SMineWdqbTixianActivity extends BaseActivity {

	@ViewInject(R.id.tv_mine_wdqb_tx_kyye)
	private TextView tv_kyyue;//可用余额
	@ViewInject(R.id.tv_mine_wdqb_tx_zhmc)
	private TextView tv_zhmc;//账号名称，下方还有小字
	@ViewInject(R.id.tv_mine_wdqb_tx_zhhm)
	private TextView tv_zhhm;//账号号码，下方还有小字
	@ViewInject(R.id.imgv_mine_wdqb_tx_yhk)
	private ImageView imgv_yhk;//左侧银行卡样式图标
	@ViewInject(R.id.imgv_mine_wdqb_tx_zfb)
	private ImageView imgv_zfb;//左侧支付宝样式图标
	@ViewInject(R.id.imgv_mine_wdqb_tx_yhkxz)
	private ImageView imgv_next;//到下一页的按钮
	@ViewInject(R.id.edt_mine_wdqb_tx_jine)
	private EditText edt_jine;//提现金额
	@ViewInject(R.id.rl_mine_wdqb_tx_yhk)
	private RelativeLayout rl_yhk;//银行卡
	@ViewInject(R.id.rl_mine_wdqb_tx_zfb)
	private RelativeLayout rl_zfb;//支付宝

	/**
	 * Either 1 or 2; it is switched only by the two target rows and is sent to the server as the
	 * "type" parameter.
	 */
	private int txFlag = 1;//1是银行卡提现，2是支付宝提现

	private SMineWdqbInfoBean mineWdqbInfoBean;
	/**
	 * Available balance from the bean's mixed_batch_price; it is the upper limit checked on OK and
	 * is also sent as "allMoney".
	 */
	private double kyyue = 0.0;
	/**
	 * Name, number and id of the chosen card; all stay null until a card is known, and a null
	 * yhkId blocks bank withdrawal.
	 */
	private String yhkName = null;
	private String yhkNum = null;
	private String yhkId = null;

	@Override
	public void init() {
		setTitle(getString(R.string.tx));
		setLeft(R.mipmap.navbar_icon_return, new leftI() {
			@Override
			public void onClick() {
				goback();
			}
		});
		// Expects a SMineWdqbInfoBean under "data"; the first entry of backList, when present,
		// becomes the default card.
		mineWdqbInfoBean = (SMineWdqbInfoBean) getIntent().getSerializableExtra("data");
		kyyue = mineWdqbInfoBean.getInfo().getMixed_batch_price();
		if (mineWdqbInfoBean.getInfo().getBackList().size() != 0) {
			yhkName = mineWdqbInfoBean.getInfo().getBackList().get(0).getBank_name();
			yhkNum = mineWdqbInfoBean.getInfo().getBackList().get(0).getCard_number();
			yhkId = mineWdqbInfoBean.getInfo().getBackList().get(0).getCid();
			initTxZh(yhkName, yhkNum);
		} else {
			initTxZh(null, null);
		}
		tv_kyyue.setText("可用余额 " + kyyue + " 元");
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
				if (edt_jine.getText().toString().contains(".")) {
					// Holds the amount to two decimals: for "8.999" the count is 5 - 1 - 1 = 3, so
					// the last typed digit is removed.
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s.delete(selectionStart - 1, selectionEnd);
						edt_jine.setText(s);
						edt_jine.setSelection(s.length());
					}
				}
			}
		});
	}

	/**
	 * Shows the account name and a masked number; with either argument null it shows the prompt to
	 * pick a card instead.
	 */
	private void initTxZh(String name, String num) {
		if (name == null || num == null) {
			tv_zhmc.setText("暂未选择银行卡");
			tv_zhhm.setText("请点击选择");
		} else {
			tv_zhmc.setText(name);
			try {
				// Only the last four characters are shown, so "6222001234" becomes "尾号(1234)"; a
				// number shorter than four makes substring throw, and the full number is shown.
				tv_zhhm.setText("尾号(" + num.substring(num.length() - 4, num.length()) + ")");
			} catch (Exception e) {
				tv_zhhm.setText(num);
			}
		}
		// The arrow to the card picker shows only in bank mode, matching the account row, which
		// opens the picker only when txFlag is 1.
		if (txFlag == 1) {
			imgv_next.setVisibility(View.VISIBLE);
		} else {
			imgv_next.setVisibility(View.GONE);
		}
	}

	@Event({R.id.tv_mine_wdqb_tx_qbtx, R.id.rl_mine_wdqb_tx_zh, R.id.bt_ok, R.id.rl_mine_wdqb_tx_yhk, R.id.rl_mine_wdqb_tx_zfb})
	private void onClik(View view) {
		switch (view.getId()) {
			case R.id.tv_mine_wdqb_tx_qbtx://全部提现
				// Fills in the whole balance as text, e.g. 350.0 becomes "350.0".
				edt_jine.setText("" + kyyue);
				break;
			// Request code 1 is the one onActivityResult reads the chosen card from.
			case R.id.rl_mine_wdqb_tx_zh:
				if (txFlag == 1) {
					Intent intent = new Intent(mContext, SMineWdqbYhkSelectActivity.class);
					startActivityForResult(intent, 1);
				}
				break;
			case R.id.bt_ok:
				if (txFlag == 1 && yhkId == null) {//银行卡提现，且没有银行卡
					TUtils.showShort(mContext, "请先选择银行卡");
				} else if (TextUtils.isEmpty(edt_jine.getText())) {//未输入提现金额
					TUtils.showShort(mContext, "提现金额不能为空");
				} else {
					// The first parse only checks that the text is a number; on failure the
					// message is shown and break leaves the switch before submit.
					try {
						double d = Double.valueOf(edt_jine.getText().toString());
					} catch (Exception e) {
						TUtils.showShort(mContext, "请输入正确的提现金额");
						break;
					}
					// Zero and amounts above the balance are rejected; an amount equal to the
					// balance is allowed.
					if (Double.valueOf(edt_jine.getText().toString()) == 0) {//提现金额为0
						TUtils.showShort(mContext, "提现金额不能为0");
					} else if (Double.valueOf(edt_jine.getText().toString()) > kyyue) {//提现金额超过钱包上限
						TUtils.showShort(mContext, "不可超过提现总金额");
					} else {//确认提现
						submit();
					}
				}
				break;
			case R.id.rl_mine_wdqb_tx_yhk://提现到银行卡
				txFlag = 1;
				imgv_yhk.setVisibility(View.VISIBLE);
				imgv_zfb.setVisibility(View.GONE);
				initTxZh(yhkName, yhkNum);
				break;
			case R.id.rl_mine_wdqb_tx_zfb://提现到支付宝
				// Alipay mode is entered only when an Alipay account number is present; otherwise
				// the target stays as it was.
				if ("".equals(mineWdqbInfoBean.getInfo().getAlipay_no()) || mineWdqbInfoBean.getInfo().getAlipay_no() == null) {
					TUtils.showShort(mContext, "您暂未绑定支付宝");
				} else {
					txFlag = 2;
					imgv_yhk.setVisibility(View.GONE);
					imgv_zfb.setVisibility(View.VISIBLE);
					initTxZh("支付宝", mineWdqbInfoBean.getInfo().getAlipay_no());
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed pick replaces the card; the extras yhkName, yhkNum and yhkId come from
		// the picker.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1: {
					yhkName = data.getStringExtra("yhkName");
					yhkNum = data.getStringExtra("yhkNum");
					yhkId = data.getStringExtra("yhkId");
					initTxZh(yhkName, yhkNum);
				}
				break;
			}
		}
	}

	/**
	 * 提交网络
	 */
	private void submit() {
		// Alipay withdrawals send an empty cid; bank withdrawals send the chosen card id.
		String txzhId = "";//提现账户id
		if (txFlag == 1) {//银行卡提现
			txzhId = yhkId;
		}
		// applyMoney is the field text as typed, not a reparsed number; flag 1 in the reply means
		// the request was accepted.
		new HttpTools(mContext, new HttpListener() {
			@Override
			public void onSuccess(String result) {
				LUtils.i("qsq", result);
				BaseGson gson = new Gson().fromJson(result, BaseGson.class);
				if (gson.getFlag() == 1) {
					TUtils.showShort(mContext, "提现申请已发送");
					setResult(RESULT_OK);
					finish();
				} else {
					TUtils.showShort(mContext, gson.getMsg());
				}
			}
		}).http(getString(R.string.base) + getString(R.string.s_mine_wdqb_tixian),
				new String[]{"type", "applyMoney", "allMoney", "cid"},
				new String[]{txFlag + "", edt_jine.getText().toString(), kyyue + "", txzhId});

	}
}
