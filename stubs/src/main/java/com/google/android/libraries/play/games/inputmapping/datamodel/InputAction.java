// Stand-in for the Play Games Input SDK (com.google.android.libraries.play.games:inputmapping 1.1.1-beta, 1.1.0-beta and 1.0.1 tried, not served): only the members the platform calls.
package com.google.android.libraries.play.games.inputmapping.datamodel;

public final class InputAction {
    private final String actionLabel;
    private final InputControls inputControls;
    private final InputIdentifier inputActionId;
    private final int inputRemappingOption;

    private InputAction(String actionLabel, InputControls inputControls, InputIdentifier inputActionId, int inputRemappingOption) {
        this.actionLabel = actionLabel;
        this.inputControls = inputControls;
        this.inputActionId = inputActionId;
        this.inputRemappingOption = inputRemappingOption;
    }

    public static InputAction create(String actionLabel, InputControls inputControls, InputIdentifier inputActionId, int inputRemappingOption) {
        return new InputAction(actionLabel, inputControls, inputActionId, inputRemappingOption);
    }

    public String actionLabel() {
        return actionLabel;
    }

    /** No player remapping happens here, so the remapped controls are the defaults. */
    public InputControls remappedInputControls() {
        return inputControls;
    }

    public InputIdentifier inputActionId() {
        return inputActionId;
    }

    public int inputRemappingOption() {
        return inputRemappingOption;
    }
}
