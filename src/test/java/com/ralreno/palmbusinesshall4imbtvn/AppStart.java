/*
 * Robolectric test that starts RestServer before the test and stops it after. It launches the
 * activity that this package registers for MAIN and LAUNCHER and calls Waits.idleFor(1500). It
 * then prints the text of every shown, non-empty TextView in the window and saves a PNG of the
 * decor view to target/start.png.
 */
package com.ralreno.palmbusinesshall4imbtvn;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import imbtvn.server.RestServer;

/**
 * Starts the app as a phone does: the launcher activity that the manifest names, on the replacement
 * server; prints the first screen's visible texts and writes a screenshot to target/start.png.
 * Run with: mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    @Before
    public void startServer() {
        RestServer.start();
    }

    @After
    public void stopServer() {
        RestServer.stop();
    }

    @Test
    public void start() throws Exception {
        // setPackage limits the query to this app's activities; get(0) throws when none matches,
        // and when several match the first is used.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        Class<?> activityClass = Class.forName(found.get(0).activityInfo.name);
        // setup takes the activity through create, start, postCreate, resume and visible.
        Activity activity = Robolectric.buildActivity(activityClass.asSubclass(Activity.class),
                launcher).setup().get();
        Waits.idleFor(1500);

        View root = activity.getWindow().getDecorView();
        System.out.println("Started " + activityClass.getName() + "; visible texts:");
        printTexts(root);

        // The bitmap takes the decor view's laid-out size; a width or height of 0 makes
        // createBitmap throw IllegalArgumentException.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File out = new File("target/start.png");
        // try-with-resources closes the file stream even if compress throws.
        try (FileOutputStream stream = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped entirely.
        if (!view.isShown()) {
            return;
        }
        // Views extending TextView, such as buttons, print their text here; empty texts are
        // skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
