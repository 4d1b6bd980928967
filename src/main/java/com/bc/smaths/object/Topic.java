/*
 * Holds three String fields, id, name and subjectID, and no methods.
 */
package com.bc.smaths.object;

public class Topic {
	
	
	public String id,
				  name,
				  subjectID;

}
