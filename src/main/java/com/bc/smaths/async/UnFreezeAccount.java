/*
 * Asks the server to unfreeze the current account using the BaseAsync template. doOnBackground
 * posts the session credentials, the SHA-1 hash of the password and freeze set to N, and
 * doOnPostExecute acts on the returned status.
 */
package com.bc.smaths.async;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.bc.smaths.base.BaseAsync;
import com.bc.smaths.util.Util;
import com.bc.smaths.view.Login;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UnFreezeAccount extends BaseAsync {

	String password;
	Button freeze_acc;
	 
	public UnFreezeAccount(Context c) {
		super(c);
	}

	public UnFreezeAccount(Context mContext, String value) {
		super(mContext);
		password = value;
	}
	
	/**
	 * Only this constructor supplies the button that is relabelled after a successful unfreeze;
	 * the others leave it null, so that step is skipped.
	 */
	public UnFreezeAccount(Context mContext, String value,Button freeze_acc) {
		super(mContext);
		password = value;
		this.freeze_acc = freeze_acc;
	}

	@Override
	protected void doOnBackground() {
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("key", pref.getString("KEY", "")));
			nameValuePairs.add(new BasicNameValuePair("session_id", pref.getString("SESSION_ID", "")));
			nameValuePairs.add(new BasicNameValuePair("password", Util.SHA1(password)));
			nameValuePairs.add(new BasicNameValuePair("freeze", "N"));
			String result = post.postHttpData("https://www.app-server.example/tsmathv2/modules/client/_ext_unfreeze_account.php",nameValuePairs);
			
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
		// Status 1 records the account as A under ACCOUNT_STATUS with a synchronous commit before
		// telling the user; status 5 shows the message and sends the user back to Login.
		case 1: {
			edit.putString("ACCOUNT_STATUS", "A");
			edit.commit();
			Util.showMessage(mContext, message);
			if (freeze_acc != null)
				freeze_acc.setText("Freeze Account");
			
			break;
		}
		case 5: {
			Util.showMessage(mContext, message);
			Intent login = new Intent(mContext, Login.class);
			login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(login);
			break;
		}
		}

	}

}
