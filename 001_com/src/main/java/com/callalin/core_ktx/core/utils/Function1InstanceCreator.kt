/*
 * Supplies Gson with a do-nothing one-parameter lambda, typed on Void, whenever it must build a
 * Function1.
 */
package com.callalin.core_ktx.core.utils

import com.google.gson.InstanceCreator
import java.lang.reflect.Type

class Function1InstanceCreator: InstanceCreator<Function1<*, *>> {
    override fun createInstance(type: Type): Function1<*, *> {
        return { _: Void ->
            // Default action
        }
    }
}
