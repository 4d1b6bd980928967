/*
 * Robolectric tests of the account flows against Backend: the device key stored on first start,
 * sign in with its two destinations, rejected input, forgotten passwords, changing the password,
 * logging out and an expired session. Outcomes are checked through the preferences file the app
 * writes, the next started activity and the latest dialog's message.
 */
package com.bc.smaths;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.bc.smaths.view.Advertisement;
import com.bc.smaths.view.ChangePassword;
import com.bc.smaths.view.ForgetPassword;
import com.bc.smaths.view.Login;
import com.bc.smaths.view.R;
import com.bc.smaths.view.SMATHS_Main;
import com.bc.smaths.view.Settings;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Device key, sign in, forgotten passwords, change password, log out and an expired session. */
public class AccountTest extends AppTest {

	private SharedPreferences pref() {
		// Mode 0 is Context.MODE_PRIVATE; the name must match the file the app writes, or every
		// read here returns its default.
		return app.getSharedPreferences("DEFAUL_SHARE_DATA", 0);
	}

	private Login typeAndSignIn(String user, String password) {
		Login login = start(Login.class);
		((EditText) login.findViewById(R.id.editTxtUser)).setText(user);
		((EditText) login.findViewById(R.id.editTxtPass)).setText(password);
		// click idles the main looper, and the test base runs tasks at once, so the sign-in result
		// is in before this returns.
		click(login, R.id.btnSignIn);
		return login;
	}

	@Test
	public void firstStartStoresADeviceKey() {
		assertEquals("", pref().getString("KEY", ""));
		start(Login.class);
		assertTrue(pref().getString("KEY", "").length() > 0);
	}

	@Test
	public void signInOpensTheAdvertsOrTheMainMenu() {
		// The two accounts lead to different screens: the first is expected to land on
		// Advertisement, the second straight on SMATHS_Main.
		Login login = typeAndSignIn("student", "maths123");
		assertEquals(Advertisement.class.getName(), nextScreen());
		assertTrue(pref().getString("SESSION_ID", "").length() > 0);

		login = typeAndSignIn("student2", "second789");
		assertEquals(SMATHS_Main.class.getName(), nextScreen());
	}

	@Test
	public void blankFieldsAndAWrongPasswordStartNothing() {
		// A username of only a space must be reported as blank, so the check is expected to trim.
		Login login = typeAndSignIn(" ", "maths123");
		assertEquals("Username cannot be blank!", shownMessage());
		login = typeAndSignIn("student", "");
		assertEquals("Password cannot be blank!", shownMessage());
		assertNull(shadowOf(login).getNextStartedActivity());

		login = typeAndSignIn("student", "wrong");
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("Wrong user name or password", shownMessage());
		// A rejected sign in must leave no session id behind.
		assertEquals("", pref().getString("SESSION_ID", ""));
	}

	@Test
	public void forgottenPasswords() {
		Login login = start(Login.class);
		// Handlers are called directly with a null View, so they must not use their argument.
		login.forget_password(null);
		ForgetPassword forget = (ForgetPassword) follow(login);

		forget.reset_password(null);
		idle();
		assertEquals("Please enter Username", shownMessage());
		((EditText) forget.findViewById(R.id.forget_username)).setText("student");
		forget.reset_password(null);
		idle();
		assertTrue(shownMessage().startsWith("A link to reset the password has been sent"));

		// This reset opens a link, which has no component for follow to start, so the started
		// intent is read directly.
		forget.reset_supervisor_password(null);
		idle();
		Intent browser = shadowOf(forget).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.smaths.example/supervisor/forgot-password", browser.getDataString());
	}

	@Test
	public void changePasswordNeedsTwoMatchingEntries() {
		signIn();
		ChangePassword change = start(ChangePassword.class);
		((EditText) change.findViewById(R.id.editTxtPass)).setText("newpass1");
		((EditText) change.findViewById(R.id.editReTxtPass)).setText("newpass2");
		click(change, R.id.saveIView);
		assertEquals("Password doesn't match, Please try again", shownMessage());

		((EditText) change.findViewById(R.id.editReTxtPass)).setText("newpass1");
		click(change, R.id.saveIView);
		// Clearing the preferences drops the stored key and session, so the next sign in takes the
		// path with no key and checks the new password.
		pref().edit().clear().commit();
		Login login = typeAndSignIn("student", "newpass1");
		assertEquals(Advertisement.class.getName(), nextScreen());
	}

	@Test
	public void logOutClearsTheSessionAndReturnsToLogin() {
		signIn();
		Settings settings = start(Settings.class);
		click(settings, R.id.logout);
		assertEquals("", pref().getString("SESSION_ID", ""));
		assertEquals(Login.class.getName(), nextScreen());
	}

	@Test
	public void anExpiredSessionReturnsToLogin() {
		// Values Backend should not accept, so the menu's session check is expected to fail.
		pref().edit().putString("KEY", "unknown").putString("SESSION_ID", "unknown").commit();
		SMATHS_Main main = start(SMATHS_Main.class);
		Intent next = shadowOf(main).getNextStartedActivity();
		// Other screens may be asked for first, so intents are skipped until Login's.
		while (next != null && !Login.class.getName().equals(next.getComponent().getClassName()))
			next = shadowOf(main).getNextStartedActivity();
		assertEquals(Login.class.getName(), next.getComponent().getClassName());
		assertTrue(shownMessage().startsWith("Your session has expired"));
	}
}
