/*
 * Shows the user's address list and lets the user add, edit, delete or pick a default address,
 * keeping the list in step with the server. init sets up the title bar and the RecyclerView, then
 * getContentRequest loads the list into mData, which the adapter renders. Row actions call
 * setDefaultRequest or deleteAddressRequest, which change mData only after the server replies with
 * flag 1. Add and edit open MineDzbAddEditActivity for a result, and onActivityResult reloads the
 * whole list when it returns RESULT_OK.
 */
package com.nordaro.hljapp.business.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.SPUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.customer.activity.MineDzbAddEditActivity;
import com.nordaro.hljapp.customer.bean.GsonBean.AddressListGson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.b_activity_aboutme_child6)
public class AboutMeChild6Activity extends BaseActivity {
    @ViewInject(R.id.recyclview_custerm_mine_dzb)
    private RecyclerView recycler_view;

    /**
     * Backing list shared with the adapter, which renders it directly, so every change is followed
     * by notifyDataSetChangedWrapper.
     */
    private List<AddressListGson.InfoBean> mData = new ArrayList<>();
    private RecyclerViewAdapter mAdapter;

    @Override
    public void init() {
        setTitle(getString(R.string.dzb));
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        setRightText("新增", new rightI() {
            @Override
            public void onClick() {
                Intent intent = new Intent(mContext, MineDzbAddEditActivity.class);
                intent.putExtra("doType", "ADD");
                startActivityForResult(intent, 1);
            }
        });
        initListView();
        getContentRequest();
    }

    private void initListView() {
        LinearLayoutManager llmList = new LinearLayoutManager(mContext);
        recycler_view.setLayoutManager(llmList);
        // Each row shows name and mobile, plus one address string built by joining province, city,
        // region, street and home address with no separators.
        mAdapter = new RecyclerViewAdapter<AddressListGson.InfoBean>(mContext, mData, R.layout.c_item_list_mine_dzb) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, final AddressListGson.InfoBean bean, final int position) {
                helper.setText(R.id.tv_item_list_minedzb_name, bean.getName());
                helper.setText(R.id.tv_item_list_minedzb_phone, bean.getMobile());
                helper.setText(R.id.tv_item_list_minedzb_address,
                        bean.getProvincialName() + bean.getCityName() + bean.getRegionName()
                                + bean.getStreetName() + bean.getHome_address());
                final CheckBox checkBox = helper.getView(R.id.checkb_item_list_minedzb);
                // The default row's box is ticked and disabled so it cannot be unticked; every
                // other row gets an enabled, unticked box.
                if (bean.getIsdefault().equals("1")) {
                    checkBox.setText(" 默认地址");
                    checkBox.setChecked(true);
                    checkBox.setEnabled(false);
                } else {
                    checkBox.setText(" 设为默认地址");
                    checkBox.setChecked(false);
                    checkBox.setEnabled(true);
                }
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a tick triggers the request, and since the default row's box is
                        // disabled this fires only from non-default rows.
                        if (checkBox.isChecked()) {
                            // Redrawing before the request rebinds this box from the bean's
                            // unchanged isdefault, so the tick is undone until the server confirms
                            // and setDefaultRequest updates the data.
                            mAdapter.notifyDataSetChangedWrapper();
                            setDefaultRequest(position, bean.getUuid());
                        }
                    }
                });
                helper.getView(R.id.tv_item_list_minedzb_edt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, MineDzbAddEditActivity.class);
                        intent.putExtra("doType", "EDIT");
                        Bundle bundle = new Bundle();
                        // The whole row bean goes to the edit screen as a Serializable extra under
                        // the key "bean".
                        bundle.putSerializable("bean", bean);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 2);
                    }
                });
                helper.getView(R.id.tv_item_list_minedzb_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Delete asks for confirmation first; cancelling does nothing.
                        tishiChoiceDialog("您确定要删除该地址吗？", new DialogConfirmCancelListner() {
                            @Override
                            public void onConfirmClik(DialogInterface dialog, int which) {
                                deleteAddressRequest(position, bean.getUuid());
                            }

                            @Override
                            public void onCancelClik(DialogInterface dialog, int which) {

                            }
                        });
                    }
                });
            }
        };
        // The RecyclerView gets the adapter's header/footer wrapper, not mAdapter itself, while
        // refreshes still go through mAdapter.
        recycler_view.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }

    private void getContentRequest() {
        // Sends the stored "type" preference from SPUtils, an empty string if unset, as the only
        // parameter.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult", result);
                AddressListGson gson = new Gson().fromJson(result, AddressListGson.class);
                // flag 1 replaces the list; an empty result still clears the old rows and shows a
                // prompt dialog.
                if (gson.getFlag() == 1) {
                    mData.clear();
                    if (gson.getInfo().size() != 0) {
                        mData.addAll(gson.getInfo());
                    } else {
                        tishiDialog("您还未添加地址", null);
                    }
                    mAdapter.notifyDataSetChangedWrapper();
                } else {
                    // Any other flag shows the server's msg as a toast and leaves the current list
                    // untouched.
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.c_address_list),
                new String[]{"type"}, new String[]{(String) SPUtils.get(mContext, "type", "")});
    }

    private void deleteAddressRequest(final int position, String addressId) {
        // The bean is captured before the call and removed by identity, so the right row goes even
        // if positions shift while the request is pending.
        final AddressListGson.InfoBean bean = mData.get(position);
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult", result);
                AddressListGson gson = new Gson().fromJson(result, AddressListGson.class);
                if (gson.getFlag() == 1) {
                    mData.remove(bean);
                    mAdapter.notifyDataSetChangedWrapper();
                    TUtils.showShort(mContext, "删除成功");
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.c_address_delete),
                new String[]{"addressId"}, new String[]{addressId});
    }

    private void setDefaultRequest(final int position, String addressId) {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult", result);
                AddressListGson gson = new Gson().fromJson(result, AddressListGson.class);
                if (gson.getFlag() == 1) {
                    // Marks only the row at the bind-time position as default; for example, with
                    // three rows and position 1, the flags become 0, 1, 0.
                    for (int i = 0; i < mData.size(); i++) {
                        if (position == i) {
                            mData.get(i).setIsdefault("1");
                        } else {
                            mData.get(i).setIsdefault("0");
                        }
                    }
                    mAdapter.notifyDataSetChangedWrapper();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.c_address_setdefault),
                new String[]{"addressId"}, new String[]{addressId});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result from either add (request 1) or edit (request 2) triggers a full reload from the
        // server rather than a local patch.
        if (resultCode == RESULT_OK) {
            getContentRequest();
        }
    }
}
