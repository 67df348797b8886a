/*
 * Hosts the supplier's main screen: four bottom tabs switch between home, order, goods and profile
 * fragments in fl_main. On start it checks for a newer app version, registers itself as the P2P
 * login listener, and logs in with the stored rainbowId. A required update downloads an APK,
 * checks that its signature matches the installed app, clears preferences, and hands the file to
 * the system installer. The isBack flag, set in onPause and cleared in onResume, keeps login
 * toasts from appearing while the screen is in the background. Guest users, whose type is "-1",
 * can use only the first tab and leave with a single back press.
 */
package com.nordaro.hljapp.supplier.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eltarel.net.HttpFileListener;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.common.base.AppManager;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.SPUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.AutoToolbar;
import com.nordaro.hljapp.common.view.mulimage.Provide.ProviderUtil;
import com.nordaro.hljapp.customer.bean.GsonBean.VersionUpGson;
import com.nordaro.hljapp.supplier.fragment.SGoodsManagerFragment;
import com.nordaro.hljapp.supplier.fragment.SHomeFragment;
import com.nordaro.hljapp.supplier.fragment.SMineFragment;
import com.nordaro.hljapp.supplier.fragment.SOrderManagerFragment;

import java.io.File;
import java.util.Arrays;

import com.vc.core.P2PController;
import net.x52im.rainbowav.sdk.AccountManager;
import net.x52im.rainbowav.sdk.iface.ILoginEventListener;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.s_activity_home)
public class SHomeActivity extends BaseActivity implements ILoginEventListener {

    @ViewInject(R.id.rg_bhome)
    private RadioGroup rg_home;
    @ViewInject(R.id.rb_1)
    private RadioButton rb_1;
    @ViewInject(R.id.rb_2)
    private RadioButton rb_2;
    @ViewInject(R.id.rb_3)
    private RadioButton rb_3;
    @ViewInject(R.id.rb_4)
    private RadioButton rb_4;
    private FragmentManager fragmentManager;
    @ViewInject(R.id.toolbar)
    private AutoToolbar toolbar;
    @ViewInject(R.id.rl_shome_title)
    private RelativeLayout rl_title;
    @ViewInject(R.id.tv_shome_message_jb)
    private TextView tv_message;
    @ViewInject(R.id.rl_shome_message)
    private RelativeLayout rl_message;
    /**
     * firstBackTime, secondBackTime and backNum drive the press-back-twice exit in onBackPressed.
     */
    private long firstBackTime;
    private long secondBackTime;
    private int backNum = 1;
    /**
     * True between onPause and onResume; the login callbacks read it to decide whether to show a
     * toast.
     */
    private boolean isBack = false;
    private P2PController p2pController = P2PController.getInstance();


    @Override
    public void init() {
        initRadioButton();
        changeRg();
        fragmentManager = getSupportFragmentManager();
        // Shows the home fragment on start; the radio listener only replaces it when another tab
        // is checked.
        changeFragment(new SHomeFragment());

        checkVersionUp();

        // The listener is registered before the login call so that the login result reaches
        // onLoginSucc or onLoginFail. A missing rainbowId is read as 0L and still passed to
        // connect.
        p2pController.setLoginEventListener(this);
        long userId = (long) SPUtils.get(this, "rainbowId", 0L);
        connect(userId);
    }

    private void connect(long userId) {
        // Any nonzero return from userLogin is treated as failure and only produces a toast; no
        // retry follows.
        int res = p2pController.userLogin(userId, "key");

        // 上报失败
        if (res != 0) {
            Toast.makeText(this, "上报失败", Toast.LENGTH_LONG)
                    .show();
            return;
        }
    }

