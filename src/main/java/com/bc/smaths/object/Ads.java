/*
 * Holds six public String fields for one ad entry, with no methods.
 */
package com.bc.smaths.object;

public class Ads {
	
	public String 	idx,
					title,
					media,
					company,
					media_link,
					media_type;
	
}
