/*
 * Supplies Gson with a do-nothing lambda of two Void parameters whenever it must build a
 * Function2.
 */
package com.callalin.core_ktx.core.utils

import com.google.gson.InstanceCreator
import java.lang.reflect.Type

class Function2InstanceCreator: InstanceCreator<Function2<*, *, *>> {
    override fun createInstance(type: Type): Function2<*, *, *> {
        return { _: Void, _: Void ->
            // Default Action
        }
    }
}
