/*
 * Builds, entirely in code, a vertical card for an app download task. At the top is a fixed header
 * with a masked icon, a title, a coin line, a size line and a download button. Below it a scroll
 * area holds a bordered task box, two screenshots side by side, and an intro section with a web
 * view and a button. The constructor calls the create helpers top-down: each helper builds one
 * view, sets its layout params and returns it, and the caller adds it to its parent. For views
 * whose content changes later, the caller also stores the view in a field that a getter exposes.
 * Two hard-coded ids, 10003 and 10004, link RelativeLayout rules between sibling helpers, so each
 * pair must change together.
 */
package com.jy.func;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jy.func.adapter.DimenUtil;
import com.jy.func.adapter.PointManager;

/**
 * The card only builds and arranges views, overriding no LinearLayout behaviour, and hands its
 * inner views out through final getters.
 */
public final class AppTaskCardView extends LinearLayout {

    /**
     * Lower layer of the icon frame; the mask image is added after it and drawn over it, so a new
     * drawable set here stays under the mask.
     */
    private ImageView iconView;
    private TextView  titleView;
    private TextView  coinView;
    private TextView  sizeView;
    private Button    downloadButton;
    /**
     * Empty vertical list when built; rows added to it appear between the task box's divider and
     * its warning text.
     */
    private LinearLayout taskContainer;
    private ImageView screenshotLeft;
    private ImageView screenshotRight;
    /**
     * Starts with nothing loaded and is placed under the intro title by the BELOW rule on id
     * 10004.
     */
    private WebView   introWebView;
    private Button    moreButton;
    /**
     * Has a fixed 120dp height, so everything inside it, including the web view, is limited to
     * that height.
     */
    private RelativeLayout introLayout;

    /**
     * Builds the whole view tree at once, so every stored field is assigned by the time the
     * constructor returns and getters called afterwards do not return null.
     */
    public AppTaskCardView(Context context) {
        super(context);
        // The header is added first, so it stays
        // on top and does not scroll.
        LayoutParams root = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Vertical stacking puts the scroll area under the header; its MATCH_PARENT height then
        // gets only what is left after the header, because LinearLayout measures later children
        // against the space already used.
        this.setOrientation(LinearLayout.VERTICAL);
        this.setLayoutParams(root);
        this.setBackgroundColor(Color.rgb(255, 255, 255));

        // Header row: icon + title + coin/size + download button
        RelativeLayout header = createHeaderLayout();
        this.addView(header);

        // ScrollView with task details and screenshots
        ScrollView scrollWrapper = createScrollContainer();
        this.addView(scrollWrapper);
    }
    /**
     * RelativeLayout resolves the RIGHT_OF rule by sibling id rather than by child order, so the
     * order of these addView calls only decides which child draws on top.
     */
    private RelativeLayout createHeaderLayout() {
        RelativeLayout header = new RelativeLayout(this.getContext());
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Worked number: this 11dp plus the icon frame's own 3dp left margin puts the icon 14dp
        // from the card's left edge.
        headerParams.leftMargin = DimenUtil.dip2px(this.getContext(), 11.0f);
        headerParams.topMargin = DimenUtil.dip2px(this.getContext(), 12.0f);
        header.setLayoutParams(headerParams);

        FrameLayout iconFrame = createIconFrame();
        header.addView(iconFrame);

        LinearLayout titleBlock = createTitleBlock();
        header.addView(titleBlock);

        Button downloadBtn = createDownloadButton();
        downloadButton = downloadBtn;
        header.addView(downloadBtn);

        return header;
    }

    /**
     * Builds a 65dp square FrameLayout holding the icon and its mask at full size; FrameLayout
     * draws children in the order added, so the mask, added second, covers the icon.
     */
    private FrameLayout createIconFrame() {
        FrameLayout frame = new FrameLayout(this.getContext());
        RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(
                DimenUtil.dip2px(this.getContext(), 65.0f), DimenUtil.dip2px(this.getContext(), 65.0f));
        frameParams.leftMargin = DimenUtil.dip2px(this.getContext(), 3.0f);
        frameParams.topMargin = DimenUtil.dip2px(this.getContext(), 1.0f);

        // This id must equal the anchor of createTitleBlock's RIGHT_OF rule. Both views must share
        // the header RelativeLayout for the rule to resolve.
        frame.setId(10003);
        frame.setLayoutParams(frameParams);

        ImageView iconBg = createIconImage();
        // Only the lower icon layer is kept in a field; the mask is not reachable through any
        // getter.
        iconView = iconBg;
        frame.addView(iconBg);

        ImageView iconOverlay = createIconMaskImage();
        frame.addView(iconOverlay);

        return frame;
    }

