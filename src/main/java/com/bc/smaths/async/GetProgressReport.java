/*
 * Downloads a progress report for the stored key and session id and turns the JSON into Subject
 * objects, each holding Session objects. It then fills a subject list and a session table and
 * refreshes chart data lists that the caller owns. doOnBackground posts the request and hands the
 * reply to parseJSON, which fills array_subject, status and message; doOnPostExecute then switches
 * on status and relies on that list. populateSubject must run before populateSession and before
 * the adapter casts, because it installs the ProgressSubjectAdapter those casts read. The selected
 * subject index is shared through the static ProgressReport.selected_subject.
 */
package com.bc.smaths.async;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import br.com.dina.ui.model.BasicItem;
import br.com.dina.ui.widget.UITableView;

import com.bc.smaths.adapter.ProgressSessionAdapter;
import com.bc.smaths.adapter.ProgressSubjectAdapter;
import com.bc.smaths.base.BaseAsync;
import com.bc.smaths.object.Other;
import com.bc.smaths.object.Session;
import com.bc.smaths.object.Subject;
import com.bc.smaths.util.Util;
import com.bc.smaths.view.Login;
import com.bc.smaths.view.ProgressReport;
import com.bc.smaths.view.SessionDetail;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetProgressReport extends BaseAsync{
	
	/**
	 * Filled only by parseJSON, one entry per complete element of the reply's subjects array, in
	 * reply order; doOnPostExecute checks its size before building any view.
	 */
	private ArrayList<Subject> array_subject = new ArrayList<Subject>();
	private ListView list_subject;
	private UITableView list_session;
	/**
	 * actual, couldve, objective and date are the caller's own lists: populateSession clears and
	 * refills them in place rather than replacing them, so the caller sees the new values through
	 * its references, and all four end with one entry per session of the chosen subject at
	 * matching indexes.
	 */
	private ArrayList<Integer> actual;
	private ArrayList<Integer> couldve;
	private ArrayList<Integer> objective;
	private ArrayList<Integer> date;
	/**
	 * populateSession reassigns title and score, which does not change the caller's strings, so
	 * these values leave this class only through the pg_title and pg_score preferences.
	 */
	private String title;
	private String score;
	
	/**
	 * Leaves every view and list field null, so a status 1 or 2 reply with subjects would reach
	 * list_subject.setAdapter on null; only the full constructor supports that path.
	 */
	public GetProgressReport(Context c) {
		super(c);
	}
	
	public GetProgressReport(Context c, ListView list_subject, 
			UITableView list_session, ArrayList<Integer> actual,
			ArrayList<Integer> couldve, ArrayList<Integer> objective,
			ArrayList<Integer> date, String title, String score) {
		super(c);
		this.list_subject = list_subject;
		this.list_session = list_session;
		this.actual = actual;
		this.couldve = couldve;
		this.objective = objective;
		this.date = date;
		this.title = title;
		this.score = score;
	}
	
	@Override
	protected void doOnBackground() {
		try{
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// Missing preferences send empty strings rather than leaving the parameters out.
			nameValuePairs.add(new BasicNameValuePair("key", pref.getString("KEY", "")));
			nameValuePairs.add(new BasicNameValuePair("session_id", pref.getString("SESSION_ID", "")));
			String result = post.postHttpData("https://www.server.example/tsmathv2/modules/progress/_ext_read_progress.php", nameValuePairs);
			Log.d("SMATH", result);
			// Exceptions raised here, such as a failed post, set error and a message prefixed with
			// a space; JSON errors are caught inside parseJSON instead and do not set error.
			parseJSON(result);
		}
		catch(Exception e) {
			e.printStackTrace();
			this.error = true;
			this.message = " " + e.getMessage();
		}
	}
	
	private void parseJSON(String json) {
		try {
			JSONObject main_object = new JSONObject(json);
			// status and message are stored before the subjects are read, so when a later element
			// is malformed the caught JSONException keeps the server status and every subject
			// already completed, and only message is replaced by the exception text.
			status = parser.getInt(main_object, "status");
			message = parser.getString(main_object, "message");
			JSONArray jarray_subject = parser.getJSONArray(main_object, "subjects");
			
			for (int i = 0; i < jarray_subject.length(); i++) {
				JSONObject jobject_subject = jarray_subject.getJSONObject(i);
				
				Subject subject = new Subject();
				subject.id = parser.getString(jobject_subject, "subject_id");
				subject.name = parser.getString(jobject_subject, "subject_name");
				subject.subject_current_actual_score = parser.getInt(jobject_subject, "subject_current_actual_score");
				subject.subject_difference = parser.getInt(jobject_subject, "subject_difference");
				subject.exam_p1 = parser.getInt(jobject_subject, "exam_p1");
				subject.exam_p2 = parser.getInt(jobject_subject, "exam_p2");
				subject.exam_p3 = parser.getInt(jobject_subject, "exam_p3");
				subject.estimated_potential = parser.getString(jobject_subject, "estimated_potential");
				catchLog(subject.name);
				subject.array_session = new ArrayList<Session>();
				JSONArray jarray_session = parser.getJSONArray(jobject_subject, "array_progress_report");
				
				for (int j = 0; j < jarray_session.length(); j++) {
					JSONObject jobject_session = jarray_session.getJSONObject(j);
					
					Session session = new Session();
					// Each session copies the subject's paper values as strings and its estimated
					// potential, so the session carries them on its own when handed on.
					session.paper_1_due_date = ""+subject.exam_p1;
					session.paper_2_due_date = ""+subject.exam_p2;
					session.paper_3_due_date = ""+subject.exam_p3;
					session.estimate_potential = subject.estimated_potential;
					session.session_id = parser.getInt(jobject_session, "progress_report_id");
					session.session_name = parser.getString(jobject_session, "progress_report_session");
					session.progress_report_date = parser.getString(jobject_session, "progress_report_date");
					session.actual_score = parser.getInt(jobject_session, "actual_score");
					session.careless_score = parser.getInt(jobject_session, "careless_score");
					session.couldve_score = parser.getInt(jobject_session, "couldve_score");
					
					JSONArray jarray_session_detail = parser.getJSONArray(jobject_session, "progress_report_details");
					
					// Scalar session fields are reassigned by every detail element, so with
					// several elements the last one wins, while the others and three lists grow by
					// four and three entries per element; two elements give eight others entries
					// and six three entries.
					for (int o = 0; o < jarray_session_detail.length(); o++) {
						JSONObject jobj_session_detail = jarray_session_detail.getJSONObject(o);
						
						// Dashboard
						JSONObject jobject_dashboard = parser.getJSONObject(jobj_session_detail, "dashboard");
						session.dashboard_lesson = parser.getString(jobject_dashboard, "lesson");
						session.dashboard_attitude = parser.getString(jobject_dashboard, "attitude");
						session.dashboard_forgetfulness = parser.getString(jobject_dashboard, "forgetfulness");
						session.dashboard_strategy = parser.getString(jobject_dashboard, "strategy");
						session.dashboard_milestone = parser.getString(jobject_dashboard, "milestone");
						
						// Lesson
						JSONObject jobject_lesson = parser.getJSONObject(jobj_session_detail, "lesson");
						session.lesson_actual_score = parser.getString(jobject_lesson, "actual_score");
						session.lesson_careless_score = parser.getString(jobject_lesson, "careless_score");
						session.lesson_couldve_score = parser.getString(jobject_lesson, "couldve_score");
						session.topics = parser.getString(jobject_lesson, "topic");
						
						// To-do list
						session.todos = parser.getString(jobj_session_detail, "todo");
						
						// Others
						JSONObject object_other = parser.getJSONObject(jobj_session_detail, "others");
						
						// Other Next Topic
						Other other_next_topic = new Other();
						other_next_topic.name = "Next Topic";
						other_next_topic.desc = parser.getString(object_other, "class_focus_next_topic");
						session.others.add(other_next_topic);
						
						// Other Next Lesson
						Other other_next_lesson = new Other();
						other_next_lesson.name = "Next Lesson";
						other_next_lesson.desc = parser.getString(object_other, "class_focus_next_lesson");
						session.others.add(other_next_lesson);
						
						// Other Next Milestone
						Other other_next_milestone = new Other();
						other_next_milestone.name = "Next Milestone";
						other_next_milestone.desc = parser.getString(object_other, "class_focus_next_milestone");
						session.others.add(other_next_milestone);
						
						// Other Admin
						Other other_admin = new Other();
						other_admin.name = "Admin";
						other_admin.desc = parser.getString(object_other, "class_focus_admin");
						session.others.add(other_admin);
						
						// Three Part Pacing
						JSONObject object_three_part_pacing = parser.getJSONObject(jobj_session_detail, "three_part_pacing");
						
						// Three Part Alert
						Other three_part_pacing_alert = new Other();
						three_part_pacing_alert.name = "Alert";
						three_part_pacing_alert.desc = parser.getString(object_three_part_pacing, "alert");
						// The alert, mediocre and good texts are kept twice, as Other entries in
						// session.three and in the separate three_ fields.
						session.three_alert = parser.getString(object_three_part_pacing, "alert");
						session.three.add(three_part_pacing_alert);
						
						// Three Part Medicore
						Other three_part_pacing_medicore = new Other();
						three_part_pacing_medicore.name = "mediocre";
						three_part_pacing_medicore.desc = parser.getString(object_three_part_pacing, "mediocre");
						session.three_medicore = parser.getString(object_three_part_pacing, "mediocre");
						session.three.add(three_part_pacing_medicore);
						
						// Three Part Good
						Other three_part_pacing_good = new Other();
						three_part_pacing_good.name = "good";
						three_part_pacing_good.desc = parser.getString(object_three_part_pacing, "good");
						session.three_good = parser.getString(object_three_part_pacing, "good");
						session.three.add(three_part_pacing_good);
						
						// Three Part Potential
						session.three_estimate_potential = parser.getString(object_three_part_pacing, "estimated score");
						
						// Three Part Objective
						session.three_obj = parser.getString(object_three_part_pacing, "objective");
						// subject.objective is overwritten for every detail of every session, so
						// after the loops it holds the objective of the last detail of the last
						// session that has details.
						subject.objective = parser.getInt(object_three_part_pacing, "objective");
						
						// Class Focus
						JSONObject object_class_focus = parser.getJSONObject(jobj_session_detail, "class_focus");
						// The class_focus object is keyed by session name, so the session's own
						// progress_report_session string selects its entry.
						session.class_focus = parser.getString(object_class_focus, session.session_name);
						
						// Subject ID
						session.subject_id = subject.id;
					}
					// A session is added even when progress_report_details is empty; its detail
					// fields then keep Session's defaults.
					subject.array_session.add(session);
				}
				array_subject.add(subject);
				catchLog("Subject Name : " + subject.name);
				catchLog("Session Size : " + subject.array_session.size());
			}
			catchLog("Status : " + status);
			catchLog("Message : " + message);
		} catch (JSONException e) {
			e.printStackTrace();
			message = e.getMessage();
		}
	}
	
	/**
	 * Installs the subject adapter and a click listener; a tap marks the row, records the index in
	 * ProgressReport.selected_subject so a later run reselects it, and rebuilds the session table
	 * and chart lists for that subject.
	 */
	private void populateSubject() {
		ProgressSubjectAdapter adapter_subject = new ProgressSubjectAdapter(mContext, array_subject);
		catchLog("Subject Populate" + array_subject.size());
		list_subject.setAdapter(adapter_subject);
		
		list_subject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((ProgressSubjectAdapter)list_subject.getAdapter()).setItemSelected(position);
				((ProgressSubjectAdapter)list_subject.getAdapter()).notifyDataSetChanged();
				list_subject.invalidate();
				ProgressReport.selected_subject = position;
				populateSession(position);
			}
		});
		
		((ProgressSubjectAdapter)list_subject.getAdapter()).setItemSelected(0);
	}
	
	/**
	 * position must be below array_subject.size(), otherwise array_subject.get throws
	 * IndexOutOfBoundsException.
	 */
	private void populateSession(final int position) {
		
		new ProgressSessionAdapter(mContext, 
				array_subject.get(position).array_session);
		
		// Clearing first drops rows of a previously selected subject; all rows are added between
		// clear and commit.
		list_session.clear();
		
		for (int i = 0; i < array_subject.get(position).array_session.size(); i++) {
			list_session.addBasicItem( new BasicItem( 
					array_subject.get(position).array_session.get(i).session_name ) );
		}
		
		list_session.commit();
		
		// The listener captures position, so a tap at index opens SessionDetail for that session
		// of the subject shown when the table was built; the Session travels in the Intent, so its
		// type must be one putExtra accepts.
		list_session.setClickListener(new UITableView.ClickListener() {
			@Override
			public void onClick(int index) { 
				Intent session = new Intent(mContext, SessionDetail.class);
				session.putExtra("session", array_subject.get(position).array_session.get(index));
				mContext.startActivity(session);
			}
		});
		
		title = array_subject.get(position).name;
		// score joins the current actual score and the difference, e.g. 72 and -3 give "72(-3)".
		score = array_subject.get(position).subject_current_actual_score + 
				"(" + array_subject.get(position).subject_difference + ")";
		
		edit.putString("pg_title", title);
		edit.putString("pg_score", score);
		edit.commit();
		
		// Clearing before the loop stops the lists from accumulating across subject changes.
		actual.clear();
		couldve.clear();
		objective.clear();
		date.clear();
		
		for (int i = 0; i < array_subject.get(position).array_session.size(); i++) {
			actual.add(array_subject.get(position).array_session.get(i).actual_score);
			couldve.add(array_subject.get(position).array_session.get(i).couldve_score);
			// objective gets the same subject value once per session, so it is a constant series
			// as long as the others.
			objective.add(array_subject.get(position).objective);
			
			// The date is read as yyyy-MM-dd in the default time zone; if it fails to parse,
			// theDate keeps its new Date() value, the current time.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			Date theDate = new Date();
			try {
				theDate = formatter.parse(array_subject.get(position).array_session.get(i).progress_report_date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Unix time in seconds
			long timetick = theDate.getTime() / 1000L;
			catchLog("TimeTick : " + timetick);
			date.add((int) timetick);
		}
		
		// All four lists are reversed together so their indexes still line up; they end in the
		// opposite order to the server's session array.
		Collections.reverse(actual);
		Collections.reverse(couldve);
		Collections.reverse(objective);
		Collections.reverse(date);
	}
	
	@Override
	protected void doOnPostExecute() {
		catchLog("session status"+status);
		// Status 1 and 2 are handled identically, 3 only shows the message, 5 returns to login,
		// and any other value does nothing.
		switch (status) {
		case 3:
			Util.showMessage(mContext, message);
			break;
			
		case 2:
			if (array_subject.size() > 0) {
				populateSubject();
				// The saved index is used as is, so it must be valid for the new subject list; the
				// following setItemSelected replaces the selection of 0 made in populateSubject.
				populateSession(ProgressReport.selected_subject);
				((ProgressSubjectAdapter)list_subject.getAdapter()).setItemSelected(ProgressReport.selected_subject);
			}
			else {
				Util.showMessage(mContext, "No Data");
			}
			break;

		case 1:
			if (array_subject.size() > 0) {
				populateSubject();
				populateSession(ProgressReport.selected_subject);
				((ProgressSubjectAdapter)list_subject.getAdapter()).setItemSelected(ProgressReport.selected_subject);
			}
			else {
				Util.showMessage(mContext, "No Data");
			}
			break;
						
		// Key rejected: back to the login screen
		case 5:
			Util.showMessage(mContext, message);
			Intent login = new Intent(mContext, Login.class);
			// With FLAG_ACTIVITY_CLEAR_TOP, if Login is already in the task the activities above
			// it are finished instead of stacking a new screen on top.
			login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(login);
			break;
		}
	}
}
