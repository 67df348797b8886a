/*
 * Shows the withdrawable total and passes it, together with three stored account values, to the
 * withdrawal form. The data is fetched in onResume, so it is loaded on first display and reloaded
 * whenever the user comes back, e.g. after a withdrawal form closes. The withdraw button opens the
 * form only when a loaded amount is above zero; the details button opens the withdrawal record
 * list.
 */
package com.nordaro.hljapp.business.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.bean.FinanceChild2Bean;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

//提现
@ContentView(R.layout.b_activity_finance_c2)
public class FinanceChild2Activity extends BaseActivity {
    @ViewInject(R.id.tv_zje)
    private TextView tv_zje;
    /**
     * Stays null until the first response is parsed; onWithdrawClick treats null as not loaded
     * yet.
     */
    private FinanceChild2Bean orderChildBean;
    private String ktxje;
    private String wx;
    private String zfb;
    private String yh;

    @Override
    public void init() {
        setTitle(getString(R.string.wdzh));
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume follows init on first launch, so this single call covers both the first load
        // and each return to this screen.
        getData();
    }

    private void getData() {
        String url = getString(R.string.base) + getString(R.string.b_getTotalAmount);
        HttpTools ht = new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String s) {
                LUtils.i("qsq", s);
                orderChildBean = new Gson().fromJson(s, FinanceChild2Bean.class);
                if (orderChildBean.getFlag() == 1) {
                    List<FinanceChild2Bean.InfoBean> list = orderChildBean.getInfo();
                    // Only the first info element is used; appending "" turns the amount into the
                    // string shown here and passed as an extra.
                    ktxje = list.get(0).getTotalAmount() + "";
                    tv_zje.setText(ktxje);
                    wx = list.get(0).getWeixin_no();
                    zfb = list.get(0).getAlipay_no();
                    yh = list.get(0).getId_card();
                } else {
                    TUtils.showShort(mContext, orderChildBean.getMsg());
                }
            }
        });
        // Null keys and values mean the request carries no parameters.
        ht.http(url, null, null);
    }

    @Event(R.id.bt_finance_c2_tx)
    private void onWithdrawClick(View v) {
        // The null check runs first, so parsing happens only after a response has arrived. An
        // amount of "0" leads to the toast instead of the form.
        if (orderChildBean != null
                && Double.parseDouble(orderChildBean.getInfo().get(0).getTotalAmount()) > 0) {
            Intent intent = new Intent(mContext, FinanceChild2TxActivity.class);
            // These extra names must match the ones FinanceChild2TxActivity.init reads.
            intent.putExtra("ktxje", ktxje);
            intent.putExtra("wx", wx);
            intent.putExtra("zfb", zfb);
            intent.putExtra("yh", yh);
            startActivity(intent);
        } else {
            TUtils.showShort(mContext, "暂时未有可提现金额");
        }
    }

    @Event(R.id.bt_finance_c2_mx)
    private void onDetailsClick(View v) {
        Intent intent = new Intent(mContext, FinanceChild2MxActivity.class);
        startActivity(intent);
    }

}
