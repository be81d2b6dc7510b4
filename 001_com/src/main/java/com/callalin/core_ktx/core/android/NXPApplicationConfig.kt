/*
 * A base config holding the context interface, which Java serialization skips as Transient.
 */
package com.callalin.core_ktx.core.android

abstract class NXPApplicationConfig(@Transient val contextInterface: NXPContextInterface) : NXPApplicationConfigInterface
