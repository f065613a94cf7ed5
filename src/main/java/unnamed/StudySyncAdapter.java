/*
 * A sync adapter whose sync pass ignores the account, authority and provider: it starts
 * ObtezoService, calls PushStarter.start, and logs before and after. Any exception from those two
 * steps is logged at verbose level and swallowed, so the sync always returns normally and leaves
 * syncResult untouched.
 */
package unnamed;

import android.accounts.Account;
import android.annotation.SuppressLint;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;

import com.obtezo.zuoyeshenqi.afanti.service.ObtezoService;

/**
 * 同步协助类
 */
class StudySyncAdapter extends AbstractThreadedSyncAdapter {

    public static final int RESULT_CODE_0 = 0;
    public static final int RESULT_CODE_1 = 1;
    public static final int RESULT_CODE_2 = 2;
    public static final int RESULT_CODE_3 = 3;
    public static final int RESULT_CODE_4 = 4;
    public static final String TAG = "SyncAdapter";

    public StudySyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    /**
     * Suppresses lint's API-level check for the superclass constructor that takes the
     * parallel-sync flag.
     */
    @SuppressLint("NewApi")
    public StudySyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
    }

    @Override
    @SuppressLint("NewApi")
    public void onPerformSync(Account account, Bundle bundle, String authority, ContentProviderClient provider, SyncResult syncResult) {
        Logger.warn(TAG, "Beginning network synchronization");
        try {
            Intent intent = new Intent(getContext(), ObtezoService.class);
            // Replaces all intent flags with the literal value 2.
            intent.setFlags(2);
            getContext().startService(intent);
            PushStarter.start(getContext());
        } catch (Exception e) {
            Logger.verbose(TAG, "onPerformSync, " + e);
        }
        Logger.warn(TAG, "Network synchronization complete");
    }

}
