/*
 * Creates a new clerk account or edits an existing one, depending on the "doType" intent extra,
 * where "EDIT" means edit and any other value means add. init fills the form from the passed bean
 * when editing, or puts the value from RandomUtils.getRandomNumbers(8) into tv_ywzh when adding,
 * and then creates the image folder if it is absent. Tapping the image asks for storage and camera
 * permissions. If they are granted, a one-image picker opens, and its result is written under
 * imgPath and remembered in imgLoad. The button checks the required fields, then submit posts them
 * as JSON, with any chosen image file, to the add or edit endpoint.
 */
package com.nordaro.hljapp.business.activity;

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
import com.nordaro.hljapp.business.bean.MyClerkBean;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.MD5Util;
import com.nordaro.hljapp.common.utils.PicUtils;
import com.nordaro.hljapp.common.utils.RandomUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.DateTimePickDialog;
import com.nordaro.hljapp.common.view.mulimage.MultiImageSelectorActivity;
import com.nordaro.hljapp.customer.bean.GsonBean.BaseGson;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的——店员添加
 */
@ContentView(R.layout.b_activity_myclerk_add)
public class MyClerkAddEditActivity extends BaseActivity {

    @ViewInject(R.id.iv)
    private ImageView imageView;
    @ViewInject(R.id.et_sjh)
    private EditText et_sjh;
    @ViewInject(R.id.et_mm)
    private EditText et_mm;
    @ViewInject(R.id.et_yhm)
    private EditText et_yhm;
    @ViewInject(R.id.tv_xb)
    private TextView tv_xb;
    @ViewInject(R.id.tv_sj)
    private TextView tv_sj;
    @ViewInject(R.id.tv_ywzh)
    private TextView tv_ywzh;

    /**
     * Request code for the picker in startActivityForResult, matched again in onActivityResult; it
     * is separate from permission request code 0.
     */
    private int IMAGESELECTOR = 1;
    /**
     * Folder set by initPath. onActivityResult writes the scaled picture here, so initPath must
     * run before any picker result.
     */
    private String imgPath;
    /**
     * Stays null until a picture is chosen; submit attaches a file only when it is non-null.
     */
    private String imgLoad = null;
    /**
     * 修改与添加标志
     */
    private String doType;

    /**
     * 从外界获取的用户信息（修改用）
     */
    private MyClerkBean.InfoBean clerkBean;

    @Override
    public void init() {
        setTitle(getString(R.string.tjdy));
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        //获取显示类型状态
        Intent intent = getIntent();
        // Read once. doType decides both the form set-up here and the endpoint and fields used
        // later in submit.
        doType = intent.getStringExtra("doType");
        if (doType.equals("EDIT")) {
            //修改状态
            clerkBean = (MyClerkBean.InfoBean) intent.getSerializableExtra("bean");
            // clerkBean must be set before initContent reads it. submit later uses its getCIds and
            // getTouXiang, so edit mode depends on this bean.
            initContent();
        } else {
            //添加状态
            tv_ywzh.setText(RandomUtils.getRandomNumbers(8));
        }
        initPath();
    }

    private void initContent() {
        x.image().bind(imageView, getString(R.string.base_image) + clerkBean.getTouXiang(), CommonUtils.xutilsImageSet());
        et_sjh.setText(clerkBean.getMobile());
        // Mobile and user name are locked in edit mode, while password, sex and time stay
        // editable.
        et_sjh.setEnabled(false);
        // The stored plain password is pre-filled, so an untouched field re-sends the same
        // password and hash.
        et_mm.setText(clerkBean.getPwd_mingwen());
        et_yhm.setText(clerkBean.getUserName());
        et_yhm.setEnabled(false);
        tv_xb.setText(clerkBean.getSexs());
        tv_sj.setText(clerkBean.getCreateTimes());
        // Appending "" turns whatever getCNos returns into text.
        tv_ywzh.setText(clerkBean.getCNos()+"");
    }



