/*
 * Keeps the Application in a static field so code without a Context can reach it once getInstance
 * has been called.
 */
package com.cybenex.util;

import android.app.Application;

import error.SdkException;

public class AppContextHolder {

    public static AppContextHolder instance;
    public static Application application;

    public static AppContextHolder getInstance(Application app) {
        if (instance == null) {
            instance = new AppContextHolder(app);

        }
        return instance;
    }
    public AppContextHolder(Application application) {
        AppContextHolder.application = application;
    }

    /**
     * Throws SdkException until getInstance has created the instance.
     */
    public static Application getApplication() throws Exception {
        if (instance==null)
            throw  new SdkException("ContextSingletone must be initialize");
        return application;
    }
}
