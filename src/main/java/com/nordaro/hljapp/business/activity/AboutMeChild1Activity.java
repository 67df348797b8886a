/*
 * Shows and edits the shop's profile. On start it creates an app folder on external storage and
 * fetches the profile, which fills the name, bank-card, bank and account-name fields and the
 * avatar. Tapping the avatar asks for storage and camera permission with request code 0. A grant
 * opens an image picker with request code 1, and the picked image is resampled into the app folder
 * and shown. Saving posts the shop name, the stored user type and the resampled avatar file (if
 * one was picked), stores the returned name and avatar locally, and closes with RESULT_OK.
 */
package com.nordaro.hljapp.business.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.bean.AboutMeChild1Bean;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.PicUtils;
import com.nordaro.hljapp.common.utils.SPUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.mulimage.MultiImageSelectorActivity;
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
 * 店铺资料界面（头像、店铺名称、银行卡）
 */
@ContentView(R.layout.b_activity_aboutme_child1)
public class AboutMeChild1Activity extends BaseActivity {

    @ViewInject(R.id.iv_aboutme_child1_tx)
    private ImageView image;
    @ViewInject(R.id.edt_aboutme_child1_name)
    private EditText edt_name;
    @ViewInject(R.id.edt_aboutme_child1_yhk)
    private EditText edt_yhk;
    @ViewInject(R.id.edt_aboutme_child1_khh)
    private EditText edt_khh;
    @ViewInject(R.id.edt_aboutme_child1_khmc)
    private EditText edt_khmc;
    /**
     * Set in init; onActivityResult writes resampled images into this folder.
     */
    private String storageLoad = null;//存储地址
    /**
     * Stays null until an image is picked; while null, confirmRequest sends an empty file list and
     * the avatar is left as it is.
     */
    private String selectLoad = null;//修改后头像地址
    /**
     * First profile entry from the server; it is assigned only when the fetch returns flag 1, and
     * initConten reads it.
     */
    private AboutMeChild1Bean.InfoBean mData;

