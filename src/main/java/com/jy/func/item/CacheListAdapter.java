/*
 * Binds a list of AdItem entries to AppItemView rows, showing each entry's name, subtitle, price,
 * size in MB and logo image. Rows are recycled through the ViewHolder pattern, and logos are
 * loaded through one ImageLoader shared by all rows.
 */
package com.jy.func.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy.func.AdItem;
import com.jy.func.imageloader.ImageLoader;

import java.util.List;

public final  class CacheListAdapter extends BaseAdapter {
	/**
	 * One loader is created per adapter and reused for every row's logo.
	 */
	private ImageLoader imageLoader;
	private Context mContext;
	private List<AdItem> items = null;

	public CacheListAdapter(Context context, List<AdItem> items) {
		this.mContext = context;
		this.items = items;
		this.imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list never asks getView for a row.
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the five child views of an AppItemView so that a recycled row is rebound without
	 * looking its children up again.
	 */
	final class ViewHolder {
		ImageView thumbView = null;
		TextView titleView = null;
		TextView detailView = null;
		TextView rewardView = null;
		TextView sizeView = null;

	}

	@Override
	public final  View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		AppItemView itemView;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			itemView = new AppItemView(mContext);
			viewHolder.thumbView = itemView.getIconView();
			viewHolder.titleView = itemView.getTitleView();
			viewHolder.detailView = itemView.getDetailView();
			viewHolder.rewardView = itemView.getRewardView();
			viewHolder.sizeView = itemView.getSizeView();
			

			itemView.setTag(viewHolder);

		} else {
			// A recycled view is assumed to be an AppItemView made by this adapter, with a
			// ViewHolder as its tag.
			itemView = (AppItemView) convertView;
			viewHolder = (ViewHolder) convertView.getTag();
		}
		AdItem item = this.items.get(position);

        viewHolder.titleView.setText(item.getName());
        viewHolder.detailView.setText(item.getSubtitle());
        // Concatenating with an empty string turns the price into a String before it is passed to
        // setText.
        viewHolder.rewardView.setText(item.getPrice()+"");
        // A size of 12 shows as "12MB".
        viewHolder.sizeView.setText(item.getSize()+"MB");
        
		// The logo value is stored as the image view's tag before the load starts.
		viewHolder.thumbView.setTag(item.getLogo());
		this.imageLoader.displayImage(item.getLogo(), viewHolder.thumbView);

		return itemView;
	}
}
