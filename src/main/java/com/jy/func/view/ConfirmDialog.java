/*
 * The dialog never dismisses itself: each click only hands the dialog to the listener, which
 * decides whether to dismiss it or act. setButtonTexts replaces the two labels after construction.
 */
package com.jy.func.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * Shows the message in an ExitConfirmView and hands its two buttons to the listener.
 */
public final class ConfirmDialog extends Dialog implements View.OnClickListener {

	private ExitConfirmView confirmView;
	private ConfirmDialogListener listener;

	public ConfirmDialog(Context context, String message,
			ConfirmDialogListener listener) {
		super(context);
		// Must come before setContentView, because Android rejects window features requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.listener = listener;
		confirmView = new ExitConfirmView(context);
		confirmView.getTitleView().setText(message);
		confirmView.getCancelButton().setOnClickListener(this);
		confirmView.getConfirmButton().setOnClickListener(this);
		setContentView(confirmView);
	}

	public void setButtonTexts(String cancelText, String confirmText) {
		confirmView.getCancelButton().setText(cancelText);
		confirmView.getConfirmButton().setText(confirmText);
	}

	@Override
	public void onClick(View v) {
		if (v == confirmView.getConfirmButton()) {
			listener.onConfirmClick(this);
		} else {
			listener.onCancelClick(this);
		}
	}
}
