/*
 * Shows a pull-to-refresh, paged list of pending invitations fetched from the server, with accept
 * and reject buttons on each row. `getData` reads the shared `isRefrash`, `pages` and `requestGen`
 * fields when it starts, and uses them to decide whether a response replaces `mData` or is
 * appended to it. Accepting opens a confirm dialog showing the current fee, then starts the
 * payment screen for a result. A `RESULT_OK` from that screen, or a successful reject request,
 * reloads the list in refresh mode.
 */
package com.nordaro.hljapp.supplier.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.customer.bean.GsonBean.BaseGson;
import com.nordaro.hljapp.supplier.bean.SMineWdyqGson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.s_activity_mine_wdyq)
public class SMineWdyqActivity extends BaseActivity {
    @ViewInject(R.id.recycler_view)
    private PullLoadMoreRecyclerView recycler_view;
    private RecyclerView recyclerView;
    private RecyclerViewAdapter mAdapter;
    /**
     * Never reassigned: each successful response clears or appends to this list before the adapter
     * is notified.
     */
    private List<SMineWdyqGson.InfoBean.MessagelistBean> mData = new ArrayList<>();
    /**
     * Zero-based page index sent as the "pages" parameter. Refresh resets it to 0, load-more
     * increments it, and a failed load-more decrements it back.
     */
    private int pages = 0;
    /**
     * Chooses between replace (true) and append (false) for the next `getData` call; the value is
     * read once, when the request starts.
     */
    private boolean isRefrash = true;
    /**
     * Stepped on every refresh request, so load-more responses sent before it are dropped.
     */
    private int requestGen = 0;
    /**
     * Fee for accepting an invitation, overwritten by every successful list response. It stays 0.0
     * until the first one arrives, and is both shown in the confirm dialog and passed to the
     * payment screen.
     */
    private double tongyiPayMoney;

