/*
 * Activity that only shows an update dialog. Its Update button opens the "link" extra in a
 * browser. Both that button and cancelling the dialog finish the activity, so no empty screen
 * stays behind.
 */
package com.bc.smaths.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.bc.smaths.util.Util;

/**
 * Tells that a new version of the app is out; its button opens the "link" extra.
 */
public class AppCheckDialog extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String link = getIntent().getStringExtra("link");
		new AlertDialog.Builder(this).setTitle("Update").setMessage("A new version of the app is available.")
				.setPositiveButton("Update", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Util.OpenBrowser(AppCheckDialog.this, link);
						finish();
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						finish();
					}
				}).show();
	}
}
