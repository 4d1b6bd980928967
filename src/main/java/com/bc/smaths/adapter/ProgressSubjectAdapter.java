/*
 * Shows each subject's name, current score and score change, and greys the selected row. The
 * change is red when negative and green otherwise. Selection lives in each Subject's is_selected
 * flag. setItemSelected only updates those flags, so the list is redrawn only when getView runs
 * again.
 */
package com.bc.smaths.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bc.smaths.base.BaseAdapter;
import com.bc.smaths.object.Subject;
import com.bc.smaths.util.MagicTextView;
import com.bc.smaths.view.R;

import java.util.ArrayList;

public class ProgressSubjectAdapter extends BaseAdapter<Subject> {
    ArrayList<Subject> objects = new ArrayList<Subject>();
    private int mItemSelected = -1;

    public ProgressSubjectAdapter(Context context, ArrayList<Subject> subjects) {
        super(context, subjects);
        objects = subjects;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // Recycled rows are reused here, so the text, the colour and the background below are all
        // set on every call to replace the previous subject's values.
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.listitem_subject, null);
        }
        MagicTextView custom_title = (MagicTextView) v.findViewById(R.id.subject_name);
        TextView subject_actual_score = (TextView) v.findViewById(R.id.subject_actual_score);
        TextView subject_diff_score = (TextView) v.findViewById(R.id.subject_diff_score);

        custom_title.setText(objects.get(position).name);

        catchLog("" + objects.get(position).subject_difference);
        /* Subject Score */
        subject_actual_score.setText(String.format("%.1f", Double.parseDouble("" + objects.get(position).subject_current_actual_score)));
        // Both values go through a string and parseDouble, then print with one decimal in the
        // default locale; a difference of 12.34 shows as "12.3%".
        subject_diff_score.setText(String.format("%.1f%%", Double.parseDouble("" + objects.get(position).subject_difference)));
        // A difference of exactly zero counts as no loss and shows green.
        if (objects.get(position).subject_difference < 0) {
            subject_diff_score.setTextColor(Color.RED);
        } else {
            subject_diff_score.setTextColor(Color.GREEN);
        }

        /* Highlight Selected */
         if (objects.get(position).is_selected) {
            v.setBackgroundColor(Color.parseColor("#C0C0C0"));
        } else {
            v.setBackgroundColor(Color.WHITE);
         }

        return v;
    }

    public void setItemSelected(int position) {
        // Clears every flag before setting the one at position, so at most one subject is
        // selected; an out-of-range position throws after the flags are already cleared.
        for (int i = 0; i < objects.size(); i++) {
            objects.get(i).is_selected = false;
        }
        objects.get(position).is_selected = true;
    }
}
