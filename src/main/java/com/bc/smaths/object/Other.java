/*
 * Serializable pair of public Strings, name and desc, used as list elements by Session.
 */
package com.bc.smaths.object;

import java.io.Serializable;

public class Other implements Serializable{
	
	public String name,
				  desc;

}
