/*
 * Displays a progress report of marks in one of two layouts, chosen by screen orientation. In
 * portrait, init finds the subject and session lists and hands them to GetProgressReport, along
 * with the actual, could-have, objective and date lists, so the task can load the report. In
 * landscape, init_spinner fills the header from pref. It then redraws the marks graph through
 * init_graph each time the spinner selection changes, plotting from those same lists, where each
 * point's x value is an index into date. onSaveInstanceState stores the four lists,
 * selected_subject, title and score under the keys onCreate reads back, so the loaded data
 * survives into the other layout.
 */
package com.bc.smaths.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.dina.ui.widget.UITableView;

import com.androidplot.Plot;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.bc.smaths.async.GetProgressReport;
import com.bc.smaths.base.BaseActivity;
import com.bc.smaths.object.Subject;
import com.bc.smaths.util.MultitouchPlot;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**For viewing progress report activity*/
public class ProgressReport extends BaseActivity
{	
	/**Marks graph*/
	private MultitouchPlot chart_marks;
	
	/**List of subject*/
	ListView list_subject;
	private Spinner spin;
	private RelativeLayout top;
	private TextView title;
	/**Current score textview*/
	private TextView current_score;
	/**Score difference*/
	private TextView diff;
	
	/**UITableView*/
	UITableView list_session;
	
	/**Holds a series of data from database to be drawn in graph*/
	private SimpleXYSeries[] series = null;
	/**Model holding actual marks*/
	private ArrayList<Integer> actual;
	/**Model holding could-have score*/
	private ArrayList<Integer> couldve;
	/**Model holding objective score*/
	private ArrayList<Integer> objective;
	/**Timestamps (in seconds) of each entry*/
	private ArrayList<Integer> date;
	private ArrayList<Subject> array_subject;
	/**Holds current activity object*/
	private Context mContext;
	
	private String text_title;
	private String text_score;
	
	/**
	 * Static, so the value is shared by every ProgressReport instance; onCreate resets it to 0 on
	 * a fresh start and restores it from the saved state otherwise.
	 */
	public static int selected_subject = 0;
	/**Last month label drawn on the domain axis*/
	private String last_date = "";
	/**
	 * Last spinner position chosen, written by the selection listener before each redraw.
	 */
	private int position;

