/*
 * Customer home screen whose bottom RadioGroup of four buttons swaps the fl_customer_main
 * container among four fragments, showing the toolbar only for the second and third tabs. On start
 * it also asks the server for version info; when the response has flag 1 and isDown true, a dialog
 * offers either to download the new APK or to exit the app. A finished download clears the shared
 * preferences, calls reLogin and opens the system package installer on the file. Back needs two
 * presses within 2000 ms to close the screen.
 */
package com.nordaro.hljapp.customer.activity;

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
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.nordaro.hljapp.common.view.AutoToolbar;
import com.nordaro.hljapp.common.view.mulimage.Provide.ProviderUtil;
import com.nordaro.hljapp.customer.bean.GsonBean.VersionUpGson;
import com.nordaro.hljapp.customer.fragment.BusinessFragment;
import com.nordaro.hljapp.customer.fragment.HomeFragment;
import com.nordaro.hljapp.customer.fragment.MineFragment;
import com.nordaro.hljapp.customer.fragment.StoreFragment;

import java.io.File;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.c_activity_home)
public class CHomeActivity extends BaseActivity{

    @ViewInject(R.id.toolbar)
    private AutoToolbar toolbar;
    @ViewInject(R.id.rg_chome)
    private RadioGroup rg_home;
    @ViewInject(R.id.rb_customer_1)
    private RadioButton rb_1;
    @ViewInject(R.id.rb_customer_2)
    private RadioButton rb_2;
    @ViewInject(R.id.rb_customer_3)
    private RadioButton rb_3;
    @ViewInject(R.id.rb_customer_4)
    private RadioButton rb_4;

    /**
     * Used by changeFragment and assigned in init before the first changeFragment call; the tab
     * listener fires only on later check changes.
     */
    private FragmentManager fragmentManager;

    @Override
    public void init() {
        initRadioButton();

        // Starts hidden to match the Home tab shown first.
        toolbar.setVisibility(View.GONE);
        changeRg();//切换FM
        fragmentManager=getSupportFragmentManager();
        changeFragment(new HomeFragment());
        //检查版本升级
        checkVersionUp();
    }
    //初始化RadioButton
    private void initRadioButton() {
        Drawable drawableMe=getResources().getDrawable(R.drawable.c_home_foot_src1);
        initDrawable(drawableMe,rb_1);
        Drawable drawableMe2=getResources().getDrawable(R.drawable.c_home_foot_src2);
        initDrawable(drawableMe2,rb_2);
        Drawable drawableMe3=getResources().getDrawable(R.drawable.c_home_foot_src3);
        initDrawable(drawableMe3,rb_3);
        Drawable drawableMe4=getResources().getDrawable(R.drawable.c_home_foot_src4);
        initDrawable(drawableMe4,rb_4);
    }

