/*
 * A serializable task record holding an optional mobile UX, a description, a deletion flag, an
 * ordering number and a mutable status.
 */
package io.lorralor.sharedmodule.model

import io.lorralor.sharedmodule.enum_.KmmMobileUXTaskStatus
import kotlinx.serialization.Serializable

@Serializable
data class KmmMobileUXTask(
    val mobileUx: KmmMobileUX? = null,
    val taskDescription: String? = null,
    val isDeleted: Boolean = false,
    val sequence: Int = 0
) : KmmParseObject() {
    /**
     * Declared outside the constructor, so equals, hashCode, toString and copy ignore it, and a
     * copy gets AVAILABLE again.
     */
    var status: KmmMobileUXTaskStatus? = null

    // Every task starts as AVAILABLE, also after deserialization.
    init {
        status = KmmMobileUXTaskStatus.AVAILABLE
    }
}