    /**
     * FIT_XY stretches whatever drawable is set to the full 65dp square without keeping its aspect
     * ratio, so a non-square image is distorted rather than letterboxed.
     */
    private ImageView createIconImage() {
        ImageView icon = new ImageView(this.getContext());
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        icon.setLayoutParams(iconParams);
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        // The view starts with a default image fetched by asset name through PointManager; callers
        // can replace it through getIconView.
        Drawable defaultIcon = PointManager.loadDrawable(this.getContext(), "jy_default_icon.png");
        icon.setImageDrawable(defaultIcon);
        return icon;
    }

    /**
     * Same full-size params and scale type as the icon, so the mask lines up with the icon over
     * the whole frame.
     */
    private ImageView createIconMaskImage() {
        ImageView mask = new ImageView(this.getContext());
        RelativeLayout.LayoutParams maskParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mask.setLayoutParams(maskParams);
        mask.setScaleType(ImageView.ScaleType.FIT_XY);
        Drawable maskDrawable = PointManager.loadDrawable(this.getContext(), "jy_icon_mask.png");
        mask.setImageDrawable(maskDrawable);
        return mask;
    }
    /**
     * Fixed 80 by 36dp button pinned to the header's right edge, independent of the title block's
     * width.
     */
    private Button createDownloadButton() {
        Button downloadBtn = new Button(this.getContext());
        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(
                DimenUtil.dip2px(this.getContext(), 80.0f), DimenUtil.dip2px(this.getContext(), 36.0f));
        btnParams.rightMargin = DimenUtil.dip2px(this.getContext(), 11.0f);
        // Worked number: the icon spans 1dp to 66dp from the header top and this button spans 16dp
        // to 52dp, so its centre at 34dp sits within half a dp of the icon's centre at 33.5dp.
        btnParams.topMargin = DimenUtil.dip2px(this.getContext(), 16.0f);
        // The 11dp right margin mirrors the header's 11dp left margin.
        btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        downloadBtn.setLayoutParams(btnParams);
        // The background file carries the .9.png nine-patch suffix, so it can stretch to 80 by
        // 36dp while keeping its edges.
        Drawable btnBg = PointManager.loadNinePatch(this.getContext(), "cyz_xiazaibtn.9.png");
        downloadBtn.setBackgroundDrawable(btnBg);
        downloadBtn.setText("免费下载");
        // setTextSize with a bare float is in scaled pixels, so this text follows the user's
        // font-scale setting while the margins and sizes set through dip2px do not.
        downloadBtn.setTextSize(12.0f);
        downloadBtn.setTextColor(Color.rgb(255, 255, 255));
        // The tag holds the int R.id.frame_install, so any code that receives this view, such as a
        // click listener, can identify it through getTag() without needing the field.
        downloadBtn.setTag(R.id.frame_install);
        return downloadBtn;
    }

    private LinearLayout createTitleBlock() {
        LinearLayout titleBlock = new LinearLayout(this.getContext());
        RelativeLayout.LayoutParams blockParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Worked number: with the header's 11dp margin, the frame's 3dp margin and its 65dp width,
        // this 7dp places the block 11 + 3 + 65 + 7 = 86dp from the card's left edge.
        blockParams.leftMargin = DimenUtil.dip2px(this.getContext(), 7.0f);
        // The block starts 7dp right of the icon frame with id 10003. That id is
        // set in createIconFrame.
        blockParams.addRule(RelativeLayout.RIGHT_OF, 10003);
        titleBlock.setLayoutParams(blockParams);
        titleBlock.setOrientation(LinearLayout.VERTICAL);

        TextView title = createTitleView();
        titleView = title;
        titleBlock.addView(title);

        LinearLayout priceRow = createPriceRow();
        titleBlock.addView(priceRow);

        LinearLayout sizeRow = createSizeRow();
        titleBlock.addView(sizeRow);

        return titleBlock;
    }

