/*
 * Reads the theme's toyThemeType attribute to decide between light and dark. It maps the chosen
 * user interface style onto the platform night mode, stores that style in the common preference,
 * and adds a dark query parameter to URLs. getThemeType parses the attribute and throws when it is
 * absent, so every public method except the two attribute readers needs a ToyTheme. Only DAY_NIGHT
 * themes can switch styles; fixed themes make initNUIUserInterfaceStyle and
 * setCurrentNUIUserInterfaceStyle return early. At startup, initNUIUserInterfaceStyle uses the
 * stored style if the API has changed it before, and otherwise the manifest meta-data.
 */
package com.callalin.platform.ui.util

import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.util.TypedValue

import androidx.appcompat.app.AppCompatDelegate

import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.platform.ui.R

object NUIThemeUtils {

    /**
     * [resourceId]에 해당하는 Attribute의 값을 R.attr 타입으로 반환합니다.
     * 1. 입력된 [context]의 Theme에서 Attribute를 취득합니다.
     * 2. 얻은 data의 resourceId, 즉 R.attr 타입을 반환합니다.
     */
    @JvmStatic
    @JvmOverloads
    fun getAttributeResourceId(context: Context, resourceId: Int, typedValue: TypedValue = TypedValue(), resolveRefs: Boolean = true): Int {
        // The TypedValue is supplied by the caller, so one instance can be reused and its other
        // fields read after the call.
        context.theme.resolveAttribute(resourceId, typedValue, resolveRefs)
        return typedValue.resourceId
    }

    /**
     * [resourceId]에 해당하는 Attribute의 값을 값의 원래 타입(color value, dimension value 등)으로 반환합니다.
     * 1. 입력된 [context]의 Theme에서 Attribute를 취득합니다.
     * 2. 얻은 data를 반환합니다.
     */
    @JvmStatic
    fun getAttributeData(context: Context, resourceId: Int, typedValue: TypedValue = TypedValue(), resolveRefs: Boolean = true): Int {
        // data holds the raw value, such as a packed ARGB color. Without @JvmOverloads, Java
        // callers must pass all four arguments.
        context.theme.resolveAttribute(resourceId, typedValue, resolveRefs)
        return typedValue.data
    }

    /**
     * 현재 AppliationInfo theme의 컬러 시스템을 반환합니다.
     */
    @JvmStatic
    fun getCurrentColorSystem(context: Context): NUIColorSystem {
        val themeType = getThemeType(context)
        val colorMode = themeType.mode

        return when (colorMode) {
            ColorMode.LIGHT -> NUIColorSystem.LIGHT
            ColorMode.DARK -> NUIColorSystem.DARK
            ColorMode.DAY_NIGHT -> {
                // DAY_NIGHT follows the night bit of the current configuration here, not the
                // stored user preference.
                if (themeType.isSystemInDarkTheme) {
                    NUIColorSystem.DARK
                } else {
                    NUIColorSystem.LIGHT
                }
            }
        }
    }

    /**
     * 현재 설정된 [NUIUserInterfaceStyle]를 반환합니다.
     * 1. Application Theme이 Light 모드인 경우 Light를 반환합니다.
     * 2. Application Theme이 ToyThemeDark 등 Dark 모드인 경우 Dark를 반환합니다.
     * 3. Application Theme이 ToyThemeDayNight인 경우, 저장된 설정 값을 반환합니다.
     */
    @JvmStatic
    fun getCurrentNUIUserInterfaceStyle(context: Context): NUIUserInterfaceStyle {
        val colorMode = getThemeType(context).mode

        return when (colorMode) {
            ColorMode.LIGHT -> NUIUserInterfaceStyle.LIGHT
            ColorMode.DARK -> NUIUserInterfaceStyle.DARK
            ColorMode.DAY_NIGHT -> {
                // Stored values 0, 1 and 2 map to SYSTEM, LIGHT and DARK. Any other stored value
                // gives LIGHT.
                when (NXToyCommonPreferenceController.getInstance().userInterfaceStyle) {
                    0 -> NUIUserInterfaceStyle.SYSTEM
                    1 -> NUIUserInterfaceStyle.LIGHT
                    2 -> NUIUserInterfaceStyle.DARK
                    else -> NUIUserInterfaceStyle.LIGHT
                }
            }
        }
    }

