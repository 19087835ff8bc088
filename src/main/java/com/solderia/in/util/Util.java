/*
 * Static helpers shared by the screens: a connectivity check, a one-button alert, a progress
 * dialog factory, a message broadcast, and a JSON POST over Apache HttpClient that the screens'
 * background tasks call. POST reports failure as null instead of throwing, and callers treat null
 * as an unreachable server. syncPostTableDetails reads its rows and login on the caller's thread
 * and sends them from a background task whose answer it drops.
 */
package com.solderia.in.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.solderia.in.db.syncDBHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONObject;

public class Util {

	/**
	 * False when there is no connectivity service, no active network, or the active one is not
	 * connected.
	 */
	public static boolean isConnectingToInternet(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			return info != null && info.isConnected();
		}
		return false;
	}

	/**
	 * Builds and shows the dialog at once; OK only dismisses it.
	 */
	public static void showAlertDialog(Context context, String title, String message, Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog.show();
	}

	public static String convertInputStreamToString(InputStream inputStream) throws IOException {
		// Decodes with the platform default charset.
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
		StringBuilder result = new StringBuilder();
		String line;
		// readLine drops line breaks, so a multi-line answer is joined into one line, e.g. "a\nb"
		// becomes "ab".
		while ((line = bufferedReader.readLine()) != null)
			result.append(line);
		inputStream.close();
		return result.toString();
	}

	/**
	 * Returned unshown; the caller shows and dismisses it.
	 */
	public static ProgressDialog getLoadingDialog(Context context, String message, boolean cancelable) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
		return dialog;
	}

	public static void displayMessage(Context context, String message) {
		// Broadcasts the message to any receiver registered for the display action.
		Intent intent = new Intent(Constants.DISPLAY_MESSAGE_ACTION);
		intent.putExtra(Constants.MESSAGE, message);
		context.sendBroadcast(intent);
	}

	/**
	 * Posts the JSON body to url and returns the answer, or null when the server can't be reached.
	 */
	public static String POST(String url, JSONObject json) {
		try {
			HttpPost request = new HttpPost(url);
			// The body is the JSON text, encoded in StringEntity's default charset and labelled
			// with a JSON content type.
			StringEntity entity = new StringEntity(json.toString());
			entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
			request.setEntity(entity);
			// A new client per call, so nothing is reused between requests.
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(request);
			// The body is returned whatever the HTTP status, so an error page comes back as text;
			// callers that parse JSON then fail the parse.
			return convertInputStreamToString(response.getEntity().getContent());
		} catch (Exception e) {
			// Any failure, whether network or encoding, is logged and turned into null.
			Log.d("InputStream", "" + e.getMessage());
			return null;
		}
	}

	/**
	 * Posts the newest row of the table, read now, with the stored login to the server at url.
	 */
	public static void syncPostTableDetails(Context context, final String table, final String url) {
		// Read on the calling thread before the task starts, so the rows sent are those present at
		// this call.
		final JSONArray rows = new syncDBHandler(context).getJsonTableDetails(table);
		final String mobile_no = context.getSharedPreferences(Constants.USER_PREF, Context.MODE_PRIVATE).getString(Constants.MOBILE_NO, "");
		final String password = context.getSharedPreferences(Constants.USER_PREF, Context.MODE_PRIVATE).getString(Constants.PASSWORD, "");
		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				try {
					JSONObject json = new JSONObject();
					json.put(Constants.MOBILE_NO, mobile_no);
					json.put(Constants.PASSWORD, password);
					json.put("table_name", table);
					json.put(Constants.DATA, rows);
					// url is the base; the sync path is appended here, so callers pass the server
					// root.
					return POST(url + Constants.SYNC_POST_ALL_USER_DETAILS_URL, json);
				} catch (Exception e) {
					return null;
				}
			}
		}.execute();
	}
}
