/*
 * Holds integer Android resource IDs for two drawables, two raw sounds and strings that configure
 * app identity and login providers. They are grouped by resource type in nested classes that
 * cannot be instantiated. string.app_name holds the same value as AppResources.string.app_name, so
 * both refer to one resource.
 */
package com.callalin.bluearchive.res;

public final class ResourceIds {

  private ResourceIds() {}

  public static final class drawable {
    public static int icon_0=2131231298;
    public static int icon_1=2131231299;

    private drawable() {}
  }

  public static final class raw {
    public static int custom_sound_1=2131820546;
    public static int custom_sound_2=2131820547;

    private raw() {}
  }

  public static final class string {
    public static int app_id=2131886324;
    public static int app_name=2131886325;
    public static int facebook_app_id=2131888193;
    public static int facebook_client_token=2131888194;
    public static int gplus_app_id=2131888233;
    public static int line_login_channel_id=2131888266;
    public static int naver_client_id=2131888390;
    public static int naver_client_name=2131888391;
    public static int naver_client_secret=2131888392;

    private string() {}
  }
}
