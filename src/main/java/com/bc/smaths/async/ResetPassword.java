/*
 * Subclasses BaseAsync, but both of its own steps are empty, so it sends no request.
 */
package com.bc.smaths.async;

import android.content.Context;

import com.bc.smaths.base.BaseAsync;

public class ResetPassword extends BaseAsync {

	public ResetPassword(Context c) {
		super(c);
	}

	@Override
	protected void doOnBackground() {
		
	}

	@Override
	protected void doOnPostExecute() {
		
	}

}
