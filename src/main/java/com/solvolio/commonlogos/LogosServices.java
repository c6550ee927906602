/*
 * Extends the service registry with two managers; each call builds a new instance, so nothing here
 * is shared between callers.
 */
package com.solvolio.commonlogos;

import android.content.Context;

public class LogosServices extends CommonLogosServices {
    public static InitializationManager getInitializationManager(Context context) { return new InitializationManager(context); }
    public static ResourceDownloadNotificationManager getResourceDownloadNotificationManager(Context context) { return new ResourceDownloadNotificationManager(context); }
}
