/*
 * Static registry of app-wide services, filled by initialize from OurApp.onCreate; until then the
 * three getters return null. getServiceUrl builds service addresses from a base URL, taken from
 * the ServiceBaseUrl preference when set and from the service_base_url string otherwise.
 */
package com.solvolio.commonlogos;

import android.content.Context;
import com.solvolio.digitallibrary.LibraryCatalog;
import com.solvolio.utility.android.PreferencesKt;

public class CommonLogosServices {
    private static Context s_context;
    private static LibraryCatalog s_libraryCatalog;
    private static ProductConfiguration s_productConfiguration;
    private static AppModel s_appModel;

    static void initialize(Context context) {
        s_context = context;
        s_libraryCatalog = new LibraryCatalog(context);
        s_productConfiguration = new ProductConfiguration(context);
        s_appModel = new AppModel();
    }

    public static LibraryCatalog getLibraryCatalog() { return s_libraryCatalog; }
    public static ProductConfiguration getProductConfiguration() { return s_productConfiguration; }
    public static AppModel getAppModel() { return s_appModel; }

    public static String getServiceUrl(String path) {
        // The path is appended with no separator, so the base must supply any trailing slash.
        return PreferencesKt.getDefaultPreferences().getString("ServiceBaseUrl", s_context.getString(R.string.service_base_url)) + path;
    }
}
