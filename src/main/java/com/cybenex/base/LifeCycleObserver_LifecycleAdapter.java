/*
 * Routes lifecycle events to LifeCycleObserver: ON_START calls AppInForeGround, ON_STOP calls
 * AppInBackGround, and other events are ignored.
 */
package com.cybenex.base;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class LifeCycleObserver_LifecycleAdapter implements GeneratedAdapter {

    public final LifeCycleObserver mReceiver;

    public LifeCycleObserver_LifecycleAdapter(LifeCycleObserver receiver) {
        mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The observer declares no ON_ANY handler, so the any-event pass does nothing.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // When a logger is given, approveCall lets each handler run only once per event, even
            // if several adapters dispatch that event.
            if (!hasLogger || logger.approveCall("AppInForeGround", 1)) {
                mReceiver.AppInForeGround();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("AppInBackGround", 1)) {
                mReceiver.AppInBackGround();
            }
            return;
        }
    }
}
