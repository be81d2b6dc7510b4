// Stand-in for the Play Games Input SDK (com.google.android.libraries.play.games:inputmapping 1.1.1-beta, 1.1.0-beta and 1.0.1 tried, not served): only the members the platform calls.
package com.google.android.libraries.play.games.inputmapping.datamodel;

import java.util.List;

public final class InputMap {
    private final List<InputGroup> inputGroups;
    private final MouseSettings mouseSettings;
    private final InputIdentifier inputMapId;
    private final int inputRemappingOption;
    private final List<InputControls> reservedControls;

    private InputMap(List<InputGroup> inputGroups, MouseSettings mouseSettings, InputIdentifier inputMapId, int inputRemappingOption, List<InputControls> reservedControls) {
        this.inputGroups = inputGroups;
        this.mouseSettings = mouseSettings;
        this.inputMapId = inputMapId;
        this.inputRemappingOption = inputRemappingOption;
        this.reservedControls = reservedControls;
    }

    public static InputMap create(List<InputGroup> inputGroups, MouseSettings mouseSettings, InputIdentifier inputMapId, int inputRemappingOption, List<InputControls> reservedControls) {
        return new InputMap(inputGroups, mouseSettings, inputMapId, inputRemappingOption, reservedControls);
    }

    public List<InputGroup> inputGroups() {
        return inputGroups;
    }

    public MouseSettings mouseSettings() {
        return mouseSettings;
    }

    public InputIdentifier inputMapId() {
        return inputMapId;
    }

    public int inputRemappingOption() {
        return inputRemappingOption;
    }

    public List<InputControls> reservedControls() {
        return reservedControls;
    }
}