    private void initDrawable(Drawable drawable, RadioButton radioButton) {
        // setCompoundDrawables draws using the drawable's own bounds, so they must be set first;
        // the top slot places a 50x50 px icon above the tab text.
        drawable.setBounds(0, 0, 50, 50);
        radioButton.setCompoundDrawables(null,drawable, null, null);
    }
    //点击切换FM
    private void changeRg() {
        rg_home.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {

                // Each switch builds a new fragment instance, so returning to a tab rebuilds it
                // instead of restoring its earlier state.
                switch (i){
                    case R.id.rb_customer_1:
                        setTitle(getString(R.string.zhuye));
                        toolbar.setVisibility(View.GONE);
                        changeFragment(new HomeFragment());
                        break;
                    case R.id.rb_customer_2:
                        setTitle(getString(R.string.shangpu));
                        toolbar.setVisibility(View.VISIBLE);
                        changeFragment(new StoreFragment());
                        break;
                    case R.id.rb_customer_3:
                        setTitle(getString(R.string.jiaoyi));
                        toolbar.setVisibility(View.VISIBLE);
                        changeFragment(new BusinessFragment());
                        break;
                    case R.id.rb_customer_4:
                        setTitle(getString(R.string.wode));
                        toolbar.setVisibility(View.GONE);
                        changeFragment(new MineFragment());
                        break;
                }

            }
        });
    }
    //替换FM
    private void changeFragment(Fragment fragment) {
        // replace drops whatever fragment is in the container, and nothing goes on the back stack,
        // so back never steps through earlier tabs.
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_customer_main,fragment);
        fragmentTransaction.commit();
    }

    /**
     * 打开指定Fragment，已存在时不重复创建
     *
     */
    private void toogleFragment(Class<? extends Fragment> cls) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        String tag = cls.getName();
        FragmentTransaction transation = fragmentManager.beginTransaction();
        Fragment fm = fragmentManager.findFragmentByTag(tag);
        if (fm == null) {
            try {
                fm = cls.newInstance();
                transation.add(R.id.fl_customer_main, fm, tag);
            } catch (Exception e) {
            }
        }
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList != null) {
            for (Fragment f : fragmentList) {
                if (f != null && !f.equals(fm)) {
                    transation.hide(f);
                }
            }
        }
        transation.show(fm);
        transation.commit();
    }
    //点击跳转到商场
    public void gdspQiehuan(TextView tv){
        // Lets a caller wire any TextView to switch to the second tab; performClick checks rb_2,
        // which fires the RadioGroup listener and loads StoreFragment.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rb_2.performClick();
            }
        });
    }
    //检查版本更新
    private void checkVersionUp(){
        // Posts "version" and "versionName" with the values GetVersionInfo returns for "CODE" and
        // "NAME" to the URL formed by joining the base and checkVersionUp string resources.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq",result);
                VersionUpGson gson=new Gson().fromJson(result,VersionUpGson.class);
                // Both conditions must hold for the dialog to appear; any other response does
                // nothing.
                if (gson.getFlag()==1&&gson.getInfo().isIsDown()){
                    tishiVersionDialog(gson.getInfo().getMsg(),new DialogConfirmCancelListner() {
                        @Override
                        public void onConfirmClik(DialogInterface dialog, int which) {
                            loadApk(gson.getInfo().getUrl());
                        }

                        @Override
                        public void onCancelClik(DialogInterface dialog, int which) {
                            // Cancelling exits the whole app through AppManager, so this dialog
                            // offers no way to keep using the current install.
                            AppManager.getAppManager().AppExit(CHomeActivity.this);
                        }
                    });
                }
            }
        }).backgroundHttp(getString(R.string.base)+getString(R.string.checkVersionUp),new String[]{"version","versionName"},new String[]{
                GetVersionInfo("CODE"),GetVersionInfo("NAME")
        });
    }

    /**
     * 下载Apk
     * @param sUrl
     */
    private void loadApk(String sUrl) {
        // Downloads go to a folder named after the app under external storage, created with mkdirs
        // when missing.
        String loadPath= Environment.getExternalStorageDirectory()+"/"+mContext.getString(R.string.app_name);
        File file=new File(loadPath);
        if (!file.exists()){
            file.mkdirs();
        }
        HttpFileListener httpFileListener=new HttpFileListener() {
            @Override
            public void onSuccess(File file) {
                LUtils.i("qsq","下载成功");
                Intent intent = new Intent();
                Uri apkURI;
                if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.M){
                    apkURI = Uri.fromFile(file);
                }else {
                    apkURI = FileProvider.getUriForFile(mContext,
                            ProviderUtil.getFileProviderName(mContext),file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // Preferences are cleared and reLogin runs before the installer is launched.
                SPUtils.clear(mContext);
                reLogin();

                intent.setAction("android.intent.action.VIEW");
                // NEW_TASK lets the installer start as its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(apkURI, "application/vnd.android.package-archive");
                startActivity(intent);

            }

            @Override
            public void onLoad(long total, long current, boolean isDownloading) {
                // Integer percent: 300 of 1200 bytes logs 25%.
                LUtils.i("qsq","正在下载："+(current*100/total)+"%");
            }
        };
        // The current time in milliseconds prefixes a fixed suffix, so each download gets a new
        // file name instead of overwriting an earlier one.
        new HttpTools(mContext,httpFileListener).loadFile(sUrl,loadPath+"/"+System.currentTimeMillis()+"阿米特.apk");
    }

    /**
     * 1 means no back press is pending; 2 means a first press was made at firstBackTime.
     */
    private int backNum=1;
    private long firstBackTime;
    private long secondBackTime;
    @Override
    public void onBackPressed() {

        // Presses at t=0 and t=1500 ms close the screen; at t=0 and t=2500 the second press
        // becomes a new first press with a new toast, so a press at 3000 then closes it.
        if (backNum == 1){
            firstBackTime = System.currentTimeMillis();
            Toast.makeText(getApplicationContext(),"再按一次退出程序",Toast.LENGTH_SHORT).show();
            backNum = 2;
        }else if (backNum == 2){
            secondBackTime = System.currentTimeMillis();
            if (secondBackTime - firstBackTime <= 2000){
                super.onBackPressed();
            }else {
                firstBackTime = System.currentTimeMillis();
                Toast.makeText(getApplicationContext(),"再按一次退出程序",Toast.LENGTH_SHORT).show();
            }
        }
    }

}
