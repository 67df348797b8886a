/*
 * Statistics dashboard built from a single request with no parameters. The reply is parsed into
 * the shared tatisticalsBean. If its flag is 1, a ChartsView is created and the screen is filled
 * from the bean. That means a bar chart of product counts per category, a line chart of order
 * figures per month, and a pie chart of membership tiers. It also fills up to five ranking text
 * lines and a pie chart of good, medium and poor evaluations. Every init method reads
 * tatisticalsBean and chartsView, so they are only called after both are set.
 */
package com.nordaro.hljapp.business.activity;

import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.bean.TatisticalsBean;
import com.nordaro.hljapp.business.bean.TatisticalsBean.InfoBean.EvaluationTJBean;
import com.nordaro.hljapp.business.bean.TatisticalsBean.InfoBean.MembershipTJBean;
import com.nordaro.hljapp.business.bean.TatisticalsBean.InfoBean.OrderTJBean;
import com.nordaro.hljapp.business.bean.TatisticalsBean.InfoBean.ProductTJBean;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.StringUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.ChartsView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.b_activity_tatisticals)
public class TatisticalsActivity extends BaseActivity {
    @ViewInject(R.id.barChart)
    private BarChart barChart;
    @ViewInject(R.id.lineChart)
    private LineChart lineChart;
    @ViewInject(R.id.pieChart1)
    private PieChart pieChart1;
    @ViewInject(R.id.pieChart2)
    private PieChart pieChart2;
    /**
     * Holds the latest parsed reply; it is assigned in onSuccess before any init method reads it.
     */
    private TatisticalsBean tatisticalsBean;
    @ViewInject(R.id.tv_top1)
    private TextView tv_top1;
    @ViewInject(R.id.tv_top2)
    private TextView tv_top2;
    @ViewInject(R.id.tv_top3)
    private TextView tv_top3;
    @ViewInject(R.id.tv_top4)
    private TextView tv_top4;
    @ViewInject(R.id.tv_top5)
    private TextView tv_top5;
    @ViewInject(R.id.ll_legend1)
    private AutoLinearLayout ll_legend1;
    @ViewInject(R.id.ll_legend2)
    private AutoLinearLayout ll_legend2;
    @ViewInject(R.id.ll_legend3)
    private AutoLinearLayout ll_legend3;
    /**
     * Legend containers handed to ChartsView.initPieChart. Each pie method builds a new list here,
     * so after initPieChart2 it holds only ll_legend3.
     */
    private List<AutoLinearLayout> layouts;

    /**
     * Created only after a successful reply, just before the charts are filled.
     */
    private ChartsView chartsView;

    @Override
    public void init() {
        setTitle(getString(R.string.tjgl));
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        // Fetched once per init; the null name and value arrays mean the request carries no
        // parameters.
        getData();
    }

    private void getData() {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                tatisticalsBean = new Gson().fromJson(result, TatisticalsBean.class);
                if (tatisticalsBean.getFlag() == 1) {
                    // Created first because each init method below draws through it.
                    chartsView = new ChartsView();
                    initBarChart();
                    initLineChart();
                    initPieChart1();
                    initTop();
                    initPieChart2();
                } else {
                    TUtils.showShort(mContext, tatisticalsBean.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.b_tatisticals_get), null, null);

    }

    /**
     * Fills one TextView per ranking entry and makes it visible, using the user name or, when that
     * is null, the mobile number. Indices 0 to 3 show only padded name and total cost. Index 4
     * gets a numbered prefix: with name "A" and cost 90 it reads "No.5：A  90".
     */
    private void initTop() {
        List<TextView> tvList = new ArrayList<>();
        tvList.add(tv_top1);
        tvList.add(tv_top2);
        tvList.add(tv_top3);
        tvList.add(tv_top4);
        tvList.add(tv_top5);
        for (int i = 0; i < tatisticalsBean.getInfo().getMembershipTJ().getRanking().size(); i++) {
            tvList.get(i).setVisibility(LinearLayout.VISIBLE);
            String name;
            if (tatisticalsBean.getInfo().getMembershipTJ().getRanking().get(i).getUserName() != null) {
                name = tatisticalsBean.getInfo().getMembershipTJ().getRanking().get(i).getUserName();
            } else {
                name = tatisticalsBean.getInfo().getMembershipTJ().getRanking().get(i).getMobile();
            }
            if (i <= 3) {
                tvList.get(i).setText("  " + name + "  " + tatisticalsBean.getInfo().getMembershipTJ().getRanking().get(i).getTotalCost());
            } else {
                tvList.get(i).setText("No." + (i + 1) + "：" + name + "  " + tatisticalsBean.getInfo().getMembershipTJ().getRanking().get(i).getTotalCost());
            }
        }
    }

