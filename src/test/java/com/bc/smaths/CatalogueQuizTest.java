/*
 * Exercises the advert, catalogue and quiz screens under Robolectric and checks both what they
 * show and the rows the backend appends to its catalogueOpens, consents and consultations logs.
 * Every test signs in before starting a screen. The advert test empties backend.adverts before
 * that, so the app then reads an empty advert list. openCatalogue and register chain a list tap,
 * the detail screen and the two dialogs of a registration. logged() checks a log row without
 * needing the signed-in user name, which the backend stores in each row's first column.
 */
package com.bc.smaths;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bc.smaths.adapter.QuestionAdapter;
import com.bc.smaths.view.Advertisement;
import com.bc.smaths.view.CatalogueDetail;
import com.bc.smaths.view.Catalogues;
import com.bc.smaths.view.Question;
import com.bc.smaths.view.QuestionDetail;
import com.bc.smaths.view.Quiz;
import com.bc.smaths.view.R;
import com.bc.smaths.view.SMATHS_Main;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adverts, the catalogue and quizzes. */
public class CatalogueQuizTest extends AppTest {

	/**
	 * Compares each row, minus its first column (the user name), with the given values, in order
	 * and at equal length. A row {user, "302", "o"} matches logged(log, "302", "o") but not
	 * logged(log, "302"), and an empty log gives false.
	 */
	private boolean logged(java.util.List<String[]> log, String... row) {
		for (String[] r : log)
			if (Arrays.asList(r).subList(1, r.length).equals(Arrays.asList(row)))
				return true;
		return false;
	}

	@Test
	public void advertsAreShownLoggedAndLeadToTheMainMenu() throws InterruptedException {
		signIn();
		Advertisement ads = start(Advertisement.class);
		ViewPager pager = (ViewPager) ads.findViewById(R.id.pager_advs);
		assertEquals(2, pager.getAdapter().getCount());

		// Showing the second page is expected to log the "o" row for advert 302; the "c" row
		// appears only once Open() is called.
		pager.setCurrentItem(1);
		idle();
		assertTrue(logged(backend.catalogueOpens, "302", "o"));
		ads.Open(null);
		idle();
		assertTrue(logged(backend.catalogueOpens, "302", "c"));
		assertEquals("http://www.smaths.example/ads/calculators", nextScreen());

		// waitFor polls until the advert screen is finishing; only then is the main menu expected
		// as the next screen.
		waitFor(() -> ads.isFinishing());
		assertEquals(SMATHS_Main.class.getName(), nextScreen());

		destroyScreens();
		Advertisement skipped = start(Advertisement.class);
		click(skipped, R.id.skip);
		assertEquals(SMATHS_Main.class.getName(), nextScreen());

		// left with Back: the countdown stops with the screen
		destroyScreens();
		TextView countdown = (TextView) start(Advertisement.class).findViewById(R.id.countdown);
		destroyScreens();
		// The real sleep gives a running timer time to fire, and idle() runs whatever it posted.
		// An empty text afterwards shows that nothing wrote to the view once its screen was gone.
		Thread.sleep(1500);
		idle();
		assertEquals("", countdown.getText().toString());
	}

	@Test
	public void noAdvertsGoStraightToTheMainMenu() {
		// Must happen before the screen starts: read_advert answers with whatever backend.adverts
		// holds at request time, here nothing.
		backend.adverts.clear();
		signIn();
		Advertisement ads = start(Advertisement.class);
		assertTrue(ads.isFinishing());
		assertEquals(SMATHS_Main.class.getName(), nextScreen());
	}

	/**
	 * Builds the row view for the given position with nothing to recycle and clicks it, as a tap
	 * would. follow() then gives the screen Catalogues started. Rows keep the backend's catalogue
	 * order, so row 0 is catalogue 201 here.
	 */
	private CatalogueDetail openCatalogue(int row) {
		Catalogues catalogues = start(Catalogues.class);
		ListView list = (ListView) catalogues.findViewById(R.id.catalogue_list);
		list.getAdapter().getView(row, null, list).performClick();
		return (CatalogueDetail) follow(catalogues);
	}

