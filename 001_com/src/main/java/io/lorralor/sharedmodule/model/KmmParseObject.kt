/*
 * Abstract serializable base holding objectId, className and ISO timestamps, converted to epoch
 * seconds on construction.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

/*
 * Base class for defining objects in Parse
 */
@Serializable
abstract class KmmParseObject(
    var objectId: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    var className: String? = null
) {
    var epochUpdated: Long = 0
    var epochCreated: Long = 0
    var klassName: String? = null
    /**
     * Absent timestamps leave their epoch fields at 0, while unparseable ones throw.
     */
    init {
        createdAt?.let {
            epochCreated = kotlinx.datetime.Instant.parse(it).epochSeconds
        }
        updatedAt?.let {
            epochUpdated = kotlinx.datetime.Instant.parse(it).epochSeconds
        }
        // Records the runtime subclass name, such as KmmNEXONPhoneAuth, apart from className.
        klassName = this::class.simpleName
    }

    /**
     * Overwrites both fields, even when given null.
     */
    fun modify(klass: String?, id: String?) {
        objectId = id
        className = klass
    }
}
