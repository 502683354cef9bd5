/*
 * Builds one white list row entirely in code: a 76-high container holding, on the left, an icon
 * with a mask image drawn over it, a text panel to the right of them, and a DownloadBar pinned to
 * the container's right edge. The constructor builds the whole tree in one pass. It keeps the
 * icon, title, size, reward, detail and action views in fields, and the public getters hand those
 * out so callers can set text and images after construction. The private build and create methods
 * repeat the same construction piece by piece. The build methods also repoint the text fields at
 * the views they create. Placement relies on RelativeLayout rules keyed on the id 10001, not on
 * looking views up.
 */
package com.jy.func.item;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jy.func.adapter.DimenUtil;
import com.jy.func.adapter.PointManager;
import com.jy.func.view.DownloadBar;

/**
 * A vertical LinearLayout whose only child is the row container. The constructor assigns all six
 * fields to new views, so none of them is null once construction returns.
 */
public final class AppItemView extends LinearLayout {
  /**
   * The icon underneath the mask. The mask view is not kept in any field, so it goes on covering
   * whatever drawable a caller later sets here.
   */
  private ImageView iconView;
  private TextView titleView;
  /**
   * Gets no text in the constructor, so this line is empty until a caller fills it.
   */
  private TextView detailView;
  private TextView rewardView;
  private TextView sizeView;
  /**
   * Reachable only from inside the class, because its getter is private.
   */
  private DownloadBar actionButton;

  public final ImageView getIconView() {
    return iconView;
  }

  private DownloadBar getActionButton() {
    return actionButton;
  }

  public final TextView getTitleView() {
    return titleView;
  }

  public final TextView getDetailView() {
    return detailView;
  }

  public final TextView getRewardView() {
    return rewardView;
  }

  public final TextView getSizeView() {
    return sizeView;
  }


