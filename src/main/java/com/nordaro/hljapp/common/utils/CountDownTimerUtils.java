package com.nordaro.hljapp.common.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.nordaro.hljapp.R;

/**
 * Disables the given TextView and shows the seconds left while counting, then re-enables it with
 * the retry text when finished.
 */
public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;


    /**
     * @param textView          The TextView 该控件
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public CountDownTimerUtils(TextView textView, long millisInFuture,
                               long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;


    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        //设置不可点击
        mTextView.setText((millisUntilFinished / 1000) + " 秒后重新获取");
        //设置倒计时时间
        //将剩余时间设置为文本
        mTextView.setBackgroundResource(R.drawable.shap_yjbk_blue);
        // Rebuilt from the text just set. The division truncates, so 59,999 ms left reads "59
        // 秒后重新获取".
        Spannable span = new SpannableString(mTextView.getText().toString());
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        // Colours characters 0 and 1 red. For two-digit counts that is the number. For one-digit
        // counts it is the digit and the following space. The suffix keeps the text at least two
        // long.
        span.setSpan(redSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(span);
    }

    @Override
    public void onFinish() {
        cancel();
        mTextView.setText("重新获取");
        mTextView.setClickable(true);
        //设置可点击
        mTextView.setBackgroundResource(R.drawable.shap_yjbk_blue);
        //还原背景色
    }
}
