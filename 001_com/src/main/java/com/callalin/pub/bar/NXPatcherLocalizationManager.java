/*
 * Keeps the SDK's user-facing strings (dialog texts, download status and error messages)
 * overridable from server configuration, with packaged Android string resources as the fallback.
 * loadLocalizedString takes a JSON object that maps each key to texts per language. It picks the
 * text for the requested language or English and writes it into the "nxpub_sdk_config" preferences
 * through one editor. getLocalizedString reads that same preference file first. Only when a key is
 * absent does it resolve a string resource, finding the id by reflection on ResourceIds.string
 * with the key as the field name.
 */
package com.callalin.pub.bar;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class NXPatcherLocalizationManager {
    /**
     * Each key value is used three ways: as a preference key, as a server-config JSON key and as a
     * field name of ResourceIds.string. Renaming a value breaks all three lookups.
     */
    static final String LocalizationKeyCheckBuildTitle = "check_build_title";
    static final String LocalizationKeyCheckBuildMessage = "check_build_message";
    static final String LocalizationKeyCheckBuildOk = "check_build_ok";
    static final String LocalizationKeyCheckBuildCancel = "check_build_cancel";

    static final String LocalizationKeyDownloadProgressMessage = "download_progress_message";
    static final String LocalizationKeyDownloadCompletedMessage = "download_completed_message";
    static final String LocalizationKeyDownloadPausedMessage = "download_paused_message";
    static final String LocalizationKeyDownloadContinueMessage = "download_continue_message";

    static final String LocalizationKeyErrorConnection = "error_connection";
    static final String LocalizationKeyErrorServerFailed = "error_server_failed";
    static final String LocalizationKeyErrorHttpUrlConnectionError = "error_http_url_connection_error";
    static final String LocalizationKeyErrorUserCancelled = "error_user_cancelled";
    static final String LocalizationKeyErrorUnexpectedNetworkResponse = "error_unexpected_network_response";
    static final String LocalizationKeyErrorNotEnoughSpace = "error_not_enough_space";
    static final String LocalizationKeyErrorUnregisteredBuildVersion = "error_unregistered_build_version";
    static final String LocalizationKeyErrorAlreadyUpdated = "error_already_updated";
    static final String LocalizationKeyErrorNoSuchFileOrDirectory = "error_no_such_file_or_directory";
    static final String LocalizationKeyErrorDownloadFail = "error_download_fail";
    static final String LocalizationKeyErrorDownloaderBusy = "error_downloader_busy";
    static final String LocalizationKeyErrorWrongGroupName = "error_wrong_group_name";
    static final String LocalizationKeyErrorInappropriateBuildStatus = "error_inappropriate_build_status";
    static final String LocalizationKeyErrorUnregisteredPatchVersion = "error_unregistered_patch_version";
    static final String LocalizationKeyErrorUsableSpaceZero = "error_usable_space_zero";
    static final String LocalizationKeyErrorLargeToDownload = "error_large_to_download";
    static final String LocalizationKeyErrorSdkInitFirst = "error_sdk_init_first";
    static final String LocalizationKeyErrorInappropriatePatchStatus = "error_inappropriate_patch_status";
    static final String LocalizationKeyErrorNeedPatchRecovery = "error_need_patch_recovery";
    static final String LocalizationKeyErrorCreatePatchDataFailed = "error_create_patch_data_failed";
    static final String LocalizationKeyErrorWrongFormat = "error_wrong_format";
    static final String LocalizationKeyErrorUnregisteredPatchResource = "error_unregistered_patch_resource";
    static final String LocalizationKeyErrorUnsupportedMarket = "error_unsupported_market";
    static final String LocalizationKeyErrorWrongConfigSetting = "error_wrong_config_setting";
    static final String LocalizationKeyErrorBackgroundUpdateDisabled = "error_background_update_disabled";
    /**
     * The constant's name and its value differ. Only the value is used for preferences, JSON and
     * ResourceIds.string.
     */
    static final String LocalizationKeyErrorServiceTimeout = "error_foreground_service_timeout";
    static final String LocalizationKeyErrorInsufficientSystemResources = "error_insufficient_system_resources";
    static final String LocalizationKeyErrorInappropriateSdkInit = "error_inappropriate_sdk_init";

    /**
     * Resolves the text for key in three tiers: a value stored by loadLocalizedString, else the
     * packaged string resource in the chosen language, else defaultStr when the found text is
     * empty. A stored key wins whatever the current language is, so values written under one
     * language stay in use after the language setting changes, until loadLocalizedString runs
     * again.
     */
    public static String getLocalizedString(Context context, String key, String defaultStr){
        if(context == null){
            return defaultStr;
        }

        SharedPreferences preferences = NXSystemInfo.getPreferences(context, "nxpub_sdk_config");
        String resultValue;
        // Presence, not the value, decides the branch; saveLocalizedString removes keys that had
        // no usable JSON text, so those fall through to the resources.
        if(preferences.contains(key)){
            resultValue = preferences.getString(key, defaultStr);
        }else{
            String userLanguage;
            // An explicit language in the SDK config takes precedence over the device language; it
            // is lowercased so "zh_TW" and "zh_tw" pass the checks below alike.
            if(NXPatcher.isNullOrEmpty(NXPatcher.getConfig().getLanguage())){
                userLanguage = NXSystemInfo.getLanguageCode();
            }else{
                userLanguage = NXPatcher.getConfig().getLanguage().toLowerCase();
            }

            String country = "";
            Resources res = context.getResources();
            Configuration conf = res.getConfiguration();
            Locale savedLocale = conf.locale;
            try{
                // Chinese codes may carry a region after an underscore: "zh_tw" becomes language
                // "zh" and country "TW", which selects the region-specific resources. A bare "zh"
                // keeps an empty country.
                if(userLanguage.startsWith("zh")){
                    if(userLanguage.contains("_")){
                        String[] split = userLanguage.split("_");
                        country = split[1].toUpperCase();
                        userLanguage = split[0];
                    }
                }else if(userLanguage.equals("pt")){
                    country = "BR";
                }
            }catch (Exception e){
                e.printStackTrace();
                userLanguage = "en";
            }

            // Temporarily switch the resource locale to read the string, then restore it
            conf.locale = new Locale(userLanguage, country);
            res.updateConfiguration(conf, null);
            // The resource system picks the variant that matches the locale just installed, and
            // uses the default resources when that language has none.
            resultValue = res.getString(getResourceId(key));

            // updateConfiguration changed the Resources shared through this context, so without
            // restoring the saved locale every later lookup would keep using the SDK language.
            conf.locale = savedLocale;
            res.updateConfiguration(conf, null);
        }
        // A non-empty text is returned as found; an empty one, such as an empty string resource,
        // yields defaultStr.
        if(resultValue == null || resultValue.length() > 0){
            return resultValue;
        }
        return defaultStr;
    }

    // Looks up the string resource id by its field name
    private static int getResourceId(String key) {
        // Stays 0 when the key has no ResourceIds.string field. 0 is never a valid resource id.
        int resourceId = 0;
        try{
            Field field = ResourceIds.string.class.getDeclaredField(key);
            // The field is static, so the object passed to getInt is ignored and the int stored in
            // the field is read.
            resourceId = field.getInt(field);
        }catch (Exception e){
            e.printStackTrace();
        }
        return resourceId;
    }

    /**
     * True only when json[key] is an object holding a non-empty string under key2, e.g.
     * {"error_connection":{"en":"..."}} with key "error_connection" and key2 "en". When json[key]
     * is not an object, getJSONObject throws, which is caught and reported as false.
     */
    private static boolean isAvailableJSONObject(JSONObject json, String key, String key2){
        try{
            if(json.has(key)){
                if(json.getJSONObject(key).has(key2) &&
                        !json.getJSONObject(key).getString(key2).isEmpty()){
                    return true;
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Replaces the stored overrides with texts from a server JSON, one entry per key constant, all
     * staged on a single editor and written together by the final apply(). userLanguage selects
     * which inner entry is taken for each key.
     */
    public static void loadLocalizedString(Context context, JSONObject json, String userLanguage){
        // A null json or an empty language leaves the previously stored values untouched.
        if (json == null || userLanguage.length() <= 0) {
            return;
        }
        try {
            SharedPreferences preferences = NXSystemInfo.getPreferences(context, "nxpub_sdk_config");
            SharedPreferences.Editor editor = preferences.edit();

            // Throws NullPointerException when no SDK config is set; only JSONException is caught
            // here, so that reaches the caller.
            Objects.requireNonNull(NXPatcher.getConfig());
            if (json.has("enable_sdk_config")) {
                Objects.requireNonNull(NXPatcher.getConfig());
                // "enable_sdk_config": false clears every key in the "nxpub_sdk_config" file, so
                // getLocalizedString falls back to resources for all of them. A non-boolean value
                // makes getBoolean throw, and then nothing is written.
                if (!json.getBoolean("enable_sdk_config")) {
                    editor.clear();
                    editor.apply();
                    return;
                }
            }

            // Each call below puts or removes one key; a key left out of this list is never
            // written here.
            saveLocalizedString(editor, json, LocalizationKeyCheckBuildTitle, userLanguage);
            saveLocalizedString(editor, json, LocalizationKeyCheckBuildMessage, userLanguage);
            saveLocalizedString(editor, json, LocalizationKeyCheckBuildOk, userLanguage);
            saveLocalizedString(editor, json, LocalizationKeyCheckBuildCancel, userLanguage);
            saveLocalizedString(editor, json, LocalizationKeyDownloadProgressMessage, userLanguage);
            saveLocalizedString(editor, json, LocalizationKeyDownloadCompletedMessage, userLanguage);
            saveLocalizedString(editor, json, LocalizationKeyDownloadPausedMessage, userLanguage);
            saveLocalizedString(editor, json, LocalizationKeyDownloadContinueMessage, userLanguage);
            saveLocalizedString(editor, json, LocalizationKeyErrorConnection, userLanguage);
            saveLocalizedString(editor, json, LocalizationKeyErrorServerFailed, userLanguage);
            saveLocalizedString(editor, json, LocalizationKeyErrorHttpUrlConnectionError, userLanguage);
            saveLocalizedString(editor, json, LocalizationKeyErrorUserCancelled, userLanguage);
            saveLocalizedString(editor, json, LocalizationKeyErrorUnexpectedNetworkResponse, userLanguage);
            saveLocalizedString(editor, json, LocalizationKeyErrorNotEnoughSpace, userLanguage);
            saveLocalizedString(editor, json, LocalizationKeyErrorUnregisteredBuildVersion, userLanguage);
            saveLocalizedString(editor, json, LocalizationKeyErrorAlreadyUpdated, userLanguage);
            saveLocalizedString(editor, json, LocalizationKeyErrorNoSuchFileOrDirectory, userLanguage);
            saveLocalizedString(editor, json, LocalizationKeyErrorDownloadFail, userLanguage);
            saveLocalizedString(editor, json, LocalizationKeyErrorDownloaderBusy, userLanguage);
            saveLocalizedString(editor, json, LocalizationKeyErrorWrongGroupName, userLanguage);
            saveLocalizedString(editor, json, LocalizationKeyErrorInappropriateBuildStatus, userLanguage);
            saveLocalizedString(editor, json, LocalizationKeyErrorUnregisteredPatchVersion, userLanguage);
            saveLocalizedString(editor, json, LocalizationKeyErrorUsableSpaceZero, userLanguage);
            saveLocalizedString(editor, json, LocalizationKeyErrorLargeToDownload, userLanguage);
            saveLocalizedString(editor, json, LocalizationKeyErrorSdkInitFirst, userLanguage);
            saveLocalizedString(editor, json, LocalizationKeyErrorInappropriatePatchStatus, userLanguage);
            saveLocalizedString(editor, json, LocalizationKeyErrorNeedPatchRecovery, userLanguage);
            saveLocalizedString(editor, json, LocalizationKeyErrorCreatePatchDataFailed, userLanguage);
            saveLocalizedString(editor, json, LocalizationKeyErrorWrongFormat, userLanguage);
            saveLocalizedString(editor, json, LocalizationKeyErrorUnregisteredPatchResource, userLanguage);
            saveLocalizedString(editor, json, LocalizationKeyErrorUnsupportedMarket, userLanguage);
            saveLocalizedString(editor, json, LocalizationKeyErrorWrongConfigSetting, userLanguage);
            saveLocalizedString(editor, json, LocalizationKeyErrorBackgroundUpdateDisabled, userLanguage);
            saveLocalizedString(editor, json, LocalizationKeyErrorServiceTimeout, userLanguage);
            saveLocalizedString(editor, json, LocalizationKeyErrorInsufficientSystemResources, userLanguage);
            saveLocalizedString(editor, json, LocalizationKeyErrorInappropriateSdkInit, userLanguage);

            // apply() updates the in-memory preferences at once and writes to disk asynchronously,
            // so getLocalizedString sees the new values immediately.
            editor.apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the text in the requested language, else English, else removes the key. Example:
     * {"error_connection":{"en":"No network"}} with userLanguage "fr" stores "No network"; an
     * entry with neither "fr" nor "en" text drops any stale stored value, so the resource version
     * shows.
     */
    public static void saveLocalizedString(SharedPreferences.Editor editor, JSONObject json, String key, String userLanguage){
        try{
            if(isAvailableJSONObject(json, key, userLanguage)){
                editor.putString(key, json.getJSONObject(key).getString(userLanguage));
            }else if(isAvailableJSONObject(json, key, "en")){
                editor.putString(key, json.getJSONObject(key).getString("en"));
            }else{
                editor.remove(key);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