    /**
     * The params are RelativeLayout ones, but the parent here is a LinearLayout; because both
     * types extend MarginLayoutParams, the LinearLayout keeps the size and the 2dp top margin when
     * it converts them.
     */
    private TextView createTitleView() {
        TextView title = new TextView(this.getContext());
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DimenUtil.dip2px(this.getContext(), 2.0f);
        title.setLayoutParams(titleParams);
        title.setText("小米");
        title.setTextSize(17.0f);
        return title;
    }

    private LinearLayout createPriceRow() {
        LinearLayout priceRow = new LinearLayout(this.getContext());
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rowParams.topMargin = DimenUtil.dip2px(this.getContext(), 1.0f);
        priceRow.setLayoutParams(rowParams);
        // The label comes first and the coin amount follows on the same line. The
        // coin view is kept so the amount can be changed alone.
        priceRow.setOrientation(LinearLayout.HORIZONTAL);

        TextView priceText = createPriceView();
        priceRow.addView(priceText);

        TextView coinText = createCoinView();
        coinView = coinText;
        priceRow.addView(coinText);

        return priceRow;
    }

    /**
     * A fixed yellow label that never changes after construction, so no field keeps it.
     */
    private TextView createPriceView() {
        TextView price = new TextView(this.getContext());
        RelativeLayout.LayoutParams priceParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        price.setLayoutParams(priceParams);
        price.setText("安装试玩送");
        price.setTextSize(14.0f);
        price.setTextColor(Color.rgb(253, 196, 16));
        return price;
    }

    /**
     * A red amount in 14sp, the only part of this row kept in a field so it can be updated without
     * touching the label.
     */
    private TextView createCoinView() {
        TextView coin = new TextView(this.getContext());
        RelativeLayout.LayoutParams coinParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        coin.setLayoutParams(coinParams);
        coin.setText("1000趣币");
        coin.setTextSize(14.0f);
        coin.setTextColor(Color.rgb(255, 0, 0));
        return coin;
    }
    /**
     * Follows the same pattern as the price row: a fixed label and then a value view stored in
     * sizeView, so only the value needs updating.
     */
    private LinearLayout createSizeRow() {
        LinearLayout sizeRow = new LinearLayout(this.getContext());
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rowParams.topMargin = DimenUtil.dip2px(this.getContext(), 1.0f);
        sizeRow.setLayoutParams(rowParams);
        sizeRow.setOrientation(LinearLayout.HORIZONTAL);

        TextView sizeLabel = createSizeLabel();
        sizeRow.addView(sizeLabel);

        TextView sizeText = createSizeValue();
        sizeView = sizeText;
        sizeRow.addView(sizeText);

        return sizeRow;
    }

    private TextView createSizeLabel() {
        TextView label = new TextView(this.getContext());
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Label and value both carry a 1dp top margin, so neither sits higher than the other in
        // the horizontal row.
        labelParams.topMargin = DimenUtil.dip2px(this.getContext(), 1.0f);
        label.setLayoutParams(labelParams);
        label.setText("大小:");
        label.setTextSize(14.0f);
        return label;
    }

    private TextView createSizeValue() {
        TextView size = new TextView(this.getContext());
        RelativeLayout.LayoutParams sizeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        sizeParams.topMargin = DimenUtil.dip2px(this.getContext(), 1.0f);
        size.setLayoutParams(sizeParams);
        size.setText("1.8MB");
        size.setTextSize(14.0f);
        return size;
    }

