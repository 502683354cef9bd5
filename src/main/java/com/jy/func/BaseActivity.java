/*
 * Base screen for activities: onCreate hides the title bar, asks for portrait when started in
 * landscape, then calls initData, initRecourse and initView in that order and shows the returned
 * view. Only after that does it create a Handler that forwards each message to dispatchMessage.
 */
package com.jy.func;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

public abstract class BaseActivity extends FragmentActivity {
	public Handler handler;
	
	/**
	 * Static, so one value is shared by every subclass instance.
	 */
	public static int currentIndex = -1;
	
	protected abstract View initView();
	 
	protected abstract void initData();
	
	protected abstract void initRecourse();

	/**
	 * The method is invoked in UI Thread
	 * @param msg
	 */
	public void dispatchMessage(Message msg){}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which is why it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    initData();
	    initRecourse();
	    View view = initView();
	    setContentView(view);
		// Still null while the three init methods run, so they cannot post through it.
		handler = new Handler() {
			public final void dispatchMessage(Message msg) {
				BaseActivity.this.dispatchMessage(msg);	
			}
		};
	}
	
	 
}
