/*
 * Merchant home screen: a four-button RadioGroup swaps one fragment at a time into fl_main, and
 * the toolbar title follows the checked button. The stored "type" value of "-1" marks a guest, who
 * gets a return arrow, cannot open tabs 2 to 4, and leaves with a single back press. Other users
 * must press back twice within 2000 ms. After the first fragment is shown, init asks the server
 * about a newer version. If the answer carries flag 1 and isIsDown, a dialog either downloads and
 * launches the new APK or exits the whole app.
 */
package com.nordaro.hljapp.business.activity;

import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.Toast;

import com.google.gson.Gson;
import com.eltarel.net.HttpFileListener;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.fragment.AboutMeFragment;
import com.nordaro.hljapp.business.fragment.BHomeFragment;
import com.nordaro.hljapp.business.fragment.FinancialFragment;
import com.nordaro.hljapp.business.fragment.OrderFragment;
import com.nordaro.hljapp.common.base.AppManager;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.SPUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.AutoToolbar;
import com.nordaro.hljapp.common.view.mulimage.Provide.ProviderUtil;
import com.nordaro.hljapp.customer.bean.GsonBean.VersionUpGson;

import java.io.File;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 类描述：商家主界面
 */

@ContentView(R.layout.b_activity_home)
public class BHomeActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private AutoToolbar toolbar;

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
    private long firstBackTime;
    private int backNum = 1;           //双击返回标志
    private long secondBackTime;

    @Override
    public void init() {
        initRadioButton();
        setTitle(getString(R.string.zy));
        // The default "2" means a missing stored type is treated as a non-guest. Only "-1" adds
        // the return arrow.
        if(SPUtils.get(mContext,"type","2").equals("-1")){//游客显示返回键
            setLeft(R.mipmap.navbar_icon_return, new leftI() {
                @Override
                public void onClick() {
                    goback();
                }
            });
        }
        setRight(R.mipmap.massage_01, new rightI() {
            @Override
            public void onClick() {
                if(SPUtils.get(mContext,"type","2").equals("-1")){
                    TUtils.showShort(mContext,R.string.youketishi);
                }
            }
        });
        changeRg();
        // changeFragment depends on this manager, so it must be assigned before the first fragment
        // is placed below. The tab listener registered just above also uses it, but only when the
        // user taps a tab.
        fragmentManager = getSupportFragmentManager();
        changeFragment(new BHomeFragment());
        checkVersionUp();
    }

    private void initRadioButton() {
        Drawable home = getResources().getDrawable(R.drawable.b_home_foot_src1);
        initDrawable(home, rb_1);
        Drawable order = getResources().getDrawable(R.drawable.b_home_foot_src2);
        initDrawable(order, rb_2);
        Drawable financial = getResources().getDrawable(R.drawable.b_home_foot_src3);
        initDrawable(financial, rb_3);
        Drawable aboutMe = getResources().getDrawable(R.drawable.b_home_foot_src4);
        initDrawable(aboutMe, rb_4);
        // For guests the three non-home tabs are made unclickable. A touch on any of them only
        // shows the guest hint.
        if(SPUtils.get(mContext,"type","2").equals("-1")){//游客不可点击
            rb_2.setClickable(false);
            rb_3.setClickable(false);
            rb_4.setClickable(false);
            rb_2.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    TUtils.showShort(mContext,R.string.youketishi);
                    // Returning false passes the event on to the button. With clickable turned
                    // off, the button does not become checked.
                    return false;
                }
            });
            rb_3.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    TUtils.showShort(mContext,R.string.youketishi);
                    return false;
                }
            });
            rb_4.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    TUtils.showShort(mContext,R.string.youketishi);
                    return false;
                }
            });
        }
    }

    private void initDrawable(Drawable d, RadioButton rb) {
        // setCompoundDrawables draws a drawable only within its bounds, so each icon gets a fixed
        // 48x50 box and sits above the button text.
        d.setBounds(0, 0, 48, 50);
        rb.setCompoundDrawables(null, d, null, null);
    }


    private void changeRg() {
        rg_home.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_1:
                        setTitle(getString(R.string.zy));
                        // Only the fourth tab hides the toolbar. Every other tab sets it back to
                        // VISIBLE so it reappears after leaving the fourth tab.
                        toolbar.setVisibility(View.VISIBLE);
                        // Each check builds a new fragment instance, and replace discards the
                        // previous one, so a tab does not keep its state between visits.
                        changeFragment(new BHomeFragment());
                        break;
                    case R.id.rb_2:
                        setTitle(getString(R.string.ddgl));
                        toolbar.setVisibility(View.VISIBLE);
                        changeFragment(new OrderFragment());
                        break;
                    case R.id.rb_3:
                        setTitle(getString(R.string.cwgl));
                        toolbar.setVisibility(View.VISIBLE);
                        changeFragment(new FinancialFragment());
                        break;
                    case R.id.rb_4:
                        setTitle(getString(R.string.wd));
                        toolbar.setVisibility(View.GONE);
                        changeFragment(new AboutMeFragment());
                        break;
                }
            }
        });
    }

    private void changeFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_main, fragment);
        // The transaction is not added to the back stack, so pressing back never returns to an
        // earlier tab; it goes through onBackPressed instead.
        fragmentTransaction.commit();
    }



    /**
     * 检查是否有新版本
     *
     */
    private void checkVersionUp() {
        HttpListener listener = new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                // Declared final so the dialog callbacks can read the URL later. Nothing is shown
                // unless flag is 1 and isIsDown is true.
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
                                // Cancelling exits the app through AppManager, so the user cannot
                                // keep using it without taking the download.
                                AppManager.getAppManager().AppExit(BHomeActivity.this);
                            }
                        });
                    }
                }
            }
        };
        HttpTools httpTools = new HttpTools(mContext, listener);
        // The name and value arrays are matched by position: "version" carries the CODE value and
        // "versionName" the NAME value.
        httpTools.backgroundHttp(getString(R.string.base) + getString(R.string.checkVersionUp),
                new String[]{"version","versionName"}, new String[]{GetVersionInfo("CODE"),GetVersionInfo("NAME")});

    }


    private void loadApk(String sUrl) {
        // The download folder is named after the app, directly under the external storage root,
        // and is created on first use.
        String loadPath = Environment.getExternalStorageDirectory() + "/" + mContext.getString(R.string.app_name);
        File file1 = new File(loadPath);
        if (!file1.exists()) {
            file1.mkdirs();
        }
        final HttpFileListener listener = new HttpFileListener() {
            @Override
            public void onSuccess(File file) {
                //下载完成，进行相关逻辑操作
                LUtils.i("qsq", "下载成功");
                Intent intent = new Intent();
                Uri uri;
                if (Build.VERSION.SDK_INT <= 23) {
                    uri = Uri.fromFile(file);
                } else {
                    uri = FileProvider.getUriForFile(mContext, ProviderUtil.getFileProviderName(mContext), file);
                    //兼容7.0  对目标程序授权
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // All stored preferences are cleared and reLogin is called before the installer
                // opens, so the user's saved state is gone after an update.
                SPUtils.clear(mContext);
                reLogin();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                startActivity(intent);
            }

            @Override
            public void onLoad(long total, long current, boolean isDownloading) {
                //下载时的进度回调
                LUtils.i("qsq", "正在下载：" + (current * 100 / total) + "%");
            }
        };
        HttpTools http = new HttpTools(mContext, listener);
        // The millisecond timestamp in the file name keeps each download in its own file, so
        // repeated downloads do not collide.
        String fileLoadPath = loadPath + "/" + System.currentTimeMillis() + "阿米特.apk";
        http.loadFile(sUrl, fileLoadPath);
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * backNum starts at 1. The first press stores the time and shows a toast. A later press within
     * 2000 ms exits; otherwise it restarts the window. Example: presses at 0 and 1500 ms exit.
     * Presses at 0 and 3000 ms only reset the start to 3000, so a press at 4000 then exits.
     */
    @Override
    public void onBackPressed() {
        //非游客需双击退出，游客直接返回
        if(!SPUtils.get(mContext,"type","2").equals("-1")) {
            if (backNum == 1) {
                firstBackTime = System.currentTimeMillis();
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                backNum = 2;
            } else if (backNum == 2) {
                secondBackTime = System.currentTimeMillis();
                if (secondBackTime - firstBackTime <= 2000) {
                    super.onBackPressed();    //退出程序
                } else {
                    firstBackTime = System.currentTimeMillis();
                    Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                }
            }
        }else{
            super.onBackPressed();
        }
    }
}
