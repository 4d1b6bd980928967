/*
 * Shows a student's submitted questions with their solutions: a thumbnail, the title, the text
 * and, for answered ones, a rating. Tapping a video answer opens its link with ACTION_VIEW.
 * Tapping an image answer shows it in a zoomable dialog. A rating change starts RateSolution,
 * which receives the list, the position and this adapter.
 */
package com.bc.smaths.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bc.smaths.async.RateSolution;
import com.bc.smaths.base.BaseAdapter;
import com.bc.smaths.object.Solution;
import com.bc.smaths.util.MagicTextView;
import com.bc.smaths.util.TouchImageView;
import com.bc.smaths.util.Util;
import com.bc.smaths.util.ViewHolder;
import com.bc.smaths.view.R;

import java.util.ArrayList;

public class SolutionListAdapter extends BaseAdapter<Solution> {
    /**
     * Holds the constructor's list; RateSolution is handed this same reference.
     */
    ArrayList<Solution> solutions = new ArrayList<Solution>();
    public boolean isScrolling = false;

    public SolutionListAdapter(Context context, ArrayList<Solution> objects) {
        super(context, objects);
        solutions = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.listitem_viewsolution, null);
        } else {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call, so no thumbnail, visibility or listener from
            // another row carries over.
            v = inflater.inflate(R.layout.listitem_viewsolution, null);
        }

        ViewHolder vh = new ViewHolder();
        vh.thumb = (ImageView) v.findViewById(R.id.thumbVsImg);
        vh.custom_title = (MagicTextView) v.findViewById(R.id.topicNameTxt);
        vh.custom_date = (MagicTextView) v.findViewById(R.id.submittedDateTxt);
        vh.rate = (RatingBar) v.findViewById(R.id.ratingImg);

        // Only status "A" gets a thumbnail. For video answers it comes from YouTube, using the id
        // Util extracts from question_answer; for other answers it comes from
        // question_answer_thumbnail. Any other status leaves the thumbnail as inflated.
        if (solutions.get(position).question_status.equalsIgnoreCase("A")) {
            if (solutions.get(position).question_answer_type.equalsIgnoreCase("V")) {
                String youtube_thumb = "http://img.youtube.com/vi/" + Util.getYoutubeVideoId(solutions.get(position).question_answer) + "/1.jpg";
                imageLoader.displayImage(youtube_thumb, vh.thumb);
            } else {
                imageLoader.displayImage(solutions.get(position).question_answer_thumbnail, vh.thumb);
            }
        }
        vh.custom_title.setText(this.solutions.get(position).question_title);
        // The view looked up as submittedDateTxt is filled with question_text.
        vh.custom_date.setText(this.solutions.get(position).question_text);

        /* Finished, display rating */
        if (solutions.get(position).question_answer.equals("")) {
            vh.rate.setVisibility(View.INVISIBLE);
        } else {
            vh.rate.setRating(this.solutions.get(position).question_rating);
        }
        // The listener is attached after setRating, so the initial value sends nothing. Any later
        // change starts RateSolution with the id and the rating as strings, for example "4.0".
        vh.rate.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                catchLog("Rating change to " + rating);
                new RateSolution(getContext(), solutions.get(position).question_id + "", rating + "", solutions, position, SolutionListAdapter.this).execute();
            }
        });

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "V" opens question_answer as a URI; FLAG_ACTIVITY_NEW_TASK lets the start
                // succeed from a non-activity context. Type "I" shows the image, and any other
                // type does nothing.
                if (solutions.get(position).question_answer_type.equalsIgnoreCase("V")) {
                    Intent a = new Intent(Intent.ACTION_VIEW);
                    a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    a.setData(Uri.parse(solutions.get(position).question_answer));
                    getContext().startActivity(a);
                } else if (solutions.get(position).question_answer_type.equalsIgnoreCase("I")) {
                    // The dialog has no title and a transparent window background, and it closes
                    // on a tap outside; the image zooms up to 4x and the question title appears
                    // alongside it.
                    final Dialog d = new Dialog(getContext());
                    d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    d.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    d.setContentView(R.layout.dialog_zoomableimage);
                    d.setCanceledOnTouchOutside(true);

                    TouchImageView touchphoto = (TouchImageView) d.findViewById(R.id.image);
                    TextView detail = (TextView) d.findViewById(R.id.description);

                    touchphoto.setMaxZoom(4f);
                    imageLoader.displayImage(solutions.get(position).question_answer, touchphoto);
                    detail.setText(solutions.get(position).question_title);

                    d.show();
                }
            }
        });
        return v;
    }
}
