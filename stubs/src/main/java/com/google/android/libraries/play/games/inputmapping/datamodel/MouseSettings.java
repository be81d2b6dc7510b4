// Stand-in for the Play Games Input SDK (com.google.android.libraries.play.games:inputmapping 1.1.1-beta, 1.1.0-beta and 1.0.1 tried, not served): only the members the platform calls.
package com.google.android.libraries.play.games.inputmapping.datamodel;

public final class MouseSettings {
    private final boolean allowMouseSensitivityAdjustment;
    private final boolean invertMouseMovement;

    private MouseSettings(boolean allowMouseSensitivityAdjustment, boolean invertMouseMovement) {
        this.allowMouseSensitivityAdjustment = allowMouseSensitivityAdjustment;
        this.invertMouseMovement = invertMouseMovement;
    }

    public static MouseSettings create(boolean allowMouseSensitivityAdjustment, boolean invertMouseMovement) {
        return new MouseSettings(allowMouseSensitivityAdjustment, invertMouseMovement);
    }

    public boolean allowMouseSensitivityAdjustment() {
        return allowMouseSensitivityAdjustment;
    }

    public boolean invertMouseMovement() {
        return invertMouseMovement;
    }
}
