/*
 * Lists the store's clerks in rows that swipe open to reveal edit and delete buttons. init sets
 * the title, builds the adapter over mData, then fetches the list. Add and edit both start
 * MyClerkAddEditActivity with doType ADD or EDIT and request code 1. A RESULT_OK return refetches
 * the list. Delete asks for confirmation, posts the clerk's cIds, and removes the bean locally on
 * flag 1. The activity listens to every row's SideSlippingView and tracks open ones in
 * uncloseSwipeViews, so opening one row closes the others.
 */
package com.nordaro.hljapp.business.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.business.bean.MyClerkBean;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.SideSlippingView;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.customer.bean.GsonBean.BaseGson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.b_activity_myclerk)
public class MyClerkActivity extends BaseActivity implements SideSlippingView.OnSwipeStatusChangeListener {
    @Override
    public void init() {
        setTitle(getString(R.string.wddy));
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });

        initListView();
        getData();
    }
    private RecyclerViewAdapter mAdapter;
    @ViewInject(R.id.recycler_view)
    private RecyclerView recycler_view;
    /**
     * Created at declaration and shared with the adapter. getData and deleteRequest change it in
     * place.
     */
    private List<MyClerkBean.InfoBean> mData = new ArrayList<>();
    private void initListView() {
        LinearLayoutManager llmList = new LinearLayoutManager(mContext);
        recycler_view.setLayoutManager(llmList);
        recycler_view.addItemDecoration(new DividerItemDecoration(mContext,DividerItemDecoration.VERTICAL));

        mAdapter = new RecyclerViewAdapter<MyClerkBean.InfoBean>(mContext, mData, R.layout.b_item_myclerk_slide) {

            @Override
            public void convert(ViewHolderForRecyclerView helper, final MyClerkBean.InfoBean bean, final int position) {
                ImageView imageView = helper.getView(R.id.iv);
                // Image URL is the base_image string followed by the bean's touXiang value.
                x.image().bind(imageView,getString(R.string.base_image)+bean.getTouXiang(),CommonUtils.xutilsImageSet());
                // Name followed by sexs in parentheses. For example, userName "A" with sexs "F"
                // shows "A(F)".
                helper.setText(R.id.tv_mc,bean.getUserName()+"("+bean.getSexs()+")");
                helper.setText(R.id.tv_sj,"入店时间："+bean.getCreateTimes());
                helper.setText(R.id.tv_zh,"业务账号："+bean.getCNos());

                helper.getView(R.id.bt_item_myclerk_slide_edit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext,MyClerkAddEditActivity.class);
                        intent.putExtra("doType","EDIT");
                        Bundle bundle = new Bundle();
                        // putSerializable requires MyClerkBean.InfoBean to be Serializable. The
                        // edit screen receives it under the key "bean".
                        bundle.putSerializable("bean",bean);
                        intent.putExtras(bundle);
                        // Request code 1 is the one onActivityResult checks before reloading.
                        startActivityForResult(intent,1);
                    }
                });
                helper.getView(R.id.bt_item_myclerk_slide_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // deleteRequest runs only from the confirm button of this dialog.
                        tishiDialog("确定要删除店员“" + bean.getUserName() + "”吗", new DialogConfirmListner() {
                            @Override
                            public void onClik(DialogInterface dialog, int which) {
                                deleteRequest(position);
                            }
                        });

                    }
                });

                // Each bound row registers the activity as its swipe listener and calls fastClose,
                // so a reused view is reset on every bind.
                SideSlippingView slideView = (SideSlippingView)helper
                        .getView(R.id.sideView_item_list_myclerk);
                slideView.setOnSwipeStatusChangeListener(MyClerkActivity.this);
                slideView.fastClose();
            }

        };
        recycler_view.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }


    private MyClerkBean myClerkBean;
    private void getData() {

        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String s) {
                LUtils.i("qsq",s);
                myClerkBean = new Gson().fromJson(s,MyClerkBean.class);
                if (myClerkBean.getFlag() == 1){
                    List<MyClerkBean.InfoBean> list = myClerkBean.getInfo();
                    mData.clear();
                    // An empty list leaves mData empty and shows a notice with no listener. The
                    // adapter is still notified so old rows disappear.
                    if (list.size() != 0) {
                        mData.addAll(list);
                    }else {
                        tishiDialog("暂无店员",null);
                    }
                    mAdapter.notifyDataSetChangedWrapper();
                }else {
                    TUtils.showShort(mContext,myClerkBean.getMsg());
                }
            }
        }).http(getString(R.string.base)+getString(R.string.b_myclerk_get),null,null);

    }

    private void deleteRequest(final int position) {
        // The bean is taken before the request and later removed by object, not by index. The
        // removal therefore hits the same clerk even if positions change while the request is
        // pending.
        final MyClerkBean.InfoBean bean = mData.get(position);
        new HttpTools(mContext, new HttpListener() {

            @Override
            public void onSuccess(String s) {
                LUtils.i("qsq", s);
                BaseGson gson = new Gson().fromJson(s, BaseGson.class);
                // Success depends only on flag 1. Any other flag shows the server's msg and keeps
                // the row.
                if (gson.getFlag() == 1){
                    mData.remove(bean);
                    mAdapter.notifyDataSetChangedWrapper();
                    TUtils.showShort(mContext,"删除成功");
                }else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.b_myclerk_delete), new String[]{"cIds"}, new String[]{bean.getCIds()});
    }

    /**
     * xUtils binds the click on tv_file to this method. It opens the same screen as edit, but with
     * doType ADD and no bean.
     */
    @Event(value = { R.id.tv_file})
    private void addClerk(View view) {
        Intent intent = new Intent(mContext,MyClerkAddEditActivity.class);
        intent.putExtra("doType","ADD");
        startActivityForResult(intent,1);
    }

    /**
     * Swipe views reported open through onOpen and not yet reported closed through onClose.
     */
    private ArrayList<SideSlippingView> uncloseSwipeViews = new ArrayList<>();
    @Override
    public void onOpen(SideSlippingView openSwipeView) {

        // Every tracked view other than the one just opened is closed first. The opened view is
        // then added once; the contains check keeps duplicates out.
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
        // Keeps the list limited to views that are still open.
        uncloseSwipeViews.remove(onCloseSwipeView);
    }

    @Override
    public void onSwiping(SideSlippingView onSwipingSwipeView) {

    }

    /**
     * Closes each tracked view whose status is not already Close.
     */
    private void closeAllSwipView() {
        for (int i = 0; i < uncloseSwipeViews.size(); i++) {
            if (uncloseSwipeViews.get(i).getCurrentStatuse() != SideSlippingView.SwipeStatus.Close) {
                uncloseSwipeViews.get(i).close();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed add/edit screen leaves the list unchanged; only RESULT_OK for
        // request 1 refetches.
        if (resultCode == RESULT_OK && requestCode == 1)
        getData();
    }
}
