/*
 * Asks the server to create a consultation of a given type for a quiz. quiz_id and consult_type
 * are public fields the caller must set before execution. Status 1 shows the server message.
 * Status 5 shows it and opens Login.
 */
package com.bc.smaths.async;

import android.content.Context;
import android.content.Intent;

import com.bc.smaths.base.BaseAsync;
import com.bc.smaths.util.Util;
import com.bc.smaths.view.Login;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SendConsultation extends BaseAsync {
	/**
	 * Unset fields are sent as null values in the pairs below.
	 */
	public String quiz_id, consult_type;

	public SendConsultation(Context c) {
		super(c);
	}

	@Override
	protected void doOnBackground() {
		try {
			// The capacity of 2 is only an initial size; the list grows to hold all four pairs.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("key", pref.getString("KEY", "")));
			nameValuePairs.add(new BasicNameValuePair("session_id", pref.getString("SESSION_ID", "")));
			nameValuePairs.add(new BasicNameValuePair("quiz_id", quiz_id));
			nameValuePairs.add(new BasicNameValuePair("quiz_consultation_type", consult_type));
			
			String result = post.postHttpData("https://www.server.example/tsmathv2/modules/quiz_consultation/_ext_create_quiz_consultation.php", nameValuePairs);
			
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
		// Statuses other than 1 and 5, including the error path, show nothing.
		switch (status) {
		case 1:

			Util.showMessage(mContext, message);

			break;

		case 5:
			// Token Expired
			Util.showMessage(mContext, message);

			Intent login = new Intent(mContext, Login.class);
			login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(login);
			break;

		default:
			break;
		}
	}

}
