/*
 * Drives the app-update check end to end under Robolectric: a stub backend publishes a newer
 * version, a user signs in, and the process is moved to the background and back to the foreground.
 * The update check is then run by calling the service's onHandleWork directly, and the update
 * screen it starts is built from the captured intent and inspected. setUp resets process-wide
 * state left by earlier tests before any activity is built. tearDown stops the stub servers after
 * each test.
 */
package com.cybenex.users.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.core.app.JobIntentService;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.cybenex.app.activities.LoginActivity;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.testing.Idle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import com.cybenex.base.LifeCycleObserver;
import com.cybenex.testing.UserPath;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.resources4.AppHelper;
import stubs.server.Servers;
import stubs.host.ShadowSupportFactory;

/** J34: back from the background, the app asks the server for its version and shows the update screen for a newer one. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSupportFactory.class, instrumentedPackages = "net.sqlcipher")
public class AppUpdaterServiceTest {

    /**
     * Stub servers, started fresh before each test and stopped after it; each test seeds and
     * configures their backend before pointing the app at them.
     */
    private Servers servers;

    @Before
    public void setUp() throws Exception {
        servers = UserPath.startServers();
        // A device process has one Application; Robolectric makes one per test in the same JVM:
        // the process lifecycle keeps the earlier tests' observers, and JobIntentService the
        // enqueuer of the first context that used it. Start as a new process does.
        Application app = RuntimeEnvironment.getApplication();
        // The process lifecycle is a single registry for the whole JVM, so observers added by
        // earlier tests' Applications are still registered here.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        Field observers = LifecycleRegistry.class.getDeclaredField("observerMap");
        observers.setAccessible(true);
        // Stale observers are gathered into a list first and removed afterwards, so the registry's
        // map is not changed while it is being iterated.
        List<LifecycleObserver> stale = new ArrayList<>();
        for (Map.Entry<LifecycleObserver, ?> e : (Iterable<Map.Entry<LifecycleObserver, ?>>) observers.get(process)) {
            // Only this project's LifeCycleObserver instances bound to a different Application are
            // removed; observers of other types, and those of the current Application, stay.
            if (e.getKey() instanceof LifeCycleObserver && ((LifeCycleObserver) e.getKey()).application != app) stale.add(e.getKey());
        }
        for (LifecycleObserver o : stale) process.removeObserver(o);
        // Clearing this static map of enqueuers makes the next enqueue create one for the current
        // test's context.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void newerServerVersionShowsTheUpdateScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The id of the seeded sample user, which signIn later turns into the sign-in message.
        int me = servers.seedSample();
        servers.backend().setAppUpdate("9.9", 999, 1, "https://hub.example/app.apk");
        servers.pointApp();
        AppHelper.setServerEnvironment(AppHelper.ServerEnvironment.LIVE, app);  // as the key screen does
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        // Signing in through the page bridge, as the login page would, sets up the session the
        // later check relies on.
        login.get().new JsBridge().postMessage(servers.signIn(me));
        login.pause().stop();
        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();

        // The user leaves the app and comes back to it (the process lifecycle that Android's host reports).
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // The process events are sent by hand around the activity's own pause, stop, start and
        // resume: start, stop for leaving the app, then start again for returning.
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        dashboard.pause().stop();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        dashboard.start().resume();
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        // Advances the main looper's clock by 1.1 s, so work posted with a delay of up to that
        // long runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        // The job scheduler runs the enqueued check.
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Confirms that returning to the foreground scheduled a job before the test runs the
        // service itself.
        assertNotNull(jobs.getPendingJob(147));
        // Calling onHandleWork with an empty intent stands in for the scheduler running the
        // enqueued job.
        Robolectric.buildService(AppUpdaterService.class).create().get().onHandleWork(new Intent());
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so the condition discards other
        // started activities until one targets the update screen.
        Idle.until(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && HEAppUpdateActivity.class.getName().equals(started[0].getComponent().getClassName()), 10000);
        // Building the activity from the captured intent hands it whatever extras the service put
        // there.
        HEAppUpdateActivity update = Robolectric.buildActivity(HEAppUpdateActivity.class, started[0]).setup().get();
        assertEquals("Update", update.updateButton.getText().toString());
        assertEquals("Later", update.skipButton.getText().toString());
    }

    /** A newer version published with no minimum: the update screen names it and lets the user skip it. */
    @Test
    public void newerVersionWithoutAMinimumIsNamedAndCanBeSkipped() {
        Application app = RuntimeEnvironment.getApplication();
        int me = servers.seedSample();
        servers.backend().setAppUpdate("9.9", 999, 1, "https://hub.example/app.apk");
        // With no minimum version on the backend, the update is optional, which is why the skip
        // button is expected to be visible.
        servers.backend().clearAppMinVersion();
        servers.pointApp();
        AppHelper.setServerEnvironment(AppHelper.ServerEnvironment.LIVE, app);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().new JsBridge().postMessage(servers.signIn(me));
        login.pause().stop();
        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        dashboard.pause().stop();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        dashboard.start().resume();
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        Robolectric.buildService(AppUpdaterService.class).create().get().onHandleWork(new Intent());
        Intent[] started = new Intent[1];
        Idle.until(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && HEAppUpdateActivity.class.getName().equals(started[0].getComponent().getClassName()), 10000);
        HEAppUpdateActivity update = Robolectric.buildActivity(HEAppUpdateActivity.class, started[0]).setup().get();
        // The clock is advanced a further 3 s after setup, so delayed work has run before the
        // screen's views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The expected text joins the version name "9.9" and the code 999 that were given to
        // setAppUpdate.
        assertEquals("9.9-(999)", update.latestVersionView.getText().toString());
        assertEquals(android.view.View.VISIBLE, update.skipButton.getVisibility());
    }
}
