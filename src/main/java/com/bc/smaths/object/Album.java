/*
 * Holds three public String fields, id, name and thumb_link, and no logic.
 */
package com.bc.smaths.object;

public class Album {
	
	public String 	id,
					name,
					thumb_link;
	
}
