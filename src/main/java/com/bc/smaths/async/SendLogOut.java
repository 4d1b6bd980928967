/*
 * Logs out locally, with no server request. It clears all stored preferences in the background
 * step, sets status 1, and then opens Login on the post step.
 */
package com.bc.smaths.async;

import android.content.Context;
import android.content.Intent;

import com.bc.smaths.base.BaseAsync;
import com.bc.smaths.util.Util;
import com.bc.smaths.view.Login;

public class SendLogOut extends BaseAsync {

	public SendLogOut(Context c) {
		super(c);
	}

	@Override
	protected void doOnBackground() {
		try {
			
			// This clears every preference entry, including KEY and SESSION_ID.
			edit.clear();
			edit.commit();
			// status is set here, because no reply is parsed in this class.
			status = 1;
			
		} catch (Exception e) {
			e.printStackTrace();

			error 	= true;
			message = " " + e.getMessage();
		}
	}

	@Override
	protected void doOnPostExecute() {
		switch (status) {
		case 1:

			// The preferences are cleared a second time before Login is opened.
			edit.clear();
			edit.commit();

			Intent intent = new Intent(mContext, Login.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(intent);

			break;
		case 2:

			Util.showMessage(mContext, message);

			break;
		case 3:
			Util.showMessage(mContext, message);
			break;

		case 5:
			// Token Expired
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
