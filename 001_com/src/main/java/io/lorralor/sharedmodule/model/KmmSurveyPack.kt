package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

/**
 * A pack of survey sections. triggerRule says when an in-app pack is shown: on an event, after a
 * time or after a number of sessions.
 */
@Serializable
data class KmmSurveyPack(
    val name: String? = null,
    val localizedName: String? = null,
    val packType: String? = null,
    val profilePackType: String? = null,
    val triggerRule: _TriggerRule? = null,
    val localizedLocales: List<String>? = null,
    val allowPrev: Boolean = false,
    val endDate: KmmParseDate? = null,
    val defaultLocale: String? = null,
    val startAvailable: KmmParseDate? = null,
    val unlockBySessionTime: Boolean = false,
    val ignoreSurveySequence: Boolean = false,
    val blockRedo: Boolean = false
) : KmmParseObject()
