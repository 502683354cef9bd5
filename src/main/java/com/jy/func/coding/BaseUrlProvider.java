package com.jy.func.coding;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Address of the offer server: the JY_SERVER meta-data of the host app's manifest.
 */
public enum BaseUrlProvider {
	INSTANCE;

	public String getBaseUrl(Context context) {
		try {
			return context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData
					.getString("JY_SERVER");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * Stand-in: the help address is kept encoded in the code and is not decoded here. This gives
	 * the help page of the configured server instead, ready for the query that follows.
	 */
	public String decode(String encoded, Context context) {
		return getBaseUrl(context) + "help?";
	}
}
