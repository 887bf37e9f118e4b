// Stand-in for the device-cloud SDK's core (the SDK can't be had): holds the application it was started with.
package com.calverex.smart.sdk;

import android.app.Application;

public class ThingSdk {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
