// Stand-in for the Play Games Input SDK (com.google.android.libraries.play.games:inputmapping 1.1.1-beta, 1.1.0-beta and 1.0.1 tried, not served): only the members the platform calls.
package com.google.android.libraries.play.games.inputmapping;

import com.google.android.libraries.play.games.inputmapping.datamodel.InputContext;
import com.google.android.libraries.play.games.inputmapping.datamodel.InputMap;

public class InputMappingClient {
    private InputMappingProvider provider;
    private InputRemappingListener remappingListener;
    private InputContext inputContext;

    public void setInputMappingProvider(InputMappingProvider provider) {
        this.provider = provider;
    }

    public void clearInputMappingProvider() {
        provider = null;
        inputContext = null;
    }

    public void registerRemappingListener(InputRemappingListener listener) {
        remappingListener = listener;
    }

    public void clearRemappingListener() {
        remappingListener = null;
    }

    public void setInputContext(InputContext context) {
        if (provider == null) {
            throw new IllegalStateException("No input mapping provider is set.");
        }
        inputContext = context;
    }

    /** The map the host would show: what the registered provider gives now, or null. */
    public InputMap getInputMap() {
        return provider == null ? null : provider.onProvideInputMap();
    }

    public InputContext getInputContext() {
        return inputContext;
    }

    /** What the host does after the player remaps keys: tells the registered listener. */
    public void remap(InputMap changed) {
        if (remappingListener != null) {
            remappingListener.onInputMapChanged(changed);
        }
    }
}
