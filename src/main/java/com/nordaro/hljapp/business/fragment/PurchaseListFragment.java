/*
 * Shows a product list for the category picked through a chain of popup menus, lets the user set
 * per-product quantities and tick products, and keeps that selection across category changes so it
 * can be passed on for submission. Category levels live in popupList, which getCateGray fills and
 * popupOnClik wires, while the five title views show the chosen path. Picking an item reloads the
 * list through getPurchaseList or, for the "正在拼单" entry, through getJrtjData. Each load merges the
 * quantities held in mSelectData back into the fresh rows, and intiZongjia recomputes the totals
 * from mSelectData after every change. mSelectData and selectIdList are kept in step by product
 * id, and a request counter makes sure only the latest list response is applied.
 */
package com.nordaro.hljapp.business.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.activity.Purchase2SearchActivity;
import com.nordaro.hljapp.business.activity.Purchase2SubmitActivity;
import com.nordaro.hljapp.business.activity.PurchaseGoodsIdDetailActivity;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.business.bean.CategroyGson;
import com.nordaro.hljapp.business.bean.Purchase2Bean;
import com.nordaro.hljapp.business.bean.PurchaseResultBean;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.base.BaseFragment;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.SPUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.PopupWindow.ActionItem;
import com.nordaro.hljapp.common.view.PopupWindow.CategroyPopup;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.b_fragment_purchase_list)
public class PurchaseListFragment extends BaseFragment {

    @ViewInject(R.id.recycler_view)
    private RecyclerView recycler_view;

    /**
     * tv_zongjia and tv_zongsl show the totals that intiZongjia writes after each selection
     * change.
     */
    @ViewInject(R.id.tv_zongjia)
    private TextView tv_zongjia;

    @ViewInject(R.id.tv_zongsl)
    private TextView tv_zongsl;

    /**
     * Tapping this view leads to submit, and onActivityResult taps it programmatically after a
     * search returns.
     */
    @ViewInject(R.id.tv_jh)
    private TextView tv_jinhuo;

    /**
     * Applies to the currently listed rows through selectAll, and is reset to unticked whenever
     * the category changes or a submission returns.
     */
    @ViewInject(R.id.cb_all)
    private CheckBox cb_all;

    /**
     * Breadcrumb of up to five category levels; initTitle adds them to tvList in this order, so
     * list index equals level.
     */
    @ViewInject(R.id.tv_categroy_select_pull_title1)
    private TextView tv_title1;
    @ViewInject(R.id.tv_categroy_select_pull_title2)
    private TextView tv_title2;
    @ViewInject(R.id.tv_categroy_select_pull_title3)
    private TextView tv_title3;
    @ViewInject(R.id.tv_categroy_select_pull_title4)
    private TextView tv_title4;
    @ViewInject(R.id.tv_categroy_select_pull_title5)
    private TextView tv_title5;

    private RecyclerViewAdapter mAdapter;

    /**
     * Rows the adapter shows; it is cleared and refilled on every successful load, so its bean
     * instances are replaced each time.
     */
    private List<Purchase2Bean.InfoBean> mData = new ArrayList<>();
    /**
     * Selected products, possibly from several categories; entries are matched to rows by product
     * id rather than by identity, so an update removes the old entry and adds the current row
     * bean.
     */
    private List<Purchase2Bean.InfoBean> mSelectData = new ArrayList<>();
    /**
     * Product ids of mSelectData, kept in step with it and used for the membership checks when
     * binding rows and merging loads.
     */
    private List<String> selectIdList = new ArrayList<>();
    /**
     * Recomputed by intiZongjia as the sum over mSelectData of unit price times shuliang, through
     * doublemul and doubleAdd.
     */
    private double zongjia;
    /**
     * Sum of shuliang over mSelectData; with selected quantities 4 and 3 it is 7.
     */
    private int zongsl;
    /**
     * Level at which the next getCateGray response is stored in popupList; 0 is the root menu, and
     * popupOnClik sets it to one below the clicked level before loading children.
     */
    private int touchFlag = 0;
    private List<TextView> tvList = new ArrayList<>();
    /**
     * One popup per category level, at the same index as its title in tvList.
     */
    private List<CategroyPopup> popupList = new ArrayList<>();

