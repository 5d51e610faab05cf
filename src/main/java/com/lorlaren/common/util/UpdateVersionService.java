/*
 * Checks for and installs app updates. checkUpdate asks the server through Api, compares the
 * answer's version_code with the installed one and shows the offer dialog; accepting it starts
 * download. download shows a progress dialog that cannot be cancelled and copies the package on a
 * plain thread through save. Progress and the final result are posted to mHandler, which ends in
 * install or a failure toast.
 */
package com.lorlaren.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorlaren.R;
import com.lorlaren.api.Api;
import com.lorlaren.api.ApiConfig;
import com.lorlaren.api.vo.UpdateInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the server for the latest version. When its version code is above the installed one it
 * offers the update (dialog_update); accepting downloads the package with a progress dialog
 * (downloaddialog) into the app's cache folder and opens it for installing.
 */
public class UpdateVersionService {

	private final Activity mActivity;
	/**
	 * Tied to the main looper, so anything posted from the download thread touches views on the UI
	 * thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Set by each download and read by the runnables it posts; a later download replaces both.
	 */
	private Dialog mDownloadDialog;
	private ProgressBar mProgress;

	public UpdateVersionService(Activity activity) {
		mActivity = activity;
	}

	/**
	 * latestTip is shown as a toast when there is no newer version (or the check fails); null
	 * checks silently, as at start-up.
	 */
	public void checkUpdate(final String latestTip) {
		Api.get().Update(mActivity, new ApiConfig.ApiRequestListener<UpdateInfo>() {
			@Override
			public void onSuccess(String msg, UpdateInfo data) {
				// Only a strictly higher server code offers the update. A null answer or an equal
				// code falls through to the tip.
				if (data != null && data.version_code > getVersionCode()) {
					showUpdateDialog(data);
				} else if (latestTip != null) {
					Utils.showCustomToast(mActivity, latestTip);
				}
			}

			@Override
			public void onFailure(String msg) {
				if (latestTip != null) {
					// On failure the server's message is shown, not latestTip.
					Utils.showCustomToast(mActivity, msg);
				}
			}
		});
	}

	private int getVersionCode() {
		try {
			return mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// With 0 as the installed code, any positive server version counts as newer.
			return 0;
		}
	}

	private void showUpdateDialog(final UpdateInfo info) {
		// A dialog cannot be shown for an activity that is finishing, so the offer is dropped in
		// that case.
		if (mActivity.isFinishing()) {
			return;
		}
		final Dialog dialog = new Dialog(mActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_update);
		((TextView) dialog.findViewById(R.id.tv_title)).setText("发现新版本 " + info.version_name);
		((TextView) dialog.findViewById(R.id.tv_content)).setText(info.describe);
		dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// A version_code of 23 gives the file name lorlaren_23.apk.
				download(info.url, "lorlaren_" + info.version_code + ".apk");
			}
		});
		dialog.show();
	}

	private void download(final String url, String name) {
		File dir = mActivity.getExternalCacheDir() != null ? mActivity.getExternalCacheDir() : mActivity.getCacheDir();
		final File file = new File(dir, name);
		mDownloadDialog = new Dialog(mActivity);
		mDownloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDownloadDialog.setContentView(R.layout.downloaddialog);
		// Back cannot close it; only the posted result runnable dismisses it.
		mDownloadDialog.setCancelable(false);
		mProgress = (ProgressBar) mDownloadDialog.findViewById(R.id.updateProgress);
		mDownloadDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = false;
				try {
					ok = save(url, file);
				} catch (IOException e) {
					Log.e("UpdateVersionService", "download failed: " + url, e);
				}
				// Copied into a final local so the anonymous runnable posted below can read it.
				final boolean done = ok;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mDownloadDialog.dismiss();
						if (done) {
							install(file);
						} else {
							Utils.showCustomToast(mActivity, "下载失败");
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Runs on the download thread; the progress bar is moved on the main thread.
	 */
	private boolean save(String url, File file) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(15000);
		try {
			// Any status other than 200 returns false before the file is opened, which leads to
			// the failure toast.
			if (conn.getResponseCode() != 200) {
				return false;
			}
			// The length is -1 when the server sends none, and then no progress is posted.
			final int length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				int n;
				int count = 0;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					count += n;
					if (length > 0) {
						// The product is computed as a long because count * 100 overflows an int
						// past about 21 MB: 30,000,000 bytes times 100 is 3e9. 4,096 bytes out of
						// 8,192 gives 50.
						final int percent = (int) (count * 100L / length);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								mProgress.setProgress(percent);
							}
						});
					}
				}
			} finally {
				// Both streams are closed even when a read or write throws, and the exception
				// still reaches download, which logs it.
				out.close();
				in.close();
			}
			return true;
		} finally {
			conn.disconnect();
		}
	}

	private void install(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The package MIME type makes the system installer handle the file.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mActivity.startActivity(intent);
	}
}
