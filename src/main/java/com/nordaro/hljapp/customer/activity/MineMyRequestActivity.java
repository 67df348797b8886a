/*
 * Shows the invitations fetched from the server in a list with two tabs: one for every invitation
 * and one for those whose status is "0". Each row can be swiped open to accept or cancel that
 * invitation. getListRequest rebuilds the cached lists mAllData and mChildData and copies one of
 * them into mData, the list the adapter was built on. The tab handler switches between the caches
 * without a new request. Accepting or cancelling posts the row's storeId and invitationId and, on
 * success, calls getListRequest again, while the activity tracks opened rows as every row's swipe
 * listener.
 */
package com.nordaro.hljapp.customer.activity;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.SideSlippingView;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.customer.bean.GsonBean.BaseGson;
import com.nordaro.hljapp.customer.bean.GsonBean.MyRequestGson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.c_activity_mine_myrequest)
public class MineMyRequestActivity extends BaseActivity implements SideSlippingView.OnSwipeStatusChangeListener {

    @ViewInject(R.id.tv_myrequest_wddp)
    private TextView tv_left;
    @ViewInject(R.id.tv_myrequest_wjsyq)
    private TextView tv_right;
    @ViewInject(R.id.viewline_myrequest_wddp)
    private View view_left;
    @ViewInject(R.id.viewline_myrequest_wjsyq)
    private View view_right;
    @ViewInject(R.id.recyclview_myrequest)
    private RecyclerView rv_myrequest;

    private RecyclerViewAdapter mAdapter;
    /**
     * Backing list handed to the adapter; it is only cleared and refilled in place from mAllData
     * or mChildData, then the adapter is notified.
     */
    private List<MyRequestGson.InfoBean> mData = new ArrayList<>();
    /**
     * Every invitation from the last successful load, kept so the first tab can be redrawn without
     * a request.
     */
    private List<MyRequestGson.InfoBean> mAllData = new ArrayList<>();
    /**
     * Subset of mAllData whose status is "0", shown by the second tab.
     */
    private List<MyRequestGson.InfoBean> mChildData = new ArrayList<>();

    /**
     * Selected tab: 0 for all invitations, 1 for the status-"0" subset; getListRequest reads it to
     * pick which cache goes into mData after a reload.
     */
    private int showStatu = 0;

    /**
     * Rows reported open by onOpen and not yet reported closed by onClose; used to close the
     * others when one opens and to close all after a button tap.
     */
    private ArrayList<SideSlippingView> uncloseSwipeViews = new ArrayList<>();

    @Override
    public void init() {
        setTitle("我的邀请");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        // The adapter must exist before the request is sent, because the response handler calls
        // mAdapter.notifyDataSetChangedWrapper.
        initList();
        getListRequest();
    }

