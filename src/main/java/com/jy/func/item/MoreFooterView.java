/*
 * Builds a "load more" footer row as code-built views, with no XML layout. A vertical LinearLayout
 * holds one full-width RelativeLayout containing a logo image on the left, a centred "查看更多" label
 * and an indeterminate progress bar just to the label's right. The progress bar starts invisible.
 * Callers reach the container, label and bar through the getters to change the label or show the
 * bar while more items load.
 */
package com.jy.func.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jy.func.adapter.DimenUtil;
import com.jy.func.adapter.PointManager;

public  final class MoreFooterView extends LinearLayout {

	public RelativeLayout getContainer() {
		return container;
	}

	public TextView getMoreText() {
		return moreText;
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	RelativeLayout container;

	TextView moreText;

	ProgressBar progressBar;

	public MoreFooterView(Context context) {
		super(context);
		
		setOrientation(LinearLayout.VERTICAL);
		// The container fills the footer's width and wraps its height, so the row is as tall as
		// its tallest child.
		this.container =  new RelativeLayout(context);
		   LayoutParams containerParam =
		        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		   this.container.setLayoutParams(containerParam);
		   this.container.addView(createThumb());
		   this.moreText = createMoreText();
		   this.container.addView(this.moreText);
		   this.progressBar = createProgressBar();
		   this.container.addView(this.progressBar);
		   addView(this.container);
	
	}	
	
	/**
	 * Builds the left logo as a fixed 100 by 38 dip box, vertically centred with a 10 dip left
	 * margin. FIT_XY stretches the drawable to fill that box whatever its aspect ratio.
	 */
	private ImageView createThumb() {
		ImageView imageView = new ImageView(getContext());
		RelativeLayout.LayoutParams params =
		        new RelativeLayout.LayoutParams(DimenUtil.dipToPx(getContext(), 100.0F),
		            DimenUtil.dipToPx(getContext(), 38.0F));
		    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		    params.addRule(RelativeLayout.CENTER_VERTICAL);
		    params.leftMargin = DimenUtil.dipToPx(getContext(), 10.0F);
		    imageView.setLayoutParams(params);
		    imageView.setScaleType(ScaleType.FIT_XY);
		 
		    // The drawable is loaded through PointManager by its file name.
		    Drawable thumb =  
		    	PointManager.loadDrawable(getContext(),"jiongyoupic.png");
		   
		    imageView.setImageDrawable(thumb);
		    return imageView;
	}
	
	private TextView createMoreText() {
		  TextView textView = new TextView(getContext());
		  RelativeLayout.LayoutParams params =
		      new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
		          LayoutParams.WRAP_CONTENT);
		  params.addRule(RelativeLayout.CENTER_IN_PARENT);
		  textView.setLayoutParams(params);
		  textView.setGravity(Gravity.LEFT);
		  textView.setText("查看更多");
		  // id referenced by the progress bar to sit to the right of this text
		  textView.setId(100001);
		  return textView;
		}

		/**
		 * Builds a spinning indeterminate progress bar with no fixed end. It is placed right of
		 * the label with a 5 dip gap.
		 */
		private ProgressBar createProgressBar() {
		  ProgressBar progressBar = new ProgressBar(getContext());
		  progressBar.setIndeterminate(true);
		  RelativeLayout.LayoutParams layoutParams =
		      new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
		          LayoutParams.WRAP_CONTENT);
		  layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		  layoutParams.addRule(RelativeLayout.RIGHT_OF, 100001);
		  layoutParams.leftMargin = DimenUtil.dipToPx(getContext(), 5.0F);
		  progressBar.setLayoutParams(layoutParams);
		  // INVISIBLE hides the bar but still reserves its space in the layout, unlike GONE.
		  progressBar.setVisibility(View.INVISIBLE);
		  return progressBar;
		}

  

}
