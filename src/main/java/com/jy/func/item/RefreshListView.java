/*
 * ListView that appends a LoadMoreFooter and loads more when the footer is tapped or pulled up
 * past the last item. Upward drags at the list end grow the footer's bottom margin. On release, a
 * margin beyond TRIGGER_OFFSET calls startLoading, which sets the loading flag and calls
 * RefreshListener.onLoadMore, and a Scroller then animates the margin back to zero through
 * computeScroll. The caller ends a load with onLoadComplete or shows an end message with
 * setFooterState.
 */
package com.jy.func.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

public final class RefreshListView extends ListView
		implements AbsListView.OnScrollListener {
	
	public interface OnBottomScrollListener extends AbsListView.OnScrollListener {
		/** 
		 * 滚动到底部
		 */
		void onScrollEnd();
	};

	public interface RefreshListener {
		/** 刷新回调 */
		void onRefresh();

		/** 加载更多回调 */
		void onLoadMore();
	}

	/** 无 */
	private static final int STATE_NORMAL = 0;
	/** 准备 */
	private static final int STATE_READY = 1;

	/** 回弹时长 */
	private static final int SCROLL_DURATION = 400;

	/** 加载距离 */
	private static final int TRIGGER_OFFSET = 50;

	/** 拉力比例 */
	private static final float DRAG_RATIO = 1.8f;

	private boolean loadingMore = false;
	private boolean footerVisible = true;
	private boolean footerAdded = false;
	/**
	 * Nonzero once a settle animation has started; computeScroll applies scroller positions to the
	 * footer only then.
	 */
	private int settling;
	private boolean hasMore;
	private boolean loading;
	/**
	 * Item count from the last onScroll, footer row included, compared with the last visible
	 * position to detect the end of the list.
	 */
	private int totalItems;
	private int footerHeight;
	/**
	 * -1 means no touch is being tracked; onTouchEvent sets it back to -1 on any action other than
	 * down or move.
	 */
	private float lastY = -1;

	private LoadMoreFooter footerView;
	private RelativeLayout footerContainer;
	private TextView footerText;
	private Scroller scroller;
	private RefreshListener refreshListener;
	private OnScrollListener scrollListener;

	public RefreshListView(Context context) {
		super(context);
		initView(context);
	}

	private RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private RefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// Calls the superclass directly, because this class's own setOnScrollListener only stores
		// an outside listener for forwarding.
		super.setOnScrollListener(this);
		
		footerView=new LoadMoreFooter(context);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		
		// 确保对应的 Footer 也被加载
		if (!footerAdded) {
			// The flag stops a later setAdapter call from adding the footer a second time.
			footerAdded = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	private void setFooterVisible(boolean enable) {
		footerVisible = enable;
		if (!footerVisible) {
			footerContainer.setVisibility(View.INVISIBLE);
		} else {
			footerContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 启用或关闭滚动加载更多，默认不启用
	 */
	public void setLoadMoreEnabled(boolean enable) {
		// Disabling collapses the footer and drops its click handler; enabling clears the loading
		// flag, shows the idle text and makes a tap start a load.
		hasMore = enable;
		if (!hasMore) {
			footerView.hide();
			footerView.setOnClickListener(null);
		} else {
			loading = false;
			footerView.show();
			footerView.setState(STATE_NORMAL);
			footerView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoading();
				}
			});
		}
	}

	public void onLoadStart() {
	}

	public void onLoadComplete() {
		// Resets only while a load is flagged, so a call at another time leaves an end message
		// from setFooterState in place.
		if (loading) {
			loading = false;
			footerView.setState(STATE_NORMAL);
		}
	}

	private void setFooterText(String time) {
		footerText.setText(time);
	}

	private void onCleanup() {
	}

	private void moveFooter(float delta) {
		// delta is already divided by DRAG_RATIO; for example, a 90 px upward finger move gives
		// 50, and from a zero margin 50 is not over TRIGGER_OFFSET, so the label stays in state 0.
		int newBottomMargin = footerView.getBottomMargin() + (int) delta;
		// Labels change only while more can load and no load runs, so the loading text stays
		// during a load.
		if (hasMore && !loading) {
			if (newBottomMargin > TRIGGER_OFFSET) {
				footerView.setState(STATE_READY);
			} else {
				footerView.setState(STATE_NORMAL);
			}
		}
		footerView.setBottomMargin(newBottomMargin);
	}

	private void resetFooter() {
		int bottomMargin = footerView.getBottomMargin();
		// Animates from the current margin down to zero over SCROLL_DURATION ms, and does nothing
		// when the margin is already zero.
		if (bottomMargin > 0) {
			settling = 1;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin,
					SCROLL_DURATION);
			invalidate();
		}
	}

	/**
	 * 开始加载，状态变更、回调
	 */
	public void startLoading() {
		// Does nothing while a load runs, so a tap or pull then asks for no second page. The flag
		// is set before the callback, so pulls during the load leave the footer label alone.
		// State 2 is the footer's loading display.
		if (loading)
			return;
		loading = true;
		footerView.setState(2); // 正在加载
		if (refreshListener != null) {
			refreshListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// lastY can still be -1 if ACTION_DOWN was not seen here, so the first event that arrives
		// sets it.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				final float deltaY = ev.getRawY() - lastY;
				lastY = ev.getRawY();

				// Only at the end of the list: upward moves (negative deltaY) grow the footer, and
				// once it is stretched, downward moves shrink it again.
				if (getLastVisiblePosition() == totalItems - 1
						&& (footerView.getBottomMargin() > 0 || deltaY < 0)) {
					moveFooter(-deltaY / DRAG_RATIO);
				}
				break;
			default:
				lastY = -1;
				// On release at the list end, a margin past TRIGGER_OFFSET starts a load when
				// loading more is enabled, and the footer settles back in either case.
				if (getLastVisiblePosition() == totalItems - 1) {
					if (hasMore) {
						if (footerView.getBottomMargin() > TRIGGER_OFFSET) {
							// 加载更多
							startLoading();
						}
					}
					resetFooter();
				}
				break;
		}
		// The event always reaches ListView as well, so normal scrolling goes on alongside the
		// footer drag.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// While the animation runs, each frame sets the margin from the scroller and asks for
		// another redraw.
		if (scroller.computeScrollOffset()) {
			// 正在滚动
			if (settling != 0) {
				// 重置阶段
				int y = scroller.getCurrY();
				footerView.setBottomMargin(y);
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Recorded before forwarding, so onTouchEvent's end-of-list check uses the latest count.
		totalItems = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}
	}

	public void setRefreshListener(RefreshListener listener) {
		refreshListener = listener;
	}
	/**
	 * Maps caller codes 0 to 3 onto footer states 3, 4, 5 and 2, and any other code does nothing.
	 * Code 3 also sets loading, so taps and pulls are ignored until onLoadComplete.
	 */
	public void setFooterState(int state){
		switch (state) {
		case 0:
			footerView.setState(3); // 加载完毕
			break;
		case 1:
			footerView.setState(4); // 没有可签到的应用
			break;
		case 2:
			footerView.setState(5); // 网络错误
			break;
		case 3:
			loading = true;
			footerView.setState(2); // 正在加载
			break;
		}
		
	}
	
	
	
}
