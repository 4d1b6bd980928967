/*
 * Declares a Service with no work of its own; onBind returns null, so no client can bind to it.
 */
package com.bc.smaths.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MyIntentService extends Service {

	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
