/*
 * Shows the withdrawal records as a striped list loaded from one server endpoint, and
 * pull-to-refresh is the only way to reload it. init sets up the back button, builds the list and
 * then makes the first request. The first load and every refresh go through getData, which
 * replaces the contents of mData (the list the adapter draws from) and then tells the adapter to
 * redraw. Each row shows the payout method, amount, time and review status, and tapping a rejected
 * row opens a dialog with the rejection reason.
 */
package com.nordaro.hljapp.supplier.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.MyViewHolder;
import com.nordaro.hljapp.common.view.adapter.OnItemClickListener;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.supplier.bean.SMineWdqbTxmxBean;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.s_activity_mine_wdqb_txmx)
public class SMineWdqbTxMxActivity extends BaseActivity {

    @ViewInject(R.id.recycler_view)
    private PullLoadMoreRecyclerView recycler_view;

    private RecyclerViewAdapter mAdapter;
    /**
     * Shared by the adapter and the request callback. The click handler indexes into it by adapter
     * position, so its order must match the drawn rows.
     */
    private List<SMineWdqbTxmxBean.InfoBean> mData = new ArrayList<>();

    @Override
    public void init() {
        setTitle("提现记录");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        initListView();
        getData();
    }

    private void initListView() {
        recycler_view.setLinearLayout();
        recycler_view.setPullRefreshEnable(true);
        // Loading more by pushing up is turned off, and the request passes no parameters, so one
        // response fills the whole list.
        recycler_view.setPushRefreshEnable(false);
        recycler_view.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // The pull indicator is stopped at once, before the request is sent, so the
                // spinner does not wait for the response.
                recycler_view.setPullLoadMoreCompleted();
                getData();
            }

            @Override
            public void onLoadMore() {

            }
        });
        mAdapter = new RecyclerViewAdapter<SMineWdqbTxmxBean.InfoBean>(mContext, mData, R.layout.s_item_mine_wdqb_txmx) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, SMineWdqbTxmxBean.InfoBean bean, int position) {
                AutoRelativeLayout linearLayout = helper.getConvertView().findViewById(R.id.ll);
                // Rows alternate backgrounds: positions 0, 2 and 4 are white, and positions 1, 3
                // and 5 use bg_main.
                if (position % 2 == 0) {
                    linearLayout.setBackgroundColor(Color.WHITE);
                } else {
                    linearLayout.setBackgroundColor(getResources().getColor(R.color.bg_main));
                }
                String txfs = bean.getType();
                // The payout method code "1" means bank card and "2" means Alipay. Any other code
                // leaves the label as it already was.
                if (txfs.equals("1")) {
                    helper.setText(R.id.tv_txfs, "银行卡");
                } else if (txfs.equals("2")) {
                    helper.setText(R.id.tv_txfs, "支付宝");
                }
                // Concatenating with an empty string turns the amount into text whatever type the
                // getter returns.
                helper.setText(R.id.tv_zje, "" + bean.getP_money());
                // Every space becomes a line break, so a date followed by a time shows on two
                // lines.
                helper.setText(R.id.tv_txsj, bean.getCreate_time().replace(" ", "\n"));

                // Review status "0" is pending (main colour), "1" is approved (green) and "2" is
                // rejected (red). Only the rejected state shows the extra image.
                String zt = bean.getCheck_status();
                if (zt.equals("0")) {
                    helper.setText(R.id.tv_zt, "待审核");
                    helper.setTextColor(R.id.tv_zt, R.color.main);
                    helper.setViewVisibility(R.id.imgv_item_mine_wdqb_txmx, View.GONE);
                } else if (zt.equals("1")) {
                    helper.setText(R.id.tv_zt, "通过");
                    helper.setTextColor(R.id.tv_zt, R.color.green);
                    helper.setViewVisibility(R.id.imgv_item_mine_wdqb_txmx, View.GONE);
                } else if (zt.equals("2")) {
                    helper.setText(R.id.tv_zt, "未通过");
                    helper.setTextColor(R.id.tv_zt, R.color.red);
                    helper.setViewVisibility(R.id.imgv_item_mine_wdqb_txmx, View.VISIBLE);
                }
            }
        };
        mAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(MyViewHolder holder, ViewGroup parent, View view, int position) {
                // Only rejected rows react to a tap. The dialog text is back_reason from the same
                // mData entry the row was drawn from.
                if ("2".equals(mData.get(position).getCheck_status())) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                    dialog.setTitle("提现驳回原因");
                    dialog.setMessage(mData.get(position).getBack_reason());
                    // The handler is empty, so tapping the button just dismisses the dialog, as
                    // AlertDialog buttons do by default.
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    dialog.show();
                }
            }
        });
        recycler_view.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }

    private void getData() {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String s) {
                LUtils.i("qsq", s);
                SMineWdqbTxmxBean gson = new Gson().fromJson(s, SMineWdqbTxmxBean.class);
                // mData is cleared before the flag is checked. A response whose flag is not 1
                // therefore leaves the list empty and shows the server's msg as a toast. The
                // adapter is notified in both cases.
                mData.clear();
                if (gson.getFlag() == 1) {
                    mData.addAll(gson.getInfo());
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
                mAdapter.notifyDataSetChangedWrapper();
            }
        }).http(getString(R.string.base) + getString(R.string.s_mine_wdqb_txmx), null, null);
    }
}
