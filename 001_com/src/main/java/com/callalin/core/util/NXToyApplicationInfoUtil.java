/*
 * Reads configuration from the app's own manifest meta-data through one private getApplicationInfo
 * lookup, which turns any PackageManager failure into IllegalArgumentException. Many accessors
 * return a single key with a fixed default. The service, client and game IDs come from a
 * dot-separated service key, whose parts sit at indices 0, 1 and 2, with an optional analytics ID
 * at index 3. getServiceID can fall back to a prefixed NPAServiceID value, and
 * getAnalyticsServiceID prefers its own key before the fourth segment. Several getters resolve a
 * string-array resource whose id is stored as integer meta-data.
 */
package com.callalin.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.callalin.core.toylog.ToyLog;

public class NXToyApplicationInfoUtil {
  private static final String TOY_SERVICE_KEY = "com.callalin.platform.ServiceKey";
  /**
   * Positions in the service key after splitting on ".", e.g. for "s.c.g.7" index 0 is "s" and
   * index 3 is "7".
   */
  public static final int INDEX_OF_SERVICE_ID = 0;
  public static final int INDEX_OF_CLIENT_ID = 1;
  public static final int INDEX_OF_GAME_ID = 2;
  private static final int INDEX_OF_ANALYTICS_SERVICE_ID = 3;

  public static String getServiceKey(Context context) {
    // Gives "" when the key is absent. This value is the input that the ID getters below parse.
    return getApplicationInfo(context).metaData.getString(TOY_SERVICE_KEY, "");
  }

  /**
   * The service key wins when it is present. Otherwise every "NPA_" is removed from NPAServiceID,
   * e.g. "NPA_1003" gives "1003". The method throws when both values are blank.
   */
  public static String getServiceID(Context context) {
    String serviceKey = getServiceKey(context);
    String NPAserviceID = getApplicationInfo(context).metaData.getString("NPAServiceID");

    if(NXStringUtil.isNull(serviceKey) && NXStringUtil.isNull(NPAserviceID))
      throw new IllegalArgumentException("Check the 'com.callalin.platform.ServiceKey' or 'NPAServiceID' meta-data in AndroidManifest.xml. com.callalin.platform.ServiceKey format ex) 2003.NDg1MaY5dDUz.toy , NPAServiceID format ex) NPA_1003");

    if(NXStringUtil.isNull(serviceKey))
      return NPAserviceID.replace("NPA_", "");

    return getValueOfServiceKeyAtIndex(serviceKey, INDEX_OF_SERVICE_ID);
  }

  public static String getAnalyticsServiceID(Context context) {
    // String.valueOf turns a missing key into the text "null", which the next check catches.
    // Reading with get() accepts a value of any type, such as an integer, and turns it into text.
    String analyticsServiceID = String.valueOf(getApplicationInfo(context).metaData.get("com.callalin.platform.AnalyticsServiceID"));

    if("null".equals(analyticsServiceID)) {
      ToyLog.d("Meta-data 'com.callalin.platform.AnalyticsServiceID' is not included in AndroidManifest.xml");
      return "";
    }

    // Only a present but blank meta-data value reaches this fallback to the service key's fourth
    // segment. That segment must be non-blank and all digits, or "" is returned.
    if(NXStringUtil.isNull(analyticsServiceID)) {
      String serviceKey = getServiceKey(context);

      if (NXStringUtil.isNull(serviceKey)) {
        ToyLog.d("ServiceKey not included");

        return "";
      }

      // e.g. "s.c.g.77" splits into four parts and yields "77", while a three-part key yields "".
      String[] split = serviceKey.split("\\.");

      if (split.length < INDEX_OF_ANALYTICS_SERVICE_ID + 1) {
        ToyLog.d("AnalyticsID not included in ServiceKey.");

        return "";
      }

      analyticsServiceID = split[INDEX_OF_ANALYTICS_SERVICE_ID];

      if (NXStringUtil.isNull(analyticsServiceID)) {
        ToyLog.d("AnalyticsID not included in ServiceKey.");

        return "";
      }

      if (!NXStringUtil.isDecimal(analyticsServiceID)) {
        ToyLog.d("AnalyticsID is not numeric");

        return "";
      }
    }

    if(NXStringUtil.isNull(analyticsServiceID)) {
      ToyLog.d("Meta-data 'com.callalin.platform.AnalyticsServiceID' is empty.");

      return "";
    }


    return analyticsServiceID;
  }

  /**
   * A blank service key gives "" here instead of an exception. A key with fewer than three parts
   * still throws from getValueOfServiceKeyAtIndex.
   */
  public static String getClientID(Context context) {
    String serviceKey = getServiceKey(context);

    if (NXStringUtil.isNull(serviceKey)) {
      ToyLog.d("ClientID of ServiceKey not included");

      return "";
    }
    return getValueOfServiceKeyAtIndex(serviceKey, INDEX_OF_CLIENT_ID);
  }