    /**
     * ScrollView accepts only one direct child and throws IllegalStateException on a second, so
     * all scrolling sections are first gathered into the single detail layout.
     */
    private ScrollView createScrollContainer() {
        ScrollView scrollView = new ScrollView(this.getContext());
        LayoutParams scrollParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        scrollParams.topMargin = DimenUtil.dip2px(this.getContext(), 10.0f);
        scrollView.setLayoutParams(scrollParams);
        scrollView.setBackgroundColor(Color.parseColor("#ffffff"));

        // LinearLayout inner with task details, screenshots, intro
        LinearLayout detailLayout = createDetailLayout();
        scrollView.addView(detailLayout);

        return scrollView;
    }
    /**
     * Inside a ScrollView this layout is measured with no height limit, so its MATCH_PARENT height
     * grows with its three sections and the view scrolls once they are taller than the space below
     * the header.
     */
    private LinearLayout createDetailLayout() {
        LinearLayout detailLayout = new LinearLayout(this.getContext());
        detailLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        detailLayout.setOrientation(LinearLayout.VERTICAL);

        // Task description section
        LinearLayout taskLayout = createTaskLayout();
        detailLayout.addView(taskLayout);

        // Screenshots row
        LinearLayout screenshotRow = createScreenshotRow();
        detailLayout.addView(screenshotRow);

        // Intro section (description text)
        RelativeLayout introSection = createIntroLayout();
        introLayout = introSection;
        detailLayout.addView(introSection);

        return detailLayout;
    }

    /**
     * The bordered box holds, top to bottom, an accent bar, a title, a divider, the task list and
     * a warning.
     */
    private LinearLayout createTaskLayout() {
        LinearLayout taskLayout = new LinearLayout(this.getContext());
        LinearLayout.LayoutParams taskParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The 10dp side margins inset the bordered box from the scroll area's edges, matching the
        // intro section's 10dp insets further down.
        taskParams.leftMargin = DimenUtil.dip2px(this.getContext(), 10.0f);
        taskParams.rightMargin = DimenUtil.dip2px(this.getContext(), 10.0f);
        taskLayout.setLayoutParams(taskParams);
        taskLayout.setOrientation(LinearLayout.VERTICAL);

        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#f7f7f7"));
        // The stroke width is passed as a raw 1 without dip2px, so the border stays one pixel
        // thick at every screen density.
        background.setStroke(1, Color.parseColor("#cdcdcd"));
        taskLayout.setBackgroundDrawable(background);
        taskLayout.setOrientation(LinearLayout.VERTICAL);

        // Accent bar
        View accentBar = createAccentBar();
        taskLayout.addView(accentBar);

        // Task description title
        TextView taskTitle = createTaskTitleView();
        taskLayout.addView(taskTitle);

        // Divider line
        View divider = createDividerLine();
        taskLayout.addView(divider);

        // Task list container
        LinearLayout taskListContainer = createTaskListContainer();
        taskContainer = taskListContainer;
        taskLayout.addView(taskListContainer);

        // Warning text
        TextView warningText = createWarningView();
        taskLayout.addView(warningText);

        return taskLayout;
    }

