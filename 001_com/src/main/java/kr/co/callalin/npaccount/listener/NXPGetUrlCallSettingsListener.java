package kr.co.callalin.npaccount.listener;

/**
 * Told the URL call settings (PLCC info) of the services asked for (NPAccount.getPLCCInfo).
 */
public interface NXPGetUrlCallSettingsListener {
}
