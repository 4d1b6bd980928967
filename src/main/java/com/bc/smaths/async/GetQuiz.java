/*
 * Fetches the quiz list for the stored key and session id and shows it in a ListView.
 * doOnBackground posts the two values, and parseJSON builds one Quiz per element of quizzes while
 * setting status and message. doOnPostExecute then switches on status: 2 installs a QuizAdapter, 5
 * returns to login, 6 shows the message, and other values do nothing.
 */
package com.bc.smaths.async;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.bc.smaths.adapter.QuizAdapter;
import com.bc.smaths.base.BaseAsync;
import com.bc.smaths.object.Quiz;
import com.bc.smaths.util.Util;
import com.bc.smaths.view.Login;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetQuiz extends BaseAsync {
	ArrayList<Quiz> quizs = new ArrayList<Quiz>();
	ListView lv;

	/**
	 * Leaves lv null, so a status 2 reply would reach lv.setAdapter on null.
	 */
	public GetQuiz(Context c) {
		super(c);
	}
	
	public GetQuiz(Context c, ListView lv) {
		super(c);
		this.lv = lv;
	}
	private void parseJSON(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			// JSON errors are caught in this method: the status already read and the quizzes
			// already added remain, message takes the exception text, and error is not set.
			status = parser.getInt(obj, "status");
			message = parser.getString(obj, "message");
			JSONArray items = parser.getJSONArray(obj, "quizzes");
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				Quiz q = new Quiz();
				q.id = parser.getInt(item, "quiz_id");
				q.name = parser.getString(item, "quiz_name");
				q.source = parser.getString(item, "quiz_source");
				q.class_id = parser.getInt(item, "class_id");
				q.class_name = parser.getString(item, "class_name");
				q.subject_id = parser.getInt(item, "subject_id");
				q.subject_name = parser.getString(item, "subject_name");
				q.question_count = parser.getInt(item, "quiz_question_count");
				q.type = parser.getString(item, "quiz_type");
				this.quizs.add(q);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			message = e.getMessage();
		}
	}

	@Override
	protected void doOnBackground() {
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("key", pref.getString("KEY",
					"")));
			nameValuePairs.add(new BasicNameValuePair("session_id",pref.getString("SESSION_ID", "")));
			String result = post.postHttpData("https://www.server.example/tsmathv2/modules/quiz/_ext_read_quiz.php",
					nameValuePairs);
			// Exceptions outside parseJSON, such as a failed post, set error and a message
			// prefixed with a space.
			parseJSON(result);

		} catch (Exception e) {
			e.printStackTrace();
			this.error = true;
			this.message = " " + e.getMessage();
		}
	}

	@Override
	protected void doOnPostExecute() {
		switch (status) {
		// Key rejected: back to the login screen
		case 5:
			Util.showMessage(mContext, message);
			Intent login = new Intent(mContext, Login.class);
			login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(login);
			break;
		case 2:
			lv.setAdapter(new QuizAdapter(mContext, quizs));
			break;
		case 6:
			Util.showMessage(mContext, message);
			break;

		}
	}

	

}
