/*
 * Settings screen: opens ChangePassword, logs out through a background task and shows the
 * package's version name. The freeze button's label and action both follow ACCOUNT_STATUS in the
 * shared preferences. Pressing it asks for the supervisor's password in a dialog, then starts the
 * freeze or unfreeze task with that password and the button.
 */
package com.bc.smaths.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bc.smaths.async.FreezeAccount;
import com.bc.smaths.async.SendLogOut;
import com.bc.smaths.async.UnFreezeAccount;
import com.bc.smaths.base.BaseActivity;

/**
 * Change password, freeze or unfreeze the account behind the supervisor's password, log out,
 * and the app's version.
 */
public class Settings extends BaseActivity implements View.OnClickListener {

	/**
	 * Kept as a field so the dialog's OK handler can pass it to the freeze tasks.
	 */
	private Button freeze_acc;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Black_NoTitleBar);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_settings);
		init_BackButton();

		freeze_acc = (Button) findViewById(R.id.freeze_acc);
		// "F" is a frozen account.
		freeze_acc.setText(isFrozen() ? "Unfreeze Account" : "Freeze Account");

		findViewById(R.id.btnChangePassword).setOnClickListener(this);
		freeze_acc.setOnClickListener(this);
		findViewById(R.id.logout).setOnClickListener(this);

		try {
			((TextView) findViewById(R.id.versionTV)).setText("Version "
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package only leaves the version label unset; the screen still works.
			e.printStackTrace();
		}
	}

	private boolean isFrozen() {
		// A missing status reads as "", so an account with no stored status counts as not frozen;
		// the case is ignored, so "f" counts as frozen too.
		return pref.getString("ACCOUNT_STATUS", "").equalsIgnoreCase("F");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnChangePassword:
			startActivity(new Intent(this, ChangePassword.class));
			break;
		case R.id.freeze_acc:
			final EditText input = new EditText(this);
			input.setHint("Password");
			input.setSingleLine();
			input.setTransformationMethod(PasswordTransformationMethod.getInstance());
			new AlertDialog.Builder(this).setTitle("Supervisor's Password").setView(input)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							String value = input.getText().toString();
							// The status is read again when OK is pressed, not when the dialog
							// opened, so the task chosen matches what is stored at that moment.
							if (isFrozen())
								new UnFreezeAccount(Settings.this, value, freeze_acc).execute();
							else
								new FreezeAccount(Settings.this, value, freeze_acc).execute();
						}
					}).setNegativeButton("Cancel", null).show();
			break;
		case R.id.logout:
			new SendLogOut(this).execute();
			break;
		}
	}
}
