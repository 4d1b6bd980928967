/*
 * Records that a catalogue was opened by posting the catalogue id and a response type. When the
 * type is "c" and the server returns status 1, it opens catalogue_link in a browser. Callers set
 * the public fields before execution.
 */
package com.bc.smaths.async;

import android.content.Context;
import android.content.Intent;

import com.bc.smaths.base.BaseAsync;
import com.bc.smaths.util.Util;
import com.bc.smaths.view.Login;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SendOpenCatalogue extends BaseAsync {
	
	/**
	 * Checked only in onPreExecute, so it must be set before execute is called.
	 */
	public boolean show_dialog = false;
	
	public String catalogue_link;
	public String catalogue_id;
	/**
	 * The default "o" never opens the browser. Only "c", compared ignoring case, does.
	 */
	public String catalog_response_type 	= "o";
	
	public SendOpenCatalogue(Context c) {
		super(c);
	}

	@Override
	protected void onPreExecute() {
		if(show_dialog) {
		  progressDialog.show();
		}
	}
	@Override
	protected void doOnBackground() {
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("key", pref.getString("KEY", "")));
			nameValuePairs.add(new BasicNameValuePair("session_id", pref.getString("SESSION_ID", "")));
			nameValuePairs.add(new BasicNameValuePair("catalog_id", catalogue_id));
			nameValuePairs.add(new BasicNameValuePair("catalog_response_type", catalog_response_type));
			
			String result = post.postHttpData("https://www.server.example/tsmathv2/modules/catalog/_ext_open_catalog.php", nameValuePairs);
			
			JSONObject jdata 	= new JSONObject(result);
			status 				= parser.getInt(jdata, "status");
			message 			= parser.getString(jdata, "message");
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

			// For example, catalog_response_type "C" with status 1 calls Util.OpenBrowser with
			// catalogue_link.
			if(catalog_response_type.equalsIgnoreCase("c")){
				Util.OpenBrowser(mContext, catalogue_link);
			}
			
			break;
		case 5:
			//Token Expired
			Util.showMessage(mContext, message);
			Intent login = new Intent(mContext, Login.class);
			login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(login);
			break;
		// Status 6 only shows the server's message.
		case 6:
			Util.showMessage(mContext, message);
			break;
		default:
			break;
		}
	}

}
