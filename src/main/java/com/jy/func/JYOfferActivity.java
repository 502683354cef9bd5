/*
 * Builds the offer wall screen in code: a header banner, a two-tab bar, and a container with id
 * 1118481 that hosts the current list fragment. initView places FirstOfferFragment first. onClick
 * dispatches on each clicked view's Integer tag to swap fragments, show help or ask to leave.
 * Leaving, by the back key or a view tagged R.id.btn_leave, goes through a confirm dialog. Its
 * confirm path calls the SignOutListener held by PointManager before the activity finishes.
 */
package com.jy.func;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy.func.lner.SignOutListener;
import com.jy.func.adapter.DimenUtil;
import com.jy.func.adapter.PointManager;
import com.jy.func.adapter.SharedPrefs;
import com.jy.func.view.TopTabBar;

/**
 * 应用墙主页面，顶部两个标签页切换两个列表
 */
@SuppressLint("NewApi")
public class JYOfferActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tvOne;
	private TextView tvTwo;
	private LinearLayout ll_one;
	private LinearLayout ll_two;

	private com.jy.func.view.ConfirmDialog confirmDialog;

	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	/**
	 * Both fragments are created lazily and reused, so switching tabs hands the same retained
	 * instance back to the container.
	 */
	FirstOfferFragment fragment_first;
	SecondOfferFragment fragment_second;

	public JYOfferActivity() {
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
		jy_AppWall_Main.setBackgroundColor(Color.rgb(0xff, 0xff, 0xff));

		com.jy.func.view.HeadBannerView topbannerView = new com.jy.func.view.HeadBannerView(
				this);
		topbannerView.getBackButton().setOnClickListener(this);
		topbannerView.getRightButton().setOnClickListener(this);
		// The title comes from the JYTitle preference that JYOfferWall.setTitle writes, falling
		// back to a default text.
		topbannerView.getTitleView().setText(SharedPrefs.getStringOr(this, "JYTitle","示例赞助墙").trim());
		jy_AppWall_Main.addView(topbannerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				DimenUtil.dipToPx(this, 45.0F)));

		TopTabBar jy_AppWall_Tab = new TopTabBar(this);
		ll_one = jy_AppWall_Tab.getFirstTab();
		ll_two = jy_AppWall_Tab.getSecondTab();
		tvOne = jy_AppWall_Tab.getFirstTabText();
		tvTwo = jy_AppWall_Tab.getSecondTabText();
		ll_one.setOnClickListener(this);
		ll_two.setOnClickListener(this);
		jy_AppWall_Main.addView(jy_AppWall_Tab);

		LinearLayout jy_AppWall_ToolBottom = new LinearLayout(this);
		jy_AppWall_ToolBottom.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		jy_AppWall_ToolBottom.setOrientation(LinearLayout.VERTICAL);
		// This id must match the container id used by every replace call below.
		jy_AppWall_ToolBottom.setId(1118481);
		jy_AppWall_Main.addView(jy_AppWall_ToolBottom);// 底部Fragment

		fragment_first = new FirstOfferFragment();
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();// 开始事务
		fragmentTransaction.replace(
				1118481, fragment_first,
				"first_Fragment");
		fragmentTransaction.commit();// 提交事务
		return jy_AppWall_Main;
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		// Every view with this listener must carry an Integer tag; a null tag would throw when
		// unboxed.
		switch ((Integer) v.getTag()) {
		case R.id.btn_leave:
			showSignOutDialog();
			break;
		case 1118496:
			com.jy.func.view.HelpDialog helpDialog = new com.jy.func.view.HelpDialog(this);
			helpDialog.show();
			break;
		case 1118471:
			// The selected tab is disabled and the other enabled, so clicking the tab already
			// shown does nothing.
			ll_one.setEnabled(false);
			ll_two.setEnabled(true);
			tvOne.setTextColor(Color.rgb(0x22,0x8b,0x22));
			tvTwo.setTextColor(Color.rgb(0x00,0x00,0x00));
			if (fragment_first == null) {
				fragment_first = new FirstOfferFragment();
			}
			fragmentManager = getSupportFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();//开始事务
			// replace swaps out whichever fragment is in the container. The retained fragment's
			// onCreateView then reuses its existing list view.
			fragmentTransaction.replace(1118481,
					fragment_first,"first_Fragment");
			fragmentTransaction.commit();// 提交事务
			break;
		case 1118472:
			ll_one.setEnabled(true);
			ll_two.setEnabled(false);
			tvOne.setTextColor(Color.rgb(0x00,0x00,0x00));
			tvTwo.setTextColor(Color.rgb(0x22,0x8b,0x22));
			if (fragment_second == null) {
				fragment_second = new SecondOfferFragment();
			}
			fragmentManager = getSupportFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(1118481,
					fragment_second, "fragment_three");
			fragmentTransaction.commit();
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key opens the leave dialog. The activity closes only through that dialog's
			// confirm path.
			showSignOutDialog();
		}
		return false;

	}

	private void showSignOutDialog() {
		confirmDialog = new com.jy.func.view.ConfirmDialog(this,
				"免费下载应用可以获得奖励,隔天签到还可以获得额外奖励~",
				new com.jy.func.view.ConfirmDialogListener() {

					@Override
					public void onCancelClick(com.jy.func.view.ConfirmDialog dialog) {
						dialog.dismiss();

					}

					@Override
					public void onConfirmClick(
							com.jy.func.view.ConfirmDialog dialog) {
						dialog.dismiss();

						// The listener is null unless the host app registered one through
						// JYOfferWall.setOnSignOutListener.
						SignOutListener signOutListener = PointManager
								.getInstance(getApplicationContext())
								.getSignOutListener();
						if (signOutListener != null) {
							signOutListener.onResponse();
						}
						JYOfferActivity.this.finish();
					}

				});
		confirmDialog.setButtonTexts("继续任务", "退出");
		confirmDialog.show();

	}

}