    /**
     * A 5dp full-width strip that, as the box's first child, runs along its top edge.
     */
    private View createAccentBar() {
        View accentBar = new View(this.getContext());
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DimenUtil.dip2px(this.getContext(), 5.0f));
        accentBar.setBackgroundColor(Color.parseColor("#1abc9c"));
        accentBar.setLayoutParams(barParams);
        return accentBar;
    }

    /**
     * The 20dp left margin matches the divider and the warning, so title, divider and warning
     * start at the same inset.
     */
    private TextView createTaskTitleView() {
        TextView taskTitle = new TextView(this.getContext());
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DimenUtil.dip2px(this.getContext(), 4.0f);
        titleParams.leftMargin = DimenUtil.dip2px(this.getContext(), 20.0f);
        taskTitle.setLayoutParams(titleParams);
        taskTitle.setText("任务描述");
        taskTitle.setTextSize(19.0f);
        return taskTitle;
    }

    /**
     * A 1dp line inset 20dp on both sides and coloured like the box border, separating the title
     * from the task rows.
     */
    private View createDividerLine() {
        View divider = new View(this.getContext());
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DimenUtil.dip2px(this.getContext(), 1.0f));
        dividerParams.topMargin = DimenUtil.dip2px(this.getContext(), 4.0f);
        dividerParams.leftMargin = DimenUtil.dip2px(this.getContext(), 20.0f);
        dividerParams.rightMargin = DimenUtil.dip2px(this.getContext(), 20.0f);
        divider.setBackgroundColor(Color.parseColor("#cdcdcd"));
        divider.setLayoutParams(dividerParams);
        return divider;
    }

    /**
     * With no children and WRAP_CONTENT height, this takes up only its 6dp top margin until rows
     * are added.
     */
    private LinearLayout createTaskListContainer() {
        LinearLayout container = new LinearLayout(this.getContext());
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        containerParams.topMargin = DimenUtil.dip2px(this.getContext(), 6.0f);
        container.setLayoutParams(containerParams);
        container.setOrientation(LinearLayout.VERTICAL);
        return container;
    }

    /**
     * Grey 12sp note as the box's last child; its 10dp top and bottom margins keep it clear of the
     * task rows above and the border below.
     */
    private TextView createWarningView() {
        TextView warning = new TextView(this.getContext());
        LinearLayout.LayoutParams warningParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        warningParams.topMargin = DimenUtil.dip2px(this.getContext(), 10.0f);
        warningParams.bottomMargin = DimenUtil.dip2px(this.getContext(), 10.0f);
        warningParams.leftMargin = DimenUtil.dip2px(this.getContext(), 20.0f);
        warning.setLayoutParams(warningParams);
        warning.setText("在未完成以上所有步骤前切勿卸载应用");
        warning.setTextColor(Color.parseColor("#cdcdcd"));
        warning.setTextSize(12.0f);
        return warning;
    }
    /**
     * A fixed 280dp-high grey strip; each image's 14dp top and bottom margins leave 280 - 28 =
     * 252dp of height for the images themselves.
     */
    private LinearLayout createScreenshotRow() {
        LinearLayout screenshotRow = new LinearLayout(this.getContext());
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DimenUtil.dip2px(this.getContext(), 280.0f));
        rowParams.topMargin = DimenUtil.dip2px(this.getContext(), 10.0f);
        screenshotRow.setLayoutParams(rowParams);
        screenshotRow.setOrientation(LinearLayout.HORIZONTAL);
        screenshotRow.setBackgroundColor(Color.parseColor("#ebebeb"));

        ImageView leftScreenshot = createScreenshotLeft();
        screenshotLeft = leftScreenshot;
        screenshotRow.addView(leftScreenshot);

        ImageView rightScreenshot = createScreenshotRight();
        screenshotRight = rightScreenshot;
        screenshotRow.addView(rightScreenshot);

        return screenshotRow;
    }

    private ImageView createScreenshotLeft() {
        ImageView screenshot = new ImageView(this.getContext());
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        int margin = DimenUtil.dip2px(this.getContext(), 8.0f);
        int vMargin = DimenUtil.dip2px(this.getContext(), 14.0f);
        // The outer edge gets the full margin and the inner edge half, and the right image mirrors
        // this, so the gap between the images is margin/2 + margin/2. If 8dp is 24px, the gap is
        // 12 + 12 = 24px, equal to each outer margin; if it is an odd 21px, integer division gives
        // a 10 + 10 = 20px gap.
        imgParams.setMargins(margin, vMargin, margin / 2, vMargin);
        // Both images use weight 1 with WRAP_CONTENT width, so the row's width left over after
        // their own widths and margins is split evenly; with no image set, both content widths are
        // zero and the two end up the same width.
        imgParams.weight = 1.0f;
        screenshot.setLayoutParams(imgParams);
        screenshot.setScaleType(ImageView.ScaleType.FIT_XY);
        // adjustViewBounds asks the view to follow the drawable's aspect ratio when sizing, while
        // FIT_XY still stretches the drawable to whatever bounds result.
        screenshot.setAdjustViewBounds(true);
        screenshot.setTag(R.id.layout_pic_left);
        return screenshot;
    }

    private ImageView createScreenshotRight() {
        ImageView screenshot = new ImageView(this.getContext());
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        int margin = DimenUtil.dip2px(this.getContext(), 8.0f);
        int vMargin = DimenUtil.dip2px(this.getContext(), 14.0f);
        // The mirror of the left image: half the margin on the inner left edge and the full margin
        // on the outer right edge.
        imgParams.setMargins(margin / 2, vMargin, margin, vMargin);
        imgParams.weight = 1.0f;
        screenshot.setLayoutParams(imgParams);
        screenshot.setScaleType(ImageView.ScaleType.FIT_XY);
        screenshot.setAdjustViewBounds(true);
        screenshot.setTag(R.id.layout_pic_left);
        return screenshot;
    }

    /**
     * The fixed 120dp section puts the title at its top-left, the web view below the title and the
     * more button on its bottom edge; the button is added last, so it is drawn over anything else
     * in that bottom 20dp.
     */
    private RelativeLayout createIntroLayout() {
        RelativeLayout introSection = new RelativeLayout(this.getContext());
        LinearLayout.LayoutParams introParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dip2px(this.getContext(), 120.0f));
        introParams.leftMargin = DimenUtil.dip2px(this.getContext(), 10.0f);
        introParams.rightMargin = DimenUtil.dip2px(this.getContext(), 10.0f);
        introParams.topMargin = DimenUtil.dip2px(this.getContext(), 15.0f);
        introParams.bottomMargin = DimenUtil.dip2px(this.getContext(), 15.0f);
        introSection.setLayoutParams(introParams);

        TextView introTitle = createIntroTitleView();
        introSection.addView(introTitle);

        WebView introWeb = createIntroWebView();
        introWebView = introWeb;
        introSection.addView(introWeb);

        Button moreBtn = createMoreButton();
        moreButton = moreBtn;
        introSection.addView(moreBtn);

        return introSection;
    }

    private TextView createIntroTitleView() {
        TextView introTitle = new TextView(this.getContext());
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // With no position rule the title sits at the section's top; this 15dp adds to the
        // section's own 15dp top margin, putting the title 30dp below the screenshot row.
        titleParams.topMargin = DimenUtil.dip2px(this.getContext(), 15.0f);
        introTitle.setLayoutParams(titleParams);
        // The web view's BELOW rule anchors to this id, so both must change
        // together.
        introTitle.setId(10004);
        introTitle.setText("简介:");
        introTitle.setTextSize(16.0f);
        return introTitle;
    }

    /**
     * WRAP_CONTENT in both directions lets the web view take its size from its loaded content,
     * while the section's fixed height limits how much of it shows; nothing is loaded here, and
     * content is expected through getIntroWebView.
     */
    private WebView createIntroWebView() {
        WebView webView = new WebView(this.getContext());
        RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        webParams.topMargin = DimenUtil.dip2px(this.getContext(), 2.0f);
        // The web view starts 2dp under the intro title.
        webParams.addRule(RelativeLayout.BELOW, 10004);
        webView.setLayoutParams(webParams);
        return webView;
    }

    private Button createMoreButton() {
        Button moreBtn = new Button(this.getContext());
        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DimenUtil.dip2px(this.getContext(), 20.0f));
        // The 20dp full-width button sits on the section's bottom edge,
        // whatever height the web view takes.
        btnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        moreBtn.setLayoutParams(btnParams);
        // The button gets no text, so this background image, fetched by asset name, is all it
        // shows.
        Drawable btnBg = PointManager.loadDrawable(this.getContext(), "cyz_introduction_Button.png");
        moreBtn.setBackgroundDrawable(btnBg);
        // The tag holds R.id.btn_more, so a shared listener can recognise this button through
        // getTag().
        moreBtn.setTag(R.id.btn_more);
        return moreBtn;
    }
    /**
     * Returns the icon's lower layer; the mask stays drawn above any drawable set on it.
     */
    public final ImageView getIconView() {
        return this.iconView;
    }

    public final TextView getTitleView() {
        return this.titleView;
    }

    public final TextView getCoinView() {
        return this.coinView;
    }

    public final TextView getSizeView() {
        return this.sizeView;
    }

    /**
     * Returns the header button whose tag is R.id.frame_install.
     */
    public final Button getDownloadButton() {
        return this.downloadButton;
    }

    public final ImageView getScreenshotLeft() {
        return this.screenshotLeft;
    }

    public final ImageView getScreenshotRight() {
        return this.screenshotRight;
    }

    /**
     * Returns the web view inside the fixed-height intro section; content loaded into it shows
     * only within that section.
     */
    public final WebView getIntroWebView() {
        return this.introWebView;
    }

    public final Button getMoreButton() {
        return this.moreButton;
    }

    /**
     * Returns the whole 120dp intro section, so a caller can change its size or visibility as one
     * unit.
     */
    public final RelativeLayout getIntroLayout() {
        return this.introLayout;
    }

    /**
     * Returns the task list inside the bordered box; views added to it appear above the warning
     * text, because the warning was added after it.
     */
    public final LinearLayout getTaskContainer() {
        return this.taskContainer;
    }
}
