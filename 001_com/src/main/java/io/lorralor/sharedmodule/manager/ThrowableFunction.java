package io.lorralor.sharedmodule.manager;

public final class ThrowableFunction implements l8.l_2 {
    @Override
    public final Object invoke(Object arg) {
        // Single-argument form; the argument must be a Throwable or null.
        return KmmRemoteAppTestNetwork.unitOnError((Throwable) arg);
    }
}
