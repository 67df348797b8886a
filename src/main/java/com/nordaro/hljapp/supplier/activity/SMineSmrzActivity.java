/*
 * Collects a supplier's real-name verification (name, 18-character ID number, SMS code, and front
 * and back ID photos) and uploads it. On init it creates a folder on external storage and asks the
 * server whether the account is already verified; if it is, the form is filled with masked data
 * and locked. Tapping a photo area stores 1 or 2 in flag and then requests storage and camera
 * permission. On grant, the image picker is started with flag as its request code, so
 * onActivityResult knows which side the returned photo belongs to. The submit button checks the
 * fields in a fixed order and posts the text fields together with both compressed images.
 */
package com.nordaro.hljapp.supplier.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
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

/**
 * 我的-实名认证
 */

@ContentView(R.layout.s_activity_mine_smrz)
public class SMineSmrzActivity extends BaseActivity {
    @ViewInject(R.id.bt_mine_smrz)
    private Button bt_comfirm;
    @ViewInject(R.id.edt_mine_smrz_name)
    private EditText edt_name;
    @ViewInject(R.id.edt_mine_smrz_sfzh)
    private EditText edt_sfzh;
    @ViewInject(R.id.edt_mine_smrz_yzm)
    private EditText edt_yzm;
    @ViewInject(R.id.ll_mine_smrz_sfzzm)
    private LinearLayout ll_zm;
    @ViewInject(R.id.ll_mine_smrz_sfzfm)
    private LinearLayout ll_fm;
    @ViewInject(R.id.ll_mine_smrz_yzm)
    private LinearLayout ll_yzm;
    @ViewInject(R.id.imagv_mine_smrz_sfzzm)
    private ImageView imgv_zm;
    @ViewInject(R.id.imagv_mine_smrz_sfzfm)
    private ImageView imgv_fm;
    @ViewInject(R.id.tv_mine_smrz_ybdzm)
    private TextView tv_ybdzm;
    @ViewInject(R.id.tv_mine_smrz_ybdfm)
    private TextView tv_ybdfm;
    @ViewInject(R.id.tv_mine_smrz_yzm)//验证码
    private TextView tv_yzm;
    /**
     * Drives the countdown shown on tv_yzm; yzmRequest ends it early through onFinish when the
     * server refuses to send a code.
     */
    private CountDownTimerUtils cdTime;
    /**
     * 1 means the front photo and 2 the back photo; it is 0 until a photo area is tapped, and it
     * becomes the picker's request code.
     */
    private int flag = 0;
    /**
     * Folder that receives the compressed copies of the picked photos.
     */
    private String imagePath = null;//图片保存路径（临时）
    /**
     * These two paths are set only by onActivityResult and must both be non-empty before
     * submission is allowed.
     */
    private String sfzZmPath = null;//身份证正面图片
    private String sfzFmPath = null;//身份证反面图片


