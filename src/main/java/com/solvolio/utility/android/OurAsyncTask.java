package com.solvolio.utility.android;

import android.os.AsyncTask;

public abstract class OurAsyncTask<P, Pr, R> extends AsyncTask<P, Pr, R> {
    public static <T extends OurAsyncTask<?, ?, ?>> T execute(T task) {
        task.executeOnExecutor(THREAD_POOL_EXECUTOR);
        return task;
    }
}
