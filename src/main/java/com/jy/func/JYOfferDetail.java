/*
 * Hosts the task detail screen. initView builds a full-size vertical container with id 1118489 and
 * places a new TaskDetailFragment in it. The list fragments start this activity with the chosen
 * item's fields as intent extras.
 */
package com.jy.func;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 任务详情的容器页面
 */
@SuppressLint("NewApi")
public class JYOfferDetail extends BaseActivity {

	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	public JYOfferDetail() {
		super();

	}

	@Override
	protected void initRecourse() {
	}

	@Override
	protected ViewGroup initView() {
		LinearLayout jy_AppWall_Main = new LinearLayout(this);
		jy_AppWall_Main.setOrientation(LinearLayout.VERTICAL);
		jy_AppWall_Main.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		LinearLayout jy_AppWall_ToolBottom = new LinearLayout(this);
		jy_AppWall_ToolBottom.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		jy_AppWall_ToolBottom.setOrientation(LinearLayout.VERTICAL);
		// This id must equal the one given to replace below, or the fragment has no container.
		jy_AppWall_ToolBottom.setId(1118489);
		jy_AppWall_Main.addView(jy_AppWall_ToolBottom);//底部Fragment
		
		TaskDetailFragment taskDetailFrame = new TaskDetailFragment();
		fragmentManager=getSupportFragmentManager();
		fragmentTransaction=fragmentManager.beginTransaction();
		// A fresh TaskDetailFragment is created every time initView runs.
		fragmentTransaction.replace(1118489, taskDetailFrame,"TaskDetailFrame");
		fragmentTransaction.commit();
		
		return jy_AppWall_Main;
	}

	@Override
	protected void initData() {
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
