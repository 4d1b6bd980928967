/*
 * Shows a chosen photo and sends it as a question filed under a subject and topic picked from two
 * spinners. onCreate sets up the shared image loader. init_UI then loads the photo from a Bitmap
 * extra "bg" or a content Uri extra "bglink", scales it, and keeps its PNG bytes in byteArray.
 * After that, GetSubject is started with both spinners and the obj_subject and obj_topic lists
 * that this class later reads by position. On send, populateSubmitQuestion fills the request
 * fields, and SubmitQuestion is started directly, or through CheckSupervisorPassword when the
 * subject's top_up is "Y".
 */
package com.bc.smaths.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.bc.smaths.async.CheckSupervisorPassword;
import com.bc.smaths.async.GetSubject;
import com.bc.smaths.async.SubmitQuestion;
import com.bc.smaths.object.Subject;
import com.bc.smaths.object.Topic;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ImagePicker extends Activity implements
		AdapterView.OnItemSelectedListener, View.OnClickListener {
	ImageView	chooseIView, cancelIView, sendIView;
	Bitmap		source;
	/**
	 * PNG bytes of source, made once in init_UI and Base64-encoded only at send time.
	 */
	byte[]		byteArray;

	private ImageLoader	loader;

	Context				_c;

	/**
	 * Request fields, refilled by populateSubmitQuestion right before each send.
	 */
	String				subject_Id, topic_Id, q_name, q_file, q_text;

	SharedPreferences	pref;
	private SharedPreferences.Editor	edit;

	Spinner				topicSpinner, subjectSpinner;

	ArrayList<String>	subjectList	= new ArrayList<String>();
	ArrayList<String>	topicList	= new ArrayList<String>();
	/**
	 * Names of the chosen subject's topics, in the same order as the topicSpinner adapter, so a
	 * spinner position indexes this array.
	 */
	String[]			string_topic;

	ArrayList<Subject>	obj_subject	= new ArrayList<Subject>();
	ArrayList<Topic>	obj_topic	= new ArrayList<Topic>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Black_NoTitleBar);
		// The window feature must be requested before setContentView, which is why these calls
		// come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_photopicker);
		_c = this;

		loader = ImageLoader.getInstance();

		// Images are decoded subsampled by powers of two in RGB_565 (2 bytes per pixel), cached in
		// memory and on disc, and replaced by the launcher icon when loading fails.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				_c).discCacheExtraOptions(640, 640, Bitmap.CompressFormat.PNG, 100)
				.defaultDisplayImageOptions(options).build();

		loader.init(config);
		init_UI();
		// init_UI calls finish() when the Uri cannot be opened; returning here keeps GetSubject
		// from starting for a closing screen.
		if (isFinishing())
			return;

		new GetSubject(_c, topicSpinner, subjectSpinner, subjectList,
				topicList, obj_subject, obj_topic).execute();
	}

	public void init_UI() {
		chooseIView = (ImageView) findViewById(R.id.chooseImageIView);
		chooseIView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		sendIView = (ImageView) findViewById(R.id.sendBtn);
		cancelIView = (ImageView) findViewById(R.id.closeBtn);

		// The view with id subjectSpinner is held in topicSpinner and the one with id topicSpinner
		// in subjectSpinner. onItemSelected matches by view id, so keep both in step when changing
		// either.
		topicSpinner = (Spinner) findViewById(R.id.subjectSpinner);
		subjectSpinner = (Spinner) findViewById(R.id.topicSpinner);

		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			if (getIntent().getParcelableExtra("bg") != null) {
				source = getIntent().getParcelableExtra("bg");
				// Scaled to 640 by 640 without filtering, ignoring the aspect ratio.
				source = Bitmap.createScaledBitmap(source, 640, 640, false);
			}

			InputStream is = null;
			// Checked after "bg", so when both extras are present the Uri image replaces the
			// Bitmap.
			if (getIntent().getParcelableExtra("bglink") != null) {
				Uri targetUri = getIntent().getParcelableExtra("bglink");

				try {
					is = getContentResolver().openInputStream(targetUri);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					// Nothing to show or send: back to where the image was chosen.
					Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
					finish();
					return;
				}

				BitmapFactory.Options bitmapFatoryOptions = new BitmapFactory.Options();
				bitmapFatoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
				bitmapFatoryOptions.inScaled = true;
				// A sample size of 1 decodes at full resolution; the size is only reduced by the
				// 800 by 800 scale below.
				bitmapFatoryOptions.inSampleSize = 1;

				source = BitmapFactory.decodeStream(is, null,
						bitmapFatoryOptions);
				// A failed close is ignored because the bitmap has already been decoded.
				try {
					is.close();
				} catch (IOException e) {
				}
				source = Bitmap.createScaledBitmap(source, 800, 800, false);
			}
		} else {
			source = null;
		}

		chooseIView.setImageBitmap(source);

		cancelIView.setOnClickListener(this);
		sendIView.setOnClickListener(this);

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 50 has no effect; the bytes come from the 640
		// or 800 square bitmap.
		source.compress(Bitmap.CompressFormat.PNG, 50, stream);
		byteArray = stream.toByteArray();

		topicSpinner.setOnItemSelectedListener(this);
		topicSpinner.setPrompt("Choose Topic");

		subjectSpinner.setPrompt("Choose Subject");
		subjectSpinner.setOnItemSelectedListener(this);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
		// Only the view with id topicSpinner (the subjectSpinner field) acts; selections in the
		// other spinner do nothing here.
		switch (parent.getId()) {
		case R.id.topicSpinner:
			populateTopic();
			break;
		}
	}

	private void populateTopic() {
		topicList.clear();
		// Sized from the subject's total field. Example: subject "S1" with total 2 and topics
		// (S1,A), (S2,B), (s1,C) gives ["A","C"], since subject ids are compared ignoring case.
		string_topic = new String[obj_subject
				.get(subjectSpinner.getSelectedItemPosition()).total];
		int j = 0;
		for (int i = 0; i < obj_topic.size(); i++) {
			if (obj_topic
					.get(i)
					.subjectID
					.equalsIgnoreCase(obj_subject
							.get(subjectSpinner.getSelectedItemPosition()).id)) {
				string_topic[j] = obj_topic.get(i).name;
				j++;
			}
		}

		ArrayAdapter<String> topic = new ArrayAdapter<String>(_c,
				R.layout.spinner_text, string_topic);
		topic.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		topicSpinner.setAdapter(topic);
	}

	private void populateSubmitQuestion() {

		subject_Id = obj_subject.get(subjectSpinner.getSelectedItemPosition()).id;
		topic_Id = obj_topic.get(topicSpinner.getSelectedItemPosition()).id;
		// Reads the same position as the spinner, which lines up because the topic adapter was
		// built from string_topic.
		q_name = string_topic[topicSpinner.getSelectedItemPosition()];

		// Replaces topic_Id with the id of the chosen subject's topic whose name matches the chosen
		// name, ignoring case. The position-based id above stays only if no name matches.
		for (int i = 0; i < obj_topic.size(); i++) {
			if (q_name.equalsIgnoreCase(obj_topic.get(i).name)
					&& obj_topic.get(i).subjectID.equalsIgnoreCase(subject_Id)) {
				topic_Id = obj_topic.get(i).id;
			}
		}

		// NO_WRAP keeps the Base64 text on one line with no line breaks.
		q_file = Base64.encodeToString(byteArray, Base64.NO_WRAP);
		q_text = "Remark";

		catchLog("Subject ID : " + subject_Id);
		catchLog("Topic ID : " + topic_Id);
		catchLog("Qname : " + q_name);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.closeBtn:
			finish();
			// Closing returns to SMATHS_Main rather than to the screen that opened this one.
			Intent main = new Intent(_c, SMATHS_Main.class);
			_c.startActivity(main);
			break;

		case R.id.sendBtn:
			// No subject to file the question under yet, or none at all.
			if (subjectSpinner.getSelectedItemPosition() < 0)
				break;

			// "Y" in either case asks for the supervisor password first; any other value sends
			// straight away.
			if (obj_subject.get(subjectSpinner.getSelectedItemPosition()).top_up
					.equalsIgnoreCase("Y")) {
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle("Supervisor's Password");

				// Set an EditText view to get user input
				final EditText input = new EditText(this);
				input.setHint("Password");
				input.setEllipsize(TextUtils.TruncateAt.END);
				input.setSingleLine();
				input.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
				alert.setView(input);

				alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								String value = input.getText().toString();

								// Hide my keyboard
								InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(
										input.getWindowToken(), 0);

								// Fields are read when OK is pressed, so they reflect the spinner
								// choices at that moment.
								populateSubmitQuestion();
								SubmitQuestion submit = new SubmitQuestion(
										_c, subject_Id, topic_Id, q_name,
										q_file, q_text, value);

								// The SubmitQuestion is not executed here; it goes, together with
								// the typed password, to CheckSupervisorPassword.
								new CheckSupervisorPassword(_c, value, submit)
										.execute();

							}
						});

				alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						});

				alert.show();

			} else {
				populateSubmitQuestion();
				// This is the six-argument form without a password, started immediately.
				new SubmitQuestion(_c, subject_Id, topic_Id, q_name, q_file,
						q_text).execute();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen and still passes the key to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			finish();

		return super.onKeyDown(keyCode, event);
	}

	private void catchLog(String log) {
		Log.i(getClass().getSimpleName(), log);
	}

}
