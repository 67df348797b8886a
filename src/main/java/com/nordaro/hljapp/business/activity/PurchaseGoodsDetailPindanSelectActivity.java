/*
 * Lets the user pick variants of a product from a grid, choose one of three price tiers and set a
 * count per variant, then passes the resulting order as Gson JSON to
 * Purchase2SubmitPindanActivity. The product arrives as a serialized PurchaseGoodsDetailBean, and
 * initData copies its sameProList into mData. touchNum (the selected variant) and touchType (the
 * tier) together decide which price and remaining quantity the panels show. Grid clicks, the plus
 * and minus buttons and the count field all edit the count of the entry at touchNum and then
 * refresh the adapter.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.business.bean.Purchase2Bean;
import com.nordaro.hljapp.business.bean.PurchaseGoodsDetailBean;
import com.nordaro.hljapp.business.bean.PurchaseGoodsSelectBean;
import com.nordaro.hljapp.business.bean.PurchaseResultBean;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.SPUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.MyViewHolder;
import com.nordaro.hljapp.common.view.adapter.OnItemClickListener;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.b_activity_purchasegoods_pingdan_select)
public class PurchaseGoodsDetailPindanSelectActivity extends Activity {

    /**
     * Product passed in under the extra "bean"; its info supplies the variant list and the values
     * shown whenever no variant is selected.
     */
    private PurchaseGoodsDetailBean goodsBean;

    @ViewInject(R.id.recyclerView_pgoodsdetail_select)
    private RecyclerView rv_guige;

    @ViewInject(R.id.imgv_pgoodsdetail_select)
    private ImageView imgv_goods;

    @ViewInject(R.id.tv_pgoodsdetail_select_price)
    private TextView tv_price;

    @ViewInject(R.id.tv_pgoodsdetail_select_goodsName)
    private TextView tv_goodsName;

    @ViewInject(R.id.tv_pgoodsdetail_select_kucun)
    private TextView tv_kucun;

    @ViewInject(R.id.edt_pgoodsdetail_select_num)
    private EditText edt_num;

    @ViewInject(R.id.ll_pgoodsdetail_pd1)
    private LinearLayout ll_pd1;
    @ViewInject(R.id.ll_pgoodsdetail_pd2)
    private LinearLayout ll_pd2;
    @ViewInject(R.id.ll_pgoodsdetail_pd3)
    private LinearLayout ll_pd3;

    @ViewInject(R.id.tv_pgoodsdetail_pd1_price)
    private TextView tv_pd1_price;
    @ViewInject(R.id.tv_pgoodsdetail_pd1_num)
    private TextView tv_pd1_num;
    @ViewInject(R.id.tv_pgoodsdetail_pd2_price)
    private TextView tv_pd2_price;
    @ViewInject(R.id.tv_pgoodsdetail_pd2_num)
    private TextView tv_pd2_num;
    @ViewInject(R.id.tv_pgoodsdetail_pd3_price)
    private TextView tv_pd3_price;
    @ViewInject(R.id.tv_pgoodsdetail_pd3_num)
    private TextView tv_pd3_num;

    @ViewInject(R.id.bt_pgoodsdetail_select_confirm)
    private Button bt_confirm;


    private RecyclerViewAdapter mAdapter;
    /**
     * One entry per element of sameProList, in the same order, so a grid position is also an index
     * here; each entry carries its selected flag and its chosen count.
     */
    private List<PurchaseGoodsSelectBean> mData = new ArrayList<>();

    /**
     * Index into mData of the selected variant, or -1 when none is; count edits from the field or
     * the plus and minus buttons do nothing to counts while it is -1.
     */
    private int touchNum = -1;
    /**
     * Values 1, 2 and 3 pair agent_price with bookings, pfprice1 with pifanum1, and pfprice2 with
     * pifanum2; other values leave the price panel and the tier styling unchanged.
     */
    private int touchType = 1;//选中拼单类型

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, because initData already writes to the injected views and may
        // call setPdType.
        x.view().inject(this);
        // Sizes the window to the full width and only as tall as its content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // initViews relies on touchNum set by initData, and initList creates mAdapter, which the
        // count watcher and the click handlers refresh later.
        initData();
        initViews();
        initList();
        initEditNum();
    }

    /**
     * Fills mData from the product's sameProList, flags as selected the variant whose productId
     * equals the product's own, and writes the product's prices and thresholds into the three tier
     * panels.
     */
    private void initData() {
        Intent intent = getIntent();
        goodsBean = (PurchaseGoodsDetailBean) intent.getSerializableExtra("bean");
        for (int i = 0; i < goodsBean.getInfo().getSameProList().size(); i++) {
            PurchaseGoodsSelectBean pb = new PurchaseGoodsSelectBean();
            // On a match touchNum becomes that index; with no match it stays -1 and initViews
            // falls back to the product's own fields.
            if (goodsBean.getInfo().getSameProList().get(i).getProductId().equals(goodsBean.getInfo().getProductId())) {
                pb.setTouch(true);
                touchNum = i;
            } else {
                pb.setTouch(false);
            }
            // Counts start at 0, so buyAddRequest skips any variant the user never gives a count.
            pb.setNum(0);
            pb.setInfo(goodsBean.getInfo().getSameProList().get(i));
            mData.add(pb);
        }

        // A threshold of 0 hides tier 2 or tier 3 with INVISIBLE, which keeps the panel's space in
        // the layout; the tier 1 panel is never hidden here.
        if(goodsBean.getInfo().getPifanum1()==0){
            ll_pd2.setVisibility(View.INVISIBLE);
        }
         if(goodsBean.getInfo().getPifanum2()==0){
            ll_pd3.setVisibility(View.INVISIBLE);
        }

        // Tier 1 shows bookings as its threshold, tiers 2 and 3 show pifanum1 and pifanum2.
        tv_pd1_price.setText("¥ " + goodsBean.getInfo().getAgent_price());
        tv_pd2_price.setText("¥ " + goodsBean.getInfo().getPfprice1());
        tv_pd3_price.setText("¥ " + goodsBean.getInfo().getPfprice2());
        tv_pd1_num.setText(goodsBean.getInfo().getBookings() + "成团");
        tv_pd2_num.setText(goodsBean.getInfo().getPifanum1() + "成团");
        tv_pd3_num.setText(goodsBean.getInfo().getPifanum2() + "成团");

        // Without the pdType extra touchType stays 1 and setPdType is not called, so the panels
        // keep the styling from the layout.
        if (intent.hasExtra("pdType")) {
            touchType = intent.getIntExtra("pdType", 1);
            setPdType();
        }
    }

    /**
     * Fills picture, name, tier price and remaining quantity from the selected variant, or from
     * the product itself when touchNum is -1.
     */
    private void initViews() {
        if (touchNum == -1) {
            x.image().bind(imgv_goods, getString(R.string.base_image) + goodsBean.getInfo().getPopPicture(), CommonUtils.xutilsImageSet());
            tv_goodsName.setText(goodsBean.getInfo().getProductName());
            switch (touchType) {
                case 1:
                    tv_price.setText("拼单价¥" + goodsBean.getInfo().getAgent_price());
                    // Remaining quantity here is the tier threshold minus the amount already
                    // booked, e.g. bookings 100 and fnumber 30 show 70.
                    tv_kucun.setText("拼单余量  " + (goodsBean.getInfo().getBookings() - goodsBean.getInfo().getFnumber()) + "   " + goodsBean.getInfo().getUnit());
                    break;
                case 2:
                    tv_price.setText("拼单价¥" + goodsBean.getInfo().getPfprice1());
                    tv_kucun.setText("拼单余量  " + (goodsBean.getInfo().getPifanum1()-goodsBean.getInfo().getFnumber1()) + "   " + goodsBean.getInfo().getUnit());
                    break;
                case 3:
                    tv_price.setText("拼单价¥" + goodsBean.getInfo().getPfprice2());
                    tv_kucun.setText("拼单余量  " + (goodsBean.getInfo().getPifanum2()-goodsBean.getInfo().getFnumber2()) + "   " + goodsBean.getInfo().getUnit());
                    break;
            }
        } else {
            // With a variant selected, the remaining quantity is read directly from its ynumber
            // fields instead of being computed.
            x.image().bind(imgv_goods, getString(R.string.base_image) + mData.get(touchNum).getInfo().getPopPicture(), CommonUtils.xutilsImageSet());
            tv_goodsName.setText(mData.get(touchNum).getInfo().getProductName());
            switch (touchType) {
                case 1:
                    tv_price.setText("拼单价¥" + mData.get(touchNum).getInfo().getAgent_price());
                    tv_kucun.setText("拼单余量  " + mData.get(touchNum).getInfo().getYnumber() + "   " + mData.get(touchNum).getInfo().getUnit());
                    break;
                case 2:
                    tv_price.setText("拼单价¥" + mData.get(touchNum).getInfo().getPfprice1());
                    tv_kucun.setText("拼单余量  " + mData.get(touchNum).getInfo().getYnumber1() + "   " + mData.get(touchNum).getInfo().getUnit());
                    break;
                case 3:
                    tv_price.setText("拼单价¥" + mData.get(touchNum).getInfo().getPfprice2());
                    tv_kucun.setText("拼单余量  " + mData.get(touchNum).getInfo().getYnumber2() + "   " + mData.get(touchNum).getInfo().getUnit());
                    break;
            }
        }
    }


    /**
     * Attaches one watcher to the count field that copies each valid typed count into the selected
     * entry and rolls back counts over the limit.
     */
    private void initEditNum() {
        // The previous watcher is kept in the view's tag and removed first, so calling this method
        // again does not stack watchers.
        if (edt_num.getTag() instanceof TextWatcher) {
            edt_num.removeTextChangedListener((TextWatcher) edt_num.getTag());
        }
        TextWatcher watcher = new TextWatcher() {

            // Count held before the current edit, used to roll back a refused value; an empty
            // field counts as 0.
            int numBefore = 0;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Here and in afterTextChanged the text must parse as an int, or Integer.parseInt
                // throws NumberFormatException.
                if(!TextUtils.isEmpty((edt_num.getText().toString()))) {
                    numBefore = Integer.parseInt(edt_num.getText().toString());
                }else{
                    numBefore =0;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits while no variant is selected change nothing, which lets the click handler
                // write "0" after deselecting without touching any count.
                if (touchNum != -1) {
                    if (!TextUtils.isEmpty((edt_num.getText().toString()))) {
                        // For a variant whose bigQuanTity is 0 only a message is shown; its stored
                        // count is left as it was.
                        if (mData.get(touchNum).getInfo().getBigQuanTity() != 0) {
                            if (judgePdnum(edt_num.getText().toString())) {
                                mData.get(touchNum).setNum(Integer.parseInt(edt_num.getText().toString()));
                                mAdapter.notifyDataSetChangedWrapper();
                            } else {
                                TUtils.showShort(PurchaseGoodsDetailPindanSelectActivity.this, "拼单数量不能超过其最大拼单量");
                                // Writing the old value back fires this watcher again, and that
                                // pass checks and stores numBefore. Example: limit 5, the text
                                // goes from 4 to 9, so 9 is refused and "4" is restored.
                                edt_num.setText(numBefore+"");
                            }
                        } else {
                            TUtils.showShort(PurchaseGoodsDetailPindanSelectActivity.this, "此规格商品拼单量为0");
                        }
                    } else {
                        // Clearing the field sets the count to 0, which hides the grid badge on
                        // the next bind.
                        mData.get(touchNum).setNum(0);
                        mAdapter.notifyDataSetChangedWrapper();
                    }
                }
            }
        };
        edt_num.addTextChangedListener(watcher);
        // Stored so the next call to initEditNum can find and remove it.
        edt_num.setTag(watcher);
    }

    /**
     * Marks the tier in touchType: a blue outline and red texts on its panel, a gray outline and
     * gray texts on the other two.
     */
    private void setPdType() {
        switch (touchType) {
            case 1:
                ll_pd1.setBackgroundResource(R.drawable.shap_yjbk_blue);
                ll_pd2.setBackgroundResource(R.drawable.shap_yjbk_gray);
                ll_pd3.setBackgroundResource(R.drawable.shap_yjbk_gray);

                tv_pd1_price.setTextColor(getResources().getColor(R.color.red));
                tv_pd2_price.setTextColor(getResources().getColor(R.color.gray));
                tv_pd3_price.setTextColor(getResources().getColor(R.color.gray));

                tv_pd1_num.setTextColor(getResources().getColor(R.color.red));
                tv_pd2_num.setTextColor(getResources().getColor(R.color.gray));
                tv_pd3_num.setTextColor(getResources().getColor(R.color.gray));
                break;
            case 2:
                ll_pd1.setBackgroundResource(R.drawable.shap_yjbk_gray);
                ll_pd2.setBackgroundResource(R.drawable.shap_yjbk_blue);
                ll_pd3.setBackgroundResource(R.drawable.shap_yjbk_gray);

                tv_pd1_price.setTextColor(getResources().getColor(R.color.gray));
                tv_pd2_price.setTextColor(getResources().getColor(R.color.red));
                tv_pd3_price.setTextColor(getResources().getColor(R.color.gray));

                tv_pd1_num.setTextColor(getResources().getColor(R.color.gray));
                tv_pd2_num.setTextColor(getResources().getColor(R.color.red));
                tv_pd3_num.setTextColor(getResources().getColor(R.color.gray));
                break;
            case 3:
                ll_pd1.setBackgroundResource(R.drawable.shap_yjbk_gray);
                ll_pd2.setBackgroundResource(R.drawable.shap_yjbk_gray);
                ll_pd3.setBackgroundResource(R.drawable.shap_yjbk_blue);

                tv_pd1_price.setTextColor(getResources().getColor(R.color.gray));
                tv_pd2_price.setTextColor(getResources().getColor(R.color.gray));
                tv_pd3_price.setTextColor(getResources().getColor(R.color.red));

                tv_pd1_num.setTextColor(getResources().getColor(R.color.gray));
                tv_pd2_num.setTextColor(getResources().getColor(R.color.gray));
                tv_pd3_num.setTextColor(getResources().getColor(R.color.red));
                break;
        }
    }

    /**
     * Returns whether the count in mubiaoNum fits the selected variant's remaining quantity for
     * the current tier, equal counts allowed: with ynumber1 5 in tier 2, "5" passes and "6" fails.
     * touchNum must be a valid index, and a tier outside 1 to 3 always passes.
     */
    private boolean judgePdnum(String mubiaoNum) {
        int mbNum = Integer.parseInt(mubiaoNum);
        boolean result = true;
        switch (touchType) {
            case 1:
                if (mbNum > mData.get(touchNum).getInfo().getYnumber()) {
                    result = false;
                }
                break;
            case 2:
                if (mbNum > mData.get(touchNum).getInfo().getYnumber1()) {
                    result = false;
                }
                break;
            case 3:
                if (mbNum > mData.get(touchNum).getInfo().getYnumber2()) {
                    result = false;
                }
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Builds a three-column grid over mData and wires the click that selects or deselects a
     * variant.
     */
    private void initList() {
        GridLayoutManager llmGrid = new GridLayoutManager(this, 3);
        rv_guige.setLayoutManager(llmGrid);
        mAdapter = new RecyclerViewAdapter<PurchaseGoodsSelectBean>(this, mData, R.layout.b_item_grid_purchasegoods_select) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, PurchaseGoodsSelectBean bean, int position) {
                // Each cell shows the variant's guige and, when its count is not 0, a badge with
                // that count.
                helper.setText(R.id.tv_item_pgoodsdetail_select, bean.getInfo().getGuige());
                helper.setText(R.id.tv_item_pgoodsdetail_jb, "" + bean.getNum());
                if (bean.getNum() != 0) {
                    helper.setViewVisibility(R.id.tv_item_pgoodsdetail_jb, View.VISIBLE);
                    helper.setBackgrounResource(R.id.rl_item_pgoodsdetail_select, R.drawable.shap_yjbj_qianblue);
                } else {
                    helper.setViewVisibility(R.id.tv_item_pgoodsdetail_jb, View.GONE);
                    helper.setBackgroundColor(R.id.rl_item_pgoodsdetail_select, R.color.white);
                }
                // This second check decides the final background, overriding the one set above:
                // orange for the selected variant, light blue for a counted one, white otherwise.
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
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(MyViewHolder holder, ViewGroup parent, View view, int position) {

                // Every click first resets the tier panels to the product's own values; the branch
                // below replaces them with the clicked variant's values when it is not the
                // selected one.
                ll_pd2.setVisibility(goodsBean.getInfo().getPifanum1()==0 ? View.INVISIBLE : View.VISIBLE);
                ll_pd3.setVisibility(goodsBean.getInfo().getPifanum2()==0 ? View.INVISIBLE : View.VISIBLE);
                tv_pd1_price.setText("¥ " + goodsBean.getInfo().getAgent_price());
                tv_pd2_price.setText("¥ " + goodsBean.getInfo().getPfprice1());
                tv_pd3_price.setText("¥ " + goodsBean.getInfo().getPfprice2());

                tv_pd1_num.setText(goodsBean.getInfo().getBookings() + "成团");
                tv_pd2_num.setText(goodsBean.getInfo().getPifanum1() + "成团");
                tv_pd3_num.setText(goodsBean.getInfo().getPifanum2() + "成团");
                // Clicking the selected variant deselects it. touchNum is cleared before the field
                // is set to "0", so the watcher ignores that text and the variant keeps its count
                // for the order.
                if (mData.get(position).isTouch()) {
                    mData.get(position).setTouch(false);
                    touchNum = -1;
                    edt_num.setText("0");
                    initViews();
                } else {
                    // These values stay on screen even when the variant is refused below, so the
                    // panels can show a variant that is not selected.
                    ll_pd2.setVisibility(mData.get(position).getInfo().getPifanum1()==0 ? View.INVISIBLE : View.VISIBLE);
                    ll_pd3.setVisibility(mData.get(position).getInfo().getPifanum2()==0 ? View.INVISIBLE : View.VISIBLE);

                    tv_pd1_price.setText("¥ " + mData.get(position).getInfo().getAgent_price());
                    tv_pd2_price.setText("¥ " + mData.get(position).getInfo().getPfprice1());
                    tv_pd3_price.setText("¥ " + mData.get(position).getInfo().getPfprice2());

                    tv_pd1_num.setText(mData.get(position).getInfo().getBookings() + "成团");
                    tv_pd2_num.setText(mData.get(position).getInfo().getPifanum1() + "成团");
                    tv_pd3_num.setText(mData.get(position).getInfo().getPifanum2() + "成团");

                    // Only the tier 1 remaining quantity, ynumber, decides whether the variant may
                    // be selected.
                    if (mData.get(position).getInfo().getYnumber() != 0) {
                        mData.get(position).setTouch(true);
                        // touchNum is set before setText so the watcher checks the variant's
                        // stored count against its own limits. Counts of other variants are kept,
                        // so several variants can go into one order.
                        touchNum = position;
                        edt_num.setText(mData.get(position).getNum() + "");
                        // Leaves only the clicked entry flagged as selected.
                        for (int i = 0; i < mData.size(); i++) {
                            if (i != position) {
                                mData.get(i).setTouch(false);
                            }
                        }
                        initViews();
                    } else {
                        TUtils.showShort(PurchaseGoodsDetailPindanSelectActivity.this, "该规格的商品拼单量为0，暂不能参与拼单");
                    }

                }
                // Rebinds every cell so badges and backgrounds match the new flags and counts.
                mAdapter.notifyDataSetChangedWrapper();
            }
        });
        rv_guige.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }

    /**
     * xUtils routes clicks on these ids here: the three tier panels, close, plus, minus and
     * confirm.
     */
    @Event({R.id.ll_pgoodsdetail_pd1, R.id.ll_pgoodsdetail_pd2, R.id.ll_pgoodsdetail_pd3
            , R.id.imgb_gooddetail_select_close, R.id.imgb_gooddetail_select_jiahao
            , R.id.imgb_gooddetail_select_jianhao, R.id.bt_pgoodsdetail_select_confirm,})
    private void Listnew(View view) {
        switch (view.getId()) {
            case R.id.ll_pgoodsdetail_pd1:
                // Changing tier restyles the panels and reloads price and remaining quantity;
                // counts already entered stay as they are.
                touchType = 1;
                setPdType();
                initViews();
                break;
            case R.id.ll_pgoodsdetail_pd2:
                touchType = 2;
                setPdType();
                initViews();
                break;
            case R.id.ll_pgoodsdetail_pd3:
                touchType = 3;
                setPdType();
                initViews();
                break;

            case R.id.imgb_gooddetail_select_close:
                finish();
                break;

            case R.id.imgb_gooddetail_select_jiahao:
                if (touchNum == -1) {
                    TUtils.showShort(PurchaseGoodsDetailPindanSelectActivity.this, "请先选择规格");
                } else {
                    // The limit check uses the count before the increment, and the setText below
                    // fires the watcher, which checks the new count. Example: limit 5 and count 5
                    // gives 6, the watcher refuses 6 and restores 5.
                    if (mData.get(touchNum).getInfo().getBigQuanTity() != 0) {
                        if (judgePdnum("" + (mData.get(touchNum).getNum()))) {
                            mData.get(touchNum).setNum(mData.get(touchNum).getNum() + 1);
                            mAdapter.notifyDataSetChangedWrapper();
                            edt_num.setText(mData.get(touchNum).getNum() + "");
                        } else {
                            TUtils.showShort(PurchaseGoodsDetailPindanSelectActivity.this, "已到达拼单量上线");
                        }
                    } else {
                        TUtils.showShort(PurchaseGoodsDetailPindanSelectActivity.this, "此规格商品拼单量为0");
                    }
                }

                break;
            case R.id.imgb_gooddetail_select_jianhao:
                if (touchNum == -1) {
                    TUtils.showShort(PurchaseGoodsDetailPindanSelectActivity.this, "请先选择规格");
                } else {
                    // Minus stops at 0, so this button never makes a count negative.
                    if (mData.get(touchNum).getNum() != 0) {
                        mData.get(touchNum).setNum(mData.get(touchNum).getNum() - 1);
                        mAdapter.notifyDataSetChangedWrapper();
                        edt_num.setText(mData.get(touchNum).getNum() + "");
                    }
                }
                break;
            case R.id.bt_pgoodsdetail_select_confirm:
                // When the stored "type" preference is "-1" (it reads as "2" if unset), a prompt
                // string is shown instead of building the order.
                if (SPUtils.get(PurchaseGoodsDetailPindanSelectActivity.this, "type", "2").equals("-1")) {
                    TUtils.showShort(PurchaseGoodsDetailPindanSelectActivity.this, R.string.youketishi);
                } else {
                    buyAddRequest();
                }
                break;
        }
    }

    /**
     * Collects every variant with a nonzero count, not only the selected one, prices all of them
     * at the current tier, and hands the lines and totals to Purchase2SubmitPindanActivity.
     */
    private void buyAddRequest() {
        PurchaseResultBean purchaseResultBean = new PurchaseResultBean();
        List<Purchase2Bean.InfoBean> list = new ArrayList<>();
        // zongSl sums the counts, zongJia sums the line totals, and isSelct records whether any
        // variant had a count.
        int zongSl = 0;
        double zongJia=0;
        boolean isSelct=false;
        for (PurchaseGoodsSelectBean bean : mData) {

            if (bean.getNum() != 0) {
                int pdNum =0;
                double pdPrice=0;
                // Tier price and threshold come from each variant's own info; a touchType outside
                // 1 to 3 leaves both at 0.
                switch (touchType) {
                    case 1:
                        pdNum = bean.getInfo().getBookings();
                        pdPrice=bean.getInfo().getAgent_price();
                        break;
                    case 2:
                        pdNum = bean.getInfo().getPifanum1();
                        pdPrice=bean.getInfo().getPfprice1();
                        break;
                    case 3:
                        pdNum = bean.getInfo().getPifanum2();
                        pdPrice=bean.getInfo().getPfprice2();
                        break;
                }
                isSelct=true;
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
                pib.setAgent_price(pdPrice);
                pib.setBookings(pdNum);
                // Line total as text, e.g. price 12.5 and count 3 give "37.5".
                pib.setJia(doublemul(pdPrice,(double)bean.getNum())+"");
                list.add(pib);

                zongSl += bean.getNum();
                // Totals accumulate through the BigDecimal helpers, e.g. lines of 37.5 and 20.0
                // give a p_money of "57.5".
                zongJia=doubleAdd(zongJia,doublemul(pdPrice,(double)bean.getNum()));
            }
        }
        // With no counted variant nothing is sent and the window stays open with a message.
        if(isSelct){
            purchaseResultBean.setP_List(list);
            purchaseResultBean.setP_number(zongSl + "");
            purchaseResultBean.setP_money(zongJia + "");
            Intent intent = new Intent(PurchaseGoodsDetailPindanSelectActivity.this, Purchase2SubmitPindanActivity.class);
            intent.putExtra("jsonStr", new Gson().toJson(purchaseResultBean));
            // Launches with request code 1 and then finishes this window.
            startActivityForResult(intent, 1);
            finish();
        }else{
            TUtils.showShort(this,"您未选择任何规格的商品");
        }

    }

    /**
     * 精确加法运算
     *
     * @param first  第一个加数
     * @param second 第二个加数
     * @return 两个参数数学加和
     */
    public static double doubleAdd(double first, double second) {
        // Going through Double.toString builds each operand from its short decimal form, so 0.1
        // plus 0.2 returns 0.3 rather than the 0.30000000000000004 that plain double addition
        // gives.
        BigDecimal bd1 = new BigDecimal(Double.toString(first));
        BigDecimal bd2 = new BigDecimal(Double.toString(second));

        double result = bd1.add(bd2).doubleValue();
        return result;
    }

    public static double doublemul(Double one, Double two) {
        // Multiplies through BigDecimal built from each value's string form, e.g. 1.1 times 3.0
        // returns 3.3 instead of 3.3000000000000003; callers pass doubles, which are boxed into
        // the Double parameters.
        BigDecimal bigDecimalOne = new BigDecimal(one.toString());
        BigDecimal bigDecimalTwo = new BigDecimal(two.toString());
        return new Double(bigDecimalOne.multiply(bigDecimalTwo).doubleValue());
    }
}
