/*
 * Posts a new question to the server in the background and reacts on the UI thread to the status
 * the server sends back. The constructor reads the shared preferences and builds the progress
 * dialog, and onPreExecute shows it. doInBackground builds the form fields from the preferences
 * and the constructor arguments, then hands the reply to parseJSON. onPostExecute acts on the
 * error, status and message fields that those steps leave behind, and AsyncTask makes those
 * background writes visible to it.
 */
package com.bc.smaths.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.bc.smaths.util.HTTPPost;
import com.bc.smaths.util.JSONParser;
import com.bc.smaths.util.NetworkListener;
import com.bc.smaths.util.Util;
import com.bc.smaths.view.Login;
import com.bc.smaths.view.SMATHS_Main;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitQuestion extends AsyncTask<Void, Void, Void> {

	private Context mContext;
	private String subject_id, topic_id,q_title,q_file,q_text;
	private String supervisor_password = null;
	private boolean error;
	private String message;
	private int status;
	private HTTPPost post;
	JSONParser parser;
	private SharedPreferences pref;
	private SharedPreferences.Editor edit;
	private ProgressDialog progressDialog;

	public SubmitQuestion(Context c, String subject_id, String topic_id,String q_title, String q_file, String q_text) {
		mContext = c;
		this.subject_id = subject_id;
		this.topic_id = topic_id;
		this.q_title = q_title;
		this.q_file = q_file;
		this.q_text = q_text;
		
		init();
		init_UI();
	}

	/**
	 * Same as the six-argument form, but also stores a password that doInBackground sends as an
	 * extra field.
	 */
	public SubmitQuestion(Context _c, String subject_id, String topic_id,String q_title, String q_file, String q_text, String value) {
		mContext = _c;
		this.subject_id = subject_id;
		this.topic_id = topic_id;
		this.q_title = q_title;
		this.q_file = q_file;
		this.q_text = q_text;
		supervisor_password = value;
		
		init();
		init_UI();
	}

	private void init_UI() {
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setMessage("Loading.Please wait.....");
	}

	private void init() {
		parser = new JSONParser();
		pref = mContext.getSharedPreferences("DEFAUL_SHARE_DATA", Context.MODE_PRIVATE);
		edit = pref.edit();
	}

	@Override
	protected void onPreExecute() {
		progressDialog.show();
	}

	@Override
	protected Void doInBackground(Void... params) {

		try {
			if (NetworkListener.isOnline(mContext)) {
				post = new HTTPPost();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				// Session credentials come from the shared preferences, and a missing entry is
				// sent as an empty string rather than left out.
				nameValuePairs.add(new BasicNameValuePair("key", pref.getString("KEY", "")));
				nameValuePairs.add(new BasicNameValuePair("session_id", pref.getString("SESSION_ID", "")));
				nameValuePairs.add(new BasicNameValuePair("subject_id", subject_id));
				nameValuePairs.add(new BasicNameValuePair("topic_id", topic_id));
				nameValuePairs.add(new BasicNameValuePair("question_title", q_title));
				nameValuePairs.add(new BasicNameValuePair("question_file", q_file));
				nameValuePairs.add(new BasicNameValuePair("question_text", q_text));
				
				catchLog("SMQSubmit "+q_file);
				
				// The password field is added only when the seven-argument constructor supplied
				// one, and only its SHA-1 hash from Util.SHA1 is sent.
				if (supervisor_password != null) {
					nameValuePairs.add(new BasicNameValuePair("password", Util.SHA1(supervisor_password)));
				}
				String result = post.postHttpData("https://www.app-server.example/tsmathv2/modules/question/_ext_create_question.php",nameValuePairs);
				// The raw response body goes to parseJSON, which fills status and message or flags
				// an error.
				parseJSON(result);
			} else {
				catchLog("NOT Connected");
				error = true;
				message = "No network connection";
			}
		} catch (Exception e) {
			e.printStackTrace();
			error = true;
			message = " " + e.getMessage();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// On error the message is shown both as a toast and through Util.showMessage, and the
		// status switch is skipped.
		if (error) {
			Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
			Util.showMessage(mContext, message);
		} else {
			// Status 1 opens the main screen, 3 shows the message with an s appended, and 5 shows
			// the message and then opens Login with FLAG_ACTIVITY_CLEAR_TOP, dropping any
			// activities above an existing Login; any other status, including the default 0, shows
			// nothing.
			switch (status) {
			case 1: {
				Intent main = new Intent(mContext, SMATHS_Main.class);
				mContext.startActivity(main);
				break;
			}
			case 3:
				Util.showMessage(mContext, message + "s");
				break;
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

	/**
	 * Malformed JSON sets the error flag, so onPostExecute reports the parse message instead of
	 * acting on status.
	 */
	private void parseJSON(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			status = parser.getInt(obj, "status");
			message = parser.getString(obj, "message");
			catchLog("Status : " + status);
			catchLog("Message : " + message);

		} catch (JSONException e) {
			e.printStackTrace();
			error = true;
			message = e.getMessage();
		}
	}

	private void catchLog(String log) {
		Log.i(getClass().getSimpleName(), log);
	}
	
	

}
