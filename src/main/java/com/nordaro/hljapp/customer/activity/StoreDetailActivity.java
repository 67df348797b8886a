/*
 * Shows one store's page. `init` reads the store id and name from the launching intent, builds
 * three tabs backed by three fragments in a ViewPager, and opens the page given by the `"flag"`
 * extra. The scan icon in the title bar starts `CaptureActivity` with request code 0.
 * `onActivityResult` hands the scanned `"result"` string to `getBarcodeContent`, which looks that
 * barcode up in this store and opens `GoodsDetailActivity` for the first match.
 */
package com.nordaro.hljapp.customer.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.TabFragmentAdapter;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.customer.bean.GsonBean.BarCodeGson;
import com.nordaro.hljapp.customer.fragment.StoreDetailAllGoodsFragment;
import com.nordaro.hljapp.customer.fragment.StoreDetailHomeFragment;
import com.nordaro.hljapp.customer.fragment.StoreDetailNewGoodsFragment;

import io.github.xudaojie.qrcodelib.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.c_activity_storedetail)
public class StoreDetailActivity extends BaseActivity {
    @ViewInject(R.id.tablayout_storedetail)
    private TabLayout tabLayout;
    @ViewInject(R.id.viewpager_storedetail)
    private ViewPager viewPager;
    private int position;
    /**
     * Set from the intent in `init` and sent with every barcode lookup; it is also forwarded to
     * the goods detail screen.
     */
    public String storeId;

    @Override
    public void init() {
        Intent intent = getIntent();

        storeId = intent.getStringExtra("storeId");

        setTitle(intent.getStringExtra("storeName"));
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        setRight(R.mipmap.saoma_1_1, new rightI() {
            @Override
            public void onClick() {
                Intent i=new Intent(mContext,CaptureActivity.class);
                startActivityForResult(i,0);
            }
        });

        // Index of the page shown first, defaulting to 0. Tabs and fragments are added in the same
        // order, so the valid values are 0 to 2.
        position = getIntent().getIntExtra("flag", 0);

        List<String> tabList = new ArrayList<String>();
        tabList.add(getString(R.string.dpsy));
        tabList.add(getString(R.string.qbsp));
        tabList.add(getString(R.string.zxsj));

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(tabList.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(tabList.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(tabList.get(2)));

        List<Fragment> fragmentList = new ArrayList<Fragment>();
        fragmentList.add(new StoreDetailHomeFragment());
        fragmentList.add(new StoreDetailAllGoodsFragment());
        fragmentList.add(new StoreDetailNewGoodsFragment());

        // Titles and fragments are passed as parallel lists, so entry i of each describes the same
        // page.
        TabFragmentAdapter fragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragmentList, tabList);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setCurrentItem(position);
        tabLayout.getTabAt(position).select();

        // Links the TabLayout to the pager, so later swipes and tab taps stay in step with each
        // other.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the one used to start `CaptureActivity`. A cancelled scan, which
        // returns no `RESULT_OK`, does nothing.
        if(resultCode==RESULT_OK&&requestCode==0){
            String result = data.getStringExtra("result");

            getBarcodeContent(result);
        }
    }

    /**
     * Sends this store's id together with the scanned code, so the lookup is limited to the
     * current store.
     */
    private void getBarcodeContent(String barCode) {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult",result);
                BarCodeGson gson = new Gson().fromJson(result, BarCodeGson.class);
                // On flag 1, only the first returned item is used, and the detail screen receives
                // this activity's `storeId` rather than a store id from the response. An empty
                // list shows a dialog saying the store has no such product.
                if(gson.getFlag()==1){
                    if(gson.getInfo().size()!=0){
                        Intent intent=new Intent(mContext,GoodsDetailActivity.class);
                        intent.putExtra("productId",gson.getInfo().get(0).getProductId());
                        intent.putExtra("storeId",storeId);
                        startActivity(intent);
                    }else {
                        tishiDialog("该店铺中没有此商品",null);
                    }
                }else {
                    TUtils.showShort(mContext,gson.getMsg());
                }
            }
        }).http(getString(R.string.base)+getString(R.string.c_barcode),new String[]{"storeId","barCode"},new String[]{storeId,barCode});
    }

}
