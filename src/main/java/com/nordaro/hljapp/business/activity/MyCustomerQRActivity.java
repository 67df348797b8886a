/*
 * Shows an invite QR code with its invite code, the stored shop name and a stored image, and
 * shares the QR image through the share library. init reads the image URL, key and invite type
 * from the starting Intent and keeps the URL and share texts in fields. The share button asks for
 * storage permissions, and once they are granted the permission proxy calls requestSdcardSuccess,
 * which builds the share from those fields. onActivityResult hands results to UMShareAPI so the
 * share library receives replies from the target apps.
 */
package com.nordaro.hljapp.business.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.SPUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionGrant;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.b_activity_customer_qr)
public class MyCustomerQRActivity extends BaseActivity {

    /**
     * Request code 0 must match the case in the permission proxy, or a grant would never reach
     * requestSdcardSuccess.
     */
    private final int REQUECT_CODE_SDCARD = 0;
    @ViewInject(R.id.tv_yqm)
    private TextView tv_yqm;
    @ViewInject(R.id.iv)
    private ImageView iv;
    @ViewInject(R.id.tv_mc)
    private TextView tv_mc;
    @ViewInject(R.id.imgv_myerweima)
    private ImageView imgv;
    /**
     * Null until init reads the "imageLoad" extra, and it stays null when that extra is absent,
     * which shareQrCode checks before sharing.
     */
    private String imageLoad = null;
    private String yqTitle = "欢迎";
    private String yqText = "欢迎";

    @Override
    public void init() {
        setTitle(getString(R.string.wdqr));
        setLeft(R.mipmap.navbar_icon_return, new leftI() {

            @Override
            public void onClick() {
                goback();
            }
        });
        Intent intent = getIntent();
        imageLoad = intent.getStringExtra("imageLoad");
        tv_yqm.setText("邀请码：" + intent.getStringExtra("key"));
        tv_mc.setText((String) SPUtils.get(mContext, "name", "暂无店铺名称"));
        x.image().bind(iv, (String) SPUtils.get(mContext, "touxiang", ""), CommonUtils.xutilsImageSet());
        x.image().bind(imgv, imageLoad, CommonUtils.xutilsImageSet());
        // Type "YQKeHu" gives member-invite texts; any other or missing type falls back to the
        // settlement-invite texts, both built with the stored shop name or a default.
        if ("YQKeHu".equals(intent.getStringExtra("type"))) {
            yqTitle = "来自" + SPUtils.get(mContext, "name", "店铺") + "的会员邀请";
            yqText = "恭喜您即将成为我们店铺的会员";
        } else {
            yqTitle = "来自" + SPUtils.get(mContext, "name", "店铺") + "的入驻邀请";
            yqText = "恭喜您即将入驻示例平台";
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on so the share library can finish a share started in another app
        // and call shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    @Event({R.id.tv_fenxiang_myyaoqing})
    private void shareQrCode(View view) {
        // The actual share happens in requestSdcardSuccess, and only after the storage permissions
        // are granted; without a QR URL the user is only told to fetch the code first.
        if (imageLoad != null) {
            MPermissions.requestPermissions(this, REQUECT_CODE_SDCARD, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            TUtils.showShort(mContext, "请先获取二维码在进行邀请");
        }
    }

    @PermissionGrant(REQUECT_CODE_SDCARD)
    public void requestSdcardSuccess() {
        // The shared image comes from the same URL shown in imgv, and the title and text were
        // chosen in init by invite type.
        UMImage web = new UMImage(mContext, imageLoad);
        web.setTitle(yqTitle);//标题
        web.setDescription("请打开链接扫描或识别二维码");//描述
        try {
            // Opens a share board limited to three targets; any exception from building or opening
            // it is only logged.
            new ShareAction(MyCustomerQRActivity.this)
                    .setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE)
                    .withMedia(web)
                    .withText(yqText)
                    .setCallback(shareListener)
                    .open();
        } catch (Exception e) {
            LUtils.i("share", e.toString());
        }

    }

    /**
     * Only success and error give feedback as toasts; start and cancel do nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mContext, "成功了", Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };
}
