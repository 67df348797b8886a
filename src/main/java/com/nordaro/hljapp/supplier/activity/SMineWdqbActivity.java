/*
 * Shows the supplier's withdrawable wallet balance and opens the recharge, withdrawal,
 * withdrawal-record and bill screens. init checks the verification status once, while onResume
 * reloads the wallet info every time the screen is shown. A return with RESULT_OK from recharge or
 * withdrawal (request code 1) triggers a further reload. The withdraw button uses the last loaded
 * info and the verification flag either to show a prompt or to open the withdrawal screen with the
 * whole info object.
 */
package com.nordaro.hljapp.supplier.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.supplier.bean.SMineSmrzSfbdBean;
import com.nordaro.hljapp.supplier.bean.SMineWdqbInfoBean;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的-我的钱包
 */

@ContentView(R.layout.s_activity_mine_wdqb)
public class SMineWdqbActivity extends BaseActivity {
    @ViewInject(R.id.tv_zje)
    private TextView tv_zje;
    /**
     * Balance text from the last successful load, passed to the bill screen; it is null until a
     * load succeeds.
     */
    private String ktxje;
    private SMineWdqbInfoBean mineWdqbInfoBean;
    /**
     * Starts as true and becomes false only when the server reports the account as not verified.
     * Before that reply arrives, or if the check fails, this flag does not block withdrawal.
     */
    private boolean isSmrz=true;

    @Override
    public void init() {
        setTitle("我的钱包");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        getIsBind();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    private void getData() {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String s) {
                LUtils.i("qsq", s);
                mineWdqbInfoBean = new Gson().fromJson(s, SMineWdqbInfoBean.class);
                if (mineWdqbInfoBean.getFlag() == 1) {
                    // String concatenation turns the numeric balance into the text that is shown
                    // and later passed along.
                    ktxje = mineWdqbInfoBean.getInfo().getMixed_batch_price()+"";
                    tv_zje.setText(ktxje);
                } else {
                    TUtils.showShort(mContext, mineWdqbInfoBean.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.s_mine_wdqb_getInfo),
                null,
                null);
    }

    private void getIsBind() {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String s) {
                LUtils.i("qsq", s);
                SMineSmrzSfbdBean smineSmrzSfbdBean = new Gson().fromJson(s, SMineSmrzSfbdBean.class);
                if (smineSmrzSfbdBean.getFlag() == 1) {
                    if (!"1".equals(smineSmrzSfbdBean.getInfo().getIsReal())) {
                       isSmrz=false;
                    }
                } else {
                    TUtils.showShort(mContext, smineSmrzSfbdBean.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.s_mine_smrz_sfbd),
                new String[]{},
                new String[]{});
    }


    /**
     * 充值
     */
    @Event(R.id.bt_cz)
    private void openRecharge(View view) {
        Intent intent =new Intent(this,SMineWdqbCzActivity.class);
        startActivityForResult(intent,1);
    }

    /**
     * 余额提现
     */
    @Event(R.id.bt_ktxye_tx)
    private void openWithdraw(View view) {
        // Does nothing until wallet info has loaded successfully at least once.
        if(mineWdqbInfoBean==null||mineWdqbInfoBean.getInfo()==null){
            return;
        }
        // Checks run in order: a balance of 0 or less, then missing verification, then no bank
        // card together with an empty or null Alipay number. The first match shows its prompt.
        if(mineWdqbInfoBean.getInfo().getMixed_batch_price()<=0){
            tishiDialog("暂时未有可提现金额",null);
        }else if(!isSmrz){
            tishiDialog("您还未实名认证，请先去认证",null);
        }else if(mineWdqbInfoBean.getInfo().getBackList().size()==0&&
                ("".equals(mineWdqbInfoBean.getInfo().getAlipay_no())||mineWdqbInfoBean.getInfo().getAlipay_no()==null)){
            tishiDialog("您还未绑定银行卡或支付宝，请先去绑定",null);
        }else{
            Intent intent = new Intent(mContext, SMineWdqbTixianActivity.class);
            Bundle bundle =new Bundle();
            // The whole info bean goes to the withdrawal screen, which needs it to be
            // Serializable.
            bundle.putSerializable("data",mineWdqbInfoBean);
            intent.putExtras(bundle);
            startActivityForResult(intent,1);
        }
    }

    @Event({R.id.ll2, R.id.tv_mine_wdqb_zdmx})
    private void openRecordClick(View view) {
        switch (view.getId()) {
            case R.id.ll2://提现
                Intent intent = new Intent(mContext, SMineWdqbTxMxActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_mine_wdqb_zdmx://账单
                Intent intent2 = new Intent(mContext, SMineWdqbZdmxActivity.class);
                // ktxje may still be null here if the wallet info has not loaded yet.
                intent2.putExtra("ktxje",ktxje);
                startActivity(intent2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Recharge and withdrawal both use request code 1, so a successful return from either
        // reloads the balance.
        if(resultCode==RESULT_OK&&requestCode==1){
            getData();
        }

    }
}
