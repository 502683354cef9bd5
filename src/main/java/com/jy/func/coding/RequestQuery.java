/*
 * Reports go to the task path and carry the detail fields of RequestWithArgs plus the apk name.
 */
package com.jy.func.coding;

import android.content.Context;

import com.loopj.android.http.RequestParams;

/**
 * Reports a finished trial (pagenum 1) or a sign-in (pagenum 2).
 */
public class RequestQuery extends RequestWithArgs {

	public RequestQuery(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return urlOf("task");
	}

	public RequestParams buildTaskParams(int softId, int pageNum, String apkName) {
		// A report differs from a detail request only by its path and the apkname field.
		RequestParams params = buildParams(softId, pageNum);
		params.put("apkname", apkName);
		return params;
	}
}
