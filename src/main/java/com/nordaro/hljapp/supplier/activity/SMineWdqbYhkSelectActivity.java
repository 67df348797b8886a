/*
 * Lists the bank cards and lets the user pick one, delete one or add a new one, and a pick is
 * handed back to the calling screen as the activity result. getData fills mData from the card-list
 * endpoint and redraws the list. deleteYhk sends a card's cid to the delete endpoint and then runs
 * getData again, and so does a RESULT_OK return from the add-card screen. Each row is a side-swipe
 * view that reports its open and close events to this activity, which keeps at most one row open
 * at a time.
 */
package com.nordaro.hljapp.supplier.activity;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.view.View;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.SideSlippingView;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.supplier.bean.SMineWdqbYhkListBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.s_activity_mine_wdqb_yhkselect)
public class SMineWdqbYhkSelectActivity extends BaseActivity implements SideSlippingView.OnSwipeStatusChangeListener {

    @ViewInject(R.id.recycler_view)
    private PullLoadMoreRecyclerView recycler_view;

    private RecyclerViewAdapter mAdapter;
    private List<SMineWdqbYhkListBean.InfoBean> mData = new ArrayList<>();

    @Override
    public void init() {
        setTitle("我的银行卡");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        setRight(R.mipmap.icon_jiahao_white, new rightI() {
            @Override
            public void onClick() {
                Intent intent = new Intent(mContext, SMineBdzhActivity.class);
                // Request code 1 is the value onActivityResult checks before reloading the list.
                startActivityForResult(intent, 1);
            }
        });
        initListView();
        getData();
    }

    private void initListView() {
        recycler_view.setLinearLayout();
        recycler_view.setPullRefreshEnable(true);
        recycler_view.setPushRefreshEnable(false);
        recycler_view.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // The pull indicator is stopped before the request, so it does not wait for the
                // response.
                recycler_view.setPullLoadMoreCompleted();
                getData();
            }

            @Override
            public void onLoadMore() {
            }
        });
        mAdapter = new RecyclerViewAdapter<SMineWdqbYhkListBean.InfoBean>(this, mData, R.layout.s_item_wdqb_yhkselect_slide) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, SMineWdqbYhkListBean.InfoBean bean, int position) {
                helper.setText(R.id.tv_item_wdqbtx_yhkselect_zhmc, bean.getBank_name());

                // The full number is set first and then replaced by a masked form. For example,
                // "6222001234" becomes "尾号(1234)", showing only the last four characters. If the
                // number is shorter than four characters, substring throws, and the catch shows
                // the full number instead.
                helper.setText(R.id.tv_item_wdqbtx_yhkselect_zhhm, bean.getCard_number());
                String num = bean.getCard_number();
                try {
                    helper.setText(R.id.tv_item_wdqbtx_yhkselect_zhhm, "尾号(" + num.substring(num.length() - 4, num.length()) + ")");
                } catch (Exception e) {
                    helper.setText(R.id.tv_item_wdqbtx_yhkselect_zhhm, num);
                }

                // Both click listeners are set again on every bind, so a recycled row always acts
                // on the card now bound to it. Delete sends that card's cid.
                helper.getView(R.id.bt_item_wdqb_yhkselect_del).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteYhk(bean.getCid());
                    }
                });
                // Tapping the row body hands back the card's bank name, number and cid under the
                // keys yhkName, yhkNum and yhkId, then closes this screen.
                helper.getView(R.id.ll_item_wdqbtx_yhkselect).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.putExtra("yhkName", mData.get(position).getBank_name());
                        intent.putExtra("yhkNum", mData.get(position).getCard_number());
                        intent.putExtra("yhkId", mData.get(position).getCid());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });

                // Each bind calls fastClose, so a recycled view that was swiped open at another
                // position starts closed. Registering the activity as listener lets onOpen and
                // onClose track the view.
                SideSlippingView slideView = helper.getView(R.id.sideView_item_wdqb_yhkselect);
                slideView.setOnSwipeStatusChangeListener(SMineWdqbYhkSelectActivity.this);
                slideView.fastClose();
            }
        };
        recycler_view.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        recycler_view.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }

    private void getData() {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String s) {
                LUtils.i("qsq", s);
                SMineWdqbYhkListBean gson = new Gson().fromJson(s, SMineWdqbYhkListBean.class);
                // Only a flag of 1 changes the list: it is cleared and refilled, and an empty
                // result also shows a "no bank card bound" notice. Any other flag keeps the old
                // rows and toasts msg.
                if (gson.getFlag() == 1) {
                    mData.clear();
                    if (gson.getInfo().size() != 0) {
                        mData.addAll(gson.getInfo());
                    } else {
                        tishiDialog("暂未绑定银行卡", null);
                    }
                    mAdapter.notifyDataSetChangedWrapper();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.s_mine_wdqb_yhklist), new String[]{}, new String[]{});
    }

    // delete
    private void deleteYhk(String yhkId) {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String s) {
                LUtils.i("qsq", s);
                // The delete response is parsed with the list bean only to read flag and msg.
                SMineWdqbYhkListBean gson = new Gson().fromJson(s, SMineWdqbYhkListBean.class);
                if (gson.getFlag() == 1) {
                    TUtils.showShort(mContext, "删除成功");
                    // After a card is deleted, the result is set to RESULT_OK with all three
                    // extras null, so no card is reported as selected and the caller cannot keep
                    // the deleted card. The list is then reloaded.
                    if (!mData.isEmpty()) {
                        Intent intent = new Intent();
                        intent.putExtra("yhkName", (String) null);
                        intent.putExtra("yhkNum", (String) null);
                        intent.putExtra("yhkId", (String) null);
                        setResult(RESULT_OK, intent);
                    }
                    // Reloading after a successful delete is what removes the deleted card's row
                    // from the screen.
                    getData();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.s_mine_wdqb_deleteyhk), new String[]{"cid"}, new String[]{yhkId});
    }

    /**
     * Holds the swipe views that are open. onOpen adds to it and onClose removes from it.
     */
    private ArrayList<SideSlippingView> uncloseSwipeViews = new ArrayList<>();

    @Override
    public void onOpen(SideSlippingView openSwipeView) {
        // Opening one row closes every other tracked row, so only one row shows its delete button
        // at a time. The opened view is added only if absent, so the list holds no duplicates.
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
        // Removing a view that is not tracked does nothing.
        uncloseSwipeViews.remove(onCloseSwipeView);
    }

    @Override
    public void onSwiping(SideSlippingView onSwipingSwipeView) {

    }

    /**
     * 关闭所有的SwipeView
     */
    private void closeAllSwipView() {
        for (int i = 0; i < uncloseSwipeViews.size(); i++) {
            if (uncloseSwipeViews.get(i).getCurrentStatuse() != SideSlippingView.SwipeStatus.Close) {
                uncloseSwipeViews.get(i).close();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the add-card screen (request code 1) triggers a reload. A
        // cancelled add leaves the list as it is.
        if (resultCode == RESULT_OK && requestCode == 1) {
            getData();
        }
    }
}
