/*
 * Shows the user's wallet amount fetched from the server. onCreateView reads the stored mobile id
 * and the server base URL, then starts GetWalletAsync. That task shows a loading dialog, posts the
 * mobile number and stored password as JSON to the wallet path, and reads the body on a 200 reply.
 * When the reply is JSON with a true status, its message text goes into the wallet view; any other
 * outcome leaves the view unchanged.
 */
package com.solderia.in.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solderia.in.R;
import com.solderia.in.db.DatabaseHandler;
import com.solderia.in.db.upgradeDBHandler;
import com.solderia.in.util.Constants;
import com.solderia.in.view.CustomTextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class Wallet extends Fragment
{
        /**
         * Set on the UI thread in onCreateView before the task starts, then read by doInBackground
         * on a worker thread.
         */
        String urlInUse,user_number;
    upgradeDBHandler dHandler;
    CustomTextView wallet;
    DatabaseHandler dbHandler;
    GetWalletAsync walletTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        user_number = getActivity().getSharedPreferences(Constants.USER_PREF, Context.MODE_PRIVATE).getString(Constants.MOBILE_ID,
                null);
        dHandler=new upgradeDBHandler(getActivity());
        // Endpoint paths in Constants have no leading slash, so this base needs a trailing one to
        // join cleanly with GET_WALLET_AMT_URL.
        urlInUse = dHandler.getServerInUse();
        dbHandler = new DatabaseHandler(getActivity());
        View rootView = inflater.inflate(R.layout.fragment_wallet, container, false);

        wallet=(CustomTextView)rootView.findViewById(R.id.tv_wallet);
        // Kept in a field so onDestroyView can reach the task's dialog; doInBackground never reads
        // the "" argument.
        walletTask = new GetWalletAsync();
        walletTask.execute("");

        return rootView;
    }
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // The loading dialog goes with the screen, so the answer never dismisses a window that is gone.
        walletTask.dialog.dismiss();
    }
    @Override
    public void onStart()
    {
        super.onStart();
    }

    public class GetWalletAsync extends AsyncTask<String, String, String> {

        private ProgressDialog dialog;
        private JSONStringer json;
        private String data,password;
        private BufferedReader in;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Loading...");
            dialog.setCancelable(true);
            dialog.show();
            // Read on the UI thread before the request; an unset password is sent as an empty
            // string.
            password = getActivity().getSharedPreferences(Constants.USER_PREF, Context.MODE_PRIVATE).getString(
                    Constants.PASSWORD, "");

        }

        @Override
        protected String doInBackground(String... urls) {
            HttpResponse response;
            HttpPost request;
            HttpClient httpClient;
            StringEntity entity;
            httpClient = new DefaultHttpClient();
            try {
                URI website = new URI(urlInUse+Constants.GET_WALLET_AMT_URL);

                request = new HttpPost();
                request.setURI(website);

                // Body shape: {"mobile_no": stored id, "password": stored password}; a missing
                // mobile id is written as JSON null.
                json = new JSONStringer().object().key(Constants.MOBILE_NO)
                        .value(user_number).key(Constants.PASSWORD)
                        .value(password).endObject();
                entity = new StringEntity(json.toString());
                entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                request.setEntity(entity);
                response = httpClient.execute(request);
                Log.v("Status", "" + response.getStatusLine().getStatusCode());
                // Any status other than 200 gives a null result, so the text view keeps its old
                // content.
                if (response.getStatusLine().getStatusCode() == 200) {
                    in = new BufferedReader(new InputStreamReader(response
                            .getEntity().getContent()));
                    StringBuffer sb = new StringBuffer("");
                    String l = "";
                    while ((l = in.readLine()) != null) {
                        sb.append(l);
                    }
                    in.close();
                    data = sb.toString();
                } else {
                    data = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on success and failure alike, releasing the client's connections.
                httpClient.getConnectionManager().shutdown();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog closes before the result is checked, so it disappears even when nothing
            // is shown.
            dialog.dismiss();
            if (result != null) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // A missing or non-boolean status throws JSONException, caught below. Example:
                    // {"status":true,"message":"150"} shows 150, while a false status shows
                    // nothing.
                    if (obj.getBoolean(Constants.STATUS)) {
                        wallet.setText(obj.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
