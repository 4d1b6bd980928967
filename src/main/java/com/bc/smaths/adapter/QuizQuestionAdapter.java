/*
 * Shows a quiz's questions with a thumbnail, a title and an editable rating. Tapping a row opens
 * QuestionDetail with the whole QuizQuestion. For video questions, the thumbnail comes from
 * YouTube using the id that Util extracts from the text field; for other questions, text is used
 * as the image address. A rating change updates the in-memory rating and starts a RateQuestion
 * task.
 */
package com.bc.smaths.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.bc.smaths.async.RateQuestion;
import com.bc.smaths.base.BaseAdapter;
import com.bc.smaths.object.QuizQuestion;
import com.bc.smaths.util.MagicTextView;
import com.bc.smaths.util.Util;
import com.bc.smaths.util.ViewHolder;
import com.bc.smaths.view.QuestionDetail;
import com.bc.smaths.view.R;

import java.util.ArrayList;

public class QuizQuestionAdapter extends BaseAdapter<QuizQuestion> {
    ArrayList<QuizQuestion> questions = new ArrayList<QuizQuestion>();

    public QuizQuestionAdapter(Context context, ArrayList<QuizQuestion> objects) {
        super(context, objects);
        questions = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call, so no listener from an earlier row carries
            // over.
            v = inflater.inflate(R.layout.listitem_quizquestion, null);
        } else {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.listitem_quizquestion, null);
        }

        ViewHolder vh = new ViewHolder();
        vh.thumb = (ImageView) v.findViewById(R.id.question_thumb);
        vh.custom_title = (MagicTextView) v.findViewById(R.id.question_name);
        vh.rate = (RatingBar) v.findViewById(R.id.question_rating);

        /* Show youtube or image thumbnail */
        if (questions.get(position).type.equals("V")) {
            // Builds the thumbnail address from the video id; type is compared case-sensitively,
            // so only an uppercase "V" counts as video.
            String youtube_thumb = "http://img.youtube.com/vi/" + Util.getYoutubeVideoId(questions.get(position).text) + "/1.jpg";
            imageLoader.displayImage(youtube_thumb, vh.thumb);
        } else {
            imageLoader.displayImage(questions.get(position).text, vh.thumb);
        }
        vh.custom_title.setText(this.questions.get(position).title);

        /* Rating */
        vh.rate.setRating(this.questions.get(position).rating);
        vh.rate.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                catchLog("Rating change to " + rating);
                // The stored value truncates the float to an int, so 3.5 is kept as 3, while the
                // task still gets the full "3.5".
                questions.get(position).rating = (int) rating;
                new RateQuestion(getContext(), questions.get(position).id + "", rating + "").execute();
            }
        });

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), QuestionDetail.class);
                // The whole question goes as one extra under "question", which compiles only
                // because QuizQuestion is Serializable or Parcelable.
                i.putExtra("question", questions.get(position));
                getContext().startActivity(i);
            }
        });
        return v;
    }
}
