package kr.co.callalin.npaccount.listener;

import kr.co.callalin.npaccount.auth.result.internal.CheckMaintenanceResult;

/**
 * Told whether a game server is under maintenance (NPAccount.checkMaintenance).
 */
public interface NXPCheckMaintenanceListener {
    void onResult(CheckMaintenanceResult result);
}
