/*
 * Drives MainActivity under Robolectric through its menu, the start of the x-ray, the hand
 * settings, tilting, the back and home keys, the store links and the cross-promotion dialog. Each
 * test calls launch, which swaps in an interstitial that is always loaded and counts its show
 * calls, records the screen size used by the expected values, and runs the clock past the loading
 * wait. Click statistics and ad requests go to StatServer on loopback, which keeps each POSTed
 * body in StatServer.clicks, cleared before every test. Main-looper time moves only through idle
 * and settle, so the animation and delay timings are checked by advancing a paused clock.
 */
package com.ixritec.xraybody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.sun.net.httpserver.HttpServer;

import example.stats.StatServer;

import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Expected tail of each click body. Under an English default locale it is
     * "&package=com.ixritec.xraybody&locale=en".
     */
    private static final String CLICK = "&package=com.ixritec.xraybody&locale=" + Locale.getDefault().getLanguage();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * One thread runs the queued AsyncTasks in order, so an empty job submitted after them
     * completes only once they have.
     */
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    /**
     * shows counts interstitial show calls; shw and shh hold the screen width and height in
     * pixels.
     */
    private int shows, shw, shh;

    @Before
    public void setUp() throws Exception {
        StatServer.start();
        StatServer.clicks.clear();
        ShadowPausedAsyncTask.overrideExecutor(background);
        // Gives getDefaultSensor an accelerometer to return in tilt.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    @After
    public void tearDown() throws Exception {
        // Drains work the test left queued on the main thread and the background thread.
        settle();
        idle(1000); // nineoldandroids keeps an unfinished animation across tests and then stalls
    }

    @Test
    public void launchHidesLoadingAndFlipsInStartAndMore() {
        // Built without launch so the state before the 5 s wait can be checked.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, view(R.id.loading).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.button1_start).getVisibility());
        idle(5000);
        assertEquals(View.INVISIBLE, view(R.id.loading).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.button1_start).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.button2_more).getVisibility());
        assertNotNull(view(R.id.adVi).getBackground());
    }

    @Test
    public void startHidesMenuBuildsHandAndShowsInterstitial() throws Exception {
        launch();
        startXray();
        assertEquals(View.INVISIBLE, view(R.id.menu).getVisibility());
        // The hand bitmap is as tall as the screen.
        assertEquals(shh, MainActivity.partbitmap.getHeight());
        assertEquals(1, shows);
    }

    @Test
    public void tiltMovesHandOnlyDuringXray() throws Exception {
        launch();
        int before = MainActivity.x;
        // Before the x-ray starts, a tilt must leave x unchanged.
        tilt(3);
        assertEquals(before, MainActivity.x);
        startXray();
        tilt(3);
        // With a 320-pixel width, one tilt of 3 gives (int)(320 * 0.05) = 16, and a tilt of -3
        // brings x back to 0.
        assertEquals((int) (shw * 0.05), MainActivity.x);
        tilt(-3);
        assertEquals(0, MainActivity.x);
    }

    @Test
    public void handSettingsSetSizeAndSpeed() throws Exception {
        launch();
        startXray();
        click(R.id.menu_hand);
        assertEquals(View.VISIBLE, view(R.id.hand_settings).getVisibility());
        // A second tap on the same button closes the panel again.
        click(R.id.menu_hand);
        assertEquals(View.INVISIBLE, view(R.id.hand_settings).getVisibility());
        click(R.id.menu_hand);
        ((SeekBar) view(R.id.hand_size_value)).setProgress(5);
        ((SeekBar) view(R.id.hand_speed_value)).setProgress(10);
        click(R.id.hand_ok);
        assertEquals(View.INVISIBLE, view(R.id.hand_settings).getVisibility());
        // Progress 5 gives size 2.5. With shh 470 and a picture twice as tall as wide,
        // handWidth(2.5f) = 587 and (int)(587 * 0.4) = 234.
        assertEquals((int) (handWidth(2.5f) * 0.4), MainActivity.partbitmap.getWidth());
        tilt(3);
        // Speed progress 10 doubles the step to 10% of the width: (int)(320 * 0.1) = 32.
        assertEquals((int) (shw * 0.1), MainActivity.x);
    }

    @Test
    public void backReturnsToMenuAndSecondGameAsksForCrossPromotionOnce() throws Exception {
        launch();
        startXray();
        click(R.id.back);
        idle(2000);
        assertEquals(View.VISIBLE, view(R.id.menu).getVisibility());
        // The interstitial count reaches 2, 3 and 5 over the three rounds. The dialog appears only
        // after the second round and, once refused, not again.
        assertEquals(2, shows);
        assertEquals(View.INVISIBLE, view(R.id.inflate_layout).getVisibility());

        startXray();
        pressBack();
        idle(2000);
        assertEquals(View.VISIBLE, view(R.id.menu).getVisibility());
        assertEquals(3, shows);
        assertEquals(View.VISIBLE, view(R.id.inflate_layout).getVisibility());
        click(R.id.button_no);
        // Lets the dialog's closing run before the next round.
        idle(500);

        startXray();
        pressBack();
        idle(2000);
        assertEquals(5, shows);
        assertEquals(View.INVISIBLE, view(R.id.inflate_layout).getVisibility());
    }

    @Test
    public void moreOpensStoreOrElseBrowser() throws Exception {
        launch();
        click(R.id.button2_more);
        // Robolectric records this intent without resolving it, so the market link is used.
        assertEquals("market://search?q=pub:ExamplePublisher", nextStarted().getDataString());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:ExamplePublisher"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        // Now startActivity throws for an intent with no registered activity. The market link
        // fails, and only the registered web link can open.
        shadowOf(activity.getApplication()).checkActivities(true);
        click(R.id.button2_more);
        assertEquals(web.getDataString(), nextStarted().getDataString());
    }

    @Test
    public void backOnMenuReportsAndCloses() throws Exception {
        launch();
        pressBack();
        settle();
        assertTrue(activity.isFinishing());
        // Exactly one POST is expected, with the space form-encoded as "+".
        assertEquals(Collections.singletonList("namebutton=Back+button" + CLICK), StatServer.clicks);

        // Runs the activity through to destroyed and drops the test's references. Garbage
        // collection must then reclaim it; System.gc is only a request, so it is tried up to five
        // times.
        controller.pause().stop().destroy();
        WeakReference<MainActivity> closed = new WeakReference<>(activity);
        activity = null;
        controller = null;
        for (int i = 0; i < 5 && closed.get() != null; i++) System.gc();
        assertNull(closed.get());
    }

    @Test
    public void homeKeyIsReportedAndRecentAppsIsNot() throws Exception {
        launch();
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        settle();
        // recentapps posts nothing; homekey posts one "Home button" click.
        assertEquals(Collections.singletonList("namebutton=Home+button" + CLICK), StatServer.clicks);

        // A stop, restart and second stop must run through without an exception.
        controller.pause().stop().restart().start().resume().pause().stop();
    }

    @Test
    public void sendClickPostsUnlessTest() throws Exception {
        launch();
        // A click sent with true must not be posted; only the second one reaches the server.
        activity.SendStatClick.sendClick("Try", true);
        activity.SendStatClick.sendClick("Start button");
        settle();
        assertEquals(Collections.singletonList("namebutton=Start+button" + CLICK), StatServer.clicks);
    }

    @Test
    public void crossPromotionDialogShowsTheServersAd() throws Exception {
        launch();
        // The dialog texts come from the ad StatServer serves, downloaded during launch.
        assertEquals("Try our other app!", text(R.id.dialog_text));
        assertEquals("Install", text(R.id.button_yes));
        assertEquals("No, thanks", text(R.id.button_no));

        startXray();
        pressBack();
        idle(1000);
        startXray();
        pressBack();
        // After the second back, the dialog is still hidden at 1400 ms and shown by 1600 ms.
        idle(1400);
        assertEquals(View.INVISIBLE, view(R.id.inflate_layout).getVisibility());
        idle(200);
        assertEquals(View.VISIBLE, view(R.id.inflate_layout).getVisibility());

        click(R.id.button_yes);
        idle(500);
        assertEquals(View.INVISIBLE, view(R.id.inflate_layout).getVisibility());
        assertEquals("market://details?id=com.example.otherapp", nextStarted().getDataString());

        // Opens the dialog again directly; No must close it without starting any activity.
        activity.WAStat.showAD(0);
        idle(500);
        click(R.id.button_no);
        idle(500);
        assertEquals(View.INVISIBLE, view(R.id.inflate_layout).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
        settle();
        // Both answers are posted in order, each naming the ad's package.
        assertEquals(Arrays.asList("namebutton=Adv+yes+com.example.otherapp" + CLICK,
                "namebutton=Adv+no+com.example.otherapp" + CLICK), StatServer.clicks);
    }

    @Test
    public void noServerOrBadAnswerLeavesNoAd() throws Exception {
        // Answers every request with a 200 and the body "bad", so the ad JSON cannot be parsed.
        HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bad.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 3);
            ex.getResponseBody().write("bad".getBytes());
            ex.close();
        });
        bad.start();
        // Points the proxy at this server; setUp's StatServer.start sets it back for the next
        // test.
        System.setProperty("http.proxyPort", String.valueOf(bad.getAddress().getPort()));
        for (int i = 0; i < 2; i++) {
            launch();
            assertEquals("", text(R.id.dialog_text));
            startXray();
            pressBack();
            idle(1000);
            startXray();
            pressBack();
            idle(2000);
            assertEquals(View.INVISIBLE, view(R.id.inflate_layout).getVisibility());
            // After this, the second pass finds nothing listening, so the connection itself fails.
            bad.stop(0);
        }
    }

    @Test
    public void handIsCroppedToScreenHeightAtEachSize() throws Exception {
        launch();
        startXray();
        // Progress 1, 3 and 4 give sizes max(1, 0.5) = 1, 1.5 and 2. The expected width is that
        // size's scaled hand width times the matching share, so progress 4 keeps half.
        int[] progress = {1, 3, 4};
        double[] share = {1, 0.6, 0.5};
        for (int i = 0; i < progress.length; i++) {
            click(R.id.menu_hand);
            ((SeekBar) view(R.id.hand_size_value)).setProgress(progress[i]);
            click(R.id.hand_ok);
            assertEquals(shh, MainActivity.partbitmap.getHeight());
            assertEquals((int) (handWidth(Math.max(1, progress[i] * 0.5f)) * share[i]), MainActivity.partbitmap.getWidth());
        }
    }

    @Test
    public void tiltStopsAtTheHandsEdges() throws Exception {
        launch();
        startXray();
        for (int i = 0; i < 5; i++) tilt(3);
        // More tilts in the same direction leave x at one step.
        assertEquals((int) (shw * 0.05), MainActivity.x);
        for (int i = 0; i < 200; i++) tilt(-3);
        // After many opposite tilts, x stays below endX but no more than one step below it.
        assertTrue(MainActivity.x < activity.endX && MainActivity.x >= activity.endX - (int) (shw * 0.05));
    }

    @Test
    public void clicksWaitForTheSwitchToEnd() throws Exception {
        launch();
        // These clicks come during the 1 s switch and must all be ignored: the menu stays hidden,
        // no panel opens, nothing starts and the interstitial is shown once.
        click(R.id.button1_start);
        click(R.id.back);
        click(R.id.button2_more);
        click(R.id.menu_hand);
        idle(1000);
        assertEquals(View.INVISIBLE, view(R.id.menu).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.hand_settings).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, shows);
    }

    private void launch() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Replaces the activity's interstitial with one that is always ready and only counts
        // shows.
        activity.adV.interstitial = new InterstitialAd(activity) {
            @Override
            public boolean isLoaded() {
                return true;
            }

            @Override
            public void show() {
                shows++;
            }
        };
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        shw = metrics.widthPixels;
        shh = metrics.heightPixels;
        settle();
        // Drains the ad download, then passes the 5 s loading wait.
        idle(5000);
    }

    private void startXray() {
        click(R.id.button1_start);
        // Gives the 500 ms menu fade time to finish.
        idle(1000);
    }

    private int handWidth(float size) {
        Bitmap hand = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.hand);
        // Width of the hand picture scaled to size screen heights, e.g. shh 470, size 1 and a 2:1
        // picture give (int)(470 / 2.0) = 235.
        return (int) (shh * size / ((float) hand.getHeight() / hand.getWidth()));
    }

    private void tilt(float value) {
        SensorManager sensorManager = (SensorManager) activity.getSystemService(SensorManager.class);
        // Sends only an X reading; Y and Z are zero.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {value, 0, 0}).build());
    }

    private void pressBack() {
        // Sends both key down and key up, as a real key press would.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) {
        view(id).performClick();
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Runs posted work that may queue tasks, waits for the background queue to empty, then runs
     * the results those tasks posted back.
     */
    private void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        background.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
