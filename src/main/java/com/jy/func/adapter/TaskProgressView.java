package com.jy.func.adapter;

import android.content.Context;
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
    setOrientation(1);
    setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
    int padding = DimenUtil.dipToPx(getContext(), 5.0F);
    setPadding(padding, 0, padding, 0);
    ProgressBar bar = new ProgressBar(getContext(), null, 16842872);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
    setProgressBar(bar);
    addView(getProgressBar());
    TextView view = new TextView(getContext());
    RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
    view.setLayoutParams(textLayoutParams);
    setTextView(view);
    view.setGravity(5);
    addView(getTextView());
  }

  private ProgressBar createProgressBar()
  {
    ProgressBar bar = new ProgressBar(getContext(), null, 16842872);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
    return bar;
  }

  private TextView createTextView()
  {
    TextView view = new TextView(getContext());
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
    view.setLayoutParams(layoutParams);
    view.setGravity(5);
    return view;
  }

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
