/*
 * Lets the user search purchasable products by keyword, pick items and quantities in a list, and
 * hand the picks back to the calling screen as an activity result. Tapping search sends the text
 * to the server in getData, which refills mData and refreshes the adapter built in initList. Each
 * row's checkbox, quantity box and minus and plus buttons all edit the same two selection lists,
 * mSelectData and selectList, which are kept in step index by index. The confirm button checks
 * that every picked item has a nonzero quantity before returning both lists through setResult and
 * finishing.
 */
package com.nordaro.hljapp.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.business.bean.Purchase2Bean;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.SPUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.b_activity_purchase2_search)
public class Purchase2SearchActivity extends BaseActivity {
    @ViewInject(R.id.recyclview_search)
    private RecyclerView rv_list;
    private RecyclerViewAdapter mAdapter;
    /**
     * Rows shown in the list. getData fills it in place with clear and addAll, so the field stays
     * the same list object that was handed to the adapter in initList.
     */
    private List<Purchase2Bean.InfoBean> mData = new ArrayList<>();

    /**
     * Beans of the chosen rows, in the same order as selectList. A search does not clear it, so
     * picks from earlier searches stay in it.
     */
    private List<Purchase2Bean.InfoBean> mSelectData = new ArrayList<>();//采购清单信息
    /**
     * Product ids of the chosen rows, parallel to mSelectData. The loops in the row handlers
     * remove the same index from both lists, so entries must always be added to and removed from
     * both together.
     */
    private List<String> selectList = new ArrayList<>();//选中进货商品的List
    @ViewInject(R.id.edt_search)
    private EditText edt_content;

    /**
     * Sets the title and back button, then wires the list. No search runs until the user taps the
     * search button, so the list starts empty.
     */
    @Override
    public void init() {
        setTitle("进货商品搜索");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        initList();
    }

