/*
 * Shows a grid of image tiles, one for each file path in the supplied list. Each tile is loaded
 * asynchronously through the shared Universal Image Loader singleton, which shows a placeholder
 * square for an empty or failed load. Recycled tiles keep their ImageView in a ViewHolder stored
 * in the view tag.
 */
package com.zalnevio.autocutpaste.photoeditor.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalnevio.autocutpaste.photoeditor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

public class MyCreationsAdapter_masha extends BaseAdapter {

  private LayoutInflater gridInflater;
	private ArrayList<String> mCreations;
	ImageLoader imageLoader;
	boolean isFavDesignShowing = false;
	private String uri;
	
	public MyCreationsAdapter_masha(Context context,ArrayList<String> myCreation) {
		gridInflater = LayoutInflater.from(context);
		mCreations = myCreation;
		// The loader is a process-wide singleton, so this adapter and the pager adapter share the
		// same instance.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	public int getCount() {
		return mCreations.size();
	}

	public Object getItem(int position) {
		return mCreations.get(position);
	}

	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when the list is reordered or
		// replaced.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{
		final ViewHolder viewholder;
		// Inflation happens only when no recycled view is offered; otherwise the holder from the
		// tag skips another findViewById.
		if (convertView == null) {
			convertView = gridInflater.inflate(R.layout.my_creations_adapter_layout, null);
			viewholder = new ViewHolder();
			viewholder.img = convertView.findViewById(R.id.photos);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		
		// Both caches are off, so every bind decodes the file again; a fresh loaded image fades in
		// over 500 ms.
		DisplayImageOptions option = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.square)
		.showImageOnFail(R.drawable.square)
		.cacheOnDisc(false).cacheInMemory(false)
		.displayer(new FadeInBitmapDisplayer(500))
		.build();
		
		uri = "file:///" + mCreations.get(position);
		Log.e("MyCreationsAdapter_masha", "uri = " + uri);
		imageLoader.displayImage(uri, viewholder.img , option);

		return convertView;
	}

	/**
	 * Holds the tile's image view so that recycled rows reuse the earlier lookup.
	 */
	static class ViewHolder {
		ImageView img;
	}
}
