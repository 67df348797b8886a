/*
 * Shows the signed-in user's name and avatar and routes taps on the profile rows to their screens.
 * initTop reads the name and avatar path from SPUtils and draws the avatar twice with Glide, once
 * circle-cropped and small, once blurred and large. The profile editor is started for a result so
 * that onActivityResult can rerun initTop. The logout row asks for confirmation, then clears the
 * stored preferences and calls reLogin on the host BaseActivity.
 */
package com.nordaro.hljapp.customer.fragment;

import android.app.Activity;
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
import com.nordaro.hljapp.customer.activity.MineAqbd1Activity;
import com.nordaro.hljapp.customer.activity.MineDzbActivity;
import com.nordaro.hljapp.customer.activity.MineGrzlActivity;
import com.nordaro.hljapp.customer.activity.MineModifyPasswordActivity;
import com.nordaro.hljapp.customer.activity.MineMyRequestActivity;
import com.nordaro.hljapp.customer.activity.MineMyjifenActivity;
import com.nordaro.hljapp.customer.activity.MyAccountActivity;
import com.nordaro.hljapp.customer.bean.GsonBean.MineGrzlGson;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.c_fragment_mine)
public class MineFragment extends BaseFragment {

    @ViewInject(R.id.imgv_minef_small)
    private ImageView iv_small;
    @ViewInject(R.id.imgv_minef_big)
    private ImageView iv_big;
    @ViewInject(R.id.tv_minef_name)
    private TextView tv_name;
    private MineGrzlGson.InfoBean mData;


    @Override
    protected void init() {
        initTop();
    }

    private void initTop(){
        // Values come from SPUtils with an empty-string default and are cast to String, so they
        // must have been stored as strings.
        tv_name.setText((String)SPUtils.get(mContext,"name",""));
        // The small avatar shows icon_inittouxiang while loading and on failure, and is cropped to
        // a circle.
        Glide.with(getActivity()).load((String)SPUtils.get(mContext,"touxiang",""))
                .placeholder(R.mipmap.icon_inittouxiang)//占位符图片
                .error(R.mipmap.icon_inittouxiang)//加载错误图片
                .skipMemoryCache(false)//使用内存缓存
                .diskCacheStrategy(DiskCacheStrategy.NONE)//选择不将图片缓存到磁盘
                .bitmapTransform(new CropCircleTransformation(getActivity()))
                .into(iv_small);

        // The same source is drawn again, blurred with radius 15, as the large background image.
        // Unlike the small avatar, it sets no placeholder or error image.
        Glide.with(getActivity()).load((String)SPUtils.get(mContext,"touxiang",""))
                .skipMemoryCache(false)//使用内存缓存
                .diskCacheStrategy(DiskCacheStrategy.NONE)//选择不将图片缓存到磁盘
                .bitmapTransform(new BlurTransformation(getActivity(), 15))
                .into(iv_big);

    }
    @Event(R.id.ll_minef_xgzl)
    private void xgzl(View view) {
        Intent intent = new Intent(mContext, MineGrzlActivity.class);
        // Request code 1 is the value onActivityResult checks before refreshing the header.
        startActivityForResult(intent, 1);
    }

    @Event({R.id.ll_minef_xgmm, R.id.ll_minef_aqbd, R.id.ll_minef_wdzd, R.id.ll_minef_wdjf, R.id.ll_minef_dzb, R.id.ll_minef_wdyq,R.id.ll_minef_zxdl})
    private void gotoActivity(View view) {
        // Stays null for the logout row, which opens a dialog instead of an activity, so the final
        // check skips startActivity.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.ll_minef_xgmm:
                intent = new Intent(mContext, MineModifyPasswordActivity.class);
                break;
            case R.id.ll_minef_aqbd:
                intent = new Intent(mContext, MineAqbd1Activity.class);
                break;
            case R.id.ll_minef_wdzd:
                intent = new Intent(mContext, MyAccountActivity.class);
                break;
            case R.id.ll_minef_wdjf:
                intent = new Intent(mContext, MineMyjifenActivity.class);
                break;
            case R.id.ll_minef_dzb:
                intent = new Intent(mContext, MineDzbActivity.class);
                break;
            case R.id.ll_minef_wdyq:
                intent = new Intent(mContext, MineMyRequestActivity.class);
                break;
            case R.id.ll_minef_zxdl:
                ((BaseActivity)getActivity()).tishiDialog("您确定要注销登录吗？", new BaseActivity.DialogConfirmListner() {
                    // Runs only when the user confirms. It clears every SPUtils entry for this
                    // context, then asks the host to log in again. Both casts require the host
                    // activity to be a BaseActivity.
                    @Override
                    public void onClik(DialogInterface dialog, int which) {
                        SPUtils.clear(mContext);
                        ((BaseActivity)getActivity()).reLogin();
                    }
                });
                break;
        }
        if (null != intent) {
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: a cancelled edit or a different request code leaves the header
        // as it is. On success, initTop re-reads the stored name and avatar, so only changes saved
        // there show up.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            initTop();//刷新头部信息
        }
    }
}
