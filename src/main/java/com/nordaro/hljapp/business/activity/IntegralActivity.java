/*
 * Loads a list of points records from the server into a RecyclerView and lets the user add points
 * to one row through a dialog. init sets the title, builds the adapter over mData, then requests
 * the list. A successful response replaces the contents of mData in place and refreshes the
 * adapter. Confirming the dialog posts the added amount with that row's integralId. On a flag of 1
 * the row's count is raised locally instead of reloading the whole list.
 */
package com.nordaro.hljapp.business.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.business.bean.IntegralBean;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 积分管理
 */
@ContentView(R.layout.b_activity_integral)
public class IntegralActivity extends BaseActivity{
    @Override
    public void init() {
        initTitle();
        // initListView creates mData and mAdapter, which the success callback of getData uses, so
        // it must run first.
        initListView();
        getData();
    }

    /**
     * Backing list shared with the adapter; it is only cleared and refilled, never reassigned, so
     * the adapter keeps seeing the same instance.
     */
    private List<IntegralBean.InfoBean> mData;
    private IntegralBean integralBean;
    private void getData() {

        String url = getString(R.string.base)+getString(R.string.b_integral_get);
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String s) {
                LUtils.i("qsq",s);
                integralBean = new Gson().fromJson(s,IntegralBean.class);
                // Only flag 1 replaces the rows. Any other flag shows the server's message and
                // leaves the current list as it was.
                if (integralBean.getFlag() == 1){
                    List<IntegralBean.InfoBean> list = integralBean.getInfo();
                    mData.clear();
                    mData.addAll(list);
                    mAdapter.notifyDataSetChangedWrapper();
                }else {
                    TUtils.showShort(mContext,integralBean.getMsg());
                }
            }
        }).http(url,null,null);
    }

    @ViewInject(R.id.recycler_view)
    private RecyclerView recycler_view;
    private RecyclerViewAdapter mAdapter;

    private void initTitle() {
        setTitle(getString(R.string.jfgl));
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
    }

    private void initListView() {
        LinearLayoutManager llmList = new LinearLayoutManager(mContext);
        recycler_view.setLayoutManager(llmList);

        mData = new ArrayList<>();
        // convert binds one IntegralBean.InfoBean to a row of b_item_integral each time the
        // RecyclerView shows it.
        mAdapter = new RecyclerViewAdapter<IntegralBean.InfoBean>(mContext, mData, R.layout.b_item_integral) {


            @Override
            public void convert(ViewHolderForRecyclerView helper, IntegralBean.InfoBean bean, int position) {
                AutoRelativeLayout linearLayout = helper.getConvertView().findViewById(R.id.ll);

                // Rows alternate by position: 0, 2, 4 get bg_main and 1, 3, 5 get opaque white
                // (0xffffffff).
                if (position%2==0){
                    linearLayout.setBackgroundColor(getResources().getColor(R.color.bg_main));
                }else {
                    linearLayout.setBackgroundColor(0xffffffff);
                }
                // When userName is null the row falls back to showing the mobile value in the same
                // field.
                if (bean.getUserName() != null){
                    helper.setText(R.id.tv_mc,bean.getUserName());
                }else {
                    helper.setText(R.id.tv_mc,bean.getMobile());
                }
                helper.setText(R.id.tv_jf,""+bean.getIntegralNum());


                // The listener is reattached on every bind, so a reused view opens the dialog for
                // the position it currently shows.
                helper.getView(R.id.tv_zjjf).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMyDialog(position);
                    }
                });

                // Only grades "0" to "3" set an icon on iv. Any other value leaves its background
                // untouched.
                if (bean.getVipGrade().equals("0")){
                    helper.setBackgrounResource(R.id.iv,R.mipmap.column_01_icon_04_1_2);
                }else if (bean.getVipGrade().equals("1")){
                    helper.setBackgrounResource(R.id.iv,R.mipmap.column_01_icon_03_1_2);
                }else if (bean.getVipGrade().equals("2")){
                    helper.setBackgrounResource(R.id.iv,R.mipmap.column_01_icon_02_1_2);
                }else if (bean.getVipGrade().equals("3")){
                    helper.setBackgrounResource(R.id.iv,R.mipmap.column_01_icon_01_1_2);
                }
            }

        };
        // The RecyclerView gets the header/footer wrapper rather than mAdapter itself, and
        // refreshes go through notifyDataSetChangedWrapper to match.
        recycler_view.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }


    /**
     * The position is captured when the dialog opens and is handed to changeIntegral when the user
     * confirms.
     */
    private void showMyDialog(final int position) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(IntegralActivity.this);
        View layout = getLayoutInflater().inflate(R.layout.b_item_dialog, null);
        builder.setView(layout);
        builder.setTitle("增加积分");
        final EditText editText = layout.findViewById(R.id.et);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                // Empty input shows a message and no request is sent. Non-empty text is parsed
                // with Integer.valueOf.
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    changeIntegral(Integer.valueOf(editText.getText().toString()), position);
                }else {
                    TUtils.showShort(mContext,"积分不能为空！");
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dlg = builder.create();
        dlg.show();
    }

    /**
     * The amount is added to the row's current count only after the server answers with flag 1.
     * For example, 120 points plus an entry of 30 shows 150.
     */
    private void changeIntegral(final int addIntegral, final int position) {
        String url = getString(R.string.base)+getString(R.string.b_integral_change);
        String[] keys = {"integralNum","integralId"};
        // Values pair with keys by index: integralNum gets the added amount as text and integralId
        // gets that row's id.
        String[] values = {""+addIntegral,mData.get(position).getIntegralId()};
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String s) {
                IntegralBean result = new Gson().fromJson(s, IntegralBean.class);
                if (result != null && result.getFlag() == 1) {
                    mData.get(position).setIntegralNum(mData.get(position).getIntegralNum() + addIntegral);
                    mAdapter.notifyDataSetChangedWrapper();
                }
            }
        }).backgroundHttp(url,keys,values);
    }
}
