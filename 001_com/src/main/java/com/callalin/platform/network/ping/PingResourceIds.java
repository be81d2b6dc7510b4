/*
 * Non-instantiable holder with a private constructor and no members.
 */
package com.callalin.platform.network.ping;

public final class PingResourceIds {
    private PingResourceIds() {
    }
}
