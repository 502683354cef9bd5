package com.jy.func.lner;

/**
 * Called when the user leaves the offer wall through its exit dialog.
 */
public interface SignOutListener {
	void onResponse();
}
