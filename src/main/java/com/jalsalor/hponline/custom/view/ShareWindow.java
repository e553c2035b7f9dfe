package com.jalsalor.hponline.custom.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.common.util.HLog;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 分享弹窗：在锚点下方弹出"微信好友""微信朋友圈"，点选后经 ShareSDK 以网页形式分享
 * （链接、标题、描述，配图为应用图标）。再点一次锚点（弹窗开着时）则关闭。
 */
public class ShareWindow extends PopupWindow implements View.OnClickListener {

	protected final Activity activity;
	private final String url;
	private final String title;
	private final String desc;

	public ShareWindow(Activity activity, String url, String title, String desc) {
		super(LayoutInflater.from(activity).inflate(R.layout.view_share_popup, null),
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		this.url = url;
		this.title = title;
		this.desc = desc;
		ShareSDK.initSDK(activity);

		View content = getContentView();
		content.findViewById(R.id.share_wechat).setOnClickListener(this);
		content.findViewById(R.id.share_moments).setOnClickListener(this);
		// 有背景才能点外部关闭
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
	}

	public void showPopupWindow(View anchor) {
		if (isShowing()) {
			dismiss();
		} else {
			showAsDropDown(anchor);
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		dismiss();
		switch (v.getId()) {
		case R.id.share_wechat:
			share(Wechat.NAME);
			break;
		case R.id.share_moments:
			share(WechatMoments.NAME);
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private void share(String platformName) {
		Platform plat = ShareSDK.getPlatform(activity, platformName);
		plat.setPlatformActionListener(new SharePlatformActionListener());
		plat.share(buildShareParams());
	}

	/** 网页分享的参数 */
	protected Platform.ShareParams buildShareParams() {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setUrl(url);
		sp.setTitle(title);
		sp.setText(desc);
		sp.setImageData(NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(),
				R.drawable.icon));
		return sp;
	}

	/** 回调可能不在主线程，提示用 MyToast（线程安全） */
	private class SharePlatformActionListener implements PlatformActionListener {

		@Override
		public void onCancel(Platform platform, int action) {
			HLog.e("GLO", "SHARE : onCancel");
		}

		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			HLog.e("GLO", "SHARE : onComplete");
		}

		/** 未装微信或版本不支持时提示 */
		@Override
		public void onError(Platform platform, int status, Throwable throwable) {
			String expName = throwable.getClass().getSimpleName();
			if ("WechatClientNotExistException".equals(expName)
					|| "WechatTimelineNotSupportedException".equals(expName)
					|| "WechatFavoriteNotSupportedException".equals(expName)
					|| status == 9) {
				MyToast.showToast(activity, activity.getResources().getString(R.string.wechat_client_inavailable));
			}
			HLog.e("GLO", "SHARE : onError--" + throwable.getMessage());
		}
	}
}
