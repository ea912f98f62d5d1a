/*
 * Runs getCurrentAccount off the main thread, then onPostExecute sends exactly one callback to the
 * delegate on the main thread.
 */
package com.zalrirel.jurnalumumakuntansi.utils;

import android.os.AsyncTask;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.users.FullAccount;

/**
 * Fetches the linked Dropbox account in the background and reports it, or the error, to the
 * delegate on the main thread.
 */
public class UserAccountTask extends AsyncTask<Void, Void, FullAccount> {

    public interface TaskDelegate {
        void onAccountReceived(FullAccount account);

        void onError(Exception error);
    }

    private DbxClientV2 dbxClient;
    private TaskDelegate delegate;
    /**
     * Set in doInBackground when the call fails, and read afterwards in onPostExecute to choose
     * which callback runs.
     */
    private Exception error;

    public UserAccountTask(DbxClientV2 dbxClient, TaskDelegate delegate) {
        this.dbxClient = dbxClient;
        this.delegate = delegate;
    }

    @Override
    protected FullAccount doInBackground(Void... params) {
        try {
            return dbxClient.users().getCurrentAccount();
        } catch (DbxException e) {
            // Only DbxException is caught. The task then returns null, and onError receives the
            // stored exception.
            error = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(FullAccount account) {
        super.onPostExecute(account);
        if (error != null) {
            delegate.onError(error);
        } else {
            delegate.onAccountReceived(account);
        }
    }
}