    @Event({R.id.tv_search, R.id.bt_purchase_search})
    private void Listner(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                // TextUtils.isEmpty only rejects a zero-length entry, so text made only of spaces
                // still reaches getData.
                if (!TextUtils.isEmpty(edt_content.getText())) {
                    getData();
                } else {
                    TUtils.showShort(mContext, "搜索内容不能为空");
                }
                break;
            case R.id.bt_purchase_search:
                // A stored "type" of "-1" blocks confirming and shows the youketishi message. When
                // no value is stored, the default "2" lets it through.
                if (SPUtils.get(mContext, "type", "2").equals("-1")) {
                    TUtils.showShort(mContext, R.string.youketishi);
                } else {
                    if (selectList.size() == 0) {
                        TUtils.showShort(mContext, "您还未选择进货商品");
                    } else {
                        // A row can be ticked by its checkbox while its quantity is still 0, so
                        // this pass catches that case. The first such item is named in the toast
                        // and nothing is returned; for example, ticking a row and confirming
                        // without pressing plus shows that row's name with the zero message.
                        for (int i = 0; i < mSelectData.size(); i++) {
                            if (mSelectData.get(i).getShuliang() == 0) {
                                TUtils.showShort(mContext, mSelectData.get(i).getProductName() + "的数量不能为0");
                                return;
                            }
                        }
                        Intent intent = new Intent();
                        // The casts hold because both fields are created as ArrayList and never
                        // reassigned. The ids and beans are returned under the keys "selectIdList"
                        // and "selectData".
                        intent.putStringArrayListExtra("selectIdList", (ArrayList<String>) selectList);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("selectData", (Serializable) mSelectData);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void initList() {
        LinearLayoutManager llmList = new LinearLayoutManager(mContext);
        rv_list.setLayoutManager(llmList);
        // Binds each row and attaches its listeners anew on every bind, because recycled views
        // still carry the listeners of the row they showed before.
        mAdapter = new RecyclerViewAdapter<Purchase2Bean.InfoBean>(mContext, mData, R.layout.b_item_fragment_purchase2) {

            @Override
            public void convert(ViewHolderForRecyclerView helper, final Purchase2Bean.InfoBean bean, final int position) {
                ImageView iv = helper.getView(R.id.iv);
                x.image().bind(iv, getString(R.string.base_image) + bean.getPopPicture(), CommonUtils.xutilsImageSet());
                helper.setText(R.id.tv_mc, bean.getProductName());
                helper.setText(R.id.tv_sx, "单位：" + bean.getUnit());
                helper.setText(R.id.tv_cd, "货物产地：" + bean.getProductsArea());
                helper.setText(R.id.tv_kc, "最大库存：" + bean.getBigQuanTity());
                TextView tv_0 =
                        helper.getView(R.id.tv_yhq);
                tv_0.setText(Html.fromHtml("拼单量：<font color='#ff9600'>" + bean.getBookings() + "\t\t</font>"
                        + "<font color='#00ff00'>已完成：</font>" + bean.getFnumber()));
                TextView tv_1 =
                        helper.getView(R.id.tv_jg);
                tv_1.setText(Html.fromHtml("进货价：<font color='#ff9600'>" + "¥" + bean.getUnitPrice() + "</font>  "));
                TextView tv_2 =
                        helper.getView(R.id.tv_jg2);
                tv_2.setText(Html.fromHtml("拼单价：<font color='#ff9600'>" + "¥" + bean.getAgent_price() + "</font>  "));
                final CheckBox checkBox = helper.getView(R.id.cb);
                // The checkbox state comes from selectList rather than the bean's select flag, so
                // a row stays ticked when it scrolls back into view.
                if (selectList.contains(bean.getProductId())) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                // Only a user tap reaches this listener; the setChecked calls in the quantity
                // handlers below do not, which is why those handlers update the lists themselves.
                // Removal by value here takes out the first matching entry from each list.
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkBox.isChecked()) {
                            mData.get(position).setSelect(true);
                            selectList.add(bean.getProductId());
                            mSelectData.add(mData.get(position));
                        } else {
                            mData.get(position).setSelect(false);
                            selectList.remove(bean.getProductId());
                            mSelectData.remove(mData.get(position));
                        }
                    }
                });
                final EditText tv_sz = helper.getConvertView().findViewById(R.id.tv_sz);

                // The watcher from the previous bind is kept in the view's tag and detached first.
                // Otherwise the setText below would fire it and write this row's count into the
                // bean of the row the view used to show.
                if (tv_sz.getTag() instanceof TextWatcher) {
                    tv_sz.removeTextChangedListener((TextWatcher) tv_sz.getTag());
                }
                // The text is set before the new watcher is attached, so filling in the stored
                // count does not run the selection logic.
                tv_sz.setText(mData.get(position).getShuliang() + "");
                // A one-element array lets the watcher and both buttons, all anonymous classes,
                // share and change the current count for this row.
                final int[] number = {mData.get(position).getShuliang()};
                TextWatcher watcher = new TextWatcher() {
                    // Value held before the latest edit; it is restored when an edit goes over the
                    // stock limit.
                    int numBefore = 0;

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // Empty text counts as 0.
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
                            // Example: with a maximum stock of 5 and "4" in the box, typing 9
                            // gives "49", which is over 5, so the box goes back to "4". That
                            // setText fires this watcher again with the valid value, which then
                            // updates the data.
                            if (Integer.parseInt(tv_sz.getText().toString()) > bean.getBigQuanTity()) {
                                tv_sz.setText("" + numBefore);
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
                        // A count of 0 unticks the row and any other count ticks it. setChecked
                        // does not call the checkbox's click listener.
                        if (number[0] == 0) {
                            checkBox.setChecked(false);
                        } else {
                            checkBox.setChecked(true);
                        }
                        // Removes any existing entry for this product from both lists at the same
                        // index, then re-adds it at the end if ticked, so each product is listed
                        // at most once.
                        for (int j = 0; j < mSelectData.size(); j++) {
                            if (mSelectData.get(j).getProductId().equals(bean.getProductId())) {
                                mSelectData.remove(j);
                                selectList.remove(j);
                                break;
                            }
                        }
                        if (checkBox.isChecked()) {
                            mSelectData.add(mData.get(position));
                            selectList.add(bean.getProductId());
                            mData.get(position).setSelect(true);
                        }
                    }
                };
                // Attached after the initial setText and remembered in the tag so the next bind
                // can remove it.
                tv_sz.addTextChangedListener(watcher);
                tv_sz.setTag(watcher);
                helper.getView(R.id.iv1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Minus lowers the count by one, stopping at 0. Its setText also fires the
                        // watcher, which repeats the tick and list update with the new value.
                        if (number[0] > 0) {
                            number[0] = number[0] - 1;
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
                                    selectList.remove(i);
                                    break;
                                }
                            }
                            if (checkBox.isChecked()) {
                                mSelectData.add(mData.get(position));
                                selectList.add(bean.getProductId());
                                mData.get(position).setSelect(true);
                            }
                        } else {
                            // When the count is already 0, it stays 0 and the bean's jia field is
                            // set to the count times the unit price, which gives zero.
                            number[0] = 0;
                            mData.get(position).setShuliang(0);
                            mData.get(position).setJia(mData.get(position).getShuliang() * bean.getUnitPrice() + "");
                        }
                    }
                });
                helper.getView(R.id.iv2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Plus stops at the row's maximum stock. Example: with a maximum of 3 and
                        // a count of 3 the toast shows and nothing changes; from 2 the count
                        // becomes 3 and the row is ticked.
                        if (number[0] != mData.get(position).getBigQuanTity()) {
                            number[0] = number[0] + 1;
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
                                    selectList.remove(i);
                                    break;
                                }
                            }
                            // The row is re-added at the end without checking the checkbox.
                            mSelectData.add(mData.get(position));
                            selectList.add(bean.getProductId());
                            mData.get(position).setSelect(true);
                        } else {
                            TUtils.showShort(mContext, "不能超过最大库存量");
                        }
                    }
                });
                // Tapping the image opens the product detail screen for this row's product id.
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
        rv_list.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        // The RecyclerView displays the adapter's header-and-footer wrapper, so getData refreshes
        // the list through notifyDataSetChangedWrapper.
        rv_list.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }

    /**
     * Posts the search text with a fixed type of "1" to the search endpoint built from two string
     * resources, then parses the reply into Purchase2Bean with Gson.
     */
    private void getData() {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                Purchase2Bean gson = new Gson().fromJson(result, Purchase2Bean.class);
                // A flag of 1 means the reply carries results. Any other flag shows the server's
                // message and leaves the list as it was.
                if (gson.getFlag() == 1) {
                    mData.clear();
                    if(gson.getInfo()!=null&& gson.getInfo().size()!=0){
                        mData.addAll(gson.getInfo());
                        // Fresh results start unticked with a count of 0. selectList may still
                        // hold ids from earlier picks, and convert shows matching rows as ticked.
                        for (int i = 0; i < mData.size(); i++) {
                            mData.get(i).setSelect(false);
                            mData.get(i).setShuliang(0);
                        }
                    }else{
                        // An empty or missing result list leaves the list cleared and shows a
                        // notice dialog.
                        tishiDialog("未搜索到商品",null);
                    }

                    mAdapter.notifyDataSetChangedWrapper();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.b_wantToPurchaseList_search),
                new String[]{"searchText", "type"},
                new String[]{edt_content.getText().toString(), "1"});
    }
}
