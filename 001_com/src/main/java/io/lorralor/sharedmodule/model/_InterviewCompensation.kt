package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

/**
 * Decoded as part of its parent; no member of it is read yet, so its keys are skipped.
 */
@Serializable
class _InterviewCompensation
