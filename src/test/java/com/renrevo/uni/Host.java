/*
 * Robolectric helpers shared by the app's tests. All waiting goes through idleUntil, which
 * alternates draining the main looper with short real sleeps so that replies from background
 * threads can post back; nextStarted builds on it. texts flattens a view tree into lines for
 * contains checks.
 */
package com.renrevo.uni;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import app.privacy.ApiUrls;
import updateserver.UpdateServer;

/** The host's part under Robolectric: the update-server stand-in, the main looper, the screen's texts. */
public class Host {

    /** Starts the update-server stand-in over its sample data and points ApiUrls at it. */
    public static UpdateServer serve() throws IOException {
        // A relative path, resolved from the working directory the tests run in.
        UpdateServer server = new UpdateServer(new File("stubs/updateserver/data"));
        // These URLs are static, so every later request in the process goes to this server until
        // they are set again.
        ApiUrls.versionUrl = server.baseUrl + "/index/version";
        ApiUrls.appletsUrl = server.baseUrl + "/index/applets";
        return server;
    }

    /** Runs the main looper until the condition holds, for five seconds at most. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 250 rounds with a real 20 ms sleep each; during the sleep other threads run and post
        // work to the main looper.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle runs any work posted after the final check.
        shadowOf(getMainLooper()).idle();
    }

    /** The visible texts under the view, a line each, buttons in brackets. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // An invisible or gone view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Button is tested before TextView because Button is a TextView; a TextView with no text
        // adds nothing.
        if (view instanceof Button) {
            out.append('[').append(((Button) view).getText()).append("]\n");
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The next activity of that class started, after the main looper ran, or null. */
    public static Intent nextStarted(Class<?> activity) throws InterruptedException {
        // A one-element array lets the lambda store what it found.
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            Intent intent;
            // getNextStartedActivity removes each intent it returns, so activities of other
            // classes are discarded during the search.
            while (found[0] == null && (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(activity.getName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        // Null when five seconds pass with no match.
        return found[0];
    }
}
