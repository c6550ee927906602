package com.faithlife.account;

import android.content.Context;

import com.solvolio.utility.android.ApplicationUtility;

/**
 * Stand-in for the account sign-in service, which can't be had here: any non-empty email and
 * password sign in, for as long as the running application lives.
 */
public class OurAccountManager {
    private static OurAccountManager s_instance;

    private final Context m_application = ApplicationUtility.getApplicationContext();
    private boolean m_authenticated;

    public static synchronized OurAccountManager getInstance() {
        if (s_instance == null || s_instance.m_application != ApplicationUtility.getApplicationContext()) {
            s_instance = new OurAccountManager();
        }
        return s_instance;
    }

    public boolean isAuthenticated() {
        return m_authenticated;
    }

    public boolean signIn(String email, String password) {
        boolean valid = !email.isEmpty() && !password.isEmpty();
        m_authenticated |= valid;
        return valid;
    }
}
