package com.jalsalor.hponline.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.jalsalor.hponline.common.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包并打开系统安装界面。
 */
public class ApkDownloadManager {

	private static final String APK_NAME = "hpOnline_update.apk";

	private final Activity activity;
	private ProgressDialog progressDialog;
	private volatile boolean canceled = false;

	public ApkDownloadManager(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Shows a progress dialog, downloads url off the UI thread and starts the installer. The
	 * dialog (and with it the download) can be cancelled only when canceledOnTouchOutside is
	 * true; a forced update passes false.
	 */
	public void downLoadApk(final String url, boolean canceledOnTouchOutside) {
		canceled = false;
		progressDialog = new ProgressDialog(activity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle("正在下载更新");
		progressDialog.setMax(100);
		progressDialog.setCancelable(canceledOnTouchOutside);
		progressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				canceled = true;
			}
		});
		progressDialog.show();

		new Thread(new Runnable() {
			@Override
			public void run() {
				final File apk = download(url);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						if (canceled) {
							return;
						}
						if (apk == null) {
							Toast.makeText(activity, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
						} else {
							installApk(apk);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Returns the downloaded file, or null on failure or cancel.
	 */
	private File download(String url) {
		HttpURLConnection conn = null;
		InputStream is = null;
		OutputStream os = null;
		File file = new File(FileUtils.getEnvironmentPath(), APK_NAME);
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			final int total = conn.getContentLength();
			is = conn.getInputStream();
			os = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int count;
			int done = 0;
			int lastPercent = -1;
			while ((count = is.read(buffer)) >= 0) {
				if (canceled) {
					return null;
				}
				os.write(buffer, 0, count);
				done += count;
				if (total > 0) {
					final int percent = (int) (done * 100L / total);
					if (percent != lastPercent) {
						lastPercent = percent;
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressDialog.setProgress(percent);
							}
						});
					}
				}
			}
			os.flush();
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			FileUtils.close(os);
			FileUtils.close(is);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void installApk(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// SDK 24 起 file:// 不能交给别的应用，经 FileProvider 给出 content:// 并授权读取
		Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		activity.startActivity(intent);
	}
}
