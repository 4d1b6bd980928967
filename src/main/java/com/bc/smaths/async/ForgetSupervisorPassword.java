/*
 * Asks the server for a supervisor password reset link by posting an empty form. On status 1 it
 * shows the reply's message and opens the link with an ACTION_VIEW intent. Any other status only
 * shows the message; after a failed request, that message is the exception text set in
 * doOnBackground.
 */
package com.bc.smaths.async;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bc.smaths.base.BaseAsync;
import com.bc.smaths.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class ForgetSupervisorPassword extends BaseAsync {

	private String link;

	public ForgetSupervisorPassword(Context c) {
		super(c);
	}

	@Override
	protected void doOnBackground() {
		try {
			// Sent empty: no key or session id is attached.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			String result = post.postHttpData("https://www.smaths.example/tsmathv2/modules/client/_ext_check_forget_supervisor_link.php",
					nameValuePairs);
			JSONObject obj = new JSONObject(result);
			status = parser.getInt(obj, "status");
			message = parser.getString(obj, "message");
			link = parser.getString(obj, "link");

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
			Util.showMessage(mContext, message);
			Intent browserIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(link));
			browserIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(browserIntent);
			break;

		case 5:
			Util.showMessage(mContext, message);
			break;

		default:
			Util.showMessage(mContext, message);
			break;
		}
	}
}
