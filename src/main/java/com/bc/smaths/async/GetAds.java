/*
 * Loads the advert list for the current session into a caller-supplied list and reports the
 * outcome by local broadcast. doOnBackground posts the key and session id and hands the reply to
 * parseJSON. parseJSON fills status, message and the advert duration, appends one Ads per entry of
 * the catalogs array and saves the duration. On status 2, doOnPostExecute broadcasts an "adv"
 * intent whose message extra is SUCCESS when the list has entries and GO when it is empty.
 */
package com.bc.smaths.async;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.bc.smaths.base.BaseAsync;
import com.bc.smaths.object.Ads;
import com.bc.smaths.util.Util;
import com.bc.smaths.view.Login;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAds extends BaseAsync{

	/**
	 * The constructor replaces this initial list with the caller's, so entries are appended to the
	 * caller's list. The caller can read that list once the broadcast arrives.
	 */
	private ArrayList<Ads> array_ads = new ArrayList<Ads>();
	private int ads_duration;
	
	public GetAds(Context c,ArrayList<Ads> array_ads) {
		super(c);
		this.array_ads = array_ads;
	}

	@Override
	protected void doOnBackground() {
		try {

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("key", pref.getString(
								"KEY", "")));
			nameValuePairs.add(new BasicNameValuePair("session_id", pref
					.getString("SESSION_ID", "")));

			String result = post.postHttpData("https://www.smaths.example/tsmathv2/modules/catalog/_ext_read_advert.php",nameValuePairs);
			parseJSON(result);
		} catch (Exception e) {
			e.printStackTrace();
			error = true;
			message = " " + e.getMessage();
		}
	}

	private void parseJSON(String json) {
		try {
			Ads ads;
			JSONObject obj = new JSONObject(json);
			status = parser.getInt(obj, "status");
			message = parser.getString(obj, "message");
			ads_duration = parser.getInt(obj, "advert_duration");
			
			JSONArray items = parser.getJSONArray(obj, "catalogs");
			// Entries are appended in array order. A JSONException partway keeps those already
			// added and skips the duration save.
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				ads = new Ads();
				ads.idx = parser.getString(item, "catalog_id");
				ads.title = parser.getString(item, "catalog_title");
				ads.media = parser.getString(item, "catalog_media");
				ads.media_type = parser.getString(item, "catalog_media_type");
				ads.media_link = parser.getString(item, "catalog_link");
				ads.company = parser.getString(item, "company_name");
				array_ads.add(ads);
			}
			
			// store the advert duration in preferences
			edit.putInt("ads_duration",ads_duration);
			edit.commit();

			catchLog("Status : " + status);
			catchLog("Message : " + message);
		} catch (JSONException e) {
			e.printStackTrace();
			// JSON errors are handled here without setting error and without the leading space
			// used in doOnBackground. status keeps whatever was parsed before the failure.
			message = e.getMessage();
		}
	}

	@Override
	protected void doOnPostExecute() {
		Intent intent;
		switch (status) {

		case 2:
			
			// The size also counts entries the caller's list held before this task ran.
			if (array_ads.size()>0) {
				intent = new Intent("adv");
				intent.putExtra("message", "SUCCESS");
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}else{
				intent = new Intent("adv");
				intent.putExtra("message", "GO");
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}
		break;	
			
		case 5:
			Util.showMessage(mContext, message);
			Intent login = new Intent(mContext, Login.class);
			login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(login);
			break;

		// Other statuses send no broadcast, so a receiver listening for "adv" gets nothing.
		default:
			break;
		}
	}

}
