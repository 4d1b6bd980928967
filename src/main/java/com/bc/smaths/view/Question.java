package com.bc.smaths.view;

import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.bc.smaths.async.GetQuestion;
import com.bc.smaths.base.BaseActivity;

/**For viewing question objects*/
public class Question extends BaseActivity 
{
	/**Quiz id, passed in the intent as 'QID'*/
	int qid;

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
	
	/**Retrieve details of questions of a quiz*/
	private void init()
	{
		// get data from intent
		ListView lv = (ListView) findViewById( R.id.quiz_list );
		// This throws if the intent has no extras. A missing QID reads as 0.
		qid = getIntent().getExtras().getInt( "QID" );		
		// execute async
		GetQuestion q = new GetQuestion( this, lv, qid + "" );
		q.execute();
	}

	/**2nd method invoked once this activity instantiated*/
	@Override 
	protected void onResume() 
	{
		super.onResume();
		// Loading runs on each resume, so the questions are fetched again whenever the activity
		// comes back.
		init();
	}
	
}
