/*
 * Pager adapter backed by a list, whose page count is that list's size rather than the parent's
 * fixed count; subclasses still build every page through createView.
 */
package com.jy.func.adapter;

import android.view.View;

import java.util.ArrayList;

public abstract class ArrayPagerAdapter<T> extends CachedPagerAdapter {

	private ArrayList<T> items;

	protected ArrayPagerAdapter(ArrayList<T> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	private T getItem(int position) {
		return items.get(position);
	}

	@Override
	public abstract View createView();

}
