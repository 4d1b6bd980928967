/*
 * Sends a rating for a question, then on success updates the rated item in the caller's solution
 * list. The list and adapter passed in are shared with the screen that shows them. Setting the new
 * rating and calling notifyDataSetChanged redraws the row. Status 5 returns to Login.
 */
package com.bc.smaths.async;

import android.content.Context;
import android.content.Intent;

import com.bc.smaths.adapter.SolutionListAdapter;
import com.bc.smaths.base.BaseAsync;
import com.bc.smaths.object.Solution;
import com.bc.smaths.util.Util;
import com.bc.smaths.view.Login;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RateSolution extends BaseAsync {

	String question_id;
	String question_rating;
	ArrayList<Solution> solutions;
	int position;
	SolutionListAdapter solutionListAdapter;
	
	public RateSolution(Context c) {
		super(c);
	}
	
	/**
	 * position must be a valid index into solutions. question_rating must parse as a float, for
	 * example "3.5".
	 */
	public RateSolution(Context c, String question_id, String question_rating, ArrayList<Solution> solutions, int position, SolutionListAdapter solutionListAdapter) {
		super(c);
		this.question_id = question_id;
		this.question_rating = question_rating;
		
		this.solutions = solutions;
		this.position = position;
		this.solutionListAdapter = solutionListAdapter;
	}
	
	@Override
	protected void doOnBackground() {
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
			nameValuePairs.add(new BasicNameValuePair("key", pref.getString("KEY", "")));
			nameValuePairs.add(new BasicNameValuePair("session_id", pref.getString("SESSION_ID", "")));
			nameValuePairs.add(new BasicNameValuePair("question_id", question_id));
			nameValuePairs.add(new BasicNameValuePair("question_rating", question_rating));

			String result = post.postHttpData("https://www.server.example/tsmathv2/modules/question/_ext_rate_question.php", nameValuePairs);
			
			// A reply that is not JSON throws, so the catch below sets error and message.
			JSONObject jdata 		= new JSONObject(result);
			status 					= parser.getInt(jdata, "status");
			message 				= parser.getString(jdata, "message");
			
		} catch (Exception e) {
			e.printStackTrace();

			error 	= true;
			message = " " + e.getMessage();
		}
	}

	@Override
	protected void doOnPostExecute() {
		// Only status 1 changes local data. Other statuses at most show the server's message.
		switch (status) {
		case 1:
			// parseFloat turns "4" into 4.0f. A non-numeric rating would throw
			// NumberFormatException here.
			solutions.get(position).question_rating = Float.parseFloat(question_rating);
			// Without this call, the list would keep showing the old rating.
			solutionListAdapter.notifyDataSetChanged();
			Util.showMessage(mContext, message);
			break;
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