  /**
   * Builds the tree top-down. Each view gets its layout params before it is added, and the
   * container is attached to this row only at the end, once it is fully populated.
   */
  public AppItemView(final Context context) {
    super(context);
    // The row holds a single child, the container built below.
    this.setOrientation(LinearLayout.VERTICAL);
    RelativeLayout container = new RelativeLayout(context);
    // Full width. Every child whose height is MATCH_PARENT, such as the action button,
    // ends up 76 tall.
    container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dp(context, 76.0F)));

    ImageView icon = new ImageView(this.getContext());
    RelativeLayout.LayoutParams iconParams =
        new RelativeLayout.LayoutParams(DimenUtil.dp(this.getContext(), 52.0F), DimenUtil.dp(this.getContext(), 52.0F));
    // A 52 icon in a 76 container leaves (76 - 52) / 2 = 12 above and below.
    iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
    iconParams.leftMargin = DimenUtil.dp(this.getContext(), 16.0F);
    icon.setLayoutParams(iconParams);
    // FIT_XY stretches any loaded drawable to exactly the 52 by 52 box, ignoring its aspect ratio.
    // The mask uses the same box and scale type, so the two always cover the same pixels.
    icon.setScaleType(ImageView.ScaleType.FIT_XY);
    // This drawable shows until a caller sets another one through getIconView().
    icon.setImageDrawable(PointManager.loadDrawable(this.getContext(), "jy_default_icon.png"));
    // The id is what lets the info panel be placed with RIGHT_OF 10001.
    icon.setId(10001);
    this.iconView = icon;
    container.addView(this.iconView);

    // Added after the icon, with identical size, rules and margin. RelativeLayout draws later
    // children on top, so this image overlays the icon exactly.
    ImageView mask = new ImageView(this.getContext());
    RelativeLayout.LayoutParams maskParams =
        new RelativeLayout.LayoutParams(DimenUtil.dp(this.getContext(), 52.0F), DimenUtil.dp(this.getContext(), 52.0F));
    maskParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    maskParams.addRule(RelativeLayout.CENTER_VERTICAL);
    maskParams.leftMargin = DimenUtil.dp(this.getContext(), 16.0F);
    mask.setLayoutParams(maskParams);
    mask.setScaleType(ImageView.ScaleType.FIT_XY);
    mask.setImageDrawable(PointManager.loadDrawable(this.getContext(), "jy_icon_mask.png"));
    mask.setId(10001);
    container.addView(mask);

    RelativeLayout infoPanel = new RelativeLayout(this.getContext());
    // The panel sits 8 to the right of the icon and mask.
    RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    // The icon and the mask both carry id 10001 with identical params. Whichever one the rule
    // resolves, its right edge lies at 16 + 52 = 68, so the panel starts at 68 + 8 = 76 from the
    // container's left.
    infoParams.addRule(RelativeLayout.RIGHT_OF, 10001);
    infoParams.leftMargin = DimenUtil.dp(this.getContext(), 8.0F);
    // Height MATCH_PARENT makes the panel as tall as the 76 container. Its width is left to its
    // content.
    infoPanel.setLayoutParams(infoParams);

    LinearLayout textColumn = new LinearLayout(this.getContext());
    LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    // The order of the addView calls below fixes the vertical order: title row, then reward row,
    // then detail text.
    textColumn.setOrientation(LinearLayout.VERTICAL);
    textColumn.setLayoutParams(columnParams);

    RelativeLayout titleRow = new RelativeLayout(this.getContext());
    RelativeLayout.LayoutParams titleRowParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    titleRowParams.addRule(RelativeLayout.RIGHT_OF, 10001);
    titleRowParams.leftMargin = DimenUtil.dp(this.getContext(), 8.0F);
    titleRow.setLayoutParams(titleRowParams);

    TextView title = new TextView(this.getContext());
    RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    // The 10 top margin sets the first text line down from the top of the panel. The reward and
    // detail lines below it follow with only 1 each.
    titleParams.topMargin = DimenUtil.dp(this.getContext(), 10.0F);
    titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    title.setLayoutParams(titleParams);
    title.setText("小米");
    // setTextSize(float) takes scaled pixels, so this 16 and the 14 used by the other texts follow
    // the user's font-size setting.
    title.setTextSize(16.0F);
    title.setTextColor(Color.BLACK);
    this.titleView = title;
    titleRow.addView(this.titleView);

    TextView size = new TextView(this.getContext());
    RelativeLayout.LayoutParams sizeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    // Same 10 top margin as the title, so the size text starts at the same height as the title
    // within the row.
    sizeParams.topMargin = DimenUtil.dp(this.getContext(), 10.0F);
    // The size text sits at the right end of the title row, held 66
    // in from that edge.
    sizeParams.rightMargin = DimenUtil.dp(this.getContext(), 66.0F);
    sizeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    size.setLayoutParams(sizeParams);
    size.setText("30MB");
    size.setTextSize(14.0F);
    // The same gray (114, 114, 114) as the detail line, which visually groups size and detail as
    // secondary text.
    size.setTextColor(Color.rgb(114, 114, 114));
    this.sizeView = size;
    titleRow.addView(this.sizeView);
    textColumn.addView(titleRow);

    LinearLayout rewardRow = new LinearLayout(this.getContext());
    rewardRow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    // Horizontal and wrapping its content, so the label and the amount read as a single line:
    // label first, amount right after it.
    rewardRow.setOrientation(LinearLayout.HORIZONTAL);

    TextView completedText = new TextView(this.getContext());
    LinearLayout.LayoutParams completedParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    completedParams.topMargin = DimenUtil.dp(this.getContext(), 1.0F);
    completedText.setLayoutParams(completedParams);
    completedText.setText("完成任务送");
    completedText.setTextSize(14.0F);
    // The label keeps this color (253, 196, 16) for good. It is not stored in a field, so callers
    // can neither recolor it nor retext it.
    completedText.setTextColor(Color.rgb(253, 196, 16));
    rewardRow.addView(completedText);

    TextView reward = new TextView(this.getContext());
    LinearLayout.LayoutParams rewardParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    rewardParams.topMargin = DimenUtil.dp(this.getContext(), 1.0F);
    reward.setLayoutParams(rewardParams);
    reward.setText("3000趣币");
    reward.setTextSize(14.0F);
    // The amount is drawn in pure red (253, 0, 0), which sets it apart from the label beside it.
    // Callers change only its text, through getRewardView().
    reward.setTextColor(Color.rgb(253, 0, 0));
    this.rewardView = reward;
    rewardRow.addView(this.rewardView);
    textColumn.addView(rewardRow);

    TextView detail = new TextView(this.getContext());
    LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    detailParams.topMargin = DimenUtil.dp(this.getContext(), 1.0F);
    detail.setLayoutParams(detailParams);
    // No setText call here, unlike the other texts, so the line stays empty until filled through
    // getDetailView().
    detail.setTextSize(14.0F);
    detail.setTextColor(Color.rgb(114, 114, 114));
    this.detailView = detail;
    textColumn.addView(this.detailView);
    // The column goes into the panel, and the panel goes into the container. Both must be added
    // before the container is attached to this row at the end.
    infoPanel.addView(textColumn);
    container.addView(infoPanel);

    this.actionButton = new DownloadBar(this.getContext());
    // Fills the container's 76 height.
    RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    // Pins the bar to the container's right edge. It is added after the info panel, so where the
    // two overlap the bar draws on top.
    buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    this.actionButton.setLayoutParams(buttonParams);
    this.actionButton.setId(10002);
    container.addView(this.actionButton);
    // The white fill goes on the container, not on this row. It therefore covers exactly the
    // container's area.
    container.setBackgroundColor(Color.rgb(255, 255, 255));
    this.addView(container);
  }

  /**
   * Returns a new view with the same params, drawable, scale type and id as the icon the
   * constructor builds. It neither attaches the view to a parent nor stores it in iconView.
   */
  private ImageView createDefaultIcon() {
    ImageView imageView = new ImageView(this.getContext());
    RelativeLayout.LayoutParams iconParams =
        new RelativeLayout.LayoutParams(DimenUtil.dp(this.getContext(), 52.0F), DimenUtil.dp(this.getContext(), 52.0F));
    iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
    iconParams.leftMargin = DimenUtil.dp(this.getContext(), 16.0F);
    imageView.setLayoutParams(iconParams);
    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    imageView.setImageDrawable(PointManager.loadDrawable(this.getContext(), "jy_default_icon.png"));
    imageView.setId(10001);
    return imageView;
  }

  /**
   * Same as createDefaultIcon, but with the mask drawable. It also returns id 10001, so a RIGHT_OF
   * 10001 rule lands on the same 68 edge whichever of the two it finds.
   */
  private ImageView createMaskIcon() {
    ImageView imageView = new ImageView(this.getContext());
    RelativeLayout.LayoutParams maskParams =
        new RelativeLayout.LayoutParams(DimenUtil.dp(this.getContext(), 52.0F), DimenUtil.dp(this.getContext(), 52.0F));
    maskParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    maskParams.addRule(RelativeLayout.CENTER_VERTICAL);
    maskParams.leftMargin = DimenUtil.dp(this.getContext(), 16.0F);
    imageView.setLayoutParams(maskParams);
    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    imageView.setImageDrawable(PointManager.loadDrawable(this.getContext(), "jy_icon_mask.png"));
    imageView.setId(10001);
    return imageView;
  }

  /**
   * Returns a new DownloadBar laid out like the constructor's one, with id 10002. The actionButton
   * field is left untouched, so getActionButton() keeps returning the original bar.
   */
  private DownloadBar createActionButton() {
    DownloadBar actionButton = new DownloadBar(this.getContext());
    RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    actionButton.setLayoutParams(buttonParams);
    actionButton.setId(10002);
    return actionButton;
  }

  /**
   * Rebuilds the same panel as the constructor. Along the way it repoints titleView, sizeView,
   * rewardView and detailView at the new texts. The returned panel is not attached anywhere, so
   * after a call the getters hand out views that stay off screen until the caller adds this panel.
   */
  private RelativeLayout buildInfoPanel() {
    RelativeLayout infoPanel = new RelativeLayout(this.getContext());
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    layoutParams.addRule(RelativeLayout.RIGHT_OF, 10001);
    layoutParams.leftMargin = DimenUtil.dp(this.getContext(), 8.0F);
    infoPanel.setLayoutParams(layoutParams);

    // Build text column
    LinearLayout textColumn = new LinearLayout(this.getContext());
    // MATCH_PARENT in both directions, like the constructor's column, so the column takes the
    // panel's full 76 height.
    LinearLayout.LayoutParams sectionParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    textColumn.setOrientation(LinearLayout.VERTICAL);
    textColumn.setLayoutParams(sectionParams);

    // Title row
    RelativeLayout titleRow = new RelativeLayout(this.getContext());
    RelativeLayout.LayoutParams titleRowParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    // Copies the constructor's title-row params exactly: RIGHT_OF 10001 plus an 8 left margin.
    titleRowParams.addRule(RelativeLayout.RIGHT_OF, 10001);
    titleRowParams.leftMargin = DimenUtil.dp(this.getContext(), 8.0F);
    titleRow.setLayoutParams(titleRowParams);

    TextView titleView = new TextView(this.getContext());
    RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    titleParams.topMargin = DimenUtil.dp(this.getContext(), 10.0F);
    titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    titleView.setLayoutParams(titleParams);
    titleView.setText("小米");
    titleView.setTextSize(16.0F);
    titleView.setTextColor(Color.BLACK);
    // Overwrites the field on every call. Any view a caller fetched earlier through getTitleView()
    // is no longer the one the getter returns.
    this.titleView = titleView;
    titleRow.addView(this.titleView);

    TextView sizeView = new TextView(this.getContext());
    RelativeLayout.LayoutParams sizeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    sizeParams.topMargin = DimenUtil.dp(this.getContext(), 10.0F);
    sizeParams.rightMargin = DimenUtil.dp(this.getContext(), 66.0F);
    sizeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    sizeView.setLayoutParams(sizeParams);
    sizeView.setText("30MB");
    sizeView.setTextSize(14.0F);
    sizeView.setTextColor(Color.rgb(114, 114, 114));
    this.sizeView = sizeView;
    titleRow.addView(this.sizeView);

    textColumn.addView(titleRow);

    // Reward row
    LinearLayout rewardRow = new LinearLayout(this.getContext());
    rewardRow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    rewardRow.setOrientation(LinearLayout.HORIZONTAL);

    TextView completedText = new TextView(this.getContext());
    LinearLayout.LayoutParams completedParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    completedParams.topMargin = DimenUtil.dp(this.getContext(), 1.0F);
    completedText.setLayoutParams(completedParams);
    completedText.setText("完成任务送");
    completedText.setTextSize(14.0F);
    completedText.setTextColor(Color.rgb(253, 196, 16));
    rewardRow.addView(completedText);

    TextView rewardView = new TextView(this.getContext());
    LinearLayout.LayoutParams rewardParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    rewardParams.topMargin = DimenUtil.dp(this.getContext(), 1.0F);
    rewardView.setLayoutParams(rewardParams);
    rewardView.setText("3000趣币");
    rewardView.setTextSize(14.0F);
    rewardView.setTextColor(Color.rgb(253, 0, 0));
    // Only the amount is stored, as in the constructor. The label built just above is reachable
    // only through the returned panel.
    this.rewardView = rewardView;
    rewardRow.addView(this.rewardView);

    textColumn.addView(rewardRow);

    TextView detailView = new TextView(this.getContext());
    LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    detailParams.topMargin = DimenUtil.dp(this.getContext(), 1.0F);
    detailView.setLayoutParams(detailParams);
    detailView.setTextSize(14.0F);
    detailView.setTextColor(Color.rgb(114, 114, 114));
    this.detailView = detailView;
    textColumn.addView(this.detailView);

    infoPanel.addView(textColumn);
    return infoPanel;
  }

  /**
   * Assembles the same column from the smaller builders. Through them it reassigns the text fields
   * in the order title, size, reward, detail. If one of those calls throws, the fields already
   * reassigned keep their new, unattached views.
   */
  private LinearLayout buildTextColumn() {
    LinearLayout column = new LinearLayout(this.getContext());
    LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    column.setOrientation(LinearLayout.VERTICAL);
    column.setLayoutParams(columnParams);

    // Create and add title row
    RelativeLayout titleRow = buildTitleRow();
    column.addView(titleRow);

    // Create and add reward row
    LinearLayout rewardRow = buildRewardRow();
    column.addView(rewardRow);

    // Create and add detail text
    TextView detailView = createDetailText();
    // Stored here rather than inside createDetailText, which only builds the view.
    this.detailView = detailView;
    column.addView(this.detailView);

    return column;
  }

  /**
   * Builds the title row and reassigns both titleView and sizeView, title first, then size. Each
   * text is added in that same order.
   */
  private RelativeLayout buildTitleRow() {
    RelativeLayout titleRow = new RelativeLayout(this.getContext());
    // MATCH_PARENT width gives the ALIGN_PARENT_RIGHT size text a full-width row to align against,
    // while the title stays at the left.
    RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    titleParams.addRule(RelativeLayout.RIGHT_OF, 10001);
    titleParams.leftMargin = DimenUtil.dp(this.getContext(), 8.0F);
    titleRow.setLayoutParams(titleParams);

    // Create and add title text
    TextView titleView = createTitleText();
    this.titleView = titleView;
    titleRow.addView(this.titleView);

    // Create and add size text
    TextView sizeView = createSizeText();
    this.sizeView = sizeView;
    titleRow.addView(this.sizeView);

    return titleRow;
  }

  /**
   * Reassigns only rewardView. The label from createCompletedText goes into the row without being
   * stored.
   */
  private LinearLayout buildRewardRow() {
    LinearLayout rewardRow = new LinearLayout(this.getContext());
    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    rewardRow.setLayoutParams(rowParams);
    rewardRow.setOrientation(LinearLayout.HORIZONTAL);

    // Create and add completed text
    TextView completedText = createCompletedText();
    rewardRow.addView(completedText);

    // Create and add reward text
    TextView rewardView = createRewardText();
    this.rewardView = rewardView;
    rewardRow.addView(this.rewardView);

    return rewardRow;
  }

  /**
   * Builds and returns the text without storing it; buildTitleRow does the storing. RelativeLayout
   * params are used because the view is meant for the RelativeLayout title row, where
   * ALIGN_PARENT_LEFT applies.
   */
  private TextView createTitleText() {
    TextView titleView = new TextView(this.getContext());
    RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    titleParams.topMargin = DimenUtil.dp(this.getContext(), 10.0F);
    titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    titleView.setLayoutParams(titleParams);
    titleView.setText("小米");
    titleView.setTextSize(16.0F);
    titleView.setTextColor(Color.BLACK);
    return titleView;
  }

  /**
   * Uses the same 10 top margin, 66 right margin and ALIGN_PARENT_RIGHT as the constructor's size
   * text. It stores nothing; buildTitleRow assigns the result to sizeView.
   */
  private TextView createSizeText() {
    TextView sizeView = new TextView(this.getContext());
    RelativeLayout.LayoutParams sizeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    sizeParams.topMargin = DimenUtil.dp(this.getContext(), 10.0F);
    sizeParams.rightMargin = DimenUtil.dp(this.getContext(), 66.0F);
    sizeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    sizeView.setLayoutParams(sizeParams);
    sizeView.setText("30MB");
    sizeView.setTextSize(14.0F);
    sizeView.setTextColor(Color.rgb(114, 114, 114));
    return sizeView;
  }

  /**
   * Uses LinearLayout params because the view is meant for the vertical text column. Like the
   * constructor's detail text, it has no text set.
   */
  private TextView createDetailText() {
    TextView detailView = new TextView(this.getContext());
    LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    detailParams.topMargin = DimenUtil.dp(this.getContext(), 1.0F);
    detailView.setLayoutParams(detailParams);
    detailView.setTextSize(14.0F);
    detailView.setTextColor(Color.rgb(114, 114, 114));
    return detailView;
  }

  /**
   * A pure factory for the fixed label. Its text and color cannot be changed later, because no
   * field or getter ever holds it.
   */
  private TextView createCompletedText() {
    TextView completedText = new TextView(this.getContext());
    LinearLayout.LayoutParams completedParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    completedParams.topMargin = DimenUtil.dp(this.getContext(), 1.0F);
    completedText.setLayoutParams(completedParams);
    completedText.setText("完成任务送");
    completedText.setTextSize(14.0F);
    completedText.setTextColor(Color.rgb(253, 196, 16));
    return completedText;
  }

  /**
   * A pure factory for the amount text. The caller that adds it is responsible for storing it in
   * rewardView, as buildRewardRow does.
   */
  private TextView createRewardText() {
    TextView rewardView = new TextView(this.getContext());
    LinearLayout.LayoutParams rewardParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    rewardParams.topMargin = DimenUtil.dp(this.getContext(), 1.0F);
    rewardView.setLayoutParams(rewardParams);
    rewardView.setText("3000趣币");
    rewardView.setTextSize(14.0F);
    rewardView.setTextColor(Color.rgb(253, 0, 0));
    return rewardView;
  }
}
