/*
 * Holds ten String fields on a question, its answer and its topic and subject ids, plus a float
 * rating; question_id is a String here, unlike the int in Question.
 */
package com.bc.smaths.object;

public class Solution {
	
	public String 	question_id,
					question_title,
					question_text,
					question_answer,
					question_answer_type,
					question_status,
					question_file,
					question_answer_thumbnail,
					topic_id,
					subject_id;
	public float question_rating	= 0.0f;

}
