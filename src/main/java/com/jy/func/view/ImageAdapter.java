/*
 * Feeds a list of image source strings to an adapter-backed view, one item per string, each shown
 * in a 300 by 400 dp ImageView centred in a RelativeLayout. getView creates a cell when none is
 * recycled and passes the string and the ImageView to the ImageLoader built in the constructor.
 * The list is supplied through setImageList; with no list set, getCount reports 0.
 */
package com.jy.func.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jy.func.adapter.DimenUtil;

import java.util.List;

public final class ImageAdapter extends BaseAdapter
{
    public List<String> imageList;
    private com.jy.func.imageloader.ImageLoader imageLoader;
    private Context mContext;
    private LayoutInflater inflater;

    public ImageAdapter(Context context)
    {
        this.mContext = context;
        LayoutInflater.from(context);
        this.imageLoader = new com.jy.func.imageloader.ImageLoader(this.mContext);
    }

    public final int getCount()
    {
        if (this.imageList == null) {
            return 0;
        }
        return this.imageList.size();
    }

    public final Object getItem(int position)
    {
        if (this.imageList.size() == 0) {
            return null;
        }
        return this.imageList.get(position);
    }

    public final long getItemId(int position)
    {
        // The position is the id; for example, item 3 has id 3.
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;

        // createImageView stores its new ImageView in the imageView field, which is read right
        // after, so the holder must be filled before another cell is created.
        if (convertView == null) {
            convertView = createImageView();
            holder = new ViewHolder();
            holder.imageView = this.imageView;

            convertView.setTag(holder);
        }
        else
        {
            // Recycled cells carry the holder in their tag, so the same ImageView receives the new
            // string without being rebuilt.
            holder = (ViewHolder)convertView.getTag();
        }

        this.imageLoader.displayImage(this.imageList.get(position), holder.imageView);

        return convertView;
    }

    private List<String> getImageList()
    {
        return this.imageList;
    }

    public final void setImageList(List<String> imageList)
    {
        this.imageList = imageList;
    }

    private View createImageView()
    {
        RelativeLayout relLayout = new RelativeLayout(this.mContext);
        ImageView imageView = new ImageView(this.mContext);
        RelativeLayout.LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams(DimenUtil.dp(mContext,300), DimenUtil.dp(mContext,400));
        imgLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(imgLayoutParams);
        this.imageView = imageView;
        relLayout.addView(imageView);
        return relLayout;
    }

    private static boolean hasImages(List<String> images) {
        return images.size() > 0;
    }

    private ImageView imageView;

    static final class ViewHolder
    {
        ImageView imageView;
    }
}
