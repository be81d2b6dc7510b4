/*
 * Non-instantiable holder with a private constructor and no members.
 */
package com.callalin.platform.inface;

public final class InterfaceResourceIds {
    private InterfaceResourceIds() {
    }
}
