/*
 * Wraps the typed Parcel.readParcelable overload so callers reach it only behind an API-level
 * check.
 */
package com.callalin.platform.auth.model;

import android.os.Parcel;

public final class ParcelableReader {
  // Typed readParcelable overload, available from API 33.
  public static Object readParcelableWithLoader(Parcel parcel, ClassLoader classLoader) {
    return parcel.readParcelable(classLoader, NXPProviderAuthenticationInfo.class);
  }
}
