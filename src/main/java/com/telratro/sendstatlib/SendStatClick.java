/*
 * Reports a button press by POSTing the button name, the app package and the device language as
 * form-encoded text to a fixed URL on an AsyncTask worker thread. The response body is logged on
 * the UI thread.
 */
package com.telratro.sendstatlib;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

public class SendStatClick  {
    /**
     * Captured once per instance, so a later locale change is not reflected.
     */
    private String MY_LANG = Locale.getDefault().getLanguage();
    private String packageName;
    private static final String SEND_CLICK_URL = "http://stats.example/clickstat/";
    private static String TAG = "SendStatClick";
    public SendStatClick(Context context){
        this.packageName = context.getPackageName();
    }

    /**
     * When test is true nothing is sent. Otherwise a new task is made on each call, as an
     * AsyncTask instance can execute only once.
     */
    public void sendClick(String namebutton, boolean test) {
        if (!test) {
            SendTask sendtask = new SendTask();
            sendtask.execute(namebutton);
        }
    }

    public void sendClick(String namebutton) {
        sendClick(namebutton, false);
    }


    class SendTask extends AsyncTask<String, String, String>{

        @Override
        protected String doInBackground(String... arg) {
            String responseString="";
            String namebutton=arg[0];
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(SEND_CLICK_URL);
                urlConnection = (HttpURLConnection) url.openConnection();

                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);

                urlConnection.connect();

                // URLEncoder turns spaces into '+' and escapes '&' and '=', so a name like "Yes &
                // go" becomes "Yes+%26+go" and cannot break the field layout.
                String urlParameters="namebutton="+URLEncoder.encode(namebutton, "UTF-8")+"&package="+URLEncoder.encode(packageName, "UTF-8")+"&locale="+URLEncoder.encode(MY_LANG, "UTF-8");

                OutputStream os = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(urlParameters);
                writer.flush();
                writer.close();
                os.close();

                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream in = urlConnection.getInputStream();
                    InputStreamReader isw = new InputStreamReader(in, "UTF-8");
                    BufferedReader br = new BufferedReader(isw);
                    StringBuffer response = new StringBuffer();
                    String inputLine;
                    // readLine drops line terminators, so a multi-line body is joined without
                    // newlines.
                    while ((inputLine = br.readLine()) != null) {
                        response.append(inputLine);
                    }
                    in.close();
                    responseString = response.toString();
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Logs an empty message when the request failed.
            Log.d(TAG, result);
        }
    }

}
