/*
 * Shows the supplier's profile page: the stored name, a logo drawn as a round avatar and as a
 * blurred backdrop, and a set of entries that open account screens or log out. init fills the
 * views once, from saved preferences and a bundled image. gotoActivity maps each tapped entry to a
 * screen, except logout. Logout asks for confirmation, clears the saved preferences and hands off
 * to the host activity's reLogin.
 */
package com.nordaro.hljapp.supplier.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.base.BaseFragment;
import com.nordaro.hljapp.common.utils.SPUtils;
import com.nordaro.hljapp.customer.activity.MineModifyPasswordActivity;
import com.nordaro.hljapp.supplier.activity.SCollageGoodsActivity;
import com.nordaro.hljapp.supplier.activity.SMineBdzhActivity;
import com.nordaro.hljapp.supplier.activity.SMineSmrzActivity;
import com.nordaro.hljapp.supplier.activity.SMineWdqbActivity;
import com.nordaro.hljapp.supplier.activity.SMineWdyqActivity;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 供应商个人
 */
@ContentView(R.layout.s_fragment_mine)
public class SMineFragment  extends BaseFragment {

    @ViewInject(R.id.iv_big)
    private ImageView iv_big;
    @ViewInject(R.id.iv)
    private ImageView iv_small;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;

    protected void init() {
        // Shows the name saved under "name", or an empty string when none is saved.
        tv_name.setText((String)SPUtils.get(mContext, "name", ""));

        // Both images load the bundled login_logo rather than a user photo. DiskCacheStrategy.NONE
        // keeps Glide from writing the transformed result to disk.
        Glide.with(getActivity()).load(R.mipmap.login_logo)
                .placeholder(R.mipmap.icon_inittouxiang)
                .error(R.mipmap.icon_inittouxiang)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .bitmapTransform(new CropCircleTransformation(getActivity()))
                .into(iv_small);
        // BlurTransformation with radius 15 builds the large backdrop from the same image.
        Glide.with(getActivity()).load(R.mipmap.login_logo)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .bitmapTransform(new BlurTransformation(getActivity(), 15))
                .into(iv_big);
    }

    /**
     * Six entries only choose an Intent. Logout starts nothing here, so the null check below skips
     * startActivity for it.
     */
    @Event(value = {R.id.ll_smine_smrz , R.id.ll_smine_wdqb , R.id.ll_smine_bdzh , R.id.ll_smine_xgmm , R.id.ll_smine_pdsp , R.id.ll_smine_wdyq ,R.id.ll_smine_zxdl} ) //点击事件
    private void gotoActivity(View v){
        Intent intent = null;
        switch (v.getId()){
            case R.id.ll_smine_smrz://实名认证
                intent = new Intent(mContext , SMineSmrzActivity.class);
                break;
            case R.id.ll_smine_wdqb://我的钱包
                intent = new Intent(mContext , SMineWdqbActivity.class);
                break;
            case R.id.ll_smine_bdzh://绑定账户
                intent = new Intent(mContext , SMineBdzhActivity.class);
                break;
            case R.id.ll_smine_xgmm://修改密码
                intent = new Intent(mContext , MineModifyPasswordActivity.class);
                break;
            case R.id.ll_smine_pdsp://拼单商品
                intent = new Intent(mContext , SCollageGoodsActivity.class);
                break;
            case R.id.ll_smine_wdyq://我的邀请
                intent = new Intent(mContext , SMineWdyqActivity.class);
                break;
            case R.id.ll_smine_zxdl://注销登录
                // The host must be a BaseActivity, because tishiDialog and reLogin are called on
                // it.
                BaseActivity baseActivity1 = (BaseActivity) getActivity();
                baseActivity1.tishiDialog("您确定要注销登录吗？", new BaseActivity.DialogConfirmListner() {
                    @Override
                    public void onClik(DialogInterface dialog, int which) {
                        // SPUtils.clear wipes all saved preferences, including the name shown
                        // above, before reLogin moves to the login screen.
                        SPUtils.clear(mContext);
                        BaseActivity baseActivity = (BaseActivity) getActivity();//跳转至登录页面
                        baseActivity.reLogin();
                    }
                });
                break;
        }
        if(intent != null){
            startActivity(intent);
        }
    }
       @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
}
