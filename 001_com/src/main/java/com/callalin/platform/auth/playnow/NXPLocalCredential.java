/*
 * Stores three credential strings in one encrypted preference file and rebuilds them later. `load`
 * reads the three fields back, `generate` hands a new, unsaved instance to a callback that fills
 * its fields, `saveLocalCredential` writes them, and `deleteLocalCredential` wipes the file. Every
 * instance opens the same `PREF_NAME`, so all instances share one store.
 */
package com.callalin.platform.auth.playnow;

import androidx.core.util.Consumer;

import android.content.Context;

import com.callalin.core.preference.NXPEncryptedSharedPreferences;

public class NXPLocalCredential {
    private static final String PREF_NAME = "encryptedLocalCredentialPref";
    private final NXPEncryptedSharedPreferences encryptedSharedPreferences;

    public NXPLocalCredential(Context context) {
        this.encryptedSharedPreferences = new NXPEncryptedSharedPreferences(context, PREF_NAME);
    }

    public String serviceID;
    public String identifier;
    public String playNowUserID;

    private String getValue(String key) {
        return encryptedSharedPreferences.getString(key, null);
    }

    private void setValue(String key, String value) {
        encryptedSharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * Returns null whenever `identifier` was never saved or has been cleared, even if `serviceID`
     * or `playNowUserID` still hold values.
     */
    public static NXPLocalCredential load(Context context) {
        NXPLocalCredential localCredentialObject = new NXPLocalCredential(context);
        localCredentialObject.serviceID = localCredentialObject.getValue("serviceID");
        localCredentialObject.identifier = localCredentialObject.getValue("identifier");
        localCredentialObject.playNowUserID = localCredentialObject.getValue("playNowUserID");

        if(localCredentialObject.identifier == null){
            return null;
        }

        return localCredentialObject;
    }

    /**
     * Nothing is written here; the filled object stays in memory until the caller invokes
     * `saveLocalCredential`.
     */
    public static NXPLocalCredential generate(Context context, Consumer<NXPLocalCredential> generator) {
        NXPLocalCredential localCredentialObject = new NXPLocalCredential(context);
        generator.accept(localCredentialObject);
        return localCredentialObject;
    }

    /**
     * Clears every key in the shared preference file, not just the three below. The public fields
     * of this object keep their old values.
     */
    public void deleteLocalCredential(){
        encryptedSharedPreferences.edit().clear().apply();
    }

    /**
     * Each `setValue` call applies its own edit, so the three fields are written as three separate
     * asynchronous commits rather than one.
     */
    public void saveLocalCredential() {
        this.setValue("serviceID", this.serviceID);
        this.setValue("identifier", this.identifier);
        this.setValue("playNowUserID", this.playNowUserID);
    }

}
