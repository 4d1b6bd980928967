/*
 * Shows a photo-source dialog with three image buttons and routes their clicks. Close dismisses
 * the dialog, while the camera and gallery buttons each start the PhotoPick activity with a TYPE
 * extra of TAKE or PICK. The dialog itself is the click listener for all three buttons.
 */
package com.bc.smaths.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bc.smaths.view.PhotoPick;
import com.bc.smaths.view.R;
import com.bc.smaths.view.SMATHS_Main;

public class CustomDialog extends Dialog implements android.view.View.OnClickListener {
	SMATHS_Main sm;
	private ImageView closeDialog,cameraView,galleryView;
	Context mContext;
	/**
	 * The layout has to be set before the findViewById calls; without it the lookups find no views
	 * and the listener setup fails.
	 */
	public CustomDialog(Context context,SMATHS_Main sm) {
		super(context);
		mContext = context;
		this.sm = sm;
		setContentView(R.layout.dialog_photopickmethod);
		closeDialog = (ImageView)findViewById(R.id.closeIView);
		cameraView = (ImageView)findViewById(R.id.takePictureIView);
		galleryView = (ImageView)findViewById(R.id.choosePictureIView);
		
		closeDialog.setOnClickListener(this);
		cameraView.setOnClickListener(this);
		galleryView.setOnClickListener(this);
	}	

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.closeIView:
				dismiss();
				break;
			case R.id.takePictureIView:
				// The Intent is built with sm as its context but started through mContext, and the
				// dialog stays open after launching.
				Intent take = new Intent(sm,PhotoPick.class);
				take.putExtra("TYPE","TAKE");
				mContext.startActivity(take);
				break;
			case R.id.choosePictureIView:
				Intent pick = new Intent(sm,PhotoPick.class);
				pick.putExtra("TYPE","PICK");
				mContext.startActivity(pick);
				break;

			default:
				break;
			}			
		}
}
