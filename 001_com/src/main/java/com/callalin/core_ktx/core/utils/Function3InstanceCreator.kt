/*
 * Supplies Gson with a do-nothing lambda of three Void parameters whenever it must build a
 * Function3.
 */
package com.callalin.core_ktx.core.utils

import com.google.gson.InstanceCreator
import java.lang.reflect.Type

class Function3InstanceCreator: InstanceCreator<Function3<*, *, *, *>> {
    override fun createInstance(type: Type): Function3<*, *, *, *> {
        return { _: Void, _: Void, _: Void ->
            // Default Action
        }
    }
}
