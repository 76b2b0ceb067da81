/*
 * Turns the system's close-system-dialogs broadcast into home-key and recent-apps callbacks.
 * startWatch and stopWatch register and unregister one shared receiver, and the watching flag
 * keeps those calls paired. The receiver reads the broadcast's "reason" extra and passes on only
 * the two known values. The listener can be set or replaced at any time; while it is null,
 * broadcasts are ignored.
 */
package com.ixritec.xraybody;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class HomeWatcher {
    private static final String REASON_HOME = "homekey";
    private static final String REASON_RECENT = "recentapps";
    private Context myContext;
    private OnHomePressedListener listener;
    private boolean watching = false;

    public interface OnHomePressedListener {
        void onHomePressed();
        void onHomeLongPressed();
    }

    public HomeWatcher(Context con) {
        myContext = con;
    }

    public void setOnHomePressedListener(OnHomePressedListener l) {
        listener = l;
    }

    public void startWatch() {
        // A second startWatch does nothing, so the receiver is never registered twice.
        if (!watching) {
            myContext.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            watching = true;
        }
    }

    public void stopWatch() {
        // Skipping the call when not watching avoids the IllegalArgumentException that
        // unregisterReceiver throws for a receiver that is not registered.
        if (watching) {
            myContext.unregisterReceiver(receiver);
            watching = false;
        }
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast with no reason, or with any other reason, yields no callback.
            String reason = intent.getStringExtra("reason");
            if (listener != null && reason != null) {
                if (reason.equals(REASON_HOME)) {
                    listener.onHomePressed();
                } else if (reason.equals(REASON_RECENT)) {
                    // "recentapps" is reported as a long press of home, not as a separate event.
                    listener.onHomeLongPressed();
                }
            }
        }
    };
}
