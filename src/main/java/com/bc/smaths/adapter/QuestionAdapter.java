/*
 * Shows questions with a thumbnail, a title and a rating bar. A user's new rating is sent through
 * RateQuestion. Tapping a row opens QuestionDetail with the question's fields passed as extras.
 * Rows are recycled, so every call rebinds both listeners for the current position.
 */
package com.bc.smaths.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bc.smaths.async.RateQuestion;
import com.bc.smaths.base.BaseAdapter;
import com.bc.smaths.object.Question;
import com.bc.smaths.util.ViewHolder;
import com.bc.smaths.view.QuestionDetail;
import com.bc.smaths.view.R;

import java.util.ArrayList;

public class QuestionAdapter extends BaseAdapter<Question> {
    /**
     * Holds the constructor's list; both listeners index it by the captured position.
     */
    ArrayList<Question> questions = new ArrayList<Question>();

    public QuestionAdapter(Context context, ArrayList<Question> objects) {
        super(context, objects);
        questions = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Inflates only when no recycled row is given; the old row's listeners are replaced below.
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.listitem_question, null);
        }

        ViewHolder vh = new ViewHolder();
        vh.thumb = (ImageView) v.findViewById(R.id.question_thumb);
        vh.title = (TextView) v.findViewById(R.id.question_name);
        vh.rate = (RatingBar) v.findViewById(R.id.question_rating);

        /* Draw thumbnail */
        imageLoader.displayImage(questions.get(position).question_file, vh.thumb);
        vh.title.setText(questions.get(position).question_title);

        /* Rating: the old listener goes first, so showing this question's rating sends nothing */
        vh.rate.setOnRatingBarChangeListener(null);
        vh.rate.setRating(questions.get(position).question_rating);
        // Any later change, whether from the user or not, starts a RateQuestion task with the id
        // and the rating as strings, so 4.0 is sent as "4.0". The stored question_rating is not
        // updated, so QuestionDetail gets the rating the list was loaded with.
        vh.rate.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                catchLog("Rating change to " + rating);
                new RateQuestion(getContext(), questions.get(position).question_id + "", rating + "").execute();


            }
        });

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // QuestionDetail receives seven separate extras: question_id, has_solution,
                // question_rating, question_title, question_file, solution_type and solution_link.
                Intent i = new Intent(getContext(), QuestionDetail.class);
                i.putExtra("question_id", questions.get(position).question_id);
                i.putExtra("has_solution", questions.get(position).has_solution);
                i.putExtra("question_rating", questions.get(position).question_rating);
                i.putExtra("question_title", questions.get(position).question_title);
                i.putExtra("question_file", questions.get(position).question_file);
                i.putExtra("solution_type", questions.get(position).solution_type);
                i.putExtra("solution_link", questions.get(position).solution_link);
                getContext().startActivity(i);
            }
        });
        return v;
    }
}
