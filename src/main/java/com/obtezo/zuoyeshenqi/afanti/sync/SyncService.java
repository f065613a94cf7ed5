/*
 * Registers an account with the platform sync framework and exposes a sync adapter. The adapter's
 * only work is to start ObtezoService, so each automatic or hourly periodic sync of AUTHORITY
 * relaunches that service. The system binds to this service through onBind to obtain the adapter's
 * binder. onCreate and onBind both create the adapter lazily, so it exists whichever of them runs
 * first.
 */
package com.obtezo.zuoyeshenqi.afanti.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.IBinder;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.service.ObtezoService;

public class SyncService extends Service {
    /** The account type and content authority of res/xml/syncadapter.xml. */
    public static final String ACCOUNT_TYPE = "com.obtezo.zuoyeshenqi.afanti";
    public static final String AUTHORITY = "com.obtezo.zuoyeshenqi.afanti.sync";
    /**
     * addPeriodicSync takes seconds, so 60 * 60 requests a sync roughly once an hour.
     */
    private static final long SYNC_PERIOD_SECONDS = 60 * 60;

    /**
     * 保活：注册同步账户，系统此后定时同步 FeedProvider，由 SyncAdapter 再启动 ObtezoService。
     * The account is added once; later calls find it and change nothing.
     */
    public static void addSyncAccount(Context context) {
        Account account = new Account(context.getString(R.string.app_name), ACCOUNT_TYPE);
        // addAccountExplicitly returns false when the account already exists or cannot be added,
        // so the sync settings below are only applied to a newly added account.
        if (AccountManager.get(context).addAccountExplicitly(account, null, null)) {
            // A value of 1 marks the account as syncable for AUTHORITY; without it the framework
            // would not run the adapter.
            ContentResolver.setIsSyncable(account, AUTHORITY, 1);
            ContentResolver.setSyncAutomatically(account, AUTHORITY, true);
            ContentResolver.addPeriodicSync(account, AUTHORITY, new Bundle(), SYNC_PERIOD_SECONDS);
        }
    }

    private SyncAdapter syncAdapter = null;
    class SyncAdapter extends AbstractThreadedSyncAdapter {

        public SyncAdapter(Context context, boolean autoInitialize) {
            super(context, autoInitialize);
        }

        @Override
        public void onPerformSync(Account account, Bundle bundle, String s, ContentProviderClient contentProviderClient, SyncResult syncResult) {
            // The provider client, account and extras are ignored. A sync only starts the service.
            Intent intent = new Intent(getContext(), ObtezoService.class);
            // Flag value 2 is passed unchanged to ObtezoService.
            intent.setFlags(2);
            getContext().startService(intent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Creating the adapter once means repeated binds all return the binder of the same
        // adapter.
        if (syncAdapter == null) {
            syncAdapter = new SyncAdapter(this, true);
        }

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
