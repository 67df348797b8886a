/*
 * Shows one group-buy item and the shops that joined it. The item arrives as a serializable bean
 * in the "info" intent extra. initContent fills the header from that bean alone, initList attaches
 * an adapter over the still-empty mData, and getData sends the item's cpsid to the server and
 * appends the returned entries (customer name, address, quantity). The steps run in that order in
 * init, and all of them read from infoBean.
 */
package com.nordaro.hljapp.supplier.activity;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.EProgressBarHorizontal;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.supplier.bean.SCollageGoodsDetailGson;
import com.nordaro.hljapp.supplier.bean.SCollageGoodsGson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.s_activity_collagegoods_detail)
public class SCollageGoodsDetailActivity extends BaseActivity {

    @ViewInject(R.id.imgv_collagegoods_detail)
    private ImageView imgv_detail;
    @ViewInject(R.id.tv_collagegoods_detail_ddh)
    private TextView tv_ddh;
    @ViewInject(R.id.tv_collagegoods_detail_time)
    private TextView tv_time;
    @ViewInject(R.id.tv_collagegoods_detail_goodsName)
    private TextView tv_goodsName;
    @ViewInject(R.id.tv_collagegoods_detail_price)
    private TextView tv_price;
    @ViewInject(R.id.tv_collagegoods_detail_pdprice)
    private TextView tv_pdprice;
    @ViewInject(R.id.tv_collagegoods_detail_pdnum)
    private TextView tv_pdnum;
    @ViewInject(R.id.tv_collagegoods_detail_starttime)
    private TextView tv_starttime;
    @ViewInject(R.id.bar_collagegoods_detail_pdjd)
    private EProgressBarHorizontal bar_jindu;
    @ViewInject(R.id.rv_collagegoods_detail)
    private RecyclerView recyclerView;
    @ViewInject(R.id.tv_collagegoods_detail_status)
    private TextView tv_status;


    private RecyclerViewAdapter mAdapter;
    /**
     * Filled only by getData's single request, so appending to it never duplicates rows.
     */
    private List<SCollageGoodsDetailGson.InfoBean> mData = new ArrayList<>();

    private SCollageGoodsGson.InfoBean infoBean;

    @Override
    public void init() {
        setTitle("拼单详情");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        // Must run before initContent and getData, which both dereference infoBean; if the "info"
        // extra is missing, both throw.
        infoBean = (SCollageGoodsGson.InfoBean) getIntent().getSerializableExtra("info");
        initContent();
        initList();
        getData();
    }

    private void initContent() {
        //头部内容
        x.image().bind(imgv_detail, getString(R.string.base_image) + infoBean.getPop_picture(), CommonUtils.xutilsImageSet());
        tv_ddh.setText("拼单号：" + infoBean.getCpsid());
        tv_time.setText("拼单时间：" + infoBean.getCreate_time());
        tv_goodsName.setText(infoBean.getPname());
        tv_price.setText("¥" + infoBean.getUnit_price());
        tv_pdprice.setText("拼单价：¥" + infoBean.getAgent_price());
        // The quantity label shows bookings, which is also the second value passed to the progress
        // bar below.
        tv_pdnum.setText("x" + infoBean.getBookings());
        // Start time reuses create_time, the same field shown as the group-buy time above.
        tv_starttime.setText("开拼时间：" + infoBean.getCreate_time());
        // Progress comes from fnumber and bookings as taken from the bean.
        bar_jindu.setProgressValue(infoBean.getFnumber(),infoBean.getBookings());
    }

    private void initList() {
        //内容
        RecyclerView.LayoutManager lm = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(lm);
        // The adapter is built over the empty mData; rows only show once getData adds to it and
        // calls notifyDataSetChangedWrapper.
        mAdapter = new RecyclerViewAdapter<SCollageGoodsDetailGson.InfoBean>(mContext, mData, R.layout.s_item_collagegoods_detail) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, SCollageGoodsDetailGson.InfoBean item, int position) {
                helper.setText(R.id.tv_item_collagegoods_detail_name, item.getCustomer_name());
                helper.setText(R.id.tv_item_collagegoods_detail_address, item.getCustomer_address());
                helper.setText(R.id.tv_item_collagegoods_detail_num, item.getCpnumber() + "");
            }
        };
        // The header/footer wrapper is installed, not mAdapter itself.
        recyclerView.setAdapter(mAdapter.getHeaderAndFooterAdapter());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

    }

    private void getData() {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);

                Gson gson = new Gson();
                SCollageGoodsDetailGson CollageGoodsDetailGson = gson.fromJson(result, SCollageGoodsDetailGson.class);
                // Flag 1 is success; any other value shows the server's msg and adds nothing.
                if (CollageGoodsDetailGson.getFlag() == 1) {
                    // An empty list shows a toast, and the adapter is still notified, so the list
                    // stays blank.
                    if (CollageGoodsDetailGson.getInfo().size()!=0){
                        mData.addAll(CollageGoodsDetailGson.getInfo());
                    }else{
                        TUtils.showShort(SCollageGoodsDetailActivity.this,"此商品还未有五金店进行拼单");
                    }

                    mAdapter.notifyDataSetChangedWrapper();

                } else {
                    TUtils.showShort(mContext, CollageGoodsDetailGson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.s_pdsp_detail), new String[]{"cpsid"}, new String[]{infoBean.getCpsid()});
    }
}
