// Stand-in for appcompat-v7's ActionBarActivity (appcompat is not served): the Activity MainActivity extends.
package android.support.v7.app;

import android.app.Activity;

/**
 * Adds nothing to Activity, unlike appcompat's, which supplies an action bar.
 */
public class ActionBarActivity extends Activity {
}