	/**
	 * Two dialogs in turn. The first asks for consent, and consent is the DialogInterface button
	 * pressed on it; BUTTON_POSITIVE leads to a "Y" row. idle() lets that click finish before the
	 * newest alert, the password prompt, is answered. The backend records a consents row only when
	 * the password matches the supervisor's; otherwise it answers "Wrong supervisor's password".
	 */
	private void register(CatalogueDetail detail, int consent, String password) {
		detail.register(null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(consent).performClick();
		idle();
		answer(ShadowAlertDialog.getLatestAlertDialog(), password);
	}

	@Test
	public void aCatalogueEntryIsOpenedAndRegisteredFor() {
		signIn();
		CatalogueDetail detail = openCatalogue(0);
		assertTrue(logged(backend.catalogueOpens, "201", "o"));
		detail.open(null);
		idle();
		assertTrue(logged(backend.catalogueOpens, "201", "c"));
		assertTrue(nextScreen().startsWith("http"));

		register(detail, DialogInterface.BUTTON_POSITIVE, "parent456");
		assertTrue(logged(backend.consents, "201", "Y"));
	}

	@Test
	public void catalogueBranches() {
		signIn();
		assertEquals(View.GONE, openCatalogue(1).findViewById(R.id.register).getVisibility());
		CatalogueDetail noLink = openCatalogue(2);
		assertEquals(View.GONE, noLink.findViewById(R.id.open).getVisibility());
		assertEquals(View.VISIBLE, noLink.findViewById(R.id.register).getVisibility());

		register(noLink, DialogInterface.BUTTON_NEGATIVE, "wrong");
		assertTrue(backend.consents.isEmpty());
		assertEquals("Wrong supervisor's password", shownMessage());
	}

	@Test
	public void quizConsultationQuestionsRatingAndSolution() {
		signIn();
		Quiz quiz = start(Quiz.class);
		ListView quizzes = (ListView) quiz.findViewById(R.id.quiz_list);
		View first = quizzes.getAdapter().getView(0, null, quizzes);
		assertEquals(R.drawable.btn_request, shadowOf(((ImageView) first.findViewById(R.id.quiz_thumb)).getDrawable()).getCreatedFromResId());
		assertEquals(View.INVISIBLE, quizzes.getAdapter().getView(1, null, quizzes).findViewById(R.id.quiz_thumb).getVisibility());
		first.findViewById(R.id.quiz_thumb).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.consultation).performClick();
		idle();
		assertTrue(logged(backend.consultations, "1", "C"));

		first.performClick();
		Question question = (Question) follow(quiz);
		ListView questions = (ListView) question.findViewById(R.id.quiz_list);
		assertEquals(3, questions.getAdapter().getCount());
		((RatingBar) questions.getAdapter().getView(1, null, questions).findViewById(R.id.question_rating)).setRating(5);
		// The backend stores the rating as (int) of the float it is sent, so 5 is kept as 5 (4.5
		// would become 4).
		idle();
		// A fresh Question screen for quiz 1 reloads the list, so the 5 read back comes from the
		// backend, not from the old view.
		question = start(Question.class, new Intent(app, Question.class).putExtra("QID", 1));
		questions = (ListView) question.findViewById(R.id.quiz_list);
		assertEquals(5f, ((RatingBar) questions.getAdapter().getView(1, null, questions).findViewById(R.id.question_rating)).getRating(), 0f);

		questions.getAdapter().getView(0, null, questions).performClick();
		QuestionDetail answered = (QuestionDetail) follow(question);
		assertEquals(View.VISIBLE, answered.findViewById(R.id.question_solution).getVisibility());
		assertEquals(R.drawable.btn_solution, shadowOf(((ImageView) answered.findViewById(R.id.question_solution)).getDrawable()).getCreatedFromResId());
		answered.findViewById(R.id.question_solution).performClick();
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.image) != null);

		questions.getAdapter().getView(2, null, questions).performClick();
		QuestionDetail unanswered = (QuestionDetail) follow(question);
		assertEquals(View.INVISIBLE, unanswered.findViewById(R.id.question_solution).getVisibility());

		// The model Question is named in full because the screen class Question is imported under
		// the same simple name.
		ArrayList<com.bc.smaths.object.Question> rated = new ArrayList<com.bc.smaths.object.Question>();
		for (int stars : new int[] { 4, 1 }) {
			rated.add(new com.bc.smaths.object.Question());
			rated.get(rated.size() - 1).question_rating = stars;
		}
		QuestionAdapter adapter = new QuestionAdapter(quiz, rated);
		// The second row recycles the first (row passed as convertView). Reading 1 there shows
		// that the adapter rebinds a reused view rather than keeping its earlier 4 stars.
		View row = adapter.getView(0, null, questions);
		assertEquals(4f, ((RatingBar) row.findViewById(R.id.question_rating)).getRating(), 0f);
		assertEquals(1f, ((RatingBar) adapter.getView(1, row, questions).findViewById(R.id.question_rating)).getRating(), 0f);
	}
}
