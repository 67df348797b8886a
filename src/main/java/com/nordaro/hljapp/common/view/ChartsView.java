package com.nordaro.hljapp.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.view.SelectableRoundedImageView;
import com.nordaro.hljapp.common.utils.LUtils;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChartsView {



    /**
     * 折线图
     * @param mLineChart   图表控件
     * @param xVal  x轴坐标点
     * @param yValues   y轴数值
     * @param isSlide 是否滑动
     */
    public void initLineChart(LineChart mLineChart, String[] xVal, String[] yValues, boolean isSlide) {
        mLineChart.setDrawGridBackground(false);
        mLineChart.setDrawBorders(false);
        mLineChart.setDescription("");
        // The alpha applies to the whole chart view, not just the line.
        mLineChart.setAlpha(0.6f);
        //设置透明度


        //右边的坐标轴
        mLineChart.getAxisRight().setEnabled(false);
        //左边的坐标轴
        mLineChart.getAxisLeft().setEnabled(false);

        mLineChart.getXAxis().setDrawGridLines(false);
        mLineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        //设置x轴显示的位置  默认是上面

        //关于触摸的东西
        mLineChart.setTouchEnabled(isSlide);
        //设置是否可以触摸
        mLineChart.setDragEnabled(isSlide);
        //是否可以拖拽
        mLineChart.setScaleEnabled(false);
        //是否可以缩放
        mLineChart.setPinchZoom(false);
        //设置X轴和Y轴能否同时缩放 默认是否

        mLineChart.getLegend().setEnabled(false);
        //删除掉图例


        Matrix m = new Matrix();
        if (isSlide) {//是否滑动
            // Zoom factor for sliding is 1 below 9 points, else length/9+1. For example, 9 points
            // gives 2 and 20 points gives 3, so roughly a third of the points fit per screen.
            int i = xVal.length / 9 < 1 ? 1 : xVal.length / 9 + 1;
            m.postScale(1f * i, 1f);
            //设置缩放的坐标
            mLineChart.getViewPortHandler().refresh(m, mLineChart, true);

        }

        //x轴显示的数据
        ArrayList<String> xValues = new ArrayList<String>();
        //y轴显示的数据
        List<Float> yValue = new ArrayList<Float>();
        ArrayList<Entry> yVal1 = new ArrayList<Entry>();
        //填充数据
        for (int i = 0; i < xVal.length; i++) {
            xValues.add(xVal[i]);
            // yValues must have at least xVal.length entries, each parseable as float. Otherwise
            // this throws and no data is set.
            yVal1.add(new Entry(Float.parseFloat(yValues[i]), i));
            yValue.add(Float.parseFloat(yValues[i]));
        }


        // Guards against empty input, where Collections.min/max would throw
        // NoSuchElementException.
        if (yValue.size() > 0) {

            //获取最大值和最小值
            float left = Collections.min(yValue);
            float yLeft = Collections.max(yValue);
            YAxis leftAxis = mLineChart.getAxisLeft();
            leftAxis.setStartAtZero(false);
            // Puts the axis floor 10% of the value range below the minimum, e.g. values 20..120
            // give a floor of 10. Equal values give a floor equal to that value.
            leftAxis.setAxisMinValue((float) (left - (yLeft - left) * 0.1));
            leftAxis.setLabelCount(7, false);
            mLineChart.getXAxis().setTextSize(10f);

        }


        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(yVal1, "");//图列名称

        set1.setDrawCubic(false);
        //设置折线是否是弧形
        set1.setCubicIntensity(0.2f);
        //设置弧形的程度
        set1.setDrawFilled(false);
        set1.setDrawCircles(true);
        set1.setDrawCircleHole(false);
        //设置内圈是否透明


        set1.setValueTextSize(10);
        //线的宽度
        set1.setLineWidth(2f);
        //设置圆的半径大小
        set1.setCircleRadius(5f);

        //设置圆的颜色
        set1.setCircleColor(Color.parseColor("#ff9700"));
        //设置选中的颜色
        set1.setHighLightColor(Color.parseColor("#ff9700"));
        //设置线的颜色
        set1.setColor(Color.parseColor("#ff9700"));

        set1.setDrawValues(true); //是否画各个值


        // create a data object with the datasets
        LineData data = new LineData(xValues, set1);
        //设置数据
        // set data
        mLineChart.setData(data);
        //刷新图表
        mLineChart.invalidate();
    }


    /**
     * 柱状图
     * @param mBarChart  图表控件
     * @param xLable  x轴标签数据
     *          实例"合格","不合格",}
     * @param yValues  y轴数值
     * */

    public void initBarChart(BarChart mBarChart, String[] xLable, String[] yValues) {
        //表格中的描述
        mBarChart.setDescription("");
        mBarChart.setDescriptionTextSize(30f);

        // draw shadows for each bar that show the maximum value
        //设置影子

        mBarChart.setDrawBarShadow(false);

        mBarChart.setDrawValueAboveBar(true);

        // if more than 60 entries are displayed in the chart, no values will be
        // drawn
        mBarChart.setMaxVisibleValueCount(60);
        //最大值的数量

        //设置画布不可见 反正默认是白色
        mBarChart.setDrawGridBackground(false);
        //设置是否可触摸

        mBarChart.setTouchEnabled(true);
        //设置是否可拖拽
        mBarChart.setDragEnabled(true);
        //设置缩放
        mBarChart.setScaleEnabled(false);
        mBarChart.setPinchZoom(false);


        //关闭右面的显示
        mBarChart.getAxisRight().setEnabled(false);
        //删除掉图例
        mBarChart.getLegend().setEnabled(false);

        //设置缩放的坐标
        Matrix m = new Matrix();
        // Same zoom rule as the line chart: fewer than 9 labels stay at 1, 9 to 17 zoom 2x, and so
        // on.
        int i = xLable.length / 9 < 1 ? 1 : xLable.length / 9 + 1;
        m.postScale(1f * i, 1f);
        mBarChart.getViewPortHandler().refresh(m, mBarChart,
                true);

        XAxis xAxis = mBarChart.getXAxis();

        // 设置x轴显示的位置 默认是上面
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //不画网格线
        xAxis.setDrawGridLines(false);
        //标签间距
        xAxis.setSpaceBetweenLabels(2);
        //字体大小
        xAxis.setTextSize(10f);


        List<Float> yValue = new ArrayList<Float>();
        //填充数据
        for (int j = 0; j < yValues.length; j++) {
            yValue.add(Float.parseFloat(yValues[j]));
        }
        // Leaves 20% headroom above the tallest bar, e.g. max 50 gives an axis top of 60. An empty
        // yValues throws NoSuchElementException here.
        float yMax = Collections.max(yValue) * 1.2f;

        YAxis leftAxis = mBarChart.getAxisLeft();
        leftAxis.setLabelCount(4, false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // space between labels
        leftAxis.setSpaceTop(15f);
        leftAxis.setAxisMaxValue(yMax);


        ArrayList<String> xVals = new ArrayList<String>();
        //xVals的x
        for (int k = 0; k < xLable.length; k++) {
            xVals.add(xLable[k]);
        }


        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        //y轴向的值
        for (int p = 0; p < yValues.length; p++) {
            float val = Float.parseFloat(yValues[p]);
            // Bar p is labelled by xLable[p], so the two arrays are expected to line up by index.
            yVals1.add(new BarEntry(val, p));
        }

        // create a dataset and give it a type
        BarDataSet set2 = new BarDataSet(yVals1, null);
        set2.setBarSpacePercent(35f);

        //设置颜色
        set2.setColors(ColorTemplate.VORDIPLOM_COLORS);

        // create a data object with the datasets
        BarData data = new BarData(xVals, set2);

        data.setValueTextSize(10f);

        mBarChart.setData(data);


    }

    /**
     * 饼状图
     * @param mPieChart 图表控件
     * @param mParties 标签
     * @param values 数据
     * @param colors 每块颜色
     */

    public void initPieChart(PieChart mPieChart, String[] mParties, float[] values, ArrayList<Integer> colors,Context mContext, List<AutoLinearLayout> layouts) {
        // Slices are sized as percentages. The formatter below blanks every value text, so no
        // numbers appear on the pie.
        mPieChart.setUsePercentValues(true);
        mPieChart.setDescription("");
        mPieChart.setCenterText("");
        //中间的文字
        mPieChart.setDrawCenterText(true);
        mPieChart.setExtraOffsets(5,5,5,5);


        //饼状图是否是空心
        mPieChart.setDrawHoleEnabled(true);

        mPieChart.setHoleColor(Color.WHITE);
        //半径
        mPieChart.setHoleRadius(40f);
        //设置旋转的角度
        mPieChart.setRotationAngle(20);
        // 触摸旋转
        mPieChart.setRotationEnabled(false);
        //设置区块文字不可见
        mPieChart.setDrawSliceText(false);
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        ArrayList<String> xVals = new ArrayList<String>();
        // If mParties is shorter, the loop stops at the first missing label after that entry was
        // already added. yVals1 then holds one more item than xVals, and the error is only logged.
        try {
            for (int i = 0; i < values.length; i++) {
                yVals1.add(new Entry(values[i], i));
                xVals.add(mParties[i]);
            }
        }catch (Exception e) {
            LUtils.i("qsq",e.toString());
        }


        // create pie data set
        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);//选中区域增加的距离

        dataSet.setColors(colors);

        // Returns an empty string so slice values are not drawn. The custom legend shows them
        // instead.
        dataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return "";
            }
        });

        // 最终封装好的数据
        PieData data = new PieData(xVals, dataSet);

        //是否显示图列
        if (layouts.size() < 2) {
            setCustomizeLegend2(mPieChart,layouts,colors,values,mParties,mContext);
        }else {
            setCustomizeLegend1(mPieChart,layouts,colors,values,mParties,mContext);
        }

        mPieChart.setData(data);

        // undo all highlights
        mPieChart.highlightValues(null);

        mPieChart.invalidate();
        // Started after invalidate so the slices grow in from zero over 1.4 s.
        mPieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
    }


    /**
     * 自定义图例（每行两个）
     * @param pieChart  图例控件
     * @param layouts  每个子控件
     * @param colors 每块颜色
     * @param data   数据
     * @param labels  标签
     */
    private void setCustomizeLegend1(PieChart pieChart, List<AutoLinearLayout> layouts, ArrayList<Integer> colors,
                                     float[] data, String[] labels,Context mContext){

        //隐藏默认的图例
        pieChart.getLegend().setEnabled(false);

        //设置每个条目布局参数
        LinearLayout.LayoutParams singleLegendLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Weight 1 on every item splits a row evenly, e.g. two items take half each.
        singleLegendLayoutParams.weight=1;
        singleLegendLayoutParams.setMargins(10,0,10,0);//顺序：左上右下


        //添加自定义图例
        for (int i = 0; i < data.length ; i++) {
            View view = View.inflate(mContext, R.layout.b_item_tatisticals_pie,null);
            view.setLayoutParams(singleLegendLayoutParams);

            //圆形图标
            SelectableRoundedImageView imageView = view.findViewById(R.id.item_iv);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOval(true);
            //背景色
            imageView.setBackgroundColor(colors.get(i));

            //文字
            TextView textView = view.findViewById(R.id.item_tv);
            //百分比
            float sum = 0f;
            // Total of all slices. Each item prints data[i]/sum*100 unrounded, e.g. 1 of 4 shows
            // "25.0%".
            for (int j = 0; j < data.length; j++) {
                sum += data[j];
            }


            // All-zero data shows a plain 0 instead of dividing by zero.
            if (sum == 0f) {
                textView.setText( labels[i] + "   " + 0);
            } else {
                textView.setText(labels[i] + "   " + data[i] / sum * 100f + "%");
            }
            textView.setTextColor(colors.get(i));

            // Items go two per row, and any overflow goes to the last row, so 5 items over two rows
            // put 3 in row two. Views are appended and nothing clears the rows, so repeated calls add
            // another set.
            layouts.get(Math.min(i / 2, layouts.size() - 1)).addView(view);
        }
    }


    /**
     * 自定一图例(每行一个)
     * @param pieChart  图例控件
     * @param layouts  每个子控件
     * @param colors 每块颜色
     * @param data   数据
     * @param labels  标签
     */
    private void setCustomizeLegend2(PieChart pieChart, List<AutoLinearLayout> layouts, ArrayList<Integer> colors,
                                     float[] data, String[] labels,Context mContext){

        //隐藏默认的图例
        pieChart.getLegend().setEnabled(false);


        //添加自定义图例
        for (int i = 0; i < data.length ; i++) {
            View view = View.inflate(mContext, R.layout.b_item_tatisticals_pie,null);
            //圆形图标
            SelectableRoundedImageView imageView = view.findViewById(R.id.item_iv);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOval(true);
            //背景色
            imageView.setBackgroundColor(colors.get(i));

            //文字
            TextView textView = view.findViewById(R.id.item_tv);
            //百分比
            float sum = 0f;
            for (int j = 0; j < data.length; j++) {
                sum += data[j];
            }


            if (sum == 0f) {
                textView.setText( labels[i] + "   " + 0);
            } else {
                textView.setText(labels[i] + "   " + data[i] / sum * 100f + "%");
            }
            textView.setTextColor(colors.get(i));
            // Every item stacks in layouts[0]. No layout params are set, and with a null parent
            // the item's root layout attributes from XML are not applied.
            layouts.get(0).addView(view);

        }
    }

}
