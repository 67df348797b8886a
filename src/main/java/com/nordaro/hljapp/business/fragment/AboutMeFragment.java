/*
 * Shows the merchant "me" screen: a profile header with the user's name and avatar, plus a menu of
 * links to other screens. On start it asks the server for the user's info, saves the head image
 * URL under "touxiang" in SPUtils, and then draws the header from the stored name and image. Most
 * menu taps first check the stored "type": a value of "4" gets a no-permission toast instead of
 * the target screen. The profile edit screen is opened for a result, and a successful return
 * redraws the header from stored values. Logout clears all stored preferences before asking the
 * activity to log in again.
 */
package com.nordaro.hljapp.business.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.activity.AboutMeChild1Activity;
import com.nordaro.hljapp.business.activity.AboutMeChild6Activity;
import com.nordaro.hljapp.business.activity.BGoodsManagerActivity;
import com.nordaro.hljapp.business.activity.IntegralActivity;
import com.nordaro.hljapp.business.activity.MyClerkActivity;
import com.nordaro.hljapp.business.activity.MyCustomerActivity;
import com.nordaro.hljapp.business.activity.MyEvaluateActivity;
import com.nordaro.hljapp.business.activity.MyGongyingshangActivity;
import com.nordaro.hljapp.business.activity.MyHaixingActivity;
import com.nordaro.hljapp.business.activity.MyYaoqingGysActivity;
import com.nordaro.hljapp.business.activity.OutboundActivity;
import com.nordaro.hljapp.business.activity.ProductShelvesActivity;
import com.nordaro.hljapp.business.activity.PurchaseActivity;
import com.nordaro.hljapp.business.bean.AboutMeChild1Bean;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.base.BaseFragment;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.SPUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.customer.activity.MineAqbd1Activity;
import com.nordaro.hljapp.customer.activity.MineModifyPasswordActivity;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 关于我的碎片
 */
@ContentView(R.layout.b_fragment_aboutme)
public class AboutMeFragment extends BaseFragment {

    /**
     * The small avatar is drawn circle-cropped, and iv_big below gets the same image blurred as a
     * backdrop.
     */
    @ViewInject(R.id.iv)
    private ImageView iv_small;
    @ViewInject(R.id.iv_big)
    private ImageView iv_big;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;

    /**
     * The header is not filled here. It stays empty until getData gets a reply with flag 1, or
     * until the edit screen returns RESULT_OK.
     */
    @Override
    protected void init() {
        getData();
    }

    /**
     * Reads only from SPUtils, not the network, so it shows whatever getData or the edit screen
     * last saved under "name" and "touxiang".
     */
    private void initTop() {
        tv_name.setText((String) SPUtils.get(mContext, "name", ""));
        // Disk caching is turned off, so a new avatar uploaded under the same URL is fetched again
        // rather than served from the disk cache. The placeholder and error images cover an empty
        // or broken URL.
        Glide.with(getActivity())
                .load((String) SPUtils.get(mContext, "touxiang", ""))
                .placeholder(R.mipmap.icon_inittouxiang)
                .error(R.mipmap.icon_inittouxiang)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .bitmapTransform(new CropCircleTransformation(getActivity()))
                .into(iv_small);
        // This load has no placeholder or error image, so an empty or failing URL leaves the big
        // view blank. The 15 is the blur radius passed to BlurTransformation.
        Glide.with(getActivity())
                .load((String) SPUtils.get(mContext, "touxiang", ""))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .bitmapTransform(new BlurTransformation(getActivity(), 15))
                .into(iv_big);
    }

    @Event(R.id.xgzl)
    private void xgzl(View view) {
        //修改资料
        if (SPUtils.get(mContext, "type", "2").equals("4")) {
            // A stored type of "4" is the clerk role. If no type is stored, the default "2" lets
            // the tap through.
            TUtils.showShort(mContext, "店员无此权限");
        } else {
            Intent intent = new Intent(mContext, AboutMeChild1Activity.class);
            // Request code 1 is matched in onActivityResult, and the header is refreshed only on
            // that code with RESULT_OK.
            startActivityForResult(intent, 1);
        }
    }

