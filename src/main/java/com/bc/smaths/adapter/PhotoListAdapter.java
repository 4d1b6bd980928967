/*
 * Backs a grid with rows of a MediaStore images cursor. Each cell is a square, centre-cropped
 * ImageView showing a reduced decode of the image file. A tap starts ImagePicker with the image's
 * content Uri under the "bglink" extra. The one cursor is repositioned for every cell, so it must
 * stay open and hold the _ID and DATA columns.
 */
package com.bc.smaths.adapter;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bc.smaths.view.ImagePicker;

/**
 * Shows an album's images in a grid; tapping one hands its content Uri to ImagePicker.
 */
public class PhotoListAdapter extends BaseAdapter {

	private Activity activity;
	Cursor cursor;

	public PhotoListAdapter(Activity act, Cursor lcursor) {
		activity = act;
		cursor = lcursor;
	}

	@Override
	public int getCount() {
		return cursor.getCount();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView v = new ImageView(activity) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				// square cells: as high as the grid's column is wide
				super.onMeasure(widthMeasureSpec, widthMeasureSpec);
			}
		};
		v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		v.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// Move first, since the columns read next come from the current row. The Uri is kept in a
		// final local, so the click listener keeps this cell's image after the cursor moves on.
		cursor.moveToPosition(position);
		final Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
		BitmapFactory.Options thumbnail = new BitmapFactory.Options();
		// Decodes at a quarter of each side, so a 4000×3000 photo arrives as 1000×750, a sixteenth
		// of the pixels.
		thumbnail.inSampleSize = 4;
		v.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)), thumbnail));

		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(activity, ImagePicker.class);
				i.putExtra("bglink", uri);
				activity.startActivity(i);
			}
		});
		return v;
	}
}
