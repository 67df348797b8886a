/*
 * Business home screen. Each time it starts, it sets the purchase shortcut according to the stored
 * account type, then fetches a summary from the server. A successful reply fills up to four
 * sections: an auto-scrolling horizontal product list, order counts, a monthly sales line chart
 * and a three-column product grid. The account type stored under "type" (default "2") controls
 * visibility and access: "-1" gets only the horizontal list, "3" hides the recommendation layout
 * and changes the shortcut, and "4" is refused several screens. Click handlers open other
 * activities; scan results (request 0) and returns from the shelves screen (request 1) come back
 * through onActivityResult.
 */
package com.nordaro.hljapp.business.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.activity.BGoodsDetailActivity;
import com.nordaro.hljapp.business.activity.GoodsOfWholesalerAcitivity;
import com.nordaro.hljapp.business.activity.MyCollageBuyActivity;
import com.nordaro.hljapp.business.activity.MyShopActivity;
import com.nordaro.hljapp.business.activity.ProductShelvesActivity;
import com.nordaro.hljapp.business.activity.PurchaseActivity;
import com.nordaro.hljapp.business.activity.PurchaseCarAcitivity;
import com.nordaro.hljapp.business.activity.PurchaseGoodsBarcodeDetailActivity;
import com.nordaro.hljapp.business.activity.PurchaseGoodsIdDetailActivity;
import com.nordaro.hljapp.business.activity.TatisticalsActivity;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.business.bean.MyShopFragmentBean;
import com.nordaro.hljapp.common.base.BaseFragment;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.DateUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.SPUtils;
import com.nordaro.hljapp.common.utils.StringUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.AutoPollRecyclerView;
import com.nordaro.hljapp.common.view.ChartsView;
import com.nordaro.hljapp.common.view.EProgressBarHorizontal;
import com.nordaro.hljapp.common.view.adapter.MyViewHolder;
import com.nordaro.hljapp.common.view.adapter.OnItemClickListener;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.zhy.autolayout.AutoRelativeLayout;

import io.github.xudaojie.qrcodelib.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.b_fragment_myshop)
public class BHomeFragment extends BaseFragment {
    @ViewInject(R.id.tv_bhome_djdzp_null)
    private TextView tv_djdzp_null;
    @ViewInject(R.id.recyclerView_child4)
    private RecyclerView recyclerView_child4;
    @ViewInject(R.id.tv_year)
    private TextView tv_year;
    @ViewInject(R.id.tv_month)
    private TextView tv_month;
    @ViewInject(R.id.tv_allOrderNum)
    private TextView tv_allOrderNum;
    @ViewInject(R.id.tv_CompleNum)
    private TextView tv_CompleNum;
    @ViewInject(R.id.tv_notCompleNum)
    private TextView tv_notCompleNum;
    @ViewInject(R.id.lineChart)
    private LineChart mLineChart;
    @ViewInject(R.id.tv_myshop_jhgl)
    private TextView tv_jhgl;

    @ViewInject(R.id.imgv_myshop_jhgl)
    private ImageView imgv_jhgl;
    /**
     * Adapter for the product grid; initChild4 replaces it on every successful load.
     */
    private RecyclerViewAdapter mAdapter4;

    @ViewInject(R.id.recyclerView_child0)
    private AutoPollRecyclerView recyclerView_child0;
    private RecyclerViewAdapter mAdapter0;
    /**
     * Kept so initChild0 can remove the previous listener before adding a new one, because
     * initChild0 runs on every successful load.
     */
    private RecyclerView.OnScrollListener mLoopScrollListener;

    //今日推荐布局
    @ViewInject(R.id.ll_bshop_jrtj)
    private LinearLayout ll_jrtj;

    /**
     * Most recent parsed server reply, read by the initChild methods; it stays null until the
     * first reply arrives.
     */
    private MyShopFragmentBean myShopFragmentBean;


