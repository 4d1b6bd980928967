/*
 * Screen with no layout that starts getting a photo based on the "TYPE" extra. "TAKE" opens the
 * camera to write a fixed file, and "PICK" opens Albumlist. Camera results come back through
 * onActivityResult, which finishes this screen and forwards the image Uri to ImagePicker as
 * "bglink".
 */
package com.bc.smaths.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Window;

import com.bc.smaths.photopicker.Albumlist;

import java.io.File;

public class PhotoPick extends Activity {
	// ACTIVITY TYPE
	String				type;																					// TAKE or PICK
	String				key, session_id;
	SharedPreferences	pref;

	// CAMERA
	private Bitmap		cameraBitmap	= null;
	Uri					imageUri;

	// ALBUM
	Context				mContext;
	String				mCurrentPhotoPath;

	private String		pref_key		= "KEY";
	private String		session			= "SESSION_ID";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Black_NoTitleBar);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Reads the stored key and session id under the "KEY" and "SESSION_ID" names given below.
		pref = this.getSharedPreferences("DEFAUL_SHARE_DATA",
				Context.MODE_PRIVATE);
		key = pref.getString(pref_key, "");
		session_id = pref.getString(session, "");

		mContext = this;

		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			if (extras.get("TYPE").toString() != null) {
				type = extras.get("TYPE").toString();

				Log.v("CCL", type);
				// Case is ignored; any value other than TAKE or PICK starts nothing.
				if (type.equalsIgnoreCase("TAKE")) {
					Intent in = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes the full image to this single file in the external storage
					// root, replacing it on each capture. imageUri remembers it because the result
					// is located through this file, not through the returned Intent.
					File photoFile = new File( Environment.getExternalStorageDirectory(), "smq_submission_photo.png");
					in.putExtra( MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
					imageUri = Uri.fromFile( photoFile );
					// Request code 1 selects the camera branch in onActivityResult.
					startActivityForResult(in, 1);
				} else if (type.equalsIgnoreCase("PICK")) {
					Intent i = new Intent(
							mContext, Albumlist.class
							);
					// Started without a request code, so Albumlist does not report back through
					// onActivityResult here.
					startActivity(i);
				}
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Camera result: forwards the file Uri saved before launch, not the returned data. A
		// cancelled camera or album wrote or chose nothing, so nothing is forwarded.
		if (requestCode == 1) {
			// finish() does not stop the next startActivity; it only drops this screen from the
			// back stack.
			finish();
			if (resultCode == RESULT_OK)
				processChoosenImage( imageUri );
		}

		if (requestCode == 2) {
			finish();
			if (resultCode == RESULT_OK) {
				// Code 2 uses the image Uri that comes in the returned Intent's data.
				processChoosenImage(data.getData());
			}
		}

	}

	private void processCameraImage(Intent intent) {
		catchLog("Processing Camera Image");
		// Sends the Bitmap from the result's "data" extra to ImagePicker under "bg", which
		// ImagePicker scales to 640 by 640.
		cameraBitmap = (Bitmap) intent.getExtras().get("data");
		catchLog("ProcessImage" + intent.getExtras().get("data"));
		Intent ip = new Intent( mContext, ImagePicker.class );
		ip.putExtra("bg", cameraBitmap );
		startActivity(ip);
	}

	private void processChoosenImage( Uri targetUri ) {
		try {
			catchLog("Processing Choosen Camera Image");
			catchLog("URI : " + targetUri);
			Intent i = new Intent(mContext, ImagePicker.class);
			// A Uri is Parcelable; ImagePicker reads it back with getParcelableExtra("bglink").
			i.putExtra("bglink", targetUri);
			startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void catchLog(String log) {
		Log.i(getClass().getSimpleName(), log);
	}

}
