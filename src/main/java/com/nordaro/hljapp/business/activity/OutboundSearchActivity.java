/*
 * Lets the user search products by text, tick some of the results and set a quantity for each,
 * then returns the choices to the activity that started this one. getData sends the search text,
 * refills mData and refreshes the list. The row binder in initList turns checkbox clicks, the
 * minus and plus buttons and typed quantities into changes to each bean's quantity and to two
 * selection lists. mSelectData holds the chosen beans and selectList their product ids; the
 * handlers remove from and add to both together, so an index in one matches the other. The confirm
 * button checks these lists and hands both back through setResult before finishing.
 */
package com.nordaro.hljapp.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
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
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.b_activity_outbound_search)
public class OutboundSearchActivity extends BaseActivity {

    @ViewInject(R.id.recyclview_search)
    private RecyclerView rv_list;

    @ViewInject(R.id.edt_search)
    private EditText edt_content;


    private RecyclerViewAdapter mAdapter;
    /**
     * Rows shown in the list. They are replaced on each successful search, and the row handlers
     * write quantities and the select flag straight into these beans.
     */
    private List<Purchase2Bean.InfoBean> mData = new ArrayList<Purchase2Bean.InfoBean>();
    /**
     * Chosen beans, kept index-aligned with selectList. They are not cleared by a new search, so
     * picks from an earlier search are still returned.
     */
    private List<Purchase2Bean.InfoBean> mSelectData = new ArrayList<Purchase2Bean.InfoBean>();
    /**
     * Product ids of the chosen beans, in the same order as mSelectData; the index-based removals
     * in the row handlers depend on that order.
     */
    private List<String> selectList = new ArrayList<>();


    @Override
    public void init() {
        setTitle("出库商品搜索");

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
                if (!TextUtils.isEmpty(edt_content.getText())) {
                    getData();
                } else {
                    TUtils.showShort(mContext, "搜索内容不能为空");
                }
                break;

            case R.id.bt_purchase_search:
                if (selectList.size() == 0) {
                    TUtils.showShort(mContext, "您还未选择出库商品");
                } else {
                    // Clicking the checkbox does not change the count, so an item can be ticked
                    // with quantity 0. The first such item stops the return and is named in the
                    // toast.
                    for (int i = 0; i < mSelectData.size(); i++) {
                        if (mSelectData.get(i).getShuliang() == 0) {
                            TUtils.showShort(mContext, mSelectData.get(i).getProductName() + "的数量不能为0");
                            return;
                        }
                    }

                    Intent intent = new Intent();
                    // The cast holds because selectList is always created as an ArrayList.
                    intent.putStringArrayListExtra("selectIdList", (ArrayList<String>) selectList);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("selectData", (Serializable) mSelectData);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;


        }


    }


    /**
     * Binds each row to its bean by position and wires the handlers that keep quantity, checkbox
     * and the selection lists in step.
     */
    private void initList() {
        LinearLayoutManager llmList = new LinearLayoutManager(mContext);
        rv_list.setLayoutManager(llmList);
        mAdapter = new RecyclerViewAdapter<Purchase2Bean.InfoBean>(mContext, mData, R.layout.b_item_outbound) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, final Purchase2Bean.InfoBean bean, final int position) {
                ImageView iv = helper.getView(R.id.iv);
                // The image address is the base_image string followed by the bean's picture path.
                x.image().bind(iv, getString(R.string.base_image) + bean.getPopPicture(), CommonUtils.xutilsImageSet());
                helper.setText(R.id.tv_mc, bean.getProductName());
                helper.setText(R.id.tv_sx, "");
                helper.setText(R.id.tv_cd, "货物产地：" + bean.getProductsArea());
                helper.setText(R.id.tv_jg, "" + bean.getUnitPrice());
                helper.setText(R.id.tv_kc, "最大库存：" + bean.getBigQuanTity());


                final CheckBox checkBox = helper.getView(R.id.cb);
                // Tick state comes from selectList by product id, not from the view. A recycled
                // row would otherwise keep the tick of the product it showed before.
                if (selectList.contains(bean.getProductId())) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }

                // A click listener fires only on user taps, so the setChecked calls made by the
                // other handlers do not add or remove entries here a second time.
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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

                final TextView tv_sz = helper.getConvertView().findViewById(R.id.tv_sz);
                // Drop the watcher left over from the recycled view before setting the text
                if (tv_sz.getTag() instanceof TextWatcher) {
                    tv_sz.removeTextChangedListener((TextWatcher) tv_sz.getTag());
                }

                // Set after the old watcher is removed, so filling in this row's count does not
                // run another row's watcher.
                tv_sz.setText("" + mData.get(position).getShuliang());

                // One-element array so the anonymous listeners below can share and change the
                // current count for this row.
                final int[] number = {mData.get(position).getShuliang()};

