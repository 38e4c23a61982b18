/*
 * Runs a countdown on a verification-code TextView: each tick makes it unclickable and shows the
 * remaining seconds on a pressed background, and finishing restores its text, clickability,
 * background and dark text color.
 */
package com.alrario.kuai.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.alrario.kuai.R;

public class IdentifyCodeTimer extends CountDownTimer{
    private TextView codeButton;

    public IdentifyCodeTimer(TextView button, long millisInFuture, long countDownInterval){
        super(millisInFuture, countDownInterval);
        this.codeButton = button;
    }


    @Override
    public void onTick(long millisUntilFinished) {
        codeButton.setClickable(false);
        // Whole seconds come from integer division, so 59999 ms shows "59秒".
        codeButton.setText(millisUntilFinished / 1000 + "秒");
        // 读秒时的背景图片
        codeButton.setBackgroundResource(R.drawable.bg_identify_code_press);
        SpannableString span=new SpannableString(codeButton.getText().toString());
        //数字的颜色设置为红色
        span.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        codeButton.setText(span);
    }

    @Override
    public void onFinish() {
        codeButton.setText("重新获取验证码");
        codeButton.setClickable(true);
        // 读秒完毕后的背景图片
        codeButton.setBackgroundResource(R.drawable.bg_identify_code_normal);
        codeButton.setTextColor(Color.parseColor("#1a1a1a"));
    }
}
