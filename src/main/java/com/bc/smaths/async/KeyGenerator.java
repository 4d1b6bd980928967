/*
 * Makes sure a client key is stored. If the preferences hold no KEY, it posts the platform code
 * and device id and saves the key the server returns. When built with credentials, it then starts
 * CheckCred with them.
 */
package com.bc.smaths.async;

import android.content.Context;

import com.bc.smaths.base.BaseAsync;
import com.bc.smaths.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class KeyGenerator extends BaseAsync {

	String regid;
	boolean checkCred=false;
	String username,password;
	public KeyGenerator(Context c) {
		super(c);
	}

	public KeyGenerator(Context c, String username,String password) {
		super(c);
		// checkCred marks that a credential check must follow once the key step ends.
		checkCred=true;
		this.username=username;
		this.password=password;
	}
	
	@Override
	protected void doOnBackground() {

		try {
			// The request is skipped when a key is already saved, so the key is generated only
			// once per stored preferences.
			if(pref.getString("KEY", "").equalsIgnoreCase("")){
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("client_platform", "A"));
				nameValuePairs.add(new BasicNameValuePair("device_token", Util.udid(mContext)));

				String result = post.postHttpData("https://www.server.example/tsmathv2/modules/client/_ext_generate_key.php", nameValuePairs);
				
				JSONObject jdata 	= new JSONObject(result);
				status 				= parser.getInt(jdata, "status");
				message 			= parser.getString(jdata, "message");
				String key 			= parser.getString(jdata, "key");
				
				edit.putString("KEY", key);
				// commit writes synchronously, so the key is saved before the next step runs.
				edit.commit();
			}
			
		} catch (Exception e) {
			e.printStackTrace();

			error 	= true;
			message = " " + e.getMessage();
		}
	}

	@Override
	protected void doOnPostExecute() {
		// CheckCred starts whether or not key generation failed.
		if(checkCred){
			new CheckCred(mContext, username, password).execute();
		}
	}

}
