/*
 * Holds four int fields defaulting to 0 and five String fields, with no methods.
 */
package com.bc.smaths.object;

public class Quiz {
	
	public int 		id			= 0,
					class_id	= 0,
					question_count = 0,
					subject_id	= 0;
	public String 	name,
					class_name,
					subject_name,
					type,
					source;
	
}
