/*
 * A CountDownTimer that drives a resend button. While counting, it disables clicks and shows the
 * remaining whole seconds with the leading characters in red. When time runs out, it restores the
 * resend text and re-enables clicks. Nothing runs until the caller invokes start() on the
 * instance.
 */
package cn.com.fenlatro.sjjx2.bis.ent.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.ent.R;

/**
 * 验证码倒计时工具类
 */
public class CountDownTimerUtils extends CountDownTimer {
	/** 按钮控件TextView */
	private TextView mTextView;

	/**
	 * CountDownTimer专用的构造函数
	 *
	 * @param textview
	 *            倒计时控件
	 * @param millisInFuture
	 *            总的时间
	 * @param countDownInterval
	 *            间隔的时间
	 */
	public CountDownTimerUtils(TextView textview, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.mTextView = textview;
	}

	// 计时过程显示
	@Override
	public void onTick(long millisUntilFinished) {
		mTextView.setClickable(false);
		// Integer division truncates, so 59,800 ms left shows as 59.
		mTextView.setText(millisUntilFinished / 1000 + "秒后可重新发送");
		mTextView.setBackgroundResource(R.color.white);
		// The span is built from the text just set, so the plain setText above must come first.
		SpannableString spannableString = new SpannableString(mTextView.getText().toString());  //获取按钮上的文字
		ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
		ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.BLACK);
		// 前两个字符（秒数）显示为红色，其余为黑色
		spannableString.setSpan(redSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(blackSpan, 2, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		mTextView.setText(spannableString);
	}

	// 计时完毕显示
	@Override
	public void onFinish() {
		mTextView.setText("重新获取验证码");
		mTextView.setClickable(true);
		mTextView.setBackgroundResource(R.color.white);
	}

}
