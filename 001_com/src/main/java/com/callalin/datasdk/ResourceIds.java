/*
 * Holds integer identifiers for the build_number and version string resources; neither class can
 * be instantiated.
 */
package com.callalin.datasdk;

/**
 * Resource identifiers for string resources.
 */
public final class ResourceIds {
  private ResourceIds() {}

  public static final class string {
    public static int build_number = 2131886348;
    public static int version = 2131889177;

    private string() {}
  }
}
