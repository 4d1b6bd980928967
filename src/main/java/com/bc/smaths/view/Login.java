/*
 * Sign-in screen. It starts KeyGenerator on creation; on tap it checks that both fields are
 * non-blank. When no "KEY" is stored, the credentials go to KeyGenerator, otherwise to CheckCred.
 */
package com.bc.smaths.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import com.bc.smaths.async.CheckCred;
import com.bc.smaths.async.KeyGenerator;
import com.bc.smaths.base.BaseActivity;
import com.bc.smaths.util.Util;

public class Login extends BaseActivity implements View.OnClickListener {

	EditText		edit_User, edit_Pass;
	ImageView		sign_in_btn;
	boolean			input_error	= false;

	/**
	 * Text that checkInput sets for the message shown when it reports blank input.
	 */
	String			message;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Black_NoTitleBar);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_login);

		init_UI();

		// This first run gets only the context; the credential form is used from onClick.
		new KeyGenerator(this).execute();
	}

	private void init_UI() {
		edit_User = (EditText) findViewById(R.id.editTxtUser);
		edit_Pass = (EditText) findViewById(R.id.editTxtPass);

		sign_in_btn = (ImageView) findViewById(R.id.btnSignIn);
		edit_User.setTypeface(Util.bradburn(this));
		edit_Pass.setTypeface(Util.bradburn(this));

		sign_in_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSignIn:
			if (checkInput()) {
				Util.showMessage(this, message);
			} else {
				// An empty stored key means none exists yet, so one is requested together with the
				// credentials; otherwise the credentials are checked directly.
				if (pref.getString("KEY", "").equalsIgnoreCase("")) {
					new KeyGenerator(this, edit_User.getText().toString(),
							edit_Pass.getText().toString()).execute();
				} else {
					new CheckCred(this, edit_User.getText().toString(),
							edit_Pass.getText().toString()).execute();
				}
			}
		}
	}

	/**
	 * Takes the tapped View, as a click handler does, and opens ForgetPassword on top of this
	 * screen.
	 */
	public void forget_password(View v) {
		Intent forget = new Intent(Login.this, ForgetPassword.class);
		startActivity(forget);
	}

	private boolean checkInput() {
		// Returns true when there is an error. Fields are trimmed, so spaces alone count as blank.
		// The username is checked first, so two blank fields report only the username.
		boolean error = true;

		if (edit_User.getText().toString().trim().equalsIgnoreCase("")) {
			message = "Username cannot be blank!";
		} else if (edit_Pass.getText().toString().trim().equalsIgnoreCase("")) {
			message = "Password cannot be blank!";
		} else
			error = false;

		return error;
	}

}