    /**
     * Category names become x labels and their counts become y values, taken in the same order, so
     * xs[i] and ys[i] describe the same category.
     */
    private void initBarChart() {
        List<String> xsList = new ArrayList<>();
        List<String> ysList = new ArrayList<>();
        List<ProductTJBean> productTJBeanList = tatisticalsBean.getInfo().getProductTJ();
        for (ProductTJBean productTJBean : productTJBeanList) {
            xsList.add(productTJBean.getCategoryName());
            // The count is turned into a string because list2strings and the chart setup take
            // string arrays.
            ysList.add(productTJBean.getCategoryNum() + "");
        }
        String[] xs = StringUtils.list2strings(xsList);
        String[] ys = StringUtils.list2strings(ysList);
        chartsView.initBarChart(barChart, xs, ys);
    }

    /**
     * Each x value loses its first four characters and gets "月" appended. For example, "201807"
     * becomes "07月". The y values pass through as given.
     */
    private void initLineChart() {
        OrderTJBean tjBean = tatisticalsBean.getInfo().getOrderTJ();
        List<String> xList = tjBean.getX();
        List<String> newxList = new ArrayList<>();
        for (String x : xList) {
            newxList.add(x.substring(4) + "月");
        }
        String[] xs = StringUtils.list2strings(newxList);
        String[] ys = StringUtils.list2strings(tjBean.getY());
        chartsView.initLineChart(lineChart, xs, ys, true);
    }

    /**
     * Skipped entirely when membership statistics are absent. The labels, values and colours line
     * up by index, so the first label takes the getZuanShi value and the first colour.
     */
    private void initPieChart1() {
        MembershipTJBean membershipTJBean = tatisticalsBean.getInfo().getMembershipTJ();
        if (membershipTJBean != null) {
            ArrayList<Integer> colors = new ArrayList<>();
            colors.add(Color.parseColor("#d5d36d"));
            colors.add(Color.parseColor("#eb932c"));
            colors.add(Color.parseColor("#dc696a"));
            colors.add(Color.parseColor("#a0cba9"));
            layouts = new ArrayList<>();
            layouts.add(ll_legend1);
            layouts.add(ll_legend2);
            String[] mParties = { "钻石会员", "白金会员", "黄金会员", "普通会员" };
            // Each tier count comes as a string and is parsed with Float.parseFloat for the pie
            // chart.
            float[] values = {
                    Float.parseFloat(membershipTJBean.getZuanShi()), Float.parseFloat(membershipTJBean.getBaiYin()),
                    Float.parseFloat(membershipTJBean.getHuangJin()), Float.parseFloat(membershipTJBean.getPuTong())
            };
            chartsView.initPieChart(pieChart1, mParties, values, colors, mContext, layouts);
        }
    }

    /**
     * The first three entries of the evaluation Y list are paired by index with the three labels
     * and the three colours.
     */
    private void initPieChart2() {
        EvaluationTJBean evaluationTJBean = tatisticalsBean.getInfo().getEvaluationTJ();
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#dc696a"));
        colors.add(Color.parseColor("#63bcd6"));
        colors.add(Color.parseColor("#eab2b3"));
        layouts = new ArrayList<>();
        layouts.add(ll_legend3);
        String[] mParties = { "好评", "中评", "差评" };
        // Each list entry is unboxed to float for the pie values array.
        float[] values = { evaluationTJBean.getY().get(0), evaluationTJBean.getY().get(1),
                evaluationTJBean.getY().get(2) };
        chartsView.initPieChart(pieChart2, mParties, values, colors, mContext, layouts);
    }
}
