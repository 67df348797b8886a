/*
 * Draws a horizontal progress bar: a gradient-filled part, a plain remainder, a round marker at
 * the current position and a "progress/total" label after the bar. Colours and text size come from
 * XML attributes read once in the constructor. setProgressValue stores both numbers and requests a
 * redraw, while setColors only swaps the gradient array for the next draw. onMeasure fixes the
 * size, and onDraw derives every length from the measured width and height.
 */
package com.nordaro.hljapp.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.nordaro.hljapp.R;

public class EProgressBarHorizontal extends View {

    private Paint mPaint;
    private int backgroundColor = Color.GRAY;
    private int textColor = Color.GRAY;
    private float textSize = 28f;
    /**
     * These are the gradient stops for the filled part; LinearGradient needs at least two of them.
     */
    private int[] mColors = {Color.RED, Color.MAGENTA};


    private int progressValue = 0, totalValue = 100;

    public EProgressBarHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.EProgressBarHorizontal);
        final int indexCount = a.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            // Values 0 to 4 are positions within R.styleable.EProgressBarHorizontal, not attribute
            // ids; attributes absent from the XML are not listed, so their fields keep the
            // defaults above.
            int anAttr = a.getIndex(i);
            // 按属性在styleable中的下标区分
            if (anAttr == 0) {
                mColors[0] = a.getColor(anAttr, Color.RED);
            } else if (anAttr == 1) {
                mColors[1] = a.getColor(anAttr, Color.MAGENTA);
            } else if (anAttr == 2) {
                backgroundColor = a.getColor(anAttr, Color.GRAY);
            } else if (anAttr == 3) {
                textColor = a.getColor(anAttr, Color.GRAY);
            } else if (anAttr == 4) {
                // getDimension returns pixels, converting any dp or sp unit given in XML.
                textSize = a.getDimension(anAttr, 28f);
            }
        }
        // The TypedArray must be recycled once every attribute has been read.
        a.recycle();
        //色盘和背景mPaint
        mPaint = new Paint();
        progressValue = 0;
    }

    /**
     * 设置进度
     *
     * @param progressValue
     * @param totalValue
     */
    public void setProgressValue(int progressValue, int totalValue) {
        // A zero total with positive progress makes the ratio in onDraw infinite, which the clamp
        // turns into a full bar; negative progress is not clamped.
        this.progressValue = progressValue;
        this.totalValue = totalValue;
        invalidate();
        Log.i("customView", "log: progressValue=" + progressValue);
    }

    public void setColors(int[] mColors) {
        // The array is kept by reference and copied on each draw; nothing is redrawn until the
        // next invalidate.
        this.mColors = mColors;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = 0, h = 0;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        switch (widthMode) {
            //Mode=AT_MOST,实际上为warp_content，尺寸为xml中指定的具体值，父view给出的最大宽度
            case MeasureSpec.AT_MOST:
                // wrap_content yields only the horizontal padding, e.g. 20 + 20 gives a width of
                // 40; UNSPECIFIED leaves 0.
                w = getPaddingLeft() + getPaddingRight();
                break;
            //Mode=EXACTLY,实际为match_parent或具体值
            case MeasureSpec.EXACTLY:
                w = widthSize;
                break;
            //Mode=UNSPECIFIED
            case MeasureSpec.UNSPECIFIED:
                //预留
                break;
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                // Height is a tenth of the width, so an exact width of 500 gives 50.
                h = w / 10;
                break;
            //Mode=EXACTLY,实际为match_parent或具体值
            case MeasureSpec.EXACTLY:
                h = heightSize;
                break;

            case MeasureSpec.UNSPECIFIED:
                //预留
                break;
        }
        Log.i("customView", "log: w=" + w + " h=" + h);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //控件宽
        int mWidth = getMeasuredWidth();
        //控件高
        int mHeight = getMeasuredHeight();

        // With height 60, width 500 and textSize 28: marker 60, inner circle 30, thickness 40 by
        // integer division, margin max(20, 30) = 30, bar length 500 - 60 - 112 = 328.
        float circleWidth = mHeight;
        float innerCircleWidth = mHeight / 2;

        float textDistance = textSize;
        float progressThick = mHeight * 2 / 3;
        float leftRightMargin = Math.max(progressThick / 2, circleWidth / 2);
        float progressWidth = mWidth - leftRightMargin * 2 - textDistance * 4;//进度条长度

        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(progressThick);
        mPaint.setStyle(Paint.Style.STROKE);
        // Round caps extend past each end by half the thickness, which the margin leaves room for.
        mPaint.setStrokeCap(Paint.Cap.ROUND);//设置进度为圆头的
        mPaint.setColor(0x00000000);  //设置进度的颜色

        float percentValue = (float) progressValue / totalValue;
        if (percentValue > 1) {
            percentValue = 1f;
        }


        //颜色设置
        int length = mColors.length;
        int[] colors = new int[length];
        System.arraycopy(mColors, 0, colors, 0, length);

        // The remainder runs from the marker to the bar end and is drawn first, so the gradient
        // part overlaps its rounded cap.
        mPaint.setShader(null);
        mPaint.setColor(backgroundColor);
        canvas.drawLine(leftRightMargin + progressWidth * percentValue, mHeight / 2,
                leftRightMargin + progressWidth,
                mHeight / 2, mPaint);

        // The gradient spans the whole bar, so the colour at the marker depends on the progress.
        LinearGradient shader1 = new LinearGradient(leftRightMargin, 0, leftRightMargin + progressWidth, 0, colors, null, Shader.TileMode.CLAMP);
        mPaint.setShader(shader1);
        canvas.drawLine(leftRightMargin, mHeight / 2, leftRightMargin + percentValue * progressWidth, mHeight / 2, mPaint);

        mPaint.setStrokeWidth(1f);
        mPaint.setStyle(Paint.Style.FILL);
        // The still-set gradient shader fills the outer marker, matching the bar colour at that
        // point.
        canvas.drawCircle(leftRightMargin + progressWidth * percentValue, circleWidth / 2, circleWidth / 2, mPaint);
        mPaint.setShader(null);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(leftRightMargin + progressWidth * percentValue, mHeight / 2, innerCircleWidth / 2, mPaint);//移动圆的内圈
        mPaint.setStrokeWidth(1f);
        mPaint.setColor(textColor);
        mPaint.setTextSize(textSize);
        //绘制文字：相对于光标位置居中
        //画笔的font metrics对象

        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();

        float fontHeight = fontMetrics.bottom - fontMetrics.top;
         // Places the baseline so the text's full height is centred on the bar's middle line.
         float baseY = mHeight / 2 + fontHeight / 2f - fontMetrics.bottom;
        canvas.drawText(progressValue + "/" + totalValue, leftRightMargin + progressWidth + textDistance, baseY, mPaint);
    }

}