    @Override
    public void init() {
        setTitle("实名认证");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }

        });
        // 60 * 1000 = 60000 ms in total, ticking every 1000 ms, so the code button counts down 60
        // seconds.
        cdTime = new CountDownTimerUtils(tv_yzm, 60 * 1000, 1000);

        // The folder is the external storage root plus "/" plus the app name string; mkdirs also
        // creates any missing parent folders.
        imagePath = Environment.getExternalStorageDirectory() + "/" + mContext.getString(R.string.app_name);
        File file = new File(imagePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Runs once per screen creation, so an already verified account is locked before the user
        // starts typing.
        getIsBind();
    }

    @Event({R.id.ll_mine_smrz_sfzzm, R.id.ll_mine_smrz_sfzfm, R.id.tv_mine_smrz_yzm, R.id.bt_mine_smrz})
    private void Listner(View view) {
        switch (view.getId()) {
            case R.id.ll_mine_smrz_sfzzm:
                // Set before the permission request because requestSdcardSuccess reads flag later
                // to choose the request code.
                flag = 1;
                // Request code 0 is the only code the permission proxy maps to the success and
                // failure callbacks.
                MPermissions.requestPermissions(this, 0, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                break;
            case R.id.ll_mine_smrz_sfzfm:
                flag = 2;
                MPermissions.requestPermissions(this, 0, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                break;
            case R.id.tv_mine_smrz_yzm://获取验证码
                // The countdown starts before the server replies; the failure branch in yzmRequest
                // stops it again.
                cdTime.start();
                yzmRequest();
                break;
            case R.id.bt_mine_smrz:
                // Only the first failing check is shown. The ID check counts characters only, so
                // "12345678901234567X" passes and a 17-digit entry fails.
                if (TextUtils.isEmpty(edt_yzm.getText())) {
                    TUtils.showShort(mContext, "验证码不能为空");
                } else if (TextUtils.isEmpty(edt_name.getText())) {
                    TUtils.showShort(mContext, "真实姓名不能为空");
                } else if (TextUtils.isEmpty(edt_sfzh.getText())) {
                    TUtils.showShort(mContext, "身份证号不能为空");
                } else if (edt_sfzh.getText().toString().length() != 18) {
                    TUtils.showShort(mContext, "身份证号格式不正确");
                } else if (TextUtils.isEmpty(sfzZmPath)) {
                    TUtils.showShort(mContext, "请添加身份证正面图片");
                } else if (TextUtils.isEmpty(sfzFmPath)) {
                    TUtils.showShort(mContext, "请添加身份证反面图片");
                } else {
                    confirmRequest();
                }
                break;

        }
    }

    /**
     * Reached through the permission proxy for code 0. It opens the picker with the camera option
     * and a limit of one image.
     */
    @PermissionGrant(0)
    public void requestSdcardSuccess() {
        Log.i("qsq", "权限已同意");
        Intent intent = new Intent(mContext, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", true);
        // 最大可选择图片数量
        intent.putExtra("max_select_count", 1);
        // 选择模式
        intent.putExtra("select_count_mode", 1);
        intent.putExtra("flag", true);
        // The request code is 1 or 2, taken from flag, so the result is routed to the front or the
        // back slot.
        startActivityForResult(intent, flag);
    }

    @PermissionDenied(0)
    public void requestSdcardFailed() {
        Log.i("qsq", "权限已拒绝");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and any request code other than 1 or 2 are ignored, which leaves the
        // earlier paths unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                List<String> photoReturnList = data.getStringArrayListExtra("select_result");
                for (String path : photoReturnList) {
                    // Takes the last segment after "/" as the file name; for example,
                    // "/sdcard/DCIM/a.jpg" gives "a.jpg", used for the compressed copy in
                    // imagePath.
                    String name = path.split("/")[path.split("/").length - 1];
                    // The target width and height are parsed from string resources; the path that
                    // decodeSampledBitmapFromFile returns becomes sfzZmPath. If several paths came
                    // back, the last one would win.
                    sfzZmPath = PicUtils.decodeSampledBitmapFromFile(imagePath, name, path, Integer.valueOf(getString(R.string.pic_width)), Integer.valueOf(getString(R.string.pic_height)));
                    // Previews the compressed front image, not the original.
                    x.image().bind(imgv_zm, sfzZmPath, CommonUtils.xutilsImageSet());
                }
            } else if (requestCode == 2) {
                List<String> photoReturnList = data.getStringArrayListExtra("select_result");
                for (String path : photoReturnList) {
                    String name = path.split("/")[path.split("/").length - 1];
                    // Same as the front branch, but it fills sfzFmPath and the back preview.
                    sfzFmPath = PicUtils.decodeSampledBitmapFromFile(imagePath, name, path, Integer.valueOf(getString(R.string.pic_width)), Integer.valueOf(getString(R.string.pic_height)));
                    x.image().bind(imgv_fm, sfzFmPath, CommonUtils.xutilsImageSet());
                }
            }

        }
    }

    /**
     * Asks the server to send a verification code with type "0"; a response flag of 1 counts as
     * sent.
     */
    private void yzmRequest() {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String s) {
                LUtils.i("qsq", s);
                BaseGson smineSmrzSucBean = new Gson().fromJson(s, BaseGson.class);
                if (smineSmrzSucBean.getFlag() == 1) {
                    TUtils.showShort(mContext, "获取成功");
                } else {
                    TUtils.showShort(mContext, smineSmrzSucBean.getMsg());
                    // Stops the countdown so the user can request a code again at once.
                    cdTime.onFinish();
                }
            }
        }).http(getString(R.string.base) + getString(R.string.s_mine_smrz_yzm),
                new String[]{"type"},
                new String[]{"0"});
    }

    /**
     * Asks the server whether this account has already passed real-name verification.
     */
    private void getIsBind() {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String s) {
                LUtils.i("qsq", s);
                SMineSmrzSfbdBean smineSmrzSfbdBean = new Gson().fromJson(s, SMineSmrzSfbdBean.class);
                if (smineSmrzSfbdBean.getFlag() == 1) {
                    // Only an isReal value of exactly "1" locks the form; any other value leaves
                    // it editable.
                    if ("1".equals(smineSmrzSfbdBean.getInfo().getIsReal())) {
                        TUtils.showShort(mContext, "已认证");
                        edt_name.setText(smineSmrzSfbdBean.getInfo().getCorporate());
                        if (smineSmrzSfbdBean.getInfo().getId_card().length() == 18) {
                            // An 18-character ID keeps its first 6 and last 4 characters
                            // (substring 14 to 18) with 8 stars in between; for example,
                            // "123456789012345678" becomes "123456********5678".
                            edt_sfzh.setText(smineSmrzSfbdBean.getInfo().getId_card().substring(0, 6) + "********" + smineSmrzSfbdBean.getInfo().getId_card().substring(14, smineSmrzSfbdBean.getInfo().getId_card().length()));
                        } else {
                            // IDs of any other length are shown in full.
                            edt_sfzh.setText(smineSmrzSfbdBean.getInfo().getId_card());
                        }
                        edt_name.setEnabled(false);
                        edt_sfzh.setEnabled(false);
                        tv_ybdzm.setVisibility(View.VISIBLE);
                        tv_ybdfm.setVisibility(View.VISIBLE);
                        // Disables both photo areas and hides the code row and the submit button,
                        // so a verified account cannot submit again.
                        ll_zm.setClickable(false);
                        ll_fm.setClickable(false);
                        ll_yzm.setVisibility(View.GONE);
                        bt_comfirm.setVisibility(View.GONE);
                    }
                } else {
                    // A flag other than 1 only shows the server message and leaves the form
                    // editable.
                    TUtils.showShort(mContext, smineSmrzSfbdBean.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.s_mine_smrz_sfbd),
                new String[]{},
                new String[]{});
    }

    /**
     * Only called after the checks in Listner, so both paths are non-empty; the front file is
     * added before the back file under the "files" part.
     */
    private void confirmRequest() {
        List<File> files = new ArrayList<File>();
        files.add(new File(sfzZmPath));
        files.add(new File(sfzFmPath));

        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String s) {
                LUtils.i("qsq", s);
                BaseGson basegson = new Gson().fromJson(s, BaseGson.class);
                if (basegson.getFlag() == 1) {
                    TUtils.showShort(mContext, "提交成功");
                    // Closes the screen only when the server reports flag 1; on failure the form
                    // stays filled in for a retry.
                    finish();
                } else {
                    TUtils.showShort(mContext, basegson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.s_mine_smrz_confirm),
                new String[]{"realName", "idCard", "verCode"},
                new String[]{edt_name.getText().toString(), edt_sfzh.getText().toString(), edt_yzm.getText().toString()},
                "files", files);
    }
}
