/*
 * An open, empty concrete config that can be used or subclassed as it is.
 */
package com.callalin.core_ktx.core.android

open class NXPDefaultApplicationConfig(contextInterface: NXPContextInterface) : NXPApplicationConfig(contextInterface) {
}
