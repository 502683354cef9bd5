package com.jy.func.adapter;

import android.content.Context;

/**
 * Test mode: the value "3" under the app id key. Nothing is reported to the server then.
 */
public final class SdkStatus {

	private Context mContext;

	private SdkStatus(Context context) {
		mContext = context.getApplicationContext();
	}

	public static SdkStatus getInstance(Context context) {
		return new SdkStatus(context);
	}

	public boolean isDisabled() {
		return "3".equals(SharedPrefs.getString(mContext, "0x111123"));
	}
}
