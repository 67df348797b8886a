/*
 * Withdrawal form that gets the available balance and three saved account values from intent
 * extras. txfsDialog stores the chosen method code in sTxfs and shows and prefills the matching
 * account section. onClik checks the fields that code needs, then submit parses the amount,
 * compares it with the balance and posts the request. On a response containing the success text
 * the screen closes, and FinanceChild2Activity's onResume reloads the balance.
 */
package com.nordaro.hljapp.business.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

//提现
@ContentView(R.layout.b_activity_finance_c2_tx)
public class FinanceChild2TxActivity extends BaseActivity {
    @ViewInject(R.id.tv_tixian_kyye)
    private TextView tv_kyyue;//可用余额
    @ViewInject(R.id.tv_tixian_fangshi)
    private TextView tv_txfs;//提现方式
    @ViewInject(R.id.edt_tixian_jine)
    private EditText edt_jine;//提现金额
    @ViewInject(R.id.edt_tixian_zhanghu1)
    private EditText edt_zhanghu1;//微信、支付宝账号
    @ViewInject(R.id.edt_tixian_zhanghu2)
    private EditText edt_zhanghu2;//银行账号
    @ViewInject(R.id.edt_tixian_kaihuhang)
    private EditText edt_kaihuhang;//开户行
    @ViewInject(R.id.edt_tixian_kaihuming)
    private EditText edt_kaihuming;//开户名
    @ViewInject(R.id.ll_zhanghu1)
    private LinearLayout ll_zhanghu1;
    @ViewInject(R.id.ll_zhanghu2)
    private LinearLayout ll_zhanghu2;

    /**
     * Set in init by parsing the "ktxje" extra; it is both the upper limit in submit and the
     * total_money sent.
     */
    private double kyyue = 0;//可用余额
    /**
     * Stays null until the dialog sets it: "1" is WeChat, "2" is Alipay and "3" is bank.
     */
    private String sTxfs = null;
    private String alipay = "";
    private String wechat = "";
    private String bank = "";


    @Override
    public void init() {
        setTitle(getString(R.string.tx));
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });

        Intent intent = getIntent();
        alipay = intent.getStringExtra("zfb");
        wechat = intent.getStringExtra("wx");
        bank = intent.getStringExtra("yh");

        // The caller opens this screen only after "ktxje" parsed as greater than zero.
        kyyue = Double.parseDouble(intent.getStringExtra("ktxje"));
        tv_kyyue.setText("可用余额 " + kyyue + " 元");
    }

    @Event(value = {R.id.bt_ok, R.id.tv_tixian_qbtx, R.id.tv_tixian_fangshi})
    private void onClik(View v) {
        switch (v.getId()) {
            case R.id.tv_tixian_qbtx: {
                // Fills in the whole balance as text, e.g. 120.5 becomes "120.5".
                edt_jine.setText(kyyue + "");
            }
            break;
            case R.id.tv_tixian_fangshi: {
                txfsDialog();
            }
            break;
            case R.id.bt_ok: {
                if (TextUtils.isEmpty(edt_jine.getText())) {
                    TUtils.showShort(mContext, "提现金额不能为空");
                } else if (TextUtils.isEmpty(tv_txfs.getText())) {
                    TUtils.showShort(mContext, "请选择提现方式");
                } else {
                    if (sTxfs.equals("2")) {
                        if (TextUtils.isEmpty(edt_zhanghu1.getText())) {
                            TUtils.showShort(mContext, "支付宝账户不能为空");
                            // break leaves the switch, so submit is skipped whenever a required
                            // field is empty.
                            break;
                        }
                    } else if (sTxfs.equals("1")) {
                        if (TextUtils.isEmpty(edt_zhanghu1.getText())) {
                            TUtils.showShort(mContext, "微信账户不能为空");
                            break;
                        }
                    } else {
                        if (TextUtils.isEmpty(edt_zhanghu2.getText())) {
                            TUtils.showShort(mContext, "银行账户不能为空");
                            break;
                        }
                        if (TextUtils.isEmpty(edt_kaihuhang.getText())) {
                            TUtils.showShort(mContext, "开户行不能为空");
                            break;
                        }
                        if (TextUtils.isEmpty(edt_kaihuming.getText())) {
                            TUtils.showShort(mContext, "开户名不能为空");
                            break;
                        }
                    }
                    submit();
                }
            }
            break;
        }
    }

    private void txfsDialog() {
        // Dialog index order differs from the codes: index 0 gives "2", index 1 gives "1" and
        // index 2 gives "3".
        final String[] selectData = new String[]{"支付宝", "微信", "银行卡"};
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("选择提现方式");

        builder.setItems(selectData, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                tv_txfs.setText(selectData[which]);
                if (which == 2) {//银行
                    sTxfs = "3";
                    // Prefills from the intent extras. Alipay and WeChat share edt_zhanghu1, so
                    // only its text and hint change between them.
                    edt_zhanghu2.setText(bank);
                    ll_zhanghu1.setVisibility(View.GONE);
                    ll_zhanghu2.setVisibility(View.VISIBLE);
                } else {
                    if (which == 0) {  //支付宝
                        sTxfs = "2";
                        edt_zhanghu1.setText(alipay);
                        edt_zhanghu1.setHint("请输入支付宝账户");
                    } else {// 微信
                        sTxfs = "1";
                        edt_zhanghu1.setText(wechat);
                        edt_zhanghu1.setHint("请输入微信账户");
                    }
                    ll_zhanghu1.setVisibility(View.VISIBLE);
                    ll_zhanghu2.setVisibility(View.GONE);
                }
            }
        });
        builder.create().show();
    }

    private void submit() {
        double jine;
        try {
            // The field is known to be non-empty here; text such as "abc" fails to parse and shows
            // a toast instead.
            jine = Double.valueOf(edt_jine.getText().toString());
        } catch (NumberFormatException e) {
            TUtils.showShort(mContext, "请输入正确的提现金额");
            return;
        }
        // The limit is inclusive: with a balance of 100, 100 is accepted and 150 is rejected.
        if (jine > kyyue) {
            TUtils.showShort(mContext, "不可超过提现总金额");
        } else {
            // For Alipay and WeChat, the name and bank are sent as empty strings.
            String t_number = "", t_name = "", opening_bank = "";
            if (sTxfs.equals("3")) {
                t_number = edt_zhanghu2.getText().toString();
                t_name = edt_kaihuming.getText().toString();
                opening_bank = edt_kaihuhang.getText().toString();
            } else {
                t_number = edt_zhanghu1.getText().toString();
            }

            String url = getString(R.string.base) + getString(R.string.b_withDrawals);
            String[] keys = {"p_money", "total_money", "type", "t_number", "t_name", "opening_bank"};
            // The amount goes out as the text the user typed, not the parsed jine; total_money is
            // the balance as text.
            String[] values = {edt_jine.getText().toString(), kyyue + "", sTxfs, t_number, t_name, opening_bank};
            HttpTools ht = new HttpTools(mContext, new HttpListener() {
                @Override
                public void onSuccess(String s) {
                    LUtils.i("qsq", s);
                    // Success is recognised only by this text appearing in the response; any other
                    // response leaves the form open with no message.
                    if (s.contains("提现成功")) {
                        goback();
                    }
                }
            });
            ht.http(url, keys, values);
        }
    }
}
