/*
 * Holds one subject's ids, names and int scores, all 0 by default, plus an is_selected flag that
 * starts false and its sessions.
 */
package com.bc.smaths.object;

import java.util.ArrayList;

public class Subject {
	
	
	public String 	category,
					id,
					name,
					estimated_potential,
					top_up;
	public int 		subject_current_actual_score =0,
	   				subject_difference = 0,
	   				actual_score = 0,
	   				exam_p3		   = 0,
	   				exam_p2		   = 0,
	   				exam_p1		   = 0,
	   				objective	   = 0,
					couldve_score  = 0,
					total		   = 0,
					pre_score	   = 0;
	public boolean is_selected	   = false;
	
	/**
	 * Starts null rather than empty, so code that reads it must check for null before iterating.
	 */
	public ArrayList<Session> array_session = null;
	
}
