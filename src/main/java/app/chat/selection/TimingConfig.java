/*
 * Process-wide mutable timing settings and a Handler on the main thread's Looper, shared through
 * static fields.
 */
package app.chat.selection;

import android.os.Handler;
import android.os.Looper;

public class TimingConfig {
    public static long pendingDelayMs = 0;
    public static long shortDelayMs = 5000;
    public static long longDelayMs = 10000;
    public static boolean paused = false;
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
}