  public static String getGoogleWebClientId(Context context) {
    return getApplicationInfo(context).metaData.getString("com.google.oauth.server_web_client_id", "");
  }

  public static String getGameID(Context context) {
    String serviceKey = getServiceKey(context);

    if(NXStringUtil.isNull(serviceKey)) {

      ToyLog.d("GameID of ServiceKey not included");
      return "";
    }

    return getValueOfServiceKeyAtIndex(serviceKey, INDEX_OF_GAME_ID);
  }

  public static String getStoreType(Context context) {
    return getApplicationInfo(context).metaData.getString("com.callalin.platform.store.type", "");
  }

  public static String getAnalyticsRegionHost(Context context) {
    String regionHost = getApplicationInfo(context).metaData.getString("com.callalin.platform.AnalyticsRegionHost");

    if(NXStringUtil.isNull(regionHost)) {
      ToyLog.d("Analytics region host not included");
      return "";
    }

    return regionHost;
  }

  public static String getAnalyticsCustomConfig(Context context) {
    String customConfig = getApplicationInfo(context).metaData.getString("com.callalin.platform.AnalyticsCustomConfig");

    if(NXStringUtil.isNull(customConfig)) {
      ToyLog.d("Analytics custom config info not included");
      return "";
    }

    return customConfig;
  }

  public static String getLoginSelectorType(Context context) {
    String type = getApplicationInfo(context).metaData.getString("com.callalin.platform.login.selector.type");

    if(NXStringUtil.isNullOrEmpty(type)) {

      return "";
    }

    return type;
  }

  /**
   * Requires at least three parts whatever the index. It throws IllegalArgumentException when
   * fewer exist or the chosen part is blank, e.g. "a..c" for index 1. split drops trailing
   * empties, so "a.b." has only two parts and also throws. index must be below the part count.
   */
  public static String getValueOfServiceKeyAtIndex(String serviceKey, int index) {
    String[] split = serviceKey.split("\\.");

    if(split.length < INDEX_OF_GAME_ID + 1)
      throw new IllegalArgumentException("Check the 'com.callalin.platform.ServiceKey' meta-data in AndroidManifest.xml. format ex) 2003.NDg1MaY5dDUz.toy");

    if(NXStringUtil.isNull(split[index]))
      throw new IllegalArgumentException("Check the 'com.callalin.platform.ServiceKey' meta-data in AndroidManifest.xml. format ex) 2003.NDg1MaY5dDUz.toy");

    return split[index];
  }

  public static boolean getLogoutPopupEnabled(Context context) {
    // The flag getters use getBoolean, so a key that is missing, or that holds a value of another
    // type, reads as the given default.
    return getApplicationInfo(context).metaData.getBoolean("EnableLogoutPopup", false);
  }

  public static boolean getInAppLoginAutoCacheEnabled(Context context) {
    return getApplicationInfo(context).metaData.getBoolean("EnableInAppLoginAutoCache", false);
  }

  public static boolean getLoginHistoryButtonRightAlignEnabled(Context context) {
    return  getApplicationInfo(context).metaData.getBoolean("DisplayLoginHistoryButtonOnRight", false);
  }

  public static int getInAppChangeAccountCount(Context context) {
    // The count is capped at 30, which is also the default when the key is missing. Smaller
    // values, including 0 or negatives, pass through unchanged.
    int loginButtonCount = getApplicationInfo(context).metaData.getInt("NPInAppChangeAccountCount", 30);

    if(loginButtonCount > 30)
      return 30;

    return loginButtonCount;
  }

  public static boolean getGuestLoginAlertEnabled(Context context) {
    return  getApplicationInfo(context).metaData.getBoolean("NPAccountGuestLoginAlert", false);
  }

  public static String getGoogleClientId(Context context) {
    return getApplicationInfo(context).metaData.getString("GOOGLE_OAUTH_CLIENT_ID", "");
  }

  public static String getGoogleRedirectUrl(Context context) {
    return getApplicationInfo(context).metaData.getString("GOOGLE_OAUTH_REDIRECT_URL", "");
  }

  public static String getGoogleGameAppId(Context context) {
    return getApplicationInfo(context).metaData.getString("com.google.android.gms.games.APP_ID", "");
  }

  public static String getLineLoginChannelId(Context context) {
    return getApplicationInfo(context).metaData.getString("LINE_LOGIN_CHANNEL_ID", "");
  }

  public static String getNotificationGroupSummary(Context context) {
    return getApplicationInfo(context).metaData.getString("com.callalin.nxgcmnoti.summary", "");
  }

  public static int getNotificationIconResource(Context context) {
    // Returns 0 when the key is missing or does not hold an int.
    return getApplicationInfo(context).metaData.getInt("com.callalin.nxgcmnoti.icon", 0);
  }

