/*
 * Tells native code, through a native pointer, each time out-of-app purchases update, and is
 * visible only within its package.
 */
package kr.co.callalin.npaccount.jnisupport;

import kr.co.callalin.npaccount.billing.NXPBillingOutOfAppPurchasesObserver;

/* package */
class NXPBillingOutOfAppPurchasesObserverJNISupport
        implements NXPBillingOutOfAppPurchasesObserver {

    private long nativePtr = 0L;

    public NXPBillingOutOfAppPurchasesObserverJNISupport(long nativePtr) {

        this.nativePtr = nativePtr;
    }

    static public native void Finalize(long nativePtr);
    static public native void OnPurchasesUpdated(long nativePtr);

    @Override
    public void finalize() throws Throwable {
        try {
            if (0L != nativePtr) {
                final long instance = nativePtr;
                Finalize(instance);
            }
        }
        finally {
            super.finalize();
        }
    }

    @Override
    public void onPurchasesUpdated() {
        // A zero pointer means there is no native target, so the update is dropped.
        if (0L == nativePtr) {
            return;
        }

        // With no isNeedFree flag, the pointer is never cleared here, so every update is forwarded
        // and finalize calls Finalize.
        OnPurchasesUpdated(nativePtr);
    }
}