    private void initList(){
        RecyclerView.LayoutManager lm = new LinearLayoutManager(mContext);
        rv_myrequest.setLayoutManager(lm);
        mAdapter = new RecyclerViewAdapter<MyRequestGson.InfoBean>(mContext,mData,R.layout.c_item_list_myrequest_slide) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, final MyRequestGson.InfoBean bean, int position) {
                helper.setText(R.id.tv_item_list_myrequest_date, bean.getDate());
                helper.setText(R.id.tv_item_list_myrequest_time, bean.getTime());
                helper.setText(R.id.tv_item_list_myrequest_name, bean.getStoreName());
                // Status "1" marks an accepted invitation, whose row offers the button that calls
                // cancelRequest and hides the accept button; any other status gets the reverse, so
                // every bind sets the visibility of both buttons.
                if (bean.getStaus().equals("1")) {
                    helper.setText(R.id.tv_item_list_myrequest_state, "已接受邀请");
                    helper.setTextColor(R.id.tv_item_list_myrequest_state, R.color.text_yjsyq);
                    helper.setViewVisibility(R.id.bt_item_list_myrequest_slide_qxgz, View.VISIBLE);
                    helper.setViewVisibility(R.id.bt_item_list_myrequest_slide_js, View.GONE);
                } else {
                    helper.setText(R.id.tv_item_list_myrequest_state, "未接受邀请");
                    helper.setTextColor(R.id.tv_item_list_myrequest_state, R.color.text_cheng);
                    helper.setViewVisibility(R.id.bt_item_list_myrequest_slide_qxgz, View.GONE);
                    helper.setViewVisibility(R.id.bt_item_list_myrequest_slide_js, View.VISIBLE);
                }
                // Grades "0" to "3" each set a label and an icon at the left of the label; a grade
                // outside these leaves that view as it was.
                switch (bean.getVipGrade()){
                    case "0":
                        helper.setText(R.id.tv_item_list_myrequest_vip, "普通会员");
                        Drawable drawable1 = mContext.getResources().getDrawable(R.mipmap.icon_putong);
                        // setCompoundDrawables draws a drawable at its own bounds, so without
                        // setBounds the icon would have zero size; here it is 28 by 28 pixels.
                        drawable1.setBounds(0, 0, 28, 28);
                        ((TextView)helper.getView(R.id.tv_item_list_myrequest_vip)).setCompoundDrawables(drawable1, null, null, null);
                        break;
                    case "1":
                        helper.setText(R.id.tv_item_list_myrequest_vip, "白银会员");
                        Drawable drawable2 = mContext.getResources().getDrawable(R.mipmap.icon_baiyin);
                        drawable2.setBounds(0, 0, 28, 28);
                        ((TextView)helper.getView(R.id.tv_item_list_myrequest_vip)).setCompoundDrawables(drawable2, null, null, null);
                        break;
                    case "2":
                        helper.setText(R.id.tv_item_list_myrequest_vip, "黄金会员");
                        Drawable drawable3 = mContext.getResources().getDrawable(R.mipmap.icon_huangjin);
                        drawable3.setBounds(0, 0, 28, 28);
                        ((TextView)helper.getView(R.id.tv_item_list_myrequest_vip)).setCompoundDrawables(drawable3, null, null, null);
                        break;
                    case "3":
                        helper.setText(R.id.tv_item_list_myrequest_vip, "钻石会员");
                        Drawable drawable4 = mContext.getResources().getDrawable(R.mipmap.icon_zuanshi);
                        drawable4.setBounds(0, 0, 28, 28);
                        ((TextView)helper.getView(R.id.tv_item_list_myrequest_vip)).setCompoundDrawables(drawable4, null, null, null);
                        break;
                }

                // Listeners are set again on every bind so they capture this row's bean rather
                // than the item a recycled view held before; after sending the request the open
                // rows are closed.
                helper.getView(R.id.bt_item_list_myrequest_slide_qxgz).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelRequest(bean.getStoreId(),bean.getInvitationId());
                        closeAllSwipView();
                    }
                });
                helper.getView(R.id.bt_item_list_myrequest_slide_js).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        jieshouRequest(bean.getStoreId(),bean.getInvitationId());
                        closeAllSwipView();
                    }
                });
                // The activity becomes the swipe listener of every row, and fastClose resets a
                // recycled view that may have been left open for another item.
                SideSlippingView slideView = helper.getView(R.id.sideView_item_list_myrequest);
                slideView.setOnSwipeStatusChangeListener(MineMyRequestActivity.this);
                slideView.fastClose();
            }
        };
        rv_myrequest.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }

    /**
     * Switches tabs from the cached lists only, with no request: the left tab shows mAllData, the
     * right one mChildData, and the underline views follow the choice.
     */
    @Event({R.id.tv_myrequest_wddp, R.id.tv_myrequest_wjsyq})
    private void Listner(View view) {
        switch (view.getId()) {
            case R.id.tv_myrequest_wddp:
                showStatu = 0;
                view_left.setVisibility(View.VISIBLE);
                view_right.setVisibility(View.INVISIBLE);
                mData.clear();
                mData.addAll(mAllData);
                mAdapter.notifyDataSetChangedWrapper();
                break;
            case R.id.tv_myrequest_wjsyq:
                showStatu = 1;
                view_left.setVisibility(View.INVISIBLE);
                view_right.setVisibility(View.VISIBLE);
                mData.clear();
                mData.addAll(mChildData);
                mAdapter.notifyDataSetChangedWrapper();
                break;
        }
    }

    /**
     * Closes every tracked row except the one just opened, then adds that row unless it is already
     * tracked, so reopening a row adds no duplicate.
     */
    @Override
    public void onOpen(SideSlippingView openSwipeView) {
        for (int i = 0; i < uncloseSwipeViews.size(); i++) {
            if (uncloseSwipeViews.get(i) != openSwipeView) {
                uncloseSwipeViews.get(i).close();
            }
        }
        if (!uncloseSwipeViews.contains(openSwipeView)) {
            uncloseSwipeViews.add(openSwipeView);
        }
    }

    @Override
    public void onClose(SideSlippingView onCloseSwipeView) {
        // Stops tracking a row once it reports closed; removing a row that is not tracked changes
        // nothing.
        uncloseSwipeViews.remove(onCloseSwipeView);
    }

    @Override
    public void onSwiping(SideSlippingView onSwipingSwipeView) {
    }

    /**
     * Closes each tracked row not already in the Close state; the list is not cleared here,
     * entries leave it through onClose.
     */
    private void closeAllSwipView() {
        for (int i = 0; i < uncloseSwipeViews.size(); i++) {
            if (uncloseSwipeViews.get(i).getCurrentStatuse() != SideSlippingView.SwipeStatus.Close) {
                uncloseSwipeViews.get(i).close();
            }
        }
    }

    /**
     * Loads invitations with type "0". On flag 1 all three lists are rebuilt: statuses "1", "0",
     * "0" give 3 entries in mAllData and 2 in mChildData, and mData gets 3 or 2 of them depending
     * on showStatu.
     */
    private void getListRequest(){
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult",result);
                MyRequestGson gson = new Gson().fromJson(result, MyRequestGson.class);
                if (gson.getFlag() == 1){
                    // Clearing first keeps a reload after accepting or cancelling from adding the
                    // same invitations twice.
                    mData.clear();
                    mAllData.clear();
                    mChildData.clear();
                    if (gson.getInfo().size() != 0){
                        mAllData.addAll(gson.getInfo());
                        for(int i =0;i < mAllData.size();i++){
                            if (mAllData.get(i).getStaus().equals("0")){
                                mChildData.add(mAllData.get(i));
                            }
                        }
                        if (showStatu == 0){
                            mData.addAll(mAllData);
                        }else{
                            mData.addAll(mChildData);
                        }
                    }else{
                        tishiDialog("暂无邀请记录",null);
                    }
                    // Notifying in both branches also empties the shown list when the server
                    // returns no records.
                    mAdapter.notifyDataSetChangedWrapper();
                }else{
                    // Any other flag shows the server message and leaves the current lists as they
                    // were.
                    TUtils.showShort(mContext,gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.c_mine_myyaoqing),
                new String[]{"type"},
                new String[]{"0"});
    }
    /**
     * Sends the row's storeId and invitationId; on flag 1 it shows a success toast and reloads the
     * whole list so both tabs reflect the change, otherwise it shows the server message.
     */
    private void cancelRequest(String storeId, String invitationId){
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult",result);
                BaseGson gson = new Gson().fromJson(result, BaseGson.class);
                if (gson.getFlag() == 1){
                    TUtils.showShort(mContext, "取消关注成功");
                    getListRequest();
                }else{
                    TUtils.showShort(mContext,gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.c_mine_myyaoqing_qxgz),
                new String[]{"storeId", "invitationId"},
                new String[]{storeId,invitationId});
    }
    /**
     * Same flow as cancelRequest against the accept address: success reloads the list, so the
     * accepted invitation leaves mChildData and its row switches to the cancel button.
     */
    private void jieshouRequest(String storeId, String invitationId){
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult",result);
                BaseGson gson = new Gson().fromJson(result, BaseGson.class);
                if (gson.getFlag() == 1){
                    TUtils.showShort(mContext, "接受邀请成功");
                    getListRequest();
                }else{
                    TUtils.showShort(mContext,gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.c_mine_myyaoqing_js),
                new String[]{"storeId", "invitationId"},
                new String[]{storeId,invitationId});
    }
}
