/*
 * Builds package-manager flags requesting application metadata; ApplicationInfoFlags exists only
 * from API level 33.
 */
package com.callalin.platform.ui.util;

import android.content.pm.PackageManager;

public final class AppInfoFlagsProvider {
    public static PackageManager.ApplicationInfoFlags getAppInfoFlags() {
        return PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA);
    }
}
