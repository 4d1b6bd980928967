/*
 * Shows the lesson part of a Session passed in the "session" extra: three score texts, and a table
 * with one row per comma-separated topic.
 */
package com.bc.smaths.view;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import br.com.dina.ui.widget.UITableView;

import com.bc.smaths.base.BaseActivity;
import com.bc.smaths.object.Session;

public class Lesson extends BaseActivity {

	private TextView actual, careless, couldve;
	private Session object;

	UITableView tableView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Black_NoTitleBar);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_lesson);

		// Expects the starting Intent to carry a Serializable Session under "session".
		object = (Session) getIntent().getExtras().getSerializable("session");

		setTitle("Lesson");
		init_BackButton();
		init();
	}

	private void init() {
		actual = (TextView) findViewById(R.id.txt_actual);
		careless = (TextView) findViewById(R.id.txt_careless);
		couldve = (TextView) findViewById(R.id.txt_couldve);

		actual.setText(object.lesson_actual_score);
		careless.setText(object.lesson_careless_score);
		couldve.setText(object.lesson_couldve_score);

		tableView = (UITableView) findViewById(R.id.table_topic);
		catchLog(object.topics);
		// Each piece is trimmed, so "Algebra, Ratio" gives the rows "Algebra" and "Ratio"; an
		// empty topics string gives a single blank row.
		String[] topic = object.topics.split(",");
		for (int i = 0; i < topic.length; i++) {
			catchLog(topic[i]);
			tableView.addBasicItem(topic[i].trim());
		}

		// Called once, after every topic row has been added.
		tableView.commit();
	}
}
