/*
 * Verifies a supervisor password against the server and, on success, starts a pending submission.
 * The constructors carry either a SubmitQuestion or a SubmitConsent. After a status-1 reply,
 * doOnPostExecute calls execute on whichever is non-null, so the submission only goes out once the
 * password check passes. Any other status just shows the server's message.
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

public class CheckSupervisorPassword extends BaseAsync {

	String password;
	/**
	 * Null unless the matching constructor is used; no constructor sets both, so at most one
	 * submission runs.
	 */
	SubmitQuestion question = null;
	SubmitConsent consent = null;
	public CheckSupervisorPassword(Context c) {
		super(c);
	}

	public CheckSupervisorPassword(Context c, String password) {
		super(c);
		this.password = password;
	}

	public CheckSupervisorPassword(Context _c, String value,
			SubmitQuestion submit) {
		super(_c);
		password = value;
		question = submit;
	}

	public CheckSupervisorPassword(Context _c, String value,
			SubmitConsent submit) {
		super(_c);
		password = value;
		consent = submit;
	}

	@Override
	protected void doOnBackground() {
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("key", pref.getString(
								"KEY", "")));
			nameValuePairs.add(new BasicNameValuePair("session_id", pref
					.getString("SESSION_ID", "")));
			// Hashed with Util.SHA1, the same way as the login password, before sending.
			nameValuePairs.add(new BasicNameValuePair("password", Util
					.SHA1(password)));

			String result = post.postHttpData("https://www.smaths.example/tsmathv2/modules/client/_ext_check_supervisor_password.php",nameValuePairs);
			JSONObject obj = new JSONObject(result);
			status = parser.getInt(obj, "status");
			message = parser.getString(obj, "message");
		} catch (Exception e) {
			e.printStackTrace();
			error = true;
			message = " " + e.getMessage();
		}
	}

	@Override
	protected void doOnPostExecute() {
		switch (status) {

		case 1:
			if(question!=null){
				question.execute();
			}
			if(consent!=null){
				consent.execute();
			}
			break;

		// Status 5 shows the message here without sending the user to Login.
		case 5:
			Util.showMessage(mContext, message);
			break;

		default:
			Util.showMessage(mContext, message);
			break;
		}
	}
}
