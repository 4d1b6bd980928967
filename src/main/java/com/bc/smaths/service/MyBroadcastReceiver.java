/*
 * Turns incoming Google Cloud Messaging broadcasts into a status-bar notification. onReceive
 * stores its context in ctx for sendNotification to use. sendNotification builds the notification
 * from the intent's "title" and "description" extras, and a tap opens SMATHS_Main. Other message
 * types get no notification, but each broadcast is given RESULT_OK and its extras are logged.
 */
package com.bc.smaths.service;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.bc.smaths.view.R;
import com.bc.smaths.view.SMATHS_Main;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class MyBroadcastReceiver extends BroadcastReceiver {

	static final String 	TAG = "SMQNOTIFICATION";
	Context 				ctx;
	NotificationCompat.Builder builder;
	public static final int NOTIFICATION_ID = 1;
	private NotificationManager mNotificationManager;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
		ctx = context;
		
		// Deleted-messages and send-error notices carry no title or description to show.
		if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(gcm.getMessageType(intent)))
			sendNotification(intent);
		// RESULT_OK is set for every message type; an ordered broadcast passes it on to later
		// receivers.
		setResultCode(Activity.RESULT_OK);
		Log.d(TAG, "RECEIVE - " + intent.getExtras().toString());
		
	}
	
	private void sendNotification(Intent i) {
		mNotificationManager = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Request code 0 with no flags, so repeated calls get back the same PendingIntent, which
		// opens SMATHS_Main.
		PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0,
				new Intent(ctx, SMATHS_Main.class), 0);

		// BigTextStyle shows the whole description when the notification is expanded, beyond the
		// single line of content text.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				ctx).setSmallIcon(R.drawable.icon)
				.setContentTitle(i.getStringExtra("title"))
				.setContentText(i.getStringExtra("description"))
				.setStyle(new NotificationCompat.BigTextStyle()
						.bigText(i.getStringExtra("description")))
				.setContentText(i.getStringExtra("description"));

		mBuilder.setContentIntent(contentIntent);
		// NOTIFICATION_ID is fixed at 1, so each new message replaces the previous notification.
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	}

}
