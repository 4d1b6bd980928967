package com.bc.smaths.view;

import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.bc.smaths.async.GetQuiz;
import com.bc.smaths.base.BaseActivity;

/**For viewing quiz class activity*/
public class Quiz extends BaseActivity
{

	/**1st method invoked once this activity instantiated*/
	public void onCreate( Bundle savedInstanceState ) 
	{
		super.onCreate( savedInstanceState );
		setTheme( android.R.style.Theme_Black_NoTitleBar );
		this.getWindow().requestFeature( Window.FEATURE_NO_TITLE );
		setContentView( R.layout.layout_quiz );		
        // init back button
        init_BackButton();
	}
	
	/**Retrieve list of quizzes*/
	private void init()
	{
		ListView lv = (ListView) findViewById( R.id.quiz_list );
		// execute async
		GetQuiz q = new GetQuiz( this, lv );
		q.execute();		
	}

	/**2nd method invoked once this activity instantiated*/
	@Override 
	protected void onResume() 
	{
		super.onResume();
		// The quiz list is fetched on every resume, so returning to this screen reloads it.
		init();
	}
	
}
