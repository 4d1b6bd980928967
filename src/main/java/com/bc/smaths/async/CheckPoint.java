/*
 * Fetches the user's two point totals for the current session, caches them in preferences and
 * writes them into two TextViews. doOnBackground posts the key and session id, parses status,
 * points and student_reward, and saves the totals under POINT and PREF_REWARD_POINT.
 * doOnPostExecute shows them only on status 2. The TextViews come from the three-argument
 * constructor.
 */
package com.bc.smaths.async;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.bc.smaths.base.BaseAsync;
import com.bc.smaths.util.Util;
import com.bc.smaths.view.Login;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CheckPoint extends BaseAsync {

	/**
	 * Targets for the formatted totals; they are only touched on status 2.
	 */
	private TextView txtPoint, txtRewardPoint;
	private int point, rewardPoint;

	public CheckPoint(Context c) {
		super(c);
	}

	public CheckPoint(Context c, TextView txtPoint, TextView txtRewardPoint) {
		super(c);
		this.txtPoint = txtPoint;
		this.txtRewardPoint = txtRewardPoint;
	}

	@Override
	protected void doOnBackground() {
		try {
			
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("key", pref.getString(
							"KEY", "")));
			nameValuePairs.add(new BasicNameValuePair("session_id", pref
					.getString("SESSION_ID", "")));

			String result = post.postHttpData("https://www.smaths.example/tsmathv2/modules/point/_ext_read_point.php",nameValuePairs);
			JSONObject obj = new JSONObject(result);
			status = parser.getInt(obj, "status");
			// If any lookup throws, the later lookups and the preference writes are skipped, so
			// the previously cached points stay.
			point = parser.getInt(obj, "points");
			rewardPoint = parser.getInt(obj, "student_reward");
			message = parser.getString(obj, "message");
			
			// store the points in preferences
			edit.putInt("POINT", point);
			edit.putInt("PREF_REWARD_POINT",rewardPoint);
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

		// Status 3 shows the server message and leaves the views untouched.
		case 3:
			Util.showMessage(mContext, message);
			break;

		case 2:
			// The pattern groups thousands and drops a zero fraction, so 1234567 becomes
			// "1,234,567 Solver Points" and 0 becomes "0 Solver Points".
			NumberFormat formatter = new DecimalFormat("###,###,###.##");
			txtPoint.setText(formatter.format(point)+" Solver Points");
			txtRewardPoint.setText(formatter.format(rewardPoint)+" Reward Points");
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
}
