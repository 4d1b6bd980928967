/*
 * Lists image albums from a cursor with one row per media-store bucket. For each row, getView
 * reads the bucket id and display name from the cursor. It then runs a second query to count the
 * images in that bucket, and sets a click that opens Photolist with the bucket id. The caller
 * supplies and owns the album cursor; the adapter only moves it to the requested position.
 */
package com.bc.smaths.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.smaths.photopicker.Photolist;
import com.bc.smaths.util.ViewHolder;
import com.bc.smaths.view.R;

public class AlbumListAdapter extends BaseAdapter {

    private Activity activity;

    /**
     * cursor has one row per album and sets the item count; subcursor is replaced on every getView
     * call and only its count is read.
     */
    Cursor cursor, subcursor;

    /* Constructor */
    public AlbumListAdapter(Activity act, Cursor lcursor) {
        activity = act;
        cursor = lcursor;
    }

    @Override
    public int getCount() {
        return cursor.getCount();
    }

    @Override
    public Object getItem(int position) {
        // Items are identified only by position, so getItem gives back no album data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.listitem_album, null);
        } else {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.listitem_album, null);
        }

        ViewHolder vh = new ViewHolder();
        vh.album_name = (TextView) v.findViewById(R.id.album_name);
        vh.total = (TextView) v.findViewById(R.id.totalImage);

        // The shared cursor must be moved before reading; the column indices are looked up by
        // name, so the query behind it must include BUCKET_ID and BUCKET_DISPLAY_NAME.
        cursor.moveToPosition(position);
        int bucket_id = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
        int bucket_name = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        final String name = cursor.getString(bucket_name);
        final String id = cursor.getString(bucket_id);

        final String[] projection = {MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID};

        // Selects the images whose BUCKET_ID equals this album's id; an album holding 12 images
        // shows "(12)" next to its name.
        subcursor = activity.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Images.Media.BUCKET_ID + "=" + id, null, null);
        vh.album_name.setText(name);
        vh.total.setText("(" + subcursor.getCount() + ")");

        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, Photolist.class);
                // Photolist receives the bucket id as a String extra under "bucket_id".
                i.putExtra("bucket_id", id);
                activity.startActivity(i);
            }
        });
        return v;
    }

    private void catchLog(String log) {
        Log.i(this.getClass().getSimpleName(), log);
    }
}
