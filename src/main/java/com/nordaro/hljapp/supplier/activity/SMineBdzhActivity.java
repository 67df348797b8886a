/*
 * Lets a verified user bind a bank card or a payment account, switching between the two forms with
 * a tab whose index is kept in selectFlag. init starts two server queries: one fills realName or
 * forces the screen closed if the user is unverified, and the other stores any already-bound
 * account in ybdZfb. Code labels start their tab's countdown and request a code for the current
 * tab, and the confirm button validates that tab's fields before calling confirmRequest. The card
 * photo path is set only after permission is granted, the picker returns and the file is resampled
 * into imagePath.
 */
package com.nordaro.hljapp.supplier.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.CountDownTimerUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.PicUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.mulimage.MultiImageSelectorActivity;
import com.nordaro.hljapp.customer.bean.GsonBean.BaseGson;
import com.nordaro.hljapp.supplier.bean.SMineBdzfbSfbdBean;
import com.nordaro.hljapp.supplier.bean.SMineSmrzSfbdBean;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.s_activity_mine_bdzh)
public class SMineBdzhActivity extends BaseActivity {
    @ViewInject(R.id.tv_mine_bdzh_ckr)
    private TextView tv_ckr;
    @ViewInject(R.id.tv_mine_bdzh_bank_yzm)
    private TextView tv_yzm_bank;
    @ViewInject(R.id.tv_mine_bdzh_zfb_yzm)
    private TextView tv_yzm_zfb;
    @ViewInject(R.id.tv_mine_bdzh_xm)
    private TextView tv_xm;
    @ViewInject(R.id.edt_mine_bdzh_kh)
    private EditText edt_kh;
    @ViewInject(R.id.edt_mine_bdzh_khh)
    private EditText edt_khh;
    @ViewInject(R.id.edt_mine_bdzh_bank_yzm)
    private EditText edt_yzm_bank;
    @ViewInject(R.id.edt_mine_bdzh_zh)
    private EditText edt_zh;
    @ViewInject(R.id.edt_mine_bdzh_zfb_yzm)
    private EditText edt_yzm_zfb;
    @ViewInject(R.id.tablayout_mine_bdzh)
    private TabLayout tabLayout;
    @ViewInject(R.id.bt_mine_bdzh)
    private Button bt_comfirm;
    @ViewInject(R.id.ll_mine_bdzh_bank)
    private LinearLayout ll_bank;
    @ViewInject(R.id.ll_mine_bdzh_zfb)
    private LinearLayout ll_zfb;
    @ViewInject(R.id.imagv_mine_bdzh_yhkzm)
    private ImageView imgv_zm;
    //验证码倒计时工具
    private CountDownTimerUtils cdTimeBank;
    /**
     * Each tab has its own timer, so the two code labels count down independently, and yzmRequest
     * ends only the timer of the tab that sent the request.
     */
    private CountDownTimerUtils cdTimeZfb;

    /**
     * Index of the selected tab: 0 for the card form, 1 for the account form. It chooses the code
     * type, the validation branch and the submit endpoint.
     */
    private int selectFlag = 0;
    /**
     * Stays empty until getIsSmrz succeeds for a verified user; it is then shown in both name
     * labels and sent as kaiHuName with the card form.
     */
    private String realName = "";
    /**
     * Null means no bound account is known; getIsBdzfb sets it only for a non-empty server value,
     * and the confirm button then asks before replacing it.
     */
    private String ybdZfb = null;


