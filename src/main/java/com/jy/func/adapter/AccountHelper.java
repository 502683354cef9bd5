package com.jy.func.adapter;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * State of the phone and of the offer lists.
 */
public final class AccountHelper {

	private Context mContext;

	private AccountHelper(Context context) {
		mContext = context.getApplicationContext();
	}

	public static AccountHelper getInstance(Context context) {
		return new AccountHelper(context);
	}

	/**
	 * The SIM card is missing, locked or otherwise not ready.
	 */
	public boolean isSimAbnormal() {
		TelephonyManager telManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telManager.getSimState() != TelephonyManager.SIM_STATE_READY;
	}

	/**
	 * The list answers carry no paging: each one holds the whole list, so no answer is marked as
	 * the last page and loading more asks the server for the list again.
	 */
	public boolean isLastPage() {
		return false;
	}
}
