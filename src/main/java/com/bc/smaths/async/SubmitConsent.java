/*
 * Submits a consent response for a catalogue. It sends the stored key and session id, the value
 * Util.SHA1 returns for the password, the catalogue id and the response value. Every status,
 * including the error path, ends in showing the message.
 */
package com.bc.smaths.async;

import android.content.Context;

import com.bc.smaths.base.BaseAsync;
import com.bc.smaths.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SubmitConsent extends BaseAsync {

	public String catalog_id;
	public String catalog_response_value;
	/**
	 * Only the Util.SHA1 result of this value is put into the request.
	 */
	public String password;

	public SubmitConsent(Context c) {
		super(c);
	}
	
	public SubmitConsent(Context c, String catalog_id, String catalog_response_value, String password) {
		super(c);
		this.catalog_id = catalog_id;
		this.catalog_response_value = catalog_response_value;
		this.password = password;
	}

	@Override
	protected void doOnBackground() {
		try {

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("key", pref.getString("KEY", "")));
			nameValuePairs.add(new BasicNameValuePair("session_id", pref.getString("SESSION_ID", "")));
			// password must be set before execution, since it is passed straight to Util.SHA1.
			nameValuePairs.add(new BasicNameValuePair("password", Util.SHA1(password)));
			nameValuePairs.add(new BasicNameValuePair("catalog_id", catalog_id));
			nameValuePairs.add(new BasicNameValuePair("catalog_response_value", catalog_response_value));

			String result = post.postHttpData("https://www.server.example/tsmathv2/modules/catalog_response/_ext_create_catalog_response.php", nameValuePairs);
			JSONObject jdata 	= new JSONObject(result);
			status 				= parser.getInt(jdata, "status");
			message 			= parser.getString(jdata, "message");
		} catch (Exception e) {
			e.printStackTrace();
			error 	= true;
			message = " " + e.getMessage();
		}
	}

	@Override
	protected void doOnPostExecute() {
		// Cases 1 and 5 do the same thing as the default case, so the server's message is shown
		// whatever the status is.
		switch (status) {
		case 1:

			Util.showMessage(mContext, message);
			
			break;
		case 5:

			Util.showMessage(mContext, message);
			
			break;

		default:
			// After an exception, this shows the message set in the catch block, which begins with
			// a space.
			Util.showMessage(mContext, message);
			break;
		}
	}

}
