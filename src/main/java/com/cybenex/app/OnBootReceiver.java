/*
 * For each broadcast it receives, it stores the device's current default time zone ID in
 * HubPrefs.timeZoneId. It then initializes the device id through ToolbarStyleHelper with the
 * received context.
 */
package com.cybenex.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.TimeZone;

import app.date.ToolbarStyleHelper;
import app.prefs.HubPrefs;

public class OnBootReceiver extends BroadcastReceiver {

    public Context context;
    public String timeZoneId;
    public TimeZone timeZone;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // Calendar.getInstance uses the default time zone, so this reads the zone in effect when
        // the broadcast arrives.
        timeZone = Calendar.getInstance().getTimeZone();
        timeZoneId = timeZone.getID();
        HubPrefs.timeZoneId = timeZoneId;

        ToolbarStyleHelper.initDeviceId(this.context);
    }
}
