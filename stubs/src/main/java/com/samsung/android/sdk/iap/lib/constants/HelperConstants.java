// Stand-in for the Samsung in-app purchase library (no registry serves it): its version.
package com.samsung.android.sdk.iap.lib.constants;

public class HelperConstants {
    public static final String HELPER_VERSION = "stand-in";
}
