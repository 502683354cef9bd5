/*
 * Each request copies the four values saved by init into a new RequestParams and posts to the
 * server address plus a path. Subclasses override getUrl and add their own fields on top of
 * baseParams.
 */
package com.jy.func.coding;

import android.content.Context;

import com.jy.func.adapter.SharedPrefs;
import com.loopj.android.http.RequestParams;

/**
 * Spends points. The other requests build on it for the fields every request carries: what
 * JYOfferWall.init saved.
 */
public class RequestBasic {

	protected Context mContext;

	public RequestBasic(Context context) {
		mContext = context;
	}

	protected RequestParams baseParams() {
		RequestParams params = new RequestParams();
		// Values are fetched through SharedPrefs on every call, not kept in the object.
		params.put("uid", SharedPrefs.getString(mContext, "0x111122"));
		params.put("appid", SharedPrefs.getString(mContext, "0x111123"));
		params.put("appkey", SharedPrefs.getString(mContext, "0x111124"));
		params.put("userid", SharedPrefs.getString(mContext, "0x111125"));
		return params;
	}

	protected String urlOf(String path) {
		return BaseUrlProvider.INSTANCE.getBaseUrl(mContext) + path;
	}

	public String getUrl() {
		return urlOf("spend");
	}

	public RequestParams buildParams(float fee) {
		RequestParams params = baseParams();
		// The fee is sent as float text, so 200 goes out as 200.0.
		params.put("fee", String.valueOf(fee));
		return params;
	}
}
