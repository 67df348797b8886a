/*
 * Lets the user enter a starfish quantity, turns it into a payment amount and allows wallet
 * payment only when the wallet value covers that amount. Every edit to the quantity recomputes
 * buyNum and buyPrice and then re-runs initBuy. initBuy redraws the price text and switches
 * between the wallet-ready state and the shortfall state. Confirming posts the amount and count,
 * and on success the screen returns RESULT_OK to its caller.
 */
package com.nordaro.hljapp.business.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.customer.bean.GsonBean.BaseGson;
import com.nordaro.hljapp.supplier.activity.SMineWdqbCzActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 购买海星
 */
@ContentView(R.layout.b_activity_myhaixing_buy)
public class MyHaixingBuyActivity extends BaseActivity {

    @ViewInject(R.id.edt_myhaixing_buy_num)
    private EditText edt_num;
    @ViewInject(R.id.tv_myhaixing_buy_price)
    private TextView tv_price;
    @ViewInject(R.id.bt_ok)
    private Button bt_confirm;
    @ViewInject(R.id.checkb_payway_purse)
    private CheckBox check_purse;
    @ViewInject(R.id.tv_confirmpay_tj_purse)
    private TextView tv_tjp;
    @ViewInject(R.id.tv_confirmpay_tj_purse_charge)
    private TextView tv_purseCharge;
    @ViewInject(R.id.v_payway_purse)
    private View v_purse;
    private double purseValue;
    private double oneHxValue;
    private double buyPrice;
    private int buyNum;

    @Override
    public void init() {
        setTitle("购买海星");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        bt_confirm.setText("确认购买");
        Intent intent = getIntent();
        // Both values come from the launching screen and default to 0 when an extra is missing.
        purseValue = intent.getDoubleExtra("purseValue", 0);
        oneHxValue = intent.getDoubleExtra("oneHxValue", 0);
        tv_tjp.setText("(余额:" + purseValue + "元)");

        initBuy();
        edt_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(edt_num.getText())) {
                    buyNum = Integer.parseInt(edt_num.getText().toString());
                    // doublemul combines the typed count with the unit price into buyPrice, the
                    // amount that initBuy shows as the cost of this purchase.
                    buyPrice = doublemul(buyNum, oneHxValue);
                } else {
                    // Clearing the field resets both values to 0, so initBuy shows only the unit
                    // price and the wallet check passes against a price of 0.
                    buyNum = 0;
                    buyPrice = 0;
                }
                initBuy();
            }
        });
    }

    private void initBuy() {
        if (TextUtils.isEmpty(edt_num.getText())) {
            tv_price.setText("目前海星单价为" + oneHxValue + "元");
        } else {
            tv_price.setText("目前海星单价为" + oneHxValue + "元，本次购买需支付" + buyPrice + "元");
        }
        //钱包支付
        if (purseValue >= buyPrice) {
            v_purse.setVisibility(View.GONE);
            tv_purseCharge.setVisibility(View.GONE);
            check_purse.setChecked(true);
            bt_confirm.setBackgroundColor(getResources().getColor(R.color.main));
        } else {
            bt_confirm.setBackgroundColor(getResources().getColor(R.color.gray_line));
            check_purse.setChecked(false);
            v_purse.setVisibility(View.VISIBLE);
            // The listeners are attached again on every shortfall redraw. Tapping the row only
            // shows a toast asking for a smaller quantity or a top-up.
            v_purse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TUtils.showShort(MyHaixingBuyActivity.this, "钱包余额不足，请重新输入购买数量，或者去充值");
                }
            });

            tv_purseCharge.setVisibility(View.VISIBLE);
            tv_purseCharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyHaixingBuyActivity.this, SMineWdqbCzActivity.class);
                    // onActivityResult here only calls super, so purseValue keeps the value from
                    // the launching intent after a top-up.
                    startActivityForResult(intent, 0);
                }
            });
        }
    }

    @Event(R.id.bt_ok)
    private void onClik(View view) {
        if (TextUtils.isEmpty(edt_num.getText())) {
            TUtils.showShort(this, "请输入购买数量");
        } else if (buyNum == 0) {
            TUtils.showShort(this, "购买数量不能为0");
        } else {
            // When the wallet value is below buyPrice, tapping confirm does nothing and shows no
            // message.
            if (purseValue >= buyPrice) {
                submit();
            }
        }
    }

    private void submit() {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String s) {
                LUtils.i("qsq", s);
                BaseGson gson = new Gson().fromJson(s, BaseGson.class);
                if (gson.getFlag() == 1) {
                    TUtils.showShort(mContext, "购买成功");
                    // RESULT_OK tells the caller to reload its starfish list.
                    MyHaixingBuyActivity.this.setResult(RESULT_OK);
                    MyHaixingBuyActivity.this.finish();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.b_buyHaxing), new String[]{"zmoney", "starfishcount"}, new String[]{buyPrice + "", buyNum + ""});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
