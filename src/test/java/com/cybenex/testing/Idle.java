package com.cybenex.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper while the app's background work (RxJava io threads, OkHttp) completes. */
public final class Idle {

    private Idle() {
    }

    /** Runs the main looper until the condition holds; fails after the given time. */
    public static void until(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in " + millis + " ms");
            sleep();
        }
    }

    /** Runs the main looper with its clock moving, as on a device (the app posts work with delays), until the condition holds; fails after the given time. */
    public static void untilWithClock(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in " + millis + " ms");
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            pass(20);
        }
    }

    /** Runs the main looper for the given time. */
    public static void pass(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
