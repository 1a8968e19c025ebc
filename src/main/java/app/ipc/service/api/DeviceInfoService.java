/*
 * Binder interface with a stub and proxy pair for a service that exposes a ready flag and several
 * string values across processes. A client passes the service's IBinder to asInterface, which
 * returns the local object when it lives in the same process and otherwise a proxy. Each proxy
 * call packs the interface token into a Parcel, sends a numbered transaction and reads the reply.
 * On the service side, onTransact sends the same numbers to the subclass's implementations, so
 * proxy and stub codes must stay aligned. Interface descriptor strings are built at run time by
 * decodeString rather than stored as literals.
 */
package app.ipc.service.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceInfoService extends IInterface {

    String getToken() throws RemoteException;

    boolean isReady() throws RemoteException;

    String getLabel() throws RemoteException;

    String getName();

    String getVersion();

    abstract class DeviceInfoServiceStub extends Binder implements DeviceInfoService {
        public static final int ID;

        static {
            ID = 0;
            decodeString("", 91);
        }

        /**
         * A null binder yields null. queryLocalInterface finds an implementation registered in
         * this process, which is returned and called without marshalling; otherwise calls go
         * through a new proxy that wraps the binder.
         */
        public static DeviceInfoService asInterface(final IBinder iOBinder) {
            if (iOBinder == null)
                return null;
            final IInterface localInterface = iOBinder.queryLocalInterface(decodeString("", 74));
            if (localInterface != null && localInterface instanceof DeviceInfoService)
                return (DeviceInfoService) localInterface;
            final DeviceInfoServiceProxy deviceInfoServiceProxy = new DeviceInfoServiceProxy();
            deviceInfoServiceProxy.remote = iOBinder;
            return deviceInfoServiceProxy;
        }

        /**
         * Dispatches by transaction code: 1 isReady, 2 getName, 3 getLabel, 4 getToken, 5
         * getVersion, and INTERFACE_TRANSACTION returns the descriptor, while any other code goes
         * to Binder's default handling. Each branch first checks the caller's interface token with
         * enforceInterface, then writes a no-exception marker before the result, matching the
         * proxy's readException-then-read sequence.
         */
        @Override
        public final boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags)
                throws RemoteException {
            final String interfaceDescriptor = decodeString("", 42);
            if (code != 1) {
                String name;
                if (code != 2) {
                    if (code != 3) {
                        String result;
                        if (code != 4) {
                            if (code != 5) {
                                if (code != IBinder.INTERFACE_TRANSACTION)
                                    return super.onTransact(code, data, reply, flags);
                                reply.writeString(interfaceDescriptor);
                                return true;
                            }
                            data.enforceInterface(interfaceDescriptor);
                            // Code 5 requests carry one string argument, which is read here and
                            // dropped because getVersion takes no parameters.
                            data.readString();
                            result = getVersion();
                        } else {
                            data.enforceInterface(interfaceDescriptor);
                            result = getToken();
                        }
                        reply.writeNoException();
                        reply.writeString(result);
                        return true;
                    }
                    data.enforceInterface(interfaceDescriptor);
                    final String label = getLabel();
                    reply.writeNoException();
                    reply.writeString(label);
                    return true;
                }
                data.enforceInterface(interfaceDescriptor);
                // As with code 5, the string argument of a code 2 request is read and not passed
                // on.
                data.readString();
                name = getName();
                reply.writeNoException();
                reply.writeString(name);
                return true;
            }
            data.enforceInterface(interfaceDescriptor);
            final boolean ready = isReady();
            reply.writeNoException();
            // Booleans travel as an int, 1 for true and 0 for false; the proxy treats any nonzero
            // value as true.
            reply.writeInt(ready ? 1 : 0);
            return true;
        }

        /**
         * Each pair of characters becomes one byte, with the high nibble taken from the first
         * character's position in a lookup string and the low nibble from the second. The first
         * byte is then XORed with a fixed constant, and each later byte with the seed-derived key
         * and the byte before it. That byte has already been transformed, so the loop must run
         * left to right. Any exception is printed, and an empty string is returned instead of
         * being thrown.
         */
        public static String decodeString(final String encoded, final int seed) {
            try {
                final int length = encoded.length() / 2;
                final char[] chars = encoded.toCharArray();
                final byte[] bytes = new byte[length];
                for (int i = 0; i < length; ++i)
                    bytes[i] = (byte)((byte)("".indexOf(chars[i << 1]) << 4) | (byte)"".indexOf(chars[(i << 1) + 1]));
                // Only the low 8 bits of seed XOR 0x36 affect the result; the byte cast
                // sign-extends, which leaves the low byte used in the XOR unchanged.
                final int key = (byte)(seed ^ 0x36);
                bytes[0] = (byte)(bytes[0] ^ 0x19);
                for (int i = 1; i < length; i++)
                    bytes[i] = (byte)(key ^ bytes[i] ^ bytes[i - 1]);
                return new String(bytes, "");
            } catch (final Exception exception) {
                exception.printStackTrace();
                return "";
            }
        }

        /**
         * Client side: holds the remote binder set by asInterface and turns each interface call
         * into a transaction on it.
         */
        public static final class DeviceInfoServiceProxy implements DeviceInfoService {
            public IBinder remote;

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final String getToken() throws RemoteException {
                // Two pooled parcels serve as request and reply; the finally block returns both to
                // the pool even when transact or readException throws.
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decodeString("", 7));
                    if (!this.remote.transact(4, obtain, obtain2, 0)) {
                        final int id = ID;
                    }
                    // Throws if the service reported an exception; otherwise it consumes the
                    // no-exception marker so the next read sees the result.
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public final boolean isReady() throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    boolean b = false;
                    obtain.writeInterfaceToken(decodeString("", 116));
                    if (!this.remote.transact(1, obtain, obtain2, 0)) {
                        final int id = ID;
                    }
                    obtain2.readException();
                    if (obtain2.readInt() != 0)
                        b = true;
                    return b;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public final String getLabel() throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decodeString("", 49));
                    if (!this.remote.transact(3, obtain, obtain2, 0)) {
                        final int id = ID;
                    }
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            // The proxy has no implementation of this method.
            @Override
            public final String getName() {
                throw new AbstractMethodError();
            }

            // The proxy has no implementation of this method.
            @Override
            public final String getVersion() {
                throw new AbstractMethodError();
            }

            /**
             * Follows the same scheme as the stub's decodeString, but uses different XOR constants
             * for the key (0x13) and the first byte (0x48).
             */
            public static String decodeString(final String encoded, final int seed) {
                try {
                    final int length = encoded.length() / 2;
                    int b = 0;
                    final char[] chars = encoded.toCharArray();
                    final byte[] bytes = new byte[length];
                    for (; b < length; b++)
                        bytes[b] = (byte)((byte)("".indexOf(chars[b << 1]) << 4) | (byte)"".indexOf(chars[(b << 1) + 1]));
                    final int key = (byte)(seed ^ 0x13);
                    bytes[0] = (byte)(bytes[0] ^ 0x48);
                    for (int i = 1; i < length; i++) {
                        byte current = bytes[i];
                        bytes[i] = (byte)(key ^ current ^ bytes[i - 1]);
                    }
                    String str = new String(bytes, "");
                    return str;
                } catch (final Exception exception) {
                    exception.printStackTrace();
                    String str = "";
                    return str;
                }
            }
        }
    }
}