                final TextWatcher watcher = new TextWatcher() {
                    // Value before the current edit, restored when a typed number exceeds the
                    // stock limit.
                    int numBefore = 0;

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // An empty field counts as 0, so clearing the text and typing again
                        // restores to 0 if the limit is exceeded.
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
                            // Restoring calls setText, which runs this watcher again with the old
                            // value. For example, with a maximum of 5 and text going from 5 to 58,
                            // the field is reset to 5, and the second pass stores 5 as the
                            // quantity.
                            if (Integer.parseInt(tv_sz.getText().toString()) > bean.getBigQuanTity()) {// 数量不能大于最大库存量
                                tv_sz.setText("" + numBefore);
                                TUtils.showShort(mContext, "不能超过最大库存量");
                                return;
                            } else {
                                int num = Integer.parseInt(tv_sz.getText().toString());
                                mData.get(position).setShuliang(num);
                                number[0] = num;
                            }
                        } else {
                            // An empty field is treated as quantity 0, which unticks the row
                            // below.
                            int num = 0;
                            mData.get(position).setShuliang(num);
                            number[0] = num;
                        }

                        // The tick follows the count: any positive quantity ticks the row and zero
                        // unticks it.
                        if (number[0] == 0) {
                            checkBox.setChecked(false);
                        } else {
                            checkBox.setChecked(true);
                        }

                        // Drops this product's current entry from both lists at the same index. It
                        // is added back at the end only if still ticked, so a product appears at
                        // most once.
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

                tv_sz.addTextChangedListener(watcher);

                // Keeps the watcher on the view so the next bind of this recycled view can find
                // and remove it.
                tv_sz.setTag(watcher);

                helper.getView(R.id.iv1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // At 1 a press brings the count to 0. The row is unticked and its entry is
                        // dropped without being added back.
                        if (number[0] > 0) {
                            number[0] -= 1;
                            mData.get(position).setShuliang(number[0]);
                            // This setText runs the watcher, which already updates the tick and
                            // the lists. The loop below then removes that entry and adds it again,
                            // so the product still ends up listed once.
                            tv_sz.setText("" + mData.get(position).getShuliang());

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
                            // At 0 nothing changes except storing a price of 0 × unit price in the
                            // bean.
                            number[0] = 0;
                            mData.get(position).setShuliang(0);
                            mData.get(position).setJia("" + mData.get(position).getShuliang() * bean.getUnitPrice());
                        }
                    }
                });

                helper.getView(R.id.iv2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Only an exact match with the stock limit blocks the increase. For
                        // example, with a maximum of 3 the count goes 0, 1, 2, 3, and then the
                        // toast is shown.
                        if (number[0] != mData.get(position).getBigQuanTity()) {
                            number[0] += 1;
                            mData.get(position).setShuliang(number[0]);
                            tv_sz.setText("" + number[0]);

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

                            // After an increase the count is at least 1, so the product is always
                            // re-added as ticked.
                            mSelectData.add(mData.get(position));
                            selectList.add(bean.getProductId());
                            mData.get(position).setSelect(true);
                        } else {
                            TUtils.showShort(mContext, "不能超过最大库存量");
                        }

                    }
                });


                // Tapping the picture opens the product detail for this row's product and store,
                // with type "1".
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, BGoodsDetailActivity.class);
                        intent.putExtra("productId", mData.get(position).getProductId());
                        intent.putExtra("storeId", mData.get(position).getStoreId());
                        intent.putExtra("type","1");
                        startActivity(intent);
                    }
                });


            }
        };
        rv_list.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        // The adapter is installed through its header/footer wrapper, which is why refreshes use
        // notifyDataSetChangedWrapper.
        rv_list.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }


    /**
     * Posts the edit text as searchText and fills the list from the JSON reply. A flag other than
     * 1 only shows the server's message and leaves the list unchanged.
     */
    private void getData() {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                Purchase2Bean gson = new Gson().fromJson(result, Purchase2Bean.class);
                if (gson.getFlag() == 1) {
                    // Old results are cleared even when the new search finds nothing, so an empty
                    // reply empties the list and shows a dialog.
                    mData.clear();
                    if (gson.getInfo() != null && gson.getInfo().size() != 0) {
                        mData.addAll(gson.getInfo());
                        // New rows start unticked with quantity 0, whatever the reply contained.
                        for (int i = 0; i < mData.size(); i++) {
                            mData.get(i).setSelect(false);
                            mData.get(i).setShuliang(0);
                        }
                    } else {
                        tishiDialog("未搜索到商品", null);
                    }
                    mAdapter.notifyDataSetChangedWrapper();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.b_libraryManager_search),
                new String[]{"searchText"},
                new String[]{edt_content.getText().toString()});


    }


}
