package com.callalin.datasdk.thread;

/**
 * Base of the SDK's own named threads.
 */
public class NPADefaultThread extends Thread {
    public NPADefaultThread(String name) {
        super(name);
    }
}
