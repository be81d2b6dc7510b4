/*
 * Holds one version string as a public compile-time constant, which Java inlines into the code of
 * any class that reads it.
 */
package com.callalin.core;

public class NXToyVersion {
    public static final String VERSION = "1.6.30.4";
}
