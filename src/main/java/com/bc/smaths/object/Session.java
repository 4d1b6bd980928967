/*
 * Serializable record of one session's scores, due dates and dashboard texts, with no methods. Its
 * four int scores default to 0 and its String fields start null.
 */
package com.bc.smaths.object;

import java.io.Serializable;
import java.util.ArrayList;

public class Session implements Serializable{
	
	public int session_id		= 0,
			   actual_score		= 0,
			   couldve_score	= 0,
			   careless_score	= 0;
	public String 	session_name,
					subject_id,
					todos,
					paper_1_due_date,
					paper_2_due_date,
					paper_3_due_date,
					dashboard_forgetfulness,
					three_obj,
					three_alert,
					three_medicore,
					three_good,
					three_estimate_potential,
					estimate_potential,
					lesson_actual_score,
					lesson_couldve_score,
					lesson_careless_score,
					dashboard_lesson,
					dashboard_milestone,
					dashboard_strategy,
					dashboard_attitude,
					class_focus,
					topics,
					progress_report_date;
	/**
	 * The lists start empty, not null, so items can be added at once. ArrayList and Other are both
	 * Serializable, so a Session serializes together with its lists.
	 */
	public ArrayList<Other> others	= new ArrayList<Other>(),
					three			= new ArrayList<Other>(),
					focus			= new ArrayList<Other>();
	

}
