package v3;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A base for binder proxies. obtainParcel starts a request with the interface token, and
 * transactAndRead sends it and checks the reply for a remote exception. The request parcel is
 * recycled whether the call succeeds or fails, so callers must not reuse it.
 */
public class RemoteServiceProxy {
    private final IBinder remote;
    private final String descriptor;

    public RemoteServiceProxy(IBinder remote, String descriptor, int version) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    protected final Parcel obtainParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    protected final Parcel transactAndRead(Parcel data, int code) {
        Parcel reply = Parcel.obtain();
        try {
            // The flags value 0 makes this a two-way call that waits for the reply. readException
            // rethrows any exception that the remote side wrote.
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RemoteException e) {
            // The reply is recycled only on failure; on success it passes to the caller, who must
            // recycle it.
            reply.recycle();
            throw e.rethrowAsRuntimeException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    protected final void transact(Parcel data, int code) {
        // For calls whose reply holds no data beyond the exception header.
        transactAndRead(data, code).recycle();
    }
}
