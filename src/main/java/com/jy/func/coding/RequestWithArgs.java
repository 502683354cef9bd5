package com.jy.func.coding;

import android.content.Context;

import com.loopj.android.http.RequestParams;

/**
 * Task detail of an offer (pagenum 1 or 2); pagenum 3 records that its download began.
 */
public class RequestWithArgs extends RequestBasic {

	public RequestWithArgs(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return urlOf("detail");
	}

	public RequestParams buildParams(int softId, int pageNum) {
		RequestParams params = baseParams();
		params.put("id", String.valueOf(softId));
		params.put("pagenum", String.valueOf(pageNum));
		return params;
	}
}
