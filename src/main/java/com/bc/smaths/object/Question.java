/*
 * Holds three int fields defaulting to 0 and four String fields, with no methods.
 */
package com.bc.smaths.object;

public class Question {
	
	public int 		question_id	= 0,
					question_rating = 0,
					has_solution	= 0;
	public String 	question_title,
					solution_type,
					question_file,
					solution_link;
	
}
