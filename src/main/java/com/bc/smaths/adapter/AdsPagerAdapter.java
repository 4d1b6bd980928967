/*
 * Supplies a ViewPager with one page per entry of the ads list. Each page is inflated from
 * pageritem_ads, and the shared ImageLoader loads the entry's media field into it. The page view
 * itself serves as the key the pager later passes back to match and remove pages.
 */
package com.bc.smaths.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bc.smaths.object.Ads;
import com.bc.smaths.view.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * One page per advert, showing the advert's picture.
 */
public class AdsPagerAdapter extends PagerAdapter {

	private Context context;
	private ArrayList<Ads> ads;

	public AdsPagerAdapter(Context context, ArrayList<Ads> ads) {
		this.context = context;
		this.ads = ads;
	}

	@Override
	public int getCount() {
		return ads.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = LayoutInflater.from(context).inflate(R.layout.pageritem_ads, container, false);
		ImageLoader.getInstance().displayImage(ads.get(position).media, (ImageView) v.findViewById(R.id.item_ads));
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Holds because instantiateItem returns the inflated view itself as the page's key.
		return view == object;
	}
}
