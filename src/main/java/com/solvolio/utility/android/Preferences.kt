/*
 * Gives the default SharedPreferences, looked up on every access from the context stored in
 * ApplicationUtility.
 */
package com.solvolio.utility.android

import android.preference.PreferenceManager

val defaultPreferences get() = PreferenceManager.getDefaultSharedPreferences(ApplicationUtility.getApplicationContext())!!
