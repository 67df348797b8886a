/*
 * Shows and edits the user's profile. On init it loads the profile from the server and fills the
 * fields, and the submit button checks the required fields before posting the edits with an
 * optional avatar file. Tapping the avatar row asks for storage and camera permission with code 0.
 * Once that is granted, an image selector opens with request code 1. The picked image is resampled
 * into the app's storage folder, and its path is kept in selectLoad and shown. On a successful
 * save, the returned name and avatar go into shared preferences and the activity finishes with
 * RESULT_OK.
 */
package com.nordaro.hljapp.customer.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.PicUtils;
import com.nordaro.hljapp.common.utils.SPUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.mulimage.MultiImageSelectorActivity;
import com.nordaro.hljapp.customer.bean.GsonBean.MineGrzlGson;
import com.nordaro.hljapp.customer.bean.GsonBean.ModifyZiliaoGson;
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
 * 个人资料界面
 */
@ContentView(R.layout.c_activity_mine_grzl)
public class MineGrzlActivity extends BaseActivity {

    @ViewInject(R.id.edt_mine_grzl_name)
    private EditText edt_name;
    @ViewInject(R.id.edt_mine_grzl_nicheng)
    private EditText edt_nicheng;
    @ViewInject(R.id.edt_mine_grzl_alipay)
    private EditText edt_alipay;
    @ViewInject(R.id.edt_mine_grzl_wechat)
    private EditText edt_wechat;
    @ViewInject(R.id.tv_mine_grzl_sex)
    private TextView tv_sex;
    @ViewInject(R.id.imagv_mine_grzl_touxiang)
    private ImageView image;
    /**
     * Built in init as the external storage root plus the app name. Resampled avatar images are
     * written into this folder.
     */
    private String storageLoad = null;//存储地址
    /**
     * Stays null until an image comes back from the selector. While it is null, submit sends an
     * empty file list and the avatar is left unchanged.
     */
    private String selectLoad = null;//修改后头像地址
    /**
     * The first entry of the profile response's info list. It is null until the load request
     * succeeds.
     */
    private MineGrzlGson.InfoBean mData;

    @Override
    public void init() {
        setTitle(getString(R.string.grzl));
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        // Fields are checked in this order: name, sex, Alipay, WeChat. Only the first empty one is
        // reported. The nickname may be empty.
        setRightText("提交", new rightI() {
            @Override
            public void onClick() {
                if (TextUtils.isEmpty(edt_name.getText())) {
                    TUtils.showShort(mContext, "姓名不能为空");
                } else if (TextUtils.isEmpty(tv_sex.getText())) {
                    TUtils.showShort(mContext, "性别不能为空");
                } else if (TextUtils.isEmpty(edt_alipay.getText())) {
                    TUtils.showShort(mContext, "支付宝账号不能为空");
                } else if (TextUtils.isEmpty(edt_wechat.getText())) {
                    TUtils.showShort(mContext, "微信账号不能为空");
                } else {
                    confirmRequest();
                }
            }
        });

        // The folder and any parent folders are created when missing, so onActivityResult can
        // write the resampled avatar into it.
        storageLoad = Environment.getExternalStorageDirectory() + "/" + mContext.getString(R.string.app_name);
        File file = new File(storageLoad);
        if (!file.exists()) {
            file.mkdirs();
        }

        // The profile load starts last, after the title bar and the storage folder are set up.
        getContentRequest();

    }

    private void initConten() {
        edt_name.setText(mData.getUserName());
        // Once the server has supplied a name, the name field is locked. An empty name stays
        // editable so it can be filled in.
        if (!TextUtils.isEmpty(edt_name.getText())) {
            edt_name.setEnabled(false);
        }
        edt_nicheng.setText(mData.getNick_name());
        tv_sex.setText(mData.getUserSex());
        edt_alipay.setText(mData.getAlipayNum());
        edt_wechat.setText(mData.getWeChatNum());
        // The avatar URL is the base_image string resource followed by the relative path the
        // server returned.
        x.image().bind(image, getString(R.string.base_image) + mData.getUserHeadImg());
    }

