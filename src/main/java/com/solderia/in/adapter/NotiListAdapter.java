/*
 * Binds notification rows showing sender name, time, text, the sender's photo and a notification
 * image, plus a share button. The sender photo comes from the launcher icon, a local JPEG named by
 * sender id, or a dummy. The notification image is fetched on every bind by a DownloadFile task
 * that is handed the row's own ImageView. Tapping share finds the tapped notification, stores its
 * text in the adapter's message field, and runs ShareAsync. ShareAsync posts that text with the
 * user's number to the server and shows a toast with the outcome.
 */
package com.solderia.in.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.solderia.in.R;
import com.solderia.in.dao.NotificationTab;
import com.solderia.in.db.upgradeDBHandler;
import com.solderia.in.util.Constants;
import com.solderia.in.util.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class NotiListAdapter extends ArrayAdapter<NotificationTab> {
    TextView sendername;
    TextView time;
    TextView description;
    ImageView noti_image;
    ImageView sender_pic;
    String type ="";
    /**
     * Fallback address used for rows whose notification has no image of its own.
     */
    String image_url="http://assets0.prcdn.com/uk/people/default-profile.png?1406639312";
    NotificationTab notification;
    String imagepath;
    upgradeDBHandler dbHandler;
    String message;
    /**
     * Field initializers run after super(context, 0, notifications) returns, so getContext()
     * already has the context here.
     */
    String mobile_number=getContext().getSharedPreferences("user_pref", Context.MODE_PRIVATE).getString("mobile_no","");
    String urlInUse;
    Button share;
    public NotiListAdapter(Context context, ArrayList<NotificationTab> notifications) {
        super(context, 0,notifications);
        dbHandler=new upgradeDBHandler(getContext());
        // Read once; the share path is appended directly, so the stored address must end in a
        // slash.
        urlInUse=dbHandler.getServerInUse();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        notification = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // Inflated without attaching; the list adds the row itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.notification_list_layout, parent, false);
        }
        // Lookup view for data population
        sendername = (TextView) convertView.findViewById(R.id.sendername);
        time = (TextView) convertView.findViewById(R.id.time);
        description = (TextView)convertView.findViewById(R.id.description);
        noti_image = (ImageView)convertView.findViewById(R.id.notification_image);
        sender_pic = (ImageView)convertView.findViewById(R.id.sender_image);
        // Looked up again on every bind because recycled rows reuse the same layout.
        share = (Button)convertView.findViewById(R.id.share);

        // A fresh listener is set on each bind and replaces the previous one, so a recycled row
        // never keeps an old handler.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button sits in a container inside the row, so two parents up is the row and
                // three up is the swipe list; the position is resolved at tap time.
                View parentRow = (View) v.getParent().getParent();
                SwipeMenuListView listView = (SwipeMenuListView) v.getParent().getParent().getParent();
                final int position = listView.getPositionForView(parentRow);
                notification = getItem(position);
                // ShareAsync reads this adapter field in doInBackground, so it must be set before
                // execute.
                message= notification.get_description();
                new ShareAsync().execute("");
            }
        });
        // Populate the data into the template view using the data object
        sendername.setText(notification.get_sender_name());
        time.setText(notification.get_write_date_time());
        description.setText(notification.get_description());
        // A sender id equal to this fixed literal gets the app icon instead of a photo lookup.
        if("24x7fresh".equals(notification.get_sender_id())){
            sender_pic.setImageResource(R.drawable.ic_launcher);
        }else if(notification.get_sender_id()!=null){
            // Photo file is the sender id plus ".jpg" under the shared image folder; if it is
            // missing, the dummy image is shown.
            imagepath = Constants.IMAGE_STORAGE_PATH + notification.get_sender_id() + ".jpg";
            File contactImageFile = new File(imagepath);
            if(contactImageFile.exists()){
                Bitmap myBitmap = BitmapFactory.decodeFile(contactImageFile.getAbsolutePath());
                Drawable d = new BitmapDrawable(myBitmap);
                sender_pic.setImageDrawable(d);
            }else{
                sender_pic.setImageResource(R.drawable.dummy);
            }
        }else{
            sender_pic.setImageResource(R.drawable.dummy);

        }
        // A row without an image gets the default one, never the image of the row bound before it.
        String row_image_url = notification.get_image()!=null ? notification.get_image() : image_url;
        if(row_image_url!=null){
            // A new download starts on every bind, including rebinds of the same row while
            // scrolling.
            new DownloadFile(noti_image).execute(row_image_url);
        }
        if(notification.get_action_id()!=null) {
            type = notification.get_action_id();
        }
        // Return the completed view to render on screen
        return convertView;
    }
    class DownloadFile extends AsyncTask<String, Integer, Void> {

        ProgressDialog mProgressDialog = new ProgressDialog(getContext());
        Bitmap bitmap = null;
        // The row's own image view, so the image lands on the row that asked for it.
        private final ImageView image;

        /**
         * The target view is fixed at construction, so onPostExecute does not depend on which
         * notification the adapter bound last.
         */
        DownloadFile(ImageView image) {
            this.image = image;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected Void doInBackground(String... aurl) {

            // get URL Image
            try
            {
                // A malformed address is caught by the outer catch and leaves bitmap null.
                URL	url = new URL(aurl[0]);

                // Initialize the HttpClient
                HttpClient httpClient = new DefaultHttpClient();

                // Initialize the HttpGet Request Method
                HttpGet getRequest = new HttpGet(String.valueOf(url));
                try
                {
                    // Set Response
                    HttpResponse response = httpClient.execute(getRequest);

                    // Get Status Code
                    int statusCode = response.getStatusLine().getStatusCode();

                    // Log when the server did not answer 200
                    if (statusCode != 200) {
                        // A non-200 status is only logged; the body is still handed to the decoder
                        // below.
                        Log.w("ImageDownloader", "Error " + statusCode + " while retrieving bitmap from " + url);

                    }



                    final HttpEntity getResponseEntity = response.getEntity();

                    // BitmapFactory.decodeStream returns null when the bytes are not an image,
                    // which leaves bitmap null as well.
                    if (getResponseEntity != null) {
                        try {

                            // Decode the image from the response body
                            bitmap = BitmapFactory.decodeStream(getResponseEntity.getContent());
                        } catch (IOException e) {
                            Log.e("error", "Downloading Image Failed");
                        }
                    }

                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    // Runs whether or not the request failed, releasing this task's client.
                    httpClient.getConnectionManager().shutdown();
                }

            }
            catch (MalformedURLException e)
            {
                e.printStackTrace();
            }




            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Set Image in Notification Image.
                Drawable d = new BitmapDrawable(bitmap);
                // Runs on the UI thread, so the row's view can be updated here; a null bitmap
                // still produces a drawable.
                image.setImageDrawable(d);

        }



        @Override
        protected void onProgressUpdate(Integer... progress) {

            // Closes the progress dialog once progress reaches its maximum.
            mProgressDialog.setProgress(progress[0]);

            if(mProgressDialog.getProgress()==mProgressDialog.getMax()){
                mProgressDialog.dismiss();
            }
        }

    }
    /**
     * Posts the tapped notification's text to the messaging endpoint and reports the outcome in a
     * toast.
     */
    public class ShareAsync extends AsyncTask<String, String, String> {
        private ProgressDialog dialog;
        private String data;
        private JSONStringer json;
        private BufferedReader in;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown while the request runs and dismissed in onPostExecute whatever the result.
            dialog = Util.getLoadingDialog(getContext(), "Sharing with friends...", false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            try {
                // construct url for getting response in String format
                URI website = new URI(urlInUse+"test_24x7/API/send_msg/send");
                HttpPost request = new HttpPost();
                request.setURI(website);

                // Body holds the user's number and the text stored by the tap handler; unlike the
                // contact tasks, no password is sent.
                json = new JSONStringer().object().key("mobile_no").value(mobile_number).key("message").value(message).endObject();

                StringEntity entity = new StringEntity(json.toString());
                entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                // Logs the full request body, including the shared text, at verbose level.
                Log.v("Bckground", "" + json);
                request.setEntity(entity);
                HttpResponse response = httpClient.execute(request);
                Log.v("Status", "" + response.getStatusLine().getStatusCode());
                // Only a 200 reply is read; any other status returns null.
                if (response.getStatusLine().getStatusCode() == 200) {
                    in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                    StringBuffer sb = new StringBuffer("");
                    String l;
                    // Lines are joined without separators; the reply is parsed as a single JSON
                    // object.
                    while ((l = in.readLine()) != null) {
                        sb.append(l);
                    }
                    in.close();
                    data = sb.toString();
                } else {
                    data = null;
                }
            } catch (Exception e) {
                // On any exception data stays null on a first run, so onPostExecute shows "Server
                // Failure!".
                e.printStackTrace();
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            return data;
        }
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            if (result == null) {
                Toast.makeText(getContext(), "Server Failure!", Toast.LENGTH_SHORT).show();
            } else {
                JSONObject jObj;
                try {
                    jObj = new JSONObject(result);
                    // Only a true "status" shows a toast; false shows nothing, and a missing key
                    // throws JSONException, which is caught below.
                    if(jObj.getBoolean("status")){
                        Toast.makeText(getContext(), "shared successfully", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
