/*
 * Builds the whole layout in the constructor. Two 60dp buttons are pinned to the left and right
 * edges, and a centred title is left empty for callers to fill. The buttons carry Integer tags
 * rather than ids, so callers and tests find them with findViewWithTag.
 */
package com.jy.func.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jy.func.R;
import com.jy.func.adapter.DimenUtil;

/**
 * Green banner: back button on the left (tag R.id.btn_leave), title in the middle, help button on
 * the right (tag 1118496). Callers attach behaviour through the getters.
 */
public final class HeadBannerView extends RelativeLayout {

	private Button backButton;
	private TextView titleView;
	private Button rightButton;

	public HeadBannerView(Context context) {
		super(context);
		// Uses LinearLayout params, which take effect only when the parent is a LinearLayout. 45dp
		// becomes 90px at density 2.0 (45 times 2 plus 0.5, truncated).
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dp(context, 45)));
		setBackgroundColor(Color.rgb(0x22, 0x8b, 0x22));

		// setTag boxes R.id.btn_leave, so findViewWithTag must be given an Integer equal to
		// 1118486 to find the button.
		backButton = buildButton("返回", R.id.btn_leave, ALIGN_PARENT_LEFT);
		addView(backButton);

		titleView = new TextView(context);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The title is centred in the whole banner, not between the buttons, so a long title can
		// run under them.
		titleParams.addRule(CENTER_IN_PARENT);
		titleView.setLayoutParams(titleParams);
		titleView.setTextSize(18);
		titleView.setTextColor(Color.WHITE);
		addView(titleView);

		rightButton = buildButton("帮助", 1118496, ALIGN_PARENT_RIGHT);
		addView(rightButton);
	}

	private Button buildButton(String text, int tag, int side) {
		Button button = new Button(getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				DimenUtil.dp(getContext(), 60), LayoutParams.MATCH_PARENT);
		params.addRule(side);
		button.setLayoutParams(params);
		button.setGravity(Gravity.CENTER);
		button.setText(text);
		button.setTextSize(14);
		button.setTextColor(Color.WHITE);
		button.setBackgroundColor(Color.rgb(0x1a, 0x6b, 0x1a));
		button.setTag(tag);
		return button;
	}

	public final Button getBackButton() {
		return this.backButton;
	}

	public final TextView getTitleView() {
		return this.titleView;
	}

	public final Button getRightButton() {
		return this.rightButton;
	}
}
