/*
 * Application subclass built on SugarApp that keeps a static reference to itself and makes a crash
 * handler the default handler for uncaught exceptions.
 */
package com.dralador.zhxq;

import com.orm.SugarApp;

public class App extends SugarApp{
    private static App instance;
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initCrashException();
    }

    private void initCrashException() {
        MyCrashHandler crashHandler = MyCrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static App getInstance() {
        return instance;
    }
}
