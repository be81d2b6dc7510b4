package app.sync;

import Y7.C_2;

public interface StateListener<R> {
    /**
     * The interface fixes no rule for null arguments.
     */
    boolean isEqual(Object first, Object second);

    void onStateChanged(C_2 event);
}
