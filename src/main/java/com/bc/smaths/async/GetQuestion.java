/*
 * Fetches the questions of one quiz and shows them in a ListView. doOnBackground posts the stored
 * key and session id with the quiz_id given to the constructor. parseJSON turns each element of
 * items into a QuizQuestion and sets status and message. doOnPostExecute then acts on status: 2
 * fills the list, 5 sends the user to login, 6 shows the message, and other values do nothing.
 */
package com.bc.smaths.async;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.ListView;

import com.bc.smaths.adapter.QuizQuestionAdapter;
import com.bc.smaths.base.BaseAsync;
import com.bc.smaths.object.QuizQuestion;
import com.bc.smaths.util.Util;
import com.bc.smaths.view.Login;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetQuestion extends BaseAsync {
	ArrayList<QuizQuestion> questions = new ArrayList<QuizQuestion>();
	ListView lv;
	String quiz_id;

	/**
	 * Leaves lv and quiz_id null; a status 2 reply reaches lv.setAdapter, so this form suits only
	 * runs that never get status 2.
	 */
	public GetQuestion(Context c) {
		super(c);
	}
	
	public GetQuestion(Context c, ListView lv,String quiz_id) {
		super(c);
		this.lv = lv;
		this.quiz_id = quiz_id;
	}
	private void parseJSON(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			// status is set before items are read, so a later JSONException keeps the server
			// status and the questions already added, only message takes the exception text, and
			// error stays unset.
			status = parser.getInt(obj, "status");
			message = parser.getString(obj, "message");
			JSONArray items = parser.getJSONArray(obj, "items");
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				QuizQuestion q = new QuizQuestion();
				q.id = parser.getInt(item, "quiz_question_id");
				q.title = parser.getString(item, "quiz_question_title");
				q.type = parser.getString(item, "quiz_question_type");
				q.text = parser.getString(item, "quiz_question_text");
				q.status = parser.getString(item, "quiz_question_status");
				q.answer_type = parser.getString(item, "quiz_answer_type");
				q.answer_text = parser.getString(item, "quiz_answer_text");
				q.quiz_solved = parser.getString(item, "quiz_answer_text");
				q.rating = parser.getInt(item, "quiz_question_rating");
				this.questions.add(q);
			}
			catchLog("Status : " + status);
			catchLog("Message : " + message);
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
			nameValuePairs.add(new BasicNameValuePair("quiz_id", this.quiz_id));
			String result = post.postHttpData("https://www.server.example/tsmathv2/modules/quiz_question/_ext_read_quiz_question.php",
					nameValuePairs);
			Log.d("SMQResult", result);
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
			// The adapter is built only here, after parsing, so the list shows nothing for
			// statuses other than 2.
			lv.setAdapter(new QuizQuestionAdapter(mContext, questions));
			break;
		case 6:
			Util.showMessage(mContext, message);
			break;

		}
	}

	

}
