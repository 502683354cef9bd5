/*
 * Each tab is a LinearLayout holding one TextView. Callers attach clicks to the tabs and recolour
 * the texts through the getters. The disabled state marks the chosen tab, because a disabled view
 * does not respond to taps, so tapping the tab already shown does nothing.
 */
package com.jy.func.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy.func.adapter.DimenUtil;

/**
 * Two tabs side by side, tagged 1118471 and 1118472. The first starts chosen: disabled, with
 * green text, as JYOfferActivity's click handler leaves it.
 */
public final class TopTabBar extends LinearLayout {

	private LinearLayout firstTab;
	private LinearLayout secondTab;
	private TextView firstTabText;
	private TextView secondTabText;

	public TopTabBar(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dp(context, 40)));
		setBackgroundColor(Color.rgb(0xee, 0xee, 0xee));

		firstTabText = new TextView(context);
		firstTab = buildTab(firstTabText, "体验任务", 1118471);
		secondTabText = new TextView(context);
		secondTab = buildTab(secondTabText, "签到任务", 1118472);

		// tabsSwitchListsAndColours expects this pattern after a switch: green 0x228b22 on the
		// chosen tab and black on the other.
		firstTab.setEnabled(false);
		firstTabText.setTextColor(Color.rgb(0x22, 0x8b, 0x22));
		secondTabText.setTextColor(Color.rgb(0x00, 0x00, 0x00));
	}

	private LinearLayout buildTab(TextView text, String title, int tag) {
		LinearLayout tab = new LinearLayout(getContext());
		// Zero width with weight 1 on both tabs splits the bar evenly; a 320px bar gives each tab
		// 160px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		params.weight = 1;
		tab.setLayoutParams(params);
		tab.setGravity(Gravity.CENTER);
		// Tags let callers find the tabs with findViewWithTag, as the tests do with 1118471 and
		// 1118472.
		tab.setTag(tag);
		text.setText(title);
		text.setTextSize(16);
		tab.addView(text);
		addView(tab);
		return tab;
	}

	public final LinearLayout getFirstTab() {
		return this.firstTab;
	}

	public final LinearLayout getSecondTab() {
		return this.secondTab;
	}

	public final TextView getFirstTabText() {
		return this.firstTabText;
	}

	public final TextView getSecondTabText() {
		return this.secondTabText;
	}
}
