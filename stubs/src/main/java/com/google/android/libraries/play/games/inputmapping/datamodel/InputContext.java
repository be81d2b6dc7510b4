// Stand-in for the Play Games Input SDK (com.google.android.libraries.play.games:inputmapping 1.1.1-beta, 1.1.0-beta and 1.0.1 tried, not served): only the members the platform calls.
package com.google.android.libraries.play.games.inputmapping.datamodel;

import java.util.List;

public final class InputContext {
    private final String label;
    private final InputIdentifier inputContextId;
    private final List<InputGroup> activeGroups;

    private InputContext(String label, InputIdentifier inputContextId, List<InputGroup> activeGroups) {
        this.label = label;
        this.inputContextId = inputContextId;
        this.activeGroups = activeGroups;
    }

    public static InputContext create(String label, InputIdentifier inputContextId, List<InputGroup> activeGroups) {
        return new InputContext(label, inputContextId, activeGroups);
    }

    public String label() {
        return label;
    }

    public InputIdentifier inputContextId() {
        return inputContextId;
    }

    public List<InputGroup> activeGroups() {
        return activeGroups;
    }
}
