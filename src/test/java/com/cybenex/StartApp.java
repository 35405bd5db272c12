package com.cybenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.cybenex.app.activities.EnterKeyScreenActivity;
import com.cybenex.app.activities.LoginActivity;
import com.cybenex.dashboard.activities.DashboardActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.resources4.ViewIds;
import stubs.server.Servers;
import stubs.host.ShadowSupportFactory;
import stubs.host.ShadowSupportMapFragment;

/**
 * Starts the app as Android would (the Application from the manifest, then the launcher activity from
 * the manifest's MAIN/LAUNCHER intent, then each activity it starts), with the server stand-ins of
 * stubs/ on loopback, and saves a picture of each screen it reaches in target/screens. Not a test of
 * its own: run it with
 * {@code mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = {ShadowSupportFactory.class, ShadowSupportMapFragment.class},
        instrumentedPackages = {"net.sqlcipher", "com.google.android.gms.maps"})
public class StartApp {

    @Test
    public void start() throws Exception {
        Servers servers = Servers.start();
        try {
            int me = servers.seedSample();
            Application app = RuntimeEnvironment.getApplication();
            servers.pointApp();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            File dir = new File("target/screens");
            dir.mkdirs();
            for (int step = 1; intent != null && step <= 12; step++) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent)
                        .create().start().postCreate(null).resume();
                if (step > 1) {
                    // the launcher keeps the system splash on screen until it moves on: its window is
                    // never drawn here, as on a device
                    controller.visible();
                }
                Activity activity = controller.get();
                settle(2000);
                if (activity instanceof EnterKeyScreenActivity) {
                    ((EditText) activity.findViewById(ViewIds.etKey)).setText(servers.backend().tenantKey());
                    activity.findViewById(ViewIds.btnContinue).performClick();
                } else if (activity instanceof LoginActivity) {
                    // the sign-in page calls the app's JavaScript interface with the issued tokens
                    ((LoginActivity) activity).new JsBridge().postMessage(servers.signIn(me));
                } else if (activity instanceof DashboardActivity && activity.findViewById(ViewIds.btnSkip).isShown()) {
                    // the first dashboard's tab tour: its Skip, as a user taps it
                    activity.findViewById(ViewIds.btnSkip).performClick();
                }
                intent = waitForNext(activity, 10000);
                save(activity, new File(dir, String.format("%02d-%s.png", step, type.getSimpleName())));
            }
        } finally {
            servers.stop();
        }
    }

    private static Intent waitForNext(Activity activity, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    private static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    public static void save(Activity activity, File file) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
