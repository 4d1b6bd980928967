/*
 * Drives the main menu, the solutions list, the settings screen, the AppVersionCheck service and
 * the push receiver, and checks the screens, dialogs, notifications and intents each one produces.
 * The service and push tests run without signing in. State shared with the app includes the
 * account status under "DEFAUL_SHARE_DATA" and backend.appVersion, which one test raises to "2.0"
 * between two checks.
 */
package com.bc.smaths;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bc.smaths.async.UnFreezeAccount;
import com.bc.smaths.service.AppCheckDialog;
import com.bc.smaths.service.AppVersionCheck;
import com.bc.smaths.service.MyBroadcastReceiver;
import com.bc.smaths.util.CustomDialog;
import com.bc.smaths.util.TouchImageView;
import com.bc.smaths.view.Catalogues;
import com.bc.smaths.view.ProgressReport;
import com.bc.smaths.view.Quiz;
import com.bc.smaths.view.R;
import com.bc.smaths.view.SMATHS_Main;
import com.bc.smaths.view.Settings;
import com.bc.smaths.view.ViewSolution;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main menu, solutions, settings, the update check and pushed messages. */
public class MainMenuTest extends AppTest {

	/**
	 * signIn() has to come first: the menu reads points, and the backend answers read_point only
	 * for a valid session.
	 */
	private SMATHS_Main signedInMenu() {
		signIn();
		return start(SMATHS_Main.class);
	}

	@Test
	public void mainMenuShowsThePointsAndOpensEachArea() {
		SMATHS_Main main = signedInMenu();
		// Points are printed with grouping, so 1250 shows as "1,250".
		assertEquals("1,250 Solver Points", ((TextView) main.findViewById(R.id.templateTopTitleTView)).getText().toString());
		assertEquals("40 Reward Points", ((TextView) main.findViewById(R.id.rewardPoint)).getText().toString());
		assertNotNull(((ImageView) main.findViewById(R.id.templateTopTitleSponserImageView)).getDrawable());
		// Creating the menu starts the version check service.
		assertEquals(AppVersionCheck.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());

		// Parallel arrays: buttons[i] must open screens[i], so change them together.
		int[] buttons = { R.id.btn_ViewSolution, R.id.btn_Quiz, R.id.btn_Catalogue, R.id.btn_Progress, R.id.btn_Settings };
		Class<?>[] screens = { ViewSolution.class, Quiz.class, Catalogues.class, ProgressReport.class, Settings.class };
		for (int i = 0; i < buttons.length; i++) {
			click(main, buttons[i]);
			assertEquals(screens[i].getName(), nextScreen());
		}
		click(main, R.id.btn_Solve);
		assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.closeIView).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The closed dialog started nothing, and the loop above left no unchecked intent.
		assertNull(nextScreen());
	}

	@Test
	public void solutionsAreListedRatedAndOpened() {
		signIn();
		ViewSolution solutions = start(ViewSolution.class);
		ListView list = (ListView) solutions.findViewById(R.id.solution_list);
		assertEquals(3, list.getAdapter().getCount());

		// 101 is answered by video, 102 by an image
		list.getAdapter().getView(0, null, list).performClick();
		assertEquals("http://www.youtube.com/watch?v=Xq1Fz2aB3cD", nextScreen());
		list.getAdapter().getView(1, null, list).performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.image));
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.image) instanceof TouchImageView);

		((RatingBar) list.getAdapter().getView(1, null, list).findViewById(R.id.ratingImg)).setRating(2);
		// The round trip matches the quiz ratings: rate_question stores (int) of the float sent,
		// and a restarted screen reads 2 back from the backend.
		idle();
		solutions = start(ViewSolution.class);
		list = (ListView) solutions.findViewById(R.id.solution_list);
		assertEquals(2f, ((RatingBar) list.getAdapter().getView(1, null, list).findViewById(R.id.ratingImg)).getRating(), 0f);
	}

	@Test
	public void freezingThenUnfreezingFlipsTheStatusAndTheLabel() {
		signIn();
		Settings settings = start(Settings.class);
		Button freeze = (Button) settings.findViewById(R.id.freeze_acc);
		assertEquals("Freeze Account", freeze.getText().toString());
		assertTrue(((TextView) settings.findViewById(R.id.versionTV)).getText().toString().contains("1.0"));

		// The first pass freezes ("F") and the second unfreezes ("A"). The backend sets "F" only
		// when the request's freeze field is "Y", so the button must switch mode after each answer
		// for the second click to unfreeze.
		for (String expected : new String[] { "F", "A" }) {
			click(settings, R.id.freeze_acc);
			answer(ShadowAlertDialog.getLatestAlertDialog(), "parent456");
			assertEquals(expected, app.getSharedPreferences("DEFAUL_SHARE_DATA", 0).getString("ACCOUNT_STATUS", ""));
		}
		assertEquals("Freeze Account", freeze.getText().toString());

		click(settings, R.id.freeze_acc);
		answer(ShadowAlertDialog.getLatestAlertDialog(), "parent456");
		// Runs the unfreeze task directly, without the dialog, on the account the click just
		// froze.
		new UnFreezeAccount(settings, "parent456").execute();
		idle();
		assertEquals("A", app.getSharedPreferences("DEFAUL_SHARE_DATA", 0).getString("ACCOUNT_STATUS", ""));
	}

	/**
	 * startCommand(0, 1) calls onStartCommand with no flags and start id 1. waitFor then polls
	 * until the service stops itself, which marks the check as finished.
	 */
	private void checkVersion() throws InterruptedException {
		ServiceController<AppVersionCheck> service = Robolectric.buildService(AppVersionCheck.class).create().startCommand(0, 1);
		waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void aNewerVersionPostsANotificationAndOpensTheDialog() throws InterruptedException {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// With the version loaded from the seed, the check posts nothing and starts no dialog.
		checkVersion();
		assertEquals(0, shadowOf(nm).size());
		assertNull(shadowOf(app).getNextStartedActivity());

		// A version newer than the app's makes the check post one notification and start
		// AppCheckDialog.
		backend.appVersion = "2.0";
		checkVersion();
		assertEquals(1, shadowOf(nm).size());
		Intent dialog = shadowOf(app).getNextStartedActivity();
		assertEquals(AppCheckDialog.class.getName(), dialog.getComponent().getClassName());

		Activity shown = start(AppCheckDialog.class, dialog);
		// The positive button opens the download link that the backend returns with the version.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("http://www.smaths.example/download/smaths.apk", nextScreen());
	}

	@Test
	public void aPushedMessageBecomesANotificationThatOpensTheMainMenu() {
		// The intent has no "message_type" extra, which GoogleCloudMessaging.getMessageType reads
		// as a plain message. Its title and description extras become the notification's title and
		// text.
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
				.putExtra("title", "New quiz").putExtra("description", "A new quiz is out");
		// idle() lets the ordered broadcast reach the receiver before the notification is read.
		app.sendOrderedBroadcast(push, null);
		idle();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(MyBroadcastReceiver.NOTIFICATION_ID);
		assertEquals("New quiz", shadowOf(n).getContentTitle().toString());
		assertEquals("A new quiz is out", shadowOf(n).getContentText().toString());
		PendingIntent open = n.contentIntent;
		assertEquals(SMATHS_Main.class.getName(), shadowOf(open).getSavedIntent().getComponent().getClassName());
	}
}
