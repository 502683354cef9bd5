/*
 * Pager adapter that builds each page once through createView and caches it in a SparseArray keyed
 * by position. instantiateItem reuses a cached view when one exists, and destroyItem only detaches
 * the view from the container. Each page object is the view itself, which isViewFromObject relies
 * on.
 */
package com.jy.func.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class CachedPagerAdapter extends PagerAdapter {

	private SparseArray<View> viewCache;

	public CachedPagerAdapter() {
		viewCache = new SparseArray<View>();
	}

	@Override
	public int getCount() {
		// Fixed default of two pages; ArrayPagerAdapter overrides it with its list size.
		return 2;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View pageView = viewCache.get(position);
		if (pageView == null) {
			pageView = createView();
			viewCache.put(position, pageView);	
		}
		container.addView(pageView);
		return pageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view stays in the cache, so returning to this position re-adds the same instance.
		container.removeView(viewCache.get(position));
	}

	/**
	 * 刷新视图
	 */
	private void refreshView(int position) {
		View pageView = viewCache.get(position);
		viewCache.put(position, pageView);
		notifyDataSetChanged();
	}

	/** 原样返回视图 */
	private static View keepView(View view) {
		return view;
	}
	
	
	public abstract View createView();

}