    /**
     * 初始化文件路径
     */
    private void initPath() {
        // The folder is named by the app_name string under the external storage root.
        imgPath = Environment.getExternalStorageDirectory() + "/" + mContext.getString(R.string.app_name);
        File file = new File(imgPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * One handler serves four views and dispatches on the clicked view id.
     */
    @Event({R.id.iv, R.id.bt, R.id.tv_sj, R.id.tv_xb})
    private void addPic(View v) {
        switch (v.getId()) {
            case R.id.iv:
                //申请访问SDCard权限
                MPermissions.requestPermissions(MyClerkAddEditActivity.this, 0, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                break;
            case R.id.tv_xb:
                final String[] selects = {"男", "女"};
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("选择性别");
                builder.setItems(selects, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped index into selects, so index 0 writes the first
                        // option.
                        tv_xb.setText(selects[which]);
                    }
                });
                builder.create().show();
                break;
            case R.id.tv_sj:
                // The dialog writes the picked date and time straight into tv_sj.
                DateTimePickDialog dl = new DateTimePickDialog(this, GetDateTime());
                dl.dateTimePicKDialog(tv_sj);
                break;
            case R.id.bt:
                // Fields are checked in this order; the first empty one shows a toast and stops
                // the submit. tv_ywzh is not checked.
                if (TextUtils.isEmpty(et_sjh.getText())) {
                    TUtils.showShort(mContext, "手机号不能为空");
                } else if (TextUtils.isEmpty(et_mm.getText())) {
                    TUtils.showShort(mContext, "密码不能为空");
                } else if (TextUtils.isEmpty(et_yhm.getText())) {
                    TUtils.showShort(mContext, "用户名不能为空");
                } else if (TextUtils.isEmpty(tv_xb.getText())) {
                    TUtils.showShort(mContext, "性别不能为空");
                } else if (TextUtils.isEmpty(tv_sj.getText())) {
                    TUtils.showShort(mContext, "入店时间不能为空");
                } else {
                    submit();
                }
                break;
        }
    }


    /**
     * Reached through the proxy when request 0 is granted; it opens the picker for a single image
     * with the camera shown.
     */
    @PermissionGrant(0)
    public void requestSdcardSuccess() {
        Log.i("qsq", "权限已同意");
        Intent intent2 = new Intent(mContext, MultiImageSelectorActivity.class);
        // whether show camera
        intent2.putExtra("show_camera", true);
        // max select image amount
        intent2.putExtra("max_select_count", 1);
        // select mode
        intent2.putExtra("select_count_mode", 1);
        // 标志为从头像修改时，即只能选择一张图片
        intent2.putExtra("flag", true);
        startActivityForResult(intent2, IMAGESELECTOR);
    }

    /**
     * On denial the attempt is only logged, and the current image stays as it was.
     */
    @PermissionDenied(0)
    public void requestSdcardFailed() {
        Log.i("qsq", "权限已拒绝");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: a cancelled picker returns another result code, and other
        // request codes belong to other flows.
        if (resultCode == RESULT_OK
                && requestCode == IMAGESELECTOR) {
            // Get the result list of select image paths
            List<String> photoReturnList = data
                    .getStringArrayListExtra("select_result");
            // Each path overwrites imgLoad, so if several paths came back only the last one would
            // be uploaded.
            for (String path : photoReturnList) {
                // The file name is the text after the last '/', for example "/sdcard/DCIM/a.jpg"
                // gives "a.jpg".
                String fb[] = path.split("/");
                String photoName = fb[fb.length - 1];

                // pic_width and pic_height are string resources parsed as integers;
                // Integer.valueOf throws NumberFormatException if they are not numeric. The path
                // returned here becomes the upload file.
                imgLoad = PicUtils.decodeSampledBitmapFromFile(imgPath, photoName, path, Integer.valueOf(getString(R.string.pic_width)), Integer.valueOf(getString(R.string.pic_height)));
                x.image().bind(imageView, imgLoad);
            }
        }
    }


    private void submit() {
        List<File> files = new ArrayList<File>();

        // With no new picture the list stays empty and no file part carries content.
        if (imgLoad != null) {
            files.add(new File(imgLoad));
        }
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("cname", et_sjh.getText().toString());
            jobj.put("name", et_yhm.getText().toString());
            jobj.put("sex", tv_xb.getText().toString());
            jobj.put("createTime", tv_sj.getText().toString());
            jobj.put("cnote", tv_ywzh.getText().toString());
            // Both the MD5 hash and the plain password are sent, under two different keys.
            jobj.put("cpassword", MD5Util.MD5(et_mm.getText().toString()));
            jobj.put("mingPassword", et_mm.getText().toString());
            // Only edits carry the existing touXiang value, so the picture already on the server
            // is named even when no new file is attached.
            if ("EDIT".equals(doType)) {
                //修改时，需要把图片的url提交
                jobj.put("touXiang", clerkBean.getTouXiang());
            }
        } catch (JSONException e) {
            // On a JSONException only the stack trace is printed, and the request still goes out
            // with the fields put so far.
            e.printStackTrace();
        }
        String url;
        String[] keys;
        String[] values;
        // keys and values pair by index. An edit sends "json" plus "employId" from getCIds, while
        // an add sends "json" only.
        if("EDIT".equals(doType)){
            //修改
            url = getString(R.string.base) + getString(R.string.b_myclerk_edit);
            //json 员工信息 	employId
            keys = new String[]{"json","employId"};
            values = new String[]{jobj.toString(),clerkBean.getCIds()};
        }else {
            //新增
            url = getString(R.string.base) + getString(R.string.b_myclerk_add);
            keys = new String[]{"json"};
            values = new String[]{jobj.toString()};
        }

        // Only onSuccess is overridden here, so nothing in this class reacts to a failed request.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                BaseGson bg = new Gson().fromJson(result, BaseGson.class);
                // Flag 1 sets RESULT_OK and finishes so the caller can tell something changed; any
                // other flag shows the server message and keeps the form open.
                if (bg.getFlag() == 1) {
                    TUtils.showShort(mContext, "操作成功");
                    MyClerkAddEditActivity.this.setResult(RESULT_OK);
                    finish();
                } else {
                    TUtils.showShort(mContext, bg.getMsg());
                }
            }
        }).http(url, keys, values, "Files", files);
    }
}
