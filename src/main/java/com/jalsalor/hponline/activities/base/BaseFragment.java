package com.jalsalor.hponline.activities.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalsalor.hponline.custom.view.CustomProgressDialog;

/**
 * 基础 Fragment：context 在 onAttach 中设为宿主 Activity。
 */
public class BaseFragment extends Fragment {

	protected Context context;

	private CustomProgressDialog progressDialog;

	/**
	 * 宿主 Activity 实现，进入下一步
	 */
	public interface myListenter {
		void isNext(int next, boolean b, Bundle bundle);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	/**
	 * Short toast on the UI thread. A null or empty message is ignored.
	 */
	public void showToast(final String msg) {
		if (TextUtils.isEmpty(msg) || context == null) {
			return;
		}
		if (context instanceof Activity) {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 显示进度框。One dialog per fragment, shown once however often this is called.
	 */
	public void showProgressDialog(Context ctx) {
		if (ctx == null) {
			ctx = context;
		}
		if (ctx instanceof Activity && ((Activity) ctx).getParent() != null) {
			ctx = ((Activity) ctx).getParent();
		}
		if (ctx == null) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(ctx);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * 关闭进度框，未显示时不做任何事
	 */
	public void CancelProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDestroy() {
		CancelProgressDialog();
		super.onDestroy();
	}
}
