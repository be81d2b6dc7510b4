/*
 * Holds integer Android resource IDs for launcher icons, string resources and theme styles. They
 * are grouped into nested classes named after each resource type, so callers write
 * AppResources.string.app_name. Each class has a private constructor, so none is ever
 * instantiated. The fields are static but not final, so they are not compile-time constants and
 * can be reassigned at run time.
 */
package com.callalin.bluearchive;

public final class AppResources {

  private AppResources() {}

  public static final class mipmap {
    public static int app_icon=2131689472;
    public static int app_icon_round=2131689473;
    public static int ic_launcher_background=2131689474;
    public static int ic_launcher_foreground=2131689475;

    private mipmap() {}
  }

  /**
   * Only the IDs live here; the Firebase and Google settings they name are resolved through
   * Android resources.
   */
  public static final class string {
    public static int app_name=2131886325;
    public static int com_google_firebase_crashlytics_mapping_file_id=2131886369;
    public static int default_web_client_id=2131888147;
    public static int firebase_database_url=2131888199;
    public static int game_view_content_description=2131888223;
    public static int gcm_defaultSenderId=2131888224;
    public static int google_api_key=2131888229;
    public static int google_app_id=2131888230;
    public static int google_crash_reporting_api_key=2131888231;
    public static int google_storage_bucket=2131888232;
    public static int project_id=2131889060;

    private string() {}
  }

  public static final class style {
    public static int BaseUnityTheme=2131951919;
    public static int UnityThemeSelector=2131952769;
    public static int UnityThemeSelector_Translucent=2131952770;

    private style() {}
  }
}
