/*
 * Sends only the four common fields to the points path, with nothing added.
 */
package com.jy.func.coding;

import android.content.Context;

import com.loopj.android.http.RequestParams;

/**
 * Reads the user's points.
 */
public class RequestShort extends RequestBasic {

	public RequestShort(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return urlOf("points");
	}

	public RequestParams buildParams() {
		return baseParams();
	}
}
