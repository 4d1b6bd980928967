/*
 * Base activity that loads the shared preferences, a typeface and a configured image loader in
 * onCreate. It also offers helpers for loading images, wiring a back button, setting a title view
 * and logging. Subclasses must call super.onCreate before using pref, edit, tf or imageLoader,
 * because all of them stay null until then.
 */
package com.bc.smaths.base;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bc.smaths.util.Util;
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

public class BaseActivity extends Activity {


	protected SharedPreferences pref;
	protected  SharedPreferences.Editor edit;
	protected boolean lang;
	protected Typeface tf;
	
	protected  ImageLoader imageLoader;
	protected  ImageLoaderConfiguration config;
	protected  DisplayImageOptions options;
	protected  File cacheDir;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		init_Manager();
	}

	/**
	 * ImageLoader is a process-wide singleton, so this configuration is shared with the other
	 * classes that configure the same instance.
	 */
	private void init_Manager() {
		pref = getSharedPreferences("DEFAUL_SHARE_DATA", MODE_PRIVATE);
		edit = pref.edit();
		tf = Util.bradburn(this);
		
		//Create an image Manager
		imageLoader = ImageLoader.getInstance();
		cacheDir=StorageUtils.getOwnCacheDirectory(this, "/data/smqapp2");
		 // Images decode as RGB_565, two bytes per pixel, so a 480 by 800 bitmap takes 768,000
		 // bytes instead of 1,536,000 in ARGB_8888. The placeholder drawable shows while an image
		 // loads, for an empty URI and on failure.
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
		 config = new ImageLoaderConfiguration.Builder(this)
			.memoryCacheExtraOptions(480, 800) // default = device screen dimensions
			.discCacheExtraOptions(480, 800, Bitmap.CompressFormat.JPEG, 75) 	
			.threadPoolSize(3) // default
			.threadPriority(Thread.NORM_PRIORITY - 1) // default
			.denyCacheImageMultipleSizesInMemory()
			.memoryCache(new WeakMemoryCache())
			.discCache(new UnlimitedDiscCache(cacheDir)) // default
			.discCacheFileNameGenerator(new HashCodeFileNameGenerator()) // default
			.imageDownloader(new BaseImageDownloader(this)) // default
			.imageDecoder(new BaseImageDecoder()) // default
			.tasksProcessingOrder(QueueProcessingType.FIFO) // default
			.defaultDisplayImageOptions(options)
			.enableLogging()
			.build();

		 // Decoded images are capped at 480 by 800 in memory and are saved to disk as JPEG at
		 // quality 75. The memory cache holds weak references that the garbage collector may
		 // clear, and the disk cache in the smqapp2 folder has no size limit.
		 imageLoader.init(config);
	}
	
	
	/**
	 * Shows default_image when the link is empty or is the text null in any case, for example
	 * "NULL"; otherwise the loader fetches the image asynchronously with the placeholder showing
	 * meanwhile. The link must not be null, because isEmpty is called on it first.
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
	
	/**
	 * Needs a content view that contains img_back, so call it after setContentView; tapping the
	 * image finishes the activity.
	 */
	protected void init_BackButton() {
		
		ImageView back = (ImageView) findViewById(R.id.img_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}
	
	
	/**
	 * A call with a String argument picks this overload rather than
	 * Activity.setTitle(CharSequence). It writes into template_title, which must be in the current
	 * layout.
	 */
	protected void setTitle(String title) {
		TextView t = (TextView) findViewById(R.id.template_title);		
		t.setText(title);
	}
	
	protected void catchLog(String log) {
		Log.i(getClass().getSimpleName(), log);

	}
}
