/*
 * Checks the stored session with the server and refreshes account data. The reply's status,
 * message, account status and account image address are read, then the image is downloaded and
 * decoded into a Bitmap, and the address is saved as USER_IMAGE. On status 1, doOnPostExecute
 * saves the account status and shows the bitmap in the ImageView passed through
 * setSponsorImageView. That setter therefore has to be called before the result is handled.
 */
package com.bc.smaths.async;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bc.smaths.base.BaseAsync;
import com.bc.smaths.util.Util;
import com.bc.smaths.view.Login;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CheckSession extends BaseAsync {

	String account_status;
	private String accountImage;
	private ImageView sponsorImageView;
	private Bitmap mIcon_val;

	public CheckSession(Context c) {
		super(c);
	}

	@Override
	protected void doOnBackground() {
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("key", pref.getString(
								"KEY", "")));
			nameValuePairs.add(new BasicNameValuePair("session_id", pref
					.getString("SESSION_ID", "")));

			String result = post.postHttpData("https://www.smaths.example/tsmathv2/modules/client/_ext_check_user_session.php",nameValuePairs);
			JSONObject obj = new JSONObject(result);
			status = parser.getInt(obj, "status");
			message = parser.getString(obj, "message");
			account_status = parser.getString(obj, "student_status");
			accountImage = parser.getString(obj, "account_logo");
			
			// Download failures, including a malformed address, are caught here without setting
			// error, so the session check still completes; mIcon_val is then null.
			try {
				URL newurl = new URL(accountImage);
				// Reset before the download so that a failure leaves null.
				mIcon_val = null;
				InputStream in = newurl.openConnection().getInputStream();
				mIcon_val = BitmapFactory.decodeStream(in);
				in.close();

			} catch (IOException e) {
			}
			
			// store the account image in preferences
			edit.putString("USER_IMAGE",accountImage);
			// USER_IMAGE is committed before the status is checked, so it is written even when
			// status is not 1.
			edit.commit();
		} catch (Exception e) {
			e.printStackTrace();
			error = true;
			message = " " + e.getMessage();
		}
	}

	@Override
	protected void doOnPostExecute() {
		switch (status) {

		case 1:
			// ACCOUNT_STATUS is only updated on status 1, unlike USER_IMAGE.
			edit.putString("ACCOUNT_STATUS", account_status);
			edit.commit();
			// Tests the address, not the bitmap, so after a failed download the view is given null
			// and shows no image.
			if (accountImage != null) {
				sponsorImageView.setImageBitmap(mIcon_val);
			}
			break;


		case 5:
			Util.showMessage(mContext, message);
			Intent login = new Intent(mContext, Login.class);
			login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(login);
			break;

		default:
			break;
		}
	}

	public ImageView getSponsorImageView() {
		return sponsorImageView;
	}

	public void setSponsorImageView(ImageView sponsorImageView) {
		this.sponsorImageView = sponsorImageView;
	}
}
