/*
 * On each start, asks a server whether a newer app version exists. onStartCommand queues a message
 * carrying the start id to a handler on a background HandlerThread. When the device is online,
 * handleMessage posts client_platform=A to url and parseJSON stores the reply's status, version
 * and link in fields. If the server's version is above the installed versionName, the service
 * posts a notification and opens AppCheckDialog with link. Every message ends in stopSelf for its
 * own start id.
 */
package com.bc.smaths.service;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.bc.smaths.util.HTTPPost;
import com.bc.smaths.util.NetworkListener;
import com.bc.smaths.view.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AppVersionCheck extends Service{

	private String TAG = "AVCS";
	
	/**
	 * The handler is static, so all instances share it; each onCreate replaces it with one bound
	 * to its own thread's looper.
	 */
	private static ServiceHandler 	mServiceHandler;
	private Looper 					mServiceLooper;
	
	
	NotificationManager nm;
	
	
	String url ="https://www.app-host.example/tsmathv2/modules/client/_ext_check_app_version.php";
	String 	status, 
			link;
	float version;
	
	
	@Override
	public void onCreate() {
		// The background thread keeps the blocking HTTP post off the main thread, where newer
		// Android versions throw NetworkOnMainThreadException for network calls.
		HandlerThread thread = new HandlerThread("ServiceStartArguments",
				Process.THREAD_PRIORITY_BACKGROUND);
		thread.start();
		
		mServiceLooper = thread.getLooper();
		mServiceHandler = new ServiceHandler(mServiceLooper);
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG, "Service : App VersionCheck Start");
		
		Message msg = mServiceHandler.obtainMessage();
		// arg1 carries startId so that handleMessage can call stopSelf(startId), which stops the
		// service only if no later start has arrived.
		msg.arg1 = startId;
		mServiceHandler.sendMessage(msg);

		// START_STICKY lets the system restart the service after it is killed, possibly with a
		// null intent, which this method never reads.
		return START_STICKY;
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onDestroy() {
		Log.i(TAG, "Service : App VersionCheck Stop");
		// Quitting the looper ends the background thread and drops any messages still queued.
		mServiceLooper.quit();
	}
	private final class ServiceHandler extends Handler{

		public ServiceHandler(Looper looper) {
			super(looper);
		}
		@Override
		public void handleMessage(Message message) {
			// When offline nothing is sent, but the stopSelf below still runs.
			if(NetworkListener.isOnline(getApplicationContext())){	
				
				HTTPPost post = new HTTPPost();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
				nameValuePairs.add(new BasicNameValuePair("client_platform", "A"));
				
				String result = post.postHttpData(url, nameValuePairs);
				Log.v(TAG, "Name Value Array : "+nameValuePairs);
				Log.i(TAG, "HTTP Result : "+result);
				
				if(result!=null){
					parseJSON(result);
				}
			}			
			stopSelf(message.arg1);
		}
	}
	
	/**
	 * A missing key falls back to "" or 0. A version of 0 triggers no update for any installed
	 * version of 0 or more.
	 */
	private void parseJSON(String result) {
		try {
			JSONObject obj = new JSONObject(result);	
			
			if(obj.has("status"))
				status = obj.getString("status");
			else status = "";
			
			if(obj.has("version"))
				version = Float.parseFloat(obj.getString("version"));
			else version = 0;
			
			if(obj.has("link"))
				link = obj.getString("link");
			else link = "";

			Log.i(TAG, "Status : "+status);
			Log.i(TAG, "Version : "+version);
			Log.i(TAG, "Message : "+link);

			PackageInfo pi = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
			// versionName must parse as a decimal number. For example, installed "1.2" and a
			// server version of "1.5" give 1.2 < 1.5, so both the notification and the dialog
			// appear.
			double installedVersion = Double.parseDouble(pi.versionName);
			
			// a newer version on the server: notify and show the update dialog
			if(installedVersion<version){
				 showNotification("Version "+version+" is available", link);
				 Intent dialog = new Intent(getApplicationContext(), AppCheckDialog.class);
			        // FLAG_ACTIVITY_NEW_TASK is required because a Service is not an Activity
			        // context.
			        dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        dialog.putExtra("link", link);
			        startActivity(dialog);
			}
			
			
		} catch (Exception e) {
			// A failure in parsing, in the package lookup or in starting the dialog is only
			// printed, and handleMessage still calls stopSelf afterwards.
			e.printStackTrace();
		}
		
		
	}
	
	
	/**
	 * Posts under the fixed id 10, so a later check replaces the earlier notification. A tap opens
	 * link with ACTION_VIEW, and FLAG_AUTO_CANCEL then removes the notification.
	 */
	private void showNotification(String message, String link) {
		Notification notification = new Notification(R.drawable.ic_launcher, message, System.currentTimeMillis());
		
		notification.flags = Notification.FLAG_AUTO_CANCEL;	
		Intent notificationIntent = new Intent( Intent.ACTION_VIEW );
		notificationIntent.setData(Uri.parse(link));		

		// FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent, so a tap uses the latest
		// link.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent,PendingIntent.FLAG_CANCEL_CURRENT);		
		notification.setLatestEventInfo(this, "G1 LiveGreen", message, contentIntent);
		nm.notify(10, notification);
	}
	
	private void showDialog(String msg,final String link){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set title
		alertDialogBuilder.setTitle("Your Title");

		// set dialog message
		alertDialogBuilder
			.setMessage("Click yes to exit!")
			.setCancelable(false)
			.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					Intent i = new Intent( Intent.ACTION_VIEW );
				  	i.setData(Uri.parse(link));
				  	startActivity(i);
				}
			  })
			.setNegativeButton("No",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					dialog.cancel();
				}
			});

			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();

			// show it
			alertDialog.show();

	}
}