    @Override
    public void init() {
        setTitle("店铺资料");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });

        // The folder is the external storage root plus the app name, created up front so the
        // resampling step can write into it.
        storageLoad = Environment.getExternalStorageDirectory() + "/" + mContext.getString(R.string.app_name);
        File file = new File(storageLoad);
        if (!file.exists()) {
            file.mkdirs();
        }

        // The request is asynchronous, so the fields are filled later, in its success callback.
        getContentRequest();
    }

    /**
     * Copies mData into the four text fields. The avatar is bound only when its URL is non-empty,
     * so an empty value keeps the layout's default image.
     */
    private void initConten() {
        edt_name.setText(mData.getUserName());
        edt_yhk.setText(mData.getOpeningAccount());
        edt_khh.setText(mData.getOpeningBank());
        edt_khmc.setText(mData.getAccountName());
        if (!TextUtils.isEmpty(mData.getUserHeadImg())) {
            x.image().bind(image, mData.getUserHeadImg());
        }
    }

    @Event({R.id.ll_aboutme_child1_tx, R.id.tv_aboutme_child1_bind, R.id.tv_aboutme_child1_save})
    private void Listner(View view) {
        switch (view.getId()) {
            case R.id.ll_aboutme_child1_tx://头像
                // Request code 0 must match @PermissionGrant(0), @PermissionDenied(0) and the
                // permission proxy's case 0, or the result is never delivered.
                MPermissions.requestPermissions(this, 0, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                break;
            case R.id.tv_aboutme_child1_bind://绑定银行卡
                // The three bank fields are checked in order; the first empty one shows its
                // message and nothing opens. Their values go to the next screen under the extras
                // yhk, khh and khmc.
                if (TextUtils.isEmpty(edt_yhk.getText())) {
                    TUtils.showShort(mContext, "银行卡号不能为空");
                } else if (TextUtils.isEmpty(edt_khh.getText())) {
                    TUtils.showShort(mContext, "开户行不能为空");
                } else if (TextUtils.isEmpty(edt_khmc.getText())) {
                    TUtils.showShort(mContext, "开户名不能为空");
                } else {
                    Intent intent = new Intent(mContext, AboutMeChild1YhkAddActivity.class);
                    intent.putExtra("yhk", edt_yhk.getText().toString());
                    intent.putExtra("khh", edt_khh.getText().toString());
                    intent.putExtra("khmc", edt_khmc.getText().toString());
                    startActivity(intent);
                }
                break;
            case R.id.tv_aboutme_child1_save://保存
                // Only the shop name is required here; save does not send the bank fields.
                if (TextUtils.isEmpty(edt_name.getText())) {
                    TUtils.showShort(mContext, "店铺名称不能为空");
                } else {
                    confirmRequest();
                }
                break;
        }
    }

    /**
     * 获取内容
     */
    private void getContentRequest() {
        // Posts type=1 to base + b_userInfo. On flag 1 it takes the first element of info, so the
        // response is expected to hold at least one entry; any other flag shows the server's msg.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                AboutMeChild1Bean bean = new Gson().fromJson(result, AboutMeChild1Bean.class);
                if (bean.getFlag() == 1) {
                    mData = bean.getInfo().get(0);
                    initConten();
                } else {
                    TUtils.showShort(mContext, bean.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.b_userInfo),
                new String[]{"type"},
                new String[]{"1"});
    }

    /**
     * 提交信息
     */
    private void confirmRequest() {
        // The list is empty when no new avatar was chosen; otherwise it holds the single resampled
        // file.
        List<File> files = new ArrayList<>();
        if (selectLoad != null) {
            files.add(new File(selectLoad));
        }

        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                ModifyZiliaoGson mGson = new Gson().fromJson(result, ModifyZiliaoGson.class);
                if (mGson.getFlag() == 1) {
                    TUtils.showShort(mContext, "修改成功");
                    String name = "";
                    String touxiang = "";
                    // Null name or avatar values from the server are stored as empty strings under
                    // the "name" and "touxiang" keys.
                    if (mGson.getInfo().getUserName() != null) {
                        name = mGson.getInfo().getUserName();
                    }
                    if (mGson.getInfo().getTouXiang() != null) {
                        touxiang = mGson.getInfo().getTouXiang();
                    }
                    SPUtils.put(mContext, "name", name);
                    SPUtils.put(mContext, "touxiang", touxiang);
                    // RESULT_OK lets the launching screen see that the save succeeded.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    TUtils.showShort(mContext, mGson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.c_mine_content_modify),
                new String[]{"userType", "name"}, new String[]{(String) SPUtils.get(mContext, "type", ""), edt_name.getText().toString()}, "files", files);
    }

    /**
     * Runs after the permissions are granted. It opens the picker with the camera button shown and
     * at most one selectable image, using request code 1, which onActivityResult checks.
     */
    @PermissionGrant(0)
    public void requestSdcardSuccess() {
        //权限同意
        Log.i("qsq", "权限已同意");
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

    /**
     * On denial the event is only logged, and the picker stays closed.
     */
    @PermissionDenied(0)
    public void requestSdcardFailed() {
        //权限拒绝
        Log.i("qsq", "权限已拒绝");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1 is handled; cancelled picks leave selectLoad
        // and the image unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // 获取返回的图片列表
                List<String> photoReturnList = data.getStringArrayListExtra("select_result");
                for (String path : photoReturnList) {
                    // The file name is the last path segment; for example "/sdcard/DCIM/a.jpg"
                    // gives "a.jpg".
                    String name = path.split("/")[path.split("/").length - 1];
                    // The image is resampled to the sizes in the pic_width and pic_height string
                    // resources, which are parsed as integers. selectLoad takes the returned path.
                    // If several paths came back, the last one would win, since each pass
                    // overwrites it.
                    selectLoad = PicUtils.decodeSampledBitmapFromFile(storageLoad, name, path, Integer.valueOf(getString(R.string.pic_width)), Integer.valueOf(getString(R.string.pic_height)));
                    x.image().bind(image, selectLoad, CommonUtils.xutilsImageSet());
                }
            }
        }
    }
}
