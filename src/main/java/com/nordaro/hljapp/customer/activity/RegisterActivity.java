/*
 * Registration screen with two forms, a hardware-store form and a user form, switched by a tab
 * that also sets selectFlag. selectFlag decides which fields are checked, which verification-code
 * countdown runs, and which endpoint and parameters registerRequest posts. Verification codes are
 * requested by phone number. For the store form, a Baidu location fix is reverse-geocoded to fill
 * the address field and set areaId, which is sent with the store registration. On success, the
 * account and password go back to the calling screen and this one closes.
 */
package com.nordaro.hljapp.customer.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.CountDownTimerUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.MD5Util;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.customer.bean.GsonBean.BaseGson;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 注册页面
 */
@ContentView(R.layout.c_activity_register)
public class RegisterActivity extends BaseActivity {

    @ViewInject(R.id.tablayout_register)
    private TabLayout tabLayout;
    @ViewInject(R.id.ll_regis_shop)
    private LinearLayout ll_shop;
    @ViewInject(R.id.ll_regis_buyer)
    private LinearLayout ll_buyer;
    //店铺
    @ViewInject(R.id.edt_regis_shop_name)
    private EditText edt_shop_name;//店铺名称
    @ViewInject(R.id.edt_regis_shop_zh)
    private EditText edt_shop_zh;//店铺账号
    @ViewInject(R.id.tv_regis_shop_yzm)
    private TextView tv_shop_yzm;//店铺验证码按钮
    @ViewInject(R.id.edt_regis_shop_yzm)
    private EditText edt_shop_yzm;//店铺验证码
    @ViewInject(R.id.edt_regis_shop_address)
    private EditText edt_shop_address;//详细地址
    @ViewInject(R.id.tv_regis_ydbty)
    private TextView tv_yuedu;//阅读并同意按钮
    @ViewInject(R.id.bt_register)
    private Button bt_regist;//注册按钮
    @ViewInject(R.id.edt_regis_shop_mm)
    private EditText edt_shop_mm;//密码

    //用户
    @ViewInject(R.id.edt_regis_buyer_zh)
    private EditText edt_buyer_zh;//账号
    @ViewInject(R.id.tv_regis_buyer_yzm)
    private TextView tv_buyer_yzm;//验证码按钮
    @ViewInject(R.id.edt_regis_buyer_yzm)
    private EditText edt_buyer_yzm;//验证码
    @ViewInject(R.id.edt_regis_buyer_yqm)
    private EditText edt_buyer_yqm;//邀请码
    @ViewInject(R.id.edt_regis_buyer_mm)
    private EditText edt_buyer_mm;//密码

    /**
     * Equals the selected tab position: 0 for the store form and 1 for the user form. It starts at
     * 0 to match tab 0, which is selected in initTab before the listener is attached, so
     * onTabSelected is not called for it.
     */
    private int selectFlag = 0;//0-店铺注册，1-用户注册
    private CountDownTimerUtils cdTimeShop, cdTimeBuyer;//店铺、用户

    @Override
    public void init() {
        setTitle(getString(R.string.zhuce));
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        // Each countdown gets its own form's code button, with a 60000 ms total and a 1000 ms
        // tick, so 60 ticks in all.
        cdTimeShop = new CountDownTimerUtils(tv_shop_yzm, 60000, 1000);
        cdTimeBuyer = new CountDownTimerUtils(tv_buyer_yzm, 60000, 1000);
        initTab();
    }

