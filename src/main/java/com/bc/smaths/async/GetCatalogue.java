/*
 * Fetches the catalogue for the current session and shows it in a ListView. doOnBackground posts
 * the key and session id, logs the raw reply under SMQResult and passes it to parseJSON. parseJSON
 * sets status and message and turns each entry of the catalogs array into a Catalogue in the
 * courses list. doOnPostExecute binds that list through a CatalogueAdapter on status 2, shows the
 * message on status 6 and redirects to Login on status 5.
 */
package com.bc.smaths.async;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.ListView;

import com.bc.smaths.adapter.CatalogueAdapter;
import com.bc.smaths.base.BaseAsync;
import com.bc.smaths.object.Catalogue;
import com.bc.smaths.util.Util;
import com.bc.smaths.view.Login;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCatalogue extends BaseAsync{

	/**
	 * Set only by the two-argument constructor; the status-2 branch uses it.
	 */
	ListView lv;
	/**
	 * Each parse appends to this list, and the adapter receives this same list.
	 */
	ArrayList<Catalogue> courses = new ArrayList<Catalogue>();
	
	public GetCatalogue(Context c) {
		super(c);
	}
	
	public GetCatalogue(Context c,ListView lv) {
		super(c);
		this.lv = lv;
	}

	private void parseJSON(String json) {
		try {
			Catalogue c;
			JSONObject obj = new JSONObject(json);
			status = parser.getInt(obj, "status");
			message = parser.getString(obj, "message");
			JSONArray items = parser.getJSONArray(obj, "catalogs");
			// A JSONException partway through keeps the entries added so far, and status may
			// already hold the value parsed above.
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				c = new Catalogue();
				c.idx = parser.getString(item, "catalog_id");
				c.title = parser.getString(item, "catalog_title");
				c.media = parser.getString(item, "catalog_media");
				c.media_type = parser.getString(item, "catalog_media_type");
				c.media_link = parser.getString(item, "catalog_link");
				c.company = parser.getString(item, "company_name");
				// Read here but not in GetAds, which otherwise reads the same per-entry fields.
				c.catalog_type = parser.getString(item, "catalog_type");
				courses.add(c);
			}
			catchLog("Status : " + status);
			catchLog("Message : " + message);
		} catch (JSONException e) {
			e.printStackTrace();
			// As in GetAds, a JSON error updates message but does not set error.
			message = e.getMessage();
		}
	}
	
	@Override
	protected void doOnBackground() {
		try {

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("key", pref.getString(
								"KEY", "")));
			nameValuePairs.add(new BasicNameValuePair("session_id", pref
					.getString("SESSION_ID", "")));

			String result = post.postHttpData("https://www.smaths.example/tsmathv2/modules/catalog/_ext_read_catalog.php",nameValuePairs);
			Log.d("SMQResult", result);
			parseJSON(result);
		} catch (Exception e) {
			e.printStackTrace();
			error = true;
			message = " " + e.getMessage();
		}
	}

	@Override
	protected void doOnPostExecute() {
		switch (status) {

		case 2:
			lv.setAdapter(new CatalogueAdapter(mContext, courses));
			break;
			
		case 6:
			Util.showMessage(mContext, message);
			break;
			
		case 5:
			Util.showMessage(mContext, message);
			Intent login = new Intent(mContext, Login.class);
			login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(login);
			break;
			
		// Other statuses leave the list view as it was.
		default:
			break;
		}
	}
}