    @Override
    protected void init() {
        // Splits the day string on "-" and treats part 0 as the year and part 1 as the month; a
        // string without "-" would throw on index 1.
        tv_year.setText(DateUtils.getTodayDayStr().split("-")[0] + "年");
        tv_month.setText(DateUtils.getTodayDayStr().split("-")[1] + "月");
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs before the network call because it depends only on the stored account type, not on
        // the reply.
        initChild2();

        // Called on every onStart, so coming back to this fragment reloads the whole summary.
        getData();
        // When no type is stored the default "2" applies, so the recommendation layout stays
        // visible.
        if (SPUtils.get(mContext, "type", "2").equals("3")) {
            ll_jrtj.setVisibility(View.GONE);
        } else {
            ll_jrtj.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Builds the endpoint from two string resources and sends the request with null parameters;
     * only the success callback is handled here.
     */
    private void getData() {
        String url = getString(R.string.base) + getString(R.string.b_main);
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                long start = System.currentTimeMillis();
                // Parses the whole reply into a new bean each time; flag 1 means success, and any
                // other flag shows the server's message as a toast.
                myShopFragmentBean = new Gson().fromJson(result, MyShopFragmentBean.class);
                if (myShopFragmentBean.getFlag() == 1) {
                    initChild0();

                    // For type "-1" the order counts, chart and grid are skipped, so those views
                    // keep whatever content they already had.
                    if (!SPUtils.get(mContext, "type", "2").equals("-1")) {//游客不显示订单和商品
                        initChild1();
                        initChild3();
                        initChild4();
                    }

                } else {
                    TUtils.show(mContext, myShopFragmentBean.getMsg(), Toast.LENGTH_SHORT);
                }
                // Logs the seconds spent parsing and binding, not the network time.
                LUtils.i("qsq", (System.currentTimeMillis() - start) / 1000.0 + "m");
            }
        }).http(url, null, null);
    }

    /**
     * Shows the empty-state text when the list has no items, but the adapter and auto-scroll are
     * still set up on the empty list.
     */
    private void initChild0() {
        final List<MyShopFragmentBean.Info2Bean.CplistBean> productBeanList = myShopFragmentBean.getInfo2().getCplist();
        if (productBeanList.size() == 0) {
            recyclerView_child0.setVisibility(View.GONE);
            tv_djdzp_null.setVisibility(View.VISIBLE);
        } else {
            recyclerView_child0.setVisibility(View.VISIBLE);
            tv_djdzp_null.setVisibility(View.GONE);
        }
        LinearLayoutManager llmh = new LinearLayoutManager(mContext);
        llmh.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_child0.setLayoutManager(llmh);
        mAdapter0 = new RecyclerViewAdapter<MyShopFragmentBean.Info2Bean.CplistBean>(mContext, productBeanList, R.layout
                .b_item_fragment_myshop_child0) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, MyShopFragmentBean.Info2Bean.CplistBean bean, int position) {
                helper.setText(R.id.tv_mc, bean.getPname());
                helper.setText(R.id.tv_kc, "拼单量：" + bean.getBookings() + "件");
                ImageView imageView = helper.getView(R.id.iv);
                // getString needs the fragment to be attached, so the image load is skipped if a
                // row is bound after the fragment is detached.
                if (isAdded()) {
                    x.image().bind(imageView, getString(R.string.base_image) + bean.getPop_picture(), CommonUtils.xutilsImageSet());
                }
                helper.setText(R.id.tv_jg1, "单购价：¥" + bean.getUnit_price());
                helper.setText(R.id.tv_jg3, "拼单价：¥" + bean.getAgent_price());
                EProgressBarHorizontal epb_pd = helper.getView(R.id.pbh_pd);
                // Passes fnumber and bookings straight to the progress bar; EProgressBarHorizontal
                // decides how the two are combined.
                epb_pd.setProgressValue(bean.getFnumber(), bean.getBookings());

            }
        };

        mAdapter0.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(MyViewHolder holder, ViewGroup parent, View view, int position) {
                Intent intent = new Intent(mContext, PurchaseGoodsIdDetailActivity.class);
                // Uses the click position directly as an index into productBeanList to get the
                // product id.
                intent.putExtra("productId", productBeanList.get(position).getProduct_id());
                startActivity(intent);
            }
        });
        recyclerView_child0.setAdapter(mAdapter0.getHeaderAndFooterAdapter());
        // Starts the AutoPollRecyclerView's own automatic scrolling once the adapter is attached.
        recyclerView_child0.start();
        // Without this removal every reload would add another listener, and each one would reset
        // the position.
        if (mLoopScrollListener != null) {
            recyclerView_child0.removeOnScrollListener(mLoopScrollListener);
        }
        recyclerView_child0.addOnScrollListener(mLoopScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically actually measures horizontal scroll here; when the list can
                // no longer move right, it jumps back to item 0, so the auto-scroll loops.
                if (!canScrollVertically(recyclerView_child0, 1)) {
                    recyclerView_child0.scrollToPosition(0);
                }

            }
        });
    }

    /**
     * Returns true only when the list has at least one child on screen, the last visible item is
     * the final item, and scrolling is idle; for example, with 10 items, last visible 9 and an
     * idle state, it returns true. The cast fails if the layout manager is not a
     * LinearLayoutManager.
     */
    public static boolean isVisBottom(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //屏幕中最后一个可见子项的pos
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        //当前可见的item个数
        int visibleItemCount = layoutManager.getChildCount();
        //整个布局的所有的item个数
        int totalItemCount = layoutManager.getItemCount();
        //当前滑动状态
        int state = recyclerView.getScrollState();
        return (visibleItemCount > 0 && lastVisibleItemPosition == totalItemCount - 1 && state == RecyclerView
                .SCROLL_STATE_IDLE);
    }

    /**
     * Uses horizontal metrics despite its name. range is the content width minus the visible
     * width; for example, 2000 − 1080 = 920. Moving forward is possible only while offset < 919,
     * so an offset of 919 counts as the end. When range is 0 the content fits and the method
     * returns false; for a negative direction it returns true whenever offset > 0.
     */
    public boolean canScrollVertically(RecyclerView recyclerView, int direction) {
        final int offset = recyclerView.computeHorizontalScrollOffset();
        final int range = recyclerView.computeHorizontalScrollRange() - recyclerView
                .computeHorizontalScrollExtent();
        if (range == 0) return false;
        if (direction < 0) {
            return offset > 0;
        } else {
            return offset < range - 1;
        }
    }

    /**
     * Sets the year and month again, then shows the three order counts from the reply's orderNum
     * object.
     */
    private void initChild1() {
        tv_year.setText(DateUtils.getTodayDayStr().split("-")[0] + "年");
        tv_month.setText(DateUtils.getTodayDayStr().split("-")[1] + "月");
        tv_allOrderNum.setText(myShopFragmentBean.getInfo2().getOrderNum().getAllOrderNum());
        tv_CompleNum.setText(myShopFragmentBean.getInfo2().getOrderNum().getCompleNum());
        tv_notCompleNum.setText(myShopFragmentBean.getInfo2().getOrderNum().getNotCompleNum());
    }

    /**
     * Type "3" gets the management icon and label; every other type gets the purchase icon and
     * label.
     */
    private void initChild2() {
        if (SPUtils.get(mContext, "type", "2").equals("3")) {//供应商
            imgv_jhgl.setImageResource(R.mipmap.column02_icon_06);
            tv_jhgl.setText("商品管理");
        } else {
            imgv_jhgl.setImageResource(R.mipmap.column02_icon_07);
            tv_jhgl.setText("我要进货");
        }
    }

    private void initChild3() {
        // Drops the first four characters of each x label and appends "月"; for example, "abcd07"
        // becomes "07月", and a label shorter than four characters throws
        // StringIndexOutOfBoundsException.
        List<String> xList = myShopFragmentBean.getInfo2().getSales().getX();
        List<String> newxList = new ArrayList<>();
        for (String x : xList) {
            newxList.add(x.substring(4) + "月");
        }
        String[] xs = StringUtils.list2strings(newxList);
        String[] ys = StringUtils.list2strings(myShopFragmentBean.getInfo2().getSales().getY());
        ChartsView chartsView = new ChartsView();
        // The chart receives parallel arrays of labels and values, matched by index.
        chartsView.initLineChart(mLineChart, xs, ys, false);
    }


    private void initChild4() {
        // The reply's own list is changed in place; because each load parses a new bean, at most
        // one placeholder is ever added to it.
        final List<MyShopFragmentBean.Info2Bean.ProductBean> productBeanList = myShopFragmentBean.getInfo2().getProduct();
        // With fewer than three products, a single placeholder tile is appended; an empty reply
        // therefore shows one tile, and two products show three.
        if (productBeanList.size() < 3) {
            productBeanList.add(new MyShopFragmentBean.Info2Bean.ProductBean(R.drawable.column02_img_01, true));
        }
        GridLayoutManager llm = new GridLayoutManager(mContext, 3);
        recyclerView_child4.setLayoutManager(llm);

        mAdapter4 = new RecyclerViewAdapter<MyShopFragmentBean.Info2Bean.ProductBean>(mContext, productBeanList, R.layout
                .b_item_fragment_myshop_child4) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, MyShopFragmentBean.Info2Bean.ProductBean bean, int
                    position) {
                AutoRelativeLayout ll_ms = helper.getConvertView().findViewById(R.id.ll_ms);
                TextView tv_mc = helper.getConvertView().findViewById(R.id.tv_mc);
                TextView tv_jg = helper.getConvertView().findViewById(R.id.tv_jg);
                TextView tv_kc = helper.getConvertView().findViewById(R.id.tv_kc);
                tv_mc.setText(bean.getProductName());
                tv_jg.setText("¥" + bean.getUnitPrice());
                tv_kc.setText("库存：" + bean.getQuanTity());
                // A non-zero myPic marks the placeholder, which shows a local drawable instead of
                // loading a remote image.
                if (bean.getMyPic() != 0) {
                    helper.setBackgrounResource(R.id.iv_cp, bean.getMyPic());
                } else {
                    if (isAdded()) {
                        x.image().bind((ImageView) helper.getConvertView().findViewById(R.id.iv_cp), BHomeFragment.this
                                .getString(R.string.base_image) + bean
                                .getPopPicture());
                    }
                }
                // hasShow true hides the name, price and stock block, which the placeholder built
                // above with true relies on.
                if (bean.isHasShow()) {
                    ll_ms.setVisibility(View.GONE);
                } else {
                    ll_ms.setVisibility(View.VISIBLE);
                }
            }
        };
        mAdapter4.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(MyViewHolder holder, ViewGroup parent, View view, int position) {

                // The placeholder tile opens the shelves screen with request code 1, and
                // onActivityResult then reloads the data; real products open the detail screen
                // with productId and storeId.
                if (productBeanList.get(position).getMyPic() != 0) {
                    Intent intent = new Intent(mContext, ProductShelvesActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    Intent intent = new Intent(mContext, BGoodsDetailActivity.class);
                    intent.putExtra("productId", productBeanList.get(position).getProductId());
                    intent.putExtra("storeId", productBeanList.get(position).getStoreId());
                    startActivity(intent);
                }
            }
        });
        recyclerView_child4.setAdapter(mAdapter4.getHeaderAndFooterAdapter());
    }

    /**
     * Clicks on these eight views arrive at onClik through xUtils' event binding.
     */
    @Event({R.id.tv_child0_more, R.id.ll_myshop_jhgl, R.id.tv_child3_more, R.id.tv_child4_more, R.id.ll_myshop_wddp, R
            .id.imgv_myshop_saomagou, R.id.ll_myshop_gwc, R.id.ll_myshop_djq})
    private void onClik(View view) {
        // Access by case: djq and gwc refuse types "-1" and "4"; jhgl and the scan button refuse
        // only "4"; wddp and child4 "more" refuse only "-1"; child3 and child0 "more" are open to
        // every type. Each refusal shows a toast and returns without opening anything.
        switch (view.getId()) {
            case R.id.ll_myshop_djq:
                if (SPUtils.get(mContext, "type", "2").equals("-1")) {//游客状态
                    TUtils.showShort(mContext, R.string.youketishi);
                    return;
                }
                if (SPUtils.get(mContext, "type", "2").equals("4")) {//店员无此权限
                    TUtils.showShort(mContext, "店员无此权限");
                    return;
                }
                startActivity(new Intent(mContext, MyCollageBuyActivity.class));
                break;
            case R.id.ll_myshop_gwc:
                if (SPUtils.get(mContext, "type", "2").equals("-1")) {//游客状态
                    TUtils.showShort(mContext, R.string.youketishi);
                    return;
                }
                if (SPUtils.get(mContext, "type", "2").equals("4")) {//店员无此权限
                    TUtils.showShort(mContext, "店员无此权限");
                    return;
                }
                startActivity(new Intent(mContext, PurchaseCarAcitivity.class));
                break;
            case R.id.ll_myshop_jhgl://我要进货(卖家管理进货):
                if (SPUtils.get(mContext, "type", "2").equals("4")) {//店员无此权限，店长有此权限
                    TUtils.showShort(mContext, "店员无此权限");
                    return;
                }
                Intent intent_jhgl;
                // Type "3" is sent to the wholesaler goods screen, and every other allowed type
                // goes to PurchaseActivity.
                if (SPUtils.get(mContext, "type", "2").equals("3")) {//供应商
                    //商品管理
                    intent_jhgl = new Intent(mContext, GoodsOfWholesalerAcitivity.class);
                } else {
                    intent_jhgl = new Intent(mContext, PurchaseActivity.class);

                }
                startActivity(intent_jhgl);
                break;
            case R.id.imgv_myshop_saomagou://扫码购物:
                if (SPUtils.get(mContext, "type", "2").equals("4")) {//店员无此权限
                    TUtils.showShort(mContext, "店员无此权限");
                    return;
                }
                Intent intent_smg = new Intent(getActivity(), CaptureActivity.class);
                // Request code 0 is what onActivityResult matches to handle the scanned code.
                startActivityForResult(intent_smg, 0);
                break;

            case R.id.ll_myshop_wddp://我的店铺:
                if (SPUtils.get(mContext, "type", "2").equals("-1")) {//游客状态
                    TUtils.showShort(mContext, R.string.youketishi);
                    return;
                }
                Intent intent_wddp = new Intent(mContext, MyShopActivity.class);
                startActivity(intent_wddp);
                break;
            case R.id.tv_child4_more://更多
                if (SPUtils.get(mContext, "type", "2").equals("-1")) {//游客状态
                    TUtils.showShort(mContext, R.string.youketishi);
                    return;
                }
                Intent intent4 = new Intent(mContext, MyShopActivity.class);
                // Passes flag 2 so MyShopActivity opens in its shop-goods state, as the inline
                // comment notes.
                intent4.putExtra("flag", 2);//店铺商品状态
                startActivity(intent4);
                break;
            case R.id.tv_child3_more://更多
                Intent intent3 = new Intent(mContext, TatisticalsActivity.class);
                startActivity(intent3);
                break;
            case R.id.tv_child0_more://更多(跳转到进货)
                Intent intent0 = new Intent(mContext, PurchaseActivity.class);
                // jrtj true tells PurchaseActivity that it was opened from the
                // today's-recommendation section.
                intent0.putExtra("jrtj", true);//今日推荐
                startActivity(intent0);
                break;

        }
    }

    /**
     * 二维码扫描返回的信息
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. For request 0, data is expected to be non-null
        // and to carry the scanned text under "result".
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                //扫描到的内容
                String result = data.getStringExtra("result");
                //跳转到商品详情界面
                Intent intent = new Intent(getActivity(), PurchaseGoodsBarcodeDetailActivity.class);
                intent.putExtra("barCode", result);
                startActivity(intent);
            }
            if (requestCode == 1) {
                // Returning from the shelves screen with RESULT_OK reloads the summary, so a newly
                // shelved product appears in the grid.
                getData();
            }
        }
    }

    /**
     * A message with what == 1 scrolls the horizontal product list back to its first item; any
     * other message code does nothing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                recyclerView_child0.scrollToPosition(0);
            }
        }
    };

}
