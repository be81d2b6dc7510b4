/*
 * Holds extension lookups in a map. A shared empty instance is backed by an immutable empty map,
 * and a global instance is built lazily by a factory. getInstance uses double-checked locking on
 * the volatile field, so concurrent first calls build only one global.
 */
package com.google.android.libraries.play.games.internal;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ExtensionRegistry {
    public static volatile ExtensionRegistry globalInstance;
    public static final ExtensionRegistry EMPTY_INSTANCE = new ExtensionRegistry(0);

    public final Map extensions;

    /**
     * The default form starts with a mutable, empty HashMap.
     */
    public ExtensionRegistry() {
        this.extensions = new HashMap<>();
    }

    public static ExtensionRegistry getEmptyInstance() {
        // Reading the defaults holder makes sure it is initialized.
        RegistryDefaults defaults = RegistryDefaults.INSTANCE;
        return EMPTY_INSTANCE;
    }

    public static ExtensionRegistry getInstance() {
        ExtensionRegistry localGlobalInstance = globalInstance;
        if (localGlobalInstance != null) {
            return localGlobalInstance;
        }
        ExtensionRegistry current;
        // The field is read again under the lock because another thread may have set it after the
        // first unlocked check.
        synchronized (ExtensionRegistry.class) {
            current = globalInstance;
            if (current == null) {
                RegistryDefaults defaults = RegistryDefaults.INSTANCE;
                return globalInstance = ExtensionRegistryFactory.create();
            }
        }
        return current;
    }

    /**
     * The int argument is ignored; this form only selects the empty, unmodifiable map.
     */
    public ExtensionRegistry(int unused) {
        this.extensions = Collections.emptyMap();
    }
}
