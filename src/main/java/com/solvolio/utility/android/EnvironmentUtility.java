/*
 * Reports true only while external storage is in the mounted, read-write state.
 */
package com.solvolio.utility.android;

import android.os.Environment;

public final class EnvironmentUtility {
    public static boolean hasWritableExternalStorage() { return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()); }
}
