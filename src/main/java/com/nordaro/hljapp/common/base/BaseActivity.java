/*
 * Base for the app's screens. onCreate registers the activity with AppManager, lets xUtils inject
 * the @ContentView layout and annotated fields, and then calls the subclass's init(); onDestroy
 * unregisters it. The helpers for the shared title bar, alert dialogs, logging out, version info
 * and decimal arithmetic rely on that order, since they look up injected views or need mContext.
 * reLogin ties the pieces together: it clears the stored login keys through SPUtils, opens
 * LoginActivity and closes every tracked screen.
 */
package com.nordaro.hljapp.common.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordaro.hljapp.R;
import com.nordaro.hljapp.common.utils.SPUtils;
import com.nordaro.hljapp.common.view.DateTimePickDialog;
import com.nordaro.hljapp.customer.activity.LoginActivity;
import com.zhy.m.permission.MPermissions;

import org.xutils.x;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 所有界面的基类：注入 @ContentView/@ViewInject/@Event 后调用 init()；
 * 提供标题栏（common_title）、提示对话框、重新登录和金额计算等公共方法
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Assigned during construction, so it already points at the activity when init() and the
     * dialog helpers run.
     */
    protected Context mContext = this;

    /**
     * 退出登录时清除的登录信息（记住的密码 JzMm 保留）
     */
    private static final String[] LOGIN_KEYS = {"type", "name", "touxiang", "vipgrade", "rainbowId"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        // Injection must come before init(): it sets the content view and fills the @ViewInject
        // fields that subclasses read in init().
        x.view().inject(this);
        init();
    }

    public abstract void init();

    @Override
    protected void onDestroy() {
        // When the activity is finishing or changing configuration, AppManager only removes it
        // from the stack and does not call finish() again.
        AppManager.getAppManager().finishActivity(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 高 16 位不为 0 的是 Fragment 发起的申请，由 super 转给该 Fragment
        if ((requestCode >> 16) == 0) {
            // For example, a code of 0x10003 shifts to 1 and is left to the fragment, while 3
            // shifts to 0 and is handled here.
            MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /*------------------------------ 标题栏 ------------------------------*/

    public interface leftI {
        void onClick();
    }

    public interface rightI {
        void onClick();
    }

    /**
     * Works only after injection, that is from init() on, and only in layouts that include the
     * title bar's tv_title.
     */
    public void setTitle(String title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }

    /**
     * Shows the left icon and routes its clicks to left; calling it again replaces both the icon
     * and the listener.
     */
    public void setLeft(int icon, final leftI left) {
        ImageView iv = findViewById(R.id.iv_title_left);
        iv.setImageResource(icon);
        iv.setVisibility(View.VISIBLE);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                left.onClick();
            }
        });
    }

    public void setRight(int icon, final rightI right) {
        ImageView iv = findViewById(R.id.iv_title_right);
        iv.setImageResource(icon);
        iv.setVisibility(View.VISIBLE);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                right.onClick();
            }
        });
    }

    /**
     * Text counterpart of setRight, using the separate tv_title_right view.
     */
    public void setRightText(String text, final rightI right) {
        TextView tv = findViewById(R.id.tv_title_right);
        tv.setText(text);
        tv.setVisibility(View.VISIBLE);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                right.onClick();
            }
        });
    }

    /**
     * finish() leads to onDestroy, which removes this screen from AppManager.
     */
    public void goback() {
        finish();
    }

    /*------------------------------ 对话框 ------------------------------*/

    public interface DialogConfirmListner {
        void onClik(DialogInterface dialog, int which);
    }

    public interface DialogConfirmCancelListner {
        void onConfirmClik(DialogInterface dialog, int which);

        void onCancelClik(DialogInterface dialog, int which);
    }

    public interface DialogEditListner {
        void onClik(String content, DialogInterface dialog, int which);
    }

    /**
     * 提示框：“确定”；给了 listner 时是一问，另有只关闭的“取消”
     */
    public void tishiDialog(String msg, final DialogConfirmListner listner) {
        // Cancelable only as a plain notice. With a listner, back and outside taps are disabled,
        // so the user must pick 确定 or 取消; without one, 确定 only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage(msg)
                .setCancelable(listner == null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listner != null) {
                            listner.onClik(dialog, which);
                        }
                    }
                });
        // A null click listener makes 取消 just dismiss the dialog without calling listner.
        if (listner != null) builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * 选择框：“确定”/“取消”
     */
    public void tishiChoiceDialog(String msg, DialogConfirmCancelListner listner) {
        choiceDialog("提示", msg, "确定", "取消", listner);
    }

    /**
     * 版本更新框：“立即更新”/“退出”
     */
    public void tishiVersionDialog(String msg, DialogConfirmCancelListner listner) {
        choiceDialog("版本更新", msg, "立即更新", "退出", listner);
    }

    /**
     * Not cancelable, so the user can close it only through a button, and each button calls its
     * listner method. listner is required because both buttons call it unconditionally.
     */
    private void choiceDialog(String title, String msg, String confirm, String cancel, final DialogConfirmCancelListner listner) {
        new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listner.onConfirmClik(dialog, which);
                    }
                })
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listner.onCancelClik(dialog, which);
                    }
                })
                .show();
    }

    /**
     * 输入框：确定时把输入内容交给 listner
     */
    public void editDialog(String hint, final DialogEditListner listner) {
        // A new EditText is made for each call. Its text is read only when 确定 is tapped, and 取消
        // passes nothing back.
        final EditText editText = new EditText(mContext);
        editText.setHint(hint);
        new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listner.onClik(editText.getText().toString(), dialog, which);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /*------------------------------ 登录 ------------------------------*/

    /**
     * 结束登录状态，关闭所有界面并打开登录页
     */
    public void reLogin() {
        // Only the LOGIN_KEYS entries are removed; everything else in the SPUtils file is kept.
        for (String key : LOGIN_KEYS) {
            SPUtils.remove(mContext, key);
        }
        // startActivity returns before LoginActivity is created, so the finishAllActivity call
        // below closes the current screens but not the new login page.
        startActivity(new Intent(mContext, LoginActivity.class));
        AppManager.getAppManager().finishAllActivity();
    }

    /*------------------------------ 工具 ------------------------------*/

    /**
     * @param type "CODE" 返回 versionCode，"NAME" 返回 versionName
     */
    public String GetVersionInfo(String type) {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Any type other than "CODE", including null, returns versionName.
            return "CODE".equals(type) ? String.valueOf(info.versionCode) : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the package lookup fails, the caller gets an empty string.
            return "";
        }
    }

    /**
     * 当前时间，格式与 DateTimePickDialog 相同，如 2018-03-05 09:30
     */
    public String GetDateTime() {
        // Builds a new formatter on each call, using DateTimePickDialog.FORMAT and the China
        // locale.
        return new SimpleDateFormat(DateTimePickDialog.FORMAT, Locale.CHINA).format(new Date());
    }

    /**
     * Both sizes are pixels from the current display metrics, so they follow the present
     * orientation.
     */
    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 精确加法
     */
    public static double doubleAdd(double first, double second) {
        // Going through Double.toString uses the shortest decimal form of each double, so 0.1 +
        // 0.2 yields 0.3 rather than 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(first));
        BigDecimal b2 = new BigDecimal(Double.toString(second));
        return b1.add(b2).doubleValue();
    }

    /**
     * 精确减法
     */
    public static double doubleSub(double first, double second) {
        BigDecimal b1 = new BigDecimal(Double.toString(first));
        BigDecimal b2 = new BigDecimal(Double.toString(second));
        // For example, 1.0 - 0.9 gives 0.1 here, not 0.09999999999999998.
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 精确乘法
     */
    public static double doublemul(double first, double second) {
        BigDecimal b1 = new BigDecimal(Double.toString(first));
        BigDecimal b2 = new BigDecimal(Double.toString(second));
        // For example, 1.1 × 3 gives 3.3 here, not 3.3000000000000003.
        return b1.multiply(b2).doubleValue();
    }

    /**
     * 除法，结果保留 scale 位小数，四舍五入
     */
    public double div(double first, double second, int scale) {
        BigDecimal b1 = new BigDecimal(Double.toString(first));
        BigDecimal b2 = new BigDecimal(Double.toString(second));
        // For example, div(10, 3, 2) returns 3.33 and div(2, 3, 2) returns 0.67; a second value of
        // 0 throws ArithmeticException.
        return b1.divide(b2, scale, RoundingMode.HALF_UP).doubleValue();
    }
}
