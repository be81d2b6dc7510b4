/*
 * Base for Binder proxies: it wraps a remote IBinder and interface descriptor, starts request
 * parcels with the descriptor's interface token, and sends them with transact, checking the reply
 * for a remote exception. The three send methods differ in how failures surface and in who
 * recycles the reply.
 */
package app.bridge;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteInterfaceProxy implements IInterface {
    public final int type;
    public final String descriptor;
    public final IBinder remote;

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        switch (this.type) {
            case 0:
                return this.remote;
            default:
                return this.remote;
        }
    }

    public RemoteInterfaceProxy(IBinder binder, String descriptor, int type) {
        this.type = type;
        this.remote = binder;
        this.descriptor = descriptor;
    }

    public Parcel newHeaderParcel() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.descriptor);
        return obtain;
    }

    /**
     * Both parcels are recycled in every case, so callers must not touch the request afterwards;
     * RemoteException reaches the caller as declared.
     */
    public void transactOneWay(Parcel parcel, int code) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.remote.transact(code, parcel, obtain, 0);
            obtain.readException();
        } finally {
            parcel.recycle();
            obtain.recycle();
        }
    }

    /**
     * Same sending steps as transactOneWay, but any failure is rethrown through sneakyThrow so
     * callers need not declare RemoteException.
     */
    public void transactAndRecycle(Parcel parcel, int code) {
        try {
            Parcel obtain = Parcel.obtain();
            try {
                this.remote.transact(code, parcel, obtain, 0);
                obtain.readException();
            } finally {
                parcel.recycle();
                obtain.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * On success the caller owns the reply and must recycle it; on a RemoteException or
     * RuntimeException the reply is recycled before the rethrow, and the request is recycled
     * either way.
     */
    public Parcel transactAndRead(Parcel parcel, int code) {
        try {
            Parcel obtain = Parcel.obtain();
            try {
                this.remote.transact(code, parcel, obtain, 0);
                obtain.readException();
            } catch (RemoteException | RuntimeException e) {
                obtain.recycle();
                throw e;
            } finally {
                parcel.recycle();
            }
            return obtain;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
