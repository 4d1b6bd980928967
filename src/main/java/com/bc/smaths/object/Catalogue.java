/*
 * Serializable holder of seven public String fields, so instances can be written with Java
 * serialization.
 */
package com.bc.smaths.object;

import java.io.Serializable;

public class Catalogue implements Serializable{
	
	public String 	idx,
					title,
					media,
					media_link,
					media_type,
					catalog_type,
					company;
}
