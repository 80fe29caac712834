/*
 * Sends every activity launch through ActivityUtils, so callers need no Context of their own to
 * start a screen.
 */
package app.common.base.util;

import android.content.Intent;

import com.blankj.utilcode.util.ActivityUtils;

public class ActivityLauncher {

    /**
     * Starts the intent from the top activity, or from the app with a new task when there is none.
     */
    public static void startActivity(Intent intent) {
        ActivityUtils.startActivity(intent);
    }
}
