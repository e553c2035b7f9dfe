package com.jalsalor.hponline.activities.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsalor.hponline.activities.vipcenter.cashmanage.RechargeActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.DigitalCertificateActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.DigitalCertificateSignActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.SetTransaPassActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.VipVerifyActivity0;
import com.jalsalor.hponline.common.util.BaiDuUtil;
import com.jalsalor.hponline.custom.view.CustomDialog;
import com.jalsalor.hponline.custom.view.CustomProgressDialog;
import com.jalsalor.hponline.custom.view.SildingFinishLayout;
import com.jalsalor.hponline.entity.UserInfo;
import com.jalsalor.hponline.hq.R;

/**
 * 所有页面的基类。onCreate sets context, registers the screen with SysApplication, then calls
 * initView() and initData(). A worker thread that has loaded data sends 210 to dataLoadHandler,
 * which runs refreshItfData() on the UI thread.
 */
public class BaseActivity extends Activity implements View.OnClickListener {

	/** 数据加载完成的消息 */
	private static final int MSG_DATA_LOADED = 210;

	protected Context context;

	/**
	 * 210: the data is ready, refreshItfData() runs. Any other code is left to the screen's own
	 * handler.
	 */
	protected Handler dataLoadHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DATA_LOADED:
				refreshItfData();
				break;
			default:
				break;
			}
		}
	};

	/** 滑动返回时代替 finish() 执行，未设置时为 null */
	FinishListener finishListener;

	private SildingFinishLayout sildingFinishLayout;
	private boolean sildingEnable = true;
	private CustomProgressDialog progressDialog;
	private ProgressBar titleProgress;

	/**
	 * 滑动返回的回调，设置后滑动不再直接关闭页面
	 */
	public interface FinishListener {
		void isfinishListener();
	}

	/** The click listener type of the confirm dialogs' buttons. */
	public interface OnClickListener extends View.OnClickListener {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		SysApplication.getInstance().addActivity(this);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		SysApplication.getInstance().removeActivity(this);
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onDestroy();
	}

	/** 初始化界面（设置布局、查找控件） */
	protected void initView() {
	}

	/** 初始化数据 */
	protected void initData() {
	}

	/** 数据加载完成后刷新界面，由 dataLoadHandler 在主线程调用 */
	protected void refreshItfData() {
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 设置布局：the layout is put inside a SildingFinishLayout, so a swipe to the right closes
	 * the screen (or runs the finishListener).
	 */
	protected void baseSetContentView(int layoutResID) {
		sildingFinishLayout = new SildingFinishLayout(this);
		LayoutInflater.from(this).inflate(layoutResID, sildingFinishLayout, true);
		sildingFinishLayout.setOnSildingFinishListener(new SlidingFinishListener(this));
		sildingFinishLayout.setEnableSilding(sildingEnable);
		setContentView(sildingFinishLayout);
	}

	/**
	 * 开启/禁用滑动返回. Remembered when called before baseSetContentView.
	 */
	public void setSildingFinishLayout(boolean enable) {
		sildingEnable = enable;
		if (sildingFinishLayout != null) {
			sildingFinishLayout.setEnableSilding(enable);
		}
	}

	public void setfinishListener(FinishListener finishListener) {
		this.finishListener = finishListener;
	}

	/**
	 * 提示，任意线程可调用；null 或空串不提示
	 */
	public void showToast(final String msg) {
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 标题栏上的进度圈，随进度框一起显示和隐藏 */
	public void setTitleProgress(ProgressBar pb) {
		titleProgress = pb;
	}

	/**
	 * 显示进度框。One dialog per screen, shown once however often this is called. A screen inside
	 * a tab host or an activity group shows it on its parent's window.
	 */
	public void showProgressDialog(final Context ctx) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (titleProgress != null) {
					titleProgress.setVisibility(View.VISIBLE);
				}
				if (isFinishing()) {
					return;
				}
				if (progressDialog == null) {
					progressDialog = CustomProgressDialog.createDialog(dialogContext(ctx));
				}
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			}
		});
	}

	/**
	 * 关闭进度框。Any thread; nothing happens when nothing is shown.
	 */
	public void CancelProgressDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (titleProgress != null) {
					titleProgress.setVisibility(View.GONE);
				}
				if (progressDialog != null && progressDialog.isShowing()) {
					try {
						progressDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * 确认框。title null: the default title; posText null: "确定"; negText null: no cancel button.
	 * The positive button (id btn_pos) closes the dialog and is passed to onPositive.
	 */
	public void showConfirmDialog(String msg, String title, String posText, String negText,
			View.OnClickListener onPositive) {
		showDialog(msg, title, posText, negText, onPositive, false);
	}

	/** 提示框：one button that only closes it (unless negText is given). */
	public void showConfirmDialog(String msg, String title, String posText, String negText) {
		showDialog(msg, title, posText, negText, null, false);
	}

	/** 提示框，文字左对齐 */
	public void showConfirmDialogLeft(String msg, String title, String posText, String negText) {
		showDialog(msg, title, posText, negText, null, true);
	}

	private void showDialog(String msg, String title, String posText, String negText,
			View.OnClickListener onPositive, boolean left) {
		CustomDialog dialog = new CustomDialog(dialogContext(this)).builder();
		dialog.setTitle(title == null ? getString(R.string.prompt) : title);
		if (left) {
			dialog.setMsg_Left(msg);
		} else {
			dialog.setMsg_center(msg);
		}
		dialog.setPositiveButton(posText == null ? "确定" : posText, onPositive);
		if (negText != null) {
			dialog.setNegativeButton(negText, null);
		}
		dialog.show();
	}

	/**
	 * 判断是否可以投资（登录已由调用方判断）. On false the user has been told why, with a way to
	 * fix it where there is one: real-name verification, a digital certificate, the first signing
	 * (SIGN_VENDOR "02"), a trade password, or a balance of at least qitje (the minimum
	 * investment).
	 */
	public boolean checkInvestment(String qitje, String signVendor) {
		UserInfo user = UskyApplication.USERINFO;
		String auhstsbit = user.getAuh_sts_bit();// vip状态位
		if (auhstsbit == null || auhstsbit.length() < 1 || auhstsbit.charAt(0) != '1') {
			showToast("您还没有认证手机号码...");
			return false;
		}
		if (auhstsbit.length() < 2 || auhstsbit.charAt(1) != '1') {
			showConfirmDialog("您还没有进行实名认证！", null, "确定", null,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startFromMember(VipVerifyActivity0.class);
						}
					});
			return false;
		}
		if (TextUtils.isEmpty(user.getIsApplyCert()) || "0".equalsIgnoreCase(user.getIsApplyCert())) {
			showConfirmDialog("投资需要数字证书进行合同签署，请先申请数字证书", null, "立即申请", "取消",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startFromMember(DigitalCertificateActivity.class);
						}
					});
			return false;
		}
		if ("02".equalsIgnoreCase(signVendor)
				&& (TextUtils.isEmpty(user.getIsSignCertAuth()) || "0".equalsIgnoreCase(user
						.getIsSignCertAuth()))) {
			showConfirmDialog("投资需要数字证书进行首次合同签署，请先首次签署", null, "立即签署", "取消",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startFromMember(DigitalCertificateSignActivity.class);
						}
					});
			return false;
		}
		if ("0".equalsIgnoreCase(user.getIs_trs())) {
			showConfirmDialog("您尚未设置交易密码，请设置后再投资", null, "立即设置", "取消",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startFromMember(SetTransaPassActivity.class);
						}
					});
			return false;
		}
		double balance = toDouble(user.getBalance());
		double min = toDouble(qitje);
		if (balance < min) {
			showConfirmDialog("您的账户余额不足", null, "立即充值", "暂不充值",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							BaiDuUtil.onEventAdd(context, "recharge", "充值");
							startFromMember(RechargeActivity.class);
						}
					});
			return false;
		}
		return true;
	}

	private void startFromMember(Class<?> cls) {
		Intent intent = new Intent(context, cls);
		intent.putExtra("tab", "MemberInfo");
		context.startActivity(intent);
	}

	private static double toDouble(String s) {
		if (TextUtils.isEmpty(s)) {
			return 0;
		}
		try {
			return Double.parseDouble(s.replace(",", "").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 等拨号权限授予后拨出的号码 */
	private String pendingCall;

	/**
	 * 直接拨打 phone（ACTION_CALL，请求码 1005）。SDK 23 起 CALL_PHONE 须在运行时授予：
	 * 未授予时先申请，授予后再拨出。
	 */
	public void callPhone(String phone) {
		if (Build.VERSION.SDK_INT >= 23
				&& checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			pendingCall = phone;
			requestPermissions(new String[] { Manifest.permission.CALL_PHONE }, 1005);
			return;
		}
		startActivityForResult(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)), 1005);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		String phone = pendingCall;
		pendingCall = null;
		if (requestCode == 1005 && phone != null && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			callPhone(phone);
		}
	}

	/** 设置标题文字 */
	public void getTitle(TextView tv, String title) {
		if (tv != null) {
			tv.setText(title);
		}
	}

	/**
	 * The window a dialog goes on: the parent's for a screen embedded in a tab host or an
	 * activity group.
	 */
	private Context dialogContext(Context ctx) {
		if (ctx == null) {
			ctx = this;
		}
		if (ctx instanceof Activity && ((Activity) ctx).getParent() != null) {
			return ((Activity) ctx).getParent();
		}
		return ctx;
	}
}