    @Override
    public void init() {
        setTitle("我的邀请");
        setLeft(R.mipmap.navbar_icon_return, new BaseActivity.leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        initListView();
        getData();
    }

    //网络请求
    private void getData() {
        // Captured because `isRefrash` can be flipped by a later pull or load-more before this
        // response arrives.
        final boolean refresh = isRefrash;
        if (refresh) {
            requestGen++;
        }
        // Example: a refresh steps `requestGen` to 3, and a load-more then captures 3. If another
        // refresh steps it to 4, that load-more response sees 3 != 4 and is dropped. Refresh
        // responses never skip on this check.
        final int gen = requestGen;
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result1) {
                LUtils.i("qsq", result1);
                if (!refresh && gen != requestGen) {
                    return;
                }
                SMineWdyqGson result = new Gson().fromJson(result1, SMineWdyqGson.class);
                if (result.getFlag() == 1) {
                    tongyiPayMoney = result.getInfo().getStorepaymoney();
                    if (refresh) {
                        mData.clear();
                    }
                    // An empty page leaves the list as it is, or empty after a refresh clear. A
                    // refresh shows a dialog, a load-more shows a toast, and the notify below
                    // still runs either way.
                    if (result.getInfo().getMessagelist().size() != 0) {
                        mData.addAll(result.getInfo().getMessagelist());
                    } else {
                        if (refresh) {
                            tishiDialog("暂无邀请信息", null);
                        } else {
                            TUtils.showShort(mContext, "没有更多了");
                        }
                    }
                    mAdapter.notifyDataSetChangedWrapper();
                    recycler_view.setPullLoadMoreCompleted();
                } else {
                    TUtils.showShort(mContext, result.getMsg());
                    if (!refresh) {
                        // Rolls back the increment from `onLoadMore`, so the next load-more asks
                        // for the same page again.
                        pages--;
                    }
                }
            }
        }).http(getString(R.string.base) + getString(R.string.s_wdyq_list), new String[]{"pages"}, new String[]{pages + ""});
    }

    private void initListView() {
        recyclerView = recycler_view.getRecyclerView();
        //设置布局管理器
        recycler_view.setLinearLayout();
        recycler_view.setPullRefreshEnable(true);
        recycler_view.setPushRefreshEnable(true);
        recycler_view.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                isRefrash = true;
                pages = 0;
                // Ends the refresh indicator at once instead of waiting for the response.
                recycler_view.setPullLoadMoreCompleted();
                getData();
            }

            @Override
            public void onLoadMore() {
                isRefrash = false;
                pages++;
                getData();

                // Stops the load-more spinner after 500 ms whether or not the response has
                // arrived. A successful response also stops it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        recycler_view.setPullLoadMoreCompleted();
                    }
                }, 500);
            }
        });


        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);


        //adapter的使用方法
        mAdapter = new RecyclerViewAdapter<SMineWdyqGson.InfoBean.MessagelistBean>(SMineWdyqActivity.this, mData, R.layout.s_item_wdyq_slide) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, final SMineWdyqGson.InfoBean.MessagelistBean bean, final int position) {
                ImageView imgV = helper.getView(R.id.imgv_item_wdyq);
                // A null or empty logo falls back to the bundled image; otherwise the logo path is
                // appended to the `base_image` URL prefix.
                if (bean.getLogo() != null && !"".equals(bean.getLogo())) {
                    x.image().bind(imgV, getString(R.string.base_image) + bean.getLogo(), CommonUtils.xutilsImageSet());
                } else {
                    helper.setImageResource(R.id.imgv_item_wdyq, R.mipmap.login_logo);
                }
                helper.setText(R.id.tv_item_wdyq_name, "名称：" + bean.getStore_name());
                helper.setText(R.id.tv_item_wdyq_address, "地区：" + bean.getCustomer_address());
                helper.setText(R.id.tv_item_wdyq_zyyw, "主营业务：" + bean.getCompany_info());
                TextView tv_state = helper.getView(R.id.tv_item_wdyq_state);
                // The state label is fixed text and does not come from the bean.
                tv_state.setText(Html.fromHtml("状态：" + "<font color='#00a1e7'>" + "待处理" + "</font>"));
                //同意
                helper.getView(R.id.bt_item_list_wdyq_ty).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                        dialog.setTitle("提示");
                        // The amount comes from the latest list response and is shared by every
                        // row, not stored per row.
                        dialog.setMessage("根据平台要求，您已被其他五金店邀请过，如需继续完成邀请需支付人民币" + tongyiPayMoney + "元。");
                        dialog.setPositiveButton("同意支付", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(SMineWdyqActivity.this, SMineWdyqTongyiPayActivity.class);
                                intent.putExtra("tongyiPayMoney", tongyiPayMoney);
                                intent.putExtra("ids", bean.getIds());
                                intent.putExtra("invitationCode", bean.getInvitation_code());
                                // Request code 1 is what `onActivityResult` checks before
                                // reloading. The row's ids and invitation code go along with the
                                // amount.
                                startActivityForResult(intent, 1);
                            }
                        });
                        // The negative button's handler is empty, so it only dismisses the dialog.
                        dialog.setNegativeButton("残忍拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        dialog.show();
                    }
                });
                //拒绝
                helper.getView(R.id.bt_item_list_wdyq_jj).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reject sends the request straight away, with no confirmation dialog.
                        jujueRequest(bean.getIds());
                    }
                });

            }
        };
        //设置纹理分割线
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The adapter is installed through its header/footer wrapper, which `getData` refreshes
        // via `notifyDataSetChangedWrapper`.
        recyclerView.setAdapter(mAdapter.getHeaderAndFooterAdapter());

    }

    //拒绝
    private void jujueRequest(String ids) {
        // On flag 1, reloads in refresh mode, replacing `mData` with the page for the current
        // `pages` value; otherwise shows the server message.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result1) {
                LUtils.i("qsq", result1);
                BaseGson result = new Gson().fromJson(result1, BaseGson.class);
                if (result.getFlag() == 1) {
                    TUtils.showShort(mContext, "操作成功");
                    isRefrash = true;
                    getData();
                } else {
                    TUtils.showShort(mContext, result.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.s_wdyq_jujue), new String[]{"ids"}, new String[]{ids});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than `RESULT_OK`, such as backing out of payment, leaves the list
        // untouched.
        if (resultCode == RESULT_OK && requestCode == 1) {
            isRefrash = true;
            getData();
        }
    }
}