    /**
     * The switch handles only the avatar and sex rows.
     */
    @Event({R.id.ll_minef_grzl_tx, R.id.ll_minef_grzl_xb, R.id.ll_minef_grzl_alipay, R.id.ll_minef_grzl_wechat})
    private void Listner(View view) {
        switch (view.getId()) {
            case R.id.ll_minef_grzl_tx://头像
                // Code 0 links this request to the @PermissionGrant(0) and @PermissionDenied(0)
                // methods through the generated proxy.
                MPermissions.requestPermissions(this, 0, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                break;
            case R.id.ll_minef_grzl_xb://性别
                selectSexDialog();
                break;
        }
    }

    /**
     * 选择性别的Dialog
     */
    private void selectSexDialog() {
        final String[] selects = new String[]{"男", "女"};
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setTitle("请选择性别");
        dialog.setItems(selects, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index of the tapped item: 0 gives 男 and 1 gives 女. This text is
                // sent as sex on submit.
                tv_sex.setText(selects[which]);
            }
        });
        dialog.show();
    }

    /**
     * 获取内容
     */
    private void getContentRequest() {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult", result);
                MineGrzlGson mGson = new Gson().fromJson(result, MineGrzlGson.class);
                // A flag of 1 means success, and only the first info entry is used. Otherwise the
                // server's message is shown and the fields stay empty.
                if (mGson.getFlag() == 1) {
                    mData = mGson.getInfo().get(0);
                    initConten();
                } else {
                    TUtils.showShort(mContext, mGson.getMsg());
                }
            }
        }
        ).http(getString(R.string.base) + getString(R.string.c_mine_content), new String[]{"type"}, new String[]{"0"});
    }

    /**
     * 提交信息
     */
    private void confirmRequest() {
        List<File> files = new ArrayList<>();
        // The list holds at most one file, the resampled avatar.
        if (selectLoad != null) {
            files.add(new File(selectLoad));
        }

        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult", result);
                ModifyZiliaoGson mGson = new Gson().fromJson(result, ModifyZiliaoGson.class);
                if (mGson.getFlag() == 1) {
                    TUtils.showShort(mContext,"修改成功");
                    String name = "";
                    String touxiang = "";
                    // A null user name or avatar path is stored as an empty string under the
                    // "name" and "touxiang" keys.
                    if (mGson.getInfo().getUserName()!= null) {
                        name = mGson.getInfo().getUserName();
                    }
                    if (mGson.getInfo().getTouXiang()!= null) {
                        touxiang = mGson.getInfo().getTouXiang();
                    }
                    SPUtils.put(mContext,"name",name);
                    SPUtils.put(mContext,"touxiang",touxiang);
                    Intent intent = new Intent();
                    // RESULT_OK lets the activity that started this screen know the profile was
                    // saved.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    TUtils.showShort(mContext, mGson.getMsg());
                }
            }
        }
        ).http(getString(R.string.base) + getString(R.string.c_mine_content_modify),
                new String[]{"userType", "name", "nikeName", "sex", "alipayAccount", "weChatAccount"}, new String[]{(String) SPUtils.get(mContext, "type", ""), edt_name.getText().toString(), edt_nicheng.getText().toString(), tv_sex.getText().toString(), edt_alipay.getText().toString(), edt_wechat.getText().toString()}, "files", files);
    }

    /**
     * Called through the proxy when the code-0 permission request is granted.
     */
    @PermissionGrant(0)
    public void requestSdcardSuccess() {
        //权限同意
        Log.i("qsq", "权限已同意");
        // Opens the selector with a camera button and a limit of one image. Request code 1 is
        // matched in onActivityResult.
        Intent intent = new Intent(mContext, MultiImageSelectorActivity.class);
        //是否显示拍摄按钮
        intent.putExtra("show_camera", true);
        //最大可选择图片数量
        intent.putExtra("max_select_count", 1);
        //图片选择模式
        intent.putExtra("select_count_mode", 1);
        intent.putExtra("flag", true);
        startActivityForResult(intent, 1);
    }

    @PermissionDenied(0)
    public void requestSdcardFailed() {
        //权限拒绝
        Log.i("qsq", "权限已拒绝");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1 is handled. Cancelled or other results leave
        // selectLoad as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // 获取返回的图片列表
                List<String> photoReturnList = data.getStringArrayListExtra("select_result");
                for (String path : photoReturnList) {
                    // The last path segment becomes the file name, for example
                    // "/sdcard/DCIM/a.jpg" gives "a.jpg".
                    String name = path.split("/")[path.split("/").length - 1];
                    // The pic_width and pic_height string resources are parsed as integers to size
                    // the resampled copy. That copy is saved in storageLoad under the same name,
                    // and its path becomes selectLoad. With one selectable image, the loop runs
                    // once.
                    selectLoad = PicUtils.decodeSampledBitmapFromFile(storageLoad, name, path, Integer.valueOf(getString(R.string.pic_width)), Integer.valueOf(getString(R.string.pic_height)));
                    x.image().bind(image, selectLoad, CommonUtils.xutilsImageSet());
                }
            }
        }
    }


}
