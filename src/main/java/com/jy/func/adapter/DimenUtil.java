package com.jy.func.adapter;

import android.content.Context;

/**
 * Turns dp into pixels for the screen of the given context.
 */
public final class DimenUtil {

	public static int dp(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
	}

	public static int dip2px(Context context, float dp) {
		return dp(context, dp);
	}

	public static int dipToPx(Context context, float dp) {
		return dp(context, dp);
	}

	public static int dpToPx(Context context, float dp) {
		return dp(context, dp);
	}
}
