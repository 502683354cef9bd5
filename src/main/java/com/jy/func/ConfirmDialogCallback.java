/*
 * Answers the dialog shown after a download succeeds. Cancel only closes it. Confirm retags the
 * action button to open the app, sets the shared enabled flag and installs the APK found at
 * downloadDir plus apkFileName.
 */
package com.jy.func;

import com.jy.func.adapter.AppConstants;
import com.jy.func.adapter.PackageUtils;
import com.jy.func.view.ConfirmDialog;
import com.jy.func.view.ConfirmDialogListener;

final class ConfirmDialogCallback implements ConfirmDialogListener {
	private TaskDetailFragment host;
	
	ConfirmDialogCallback(TaskDetailFragment host) {
		this.host = host;
	}
	
	@Override
	public void onCancelClick(ConfirmDialog dialog) {
		dialog.dismiss();
	}
	
	@Override
	public void onConfirmClick(ConfirmDialog dialog) {
		dialog.dismiss();
		host.actionButton.setText("继续体验");
		host.actionButton.setTag(R.id.btn_open);
		// With this flag set, the host's onPause and onResume treat the user leaving for the
		// installer as the start of an experience.
		AppConstants.enabled = true;
		PackageUtils.installApk(host.mContext, new StringBuffer(host.downloadDir)
				.append(host.apkFileName).toString());
	}
}
