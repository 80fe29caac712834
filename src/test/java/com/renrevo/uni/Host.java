package com.renrevo.uni;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import app.privacy.ApiUrls;
import updateserver.UpdateServer;

/** The host's part under Robolectric: the update-server stand-in, the main looper, the screen's texts. */
public class Host {

    /** Starts the update-server stand-in over its sample data and points ApiUrls at it. */
    public static UpdateServer serve() throws IOException {
        UpdateServer server = new UpdateServer(new File("stubs/updateserver/data"));
        ApiUrls.versionUrl = server.baseUrl + "/index/version";
        ApiUrls.appletsUrl = server.baseUrl + "/index/applets";
        return server;
    }

    /** Runs the main looper until the condition holds, for five seconds at most. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(getMainLooper()).idle();
    }

    /** The visible texts under the view, a line each, buttons in brackets. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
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
}
