package kr.co.callalin.npaccount.listener;

import kr.co.callalin.npaccount.auth.result.NXToyMigrationResult;

/**
 * Told the result of restoring guest data from a backup code: the restored guest on success.
 */
public interface NXPToyRestoreGuestDataListener {
    void onResult(NXToyMigrationResult result);
}
