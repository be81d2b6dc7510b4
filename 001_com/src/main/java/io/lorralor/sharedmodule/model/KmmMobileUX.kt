/*
 * Holds serializable data: two optional survey packs, redo and download flags, icon and name
 * strings, task and app-type lists, a scheme map and a creator.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization treats each as optional, and a missing
 * key decodes to null or false.
 */
@Serializable
data class KmmMobileUX(
    val preSurvey: KmmSurveyPack? = null,
    val postSurvey: KmmSurveyPack? = null,
    val allowRedo: Boolean = false,
    val downloadAvailable: Boolean = false,
    val appIconURL: String? = null,
    val customName: String? = null,
    val originalName: String? = null,
    val tasks: List<String>? = null,
    val testAppSetting: _TestAppSettingOS? = null,
    val customURIScheme: Map<String, String>? = null,
    val appTypes: List<String>? = null,
    val installationFileURL: _InstallationFileURL? = null,
    val transcriptionLocale: String? = null,
    val creator: KmmUser? = null
): KmmParseObject()
