/*
 * Holds a generated-style integer resource identifier for the app name.
 */
package com.callalin.ngsx;

public final class R_2 {
    private R_2() {
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131886325;
    }
}
