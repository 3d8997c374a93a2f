package com.minovex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import app.server.ContentServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start, as a device does it (not a test; run by `mvn -B -Pstart test`): the
 * content-server stand-in starts on this machine, Robolectric
 * creates the manifest's Application, the manifest's launcher activity starts, the main looper
 * runs, and each activity shown is saved as a PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartRun {

    static {
        // before the Application is created: the app reads "paint.server" once
        try {
            ContentServer.startForApp();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void start() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        System.out.println("[start] application: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            System.out.println("[start] the manifest declares no launcher activity yet");
            return;
        }
        File screens = new File("target/screens");
        screens.mkdirs();
        Class<? extends Activity> next = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Intent intent = launch;
        int steps = Integer.getInteger("start.screens", 3);
        for (int i = 1; i <= steps && next != null; i++) {
            Activity activity = Robolectric.buildActivity(next, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // the program also works on its own threads (the splash waits up to 4 s for the ads to
            // start, the home loads its content): the looper keeps running in real time, as on a device
            for (int t = 0; t < 50 && shadowOf(app).peekNextStartedActivity() == null; t++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            System.out.println("[start] showing: " + activity.getClass().getName()
                    + (activity.isFinishing() ? " (finishing)" : ""));
            save(activity, new File(screens, i + "-" + activity.getClass().getSimpleName() + ".png"));
            intent = shadowOf(app).getNextStartedActivity();
            next = intent == null ? null : Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        }
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] saved " + file);
    }
}
