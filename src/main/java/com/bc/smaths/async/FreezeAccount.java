/*
 * Freezes the user's account by posting the session credentials, the hashed password and freeze=Y.
 * On status 1 it records ACCOUNT_STATUS as F locally and relabels the given button to offer
 * unfreezing. Status 5 sends the user to Login. Every other status, including a failed request,
 * shows the message.
 */
package com.bc.smaths.async;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Button;

import com.bc.smaths.base.BaseAsync;
import com.bc.smaths.util.Util;
import com.bc.smaths.view.Login;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class FreezeAccount extends BaseAsync {

	String password;
	/**
	 * Optional; the success branch checks it for null before relabelling.
	 */
	Button freeze_acc;

	public FreezeAccount(Context c) {
		super(c);
	}

	public FreezeAccount(Context c, String password, Button freeze_acc) {
		super(c);
		this.password = password;
		this.freeze_acc = freeze_acc;
	}

	@Override
	protected void doOnBackground() {
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("key", pref.getString(
								"KEY", "")));
			nameValuePairs.add(new BasicNameValuePair("session_id", pref
					.getString("SESSION_ID", "")));
			nameValuePairs.add(new BasicNameValuePair("password", Util
					.SHA1(password)));
			// Always Y here; this class sends no other value.
			nameValuePairs.add(new BasicNameValuePair("freeze",
					"Y"));

			String result = post.postHttpData("https://www.smaths.example/tsmathv2/modules/client/_ext_freeze_account.php",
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
		Log.d("SMQSTATUS",""+status);
		switch (status) {

		case 1:
			// CheckCred overwrites ACCOUNT_STATUS with the server's student_status on its next
			// run, and CheckSession does so on status 1.
			edit.putString("ACCOUNT_STATUS", "F");
			edit.commit();
			if (freeze_acc != null)
				freeze_acc.setText("Unfreeze Account");
			Util.showMessage(mContext, message);
			break;

		case 5:
			Util.showMessage(mContext, message);
			Intent login = new Intent(mContext, Login.class);
			login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(login);
			break;

		default:
			Util.showMessage(mContext, message);
			break;
		}
	}
}
