/*
 * Shows each Other entry as a row with its name and description, both in the bradburn typeface. A
 * new row is inflated on every call. The row's click listener does nothing.
 */
package com.bc.smaths.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bc.smaths.base.BaseAdapter;
import com.bc.smaths.object.Other;
import com.bc.smaths.util.Util;
import com.bc.smaths.util.ViewHolder;
import com.bc.smaths.view.R;

import java.util.ArrayList;

public class OtherAdapter extends BaseAdapter<Other> {

    /**
     * The list goes only to the base adapter; getView reads entries through the inherited objects
     * field.
     */
    public OtherAdapter(Context context, ArrayList<Other> objects) {
        super(context, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.listitem_other, null);
        } else {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.listitem_other, null);
        }

        ViewHolder vh = new ViewHolder();
        vh.title = (TextView) v.findViewById(R.id.other_name);
        vh.company = (TextView) v.findViewById(R.id.other_desc);

        // Apply the bradburn typeface
        vh.title.setTypeface(Util.bradburn(getContext()));
        vh.company.setTypeface(Util.bradburn(getContext()));

        // name fills the title view and desc fills the view looked up as other_desc.
        vh.title.setText(objects.get(position).name);
        vh.company.setText(objects.get(position).desc);

        // Setting a listener marks the row clickable, so a tap is handled here and has no effect.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return v;
    }
}