    /**
     * Category whose list is shown; "0" routes reloads to getJrtjData (the "正在拼单" item carries id
     * "0"), and any other value is passed to getPurchaseList.
     */
    private String selectCategroyId = null;
    /**
     * Incremented by every list request; a reply whose captured value no longer matches is
     * dropped, so after request 3 for one category and request 4 for another, a late reply to 3 is
     * ignored.
     */
    private int dataRequestSeq = 0;

    /**
     * Order matters: the titles must be in tvList before changeTitleStatus runs, and touchFlag is
     * still 0 when getCateGray is called, so the root menu lands at level 0.
     */
    @Override
    protected void init() {

        initTitle();

        initListView();

        // Shows only the first title and hides the rest, since no child level has been chosen yet.
        changeTitleStatus(0, false);

        // Loads root categories with parentId "1"; the reply builds popup level 0 with the extra
        // "正在拼单" entry first.
        getCateGray("1");

        // Starts on the "0" list, so reloads from onHiddenChanged or onActivityResult go to
        // getJrtjData.
        selectCategroyId = "0";

        getJrtjData();

        tv_jinhuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the stored "type" is "-1" the tap only shows a message; an unset value
                // defaults to "2", which submits.
                if (SPUtils.get(mContext, "type", "2").equals("-1")) {
                    TUtils.showShort(mContext, R.string.youketishi);
                } else {
                    submit();
                }
            }
        });

    }

    /**
     * Reloads the current list each time the fragment becomes visible again, so server changes
     * appear while the load merges the quantities kept in mSelectData back in.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (selectCategroyId != null) {
                if ("0".equals(selectCategroyId)) {
                    getJrtjData();
                } else {
                    getPurchaseList(selectCategroyId);
                }
            }
        }
    }

    private void initTitle() {
        tvList.add(tv_title1);
        tvList.add(tv_title2);
        tvList.add(tv_title3);
        tvList.add(tv_title4);
        tvList.add(tv_title5);
    }

    /**
     * Lays out the breadcrumb after a choice at level position: levels 0 to position stay visible,
     * level position+1 is cleared to the "请选择" hint and shown only when the chosen item has
     * children, and deeper levels are hidden and cleared. For position 1 with children, titles 0
     * and 1 stay, title 2 appears blank, and titles 3 and 4 are hidden.
     */
    private void changeTitleStatus(int position, boolean isHaveChild/*是否有孩子节点*/) {
        for (int i = 0; i < tvList.size(); i++) {
            if (i < position + 1) {
                tvList.get(i).setVisibility(View.VISIBLE);
            } else if (i == position + 1) {
                tvList.get(i).setText("");
                tvList.get(i).setHint("请选择");

                if (isHaveChild) {
                    tvList.get(i).setVisibility(View.VISIBLE);
                } else {
                    tvList.get(i).setVisibility(View.GONE);
                }

            } else {
                tvList.get(i).setVisibility(View.GONE);
                tvList.get(i).setText("");
                tvList.get(i).setHint("请选择");
            }
            // Each title opens the popup at its own level; a title whose level has no popup yet
            // does nothing when tapped.
            final int finalI = i;
            tvList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalI < popupList.size()) {
                        popupList.get(finalI).show(v);
                    }
                }
            });
        }
    }

    /**
     * Rebinds the item listener of every popup; getCateGray calls it after storing each new popup
     * so a freshly added level is wired too.
     */
    private void popupOnClik() {
        for (int i = 0; i < popupList.size(); i++) {
            final int finalI = i;
            popupList.get(i).setItemOnClickListener(new CategroyPopup.OnItemOnClickListener() {
                @Override
                public void onItemClick(ActionItem item, int position) {
                    // The chosen name is written before changeTitleStatus, which keeps levels up
                    // to this one visible and resets the deeper ones.
                    tvList.get(finalI).setText(item.mTitle);
                    if (item.childNum != 0) {
                        changeTitleStatus(finalI, true);
                    } else {
                        changeTitleStatus(finalI, false);
                    }

                    // Only the root level's "正在拼单" entry loads the getJrtjData list; every other
                    // item loads its own category.
                    if (finalI == 0 && item.mTitle.equals("正在拼单")) {
                        getJrtjData();
                    } else {
                        if (item.childNum != 0) {//还有子节点
                            // Set before getCateGray, which captures it, so the child menu is
                            // stored one level below the clicked one, replacing any popup already
                            // there.
                            touchFlag = finalI + 1;
                            getCateGray(item.mTitleId);
                        }
                        getPurchaseList(item.mTitleId);
                    }
                    // The list is about to change, so the select-all box no longer applies;
                    // recording mTitleId keeps later reloads on this category.
                    cb_all.setChecked(false);
                    selectCategroyId = item.mTitleId;
                }
            });
        }
    }

    //搜索
    @Event(R.id.iv_search)
    private void searchProduct(View view) {
        // Request code 0 routes the returned selection to the search branch of onActivityResult.
        Intent intent = new Intent(mContext, Purchase2SearchActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results carry data to read, so any other result code is ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 0://搜索
                // The search returns ids and beans as parallel lists: entry i of md belongs to id
                // i of list.
                List<String> list = data.getStringArrayListExtra("selectIdList");
                List<Purchase2Bean.InfoBean> md = (List<Purchase2Bean.InfoBean>) data.getSerializableExtra("selectData");

                for (int i = 0; i < list.size(); i++) {
                    // A product already selected has its old entry replaced by the returned bean
                    // and keeps its single id in selectIdList; a new product adds both.
                    if (selectIdList.contains(list.get(i))) {
                        for (int j = 0; j < mSelectData.size(); j++) {
                            if (mSelectData.get(j).getProductId().equals(list.get(i))) {
                                mSelectData.remove(j);
                                break;
                            }
                        }
                        mSelectData.add(md.get(i));
                    } else {
                        selectIdList.add(list.get(i));
                        mSelectData.add(md.get(i));
                    }
                    intiZongjia();
                }
                //刷新列表
                if (selectCategroyId != null) {
                    // Reloading merges the updated quantities into the visible rows.
                    if ("0".equals(selectCategroyId)) {
                        getJrtjData();
                    } else {
                        getPurchaseList(selectCategroyId);
                    }
                }
                // Runs the same click path as the user, so the "type" check applies and, if it
                // passes, submit opens the submission screen with the merged selection at once,
                // without waiting for the reload.
                tv_jinhuo.performClick();
                break;
            case 1://进货
                // Request code 1 comes from submit.
                cb_all.setChecked(false);
                // "CLEAR" empties the selection; any other result rebuilds it from the JSON in
                // "changeData", whose P_List becomes mSelectData and whose product ids refill
                // selectIdList so both lists agree.
                if ("CLEAR".equals(data.getStringExtra("refrashType"))) {
                    selectIdList.clear();
                    mSelectData.clear();
                } else {
                    PurchaseResultBean purchaseResultBean = new Gson().fromJson(data.getStringExtra("changeData"), PurchaseResultBean.class);
                    selectIdList.clear();
                    mSelectData.clear();
                    mSelectData.addAll(purchaseResultBean.getP_List());
                    for (int i = 0; i < mSelectData.size(); i++) {
                        selectIdList.add(mSelectData.get(i).getProductId());
                    }
                }
                // Totals and rows are refreshed so they show the quantities the submission screen
                // returned.
                intiZongjia();
                if (selectCategroyId != null) {
                    if ("0".equals(selectCategroyId)) {
                        getJrtjData();
                    } else {
                        getPurchaseList(selectCategroyId);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Binds each row to mData and wires its quantity box, minus and plus buttons and checkbox so
     * every edit updates the row bean, the selection lists and the totals.
     */
    private void initListView() {
        LinearLayoutManager llmList = new LinearLayoutManager(mContext);
        recycler_view.setLayoutManager(llmList);
        mAdapter = new RecyclerViewAdapter<Purchase2Bean.InfoBean>(mContext, mData, R.layout.b_item_fragment_purchase2) {
            @Override
            public void convert(final ViewHolderForRecyclerView helper, final Purchase2Bean.InfoBean bean, final int position) {
                ImageView iv = helper.getView(R.id.iv);
                // The image URL is the base_image string resource followed by the bean's picture
                // path.
                x.image().bind(iv, getString(R.string.base_image) + bean.getPopPicture(), CommonUtils.xutilsImageSet());
                helper.setText(R.id.tv_mc, bean.getProductName());
                helper.setText(R.id.tv_sx, "单位：" + bean.getUnit());
                helper.setText(R.id.tv_cd, "货物产地：" + bean.getProductsArea());
                helper.setText(R.id.tv_kc, "最大库存：" + bean.getBigQuanTity());
                TextView tv_0 = helper.getView(R.id.tv_yhq);
                // Html font markup colours the values inside a single TextView.
                tv_0.setText(Html.fromHtml("拼单量：<font color='#ff9600'>" + bean.getBookings() + "\t\t</font><font color='#00ff00'>已完成：</font>" + bean.getFnumber()));
                TextView tv_1 = helper.getView(R.id.tv_jg);
                tv_1.setText(Html.fromHtml("进货价：<font color='#ff9600'>\u00A5" + bean.getUnitPrice() + "</font>  "));
                TextView tv_2 = helper.getView(R.id.tv_jg2);
                tv_2.setText(Html.fromHtml("拼单价：<font color='#ff9600'>\u00A5" + bean.getAgent_price() + "</font>  "));

                final CheckBox checkBox = helper.getView(R.id.cb);
                // The tick reflects membership in selectIdList, not the bean's select flag.
                if (selectIdList.contains(bean.getProductId())) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                final EditText tv_sz = helper.getConvertView().findViewById(R.id.tv_sz);
                // Rows are recycled, so the watcher left by the previous binding, kept in the
                // view's tag, is removed before setText; otherwise filling the box would run the
                // old row's watcher against another product.
                if (tv_sz.getTag() instanceof TextWatcher) {
                    tv_sz.removeTextChangedListener(((TextWatcher) tv_sz.getTag()));
                }
                tv_sz.setText(mData.get(position).getShuliang() + "");

                // One-element array so the watcher and the click listeners of this binding share a
                // mutable count, starting from the row's shuliang.
                final int[] number = {mData.get(position).getShuliang()};
                TextWatcher watcher = new TextWatcher() {
                    int numBefore = 0;

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // Remembers the value before the edit so an over-limit entry can be rolled
                        // back; an empty box counts as 0.
                        if (!TextUtils.isEmpty(tv_sz.getText().toString())) {
                            numBefore = Integer.parseInt(tv_sz.getText().toString());
                        } else {
                            numBefore = 0;
                        }
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (!TextUtils.isEmpty(tv_sz.getText().toString())) {
                            // An entry above getBigQuanTity is undone by writing back numBefore;
                            // that setText re-enters this watcher with the older value, which
                            // passes the check.
                            if (Integer.parseInt(tv_sz.getText().toString()) > bean.getBigQuanTity()) {
                                tv_sz.setText(numBefore + "");
                                TUtils.showShort(mContext, "不能超过最大库存量");
                                return;
                            }
                            int num = Integer.parseInt(tv_sz.getText().toString());
                            mData.get(position).setShuliang(num);
                            number[0] = num;
                        } else {
                            // Clearing the box is treated as quantity 0.
                            int num = 0;
                            mData.get(position).setShuliang(num);
                            number[0] = num;
                        }

                        // A quantity of 0 unticks the row and any other value ticks it, so the
                        // tick follows the count.
                        if (number[0] == 0) {
                            checkBox.setChecked(false);
                        } else {
                            checkBox.setChecked(true);
                        }


                        // Any existing entry for this product is dropped first so it appears at
                        // most once, then re-added only if ticked.
                        for (int j = 0; j < mSelectData.size(); j++) {
                            if (mSelectData.get(j).getProductId().equals(bean.getProductId())) {
                                mSelectData.remove(j);
                                selectIdList.remove(bean.getProductId());
                                break;
                            }
                        }//在选中集合中将重复的商品删除

                        if (checkBox.isChecked()) {//如果选中了这个商品
                            mSelectData.add(mData.get(position));
                            selectIdList.add(bean.getProductId());
                            mData.get(position).setSelect(true);
                        }
                        intiZongjia();
                    }
                };
                tv_sz.addTextChangedListener(watcher);
                tv_sz.setTag(watcher);

                // Above 0, decrements and applies the same untick-at-zero and re-add rule as the
                // watcher; the setText here also runs that watcher.
                helper.getView(R.id.iv1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (number[0] > 0) {
                            number[0]--;
                            mData.get(position).setShuliang(number[0]);
                            tv_sz.setText(mData.get(position).getShuliang() + "");
                            if (number[0] == 0) {
                                checkBox.setChecked(false);
                            } else {
                                checkBox.setChecked(true);
                            }


                            for (int i = 0; i < mSelectData.size(); i++) {
                                if (mSelectData.get(i).getProductId().equals(bean.getProductId())) {
                                    mSelectData.remove(i);
                                    selectIdList.remove(bean.getProductId());
                                    break;
                                }
                            }//在选中集合中将重复的商品删除

                            if (checkBox.isChecked()) {//如果选中了这个商品
                                mSelectData.add(mData.get(position));
                                selectIdList.add(bean.getProductId());
                                mData.get(position).setSelect(true);
                            }

                            intiZongjia();

                        } else {
                            // At 0 the count stays 0 and the row's jia is set from a zero
                            // quantity.
                            number[0] = 0;
                            mData.get(position).setShuliang(0);
                            mData.get(position).setJia((doublemul((double) mData.get(position).getShuliang(), bean.getUnitPrice()) + ""));
                        }
                    }
                });
                helper.getView(R.id.iv2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Increments until the count equals getBigQuanTity, and at that limit only
                        // shows a message; after an increment the product is re-added as selected
                        // without a zero check.
                        if (number[0] != mData.get(position).getBigQuanTity()) {

                            number[0]++;
                            mData.get(position).setShuliang(number[0]);
                            tv_sz.setText(number[0] + "");
                            if (number[0] == 0) {
                                checkBox.setChecked(false);
                            } else {
                                checkBox.setChecked(true);
                            }


                            for (int i = 0; i < mSelectData.size(); i++) {
                                if (mSelectData.get(i).getProductId().equals(bean.getProductId())) {
                                    mSelectData.remove(i);
                                    selectIdList.remove(bean.getProductId());
                                    break;
                                }
                            }//在选中集合中将重复的商品删除

                            mSelectData.add(mData.get(position));
                            selectIdList.add(bean.getProductId());
                            mData.get(position).setSelect(true);

                            intiZongjia();

                        } else {
                            TUtils.showShort(mContext, "不能超过最大库存量");
                        }

                    }
                });

                // Ticking adds the row with its current count, even 0, which submit later rejects;
                // unticking removes it and clears the select-all box. The direct changes to
                // zongjia and zongsl are then replaced by intiZongjia's full recomputation.
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!checkBox.isChecked()) {
                            cb_all.setChecked(false);
                            zongjia = doubleSub(zongjia, doublemul(bean.getUnitPrice(), (double) number[0]));
                            zongsl -= number[0];
                            mData.get(position).setSelect(false);
                            selectIdList.remove(bean.getProductId());
                            for (int i = 0; i < mSelectData.size(); i++) {
                                if (mSelectData.get(i).getProductId().equals(bean.getProductId())) {
                                    mSelectData.remove(i);
                                    break;
                                }
                            }
                        } else {
                            zongjia = doubleAdd(zongjia, doublemul(bean.getUnitPrice(), (double) number[0]));
                            zongsl += number[0];
                            mData.get(position).setSelect(true);
                            selectIdList.add(bean.getProductId());
                            mSelectData.add(mData.get(position));
                        }
                        intiZongjia();
                    }
                });

                // Tapping the image opens the detail screen for this row's product id.
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PurchaseGoodsIdDetailActivity.class);
                        intent.putExtra("productId", mData.get(position).getProductId());
                        startActivity(intent);
                    }
                });

            }
        };
        recycler_view.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        // The adapter is installed through its header-and-footer wrapper, and refreshes elsewhere
        // go through notifyDataSetChangedWrapper.
        recycler_view.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }

    /**
     * Recomputes both totals from scratch over mSelectData instead of adjusting them, and stores
     * each selected bean's line total in its jia field; an empty selection shows 0.
     */
    private void intiZongjia() {
        zongjia = 0;
        zongsl = 0;
        if (mSelectData.size() != 0) {
            for (int i = 0; i < mSelectData.size(); i++) {
                zongjia = doubleAdd(zongjia, doublemul(mSelectData.get(i).getUnitPrice(), (double) mSelectData.get(i).getShuliang()));
                zongsl += mSelectData.get(i).getShuliang();
                mSelectData.get(i).setJia((doublemul(mSelectData.get(i).getUnitPrice(), (double) mSelectData.get(i).getShuliang()) + ""));
            }
        }
        tv_zongjia.setText("合计：\u00A5" + zongjia);
        tv_zongsl.setText("总量：" + zongsl);
    }

    /**
     * Acts only on rows currently in mData: ticking adds rows not yet selected with their current
     * counts, possibly 0, and unticking removes those rows while selections from other categories
     * stay.
     */
    @Event(R.id.cb_all)
    private void selectAll(View view) {
        for (Purchase2Bean.InfoBean bean : mData) {
            bean.setSelect(((CheckBox) view).isChecked());
        }
        if (((CheckBox) view).isChecked()) {
            for (Purchase2Bean.InfoBean bean : mData) {
                if (!selectIdList.contains(bean.getProductId())) {
                    selectIdList.add(bean.getProductId());
                    mSelectData.add(bean);
                }
            }
        } else {
            for (Purchase2Bean.InfoBean bean : mData) {
                if (selectIdList.contains(bean.getProductId())) {
                    selectIdList.remove(bean.getProductId());
                    for (int i = 0; i < mSelectData.size(); i++) {
                        if (mSelectData.get(i).getProductId().equals(bean.getProductId())) {
                            mSelectData.remove(i);
                            break;
                        }
                    }
                }
            }
        }
        intiZongjia();
        mAdapter.notifyDataSetChangedWrapper();
    }

    /**
     * Refuses an empty selection and any selected product with quantity 0, naming the first such
     * product; otherwise sends the selection, zongsl and zongjia as strings in one Gson JSON
     * extra, with request code 1 so the result returns to onActivityResult.
     */
    private void submit() {
        LUtils.i("qsq", mSelectData.toString());
        if (mSelectData.size() != 0) {
            for (int i = 0; i < mSelectData.size(); i++) {
                if (mSelectData.get(i).getShuliang() == 0) {
                    TUtils.showShort(mContext, mSelectData.get(i).getProductName() + "的数量不能为0");
                    return;
                }
            }
            PurchaseResultBean purchaseResultBean = new PurchaseResultBean();
            purchaseResultBean.setP_List(mSelectData);
            purchaseResultBean.setP_number(zongsl + "");
            purchaseResultBean.setP_money(zongjia + "");
            Intent intent = new Intent(mContext, Purchase2SubmitActivity.class);
            intent.putExtra("jsonStr", new Gson().toJson(purchaseResultBean));
            startActivityForResult(intent, 1);
        } else {
            TUtils.showShort(mContext, "请选择进货商品");
        }
    }

    /**
     * Fetches the child categories of selectId and stores them as the popup for the level held in
     * touchFlag at call time.
     */
    private void getCateGray(String selectId) {
        // Captured now because touchFlag may change before the asynchronous reply arrives.
        final int level = touchFlag;
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                CategroyGson gson = new Gson().fromJson(result, CategroyGson.class);
                if (gson.getFlag() == 1) {
                    // Popup width is a quarter of the screen width reported by the hosting
                    // BaseActivity, which the cast requires.
                    CategroyPopup popupWindow = new CategroyPopup(mContext, ((BaseActivity) getActivity()).getScreenWidth() / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Only the root menu gets the "正在拼单" entry, with id "0" and a child count of
                    // 0.
                    if (level == 0) {
                        popupWindow.addAction(new ActionItem(mContext, "正在拼单", "0", 0, R.mipmap.icon_xingk));
                    }
                    for (int i = 0; i < gson.getInfo().size(); i++) {
                        popupWindow.addAction(new ActionItem(mContext, gson.getInfo().get(i).getCategoryName(), gson.getInfo().get(i).getCategoryId(), gson.getInfo().get(i).getNum(), R.mipmap.icon_xingk));
                    }

                    // An existing level is replaced; otherwise the popup is appended, so popupList
                    // grows one level at a time.
                    if (popupList.size() - 1 >= level && popupList.get(level) != null) {
                        popupList.set(level, popupWindow);
                    } else {
                        popupList.add(popupWindow);
                    }
                    popupOnClik();
                } else {
                    TUtils.show(mContext, gson.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        }).http(getString(R.string.base) + getString(R.string.getCategroy), new String[]{"parentId"}, new String[]{selectId});
    }

    /**
     * Loads the default list without parameters, replaces mData, and for each row found in
     * selectIdList copies the select flag, shuliang and fenlei from the matching mSelectData
     * entry; other rows are reset to unselected with quantity 0.
     */
    private void getJrtjData() {
        final int seq = ++dataRequestSeq;
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                // Skips replies overtaken by a newer list request.
                if (seq != dataRequestSeq) {
                    return;
                }
                Purchase2Bean gson = new Gson().fromJson(result, Purchase2Bean.class);
                if (gson.getFlag() == 1) {
                    mData.clear();
                    // An empty result leaves mData empty and shows a notice dialog; a flag other
                    // than 1 leaves the current rows untouched and shows the server message.
                    if (gson.getInfo().size() != 0) {
                        mData.addAll(gson.getInfo());
                        for (int i = 0; i < mData.size(); i++) {

                            if (selectIdList.contains(mData.get(i).getProductId())) {
                                for (int j = 0; j < mSelectData.size(); j++) {
                                    if (mData.get(i).getProductId().equals(mSelectData.get(j).getProductId())) {
                                        mData.get(i).setSelect(mSelectData.get(j).isSelect());
                                        mData.get(i).setShuliang(mSelectData.get(j).getShuliang());
                                        mData.get(i).setFenlei(mSelectData.get(j).getFenlei());
                                        break;
                                    }
                                }
                            } else {
                                mData.get(i).setSelect(false);
                                mData.get(i).setShuliang(0);
                            }
                        }

                    } else {
                        ((BaseActivity) getActivity()).tishiDialog("该分类下暂无商品", null);
                    }
                    mAdapter.notifyDataSetChangedWrapper();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.b_wantToPurchaseList_jrtj), null, null);
    }

    /**
     * Same load and merge as getJrtjData, but for one category sent as "caretoryId".
     */
    private void getPurchaseList(final String categroyId) {
        final int seq = ++dataRequestSeq;
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String s) {
                LUtils.i("qsq", s);
                if (seq != dataRequestSeq) {
                    return;
                }
                Purchase2Bean gson = new Gson().fromJson(s, Purchase2Bean.class);
                if (gson.getFlag() == 1) {
                    mData.clear();
                    if (gson.getInfo().size() != 0) {
                        mData.addAll(gson.getInfo());
                        for (int i = 0; i < mData.size(); i++) {

                            if (selectIdList.contains(mData.get(i).getProductId())) {
                                for (int j = 0; j < mSelectData.size(); j++) {
                                    if (mData.get(i).getProductId().equals(mSelectData.get(j).getProductId())) {
                                        mData.get(i).setSelect(mSelectData.get(j).isSelect());
                                        mData.get(i).setShuliang(mSelectData.get(j).getShuliang());
                                        mData.get(i).setFenlei(mSelectData.get(j).getFenlei());
                                        break;
                                    }
                                }
                            } else {
                                mData.get(i).setSelect(false);
                                mData.get(i).setShuliang(0);
                                // Only unselected rows are tagged with the requested category;
                                // selected rows keep the fenlei stored with their selection.
                                mData.get(i).setFenlei(categroyId);
                            }
                        }

                    } else {
                        ((BaseActivity) getActivity()).tishiDialog("该分类下暂无商品", null);
                    }
                    mAdapter.notifyDataSetChangedWrapper();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.b_wantToPurchaseList), new String[]{"caretoryId"}, new String[]{categroyId});
    }
}
