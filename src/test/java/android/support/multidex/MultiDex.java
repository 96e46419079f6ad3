package android.support.multidex;

import android.app.Application;

/**
 * Stands for the support library's MultiDex, which the bridges install by name when it is there.
 */
public class MultiDex {

    public static Application installed;

    public static void install(Application application) {
        installed = application;
    }
}
