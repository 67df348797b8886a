/*
 * Shows a splash screen that asks for microphone and camera permissions. Once they are granted, it
 * waits three seconds and then opens the home screen for the stored account type, or the login
 * screen. The request uses code 0, which the permission proxy maps to the granted and denied
 * handlers below. On denial, a dialog offers to ask again or to open the app's system settings,
 * and cancelling closes the splash.
 */
package com.nordaro.hljapp.customer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.activity.BHomeActivity;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.SPUtils;
import com.nordaro.hljapp.supplier.activity.SHomeActivity;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;

/**
 * 开屏页
 */
@ContentView(R.layout.activity_splash)
public class OpenShowActivity extends BaseActivity {

    @Override
    public void init() {
        // Request code 0 must match the @PermissionGrant(0) and @PermissionDenied(0) handlers,
        // because the outcome arrives through the proxy and not from this call.
        MPermissions.requestPermissions(OpenShowActivity.this, 0, android.Manifest.permission.RECORD_AUDIO,android.Manifest.permission.CAMERA);
    }

    @PermissionGrant(0)
    public void requestSdcardSuccess() {
        Log.i("qsq","权限已同意");
        // A java.util.Timer runs its task on its own background thread, not the UI thread.
        final Timer time = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The stored "type" defaults to an empty string, so a missing value falls to the
                // login branch; "2" and "4" both open BHomeActivity.
                switch ((String) SPUtils.get(mContext, "type", "")) {
                    case "1"://顾客
                        startActivity(new Intent(mContext, CHomeActivity.class));
                        break;
                    case "2"://商铺
                        startActivity(new Intent(mContext, BHomeActivity.class));
                        break;
                    case "3"://品牌商
                        startActivity(new Intent(mContext, SHomeActivity.class));
                        break;
                    case "4"://物业
                        startActivity(new Intent(mContext, BHomeActivity.class));
                        break;
                    default://未登录
                        startActivity(new Intent(mContext, LoginActivity.class));
                        break;
                }
                // Finishing removes the splash from the back stack, and cancelling ends the
                // timer's thread once its single task is done.
                finish();
                time.cancel();
            }
        };
        time.schedule(task, 3 * 1000);
    }

    @PermissionDenied(0)
    public void requestSdcardFailed() {
        Log.i("qsq","权限已拒绝");
        tishiChoiceDialog("系统需要相机、麦克风功能，拒绝该权限部分功能将无法使用，是否重新设置？", new DialogConfirmCancelListner() {
            @Override
            public void onConfirmClik(DialogInterface dialog, int which) {
                // Re-requests only when the system would still show a rationale for both
                // permissions; otherwise, for example after "don't ask again", it opens this app's
                // settings page.
                if (ActivityCompat.shouldShowRequestPermissionRationale(OpenShowActivity.this, android.Manifest.permission.RECORD_AUDIO)
                        && ActivityCompat.shouldShowRequestPermissionRationale(OpenShowActivity.this, android.Manifest.permission.CAMERA)) {
                    MPermissions.requestPermissions(OpenShowActivity.this, 0, android.Manifest.permission.RECORD_AUDIO,android.Manifest.permission.CAMERA);
                }else {
                    // 启动应用的设置
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // A "package" scheme URI carrying this app's package name points the
                    // details-settings intent at this app.
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }

            @Override
            public void onCancelClik(DialogInterface dialog, int which) {
                finish();
            }
        });
    }


}
