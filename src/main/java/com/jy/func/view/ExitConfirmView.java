/*
 * Builds a 300 dp wide white confirmation panel with a title, a horizontal divider and a row of
 * two equal buttons, cancel on the left and confirm on the right. The constructor calls
 * buildContent, which calls the other builders in order; buildTitle and buildButtons store the
 * title and both buttons in fields that the getters expose. Placement inside the inner
 * RelativeLayout relies on fixed view ids: the divider sits below id 88888 (the title) and the
 * button row below id 99999 (the divider).
 */
package com.jy.func.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jy.func.adapter.DimenUtil;

public final class ExitConfirmView extends RelativeLayout {
	
    /**
     * Children are added as title, divider, buttons, but their vertical order comes from the BELOW
     * rules, which RelativeLayout resolves only among siblings, so all three must share this
     * parent.
     */
    private RelativeLayout buildContent(){
    	RelativeLayout content = new RelativeLayout(getContext());
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    	params.topMargin = DimenUtil.dp(getContext(),20);
    	content.setLayoutParams(params);
    	
    	TextView textView = buildTitle();
    	content.addView(textView);
    	
    	View hline = buildDivider();
    	content.addView(hline);
    	
        LinearLayout buttons = buildButtons();
        
        content.addView(buttons);
        
    	return content;
    }

	private LinearLayout buildButtons() {
		LinearLayout buttons = new LinearLayout(getContext());
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.leftMargin = DimenUtil.dp(getContext(),7);
        // Anchors the row under the divider's id 99999, set in buildDivider; if the two ids stop
        // matching, the rule finds no sibling and the row falls to the top of the layout.
        params2.addRule(RelativeLayout.BELOW,99999);
        buttons.setLayoutParams(params2);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancelBtn = buildCancelButton();
        // The button fields are filled here during construction, and the getters return exactly
        // these instances.
        cancelButton = cancelBtn;
    	buttons.addView(cancelButton);
    	View vLine = buildVerticalDivider();
    	buttons.addView(vLine);
    	Button confirmBtn = buildConfirmButton();
    	confirmButton = confirmBtn;
    	buttons.addView(confirmButton);
		return buttons;
	}

	private TextView buildTitle() {
		TextView textView = new TextView(getContext());
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    	params.leftMargin = DimenUtil.dp(getContext(),15);
    	params.rightMargin = DimenUtil.dp(getContext(),15);
    	params.bottomMargin = DimenUtil.dp(getContext(),20);
    	params.topMargin = DimenUtil.dp(getContext(),20);
    	textView.setLayoutParams(params);
    	// Id 88888 is the anchor that the divider's BELOW rule points at.
    	textView.setId(88888);
    	textView.setText("确认退出?");
    	textView.setTextSize(16);
    	titleView = textView;
		return textView;
	}

	private View buildDivider() {
		View dView = new View(getContext());
    	RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DimenUtil.dp(getContext(),1));
    	params1.addRule(RelativeLayout.BELOW, 88888);
    	dView.setLayoutParams(params1);
    	dView.setBackgroundColor(Color.parseColor("#ffcecece"));
    	dView.setId(99999);
		return dView;
	}
    
	private View buildVerticalDivider() {
		View vLine = new View(getContext());
		ViewGroup.LayoutParams lineParams = new RelativeLayout.LayoutParams(DimenUtil.dp(getContext(),1), ViewGroup.LayoutParams.MATCH_PARENT);
		vLine.setLayoutParams(lineParams);
		vLine.setBackgroundColor(Color.parseColor("#ffcecece"));
		return vLine;
	}

	private Button buildConfirmButton() {
		Button cmBtn = new Button(getContext());
		// Zero width with weight 1, as in buildCancelButton, makes the two buttons split the row's
		// leftover width equally after the 1 dp vertical divider, each 50 dp tall.
		LinearLayout.LayoutParams confirmBtnParams = new LinearLayout.LayoutParams(DimenUtil.dp(getContext(),0), DimenUtil.dp(getContext(),50));
		confirmBtnParams.weight = 1;
		cmBtn.setLayoutParams(confirmBtnParams);
		cmBtn.setGravity(Gravity.CENTER);
		cmBtn.setText("确定");
		cmBtn.setTextSize(16);
		// A fully transparent background removes the default button chrome, so only the grey text
		// shows.
		cmBtn.setBackgroundColor(Color.parseColor("#00000000"));
		cmBtn.setTextColor(Color.parseColor("#7f7f7f"));
		cmBtn.setId(1118488);
		return cmBtn;
	}

	private Button buildCancelButton() {
		Button button = new Button(getContext());
    	LinearLayout.LayoutParams cancelBtnParams = new LinearLayout.LayoutParams(DimenUtil.dp(getContext(),0), DimenUtil.dp(getContext(),50));
    	cancelBtnParams.weight = 1;
    	button.setLayoutParams(cancelBtnParams);
    	button.setGravity(Gravity.CENTER);
    	button.setBackgroundColor(Color.parseColor("#00000000"));
    	button.setText("取消");
    	button.setTextSize(16);
    	button.setTextColor(Color.parseColor("#7f7f7f"));
    	// Cancel uses id 1118487 and confirm 1118488, so a shared click listener can tell them
    	// apart by getId.
    	button.setId(1118487);
		return button;
	}

	private TextView titleView;
    public final TextView getTitleView()
    {
        return this.titleView;
    }
    
    private Button cancelButton;
    public final Button getCancelButton()
    {
        return this.cancelButton;
    }
    
    private Button confirmButton;
    public final Button getConfirmButton()
    {
        return this.confirmButton;
    }

    public ExitConfirmView(Context context)
    {
        super(context);
        
        setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dp(getContext(),300), LinearLayout.LayoutParams.WRAP_CONTENT));
        setBackgroundColor(Color.rgb(255, 255, 255));
        
        RelativeLayout content = buildContent();
        
        addView(content);
    }


}
