/*
 * Shows one quiz question received as the "question" intent extra: its title, an image or video
 * thumbnail, a rating bar and a solution button. Changing the rating sends the new value through
 * RateQuestion. The solution button either opens the answer link in another app or shows the
 * answer image in a zoomable dialog, depending on answer_type.
 */
package com.bc.smaths.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;

import com.bc.smaths.async.RateQuestion;
import com.bc.smaths.base.BaseActivity;
import com.bc.smaths.object.QuizQuestion;
import com.bc.smaths.util.TouchImageView;
import com.bc.smaths.util.Util;

public class QuestionDetail extends BaseActivity
{

	Context mContext;
	
	QuizQuestion question;
	
	@Override 
	public void onCreate( Bundle savedInstanceState ) 
	{
		super.onCreate( savedInstanceState );
		setTheme( android.R.style.Theme_Black_NoTitleBar );
		this.getWindow().requestFeature( Window.FEATURE_NO_TITLE );
		setContentView( R.layout.layout_questiondetail );		
		
		mContext = this;
		// init runs after setContentView because every view it looks up comes from that layout.
		init();
		init_BackButton();
	}
	
	private void init()
	{
		TextView title = ( TextView ) findViewById( R.id.template_title );
		final TouchImageView large = ( TouchImageView ) findViewById( R.id.question_large );
		final RatingBar rate = ( RatingBar ) findViewById( R.id.question_rating );
		final ImageView solution = ( ImageView ) findViewById( R.id.question_solution );
		
		// get question data
		question = (QuizQuestion) getIntent().getExtras().get( "question" );
		// title
		title.setText( question.title );
		// if type == video, display thumbnail. else, display picture
		if( question.type.equals( "V" ) )
		{
			// For type "V", question.text holds a video link, and the thumbnail address is built
			// from the id Util.getYoutubeVideoId extracts from it; other types use question.text
			// directly as the image address.
			String youtube_thumb = "http://img.youtube.com/vi/" + 
				Util.getYoutubeVideoId( question.text ) + "/1.jpg";
			imageLoader.displayImage( youtube_thumb, large );
		}
		else
		{
			imageLoader.displayImage( question.text, large );	
		}
		// rating
		rate.setRating( question.rating );
		// The stored rating is set before the listener is attached, so showing it sends nothing;
		// every change after that is sent, since fromUser is not checked.
		rate.setOnRatingBarChangeListener( new OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				
				// Id and rating are sent as strings, e.g. a rating of 3.5 goes as "3.5".
				new RateQuestion( mContext, question.id + "", rating + "" ).execute();				
				
			}
		} );
		
		// solution button
		catchLog( question.quiz_solved );
		// Only the literal text "null" hides the button; INVISIBLE keeps its space in the layout.
		if( question.quiz_solved.equalsIgnoreCase( "null" ) )
			solution.setVisibility( View.INVISIBLE );
		solution.setOnClickListener( new OnClickListener() {

			public void onClick(View v) {
				
				Log.d( "SMQResult", question.answer_text );
				Log.d( "SMQResult", question.answer_type );
				if( question.answer_type.equalsIgnoreCase( "V" ) )
				{
			        Intent intent = new Intent( Intent.ACTION_VIEW );
			        // This flag is required because the activity is started from the application
			        // context rather than from this activity.
			        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
			        intent.setData( Uri.parse( question.answer_text ) );			        
			        getApplicationContext().startActivity( intent );
				}
				else if( question.answer_type.equalsIgnoreCase( "I" ) )
				{
					// The dialog is built on the activity context; touching outside it dismisses
					// it, and its image can be zoomed up to four times.
					final Dialog dialog = new Dialog( mContext );
					dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
					dialog.getWindow().setBackgroundDrawable( new ColorDrawable ( android.graphics.Color.TRANSPARENT ) );  
					dialog.setContentView( R.layout.dialog_zoomableimage );
					dialog.setCanceledOnTouchOutside( true );
					
					final TouchImageView touchphoto = ( TouchImageView ) dialog.findViewById( R.id.image );
					final TextView detail = ( TextView ) dialog.findViewById( R.id.description );
					
					touchphoto.setMaxZoom( 4f );
					imageLoader.displayImage( question.answer_text, touchphoto );
					detail.setText( question.title );
					dialog.show();
				}
			}
		} );
		
	}	
	
}