    /**
     * 현재 AppliationInfo theme를 ThemeType 형태로 반환합니다.
     * @param context 테마 타입을 추출할 컨텍스트
     * @return ThemeType
     */
    private fun getThemeType(context: Context): ThemeType {
        val typedValue = TypedValue()
        val isResolved = context.theme.resolveAttribute(R.attr.toyThemeType, typedValue, true)
        if (!isResolved) throw IllegalArgumentException("The resource on this component requires your app theme to be ToyTheme (or ToyResource applied).")

        // The attribute string must contain a "-". For example, "DayNight-Theme" gives mode
        // "DayNight" and isDefaultTheme true, because the second part equals "Theme".
        return typedValue.string.split("-").let {
            val mode = toColorMode(it[0])
            // Only the night bits of uiMode are compared, so other UI mode flags do not affect the
            // result.
            val isSystemInDarkTheme = (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            val isDefaultTheme = it[1] == "Theme"

            ThemeType(mode, isSystemInDarkTheme, isDefaultTheme)
        }
    }

    /**
     * 현재 ToyResource(R.style.ToyResource)가 수동으로 테마 변경이 가능한 DayNight 모드의 테마인지 여부를 반환합니다.
     */
    private fun isThemeChangeable(context: Context): Boolean {
        return getThemeType(context).mode == ColorMode.DAY_NIGHT
    }

    @JvmStatic
    fun initNUIUserInterfaceStyle(context: Context) {
        // Fixed light or dark themes return here, leaving both the night mode and the preference
        // untouched.
        if (!isThemeChangeable(context)) return

        // Once setCurrentNUIUserInterfaceStyle has set this flag, the stored preference takes
        // priority over the manifest. Otherwise a meta-data read failure is logged and -1 is
        // passed to NUIUserInterfaceStyle.valueOf.
        val style = if (NXToyCommonPreferenceController.getInstance().isUserInterfaceStyleChangedByAPI) {
            getCurrentNUIUserInterfaceStyle(context)
        } else {
            readUIStyleMetaData(context)
                .onFailure { exception -> ToyLog.d(message = "[Theme] Meta Data Read Failed: ${exception.message}") }
                .getOrNull()
                .run { NUIUserInterfaceStyle.valueOf(this ?: -1) }
        }

        // Applying the style also writes it to the preference, so later calls read it back.
        setNightModeWithUIStyle(context, style)
    }

    /**
     * AndroidManifest의 MetaData의 "UserInterfaceStyle"에 세팅된 [NUIUserInterfaceStyle] 값을 반환합니다.
     */
    private fun readUIStyleMetaData(context: Context): Result<Int> {
        return runCatching {
            // Android 13 (TIRAMISU) and above need the ApplicationInfoFlags overload; older
            // versions take an int flag.
            val applicationInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.getApplicationInfo(context.packageName, PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong()))
            } else {
                context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            }

            // A missing key and a stored -1 both become a failure. A null metaData bundle throws
            // inside runCatching and also becomes a failure.
            applicationInfo.metaData.getInt("UserInterfaceStyle", -1).takeIf { it != -1 } ?: throw Exception("MetaData is not found in AndroidManifest.xml.")
        }
    }

    /**
     * [uiStyle]를 수동으로 설정합니다.
     */
    @JvmStatic
    fun setCurrentNUIUserInterfaceStyle(context: Context, uiStyle: NUIUserInterfaceStyle) {
        if (!isThemeChangeable(context)) return

        // The style is applied before the flag is set. From then on, initNUIUserInterfaceStyle
        // reads the preference instead of the manifest.
        setNightModeWithUIStyle(context, uiStyle)
        NXToyCommonPreferenceController.getInstance().isUserInterfaceStyleChangedByAPI = true
    }

    private fun setNightModeWithUIStyle(context: Context, uiStyle: NUIUserInterfaceStyle) {
        // From Android 12 (S), the system UiModeManager sets the app's night mode. Below that,
        // AppCompatDelegate's default night mode is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).setApplicationNightMode(
                when (uiStyle) {
                    NUIUserInterfaceStyle.SYSTEM -> UiModeManager.MODE_NIGHT_AUTO
                    NUIUserInterfaceStyle.LIGHT -> UiModeManager.MODE_NIGHT_NO
                    NUIUserInterfaceStyle.DARK -> UiModeManager.MODE_NIGHT_YES
                }
            )
        } else {
            AppCompatDelegate.setDefaultNightMode(
                when (uiStyle) {
                    NUIUserInterfaceStyle.SYSTEM -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                    NUIUserInterfaceStyle.LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
                    NUIUserInterfaceStyle.DARK -> AppCompatDelegate.MODE_NIGHT_YES
                }
            )
        }

        // The stored int is what getCurrentNUIUserInterfaceStyle reads back for DAY_NIGHT themes.
        NXToyCommonPreferenceController.getInstance().userInterfaceStyle = uiStyle.toInt()
        ToyLog.dd("[Theme] Set Night Mode With $uiStyle")
    }

    /**
     * Uri를 [colorSystem]에 맞춰 변경합니다.
     */
    @JvmStatic
    fun Uri.toColorSystemUri(colorSystem: NUIColorSystem): Uri {
        return when (colorSystem) {
            NUIColorSystem.LIGHT -> this
            // DARK appends theme=dark, so "page?x=1" becomes "page?x=1&theme=dark". An existing
            // theme parameter is not replaced, so a second one is added.
            NUIColorSystem.DARK -> this.buildUpon().appendQueryParameter("theme", "dark").build()
        }
    }

    /**
     * URL string 을 [colorSystem]에 맞춰 변경합니다.
     */
    @JvmStatic
    fun String.toColorSystemUrl(colorSystem: NUIColorSystem): String {

        return when (colorSystem) {
            // LIGHT returns the string unchanged without parsing it, so malformed input passes
            // through as it is.
            NUIColorSystem.LIGHT -> this
            NUIColorSystem.DARK -> {
                Uri.parse(this).toColorSystemUri(colorSystem).toString()
            }
        }
    }

    /**
     * Uri를 현재 설정된 컬러 시스템에 맞춰 변경합니다.
     */
    @JvmStatic
    fun Uri.toCurrentColorSystemUri(context: Context): Uri {
        // This resolves the color system on each call, so it throws when the theme lacks
        // toyThemeType.
        return this.toColorSystemUri(getCurrentColorSystem(context))
    }

    /**
     * URL string 을 현재 설정된 컬러 시스템에 맞춰 변경합니다.
     */
    @JvmStatic
    fun String.toCurrentColorSystemUrl(context: Context): String {
        return this.toColorSystemUrl(getCurrentColorSystem(context))
    }

    private fun toColorMode(colorMode: String): ColorMode {
        // Matching is case-sensitive, and any unknown prefix, such as "dark", falls back to LIGHT.
        return when (colorMode) {
            "Light" -> ColorMode.LIGHT
            "Dark" -> ColorMode.DARK
            "DayNight" -> ColorMode.DAY_NIGHT
            else -> ColorMode.LIGHT
        }
    }
}
