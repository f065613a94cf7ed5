/*
 * Creates ObtezoService twice, then checks that exactly one account of SyncService's type exists,
 * with automatic sync and one periodic sync on SyncService.AUTHORITY. It then empties the queue of
 * started services. Next it binds SyncService with the sync adapter action and runs its adapter's
 * onPerformSync for that account. That sync must start ObtezoService again.
 */
package com.obtezo.zuoyeshenqi.afanti.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.service.ObtezoService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The answer service registers the keep-alive sync account once; a sync of it starts the service again. */
@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {

    @Test
    public void theSyncAccountStartsTheAnswerServiceAgain() throws Exception {
        AppDriver.startServer();
        Robolectric.buildService(ObtezoService.class).create();
        // The second create checks that the account is not registered twice; the count of one
        // below would fail if it were.
        Robolectric.buildService(ObtezoService.class).create();
        Account[] accounts = AccountManager.get(AppDriver.app()).getAccountsByType(SyncService.ACCOUNT_TYPE);
        assertEquals(1, accounts.length);
        assertTrue(ContentResolver.getSyncAutomatically(accounts[0], SyncService.AUTHORITY));
        assertEquals(1, ContentResolver.getPeriodicSyncs(accounts[0], SyncService.AUTHORITY).size());

        // Draining the started-service queue makes sure the next started service below comes from
        // the sync alone. The loop body is empty because each call already removes one entry.
        while (shadowOf(AppDriver.app()).getNextStartedService() != null) {
            // services started before the sync
        }
        SyncService sync = Robolectric.buildService(SyncService.class).create().get();
        assertNotNull(sync.onBind(new Intent("android.content.SyncAdapter")));
        // SyncAdapter is an inner class, so it is built on the created service instance with
        // sync.new.
        sync.new SyncAdapter(sync, true).onPerformSync(accounts[0], new Bundle(), SyncService.AUTHORITY, null,
                new SyncResult());
        Intent started = shadowOf(AppDriver.app()).getNextStartedService();
        assertNotNull(started);
        assertEquals(ObtezoService.class.getName(), started.getComponent().getClassName());
    }
}
