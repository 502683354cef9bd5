/*
 * Receives a ConfirmDialog's button clicks together with the dialog itself.
 */
package com.jy.func.view;

public interface ConfirmDialogListener {
	void onCancelClick(ConfirmDialog dialog);

	void onConfirmClick(ConfirmDialog dialog);
}
