/*
 * Shows quizzes with their name and source. Tapping a row opens the Question screen with the quiz
 * id. Tapping the thumbnail opens a bottom dialog with two choices. Each choice starts a
 * SendConsultation task with the quiz id and a type code, then closes the dialog.
 */
package com.bc.smaths.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.bc.smaths.async.SendConsultation;
import com.bc.smaths.base.BaseAdapter;
import com.bc.smaths.object.Quiz;
import com.bc.smaths.util.MagicTextView;
import com.bc.smaths.util.ViewHolder;
import com.bc.smaths.view.Question;
import com.bc.smaths.view.R;

import java.util.ArrayList;

public class QuizAdapter extends BaseAdapter<Quiz> {
    /**
     * Holds the constructor's list, which getView reads; the row click reads the inherited objects
     * field instead.
     */
    ArrayList<Quiz> quizs = new ArrayList<Quiz>();

    public QuizAdapter(Context context, ArrayList<Quiz> objects) {
        super(context, objects);
        quizs = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.listitem_quiz, null);
        }

        ViewHolder vh = new ViewHolder();
        vh.thumb = (ImageView) v.findViewById(R.id.quiz_thumb);
        vh.custom_title = (MagicTextView) v.findViewById(R.id.quiz_name);
        vh.custom_title.setText(quizs.get(position).name);

        vh.custom_desc = (MagicTextView) v.findViewById(R.id.quiz_source);
        vh.custom_desc.setText(quizs.get(position).source);

        /* Hide send consultation and material */
        if (quizs.get(position).type.equalsIgnoreCase("S")) {
            vh.thumb.setVisibility(View.INVISIBLE);
        } else if (quizs.get(position).type.equalsIgnoreCase("Q")) {
            vh.thumb.setVisibility(View.VISIBLE);
        }

        // An INVISIBLE view receives no touches, so only rows with a visible thumbnail can open
        // the dialog.
        vh.thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quiz id is turned into a string for the consultation task.
                showAskQuestionDialog("" + quizs.get(position).id);
            }
        });

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, Question.class);
                // The Question screen receives the quiz id under the key "QID".
                i.putExtra("QID", objects.get(position).id);
                context.startActivity(i);
            }
        });
        return v;
    }

    /**
     * This method show a dialog to choose type of student question
     */
    private void showAskQuestionDialog(final String quiz_id) {
        // A new dialog is built on every thumbnail tap with the slide style, no title, and
        // placement at the bottom; requestWindowFeature must come before setContentView, or the
        // platform throws.
        final Dialog popupDialog = new Dialog(context, R.style.DialogSlideAnim);
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupDialog.setContentView(R.layout.dialog_quizmethod);
        popupDialog.getWindow().setGravity(Gravity.BOTTOM);

        ImageView closeDialog = (ImageView) popupDialog.findViewById(R.id.closeIView);
        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
            }
        });

        /* Consultation */
        ImageView consultationView = (ImageView) popupDialog.findViewById(R.id.consultation);
        consultationView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // quiz_id and consult_type are set as fields before execute, so the task has them
                // when it runs; "C" is the code sent for a consultation.
                SendConsultation consult = new SendConsultation(context);
                consult.quiz_id = quiz_id;
                consult.consult_type = "C";
                consult.execute();
                popupDialog.dismiss();
            }
        });

        /* Material */
        ImageView materialView = (ImageView) popupDialog.findViewById(R.id.material);
        materialView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same path as the consultation choice, but the type code "M" is sent for
                // material.
                SendConsultation consult = new SendConsultation(context);
                consult.quiz_id = quiz_id;
                consult.consult_type = "M";
                consult.execute();
                popupDialog.dismiss();
            }
        });

        popupDialog.show();
    }
}
