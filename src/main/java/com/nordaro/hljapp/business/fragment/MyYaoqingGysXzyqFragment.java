/*
 * Lets the user invite a new supplier by SMS, through the contacts screen, by WeChat share or by
 * showing a QR code. All four build on a QR image URL and an activation key that getData fetches
 * on init and stores in imageLoad and key. The WeChat and QR actions refuse while imageLoad is
 * null and offer a dialog whose confirm calls getData again. The SMS and contacts actions first
 * request permissions through MPermissions with codes 1 and 0. The grant comes back to
 * requestsmsSuccess or requestSdcardSuccess, which put key into the message or pass it to the next
 * screen.
 */
package com.nordaro.hljapp.business.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.activity.MyCustomerPhoneActivity;
import com.nordaro.hljapp.business.activity.MyCustomerQRActivity;
import com.nordaro.hljapp.business.bean.MyErweimaGson;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.base.BaseFragment;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.SPUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionGrant;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 邀请新供应商
 */
@ContentView(R.layout.b_fragment_myyaoqinggys_xzyq)
public class MyYaoqingGysXzyqFragment extends BaseFragment {
    @ViewInject(R.id.et_mobile)
    private EditText edt_mobile;
    /**
     * Full QR image URL; null until getData succeeds, and the WeChat and QR actions check it.
     */
    private String imageLoad = null;
    /**
     * Activation key from the server, empty until getData succeeds.
     */
    private String key = "";


    @Override
    public void init() {

        getData();

    }

    @Event(R.id.btn_send)
    private void yaoqing(View view) {
        // Only checks that the field is not empty; the number is read again in requestsmsSuccess
        // once the permission is granted.
        if (TextUtils.isEmpty(edt_mobile.getText())) {
            TUtils.showShort(mContext, "请先输入手机号");
        } else {
            // Code 1 must match @PermissionGrant(1) on requestsmsSuccess for the grant to reach
            // it.
            MPermissions.requestPermissions(this,1,Manifest.permission.SEND_SMS);
        }

    }

    @Event(R.id.ll_phone)
    private void gotoPhone(View view) {
        // Code 0 maps to @PermissionGrant(0), so a grant of both contact permissions opens the
        // contacts screen through requestSdcardSuccess.
        MPermissions.requestPermissions(this,0,Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);

    }

    @Event(R.id.ll_wechat)
    private void gotoWechat(View view) {
        if (imageLoad == null) {
            ((BaseActivity) getActivity()).tishiDialog("请先获取二维码", new BaseActivity.DialogConfirmListner() {
                @Override
                public void onClik(DialogInterface dialog, int which) {
                    getData();
                }
            });
            // Returning here keeps the share from starting without an image; confirming the dialog
            // retries the fetch.
            return;
        }
        UMImage web = new UMImage(mContext, imageLoad);
        // The title uses the stored "name", or "店铺" when none is saved.
        web.setTitle("来自" + (String) SPUtils.get(mContext,"name","店铺") + "的入驻邀请");
        web.setDescription("请打开链接扫描或识别二维码");
        // Share failures thrown here are only logged; errors reported later go to shareListener
        // instead.
        try {
            new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).withText("恭喜您即将入驻入驻阿米特平台").setCallback(shareListener).share();

        } catch (Exception e) {
            LUtils.i("qsq", e.toString());
        }
    }

    /**
     * Callbacks for the WeChat share; result, error and cancel each show a long toast, and start
     * does nothing.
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
            Toast.makeText(mContext,"成功了",Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext,"失败"+t.getMessage(),Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext,"取消了",Toast.LENGTH_LONG).show();

        }
    };

    @Event(R.id.ll_qr)
    private void gotoQR(View view) {
        if (imageLoad != null) {
            Intent intent = new Intent(mContext, MyCustomerQRActivity.class);
            intent.putExtra("imageLoad", imageLoad);
            intent.putExtra("key", key);
            intent.putExtra("type", "YQGongYingShang");
            startActivity(intent);
        } else {
            ((BaseActivity) getActivity()).tishiDialog("请先获取二维码", new BaseActivity.DialogConfirmListner() {
                @Override
                public void onClik(DialogInterface dialog, int which) {
                    getData();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so the share SDK can complete and call
        // shareListener.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @PermissionGrant(0)
    public void requestSdcardSuccess() {
        Intent intent = new Intent(mContext, MyCustomerPhoneActivity.class);
        intent.putExtra("key", key);
        intent.putExtra("type", "YQGongYingShang");
        startActivity(intent);
    }

    @PermissionGrant(1)
    public void requestsmsSuccess() {
        // An smsto: URI with the typed number opens the SMS app addressed to it, and the sms_body
        // extra pre-fills the text with the store name plus the base_share string followed by key.
        Uri smsToUri = Uri.parse("smsto:"+ edt_mobile.getText().toString());
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body",SPUtils.get(mContext, "name", "店铺") + "店铺邀请您入驻阿米特平台，请点击连接确认\n"+getString(R.string.base_share)+key);
        startActivity(intent);
    }


    /**
     * 获取我的二维码
     */
    private void getData() {
        String url = getString(R.string.base) + getString(R.string.b_myQRCode);
        HttpTools httpTools = new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                // The fragment may be detached by the time the response arrives; getString and the
                // dialog both need an attached activity.
                if (getActivity() == null) return;
                LUtils.i("qsq", result);
                MyErweimaGson gson = new Gson().fromJson(result, MyErweimaGson.class);
                // On any flag other than 1 a dialog shows the server message, and confirming it
                // calls getData again, so retries repeat for as long as the server fails.
                if (gson.getFlag() == 1) {
                    // imageLoad is the base_image string plus the returned image name.
                    imageLoad = getString(R.string.base_image) + gson.getInfo().getImageName();
                    key = gson.getInfo().getActivaingKey();

                } else {
                    ((BaseActivity) getActivity()).tishiDialog(gson.getMsg() + "请重新获取", new BaseActivity.DialogConfirmListner() {
                        @Override
                        public void onClik(DialogInterface dialog, int which) {
                            getData();
                        }
                    });


                }


            }
        });
        // The QR request sends no parameters.
        httpTools.http(url, null, null);
    }
}
