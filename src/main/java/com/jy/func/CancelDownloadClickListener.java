/*
 * Handles the negative button of the download progress dialog. It dismisses the dialog, raises the
 * host's cancel flag so the download loop stops, and retags the action button so the next click
 * downloads again.
 */
package com.jy.func;

import android.content.DialogInterface;

final class CancelDownloadClickListener implements DialogInterface.OnClickListener {
	private TaskDetailFragment host;
	
	CancelDownloadClickListener(TaskDetailFragment host) {
		this.host = host;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		host.cancelled = true;
		host.actionButton.setText("重新下载");
		host.actionButton.setTag(R.id.frame_install);
	}
}
