/*
 * Holds an interview invite's settings as a serializable KmmParseObject subclass with every
 * property defaulted.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

/**
 * Because every property has a default, kotlinx.serialization can decode input that omits any of
 * these keys.
 */
@Serializable
data class KmmInviteSettingInformation(
    val message: String? = null,
    val title: String? = null,
    val interviewType: String? = null,
    val dataType: String? = null,
    val creator: KmmUser? = null,
    val isDeleted: Boolean = false,
    val isFinished: Boolean = false,
    val interviewDuration: Int = 30,
    val compensationDetail: _InterviewCompensation? = null
): KmmParseObject()
