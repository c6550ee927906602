/*
 * Holds one application Context in a static field for code that has no context of its own; it
 * stays null until set.
 */
package com.solvolio.utility.android;

import android.content.Context;

public final class ApplicationUtility {
    private static Context s_applicationContext;

    public static Context getApplicationContext() { return s_applicationContext; }
    public static void setApplicationContext(Context applicationContext) { s_applicationContext = applicationContext; }
}
