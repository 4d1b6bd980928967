/*
 * Fetches the user's subjects and their topics from the server and fills a subject spinner and a
 * topic spinner with them. The constructor loads shared preferences and builds a progress dialog,
 * which onPreExecute shows. doInBackground posts the stored key and session id and hands the reply
 * to parseJSON. parseJSON appends Subject and Topic objects plus display names to lists owned by
 * the caller. onPostExecute dismisses the dialog, then reports an error or acts on the server
 * status, filling the spinners on status 2.
 */
package com.bc.smaths.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.bc.smaths.object.Subject;
import com.bc.smaths.object.Topic;
import com.bc.smaths.util.HTTPPost;
import com.bc.smaths.util.JSONParser;
import com.bc.smaths.util.NetworkListener;
import com.bc.smaths.util.Util;
import com.bc.smaths.view.Login;
import com.bc.smaths.view.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSubject extends AsyncTask<Void, Void, Void> {
	JSONParser parser;
	private SharedPreferences pref;
	private SharedPreferences.Editor edit;
	private ProgressDialog progressDialog;
	private HTTPPost post;
	/**
	 * Written during the background step and read in onPostExecute; status is set only by
	 * parseJSON.
	 */
	private boolean error;
	private String message;
	private int status;
	private int point;

	private Spinner subjectSpinner;
	private Spinner topicSpinner;
	
	/**
	 * These initialisers are replaced in the constructor, so parsed results are appended to the
	 * caller's own lists, which are not cleared first.
	 */
	ArrayList<String> subjectList = new ArrayList<String>();
	ArrayList<String> topicList = new ArrayList<String>();
	
	ArrayList<Subject> obj_subject = new ArrayList<Subject>();
	ArrayList<Topic> obj_topic = new ArrayList<Topic>();
	
	private Context _c;

	/**
	 * The topic spinner comes before the subject spinner here. _c must be set before init and
	 * init_UI, since both use it.
	 */
	public GetSubject(Context c, Spinner topic, Spinner subject, ArrayList<String> subjectList, ArrayList<String> topicList, ArrayList<Subject> obj_subjectList, ArrayList<Topic> obj_topicList) {
		this._c = c;
		
		this.subjectSpinner 	= subject;
		this.topicSpinner 		= topic;
		this.subjectList 		= subjectList;
		this.topicList 			= topicList;
		this.obj_subject 		= obj_subjectList;
		this.obj_topic 			= obj_topicList;

		init();
		init_UI();
	}

	private void init_UI() {
		progressDialog = new ProgressDialog(_c);
		progressDialog.setMessage("Loading.Please wait.....");
	}

	private void init() {
		parser 				= new JSONParser();
		pref 				= _c.getSharedPreferences("DEFAUL_SHARE_DATA", Context.MODE_PRIVATE);
		edit 				= pref.edit();
	}

	@Override
	protected void onPreExecute() {
		progressDialog.show();
	}

	@Override
	protected Void doInBackground(Void... params) {

		try {
			// When offline no request is sent; only the error flag and message are set.
			if (NetworkListener.isOnline(_c)) {
				post = new HTTPPost();

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				// A missing KEY or SESSION_ID is sent as an empty string.
				nameValuePairs.add(new BasicNameValuePair("key", pref.getString("KEY", "")));
				nameValuePairs.add(new BasicNameValuePair("session_id", pref.getString("SESSION_ID", "")));

				String result = post.postHttpData("https://www.server.example/tsmathv2/modules/subject/_ext_read_subject.php", nameValuePairs);

				parseJSON(result);
			} else {
				catchLog("NOT Connected");
				error 		= true;
				message 	= "No network connection";
			}

		} catch (Exception e) {
			e.printStackTrace();

			// Failures from the request land here and set message with a leading space; JSON
			// errors are caught inside parseJSON instead.
			error 	= true;
			message = " " + e.getMessage();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {

		if(progressDialog.isShowing())
		progressDialog.dismiss();

		// On error the message is shown twice: as a toast and through Util.showMessage.
		if (error) {
			
			Toast.makeText(_c, message, Toast.LENGTH_SHORT).show();
			Util.showMessage(_c, message);

		} else {
			switch (status) {
			case 2:
				//Success; with no subjects there is nothing to choose from
				if (obj_subject.isEmpty())
					break;
				// populateSubject must run first, because it sets the adapter and selects item 0,
				// which populateTopic reads.
				populateSubject();
				populateTopic();
				
				break;
			case 3:
				// failed 3
				Util.showMessage(_c, message);
				break;

			case 5:
				// Token Expired 5
				Util.showMessage(_c, message);

				// CLEAR_TOP returns to an existing Login activity in the task and drops the
				// activities above it.
				Intent login = new Intent(_c, Login.class);
				login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				_c.startActivity(login);
				break;

			default:
				break;
			}

		}
	}

	/**
	 * Reads status and message, then builds one Subject per element of "subjects" and one Topic
	 * per element of that subject's "categories" array.
	 */
	private void parseJSON(String response) {
		try {

			JSONObject jdata 		= new JSONObject(response);
			status 					= parser.getInt(jdata, "status");
			message 				= parser.getString(jdata, "message");
			
			JSONArray jSubjects 	= parser.getJSONArray(jdata, "subjects");
			
			for(int i=0; i<jSubjects.length(); i++){
				
				JSONObject obj 		= jSubjects.getJSONObject(i);
				
				Subject subject 	= new Subject();
				
				subject.id 			= parser.getString(obj, "subject_id");
				subject.name 		= parser.getString(obj, "subject_name");
				subject.category 	= parser.getString(obj, "categories");
				subject.top_up 		= parser.getString(obj, "subject_top_up");
				
				// The count of categories becomes total, which sizes the topic array in
				// populateTopic.
				JSONArray jCategory = parser.getJSONArray(obj, "categories");
				
				subject.total 		= jCategory.length();
				
				obj_subject.add(subject);
				
				// JSONObject.getString throws JSONException when subject_name is missing.
				subjectList.add(obj.getString("subject_name"));
				
				for(int x=0; x<jCategory.length(); x++){
					
					JSONObject chOb = jCategory.getJSONObject(x);
					
					Topic topic 	= new Topic();
					
					topic.id 		= parser.getString(chOb, "topic_id");
					// Topics are tied to their subject only by this id.
					topic.subjectID = subject.id;
					topic.name 		= parser.getString(chOb, "topic_name");
					obj_topic.add(topic);
					
					topicList.add(topic.name);
				}
			}
			catchLog("Status : " + status);
			catchLog("Message : " + message);
		} catch (JSONException e) {
			// A JSONException replaces message but leaves error unset, so onPostExecute still
			// branches on whatever status was read before the failure.
			e.printStackTrace();
			message = e.getMessage();
		}
	}
	
	private void populateSubject(){
		ArrayAdapter<String> _subjects = new ArrayAdapter<String>(_c, R.layout.spinner_text, subjectList);
		_subjects.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		subjectSpinner.setAdapter(_subjects);
		subjectSpinner.setSelection(0);
	}
	
	/**
	 * Builds the topic list for the selected subject. For example, if subject "7" has total 3 and
	 * obj_topic holds topics for subjects 7, 8, 7, 7, the array becomes the names of the first,
	 * third and fourth topics.
	 */
	private void populateTopic(){
		this.topicList.clear();
		
		String topics[] = new String[obj_subject.get(subjectSpinner.getSelectedItemPosition()).total];
		catchLog("Subject ID => " + obj_subject.get(subjectSpinner.getSelectedItemPosition()).id);
		
		// i scans every topic, and x counts the matches that are written into topics.
		for(int x=0,i=0; i < obj_topic.size(); i++){
			// Subject ids are compared ignoring case.
			if(obj_topic.get(i).subjectID.equalsIgnoreCase(obj_subject.get(subjectSpinner.getSelectedItemPosition()).id)){
				topics[x] = obj_topic.get(i).name;
				x++;
				catchLog("Subject 10 for Topic => " +  obj_topic.get(i).subjectID);
				catchLog("Subject 10 for Topic => " +  obj_topic.get(i).name);
			}

		}
	
		
		// The adapter is built from the array, not from topicList, which was cleared above.
		ArrayAdapter<String> _topics = new ArrayAdapter<String>(_c, R.layout.spinner_text, topics);
		_topics.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		topicSpinner.setAdapter(_topics);
	}
	
	/**
	 * Logs at info level, using the class's simple name as the tag.
	 */
	private void catchLog(String message){
		Log.i(this.getClass().getSimpleName(), message);
	}

}
