/*
 * Application subclass that stores itself in a static field when it is constructed, so static code
 * can get the application Context through getInstance.
 */
package com.cybenex.base;

import android.app.Application;
import android.content.Context;

public class HENetworkApp extends Application
{
    public static int appCounter = 0;
    public static HENetworkApp instance;


    public HENetworkApp() {
        instance = this;
    }

    public static Context getInstance() {
        return instance;
    }

}
