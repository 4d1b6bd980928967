/*
 * Sends a learning objective for a subject along with the stored key and session id. It logs the
 * raw reply and shows the server message for status 1 or 5.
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

public class SetObjective extends BaseAsync {

	public String progress_report_id, progress_report_objective;

	public SetObjective(Context c) {
		super(c);
	}
	
	/**
	 * The objective comes before the id here, which is the reverse of the field declaration order.
	 */
	public SetObjective(Context c, String progress_report_objective, String progress_report_id) {
		super(c);
		this.progress_report_id = progress_report_id;
		this.progress_report_objective = progress_report_objective;
	}

	@Override
	protected void doOnBackground() {
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("key", pref.getString("KEY", "")));
			nameValuePairs.add(new BasicNameValuePair("session_id", pref.getString("SESSION_ID", "")));
			nameValuePairs.add(new BasicNameValuePair("objective", progress_report_objective));
			// progress_report_id is sent under the name subject_id.
			nameValuePairs.add(new BasicNameValuePair("subject_id", progress_report_id));

			String result = post.postHttpData("https://www.server.example/tsmathv2/modules/progress/_ext_set_objective.php", nameValuePairs);

			JSONObject jdata 	= new JSONObject(result);
			status 				= parser.getInt(jdata, "status");
			message 			= parser.getString(jdata, "message");

			// Logged only after the reply has parsed, so a reply that fails to parse is not logged
			// here.
			catchLog("ReportHTTP "+ result);
		} catch (Exception e) {
			e.printStackTrace();
			error 	= true;
			message = " " + e.getMessage();
		}
	}

	@Override
	protected void doOnPostExecute() {
		switch (status) {
		case 1:
			Util.showMessage(mContext, message);
			break;	
		// Unlike the other tasks, status 5 shows the message but does not open Login.
		case 5:
			Util.showMessage(mContext, message);
			break;
		default:
			break;
		}
	}
}
