// Stand-in for the Play Games Input SDK (com.google.android.libraries.play.games:inputmapping 1.1.1-beta, 1.1.0-beta and 1.0.1 tried, not served): only the members the platform calls.
package com.google.android.libraries.play.games.inputmapping.datamodel;

public final class InputIdentifier {
    private final String versionString;
    private final long uniqueId;

    private InputIdentifier(String versionString, long uniqueId) {
        this.versionString = versionString;
        this.uniqueId = uniqueId;
    }

    public static InputIdentifier create(String versionString, long uniqueId) {
        return new InputIdentifier(versionString, uniqueId);
    }

    public String versionString() {
        return versionString;
    }

    public long uniqueId() {
        return uniqueId;
    }
}
