package com.jalsalor.hponline.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * "语音验证码"链接。点击时若未锁定则回调 onCalling()（调用方据此以语音方式重新获取验证码）。
 * 调用方在发语音请求前 setLock()，发短信请求前 unlock()；锁定期间再点不会重复回调。
 * setVoiceTextView 把链接（重新）放到 TextView 上并解除锁定：倒计时结束或请求失败后可以再点。
 * setCanGone 记下"验证码已校验通过，不再显示语音行"。
 */
public class VoiceClickSpan extends ClickableSpan {

	private static final String PREFIX = "收不到短信？试试";
	private static final String LINK = "语音验证码";
	private static final int LINK_COLOR = Color.rgb(0x2F, 0x9B, 0xF0);

	public interface onExternalListener {
		void onCalling();
	}

	private final onExternalListener listener;
	private volatile boolean lock = false;
	private volatile boolean canGone = false;

	public VoiceClickSpan(onExternalListener listener) {
		this.listener = listener;
	}

	public void setVoiceTextView(TextView tv, Context context) {
		lock = false;
		SpannableString text = new SpannableString(PREFIX + LINK);
		text.setSpan(this, PREFIX.length(), PREFIX.length() + LINK.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(text);
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		tv.setHighlightColor(Color.TRANSPARENT);
	}

	@Override
	public void onClick(View widget) {
		if (lock) {
			return;
		}
		if (listener != null) {
			listener.onCalling();
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(LINK_COLOR);
		ds.setUnderlineText(true);
	}

	public void setLock() {
		lock = true;
	}

	public void unlock() {
		lock = false;
	}

	public boolean isLock() {
		return lock;
	}

	public void setCanGone() {
		canGone = true;
	}

	public boolean isCanGone() {
		return canGone;
	}
}
