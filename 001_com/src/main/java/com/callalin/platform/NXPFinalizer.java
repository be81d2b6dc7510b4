package com.callalin.platform;

/** Work that returns a singleton to its idle state. */
public interface NXPFinalizer {
    void onFinalize();
}
