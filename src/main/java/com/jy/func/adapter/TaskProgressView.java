/*
 * Builds a vertical LinearLayout in code, with a horizontal ProgressBar above a right-aligned
 * TextView. Callers update progress and text through getProgressBar and getTextView, which return
 * the two children the constructor creates and stores.
 */
package com.jy.func.adapter;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class TaskProgressView extends LinearLayout
{
  private ProgressBar progressBar;
  private TextView textView;

  public TaskProgressView(Context context)
  {
    super(context);
    setOrientation(LinearLayout.VERTICAL);
    setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    // Horizontal padding of 5 dp, converted to pixels through DimenUtil; there is no vertical
    // padding.
    int padding = DimenUtil.dipToPx(getContext(), 5.0F);
    setPadding(padding, 0, padding, 0);
    // The progressBarStyleHorizontal attribute is what makes this a horizontal bar rather than the
    // default spinner.
    ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    setProgressBar(bar);
    // The order of the addView calls sets the vertical order: the bar first, then the text below
    // it.
    addView(getProgressBar());
    TextView view = new TextView(getContext());
    RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    view.setLayoutParams(textLayoutParams);
    setTextView(view);
    // The view fills the width, so RIGHT gravity places the text against the right edge.
    view.setGravity(Gravity.RIGHT);
    addView(getTextView());
  }

  /**
   * Builds the same horizontal bar as the constructor, without attaching it to this layout.
   */
  private ProgressBar createProgressBar()
  {
    ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    return bar;
  }

  /**
   * Builds the same full-width, right-aligned TextView as the constructor, without attaching it.
   */
  private TextView createTextView()
  {
    TextView view = new TextView(getContext());
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    view.setLayoutParams(layoutParams);
    view.setGravity(Gravity.RIGHT);
    return view;
  }

  /**
   * The setters are private and called only by the constructor, so both getters return the
   * attached children and not null.
   */
  public final ProgressBar getProgressBar()
  {
    return this.progressBar;
  }

  public final TextView getTextView()
  {
    return this.textView;
  }

  private void setProgressBar(ProgressBar progressBar)
  {
    this.progressBar = progressBar;
  }

  private void setTextView(TextView textView)
  {
    this.textView = textView;
  }
}