    @Override
    public void init() {
        setTitle("绑定账户");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        // Each timer is tied to its tab's code label with the values 60000 and 1000; Listner
        // starts it and yzmRequest calls its onFinish when the server rejects a request.
        cdTimeBank = new CountDownTimerUtils(tv_yzm_bank, 60000, 1000);
        cdTimeZfb = new CountDownTimerUtils(tv_yzm_zfb, 60000, 1000);
        initTab();
        // Folder under external storage named after the app, created if absent; onActivityResult
        // writes the resampled card photo into it.
        imagePath = Environment.getExternalStorageDirectory() + "/" + mContext.getString(R.string.app_name);
        File file = new File(imagePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Both queries run asynchronously, so realName and ybdZfb may still be unset when the user
        // first taps a button.
        getIsSmrz();
        getIsBdzfb();
    }

    private void initTab() {
        tabLayout.addTab(tabLayout.newTab().setText("绑定银行卡"));
        tabLayout.addTab(tabLayout.newTab().setText("绑定支付宝"));
        // The listener is added after this selection, so it does not fire for it and selectFlag
        // keeps its initial 0.
        tabLayout.getTabAt(0).select();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position becomes selectFlag directly; any position other than 0 shows
                // the account form.
                selectFlag = tab.getPosition();
                if (selectFlag == 0) {
                    ll_bank.setVisibility(View.VISIBLE);
                    ll_zfb.setVisibility(View.GONE);
                } else {
                    ll_bank.setVisibility(View.GONE);
                    ll_zfb.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Event({R.id.tv_mine_bdzh_ckr, R.id.ll_mine_bdzh_yhkzm, R.id.tv_mine_bdzh_bank_yzm, R.id.tv_mine_bdzh_xm, R.id.tv_mine_bdzh_zfb_yzm, R.id.bt_mine_bdzh})
    private void Listner(View view) {
        switch (view.getId()) {
            case R.id.tv_mine_bdzh_ckr:
                tishiDialog("为保证账户资金安全，只能绑定认证用户本人的银行卡", null);
                break;
            case R.id.ll_mine_bdzh_yhkzm:
                // Request code 0 has to match @PermissionGrant(0), @PermissionDenied(0) and the
                // case in the proxy class; on grant the image picker opens.
                MPermissions.requestPermissions(this, 0, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                break;
            case R.id.tv_mine_bdzh_bank_yzm:
                // The countdown starts before the request goes out, and yzmRequest ends it again
                // if the server reports failure.
                cdTimeBank.start();
                yzmRequest();
                break;
            case R.id.tv_mine_bdzh_xm:
                tishiDialog("为保证账户资金安全，只能绑定认证用户本人的支付宝", null);
                break;
            case R.id.tv_mine_bdzh_zfb_yzm:
                cdTimeZfb.start();
                yzmRequest();
                break;
            case R.id.bt_mine_bdzh:
                // The card branch checks bank name, card number, photo and code in that order and
                // reports only the first missing item.
                if (selectFlag == 0) {
                    if (TextUtils.isEmpty(edt_khh.getText())) {
                        TUtils.showShort(mContext, "开户行不能为空");
                    } else if (TextUtils.isEmpty(edt_kh.getText())) {
                        TUtils.showShort(mContext, "卡号不能为空");
                    } else if (TextUtils.isEmpty(yhkZmPath)) {
                        TUtils.showShort(mContext, "请添加银行卡正面图片");
                    } else if (TextUtils.isEmpty(edt_yzm_bank.getText())) {
                        TUtils.showShort(mContext, "验证码不能为空");
                    } else {
                        confirmRequest();
                    }
                } else if (selectFlag == 1) {
                    if (TextUtils.isEmpty(edt_zh.getText())) {
                        TUtils.showShort(mContext, "账号不能为空");
                    } else if (TextUtils.isEmpty(edt_yzm_zfb.getText())) {
                        TUtils.showShort(mContext, "验证码不能为空");
                    } else {
                        // When an account is already bound, a dialog names it and only its confirm
                        // button submits; cancel leaves everything unchanged.
                        if (ybdZfb != null) {
                            tishiChoiceDialog("您已经绑定支付宝：" + ybdZfb + " ,是否更改？", new DialogConfirmCancelListner() {
                                @Override
                                public void onConfirmClik(DialogInterface dialog, int which) {
                                    confirmRequest();
                                }

                                @Override
                                public void onCancelClik(DialogInterface dialog, int which) {

                                }
                            });
                        } else {
                            confirmRequest();
                        }

                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Reached through the proxy when request code 0 is granted; opens the picker for one image
     * with the camera shown, and its result arrives in onActivityResult with request code 1.
     */
    @PermissionGrant(0)
    public void requestSdcardSuccess() {
        Log.i("qsq", "权限已同意");
        Intent intent = new Intent(mContext, MultiImageSelectorActivity.class);
        // 是否显示拍摄图片
        intent.putExtra("show_camera", true);
        // 最大可选择图片数量
        intent.putExtra("max_select_count", 1);
        // 选择模式
        intent.putExtra("select_count_mode", 1);
        intent.putExtra("flag", true);
        startActivityForResult(intent, 1);
    }

    /**
     * Only logs, so yhkZmPath stays null and the card form keeps stopping at its photo check.
     */
    @PermissionDenied(0)
    public void requestSdcardFailed() {
        Log.i("qsq", "权限已拒绝");
    }

    private String imagePath = null;
    /**
     * Null until a photo is picked; confirmRequest builds the uploaded File from it.
     */
    private String yhkZmPath = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled; a cancelled picker leaves any earlier
        // photo in place.
        if (resultCode == RESULT_OK && requestCode == 1) {
            List<String> photoReturnList;
            photoReturnList = data.getStringArrayListExtra("select_result");
            for (String s : photoReturnList) {
                // Takes the text after the last slash as the file name, so /sdcard/DCIM/a.jpg
                // gives a.jpg.
                String photoname = s.split("/")[s.split("/").length - 1];
                // Resamples the image into imagePath using width and height read from string
                // resources and keeps the returned path; with max_select_count 1 the loop runs
                // once, and any later item would overwrite it.
                yhkZmPath = PicUtils.decodeSampledBitmapFromFile(imagePath, photoname, s, Integer.valueOf(getString(R.string.pic_width)), Integer.valueOf(getString(R.string.pic_height)));
                x.image().bind(imgv_zm, yhkZmPath, CommonUtils.xutilsImageSet());
            }
        }

    }

    /**
     * 获取验证码请求
     */
    private void yzmRequest() {
        // Code type "1" is sent for the card tab and "2" for any other tab.
        String type = "";
        if (selectFlag == 0) {
            type = "1";
        } else {
            type = "2";
        }
        // selectFlag is copied so the callback ends the timer of the tab that sent the request
        // even if the user switches tabs meanwhile.
        final int reqFlag = selectFlag;
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                BaseGson gson = new Gson().fromJson(result, BaseGson.class);
                // Flag 1 means the code was sent; any other value shows the server message and
                // calls onFinish on the sending tab's timer.
                if (gson.getFlag() == 1) {
                    TUtils.showShort(mContext, "获取成功");
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                    if (reqFlag == 0) {
                        cdTimeBank.onFinish();
                    } else if (reqFlag == 1) {
                        cdTimeZfb.onFinish();
                    }
                }
            }
        }).
                http(getString(R.string.base) + getString(R.string.s_mine_smrz_yzm), new String[]{"type"}, new String[]{type});
    }

    /**
     * 提交
     */
    private void confirmRequest() {
        // Sends the card form as multipart with the photo under "files", or the account form as
        // plain fields, depending on selectFlag.
        if (selectFlag == 0) {
            List<File> files = new ArrayList<>();
            files.add(new File(yhkZmPath));
            new HttpTools(mContext, new HttpListener() {
                @Override
                public void onSuccess(String result) {
                    LUtils.i("qsq", result);
                    BaseGson gson = new Gson().fromJson(result, BaseGson.class);
                    if (gson.getFlag() == 1) {
                        TUtils.showShort(mContext, "银行卡绑定成功");
                        // Only the card branch sets RESULT_OK before finishing; the account branch
                        // just finishes.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        TUtils.showShort(mContext, gson.getMsg());
                    }
                }
            }).
                    http(getString(R.string.base) + getString(R.string.s_mine_bdyhk), new String[]{"kaiHuName", "kaiHuMingCheng", "backNumber", "verCode"}, new String[]{realName, edt_khh.getText().toString(), edt_kh.getText().toString(), edt_yzm_bank.getText().toString()}, "files", files);
        } else if (selectFlag == 1) {
            new HttpTools(mContext, new HttpListener() {
                @Override
                public void onSuccess(String result) {
                    LUtils.i("qsq", result);
                    BaseGson gson = new Gson().fromJson(result, BaseGson.class);
                    if (gson.getFlag() == 1) {
                        TUtils.showShort(mContext, "支付宝绑定成功");
                        finish();
                    } else {
                        TUtils.showShort(mContext, gson.getMsg());
                    }
                }
            }).
                    http(getString(R.string.base) + getString(R.string.s_mine_bdzfb), new String[]{"zhiFuBaoNum", "verCode"}, new String[]{edt_zh.getText().toString(), edt_yzm_zfb.getText().toString()});
        }

    }

    /**
     * 判断是否已经提交实名认证
     */
    private void getIsSmrz() {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                // getIsReal of "1" marks a verified user, whose corporate name becomes realName; a
                // flag other than 1 only shows the server message.
                SMineSmrzSfbdBean gson = new Gson().fromJson(result, SMineSmrzSfbdBean.class);
                if (gson.getFlag() == 1) {
                    if ("1".equals(gson.getInfo().getIsReal())) {
                        realName = gson.getInfo().getCorporate();
                        tv_ckr.setText(realName);
                        tv_xm.setText(realName);
                    } else {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                        dialog.setTitle("提示");
                        dialog.setMessage("您还未实名认证，请先去实名认证");
                        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                        AlertDialog ad = dialog.create();
                        // Both touch-outside and back cancelling are disabled, so the only way out
                        // is the button, which finishes the activity.
                        ad.setCanceledOnTouchOutside(false);
                        ad.setCancelable(false);
                        ad.show();
                    }
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).
                http(getString(R.string.base) + getString(R.string.s_mine_smrz_sfbd), new String[0], new String[0]);
    }

    /**
     * 判断是否已经绑定过支付宝
     */
    private void getIsBdzfb() {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                SMineBdzfbSfbdBean gson = new Gson().fromJson(result, SMineBdzfbSfbdBean.class);
                if (gson.getFlag() == 1) {
                    // An empty value leaves ybdZfb null, so the confirm button submits without the
                    // replace dialog.
                    if (!"".equals(gson.getInfo().getAlipay_no())) {
                        ybdZfb = gson.getInfo().getAlipay_no();
                    }
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).
                http(getString(R.string.base) + getString(R.string.s_mine_bdzfb_sfbd), new String[0], new String[0]);
    }

}