    /**
     * One handler serves every menu row and branches on the clicked view's id.
     */
    @Event({R.id.ll_myyaoqing,
            R.id.ll_mygongyingshang
            , R.id.ll_mycollagebuy
            , R.id.ll_shangpingl
            , R.id.ll_wdpj
            , R.id.ll_wddy
            , R.id.ll_wdkh
            , R.id.ll_jfgl
            , R.id.ll_cpsj
            , R.id.ll_ckgl
            , R.id.ll6,
            R.id.ll5,
            R.id.ll3,
            R.id.ll7,
            R.id.ll2})
    private void gotoActivity(View v) {
        // The intent stays null when the role check fails or the row is logout, so the check at
        // the end starts nothing in those cases.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_myyaoqing:
                if (SPUtils.get(mContext, "type", "2").equals("4")) {
                    TUtils.showShort(mContext, "店员无此权限");
                } else {
                    //我的邀请
                    intent = new Intent(mContext, MyYaoqingGysActivity.class);
                }
                break;
            case R.id.ll_mygongyingshang:
                if (SPUtils.get(mContext, "type", "2").equals("4")) {
                    TUtils.showShort(mContext, "店员无此权限");
                } else {
                    //我的供应商
                    intent = new Intent(mContext, MyGongyingshangActivity.class);
                }
                break;
            case R.id.ll_mycollagebuy:
                if (SPUtils.get(mContext, "type", "2").equals("4")) {
                    TUtils.showShort(mContext, "店员无此权限");
                } else {
                    //我的海行
                    intent = new Intent(mContext, MyHaixingActivity.class);
                }
                break;
            case R.id.ll_shangpingl:
                if (SPUtils.get(mContext, "type", "2").equals("4")) {
                    TUtils.showShort(mContext, "店员无此权限");
                } else {
                    //商品管理
                    intent = new Intent(mContext, BGoodsManagerActivity.class);
                }
                break;
            case R.id.ll_wdpj:
                if (SPUtils.get(mContext, "type", "2").equals("4")) {
                    TUtils.showShort(mContext, "店员无此权限");
                } else {
                    //我的评价
                    intent = new Intent(mContext, MyEvaluateActivity.class);
                }
                break;
            case R.id.ll_wddy:
                if (SPUtils.get(mContext, "type", "2").equals("4")) {
                    TUtils.showShort(mContext, "店员无此权限");
                } else {
                    //我的店员
                    intent = new Intent(mContext, MyClerkActivity.class);
                }
                break;
            case R.id.ll_wdkh:
                if (SPUtils.get(mContext, "type", "2").equals("4")) {
                    TUtils.showShort(mContext, "店员无此权限");
                } else {
                    //我的客户
                    intent = new Intent(mContext, MyCustomerActivity.class);
                }
                break;
            case R.id.ll_jfgl:
                if (SPUtils.get(mContext, "type", "2").equals("4")) {
                    TUtils.showShort(mContext, "店员无此权限");
                } else {
                    //积分管理
                    intent = new Intent(mContext, IntegralActivity.class);
                }
                break;
            case R.id.ll_cpsj:
                if (SPUtils.get(mContext, "type", "2").equals("4")) {
                    TUtils.showShort(mContext, "店员无此权限");
                } else {
                    //产品上架
                    intent = new Intent(mContext, ProductShelvesActivity.class);
                }
                break;
            // Warehouse management has no role check, so clerks can open it.
            case R.id.ll_ckgl:
                //仓库管理
                intent = new Intent(mContext, OutboundActivity.class);
                break;
            case R.id.ll6:
                if (SPUtils.get(mContext, "type", "2").equals("4")) {
                    TUtils.showShort(mContext, "店员无此权限");
                } else {
                    intent = new Intent(mContext, AboutMeChild6Activity.class);
                }
                break;
            case R.id.ll5:
                if (SPUtils.get(mContext, "type", "2").equals("4")) {
                    TUtils.showShort(mContext, "店员无此权限");
                } else {
                    //采购列表
                    intent = new Intent(mContext, PurchaseActivity.class);
                }
                break;
            case R.id.ll3:
                if (SPUtils.get(mContext, "type", "2").equals("4")) {
                    TUtils.showShort(mContext, "店员无此权限");
                } else {
                    intent = new Intent(mContext, MineAqbd1Activity.class);
                }
                break;
            // Logout starts no screen. It only opens a confirmation dialog, and the work happens
            // in the confirm callback.
            case R.id.ll7:
                //注销登录
                ((BaseActivity) getActivity()).tishiDialog("您确定要注销登录吗？", new BaseActivity.DialogConfirmListner() {
                    @Override
                    public void onClik(DialogInterface dialog, int which) {
                        // Clearing every stored preference, including name, avatar and type,
                        // happens before reLogin, so the next session starts without the old
                        // user's values.
                        SPUtils.clear(mContext);
                        ((BaseActivity) getActivity()).reLogin();
                    }
                });
                break;
            // Change password also skips the role check, so it is open to every role.
            case R.id.ll2:
                //修改密码
                intent = new Intent(mContext, MineModifyPasswordActivity.class);
                break;
        }
        // This one call starts the screen for every branch that built an intent, so the Intent is
        // built in the switch and launched only here.
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * 数据请求
     */
    private void getData() {
        // The request posts type=1 to the user-info endpoint, built from the base and b_userInfo
        // string resources. Only onSuccess is handled, so a failed request leaves the header
        // untouched.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                // The reply can arrive after the fragment has been detached. Returning early
                // avoids using a missing activity in initTop's Glide calls.
                if (getActivity() == null) return;
                LUtils.i("qsq", result);
                // The whole reply is parsed into AboutMeChild1Bean, and only the first element of
                // its info list is read below.
                AboutMeChild1Bean bean = new Gson().fromJson(result, AboutMeChild1Bean.class);
                // A flag other than 1 leaves the stored avatar and the header unchanged.
                if (bean.getFlag() == 1) {
                    String url = "";
                    // A null head image is saved as an empty string, so initTop always reads a
                    // String and falls back to the placeholder.
                    if (bean.getInfo().get(0).getUserHeadImg() != null) {
                        url = bean.getInfo().get(0).getUserHeadImg();
                    }
                    SPUtils.put(mContext, "touxiang", url);
                    // Redraws the header only after the new URL has been saved, because initTop
                    // reads it back from SPUtils.
                    initTop();
                }
            }
        }).http(getString(R.string.base) + getString(R.string.b_userInfo),
                new String[]{"type"},
                new String[]{"1"});
    }

    /**
     * Handles results for the edit screen started in xgzl with request code 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit, or any other request code, leaves the header as it was. No new server
        // fetch is made here, so the redraw relies on values already stored in SPUtils.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            initTop();
        }
    }
}
