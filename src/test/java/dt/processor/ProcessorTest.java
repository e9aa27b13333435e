/*
 * These tests drive the Processor binder interface through a real proxy. The remote Binder has no
 * local interface, so asInterface wraps it in a proxy. Each proxy call is marshalled into a Parcel
 * and handed to the Recorder stub's transact. The Recorder only stores what arrives, so the
 * assertions check what crossed the transaction. One test also sends a foreign interface token and
 * an unknown code straight to the stub.
 */
package dt.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import dt.fe.MonitoredData;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProcessorTest {

	/**
	 * The stub records the last list and whether the stop call came. Both fields stay null and
	 * false until a transaction is dispatched.
	 */
	private static class Recorder extends Processor.Stub {
		List<MonitoredData> received;
		boolean stopped;

		@Override
		public void receiveMonitoredData(List<MonitoredData> mds) {
			received = mds;
		}

		@Override
		public void stoppedMonitoring() {
			stopped = true;
		}
	}

	private final Recorder stub = new Recorder();

	/** A binder of another process: no local interface, calls reach the Stub as transactions. */
	private final IBinder remote = new Binder() {
		// This forwards every transaction to the stub, so calls made through the proxy pass
		// through parcelling rather than a direct method call.
		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			return stub.transact(code, data, reply, flags);
		}
	};

	@Test
	public void deliversMonitoredDataThroughProxy() throws RemoteException {
		// When given the stub itself, asInterface returns that same local object. Only the foreign
		// binder gets wrapped.
		assertSame(stub, Processor.Stub.asInterface(stub));
		assertNull(Processor.Stub.asInterface(null));
		Processor proxy = Processor.Stub.asInterface(remote);
		assertNotSame(stub, proxy);

		Date now = new Date();
		List<MonitoredData> sent = Arrays.asList(new MonitoredData("hr", 70, now),
				new MonitoredData("steps", 5L, now, new Date(now.getTime() + 1000)));
		proxy.receiveMonitoredData(sent);

		assertEquals(sent.size(), stub.received.size());
		for (int i = 0; i < sent.size(); i++)
			assertEquals(sent.get(i).toString(), stub.received.get(i).toString());
		assertFalse(stub.stopped);
	}

	@Test
	public void notifiesStoppedMonitoringThroughProxy() throws RemoteException {
		Processor.Stub.asInterface(remote).stoppedMonitoring();
		assertTrue(stub.stopped);
		assertNull(stub.received);
	}

	@Test
	public void refusesOtherTokensAndAnswersDescriptor() throws RemoteException {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken("other.Processor");
		for (int code : new int[] { Processor.Stub.TRANSACTION_receiveMonitoredData,
				Processor.Stub.TRANSACTION_stoppedMonitoring }) {
			Parcel reply = Parcel.obtain();
			stub.transact(code, data, reply, 0);
			// A mismatched token is reported back as a SecurityException written into the reply,
			// and neither callback runs.
			assertThrows(SecurityException.class, reply::readException);
			reply.recycle();
		}
		assertNull(stub.received);
		assertFalse(stub.stopped);

		Parcel reply = Parcel.obtain();
		assertTrue(stub.transact(IBinder.INTERFACE_TRANSACTION, data, reply, 0));
		assertEquals("dt.processor.Processor", reply.readString());
		// A code the stub does not handle makes transact return false.
		assertFalse(stub.transact(IBinder.FIRST_CALL_TRANSACTION + 2, data, reply, 0));
		data.recycle();
		reply.recycle();
	}
}
