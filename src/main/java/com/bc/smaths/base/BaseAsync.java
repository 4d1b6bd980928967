/*
 * Template for network tasks that run behind a progress dialog. onPreExecute shows the dialog, and
 * doInBackground checks connectivity before calling the subclass's doOnBackground. onPostExecute
 * dismisses the dialog and then either shows the error message or calls doOnPostExecute.
 * Subclasses communicate through the shared error, message and status fields, and the constructor
 * also prepares HTTP, JSON parsing, preferences and the image loader for them.
 */
package com.bc.smaths.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.bc.smaths.util.HTTPPost;
import com.bc.smaths.util.JSONParser;
import com.bc.smaths.util.NetworkListener;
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

public abstract class BaseAsync extends AsyncTask<Void, Void, Void> {

	/**
	 * error starts false and message starts empty, so a subclass sets them only on failure; once
	 * error is true, doOnPostExecute is never reached.
	 */
	protected boolean error = false;
	protected String message = "";
	
	protected HTTPPost post;
	/**
	 * Filled by the subclass from the server reply; it stays 0 if the reply never sets it.
	 */
	protected int status;
	protected JSONParser parser;
	protected SharedPreferences pref;
	protected SharedPreferences.Editor edit;
	protected ProgressDialog progressDialog;
	protected Context mContext;
	
	protected  ImageLoader imageLoader;
	protected  ImageLoaderConfiguration config;
	protected  DisplayImageOptions options;
	
	
	public BaseAsync(Context c) {
		mContext = c;
		init();
	}

	private void init() {

		post = new HTTPPost();
		parser = new JSONParser();
		pref = mContext.getSharedPreferences("DEFAUL_SHARE_DATA", Context.MODE_PRIVATE);
		edit = pref.edit();
		
		//Create an image Manager
		imageLoader = ImageLoader.getInstance();
		File cacheDir=StorageUtils.getOwnCacheDirectory(mContext, "/data/smq");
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
		config = new ImageLoaderConfiguration.Builder(mContext)
			.memoryCacheExtraOptions(480, 800) // default = device screen dimensions
			.discCacheExtraOptions(480, 800, Bitmap.CompressFormat.JPEG, 75) 	
			.threadPoolSize(3) // default
			.threadPriority(Thread.NORM_PRIORITY - 1) // default
			.denyCacheImageMultipleSizesInMemory()
			.memoryCache(new WeakMemoryCache())
			.discCache(new UnlimitedDiscCache(cacheDir)) // default
			.discCacheFileNameGenerator(new HashCodeFileNameGenerator()) // default
			.imageDownloader(new BaseImageDownloader(mContext)) // default
			.imageDecoder(new BaseImageDecoder()) // default
			.tasksProcessingOrder(QueueProcessingType.FIFO) // default
			.defaultDisplayImageOptions(options)
			.enableLogging()
			.build();

		// Configures the shared ImageLoader singleton with the same sizes and caches as
		// BaseActivity, but with the disk cache in the smq folder.
		imageLoader.init(config);
		
		// The dialog is built in the constructor, so the task should be created on the UI thread
		// with an Activity context that can show it.
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setMessage("Loading.Please wait.....");

	}

	@Override
	protected void onPreExecute() {

		progressDialog.show();
	}
	
	
	/**
	 * doOnBackground runs on the worker thread only when the device is online and may throw;
	 * doOnPostExecute runs on the UI thread only when no error was recorded.
	 */
	protected abstract void doOnBackground(); 
	protected abstract void doOnPostExecute(); 

	@Override
	protected Void doInBackground(Void... params) {

		try {
			if (NetworkListener.isOnline(mContext)) {
				
				doOnBackground();
				
			} else {
				catchLog("NOT Connected");
				error = true;
				message = "No network connection";
			}
		} catch (Exception e) {
			e.printStackTrace();
			error = true;
			message = " " + e.getMessage();
		}
		return null;
	}
	@Override
	protected void onPostExecute(Void result) {
		
		if(!isCancelled()){
			
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (error) {
				Util.showMessage(mContext, message);
			}else{
				doOnPostExecute();
			}
		
		}
		
		
	}
	
	
	
	protected void catchLog(String log) {
		Log.i(getClass().getSimpleName(), log);
	}

}
