/*
 * Shows catalogue entries as rows with a thumbnail and a title. Tapping a row opens
 * CatalogueDetail with the entry for that row. The constructor's list is stored in courses, which
 * getView reads for the thumbnail and the title.
 */
package com.bc.smaths.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bc.smaths.base.BaseAdapter;
import com.bc.smaths.object.Catalogue;
import com.bc.smaths.util.MagicTextView;
import com.bc.smaths.util.ViewHolder;
import com.bc.smaths.view.CatalogueDetail;
import com.bc.smaths.view.R;

import java.util.ArrayList;

public class CatalogueAdapter extends BaseAdapter<Catalogue> {
    /**
     * Replaced by the constructor's list at once, so the initial empty list is never read.
     */
    ArrayList<Catalogue> courses = new ArrayList<Catalogue>();

    public CatalogueAdapter(Context context, ArrayList<Catalogue> objects) {
        super(context, objects);
        courses = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call, whether or not a view is passed in for reuse.
            v = inflater.inflate(R.layout.listitem_catalogue, null);
        } else {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.listitem_catalogue, null);
        }

        ViewHolder vh = new ViewHolder();
        vh.thumb = (ImageView) v.findViewById(R.id.catalogue_thumb);
        vh.custom_title = (MagicTextView) v.findViewById(R.id.catalogue_name);

        /* Draw book thumbnail */
        imageLoader.displayImage(courses.get(position).media, vh.thumb);
        // The title goes into the MagicTextView found in the freshly inflated row.
        vh.custom_title.setText(courses.get(position).title);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is final so the listener captures it and opens the entry this row was
                // built for, even after scrolling.
                Intent i = new Intent(context, CatalogueDetail.class);
                // The entry goes as a Serializable extra under "Catalogue".
                i.putExtra("Catalogue", objects.get(position));
                context.startActivity(i);
            }
        });
        return v;
    }
}
