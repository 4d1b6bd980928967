/*
 * Sends the session credentials, the stored password hash and the hash of a new password to the
 * server's change-password script, then acts on the numeric status in the reply. doOnBackground
 * builds the form, posts it and fills the inherited status and message fields. doOnPostExecute
 * reads those fields, so it only has meaning after doOnBackground has run. On status 1 the new
 * hash replaces the stored PASSWORD preference, and on status 5 the user is sent to Login.
 */
package com.bc.smaths.async;

import android.content.Context;
import android.content.Intent;

import com.bc.smaths.base.BaseAsync;
import com.bc.smaths.util.Util;
import com.bc.smaths.view.Login;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ChangePassword extends BaseAsync {

	/**
	 * Plain-text new password; only hashed forms of it are sent in the request or written to
	 * preferences.
	 */
	private String newpassword;

	public ChangePassword(Context c) {
		super(c);
	}

	public ChangePassword(Context c, String newpassword) {
		super(c);
		this.newpassword = newpassword;
	}

	@Override
	protected void doOnBackground() {
		try {

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
			nameValuePairs.add(new BasicNameValuePair("key", pref.getString(
								"KEY", "")));
			nameValuePairs.add(new BasicNameValuePair("session_id", pref
					.getString("SESSION_ID", "")));
			// The previous password is sent as the hash already stored under PASSWORD, without
			// hashing it again; CheckCred stores Util.SHA1 of the login password under that key.
			nameValuePairs.add(new BasicNameValuePair("prev_password", pref
					.getString("PASSWORD", "")));
			nameValuePairs.add(new BasicNameValuePair("new_password", Util
					.SHA1(newpassword)));

			String result = post.postHttpData("https://www.smaths.example/tsmathv2/modules/client/_ext_change_password.php",nameValuePairs);
			JSONObject obj = new JSONObject(result);
			status = parser.getInt(obj, "status");
			message = parser.getString(obj, "message");
			

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure in hashing, posting or parsing lands here. status keeps its value from
			// before the failure, so doOnPostExecute may take the default branch.
			error = true;
			message = " " + e.getMessage();
		}
	}

	@Override
	protected void doOnPostExecute() {
		switch (status) {

		case 1:
			try {
				// Hashes again rather than reusing the request value; the stored hash is what the
				// next change sends as prev_password. If hashing throws, the old hash stays, but
				// commit still runs.
				edit.putString("PASSWORD", Util.SHA1(newpassword));
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			edit.commit();
			Util.showMessage(mContext,message);
			break;

		case 5:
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
