package com.faithlife.account;

import android.content.Context;
import com.solvolio.utility.android.ApplicationUtility;

/**
 * Stand-in for the account sign-in service, which can't be had here: any non-empty email and
 * password sign in, for as long as the running application lives.
 */
public class OurAccountManager {
    private static OurAccountManager s_instance;

    private final Context m_application;
    private String m_email;

    private OurAccountManager(Context application) { m_application = application; }

    public static synchronized OurAccountManager getInstance() {
        Context application = ApplicationUtility.getApplicationContext();
        if (s_instance == null || s_instance.m_application != application) {
            s_instance = new OurAccountManager(application);
        }
        return s_instance;
    }

    public boolean isAuthenticated() { return m_email != null; }

    public boolean signIn(String email, String password) {
        if (email.isEmpty() || password.isEmpty()) {
            return false;
        }
        m_email = email;
        return true;
    }
}
