/*
 * Fetches a question list with solutions for the stored key and session id and shows it in a
 * ListView through SolutionListAdapter. Unlike the other readers, doOnBackground parses the reply
 * itself, building one Solution per element of items and setting status and message.
 * doOnPostExecute then acts on status: 2 fills the list, 5 returns to login, 6 shows the message,
 * and other values do nothing.
 */
package com.bc.smaths.async;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.ListView;

import com.bc.smaths.adapter.SolutionListAdapter;
import com.bc.smaths.base.BaseAsync;
import com.bc.smaths.object.Solution;
import com.bc.smaths.util.Util;
import com.bc.smaths.view.Login;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetSolution extends BaseAsync {

	private ListView lv;
	private ArrayList<Solution> solutions = new ArrayList<Solution>();
	/**
	 * Leaves lv null, so a status 2 reply would reach lv.setAdapter on null.
	 */
	public GetSolution(Context c) {
		super(c);
	}
	public GetSolution(Context c, ListView lv) {
		super(c);
		this.lv = lv;
	}

	@Override
	protected void doOnBackground() {
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("key",pref.getString("KEY","")));
			nameValuePairs.add(new BasicNameValuePair("session_id",pref.getString("SESSION_ID","")));
			String result = post.postHttpData("https://www.server.example/tsmathv2/modules/question/_ext_read_question.php", nameValuePairs);
			JSONObject obj = new JSONObject(result);
			// status is assigned before the items, so a malformed item keeps the server status and
			// the solutions read so far; because parsing shares the single catch block, JSON
			// errors here also set error, unlike in the classes with a parseJSON method.
			status = parser.getInt(obj, "status");
			message = parser.getString(obj, "message");
			Log.d("SMQJSON", message);
			JSONArray items = parser.getJSONArray(obj, "items");
			for(int i = 0; i< items.length(); i++)
			{
				JSONObject item = items.getJSONObject(i);
				Solution s = new Solution();
				s.question_id = parser.getString(item, "question_id");
				s.subject_id = parser.getString(item, "subject_id");
				s.topic_id = parser.getString(item, "topic_id");
				s.question_status = parser.getString(item, "question_status");
				s.question_title = parser.getString(item, "question_title");
				s.question_text = parser.getString(item, "question_text");
				s.question_file = parser.getString(item, "question_file");
				s.question_answer_type = parser.getString(item, "question_answer_type");
				s.question_answer = parser.getString(item, "question_answer");
				s.question_answer_thumbnail = parser.getString(item, "question_answer_thumbnail");
				s.question_rating = parser.getInt(item, "question_rating");
				solutions.add(s);
			}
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
			// solutions is only appended in doOnBackground, so it holds exactly the items parsed
			// before any failure.
			lv.setAdapter(new SolutionListAdapter(mContext, solutions));
			break;
		case 6:
			Util.showMessage(mContext, message);
			break;

		}
	}

}
