/*
 * Adds a new address or edits an existing one, chosen by the doType extra ADD or EDIT. In edit
 * mode init fills the form from the passed bean and rebuilds the comma-joined chain of area codes.
 * The zone and street pickers, started with request codes 1 and 2, later replace parts of that
 * chain. zoneCode stops at the zone level, while addressCode may extend it with a street code. The
 * confirm button checks the fields, and addeditRequest posts to the add or the edit endpoint and
 * returns RESULT_OK on success.
 */
package com.nordaro.hljapp.customer.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.customer.bean.GsonBean.AddressListGson.InfoBean;
import com.nordaro.hljapp.customer.bean.GsonBean.BaseGson;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.c_activity_mine_dzb_addedit)
public class MineDzbAddEditActivity extends BaseActivity {

    @ViewInject(R.id.edt_mine_dzb_addedit_name)
    private EditText edt_name;
    @ViewInject(R.id.edt_mine_dzb_addedit_phone)
    private EditText edt_phone;
    @ViewInject(R.id.tv_mine_dzb_addedit_zone)
    private TextView tv_zone;
    @ViewInject(R.id.tv_mine_dzb_addedit_street)
    private TextView tv_street;
    @ViewInject(R.id.edt_mine_dzb_addedit_detail)
    private EditText edt_address;

    /**
     * Read once in init; addeditRequest treats any value other than ADD as an edit.
     */
    private String doType;
    /**
     * Set only in EDIT mode; it supplies the uuid sent as addressId in the edit request.
     */
    private InfoBean editBean;
    //拼接省市县之间以逗号隔开的编号，作为服务器传地址区域的请求参数用
    private String addressCode=null;
    //不含街道的省市县编号，作为街道编号拼接的基础
    private String zoneCode=null;
    @Override
    public void init() {
        Intent intent=getIntent();
        doType=intent.getStringExtra("doType");
        if (doType.equals("ADD")){
            setTitle("新增地址");
        }else if (doType.equals("EDIT")){
            setTitle("编辑地址");
            editBean= (InfoBean) intent.getSerializableExtra("bean");
            edt_name.setText(editBean.getName());
            edt_phone.setText(editBean.getMobile());
            tv_zone.setText(editBean.getProvincialName()+editBean.getCityName()+editBean.getRegionName());
            tv_street.setText(editBean.getStreetName());
            edt_address.setText(editBean.getHome_address());
            // The chain is built only from non-empty parts: provincial P, city C, an empty region
            // and street S give zoneCode "P,C" and addressCode "P,C,S".
            addressCode=editBean.getProvincial();
            if (!TextUtils.isEmpty(editBean.getCity()))
                addressCode=addressCode+","+editBean.getCity();
            if (!TextUtils.isEmpty(editBean.getRegion()))
                addressCode=addressCode+","+editBean.getRegion();
            // zoneCode is taken before the street is appended, so it never contains the street
            // code.
            zoneCode=addressCode;
            if (!TextUtils.isEmpty(editBean.getStreet()))
                addressCode=addressCode+","+editBean.getStreet();
        }
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
    }
    @Event({R.id.bt_mine_dzb_addedit_confirm,R.id.tv_mine_dzb_addedit_zone,R.id.tv_mine_dzb_addedit_street})
    private void Listner(View view) {
        switch (view.getId()) {
            case R.id.bt_mine_dzb_addedit_confirm:
                //  判断各控件填写内容是否合理
                if (TextUtils.isEmpty(edt_name.getText())){
                    TUtils.showShort(mContext,"姓名不能为空");
                    return;
                }
                if (TextUtils.isEmpty(edt_phone.getText())){
                    TUtils.showShort(mContext,"电话不能为空");
                    return;
                }
                // The area check uses addressCode, not the zone label, so a zone must be picked
                // (or loaded from the bean) before saving; the street is optional.
                if (TextUtils.isEmpty(addressCode)){
                    TUtils.showShort(mContext,"所在区域不能为空");
                    return;
                }
                if (TextUtils.isEmpty(edt_address.getText())){
                    TUtils.showShort(mContext,"详细地址不能为空");
                    return;
                }
                addeditRequest();
                break;
            case R.id.tv_mine_dzb_addedit_zone:
                // The zone picker's reply must carry region_code and region_name, which
                // onActivityResult reads under request code 1.
                startActivityForResult(new Intent(mContext,AddressSelectZoneAcitivity.class),1);
                break;
            case R.id.tv_mine_dzb_addedit_street:
                // A null addressCode means no zone is known yet; both paths that set it also set
                // zoneCode, so the split below always has a value to work on.
                if (addressCode!=null){
                    // The street picker gets the last code in the zone chain as its parent; after
                    // picking a zone that yields "P,C,R", the parent is R.
                    String[] sCode=zoneCode.split(",");
                    Intent intent=new Intent(mContext,AddressSelectStreetAcitivity.class);
                    intent.putExtra("parentCode",sCode[sCode.length-1]);
                    startActivityForResult(intent,2);
                }else
                    TUtils.showShort(mContext,"请先选择所在区域");
                break;
        }
    }
    /**
     * @Title onActivityResult
     * @Description 重写回调方法，实现选择完后返回，展示在相应的控件上
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // A new zone replaces both codes and clears the street label, so a street
                    // picked for the old zone drops out of the chain.
                    addressCode = data.getStringExtra("region_code");
                    zoneCode = addressCode;
                    tv_zone.setText(data.getStringExtra("region_name"));
                    tv_street.setText("");
                    break;
                case 2:
                    // A picked street's code is appended to the zone chain, so "P,C,R" becomes
                    // "P,C,R,S".
                    addressCode = zoneCode + "," + data.getStringExtra("region_code");
                    tv_street.setText(data.getStringExtra("region_name"));
                    break;
            }
        }
    }

    /**
     * @Title addeditRequest
     * @Description 新增或编辑网络修改
     *
     */
    private void addeditRequest(){
        // ADD sends four keys; EDIT sends the same four preceded by addressId, and each value is
        // paired with its key by index.
        String url;
        String[] keys;
        String[] values;
        if (doType.equals("ADD")){
            url=getString(R.string.base)+getString(R.string.c_address_add);
            keys= new String[]{"name", "mobile","areaCode","detailedInfo"};
            values= new String[]{edt_name.getText().toString(),edt_phone.getText().toString(),addressCode,edt_address.getText().toString()};
        }else {
            url=getString(R.string.base)+getString(R.string.c_address_edit);
            keys= new String[]{"addressId","name", "mobile","areaCode","detailedInfo"};
            values= new String[]{editBean.getUuid(),edt_name.getText().toString(),edt_phone.getText().toString(),addressCode,edt_address.getText().toString()};
        }
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult", result);
                BaseGson gson=new Gson().fromJson(result,BaseGson.class);
                if (gson.getFlag() == 1) {
                    TUtils.showShort(mContext, "操作成功");
                    Intent intent=new Intent();
                    // The empty result intent carries only RESULT_OK, which the address list uses
                    // as its signal to reload.
                    setResult(RESULT_OK,intent);
                    finish();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(url,keys,values);
    }
}
