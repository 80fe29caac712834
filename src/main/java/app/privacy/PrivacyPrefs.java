/*
 * Stores two consent flags, privacy accepted and permission dialog shown, in the private "config"
 * shared preferences through a lazily created single instance. Each accessor fetches the
 * preferences from the application context on every call, and both flags read false until first
 * written.
 */
package app.privacy;

import android.content.Context;
import android.content.SharedPreferences;

import com.renrevo.uni.App;

public class PrivacyPrefs {
    public static PrivacyPrefs instance;


    public static PrivacyPrefs getInstance() {
        if (instance == null) {
            instance = new PrivacyPrefs();
        }
        return instance;
    }

    public boolean isPrivacyAccepted() {
        SharedPreferences preferences =
                App.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        // Defaults to false, so a fresh install counts as not accepted.
        return preferences.getBoolean("isPrivacyOk", false);
    }

    public boolean isPermissionDialogShown() {
        SharedPreferences preferences =
                App.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        return preferences.getBoolean("isShowPermissionDialog", false);
    }


    public void setPrivacyAccepted(boolean isAccepted) {
        SharedPreferences preferences =
                App.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        // apply() writes to disk in the background but updates the in-memory value at once, so a
        // following read sees the new value.
        preferences.edit()
                .putBoolean("isPrivacyOk", isAccepted)
                .apply();
    }

    public void setPermissionDialogShown(boolean isShown) {
        SharedPreferences preferences =
                App.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        preferences.edit()
                .putBoolean("isShowPermissionDialog", isShown)
                .apply();
    }
}
