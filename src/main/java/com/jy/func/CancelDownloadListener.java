/*
 * Runs when the download progress dialog is cancelled, for example by the back key, and resets the
 * host the same way the negative button does.
 */
package com.jy.func;

import android.content.DialogInterface;

final class CancelDownloadListener implements DialogInterface.OnCancelListener  {
	private TaskDetailFragment host;
	
	CancelDownloadListener(TaskDetailFragment host) {
		this.host = host;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		host.cancelled = true;
		host.actionButton.setText("重新下载");
		host.actionButton.setTag(R.id.frame_install);
	}
}
