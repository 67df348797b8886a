/*
 * Shows the user's bill summary from one request: order counts as x and y series for a line chart,
 * and per-category counts against a total as percentages in a pie chart with a legend. A date
 * button opens a picker seeded with today's date, and a selection only rewrites the monthly
 * heading, with no new request for the charts. A text link opens MyAccountDetailAcitivity.
 */
package com.nordaro.hljapp.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.ChartsView;
import com.nordaro.hljapp.common.view.DatePickDialog;
import com.nordaro.hljapp.customer.bean.GsonBean.MyAccountGson;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.c_activity_myaccount)
public class MyAccountActivity extends BaseActivity {

    @ViewInject(R.id.tv_myacc_dateshow)
    private TextView tv_dateShow;
    @ViewInject(R.id.imgb_dateselect)
    private ImageButton imgb_dateSelect;
    @ViewInject(R.id.lineChart_myacc)
    private LineChart mLineChart;
    @ViewInject(R.id.pieChart_myacc)
    private PieChart mPieChat;
    @ViewInject(R.id.linear_myacc_zxf_tl)
    private AutoLinearLayout ll_tuli;
    @ViewInject(R.id.tv_myacc_yuexf)
    private TextView tv_yuexf;
    @ViewInject(R.id.tv_myacc_ckmx)
    private TextView tv_ckmx;

    @Override
    public void init() {
        setTitle(getString(R.string.wdzd));
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        contentRequest();
    }

    @Event({R.id.imgb_dateselect, R.id.tv_myacc_ckmx})
    private void Listner(View view) {
        switch (view.getId()) {
            case R.id.imgb_dateselect:
                // The picker starts from the string GetDate builds, and its callback only changes
                // the heading text from the selected result.
                DatePickDialog dialog = new DatePickDialog((Activity)mContext, GetDate(), new DatePickDialog.DateSelectListner() {
                    @Override
                    public void dateSet(String result) {
                        tv_yuexf.setText(result+"月消费情况");
                    }
                });
                dialog.dateTimePicKDialog(tv_dateShow);
                break;
            case R.id.tv_myacc_ckmx:
                startActivity(new Intent(mContext, MyAccountDetailAcitivity.class));
                break;
        }
    }

    private void initLinearChart(String[] xs, String[] ys) {
        new ChartsView().initLineChart(mLineChart, xs, ys, false);
    }

    /**
     * Three fixed colours and ll_tuli as the only legend container are passed to ChartsView with
     * the category names and percentages.
     */
    private void initPieChart(String[] str, float[] param) {
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#64c1ec"));
        colors.add(Color.parseColor("#ead773"));
        colors.add(Color.parseColor("#a6d0af"));
        List<AutoLinearLayout> layouts = new ArrayList<AutoLinearLayout>();
        layouts.add(ll_tuli);
        new ChartsView().initPieChart(mPieChat, str, param, colors, mContext, layouts);
    }

    /**
     * Calendar.MONTH counts from 0, so 1 is added to get the month number; parts are not
     * zero-padded, so month 3 is written as "3", not "03".
     */
    private String GetDate(){
        Calendar c= Calendar.getInstance();
        final int year = c.get(Calendar.YEAR);
        final int month = c.get(Calendar.MONTH)+1;
        final int day = c.get(Calendar.DATE);
        return year+"年"+month+"月"+day+"日";
    }

    /**
     * Requests the summary with no parameters. On flag 1 with info present it fills both charts;
     * null info shows a notice that there is no bill information, and any other flag shows the
     * server message.
     */
    private void contentRequest(){
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult",result);
                MyAccountGson gson = new Gson().fromJson(result, MyAccountGson.class);
                if (gson.getFlag() == 1){
                    if (gson.getInfo() != null){
                        // The arrays are sized from the lists first so toArray fills them in
                        // place, giving one label per x entry and one value per y entry.
                        String[] xs = new String[gson.getInfo().getOrderNum().getX().size()];
                        String[] ys = new String[gson.getInfo().getOrderNum().getY().size()];
                        gson.getInfo().getOrderNum().getX().toArray(xs);
                        gson.getInfo().getOrderNum().getY().toArray(ys);
                        initLinearChart(xs, ys);
                        // names and values share an index: entry i of the category list supplies
                        // both its name and its percentage.
                        String[] names = new String[gson.getInfo().getCategoryRete().getList().size()];
                        float[] values = new float[gson.getInfo().getCategoryRete().getList().size()];
                        for (int i = 0;i < gson.getInfo().getCategoryRete().getList().size();i++){
                            names[i] = gson.getInfo().getCategoryRete().getList().get(i).getCategoryName();
                            // Each category count goes to div with the total and 2, and the result
                            // is scaled by 100 into a percentage, so a result of 0.25 becomes 25.
                            values[i] = (float) div(gson.getInfo().getCategoryRete().getList().get(i).getCategoryNum(),gson.getInfo().getCategoryRete().getTotal(), 2) * 100f;
                        }
                        initPieChart(names,values);
                    }else{
                        tishiDialog("暂无账单信息",null);
                    }
                }else{
                    TUtils.showShort(mContext,gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.c_myaccount),
                new String[]{},
                new String[]{});
    }
}
