package com.bc.smaths.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each getter returns a default instead of throwing: zero, an empty string, or an empty array or
 * object when the key is absent. A null jobj or a value of the wrong type is caught and also gives
 * the default, except that the array and object getters return null then.
 */
public class JSONParser {
	/**
	 * Pass Int
	 * 
	 * @return Int ; 0
	 */
	public int getInt(JSONObject jobj, String string) {
		int value = 0;
		try {
			if (jobj.has(string))
				value = jobj.getInt(string);
			else {
				value = 0;
			}
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * Pass Long
	 * 
	 * @return Long; 0L
	 */
	public long getLong(JSONObject jobj, String string) {
		long value = 0;
		try {
			if (jobj.has(string))
				value = jobj.getLong(string);
			else {
				value = 0L;
			}

		} catch (Exception e) {

		}
		return value;
	}

	/**
	 * Pass String
	 * 
	 * @return String; ""
	 */
	public String getString(JSONObject jobj, String string) {
		String value = "";
		try {
			if (jobj.has(string))
				value = jobj.getString(string);
			else {
				value = "";
			}

		} catch (Exception e) {
		}

		return value;
	}

	/**
	 * Pass Float
	 * 
	 * @return Float; 0.0F
	 */
	public float getFloat(JSONObject jobj, String string) {
		float value = 0.00F;
		try {
			// The value is read as text and then parsed, so both 2.5 and "2.5" give 2.5f.
			if (jobj.has(string))
				value = Float.parseFloat(jobj.getString(string));
			else {
				value = 0.00F;
			}
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * Pass Double
	 * 
	 * @return Double; 0.0
	 */
	public double getDouble(JSONObject jobj, String string) {
		double value = 0.00;
		try {
			if (jobj.has(string))
				value = jobj.getDouble(string);
			else {
				value = 0.00;
			}
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * Pass JSONArray
	 * 
	 * @return JSONArray; empty if missing, null on a parse error
	 */
	public JSONArray getJSONArray(JSONObject jobj, String string) {
		JSONArray value = null;
		try {
			if (jobj.has(string))
				value = jobj.getJSONArray(string);
			else {
				value = new JSONArray();
			}
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * Pass JSONObject
	 * 
	 * @return JSONObject; empty if missing, null on a parse error
	 */
	public JSONObject getJSONObject(JSONObject jobj, String string) {
		JSONObject value = null;
		try {
			if (jobj.has(string))
				value = jobj.getJSONObject(string);
			else {
				value = new JSONObject();
			}
		} catch (Exception e) {
		}
		return value;
	}
}
