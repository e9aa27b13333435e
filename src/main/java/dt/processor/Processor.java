/*
 * Defines a Binder IPC contract for pushing batches of MonitoredData, and a notice that monitoring
 * stopped, to a receiving endpoint. The receiver extends Stub, whose onTransact checks the
 * interface token, rebuilds the list through MonitoredData.CREATOR and calls the abstract methods.
 * Callers get a Processor from asInterface: the local object itself, or a Proxy that writes the
 * same token and list into a Parcel. Both calls are sent one-way, so they return without waiting
 * for the receiver.
 */
package dt.processor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import dt.fe.MonitoredData;

import java.util.List;

public interface Processor extends IInterface {
	/**
	 * Receives monitored data.
	 * 
	 * @param mds
	 * @throws RemoteException
	 */
	public void receiveMonitoredData(List<MonitoredData> mds) throws RemoteException;

	/**
	 * Notifies that monitoring stopped.
	 * 
	 * @throws RemoteException
	 */
	public void stoppedMonitoring() throws RemoteException;

	/* Default implementation for a stub only class. */

	public abstract class Stub extends Binder implements Processor {

		private static final String DESCRIPTOR = "dt.processor.Processor";
		/**
		 * Proxy sends these codes and onTransact switches on them, so both sides must use the same
		 * values.
		 */
		static final int TRANSACTION_receiveMonitoredData = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_stoppedMonitoring = (IBinder.FIRST_CALL_TRANSACTION + 1);

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder; a binder from the same process yields the local
		 * implementation, with no marshalling.
		 */
		public static Processor asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}

			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof Processor))) {
				return ((Processor) iin);
			}
			return new Processor.Stub.Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_receiveMonitoredData: {
					// Throws if the token written by the Proxy names a different descriptor.
					data.enforceInterface(DESCRIPTOR);
					List<MonitoredData> mdvec = data.createTypedArrayList(MonitoredData.CREATOR);
					this.receiveMonitoredData(mdvec);
					return true;
				}
				case TRANSACTION_stoppedMonitoring: {
					data.enforceInterface(DESCRIPTOR);
					this.stoppedMonitoring();
					return true;
				}
			}
			// Unknown codes fall back to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements Processor {

			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void receiveMonitoredData(List<MonitoredData> mdvec) throws RemoteException {
				Parcel data = Parcel.obtain();

				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeTypedList(mdvec);
					// With FLAG_ONEWAY and no reply Parcel, the receiver's exceptions are not
					// reported back to this caller.
					mRemote.transact(TRANSACTION_receiveMonitoredData, data, null, IBinder.FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}

			@Override
			public void stoppedMonitoring() throws RemoteException {
				Parcel data = Parcel.obtain();

				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_stoppedMonitoring, data, null, IBinder.FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}

		}

	}
}