	/**1st method invoked once this activity instantiated*/
	public void onCreate( Bundle savedInstanceState ) 
	{
		super.onCreate( savedInstanceState );
		setTheme( android.R.style.Theme_Black_NoTitleBar );
		this.getWindow().requestFeature( Window.FEATURE_NO_TITLE );
		mContext = this;
		// restore objects
		if( savedInstanceState != null )
		{				
			// Restored lists replace the fresh ones; array_subject is created only in the
			// fresh-start branch below.
			actual = savedInstanceState.getIntegerArrayList( "actual" );
			couldve = savedInstanceState.getIntegerArrayList( "couldve" );
			objective = savedInstanceState.getIntegerArrayList( "objective" );
			date = savedInstanceState.getIntegerArrayList( "date" );
			selected_subject = savedInstanceState.getInt( "selected_subject" );    
			text_title = savedInstanceState.getString( "title" );
			text_score = savedInstanceState.getString( "score" );
		}
		// init
		else
		{				
			actual = new ArrayList<Integer>();
			couldve = new ArrayList<Integer>();
			objective = new ArrayList<Integer>();
			date = new ArrayList<Integer>();
			array_subject = new ArrayList<Subject>();	
			selected_subject = 0;			
			text_title = "";
			text_score = "";			
		}
		
		// Portrait sets up the lists and starts the download; landscape shows only the graph,
		// drawn from the restored lists or, on a fresh start, from empty ones.
		if( this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
		{
			setContentView( R.layout.layout_progressreport );			
			init();
		}
		else
		{
			setContentView( R.layout.layout_progressreport_landscape );		
			init_spinner();
		}
        // init back button		
        try {
        	// Runs in both orientations, although portrait has already called it from init; any
        	// NullPointerException it throws is ignored so onCreate still completes.
        	init_BackButton();
		} catch ( NullPointerException npe ) {}
	}
	
	/**Set up the landscape header and the graph mode spinner*/
	private void init_spinner()
	{
		top = (RelativeLayout) findViewById( R.id.template_top );
		title = (TextView) findViewById( R.id.template_title );
		current_score = (TextView) findViewById( R.id.template_score );
		diff = (TextView) findViewById( R.id.diff );
		
		// Header text comes from pref under pg_title and pg_score, each defaulting to empty, in
		// which case the score line reads just "Current Score - ".
		title.setText( pref.getString( "pg_title", "" ) );
		current_score.setText( "Current Score - " + pref.getString( "pg_score", "" ) );
		
		spin = (Spinner) findViewById( R.id.spinner );
		spin.setOnItemSelectedListener( new OnItemSelectedListener() {

			public void onItemSelected( AdapterView<?> parent, View view, int position, long id )
			{				
				// Every selection rebuilds the plot from scratch, including the selection a
				// Spinner reports when it is first laid out.
				ProgressReport.this.position = position;
				init_graph( position );
			}

			public void onNothingSelected( AdapterView<?> parent ){}
			
		} );	
		
	}
	
	/**Draw the marks graph for the selected spinner position*/
	private void init_graph( int pos )
	{
		chart_marks = (MultitouchPlot) findViewById( R.id.chart_marks );	
		// A new draw labels its first month again.
		last_date = "";
				
		chart_marks.setPlotMargins( 0, 0, 0, 0 );
    	chart_marks.setPlotPadding( 0, 0, 0, 0 );
		
		chart_marks.setBorderStyle( Plot.BorderStyle.NONE, null, null );	
		
		chart_marks.setMarkupEnabled( false );
        // clear.
		chart_marks.setTitle( "" );
		// graph.
		chart_marks.getGraphWidget().getBackgroundPaint().setColor( Color.parseColor( "#000000" ) );
		chart_marks.getGraphWidget().getGridBackgroundPaint().setColor( Color.parseColor( "#000000" ) );
		// range.
		chart_marks.setRangeLabel( "Marks" );
        chart_marks.setRangeValueFormat( new DecimalFormat( "0" ) );        
        // The range is fixed at 0 to 100 whatever the data, with whole-number labels from the
        // format above.
        chart_marks.setRangeBoundaries( 0, 100, BoundaryMode.FIXED );
        // domain.
		chart_marks.setDomainLabel( "Date" );
		// Labels are produced per point index: the index is looked up in date and printed as a
		// month abbreviation only when the month differs from last_date and is Jan, Jun or Dec;
		// otherwise the label is empty. Example: points in Jan, Jan, Feb and Jun are labelled
		// "Jan", "", "" and "Jun".
		chart_marks.setDomainValueFormat( new Format()
		{
			private SimpleDateFormat dateFormat = new SimpleDateFormat("MMM");

			@Override
			public StringBuffer format( Object object, StringBuffer buffer, FieldPosition field )
			{                
				Number num = (Number) object;
				// The x value is a point index, so it picks the matching timestamp; date holds
				// seconds, which is why it is multiplied by 1000 for milliseconds, e.g. 86400
				// becomes 86400000.
				long timestamp = date.get( (int)num.longValue() );
                
				Calendar calendar = Calendar.getInstance();                    
				calendar.setTimeInMillis( timestamp*1000 );
                
				// only label the first point of Jan, Jun and Dec
				if( !last_date.equalsIgnoreCase( dateFormat.format( calendar.getTime() ) ) )
				{
					// Recorded before the month test, so a change to an unprinted month such as
					// Feb still counts and a later Jan can print again.
					last_date = dateFormat.format( calendar.getTime() );
					if( dateFormat.format( calendar.getTime() ).equalsIgnoreCase( "Jan" ) )
	                	return dateFormat.format( calendar.getTime(), buffer, field );
					if( dateFormat.format( calendar.getTime() ).equalsIgnoreCase( "Jun" ) )
						return dateFormat.format( calendar.getTime(), buffer, field );
					if( dateFormat.format( calendar.getTime() ).equalsIgnoreCase( "Dec" ) )
						return dateFormat.format( calendar.getTime(), buffer, field );
					else
	                	return new StringBuffer( "" );
				}
				else
					return new StringBuffer( "" );
			}

			@Override
			public Object parseObject( String string, ParsePosition position )
			{
				// Parsing is not supported; only format is used, to draw axis labels.
				return null;
			}
		} );
		
		chart_marks.setBorderStyle( Plot.BorderStyle.NONE, null, null );  		        
		
	    // create series.
        series = new SimpleXYSeries[ 3 ];
        // All three series use x values 0 to n-1, so point i of each lines up with entry i of
        // date.
        series[ 0 ] = new SimpleXYSeries( "Actual" );
        series[ 1 ] = new SimpleXYSeries( "Objective" );
        series[ 2 ] = new SimpleXYSeries( "Could Have" );
        // add to series.
        for( int i = 0; i < actual.size(); i++ )
        {
        	series[0].addLast( i, actual.get( i ) );
        	Log.d( "First Value", "" + String.valueOf( actual.get( i ) ) );
        }
        // Objective is drawn as a flat line at its first value, spanning as many points as actual
        // has; e.g. actual of size 4 and objective [70] give (0,70) through (3,70).
        for( int i = 0; i < actual.size(); i++ )
        	series[ 1 ].addLast( i, objective.get( 0 ) );
        for( int i = 0; i < couldve.size(); i++ )
        	series[ 2 ].addLast( i, couldve.get( i ) );
        // clear plot
        chart_marks.clear();
        // The plot receives the header views and spinner before any series is added; is_Touchable
        // and check_value are then set per mode below.
        chart_marks.diff = diff;
        chart_marks.current_score = current_score;
        chart_marks.title = title;
        chart_marks.spinner = spin;        
        
        // Position 0 plots objective (green) against actual (white) and checks actual on touch; 1
        // swaps actual for could-have (yellow); 2 shows all three with touch off. Any other
        // position adds no series, so the redraw is empty.
        if( pos == 0 )
        {
        	chart_marks.addSeries( series[ 1 ], new LineAndPointFormatter( 
        		Color.parseColor( "#00FF00" ), null, null, null ) );
        	chart_marks.addSeries( series[ 0 ], new LineAndPointFormatter( 
        		Color.WHITE, null, null, null ));        			        
        	chart_marks.is_Touchable = true;
        	chart_marks.check_value = series[ 0 ];
        }        
        else if( pos == 1 )
        {        
        	chart_marks.addSeries( series[ 1 ], new LineAndPointFormatter( 
        		Color.parseColor( "#00FF00" ), null, null, null ) );
        	chart_marks.addSeries( series[ 2 ], new LineAndPointFormatter( 
        		Color.parseColor( "#FFFF00" ), null, null, null ));
        	chart_marks.is_Touchable = true;
        	chart_marks.check_value = series[ 2 ];
        }        
        else if( pos == 2 )
        {
        	chart_marks.addSeries( series[ 2 ], new LineAndPointFormatter( 
        		Color.parseColor( "#FFFF00" ), null, null, null ) );
        	chart_marks.addSeries( series[ 1 ], new LineAndPointFormatter( 
        		Color.parseColor( "#00FF00" ), null, null, null ) );
        	chart_marks.addSeries( series[ 0 ], new LineAndPointFormatter( 
            		Color.WHITE, null, null, null ));        			        
        	chart_marks.is_Touchable = false;
        }
        // redraw plot.
        chart_marks.redraw();
	}
	
	/**Set up the portrait lists and load the progress report*/
	private void init()
	{
		list_subject = (ListView) findViewById( R.id.list_subject );
		list_session = (UITableView) findViewById( R.id.list_session );
		
		// init back button		
        init_BackButton();
		// download progress report & rewrite list/graph
		GetProgressReport pr = new GetProgressReport( this, list_subject, list_session, 
			actual, couldve, objective, date, text_title, text_score );
		// The task receives these same list objects, so any entries it adds are the ones
		// onSaveInstanceState later saves and the landscape graph plots.
		pr.execute();		
	}
	
	/**
	 * Keys written here must match the ones onCreate reads back; the log lines only report sizes
	 * and values before saving.
	 */
	protected void onSaveInstanceState( Bundle saveState )
	{
		super.onSaveInstanceState( saveState );
    
		catchLog( "Actual : " + actual.size() ); 
		catchLog( "Objective : " + objective.size() ); 
		catchLog( "Could Have: " + couldve.size() ); 
		catchLog( "Title : " + text_title ); 
		catchLog( "Score : " + text_score ); 
		catchLog( "Position : " + selected_subject ); 
	
		saveState.putIntegerArrayList( "actual", actual );
		saveState.putIntegerArrayList( "objective", objective );
		saveState.putIntegerArrayList( "couldve", couldve );
		saveState.putIntegerArrayList( "date", date );
		saveState.putInt( "selected_subject", selected_subject );		
		saveState.putString( "title", text_title );
		saveState.putString( "score", text_score );				

	}	
	
}
