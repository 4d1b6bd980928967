/*
 * Shows one Session passed as the serializable "session" extra: its name, three paper due dates
 * and estimated potential. Below them is a table of five entries. Tapping an entry opens the
 * screen at the same index of SCREENS and passes the session on to it.
 */
package com.bc.smaths.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import br.com.dina.ui.widget.UITableView;

import com.bc.smaths.base.BaseActivity;
import com.bc.smaths.object.Session;

/**
 * One session of the progress report: its paper due dates, estimated potential, and the
 * screens that show its details.
 */
public class SessionDetail extends BaseActivity {

	/**
	 * Order must match the addBasicItem calls below; for example index 3, "Strengths &
	 * Weaknesses", opens NMP.
	 */
	private static final Class<?>[] SCREENS = { Dashboard.class, Lesson.class, ClassFocus.class, NMP.class, Other.class };
	private Session object;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Black_NoTitleBar);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_sessiondetail);

		// The extra is required: with no extras bundle, getExtras() gives null and this line
		// throws.
		object = (Session) getIntent().getExtras().getSerializable("session");
		init_BackButton();

		((TextView) findViewById(R.id.session_title)).setText(object.session_name);
		((TextView) findViewById(R.id.txt_paper1)).setText("Paper 1 : " + object.paper_1_due_date);
		((TextView) findViewById(R.id.txt_paper2)).setText("Paper 2 : " + object.paper_2_due_date);
		((TextView) findViewById(R.id.txt_paper3)).setText("Paper 3 : " + object.paper_3_due_date);
		((TextView) findViewById(R.id.txt_estimate)).setText("Estimated Potential : " + object.estimate_potential);

		UITableView table = (UITableView) findViewById(R.id.table_dash);
		table.addBasicItem("Dashboard");
		table.addBasicItem("Lesson");
		table.addBasicItem("Class Focus");
		table.addBasicItem("Strengths & Weaknesses");
		table.addBasicItem("Others");
		table.commit();
		table.setClickListener(new UITableView.ClickListener() {
			@Override
			public void onClick(int index) {
				Intent i = new Intent(SessionDetail.this, SCREENS[index]);
				i.putExtra("session", object);
				startActivity(i);
			}
		});
	}
}
