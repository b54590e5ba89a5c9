package com.ralreno.palmbusinesshall4imbtvn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import imbtvn.server.RestServer;

/** What a user does between screens, and the requests a test sends the replacement server itself. */
public final class Steps {

    private Steps() {
    }

    /** Builds the activity that {@code from} started last, from its Intent, after checking its class. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Waits.idleFor(0);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static void type(Activity activity, int field, String value) {
        ((TextView) activity.findViewById(field)).setText(value);
    }

    public static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    public static String text(Dialog dialog, int id) {
        return text(dialog.findViewById(id));
    }

    public static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    public static String text(View view) {
        return String.valueOf(((TextView) view).getText());
    }

    /** GET /interplatform/rest/v1/{path} on the replacement server; the answer's body. */
    public static String serverGet(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + RestServer.PORT
                + "/interplatform/rest/v1/" + path).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