    private void initTab() {
        tabLayout.addTab(tabLayout.newTab().setText("注册五金店"));
        tabLayout.addTab(tabLayout.newTab().setText("注册用户"));
        tabLayout.getTabAt(0).select();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions follow the order the tabs were added, store first. Only visibility
                // changes, so text already typed in the hidden form is kept.
                selectFlag = tab.getPosition();
                if (selectFlag == 0) {
                    ll_shop.setVisibility(View.VISIBLE);
                    ll_buyer.setVisibility(View.GONE);
                } else {
                    ll_shop.setVisibility(View.GONE);
                    ll_buyer.setVisibility(View.VISIBLE);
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

    /**
     * xUtils binds clicks on all five listed views to this one method, which branches on the
     * clicked view's id.
     */
    @Event({R.id.tv_regis_shop_yzm, R.id.tv_regis_buyer_yzm, R.id.bt_register, R.id.imgv_regis_shop_dingwei, R.id.tv_regis_ydbty})
    private void Listner(View view) {
        switch (view.getId()) {
            case R.id.tv_regis_shop_yzm:
                // The countdown starts before the request is sent, and only after the field is
                // non-empty and CommonUtils.CheckMobile accepts it. An empty field and a malformed
                // number get different messages.
                if (!TextUtils.isEmpty(edt_shop_zh.getText())) {
                    if (CommonUtils.CheckMobile(edt_shop_zh)) {
                        cdTimeShop.start();//开始计时
                        yzmRequest(edt_shop_zh.getText().toString());
                    } else {
                        TUtils.showShort(mContext, "手机号格式错误，请重新输入");
                    }
                } else {
                    TUtils.showShort(mContext, "请先输入手机号");
                }
                break;
            case R.id.imgv_regis_shop_dingwei:
                //定位
                Localtion();
                TUtils.showShort(mContext, "正在获取当前位置。。。");
                break;
            case R.id.tv_regis_buyer_yzm:
                if (!TextUtils.isEmpty(edt_buyer_zh.getText())) {
                    if (CommonUtils.CheckMobile(edt_buyer_zh)) {
                        cdTimeBuyer.start();//开始计时
                        yzmRequest(edt_buyer_zh.getText().toString());
                    } else {
                        TUtils.showShort(mContext, "手机号格式错误，请重新输入");
                    }
                } else {
                    TUtils.showShort(mContext, "请先输入手机号");
                }
                break;
            // Each failed check uses break to leave the switch, so registerRequest is reached only
            // when every check for the active form passes. Checks run in field order, and only the
            // first failure is shown.
            case R.id.bt_register:
                //注册
                if (selectFlag == 0) {
                    if (TextUtils.isEmpty(edt_shop_name.getText())) {
                        TUtils.showShort(mContext, "店铺名称不能为空");
                        break;
                    }
                    if (TextUtils.isEmpty(edt_shop_zh.getText())) {
                        TUtils.showShort(mContext, "账号不能为空");
                        break;
                    }
                    if (TextUtils.isEmpty(edt_shop_yzm.getText())) {
                        TUtils.showShort(mContext, "验证码不能为空");
                        break;
                    }
                    if (TextUtils.isEmpty(edt_shop_address.getText())) {
                        TUtils.showShort(mContext, "详细地址不能为空");
                        break;
                    }
                    if (TextUtils.isEmpty(edt_shop_mm.getText())) {
                        TUtils.showShort(mContext, "密码不能为空");
                        break;
                    } else if (edt_shop_mm.getText().length() < 6 || edt_shop_mm.getText().length() > 16) {
                        TUtils.showShort(mContext, "密码应为6~16位");
                        break;
                    }
                } else if (selectFlag == 1) {
                    if (TextUtils.isEmpty(edt_buyer_zh.getText())) {
                        TUtils.showShort(mContext, "账号不能为空");
                        break;
                    }
                    if (TextUtils.isEmpty(edt_buyer_yzm.getText())) {
                        TUtils.showShort(mContext, "验证码不能为空");
                        break;
                    }
                    // Unlike the store form, the user form also requires an invitation code.
                    if (TextUtils.isEmpty(edt_buyer_yqm.getText())) {
                        TUtils.showShort(mContext, "邀请码不能为空");
                        break;
                    }
                    if (TextUtils.isEmpty(edt_buyer_mm.getText())) {
                        TUtils.showShort(mContext, "密码不能为空");
                        break;
                    } else if (edt_buyer_mm.getText().length() < 6 || edt_buyer_mm.getText().length() > 16) {
                        TUtils.showShort(mContext, "密码应为6~16位");
                        break;
                    }
                }
                registerRequest();
                break;
            default:
                break;
        }
    }


    /**
     * 验证码
     */
    private void yzmRequest(String phoneNum) {
        // Posts the phone number under the key "iphone" to the base URL plus the code path. A
        // reply with flag 1 counts as success. Any other flag shows the server's message and calls
        // onFinish on the countdown of the tab selected when the reply arrives, ending it early.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                // The reply is parsed as BaseGson, and only its flag and msg are read.
                BaseGson gson = new Gson().fromJson(result, BaseGson.class);
                if (gson.getFlag() == 1) {
                    TUtils.showShort(mContext, "获取成功");
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                    if (selectFlag == 0) {                   //店铺注册
                        cdTimeShop.onFinish();
                    } else if (selectFlag == 1) {            //用户注册
                        cdTimeBuyer.onFinish();
                    }
                }
            }
        }).http(getString(R.string.base) + getString(R.string.c_register_yzm), new String[]{"iphone"}, new String[]{phoneNum});
    }

    /**
     * 注册
     */
    private void registerRequest() {
        // url, keys and values are set only for selectFlag 0 or 1, the only positions the two tabs
        // can give.
        String url = null;
        String[] keys = null;
        String[] values = null;
        if (selectFlag == 0) {
            //店铺注册
            url = getString(R.string.base) + getString(R.string.c_register_request_shop);
            // keys and values are parallel arrays matched by index, so a new field must go at the
            // same position in both. The password is sent as its MD5 hash. areaId is whatever the
            // last successful reverse geocode set, or empty if none ran, and areaAddress is sent
            // empty.
            keys = new String[]{"storeName", "mobile", "verCode", "passWord", "address", "areaId", "areaAddress"};
            values = new String[]{edt_shop_name.getText().toString(), edt_shop_zh.getText().toString(), edt_shop_yzm.getText().toString(), MD5Util.MD5(edt_shop_mm.getText().toString()), edt_shop_address.getText().toString(), areaId, ""};
        } else if (selectFlag == 1) {
            //用户注册
            url = getString(R.string.base) + getString(R.string.c_register_request);
            keys = new String[]{"mobile", "verCode", "invitationCode", "passWord"};
            values = new String[]{edt_buyer_zh.getText().toString(), edt_buyer_yzm.getText().toString(), edt_buyer_yqm.getText().toString(), MD5Util.MD5(edt_buyer_mm.getText().toString())};
        }
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                BaseGson gson = new Gson().fromJson(result, BaseGson.class);
                // On flag 1, the account and the unhashed password go back as "user" and "pass"
                // extras with RESULT_OK. The fields are read again here, so the extras hold their
                // content at the time the reply arrives.
                if (gson.getFlag() == 1) {
                    TUtils.showShort(mContext, "注册成功");
                    Intent intent = new Intent();
                    if (selectFlag == 0) {
                        intent.putExtra("user", edt_shop_zh.getText().toString());
                        intent.putExtra("pass", edt_shop_mm.getText().toString());
                    } else if (selectFlag == 1) {
                        intent.putExtra("user", edt_buyer_zh.getText().toString());
                        intent.putExtra("pass", edt_buyer_mm.getText().toString());
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(url, keys, values);
    }

    //定位
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Replaced by a new client on each tap of the locate icon; see Localtion.
     */
    public LocationClient mLocClient = null;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private Double mylongitude, mylatitude;//经纬度
    private GeoCoder mSearch = null;
    private onGetReverseGeoCodeResult myCodeResult = new onGetReverseGeoCodeResult();
    /**
     * Stays empty until a reverse geocode succeeds, and is sent as areaId with the store
     * registration.
     */
    private String areaId = "";//省市区编码
    private String address = "";//地址（路名、门牌号、周边描述）

    /**
     * Starts a single Baidu location fix (scan span 0) in bd09ll coordinates with address details.
     * Any earlier client is first unregistered and stopped, so only the newest one delivers to
     * myListener. The fix arrives in MyLocationListenner, which passes the coordinates on to
     * fdlBianma.
     */
    private void Localtion() {
        //定位初始化
        mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(myListener);
            mLocClient.stop();
        }
        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        //可选，设置定位模式，默认高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置返回经纬度坐标类型，默认gcj02
        option.setCoorType("bd09ll");
        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效
        option.setScanSpan(0);
        //可选，设置是否使用gps，默认false
        option.setOpenGps(true);
        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.setLocationNotify(true);
        //可选，定位SDK内部是一个service，并放到了独立进程。
        //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.setIgnoreKillProcess(false);
        //可选，关闭GPS仿真结果
        option.setEnableSimulateGps(false);
        //可选，返回全部地址信息
        option.setAddrType("all");
        //可选，设置是否需要海拔信息，默认不需要，除基础定位版本都可用
        option.setIsNeedAltitude(true);
        //设置是否需要地址信息，默认不需要
        option.setIsNeedAddress(true);
        //可选，设置是否需要地址描述
        option.setIsNeedLocationDescribe(true);
        // Options are set before start, and start begins the location request.
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * Creates the GeoCoder once and reuses it for later fixes. LatLng takes latitude first, so the
     * arguments are swapped from this method's longitude-then-latitude order.
     */
    private void fdlBianma(Double mylongitude, Double mylatitude) {
        //反地理编码
        if (mSearch == null) {
            mSearch = GeoCoder.newInstance();
            mSearch.setOnGetGeoCodeResultListener(myCodeResult);
        }
        LatLng ltl = new LatLng(mylatitude, mylongitude);
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().
                location(ltl));
    }

    //百度定位监听类
    public class MyLocationListenner extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // The reported coordinates are stored and then reverse-geocoded through fdlBianma.
            mylongitude = bdLocation.getLongitude();
            mylatitude = bdLocation.getLatitude();
            fdlBianma(mylongitude, mylatitude);
        }
    }

    //百度地图逆地理编码类
    public class onGetReverseGeoCodeResult implements OnGetGeoCoderResultListener {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            Log.d("反地理编码", String.valueOf(result));
            //获取反地理编码结果
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                TUtils.showShort(mContext, "位置检索失败，请手动输入");
                edt_shop_address.setHint("位置检索失败，请手动输入");
            } else {
                // areaId wraps the result's adcode in fixed text: an adcode of 123456 gives
                // "100123456000000".
                areaId = "100" + result.getAddressDetail().adcode + "000000";
                String shengshiqu = result.getAddressDetail().province
                        + result.getAddressDetail().city + result.getAddressDetail().district;
                String roadinfo = result.getAddressDetail().street + result.getAddressDetail().streetNumber;
                String detail = result.getSematicDescription();
                // The field shows province, city and district plus street and description, while
                // address keeps only the street part and description. Registration reads the
                // field's text, not address.
                address = roadinfo + detail;
                edt_shop_address.setText(shengshiqu + roadinfo + detail);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //停止定位
        if (mLocClient != null) {
            // Unregistering and stopping the client, and destroying the GeoCoder, end location
            // updates and searches started by this screen.
            mLocClient.unRegisterLocationListener(myListener);
            myListener=null;
            mLocClient.stop();
        }
        // 取消检索监听
        if (mSearch != null) {
            mSearch.destroy();
        }
    }
}
