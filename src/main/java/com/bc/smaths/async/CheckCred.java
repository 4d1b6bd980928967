/*
 * Logs a user in by posting the username and the hash of the password. It stores the session and
 * account details from the reply in preferences, then opens the next screen. doOnBackground does
 * the request and the preference writes. doOnPostExecute chooses the screen from the status and
 * from the has_advertisement flag read in doOnBackground. The session id saved here is what the
 * other requests in this package read back as SESSION_ID.
 */
package com.bc.smaths.async;

import android.content.Context;
import android.content.Intent;

import com.bc.smaths.base.BaseAsync;
import com.bc.smaths.util.Util;
import com.bc.smaths.view.Advertisement;
import com.bc.smaths.view.Login;
import com.bc.smaths.view.SMATHS_Main;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CheckCred extends BaseAsync {
	/**
	 * Filled from student_status and saved as ACCOUNT_STATUS.
	 */
	String account_status;
	/**
	 * "Y" in any letter case routes a status-1 reply to the advertisement screen.
	 */
	String showAds;
	private String username, password;
	private String session_id, account_logo;

	public CheckCred(Context c) {
		super(c);
	}

	public CheckCred(Context c, String username, String password) {
		super(c);
		this.username = username;
		this.password = password;
	}

	@Override
	protected void doOnBackground() {
		try {

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
					3);
			nameValuePairs.add(new BasicNameValuePair("key", pref.getString(
								"KEY", "")));
			nameValuePairs.add(new BasicNameValuePair("username", username));
			nameValuePairs.add(new BasicNameValuePair("password", Util
					.SHA1(password)));

			String result = post.postHttpData("https://www.smaths.example/tsmathv2/modules/client/_ext_login.php", nameValuePairs);
			JSONObject obj = new JSONObject(result);
			status = parser.getInt(obj, "status");
			session_id = parser.getString(obj, "session_id");
			message = parser.getString(obj, "message");
			account_status = parser.getString(obj, "student_status");
			account_logo = parser.getString(obj, "account_logo");

			// These writes do not depend on the status. A reply with any status still overwrites
			// the stored name, hash and session with whatever the parser returned.
			edit.putString("USER_NAME", username);
			edit.putString("PASSWORD", Util.SHA1(password));
			edit.putString("SESSION_ID", session_id);
			edit.putString("ACCOUNT_STATUS", account_status);
			edit.putString("USER_IMAGE", account_logo);
			edit.commit();
			
			// Read after the commit, so if this lookup throws, the credentials are already saved.
			showAds = parser.getString(obj, "has_advertisement");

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
		
			 // Both branches start a new activity without clearing the stack; only the status-5
			 // branch uses FLAG_ACTIVITY_CLEAR_TOP.
			 if(showAds.equalsIgnoreCase("Y")){
				 
				Intent main = new Intent(mContext,
						Advertisement.class);
				mContext.startActivity(main);
			}else{
				Intent main = new Intent(mContext,
						SMATHS_Main.class);
				mContext.startActivity(main);
			}
			break;

		// Status 3 only shows the server's message and leaves the user on the current screen.
		case 3:
			Util.showMessage(mContext, message);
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
