/*
 * Asks the server to reset the password for a user name and shows the server's message on status 1
 * or 5. It reads nothing from preferences, so it does not depend on a stored key or session.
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

public class ForgetPassword extends BaseAsync {

	String username;

	public ForgetPassword(Context c) {
		super(c);
	}

	public ForgetPassword(Context c, String username) {
		super(c);
		this.username = username;
	}

	@Override
	protected void doOnBackground() {
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// The field is named user_name, not username as in the login request.
			nameValuePairs.add(new BasicNameValuePair("user_name",
					username));

			String result = post.postHttpData("https://www.smaths.example/tsmathv2/modules/client/_ext_reset_password.php",
					nameValuePairs);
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
			Util.showMessage(mContext,message);
			break;

		case 5:
			Util.showMessage(mContext, message);
			break;

		// Other statuses, including a failed request, show nothing.
		default:
			break;
		}
	}
}