    private void initRadioButton() {
        Drawable drawableMe = getResources().getDrawable(R.drawable.b_home_foot_src1);
        initDrawable(drawableMe, rb_1);
        Drawable drawableMe2 = getResources().getDrawable(R.drawable.b_home_foot_src2);
        initDrawable(drawableMe2, rb_2);
        Drawable drawableMe3 = getResources().getDrawable(R.drawable.b_home_foot_src3);
        initDrawable(drawableMe3, rb_3);
        Drawable drawableMe4 = getResources().getDrawable(R.drawable.b_home_foot_src4);
        initDrawable(drawableMe4, rb_4);
        // For guest type "-1", tabs 2 to 4 are made unclickable. Their touch listeners show the
        // youketishi hint and return false, so the touch is not consumed.
        if ((SPUtils.get(mContext, "type", "2").equals("-1"))) {
            rb_2.setClickable(false);
            rb_3.setClickable(false);
            rb_4.setClickable(false);
            rb_2.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    TUtils.showShort(mContext, R.string.youketishi);
                    return false;
                }
            });
            rb_3.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    TUtils.showShort(mContext, R.string.youketishi);
                    return false;
                }
            });
            rb_4.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    TUtils.showShort(mContext, R.string.youketishi);
                    return false;
                }
            });
        }
    }

    private void initDrawable(Drawable drawable, RadioButton radioButton) {
        // Fixes each tab icon at 48 by 50 pixels; setCompoundDrawables draws nothing unless the
        // bounds are set first.
        drawable.setBounds(0, 0, 48, 50);
        radioButton.setCompoundDrawables(null, drawable, null, null);
    }

    private void changeRg() {
        rg_home.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each selection sets the title and toolbar/header visibility and creates a new
                // fragment instance, so switching back to a tab rebuilds it.
                switch (checkedId) {
                    case R.id.rb_1:
                        setTitle(getString(R.string.zy));
                        toolbar.setVisibility(View.GONE);
                        rl_title.setVisibility(View.VISIBLE);
                        changeFragment(new SHomeFragment());
                        break;
                    case R.id.rb_2:
                        setTitle(getString(R.string.ddgl));
                        toolbar.setVisibility(View.VISIBLE);
                        rl_title.setVisibility(View.GONE);
                        changeFragment(new SOrderManagerFragment());
                        break;
                    case R.id.rb_3:
                        setTitle(getString(R.string.spgl));
                        toolbar.setVisibility(View.VISIBLE);
                        rl_title.setVisibility(View.GONE);
                        changeFragment(new SGoodsManagerFragment());
                        break;
                    case R.id.rb_4:
                        setTitle(getString(R.string.wd));
                        toolbar.setVisibility(View.GONE);
                        rl_title.setVisibility(View.GONE);
                        changeFragment(new SMineFragment());
                        break;

                }
            }
        });
    }

    private void changeFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment is in fl_main, so only one tab fragment is attached at
        // a time.
        fragmentTransaction.replace(R.id.fl_main, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Sends the installed version code and name through backgroundHttp. Only when the flag is 1
     * and isIsDown is true does the dialog appear: confirm downloads from the returned URL, and
     * cancel exits the whole app, so the update cannot be skipped.
     */
    private void checkVersionUp() {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                final VersionUpGson gson = new Gson().fromJson(result, VersionUpGson.class);
                if (gson.getFlag() == 1) {
                    if (gson.getInfo().isIsDown()) {
                        tishiVersionDialog(gson.getInfo().getMsg(), new DialogConfirmCancelListner() {
                            @Override
                            public void onConfirmClik(DialogInterface dialog, int which) {
                                loadApk(gson.getInfo().getUrl());
                            }

                            @Override
                            public void onCancelClik(DialogInterface dialog, int which) {
                                AppManager.getAppManager().AppExit(SHomeActivity.this);
                            }
                        }
                        );
                    }
                }
            }
        }).backgroundHttp(getString(R.string.base) + getString(R.string.checkVersionUp)
                , new String[]{"version", "versionName"}, new String[]{GetVersionInfo("CODE"), GetVersionInfo("NAME")});
    }

    private void loadApk(String sUrl) {
        // Downloads into a folder named after the app_name string under external storage, creating
        // it if needed.
        String loadPath = Environment.getExternalStorageDirectory() + "/" + mContext.getString(R.string.app_name);
        File file = new File(loadPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        new HttpTools(mContext, new HttpFileListener() {
            @Override
            public void onSuccess(File file) {
                LUtils.i("qsq", "下载成功");
                // A file that fails the signature check is deleted and never reaches the
                // installer.
                if (!isSignedLikeThisApp(file)) {
                    file.delete();
                    TUtils.showShort(mContext, "安装包校验失败");
                    return;
                }
                Intent intent = new Intent();
                Uri apkURI = null;
                // Up to API 23 a plain file Uri is used. Above that the file is exposed through
                // the FileProvider with a read grant for the installer.
                if (Build.VERSION.SDK_INT <= 23) {
                    apkURI = Uri.fromFile(file);
                } else {
                    apkURI = FileProvider.getUriForFile(mContext, ProviderUtil.getFileProviderName(mContext), file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

                // Preferences are cleared and reLogin is called before the installer starts, so
                // the user must log in again after updating.
                SPUtils.clear(mContext);
                reLogin();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(apkURI,
                        "application/vnd.android.package-archive");
                startActivity(intent);
            }

            @Override
            public void onLoad(long total, long current, boolean isDownloading) {
                // Integer percent of bytes received, such as 512 of 2048 giving 25; the multiply
                // comes first so the division does not round to zero.
                LUtils.i("qsq", "正在下载：" + current * 100 / total + "%");
            }
        }).loadFile(sUrl, loadPath + "/" + System.currentTimeMillis() + "阿米特.apk");
    }

    /**
     * Accepts the APK only if the package manager can parse it, it carries at least one signature,
     * its package name equals this app's, and its signatures equal the installed ones.
     * Arrays.equals compares element by element in order, so the same signatures in a different
     * order do not match.
     */
    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !mContext.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A count of 0 hides the badge; any other value, negatives included, shows it as text, so 3
     * shows "3".
     */
    public void setMessageJb(int num) {
        if (num != 0) {
            rl_message.setVisibility(View.VISIBLE);
            tv_message.setText("" + num);
        } else {
            rl_message.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onResume() {
        isBack = false;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isBack = true;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removes this activity as the login listener before it is destroyed.
        p2pController.setLoginEventListener(null);
        super.onDestroy();
    }


    @Override
    public void onLoginSucc(long fromAccount, byte[] detail)
    {
        // The prefs write and myAccount are always recorded. The toast is posted to the UI thread
        // only while the screen is in the foreground.
        SPUtils.put(mContext,"rainbowConnectResult",true);
        AccountManager.myAccount = fromAccount;
        if(!isBack){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TUtils.showShort(mContext,"通讯连接成功");
                }
            });
        }
    }
    @Override
    public void onLoginFail(long fromAccount, byte[] detail)
    {
        if(!isBack){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SPUtils.put(mContext,"rainbowConnectResult",false);
                    TUtils.showShort(mContext,"通讯连接失败，请重试");
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Non-guests must press back twice within 2000 ms to leave. A press at 0 ms shows the
        // toast and sets backNum to 2. A press at 1500 ms then exits, while a press at 3000 ms
        // restarts the window from 3000. backNum stays 2 after the first press.
        if(!(SPUtils.get(mContext, "type", "2").equals("-1"))) {
            if(backNum==1){
                firstBackTime = System.currentTimeMillis();
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                backNum = 2;
            }else if(backNum==2){
                secondBackTime = System.currentTimeMillis();
                if(secondBackTime-firstBackTime<=2000){
                    super.onBackPressed();
                }else{
                    firstBackTime = System.currentTimeMillis();
                    Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                }
            }
        }else{
            super.onBackPressed();
        }
    }
}
