/*
 * Serializable holder of int id and rating, both defaulting to 0, plus seven String fields.
 */
package com.bc.smaths.object;

import java.io.Serializable;

public class QuizQuestion implements Serializable{
	
	public int		id		= 0,
					rating	= 0;
	public String 	title,
					text,
					type,
					status,
					quiz_solved,
					answer_text,
					answer_type;
	
}
