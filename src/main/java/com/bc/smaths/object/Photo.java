/*
 * Holds an int id, defaulting to 0, plus String link and name.
 */
package com.bc.smaths.object;

public class Photo {

	public int 		id		= 0;
	public String 	link,
					name;
}
