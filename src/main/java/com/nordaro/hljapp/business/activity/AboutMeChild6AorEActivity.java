/*
 * Sets the screen title from the doType extra, with "ADD" giving the add title and any other value
 * the edit title, and wires the back button. The three injected fields hold name, phone and
 * address inputs, but the only click handler, on the done button, just shows a 完成 toast without
 * reading them.
 */
package com.nordaro.hljapp.business.activity;

import android.view.View;
import android.widget.EditText;

import com.nordaro.hljapp.R;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.TUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 添加或者修改
 */
@ContentView(R.layout.c_activity_aboutme6_addedit)
public class AboutMeChild6AorEActivity extends BaseActivity{
    @ViewInject(R.id.edt_mine_dzb_addedit_name)
    private EditText edt_name;
    @ViewInject(R.id.edt_mine_dzb_addedit_phone)
    private EditText edt_phone;
    @ViewInject(R.id.edt_mine_dzb_addedit_address)
    private EditText edt_address;

    @Override
    public void init() {
        // The caller must set doType, since equals is called on the extra directly.
        if(getIntent().getStringExtra("doType").equals("ADD")){
            setTitle("新增地址");
        }else{
            setTitle("编辑地址");
        }
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
    }

    @Event({
            R.id.tv_mine_dzb_addedit_only
    })
    private void Listner(View view){
        TUtils.showShort(mContext,"完成");
    }
}
