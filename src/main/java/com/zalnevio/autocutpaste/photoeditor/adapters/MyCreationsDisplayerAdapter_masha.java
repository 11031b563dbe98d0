/*
 * Pages full-screen, zoomable images, one for each file path in the list. The pager asks
 * instantiateItem to build a page, which inflates a layout, starts an asynchronous load into it,
 * adds it to the container and returns the root view as the page's key. destroyItem removes that
 * same view. Because getItemPosition always reports POSITION_NONE, replacing the list through
 * setCreationsList makes the pager rebuild every page.
 */
package com.zalnevio.autocutpaste.photoeditor.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnevio.autocutpaste.photoeditor.MyUtils.TouchImageView_masha;
import com.zalnevio.autocutpaste.photoeditor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

public class MyCreationsDisplayerAdapter_masha extends PagerAdapter {

	private Context mContext;

	// image loader objects
	ImageLoader imageLoader;
	private String uri;
	
	private ArrayList<String> myCreations;
	
	// Layout Inflater
	private LayoutInflater inflater;

	// constructor
	public MyCreationsDisplayerAdapter_masha(Context context, ArrayList<String> creation) {
		// The context is kept so that instantiateItem can look up the inflater later.
		this.mContext = context;
		imageLoader = ImageLoader.getInstance();
		
		this.myCreations = creation;
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public int getCount() {
		return myCreations.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key is its inflated root view.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing false makes inflate return the page root itself, which is then added by hand and
		// used as the key.
		View viewLayout = inflater.inflate(R.layout.full_screen_photo_displayer_adapter,
				container, false);

		// locate view within the layout file
		TouchImageView_masha imgDisplay = viewLayout.findViewById(R.id.image_viewer);

		DisplayImageOptions option = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.create_collage_7)
		.showImageOnFail(R.drawable.create_collage_7)
		.cacheOnDisc(false).cacheInMemory(false)
		.displayer(new FadeInBitmapDisplayer(500))
		.build();

		uri = "file://" + myCreations.get(position);
		imageLoader.displayImage(uri, imgDisplay, option);

		// Add the page to ViewPager
		container.addView(viewLayout);

		return viewLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the root view returned by instantiateItem, so the cast holds.
		container.removeView((View) object);
	}
	

	/**
	 * POSITION_NONE marks every existing page as stale, so notifyDataSetChanged destroys and
	 * re-creates them all.
	 */
	public int getItemPosition(Object object) {
	    return POSITION_NONE;
	}
	
	/**
	 * The new list reference replaces the old one without a copy, and a full page rebuild follows.
	 */
	public void setCreationsList(ArrayList<String> creationList)
	{
		myCreations = creationList;
		this.notifyDataSetChanged();
	}

}
