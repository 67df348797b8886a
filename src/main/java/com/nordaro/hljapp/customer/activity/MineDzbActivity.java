/*
 * Shows the user's saved addresses and lets them add, edit, delete or set a default address, or
 * pick one to return to the caller. init wires the title buttons, builds the adapter over mData
 * and then loads the list, in that order, because the load callback refreshes the adapter. The row
 * buttons start the editor, or send delete and set-default requests whose callbacks change mData
 * in place. A RESULT_OK from the editor triggers a full reload.
 */
package com.nordaro.hljapp.customer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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
import com.nordaro.hljapp.common.view.adapter.MyViewHolder;
import com.nordaro.hljapp.common.view.adapter.OnItemClickListener;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.customer.bean.GsonBean.AddressListGson;
import com.nordaro.hljapp.customer.bean.GsonBean.AddressListGson.InfoBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.c_activity_mine_dzb)
public class MineDzbActivity extends BaseActivity{

    @ViewInject(R.id.recyclview_custerm_mine_dzb)
    private RecyclerView recycler_view;
    /**
     * The RecyclerView is given the header-and-footer wrapper from getHeaderAndFooterAdapter, so
     * every refresh goes through notifyDataSetChangedWrapper and not the plain notify methods.
     */
    private RecyclerViewAdapter mAdapter;
    /**
     * The adapter is built over this list, so every callback edits it in place and never replaces
     * the reference.
     */
    private List<InfoBean> mData = new ArrayList<>();
    @Override
    public void init() {
        setTitle(getString(R.string.dzb));
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        // The add button opens the editor with doType ADD and request code 1; edits use code 2,
        // but onActivityResult reloads on any RESULT_OK whatever the code.
        setRightText("新增", new rightI() {
            @Override
            public void onClick() {
                Intent intent=new Intent(mContext,MineDzbAddEditActivity.class);
                intent.putExtra("doType","ADD");
                startActivityForResult(intent,1);
            }
        });
        // The adapter must exist before getContentRequest runs, because its success callback calls
        // notifyDataSetChangedWrapper on it.
        initListView();
        getContentRequest();
    }
    /**
     * @Title initListView
     * @Description 界面初始化填充
     */
    private void initListView() {
        LinearLayoutManager llmList = new LinearLayoutManager(mContext);
        recycler_view.setLayoutManager(llmList);

        mAdapter = new RecyclerViewAdapter<InfoBean>(mContext, mData, R.layout.c_item_list_mine_dzb) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, final InfoBean bean, final int position) {
                helper.setText(R.id.tv_item_list_minedzb_name,bean.getName());
                helper.setText(R.id.tv_item_list_minedzb_phone,bean.getMobile());
                // The address parts are joined with no separator, so province A, city B, region C,
                // street D and home address E read as ABCDE; the item click result repeats the
                // same join.
                helper.setText(R.id.tv_item_list_minedzb_address, bean.getProvincialName()+bean.getCityName()+bean.getRegionName()+bean.getStreetName()+bean.getHome_address());
                final CheckBox checkBox=helper.getView(R.id.checkb_item_list_minedzb);
                // An isdefault of "1" marks the default row: its box is checked and disabled so it
                // cannot be unticked, while every other row gets an enabled, unchecked box.
                if (bean.getIsdefault().equals("1")){
                    checkBox.setText(" 默认地址");
                    checkBox.setChecked(true);
                    checkBox.setEnabled(false);
                }else {
                    checkBox.setText(" 设为默认地址");
                    checkBox.setChecked(false);
                    checkBox.setEnabled(true);
                }
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isChecked reads the state after the click has toggled it, so only
                        // ticking a non-default box leads to a request.
                        if (checkBox.isChecked()){
                            //因为默认地址只能有一个，改变其中一个选中状态就需要刷新页面
                            mAdapter.notifyDataSetChangedWrapper();
                            // The position and uuid captured when the row was bound go to the
                            // request; on success that index becomes the only default.
                            setDefaultRequest(position,bean.getUuid());
                        }
                    }
                });
                helper.getView(R.id.tv_item_list_minedzb_edt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(mContext,MineDzbAddEditActivity.class);
                        intent.putExtra("doType","EDIT");
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("bean",bean);
                        intent.putExtras(bundle);
                        // The row's bean goes to the editor as a Serializable extra under the key
                        // bean, with doType EDIT; the editor takes the form values, the area codes
                        // and the uuid from it.
                        startActivityForResult(intent,2);
                    }
                });
                helper.getView(R.id.tv_item_list_minedzb_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tishiChoiceDialog("您确定要删除该地址吗？", new DialogConfirmCancelListner() {
                            @Override
                            public void onConfirmClik(DialogInterface dialog, int which) {
                                // The delete runs only after the user confirms; the cancel choice
                                // does nothing.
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
        // Tapping a row returns its name, mobile, joined address and uuid (as addressId) with
        // RESULT_OK and closes the screen, so the activity that started this one gets the chosen
        // address in its result callback.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(MyViewHolder holder, ViewGroup parent, View itemView, int position) {
                //点击item返回地址信息，关闭该页面

                Intent intent=new Intent();
                intent.putExtra("name",mData.get(position).getName());
                intent.putExtra("mobile",mData.get(position).getMobile());
                intent.putExtra("address",mData.get(position).getProvincialName()+
                mData.get(position).getCityName()+mData.get(position).getRegionName()
                        +mData.get(position).getStreetName()+mData.get(position).getHome_address());
                intent.putExtra("addressId",mData.get(position).getUuid());
                setResult(RESULT_OK,intent);
                finish();

            }
        });
        recycler_view.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }
    /**
     * @Title getContentRequest
     * @Description 界面初始化内容填充请求
     */
    private void getContentRequest(){
        // Loads the full list; the type parameter is read from shared preferences under the key
        // type, with an empty string as the fallback.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult", result);
                AddressListGson gson=new Gson().fromJson(result,AddressListGson.class);
                if (gson.getFlag() == 1) {
                    // The list is cleared only on a success flag and then refilled; an empty info
                    // list leaves it empty and shows a prompt dialog, and the adapter is refreshed
                    // in both cases. A flag other than 1 keeps the current rows and shows msg.
                    mData.clear();
                    if (gson.getInfo().size()!=0)
                        mData.addAll(gson.getInfo());
                    else {
                        tishiDialog("您还未添加地址", null);
                    }
                    mAdapter.notifyDataSetChangedWrapper();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base)+getString(R.string.c_address_list),
            new String[]{"type"},
            new String[]{(String)SPUtils.get(mContext,"type","")});
    }
    /**
     * @Title deleteAddressRequest
     * @Description 删除一个已添加的地址
     */
    private void deleteAddressRequest(final int position,String uuid){
        // The position is read here when the user confirms, so it must still index mData at that
        // moment; the callback then removes this object by equality, not by index.
        final InfoBean bean = mData.get(position);
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult", result);
                AddressListGson gson=new Gson().fromJson(result,AddressListGson.class);
                if (gson.getFlag() == 1) {
                    // The row captured when the delete started is removed locally instead of
                    // reloading the list from the server.
                    mData.remove(bean);
                    mAdapter.notifyDataSetChangedWrapper();
                    TUtils.showShort(mContext,"删除成功");
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base)+getString(R.string.c_address_delete),
                new String[]{"addressId"},
                new String[]{uuid});
    }

    /**
     * @Title setDefaultRequest
     * @Description 将一个已添加的地址设为默认地址
     */
    private void setDefaultRequest(final int position, String uuid){
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult", result);
                AddressListGson gson=new Gson().fromJson(result,AddressListGson.class);
                if (gson.getFlag() == 1) {
                    // Every row's flag is rewritten: the row at position becomes "1" and all
                    // others "0", so one default remains locally. For example, with three rows and
                    // position 2 the flags become 0, 0, 1.
                    for(int i=0;i<mData.size();i++){
                        if (position==i){
                            mData.get(i).setIsdefault("1");
                        }else {
                            mData.get(i).setIsdefault("0");
                        }
                    }
                    mAdapter.notifyDataSetChangedWrapper();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base)+getString(R.string.c_address_setdefault),
                new String[]{"addressId"},
                new String[]{uuid});
    }


    /**
     * @Title onActivityResult
     * @Description 重写上个返回的回调方法，若返回设置成功则重新请求刷新页面
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, from add (code 1) or edit (code 2), triggers a full reload; an editor
        // that was closed without saving leaves the list as it is.
        if (resultCode == RESULT_OK) {
            getContentRequest();
        }
    }
}
