/*
 * Holds two public Strings; any file that imports this class shadows java.lang.Class there.
 */
package com.bc.smaths.object;

public class Class {
	
	public String session_name,
				  topic_name;
}
