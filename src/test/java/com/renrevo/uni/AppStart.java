/*
 * Runs one start of the app and prints what a user would see, meant for a person to read; no
 * assertion checks the content.
 */
package com.renrevo.uni;

import android.app.Dialog;

import com.renrevo.uni.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import updateserver.UpdateServer;

/**
 * The app's start, as the host does it: the update-server stand-in on a loopback port, MainActivity
 * launched as the launcher would, the main looper left to run, then every text and button on the
 * window and its dialogs printed. Run by the README's start command; no part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        UpdateServer server = Host.serve();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The condition never holds, so the looper runs the full five seconds and network replies
        // and dialogs have time to settle.
        Host.idleUntil(() -> false);
        System.out.print("== window\n" + Host.texts(activity.getWindow().getDecorView()));
        // This lists every dialog ever shown, so only those still showing are printed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.print("== dialog\n" + Host.texts(dialog.getWindow().getDecorView()));
            }
        }
        server.stop();
    }
}
