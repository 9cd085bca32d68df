/*
 * Keeps the logged-in user's id in one app-private preferences file. Each getInstance call builds
 * a new wrapper over that same file, so all instances see the same value.
 */
package app.ydv.wnd.battlexindia.API;

import android.content.Context;
import android.content.SharedPreferences;

/** The logged-in user's id; -1 when nobody is logged in. */
public class SharedPrefManager {

    private static final String PREFS_NAME = "battlexindia_prefs";
    private static final String KEY_USER_ID = "user_id";

    private final SharedPreferences prefs;

    private SharedPrefManager(Context context) {
        // The application context is used so that the wrapper never holds on to the activity that
        // created it.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPrefManager getInstance(Context context) {
        return new SharedPrefManager(context);
    }

    public long getUserId() {
        return prefs.getLong(KEY_USER_ID, -1L);
    }

    public void saveUserId(long userId) {
        // apply writes to disk in the background, but the in-memory value changes at once, so a
        // getUserId call right after this already returns the new id.
        prefs.edit().putLong(KEY_USER_ID, userId).apply();
    }
}
