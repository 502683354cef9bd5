/*
 * The address comes from getListUrl, which ApiClient also declares. The inherited getUrl keeps the
 * spend path.
 */
package com.jy.func.coding;

import android.content.Context;

import com.loopj.android.http.RequestParams;

/**
 * Offer list: type 1 trial offers, type 2 sign-in offers.
 */
public class RequestVersioned extends RequestBasic {

	public RequestVersioned(Context context) {
		super(context);
	}

	public String getListUrl() {
		return urlOf("list");
	}

	public RequestParams buildParams(int type) {
		RequestParams params = baseParams();
		params.put("type", String.valueOf(type));
		return params;
	}
}
