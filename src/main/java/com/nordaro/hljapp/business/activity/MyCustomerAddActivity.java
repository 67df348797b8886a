/*
 * Lets the user invite a customer to become a member by SMS, through the phone's contacts, through
 * a WeChat share or through a QR code screen. init fetches the invitation image name and
 * activation key from the server; until that succeeds, imageLoad is null and key is empty. The
 * share and QR actions check imageLoad first and otherwise offer a dialog that retries the fetch.
 * The SMS and contacts actions go through a runtime permission request. Their grant handlers,
 * reached by request code, open the SMS app or the contact list using key.
 */
package com.nordaro.hljapp.business.activity;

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
import com.nordaro.hljapp.business.bean.MyErweimaGson;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.SPUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionGrant;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 邀请客户成为会员
 */
@ContentView(R.layout.b_activity_customer_add)
public class MyCustomerAddActivity extends BaseActivity {
    //文字输入
    @ViewInject(R.id.et_mobile)
    private EditText edt_mobile;
    /**
     * imageLoad is the full image URL, set only by a successful getData; null means nothing has
     * loaded yet. key is appended to the share link in messages and passed on to the QR and
     * contact screens; it stays empty until the fetch succeeds.
     */
    private String imageLoad = null, key = "";

    @Override
    public void init() {
        setTitle(getString(R.string.yqjr));
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        getData();
    }

    /*
    发送短信邀请短信
     */
    @Event(R.id.btn_send)
    private void yaoqing(View view) {
        // An empty number stops here with a toast. Otherwise request code 1 asks for SMS
        // permission, and the grant handler reads the number from the field again at that point.
        if (TextUtils.isEmpty(edt_mobile.getText())) {
            TUtils.showShort(mContext, "请先输入手机号");
        } else {
            MPermissions.requestPermissions(this, 1, "android.permission.SEND_SMS");
        }
    }

    /*
        读取手机通讯录
     */
    @Event(R.id.ll_phone)
    private void gotoPhone(View view) {
        // Request code 0 maps to requestSdcardSuccess, which opens the contact list; both contact
        // permissions are asked for in one request.
        MPermissions.requestPermissions(this, 0, "android.permission.READ_CONTACTS",
                "android.permission.WRITE_CONTACTS");
    }

    /*
        分享好友
     */
    @Event(R.id.ll_wechat)
    private void gotoWechat(View view) {
        if (imageLoad == null) {
            tishiDialog("请先获取二维码", new DialogConfirmListner() {
                @Override
                public void onClik(DialogInterface dialog, int which) {
                    getData();
                }
            });
            // Stops here so the share below never builds its image from a null URL.
            return;
        }
        UMImage web = new UMImage(mContext, imageLoad);
        // SPUtils.get is given 店铺 as its default for the stored name used in the title.
        web.setTitle("来自" + SPUtils.get(mContext, "name", "店铺") + "的会员邀请");//标题
        web.setDescription("请打开链接扫描或识别二维码");//描述
        // Any exception from building or starting the share is only logged, so a failed share puts
        // no message on screen.
        try {
            new ShareAction(this)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .withMedia(web)
                    .withText("恭喜您即将成为我们店铺的会员")
                    .setCallback(shareListener).share();
        } catch (Exception e) {
            LUtils.i("qsq", e.toString());
        }
    }

    /*
            分享监听
         */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mContext, "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, "取消了", Toast.LENGTH_LONG).show();
        }
    };

    /*
        分享二维码
     */
    @Event(R.id.ll_qr)
    private void gotoQR(View view) {
        if (imageLoad != null) {
            Intent intent = new Intent(mContext, MyCustomerQRActivity.class);
            intent.putExtra("imageLoad", imageLoad);
            intent.putExtra("key", key);
            intent.putExtra("type", "YQKeHu");
            startActivity(intent);
        } else {
            tishiDialog("请先获取二维码", new DialogConfirmListner() {
                @Override
                public void onClik(DialogInterface dialog, int which) {
                    getData();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Also forwards every activity result to the share SDK, so it can learn the outcome of a
        // share done in another app and call shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /*
      授权之后调转到通讯录列表
    */
    @PermissionGrant(0)
    public void requestSdcardSuccess() {
        Intent intent = new Intent(mContext, MyCustomerPhoneActivity.class);
        intent.putExtra("key", key);
        intent.putExtra("type", "YQKeHu");
        startActivity(intent);
    }

    @PermissionGrant(1)
    public void requestsmsSuccess() {
        // The number is read from the field when permission is granted, not when the button was
        // tapped. If getData has not yet succeeded, key is empty and the body ends with the base
        // share link alone.
        Uri uri = Uri.parse("smsto:" + edt_mobile.getText().toString());
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", SPUtils.get(mContext, "name", "店铺") + "店铺邀请您成为该店铺的会员，请点击连接确认\n" + getString(R.string.base_share) + key);
        startActivity(intent);
    }


    /**
     * Posts with no parameters. On flag 1 it builds imageLoad from the base image address plus the
     * returned image name and stores the activation key. On failure its dialog calls getData again
     * on confirm, so a failed fetch can be retried as often as the user confirms.
     */
    private void getData() {
        String url = getString(R.string.base) + getString(R.string.b_myQRCode);
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String s) {
                LUtils.i("qsq", s);
                MyErweimaGson gson = new Gson().fromJson(s, MyErweimaGson.class);
                if (gson.getFlag() == 1) {
                    imageLoad = getString(R.string.base_image) + gson.getInfo().getImageName();
                    key = gson.getInfo().getActivaingKey();
                } else {
                    tishiDialog(gson.getMsg() + "请重新获取", new DialogConfirmListner() {//失败以后等待重新获取
                        @Override
                        public void onClik(DialogInterface dialog, int which) {
                            getData();
                        }
                    });
                }
            }
        }).http(url, null, null);
    }
}
