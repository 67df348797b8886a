/*
 * Changes the logged-in user's password. The confirm button checks that both fields are filled and
 * that the new password has a valid length, then posts MD5 hashes of the old and new passwords. On
 * a success flag it clears the saved "JzMm" preference and calls reLogin. Otherwise it shows the
 * server's message.
 */
package com.nordaro.hljapp.customer.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.MD5Util;
import com.nordaro.hljapp.common.utils.SPUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.customer.bean.GsonBean.BaseGson;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/*
修改密码界面
 */
@ContentView(R.layout.c_activity_mine_modifypass)
public class MineModifyPasswordActivity extends BaseActivity{

    @ViewInject(R.id.edt_xgmm_oldpass)
    private EditText edt_oldpass;
    @ViewInject(R.id.edt_xgmm_newpass)
    private EditText edt_newpass;

    @Override
    public void init() {
        setTitle("修改密码");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
    }

    @Event(R.id.btn_mine_confirm)
    private void Listner(View view){
        if (TextUtils.isEmpty(edt_oldpass.getText())){
            TUtils.showShort(mContext,"旧密码不能为空");
        } else if(TextUtils.isEmpty(edt_newpass.getText())){
            TUtils.showShort(mContext,"新密码不能为空");
        }else if (edt_newpass.getText().length()<6 || edt_newpass.getText().length()>16){
            TUtils.showShort(mContext,"新密码密码应为6~16位");
        }else{
            modifyRequest();
        }
    }

    private void modifyRequest(){
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq",result);
                BaseGson mGson = new Gson().fromJson(result,BaseGson.class);
                if (mGson.getFlag() == 1){
                    TUtils.showShort(mContext,"密码修改成功！请重新登录");
                    // The "JzMm" preference is emptied before reLogin, so the old stored value is
                    // not reused.
                    SPUtils.put(mContext,"JzMm","");
                    reLogin();
                }else {
                    TUtils.showShort(mContext,mGson.getMsg());
                }
            }
        }
        ).http(getString(R.string.base)+getString(R.string.c_mine_modifypass),
             new String[]{"userOldPassword","userNewPassword"},
             new String[]{MD5Util.MD5(edt_oldpass.getText().toString()),MD5Util.MD5(edt_newpass.getText().toString())});
    }

}
