/*
 * Builds a fixed download button strip: a thin vertical grey separator on the left, then a
 * vertical column holding a 20 dp icon above a "下载" label, everything pushed to the bottom. All
 * children are created and attached in the constructor; the icon and label are kept in fields but
 * nothing here changes them after construction.
 */
package com.jy.func.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy.func.adapter.DimenUtil;
import com.jy.func.adapter.PointManager;

public final class DownloadBar extends LinearLayout
{
    private ImageView downloadIcon;
    private TextView downloadText;

    public DownloadBar(Context context)
    {
        super(context);

        setOrientation(LinearLayout.HORIZONTAL);
        // Bottom gravity aligns the separator and the column along the bottom edge of the bar.
        setGravity(Gravity.BOTTOM);

        View verticalLine = new View(context);

        // The separator is 1 pixel wide and spans the bar's height minus 20 pixel margins at top
        // and bottom; these are raw pixel values, not passed through DimenUtil.dp like the sizes
        // below.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.FILL_PARENT);
        lineParams.bottomMargin = 20;
        lineParams.topMargin = 20;
        verticalLine.setBackgroundColor(Color.rgb(229, 229, 229));
        verticalLine.setLayoutParams(lineParams);
        addView(verticalLine);

        LinearLayout downloadLayout = new LinearLayout(context);
        downloadLayout.setOrientation(LinearLayout.VERTICAL);
        downloadLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        downloadLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        downloadIcon = new ImageView(context);

        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(DimenUtil.dp(getContext(),20), DimenUtil.dp(getContext(),20));
        iconParams.topMargin = DimenUtil.dp(getContext(),16);
        downloadIcon.setLayoutParams(iconParams);
        downloadIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        // The icon image is fetched by asset file name through PointManager; FIT_XY stretches it
        // to exactly fill the 20 by 20 dp box.
        downloadIcon.setImageDrawable(PointManager.loadDrawable(getContext(), "cyz_btn_download.png"));

        downloadText = new TextView(context);
        downloadText.setTextSize(12.0F);
        downloadText.setTextColor(Color.rgb(114, 114, 114));
        // The fixed 56 dp width with centred gravity keeps the label centred under the 20 dp icon.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(DimenUtil.dp(getContext(),56), LayoutParams.WRAP_CONTENT);
        textParams.topMargin = DimenUtil.dp(getContext(),4);
        textParams.bottomMargin = DimenUtil.dp(getContext(),8);
        downloadText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        downloadText.setText("下载");
        downloadText.setLayoutParams(textParams);

        downloadLayout.addView(downloadIcon);
        downloadLayout.addView(downloadText);

        addView(downloadLayout);
    }
}
