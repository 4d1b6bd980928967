package com.bc.smaths.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers shared by the screens and tasks: the app's font, message dialogs, password hashing,
 * the device id, links and screen size.
 */
public class Util {

	public static Typeface bradburn(Context c) {
		return Typeface.createFromAsset(c.getAssets(), "fonts/bradburn.ttf");
	}

	public static void showMessage(Context c, String message) {
		new AlertDialog.Builder(c).setMessage(message).setPositiveButton("OK", null).show();
	}

	/** SHA1 of the text's UTF-8 bytes, as lower-case hex. */
	public static String SHA1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		byte[] hash = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		for (byte b : hash) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	public static String udid(Context c) {
		return Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static void OpenBrowser(Context c, String link) {
		c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	}

	/** The id in a YouTube watch, short or embed link, or "" when there is none. */
	public static String getYoutubeVideoId(String link) {
		Matcher m = Pattern.compile("(?:v=|youtu\\.be/|embed/)([\\w-]{11})").matcher(link);
		return m.find() ? m.group(1) : "";
	}

	public static int getScreenWidth(Context c) {
		return c.getResources().getDisplayMetrics().widthPixels;
	}
}
