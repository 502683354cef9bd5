/*
 * Callers create the dialog, hand it the picture urls with setPictures, then show it. Each
 * setPictures call replaces the list in ImageAdapter and redraws the rows.
 */
package com.jy.func.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.ListView;

import java.util.List;

/**
 * Full-screen list of the offer's screenshots, one per row through ImageAdapter.
 */
public final class PicturePreviewDialog extends Dialog {

	private ImageAdapter adapter;

	private PicturePreviewDialog(Context context) {
		// Uses a no-title theme with a translucent window, behind a list with a black background.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		adapter = new ImageAdapter(context);
		ListView listView = new ListView(context);
		listView.setBackgroundColor(Color.BLACK);
		listView.setAdapter(adapter);
		setContentView(listView);
	}

	public static PicturePreviewDialog create(Context context) {
		return new PicturePreviewDialog(context);
	}

	public void setPictures(List<String> pictures) {
		adapter.setImageList(pictures);
		adapter.notifyDataSetChanged();
	}
}
