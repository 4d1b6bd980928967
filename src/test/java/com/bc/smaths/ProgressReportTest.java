/*
 * Walks through the progress report: the subject list, the session table and the five screens a
 * session's table rows open. It also covers the objective that the NMP screen saves and reads
 * back, and, in landscape, the marks graph with its mode spinner and two-finger touch. open() and
 * follow() chain the screens, and touch() builds the multi-pointer events the graph receives.
 */
package com.bc.smaths;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import br.com.dina.ui.widget.UITableView;

import com.androidplot.Plot;
import com.androidplot.xy.XYSeries;
import com.bc.smaths.util.MultitouchPlot;
import com.bc.smaths.view.NMP;
import com.bc.smaths.view.ProgressReport;
import com.bc.smaths.view.R;
import com.bc.smaths.view.SessionDetail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The progress report: subjects, sessions and their screens, and the marks graph. */
public class ProgressReportTest extends AppTest {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Each row of the UITableView used here is a TextView holding the title, plus a newline and
	 * the subtitle when there is one. So "Session 3\nPercentages" is the title "Session 3" with
	 * the subtitle "Percentages".
	 */
	private static String row(UITableView table, int index) {
		return ((TextView) table.getChildAt(index)).getText().toString();
	}

	/** Opens the screen of the given row of a session's table. */
	private Activity open(SessionDetail detail, int row) {
		((UITableView) detail.findViewById(R.id.table_dash)).getChildAt(row).performClick();
		// follow() gives the screen the tap started; in the test below, row 3 opens NMP.
		return follow(detail);
	}

	@Test
	public void subjectsSessionsAndEachSessionScreen() {
		signIn();
		ProgressReport report = start(ProgressReport.class);
		ListView subjects = (ListView) report.findViewById(R.id.list_subject);
		UITableView sessions = (UITableView) report.findViewById(R.id.list_session);
		assertEquals(2, subjects.getAdapter().getCount());
		assertEquals(3, sessions.getChildCount());

		// Position 1 selects the second subject: the screen keeps it in the static
		// ProgressReport.selected_subject and stores its name under "pg_title". Selecting 0 again
		// puts the rest of the test back on the first subject.
		subjects.performItemClick(null, 1, 0);
		assertEquals(1, ProgressReport.selected_subject);
		assertEquals("Additional Mathematics", app.getSharedPreferences("DEFAUL_SHARE_DATA", 0).getString("pg_title", ""));
		subjects.performItemClick(null, 0, 0);

		// Sessions are listed newest first, so row 0 is "Session 3".
		sessions.getChildAt(0).performClick();
		SessionDetail detail = (SessionDetail) follow(report);
		assertEquals("Session 3", text(detail, R.id.session_title));
		assertTrue(text(detail, R.id.txt_paper1).contains("45"));
		assertTrue(text(detail, R.id.txt_estimate).contains("68.4"));

		Activity dashboard = open(detail, 0);
		assertEquals(0xFF00FF21, ((ColorDrawable) dashboard.findViewById(R.id.status_lesson).getBackground()).getColor());
		assertEquals(0xFFFFD800, ((ColorDrawable) dashboard.findViewById(R.id.status_strategy).getBackground()).getColor());

		Activity lesson = open(detail, 1);
		assertEquals("64", text(lesson, R.id.txt_actual));
		UITableView topics = (UITableView) lesson.findViewById(R.id.table_topic);
		assertEquals(3, topics.getChildCount());
		assertEquals("Fractions", row(topics, 1));

		UITableView focus = (UITableView) open(detail, 2).findViewById(R.id.table_classfocus);
		assertEquals(2, focus.getChildCount());
		assertEquals("Session 3\nPercentages", row(focus, 1));

		NMP nmp = (NMP) open(detail, 3);
		// read_progress copies the subject's objective into the three_part_pacing of every session
		// detail, so this value is the subject's own.
		assertEquals("75", ((EditText) nmp.findViewById(R.id.object_input)).getText().toString());
		assertEquals(3, ((TableLayout) nmp.findViewById(R.id.table_nmp)).getChildCount());
		EditText objective = (EditText) nmp.findViewById(R.id.object_input);
		// Replacing "75" with "9" is kept. Deleting the "1" of "10" would leave "0", but the field
		// keeps "10" instead.
		objective.getText().replace(0, 2, "9");
		assertEquals("9", objective.getText().toString());
		objective.setText("10");
		objective.getText().delete(0, 1);
		assertEquals("10", objective.getText().toString());
		// set_objective sends 80, which the backend stores on the subject; the NMP screen opened
		// at the end reads it back.
		objective.setText("80");
		nmp.set_objective(null);
		idle();

		Activity other = open(detail, 4);
		assertEquals("Ratios", text(other, R.id.txt_topic));
		assertEquals("Lesson 4", text(other, R.id.txt_lesson));
		assertEquals("Mid-term test", text(other, R.id.txt_milestone));
		assertEquals("Bring a calculator", text(other, R.id.txt_admin));

		report = start(ProgressReport.class);
		((UITableView) report.findViewById(R.id.list_session)).getChildAt(0).performClick();
		nmp = (NMP) open((SessionDetail) follow(report), 3);
		assertEquals("80", ((EditText) nmp.findViewById(R.id.object_input)).getText().toString());
	}

