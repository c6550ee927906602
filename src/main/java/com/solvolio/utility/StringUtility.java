/*
 * Checks strings for null or empty, and joins strings with a separator through Android's
 * TextUtils.
 */
package com.solvolio.utility;

import android.text.TextUtils;

public final class StringUtility {
    public static boolean isNullOrEmpty(String value) { return value == null || value.isEmpty(); }
    public static String join(Iterable<String> values, String separator) { return TextUtils.join(separator, values); }
}
