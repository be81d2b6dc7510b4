/*
 * Supplies Gson with a do-nothing lambda of four Void parameters whenever it must build a
 * Function4.
 */
package com.callalin.core_ktx.core.utils

import com.google.gson.InstanceCreator
import java.lang.reflect.Type

class Function4InstanceCreator: InstanceCreator<Function4<*, *, *, *, *>> {
    override fun createInstance(type: Type): Function4<*, *, *, *, *> {
        return { _: Void, _: Void, _: Void, _: Void ->
        }
    }
}