	/**
	 * Titles come in the order the plot's series set yields them.
	 */
	private static List<String> series(MultitouchPlot plot) {
		List<String> titles = new ArrayList<String>();
		for (XYSeries s : plot.getSeriesSet())
			titles.add(s.getTitle());
		return titles;
	}

	/**
	 * One pointer per x, with ids 0, 1, ..., all at half the plot's height. After the coordinates
	 * come meta state 0, button state 0, x and y precision 1, then device id, edge flags, source
	 * and flags, all 0.
	 */
	private static MotionEvent touch(View plot, int action, float... xs) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = plot.getHeight() / 2;
		}
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void turnedToLandscapeItDrawsTheMarksGraph() {
		signIn();
		ActivityController<ProgressReport> controller = Robolectric.buildActivity(ProgressReport.class).setup();
		idle();
		// "+land" adds landscape to the current qualifiers, and recreate() rebuilds the screen so
		// the landscape layout holding the graph is used.
		RuntimeEnvironment.setQualifiers("+land");
		controller.recreate();
		idle();
		ProgressReport land = controller.get();
		assertTrue(text(land, R.id.template_score).contains("64(6)"));

		MultitouchPlot plot = (MultitouchPlot) land.findViewById(R.id.chart_marks);
		Spinner modes = (Spinner) land.findViewById(R.id.spinner);
		assertEquals(3, modes.getCount());
		assertEquals(List.of("Objective", "Actual"), series(plot));
		// The first series has one point per session, three here.
		assertEquals(3, plot.getSeriesSet().iterator().next().size());
		modes.setSelection(1);
		idle();
		assertEquals(List.of("Objective", "Could Have"), series(plot));
		modes.setSelection(2);
		idle();
		assertEquals(3, series(plot).size());

		modes.setSelection(0);
		idle();
		// the screen draws the plot before a finger can touch it
		plot.setRenderMode(Plot.RenderMode.USE_MAIN_THREAD);
		plot.draw(new Canvas(Bitmap.createBitmap(plot.getWidth(), plot.getHeight(), Bitmap.Config.ARGB_8888)));
		View diff = land.findViewById(R.id.diff);
		float w = plot.getWidth();
		// Finger 0 goes down at a quarter of the width and finger 1 is added at three quarters
		// (pointer index 1 shifted into the action). Both then move apart to a fifth and four
		// fifths, a two-finger spread that should show the diff label.
		plot.dispatchTouchEvent(touch(plot, MotionEvent.ACTION_DOWN, w / 4));
		plot.dispatchTouchEvent(touch(plot, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), w / 4, w * 3 / 4));
		plot.dispatchTouchEvent(touch(plot, MotionEvent.ACTION_MOVE, w / 5, w * 4 / 5));
		assertEquals(View.VISIBLE, diff.getVisibility());
		assertTrue(((TextView) diff).getText().toString().startsWith("Diff is "));
	}
}
