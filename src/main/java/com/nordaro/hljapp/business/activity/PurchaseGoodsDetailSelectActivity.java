/*
 * Shows a picker for the variants of one product. It reads the product bean and an action type
 * from the launching Intent and builds one grid cell per sibling variant. The user sets a count
 * per variant through the edit box or the plus and minus buttons, capped by that variant's stock.
 * Counts live on each cell's bean, so several variants can carry non-zero counts, while touchNum
 * tracks the one cell being edited. On confirm, every variant with a non-zero count is packed into
 * a JSON cart list and a PurchaseResultBean. Buy-now hands the bean to Purchase2SubmitActivity;
 * otherwise the JSON is posted to the add-to-cart endpoint.
 */
package com.nordaro.hljapp.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.business.bean.Purchase2Bean;
import com.nordaro.hljapp.business.bean.PurchaseGoodsDetailBean;
import com.nordaro.hljapp.business.bean.PurchaseGoodsSelectBean;
import com.nordaro.hljapp.business.bean.PurchaseResultBean;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.SPUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.MyViewHolder;
import com.nordaro.hljapp.common.view.adapter.OnItemClickListener;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.customer.bean.GsonBean.BaseGson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @描述:规格选择对话框活动类
 */
@ContentView(R.layout.b_activity_purchasegoods_select)
public class PurchaseGoodsDetailSelectActivity extends Activity {
    @ViewInject(R.id.imgv_pgoodsdetail_select)
    private ImageView imgv_goods;
    @ViewInject(R.id.tv_pgoodsdetail_select_goodsName)
    private TextView tv_goodsName;
    @ViewInject(R.id.tv_pgoodsdetail_select_price)
    private TextView tv_price;
    @ViewInject(R.id.tv_pgoodsdetail_select_kucun)
    private TextView tv_kucun;
    @ViewInject(R.id.edt_pgoodsdetail_select_num)
    private EditText edt_num;
    @ViewInject(R.id.recyclerView_pgoodsdetail_select)
    private RecyclerView rv_guige;
    @ViewInject(R.id.bt_pgoodsdetail_select_confirm)
    private Button bt_confirm;
    @ViewInject(R.id.bt_pgoodsdetail_select_confirm_fuben)
    private Button bt_confirm_fuben;

