/*
 * Robolectric tests of sending a question. The path runs through the menu's Solve dialog to
 * PhotoPick, then either a camera result or an album and its photo grid, into ImagePicker, where a
 * subject and topic are chosen and sent. Results are checked by counting the rows ViewSolution
 * lists afterwards; the signed-in student starts with three.
 */
package com.bc.smaths;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bc.smaths.view.ImagePicker;
import com.bc.smaths.view.PhotoPick;
import com.bc.smaths.view.R;
import com.bc.smaths.view.SMATHS_Main;
import com.bc.smaths.view.ViewSolution;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stub.Backend;
import stub.MediaStoreProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ask a question: a photo from the camera or an album, a subject and topic, and send. */
public class AskQuestionTest extends AppTest {

	@Before
	public void deviceMediaStore() {
		// Registered before each test under the "media" authority, so album and photo queries
		// reach MediaStoreProvider.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
	}

	private static void writePhoto(File file) throws Exception {
		file.getParentFile().mkdirs();
		// The same PNG resource is copied wherever a photo is needed. Parent folders are made
		// first, and any earlier copy is replaced.
		try (InputStream in = Backend.class.getResourceAsStream("/stub/media/question101.png")) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/** Signs in and picks the way to the photo from the main menu's Solve dialog. */
	private PhotoPick solve(int way) {
		signIn();
		SMATHS_Main main = start(SMATHS_Main.class);
		// Clears what was started so far, so the next screen read comes from the Solve dialog.
		shadowOf(app).clearNextStartedActivities();
		click(main, R.id.btn_Solve);
		ShadowDialog.getLatestDialog().findViewById(way).performClick();
		return (PhotoPick) follow(main);
	}

	private ImagePicker takePhoto() throws Exception {
		PhotoPick pick = solve(R.id.takePictureIView);
		ShadowActivity.IntentForResult camera = shadowOf(pick).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The file must be in place before RESULT_OK is delivered, since PhotoPick is expected to
		// read the camera's output from this name.
		writePhoto(new File(Environment.getExternalStorageDirectory(), "smq_submission_photo.png"));
		shadowOf(pick).receiveResult(camera.intent, Activity.RESULT_OK, null);
		return (ImagePicker) follow(pick);
	}

	/** Subjects show in the view with id topicSpinner, their topics in the one with id subjectSpinner. */
	private static void choose(ImagePicker picker, int subject) {
		((Spinner) picker.findViewById(R.id.topicSpinner)).setSelection(subject);
		idle();
	}

	private ListView sentQuestions() {
		ViewSolution solutions = start(ViewSolution.class);
		return (ListView) solutions.findViewById(R.id.solution_list);
	}

	private void sendWithPassword(ImagePicker picker, String password) {
		// Sending a top-up subject raises the password dialog; answer types into its field and
		// presses OK.
		click(picker, R.id.sendBtn);
		answer(ShadowAlertDialog.getLatestAlertDialog(), password);
	}

	@Test
	public void aPhotoFromTheCameraIsSentAndListedAsPending() throws Exception {
		// another subject's topic of the same name
		backend.subjects.getJSONObject(1).getJSONArray("categories").put(new JSONObject().put("topic_id", 23).put("topic_name", "Algebra"));
		ImagePicker picker = takePhoto();
		click(picker, R.id.sendBtn);
		assertEquals(SMATHS_Main.class.getName(), nextScreen());

		ListView list = sentQuestions();
		// Three earlier rows plus the new one, which is last at index 3.
		assertEquals(4, list.getAdapter().getCount());
		TextView title = (TextView) list.getAdapter().getView(3, null, list).findViewById(R.id.topicNameTxt);
		assertEquals("Algebra", title.getText().toString());
	}

	@Test
	public void nothingIsSentWithoutAPhotoOrASubject() throws Exception {
		PhotoPick pick = solve(R.id.takePictureIView);
		// Cancelling the camera must finish PhotoPick and start none of the app's screens. Intents
		// without a component are allowed.
		shadowOf(pick).receiveResult(shadowOf(pick).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertTrue(pick.isFinishing());
		for (Intent next; (next = shadowOf(pick).getNextStartedActivity()) != null;)
			assertNull(next.getComponent());

		// A Uri to a file never written must make ImagePicker finish at once.
		Uri removed = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "removed.png"));
		assertTrue(start(ImagePicker.class, new Intent(app, ImagePicker.class).putExtra("bglink", removed)).isFinishing());

		// With no subjects, sending must neither leave the picker nor add a row, so the count
		// stays 3.
		backend.subjects = new JSONArray();
		ImagePicker picker = takePhoto();
		click(picker, R.id.sendBtn);
		assertNull(nextScreen());
		assertEquals(3, sentQuestions().getAdapter().getCount());
	}

	@Test
	public void aPhotoFromAnAlbumIsSent() throws Exception {
		writePhoto(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Homework/page1.png"));
		PhotoPick pick = solve(R.id.choosePictureIView);
		Activity albums = follow(pick);
		ListView albumList = (ListView) albums.findViewById(R.id.solution_list);
		// The album name comes from the Pictures subfolder the photo was written into.
		assertEquals("Homework", ((TextView) albumList.getAdapter().getView(0, null, albumList).findViewById(R.id.album_name)).getText());
		albumList.getAdapter().getView(0, null, albumList).performClick();
		Activity photos = follow(albums);
		android.widget.GridView grid = (android.widget.GridView) photos.findViewById(R.id.sdcard);
		assertEquals(1, grid.getAdapter().getCount());
		// Cells must be square: the first child's height equals the grid's column width.
		assertEquals(grid.getColumnWidth(), grid.getChildAt(0).getHeight());
		grid.getAdapter().getView(0, null, grid).performClick();

		ImagePicker picker = (ImagePicker) follow(photos);
		click(picker, R.id.sendBtn);
		assertEquals(SMATHS_Main.class.getName(), nextScreen());
		assertEquals(4, sentQuestions().getAdapter().getCount());
	}

	@Test
	public void aTopUpSubjectAsksTheSupervisorsPasswordFirst() throws Exception {
		ImagePicker picker = takePhoto();
		Spinner topics = (Spinner) picker.findViewById(R.id.subjectSpinner);
		// Before a choice the topics view lists three entries; after choosing subject 1 it lists
		// two, with Calculus first.
		assertEquals(3, topics.getAdapter().getCount());
		choose(picker, 1);
		assertEquals(2, topics.getAdapter().getCount());
		assertEquals("Calculus", topics.getAdapter().getItem(0));

		// A wrong password must show the message and send nothing; the same picker is then reused
		// with the right one.
		sendWithPassword(picker, "wrong");
		assertEquals("Wrong supervisor's password", shownMessage());
		assertEquals(3, sentQuestions().getAdapter().getCount());

		// The right password sends the question and adds the fourth row.
		sendWithPassword(picker, "parent456");
		assertEquals(4, sentQuestions().getAdapter().getCount());
	}
}
