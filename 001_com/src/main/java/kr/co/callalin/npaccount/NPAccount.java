package kr.co.callalin.npaccount;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.android.NXPApplicationManager;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core_ktx.core.android.NXPDevice;
import com.callalin.core_ktx.localization.NXPLocale;
import com.callalin.platform.settings.NXPOptionManager;

import kr.co.callalin.mdev.android.activity.NPActivityResultManager;
import kr.co.callalin.npaccount.setting.NPOptions;


/**
 * The game-facing facade of the platform SDK: one instance per process, reached by the game's
 * activity and by the engine bridge (NPAccountJNISupport). Each member hands on to the class that
 * does that work.
 */
public class NPAccount {

    private static volatile NPAccount instance;

    private Context applicationContext;

    private NPAccount() {
    }

    public static NPAccount getInstance(Activity activity) {
        NPAccount account = getInstance();
        if (activity != null && account.applicationContext == null) {
            account.applicationContext = activity.getApplicationContext();
        }
        return account;
    }

    /** Found by reflection (NXPatcherNXLog), after getInstance(Activity) made the instance. */
    public static NPAccount getInstance() {
        if (instance == null) {
            synchronized (NPAccount.class) {
                if (instance == null) {
                    instance = new NPAccount();
                }
            }
        }
        return instance;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        NPActivityResultManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void billingDispose() {
    }

    public String getServiceId() {
        return NXPApplicationConfigManager.getInstance().getServiceId();
    }

    public String getServiceKey() {
        return NXPApplicationConfigManager.getInstance().getServiceKey();
    }

    public String getStoreType() {
        return NXPApplicationConfigManager.getInstance().getStoreType();
    }

    /**
     * A key whose parts can't be read leaves the config as it was and gives false.
     */
    public boolean setServiceKey(String serviceKey) {
        NXPToyApplicationConfig config = new NXPToyApplicationConfig(NXPApplicationManager.getInstance());
        if (!config.setServiceKey(serviceKey)) {
            return false;
        }
        NXPApplicationConfigManager.getInstance().setApplicationConfig(config);
        return true;
    }

    public String getUUID() {
        return NXToyCommonPreferenceController.getInstance().getUUID();
    }

    public NXPLocale.COUNTRY getCountry() {
        return NXPDevice.getCountry();
    }

    public void setCountry(NXPLocale.COUNTRY country) {
        NXPDevice.setCountry(country);
    }

    public String getCountryLetterCode() {
        return NXPDevice.getCountry().getCountryCode();
    }

    public NXPLocale.LOCALE getLocale() {
        return NXPDevice.getLocale();
    }

    public void setLocale(NXPLocale.LOCALE locale) {
        NXPDevice.setLocale(locale);
    }

    public String getLocaleLetterCode() {
        return NXPDevice.getLocale().getLocaleCode();
    }

    public NPOptions getOptions() {
        return NPOptions.fromNXPOption(NXPOptionManager.getInstance().getOptions());
    }

    public void setOptions(NPOptions options) {
        NXPOptionManager.getInstance().setOptions(options != null ? options.toNXPOptions() : null);
    }
}
