package com.solvolio.utility.android;

import android.os.AsyncTask;

public abstract class OurAsyncTask<P, Pr, R> extends AsyncTask<P, Pr, R> {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T extends OurAsyncTask<?, ?, ?>> T execute(T task) {
        // Started with no parameters, so typed Void: an array of the erased type would not cast.
        ((AsyncTask) task).executeOnExecutor(THREAD_POOL_EXECUTOR, (Object[]) new Void[0]);
        return task;
    }
}
