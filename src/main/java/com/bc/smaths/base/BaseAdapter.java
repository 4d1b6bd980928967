/*
 * Generic list adapter base that holds the item list, the shared preferences and the same image
 * loader setup as the activity base. Count and item lookups come straight from the list. getView
 * returns null and getItemId returns 0, so a concrete adapter supplies the row views by overriding
 * getView.
 */
package com.bc.smaths.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bc.smaths.view.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;

public class BaseAdapter<E> extends android.widget.BaseAdapter {

	protected  Context context;
	protected  SharedPreferences pref;
	protected  SharedPreferences.Editor edit;
	/**
	 * The list is kept by reference, so changes to it show up in getCount and getItem after
	 * notifyDataSetChanged, without building a new adapter.
	 */
	protected  ArrayList<E> objects;
	
	
	protected   ImageLoader imageLoader;
	protected  ImageLoaderConfiguration config;
	protected  DisplayImageOptions options;
	protected  File cacheDir;
	
	
	public BaseAdapter(Context context, ArrayList<E> objects) {

		this.context = context;
		this.objects = objects;
		init();
	}

	/**
	 * Runs from the constructor, so context must already be set. The image options and
	 * configuration match BaseActivity, including the smqapp2 cache folder, and they go into the
	 * shared ImageLoader singleton.
	 */
	private void init() {
		
		pref = context.getSharedPreferences("DEFAUL_SHARE_DATA", Context.MODE_PRIVATE);
		edit = pref.edit();
		
		//Create an image Manager
		imageLoader = ImageLoader.getInstance();
		cacheDir=StorageUtils.getOwnCacheDirectory(context, "/data/smqapp2");
		 options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.img_vs_pending)
			.showImageForEmptyUri(R.drawable.img_vs_pending)
			.showImageOnFail(R.drawable.img_vs_pending)
			.resetViewBeforeLoading()
			.cacheInMemory()
			.cacheOnDisc()
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new SimpleBitmapDisplayer())
			.build();
		
		
		// Create global configuration and initialize ImageLoader with this configuration
		 config = new ImageLoaderConfiguration.Builder(context)
			.memoryCacheExtraOptions(480, 800) // default = device screen dimensions
			.discCacheExtraOptions(480, 800, Bitmap.CompressFormat.JPEG, 75) 	
			.threadPoolSize(3) // default
			.threadPriority(Thread.NORM_PRIORITY - 1) // default
			.denyCacheImageMultipleSizesInMemory()
			.memoryCache(new WeakMemoryCache())
			.discCache(new UnlimitedDiscCache(cacheDir)) // default
			.discCacheFileNameGenerator(new HashCodeFileNameGenerator()) // default
			.imageDownloader(new BaseImageDownloader(context)) // default
			.imageDecoder(new BaseImageDecoder()) // default
			.tasksProcessingOrder(QueueProcessingType.FIFO) // default
			.defaultDisplayImageOptions(options)
			.enableLogging()
			.build();

		 imageLoader.init(config);
	}
	
	
	/**
	 * Same rule as in BaseActivity: an empty link or the text null in any case shows
	 * default_image, anything else loads through the image loader, and a null link is not allowed.
	 */
	protected  void loadImage(String link,int default_image,ImageView view){
		System.out.println("Link : "+link);
		System.out.println(default_image);
		System.out.println(view);
		
		if(link.isEmpty() || link.equalsIgnoreCase("") || link.equalsIgnoreCase("null") ){
			view.setImageResource(default_image);
		}else{
		 imageLoader.displayImage(link, view);
		}
	 }
	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public Object getItem(int position) {
		// A position outside the list throws IndexOutOfBoundsException.
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, which works only while hasStableIds stays false, its default in
		// android.widget.BaseAdapter.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A list that asks for a row would get null here, so subclasses must override this method.
		return null;
	}

	protected void catchLog(String log) {
		Log.i(getClass().getSimpleName(), log);
	}

	protected Context getContext() {
		return context;
	}

}
