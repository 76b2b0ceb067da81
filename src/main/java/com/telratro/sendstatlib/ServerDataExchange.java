/*
 * Fetches one cross-promotion ad from a statistics server and handles the Yes and No answers to
 * it. requestAdvId runs AdvTask, which fetches JSON describing the ad in the background and then
 * downloads its picture. On the main thread, a non-null picture sets advPackage and is handed to
 * the callback with the dialog texts. advPackage stays null until such a download succeeds, which
 * keeps showAD from doing anything. Both buttons post a click statistic naming the package, and
 * Yes also opens its store page.
 */
package com.telratro.sendstatlib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

public class ServerDataExchange {
    /**
     * Read once, when the object is built, so later locale changes are not sent.
     */
    private String MY_LANG = Locale.getDefault().getLanguage();
    private static final String GET_ADV_URL = "http://stats.example/getadv/";
    private static String TAG = "ServerDataExchange";
    private Context myContext;
    private SendStatClick sendStatClick;
    private boolean debug = false;
    /**
     * Package of the last ad downloaded successfully; null means no ad is available.
     */
    private String advPackage = null;

    interface ServerDataExchangeCallback {
        void onAdvDownloaded(Bitmap result, String windowText, String windowButtonYes, String windowButtonNo);
    }
    /**
     * Must be set before a download succeeds, because onPostExecute calls it without a check.
     */
    private ServerDataExchangeCallback callback;
    public void setCallback(ServerDataExchangeCallback cb) { callback = cb;}

    public ServerDataExchange(Context context) {
        myContext = context;
        sendStatClick = new SendStatClick(context);
    }

    public void setDebug(boolean b) {
        debug = b;
    }

    public void requestAdvId() {
        new AdvTask().execute();
    }

    public void showAD(int time) {
        if (advPackage != null) {
            // Reached only after an ad has been downloaded successfully.
            AdvLayout.show(time);
        }
    }

    public void buttonYes() {
        sendStatClick.sendClick("Adv yes " + advPackage);
        try {
            // Tries the store app first. If no activity handles the market scheme, the same
            // package is opened as a web page instead.
            myContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + advPackage)));
        } catch (ActivityNotFoundException anfe) {
            myContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + advPackage)));
        }
    }

    public void buttonNo() {
        sendStatClick.sendClick("Adv no " + advPackage);
    }

    class AdvTask extends AsyncTask<Void, Void, Bitmap> {
        private String advId, windowText, windowButtonYes, windowButtonNo;

        @Override
        protected Bitmap doInBackground(Void... arg) {
            try {
                String request = GET_ADV_URL + "?package=" + URLEncoder.encode(myContext.getPackageName(), "UTF-8") + "&locale=" + URLEncoder.encode(MY_LANG, "UTF-8");
                if (debug) Log.d(TAG, request);
                BufferedReader br = new BufferedReader(new InputStreamReader(new URL(request).openStream(), "UTF-8"));
                StringBuffer response = new StringBuffer();
                String inputLine;
                // readLine drops the line breaks, so the lines are joined into one JSON text.
                while ((inputLine = br.readLine()) != null) {
                    response.append(inputLine);
                }
                br.close();
                if (debug) Log.d(TAG, response.toString());

                JSONObject adv = new JSONObject(response.toString());
                // getString throws when a key is missing, and the catch below turns that into a
                // null result.
                advId = adv.getString("package");
                windowText = adv.getString("text");
                windowButtonYes = adv.getString("yes");
                windowButtonNo = adv.getString("no");
                InputStream in = new URL(adv.getString("image")).openStream();
                // decodeStream gives null for bytes that are not an image, which onPostExecute
                // treats the same as a failed request.
                Bitmap result = BitmapFactory.decodeStream(in);
                in.close();
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (result != null) {
                // advPackage changes only here on the main thread. AsyncTask makes the fields
                // written in doInBackground visible at this point.
                advPackage = advId;
                callback.onAdvDownloaded(result, windowText, windowButtonYes, windowButtonNo);
            }
        }
    }
}
