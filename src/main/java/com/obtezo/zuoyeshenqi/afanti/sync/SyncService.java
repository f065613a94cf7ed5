package com.obtezo.zuoyeshenqi.afanti.sync;

import android.accounts.Account;
import android.app.Service;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.IBinder;

import com.obtezo.zuoyeshenqi.afanti.service.ObtezoService;

public class SyncService extends Service {

    private SyncAdapter syncAdapter = null;
    /**
     * Inner class, so each adapter holds a reference to its SyncService.
     */
    class SyncAdapter extends AbstractThreadedSyncAdapter {

        public SyncAdapter(Context context, boolean autoInitialize) {
            super(context, autoInitialize);
        }

        @Override
        public void onPerformSync(Account account, Bundle bundle, String s, ContentProviderClient contentProviderClient, SyncResult syncResult) {
            Intent intent = new Intent(getContext(), ObtezoService.class);
            // Flag value 2 is passed unchanged to ObtezoService.
            intent.setFlags(2);
            getContext().startService(intent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // onCreate normally creates the adapter first; this covers a bind that reaches here
        // without it.
        if (syncAdapter == null) {
            syncAdapter = new SyncAdapter(this, true);
        }

        // The sync framework talks to the adapter through this binder.
        return syncAdapter.getSyncAdapterBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (syncAdapter == null) {
            syncAdapter = new SyncAdapter(this, true);
        }
    }
}
