/*
 * Lists the device's image buckets from the external MediaStore in a ListView, most recently
 * modified first. onCreate sets a title-less theme and the layout, then calls init. init wires the
 * back button and runs getAlbum to fill the cursor field, then passes that cursor to
 * AlbumListAdapter; getAlbum must run first or the adapter would get null. Both the back button
 * and the system back key finish this screen and start SMATHS_Main.
 */
package com.bc.smaths.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.bc.smaths.adapter.AlbumListAdapter;
import com.bc.smaths.view.R;
import com.bc.smaths.view.SMATHS_Main;

public class Albumlist extends Activity{

	ListView lv;
	/**
	 * cursor is filled by getAlbum through managedQuery, so the activity manages it and it is not
	 * closed here.
	 */
	Cursor cursor, subcursor;

	SharedPreferences pref;
	private SharedPreferences.Editor edit;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Black_NoTitleBar);
		// requestFeature must come before setContentView, or the framework throws an
		// AndroidRuntimeException.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_album);
		init();
	}
	
	private void init() {
		lv = (ListView) findViewById(R.id.solution_list);
		
		pref= getSharedPreferences("DEFAUL_SHARE_DATA", MODE_PRIVATE);
		edit=pref.edit();
		
		ImageView back = (ImageView)findViewById(R.id.img_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				Intent i = new Intent(getApplicationContext(), SMATHS_Main.class);
				startActivity(i);
				
			}
		});
		
		getAlbum();
		
    
        lv.setAdapter(new AlbumListAdapter(Albumlist.this, cursor));
	}
	
	@Override
	public void onBackPressed() {
		// The default back handling already finishes this activity; the explicit start then puts
		// the main screen in front.
		super.onBackPressed();
		finish();
		Intent i = new Intent(getApplicationContext(), SMATHS_Main.class);
		startActivity(i);
	}
	
	
	
	private void getAlbum() {
		// one row per image bucket, most recently modified first
		String[] projection = new String[] { "DISTINCT "
                + MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME };
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI; 
        // The empty selection and null arguments apply no filter, so every bucket on external
        // storage is returned.
        cursor = managedQuery(uri, projection, "", null, MediaStore.Images.ImageColumns.DATE_MODIFIED +" DESC");
        catchLog("Query Count : "+cursor.getCount());
		
	}
	
	private void catchLog(String string) {
		Log.i(getClass().getSimpleName(), string);
		
	}
}
