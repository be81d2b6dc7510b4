/*
 * Declares an empty final class with no fields or methods.
 */
package com.callalin.platform.ui.util;

public final class EmptyUiUtil {
}