  public static int getNotificationColor(Context context) {
    return getApplicationInfo(context).metaData.getInt("com.callalin.nxgcmnoti.color", 0);
  }

  public static boolean getWebViewTimerEnabled(Context context) {
    return getApplicationInfo(context).metaData.getBoolean("WebViewTimerEnabled", false);
  }

  public static boolean getDeleteUserOnInitialize(Context context) {
    return getApplicationInfo(context).metaData.getBoolean("DeleteUserOnInitialize", false);
  }

  public static boolean getNexonEventKeysDebugMode(Context context) {
    return getApplicationInfo(context).metaData.getBoolean("NexonEventKeysDebugMode", false);
  }

  public static boolean getNexonAccountWithdrawalEnabled(Context context) {
    // Unlike the other flags here, this one defaults to true when the key is missing.
    return getApplicationInfo(context).metaData.getBoolean("DeleteNexonAccountEnabled", true);
  }

  public static boolean getNexonSessionConnect(Context context) {
    return getApplicationInfo(context).metaData.getBoolean("NexonSessionConnect", false);
  }

  public static boolean canSnsConnectWithGuest(Context context){
    // Only the exact lowercase text "enable" turns this on. A boolean meta-data value is not a
    // String, so getString returns the "" default and the result is false.
    return "enable".equals(getApplicationInfo(context).metaData.getString("snsConnectWithGuest", ""));
  }

  public static boolean isChangeUserDataAlertSkip(Context context){
    return getApplicationInfo(context).metaData.getBoolean("changeUserDataAlertSkip", false);
  }

  @Deprecated
  public static boolean isCrashlyticsEnabled(Context context){
    boolean enabled = getApplicationInfo(context).metaData.getBoolean("enableFirebaseCrashlytics", false);

    if (enabled) { // true일때만 로그 남김
      ToyLog.i("enableFirebaseCrashlytics : true");
    }
    return enabled;
  }

  public static boolean isFirebaseEnabled(Context context){
    return getApplicationInfo(context).metaData.getBoolean("enableFirebase", false);
  }

  public static String getNaverOAuthClientId(Context context){
      return getApplicationInfo(context).metaData.getString("NAVER_OAUTH_CLIENT_ID", "");
  }

  public static String getNaverOAuthClientSecret(Context context){
    return getApplicationInfo(context).metaData.getString("NAVER_OAUTH_CLIENT_SECRET", "");
  }

  public static String getNaverOAuthClientName(Context context){
      return getApplicationInfo(context).metaData.getString("NAVER_OAUTH_CLIENT_NAME", "");
  }
  public static String getBeanfunGameName(Context context) {
    return getApplicationInfo(context).metaData.getString("BeanfunGameName", "");
  }

  public static String getBeanfunClientId(Context context) {
    return getApplicationInfo(context).metaData.getString("BeanfunClientId", "");
  }

  /**
   * Wraps any lookup failure, including NameNotFoundException, in an unchecked
   * IllegalArgumentException. GET_META_DATA is what makes the returned metaData Bundle filled in.
   */
  private static ApplicationInfo getApplicationInfo(Context context) {
    try {
      PackageManager packageManager = context.getPackageManager();

      return packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
    } catch (Exception e) {
      throw new IllegalArgumentException("Package not found. exception : " + e.toString());
    }
  }

  /**
   * The meta-data holds a string-array resource id, and 0 means absent. Unlike the three
   * log-filter getters below, this one catches every failure and returns an empty array.
   */
  public static String[] getPaymentSchemePackages(Context context) {
    try {
      int id = getApplicationInfo(context).metaData.getInt("com.callalin.platform.payment_scheme_packages");

      if (id == 0) {
        return new String[0];
      }

      return context.getResources().getStringArray(id);
    } catch (Exception e) {
      ToyLog.e("Failed to read com.callalin.platform.payment_scheme_packages meta-data. exception: " + e);

      return new String[0];
    }
  }

  /**
   * Returns null, not an empty array, when the key is missing or holds 0. An id that names no
   * string-array resource makes getStringArray throw Resources.NotFoundException.
   */
  public static String[] getNxLogFieldFilterTypeExclude(Context context) {

    int id = getApplicationInfo(context).metaData.getInt("NxLogFieldFilterTypeExclude");
    if(id == 0) {
      return null;
    }

    return context.getResources().getStringArray(id);
  }

  public static String[] getNxLogFieldFilterTypeHashing(Context context) {

    int id = getApplicationInfo(context).metaData.getInt("NxLogFieldFilterTypeHashing");
    if(id == 0) {
      return null;
    }

    return context.getResources().getStringArray(id);
  }

  public static String[] getNxLogFieldFilterTypeMasking(Context context) {

    int id = getApplicationInfo(context).metaData.getInt("NxLogFieldFilterTypeMasking");
    if(id == 0) {
      return null;
    }

    return context.getResources().getStringArray(id);
  }
}
