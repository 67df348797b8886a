/*
 * Builds an outbound list of products. Categories are fetched level by level into up to five title
 * views, each with a popup. The chosen category's products fill a RecyclerView, and quantity and
 * check box edits on each row feed a selection that persists across category changes. mData holds
 * the rows of the current category, while mSelectData and selectIdList hold the selected beans and
 * their product ids. intiZongjia recomputes zongjia and zongsl from mSelectData after each change.
 * Products can also be added by scanning a barcode (request 0) or from a search screen (request
 * 2), and submit sends the selection as JSON to a submit screen (request 1) whose result replaces
 * or clears it; afterwards the current category is reloaded so its rows show the selected
 * quantities.
 */
package com.nordaro.hljapp.business.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.business.bean.CategroyGson;
import com.nordaro.hljapp.business.bean.OutboundBarcodeGson;
import com.nordaro.hljapp.business.bean.Purchase2Bean;
import com.nordaro.hljapp.business.bean.PurchaseResultBean;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.PopupWindow.ActionItem;
import com.nordaro.hljapp.common.view.PopupWindow.CategroyPopup;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;

import io.github.xudaojie.qrcodelib.CaptureActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.b_activity_outbound)
public class OutboundActivity extends BaseActivity {
    /**
     * Bound to R.id.tv_jh. Its click runs submit, and other code calls performClick on it to
     * submit without a user tap.
     */
    @ViewInject(R.id.tv_jh)
    private TextView tv_chuku;
    @ViewInject(R.id.tv_zongjia)
    private TextView tv_zongjia;
    @ViewInject(R.id.tv_zongsl)
    private TextView tv_zongsl;
    /**
     * The five title views are the category path, levels 0 to 4. initTitle stores them in tvList
     * in this order, and changeTitleStatus shows the chosen levels plus at most one empty next
     * level.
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
    @ViewInject(R.id.recycler_view)
    private RecyclerView recycler_view;
    /**
     * Select-all box handled by selectAll. Unchecking any single row also unchecks it.
     */
    @ViewInject(R.id.cb_all)
    private CheckBox cb_all;
    private RecyclerViewAdapter mAdapter;
    /**
     * Rows of the current category, passed to the adapter. Each getPurchaseList response clears
     * and refills it, and the adapter is then told to refresh.
     */
    private List<Purchase2Bean.InfoBean> mData = new ArrayList<>();
    /**
     * Selected beans from every category visited. Row handlers add mData.get(position) itself, so
     * a selected row and its entry here can be the same object.
     */
    private List<Purchase2Bean.InfoBean> mSelectData = new ArrayList<>();
    /**
     * Product ids of the selection. Each add to mSelectData in this file is paired with an add
     * here, and the row handlers remove both at the same index j, which relies on the two lists
     * sharing one order.
     */
    private List<String> selectIdList = new ArrayList<>();
    /**
     * zongjia and zongsl are rebuilt from mSelectData by intiZongjia. Any incremental change made
     * to them elsewhere is overwritten by the next intiZongjia call.
     */
    private double zongjia;
    private int zongsl;
    /**
     * Level index that the next getCateGray response fills in popupList. It starts at 0 for the
     * top level and is raised before child categories are requested.
     */
    private int touchFlag = 0;
    private List<TextView> tvList = new ArrayList<>();
    /**
     * One popup per category level, with the list index equal to the level. Title view i shows
     * popupList.get(i) when clicked.
     */
    private List<CategroyPopup> popupList = new ArrayList<>();
    /**
     * Category whose products were last requested. It stays null until the first category response
     * arrives, and it is used to reload the rows after returning from other screens.
     */
    private String selectCategroyId = null;
    /**
     * Counter of product-list requests. Only the response to the newest request is applied.
     */
    private int dataRequestSeq = 0;
    @Override
    public void init() {
        // The left icon goes back. The right icon opens the QR scanner with request code 0, whose
        // result is handled in onActivityResult.
        setTitle(getString(R.string.ckgl));
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        setRight(R.mipmap.saoma_1_1, new rightI() {
            @Override
            public void onClick() {
                Intent i = new Intent(OutboundActivity.this, CaptureActivity.class);
                startActivityForResult(i, 0);
            }
        });

        // initTitle must run first, because changeTitleStatus iterates tvList.
        // changeTitleStatus(0, false) then shows only the first title. getCateGray("1") runs while
        // touchFlag is still 0, so the top-level popup lands at index 0.
        initTitle();
        initListView();
        changeTitleStatus(0, false);
        getCateGray("1");
        tv_chuku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void initTitle() {
        tvList.add(tv_title1);
        tvList.add(tv_title2);
        tvList.add(tv_title3);
        tvList.add(tv_title4);
        tvList.add(tv_title5);
    }

    /**
     * Shows titles 0..position, resets title position+1 to an empty hint and shows it only when
     * isHaveChild is true, and hides and clears every deeper title. Example: position 1 with
     * isHaveChild true leaves titles 0 and 1 visible, shows an empty title 2, and hides titles 3
     * and 4.
     */
    private void changeTitleStatus(int position, boolean isHaveChild) {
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
            // Listeners are set again on each call. The index is copied into a final local so the
            // anonymous class can capture it.
            final int finalI = i;
            tvList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A title can be visible before its popup's categories have arrived. This
                    // guard keeps the click from reading past the end of popupList.
                    if (finalI < popupList.size()) {
                        popupList.get(finalI).show(v);
                    }
                }
            });
        }
    }

    /**
     * Registers an item listener on every popup at its own level. It is called after each popup is
     * added, so a newly added popup also gets one.
     */
    private void popupOnClik() {
        for (int i = 0; i < popupList.size(); i++) {
            final int finalI = i;
            popupList.get(i).setItemOnClickListener(new CategroyPopup.OnItemOnClickListener() {
                @Override
                public void onItemClick(ActionItem item, int position) {
                    ((TextView) tvList.get(finalI)).setText(item.mTitle);
                    // Picking an item at level finalI resets every deeper title, so choosing a
                    // different parent discards the old child path.
                    if (item.childNum != 0) {
                        changeTitleStatus(finalI, true);
                    } else {
                        changeTitleStatus(finalI, false);
                    }
                    // Raising touchFlag before getCateGray makes the child categories land at
                    // level finalI + 1, replacing any popup already there.
                    if (item.childNum != 0) {
                        touchFlag = finalI + 1;
                        getCateGray(item.mTitleId);
                    }
                    // Products are loaded for any chosen category, whether or not it has children.
                    // cb_all is cleared because the rows are about to change.
                    getPurchaseList(item.mTitleId);
                    cb_all.setChecked(false);
                    selectCategroyId = item.mTitleId;
                }
            });
        }
    }

    /**
     * Sets up the product rows. Each row binds its quantity field, its minus (iv1) and plus (iv2)
     * buttons, its check box and its image to the bean at that position and to the shared
     * selection lists.
     */
    private void initListView() {
        LinearLayoutManager llmList = new LinearLayoutManager(mContext);
        recycler_view.setLayoutManager(llmList);
        mAdapter = new RecyclerViewAdapter<Purchase2Bean.InfoBean>(mContext,
                mData, R.layout.b_item_outbound) {
            @Override
            public void convert(final ViewHolderForRecyclerView helper,
                                final Purchase2Bean.InfoBean bean, final int position) {
                ImageView iv = helper.getView(R.id.iv);
                // The image URL is the base_image string followed by the bean's popPicture value.
                x.image().bind(iv, getString(R.string.base_image) + bean.getPopPicture()
                        , CommonUtils.xutilsImageSet());

                helper.setText(R.id.tv_mc, bean.getProductName());
                helper.setText(R.id.tv_sx, "");
                helper.setText(R.id.tv_cd, "货物产地：" + bean.getProductsArea());
                helper.setText(R.id.tv_jg, "¥" + bean.getUnitPrice());
                helper.setText(R.id.tv_kc, "最大库存：" + bean.getBigQuanTity());
                final CheckBox checkBox = helper.getView(R.id.cb);

                // A row's check state comes from selectIdList, not from the bean's select flag, so
                // a selection made in another category shows again when that category is reloaded.
                if (selectIdList.contains(bean.getProductId())) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                // Views are recycled, so the watcher from the row this view showed before is
                // removed first. Without this, the setText below would fire the old watcher and
                // write the quantity into the previous row's bean.
                final EditText tv_sz = helper.getConvertView().findViewById(R.id.tv_sz);
                if (tv_sz.getTag() instanceof TextWatcher) {
                    tv_sz.removeTextChangedListener((TextWatcher) tv_sz.getTag());
                }

                // The text is set before the new watcher is attached, so filling the field does
                // not count as a user edit.
                tv_sz.setText(mData.get(position).getShuliang() + "");
                // A one-element array gives the anonymous listeners a shared, mutable quantity for
                // this row.
                final int[] number = {mData.get(position).getShuliang()};
                TextWatcher watcher = new TextWatcher() {
                    int numBefore = 0;

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // Records the value before the edit, taking an empty field as 0, so
                        // afterTextChanged can restore it.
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
                        // Input above bigQuanTity is rolled back. Example: with a maximum of 5 and
                        // text "3", typing "35" gives 35 > 5, so the text is reset to "3". That
                        // setText fires this watcher again with "3", which passes the check.
                        if (!TextUtils.isEmpty(tv_sz.getText().toString())) {
                            if (Integer.parseInt(tv_sz.getText().toString()) > bean.getBigQuanTity()) {
                                tv_sz.setText(numBefore + "");
                                TUtils.showShort(mContext, "不能超过最大库存量");
                                return;
                            }
                            int num = Integer.parseInt(tv_sz.getText().toString());
                            mData.get(position).setShuliang(num);
                            number[0] = num;
                        } else {
                            int num = 0;
                            mData.get(position).setShuliang(num);
                            number[0] = num;
                        }

                        if (number[0] == 0) {
                            checkBox.setChecked(false);
                        } else {
                            checkBox.setChecked(true);
                        }
                        // The old selection entry for this product is removed and, if the row is
                        // checked, added back at the end. This keeps one entry per product,
                        // carrying the new quantity.
                        for (int j = 0; j < mSelectData.size(); j++) {
                            if (mSelectData.get(j).getProductId().equals(bean.getProductId())) {
                                mSelectData.remove(j);
                                selectIdList.remove(j);
                                break;
                            }
                        }
                        if (checkBox.isChecked()) {
                            mSelectData.add(mData.get(position));
                            selectIdList.add(bean.getProductId());
                            mData.get(position).setSelect(true);
                        }
                        intiZongjia();

                    }
                };

                tv_sz.addTextChangedListener(watcher);
                tv_sz.setTag(watcher);
                // Minus button. At 0 the quantity stays 0: only the bean's shuliang and jia are
                // set, and the click returns without touching the selection.
                helper.getView(R.id.iv1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (number[0] > 0) {
                            number[0] = number[0] - 1;
                        } else {
                            number[0] = 0;
                            mData.get(position).setShuliang(0);
                            mData.get(position).setJia(doublemul(mData.get(position).getShuliang(), bean.getUnitPrice()) + "");
                            return;
                        }
                        mData.get(position).setShuliang(number[0]);

                        // This setText also fires the row's TextWatcher, which updates the
                        // selection. The steps below repeat that update and reach the same state,
                        // because the old entry is always removed before it is re-added.
                        tv_sz.setText(mData.get(position).getShuliang() + "");

                        if (number[0] == 0) {
                            checkBox.setChecked(false);
                        } else {
                            checkBox.setChecked(true);
                        }

                        for (int i = 0; i < mSelectData.size(); i++) {
                            if (mSelectData.get(i).getProductId().equals(bean.getProductId())) {
                                mSelectData.remove(i);
                                selectIdList.remove(i);
                                break;
                            }
                        }
                        if (checkBox.isChecked()) {
                            mSelectData.add(mData.get(position));
                            selectIdList.add(bean.getProductId());
                            mData.get(position).setSelect(true);
                        }

                        intiZongjia();
                    }
                });
                // Plus button. It stops when the quantity equals bigQuanTity. Example: with a
                // maximum of 3, a click at 2 gives 3, and the next click only shows the toast.
                helper.getView(R.id.iv2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (number[0] != mData.get(position).getBigQuanTity()) {
                            number[0] = number[0] + 1;
                        } else {
                            TUtils.showShort(mContext, "不能超过最大库存量");
                            return;
                        }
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
                                selectIdList.remove(i);
                                break;
                            }
                        }
                        // After a plus click the quantity is at least 1, so the row is always
                        // added to the selection here, with no check-state test.
                        mSelectData.add(mData.get(position));
                        selectIdList.add(bean.getProductId());
                        mData.get(position).setSelect(true);
                        intiZongjia();
                    }
                });

                // The click handler reads the check state after the toggle. A row can be checked
                // with quantity 0; submit later refuses such an entry.
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!checkBox.isChecked()) {
                            cb_all.setChecked(false);
                            // zongjia and zongsl are adjusted by this row's price times number[0],
                            // but intiZongjia at the end recomputes both from mSelectData anyway.
                            zongjia = doubleSub(zongjia, doublemul(bean.getUnitPrice(), number[0]));
                            zongsl = zongsl - number[0];
                            mData.get(position).setSelect(false);
                            // Removes by value through the String overload. This matches the first
                            // equal id, unlike the index-based removals in the button handlers.
                            selectIdList.remove(bean.getProductId());
                            for (int i = 0; i < mSelectData.size(); i++) {
                                if (mSelectData.get(i).getProductId().equals(bean.getProductId())) {
                                    mSelectData.remove(i);
                                    break;
                                }
                            }
                        } else {
                            zongjia = doubleAdd(zongjia, doublemul(bean.getUnitPrice(), number[0]));
                            zongsl = zongsl + number[0];
                            mData.get(position).setSelect(true);
                            selectIdList.add(bean.getProductId());
                            mSelectData.add(mData.get(position));
                        }
                        intiZongjia();
                    }
                });
                // Tapping the image opens the product detail screen with the row's productId and
                // storeId and a type of "1".
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, BGoodsDetailActivity.class);
                        intent.putExtra("productId", mData.get(position).getProductId());
                        intent.putExtra("storeId", mData.get(position).getStoreId());
                        intent.putExtra("type", "1");
                        startActivity(intent);
                    }
                });
            }
        };
        // The adapter is used through its header-and-footer wrapper, which is why refreshes
        // elsewhere call notifyDataSetChangedWrapper.
        recycler_view.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        recycler_view.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }

    /**
     * Rebuilds zongjia and zongsl from scratch over mSelectData, adding doublemul(unitPrice,
     * shuliang) and shuliang for each entry, and stores that product in the entry's jia. Example
     * for zongsl: entries with quantities 3 and 1 give 4. An empty selection shows 0 for both
     * totals.
     */
    private void intiZongjia() {
        zongjia = 0;
        zongsl = 0;
        if (mSelectData.size() != 0) {
            for (int i = 0; i < mSelectData.size(); i++) {
                zongjia = doubleAdd(zongjia, doublemul(mSelectData.get(i).getUnitPrice(), mSelectData.get(i).getShuliang()));
                zongsl = zongsl + mSelectData.get(i).getShuliang();
                mSelectData.get(i).setJia(doublemul(mSelectData.get(i).getUnitPrice(), mSelectData.get(i).getShuliang()) + "");
            }
        }
        tv_zongjia.setText("合计：¥" + zongjia);
        tv_zongsl.setText("总量：" + zongsl);
    }

    @Event(R.id.cb_all)
    private void selectAll(View view) {
        for (Purchase2Bean.InfoBean bean : mData) {
            bean.setSelect(((CheckBox) view).isChecked());
        }
        if (((CheckBox) view).isChecked()) {
            // Checking adds every current row that is not yet selected, keeping its current
            // shuliang, which may be 0; submit then refuses to proceed until that row gets a
            // quantity.
            for (Purchase2Bean.InfoBean bean : mData) {
                if (!selectIdList.contains(bean.getProductId())) {
                    selectIdList.add(bean.getProductId());
                    mSelectData.add(bean);
                }
            }
        } else {
            // Unchecking removes only the rows of the current category. Selections made in other
            // categories stay.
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
        // Rows read their check state from selectIdList, so the refresh redraws all rows to match.
        mAdapter.notifyDataSetChangedWrapper();
    }

    /**
     * Sends the selection to the submit screen. It is reached by tapping tv_chuku or through
     * performClick after a search or a finished scan.
     */
    private void submit() {
        LUtils.i("qsq", mSelectData.toString());
        //判断选择的数量是否为0，并提示
        if (mSelectData.size() != 0) {
            // A single entry with quantity 0 stops the whole submit, with a toast naming that
            // product.
            for (int i = 0; i < mSelectData.size(); i++) {
                if (mSelectData.get(i).getShuliang() == 0) {
                    TUtils.showShort(mContext, mSelectData.get(i).getProductName() + "的数量不能为0");
                    return;
                }
            }
            // The payload carries the selected beans with zongsl and zongjia as strings. It is
            // serialized with Gson and sent under the "jsonStr" extra.
            PurchaseResultBean purchaseResultBean = new PurchaseResultBean();
            purchaseResultBean.setP_List(mSelectData);
            purchaseResultBean.setP_number("" + zongsl);
            purchaseResultBean.setP_money("" + zongjia);
            Intent intent = new Intent(mContext, OutboundSubmitActivity.class);
            intent.putExtra("jsonStr", new Gson().toJson(purchaseResultBean));
            // Request code 1. The submit screen's answer is handled in onActivityResult.
            startActivityForResult(intent, 1);
        } else {
            TUtils.showShort(mContext, "请选择进货商品");
        }
    }

    /**
     * Bound to the search button. Request code 2 returns selected ids and beans.
     */
    @Event(R.id.bt_select)
    private void searchProduct(View view) {
        Intent intent = new Intent(mContext, OutboundSearchActivity.class);
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (data != null) {
                        // The scanner returns the scanned text under "result", which is looked up
                        // as a barcode.
                        String result = data.getStringExtra("result");
                        getTmContent(result);
                    }
                    break;
                case 1:
                    // The submit screen returns either a refrashType of "CLEAR", which empties the
                    // selection, or a changed payload under "changeData" that replaces it. In the
                    // second case the ids are rebuilt from the beans, so both lists end up in the
                    // same order.
                    if ("CLEAR".equals(data.getStringExtra("refrashType"))) {
                        selectIdList.clear();
                        mSelectData.clear();
                    } else {
                        PurchaseResultBean bean = new Gson().fromJson(data.getStringExtra("changeData"), PurchaseResultBean.class);
                        selectIdList.clear();
                        mSelectData.clear();
                        mSelectData.addAll(bean.getP_List());
                        for (int i = 0; i < mSelectData.size(); i++) {
                            selectIdList.add(mSelectData.get(i).getProductId());
                        }
                    }
                    // Totals are recomputed, and the current category is reloaded so its rows pick
                    // up the new selection and quantities.
                    intiZongjia();
                    if (selectCategroyId != null) {
                        getPurchaseList(selectCategroyId);
                    }
                    break;
                case 2:
                    // "selectIdList" and "selectData" are read as parallel lists: id i belongs to
                    // bean md.get(i).
                    List<String> list = data.getStringArrayListExtra("selectIdList");
                    List<Purchase2Bean.InfoBean> md = (List<Purchase2Bean.InfoBean>) data.getSerializableExtra("selectData");
                    for (int i = 0; i < list.size(); i++) {
                        // An already-selected product has its old entry replaced by the returned
                        // bean at the end of mSelectData. Its id stays where it is in
                        // selectIdList.
                        if (selectIdList.contains(list.get(i))) {
                            for (int j = 0; j < mSelectData.size(); j++) {
                                if (mSelectData.get(j).getProductId().equals(list.get(i))) {
                                    zongjia = doubleSub(zongjia, mSelectData.get(j).getUnitPrice() * mSelectData.get(j).getShuliang());
                                    zongsl = zongsl - mSelectData.get(j).getShuliang();
                                    mSelectData.remove(j);
                                    break;
                                }
                            }
                            mSelectData.add(md.get(i));
                        } else {
                            selectIdList.add(list.get(i));
                            mSelectData.add(md.get(i));
                        }
                        // Totals are recomputed after each returned product rather than once after
                        // the loop.
                        intiZongjia();
                    }
                    if (selectCategroyId != null) {
                        getPurchaseList(selectCategroyId);
                    }
                    // Performs a tv_chuku click, so the search result flows straight into submit.
                    tv_chuku.performClick();
                    break;
            }
        }
    }


    /**
     * Requests the child categories of selectId and turns them into a popup for the level captured
     * from touchFlag at call time.
     */
    private void getCateGray(String selectId) {
        // The level is captured before the asynchronous request, so a later change to touchFlag
        // does not move where this response lands.
        final int level = touchFlag;
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                CategroyGson gson = new Gson().fromJson(result, CategroyGson.class);
                if (gson.getFlag() == 1) {
                    // Each popup is a quarter of the screen wide.
                    final CategroyPopup popupWindow = new CategroyPopup(mContext, getScreenWidth() / 4, ViewGroup.LayoutParams.WRAP_CONTENT);

                    for (int i = 0; i < gson.getInfo().size(); i++) {
                        // Adds one ActionItem per returned category, carrying its name, its id and
                        // its getNum value.
                        popupWindow.addAction(new ActionItem(mContext, gson.getInfo().get(i).getCategoryName(), gson.getInfo().get(i).getCategoryId(), gson.getInfo().get(i).getNum(), R.mipmap.icon_xingk));
                    }
                    // level, taken from touchFlag when the request was sent, is the level this
                    // response fills. An existing popup at that level is replaced, which drops a
                    // stale child list after a different parent is chosen; otherwise the popup is
                    // appended.
                    if (popupList.size() - 1 >= level && popupList.get(level) != null) {
                        popupList.set(level, popupWindow);
                    } else {
                        popupList.add(popupWindow);
                    }

                    // "1" is the parentId of the first request from init. For the top level only,
                    // the first category is picked automatically, its products are loaded, and its
                    // children are requested when it has any.
                    if ("1".equals(selectId)) {
                        ((TextView) tvList.get(0)).setText(gson.getInfo().get(0).getCategoryName());
                        // When the first category has children, touchFlag is set to 1 before the
                        // child request below, so that response fills level 1.
                        if (gson.getInfo().get(0).getNum() != 0) {
                            touchFlag = 1;
                            changeTitleStatus(0, true);
                            getPurchaseList(gson.getInfo().get(0).getCategoryId());
                        } else {
                            changeTitleStatus(0, false);
                            getPurchaseList(gson.getInfo().get(0).getCategoryId());
                        }
                        if (gson.getInfo().get(0).getNum() != 0) {
                            getCateGray(gson.getInfo().get(0).getCategoryId());
                        }
                        // Records the automatically picked category so later reloads use it.
                        selectCategroyId = gson.getInfo().get(0).getCategoryId();
                    }

                    // Item listeners are attached again for every popup, including the one just
                    // added.
                    popupOnClik();
                } else {
                    // A flag other than 1 shows the server's message, and no popup is added.
                    TUtils.show(mContext, gson.getMsg(), 0);
                }
            }

        }).http(getString(R.string.base) + getString(R.string.getCategroy)
                , new String[]{"parentId"}, new String[]{selectId});
    }

    /**
     * Loads the products of one category into mData, merging in any quantities already selected.
     */
    private void getPurchaseList(String categroyId) {
        // Example: a request for category A gets seq 1, and one for B gets seq 2. If A's response
        // arrives last, 1 != 2, so it is dropped and B's rows remain.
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
                    // mData is cleared before checking the size, so an empty category leaves no
                    // rows from the previous category.
                    mData.clear();
                    if (gson.getInfo().size() != 0) {
                        mData.addAll(gson.getInfo());
                        for (int i = 0; i < mData.size(); i++) {
                            // A product that is already selected copies select, shuliang and
                            // fenlei from its mSelectData entry. Any other product starts
                            // unselected with quantity 0 and fenlei set to this category.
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
                                mData.get(i).setFenlei(categroyId);
                            }
                        }
                    } else {
                        // An empty category shows a dialog. The refresh after it still runs, so
                        // the list appears empty.
                        tishiDialog("该分类下暂无商品", null);
                    }
                    mAdapter.notifyDataSetChangedWrapper();
                } else {
                    // A flag other than 1 only shows the message. mData and the rows stay as they
                    // were.
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.b_libraryManagerList)
                , new String[]{"main_category"}, new String[]{categroyId});
    }

    /**
     * Looks up a scanned barcode (type "1") and opens a dialog to choose the quantity for that
     * product.
     */
    private void getTmContent(String barcode) {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(final String result) {
                LUtils.i("qsq", result);
                OutboundBarcodeGson gson = new Gson().fromJson(result, OutboundBarcodeGson.class);
                if (gson.getFlag() == 1) {
                    // A new bean is built from the barcode result, not taken from mData. Reloading
                    // the category afterwards copies its quantity into the matching row, if that
                    // row is shown.
                    final Purchase2Bean.InfoBean bean = new Purchase2Bean.InfoBean();
                    bean.setProductId(gson.getInfo().getProductId());
                    bean.setProductName(gson.getInfo().getProductName());
                    bean.setStoreId(gson.getInfo().getStoreId());
                    bean.setStoreName(gson.getInfo().getStoreName());
                    bean.setBigQuanTity(gson.getInfo().getBigQuanTity());
                    bean.setUnit(gson.getInfo().getUnit());
                    bean.setUnitPrice(gson.getInfo().getUnitPrice());
                    bean.setProductsArea(gson.getInfo().getProductsArea());
                    bean.setPopPicture(gson.getInfo().getPopPicture());
                    bean.setStock_warning(gson.getInfo().getStock_warning());

                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View myView = (View) inflater.inflate(R.layout.dialog_outbound_scanedit, null);
                    ImageView imgv = myView.findViewById(R.id.iv);
                    ImageView imv_jia = myView.findViewById(R.id.iv2);
                    ImageView imv_jian = myView.findViewById(R.id.iv1);
                    // The scan dialog binds popPicture as given, without the base_image prefix
                    // used in the list rows.
                    x.image().bind(imgv, gson.getInfo().getPopPicture(), CommonUtils.xutilsImageSet());
                    TextView tvMc = myView.findViewById(R.id.tv_mc);
                    tvMc.setText(gson.getInfo().getProductName());
                    TextView tvDw = myView.findViewById(R.id.tv_sx);
                    tvDw.setText("单位：" + gson.getInfo().getUnit());
                    TextView tvCd = myView.findViewById(R.id.tv_cd);
                    tvCd.setText("货物产地：" + gson.getInfo().getProductsArea());
                    TextView tvKc = myView.findViewById(R.id.tv_kc);
                    tvKc.setText("最大库存：" + gson.getInfo().getBigQuanTity());
                    TextView tvJg = myView.findViewById(R.id.tv_jg);
                    tvJg.setText("¥" + gson.getInfo().getUnitPrice());
                    final EditText edt_num = myView.findViewById(R.id.tv_sz);
                    edt_num.setText("1");
                    // The quantity starts at 1. The array lets the button listeners share it.
                    final int[] num = {1};
                    imv_jian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(edt_num.getText())) {
                                num[0] = Integer.parseInt(edt_num.getText().toString());
                            } else {
                                num[0] = 0;
                            }
                            // Minus never goes below 1 from a number; an empty field is read as 0
                            // and written back as "0".
                            if (num[0] > 1) {
                                num[0]--;
                            }
                            edt_num.setText(num[0] + "");
                        }
                    });
                    imv_jia.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(edt_num.getText())) {
                                num[0] = Integer.parseInt(edt_num.getText().toString());
                            } else {
                                num[0] = 0;
                            }
                            // Plus goes up to bigQuanTity, then shows the toast instead.
                            if (num[0] < gson.getInfo().getBigQuanTity()) {
                                num[0]++;
                                edt_num.setText(num[0] + "");
                            } else {
                                TUtils.showShort(mContext, "不能超过最大库存量");
                            }
                        }
                    });

                    // Values above bigQuanTity are rolled back to the value before the edit, or to
                    // 1 if the field was empty before.
                    edt_num.addTextChangedListener(new TextWatcher() {
                        int numBefore = 0;

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            if (!TextUtils.isEmpty(edt_num.getText().toString())) {
                                numBefore = Integer.parseInt(edt_num.getText().toString());
                            } else {
                                numBefore = 1;
                            }
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (!TextUtils.isEmpty(edt_num.getText().toString())) {
                                if (Integer.parseInt(edt_num.getText().toString()) > gson.getInfo().getBigQuanTity()) {
                                    TUtils.showShort(mContext, "不能超过最大库存量");
                                    edt_num.setText(numBefore + "");
                                }
                            }
                        }
                    });

                    // The neutral button adds the product and scans again, the negative button
                    // scans again without adding, and the positive button adds the product and
                    // submits.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                    dialog.setTitle("请选择商品的出库数量");
                    dialog.setView(myView);
                    dialog.setNeutralButton("确定并继续", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Writing the dialog superclass's private mShowing field through
                            // reflection decides whether the dismiss that follows a button click
                            // goes through. It is set to true for a filled field, so the dialog
                            // closes, and to false for an empty field, so the dialog stays open. A
                            // failure is only logged.
                            if (!TextUtils.isEmpty(edt_num.getText())) {
                                try {
                                    Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                                    field.setAccessible(true);
                                    field.set(dialog, true);
                                } catch (Exception e) {
                                    Log.e(e.getMessage(), null);
                                    e.printStackTrace();
                                }
                                // The typed quantity is stored in the bean. An existing entry for
                                // the same product is removed and the new bean appended, so one
                                // product is never listed twice.
                                bean.setShuliang(Integer.parseInt(edt_num.getText().toString()));
                                if (selectIdList.contains(bean.getProductId())) {
                                    for (int j = 0; j < mSelectData.size(); j++) {
                                        if (mSelectData.get(j).getProductId().equals(bean.getProductId())) {
                                            zongjia = doubleSub(zongjia, mSelectData.get(j).getUnitPrice() * mSelectData.get(j).getShuliang());
                                            zongsl = zongsl - mSelectData.get(j).getShuliang();
                                            mSelectData.remove(j);
                                            break;
                                        }
                                    }
                                    mSelectData.add(bean);
                                } else {
                                    selectIdList.add(bean.getProductId());
                                    mSelectData.add(bean);
                                }
                                intiZongjia();
                                // The scanner reopens right away for the next product. The list
                                // reload below runs at the same time as that request.
                                Intent i = new Intent(OutboundActivity.this, CaptureActivity.class);
                                startActivityForResult(i, 0);
                                if (selectCategroyId != null) {
                                    getPurchaseList(selectCategroyId);
                                }
                            } else {
                                // An empty quantity keeps the dialog open, adds nothing and shows
                                // a toast.
                                try {
                                    Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                                    field.setAccessible(true);
                                    field.set(dialog, false);
                                } catch (Exception e) {
                                    Log.e(e.getMessage(), null);
                                    e.printStackTrace();
                                }
                                TUtils.showShort(mContext, "商品数量不能为空！");
                            }
                        }
                    });
                    // Discards this product and goes back to the scanner with request code 0.
                    dialog.setNegativeButton("重新扫描", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent(OutboundActivity.this, CaptureActivity.class);
                            startActivityForResult(i, 0);
                        }
                    });
                    // Adds the product the same way as the neutral button, then submits through
                    // tv_chuku instead of scanning again.
                    dialog.setPositiveButton("扫描完成", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!TextUtils.isEmpty(edt_num.getText())) {
                                try {
                                    Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                                    field.setAccessible(true);
                                    field.set(dialog, true);
                                } catch (Exception e) {
                                    Log.e(e.getMessage(), null);
                                    e.printStackTrace();
                                }
                                bean.setShuliang(Integer.parseInt(edt_num.getText().toString()));
                                if (selectIdList.contains(bean.getProductId())) {
                                    for (int j = 0; j < mSelectData.size(); j++) {
                                        if (mSelectData.get(j).getProductId().equals(bean.getProductId())) {
                                            zongjia = doubleSub(zongjia, mSelectData.get(j).getUnitPrice() * mSelectData.get(j).getShuliang());
                                            zongsl = zongsl - mSelectData.get(j).getShuliang();
                                            mSelectData.remove(j);
                                            break;
                                        }
                                    }
                                    mSelectData.add(bean);
                                } else {
                                    selectIdList.add(bean.getProductId());
                                    mSelectData.add(bean);
                                }
                                intiZongjia();
                                // Submit runs on the updated selection before the category reload
                                // is requested.
                                tv_chuku.performClick();
                                if (selectCategroyId != null) {
                                    getPurchaseList(selectCategroyId);
                                }
                            } else {
                                try {
                                    Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                                    field.setAccessible(true);
                                    field.set(dialog, false);
                                } catch (Exception e) {
                                    Log.e(e.getMessage(), null);
                                    e.printStackTrace();
                                }
                                TUtils.showShort(mContext, "商品数量不能为空！");
                            }
                        }
                    });
                    dialog.show();


                } else {
                    // A flag other than 1 shows a dialog, and no quantity dialog opens.
                    tishiDialog("获取条码商品信息失败，请重新扫描", null);
                }
            }
        }).http(getString(R.string.base) + getString(R.string.tiaomachaxun), new String[]{"barCode", "type"}, new String[]{barcode, "1"});

    }
}
