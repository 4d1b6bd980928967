/*
 * Shows in a GridView the images of the single bucket whose id arrives in the "bucket_id" Intent
 * extra. init wires the back button, which only finishes this screen. It runs getAlbum to fill the
 * cursor and then passes that cursor to PhotoListAdapter, so the query must come before the
 * adapter is set. Each row carries _ID, DISPLAY_NAME, BUCKET_ID and DATA.
 */
package com.bc.smaths.photopicker;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;

import com.bc.smaths.adapter.PhotoListAdapter;
import com.bc.smaths.view.R;

public class Photolist extends Activity{
	Cursor cursor;
	GridView grid;
	
	SharedPreferences pref;
	private SharedPreferences.Editor edit;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Black_NoTitleBar);
		// requestFeature must come before setContentView, or the framework throws an
		// AndroidRuntimeException.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_photogrid); 
		init();
	}

	private void init() {
		pref= getSharedPreferences("DEFAUL_SHARE_DATA", MODE_PRIVATE);
		edit=pref.edit();
		ImageView back = (ImageView)findViewById(R.id.img_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 finish();
			}
		});
		
		getAlbum();
		 
   
        grid = (GridView) findViewById(R.id.sdcard);
        grid.setAdapter(new PhotoListAdapter(this, cursor));
	}
	
	
	    
	    
	    private void getAlbum() {
	        String[] projection = { MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.BUCKET_ID,
	                MediaStore.Images.ImageColumns.DATA };
	        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

	        // images of the bucket passed in by the caller
	        String bucketId = getIntent().getExtras().getString("bucket_id");
	        // The id is bound as a selection argument, and with a null sort the rows come in the
	        // provider's default order. The caller must supply extras: without extras getExtras()
	        // returns null. If bucket_id is absent, String.valueOf turns the null into the text
	        // "null", and bucket_id is matched against that text.
	        cursor = managedQuery(uri, projection, "bucket_id=?", new String[] { String.valueOf(bucketId) },null);
	        catchLog("Query Count : "+cursor.getCount());
	    }

	   
	    
	    


	private void catchLog(String string) {
		Log.i(getClass().getSimpleName(), string);
	}
}