    /**
     * Product passed by the caller under "bean"; its info fills the header whenever no variant is
     * selected.
     */
    private PurchaseGoodsDetailBean goodsBean;
    private RecyclerViewAdapter mAdapter;
    /**
     * One entry per variant in getSameProList order, so an adapter position is also an index here.
     */
    private List<PurchaseGoodsSelectBean> mData = new ArrayList<>();
    /**
     * -1 means no variant is selected, which blocks edits from the text box and the plus and minus
     * buttons.
     */
    private int touchNum = -1;//被选中的规格位置
    /**
     * Read from the "doType" extra; the confirm handlers may overwrite it before buyAddRequest
     * reads it.
     */
    private String doType;//默认四加入购物车还是立即购买

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the @ContentView layout and fills the @ViewInject fields, so it must run before
        // anything touches the views.
        x.view().inject(this);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);// 这个因该放到setContentView之后设置

        // Must come first: it sets goodsBean, which the next call reads, and fills mData and
        // touchNum, which initList uses.
        initData();
        initViews(getString(R.string.base_image) + goodsBean.getInfo().getPopPicture(),
                goodsBean.getInfo().getProductName(),
                goodsBean.getInfo().getUnitPrice() + "",
                goodsBean.getInfo().getBigQuanTity() + "   " + goodsBean.getInfo().getUnit());
        // initList creates mAdapter, which the text watcher added by initEditNum calls on every
        // edit, so this order matters.
        initList();
        initEditNum();

    }

    private void initData() {
        Intent intent = getIntent();
        doType = intent.getStringExtra("doType");
        // "BUY_NOW" and "BUY_CAR" only relabel the main button; any other value keeps the layout's
        // label and also shows the second button, so both actions are offered.
        if ("BUY_NOW".equals(doType)) {
            bt_confirm.setText("立即购买");
        } else if ("BUY_CAR".equals(doType)) {
            bt_confirm.setText("加入购物车");
        } else {
            bt_confirm_fuben.setVisibility(View.VISIBLE);
        }
        // The caller must supply this extra; the loop below and every header refresh read it.
        goodsBean = (PurchaseGoodsDetailBean) intent.getSerializableExtra("bean");
        for (int i = 0; i < goodsBean.getInfo().getSameProList().size(); i++) {
            PurchaseGoodsSelectBean pb = new PurchaseGoodsSelectBean();
            // The variant whose id equals the opened product's id starts selected. If several
            // match, all are marked but touchNum keeps the last index.
            if (goodsBean.getInfo().getSameProList().get(i).getProductId().equals(goodsBean.getInfo().getProductId())) {
                pb.setTouch(true);
                touchNum = i;
            } else {
                pb.setTouch(false);
            }
            // Every variant starts with a count of zero, so nothing is bought until the user sets
            // a count.
            pb.setNum(0);
            pb.setInfo(goodsBean.getInfo().getSameProList().get(i));
            mData.add(pb);
        }
    }

    /**
     * Refreshes the header. The image URL is the base_image string plus the picture path, and the
     * stock text combines quantity and unit.
     */
    private void initViews(String imagUrl, String name, String price, String KucunAndUnit) {
        x.image().bind(imgv_goods, imagUrl, CommonUtils.xutilsImageSet());
        tv_goodsName.setText(name);
        tv_price.setText("¥" + price);
        tv_kucun.setText("库存  " + KucunAndUnit);
    }

    //初始化编辑数据框
    private void initEditNum() {
        // The watcher is kept in the view's tag so a repeated call removes the old one instead of
        // stacking a second listener.
        if (edt_num.getTag() instanceof TextWatcher) {
            edt_num.removeTextChangedListener((TextWatcher) edt_num.getTag());
        }
        TextWatcher watcher = new TextWatcher() {
            // Count shown before the current edit; it is restored when a typed value exceeds
            // stock.
            int numBefore = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records the pre-edit number, treating empty text as 0.
                if (!TextUtils.isEmpty(edt_num.getText().toString())) {
                    numBefore = Integer.parseInt(edt_num.getText().toString());
                } else {
                    numBefore = 0;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no variant selected, typed text is ignored and no count changes.
                if (touchNum != -1) {//选中某一个规格才可编辑
                    if (!TextUtils.isEmpty(edt_num.getText().toString())) {
                        if (mData.get(touchNum).getInfo().getBigQuanTity() != 0) {//库存不为0
                            // Example: stock 5, user types "7": a toast appears and the text is
                            // reset to numBefore. That setText fires the watcher again with a
                            // valid value, which is then stored.
                            if (Integer.parseInt(edt_num.getText() + "") <= mData.get(touchNum).getInfo().getBigQuanTity()) {//购买数量不超过最大库存
                                mData.get(touchNum).setNum(Integer.parseInt(edt_num.getText() + ""));
                                mAdapter.notifyDataSetChangedWrapper();
                            } else {
                                TUtils.showShort(PurchaseGoodsDetailSelectActivity.this, "进货数量不能超过其最大库存");
                                edt_num.setText(numBefore + "");
                            }
                        } else {
                            // With zero stock the typed text stays on screen but is not stored as
                            // a count.
                            TUtils.showShort(PurchaseGoodsDetailSelectActivity.this, "此规格商品库存为0");
                        }
                    } else {
                        // Clearing the box resets the selected variant's count to 0.
                        mData.get(touchNum).setNum(0);
                        mAdapter.notifyDataSetChangedWrapper();
                    }
                }
            }
        };
        edt_num.addTextChangedListener(watcher);
        edt_num.setTag(watcher);//给控件设置tag
    }

    //初始化recycleview列表
    private void initList() {
        // Three cells per row.
        GridLayoutManager llmGrid = new GridLayoutManager(this, 3);
        rv_guige.setLayoutManager(llmGrid);
        mAdapter = new RecyclerViewAdapter<PurchaseGoodsSelectBean>(this, mData, R.layout.b_item_grid_purchasegoods_select) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, PurchaseGoodsSelectBean bean, int position) {
                // Each cell shows its spec text and a count badge, hidden when the count is 0.
                helper.setText(R.id.tv_item_pgoodsdetail_select, bean.getInfo().getGuige());
                helper.setText(R.id.tv_item_pgoodsdetail_jb, bean.getNum() + "");
                if (bean.getNum() != 0) {
                    helper.setViewVisibility(R.id.tv_item_pgoodsdetail_jb, View.VISIBLE);
                    helper.setBackgrounResource(R.id.rl_item_pgoodsdetail_select, R.drawable.shap_yjbj_qianblue);
                } else {
                    helper.setViewVisibility(R.id.tv_item_pgoodsdetail_jb, View.GONE);
                    helper.setBackgroundColor(R.id.rl_item_pgoodsdetail_select, R.color.white);
                }
                // Background priority: a selected cell is orange whatever its count, an unselected
                // cell with a count is light blue, and any other cell is white. This overrides the
                // background set just above.
                if (bean.isTouch()) {
                    helper.setBackgrounResource(R.id.rl_item_pgoodsdetail_select, R.drawable.shap_yjbj_orenge);
                } else {
                    if (bean.getNum() != 0) {
                        helper.setBackgrounResource(R.id.rl_item_pgoodsdetail_select, R.drawable.shap_yjbj_qianblue);
                    } else {
                        helper.setBackgroundColor(R.id.rl_item_pgoodsdetail_select, R.color.white);
                    }

                }
            }
        };
        //为每一条添加点击监听事件
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(MyViewHolder holder, ViewGroup parent, View view, int position) {
                // Tapping the selected cell deselects it. touchNum is cleared before setText("0"),
                // so the watcher ignores that text and the stored count is kept. The header falls
                // back to goodsBean.
                if (mData.get(position).isTouch() == true) {
                    mData.get(position).setTouch(false);
                    touchNum = -1;
                    edt_num.setText("0");
                    //图片，名称，价格，最大库存
                    initViews(getString(R.string.base_image) + goodsBean.getInfo().getPopPicture(),
                            goodsBean.getInfo().getProductName(),
                            goodsBean.getInfo().getUnitPrice() + "",
                            goodsBean.getInfo().getBigQuanTity() + "   " + goodsBean.getInfo().getUnit());
                } else {
                    mData.get(position).setTouch(true);
                    touchNum = position;
                    // touchNum is set before setText, so the watcher writes the stored count back
                    // unchanged. With zero stock and a non-empty box it shows the stock toast
                    // instead.
                    edt_num.setText(mData.get(position).getNum() + "");
                    // Clears every other selection, so at most one cell stays selected after a
                    // tap.
                    for (int j = 0; j < mData.size(); j++) {
                        if (j != position) {
                            mData.get(j).setTouch(false);
                        }
                    }
                    //图片，名称，价格，最大库存
                    initViews(getString(R.string.base_image) + mData.get(position).getInfo().getPopPicture(),
                            mData.get(position).getInfo().getProductName(),
                            mData.get(position).getInfo().getUnitPrice() + "",
                            mData.get(position).getInfo().getBigQuanTity() + "   " + mData.get(position).getInfo().getUnit());
                }
                //每一条的背景切换加上即刷新adapter，所以这个地方是必须调用刷新数据的
                mAdapter.notifyDataSetChangedWrapper();
            }
        });

        // The adapter's header-and-footer wrapper is what the RecyclerView displays.
        rv_guige.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }

    /**
     * xUtils routes clicks on these five view ids to this method.
     */
    @Event({R.id.imgb_gooddetail_select_close, R.id.imgb_gooddetail_select_jiahao, R.id.imgb_gooddetail_select_jianhao, R.id.bt_pgoodsdetail_select_confirm, R.id.bt_pgoodsdetail_select_confirm_fuben})
    private void Listnew(View view) {
        switch (view.getId()) {
            case R.id.imgb_gooddetail_select_close:
                finish();
                break;
            case R.id.imgb_gooddetail_select_jiahao:
                // Plus needs a selected variant with non-zero stock and a count below that stock.
                // Example: stock 3, count 2 → 3; another tap shows the limit toast.
                if (touchNum == -1) {
                    TUtils.showShort(this, "请先选择规格");
                } else {
                    if (mData.get(touchNum).getInfo().getBigQuanTity() != 0) {//库存不为0
                        if (mData.get(touchNum).getNum() < mData.get(touchNum).getInfo().getBigQuanTity()) {//数量小于最大库存
                            mData.get(touchNum).setNum(mData.get(touchNum).getNum() + 1);
                            mAdapter.notifyDataSetChangedWrapper();
                            // Mirrors the new count into the box; the watcher then stores the same
                            // value again.
                            edt_num.setText(mData.get(touchNum).getNum() + "");
                        } else {
                            TUtils.showShort(this, "已到达库存上线");
                        }
                    } else {
                        TUtils.showShort(this, "此规格商品库存为0");
                    }

                }
                break;
            case R.id.imgb_gooddetail_select_jianhao:
                if (touchNum == -1) {
                    TUtils.showShort(this, "请先选择规格");
                } else {
                    // Minus stops at zero without any message.
                    if (mData.get(touchNum).getNum() != 0) {
                        mData.get(touchNum).setNum(mData.get(touchNum).getNum() - 1);
                        mAdapter.notifyDataSetChangedWrapper();
                        edt_num.setText(mData.get(touchNum).getNum() + "");
                    }
                }
                break;
            case R.id.bt_pgoodsdetail_select_confirm:
                // A stored "type" of "-1" (default "2") shows the youketishi prompt and sends
                // nothing.
                if (SPUtils.get(this, "type", "2").equals("-1")) {
                    TUtils.showShort(PurchaseGoodsDetailSelectActivity.this, R.string.youketishi);
                    return;
                }
                // With "BUY_GUIGE", the main button means add to cart; doType keeps the new value
                // for later taps.
                if ("BUY_GUIGE".equals(doType)) {
                    doType = "BUY_CAR";
                }
                buyAddRequest();
                break;
            case R.id.bt_pgoodsdetail_select_confirm_fuben:
                if (SPUtils.get(this, "type", "2").equals("-1")) {
                    TUtils.showShort(PurchaseGoodsDetailSelectActivity.this, R.string.youketishi);
                    return;
                }
                // The second button always buys immediately.
                doType = "BUY_NOW";
                buyAddRequest();
                break;
            default:
                break;
        }
    }

    //    选中数量不为0的规格：立即购买则直接跳转到Purchase2SubmitActivity，加入购物车则先请求网络再关闭
    private void buyAddRequest() {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        PurchaseResultBean purchaseResultBean = new PurchaseResultBean();

        List<Purchase2Bean.InfoBean> list = new ArrayList<>();
        int zongSl = 0;
        double zongJia = 0;
        try {
            boolean isSelct = false;
            // Each variant with a non-zero count goes into both outputs. Example: unit price 12.5,
            // count 3 gives p_money 37.5, adds 3 to zongSl and 37.5 to zongJia.
            for (PurchaseGoodsSelectBean bean : mData) {
                if (bean.getNum() != 0) {
                    isSelct = true;
                    JSONObject jb = new JSONObject();
                    jb.put("store_id", bean.getInfo().getStoreId());
                    jb.put("product_id", bean.getInfo().getProductId());
                    jb.put("product_name", bean.getInfo().getProductName());
                    jb.put("unit", bean.getInfo().getUnit());
                    jb.put("producingarea", bean.getInfo().getProductsArea());
                    jb.put("pop_picture", bean.getInfo().getPopPicture());
                    // "quantity" carries the variant's stock, while the bought count goes under
                    // "p_number" as a string.
                    jb.put("quantity", bean.getInfo().getBigQuanTity());
                    jb.put("guige", bean.getInfo().getGuige());
                    jb.put("fanquan", bean.getInfo().getRefer_price());
                    jb.put("p_price", bean.getInfo().getUnitPrice());
                    jb.put("p_number", bean.getNum() + "");
                    jb.put("p_money", doublemul(Double.valueOf(bean.getInfo().getUnitPrice()), Double.valueOf(bean.getNum())));
                    jsonArray.put(jb);

                    Purchase2Bean.InfoBean pib = new Purchase2Bean.InfoBean();
                    pib.setProductId(bean.getInfo().getProductId());
                    pib.setProductName(bean.getInfo().getProductName());
                    pib.setProductsArea(bean.getInfo().getProductsArea());
                    pib.setStoreId(bean.getInfo().getStoreId());
                    pib.setBigQuanTity(bean.getInfo().getBigQuanTity());
                    pib.setPopPicture(bean.getInfo().getPopPicture());
                    pib.setGuige(bean.getInfo().getGuige());
                    pib.setUnit(bean.getInfo().getUnit());
                    pib.setUnitPrice(bean.getInfo().getUnitPrice());
                    pib.setShuliang(bean.getNum());
                    pib.setJia(doublemul(Double.valueOf(bean.getInfo().getUnitPrice()), Double.valueOf(bean.getNum())) + "");
                    list.add(pib);

                    zongSl += bean.getNum();
                    zongJia = doubleAdd(zongJia, doublemul(bean.getInfo().getUnitPrice(), (double) bean.getNum()));
                }
            }
            // If every count is 0, only a toast is shown and nothing is sent or opened.
            if (!isSelct) {
                TUtils.showShort(PurchaseGoodsDetailSelectActivity.this, "您未选择任何规格的商品");
                return;
            }
            json.put("GWCList", jsonArray);
            purchaseResultBean.setP_List(list);
            purchaseResultBean.setP_number(zongSl + "");
            purchaseResultBean.setP_money(zongJia + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Buy-now passes the Gson form of the result bean as "jsonStr" and finishes this picker
        // right after starting the submit screen.
        if ("BUY_NOW".equals(doType)) {
            //跳转到Purchase2SubmitActivity
            Intent intent = new Intent(PurchaseGoodsDetailSelectActivity.this, Purchase2SubmitActivity.class);
            intent.putExtra("jsonStr", new Gson().toJson(purchaseResultBean));
            startActivityForResult(intent, 1);
            finish();
        } else {
            //请求网络成功后关闭对话框
            new HttpTools(this, new HttpListener() {
                @Override
                public void onSuccess(String result) {
                    LUtils.i("qsq", result);
                    BaseGson gson = new Gson().fromJson(result, BaseGson.class);
                    if (gson.getFlag() == 1) {
                        TUtils.showShort(PurchaseGoodsDetailSelectActivity.this, "添加购物车成功");
                        PurchaseGoodsDetailSelectActivity.this.finish();
                    } else {
                        TUtils.showShort(PurchaseGoodsDetailSelectActivity.this, gson.getMsg());
                    }
                }
            }).http(getString(R.string.base) + getString(R.string.b_purchase_addBuyCar), new String[]{"jsonStr"}, new String[]{json.toString()});
        }

    }

    /**
     * 提供（相对）精确的加法运算。
     *
     * @param first  被加数
     * @param second 加数
     * @return 两个参数的和
     */
    public static double doubleAdd(double first, double second) {
        // Going through Double.toString makes BigDecimal use the shortest decimal form, so 0.1 +
        // 0.2 returns 0.3 rather than 0.30000000000000004.
        BigDecimal firstBig = new BigDecimal(Double.toString(first));
        BigDecimal secondBig = new BigDecimal(Double.toString(second));
        return firstBig.add(secondBig).doubleValue();
    }

    /**
     * 提供（相对）精确的乘法运算。
     *
     * @param first  被乘数
     * @param second 乘数
     * @return 两个参数的积
     */
    public static double doublemul(Double first, Double second) {
        // Same decimal-string approach for products: 1.1 × 3 returns 3.3, while plain double
        // multiplication gives 3.3000000000000003.
        BigDecimal one = new BigDecimal(first.toString());
        BigDecimal two = new BigDecimal(second.toString());
        return new Double(one.multiply(two).doubleValue());
    }

}
